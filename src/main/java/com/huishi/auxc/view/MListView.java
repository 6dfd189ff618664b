/*
 * Adds nothing to ListViewTV, so the isOnMeasure flag works the same under this name.
 */
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ListViewTV under the name other lists and pop-ups use.
 */
public class MListView extends ListViewTV {
    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
