/*
 * Draws a faint full ring with a bright quarter arc whose start angle an animator drives. start
 * replaces any running animator with one that sweeps 0..360 every second without end, and each
 * update moves startAngle and redraws. reset cancels it and returns the arc to the top, and
 * detaching from the window calls reset so the endless animator does not outlive the view.
 */
package com.pelsatro.goddess.publics.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The player's loading indicator: a ring with an arc that turns while loading (start) and stops
 * when reset.
 */
public class ENDownloadView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    /**
     * drawArc measures degrees from three o'clock, so -90 puts the arc's start at twelve o'clock.
     */
    private float startAngle = -90;

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels, e.g. 12px on a density-3 screen.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.argb(90, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    public void start() {
        // Cancelling the previous animator first means calling start twice never leaves two
        // animators writing startAngle.
        reset();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the animated 0..360 onto -90..270 so every turn begins at the top.
                startAngle = (float) animation.getAnimatedValue() - 90;
                invalidate();
            }
        });
        animator.start();
    }

    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        startAngle = -90;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by the full stroke width keeps
        // all of it inside the view with half a stroke to spare.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // A fixed 90-degree sweep covers a quarter of the ring, with round caps from arcPaint.
        canvas.drawArc(bounds, startAngle, 90, false, arcPaint);
    }
}
