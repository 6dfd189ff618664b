/*
 * A DrawerLayout that rewrites the parent's width and height specs as EXACTLY, keeping their
 * sizes, before its own measure runs. This matters because DrawerLayout's measure rejects specs
 * that are not EXACTLY outside edit mode, so the view can be placed under WRAP_CONTENT or in a
 * scrolling parent.
 */
package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class HsDrawerLayout extends DrawerLayout {

    public HsDrawerLayout(Context context) {
        super(context);
    }

    public HsDrawerLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public HsDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        // Only the sizes are kept, so an UNSPECIFIED spec with size 0 measures the layout as 0 in
        // that dimension.
        final int widthSpecSize = MeasureSpec.getSize(pWidthMeasureSpec);

        final int heightSpecSize = MeasureSpec.getSize(pHeightMeasureSpec);

        // Always measure with the exact size offered by the parent
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
    }
}
