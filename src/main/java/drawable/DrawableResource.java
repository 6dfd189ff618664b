package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import check.Checks;

import engine.Resource;
import engine.VodApi;

import gif.AnimatedDrawable;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, VodApi {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = (T) Checks.checkNotNull(drawable);
    }


    @Override
    public final T get() {
        // Each get returns a new drawable from the shared constant state, so callers can change
        // bounds or alpha without touching this one. A drawable with no constant state is returned
        // itself and is shared.
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        return constantState == null ? this.drawable : (T) constantState.newDrawable();
    }

    @Override
    public void initialize() {
        T drawable = this.drawable;
        // Other drawable types get no warm-up.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof AnimatedDrawable) {
            ((AnimatedDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
