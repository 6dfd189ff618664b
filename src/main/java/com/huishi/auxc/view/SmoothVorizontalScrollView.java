/*
 * A ScrollView subclass that adds no behaviour, letting layouts name it as a distinct vertical
 * scrolling type.
 */
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical ScrollView; it scrolls smoothly to the focused child.
 */
public class SmoothVorizontalScrollView extends ScrollView {

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
