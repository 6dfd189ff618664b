/*
 * Makes a single-line TextView whose overflowing text scrolls as a marquee forever, by reporting
 * focus at all times.
 */
package com.huishi.auxc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line TextView that scrolls its text as a marquee, endlessly, without needing focus.
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 is the TextView value for an unlimited number of repeats.
        setMarqueeRepeatLimit(-1);
    }

    /** TextView runs the marquee only while focused: always report focus. */
    @Override
    public boolean isFocused() {
        // Every caller, not just the marquee, sees this view as focused.
        return true;
    }
}
