// Stand-in for the unserved com.owen.tvrecyclerview library: base of its list layouts, a LinearLayoutManager in either orientation.
package com.owen.tvrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Built here on the androidx LinearLayoutManager, unlike the library's base, which is its own
 * RecyclerView.LayoutManager.
 */
public abstract class TwoWayLayoutManager extends LinearLayoutManager {

    public TwoWayLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
