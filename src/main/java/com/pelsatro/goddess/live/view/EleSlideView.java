/*
 * A sliding side menu for a live TV player that lists channel groups, a paged channel list and,
 * for replay, a column of dates with the program sets for each date. It attaches itself to the
 * activity's content frame, slides in and out with a Scroller, and drives everything from focus,
 * selection and border-key callbacks of several TvRecyclerView lists. Several flags
 * (isGroupHasFocus, isChannelFocus, isReplayGroupFocus) record which list owns focus, and
 * selection handlers check them before reloading the next list. MsgHandler runs the auto-hide
 * timer (FADE_OUT) and the delayed EPG requests. setMenuView must be called before show, dismiss
 * or any list method, since it inflates and binds every view.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.ui.adapter.ChannelAdapter;
import app.ui.adapter.ChannelGroupAdapter;
import app.ui.adapter.EpgAdapter;
import app.ui.adapter.ItemAdapter;
import app.ui.adapter.SingleSetAdapter;
import listener.EpgListener;
import listener.ViewListener;
import app.util.AppLog;
import model.BackDateGroup;
import app.channel.ChannelNavigator;
import app.res2.ColorRes;
import app.res2.DimenRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util2.DecadeProvider;
import app.anim.BreathAnimator;
import app.anim.DisplayUtils;
import app.anim.InputDialog;
import app.anim.SimpleTextWatcher;
import app.anim.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the inflated menu layout as its only child and is added to the activity's content frame
 * when shown. It handles clicks for the two arrow buttons itself, while every list listener is
 * installed in initListener.
 */
public class EleSlideView extends RelativeLayout implements View.OnClickListener {

    private Activity mActivity;
    private View mMenuView = null;

    private ViewGroup mAnchorVGroup; //存放View的  ViewGroup
    private ViewGroup contentView;
    private View mMaskView;
    /**
     * Created when the object is constructed, so its Handler binds to the looper of the thread
     * that builds the view. It holds the view only weakly, so a queued delayed message cannot keep
     * a discarded menu alive.
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    /**
     * Slide distance in pixels for show and dismiss. init seeds it with seven ninths of the screen
     * width, and setMenuView replaces it with the measured width of the inflated menu once layout
     * has run.
     */
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    /**
     * True while the Scroller is animating; computeScroll clears it when the scroll finishes, and
     * show and dismiss read it so that a call made mid-slide is not ignored.
     */
    private boolean mIsMoving = false;
    private Context mContext;
    /**
     * Logical shown state, set by show and cleared by dismiss; onTouchEvent and show both read it.
     */
    private boolean mShow = false;
    private View leftView;
    private TextView tvReplayDuration;
    private TextView tvReplayProgram;
    private TextView tvReplayChannel;
    private TextView tvReplayTime;

    private View llChannelBillsView;
    private View llBillsTop;
    private View rlChannelTop;
    private View rlChannelView;
    private TvRecyclerView rvGroup;
    private TvRecyclerView rvChannel;
    private TvRecyclerView rvBills;
    private TvRecyclerView rvReplayGroup;
    private EditText etPassword;
    private SimpleTextWatcher groupPasswordWatcher;

    private View llReplayDateView;
    private View llReplayBillView;
    private View ibLeftArrow;
    private View ibRightArrow;
    private TextView tvReplayName; //频道名称
    private View avIndicator;

    private TextView channelPageTextView;
    private TextView groupNameTextView;

    /**
     * Message codes handled by MsgHandler: FADE_OUT hides the menu, CANCLE resets idleTimeout and
     * restarts the timer, and showBills and showBillsPlus request the EPG for mChannel or
     * mChannelPlus. LEFT and RIGHT are not matched by any case, so a message with either code
     * would fall through to the default.
     */
    private static final int FADE_OUT = 0x1002;
    private static final int LEFT = 0x1003;
    private static final int RIGHT = 0x1004;
    private static final int CANCLE = 0x1005;
    private static final int showBills = 0x1006;
    private static final int showBillsPlus = 0x1007;

    /**
     * Used as the Scroller duration for both slide-in and slide-out, in milliseconds.
     */
    private int mDuration = 600;
    private static int idleTimeout;

    private ChannelAdapter channelAdapter = null;
    private ChannelGroupAdapter groupAdapter = null;
    private EpgAdapter billsAdapter = null;
    private ItemAdapter replayGroupAdapter = null;
    private SingleSetAdapter replayBillsAdapter = null;
    private List<ChannelGroup> channelGroupLists = new ArrayList<>(); //栏目列表
    private List<EpgList> billsList = new ArrayList<>();  //当前节目信息
    private List<Channel> channelList = new ArrayList<>();
    private List<SingleSet> singleSetList = new ArrayList<>();
    private List<BackDateGroup> backDateGroupList = new ArrayList<>();



    private EpgListener epgListener;
    private ViewListener ViewListener;

    private int pageCount; //总页数
    /**
     * Page size for the counter text built in setChannelPageText; the selection handler for
     * rvChannel hard-codes the same 10.
     */
    private int number = 10;
    private int nowPage = 1; //当前页数
    /**
     * Written by the ChannelNavigator last-page listener. While it is non-zero, the down border
     * key turns the page only from row lastPageSize - 1 rather than from row 9.
     */
    private int lastPageSize = 0; //判断下一页频道列表的最后一页数量 没满10的时候刷新列表开头显示
    /**
     * Row index of the chosen channel. In key mode it is an index within the current 10-row page;
     * in touch mode the whole list is shown, so it is an index into that full list.
     */
    private int channelPosition = 0; //频道当前页焦点
    /**
     * Row that last received selection in rvChannel; -1 until the first selection. Replay actions
     * copy it into channelPosition when a replay is started.
     */
    private int channelViewPosition = -1; //频道当前页焦点
    /**
     * Index into channelGroupLists. It starts at 1, and initChannel also falls back to index 1, so
     * the code expects at least two groups.
     */
    private int groupPosition = 1; //当前栏目页焦点
    private int groupId = 0;  //当前的栏目Id
    private int ItemPageCount = 10;
    private int replayGroupPosition = 0;
    private int replayGroupPos = 0;
    private int replayBillsPosition = 0;
    /**
     * -1 until setVideoType or findEpg runs; findEpg sets 0 for live play and setVideoType(2)
     * switches on replay mode, which changes how the channel adapters restore focus.
     */
    private int VIDEO_TYPE = -1;

    private String appType;

    private boolean isGroupHasFocus = true; //栏目焦点
    /**
     * True while the favorites list is shown; the long-click handler then removes the row itself
     * as well as the stored favorite.
     */
    private boolean isCollectBoolean = false;  //是否收藏栏目
    private boolean isReplayGroupFocus = true; //回看日期焦点
    private boolean isChannelFocus = true; //判断频道列表焦点
    /**
     * Set by show and consumed by showReplayBills, so that in replay mode the header and bill
     * requests are refreshed only on the first rebuild after the menu opens.
     */
    private boolean isOKKeyBillsByReplayEpg = false;
    /**
     * True for menus opened by touch, or while a replay is playing after a tap;
     * handlerRemoveMessage then cancels the auto-hide instead of restarting it.
     */
    private boolean isOnKeyTouch = false; //点击事件时 节目单加载
    /**
     * True while the group password box is in use; like isOnKeyTouch, it stops
     * handlerRemoveMessage from restarting the auto-hide timer.
     */
    private boolean isOnKeyGroupPassword = false;//点击栏目密码
    /**
     * True once the password of the current protected group has been typed correctly; it is
     * cleared when a different group is chosen.
     */
    private boolean isOpenGroupPassword = false;

    /**
     * Server time passed to the replay date adapter as its suffix each time the dates are rebound.
     */
    private String serviceTime = null;
    /**
     * Channel whose EPG the showBills message requests after its 1200 ms delay.
     */
    private Channel mChannel = null; //传递的频道信息
    /**
     * Channel whose EPG the showBillsPlus message requests; it is also shown in the replay header
     * by onKeyBills and refreshBillsInfo.
     */
    private Channel mChannelPlus = null;
    /**
     * Read by show: when true the group column is shown (or kept hidden in replay mode with the
     * date panel open), otherwise it is faded out.
     */
    public boolean IsShowColumnList = true;
    /**
     * Set by a long click so that the click callback which follows on the same row does not also
     * play the channel; the click handler resets it.
     */
    public Boolean isItemLongClick = false;

    /**
     * Attaches this view to the content frame, which is a FrameLayout, only when it has no parent,
     * so repeated shows do not add it twice. Focus is restored in posted runnables so it runs
     * after the view is laid out. If both lists are focusable and shown, the group runnable is
     * queued second and ends with focus.
     */
    private void addMenuView() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        params.leftMargin = 0;
        if (getParent() == null) {
            mAnchorVGroup.addView(this, params);
        }
        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            rvChannel.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("channelPosition:" + channelPosition);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                    rvGroup.setItemActivated(groupPosition);
                }
            });
        }
        if (rvGroup.isFocusable() && rvGroup.isShown()) {
            rvGroup.post(new Runnable() {
                @Override
                public void run() {

                    AppLog.logInfo("groupPosition:" + groupPosition);

                    rvGroup.requestFocus();
                    rvGroup.setSelection(groupPosition);
                }
            });
        }
    }

    /**
     * Chooses the wider channel column dimension when channel logos are turned off and the
     * narrower one otherwise, then applies it with a top margin. LinearLayout.LayoutParams are
     * used, so rlChannelView is expected to sit inside a LinearLayout.
     */
    private void ChannelViewSize() {
        Resources resources = TVApplication.getAppResources();
        int things = (int) (AppDataStore.isChannelLogoClose() ? resources.getDimension(DimenRes.channel_view_width_wide) :
                resources.getDimension(DimenRes.channel_view_width));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(things, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = (int) resources.getDimension(DimenRes.channel_view_margin_top);
        rlChannelView.setLayoutParams(params);

    }

    /**
     * The passed width is only logged; the slide distance comes from init and from the measured
     * menu width instead.
     */
    public void setMenuWidth(int width) {
        AppLog.logInfo("--------------" + width);
    }

    /**
     * Runs unless the menu is hidden, not moving and a long click is pending. It scrolls from the
     * current offset by mMenuWidth, detaches the view through switchMaskView, and clears the touch
     * flag and any pending FADE_OUT so that a stale timer cannot fire on a hidden menu.
     */
    public void dismiss() {
        if (isShow() || mIsMoving || !isItemLongClick) {
            startScroll(getScrollX(), mMenuWidth, mDuration);
            switchMaskView(false);
            mShow = false;

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(mDuration);
            isOnKeyTouch = false;
            if (msgHandler != null) {
                msgHandler.removeMessages(FADE_OUT);
            }
        }
    }

    /**
     * Builds a fresh group adapter on each call and marks the current group as selected and
     * activated. rvGroup is left INVISIBLE, so callers must make it visible again, for example
     * through showColumnList or showDefaultColumnList.
     */
    private void columnAdapterView() {
        AppLog.logInfo(groupPosition);
        rvGroup.setVisibility(View.INVISIBLE);
        groupAdapter = new ChannelGroupAdapter(mContext,rvGroup);
        groupAdapter.setItems(channelGroupLists);
        groupAdapter.setSelectedIndex(groupPosition);
        rvGroup.setAdapter(groupAdapter);
        rvGroup.setItemActivated(groupPosition);
    }

    /**
     * The layout is inflated with no parent, so its root layout params are dropped; setMenuView
     * supplies match-parent params when adding it. initView must run before initListener, because
     * the listeners are attached to the views it looks up.
     */
    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.layout_menu_container, null);
        initView(view);
        initListener();
        return view;
    }

    /**
     * Only constructs the view; setMenuView must still be called before show or any list method.
     */
    public static EleSlideView create(Activity activity) {
        EleSlideView slideView = new EleSlideView(activity);
        return slideView;
    }

    /**
     * While the menu is shown, a down event that no child consumes is claimed here, so the rest of
     * that gesture stays with the menu and does not reach the player views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShow()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public EleSlideView(Context context) {
        this(context, null);
    }

    public EleSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init runs whether the view is built in code or inflated from
     * XML.
     */
    public EleSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets the container try to take focus before its lists. Worked
     * width: a 1920-pixel screen gives 1920 * 7 / 9 = 1493 pixels until the menu's real width is
     * measured.
     */
    private void init(Context context) {
        mContext = context;
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScroller = new Scroller(mContext);
        int[] sc = DisplayUtils.getScreenSize(mContext);
        mScreenWidth = sc[0];
        mMenuWidth = mScreenWidth * 7 / 9;
    }

    /**
     * Replaces any previous content with a new inflation, so all list and view references are
     * rebound to it. The measured width is read in a posted runnable because getWidth is 0 before
     * the first layout. The anchor is the activity's content frame, used later by addMenuView and
     * switchMaskView.
     */
    public void setMenuView(Activity activity, String Type) {
        mActivity = activity;
        appType = Type;
        mMenuView = createView(mActivity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mMenuView, lp);
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
            }
        });
        mAnchorVGroup = mActivity.findViewById(android.R.id.content);
    }

    /**
     * Shows the 1-based channel number across all pages over the total. Example: nowPage 3 and
     * position 4 give (3 - 1) * 10 + 5 = 25, so the text is "25/" followed by the list size.
     */
    private void setChannelPageText(int position) {
        if (channelList == null) {
            return;
        }
        channelPageTextView.setText((nowPage - 1) * number + (position + 1) + "/" + channelList.size());
    }

    /**
     * Used in touch mode, where the full list is shown without paging; the position argument is
     * not read and the counter always starts at 0.
     */
    private void setTouchChannelPageText(int position) {
        if (channelList == null) {
            return;
        }
        channelPageTextView.setText( "0/" + channelList.size());
    }

    /**
     * Stores where the menu should open. A channel position of -1 becomes 0 and page 0 becomes 1,
     * so the later paging and selection calls get valid values. Call it before
     * setChannelGroupLists, which indexes the group list with groupPosition.
     */
    public void setPage(int NowPage, int channelPos,int groupPos,int gropId) {
        nowPage = NowPage;
        channelPosition = channelPos;
        groupPosition = groupPos;
        groupId = gropId;
        AppLog.logInfo("isChannelFocus:" + isChannelFocus);
        AppLog.logInfo("groupPosition:" + groupPosition);
        AppLog.logInfo("channelPosition:" + channelPosition);
        AppLog.logInfo("nowPage:" + nowPage);

        if (channelPosition == -1) {
            channelPosition = 0;
        }

        if (nowPage == 0) {
            nowPage = 1;
        }

    }

    /**
     * Chooses the channel list for the stored group. A protected group uses its own list only when
     * already unlocked; otherwise initChannel switches to group index 1. Group index 0 without a
     * password is loaded from stored favorites, and if that list is empty it falls back to group 1
     * and starts its first channel. The label uses the group picked before any fallback.
     */
    public void setChannelGroupLists(List<ChannelGroup> ChannelGroupLists) {
        this.channelGroupLists = ChannelGroupLists;

        ChannelGroup channelGroup = ChannelGroupLists.get(groupPosition);

        if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
            if (isOpenGroupPassword) {
                channelList = channelGroup.getList();
            } else {
                initChannel();
            }
        } else {
            if (groupPosition == 0) {
                isCollectBoolean = true;
                channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
                if (channelList.isEmpty()) {
                    initChannel();
                    if (channelList.isEmpty()) return;
                    // After initChannel, channelPosition is 0, so this is the first channel of
                    // group 1; an empty list returns first and never reaches get(0).
                    Channel channel = channelList.get(channelPosition);
                    isChannelPassword(channel);
                }
            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }

        }
        setLanguage(channelGroup);
        setChannelPageText(channelPosition);
    }

    /**
     * Replaces the live program list and server time; the header only changes if the replay date
     * panel is currently shown.
     */
    public void setBillsList(List<EpgList> billsList, String Time){
        this.billsList = billsList;
        serviceTime = Time;
        showLoadBillsInfo();
    }

    // 初始化频道数据
    private void initChannel() {
        groupPosition = 1;
        nowPage = 1;
        channelPosition = 0;
        channelList = channelGroupLists.get(1).getList();
    }

    //左侧列表点击事件
    private void isGroupPassword(ChannelGroup channelGroup, boolean isTouch) {

        AppLog.logInfo(channelGroup.getGroupPassword());

        AppLog.logInfo("GroupId:" + channelGroup.getGroupId());

        System.out.println("---------分组密码：" + channelGroup.getGroupPassword());

        boolean sameGroup = groupId == channelGroup.getGroupId();
        groupId = channelGroup.getGroupId();

        // Default state is the channel list with the password box hidden; textChanged reverses
        // this only for a locked group.
        rvChannel.setVisibility(View.VISIBLE);
        etPassword.setFocusable(false);
        etPassword.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {    //判断该分组有无密码
            if (isOpenGroupPassword && sameGroup) {    //判断用户有没输入密码 以免多次判断
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            } else {
                isOpenGroupPassword = false;
                textChanged(channelGroup, isTouch);
            }
        } else {
            isOpenGroupPassword = false;
            if (channelGroup.getGroupId() == -1) {
                isCollectBoolean = true;
                channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }
        }

        AppLog.logInfo("group 列表刷新了");

        showChannelAdapter(isTouch);
    }




    /**
     * Looks up every child view of the freshly inflated menu. The replay date and program lists
     * start unfocusable so D-pad focus cannot reach them until replay mode or the right border key
     * enables them.
     */
    private void initView(View contentView) {
        leftView = contentView.findViewById(ResourceIds.left_view);
        llChannelBillsView = contentView.findViewById(ResourceIds.ll_channel_bills_view);
        rlChannelTop = contentView.findViewById(ResourceIds.rl_channel_top);
        rlChannelView = contentView.findViewById(ResourceIds.rl_channel_view);
        rvGroup = contentView.findViewById(ResourceIds.rv_group);
        rvChannel = contentView.findViewById(ResourceIds.rv_channel);
        rvBills = contentView.findViewById(ResourceIds.rv_bills);
        rvReplayGroup = contentView.findViewById(ResourceIds.rv_replay_group);
        llReplayDateView = contentView.findViewById(ResourceIds.ll_replay_date_view);
        llReplayBillView = contentView.findViewById(ResourceIds.ll_replay_bill_view);
        ibLeftArrow = contentView.findViewById(ResourceIds.ib_left_arrow);
        ibRightArrow = contentView.findViewById(ResourceIds.ib_right_arrow);
        etPassword = contentView.findViewById(ResourceIds.et_password);


        groupNameTextView = contentView.findViewById(ResourceIds.name);
        channelPageTextView = contentView.findViewById(ResourceIds.tv_channel_page);

        tvReplayDuration = contentView.findViewById(ResourceIds.tv_replay_duration);
        tvReplayProgram = contentView.findViewById(ResourceIds.tv_replay_program);
        tvReplayChannel = contentView.findViewById(ResourceIds.tv_replay_channel);
        tvReplayTime = contentView.findViewById(ResourceIds.tv_replay_time);
        llBillsTop = contentView.findViewById(ResourceIds.ll_bills_top);
        tvReplayName = contentView.findViewById(ResourceIds.tv_replay_name);
        avIndicator = contentView.findViewById(ResourceIds.av_indicator);


        rvReplayGroup.setFocusable(false);
        rvBills.setFocusable(false);

        llBillsTop.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);

        ChannelViewSize();

    }

    // 列表的点击、选中、焦点和边界按键监听
    private void initListener() {
        // The arrow buttons are handled in onClick below, and a tap on leftView closes the menu.
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Item spacing: 10 for the group and program lists and 20 for the replay dates.
        rvGroup.addItemDecoration(new SpacesItemDecoration(10));
        rvBills.addItemDecoration(new SpacesItemDecoration(10));
        rvReplayGroup.addItemDecoration(new SpacesItemDecoration(20));
        rvGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AppLog.logInfo("rvGroup 有焦点=" + hasFocus);
            }
        });
        // Focus entering the channel list clears isGroupHasFocus, so later selection events in
        // rvGroup stop reloading the channel list (onGroupItemView returns early).
        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AppLog.logInfo("rvChannel 有焦点=" + hasFocus);
                if (hasFocus) {
                    isGroupHasFocus = false;
                }
            }
        });
        // Focus entering the date list clears isChannelFocus, so selecting channels no longer
        // schedules a bills request until an up or down key on a channel row sets it again.
        rvReplayGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AppLog.logInfo("rvChannel 有焦点=" + hasFocus);
                if (hasFocus) {
                    isChannelFocus = false;
                }
            }
        });
        // Any focus change on the program list, gain or loss, clears isReplayGroupFocus, so
        // selecting a date stops swapping the programs until an up or down key in the date list
        // sets it again.
        rvBills.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AppLog.logInfo("rvBills 有焦点=" + hasFocus);
                isReplayGroupFocus = false;
            }
        });
        // Clicks come from touch and load channels with touch paging; selection comes from the
        // D-pad and both installs the per-row key listener and reloads channels in key mode. Each
        // event also restarts the auto-hide timer.
        rvGroup.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onClickGroupItemView(itemView, position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onGroupKeyEvent(itemView, position);
                onGroupItemView(itemView, position);
            }
        });
        rvChannel.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A click starts playback, so the auto-hide timer is cancelled outright instead of
                // restarted.
                handlerCancelMessage();
                if (position == -1) {
                    return;
                }
                channelAdapter.notifyItemRangeChanged(channelPosition, channelViewPosition);
                // The date and program lists are cleared, because they belonged to the previous
                // channel.
                showReplayIsEmpty();
                // Skipped when this click follows a long click on the same row; the flag is reset
                // below either way.
                if (!isItemLongClick) {
                    channelPosition = position;
                    AppLog.logInfo("单按...." + position);
                    Channel channel = (Channel) channelAdapter.getItem(position);
                    // Tapping the channel already playing, matched by channel number against the
                    // stored id, only shows a toast.
                    if (AppDataStore.getChannelId() == channel.getChannelNumber()) {
                        ToastUtils.showShort(mContext.getResources().getString(StringRes.channel_already_playing));
                        return;
                    }
                    setChannelPageText(position);
                    isChannelPassword(channel);
                }
                isItemLongClick = false;
            }

            // Installs the key listener on the selected row and updates the counter. When the
            // channel list owns focus and the replay date panel is open, the showBills request is
            // debounced: each new selection removes the pending message and sends another after
            // 1200 ms, so only a row that stays selected that long has its EPG requested.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                AppLog.logInfo("position:" + position);
                handlerRemoveMessage();
                channelViewPosition = position;
                onChannelKeyEvent(itemView, position);
                if (position != -1) {
                    AppLog.logInfo("nowPage:" + nowPage);
                    channelPageTextView.setText((nowPage - 1) * 10 + (position + 1) + "/" + channelList.size());
                    AppLog.logInfo("isGroupHasFocus:" + isGroupHasFocus);
                    if (!isGroupHasFocus) {
                        AppLog.logInfo("isChannelFocus:" + isChannelFocus);
                        if (isChannelFocus) {
                            Channel channel = (Channel) channelAdapter.getItem(position);
                            if (channel != null) {
                                AppLog.logInfo("密码:" + channel.getChannelPassword());
                                if (llReplayDateView.isShown()) {
                                    replayGroupPosition = 0;
                                    mChannel = channel;
                                    showReplayIsEmpty();
                                    AppLog.logInfo("----------showBills-------发出-------------------------");
                                    msgHandler.removeMessages(showBills);
                                    msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                                }
                            }
                        }
                    }
                }
            }

            // Toggles the channel as a favorite and always returns true, so no click follows. It
            // is refused while a protected group is unlocked. When the favorites list itself is
            // shown, the row is removed as well; if that empties the list, focus goes to the group
            // column, which is shown first if hidden.
            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                isItemLongClick = true;
                if (position == -1) {
                    return true;
                }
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
                    if (isCollectBoolean) {
                        channelAdapter.removeItem(position);
                        if (channelAdapter.getItemCount() == 0) {
                            if (rvGroup.isShown()) {
                                rvGroup.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rvGroup.requestFocus();
                                        rvGroup.setSelection(groupPosition);
                                    }
                                });
                            } else {
                                showColumnList();
                            }
                        }
                    }
                    AppDataStore.getInstance(TVApplication.getInstance()).removeChannel(channel, appType);
                } else {
                    AppDataStore.getInstance(TVApplication.getInstance()).addOrReplaceChannel(channel, appType);
                }
                channelAdapter.notifyItemChanged(position);
                isItemLongClick = false;
                return true;
            }
        });
        // Runs only for the first press of a key, not for auto-repeats, and returns false so
        // TvRecyclerView still does its own border handling. Up at the top goes to the previous
        // page, aiming at row 9. Down turns the page only from the last row: row lastPageSize - 1
        // when that is non-zero (4 gives row 3), else row 9. Left and right open the group column
        // or the replay panels.
        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            channelPosition = 9;
                            upLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            AppLog.logInfo("下一页" + lastPageSize + ",channelViewPosition:" + channelViewPosition);
                            if (lastPageSize > 0) {
                                if (channelViewPosition == lastPageSize - 1) {
                                    channelPosition = 0;
                                    dwonRight();
                                }
                                break;
                            }
                            if (channelViewPosition == 9) {
                                channelPosition = 0;
                                dwonRight();
                                AppLog.logInfo("下一页");
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            AppLog.logInfo("松开左键");
                            onKeyLongLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            AppLog.logInfo("松开右键");
                            onKeyLongRight();
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // A click always loads the chosen date's programs; selection does so only while
        // isReplayGroupFocus is set, so moving focus into the program list does not reload it.
        rvReplayGroup.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                replayGroupPos = position;
                BackDateGroup backDateGroup = (BackDateGroup) replayGroupAdapter.getItem(position);
                showReplayBills(backDateGroup.getSets());
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onReplayGroupKeyEvent(itemView, position);
                if (!isReplayGroupFocus) {
                    return;
                }
                replayGroupPos = position;
                BackDateGroup backDateGroup = (BackDateGroup) replayGroupAdapter.getItem(position);
                showReplayBills(backDateGroup.getSets());
            }
        });
        // Left hands focus back to the channel list and makes both replay lists unfocusable again.
        // Right turns on menu mode for the dates and moves focus into the program list.
        rvReplayGroup.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        rvChannel.requestFocus();
                        rvChannel.setFocusable(true);
                        rvBills.setFocusable(false);
                        rvReplayGroup.setFocusable(false);
                        rvReplayGroup.setMenu(false);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        AppLog.logInfo("松开右键");
                        rvReplayGroup.setMenu(true);
                        rvBills.setFocusable(true);
                        rvBills.requestFocus();
                    }
                }
                return false;
            }
        });
        // Only items with a non-zero replay value react. If the item is the one already playing,
        // matched by id, the listener toggles pause. While it plays on, the menu is pinned open
        // through isOnKeyTouch with the timer cancelled; once paused, the flag is cleared. Any
        // other item becomes the playing replay: positions are copied, the header is updated, and
        // the page location is reported through onPageChanged.
        rvBills.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                SingleSet set = singleSetList.get(position);
                if (set.getReplay() != 0) {
                    if (AppDataStore.getChannelId() == set.getId()) {
                        if (ViewListener != null) {
                            ViewListener.onPlayPauseRequest();
                            AppLog.logInfo("----TVApplication.STATEPAUSE----" + TVApplication.STATEPAUSE);
                            if (!TVApplication.STATEPAUSE) {
                                isOnKeyTouch = true;
                                handlerCancelMessage();
                                SliderProxy.sendRemoveTimeBroadcast();
                                return;
                            }
                            isOnKeyTouch = false;
                            return;
                        }
                    } else {
                        channelPosition = channelViewPosition;
                        replayGroupPosition = replayGroupPos;
                        handlerCancelMessage();
                        onKeyBills(position);
                        if (ViewListener != null) {
                            Page page = new Page();
                            page.setGroupPosition(groupPosition);
                            page.setPage(nowPage);
                            page.setPosition(channelPosition);
                            page.setGroupId(groupId);
                            ViewListener.onPageChanged(singleSetList, position, replayGroupPosition, page);
                        }
                    }
                }
            }

            // When focus is about to leave the row that is playing, its title and time go back to
            // the normal playing colour; onItemSelected below applies the focused colour.
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                AppLog.logInfo("-------------" + position);
                if (position != -1) {
                    SingleSet set = singleSetList.get(position);
                    if (set.getReplay() != 0 && AppDataStore.getChannelId() == set.getId()) {
                        TextView nameView = itemView.findViewById(ResourceIds.tvTitle);
                        TextView timeView = itemView.findViewById(ResourceIds.tvTime);
                        nameView.setTextColor(ContextCompat.getColor(mContext, ColorRes.playing_text_normal));
                        timeView.setTextColor(ContextCompat.getColor(mContext, ColorRes.playing_text_normal));
                    }
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onReplayBillsKeyEvent(itemView);
                SingleSet set = singleSetList.get(position);
                if (set.getReplay() != 0 && AppDataStore.getChannelId() == set.getId()) {
                    TextView nameView = itemView.findViewById(ResourceIds.tvTitle);
                    TextView timeView = itemView.findViewById(ResourceIds.tvTime);
                    nameView.setTextColor(ContextCompat.getColor(mContext, ColorRes.playing_text_focused));
                    timeView.setTextColor(ContextCompat.getColor(mContext, ColorRes.playing_text_focused));
                }
            }
        });
    }

    //调用频道列表的adapter
    private void setData(boolean isTouch) {
        if (isTouch) {
            touchRefreshProgramAdapter(channelList,isTouch);
        } else {
            refreshProgramAdapter(channelList);
        }

        //加载播放栏目焦点
        columnAdapterView();
    }

    //判断该频道有无密码
    private void isChannelPassword(Channel channel) {

        AppLog.logInfo("频道:"+channel.getChannelPassword());

        if (isOpenGroupPassword) {
            findEpg(channel);
            return;
        }

        if (TextUtils.isEmpty(channel.getChannelPassword())) {
            findEpg(channel);
        } else {

            final InputDialog dialog = new InputDialog();
            dialog.show(mContext);
            dialog.addTextWatcher(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence v, int i1, int i2, int i3) {
                    if (v.length() == 0) return;
                    if (channel.getChannelPassword().equals(v.toString())) {
                        findEpg(channel);
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    // 记录当前位置并请求频道节目单
    private void findEpg(Channel channel) {
        AppLog.logInfo("----------------------1");
        if (ViewListener != null) {
            Page page = new Page();
            page.setGroupPosition(groupPosition);
            page.setPage(nowPage);
            page.setPosition(channelPosition);
            page.setGroupId(groupId);
            channel.setPage(page);
            if (groupAdapter != null) {
                groupAdapter.setSelectedIndex(groupPosition);
                groupAdapter.notifyDataSetChanged();
            }
            replayGroupPosition = 0;
            mChannel = channel;
            VIDEO_TYPE = 0;
            ViewListener.findEPG(channel);
            // Reports the favorites flag and the unlocked-group flag to the listener, then rebinds
            // the replay lists if their panel is open.
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
            OnKeyChannel();
        }
    }

    //输密码事件
    private void textChanged(final ChannelGroup channelGroup, final boolean isTouch) {

        AppLog.logInfo("---------------textChanged");

        etPassword.setVisibility(View.VISIBLE);
        rvChannel.setVisibility(View.GONE);
        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);
        etPassword.removeTextChangedListener(groupPasswordWatcher);
        etPassword.addTextChangedListener(groupPasswordWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence v, int i, int i1, int i2) {
                // Restarts or cancels the auto-hide timer for each keystroke; once
                // isOnKeyGroupPassword is true it only cancels, so the menu stays open while
                // typing.
                handlerRemoveMessage();
                isOnKeyGroupPassword = true;
                if (v.length() != 0) {
                    AppLog.logInfo("-------" + v.toString());
                    if (channelGroup.getGroupPassword().equals(v.toString())) {
                        rvChannel.setVisibility(View.VISIBLE);
                        etPassword.post(new Runnable() {
                            @Override
                            public void run() {
                                etPassword.setText("");
                                etPassword.setFocusable(false);
                                etPassword.setVisibility(View.GONE);
                                rvChannel.setFocusable(true);
                                rvChannel.requestFocus();

                                hideKeyboard(etPassword);

                            }
                        });

                        isCollectBoolean = false;
                        isOpenGroupPassword = true;  //记录开启了栏目密码
                        isOnKeyGroupPassword = false;
                        channelList = channelGroup.getList();
                        showChannelAdapter(isTouch);

                    }
                }
            }
        });

        etPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logInfo("点击了输入框");
                isOnKeyGroupPassword = true;
                handlerRemoveMessage();
                showKeyboard(etPassword);
            }
        });

        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                isOnKeyGroupPassword = true;
            }
        });

        // Left in the password box hands focus back to the current group row and makes the box
        // unfocusable again; the key still returns false for default handling.
        etPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        etPassword.getText().length();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        AppLog.logInfo("---------------------------------" + channelGroup.getGroupId());
                        rvGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                rvGroup.requestFocus();
                                rvGroup.setSelection(groupPosition);
                                etPassword.setFocusable(false);
                                etPassword.setFocusableInTouchMode(false);
                                isOnKeyGroupPassword = false;
                            }
                        });

                    }
                }
                return false;
            }
        });
    }

    /**
     * Hiding uses the window token of the given view, so it works after that view has lost focus.
     */
    public void hideKeyboard(View view) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first because the input method shows the keyboard only for the view it is
     * currently serving.
     */
    public static void showKeyboard(EditText textEt) {
        InputMethodManager manger = (InputMethodManager) textEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manger != null) {
            textEt.requestFocus();
            manger.showSoftInput(textEt, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    //显示频道列表
    private void refreshProgramAdapter(List<Channel> mchList) {
        if (mchList != null) {
            channelAdapter = new ChannelAdapter(mContext,rvChannel);
            if (mchList.size() == 0) {
                channelPageTextView.setText("");
                channelAdapter.setItems(new ArrayList<Channel>());
                rvChannel.setAdapter(channelAdapter);
                AppLog.logInfo("Channel list=0");
                return;
            } else {
                pageCount = ChannelNavigator.pageCount(mchList); //获取总页数
                AppLog.logInfo("--------nowPage-----:" + nowPage);
                ChannelNavigator channelNavigator = new ChannelNavigator();
                channelNavigator.setLastPageListener(new ChannelNavigator.LastPageSizeListener() {
                    @Override
                    public void onLastPageSize(int size) {
                        lastPageSize = size;
                    }
                });
                if (nowPage > pageCount)
                {
                    nowPage = 1;
                }
                List<Channel> itemString = channelNavigator.getPageItems(mchList, nowPage);
                if (itemString != null) {
                    channelAdapter.setItems(itemString);
                    rvChannel.setAdapter(channelAdapter);
                    AppLog.logInfo(channelPosition);
                    // Focus is restored only when the channel list, not the group column, owns
                    // focus. In replay mode the current row is marked active and, on the first
                    // rebuild after show, the bills request is rescheduled; when focus was in the
                    // replay lists, the program row is selected again after layout.
                    if (!isGroupHasFocus) {
                        if (VIDEO_TYPE == 2) {
                            rvChannel.setMenu(true);
                            rvChannel.setItemActivated(channelPosition);
                            Channel channel = (Channel) channelAdapter.getItem(channelPosition);

                            if (channel != null) {
                                AppLog.logInfo("密码:" + channel.getChannelPassword());
                                mChannel = channel;
                                if (llReplayDateView.isShown() && isOKKeyBillsByReplayEpg) {
                                    AppLog.logInfo("----------refreshProgramAdapter-----发出------------------");
                                    msgHandler.removeMessages(showBills);
                                    msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                                }
                            }
                            if (!isChannelFocus) {
                                rvBills.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLog.logInfo("按ok键显示" + replayBillsPosition);
                                        rvBills.setSelection(replayBillsPosition);
                                    }
                                });

                            }
                        } else {
                            rvChannel.setSelection(channelPosition);
                        }
                    }
                }
            }
        }
    }

    //显示频道列表
    private void touchRefreshProgramAdapter(List<Channel> mchList,boolean isTouch) {
        if (mchList == null) {
            channelPageTextView.setText("");
            return;
        }
        channelAdapter = new ChannelAdapter(mContext,rvChannel);
        channelAdapter.setListener(new ChannelAdapter.PlaybackListener() {
            @Override
            public void onClickPlayback(int position) {
                AppLog.logInfo("打开回看-------------");
                channelPosition = position;
                showTouchReplayGroup();
                showLoadBillsInfo();
                showPremonitoryList();
                hideColumnList();

            }
        });
        if (mchList.size() == 0) {
            channelAdapter.setItems(new ArrayList<Channel>());
            rvChannel.setAdapter(channelAdapter);
            return;
        } else {
            AppLog.logInfo("-channelPosition------" + channelPosition);
            channelAdapter.setItems(mchList);
            rvChannel.setAdapter(channelAdapter);
            rvChannel.setTouch(isTouch);
            if (VIDEO_TYPE == 2) {
                rvChannel.setMenu(true);
                rvChannel.setSelection(channelPosition);
                rvChannel.setItemActivated(channelPosition);
                // Kept equal to channelPosition so the replay code that reads channelViewPosition
                // picks the same row.
                channelViewPosition = channelPosition;
                Channel channel = (Channel) channelAdapter.getItem(channelPosition);
                if (channel != null) {
                    AppLog.logInfo("密码:" + channel.getChannelPassword());
                    mChannel = channel;
                    if (llReplayDateView.isShown() && isOKKeyBillsByReplayEpg) {
                        AppLog.logInfo("----------refreshProgramAdapter-----发出------------------");
                        msgHandler.removeMessages(showBills);
                        msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                    }
                }
                if (!isChannelFocus) {
                    rvBills.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.logInfo("按ok键显示" + replayBillsPosition);
                            rvBills.setSelection(replayBillsPosition);
                        }
                    });

                }
            } else {
                rvChannel.setSelection(0);
            }
        }

    }

    // 下一页
    private void dwonRight() {
        if (nowPage == pageCount) {
            nowPage = 1;
        } else {
            nowPage = nowPage + 1;
        }
        refreshProgramAdapter(channelList);
    }

    //上一页
    private void upLeft() {
        if (nowPage == 1) {
            nowPage = pageCount;
        } else {
            nowPage = nowPage - 1;
        }
        AppLog.logInfo("-----nowPage-----" + nowPage);
        refreshProgramAdapter(channelList);
    }

    //栏目列表
    private void listViewSize(int tv_width, int tv_height) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tv_width, -1);
    }

    //向左键直接出现栏目选择
    private void onKeyLongLeft() {
        if (rvGroup.isShown()) {
            rvGroup.setSelection(groupPosition);
        } else {
            ibRightArrow.setVisibility(View.VISIBLE);
            showRightIcon(ibRightArrow);
            showColumnList();
        }
        rvChannel.setMenu(false);
        if (llReplayDateView.isShown()) {
            hideReplayGroup();
        }
        if (llReplayBillView.isShown()) {
            hidePremonitoryList();
        }
    }

    //点击调取btn
    private void onKeyLeft() {
        if (leftView.isShown() && !rvGroup.isShown()) {
            if (rvChannel.isFocused() && rvChannel.isShown() && !rvGroup.isShown()) {
                upLeft();
            }
        }
    }

    //点击调取btn
    private void onKeyRight() {
        if (leftView.isShown() && !rvBills.isShown()) {
            if (rvChannel.isFocused() && rvChannel.isShown() && !rvGroup.isShown()) {
                dwonRight();
            }
        }
    }

    //向右键直接出现预告列表
    private void onKeyLongRight() {

        handlerRemoveMessage();
        rvChannel.setMenu(true);
        AppLog.logInfo("---------显示右侧-----");

        // 隐藏回看按键
        ibRightArrow.setVisibility(View.GONE);
        showRightIcon(ibRightArrow);

        if (llReplayDateView.isShown()) {
            AppLog.logError("--显示");
        } else {
            AppLog.logError("---隐藏");
            showPremonitoryList();
            showReplayGroup();
            showLoadBillsInfo();
        }

        if (rvGroup.isShown()) {
            hideColumnList();
        }

        rvReplayGroup.setFocusable(true);
    }


    //onKey　ＯＫ事件处理
    private void OkKeyChannelEpg(Channel channel){
        if (epgListener != null) {
            epgListener.onChannelEpg(channel);
        }
    }

    /**
     * When the date panel is open, the dates are rebound and singleSetList is pointed at the sets
     * of the date at replayGroupPosition, which findEpg has just reset to 0.
     */
    private void OnKeyChannel() {
        if (llReplayDateView.isShown()) {
            if (!backDateGroupList.isEmpty()) {
                showReplayGroupAdapter(backDateGroupList);
                singleSetList = backDateGroupList.get(replayGroupPosition).getSets();
                AppLog.logInfo("点击频道播放信息-----------------------");
                if (replayBillsAdapter != null) {
                    replayBillsAdapter.notifyDataSetChanged();
                }
            }


        }
    }


    /**
     * Touch path: unlike onGroupItemView it ignores isGroupHasFocus and keeps the current page.
     */
    private void onClickGroupItemView(View itemView, int position) {
        groupPosition = position;
        ChannelGroup channelGroup = channelGroupLists.get(position);
        setLanguage(channelGroup);
        isGroupPassword(channelGroup, true);
    }

    /**
     * Key path: runs only while the group column owns focus, so focus moving to rvChannel does not
     * reload the list. A -1 position is treated as the first group, and paging restarts at page 1.
     */
    private void onGroupItemView(View itemView, int position) {
        AppLog.logInfo("---------onGroupItemView----------" + isGroupHasFocus);
        if (!isGroupHasFocus) return;

        AppLog.logInfo("position-------:" + position);

        if (position == -1) {
            position = 0;
        }
        nowPage = 1;
        groupAdapter.setSelectedIndex(position);
        groupPosition = position;
        ChannelGroup channelGroup = channelGroupLists.get(position);
        setLanguage(channelGroup);

        isGroupPassword(channelGroup, false);
    }




    /**
     * Installs a key listener on each selected channel row; the second argument is not read. Menu
     * on key-up closes the menu and calls SliderProxy.sendBroadcast. Up or down mark channel focus
     * so that selection schedules bills again. Fast-forward and rewind turn pages. It returns
     * false so the list still moves focus.
     */
    public void onChannelKeyEvent(View view, int keyCode) {
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                handlerRemoveMessage();


                if (event.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_MENU) {
                    dismiss();
                    SliderProxy.sendBroadcast();
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isChannelFocus = true;
                    } else if (i == KeyEvent.KEYCODE_DPAD_UP) {
                        isChannelFocus = true;
                    } else if (i == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        AppLog.logInfo("NEXT");
                        dwonRight();
                    } else if (i == KeyEvent.KEYCODE_MEDIA_REWIND) {
                        AppLog.logInfo("上一按");
                        upLeft();
                    }

                }
                return false;
            }
        });

    }

    /**
     * Up and down keep the group column as focus owner. Right goes into the password box when it
     * is shown, with the auto-hide cancelled; otherwise it goes to channel row 0. The timer is
     * restarted after every key event.
     */
    public void onGroupKeyEvent(View view, int keyCode) {
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                AppLog.logInfo("KeyEvent:"+event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_DPAD_DOWN || i == KeyEvent.KEYCODE_DPAD_UP) {
                        isGroupHasFocus = true;
                    }  else if (i == KeyEvent.KEYCODE_DPAD_RIGHT){
                        if(etPassword.isShown()){
                            msgHandler.removeMessages(FADE_OUT);
                            etPassword.setFocusableInTouchMode(true);
                            etPassword.setFocusable(true);
                            etPassword.requestFocus();
                        }else {
                            rvChannel.requestFocus();
                            rvChannel.setSelection(0);
                            channelPosition = 0;
                        }
                    } else if (i == KeyEvent.KEYCODE_MENU){
                        dismiss();
                        SliderProxy.sendBroadcast();
                    }
                }
                handlerRemoveMessage();
                return false;
            }
        });

    }

    /**
     * Menu on key-down closes the menu from a program row; other keys pass through.
     */
    public void onReplayBillsKeyEvent(View view) {
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                AppLog.logInfo("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_MENU) {
                    dismiss();
                    SliderProxy.sendBroadcast();
                }
                return false;
            }
        });
    }

    /**
     * Up and down mark the date list as focus owner so selection reloads programs; menu closes the
     * menu; the timer is restarted after every key event.
     */
    public void onReplayGroupKeyEvent(View view, int keyCode) {
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                AppLog.logInfo("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_DPAD_UP || i == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isReplayGroupFocus = true;
                    } else if (i == KeyEvent.KEYCODE_MENU) {
                        dismiss();
                        SliderProxy.sendBroadcast();
                    }
                }
                handlerRemoveMessage();
                return false;
            }
        });
    }


    //显示回看时间
    private void showReplayGroup() {

        llReplayDateView.setVisibility(View.VISIBLE);
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.fadeIn(llReplayDateView);

        if (channelAdapter != null) {
            Channel anyRes = (Channel) channelAdapter.getItem(channelViewPosition);
            if (anyRes != null) {
                AppLog.logInfo("密码:" + anyRes);
                mChannelPlus = anyRes;
                if (llReplayDateView.isShown()) {
                    msgHandler.removeMessages(showBillsPlus);
                    msgHandler.sendEmptyMessageDelayed(showBillsPlus, 1000);
                }
            }
        }

    }

    /**
     * Visibility and focusability change only when the fade-out ends, so isShown stays true during
     * the animation.
     */
    private void hideReplayGroup() {
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                llReplayDateView.setVisibility(View.GONE);
                rvReplayGroup.setFocusable(false);
                rvBills.setFocusable(false);
            }
        });
        breathAnimator.fadeOut(llReplayDateView);
    }


    private void hidePremonitoryList() {
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                llReplayBillView.setVisibility(View.GONE);
            }
        });
        breathAnimator.fadeOut(llReplayBillView);
    }

    private void showPremonitoryList() {
        llReplayBillView.setVisibility(View.VISIBLE);
        new BreathAnimator().fadeIn(llReplayBillView);
    }

    //刷新当前频道播放信息 加载预告节目时只刷新 ,直播的播放信息
    private void showLoadBillsInfo() {
        if (llReplayDateView.isShown()) {
            if (channelAdapter != null) {
                Channel channel = (Channel) channelAdapter.getItem(channelPosition);
                AppLog.logInfo("显示正在直播预告信息" + channel);
                showChannelInfo(channel);
            }
            tvReplayDuration.setText(TVApplication.getAppResources().getString(StringRes.live_playing));
            if (billsList.isEmpty()) {
                avIndicator.setVisibility(View.GONE);
                tvReplayTime.setText("");
                tvReplayProgram.setText("");
                return;
            }
            for (int i = 0; billsList.size() > i; i++) {
                EpgList bean = billsList.get(i);
                try {
                    if (DecadeProvider.isInTimeRange(bean.getStartTime(), bean.getEndTime())) {
                        tvReplayProgram.setText(bean.getName());
                        tvReplayTime.setText(bean.getStartTime() + "-" + bean.getEndTime());
                        avIndicator.setVisibility(View.VISIBLE);
                        AppLog.logInfo("显示播放信息" + bean.getStartTime());
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //填充监听适配器监听
    private void onKeyBills(int position){


        if (channelAdapter != null && channelAdapter != null) {
            mChannelPlus = (Channel) channelAdapter.getItem(channelViewPosition);

            AppLog.logInfo("mChannelPlus,onItemClick点击预告播放:" + mChannelPlus);
            showChannelInfo(mChannelPlus);
        }

        replayBillsPosition = position;
        tvReplayDuration.setText(TVApplication.getAppResources().getString(StringRes.replay_playing));
        if (replayBillsAdapter != null) {
            SingleSet set = (SingleSet) replayBillsAdapter.getItem(position);
            AppLog.logInfo("----singleSet----" + set);
            if (set != null) {
                tvReplayProgram.setText(set.getName());
                tvReplayTime.setText(set.getStartTime() + "-" + set.getEndTime());
                avIndicator.setVisibility(View.VISIBLE);
                AppDataStore.setChannelId(set.getId());
            }
            replayBillsAdapter.notifyDataSetChanged();
        }

        refreshChannelAdapter();
    }

    /**
     * Rebinds channel rows without replacing the adapter, so the playing-state drawing updates in
     * place.
     */
    public void refreshChannelAdapter() {
        AppLog.logInfo("刷新节目列表");
        if (channelAdapter != null) {
            channelAdapter.notifyItemRangeChanged(0, channelList.size());
        }
    }

    //节目单刷新监听
    private void refreshBillsInfo(int position){
        if (channelAdapter != null && channelAdapter != null) {
            mChannelPlus = (Channel) channelAdapter.getItem(channelPosition);

            AppLog.logInfo("mChannelPlus,刷新预告显示：" + mChannelPlus);
            showChannelInfo(mChannelPlus);
        }

        replayBillsPosition = position;
        tvReplayDuration.setText(TVApplication.getAppResources().getString(StringRes.replay_playing));
        if (replayBillsAdapter != null) {
            SingleSet set = (SingleSet) replayBillsAdapter.getItem(position);
            AppLog.logInfo("----singleSet----" + set);
            if (set != null) {
                tvReplayProgram.setText(set.getName());
                tvReplayTime.setText(set.getStartTime() + "-" + set.getEndTime());
                avIndicator.setVisibility(View.VISIBLE);
                AppDataStore.setChannelId(set.getId());
            }
            replayBillsAdapter.notifyDataSetChanged();
        }
    }

    // 预告点击榜单事件
    private void showReplayBills(List<SingleSet> singleSetList) {

        this.singleSetList = singleSetList;
        rvBills.setVisibility(View.VISIBLE);
        replayBillsAdapter = new SingleSetAdapter(TVApplication.getInstance(), this.singleSetList);
        rvBills.setAdapter(replayBillsAdapter);
        replayBillsAdapter.setListener(new SingleSetAdapter.SetPlayListener() {
            @Override
            public void onPlay(int position) {
                SingleSet replay = EleSlideView.this.singleSetList.get(position);
                if (replay.getReplay() == 0)
                    return;

                if (AppDataStore.getChannelId() == replay.getId()) {
                    if (ViewListener != null) {
                        ViewListener.onPlayPauseRequest();
                    }
                } else {
                    channelPosition = channelViewPosition;
                    replayGroupPosition = replayGroupPos;
                    handlerCancelMessage();
                    onKeyBills(position);
                    Page page = new Page();
                    if (ViewListener != null){
                        page.setGroupPosition(groupPosition);
                        page.setPage(nowPage);
                        page.setPosition(channelPosition);
                        page.setGroupId(groupId);
                        ViewListener.onPageChanged(EleSlideView.this.singleSetList, position, replayGroupPosition,page);
                    }
                }
            }
        });
        AppLog.logInfo("-----------显示预告---------------isChannelFocus-----" + isChannelFocus);
        AppLog.logInfo("-----------显示预告---------------isReplayGroupFocus-----" + isReplayGroupFocus);
        if (!isChannelFocus) {
            if (!isReplayGroupFocus) {
                rvBills.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo("显示预告后去" + replayBillsPosition);
                        rvBills.setSelection(replayBillsPosition);
                    }
                });
            }
        }

        if (VIDEO_TYPE == 2 && isOKKeyBillsByReplayEpg) {
            refreshBillsInfo(replayBillsPosition);
            isOKKeyBillsByReplayEpg = false;
        }
    }

    // 藏栏目列表
    private void hideColumnList() {
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                rvGroup.setVisibility(View.GONE);
                if (!rvReplayGroup.isShown()) {
                    rvChannel.requestFocus();
                }
            }
        });
        breathAnimator.fadeOut(rvGroup);
    }

    // 显示时间列表
    private void showTouchReplayGroup() {
        channelViewPosition = channelPosition;
        llReplayDateView.setVisibility(View.VISIBLE);
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.fadeIn(llReplayDateView);

        if (channelAdapter != null) {
            Channel anyRes = (Channel) channelAdapter.getItem(channelPosition);
            if (anyRes != null) {
                AppLog.logInfo("密码:" + anyRes);
                mChannelPlus = anyRes;
                if (llReplayDateView.isShown()) {
                    msgHandler.removeMessages(showBillsPlus);
                    msgHandler.sendEmptyMessageDelayed(showBillsPlus, 1000);
                }
            }
        }
    }

    /**
     * The name is chosen by the app's language resource string: "chinese" uses getNameAS when it
     * is not null, else getName; "Fanti" uses getNameTW; any other value uses getNameEN.
     */
    private void showChannelInfo(Channel channel){
        if(channel == null) return;

        String name="";

        if(TVApplication.getAppResources().getString(StringRes.language).equals("chinese")){
            name = channel.getNameAS() != null ? channel.getNameAS():channel.getName();
        } else if(TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")){
            name = channel.getNameTW();
        } else {
            name = channel.getNameEN();
        }
        tvReplayChannel.setText(name);

    }

    // 显示栏目列表
    private void showColumnList() {
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.fadeIn(rvGroup);
        rvGroup.setVisibility(View.VISIBLE);
        rvGroup.post(new Runnable() {
            @Override
            public void run() {
                rvGroup.requestFocus();
            }
        });
    }

    //默认情况下显示栏目列表
    private void showDefaultColumnList() {
        rvGroup.setVisibility(View.VISIBLE);
        llChannelBillsView.setVisibility(View.VISIBLE);
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.fadeIn(rvGroup);

        if (llReplayDateView.isShown()) {
            llReplayDateView.setVisibility(View.GONE);
            llReplayBillView.setVisibility(View.GONE);
            rvReplayGroup.setFocusable(false);
            rvBills.setFocusable(false);
            ibRightArrow.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Collections.reverse reverses the caller's list in place, so passing the same list twice
     * restores its first order.
     */
    public void setRvReplayGroup(List<BackDateGroup> backDateGroupLists,String Time) {
        backDateGroupList = backDateGroupLists;
        serviceTime = Time;
        if (!backDateGroupList.isEmpty()) {
            Collections.reverse(backDateGroupList);
        }
        showReplayGroupAdapter(backDateGroupList);
    }

    /**
     * Reuses the date adapter when it exists. The active date is marked in a posted runnable only
     * when the channel list does not own focus. An empty list sends focus back to rvChannel with
     * empty programs; otherwise replayGroupPosition must be a valid index into the list.
     */
    private void showReplayGroupAdapter(List<BackDateGroup> backDateGroups) {
        if (replayGroupAdapter == null) {
            replayGroupAdapter = new ItemAdapter(TVApplication.getInstance());
            replayGroupAdapter.setSuffix(serviceTime);
            replayGroupAdapter.setItems(backDateGroups);
            rvReplayGroup.setAdapter(replayGroupAdapter);
        } else {
            replayGroupAdapter.setSuffix(serviceTime);
            replayGroupAdapter.setItems(backDateGroups);
            replayGroupAdapter.notifyDataSetChanged();
        }
        AppLog.logInfo("-----------显示回看时间--------------------" + replayGroupPosition);
        AppLog.logInfo("--------------------isChannelFocus--" + isChannelFocus);
        if (!isChannelFocus)
            rvReplayGroup.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("显示时间选中-----------------");
                    rvReplayGroup.setMenu(true);
                    rvReplayGroup.setItemActivated(replayGroupPosition);
                }
            });
        if (backDateGroups.isEmpty()) {
            rvChannel.setFocusable(true);
            rvChannel.requestFocus();
            showReplayBills(new ArrayList<>());
        } else {
            showReplayBills(backDateGroups.get(replayGroupPosition).getSets());

        }

    }

    /**
     * Only stores the positions; they take effect on the next rebind of the date and program
     * lists.
     */
    public void setReplayPosition(int replayBillsPosition,int ReplayGroupPosition){
        this.replayBillsPosition = replayBillsPosition;
        this.replayGroupPosition = ReplayGroupPosition;
        AppLog.logInfo("replayGroupPosition:"+this.replayGroupPosition);
    }

    /**
     * Stores the program position and redraws the header for it at once.
     */
    public void setReplayPosition(int replayBillsPosition){
        this.replayBillsPosition = replayBillsPosition;
        AppLog.logInfo("replayBillsPosition:"+this.replayBillsPosition);
        refreshBillsInfo(replayBillsPosition);
    }

    /**
     * Empties the date list and hides the programs with INVISIBLE, which keeps the layout space,
     * so the previous channel's replay data is not shown while the new one loads.
     */
    private void showReplayIsEmpty() {
        if (replayGroupAdapter == null) {
            replayGroupAdapter = new ItemAdapter(TVApplication.getInstance());
            replayGroupAdapter.setItems(new ArrayList<BackDateGroup>());
            rvReplayGroup.setAdapter(replayGroupAdapter);
        } else {
            replayGroupAdapter.setItems(new ArrayList<BackDateGroup>());
            rvReplayGroup.setAdapter(replayGroupAdapter);
        }
        showBillsIsEmpty();
    }

    private void showBillsIsEmpty(){
        rvBills.setVisibility(View.INVISIBLE);

    }

    /**
     * Any running animation is cancelled first so pulses do not stack. The alpha then loops 0.5 to
     * 1.0 and back, each half taking 1200 ms, with no end. The pulse starts only when the view is
     * shown, which also requires it to be attached with visible ancestors.
     */
    private void showRightIcon(View view) {
        hideRepeatBtn(view);
        AlphaAnimation aa = null;
        if (view.isShown()) {
            aa = new AlphaAnimation(0.5f, 1.0f);
            aa.setDuration(1200);
            aa.setRepeatMode(Animation.REVERSE);
            aa.setRepeatCount(Animation.INFINITE);
            view.startAnimation(aa);
        }

    }

    private void hideRepeatBtn(View view) {
        if (view != null) {
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
            }
        }
    }

    /**
     * Showing attaches the menu and sets the arrows: the right arrow is hidden while the date
     * panel is open. Hiding stops both pulses, calls onClose, detaches the view and clears its
     * focusability. onClose is called without a null check, so a ViewListener must be set before
     * the menu is hidden.
     */
    private void switchMaskView(boolean isShow) {
        if (isShow) {
            AppLog.logInfo("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                addMenuView();

                AlphaAnimation aa = null;
                aa = new AlphaAnimation(0.0f, 1.0f);
                aa.setDuration(mDuration);


                if(llReplayDateView.isShown()){
                    ibRightArrow.setVisibility(View.GONE);
                }else {
                    ibRightArrow.setVisibility(View.VISIBLE);
                }


                showRightIcon(ibLeftArrow);
                showRightIcon(ibRightArrow);


            }
        } else {
            AppLog.logInfo("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                hideRepeatBtn(ibLeftArrow);
                hideRepeatBtn(ibRightArrow);
                ViewListener.onClose();
                mAnchorVGroup.removeView(this);
                setFocusable(false);
            }

        }
    }

    /**
     * Ignored when already shown and at rest. The slide starts at mMenuWidth and moves by
     * -mMenuWidth, so with width 1493 the scroll runs from 1493 to 0 over 600 ms. In replay mode
     * the group column stays hidden while the date panel is open. A touch open pins the menu with
     * no timer; otherwise a non-zero time starts the auto-hide and 0 leaves it open.
     */
    public void show(int time, boolean isTouch) {

        if (isShow() && !mIsMoving) {
            return;
        }

        isOnKeyTouch = isTouch; //判断点击事件的节目单功能

        startScroll(mMenuWidth, -mMenuWidth, mDuration);
        mShow = true;
        switchMaskView(true);
        ChannelViewSize();

        isOKKeyBillsByReplayEpg = true;
        setData(isTouch); //调用频道列表的adapter
        if (IsShowColumnList) {
            AppLog.logError("----VIDEO_TYPE:"+VIDEO_TYPE);
            if (VIDEO_TYPE == 2){
                if (llReplayDateView.isShown()) {
                    rvGroup.setVisibility(View.GONE);
                }else {
                    showColumnList();
                }

            }else {
                showDefaultColumnList();
            }


        } else {
            hideColumnList();
        }


        // 如果点击事件 保持菜单一直显示直到菜单隐藏为止
        if (isTouch) {
            msgHandler.removeMessages(FADE_OUT);
            SliderProxy.sendRemoveTimeBroadcast();
            return;
        }

        if (time != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, time);

        }

    }

    /**
     * Touch mode starts the counter at 0 over the full list; key mode counts from the first row of
     * the current page.
     */
    private void showChannelAdapter(boolean isTouch){
        if(isTouch){
            setTouchChannelPageText(groupPosition);
            touchRefreshProgramAdapter(channelList,isTouch);
        } else {
            setChannelPageText(0);
            refreshProgramAdapter(channelList);
        }
    }

    /**
     * Called on almost every user action. It restarts a 10-second auto-hide, or only cancels it
     * during touch use or password entry, and in both cases calls
     * SliderProxy.sendRemoveTimeBroadcast.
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

    /**
     * Cancels the auto-hide without rescheduling it, so the menu stays until something restarts
     * the timer or closes it.
     */
    private void handlerCancelMessage() {
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
        }
    }



    public boolean isShow() {
        return mShow;
    }


    private Scroller mScroller = null;

    /**
     * invalidate triggers a redraw whose computeScroll pass advances the animation frame by frame.
     */
    public void startScroll(int startX, int dx, int duration) {
        mIsMoving = true;
        mScroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }

    /**
     * Each frame scrolls to the Scroller's current position and requests another frame until the
     * offset stops changing; mIsMoving is then cleared.
     */
    @Override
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
     * The left arrow toggles the group column: hiding it hands focus to channels, and showing it
     * rebuilds the group adapter and closes any replay panel, which brings back the pulsing right
     * arrow. The right arrow toggles the date and program panels, hiding the group column when
     * they open.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == ResourceIds.ib_left_arrow) {
            System.out.println("***********************************ib_left_arrow");
            handlerRemoveMessage();
            if (rvGroup.isShown()) {
                rvGroup.setVisibility(View.INVISIBLE);
                rvChannel.setFocusable(true);
                rvChannel.setFocusableInTouchMode(true);
                rvChannel.requestFocus();
                hideColumnList();
            } else {
                rvGroup.setVisibility(View.VISIBLE);
                columnAdapterView();
                showColumnList();
                if (llReplayBillView.isShown()) {
                    hidePremonitoryList();
                }
                if (llReplayDateView.isShown()) {
                    // 打开回看按键
                    hideReplayGroup();
                    ibRightArrow.setVisibility(View.VISIBLE);
                    showRightIcon(ibRightArrow);
                    return;
                }
            }
        } else if (id == ResourceIds.ib_right_arrow) {
            handlerRemoveMessage();
            System.out.println("***********************************ib_right_arrow");
            if (llReplayDateView.isShown()) {
                // 打开回看按键
                ibRightArrow.setVisibility(View.VISIBLE);
                showRightIcon(ibRightArrow);
                hideReplayGroup();
                hidePremonitoryList();
            } else {
                showTouchReplayGroup();
                showLoadBillsInfo();
                showPremonitoryList();
                hideColumnList();
            }
        }
    }

    /**
     * Runs the menu's timed actions on the handler's looper. If the view has been
     * garbage-collected, a pending message is dropped.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<EleSlideView> mView;

        MsgHandler(EleSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {

            EleSlideView view = mView.get();
            if (view == null) return;

            switch (msg.what) {
                case FADE_OUT:
                    view.dismiss();
                    break;
                case CANCLE:
                    idleTimeout = 0;
                    view.handlerRemoveMessage();
                    AppLog.logInfo("松开按键");
                    break;
                case showBills:
                    AppLog.logInfo("----------showBills-11------收到-------------------------");
                    view.showChannelEpg(view.mChannel);
                    break;
                case showBillsPlus:
                    AppLog.logInfo("----------showBillsPlus22-------收到-------------------------");
                    view.showChannelEpg(view.mChannelPlus);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives playback, paging, close and password callbacks. It must be set before the menu is
     * hidden, since switchMaskView calls onClose on it directly.
     */
    public void setViewListener(ViewListener ViewListener) {
        this.ViewListener = ViewListener;
    }

    /**
     * The EPG request is forwarded to onChannelRPG, if a listener is set.
     */
    private void showChannelEpg(Channel channel) {
        if (epgListener != null) {
            epgListener.onChannelRPG(channel);
        }
    }

    public void setEpgListener(EpgListener epgListener) {
        this.epgListener = epgListener;
    }

    /**
     * The label follows the same language rule as showChannelInfo, but a group with id 0 always
     * shows the favorites string.
     */
    public void setLanguage(ChannelGroup group){
        String language ="";
        if(TVApplication.getAppResources().getString(StringRes.language).equals("chinese")){
            language = group.getGroupNcn()!=null?group.getGroupNcn():group.getGroupName();
        } else if(TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")){
            language = group.getGroupNtw();
        } else {
            language = group.getGroupNen();
        }

        if(group.getGroupId() == 0){
            language = TVApplication.getAppResources().getString(StringRes.group_favorite);
        }
        groupNameTextView.setText(language);
    }

    /**
     * Type 2 enables replay mode: both replay lists become focusable, and the group and channel
     * focus flags are cleared so selections there do not reload lists. Type 0 returns to live mode
     * with only the channel list focusable. Any other value is just stored.
     */
    public void setVideoType(int type){
        VIDEO_TYPE = type;
        if(type == 2){
            rvReplayGroup.setFocusable(true);
            rvBills.setFocusable(true);
            rvChannel.setMenu(true);
            isChannelFocus = false;
            isGroupHasFocus = false;
        }else if(type == 0){
            isChannelFocus = true;
            rvChannel.setFocusable(true);
            rvChannel.setMenu(false);
            rvReplayGroup.setFocusable(false);
            rvReplayGroup.setMenu(false);
            rvBills.setFocusable(false);
        }
    }

    public boolean animIsMoving(){
        return mIsMoving;
    }

    /**
     * Lets the host restore the unlocked-group state, for example after the menu is rebuilt.
     */
    public void setViewBoolean(boolean isgoupPassword) {
        isOpenGroupPassword = isgoupPassword;
    }

    /**
     * Sends the favorites flag and the unlocked-group flag to the listener, if one is set.
     */
    private void viewBoolean(boolean cilent, boolean group) {
        if (ViewListener != null) {
            ViewListener.onGroupPasswordChanged(cilent, group);
        }
    }
}
