/*
 * Adds nothing to HorizontalScrollView, and because it has only a Context constructor, XML
 * inflation cannot create it.
 */
package com.pelsatro.goddess.vod.utils;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class MyHorizontal extends HorizontalScrollView {

    public MyHorizontal(Context context) {
        super(context);
    }
}
