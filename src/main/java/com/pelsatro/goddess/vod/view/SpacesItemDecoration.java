/*
 * RecyclerView decoration that adds the same fixed gap, in pixels, below every item, the last one
 * included.
 */
package com.pelsatro.goddess.vod.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public SpacesItemDecoration(int space) {
		this.space = space;

	}

	@Override
	public void getItemOffsets(Rect outRect, View view,
			RecyclerView parent, RecyclerView.State state) {
		// Only the bottom inset is set.
		outRect.bottom = space;
		parent.getChildLayoutPosition(view);
	}

}
