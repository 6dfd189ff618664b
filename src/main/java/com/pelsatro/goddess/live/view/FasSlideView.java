/*
 * Implements a slide-in channel menu for live TV. The menu inflates its layout into itself and
 * attaches to the activity's content view. It slides in and out through a Scroller that
 * computeScroll drives. The current group's channels are shown one page at a time in key mode, or
 * all at once in touch mode; left and right change groups with wrap-around and empty-group
 * skipping, and up or down at the list border turns pages. Password-protected groups and channels
 * must be unlocked by typed input before they open or play, and a delayed FADE_OUT message closes
 * the menu unless an interaction reschedules it. setMenuView must run before show, and
 * setChannelGroupLists before show, because setData indexes that list by groupPosition.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.owen.tvrecyclerview.widget.ListLayoutManager;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.ui.adapter.ChannelAdapter;

import app.channel.ChannelNavigator;

import listener.ViewListener;

import app.util.AppLog;

import app.session.AppDataStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.ResourceIds;

import app.anim.DisplayUtils;
import app.anim.SimpleTextWatcher;
import app.anim.InputDialog;
import app.anim.ToastUtils;

public class FasSlideView extends RelativeLayout implements View.OnClickListener {
        private Context mContext;
        /**
         * Message code that MsgHandler turns into dismiss(); show and handlerRemoveMessage post it
         * with a delay to close the menu after inactivity.
         */
        private final static int FADE_OUT = 0x1002;
        private static final int ADMIN_FACE_OUT = 0x1003;
        /**
         * Holds only a weak reference to the view, so a pending delayed close does not keep a
         * discarded menu reachable.
         */
        private Handler msgHandler = new MsgHandler(this);
        private View mMenuView;
        /**
         * Animates only the horizontal scroll offset; computeScroll reads it every frame.
         */
        private Scroller mScroller = null;
        private TvRecyclerView rvChannel;
        private ChannelAdapter channelAdapter;
        /**
         * Groups the menu steps through; groupPosition indexes into it, and the caller's list is
         * stored as is by setChannelGroupLists.
         */
        private List<ChannelGroup> channelGroupLists = new ArrayList<>();
        /**
         * Full channel list of the current group, or the stored favourites, before paging splits
         * it.
         */
        private List<Channel> channelList = new ArrayList<>();
        /**
         * True while the Scroller is still animating; startScroll sets it and computeScroll clears
         * it once the Scroller finishes.
         */
        private boolean mIsMoving = false;
        private boolean mShow = false;
        private String groupAdmin;
        private TextView top_classification;
        private ViewGroup mAnchorVGroup;
        private EditText etPassword;
        private SimpleTextWatcher groupPasswordWatcher;
        /**
         * Set by a long press so that a click delivered for the same press is not treated as a
         * channel switch; onItemClick and onLongItemClick both reset it.
         */
        private boolean isItemLongClick = false;
        private boolean isInEtAdmin = false;
        /**
         * True once the current group's password has been typed correctly; channel passwords are
         * then skipped and long-press favouriting is refused.
         */
        private boolean isOpenGroupPassword = false;
        /**
         * True while the favourites list is shown, in which case a long press also removes the row
         * from the adapter.
         */
        private boolean isCollectBoolean = false;
        /**
         * When either this or isOnKeyGroupPassword is true, handlerRemoveMessage cancels the
         * auto-close without scheduling a new one.
         */
        private boolean isOnKeyTouch = false;
        private boolean isOnKeyGroupPassword = false;
        private String serviceTime = null;
        private ViewListener ViewListener;
        private String appType;
        private Activity mActivity;
        private View ibLeftArrow;
        private View ibRightArrow;
        private int number = 10;
        /**
         * Number of pages for the current list, computed in refreshProgramAdapter; upLeft and
         * dwonRight wrap within 1..pageCount.
         */
        private int pageCount;
        /**
         * Current page, 1-based.
         */
        private int nowPage = 1;
        /**
         * Last value reported through the navigator's last-page listener; when positive, down at
         * the border turns the page only from row lastPageSize - 1, otherwise only from row 7.
         */
        private int lastPageSize = 0;
        /**
         * Row to select when a page is loaded; findEpg also stores it in the Page passed to the
         * listener.
         */
        private int channelPosition = 0;
        /**
         * Row that last gained selection, read by the down-key border check.
         */
        private int channelViewPosition = -1;
        /**
         * Index into channelGroupLists, starting at 1; -1 makes setData load nothing.
         */
        private int groupPosition = 1;
        /**
         * Counts empty groups skipped in a row by onClickLeft/onClickRight recursion and is reset
         * to 0 once a group is chosen.
         */
        private int skippedGroups = 0;
        /**
         * Slide distance in pixels: an estimate of 7/9 of the screen width at first, replaced by
         * the measured menu width after layout.
         */
        private int mMenuWidth = 0;
        private int mScreenWidth = 0;
        /**
         * Slide animation length in milliseconds.
         */
        private int mDuration = 600;


        /**
         * Used by create; the menu is empty until setMenuView inflates it.
         */
        public FasSlideView(Context context) {
                this(context, null);
        }

        public FasSlideView(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public FasSlideView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                init(context);
        }

        /**
         * Runs on the thread whose Looper the Handler was created with; a message arriving after
         * the view has been collected is dropped.
         */
        private static class MsgHandler extends Handler {
                private final WeakReference<FasSlideView> mView;

                MsgHandler(FasSlideView view) {
                        mView = new WeakReference<>(view);
                }

                @Override
                public void handleMessage(Message msg) {
                        FasSlideView activity = mView.get();
                        if (activity != null) {
                                switch (msg.what) {
                                        case FADE_OUT:
                                                AppLog.logInfo("FasSlideView---关闭列表");
                                                activity.dismiss();
                                        default:
                                                break;
                                }
                        }
                }
        }

        /**
         * Builds the menu with the activity as its context; setMenuView must still be called
         * before show.
         */
        public static FasSlideView create(Activity activity) {
                return new FasSlideView(activity);
        }

        /**
         * The framework calls this during drawing. While the Scroller has a new offset, the
         * content is moved to it and another frame is requested, so the slide continues until
         * computeScrollOffset returns false.
         */
        public void computeScroll() {
                if (mScroller.computeScrollOffset()) {
                        scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                        postInvalidate();
                        mIsMoving = true;
                } else {
                        mIsMoving = false;
                }
                super.computeScroll();
        }

        /**
         * Only x animates; y stays 0. Example: showing with a width of 1493 scrolls from x=1493 to
         * x=0 over 600 ms, and invalidate starts the computeScroll loop.
         */
        public void startScroll(int startx, int dx, int duration) {
                mIsMoving = true;
                AppLog.logInfo("mScroller:" + mScroller);
                mScroller.startScroll(startx, 0, dx, 0, duration);
                invalidate();
        }

        public boolean animIsMoving() {
                return mIsMoving;
        }

        /**
         * Lets the caller restore the favourites and unlocked-password flags, which decide
         * channel-password skipping and long-press behaviour.
         */
        public void setViewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
                this.isCollectBoolean = isCollectBoolean;
                this.isOpenGroupPassword = isOpenGroupPassword;
        }

        /**
         * Redraws the current rows, for example after favourites change elsewhere; it does nothing
         * before the first adapter is built.
         */
        public void refreshChanellAdpter() {
                if (channelAdapter != null) {
                        channelAdapter.notifyDataSetChanged();
                }
        }

        /**
         * Runs from every constructor. FOCUS_BEFORE_DESCENDANTS lets this layout take focus before
         * its children are offered it.
         */
        private void init(Context context) {
                mContext = context;
                this.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
                mScroller = new Scroller(context);
                mScreenWidth = DisplayUtils.getScreenSize(mContext)[0];
                // Example: a 1920 px wide screen gives 1920 * 7 / 9 = 1493 px as the first slide
                // distance.
                mMenuWidth = mScreenWidth * 7 / 9;
        }

        /**
         * The layout is inflated with no parent, so its root layout params are ignored and
         * setMenuView supplies them. initView must run before initListener, which uses the views
         * it finds.
         */
        private View createView(Context context) {
                View view = LayoutInflater.from(context).inflate(LayoutRes.channelMenu, null);
                initView(view);
                initListener();
                return view;
        }

        private void initView(View view) {
                top_classification = view.findViewById(ResourceIds.topClassification);
                rvChannel = view.findViewById(ResourceIds.rvChannel);
                etPassword = view.findViewById(ResourceIds.etPassword);
                ibLeftArrow = view.findViewById(ResourceIds.ibLeftArrow);
                ibRightArrow = view.findViewById(ResourceIds.ibRightArrow);
        }

        private void initListener() {
                ibLeftArrow.setOnClickListener(this);
                ibRightArrow.setOnClickListener(this);
                rvChannel.addItemDecoration(new SpacesItemDecoration(4));
                rvChannel.setOnItemListener(new SimpleOnItemListener() {
                        @Override
                        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                                handlerRemoveMessage();
                                isOnKeyGroupPassword = false;
                                if (position == -1) {
                                        return;
                                }
                                if (!isItemLongClick) {
                                        channelPosition = position;
                                        AppLog.logInfo("单按...." + position);
                                        Channel channel = (Channel) channelAdapter.getItem(position);
                                        if (AppDataStore.getChannelId() == channel.getChannelNumber()) {
                                                ToastUtils.showShort(mContext.getResources().getString(StringRes.sameChannelTip));
                                                return;
                                        }
                                        isChannelPassword(channel);
                                }
                                isItemLongClick = false;
                        }

                        @Override
                        public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                                handlerRemoveMessage();
                                isOnKeyGroupPassword = false;
                                channelViewPosition = position;
                                itemView.setOnKeyListener(new OnKeyListener() {
                                        @Override
                                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                                        switch (keyCode) {
                                                                case KeyEvent.KEYCODE_MENU:
                                                                        dismiss();
                                                                        SliderProxy.sendBroadcast();
                                                                        break;
                                                        }
                                                }
                                                // Returning false leaves the key unconsumed.
                                                return false;
                                        }
                                });
                        }

                        @Override
                        public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                                isItemLongClick = true;
                                if (position == -1) {
                                        return true;
                                }
                                // Favouriting is refused while a password-protected group is open.
                                if (isOpenGroupPassword) {
                                        ToastUtils.showShort("有密码不能收藏....");
                                        return true;
                                }
                                if (channelAdapter == null) {
                                        return true;
                                }
                                Channel channel = (Channel) channelAdapter.getItem(position);
                                if (AppDataStore.getInstance(TVApplication.getInstance()).containsChannel(channel, appType)) {
                                        AppLog.logInfo("长按....");
                                        // In the favourites view the row is removed from the list
                                        // too, and when the last favourite goes the menu moves on
                                        // to the next group.
                                        if (isCollectBoolean) {
                                                AppDataStore.getInstance(TVApplication.getInstance()).removeChannel(channel, appType);
                                                channelAdapter.removeItem(position);
                                                if (channelAdapter.getItemCount() == 0) {
                                                        onClickRight();
                                                }
                                        } else {
                                                AppDataStore.getInstance(TVApplication.getInstance()).removeChannel(channel, appType);
                                        }
                                } else {
                                        AppDataStore.getInstance(TVApplication.getInstance()).addOrReplaceChannel(channel, appType);
                                }
                                // Rebinds the row so it reflects the new stored state.
                                channelAdapter.notifyItemChanged(position);
                                isItemLongClick = false;
                                return true;
                        }
                });
                rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                                AppLog.logInfo("焦点：" + b);
                        }
                });
                rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
                        @Override
                        public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                                if (event.getRepeatCount() == 0) {
                                        switch (keyCode) {
                                                // 按了向上键
                                                case KeyEvent.KEYCODE_DPAD_UP:
                                                        // Up at the top goes to the previous page and
                                                        // selects row 7, the same row the down check treats
                                                        // as the last of a full page.
                                                        channelPosition = 7;
                                                        upLeft();
                                                        break;
                                                // 按了向下键
                                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                                        AppLog.logInfo("下一页" + lastPageSize + ",channelViewPosition:" + channelViewPosition);
                                                        // Example: if lastPageSize is 3, down turns the page
                                                        // only when row 2 is focused. With no reported size,
                                                        // it turns only from row 7.
                                                        if (lastPageSize > 0) {
                                                                if (channelViewPosition == lastPageSize - 1) {
                                                                        channelPosition = 0;
                                                                        dwonRight();
                                                                }
                                                        } else {
                                                                if (channelViewPosition == 7) {
                                                                        channelPosition = 0;
                                                                        dwonRight();
                                                                        AppLog.logInfo("下一页");
                                                                }
                                                        }
                                                        break;
                                                // Left and right at the border change group, just
                                                // like the arrow buttons.
                                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                                        AppLog.logInfo("右边");
                                                        onClickLeft();
                                                        break;
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                        AppLog.logInfo("左边");
                                                        onClickRight();
                                                        break;
                                        }

                                }
                                return false;
                        }
                });
        }

        /**
         * Previous page, wrapping: with pageCount 4, page 1 becomes 4 and page 3 becomes 2. The
         * list is then reloaded.
         */
        private void upLeft() {
                if (nowPage == 1) {
                        nowPage = pageCount;
                } else {
                        nowPage--;
                }
                refreshProgramAdapter(channelList);
        }

        /**
         * Next page, wrapping: with pageCount 4, page 4 becomes 1.
         */
        private void dwonRight() {
                if (nowPage == pageCount) {
                        nowPage = 1;
                } else {
                        nowPage++;
                }
                refreshProgramAdapter(channelList);
        }


        /**
         * Attaching and detaching both depend on mAnchorVGroup, so nothing happens before
         * setMenuView. Hiding also calls ViewListener.onClose and therefore expects a listener to
         * have been set.
         */
        private void switchMaskView(boolean isShow) {
                if (isShow) {
                        AppLog.logInfo("----mAnchorVGroup---------" + mAnchorVGroup);
                        if (mAnchorVGroup != null) {
                                addMenuView();
                                new AlphaAnimation(0.0f, 1.0f).setDuration(mDuration);
                        }
                } else {
                        AppLog.logInfo("----mAnchorVGroup---------" + mAnchorVGroup);
                        if (mAnchorVGroup != null) {
                                ViewListener.onClose();
                                mAnchorVGroup.removeView(this);
                                this.setFocusable(false);
                        }
                }
        }

        public boolean isShow() {
                return mShow;
        }

        /**
         * Fills the content view except for a 55 px left margin. The view is added only when it
         * has no parent, because adding a view that already has one throws IllegalStateException.
         */
        private void addMenuView() {
                final FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                fp.leftMargin = 55;
                if (getParent() == null) {
                        mAnchorVGroup.addView(this, fp);
                }
                // Focus and selection are posted so they run after the list is laid out. They are
                // requested only when the list is focusable and visible, which is not the case
                // while the password field replaces it.
                if (rvChannel.isFocusable() && rvChannel.isShown()) {
                        rvChannel.post(new Runnable() {
                                public void run() {
                                        AppLog.logInfo("channelPosition:" + channelPosition);
                                        rvChannel.requestFocus();
                                        rvChannel.setSelection(channelPosition);
                                }

                        });
                }
        }

        /**
         * Slides the menu out, detaches it, clears mShow and cancels any pending auto-close. It is
         * skipped only when the menu is hidden, idle and a long press is pending.
         */
        public void dismiss() {
                AppLog.logInfo("FasSlideView----dismiss--关闭列表");
                if (isShow() || mIsMoving || !isItemLongClick) {
                        startScroll(getScrollX(), mMenuWidth, mDuration);
                        switchMaskView(false);
                        mShow = false;
                        new AlphaAnimation(1.0f, 0.0f).setDuration(mDuration);
                        if (msgHandler != null) {
                                msgHandler.removeMessages(FADE_OUT);
                        }
                }
        }

        /**
         * Runs when the menu is hidden or still sliding. The slide starts first, then the view is
         * attached and setData fills the list. A delay of 0 schedules no auto-close; any other
         * delay replaces the pending one. isOnKeyTouch is kept for handlerRemoveMessage.
         */
        public void show(int delayMilis, boolean isOnKeyTouch) {
                if (!isShow() || mIsMoving) {
                        this.isOnKeyTouch = isOnKeyTouch;
                        startScroll(mMenuWidth, -mMenuWidth, mDuration);
                        mShow = true;
                        switchMaskView(true);
                        setData(isOnKeyTouch);
                        Message msg = msgHandler.obtainMessage(FADE_OUT);
                        if (delayMilis != 0) {
                                msgHandler.removeMessages(FADE_OUT);
                                msgHandler.sendMessageDelayed(msg, delayMilis);
                        }
                }
        }

        /**
         * Called on each interaction. It always cancels the pending close; unless touch mode is on
         * or a group password is being typed, it schedules a new close 10000 ms later. Example: a
         * row selected at time t closes the menu at t + 10 s unless another interaction follows.
         */
        public void handlerRemoveMessage() {
                if (msgHandler != null) {
                        AppLog.logInfo("isOnKeyTouch:" + isOnKeyTouch + ",isOnKeyGroupPassword:" + isOnKeyGroupPassword);
                        if (isOnKeyTouch || isOnKeyGroupPassword) {
                                msgHandler.removeMessages(FADE_OUT);
                        } else {
                                msgHandler.removeMessages(FADE_OUT);
                                msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
                        }
                        SliderProxy.sendRemoveTimeBroadcast();
                }
        }

        private void showChannelEpg(Channel channel) {
        }

        /**
         * A channel plays at once if its group was unlocked or it has no password. Otherwise a
         * dialog on mActivity checks the whole typed text on every change. Example with password
         * "1234": "1", "12" and "123" do nothing, and "1234" plays the channel and closes the
         * dialog.
         */
        private void isChannelPassword(Channel channel) {
                System.out.println("***********频道：");
                if (isOpenGroupPassword) {
                        findEpg(channel);
                        return;
                }
                if (TextUtils.isEmpty(channel.getChannelPassword())) {
                        findEpg(channel);
                        return;
                }
                InputDialog inputDialog = new InputDialog();
                inputDialog.show(mActivity);
                inputDialog.addTextWatcher(new SimpleTextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.length() != 0) {
                                        if (channel.getChannelPassword().equals(s.toString())) {
                                                findEpg(channel);
                                                inputDialog.dismiss();
                                        }
                                }

                        }
                });
        }

        /**
         * Attaches a Page holding the group index, the 1-based page and the row (the same three
         * values setPage restores), passes the channel to the listener, then reports the current
         * favourites and password flags. Nothing happens without a listener.
         */
        private void findEpg(Channel channel) {
                if (ViewListener != null) {
                        Page page = new Page();
                        page.setGroupPosition(groupPosition);
                        page.setPage(nowPage);
                        page.setPosition(channelPosition);
                        channel.setPage(page);
                        ViewListener.findEPG(channel);
                        viewBoolean(isCollectBoolean, isOpenGroupPassword);
                }
        }

        /**
         * Called after a group change. The list is shown and the password field hidden; a group
         * with a password then switches to the password field, while any other group loads its
         * channels (the favourites store for id -1) and displays them in key mode.
         */
        private void isGroupPassword(ChannelGroup channelGroup, boolean isTouch) {
                AppLog.logError("_GroupId" + channelGroup.getGroupId());
                rvChannel.setVisibility(View.VISIBLE);
                etPassword.setFocusable(false);
                etPassword.setVisibility(View.GONE);
                // Only a move left or right gets here, always onto another group, so a password
                // group asks for its own password.
                isOpenGroupPassword = false;
                if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
                        textChanged(channelGroup, isTouch);
                } else {
                        if (channelGroup.getGroupId() == -1) {
                                isCollectBoolean = true;
                                List<Channel> collectList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
                                channelList = collectList;
                        } else {
                                isCollectBoolean = false;
                                channelList = channelGroup.getList();
                        }
                        showAdapter(isTouch);
                }
        }

        /**
         * Touch mode shows the whole list without paging; key mode shows only the page nowPage.
         */
        private void showAdapter(boolean isTouch) {
                if (isTouch) {
                        touchRefreshProgramAdapter(channelList, isTouch);
                } else {
                        refreshProgramAdapter(channelList);
                }
        }

        /**
         * Replaces the list with the password field. Focus is requested in a post so the field is
         * visible before it takes focus. The watcher unlocks the group when the typed text equals
         * its password.
         */
        private void textChanged(ChannelGroup channelGroup, boolean isTouch) {
                AppLog.logInfo("---------------textChanged");
                etPassword.setVisibility(View.VISIBLE);
                rvChannel.setVisibility(View.GONE);
                rvChannel.setFocusable(false);
                etPassword.post(new Runnable() {
                        public void run() {
                                etPassword.setFocusable(true);
                                etPassword.setFocusableInTouchMode(true);
                                etPassword.requestFocus();
                        }
                });
                // The previous group's watcher is removed first, so only this group's password
                // unlocks the field.
                etPassword.removeTextChangedListener(groupPasswordWatcher);
                etPassword.addTextChangedListener(groupPasswordWatcher = new SimpleTextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Set before handlerRemoveMessage so that typing cancels the
                                // auto-close without rescheduling it.
                                isOnKeyGroupPassword = true;
                                handlerRemoveMessage();
                                if (s.length() != 0) {
                                        AppLog.logInfo("-------");
                                        // Example with group password "88": "8" does nothing; "88"
                                        // unlocks the group, shows its channels and sets
                                        // isOpenGroupPassword so its channels skip their own
                                        // passwords.
                                        if (channelGroup.getGroupPassword().equals(s.toString())) {
                                                rvChannel.setVisibility(View.VISIBLE);
                                                etPassword.post(new Runnable() {
                                                        public void run() {
                                                                // Clearing the text fires this watcher again with
                                                                // empty text, which the length check ignores; doing
                                                                // it in a post keeps the text change out of the
                                                                // current watcher callback.
                                                                etPassword.setText("");
                                                                etPassword.setFocusable(false);
                                                                etPassword.setVisibility(View.GONE);
                                                                rvChannel.setFocusable(true);
                                                                rvChannel.requestFocus();
                                                                hideKeyboard(etPassword);
                                                        }
                                                });
                                                isCollectBoolean = false;
                                                isOpenGroupPassword = true;
                                                channelList = channelGroup.getList();
                                                isOnKeyGroupPassword = false;
                                                showAdapter(isTouch);
                                        }
                                }

                        }
                });
                etPassword.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                isOnKeyGroupPassword = true;
                                handlerRemoveMessage();
                                showKeyboard(etPassword);
                        }
                });
                // Focus gained or lost both mark password entry as active, which holds the
                // auto-close.
                etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                                isOnKeyGroupPassword = true;
                        }
                });
                // Every key, in both directions, updates the auto-close timer. Left or right on
                // key down abandons the password: the field is cleared and hidden, and the list
                // returns at channelPosition. Returning false leaves the key unconsumed.
                etPassword.setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                handlerRemoveMessage();
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        switch (keyCode) {
                                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                        etPassword.setText("");
                                                        etPassword.setFocusable(false);
                                                        etPassword.setVisibility(View.GONE);
                                                        rvChannel.setVisibility(View.VISIBLE);
                                                        rvChannel.requestFocus();
                                                        // The old row is selected before channelPosition is
                                                        // reset to 0 on the next line.
                                                        rvChannel.setSelection(channelPosition);
                                                        channelPosition = 0;
                                                        isOnKeyGroupPassword = false;
                                                        break;
                                        }
                                }
                                return false;
                        }
                });
        }

        /**
         * Maps the two arrow buttons to group navigation.
         */
        public void onClick(View view) {
                int id = view.getId();
                if (id == ResourceIds.ibLeftArrow) {
                        onClickLeft();
                } else if (id == ResourceIds.ibRightArrow) {
                        onClickRight();
                }
        }

        /**
         * Moves to the previous group at row 0 of page 1, but only while the menu is shown. The
         * title is updated for every group visited, including empty ones that are skipped.
         */
        private void onClickLeft() {
                handlerRemoveMessage();
                channelPosition = 0;
                nowPage = 1;
                if (mShow) {
                        groupPosition--;
                        // Group navigation wraps: from index 0, left goes to the last group. An
                        // empty group is skipped by recursing in the same direction, at most once
                        // round all groups.
                        if (groupPosition == -1) {
                                groupPosition = channelGroupLists.size() - 1;
                        }
                        setGroupName(top_classification, channelGroupLists.get(groupPosition));
                        ChannelGroup group = channelGroupLists.get(groupPosition);
                        // Favourites (id -1) are read again from the store on each visit, so
                        // recent long-press changes appear.
                        if (group.getGroupId() == -1) {
                                List<Channel> collectList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
                                channelList = collectList;
                        } else {
                                channelList = group.getList();
                        }
                        AppLog.logError("-channelList:" + channelList.size() + "_GroupId" + group.getGroupId());
                        // Example with 3 groups all empty: skippedGroups becomes 1 and 2 in the
                        // recursive calls, the third check (3 < 3) fails, and that group is opened
                        // empty with the counter reset.
                        if (channelList.isEmpty() && ++skippedGroups < channelGroupLists.size()) {
                                onClickLeft();
                        } else {
                                skippedGroups = 0;
                                isGroupPassword(group, false);
                        }
                }
        }

        /**
         * Mirror of onClickLeft in the other direction. Example with 5 groups: index 4 wraps to 0.
         */
        private void onClickRight() {
                handlerRemoveMessage();
                channelPosition = 0;
                nowPage = 1;
                if (mShow) {
                        groupPosition++;
                        if (groupPosition == channelGroupLists.size()) {
                                groupPosition = 0;
                        }
                        setGroupName(top_classification, channelGroupLists.get(groupPosition));
                        ChannelGroup group = channelGroupLists.get(groupPosition);
                        if (group.getGroupId() == -1) {
                                List<Channel> collectList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
                                channelList = collectList;
                        } else {
                                channelList = group.getList();
                        }
                        // Same skipping bound as onClickLeft: at most size - 1 empty groups are
                        // skipped before one is opened.
                        if (channelList.isEmpty() && ++skippedGroups < channelGroupLists.size()) {
                                onClickRight();
                        } else {
                                skippedGroups = 0;
                                isGroupPassword(group, false);
                        }
                }
        }

        /**
         * Builds a new adapter on each call and shows the page nowPage. A null list leaves the
         * current adapter in place; an empty list shows an empty one.
         */
        private void refreshProgramAdapter(List<Channel> channels) {
                if (channels == null) {
                        return;
                }
                channelAdapter = new ChannelAdapter(mContext, rvChannel);
                if (channels.size() == 0) {
                        channelAdapter.setItems(new ArrayList<Channel>());
                        rvChannel.setAdapter(channelAdapter);
                        AppLog.logInfo("Channel list=0");
                        return;
                }
                pageCount = ChannelNavigator.pageCount(channels);
                AppLog.logInfo("--------nowPage-----:" + nowPage);
                ChannelNavigator channelNavigator = new ChannelNavigator();
                // lastPageSize changes only when the navigator calls this listener.
                channelNavigator.setLastPageListener(new ChannelNavigator.LastPageSizeListener() {
                        @Override
                        public void onLastPageSize(int lastSize) {
                                lastPageSize = lastSize;
                        }
                });
                // Example: a restored page 5 on a group with 3 pages falls back to page 1.
                if (nowPage > pageCount) {
                        nowPage = 1;
                }
                List<Channel> list = channelNavigator.getPageItems(channels, nowPage);
                if (list != null) {
                        channelAdapter.setItems(list);
                        rvChannel.setAdapter(channelAdapter);
                        rvChannel.setSelection(channelPosition);
                }
        }

        /**
         * Touch mode shows every channel in one scrolling list and sets the recycler's touch mode.
         */
        private void touchRefreshProgramAdapter(List<Channel> channels, boolean isTouch) {
                if (channels == null) {
                        return;
                }
                channelAdapter = new ChannelAdapter(mContext, rvChannel);
                if (channels.size() == 0) {
                        channelAdapter.setItems(new ArrayList<Channel>());
                        rvChannel.setAdapter(channelAdapter);
                } else {
                        channelAdapter.setItems(channels);
                        rvChannel.setAdapter(channelAdapter);
                        // 触屏状态
                        rvChannel.setTouch(isTouch);
                        if (isTouch) {
                                // Scrolling is posted so the layout manager has the new adapter;
                                // the cast assumes the recycler uses a ListLayoutManager.
                                rvChannel.post(() -> {
                                        ListLayoutManager manager = (ListLayoutManager) rvChannel.getLayoutManager();
                                        AppLog.logInfo("getLayoutManager--getLayoutManager:" + manager);
                                        if (manager != null) {
                                                manager.scrollToPosition(channelPosition);
                                        }
                                });
                        } else {
                                rvChannel.setSelection(channelPosition);
                        }
                }
        }

        /**
         * Reports the favourites and unlocked-password flags to the listener so it can hand them
         * back later through setViewBoolean.
         */
        private void viewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
                if (ViewListener != null) {
                        ViewListener.onGroupPasswordChanged(isCollectBoolean, isOpenGroupPassword);
                }
        }

        /**
         * Loads the list for groupPosition when the menu opens. Here index 0 with no password is
         * treated as favourites by position, whereas group changes test for id -1. A locked group
         * shows the password field instead and returns early.
         */
        public void setData(boolean isTouch) {
                AppLog.logInfo("=======================AgroupPosition======" + groupPosition);
                if (groupPosition == -1) {
                        return;
                }
                ChannelGroup group = channelGroupLists.get(groupPosition);
                groupAdmin = group.getGroupPassword();
                setGroupName(top_classification, group);
                if (TextUtils.isEmpty(groupAdmin)) {
                        if (groupPosition == 0) {
                                isCollectBoolean = true;
                                List<Channel> collectList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
                                channelList = collectList;
                        } else {
                                isCollectBoolean = false;
                                channelList = group.getList();
                        }
                } else {
                        AppLog.logInfo("=======================123456======");
                        if (!isOpenGroupPassword) {
                                textChanged(group, isTouch);
                                return;
                        } else {
                                channelList = group.getList();
                        }
                }
                // An empty result falls back to group index 1, page 1, row 0, so at least two
                // groups must exist.
                if (channelList.isEmpty()) {
                        nowPage = 1;
                        groupPosition = 1;
                        channelPosition = 0;
                        channelList = channelGroupLists.get(1).getList();
                }
                showAdapter(isTouch);
        }

        /**
         * Must run before show. It keeps the activity for dialogs, the appType key for the
         * favourites store and the content view as the anchor, and rebuilds the menu as the only
         * child.
         */
        public void setMenuView(Activity activity, String appType) {
                mActivity = activity;
                this.appType = appType;
                mMenuView = createView(mActivity);
                // 设置菜单view布局params
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // 添加到当前布局
                this.removeAllViews();
                // WRAP_CONTENT width makes the measured width the menu's own, which then becomes
                // the slide distance.
                addView(mMenuView, layoutParams);
                mMenuView.post(new Runnable() {
                        @Override
                        public void run() {
                                // Replaces the 7/9 estimate once layout has happened; show and
                                // dismiss use it as the slide distance.
                                mMenuWidth = mMenuView.getWidth();
                        }
                });
                mAnchorVGroup = activity.findViewById(android.R.id.content);
        }

        public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
                this.channelGroupLists = channelGroupLists;
        }

        public void setChannelList(List<Channel> channelList) {
                this.channelList = channelList;
        }

        /**
         * Restores where the menu opens: 1-based page, row within the page and group index, as
         * stored in the Page that findEpg builds.
         */
        public void setPage(int channelPage, int channelPositions, int groupPosition, int serviceTime) {
                this.nowPage = channelPage;
                this.channelPosition = channelPositions;
                this.groupPosition = groupPosition;
        }

        public void setViewListener(ViewListener ViewListener) {
                this.ViewListener = ViewListener;
        }

        /**
         * Group id 0 gets the fixed "all" name. Other groups use the name matching the
         * languageName resource ("chinese", "Fanti", otherwise English), falling back to
         * getGroupName when that localized name is null. A null group leaves the text unchanged.
         */
        public void setGroupName(TextView tv, ChannelGroup channelGroup) {
                if (channelGroup == null) {
                        return;
                }
                if (channelGroup.getGroupId() == 0) {
                        tv.setText(TVApplication.getAppResources().getString(StringRes.allGroupName));
                } else if (TVApplication.getAppResources().getString(StringRes.languageName).equals("chinese")) {
                        tv.setText(channelGroup.getGroupNcn() != null ? channelGroup.getGroupNcn() : channelGroup.getGroupName());
                } else if (TVApplication.getAppResources().getString(StringRes.languageName).equals("Fanti")) {
                        tv.setText(channelGroup.getGroupNtw() != null ? channelGroup.getGroupNtw() : channelGroup.getGroupName());
                } else {
                        tv.setText(channelGroup.getGroupNen() != null ? channelGroup.getGroupNen() : channelGroup.getGroupName());
                }
        }

        /**
         * Uses the application context's input method service with the view's window token.
         */
        public void hideKeyboard(View view) {
                InputMethodManager manager = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        /**
         * SHOW_FORCED opens the soft keyboard even though no touch requested it.
         */
        public void showKeyboard(View view) {
                InputMethodManager manager = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                AppLog.logInfo("FasSlideView--MotionEvent-" + event.getAction());
                switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                                if (isShow()) {
                                        dismiss();
                                        return true;
                                }
                }
                return super.onTouchEvent(event);
        }
}
