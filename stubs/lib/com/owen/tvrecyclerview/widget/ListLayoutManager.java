// Stand-in for the unserved com.owen.tvrecyclerview library: the plain list layout (one row or one column).
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.owen.tvrecyclerview.TwoWayLayoutManager;

public class ListLayoutManager extends TwoWayLayoutManager {

    /** Built from XML: app:layoutManager on the list, orientation from android:orientation. */
    public ListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
