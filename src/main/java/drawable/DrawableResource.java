/*
 * A base Glide resource that holds one non-null Drawable. get hands out a new instance from the
 * drawable's constant state when there is one, and otherwise the held instance. initialize
 * prepares the bitmap behind bitmap and GIF drawables before they are drawn.
 */
package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        // Null is rejected here, so get, initialize and subclasses can use drawable without null
        // checks.
        this.drawable = (T) Preconditions.checkNotNull(drawable);
    }


    @Override
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // With no constant state the held instance itself is returned, so every caller shares one
        // object.
        return constantState == null ? this.drawable : (T) constantState.newDrawable();
    }

    @Override
    public void initialize() {
        T drawable = this.drawable;
        // Only these two types are prepared and any other drawable is left alone; for a GIF only
        // the first frame is prepared.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
