/*
 * A plain TextView subclass that adds no behaviour, so layouts can name it as a view type of its
 * own.
 */
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Small text label laid over an item (e.g. a tag on a poster).
 */
public class LabelView extends TextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
