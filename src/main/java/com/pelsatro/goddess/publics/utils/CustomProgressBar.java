/*
 * Draws a pill-shaped bar with a right-aligned percentage, all sized from the view's content
 * height. The setters clamp their input and invalidate, and onDraw recomputes the whole geometry
 * each time from size, padding and the two progress values, so nothing about the layout is cached.
 */
package com.pelsatro.goddess.publics.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar: a light track with the progress filled in the progress colour, and
 * the percentage written beside it.
 */
public class CustomProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxProgress = 100;
    private int curProgress = 0;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setMaxProgress(int maxProgress) {
        // Floored at 1 so onDraw never divides by zero.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setCurProgress(int curProgress) {
        // Clamps against the maximum at the time of the call, so setMaxProgress must come first.
        this.curProgress = Math.max(0, Math.min(curProgress, maxProgress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        textPaint.setTextSize(h * 0.8f);
        // Integer division truncates: 37 of 120 gives 3700 / 120 = 30%.
        String text = curProgress * 100 / maxProgress + "%";
        // Label space is measured on "100%", the widest label, plus half the height as a gap, so
        // the bar keeps its length as the digits change.
        float textWidth = textPaint.measureText("100%") + h * 0.5f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight() - textWidth;
        // Bar is 40% of the content height and centred: for h = 50 it is 20 tall, starts 15 below
        // the top padding and has radius 10, so its ends are round.
        float barHeight = h * 0.4f;
        float top = getPaddingTop() + (h - barHeight) / 2;
        float radius = barHeight / 2;
        rect.set(left, top, right, top + barHeight);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Reuses rect with its right edge cut in proportion: 30 of 100 over a 200px track ends
        // 60px from the left.
        rect.right = left + (right - left) * curProgress / maxProgress;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
        // Offsetting mid-height by half of ascent plus descent (ascent is negative) centres the
        // text vertically.
        canvas.drawText(text, getWidth() - getPaddingRight(),
                getPaddingTop() + (h - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
