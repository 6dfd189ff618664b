/*
 * A Glide decoder that passes an already built Drawable straight through. handles and decode cast
 * the untyped source to Drawable and hand it to the typed methods. Those accept every input and
 * wrap it, ignoring width, height and options.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder {
    public boolean canDecodeDrawable(Drawable drawable, Options options) {
        return true;
    }

    public Resource<Drawable> decodeDrawable(Drawable drawable, int width, int height, Options options) {
        // A null drawable gives a null resource, because wrap returns null instead of building
        // one.
        return SimpleDrawableResource.wrap(drawable);
    }

    @Override
    public boolean handles(Object source, Options options) {
        return canDecodeDrawable((Drawable) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) {
        return decodeDrawable((Drawable) source, width, height, options);
    }
}
