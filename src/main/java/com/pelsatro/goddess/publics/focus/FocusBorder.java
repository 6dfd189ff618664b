/*
 * Draws a focus frame as a full-size overlay view. FocusBorderBuilder collects the units, colours
 * and padding, and attaches a new FocusBorder to a group whose children overlap; onFocus then
 * points it at a view and animates that view's scale. The frame is worked out from window
 * positions at every draw. A pre-draw listener compares it with the last drawn rectangle, so a
 * target that moves, scrolls or scales gets redrawn. The frame draws either a border drawable or a
 * stroked rounded rectangle, with an optional glow clipped to the area outside the view.
 */
package com.pelsatro.goddess.publics.focus;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

/**
 * Focus frame laid over a screen: it follows the focused view, draws a rounded border with a glow
 * (or a border drawable) around it, and scales that view; the view framed before goes back to 1.
 * Built with {@link FocusBorderBuilder}.
 */
public class FocusBorder extends View implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Milliseconds for each scale animation, both up and back to 1.
     */
    private static final long SCALE_DURATION = 200;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * frame is the target's current bounds; drawn is the frame at the last onDraw, empty when
     * nothing was drawn; stroke is the frame grown by half the border width.
     */
    private final RectF frame = new RectF();
    private final RectF drawn = new RectF();
    private final RectF stroke = new RectF();
    /**
     * Reused at each draw to clip the glow, so onDraw allocates nothing.
     */
    private final Path inner = new Path();
    private final int[] viewLocation = new int[2];
    private final int[] ownLocation = new int[2];
    private final float borderWidth;
    private final float glowWidth;
    private final float defaultRadius;
    private final Drawable borderDrawable;
    private final float padLeft, padTop, padRight, padBottom;
    private View focusedView;
    /**
     * The corner radius in px for the current target: the builder's default, or the radius passed
     * with onFocus.
     */
    private float roundRadius;

    private FocusBorder(Context context, FocusBorderBuilder b) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 2 dp on a screen of density 2.0 gives a 4 px border, and the default 18 dp glow
        // gives 36 px.
        borderWidth = TypedValue.applyDimension(b.borderWidthUnit, b.borderWidth, dm);
        glowWidth = TypedValue.applyDimension(b.shadowWidthUnit, b.shadowWidth, dm);
        defaultRadius = TypedValue.applyDimension(b.radiusUnit, b.radius, dm);
        roundRadius = defaultRadius;
        // Drawable mode with no resource id falls back to drawing the colour border.
        borderDrawable = b.drawableMode && b.borderDrawableRes != 0
                ? ContextCompat.getDrawable(context, b.borderDrawableRes) : null;
        padLeft = b.padLeft;
        padTop = b.padTop;
        padRight = b.padRight;
        padBottom = b.padBottom;

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(b.borderColor);
        // With no glow colour set, the glow uses the border colour.
        int glowColor = b.shadowColor != null ? b.shadowColor : b.borderColor;
        glowPaint.setStyle(Paint.Style.STROKE);
        // The glow stroke is as wide as the border; setShadowLayer sets how far it blurs.
        glowPaint.setStrokeWidth(borderWidth);
        glowPaint.setColor(glowColor);
        if (glowWidth > 0) {
            glowPaint.setShadowLayer(glowWidth, 0, 0, glowColor);
            if (Build.VERSION.SDK_INT < 28) {
                // shadow layers on shapes draw only in software before API 28
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        }
        // Not focusable, so the overlay never takes focus from the views it frames.
        setFocusable(false);
    }

    /** Frames the view and scales it; the view framed before goes back to its normal size. */
    public void onFocus(View view, FocusScaleParams params) {
        // Focusing the same view again does not shrink it first; its animation simply restarts
        // toward the new scale.
        if (focusedView != null && focusedView != view) {
            scale(focusedView, 1f, 1f);
        }
        focusedView = view;
        // NaN, which the two-argument of sets, means no radius was given.
        roundRadius = Float.isNaN(params.roundRadius) ? defaultRadius : params.roundRadius;
        // A null view clears the target; the overlay stays visible but draws nothing.
        if (view != null) {
            scale(view, params.scaleX, params.scaleY);
        }
        setVisibility(VISIBLE);
        // The position is worked out in onDraw, so this call only schedules a draw.
        invalidate();
    }

    /** Shows or hides the frame; hiding also puts the framed view back to its normal size. */
    public void setVisible(boolean visible) {
        // Hiding forgets the target, so onPreDraw and onDraw stop tracking it until the next
        // onFocus.
        if (!visible && focusedView != null) {
            scale(focusedView, 1f, 1f);
            focusedView = null;
        }
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private static void scale(View view, float scaleX, float scaleY) {
        // Cancelling first keeps a running animation from overriding the new target scale.
        view.animate().cancel();
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(SCALE_DURATION).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach, so a detached frame leaves no listener
        // on the tree.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    /** Redraws when the framed view has moved, scrolled or changed its scale since the last draw. */
    @Override
    public boolean onPreDraw() {
        // When the target can be located, this redraws if its bounds differ from the last drawn
        // ones. When it cannot, it redraws only if a frame is still on screen, so the old frame is
        // cleared. During a scale animation this fires every frame, which keeps the frame
        // following the target.
        if (locate() ? !frame.equals(drawn) : !drawn.isEmpty()) {
            invalidate();
        }
        // true lets the pending draw go ahead.
        return true;
    }

    /** Puts the framed view's bounds as seen on screen, in this view's coordinates, into frame. */
    private boolean locate() {
        View view = focusedView;
        // A target that is detached or hidden gives no frame.
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return false;
        }
        view.getLocationInWindow(viewLocation);
        getLocationInWindow(ownLocation);
        // Subtracting this overlay's window position from the target's gives the target's position
        // inside the overlay.
        float left = viewLocation[0] - ownLocation[0];
        float top = viewLocation[1] - ownLocation[1];
        // getLocationInWindow already applies the view's scale about its pivot to the top-left
        // corner, so adding the scaled size covers the enlarged view: a 100×50 view at scale 1.1
        // gives a 110×55 frame before the padding moves each edge inward.
        frame.set(left + padLeft, top + padTop,
                left + view.getWidth() * view.getScaleX() - padRight,
                top + view.getHeight() * view.getScaleY() - padBottom);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!locate()) {
            // An empty drawn tells onPreDraw that nothing is on screen.
            drawn.setEmpty();
            return;
        }
        // Remembered before drawing, so onPreDraw can tell whether the target has moved since.
        drawn.set(frame);
        if (borderDrawable != null) {
            // The drawable fills the padded frame exactly, rounded to whole pixels, and no glow or
            // colour border is drawn.
            borderDrawable.setBounds(Math.round(frame.left), Math.round(frame.top),
                    Math.round(frame.right), Math.round(frame.bottom));
            borderDrawable.draw(canvas);
            return;
        }
        float half = borderWidth / 2;
        stroke.set(frame);
        // Growing the rectangle by half the width puts the stroke just outside the frame: a 4 px
        // border spans from 4 px outside the frame to its edge.
        stroke.inset(-half, -half);
        // The radius grows by the same half width, so the inner edge of the stroke keeps the
        // target's corner radius.
        float radius = roundRadius + half;
        if (glowWidth > 0) {
            // the glow only outside the view, not over its content
            inner.reset();
            inner.addRoundRect(frame, roundRadius, roundRadius, Path.Direction.CW);
            canvas.save();
            // DIFFERENCE keeps only the area outside the rounded frame, so the part of the blur
            // that falls inside is cut away.
            canvas.clipPath(inner, Region.Op.DIFFERENCE);
            canvas.drawRoundRect(stroke, radius, radius, glowPaint);
            // restore drops the clip before the border stroke is drawn.
            canvas.restore();
        }
        // A border width of 0 leaves only the glow.
        if (borderWidth > 0) {
            canvas.drawRoundRect(stroke, radius, radius, borderPaint);
        }
    }

    /** Scale of the framed view and the corner radius of the frame (px; unset: the builder's). */
    public static class FocusScaleParams {
        final float scaleX;
        final float scaleY;
        /**
         * A value in px, or NaN when none was given.
         */
        final float roundRadius;

        /**
         * Built only through the of factories.
         */
        private FocusScaleParams(float scaleX, float scaleY, float roundRadius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
        }

        public static FocusScaleParams of(float scaleX, float scaleY) {
            // The radius is left unset, so the builder's default applies.
            return new FocusScaleParams(scaleX, scaleY, Float.NaN);
        }

        public static FocusScaleParams of(float scaleX, float scaleY, float roundRadius) {
            return new FocusScaleParams(scaleX, scaleY, roundRadius);
        }
    }

    /**
     * Settings of the frame: colour mode (border colour/width, glow colour/width, corner radius)
     * or drawable mode (a border drawable and its padding around the view).
     */
    public static class FocusBorderBuilder {
        /**
         * false means colour mode; true means drawable mode, which also needs borderDrawableRes
         * set.
         */
        private boolean drawableMode;
        private int borderColor;
        /**
         * Boxed, so that null can mean no glow colour was chosen.
         */
        private Integer shadowColor;
        private int borderWidthUnit;
        private float borderWidth;
        private int shadowWidthUnit;
        private float shadowWidth;
        private int radiusUnit;
        private float radius;
        private int borderDrawableRes;
        private float padLeft, padTop, padRight, padBottom;

        public FocusBorderBuilder() {
            // Starts from the values reset sets.
            reset();
        }

        /** Colour mode, white 2dp border, glow of the border colour 18dp wide, square corners. */
        public FocusBorderBuilder reset() {
            drawableMode = false;
            borderColor = Color.WHITE;
            shadowColor = null;
            borderWidthUnit = TypedValue.COMPLEX_UNIT_DIP;
            borderWidth = 2f;
            shadowWidthUnit = TypedValue.COMPLEX_UNIT_DIP;
            shadowWidth = 18f;
            // The radius unit defaults to px, while both widths default to dp.
            radiusUnit = TypedValue.COMPLEX_UNIT_PX;
            radius = 0f;
            borderDrawableRes = 0;
            padLeft = padTop = padRight = padBottom = 0f;
            return this;
        }

        public FocusBorderBuilder asColor() {
            drawableMode = false;
            return this;
        }

        public FocusBorderBuilder asDrawable() {
            drawableMode = true;
            return this;
        }

        public FocusBorderBuilder borderDrawableRes(int resId) {
            borderDrawableRes = resId;
            return this;
        }

        /** Space in px between the view's edges and the drawn frame; negative puts it outside. */
        public FocusBorderBuilder padding(float left, float top, float right, float bottom) {
            padLeft = left;
            padTop = top;
            padRight = right;
            padBottom = bottom;
            return this;
        }

        public FocusBorderBuilder borderColor(int color) {
            borderColor = color;
            return this;
        }

        /** Border width in the given TypedValue unit (1 = dp). */
        public FocusBorderBuilder borderWidth(int unit, float width) {
            borderWidthUnit = unit;
            borderWidth = width;
            return this;
        }

        public FocusBorderBuilder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        /** Glow width in the given TypedValue unit (1 = dp). */
        public FocusBorderBuilder shadowWidth(int unit, float width) {
            shadowWidthUnit = unit;
            shadowWidth = width;
            return this;
        }

        /** Corner radius in px, used when the scale params give none. */
        public FocusBorderBuilder roundRadius(float radius) {
            return roundRadius(TypedValue.COMPLEX_UNIT_PX, radius);
        }

        public FocusBorderBuilder roundRadius(int unit, float radius) {
            radiusUnit = unit;
            this.radius = radius;
            return this;
        }

        /** Lays the frame over the activity's content. */
        public FocusBorder build(Activity activity) {
            return build(activity, null);
        }

        /** Lays the frame over the given group (over the activity's content if none). */
        public FocusBorder build(Activity activity, ViewGroup parent) {
            return attach(activity, parent);
        }

        public FocusBorder build(ViewGroup parent) {
            // Walks the parent's context up to its Activity, which becomes the host when the
            // parent does not overlap its children.
            return attach(findActivity(parent.getContext()), parent);
        }

        private FocusBorder attach(Activity activity, ViewGroup parent) {
            // the frame needs a group whose children overlap; others (linear, scrolling) would
            // lay it out as one more child, so it goes over the activity's content instead
            boolean overlaps = parent instanceof RelativeLayout || (parent instanceof FrameLayout
                    && !(parent instanceof ScrollView) && !(parent instanceof HorizontalScrollView)
                    && !(parent instanceof NestedScrollView));
            // A null parent is neither kind of layout, so it too picks android.R.id.content.
            ViewGroup host = overlaps ? parent : (ViewGroup) activity.findViewById(android.R.id.content);
            // Built with the host's context, so the dp sizes use that context's display metrics.
            FocusBorder border = new FocusBorder(host.getContext(), this);
            // MATCH_PARENT makes the overlay cover the whole host, and being added last it draws
            // above the host's other children.
            host.addView(border, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return border;
        }

        private static Activity findActivity(Context context) {
            // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not
            // a wrapper.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // A context with no Activity underneath makes this cast throw ClassCastException.
            return (Activity) context;
        }
    }
}
