/*
 * Slide-in channel menu for a TV activity, laid over the activity's content view. It holds a group
 * list, a paged channel list and a program-guide (EPG) list. The host calls setMenuView first to
 * inflate the layout and find the anchor, then setChannelGroupLists and setPage to load state,
 * then show and dismiss, which scroll the view with a Scroller and attach it to or detach it from
 * the anchor. Group selection goes through isGroupPassword, which either loads the group's
 * channels or swaps in a password field. Channel clicks go through isChannelPassword to findEpg,
 * which reports to ViewListener. One MsgHandler drives the auto-hide timer, long-press counting
 * for left and right keys, and delayed EPG requests.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.owen.tvrecyclerview.TwoWayLayoutManager;
import com.owen.tvrecyclerview.widget.ListLayoutManager;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.ui.adapter.ChannelAdapter;
import app.ui.adapter.ChannelGroupAdapter;
import app.ui.adapter.EpgAdapter;

import app.channel.ChannelNavigator;

import listener.ViewListener;

import app.util.AppLog;
import app.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import listener.EpgListener;

import app.res2.DimenRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.anim.BreathAnimator;
import app.anim.DisplayUtils;
import app.anim.InputDialog;
import app.anim.SimpleTextWatcher;
import app.anim.ToastUtils;

import app.session.AppDataStore;

/**
 * List state lives in shared fields (groupPosition, nowPage, channelPosition, channelList), so
 * most methods read and change these rather than take arguments, and the order of calls decides
 * which group and page a refresh shows.
 */
public class DeFSlideView extends RelativeLayout implements View.OnClickListener {
    /**
     * Message codes handled by MsgHandler; a pending FADE_OUT message calls dismiss when it is
     * delivered.
     */
    private static final int FADE_OUT = 4098;
    private Context mContext;
    private Activity mActivity;
    private ViewGroup mAnchorVGroup;
    private ViewListener ViewListener;
    private EpgListener epgListener;
    private Scroller mScroller = null;
    private View mMenuView = null;
    /**
     * Created at field initialisation, so it exists before init runs; it reaches the view only
     * through a weak reference.
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    /**
     * Starts at 7/9 of the screen width in init and is replaced by the measured menu width once
     * setMenuView's layout pass runs; show and dismiss use it as the scroll start and distance.
     */
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    private boolean mIsMoving = false;
    private boolean mShow = false;
    /**
     * Length in milliseconds of the slide Scroller and the alpha animations.
     */
    private int mDuration = 600;
    private View mMaskView;
    private View rlChannelView;//频道布局视图
    private View leftView;//整个左边图层的视图
    private View llChannelView;
    private TvRecyclerView rvGroup;
    private TvRecyclerView rvChannel;
    private TvRecyclerView rvBills;
    private View ibLeftArrow;//布局控制按钮左 箭头
    private View ibRightArrow;//布局控制按钮右 箭头
    private List<Channel> channelList;
    private ChannelAdapter channelAdapter = null;//频道adapter
    private ChannelGroupAdapter groupAdapter = null;//频道组 adapter
    private EpgAdapter billsAdapter = null;//频道预告adapter
    //分组列表
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();//频道数据所有频道
    private List<EpgList> billsList = new ArrayList<>();//频道预告
    private int number = 10;
    private int pageCount;// 频道页数
    /**
     * One-based page of channelList shown in rvChannel; upLeft and dwonRight wrap it between 1 and
     * pageCount.
     */
    private int nowPage = 1;// 默认页面
    /**
     * Set through the ChannelNavigator callback; when above 0, the down key at the border pages
     * forward only from index lastPageSize - 1 instead of 9.
     */
    private int lastPageSize = 0;//最后一页的数量
    /**
     * Index, within the shown list, of the chosen channel; used to restore selection after a
     * refresh and stored in the Page passed out by findEpg.
     */
    private int channelPosition = 0;// 当前Item
    /**
     * Index last reported by rvChannel's onItemSelected, -1 until the first selection; the border
     * key handler compares it with the last row.
     */
    private int channelViewPosition = -1;// 当前Item

    /**
     * Index into channelGroupLists, defaulting to 1, so setChannelGroupLists needs at least two
     * groups unless setPage has moved it.
     */
    private int groupPosition = 1;
    /**
     * Id of the group last handled by isGroupPassword; comparing it with the next group's id
     * decides whether an unlocked password still applies.
     */
    private int groupId = 0;
    private int ItemPageCount = 10;
    private boolean isLongPressKeyLeft = false;//长按左键
    private boolean isLongPressKeyRight = false;//长按右键

    /**
     * True while the user moves through groups; onGroupItemView ignores selections when false, and
     * refreshProgramAdapter restores the channel selection only when false.
     */
    private boolean isGroupHasFocus = true;
    /**
     * True while the favourites list is shown; a long press then also removes the row from the
     * adapter.
     */
    private boolean isCollectBoolean = false;
    /**
     * Taken from show; when true, handlerRemoveMessage cancels auto-hide instead of restarting it.
     */
    private boolean isOnKeyTouch = false;
    /**
     * True while the group password field is in use, which also stops auto-hide from being
     * re-armed.
     */
    private boolean isOnKeyGroupPassword = false;//键盘监听
    /**
     * True after the right group password is typed; channel passwords are then skipped and
     * long-press favouriting is refused.
     */
    private boolean isOpenGroupPassword = false;
    /**
     * Set by a long press so the click that follows it does not also start playback; the click
     * handler clears it.
     */
    public Boolean isItemLongClick = false;//长按事件标志符
    private String serviceTime = null;

    private static final int LEFT = 4099;
    private static final int RIGHT = 4100;
    private static final int CANCLE = 4101;
    private static final int showBills = 4102;
    /**
     * Static count of LEFT/RIGHT messages while a key is held, shared by every instance; CANCLE
     * resets it to 0 on key release.
     */
    private static int tim = 0;


    /**
     * Channel whose guide is requested when the delayed showBills message arrives.
     */
    private Channel mChannel = null;
    private EditText etPassword;
    private SimpleTextWatcher groupPasswordWatcher;
    public boolean IsShowColumnList = true;
    private ViewGroup contentView;
    private String appType;

    public static DeFSlideView create(Activity activity) {
        return new DeFSlideView(activity);
    }

    public DeFSlideView(Context context) {
        this(context, null);
    }

    public DeFSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeFSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets this layout take focus before its children. Example: a
     * 1920-pixel-wide screen gives 1920 * 7 / 9 = 1493 as the first menu width.
     */
    private void init(Context context) {
        mContext = context;
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        mScroller = new Scroller(context);
        int[] wh = DisplayUtils.getScreenSize(context);
        mScreenWidth = wh[0];
        mMenuWidth = mScreenWidth * 7 / 9;
    }


    /**
     * Only logs the value; mMenuWidth is set in init and again after layout in setMenuView.
     */
    public void setMenuWidth(int menuWidth) {
        AppLog.logInfo("--------------" + menuWidth);
    }

    /**
     * The layout is inflated with no parent, so its root layout params are not applied; initView
     * must run before initListener because the listeners use the views it looks up.
     */
    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.menuView, null);
        initView(view);
        initListener();
        return view;
    }

    /**
     * Falls back to group index 1, page 1, first row, and takes that group's list, so it needs at
     * least two groups.
     */
    private void initChannel() {
        groupPosition = 1;
        nowPage = 1;
        channelPosition = 0;
        channelList = channelGroupLists.get(1).getList();
    }

    /**
     * Every id looked up here must exist in the menu layout; later code calls methods on these
     * fields without null checks.
     */
    private void initView(View contentView) {
        leftView = contentView.findViewById(ResourceIds.leftView);//频道节目图层
        llChannelView = contentView.findViewById(ResourceIds.llChannelView);
        rlChannelView = contentView.findViewById(ResourceIds.rlChannelView);
        rvGroup = contentView.findViewById(ResourceIds.rvGroup);
        rvChannel = contentView.findViewById(ResourceIds.rvChannel);
        rvBills = contentView.findViewById(ResourceIds.rvBills);
        ibLeftArrow = contentView.findViewById(ResourceIds.ibLeftArrow);
        ibRightArrow = contentView.findViewById(ResourceIds.ibRightArrow);
        etPassword = contentView.findViewById(ResourceIds.etPassword);
        leftView.setVisibility(View.VISIBLE);
        ChannelViewSize();

    }

    /**
     * Picks the wide channel column when channel logos are switched off and the narrow one
     * otherwise. The params are LinearLayout.LayoutParams, so rlChannelView's parent is expected
     * to be a LinearLayout.
     */
    private void ChannelViewSize() {
        Resources resources = TVApplication.getAppResources();
        float channelWidth;
        if (AppDataStore.isChannelLogoClose()) {
            channelWidth = resources.getDimension(DimenRes.channelWidthWide);
        } else {
            channelWidth = resources.getDimension(DimenRes.channelWidthNarrow);
        }
        int cm = (int) resources.getDimension(DimenRes.channelTopMargin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) channelWidth, LayoutParams.MATCH_PARENT);
        params.topMargin = (int) cm;
        rlChannelView.setLayoutParams(params);

    }

    private void listViewSize(int rvWidth, int rvHight) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rvWidth, LayoutParams.MATCH_PARENT);
    }

    private void initListener() {
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);
        rvGroup.addItemDecoration(new SpacesItemDecoration(10));
        rvBills.addItemDecoration(new SpacesItemDecoration(10));
        // Keeps D-pad focus out of the guide list; it only displays programs.
        rvBills.setFocusable(false);

        rvGroup.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Each selection restarts the auto-hide countdown before the group is handled.
                handlerRemoveMessage();
                // The key listener is set on the item view that just became selected, so group
                // keys are handled by whichever row has focus.
                onGroupKeyEvent(itemView, position);
                onGroupItemView(itemView, position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onClickGroupItemView(itemView, position);
            }
        });
        // Focus arriving in the channel list clears the group-focus flag; the group list's up and
        // down keys set it back.
        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.logInfo("rvChannel " + "有焦点=" + hasFocus);
                if (hasFocus) {
                    isGroupHasFocus = false;
                }

            }

        });

        rvGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.logInfo("rvGroup " + "有焦点=" + hasFocus);
            }
        });
        rvBills.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.logInfo("rvBills " + "有焦点=" + hasFocus);
            }
        });

        rvChannel.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                AppLog.logInfo("position:" + position);
                handlerRemoveMessage();
                // Stored so the border key handler knows whether the last row is selected.
                channelViewPosition = position;
                isOnKeyGroupPassword = false;
                onChannelKeyEvent(itemView, position);
                if (position != -1) {
                    Channel channel = (Channel) channelAdapter.getItem(position);
                    if (channel != null) {
                        AppLog.logInfo("密码:" + channel.getChannelPassword());
                        // The guide request is sent only when the guide is visible, and it is
                        // delayed 1 s and replaced on each selection, so fast scrolling asks for
                        // the guide only of the row it stops on.
                        if (rvBills.isShown()) {
                            mChannel = channel;
                            msgHandler.removeMessages(showBills);
                            msgHandler.sendEmptyMessageDelayed(showBills, 1000);
                        }
                    }
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                isOnKeyGroupPassword = false;
                if (position == -1) {
                    return;
                }
                AppLog.logInfo("onItemClick....channelPosition:" + channelPosition + ",channelViewPosition:" + channelViewPosition);
                channelAdapter.notifyItemRangeChanged(channelPosition, channelViewPosition);
                // A click that follows a long press does not play; the flag is cleared at the end
                // in both cases.
                if (!isItemLongClick) {
                    channelPosition = position;
                    Channel channel = (Channel) channelAdapter.getItem(position);
                    // Clicking the channel that is already playing only shows a toast.
                    if (AppDataStore.getChannelId() == channel.getChannelNumber()) {
                        ToastUtils.showShort(mContext.getResources().getString(StringRes.channelAlreadyPlaying));
                        return;
                    }
                    AppLog.logInfo("单按...." + position);
                    // Playback goes through the password check, which calls findEpg when allowed.
                    isChannelPassword(channel);
                }
                isItemLongClick = false;
            }

            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                // Set first so the click event that may follow this long press is swallowed.
                isItemLongClick = true;
                if (position == -1) {
                    return true;
                }
                // Channels inside an unlocked password group cannot be added to or removed from
                // favourites.
                if (isOpenGroupPassword) {
                    ToastUtils.showShort("有密码不能收藏....");
                    return true;
                }
                if (channelAdapter == null) {
                    return true;
                } else {
                    Channel channel = (Channel) channelAdapter.getItem(position);
                    // Toggles the favourite: a stored channel is removed for this appType, any
                    // other is added or replaced.
                    if (AppDataStore.getInstance(TVApplication.getInstance()).containsChannel(channel, appType)) {
                        AppLog.logInfo("长按....");
                        // In the favourites view the row also leaves the list; when the list
                        // empties, focus goes back to the group list, showing it first if hidden.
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
                    // Rebinds the row so its look follows the new favourite state.
                    channelAdapter.notifyItemChanged(position);
                }
                isItemLongClick = false;
                return true;
            }

        });

        // Auto-hide pauses while the list is dragged or flinging and is scheduled 8 s after
        // scrolling stops.
        rvChannel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当前列表已停止滚动（静止）
                    msgHandler.sendEmptyMessageDelayed(FADE_OUT, 8000);
                    Log.i("Scroll", "列表已停止滚动");
                } else if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 正在通过用户的触摸手势滚动当前列表（手指未离开屏幕）
                    msgHandler.removeMessages(FADE_OUT);
                    AppLog.logInfo("Scroll用户正在拖动列表");
                } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 列表正在进行动画效果的滚动（惯性滚动）
                    msgHandler.removeMessages(FADE_OUT);
                    Log.i("Scroll", "列表正在惯性滑动");
                }
            }
        });
        // Paging at the list edges for a first key press only (repeat count 0). Up on the top row
        // flips to the previous page; down on the last row flips to the next page. Returning false
        // leaves the key to TvRecyclerView's own handling.
        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP://上
                            // Index 9 is the last row of a 10-row page, so moving up from page 2
                            // row 0 lands on page 1 row 9.
                            channelPosition = 9;
                            upLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN://下
                            AppLog.logInfo("下一页" + lastPageSize + ",channelViewPosition:" + channelViewPosition);
                            // A short last page uses lastPageSize: with 3 rows, only index 2 pages
                            // forward; otherwise index 9, the last of 10 rows, does.
                            if (lastPageSize > 0) {
                                if (channelViewPosition == lastPageSize - 1) {
                                    channelPosition = 0;
                                    dwonRight();
                                }
                            } else {
                                if (channelViewPosition == 9) {
                                    channelPosition = 0;
                                    dwonRight();
                                    AppLog.logInfo("下一页");
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Wraps backwards: with 3 pages, page 1 goes to 3 and page 3 goes to 2, then the channel list
     * is rebuilt for that page.
     */
    private void upLeft() {
        if (nowPage == 1) {// 第一页，上翻至最后页
            nowPage = pageCount;
        } else {
            --nowPage;
        }
        refreshProgramAdapter(channelList);
    }

    /**
     * Wraps forwards: from the last page back to page 1.
     */
    private void dwonRight() {
        if (nowPage == pageCount) {// 最后一页，下翻至第一页
            nowPage = 1;
        } else {
            ++nowPage;
        }
        refreshProgramAdapter(channelList);
    }

    /**
     * Left arrow toggles the group list and right arrow toggles the guide list; each click
     * restarts the auto-hide timer.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ibLeftArrow) {//  左边箭头控制布局
            System.out.println("***********************************" + "ib_left_arrow");
            handlerRemoveMessage();
            // Setting INVISIBLE first makes isShown false at once and moves focus to the channel
            // list; the fade-out then sets GONE when it ends.
            if (rvGroup.isShown()) {
                rvGroup.setVisibility(View.INVISIBLE);
                rvChannel.setFocusable(true);
                rvChannel.setFocusableInTouchMode(true);
                rvChannel.requestFocus();
                hideColumnList();
            } else {
                // The group adapter is rebuilt before showing, so its selected index matches
                // groupPosition.
                rvGroup.setVisibility(VISIBLE);
                columnAdapterView();
                showColumnList();
            }
        } else if (id == ResourceIds.ibRightArrow) {//  右边箭头
            handlerRemoveMessage();
            System.out.println("***********************************" + "ib_right_arrow");
            if (rvBills.isShown()) {
                hidePremonitoryList();
            } else {
                rvBills.setVisibility(View.VISIBLE);
                showPremonitoryList();
            }
        }
    }

    /**
     * Selections that arrive while the channel list holds focus are ignored. A position of -1 is
     * treated as the first group.
     */
    private void onGroupItemView(View view, int position) {
        AppLog.logInfo("---------onGroupItemView----------" + isGroupHasFocus);
        if (!isGroupHasFocus) {
            return;
        }
        AppLog.logInfo("position-------:" + position);
        if (position == -1) {
            position = 0;
        }
        groupAdapter.setSelectedIndex(position);
        groupPosition = position;
        channelList = channelGroupLists.get(position).getList();
        // Passing false makes the list refresh use the paged adapter.
        isGroupPassword(channelGroupLists.get(position), false);
    }

    /**
     * A click loads the group with isTouch true, so the whole channel list is shown without
     * paging.
     */
    private void onClickGroupItemView(View view, int position) {
        groupPosition = position;
        ChannelGroup group = channelGroupLists.get(position);
        isGroupPassword(group, true);
    }

    /**
     * Channels in an unlocked group and channels with no password play at once. Otherwise a dialog
     * opens, and every text change compares the whole input with the password; an exact match
     * plays and closes it, and other input leaves it open.
     */
    private void isChannelPassword(Channel channel) {
        AppLog.logInfo("频道:" + channel.getChannelPassword());
        if (isOpenGroupPassword) {
            findEpg(channel);
        } else {
            if (TextUtils.isEmpty(channel.getChannelPassword())) {
                findEpg(channel);
            } else {
                InputDialog inputDialog = new InputDialog();
                inputDialog.show(mContext);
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
        }
    }

    private void isGroupPassword(ChannelGroup channelGroup, boolean isTouch) {
        AppLog.logInfo(channelGroup.getGroupPassword());
        AppLog.logInfo("GroupId:" + channelGroup.getGroupId());
        System.out.println("---------分组密码：" + channelGroup.getGroupPassword());
        // Computed before groupId is overwritten, so it tells whether the same group was chosen
        // again.
        boolean sameGroup = this.groupId == channelGroup.getGroupId();
        this.groupId = channelGroup.getGroupId();

        // Each call first restores the channel list and hides the password field; textChanged may
        // swap them back.
        rvChannel.setVisibility(View.VISIBLE);
        etPassword.setFocusable(false);
        etPassword.setVisibility(View.GONE);
        if (TextUtils.isEmpty(channelGroup.getGroupPassword())) {//没有密码
            isOpenGroupPassword = false;
            // Group id -1 is the favourites group, read from AppDataStore for this appType instead
            // of from the group.
            if (channelGroup.getGroupId() == -1) {
                isCollectBoolean = true;
                channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }
        } else {//有密码
            // An unlocked password group stays open only when the same group is chosen again;
            // choosing any other password group locks it and asks again.
            if (isOpenGroupPassword && sameGroup) {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            } else {
                isOpenGroupPassword = false;
                textChanged(channelGroup);
            }
        }
        AppLog.logInfo("group 列表刷新了");
        // isTouch picks the full unpaged list over the paged one.
        if (isTouch) {
            touchRefreshProgramAdapter(channelList, isTouch);
        } else {
            refreshProgramAdapter(channelList);
        }
    }

    /**
     * Used by show to rebuild the channel list for the stored state and then the group list.
     */
    private void setData(boolean isTouch) {
        if (isTouch) {
            touchRefreshProgramAdapter(channelList, isTouch);
        } else {
            refreshProgramAdapter(channelList);
        }
        columnAdapterView();
    }

    /**
     * Shows the password field in place of the channel list. The old watcher is removed first so
     * only one watcher, checking this group's password, stays attached.
     */
    private void textChanged(ChannelGroup channelGroup) {
        AppLog.logInfo("---------------textChanged");
        etPassword.setVisibility(View.VISIBLE);
        rvChannel.setVisibility(View.GONE);

        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);

        isOnKeyGroupPassword = true;
        etPassword.removeTextChangedListener(groupPasswordWatcher);
        groupPasswordWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handlerRemoveMessage();
                if (s.length() != 0) {
                    AppLog.logInfo("-------" + s.toString());
                    // On an exact match the list comes back, the field is cleared and hidden after
                    // a post, and the group is marked unlocked with its channels as channelList.
                    if (channelGroup.getGroupPassword().equals(s.toString())) {
                        rvChannel.setVisibility(View.VISIBLE);
                        etPassword.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the text calls this watcher again with empty text,
                                // which the length check skips.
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
                        AppLog.logEmpty();
                    }
                }
            }
        };
        etPassword.addTextChangedListener(groupPasswordWatcher);

        // A click puts the field in password mode, pauses auto-hide and opens the soft keyboard.
        etPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnKeyGroupPassword = true;
                handlerRemoveMessage();
                showKeyboard(etPassword);
            }
        });
        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                isOnKeyGroupPassword = true;
            }
        });
        // Left while typing sends focus back to the selected group and makes the field
        // unfocusable. Returning false lets the field still handle every key.
        etPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 在这里处理按键事件
                    if (keyCode == KeyEvent.KEYCODE_DEL) {// 退格键
                        String str = etPassword.getText().length() + "";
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
     * 列表View 等相关设置
     */
    private void columnAdapterView() {
        // A new ChannelGroupAdapter is made on each call with groupPosition preselected, so any
        // older selection state is dropped.
        AppLog.logInfo(groupPosition);
        groupAdapter = new ChannelGroupAdapter(mContext, rvGroup);
        System.out.println("______________________groupsize" + channelGroupLists.size());
        groupAdapter.setItems(channelGroupLists);
        groupAdapter.setSelectedIndex(groupPosition);
        rvGroup.setAdapter(groupAdapter);
    }

    /**
     * Adds a new empty-state view to rvGroup's parent on each call.
     */
    private void setEmptyView() {
        View mEmptyView = View.inflate(mContext, LayoutRes.emptyView, null);
        ((ViewGroup) rvGroup.getParent()).addView(mEmptyView);
    }

    /**
     * Cuts the guide down to a window around the program airing now: up to 4 entries before it and
     * 4 after. If several entries match, the last one sets the window; if none match, start and
     * last stay 0 and the list is empty.
     */
    private void showBillsAdapter() {
        AppLog.logInfo("-------showBillsAdapter-------");
        billsAdapter = new EpgAdapter(TVApplication.getInstance(), billsList);
        if (billsList != null) {
            int start = 0;
            int last = 0;
            for (int i = 0; i < billsList.size(); i++) {
                EpgList epgList = billsList.get(i);
                try {
                    if (TimeUtils.isTimeInRange(epgList.getStartTime(), epgList.getEndTime())) {
                        // Example: 20 entries with index 10 airing gives start 6 and last 15, so
                        // entries 6 to 14 are shown.
                        start = i - 4 > 0 ? i - 4 : 0;
                        last = (i + 5) >= billsList.size() ? billsList.size() : i + 5;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            AppLog.logInfo(start + "," + last);
            // subList returns a view backed by the list passed to setBillsList.
            billsList = billsList.subList(start, last);
            billsAdapter.setItems(billsList);
            billsAdapter.setDateStr(serviceTime);
            rvBills.setAdapter(billsAdapter);
        } else {
            // A null guide list still gets an adapter with no items.
            ArrayList<EpgList> list = new ArrayList<>();
            billsAdapter.setItems(list);
            rvBills.setAdapter(billsAdapter);
        }
        rvBills.setFocusable(false);
    }

    /**
     * 刷新 adapter
     *
     * @param list
     */
    private void refreshProgramAdapter(final List<Channel> list) {
        // A null list leaves the adapter as it was; an empty list installs an empty adapter and
        // leaves the page state alone.
        if (list == null) {
            return;
        }
        // A new adapter is made on every refresh, so rows are always bound to the current page.
        channelAdapter = new ChannelAdapter(mContext, rvChannel);
        if (list.isEmpty()) {
            channelAdapter.setItems(new ArrayList<>());
            rvChannel.setAdapter(channelAdapter);
            AppLog.logInfo("Channel list=0");
            return;
        }
        // Page count and page slicing come from ChannelNavigator.
        pageCount = ChannelNavigator.pageCount(list);
        AppLog.logInfo("--------nowPage-----:" + nowPage);
        ChannelNavigator channelNavigator = new ChannelNavigator();
        // The listener is registered before getPageItems, so a last-page size the navigator
        // reports during that call reaches lastPageSize.
        channelNavigator.setLastPageListener(new ChannelNavigator.LastPageSizeListener() {
            @Override
            public void onLastPageSize(int size) {
                lastPageSize = size;
            }
        });
        //如果最后一页没有直接跳转到第一页
        if (nowPage > pageCount) {
            // A page past the end goes back to 1, for example page 5 after switching to a group
            // with only 2 pages.
            nowPage = 1;
        }
        List<Channel> pageItems = channelNavigator.getPageItems(list, nowPage);
        if (pageItems != null) {
            channelAdapter.setItems(pageItems);
            rvChannel.setAdapter(channelAdapter);
            AppLog.logInfo(channelPosition);
            // Selection is restored only when the channel list holds focus, so a refresh while
            // browsing groups does not take focus away.
            if (!isGroupHasFocus) {
                rvChannel.setSelection(channelPosition);
            }
        }
    }

    /**
     * Unlike refreshProgramAdapter, this shows the whole list without paging and tells rvChannel
     * whether it is in touch mode.
     */
    private void touchRefreshProgramAdapter(List<Channel> list, boolean isTouch) {
        if (list == null) {
            return;
        }
        channelAdapter = new ChannelAdapter(mContext, rvChannel);
        if (list.isEmpty()) {
            channelAdapter.setItems(new ArrayList<>());
            rvChannel.setAdapter(channelAdapter);
            return;
        }
        AppLog.logInfo("-DeFSlideView--touchRefreshProgramAdapter---显示lies-channelPosition:" + channelPosition);
        channelAdapter.setItems(list);
        rvChannel.setAdapter(channelAdapter);
        rvChannel.setTouch(isTouch);
        // In touch mode the scroll to channelPosition is posted so it runs once the new adapter
        // has been laid out; otherwise the row is selected directly.
        if (isTouch) {
            // 触摸模式下等布局完成后再滚动到当前频道
            rvChannel.post(() -> {
                // The cast requires rvChannel to use a ListLayoutManager.
                TwoWayLayoutManager layoutManager = (ListLayoutManager) rvChannel.getLayoutManager();
                AppLog.logInfo("getLayoutManager--getLayoutManager:" + layoutManager);
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(channelPosition);
                }
            });
            return;
        }
        rvChannel.setSelection(channelPosition);
    }

    // 设置默认数据
    public void setChannelGroupLists(List<ChannelGroup> groupList) {
        // Only stores the groups and picks channelList for groupPosition; adapters are rebuilt
        // later by show through setData. groupPosition must be a valid index into the new list.
        channelGroupLists = groupList;
        ChannelGroup channelGroup = groupList.get(groupPosition);

        if (TextUtils.isEmpty(channelGroup.getGroupPassword())) {
            // Here index 0 is treated as favourites, read for appType.
            if (groupPosition == 0) {
                isCollectBoolean = true;
                channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
                // Empty favourites fall back to group 1 and start its first channel through the
                // password check.
                if (channelList.isEmpty()) {
                    initChannel();
                    if (!channelList.isEmpty()) {
                        isChannelPassword(channelList.get(channelPosition));
                    }
                }
            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }
        } else {
            // A password group keeps its list only if already unlocked; otherwise the state falls
            // back to group 1.
            if (isOpenGroupPassword) {
                channelList = channelGroup.getList();
            } else {
                initChannel();
            }
        }
    }

    /**
     * Does nothing without a ViewListener. The Page holds the same four values that setPage takes:
     * group index, page, row and group id.
     */
    private void findEpg(Channel channel) {
        AppLog.logInfo("----------------------1");
        if (ViewListener != null) {
            // 传输当前条数组
            Page page = new Page();
            // The group adapter is refreshed so the highlighted group matches the group of the
            // chosen channel.
            page.setGroupPosition(groupPosition);
            page.setPage(nowPage);
            page.setPosition(channelPosition);
            page.setGroupId(groupId);
            channel.setPage(page);
            if (groupAdapter != null) {
                groupAdapter.setSelectedIndex(groupPosition);
                groupAdapter.notifyDataSetChanged();
            }
            ViewListener.findEPG(channel);
            // The listener then gets the favourites and unlock flags as they stand after the
            // choice.
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    public void setViewListener(ViewListener ViewListener) {
        this.ViewListener = ViewListener;
    }

    /**
     * Passes the two flags on to ViewListener when one is set.
     */
    private void viewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        if (ViewListener != null) {
            ViewListener.onGroupPasswordChanged(isCollectBoolean, isOpenGroupPassword);
        }
    }

    public void setEpgListener(EpgListener epgListener) {
        this.epgListener = epgListener;
    }

    /**
     * Does nothing without an EpgListener.
     */
    private void showChannelEpg(Channel channel) {
        if (epgListener != null) {
            epgListener.onChannelRPG(channel);
        }
    }

    /**
     * The guide becomes visible before the request; a -1 row skips both the request and the
     * fade-in.
     */
    private void showPremonitoryList() {
        rvBills.setVisibility(View.VISIBLE);
        if (channelAdapter != null) {
            if (channelPosition == -1) {
                return;
            }
            Channel channel = (Channel) channelAdapter.getItem(channelPosition);
            if (channel != null) {
                showChannelEpg(channel);
            }
        }
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.fadeIn(rvBills);
    }

    /**
     * Only stores the values; they take effect on the next refresh, such as the one show makes
     * through setData.
     */
    public void setPage(int nowPage, int position, int groupPosition, int groupId) {
        this.nowPage = nowPage;
        this.channelPosition = position;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
        AppLog.logInfo("groupPosition:" + groupPosition);
        AppLog.logInfo("channelPosition:" + position);
        AppLog.logInfo("nowPage:" + nowPage);

    }

    /**
     * Lets the host restore whether the current password group is unlocked.
     */
    public void setViewBoolean(boolean openGroupPassword) {
        this.isOpenGroupPassword = openGroupPassword;
    }

    /**
     * Must be called before show: it builds the views, replaces any earlier menu view, and records
     * the activity's content view as the anchor that the menu is attached to.
     */
    public void setMenuView(Activity activity, String appType) {
        mActivity = activity;
        this.appType = appType;
        mMenuView = createView(activity);
        //左右两边
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mMenuView, lp);
        // Posted so the width is read after the menu has been laid out.
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
            }
        });
        mAnchorVGroup = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * vertOffset is an auto-hide delay in milliseconds, and 0 means no timer. A menu that is shown
     * and settled is left alone; one still sliding is started again.
     */
    public void show(int vertOffset, boolean isOnKeyTouch) {
        if (isShow() && !mIsMoving) {

        } else {
            this.isOnKeyTouch = isOnKeyTouch;
            // Scrolls from mMenuWidth to 0 over mDuration, for example from 1493 to 0 in 600 ms.
            startScroll(mMenuWidth, -mMenuWidth, mDuration);
            mShow = true;
            switchMaskView(true);
            ChannelViewSize();
            setData(isOnKeyTouch);
            // IsShowColumnList makes each show open with the group list visible and the guide
            // hidden.
            if (IsShowColumnList) {
                showDefaultColumnList();
                AppLog.logError("----showDefaultColumList");
            }
            if (vertOffset != 0) {
                //消失
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendEmptyMessageDelayed(FADE_OUT, vertOffset);
            }
        }
    }

    /**
     * Runs unless the menu is hidden, settled and a long press is pending. It scrolls from the
     * current offset by one menu width, detaches the menu and cancels auto-hide.
     */
    public void dismiss() {
        if (isShow() || mIsMoving || !isItemLongClick) {
            startScroll(getScrollX(), mMenuWidth, mDuration);
            switchMaskView(false);
            mShow = false;
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(mDuration);
            if (msgHandler != null) {
                msgHandler.removeMessages(FADE_OUT);
            }
        }
    }

    /**
     * -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the menu sits at the left edge with full
     * height; it is added only if it has no parent.
     */
    private void addMenuView() {
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(-2, -1);
        fl.gravity = Gravity.LEFT;
        fl.leftMargin = 0;
        if (getParent() == null) {
            mAnchorVGroup.addView(this, fl);
        }
        // Focus goes to the stored channel row when the channel list can take focus and is shown,
        // otherwise to the stored group; both are posted so they run after the attach.
        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            rvChannel.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("channelPosition:" + channelPosition);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                }
            });
        } else {
            rvGroup.post(new Runnable() {
                @Override
                public void run() {
                    rvGroup.requestFocus();
                    rvGroup.setSelection(groupPosition);
                }
            });
        }

    }

    /**
     * true attaches the menu through addMenuView; false calls ViewListener.onClose and detaches
     * it, so a ViewListener must be set once an anchor exists.
     */
    private void switchMaskView(boolean isAdd) {
        if (isAdd) {
            AppLog.logInfo("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                addMenuView();
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(mDuration);
            }
        } else {
            AppLog.logInfo("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                ViewListener.onClose();
                mAnchorVGroup.removeView(DeFSlideView.this);
                setFocusable(false);
            }
        }
    }


    /**
     * Reports the flag set by show and cleared by dismiss, not whether the slide has finished.
     */
    public boolean isShow() {
        return mShow;
    }

    /**
     * invalidate causes a redraw, which calls computeScroll to step the Scroller.
     */
    public void startScroll(int startX, int dx, int duration) {
        mIsMoving = true;
        mScroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }

    /**
     * Each frame moves the content to the Scroller's current offset and asks for another frame;
     * mIsMoving turns false once the Scroller has finished.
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
     * While the menu is shown, it consumes ACTION_DOWN on its own area so the touch does not reach
     * views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isShow()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Lets callers check whether a slide is still running before they show or dismiss again.
     */
    public boolean animIsMoving() {
        return mIsMoving;
    }


    /**
     * Static with a weak reference, so messages that arrive after the view has been collected are
     * dropped.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<DeFSlideView> mView;

        MsgHandler(DeFSlideView gdMenu) {
            mView = new WeakReference<>(gdMenu);
        }

        @Override
        public void handleMessage(Message msg) {
            DeFSlideView menu = mView.get();
            if (menu != null) {
                switch (msg.what) {
                    case FADE_OUT:
                        menu.dismiss();
                        break;
                    case LEFT:
                        // The counter is checked before it is increased, so the long-press action
                        // fires once, on the seventh LEFT or RIGHT message of a hold; key-up
                        // treats fewer than 3 as a short press.
                        if (tim == 6) {
                            menu.onKeyLongLeft();
                        }
                        tim++;
                        AppLog.logInfo("-----tim=" + tim);
                        break;
                    case RIGHT:
                        if (tim == 6) {
                            menu.onKeyLongRight();
                        }
                        tim++;
                        AppLog.logInfo("-----tim=" + tim);
                        break;
                    // Sent on each key release; besides resetting the counter, it re-arms
                    // auto-hide through handlerRemoveMessage.
                    case CANCLE:
                        tim = 0;
                        menu.handlerRemoveMessage();
                        AppLog.logInfo("松开按键");
                        break;
                    // Asks for the guide of the channel stored in mChannel.
                    case showBills:
                        menu.showChannelEpg(menu.mChannel);
                        break;
                }
            }
        }
    }

    /**
     * Restarts a 10-second auto-hide, or only cancels it in touch mode or during password entry.
     * It also calls SliderProxy.sendRemoveTimeBroadcast on every call.
     */
    public void handlerRemoveMessage() {
        if (msgHandler != null) {
            AppLog.logInfo("isOnKeyTouch:" + isOnKeyTouch + ",isOnKeyGroupPassword:" + isOnKeyGroupPassword);
            if (!isOnKeyTouch && !isOnKeyGroupPassword) {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendEmptyMessageDelayed(FADE_OUT, 1000 * 10);
            } else {
                msgHandler.removeMessages(FADE_OUT);
            }
            SliderProxy.sendRemoveTimeBroadcast();
        }
    }

    /**
     * Sets the key listener of the selected group row, replacing any earlier one. Only left counts
     * toward a long press here; right on key-down moves focus instead. Returning false leaves
     * every key to default handling.
     */
    public void onGroupKeyEvent(View view, int position) {//监听按键(分组方向键：)
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLog.logInfo("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            msgHandler.sendEmptyMessage(LEFT);
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up and down mean the user is browsing groups again, so group
                            // selections load channels once more.
                            isGroupHasFocus = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            isGroupHasFocus = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // If the group is locked, focus moves to the password field and
                            // auto-hide is cancelled; otherwise it moves to the first channel row.
                            if (etPassword.isShown()) {
                                msgHandler.removeMessages(FADE_OUT);
                                etPassword.setFocusableInTouchMode(true);
                                etPassword.setFocusable(true);
                                etPassword.requestFocus();
                            } else {
                                rvChannel.requestFocus();
                                rvChannel.setSelection(0);
                                channelPosition = 0;
                            }
                            break;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            AppLog.logInfo("松开左键");
                            // Released before the third LEFT message, the key counts as a short
                            // press.
                            if (tim < 3) {
                                onKeyLeft();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            AppLog.logInfo("松开右键");
                            if (tim < 3) {
                                onKeyRight();
                            }
                            break;
                        // Menu on release closes the menu and calls SliderProxy.sendBroadcast.
                        case KeyEvent.KEYCODE_MENU:
                            dismiss();
                            SliderProxy.sendBroadcast();
                            break;
                    }
                    // Each release resets the long-press counter through the handler.
                    msgHandler.sendEmptyMessage(CANCLE);
                }
                handlerRemoveMessage();
                return false;
            }
        });
    }

    /**
     * Channel rows count both left and right toward a long press, unlike group rows; release
     * handling matches onGroupKeyEvent.
     */
    private void onChannelKeyEvent(View view, int position) {//监听按键（播放列表方向键：）
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLog.logInfo("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            msgHandler.sendEmptyMessage(LEFT);
                            AppLog.logInfo("左按下");
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            msgHandler.sendEmptyMessage(RIGHT);
                            break;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {//松开
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            AppLog.logInfo("松开左键");
                            if (tim < 3) {
                                onKeyLeft();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            AppLog.logInfo("松开右键");
                            if (tim < 3) {
                                onKeyRight();
                            }
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            dismiss();
                            SliderProxy.sendBroadcast();
                            break;
                    }
                    msgHandler.sendEmptyMessage(CANCLE);
                }
                handlerRemoveMessage();
                return false;
            }
        });
    }

    /**
     * A short left press moves focus to the group list if it is visible, otherwise it goes to the
     * previous page.
     */
    private void onKeyLeft() {
        if (!leftView.isShown()) {
            return;
        }
        if (rvGroup.isShown()) {
            rvGroup.post(new Runnable() {
                @Override
                public void run() {
                    rvGroup.requestFocus();
                    rvGroup.setSelection(groupPosition);
                }
            });
        } else if (rvChannel.isShown()) {
            upLeft();
        }
    }

    /**
     * A short right press pages forward only when the channel list is visible and both the group
     * list and guide are hidden.
     */
    private void onKeyRight() {
        if (!leftView.isShown() || rvBills.isShown() || rvGroup.isShown()) {
            return;
        }
        if (rvChannel.isShown()) {
            dwonRight();
        }
    }

    /**
     * A held left key toggles the group list.
     */
    private void onKeyLongLeft() {
        if (rvGroup.isShown()) {
            hideColumnList();
        } else {
            showColumnList();
        }
    }

    /**
     * A held right key toggles the guide list.
     */
    private void onKeyLongRight() {
        if (rvBills.isShown()) {
            AppLog.logError("--显示");
            hidePremonitoryList();
        } else {
            AppLog.logError("---隐藏");
            showPremonitoryList();
        }
    }

    /**
     * The fade-in starts before the list is made visible; focus and selection are posted so they
     * apply after layout.
     */
    private void showColumnList() {
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.fadeIn(rvGroup);
        rvGroup.setVisibility(VISIBLE);
        rvGroup.post(new Runnable() {
            @Override
            public void run() {
                rvGroup.requestFocus();
                rvGroup.setSelection(groupPosition);
            }
        });
    }

    /**
     * 显示默认的弹出层
     */
    private void showDefaultColumnList() {
        // Unlike showColumnList, this leaves focus where it is and hides the guide at once,
        // without a fade.
        rvGroup.setVisibility(VISIBLE);
        llChannelView.setVisibility(VISIBLE);
        TVApplication.getAppResources();
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.fadeIn(rvGroup);

        // The guide is hidden only when isShown reports it on screen.
        if (rvBills.isShown()) {
            rvBills.setVisibility(View.GONE);
        }
    }


    /**
     * The list stays visible until the fade-out ends, then becomes GONE and focus moves to the
     * channel list.
     */
    private void hideColumnList() {
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                rvGroup.setVisibility(GONE);
                rvChannel.requestFocus();
            }
        });
        // The visibility change waits for the animation end callback, so rvGroup.isShown stays
        // true during the fade.
        breathAnimator.fadeOut(rvGroup);
    }

    /**
     * Like hideColumnList, but focus is left where it is.
     */
    private void hidePremonitoryList() {
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                rvBills.setVisibility(GONE);
            }
        });
        breathAnimator.fadeOut(rvBills);
    }


    /**
     * 键盘 弹出操作
     *
     * @param editText
     */
    public void showKeyboard(View editText) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even though the request did not come from an explicit
        // user action.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     *
     * @param editText
     */
    public void hideKeyboard(View editText) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the given view.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Replaces the guide data and the date string, then rebuilds the guide adapter at once.
     */
    public void setBillsList(List<EpgList> list, String date) {
        billsList = list;
        serviceTime = date;
        showBillsAdapter();
    }

    /**
     * Rebinds existing rows without making a new adapter or changing the page or selection.
     */
    public void refreshChannelAdapter() {
        if (channelAdapter != null) {
            channelAdapter.notifyItemRangeChanged(0, channelList.size());
        }
    }
}
