/*
 * Animates an ImageView inside a RelativeLayout from its current margins and size to a target box
 * over 300 ms, with a decelerating ease. Each call cancels any earlier run, and cancelAnimation
 * stops the current one. Because the view moves by replacing its layout params on every frame, the
 * parent lays it out again each frame.
 */
package com.pelsatro.goddess.vod.utils;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class ImageSelecter extends ImageView {

    /**
     * This animator is shared by animateToLayout and cancelAnimation. It is null until the first
     * animation, which is why both of them check for null.
     */
    ValueAnimator animator;

    public void cancelAnimation() {
        if (animator != null)
            animator.cancel();
    }

    public ImageSelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Precondition: the view's layout params must be RelativeLayout.LayoutParams, or the cast
     * throws. The start size comes from getWidth and getHeight, which are 0 before the first
     * layout pass.
     */
    public void animateToLayout(final int targetLeft, final int targetTop, final float targetWidth, final float targetHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this
                .getLayoutParams();
        final int startTop = lp.topMargin;
        final int startLeft = lp.leftMargin;
        final int startWidth = this.getWidth();
        final int startHeight = this.getHeight();
        // Cancelling first stops two listeners from writing params at once; the new run starts
        // from wherever the cancelled one left the margins.
        if (animator != null)
            animator.cancel();
        // The 0 to 100 values are never read; only the animated fraction drives the frame.
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            FloatEvaluator evaluator = new FloatEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.d("ImageSelecter", "onAnimationUpdate");
                // This fraction has already passed through the DecelerateInterpolator. At half the
                // time it is 0.75, so with startLeft 100 and targetLeft 300, tempLeft is 100 +
                // 0.75 × 200 = 250.
                final float fraction = animation.getAnimatedFraction();
                float tempLeft = evaluator.evaluate(fraction, startLeft, targetLeft);
                float tempTop = evaluator.evaluate(fraction, startTop, targetTop);
                float tempWidth = evaluator.evaluate(fraction, startWidth, targetWidth);
                float tempHeight = evaluator.evaluate(fraction, startHeight, targetHeight);
                // New params are built each frame, so right and bottom margins become 0 and any
                // layout rules the old params held are dropped.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ImageSelecter.this.getWidth(), ImageSelecter.this.getHeight());
                // The casts truncate toward zero, so a value of 249.9 lands at 249.
                lp.setMargins((int) tempLeft, (int) tempTop, 0, 0);
                lp.width = (int) tempWidth;
                lp.height = (int) tempHeight;
                ImageSelecter.this.setLayoutParams(lp);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

}
