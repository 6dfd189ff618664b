/*
 * Shows a sliding TV channel menu that attaches itself to the activity's content view. It lays out
 * up to three side-by-side lists: channel groups, a paged list of the current group's channels,
 * and a programme guide for the highlighted channel. The host calls setMenuView first, then the
 * data setters and setPage, then show. show scrolls the panel in, fills the adapters and places
 * focus, and a FADE_OUT message on MsgHandler dismisses it after a delay that key presses, scrolls
 * and clicks keep pushing back. D-pad events become LEFT, RIGHT and CANCLE messages so the handler
 * can count key repeats and tell short presses, which turn pages, from long presses, which toggle
 * lists; group and channel passwords gate which channels load, and chosen channels go out through
 * LeftViewListener.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;

import app.anim.BreathAnimator;
import app.anim.DisplayUtils;
import app.anim.InputDialog;
import app.anim.SimpleTextWatcher;
import app.channel.ChannelGroupAdapter;
import app.channel.ChannelLoopAdapter;
import app.channel.EpgAdapter;
import app.channel.Paginator;
import app.res2.ColorRes;
import app.res2.DimenRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class HSSlideView extends RelativeLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener
{
  /**
   * Message code whose delivery calls dismiss(); it is always sent delayed, and removing it is how
   * the auto-hide timer gets cancelled or restarted.
   */
  private static final int FADE_OUT   = 0x1002;
  /**
   * Counts LEFT and RIGHT messages for the key being held, since every ACTION_DOWN, including
   * auto-repeats, sends one; CANCLE resets it to 0 on key release. Being static, it is shared by
   * every instance.
   */
  private static int       keyPressCount;
  /**
   * One-based index of the channel page shown in rvChannel; upLeft and dwonRight wrap it between 1
   * and pageCount.
   */
  private              int nowPage    = 1;
  private              int pageCount;
  /**
   * 最后一页的数量
   */
  private              int lastPageSize;
  private              int ItemPageCount = 10;
  private static final int LEFT        = 0x0000;
  private static final int RIGHT       = 0X0001;
  private static final int CANCLE      = 2;
  private              Context mContext;
  /**
   * Runs the key-repeat and auto-hide logic on the UI thread. It holds the view through a
   * WeakReference so pending delayed messages do not keep a discarded menu alive, and it drops
   * messages once the view is gone.
   */
  private static class MsgHandler extends Handler {
    private final WeakReference<HSSlideView> mView;
    MsgHandler(HSSlideView view) {
      mView = new WeakReference<>(view);
    }
    @Override
    public void handleMessage(Message msg) {
      final HSSlideView slideMenu = mView.get();
      if (slideMenu != null) {
        switch (msg.what) {
        case HSSlideView.LEFT:
          // A count of 6 means this is the seventh repeat of a held left key, so the long-press
          // action fires once, as the count moves past 6 and never equals it again until release.
          if (keyPressCount == 6) {
            // 长按左键切换分组列表
            slideMenu.onKeyLongLeft();
          }
          keyPressCount++;
          // Every left press, short or long, also asks for focus to move to the group list when it
          // is visible.
          slideMenu.setGroupFocus();
          AppLog.logInfo("-----tim=" + keyPressCount);
          break;
        case HSSlideView.RIGHT:
          // 长按右键切换节目预告
          if (keyPressCount == 6) {
            slideMenu.onKeyLongRight();
          }
          keyPressCount++;
          break;
        // Sent on key release: clearing the count makes the next press start as a short press, and
        // the fade timer restarts at 15 seconds.
        case HSSlideView.CANCLE:
          keyPressCount = 0;
          // 松开按键
          slideMenu.handlerRemoveMessage();
          AppLog.logInfo("松开按键");
          break;
        case HSSlideView.FADE_OUT:
          slideMenu.dismiss();
          break;
        default:
          break;
        }
      }
    }
  }
  private Activity   mActivity;
  private Scroller   mScroller = null;
  private View       mMenuView = null;
  // 播放菜单与处理消息
  private MsgHandler msgHandler;
  // 菜单宽度
  private int mMenuWidth   = 0;
  private int mScreenWidth = 0;
  // 动画处理状态
  private boolean mIsMoving = false;
  // 是否展开
  private boolean mShow     = false;
  // 动画持续时间。单位：ms
  private int                mDuration    = 600;
  private ViewGroup          contentView;
  // 遮蔽层
  private View               mMaskView;
  private ViewGroup          mAnchorVGroup;
  private List<Channel>      channelList;
  private ChannelLoopAdapter channelAdapter  = null;
  private ChannelGroupAdapter groupAdapter   = null;
  private EpgAdapter          billsAdapter   = null;
  private List<ChannelGroup>  channelGroupLists = new ArrayList<>();
  private List<EpgDataBean>   billsList         = new ArrayList<>();
  // 一页放10轮播节目
  private int number         = 10;
  /**
   * Id of the group whose channels are loaded; isGroupPassword compares it with the chosen group
   * to tell a reselect from a switch.
   */
  private int groupId;
  private boolean isLongPressKeyLeft  = false;
  private boolean isLongPressKeyRight = false;
  /**
   * Tracks which list last gained focus, from the two focus listeners. It decides whether group
   * selection events reload channels and whether refreshProgramAdapter restores the channel
   * selection.
   */
  private boolean isGroupHasFocus     = true;
  private boolean isCollectBoolean    = false;
  /**
   * True once the current group's password was entered correctly; while set, channel passwords are
   * skipped and long-press favourite toggling is disabled.
   */
  private boolean isOpenGroupPassword = false;
  private View llLeftView;
  private View llChannelView;
  private View rlChannelView;
  private View flColumnView;
  private ListView rvGroup;
  private ListView rvChannel;
  private ListView rvBills;
  private EditText etPassword;
  private SimpleTextWatcher passwordWatcher;
  private View     leftView;
  private View     ibLeftArrow;
  private View     ibRightArrow;
  /**
   * When true, show opens with the group column visible; when false, only the channel column is
   * shown, sized by whether channel logos are turned off.
   */
  public  boolean IsShowColumnList = true;
  private int    channelPosition     = 0;
  /**
   * Row index last reported by rvChannel's selection listener, starting at -1; the up and down key
   * handlers compare it with the page edges to decide when to turn the page.
   */
  private int    channelViewPosition = -1;
  private int    groupPosition       = 0;
  private String appType;
  private String serviceTime         = null;
  public Boolean isItemLongClick = false;
  private LeftViewListener leftViewListener;
  /**
   * Callbacks to the host: findEPG for a chosen channel, showChannelEPG for a highlighted one
   * while the guide is open, viewBoolean for the current favourite and password flags, and onClose
   * when the menu leaves the screen.
   */
  public interface LeftViewListener {
    void findEPG(Channel channel);
    void showChannelEPG(Channel channel);
    void viewBoolean(boolean isCollect, boolean isOpenGroupPassword);
    void onClose();
  }
  /**
   * Lets the host restore the favourite-view and unlocked-group flags before show, for example
   * after findEpg has reported them through viewBoolean.
   */
  public void setViewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
    this.isCollectBoolean = isCollect;
    this.isOpenGroupPassword = isOpenGroupPassword;
  }
  /**
   * Channel list scrolling: a fling cancels the auto-hide, and coming to rest queues a new
   * FADE_OUT 10 seconds later without first removing any pending one.
   */
  private AbsListView.OnScrollListener programOnScrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      switch (scrollState) {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        // 空闲状态
        AppLog.logInfo("空闲状态");
        msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        // 触摸后滚动
        AppLog.logInfo("触摸后滚动");
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        // 滚动状态
        AppLog.logInfo("滚动状态");
        msgHandler.removeMessages(FADE_OUT);
        break;
      default:
        break;
      }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
  };
  private AdapterView.OnItemClickListener columnOnItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      onClickGroupItemView(view, position);
    }
  };
  private AdapterView.OnItemSelectedListener columnOnItemSelectedListener = new AdapterView
          .OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      onGroupItemView(view, position);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
  };
  /**
   * Group list scrolling: same as the channel list, except that on rest the pending FADE_OUT is
   * removed before the new 10 second one is queued, so only one timer runs.
   */
  private AbsListView.OnScrollListener columnOnScrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      switch (scrollState) {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        // 空闲状态
        AppLog.logInfo("空闲状态");
        msgHandler.removeMessages(FADE_OUT);
        msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        // 触摸后滚动
        AppLog.logInfo("触摸后滚动");
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        // 滚动状态
        AppLog.logInfo("滚动状态");
        msgHandler.removeMessages(FADE_OUT);
        break;
      default:
        break;
      }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
  };
  /**
   * 构造
   *
   * @param context 上下文
   */
  public HSSlideView(Context context) {
    this(context, null);
  }
  /**
   * 构造
   *
   * @param context 上下文
   * @param attrs   属性
   */
  public HSSlideView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  /**
   * 构造
   *
   * @param context  上下文
   * @param attrs    属性
   * @param defStyle 属性变量
   */
  public HSSlideView(Context context, AttributeSet attrs, int defStyle) {
    // Calls init from every construction path, so the handler, scroller and widths are ready
    // before setMenuView.
    super(context, attrs, defStyle);
    init(context);
  }
  /**
   * 创建
   *
   * @return HSSlideView
   */
  public static HSSlideView create(Activity activity) {
    // Builds the view with the activity as context; setMenuView must still be called before show.
    return new HSSlideView(activity);
  }
  /**
   * 初始化
   */
  private void init(Context context) {
    mContext = context;
    // Lets this layout take focus before its children, so the host can hold focus on the menu
    // itself until a list asks for it.
    setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    msgHandler = new MsgHandler(this);
    mScroller = new Scroller(context);
    mScreenWidth = DisplayUtils.getScreenSize(mContext)[(0)];
    AppLog.logInfo("++++++++" + mScreenWidth);
    // Example: on a 1920 pixel wide screen, 1920 * 7 / 9 is 1493 with integer division, so the
    // menu scrolls 1493 pixels.
    mMenuWidth = mScreenWidth * 7 / 9;
    AppLog.logInfo("++++++++" + mMenuWidth);
  }
  /**
   * Must run before show or any setter that touches the lists, since it inflates the layout, binds
   * all child views and listeners, and records the activity's content frame as the parent that
   * show adds this view to.
   */
  public void setMenuView(Activity activity, String appType) {
    this.mActivity = activity;
    this.appType = appType;
    mMenuView = createView(mActivity);
    RelativeLayout.LayoutParams params;
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // Clears any earlier inflated menu, so calling this again replaces the layout instead of
    // stacking a second copy.
    removeAllViews();
    addView(mMenuView, params);
    mMenuView.post(new Runnable() {
      @Override
      public void run() {
      }
    });
    mAnchorVGroup = (ViewGroup) activity.findViewById(android.R.id.content);
  }
  public void setChannelList(List<Channel> channelList) {
    this.channelList = channelList;
  }
  public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
    this.channelGroupLists = channelGroupLists;
  }
  /**
   * Stores the guide entries and builds the guide adapter at once, so setMenuView must already
   * have bound rvBills.
   */
  public void setBillsList(List<EpgDataBean> billsList, String serviceTime) {
    this.billsList = billsList;
    this.serviceTime = serviceTime;
    showBillsAdapter();
  }
  /**
   * Restores where the user left off, so the next show opens on that page and group and selects
   * that row. Call it before show.
   */
  public void setPage(int pageIndex, int channelPosition, int groupPosition, int groupId) {
    this.nowPage = pageIndex;
    this.channelPosition = channelPosition;
    this.groupPosition = groupPosition;
    this.groupId = groupId;
  }
  /**
   * Only logs the value; the menu width stays the one computed in init.
   */
  public void setMenuWidth(int menuWidth) {
    AppLog.logInfo("--------------" + menuWidth);
  }
  private View createView(Context context) {
    View view = LayoutInflater.from(context).inflate(LayoutRes.slideMenu, null);
    initView(view);
    initListener();
    return view;
  }
  /**
   * Binds the child views by their resource ids; the later methods assume all ten are present in
   * the inflated layout.
   */
  private void initView(View view) {
    leftView = view.findViewById(ResourceIds.leftView);
    llChannelView = view.findViewById(ResourceIds.llChannelView);
    rlChannelView = view.findViewById(ResourceIds.rlChannelView);
    flColumnView = view.findViewById(ResourceIds.flColumnView);
    rvGroup = (ListView) view.findViewById(ResourceIds.rvGroup);
    rvChannel = (ListView) view.findViewById(ResourceIds.rvChannel);
    rvBills = (ListView) view.findViewById(ResourceIds.rvBills);
    ibLeftArrow = view.findViewById(ResourceIds.ibLeftArrow);
    ibRightArrow = view.findViewById(ResourceIds.ibRightArrow);
    etPassword = (EditText) view.findViewById(ResourceIds.etPassword);
    leftView.setVisibility(VISIBLE);
  }
  private void initListener() {
    ibLeftArrow.setOnClickListener(this);
    ibRightArrow.setOnClickListener(this);
    rvChannel.setOnItemSelectedListener(this);
    rvChannel.setOnItemClickListener(this);
    rvChannel.setOnItemLongClickListener(this);
    rvChannel.setOnScrollListener(programOnScrollListener);
    rvGroup.setOnItemClickListener(columnOnItemClickListener);
    rvGroup.setOnItemSelectedListener(columnOnItemSelectedListener);
    rvGroup.setOnScrollListener(columnOnScrollListener);
    //监听ListView焦点
    rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        AppLog.logInfo("rvChannel 有焦点=" + hasFocus);
        if (hasFocus) {
          isGroupHasFocus = false;
        }
      }
    });
    rvGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        AppLog.logInfo("rvGroup 有焦点=" + hasFocus);
        if (hasFocus) {
          isGroupHasFocus = true;
        }
      }
    });
    // Group list keys: right moves focus into the channel list, or into the password field when
    // the channel list is hidden, and left feeds the long-press counter. Returning false leaves
    // the ListView's own key handling in place.
    rvGroup.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            //如果当前节目显示
            if (rvChannel.isShown()) {
              isLongPressKeyRight = false;
              // Posted so the focus change runs after the current key event, then selects the
              // first channel row and makes the group list unfocusable so d-pad focus cannot jump
              // straight back.
              rvChannel.post(new Runnable() {
                @Override
                public void run() {
                  if (groupAdapter.getCount() != 0) {
                    rvChannel.setFocusable(true);
                    rvChannel.setFocusableInTouchMode(true);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(0);
                    channelPosition = 0;
                    rvGroup.setFocusable(false);
                    rvGroup.setFocusableInTouchMode(false);
                  }
                }
              });
            } else {//如果当前密码框显示
              msgHandler.removeMessages(FADE_OUT);
              etPassword.setFocusableInTouchMode(true);
              etPassword.setFocusable(true);
              etPassword.requestFocus();
            }
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            msgHandler.sendEmptyMessage(HSSlideView.LEFT);
          }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
          msgHandler.sendEmptyMessage(HSSlideView.CANCLE);
        }
        return false;
      }
    });
    // Channel list keys: left and right go through the handler for short or long press detection,
    // and up or down on the first or last row of a page turns the page.
    rvChannel.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            AppLog.logInfo("按下左键");
            msgHandler.sendEmptyMessage(HSSlideView.LEFT);
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            msgHandler.sendEmptyMessage(HSSlideView.RIGHT);
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            AppLog.logInfo("channelViewPosition=" + channelViewPosition);
            // Up on the first row goes to the previous page and sets channelPosition to 9, so
            // refreshProgramAdapter selects the bottom row there; on page 1 this wraps to the last
            // page.
            if (channelViewPosition == 0) {
              channelPosition = 9;
              upLeft();
            }
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            AppLog.logInfo("channelViewPosition=" + channelViewPosition);
            // Which row counts as the bottom for paging down: if a last-page size was reported,
            // the edge is row lastPageSize - 1, otherwise the tenth row, index 9. Example:
            // lastPageSize 4 means down on row 3 moves to the next page and selects row 0.
            if (lastPageSize > 0) {
              if (channelViewPosition == (lastPageSize - 1)) {
                channelPosition = 0;
                dwonRight();
              }
            } else if (channelViewPosition == (10 - 1)) {
              channelPosition = 0;
              dwonRight();
              AppLog.logInfo("下一页");
            }
          }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            AppLog.logInfo("松开左键");
            // On release, fewer than three counted repeats means a short press, which turns a page
            // only when onKeyLeft or onKeyRight find the right lists shown and focused; a longer
            // hold has already been handled by the handler.
            if (keyPressCount < 3) {
              onKeyLeft();
            }
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            AppLog.logInfo("松开右键");
            if (keyPressCount < 3) {
              onKeyRight();
            }
          }
          msgHandler.sendEmptyMessage(HSSlideView.CANCLE);
        }
        return false;
      }
    });
  }
  public boolean isShow() {
    return mShow;
  }
  public boolean animIsMoving() {
    return mIsMoving;
  }
  /**
   * Returns early only when the menu is already shown and no scroll is running; otherwise it
   * scrolls the panel in, attaches it, fills the lists and arranges the columns. A time of 0
   * queues no auto-hide.
   */
  public void show(int time, boolean isTouchRefresh) {
    if (mShow && (!mIsMoving))
      return;
    AppLog.logInfo("mMenuWidth:" + mMenuWidth);
    // Scrolls the x offset from mMenuWidth down to 0 over mDuration, so the content slides in from
    // the left edge.
    startScroll(mMenuWidth, -mMenuWidth, mDuration);
    mShow = true;
    switchMaskView(mShow);
    // 填充数据
    setData(isTouchRefresh);
    //判读是否显示分组列表
    if (IsShowColumnList) {
      showDefaultColumnList();
      AppLog.logError("----showDefaultColumList");
    } else {
      Resources resources = TVApplication.getAppResources();
      int llWidth = (int) (AppDataStore.isChannelLogoClose() ? resources.getDimension(DimenRes.channelWidthWide)
                                                             : resources.getDimension(DimenRes.channelWidthLogoOpen));
      AppLog.logInfo("llWidth:" + llWidth);
      rvChannelSize(llWidth, 0);
      hideColumnList();
    }
    Message msg = msgHandler.obtainMessage(FADE_OUT);
    if (time != 0) {
      msgHandler.removeMessages(FADE_OUT);
      msgHandler.sendMessageDelayed(msg, time);
    }
  }
  /**
   * Fills the channel list, paged or whole, from channelList, then rebuilds the group list at
   * groupPosition.
   */
  private void setData(boolean isTouchRefresh) {
    if (isTouchRefresh) {
      touchRefreshProgramAdapter(channelList);
    } else {
      refreshProgramAdapter(channelList);
    }
    columnAdapterView();
  }
  /**
   * Builds a new group adapter every time with groupPosition marked, and leaves the list
   * INVISIBLE; the callers that show the column make it visible again.
   */
  private void columnAdapterView() {
    AppLog.logInfo(groupPosition);
    rvGroup.setVisibility(INVISIBLE);
    groupAdapter = new ChannelGroupAdapter(channelGroupLists, groupPosition, false);
    System.out.println("______________________groupsize" + channelGroupLists.size());
    rvGroup.setAdapter(groupAdapter);
    rvGroup.setSelection(groupPosition);
  }
  public void showKeyboard(View view) {
    InputMethodManager inputManager = (InputMethodManager) TVApplication.getInstance()
                                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Requests the soft keyboard for the given view through the application-wide input method
    // service.
    inputManager.showSoftInput(view, 2);
  }
  public void hideKeyboard(View view) {
    InputMethodManager inputMgr = (InputMethodManager) TVApplication.getInstance()
                                                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  /**
   * Scrolls from -mMenuWidth to 0, detaches the view through switchMaskView, and cancels any
   * pending FADE_OUT so a later timer cannot dismiss again.
   */
  public void dismiss() {
    if (!isShow() && !mIsMoving && isItemLongClick)
      return;
    startScroll(-mMenuWidth, mMenuWidth, mDuration);
    switchMaskView(false);
    mShow = false;
    if (msgHandler != null) {
      msgHandler.removeMessages(FADE_OUT);
    }
  }
  /**
   * Inflates the empty-list layout into the group list's parent and registers it, so the ListView
   * shows it whenever the group adapter is empty.
   */
  private void setEmptyView() {
    View emptyView = View.inflate(mContext, LayoutRes.emptyList, null);
    ((ViewGroup) rvGroup.getParent()).addView(emptyView);
    rvGroup.setEmptyView(emptyView);
  }
  /**
   * 按当前页刷新轮播节目适配器
   *
   * @param channelList 频道列表
   */
  private void refreshProgramAdapter(List<Channel> channelList) {
    AppLog.logInfo("Channel list=0" + channelList);
    if (channelList != null) {
      if (channelList.size() == 0) {
        channelAdapter = new ChannelLoopAdapter(new ArrayList<Channel>(), appType);
        rvChannel.setAdapter(channelAdapter);
        AppLog.logInfo("Channel list=0");
        rvGroup.post(new Runnable() {
          @Override
          public void run() {
            rvGroup.setFocusable(true);
            rvGroup.requestFocus();
          }
        });
        return;
      }
      pageCount = Paginator.pageCount(channelList);
      AppLog.logInfo("--------nowPage-----:" + nowPage);
      final Paginator paginator = new Paginator();
      // The paginator reports the size of the final page through this callback, and the down-key
      // handler uses that value to find the wrap row.
      paginator.setListener(new Paginator.OnLastPageSizeListener() {
        @Override
        public void onLastPageSize(int lastPageSize) {
          HSSlideView.this.lastPageSize = lastPageSize;
        }
      });
      if (nowPage > pageCount) {
        nowPage = 1;
      }
      List<Channel> itemList = paginator.getPageItems(channelList, nowPage);
      if (itemList != null) {
        channelAdapter = new ChannelLoopAdapter(itemList, appType);
        rvChannel.setAdapter(channelAdapter);
        AppLog.logInfo(channelPosition);
        // The saved row is restored only while the channel list owns focus, so browsing groups
        // does not move the channel selection.
        if (!isGroupHasFocus) {
          rvChannel.setSelection(channelPosition);
        }
      }
    }
  }
  public void refreshChannelAdapter() {
    if (channelAdapter != null) {
      channelAdapter.notifyDataSetChanged();
    }
  }
  /**
   * 过滤频道下一页
   */
  private void dwonRight() {
    if (nowPage == pageCount) {
      nowPage = 1;
    } else {
      nowPage = nowPage + 1;
    }
    refreshProgramAdapter(channelList);
  }
  /**
   * 过滤频道上一页
   */
  private void upLeft() {
    if (nowPage == 1) {
      nowPage = pageCount;
    } else {
      nowPage = nowPage - 1;
    }
    refreshProgramAdapter(channelList);
  }
  /**
   * 分组item点击
   *
   * @param view
   * @param position
   */
  private void onClickGroupItemView(View view, int position) {
    this.groupPosition = position;
    isGroupPassword(channelGroupLists.get(position), true);
  }
  /**
   * 分组item选择
   *
   * @param view
   * @param position
   */
  private void onGroupItemView(View view, int position) {
    //每一次选择回到时就会执行
    AppLog.logInfo("---------onGroupItemView----------" + isGroupHasFocus);
    if (!isGroupHasFocus) {
      return;
    }
    groupAdapter.selectedPosition = position;
    groupPosition = position;
    // Sets the channel source first, so isGroupPassword's refresh uses this group even when it
    // then overwrites the list for favourites or unlocked groups.
    channelList = channelGroupLists.get(position).getList();
    groupAdapter.notifyDataSetChanged();
    //判断分组是否有密码
    isGroupPassword(channelGroupLists.get(position), false);
  }
  /**
   * 聚焦
   */
  private void setGroupFocus() {
    AppLog.logInfo("-----------" + rvGroup.isShown());
    if (!rvGroup.isShown()) {
      return;
    }
    rvGroup.post(new Runnable() {
      @Override
      public void run() {
        rvGroup.setFocusable(true);
        rvGroup.setFocusableInTouchMode(true);
        rvGroup.requestFocus();
        AppLog.logInfo("-----------" + groupPosition);
        if (groupPosition == channelGroupLists.size()) {
          AppLog.logInfo(groupPosition);
          rvGroup.setSelection(channelGroupLists.size());
        } else {
          rvGroup.setSelection(groupPosition);
        }
        if (rvGroup.isShown()) {
          rvChannel.setFocusable(false);
          rvChannel.setFocusableInTouchMode(false);
        }
      }
    });
  }
  /**
   * Starts a horizontal Scroller run; the actual movement happens frame by frame in computeScroll,
   * which invalidate triggers.
   */
  public void startScroll(int startX, int dx, int duration) {
    mIsMoving = true;
    //设置滚动距离
    mScroller.startScroll(startX, 0, dx, 0, duration);
    invalidate();
  }
  /**
   * Standard Scroller loop: while offsets remain, scroll to the current x and post another redraw,
   * which calls this again; once finished, mIsMoving goes false.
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
   * Showing adds this view to the content frame and places focus; hiding reports onClose and
   * removes the view. Both do nothing until setMenuView has set the anchor, and hiding needs
   * setLeftViewListener to have been called.
   */
  private void switchMaskView(boolean isShow) {
    if (isShow) {
      AppLog.logInfo("----mAnchorVGroup---------" + mAnchorVGroup);
      if (mAnchorVGroup != null) {
        addMenuView();
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(mDuration);
      }
    } else {
      AppLog.logInfo("----mAnchorVGroup---------" + mAnchorVGroup);
      if (mAnchorVGroup != null) {
        leftViewListener.onClose();
        mAnchorVGroup.removeView(this);
      }
    }
  }
  /**
   * 将侧滑栏添加到根布局
   */
  private void addMenuView() {
    // Pins the menu to the start edge at full height inside the content frame.
    FrameLayout.LayoutParams SlidingViewLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    SlidingViewLp.gravity = Gravity.START;
    SlidingViewLp.leftMargin = 0;
    // The view is added only when it has no parent, so a second show while still attached does not
    // add it twice.
    if (getParent() == null) {
      mAnchorVGroup.addView(HSSlideView.this, SlidingViewLp);
    }
    // If the channel list can already take focus, focus goes straight back to the saved row.
    // Otherwise the group selection is restored first and then the channel list is made focusable
    // and focused.
    if (rvChannel.isFocusable() && rvChannel.isShown()) {
      rvChannel.post(new Runnable() {
        @Override
        public void run() {
          rvChannel.setFocusable(true);
          rvChannel.setFocusableInTouchMode(true);
          rvChannel.requestFocus();
          rvChannel.setSelection(channelPosition);
        }
      });
    } else {
      rvGroup.post(new Runnable() {
        @Override
        public void run() {
          rvGroup.setFocusable(true);
          rvGroup.setFocusableInTouchMode(true);
          rvGroup.setSelection(groupPosition);
        }
      });
      rvChannel.post(new Runnable() {
        @Override
        public void run() {
          rvChannel.setFocusable(true);
          rvChannel.setFocusableInTouchMode(true);
          rvChannel.requestFocus();
          rvChannel.setSelection(channelPosition);
        }
      });
    }
  }
  /**
   * Adds a mask view sized like the content frame's first child on top of it, hidden and
   * clickable, so a tap on it dismisses the open menu.
   */
  private void initContentView(Activity activity) {
    contentView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    mMaskView = new View(activity);
    mMaskView.setBackgroundColor(mContext.getResources().getColor(ColorRes.maskColor));
    contentView.addView(mMaskView, contentView.getLayoutParams());
    mMaskView.setVisibility(View.GONE);
    mMaskView.setClickable(true);
    mMaskView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isShow()) {
          dismiss();
        }
      }
    });
  }
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      if (isShow()) {
        return true;
      }
    default:
      break;
    }
    return super.onTouchEvent(event);
  }
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == ResourceIds.ibLeftArrow) {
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
      }
    } else if (id == ResourceIds.ibRightArrow) {
      handlerRemoveMessage();
      System.out.println("***********************************ib_right_arrow");
      if (rvBills.isShown()) {
        hidePremonitoryList();
      } else {
        rvBills.setVisibility(View.VISIBLE);
        showPremonitoryList();
      }
    }
  }
  /**
   * Restarts the auto-hide: any pending FADE_OUT is dropped and a new one is queued 15 seconds
   * out.
   */
  public void handlerRemoveMessage() {
    if (msgHandler != null) {
      msgHandler.removeMessages(FADE_OUT);
      msgHandler.sendEmptyMessageDelayed(FADE_OUT, 15 * 1000);
    }
  }
  /**
   * 短按左键 翻到上一页
   */
  private void onKeyLeft() {
    if (leftView.isShown() && !rvGroup.isShown() && rvChannel.isFocused() && rvChannel.isShown()
            && !rvGroup.isShown()) {
      upLeft();
    }
  }
  /**
   * 短按右键 翻到下一页
   */
  private void onKeyRight() {
    if (leftView.isShown() && !rvBills.isShown() && rvChannel.isFocused() && rvChannel.isShown()
            && !rvGroup.isShown()) {
      dwonRight();
    }
  }
  /**
   * 长按左键 之后显示或隐藏分组列表
   */
  private void onKeyLongLeft() {
    //判断分组列表是否显示，显示就隐藏，反之
    if (rvGroup.isShown()) {
      hideColumnList();
    } else {
      showColumnList();
    }
  }
  /**
   * 长按右键 之后 显示或隐藏 节目预告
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
   * Records the highlighted row for the page-edge checks and, while the guide column is open, asks
   * the host to show that channel's programmes.
   */
  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
    this.channelViewPosition = position;
    Channel channel = (Channel) adapterView.getAdapter()
                                           .getItem(position);
    if (channel != null) {
      AppLog.logInfo("密码:" + channel.getChannelPassword());
      //检测节目预告列表是否开启
      if (rvBills.isShown()) {
        showChannelEpg(channel);
      }
    }
  }
  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }
  /**
   * A click arriving after a long press is ignored once and the flag is cleared; otherwise the row
   * is remembered as channelPosition and the channel goes through the password check.
   */
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    if (!isItemLongClick) {
      this.channelPosition = position;
      AppLog.logInfo("单按...." + position);
      Channel channel = (Channel) adapterView.getAdapter()
                                             .getItem(position);
      AppLog.logInfo("channelList.size  " + channelList.size());
      AppLog.logInfo("Name  " + channel.getName() + "," + channel.getNameAS());
      isChannelPassword(channel);
    }
    isItemLongClick = false;
  }
  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
    isItemLongClick = true;
    Channel channel = (Channel) adapterView.getAdapter()
                                           .getItem(position);
    if (!isOpenGroupPassword) {
      AppDataStore.getInstance(TVApplication.getInstance()).toggleChannel(channel, appType);
      if (channelAdapter != null) {
        AppLog.logInfo("单长按....");
        if (isCollectBoolean) {// 是否在收藏界面
          channelAdapter.removeChannel(channel);
          if (channelAdapter.getCount() == 0) {
            rvGroup.requestFocus();
          }
          return false;
        }
        channelAdapter.notifyDataSetChanged();
      }
    }
    return false;
  }
  /**
   * Stamps the channel with a Page holding group position, page number, row and group id, so the
   * host can later restore the same spot through setPage, then reports the current flags.
   */
  private void findEpg(Channel channel) {
    if (leftViewListener != null) {
      Page page = new Page();
      page.setGroupPosition(groupPosition);
      page.setPage(nowPage);
      page.setPosition(channelPosition);
      page.setGroupId(groupId);
      channel.setPage(page);
      leftViewListener.findEPG(channel);
      viewBoolean(isCollectBoolean, isOpenGroupPassword);
    }
  }
  private void showChannelEpg(Channel channel) {
    if (leftViewListener != null) {
      leftViewListener.showChannelEPG(channel);
    }
  }
  private void viewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
    if (leftViewListener != null) {
      leftViewListener.viewBoolean(isCollectBoolean, isOpenGroupPassword);
    }
  }
  /**
   * Loads a group's channels. A password group that is already unlocked and reselected loads
   * directly, any other password group shows the password field instead, group id -1 loads the
   * stored favourites, and any other group loads its own list. The list then refreshes paged or
   * whole per isTouchRefresh.
   */
  private void isGroupPassword(ChannelGroup group, boolean isTouchRefresh) {
    AppLog.logInfo(group.getGroupPassword());
    AppLog.logInfo("GroupId:" + group.getGroupId());
    System.out.println("---------分组密码：" + group.getGroupPassword());
    // Compared before groupId is overwritten, so an unlocked state survives only reselecting the
    // same group; switching groups asks for the password again.
    boolean sameGroup = groupId == group.getGroupId();
    groupId = group.getGroupId();
    rvChannel.setVisibility(View.VISIBLE);
    etPassword.setFocusable(false);
    etPassword.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(group.getGroupPassword())) {
      if (isOpenGroupPassword && sameGroup) {
        isCollectBoolean = false;
        channelList = group.getList();
      } else {
        isOpenGroupPassword = false;
        textChanged(group);
      }
    } else {
      isOpenGroupPassword = false;
      if (group.getGroupId() == -1) {
        isCollectBoolean = true;
        channelList = AppDataStore.getInstance(TVApplication.getInstance())
                                  .getChannelList(appType);
      } else {
        isCollectBoolean = false;
        channelList = group.getList();
      }
    }
    AppLog.logInfo("group 列表刷新了");
    if (isTouchRefresh) {
      touchRefreshProgramAdapter(channelList);
    } else {
      refreshProgramAdapter(channelList);
    }
  }
  /**
   * 不分页刷新播放列表适配器
   *
   * @param channelList 频道列表
   */
  private void touchRefreshProgramAdapter(List<Channel> channelList) {
    if (channelList == null) {
      return;
    } else if (channelList.size() == 0) {
      channelAdapter = new ChannelLoopAdapter(new ArrayList<Channel>(), appType);
      rvChannel.setAdapter(channelAdapter);
    } else {
      channelAdapter = new ChannelLoopAdapter(channelList, appType);
      rvChannel.setAdapter(channelAdapter);
      rvChannel.setSelection(channelPosition);
    }
  }
  /**
   * Channels in an unlocked group, or without a password, go straight to findEpg. Otherwise a
   * dialog checks each text change and opens the channel and closes the dialog as soon as the text
   * equals the password exactly.
   */
  private void isChannelPassword(final Channel channel) {
    AppLog.logInfo("频道:" + channel.getChannelPassword());
    if (isOpenGroupPassword) {
      findEpg(channel);
    } else {
      if (TextUtils.isEmpty(channel.getChannelPassword())) {
        findEpg(channel);
      } else {
        final InputDialog dialog = new InputDialog();
        dialog.show(mContext);
        dialog.addTextWatcher(new SimpleTextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int before, int count, int count2) {
            if (s.length() != 0) {
              if (channel.getChannelPassword()
                         .equals(s.toString())) {
                findEpg(channel);
                dialog.dismiss();
              }
            }
          }
        });
      }
    }
  }
  /**
   * 加载EPG列表
   */
  private void showBillsAdapter() {
    if (billsList != null) {
      int first = 0, last = 0;
      for (int position = 0; position < billsList.size(); position++) {
        EpgDataBean epgBean = billsList.get(position);
        try {
          // The loop does not stop at a match, so if several entries are in range the last one
          // sets the window; entries whose times fail to parse are logged and skipped.
          if (TimeUtils.isTimeInRange(epgBean.getStartTime(), epgBean.getEndTime())) {
            first = position - 4;
            if (first <= 0) first = 0;
            last = position + 5;
            if (last >= billsList.size() - 1) last = billsList.size() - 1;
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
      AppLog.logInfo(first + "," + last);
      // subList returns a view backed by the list the caller passed in, and billsList now refers
      // to that view.
      billsList = billsList.subList(first, last);
      rvBills.setAdapter(new EpgAdapter(billsList, null, serviceTime));
      return;
    }
    rvBills.setAdapter(new EpgAdapter(new ArrayList<EpgDataBean>(), null, serviceTime));
  }
  /**
   * Sets the channel column to the given width at full height; the parameter named weight is a
   * pixel width.
   */
  private void rvChannelSize(int weight, int height) {
    LinearLayout.LayoutParams rvGroupParams = new LinearLayout.LayoutParams(weight, LayoutParams.MATCH_PARENT);
    rlChannelView.setLayoutParams(rvGroupParams);
  }
  private void rvGroupSize(int weight, int height) {
    FrameLayout.LayoutParams rvGroupParams = new FrameLayout.LayoutParams(weight, LayoutParams.MATCH_PARENT);
    rvGroup.setLayoutParams(rvGroupParams);
  }
  private void listViewSize(int weight, int height) {
    LinearLayout.LayoutParams flColumnParams = new LinearLayout.LayoutParams(weight, LayoutParams.MATCH_PARENT);
    flColumnView.setLayoutParams(flColumnParams);
  }
  /**
   * 隐藏分组列表
   */
  private void hideColumnList() {
    BreathAnimator animator = new BreathAnimator();
    animator.setListener(new BreathAnimator.AnimationEndCallback() {
      @Override
      public void onAnimationEnd() {
        rvGroup.setVisibility(View.GONE);
        rvGroup.setFocusable(false);
        rvGroup.setFocusableInTouchMode(false);
        rvChannel.setFocusable(true);
        rvChannel.setFocusableInTouchMode(true);
        rvChannel.requestFocus();
      }
    });
    animator.fadeOut(rvGroup);
    animator.slideInX(llChannelView, rvGroup.getWidth());
  }
  /**
   * 显示分组列表
   */
  private void showColumnList() {
    rvGroup.setVisibility(View.VISIBLE);
    llChannelView.setVisibility(VISIBLE);
    BreathAnimator animator = new BreathAnimator();
    animator.fadeIn(rvGroup);
    animator.slideOutX(llChannelView, rvGroup.getWidth());
    listViewSize(rvGroup.getWidth() + llChannelView.getWidth(), 0);
    rvGroup.post(new Runnable() {
      @Override
      public void run() {
        rvGroup.setFocusable(true);
        rvGroup.setFocusableInTouchMode(true);
        rvGroup.requestFocus();
        rvChannel.setFocusable(false);
        rvChannel.setFocusableInTouchMode(false);
      }
    });
  }
  /**
   * 显示默认分组列表
   */
  private void showDefaultColumnList() {
    rvGroup.setVisibility(View.VISIBLE);
    llChannelView.setVisibility(VISIBLE);
    Resources resources = TVApplication.getAppResources();
    BreathAnimator animator = new BreathAnimator();
    animator.fadeIn(rvGroup);
    animator.slideOutX(llChannelView, (int) resources.getDimension(DimenRes.groupColumnWidth));
    int llWidth = (int) (AppDataStore.isChannelLogoClose() ? resources.getDimension(DimenRes.channelWidthLogoClosed)
                                                           : resources.getDimension(DimenRes.channelWidthLogoOpen));
    listViewSize(((int) resources.getDimension(DimenRes.groupColumnWidth)) + llWidth,
                 0);
    if (rvBills.isShown()) {
      rvBills.setVisibility(View.GONE);
    }
  }
  /**
   * Opens the guide column and widens the container by its width; before the guide has been laid
   * out its width is 0, so the channel column's width stands in for it.
   */
  private void showPremonitoryList() {
    rvBills.setVisibility(View.VISIBLE);
    int width = 0;
    if (rvBills.getWidth() == 0) {
      width = llChannelView.getWidth();
    } else {
      width = rvBills.getWidth();
    }
    int listViewWidth;
    if (rvGroup.isShown()) {
      listViewWidth = rvGroup.getWidth() + llChannelView.getWidth();
    } else {
      listViewWidth = llChannelView.getWidth();
    }
    listViewSize(width + listViewWidth, 0);
    BreathAnimator animator = new BreathAnimator();
    animator.fadeIn(rvBills);
    animator.slideInX(rvBills, rvGroup.getWidth() * (-1));
  }
  /**
   * Fades and slides the guide column away, setting it GONE only when the animation ends, and
   * shrinks the container back to the group and channel columns or the channel column alone.
   */
  private void hidePremonitoryList() {
    BreathAnimator animator = new BreathAnimator();
    animator.setListener(new BreathAnimator.AnimationEndCallback() {
      @Override
      public void onAnimationEnd() {
        rvBills.setVisibility(View.GONE);
      }
    });
    animator.fadeOut(rvBills);
    animator.slideOutX(rvBills, rvGroup.getWidth() * (-1));
    if (rvGroup.isShown()) {
      listViewSize(rvGroup.getWidth() + llChannelView.getWidth(), 0);
    } else {
      listViewSize(llChannelView.getWidth(), 0);
    }
  }
  /**
   * Shows the password field in place of the channel list for a locked group. The previous watcher
   * is removed first so only this group's password is checked.
   */
  private void textChanged(final ChannelGroup channelGroup) {
    AppLog.logInfo("---------------textChanged");
    etPassword.setVisibility(VISIBLE);
    rvChannel.setVisibility(View.GONE);
    etPassword.setFocusable(true);
    etPassword.setFocusableInTouchMode(true);
    etPassword.removeTextChangedListener(passwordWatcher);
    passwordWatcher = new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        handlerRemoveMessage();
        // Each keystroke restarts the auto-hide; when the text equals the group password, the
        // field is cleared and hidden on the next frame, the group is marked unlocked, and its
        // whole channel list is shown.
        if (charSequence.length() != 0) {
          AppLog.logInfo("-------" + charSequence.toString());
          if (channelGroup.getGroupPassword()
                          .equals(charSequence.toString())) {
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
            isOpenGroupPassword = true;
            channelList = channelGroup.getList();
            touchRefreshProgramAdapter(channelList);
          }
        }
      }
    };
    etPassword.addTextChangedListener(passwordWatcher);
    etPassword.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        handlerRemoveMessage();
        showKeyboard(etPassword);
      }
    });
    // Left in the password field returns focus to the group list at groupPosition and makes the
    // field unfocusable so the d-pad cannot land on it again.
    etPassword.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DEL) {
            etPassword.getText()
                      .length();
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            AppLog.logInfo("---------------------------------" + channelGroup.getGroupId());
            rvGroup.post(new Runnable() {
              @Override
              public void run() {
                rvGroup.setFocusable(true);
                rvGroup.setFocusableInTouchMode(true);
                rvGroup.requestFocus();
                // The current group's list position is selected here.
                rvGroup.setSelection(groupPosition);
                etPassword.setFocusable(false);
                etPassword.setFocusableInTouchMode(false);
              }
            });
          }
        }
        return false;
      }
    });
  }
  /**
   * Required before the menu is dismissed while attached, since hiding calls onClose on it without
   * a null check.
   */
  public void setLeftViewListener(LeftViewListener leftViewListener) {
    this.leftViewListener = leftViewListener;
  }
}
