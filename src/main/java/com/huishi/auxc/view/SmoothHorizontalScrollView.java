/*
 * A HorizontalScrollView that adds one call to set or clear its fading edges.
 */
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView (it scrolls smoothly to the focused child) with a settable fading edge.
 */
public class SmoothHorizontalScrollView extends HorizontalScrollView {

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fades the left and right edges over the given length in pixels (0 turns it off). */
    public void setFadingEdge(int length) {
        // Whether the edges are enabled depends only on the length being positive, so 0 switches
        // the fading off.
        setHorizontalFadingEdgeEnabled(length > 0);
        setFadingEdgeLength(length);
    }
}
