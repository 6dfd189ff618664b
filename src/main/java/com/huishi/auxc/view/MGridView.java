/*
 * Adds nothing to GridViewTV, so the isOnMeasure flag works the same under this name.
 */
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The GridViewTV under the name other lists and pop-ups use.
 */
public class MGridView extends GridViewTV {
    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
