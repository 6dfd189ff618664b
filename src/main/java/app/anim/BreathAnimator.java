/*
 * Builds view animations on one shared AnimationSet. Each show or hide call goes through start,
 * which adds the new animation and restarts the set on the view. Once the set has run, start
 * clears its earlier animations first. The constructor installs an end listener that forwards to
 * the optional callback. The static breathing pair works apart from any instance.
 */
package app.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Show and hide animations of a view: each call adds a slide or fade to one set, which is
 * (re)started on the view, so calls made together play together. The listener hears its end.
 * The static pair runs an endless breathing fade on a view.
 */
public class BreathAnimator {
    /**
     * Set on the AnimationSet, so its 300 ms applies to every child animation.
     */
    private static final long DURATION = 300;
    private static final long BREATH_DURATION = 1000;

    /**
     * true makes the children share the set's interpolator.
     */
    private final AnimationSet set = new AnimationSet(true);
    private AnimationEndCallback listener;

    public interface AnimationEndCallback {
        void onAnimationEnd();
    }

    public BreathAnimator() {
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback is optional; when it is null the end is ignored.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setListener(AnimationEndCallback listener) {
        this.listener = listener;
    }

    public void fadeIn(View view) {
        start(view, new AlphaAnimation(0f, 1f));
    }

    public void fadeOut(View view) {
        start(view, new AlphaAnimation(1f, 0f));
    }

    /** Slides in from distance pixels to the right. */
    public void slideInX(View view, int distance) {
        start(view, new TranslateAnimation(distance, 0, 0, 0));
    }

    /** Slides out distance pixels to the right. */
    public void slideOutX(View view, int distance) {
        start(view, new TranslateAnimation(0, distance, 0, 0));
    }

    /** Slides in from distance pixels below. */
    public void slideInY(View view, int distance) {
        start(view, new TranslateAnimation(0, 0, distance, 0));
    }

    /** Slides out distance pixels down. */
    public void slideOutY(View view, int distance) {
        start(view, new TranslateAnimation(0, 0, 0, distance));
    }

    private void start(View view, Animation animation) {
        // Until the set has begun running, calls add up and play together, for example fadeIn then
        // slideInY in the same frame. After that, old children are dropped so the new animation
        // replaces them.
        if (set.hasStarted()) {
            set.getAnimations().clear();
        }
        set.addAnimation(animation);
        view.startAnimation(set);
    }

    public static void startBreathing(View view) {
        // Alpha goes from 1 to 0.4 over 1000 ms, then REVERSE plays it back to 1, forever, so one
        // full breath takes 2 s.
        AlphaAnimation breath = new AlphaAnimation(1f, 0.4f);
        breath.setDuration(BREATH_DURATION);
        breath.setRepeatCount(Animation.INFINITE);
        breath.setRepeatMode(Animation.REVERSE);
        view.startAnimation(breath);
    }

    public static void stopBreathing(View view) {
        // clearAnimation cancels any animation on the view, including one started from an
        // instance's set.
        view.clearAnimation();
    }
}
