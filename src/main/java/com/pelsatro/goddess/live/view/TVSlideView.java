/*
 * Slide-in side panel for a live-TV screen. It adds itself to the activity's content area,
 * animates sideways with a Scroller and dismisses itself after a delay through a handler message.
 * setMenuView must run first: it inflates the layout that holds the settings list and records the
 * anchor group. show then scrolls the panel in, attaches it and fills a four-entry settings menu,
 * while dismiss scrolls it out and detaches it. Picking a channel passes group and channel
 * password checks before the current paging state is packed into the channel and handed to the
 * LeftViewListener.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.Setting;
import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.adapter.AppendableListAdapter;
import app.anim.DisplayUtils;
import app.anim.InputDialog;
import app.anim.SimpleTextWatcher;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.session.AppDataStore;
import app.ui.adapter.SettingAdapter;
import app.util.AppLog;
import app.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TVSlideView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener
{

  private Context mContext;
  private Activity mActivity;
  /**
   * Drives the slide animation; computeScroll reads its current offset on every draw pass until it
   * finishes.
   */
  private Scroller mScroller = null;

  private View mMenuView = null;
  private String appType;
  private List<Channel> channelList;
  private ViewGroup contentView;
  private View mMaskView;
  private ViewGroup mAnchorVGroup;
  /**
   * Set in init to seven ninths of the screen width and used as the scroll distance for both show
   * and dismiss.
   */
  private int mMenuWidth = 0;
  private int mScreenWidth = 0;
  /**
   * True from startScroll until computeScroll sees the Scroller finish; show and dismiss both
   * still act while it is set.
   */
  private boolean mIsMoving = false;
  private boolean mShow = false;
  private int mDuration = 600;
  private TvRecyclerView rvSetting;
  /**
   * Message what-code that resets the static counter and restarts the auto-dismiss countdown.
   */
  private static final int CANCLE = 2;
  /**
   * Message what-code that makes MsgHandler call dismiss; it is removed and re-sent to restart the
   * countdown.
   */
  private static final int FADE_OUT = 4098;
  private static final int LEFT = 0;
  private static final int RIGHT = 1;

  private List<ChannelGroup> channelGroupLists = new ArrayList<>();
  private List<EpgDataBean> billsList = new ArrayList<>();
  private MsgHandler msgHandler = new MsgHandler(this);
  private int number = 10;
  private int nowPage = 1;
  private int pageCount = 0;
  private int lastPageSize = 0;
  private static int tim = 0;
  private int channelPosition = 0;
  private int channelViewPosition = -1;
  private int groupPosition = 0;
  /**
   * Id of the current group; -1 selects the favorites list kept in AppDataStore rather than the
   * group's own channels.
   */
  private int groupId = 0;
  private int ItemPageCount = 10;
  private boolean isLongPressKeyLeft = false;
  private boolean isLongPressKeyRight = false;
  private boolean isGroupHasFocus = true;
  private boolean isCollectBoolean = false;
  /**
   * True once the current group's password has been accepted; while set, channel passwords are not
   * asked for.
   */
  private boolean isOpenGroupPassword = false;
  private String serviceTime = null;
  /**
   * Set by a long press so that the item click that follows it is ignored, then cleared by
   * onItemClick.
   */
  public Boolean isItemLongClick = false;
  public boolean IsShowColumnList = true;

  /**
   * Ties the auto-dismiss timer to list scrolling: an idle list schedules dismissal in 10 s and a
   * fling cancels it.
   */
  private AbsListView.OnScrollListener programOnScrollListener = new AbsListView.OnScrollListener()
  {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
      switch (scrollState) {
        case SCROLL_STATE_IDLE:
          AppLog.logInfo("空闲状态");
          TVSlideView.this.msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000L);
          return;
        case SCROLL_STATE_TOUCH_SCROLL:
          AppLog.logInfo("触摸后滚动");
          return;
        case SCROLL_STATE_FLING:
          AppLog.logInfo("滚动状态");
          TVSlideView.this.msgHandler.removeMessages(FADE_OUT);
          return;
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }
  };

  public static TVSlideView create(Activity activity)
  {
    return new TVSlideView(activity);
  }

  public TVSlideView(Context context)
  {
    this(context, null);
  }

  public TVSlideView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public TVSlideView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public boolean animIsMoving()
  {
    return this.mIsMoving;
  }

  /**
   * Called by the framework while drawing; each call moves the view to the Scroller's current x
   * and asks for another draw until the animation ends.
   */
  @Override
  public void computeScroll()
  {
    if (!this.mScroller.computeScrollOffset())
    {
      this.mIsMoving = false;
    }
    else
    {
      scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
      postInvalidate();
      this.mIsMoving = true;
    }
    super.computeScroll();
  }

  /**
   * Runs when the panel is shown, still moving, or no long click is pending. The scroll x goes
   * from -mMenuWidth back to 0, the panel is detached at once and any pending auto-dismiss is
   * cancelled.
   */
  public void dismiss()
  {
    if ((isShow()) || (this.mIsMoving) || (!this.isItemLongClick))
    {
      startScroll(-this.mMenuWidth, this.mMenuWidth, this.mDuration);
      switchMaskView(false);
      this.mShow = false;
      if (this.msgHandler!=null) {
        this.msgHandler.removeMessages(FADE_OUT);
      }
    }
  }

  /**
   * Restarts the auto-dismiss countdown: a press at time t moves dismissal to t + 15 s, because
   * the earlier FADE_OUT is removed first.
   */
  public void handlerRemoveMessage(){

    if (this.msgHandler!=null) {
      this.msgHandler.removeMessages(FADE_OUT);
      this.msgHandler.sendEmptyMessageDelayed(FADE_OUT, 15000L);
    }
  }

  private void addMenuView()
  {
    // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height; the anchor is the activity's
    // content FrameLayout, hence FrameLayout params.
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-2, -1);
    // Gravity.START, which pins the panel to the leading edge.
    localLayoutParams.gravity = 8388611;
    localLayoutParams.leftMargin = 0;
    this.mAnchorVGroup.addView(this, localLayoutParams);
  }

  /**
   * Puts a clickable mask over the first child of the content area; it starts hidden and a click
   * on it dismisses the panel while it is shown.
   */
  private void attachToContentView(Activity activity)
  {
    this.contentView = ((ViewGroup)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0));
    this.mMaskView = new View(activity);
    this.mMaskView.setBackgroundColor(this.mContext.getResources().getColor(ColorRes.mask_background));
    this.contentView.addView(this.mMaskView, this.contentView.getLayoutParams());
    this.mMaskView.setVisibility(View.GONE);
    this.mMaskView.setClickable(true);
    this.mMaskView.setOnClickListener(new OnClickListener()
    {
      public void onClick(View v)
      {
        if (TVSlideView.this.isShow())
          TVSlideView.this.dismiss();
      }
    });
  }

  private void columnAdapterView()
  {
    AppLog.logInfo(this.groupPosition);
  }

  /**
   * Inflates without a parent, so setMenuView supplies the layout params; rvSetting is found here
   * and must exist before settingAdapter runs.
   */
  private View createView(Context context)
  {
    View localView = LayoutInflater.from(context).inflate(LayoutRes.tv_slide_view, null);
    initView(localView);
    initListener();
    return localView;
  }

  /**
   * Only acts when a listener is set. The group position, page, channel position and group id are
   * attached to the channel as a Page, so the receiver can restore the panel later, and the two
   * flags are then pushed out.
   */
  private void findEpg(Channel channel){
    if (this.leftViewListener!=null)
    {
      Page page=new Page();
      page.setGroupPosition(groupPosition);
      page.setPage(nowPage);
      page.setPosition(channelPosition);
      page.setGroupId(groupId);
      channel.setPage(page);
      this.leftViewListener.findEPG(channel);
      viewBoolean(isCollectBoolean, isOpenGroupPassword);
    }
  }

  private void init(Context context)
  {
    this.mContext = context;
    // The panel itself takes focus before any of its children.
    setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    this.mScroller = new Scroller(context);
    this.mScreenWidth = DisplayUtils.getScreenSize(context)[0];
    AppLog.logInfo("++++++++" + this.mScreenWidth);
    // Example: a 1920 px wide screen gives 1920 * 7 / 9 = 1493 in integer division.
    this.mMenuWidth = (this.mScreenWidth * 7 / 9);
    AppLog.logInfo("++++++++" + this.mMenuWidth);
  }

  private void initListener()
  {
    this.rvSetting.setSpacingWithMargins(0, 10);
  }

  private void initView(View view)
  {
    this.rvSetting=(TvRecyclerView) view.findViewById(ResourceIds.rv_setting);
  }

  /**
   * An unlocked group skips the channel check, and a channel with an empty password goes straight
   * through. Otherwise a dialog compares the whole typed text with the password on every change
   * and loads the channel only on an exact match.
   */
  private void isChannelPassword(Channel channel)
  {
    AppLog.logInfo("频道:"+channel.getChannelPassword());
    if (this.isOpenGroupPassword){
      findEpg(channel);
    }else {
      if (TextUtils.isEmpty(channel.getChannelPassword())){
        findEpg(channel);
      }else {
       InputDialog inputDialog=new InputDialog();
       inputDialog.show(mContext);
       inputDialog.addTextWatcher(new SimpleTextWatcher(){
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
           if (s.length()==0){
             return;
           }
           if (channel.getChannelPassword().equals(s.toString())){
             findEpg(channel);
             inputDialog.dismiss();
           }
         }
       });


      }
    }
  }

  /**
   * sameGroup must be computed before groupId is overwritten. A protected group reuses its list
   * only if it was already unlocked and is the same group; otherwise the unlock flag is cleared
   * and channelList is left as it was. isTouch chooses which refresh path receives the list.
   */
  private void isGroupPassword(ChannelGroup channelGroup, boolean isTouch)
  {
    AppLog.logInfo(channelGroup.getGroupPassword());
    AppLog.logInfo("GroupId:" + channelGroup.getGroupId());
    System.out.println("---------分组密码："+channelGroup.getGroupPassword());
    boolean sameGroup = this.groupId == channelGroup.getGroupId();
    this.groupId = channelGroup.getGroupId();
    if (!TextUtils.isEmpty(channelGroup.getGroupPassword()))
    {
      if (this.isOpenGroupPassword && sameGroup)
      {
        this.isCollectBoolean = false;
        this.channelList = channelGroup.getList();
      }else {
        this.isOpenGroupPassword = false;
        textChanged(channelGroup);
      }
    }else {
      this.isOpenGroupPassword = false;
      if (channelGroup.getGroupId() == -1)
      {
        this.isCollectBoolean = true;
        this.channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(this.appType);
      } else {
        this.isCollectBoolean = false;
        this.channelList = channelGroup.getList();
      }
    }
    AppLog.logInfo("group 列表刷新了");
    if (isTouch) {
      touchRefreshProgramAdapter(this.channelList);
      return;
    }
    refreshProgramAdapter(this.channelList);
  }

  private void onClickGroupItemView(View view, int position)
  {
    this.groupPosition = position;
    isGroupPassword(this.channelGroupLists.get(position), true);
  }

  private void onGroupItemView(View view, int position)
  {
    AppLog.logInfo("---------onGroupItemView----------" + this.isGroupHasFocus);
  }

  private void refreshProgramAdapter(List<Channel> list)
  {
    AppLog.logInfo("Channel list=0" + list);
  }

  /**
   * Used by show: the touch flag picks the refresh path, and the settings menu is rebuilt on every
   * call.
   */
  private void setData(boolean touchRefresh)
  {
    if (touchRefresh) {
      touchRefreshProgramAdapter(this.channelList);
    }else {
      refreshProgramAdapter(this.channelList);
    }
    columnAdapterView();
    settingAdapter();
  }

  private void setEmptyView()
  {

  }

  private void setGroupFocus()
  {

  }

  private void showColumnList()
  {

  }
  /**
   * Builds a new adapter each time, with the entries in id order 1 to 4: account, channel list,
   * search and favorites.
   */
  private void settingAdapter()
  {
    List<Setting> settingList=new ArrayList<>();
    Setting hone=new Setting();
    hone.setId(1);
    hone.setName("My Account");
    hone.setImage(DrawableRes.ic_account);
    settingList.add(hone);
    Setting channelList=new Setting();
    channelList.setId(2);
    channelList.setName("Channel List");
    channelList.setImage(DrawableRes.ic_channel_list);
    settingList.add(channelList);
    Setting search=new Setting();
    search.setId(3);
    search.setName("Search");
    search.setImage(DrawableRes.ic_search);
    settingList.add(search);
    Setting favorite=new Setting();
    favorite.setId(4);
    favorite.setName("Favorite");
    favorite.setImage(DrawableRes.ic_favorite);
    settingList.add(favorite);
    AppendableListAdapter adapter=new SettingAdapter(TVApplication.getInstance());
    adapter.setData(settingList);
    rvSetting.setAdapter(adapter);

  }

  private void showDefaultColumnList()
  {

  }

  /**
   * Narrows the programme list to a window around the entry whose time range contains now; if
   * several match, the last one sets the window. Example: 20 entries with entry 10 on air give
   * flagStart 6 and flagEnd 15, so subList keeps entries 6 to 14. If none match, both stay 0 and
   * the list becomes empty. A ParseException skips that entry only.
   */
  private void showBillsAdapter()
  {

    if (billsList!=null){
      // keep only the programs around the one currently on air
      int flagStart=0;
      int flagEnd=0;
      for (int i=0;i<billsList.size();i++){
        EpgDataBean epgDataBean=billsList.get(i);
        try {
          if (TimeUtils.isTimeInRange(epgDataBean.getStartTime(),epgDataBean.getEndTime())){
            flagStart=i-4;
            if (flagStart<=0){
              flagStart=0;
            }
            flagEnd=i+5;
            if (flagEnd>=billsList.size()-1){
              flagEnd=billsList.size()-1;
            }
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
      AppLog.logInfo(flagStart+","+flagEnd);
      billsList=billsList.subList(flagStart,flagEnd);
    }
  }

  private void showPremonitoryList()
  {

  }

  /**
   * Showing attaches the panel to the anchor only when it has no parent, so repeated shows do not
   * add it twice. Hiding calls the listener's onClose before removal, so the listener must be set
   * once an anchor exists.
   */
  private void switchMaskView(boolean show)
  {
    if (show){
      AppLog.logInfo("----mAnchorVGroup---------" + this.mAnchorVGroup);
      if (this.mAnchorVGroup != null)
      {
        if (getParent() == null) {
          addMenuView();
        }
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        localAlphaAnimation.setDuration(this.mDuration);
      }
    }else {
      AppLog.logInfo("----mAnchorVGroup---------" + this.mAnchorVGroup);
      if (this.mAnchorVGroup != null)
      {
        this.leftViewListener.onClose();
        this.mAnchorVGroup.removeView(this);
      }
    }
  }

  private void textChanged(ChannelGroup channelGroup) {
    AppLog.logInfo("---------------textChanged");
  }

  public void refreshChannelAdapter()
  {

  }

  public boolean isShow()
  {
    return this.mShow;
  }

  /**
   * Either arrow button restarts the 15 s auto-dismiss countdown so the panel stays open while the
   * user navigates.
   */
  public void onClick(View v)
  {
    int i=v.getId();
    if (i==ResourceIds.ib_left_arrow){
      System.out.println("***********************************ib_left_arrow");
      handlerRemoveMessage();
      return;
    }
    if (i==ResourceIds.ib_right_arrow){
      handlerRemoveMessage();
      System.out.println("***********************************ib_right_arrow");
    }
  }

  /**
   * A click that follows a long press is skipped; in every case the flag is cleared so the next
   * ordinary click is handled.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (!this.isItemLongClick){
      this.channelPosition = position;
      AppLog.logInfo("单按...."+position);
      Channel channel = (Channel)parent.getAdapter().getItem(position);
      AppLog.logInfo("channelList.size  "+channelList.size());
      AppLog.logInfo("Name  "+channel.getName()+","+channel.getNameAS());
      isChannelPassword(channel);
    }

    this.isItemLongClick=false;
  }

  /**
   * Returns false, so the long press is not consumed; the flag set here is what makes onItemClick
   * ignore the click that follows.
   */
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    isItemLongClick=true;
    Channel channel = (Channel) parent.getAdapter().getItem(position);
    return false;
  }

  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    this.channelViewPosition = position;
  }

  public void onNothingSelected(AdapterView<?> parent)
  {

  }

  /**
   * 0 is ACTION_DOWN: while the panel is shown, a down event is consumed so it does not reach
   * views behind the panel.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    if ((event.getAction() != 0) || (!isShow()))
      return super.onTouchEvent(event);
    return true;
  }

  /**
   * Replaces the list and trims it at once to the window around the programme now on air.
   */
  public void setBillsList(List<EpgDataBean> billsList, String serviceTime) {
    this.billsList = billsList;
    this.serviceTime=serviceTime;
    showBillsAdapter();
  }

  public void setChannelGroupLists(List<ChannelGroup> list)
  {
    this.channelGroupLists = list;
  }

  public void setChannelList(List<Channel> channelList2)
  {
    this.channelList = channelList2;
  }

  public void setLeftViewListener(LeftViewListener listener)
  {
    this.leftViewListener = listener;
  }

  /**
   * Must run before show: it inflates the content, including the settings list, replaces any
   * earlier children and records android.R.id.content as the anchor that show attaches to.
   */
  public void setMenuView(Activity activity, String appType)
  {
    this.mActivity=activity;
    this.appType=appType;
    mMenuView = createView(activity);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -1);
    removeAllViews();
    addView(this.mMenuView, localLayoutParams);
    this.mMenuView.post(new Runnable()
    {
      public void run()
      {
      }
    });
    this.mAnchorVGroup = ((ViewGroup)activity.findViewById(android.R.id.content));
  }

  public void setMenuWidth(int width)
  {
    AppLog.logInfo("--------------" + width);
  }

  /**
   * Stores the paging state that findEpg later copies into a Page on the selected channel.
   */
  public void setPage(int nowPage, int channelPosition, int groupPosition, int groupId)
  {
    this.nowPage = nowPage;
    this.channelPosition = channelPosition;
    this.groupPosition = groupPosition;
    this.groupId = groupId;
  }

  /**
   * Restores the favorites and group-unlock flags that the password checks and findEpg read.
   */
  public void setViewBoolean(boolean collect, boolean openGroupPassword)
  {
    this.isCollectBoolean = collect;
    this.isOpenGroupPassword = openGroupPassword;
  }

  /**
   * Acts when the panel is hidden or still moving. The scroll x goes from mMenuWidth to 0, so the
   * panel slides in from the left, then it is attached and its data is filled.
   */
  public void show(int vertOffset, boolean isOnKeyTouch)
  {
    if (!isShow() || this.mIsMoving)
    {
      AppLog.logInfo("mMenuWidth:" + this.mMenuWidth);
      startScroll(this.mMenuWidth, -this.mMenuWidth, this.mDuration);
      this.mShow = true;
      switchMaskView(true);
      setData(isOnKeyTouch);
      if (IsShowColumnList){
        showDefaultColumnList();
        AppLog.logError("----showDefaultColumList");
      }else {
        hideColumnList();
      }
      Message localMessage = this.msgHandler.obtainMessage(FADE_OUT);
      // vertOffset is the auto-dismiss delay in milliseconds; 0 leaves no timer scheduled.
      if (vertOffset != 0) {
        this.msgHandler.removeMessages(FADE_OUT);
        this.msgHandler.sendMessageDelayed(localMessage, vertOffset);
      }
    }
  }

  public void hideKeyboard(View v) {
    InputMethodManager inputManager =
            (InputMethodManager)TVApplication.getInstance().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides the soft input attached to the window of the given view.
    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }

  public void showKeyboard(View v) {
    InputMethodManager inputManager =
            (InputMethodManager)TVApplication.getInstance().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
    // 2 is InputMethodManager.SHOW_FORCED, which keeps the keyboard up until it is hidden
    // explicitly.
    inputManager.showSoftInput(v, 2);
  }


  /**
   * Holds the panel only through a weak reference, so delayed messages do not keep it alive;
   * messages that arrive after it is collected are dropped.
   */
  private static class MsgHandler extends Handler {
    private final WeakReference<TVSlideView> mView;

    MsgHandler(TVSlideView view) {
      this.mView = new WeakReference<>(view);
    }

    public void handleMessage(Message msg) {
      TVSlideView view = this.mView.get();
      if (view != null) {
        switch (msg.what) {
          case CANCLE:
            TVSlideView.setTim(0);
            view.handlerRemoveMessage();
            AppLog.logInfo("松开按键");
            return;
          case FADE_OUT:
            view.dismiss();
            return;
        }
      }
    }
  }

  private void listViewSize(int width, int height)
  {

  }

  private void onKeyLeft()
  {

  }

  private void onKeyRight()
  {

  }

  /**
   * mIsMoving is set before the animation starts, and invalidate triggers the draw that starts the
   * computeScroll loop.
   */
  public void startScroll(int startX, int dx, int duration)
  {
    this.mIsMoving = true;
    this.mScroller.startScroll(startX, 0, dx, 0, duration);
    invalidate();
  }

  private void touchRefreshProgramAdapter(List<Channel> list)
  {

  }

  private void viewBoolean(boolean collect, boolean openPassword)
  {
    if (this.leftViewListener!=null){
      this.leftViewListener.viewBoolean(collect, openPassword);
    }
  }

  static void setTim(int tims){
    tim=tims;
  }

  /**
   * Implemented by the host screen to load a chosen channel, show its guide, react to the panel
   * closing and receive the collect and group-unlock flags.
   */
  public static interface LeftViewListener{
    public abstract void findEPG(Channel channel);
    public abstract void showChannelEPG(Channel channel);
    public abstract void onClose();
    public abstract void viewBoolean(boolean collect, boolean openPassword);
  }
  private LeftViewListener leftViewListener;

  /**
   * Forwards to the listener only when one is set.
   */
  private void showChannelEpg(Channel channelList2){
    if (this.leftViewListener!=null){
      this.leftViewListener.showChannelEPG(channelList2);
    }
  }

    private void hideColumnList()
    {

    }

    private void hidePremonitoryList()
    {

    }
}
