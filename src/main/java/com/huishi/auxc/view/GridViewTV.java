/*
 * Raises isOnMeasure for exactly the span of the GridView's measure pass, so an adapter's getView
 * can skip costly work for rows built only to be measured.
 */
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView whose adapter can tell (isOnMeasure) that rows are asked for only to measure the list.
 */
public class GridViewTV extends GridView {
    /**
     * Public and unsynchronised; it is read on the UI thread that measures.
     */
    public boolean isOnMeasure;

    public GridViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        isOnMeasure = false;
    }
}
