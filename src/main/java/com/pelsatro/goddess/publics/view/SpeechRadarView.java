/*
 * Animates from the clock instead of an animator: while playing, each onDraw derives a phase in
 * 0..1 from the time since startPlay and the current period, draws the rings at that phase and
 * asks for the next frame. updateShakeValue clamps a level into 0..maxShakeRange and the disc
 * radius scales with it; stopPlay ends the redraw loop by clearing playing and returns the disc to
 * its base size.
 */
package com.pelsatro.goddess.publics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The voice input animation: a disc whose size follows the voice level, with radar rings pulsing
 * out from it while playing. Mode 1 (listening) pulses fast, mode 0 (recognising) slowly.
 */
public class SpeechRadarView extends View {

    private static final int RINGS = 3;

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxShakeRange = 10;
    private int shakeValue;
    private boolean playing;
    private long period = 1200L;
    private long startTime;

    public SpeechRadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        discPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        ringPaint.setColor(Color.rgb(0x64, 0xB5, 0xF6));
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    /** The largest voice level shown; higher levels are drawn at this one. */
    public void setMaxShakeRange(int maxShakeRange) {
        // Floored at 1 because onDraw divides by it.
        this.maxShakeRange = Math.max(1, maxShakeRange);
    }

    public void updateShakeValue(int value) {
        shakeValue = Math.max(0, Math.min(value, maxShakeRange));
        invalidate();
    }

    public void startPlay(int mode) {
        // Any mode other than 1 gets the slow 2400ms period.
        period = mode == 1 ? 1200L : 2400L;
        // Calling again while playing keeps startTime, so the loop is not restarted; only the new
        // period applies from the next frame.
        if (!playing) {
            playing = true;
            startTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public void stopPlay() {
        playing = false;
        shakeValue = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        float base = maxRadius * 0.35f;
        // Disc grows from 35% to 55% of maxRadius: level 5 of 10 with maxRadius 100 gives 35 + 10
        // = 45.
        float disc = base + (maxRadius * 0.2f) * shakeValue / maxShakeRange;
        if (playing) {
            float phase = (float) ((SystemClock.uptimeMillis() - startTime) % period) / period;
            ringPaint.setStrokeWidth(maxRadius * 0.05f);
            for (int i = 0; i < RINGS; i++) {
                // Rings are a third of a cycle apart: at phase 0.5 they sit 0.5, 0.833 and 0.167
                // of the way out.
                float p = (phase + (float) i / RINGS) % 1f;
                // Opacity falls from 255 at the disc to 0 at the edge, so each ring fades out as
                // it reaches maxRadius.
                ringPaint.setAlpha((int) (255 * (1f - p)));
                canvas.drawCircle(cx, cy, base + (maxRadius - base) * p, ringPaint);
            }
            postInvalidateOnAnimation();
        }
        // Drawn last so the disc covers the inner ends of the rings.
        canvas.drawCircle(cx, cy, disc, discPaint);
    }
}
