/*
 * The drawable resource that the decoder returns. wrap turns null into null, recycle does nothing,
 * and the size estimate counts four bytes per pixel of intrinsic size.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class SimpleDrawableResource extends DrawableResource<Drawable> {
    static Resource<Drawable> wrap(Drawable drawable) {
        if (drawable != null) {
            return new SimpleDrawableResource(drawable);
        }
        return null;
    }

    @Override // engine.Resource
    public void recycle() {
    }

    private SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override // engine.Resource
    public int getSize() {
        // Example: a 100 by 50 drawable gives 20000. A zero size, or a -1 dimension paired with a
        // positive one, gives zero or less, which the floor raises to 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Override // engine.Resource
    public Class<Drawable> getResourceClass() {
        // Reports the runtime class of the held drawable through an unchecked cast.
        return (Class<Drawable>) this.drawable.getClass();
    }
}
