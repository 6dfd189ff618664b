// Stand-in for the unserved com.owen.tvrecyclerview library: item callbacks of TvRecyclerView, each empty until overridden.
package com.owen.tvrecyclerview.widget;

import android.view.View;

public class SimpleOnItemListener {

    /** The item that loses the selection when another item of the list is selected. */
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    /** The item that has taken focus. */
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }

    public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
        return false;
    }
}
