/*
 * Calls onLoadMore when scrolling stops with the last item fully visible, after a scroll toward
 * the end of the list. onScrolled records the direction, and onScrollStateChanged reads it when
 * the state becomes idle.
 */
package com.pelsatro.goddess.vod.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MoreOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean isSlidingUpward = false;


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager. Any other
        // layout manager throws ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 当不滚动时
        // 判断是否滚动到底部，并且是向上滑动
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1 && isSlidingUpward) {
            //加载更多功能的代码
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the latest scroll step counts, and dy > 0 means the content moved toward its end.
        isSlidingUpward = dy > 0;
    }

    public abstract void onLoadMore();
}
