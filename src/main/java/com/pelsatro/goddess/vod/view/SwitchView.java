/*
 * Draws purely from one flag: setSwitchStatus stores it and invalidates, and onDraw derives the
 * track colour and knob position from it alone, sizing everything from the padded content box.
 * Clicks must be handled by the owner, which reads getSwitchStatus and sets the new value.
 */
package com.pelsatro.goddess.vod.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off toggle drawn as a rounded track with a knob: green with the knob right when on, grey with
 * the knob left when off. The owner sets the state; the view does not toggle itself.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean switchStatus;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchStatus(boolean on) {
        switchStatus = on;
        invalidate();
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Radius is half the height, so the ends are semicircles: in a 100x40 box r is 20 and the
        // knob centre moves between x 20 and 80 from the left padding.
        float r = h / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(switchStatus ? Color.rgb(0x2E, 0xB8, 0x4B) : Color.rgb(0x75, 0x75, 0x75));
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = switchStatus ? track.right - r : track.left + r;
        // Knob radius is 80% of r, leaving a rim of track colour around it.
        canvas.drawCircle(cx, track.centerY(), r * 0.8f, paint);
    }
}
