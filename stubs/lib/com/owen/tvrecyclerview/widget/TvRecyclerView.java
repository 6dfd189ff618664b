// Stand-in for the unserved com.owen.tvrecyclerview library: a RecyclerView for D-pad use (item focus and clicks, border keys, menu marking, paging).
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The layout manager comes from XML (app:layoutManager). Items are made focusable and clickable as
 * they attach. While the list is not focusable, its items cannot take focus either.
 */
public class TvRecyclerView extends RecyclerView {

    public interface OnInBorderKeyEventListener {
        /** A direction key that would take focus out of the list; true consumes it. */
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    public interface OnLoadMoreListener {
        /** The last item has come into view while no load is running. */
        boolean onLoadMore();
    }

    private SimpleOnItemListener mItemListener;
    private OnInBorderKeyEventListener mBorderListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadingMore;
    private boolean mAtEnd;
    private View mSelectedView;
    private int mSelectedPosition = NO_POSITION;
    private boolean mPendingSelection;
    private int mActivatedPosition = NO_POSITION;
    private boolean mMenu;
    private boolean mSelectedItemAtCentered;
    private boolean mSelectFirstVisiblePosition;
    private boolean mTouch;
    private int mVerticalSpacing;
    private int mHorizontalSpacing;

    private final ItemDecoration mSpacing = new ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(mHorizontalSpacing / 2, mVerticalSpacing / 2,
                    mHorizontalSpacing - mHorizontalSpacing / 2, mVerticalSpacing - mVerticalSpacing / 2);
        }
    };

    private final OnClickListener mItemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItemListener != null) {
                mItemListener.onItemClick(TvRecyclerView.this, v, getChildAdapterPosition(v));
            }
        }
    };

    // The long press is reported but not consumed, so the click that ends it still follows.
    private final OnLongClickListener mItemLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mItemListener != null) {
                mItemListener.onLongItemClick(TvRecyclerView.this, v, getChildAdapterPosition(v));
            }
            return false;
        }
    };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemListener(SimpleOnItemListener listener) {
        mItemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        mBorderListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** While true, reaching the end asks for no more. */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    public int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Scrolls to the item and gives it focus, at once or when it has been laid out. */
    public void setSelection(int position) {
        mSelectedPosition = position;
        LayoutManager layout = getLayoutManager();
        View child = layout == null ? null : layout.findViewByPosition(position);
        if (child != null && !hasPendingAdapterUpdates()) {
            mPendingSelection = false;
            child.requestFocus();
        } else {
            mPendingSelection = true;
            scrollToPosition(position);
        }
    }

    /** A selected item is scrolled to the middle of the list. */
    public void setSelectedItemAtCentered(boolean centered) {
        mSelectedItemAtCentered = centered;
    }

    /** Focus coming into the list goes to the first visible item rather than the last selected. */
    public void setSelectFirstVisiblePosition(boolean selectFirstVisible) {
        mSelectFirstVisiblePosition = selectFirstVisible;
    }

    /** Marks the item at position as activated (NO_POSITION clears the mark). */
    public void setItemActivated(int position) {
        mActivatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            markActivated(getChildAt(i));
        }
    }

    /**
     * Menu mode: the selected item is marked activated and keeps the mark when focus leaves, and
     * focus coming back goes to it. Leaving menu mode clears the mark.
     */
    public void setMenu(boolean menu) {
        mMenu = menu;
        setItemActivated(menu ? mSelectedPosition : NO_POSITION);
    }

    /** Gaps between the items, half on each side of every item. */
    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        mVerticalSpacing = verticalSpacing;
        mHorizontalSpacing = horizontalSpacing;
        removeItemDecoration(mSpacing);
        addItemDecoration(mSpacing);
    }

    /** Touch mode: a tap clicks an item at once; otherwise items take focus in touch mode too. */
    public void setTouch(boolean touch) {
        mTouch = touch;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setFocusableInTouchMode(!touch);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        setDescendantFocusability(focusable ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setFocusableInTouchMode(!mTouch);
        child.setOnClickListener(mItemClick);
        child.setOnLongClickListener(mItemLongClick);
        markActivated(child);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            markActivated(getChildAt(i));
        }
        // A pending setSelection, or focus held by the list itself, goes to the item now laid out.
        if (getItemCount() > 0 && (mPendingSelection || isFocused())) {
            LayoutManager layout = getLayoutManager();
            View child = mPendingSelection && layout != null ? layout.findViewByPosition(mSelectedPosition) : null;
            mPendingSelection = false;
            if (child != null) {
                child.requestFocus();
            } else if (isFocused()) {
                onRequestFocusInDescendants(FOCUS_DOWN, null);
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        View previous = getFocusedChild();
        super.requestChildFocus(child, focused);
        if (child == previous) {
            return;
        }
        View old = mSelectedView;
        mSelectedView = child;
        mSelectedPosition = getChildAdapterPosition(child);
        mPendingSelection = false;
        if (mMenu) {
            setItemActivated(mSelectedPosition);
        }
        if (mSelectedItemAtCentered) {
            scrollToCenter(child);
        }
        if (mItemListener != null) {
            if (old != null && old != child) {
                mItemListener.onItemPreSelected(this, old, getChildAdapterPosition(old));
            }
            mItemListener.onItemSelected(this, child, mSelectedPosition);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View target = isComputingLayout() ? null : focusTarget();
        if (target != null && target.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    // Focus searched from outside finds only the item the list would give focus to.
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View target = hasFocus() || !isFocusable() ? null : focusTarget();
        if (target != null) {
            int count = views.size();
            target.addFocusables(views, direction, focusableMode);
            if (views.size() > count) {
                return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mBorderListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = focusDirection(event.getKeyCode());
            if (direction != 0 && isInBorder(direction)
                    && mBorderListener.onInBorderKeyEvent(direction, event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dx == 0 && dy == 0) {
            return; // a layout pass, not a scroll
        }
        int count = getItemCount();
        boolean atEnd = count > 0 && visiblePosition(false) >= count - 1;
        if (atEnd && !mAtEnd && !mLoadingMore && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
        mAtEnd = atEnd;
    }

    /** The marked item, the first visible one, or the last selected, if laid out. */
    private View focusTarget() {
        LayoutManager layout = getLayoutManager();
        if (layout == null) {
            return null;
        }
        int position = mSelectedPosition;
        // An activated item takes the focus in menu mode, and whenever none was selected yet.
        if (mActivatedPosition != NO_POSITION && (mMenu || position == NO_POSITION)) {
            position = mActivatedPosition;
        } else if (mSelectFirstVisiblePosition) {
            position = visiblePosition(true);
        }
        return position == NO_POSITION ? null : layout.findViewByPosition(position);
    }

    /** Smallest (first) or largest adapter position among the children on screen. */
    private int visiblePosition(boolean first) {
        int result = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            boolean onScreen = child.getRight() > 0 && child.getLeft() < getWidth()
                    && child.getBottom() > 0 && child.getTop() < getHeight();
            if (position != NO_POSITION && onScreen
                    && (result == NO_POSITION || (first ? position < result : position > result))) {
                result = position;
            }
        }
        return result;
    }

    private void markActivated(View child) {
        child.setActivated(mActivatedPosition != NO_POSITION && getChildAdapterPosition(child) == mActivatedPosition);
    }

    private void scrollToCenter(View child) {
        LayoutManager layout = getLayoutManager();
        if (layout == null) {
            return;
        }
        int dx = layout.canScrollHorizontally() ? (child.getLeft() + child.getRight() - getWidth()) / 2 : 0;
        int dy = layout.canScrollVertically() ? (child.getTop() + child.getBottom() - getHeight()) / 2 : 0;
        if (dx != 0 || dy != 0) {
            smoothScrollBy(dx, dy);
        }
    }

    /** True when no item lies that way: none on screen and nothing more to scroll to. */
    private boolean isInBorder(int direction) {
        View focused = findFocus();
        if (focused != null && focused != this
                && FocusFinder.getInstance().findNextFocus(this, focused, direction) != null) {
            return false;
        }
        switch (direction) {
            case FOCUS_UP:
                return !canScrollVertically(-1);
            case FOCUS_DOWN:
                return !canScrollVertically(1);
            case FOCUS_LEFT:
                return !canScrollHorizontally(-1);
            default:
                return !canScrollHorizontally(1);
        }
    }

    private static int focusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            default:
                return 0;
        }
    }
}
