/*
 * Slide-in channel list panel for a live TV screen. setMenuView inflates the layout and attaches
 * this view over the activity's content. Callers then supply groups, channels and a position
 * through setChannelGroupLists, setChannelList and setPage, and show(timeout) fills the list and
 * slides it in. Left and right keys or the arrow buttons cycle through channel groups, and a group
 * with a password shows an entry box instead of its list until the typed text matches. A chosen
 * channel passes any channel password dialog, gets its list position attached, and goes to the
 * LeftViewListener, while a handler message closes the panel once key activity stops for a while.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;

import app.ui.adapter.ChannelListAdapter;
import app.anim.InputDialog;
import app.anim.SimpleTextWatcher;
import app.res2.DimenRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the arrow buttons and for clicks, selections and long clicks on the
 * channel list, so all list interaction goes through the methods below.
 */
public class VSSlideView extends RelativeLayout implements View.OnClickListener , AdapterView.OnItemClickListener
        , AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener{

    /**
     * Replaced with a new instance on every list change rather than updated in place;
     * refreshChanellAdpter only notifies whichever instance is current.
     */
    private ChannelListAdapter mlProgramAdapter;
    private Context mContext;
    private Activity mActivity;
    private View mMenuView;
    /**
     * Message codes for msgHandler: FADE_OUT closes the panel through dismiss, ADMIN_FACE_OUT
     * slides it out directly, and CANCLE restarts the idle timer.
     */
    private static final int FADE_OUT = 4098;
    private static final int ADMIN_FACE_OUT = 4099;
    private static final int CANCLE = 4100;
    /**
     * One-shot guards: while either is set, show() clears both and returns without closing, so the
     * first close request after a long click or after the password box opens is swallowed.
     */
    private boolean isItemLongClick = false;
    private boolean isInEtAdmin = false;
    private int nowPage = 0;
    private TextView top_classification;
    private RelativeLayout adminRelativeLayout;
    private LeftViewListener leftViewListener;
    private EditText et_password;
    private View llLeftView;
    private ViewGroup mAnchorVGroup;
    // 分类名 左右切换
    private View ibLeftArrow, ibRightArrow;
    private ListView ll_move;
    /**
     * True once the current password group is unlocked through et_password; isChannelPassword then
     * skips channel passwords.
     */
    public boolean Groupopen = false;
    private LinearLayout liseview_layout;
    /**
     * Password of the group whose entry box is showing; compared with the whole text of
     * et_password on every change.
     */
    private String groupAdmin;
    private String appType;
    /**
     * Created with the view, so idle timers can be posted even before setMenuView runs.
     */
    private MsgHandler msgHandler = new MsgHandler(this);


    /**
     * One-based page of ten channels; with AchnnelPosition it gives the absolute list row, e.g.
     * page 3 and position 4 select row 24.
     */
    private int Anowpage =1;
    private int  AchnnelPosition=0;
    /**
     * Index into channelGroupLists, wrapped at both ends by the left and right handlers; AgroupId
     * holds the matching group id, with -1 marking the favourites list kept in AppDataStore.
     */
    private int  AgroupPosition=0;
    private int  AgroupId = 0;

    private boolean Cannextpage = false;
    private  boolean Canpreviouspage = false;
    /**
     * Slide duration in milliseconds. AnimIsMoveing stays true from start to end of a slide so
     * show() ignores toggles meanwhile; ViewIsShow only changes when a slide ends.
     */
    private long AnimTime = 600;
    private boolean AnimIsMoveing =false;
    private boolean ViewIsShow = true;

    /**
     * Supplied by setChannelGroupLists; group switching and setData index it directly, so it must
     * contain AgroupPosition.
     */
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();

    private boolean isOpenGroupPassword = false;

    private String serviceTime = null;
    private boolean isCollectBoolean = false;
    private int itemPos = 0;

    public VSSlideView(Context context) {
        super(context);
    }

    public VSSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VSSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
    }

    public static VSSlideView create(Activity activity){
        return new VSSlideView(activity);
    }

    /**
     * Fills the list for the group at AgroupPosition. Without a group password it shows the list
     * last given to setChannelList; with one it loads the group's own channels and, unless already
     * unlocked, swaps the list for the password box. Group index 0 clears the unlocked state
     * first, and each branch restarts the ten-second idle timer.
     */
    public void setData(){
        AppLog.logInfo("=======================AgroupPosition======"+AgroupPosition);
        if(AgroupPosition == 0){
            Groupopen =false;
        }
        groupAdmin = channelGroupLists.get(AgroupPosition).getGroupPassword();
        if(TextUtils.isEmpty(groupAdmin)) {
            refreshProgramAdapter(channelList);
            handlerRemoveMessage();
        }else{
            AppLog.logInfo("=======================123456======" + groupAdmin);
            channelList = channelGroupLists.get(AgroupPosition).getList();
            refreshProgramAdapter(channelList);
            handlerRemoveMessage();
            if(!Groupopen) {
                findEtAdnimFocus();
            }
        }
        setGroudName(top_classification, channelGroupLists.get(AgroupPosition));

    }


    /**
     * Redraws rows after channel data changes in place; does nothing before the first adapter
     * exists.
     */
    public void refreshChanellAdpter(){
        if(mlProgramAdapter!=null){
            mlProgramAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Restores a position: page and in-page row feed the selection in refreshProgramAdapter, while
     * the group index and id feed setData and the Page built in findEpg.
     */
    public void setPage(int AnowPage,int AchnnePosition,int AoupPosition,int AgroupId){
        this.Anowpage =AnowPage;
        this.AchnnelPosition = AchnnePosition;
        this.AgroupPosition = AoupPosition;
        this.AgroupId=AgroupId;
    }
    public void setLeftViewListener(LeftViewListener leftViewListener) {
        this.leftViewListener = leftViewListener;
    }
    /**
     * Group id 0 always shows the default group name. Otherwise the language string chooses
     * getGroupNcn for "chinese", getGroupNtw for "Fanti" and getGroupNen for anything else, each
     * falling back to getGroupName when null.
     */
    public void setGroudName(TextView classify, ChannelGroup classificationBean) {
        if(classificationBean != null && classificationBean.getGroupId() == 0) {
            classify.setText(TVApplication.getAppResources().getString(StringRes.default_group_name));
        } else {
            if(TVApplication.getAppResources().getString(StringRes.language).equals("chinese")){
                classify.setText(classificationBean.getGroupNcn()!=null  ?classificationBean.getGroupNcn()  : classificationBean.getGroupName());
            }else if(TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")){
                classify.setText(classificationBean.getGroupNtw()!=null ? classificationBean.getGroupNtw() : classificationBean.getGroupName());
            }else{
                classify.setText(classificationBean.getGroupNen()!=null ? classificationBean.getGroupNen() : classificationBean.getGroupName());
            }
        }
    }





//粉刷界面数据
public void  SetProgramListView(List<Channel> epgLists,int postions){
    // Builds a fresh adapter, focuses the list and moves the selection to the given absolute row;
    // callers compute that row from page and position.
    mlProgramAdapter =new ChannelListAdapter(epgLists,appType);
    ll_move.setAdapter(mlProgramAdapter);
    ll_move.requestFocus();
    mlProgramAdapter.notifyDataSetChanged();
    ll_move.setAdapter(mlProgramAdapter);
    ll_move.setSelection(postions);
}

    /**
     * Slides the whole view horizontally: closing moves from x 1 to -800, opening from -800 back
     * to 0. fillAfter keeps the end offset, and only the end callback sets the menu visibility and
     * ViewIsShow, so IsShow reports the old state while a slide runs.
     */
    public void ViewAnimation(boolean closeView) {
        TranslateAnimation animation;
        Resources resource = TVApplication.getAppResources();
        if (closeView) {
            animation = new TranslateAnimation(1.0f, -800, 1.0f, 1.0f);
        } else {
            animation = new TranslateAnimation(-800, 0, 1.0f, 1.0f);
        }
        int width = 0;
        // The width of both the left column and the list depends on whether channel logos are
        // turned off, and is reapplied before every slide.
        if(AppDataStore.isChannelLogoClose()){
            width = (int)resource.getDimension(DimenRes.list_width_logo_close);
        }else{
            width = (int)resource.getDimension(DimenRes.list_width);
        }

        listViewSize(width,0);
        channelListView(width,0);

        animation.setDuration(AnimTime);
        animation.setFillAfter(true);
        final boolean finalDoHide = closeView;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (finalDoHide) {
                    mMenuView.setVisibility(GONE);
                } else {
                    mMenuView.setVisibility(VISIBLE);
                }

                AnimIsMoveing = false;
                ViewIsShow = !finalDoHide;
            }

            @Override
            public void onAnimationStart(Animation animation) {
                AnimIsMoveing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Animates this view rather than mMenuView, so the arrows, group name and list move
        // together.
        startAnimation(animation);
    }

    public boolean animIsMoving() {
        return AnimIsMoveing;
    }

    private void listViewSize(int width,int height){
        // Fixed width with full parent height, since -1 is MATCH_PARENT.
        LinearLayout.LayoutParams layouts = new LinearLayout.LayoutParams(width,-1);
        llLeftView.setLayoutParams(layouts);
    }

    private void channelListView(int width,int height){
        LinearLayout.LayoutParams layouts = new LinearLayout.LayoutParams(width,-1);
        ll_move.setLayoutParams(layouts);
    }
    public boolean  IsShow(){
        return ViewIsShow;
    }
    private View createView(Context context) {
        // Inflated without a parent; setMenuView supplies the layout params when it adds the view.
        View view = LayoutInflater.from(context).inflate(LayoutRes.vs_slide_view, null);
        initView(view);
        return view;
    }

    /**
     * Holds the panel only weakly, so a pending delayed message does not keep a discarded view
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class MsgHandler extends Handler {

        private final WeakReference<VSSlideView> mView;

        MsgHandler(VSSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VSSlideView view = mView.get();
            if (view != null){
                switch (msg.what){
                    case FADE_OUT:
                        view.dismiss();
                        break;
                    case ADMIN_FACE_OUT:
                        view.ViewAnimation(true);
                        break;
                    case CANCLE:
                        view.handlerRemoveMessage();
                        AppLog.logInfo("松开按键");
                        break;

                }
            }
        }
    }

    /**
     * Restarts the idle timer: any pending close is cancelled and a new one is posted ten seconds
     * out, so the panel closes ten seconds after the last call.
     */
    public void handlerRemoveMessage(){
        if (msgHandler!=null){
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT,10*1000);
        }

    }



    /**
     * Timer path: it only closes, because show() toggles and would otherwise reopen a hidden
     * panel.
     */
    private void dismiss() {
        if(ViewIsShow){
            show();
        }

    }


    /**
     * Looks up the child views and wires their listeners; must run before any method touches the
     * list, arrows or password field.
     */
    private void initView(View view) {
        top_classification = (TextView) view.findViewById(ResourceIds.top_classification);
        ll_move = (ListView) view.findViewById(ResourceIds.ll_move);
        adminRelativeLayout = (RelativeLayout) view.findViewById(ResourceIds.admin_layout);
        et_password = (EditText)view.findViewById(ResourceIds.et_password);

        liseview_layout = (LinearLayout)view.findViewById(ResourceIds.liseview_layout);
        ibLeftArrow = view.findViewById(ResourceIds.ib_left_arrow);
        ibRightArrow = view.findViewById(ResourceIds.ib_right_arrow);
        llLeftView = view.findViewById(ResourceIds.ll_left_view);
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every keystroke against the whole current text, so the group unlocks
                // as soon as the typed text equals the password, with no confirm key.
                if (s.toString().equals(groupAdmin)) {
                    hideKeyboard(et_password);
                    // A one-character match is ignored, so only passwords of two or more
                    // characters unlock a group here.
                    if (s.toString().length() >1) {
                        if (liseview_layout.getVisibility() ==View.GONE){
                            liseview_layout.setVisibility(VISIBLE);
                        }
                        if (adminRelativeLayout.getVisibility() == View.VISIBLE) {
                            adminRelativeLayout.setVisibility(View.GONE);
                        }
                        ll_move.setFocusable(true);
                        ll_move.requestFocus();
                        Groupopen = true;
                        handlerRemoveMessage();
                        AppLog.logError("------------打开的分组密码");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                showKeyboard(et_password);
            }
        });
        ll_move.setOnItemClickListener(this);
        ll_move.setOnItemSelectedListener(this);
        ll_move.setOnItemLongClickListener(this);


        // Returns false so the list still handles the key; each release only posts CANCLE, which
        // restarts the idle timer.
        ll_move.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    msgHandler.sendEmptyMessage(CANCLE);

                }
                return false;
            }
        });
    }

    /**
     * Only stores both flags; viewBoolean is the path that forwards flags to the listener.
     */
    public void setViewBoolean(boolean isCollect,boolean isOpenGroupPassword){
        this.isCollectBoolean = isCollect;
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    private void viewBoolean(boolean isCollect,boolean isOpenGroupPassword){

       LeftViewListener leftViewListener = this.leftViewListener;
       if(leftViewListener!=null){
           leftViewListener.viewBoolean(isCollect,isOpenGroupPassword);
       }
    }
    /**
     * Null input leaves the list untouched. An empty list gets an empty adapter first; either way
     * the list is then rebuilt with the selection at (Anowpage*10-10)+AchnnelPosition, e.g. page
     * 2, position 7 gives row 17.
     */
    private void refreshProgramAdapter(List<Channel> epgLists) {
        if (epgLists == null) {
            System.out.println("_____________________________________refreshProgramAdapter");
            return;
        }


        if (epgLists.size() == 0) {
            mlProgramAdapter =new ChannelListAdapter(new ArrayList<Channel>(),appType);
            ll_move.setAdapter(mlProgramAdapter);
        }
        SetProgramListView(epgLists,(Anowpage*10-10)+AchnnelPosition);

    }

    @Override
    public void onClick(View v) {
        // The arrow buttons cycle groups the same way as the left and right keys in onKeyUp, but
        // only while the panel shows; the idle timer restarts either way.
        int id = v.getId();
        if (id == ResourceIds.ib_left_arrow) {
            if (ViewIsShow) {
                AgroupPosition--;
                // Stepping left from index 0 wraps to the last group.
                if (AgroupPosition == -1) {
                    AgroupPosition = channelGroupLists.size() - 1;
                }
                setGroudName(top_classification,channelGroupLists.get(AgroupPosition));
                isGroupPassword(channelGroupLists.get(AgroupPosition),false);
            }
            handlerRemoveMessage();
        } else if (id == ResourceIds.ib_right_arrow) {
            if (ViewIsShow) {
                AgroupPosition++;
                // Stepping right past the last group wraps to index 0.
                if (AgroupPosition == channelGroupLists.size()) {
                    AgroupPosition = 0;
                }
                setGroudName(top_classification,channelGroupLists.get(AgroupPosition));
                isGroupPassword(channelGroupLists.get(AgroupPosition),false);
            }
            handlerRemoveMessage();
        }

    }

    /**
     * Splits the absolute row into a one-based page of hsItempageCount rows and a position within
     * it, e.g. row 23 gives page 3, position 3; rows below 10 give page 1 and the row itself.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if(pos< hsItempageCount){
            Anowpage =1;
            AchnnelPosition =pos;
        }else{
            Anowpage =pos/ hsItempageCount+1;
            AchnnelPosition =pos% hsItempageCount;
        }
        // A click right after a long click only clears the flag; otherwise rows beyond channelList
        // are ignored and the channel goes through the password check.
        if (isItemLongClick != true) {
            if (pos >= channelList.size())
                return;
            isChannelPassword(channelList.get(pos));
        }
        isItemLongClick = false;

    }
    /**
     * An unlocked group or a channel without a password opens the channel at once. Otherwise a
     * dialog compares each edit of its text with the channel password, then opens the channel and
     * dismisses itself on the first exact match; empty text is skipped.
     */
    private void isChannelPassword(Channel channel) {
        System.out.println("***********频道：" + channel.getChannelPassword());
        if (Groupopen) {
            findEpg(channel);
        } else {
            if (TextUtils.isEmpty(channel.getChannelPassword())) {
                findEpg(channel);
            } else {
                final Channel epg = channel;
                final InputDialog inputDialog = new InputDialog();
                inputDialog.show(mActivity);
                inputDialog.addTextWatcher(new SimpleTextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence chars, int arg1,
                                              int arg2, int arg3) {

                        if (chars.length() == 0) {
                            return;
                        }

                        if (epg.getChannelPassword().equals(chars.toString())) {
                            findEpg(epg);
                            inputDialog.dismiss();

                        }

                    }
                });
            }
        }
    }

    /**
     * Stamps the channel with a Page holding the current group index, page, in-page position and
     * group id, so the listener receives the list position with it; nothing happens without a
     * listener.
     */
    private void findEpg(final Channel c) {
        if (leftViewListener != null) {
            Page page = new Page();
            page.setGroupPosition(AgroupPosition);
            page.setPage(Anowpage);
            page.setPosition(AchnnelPosition);
            page.setGroupId(AgroupId);
            c.setPage(page);
            leftViewListener.findEPG(c);
            setViewBoolean(isCollectBoolean,isOpenGroupPassword);
        }

    }


    /**
     * Hands the channel to the listener's showChannelEPG; nothing happens without a listener.
     */
    private void showChannelEpg(final Channel chann) {
        if (leftViewListener != null) {
            leftViewListener.showChannelEPG(chann);
        }

    }

    /**
     * Toggles the channel in AppDataStore only when the current group has no password. In the
     * favourites group (AgroupId -1) the list is reloaded from the store and rebuilt at row 0, so
     * the rows match the store after the toggle. isItemLongClick tells the next onItemClick to
     * skip opening the channel.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        isItemLongClick = true;
        if (position >= channelList.size())
            return false;

        final Channel channel = channelList.get(position);
        if (TextUtils.isEmpty(channelGroupLists.get(AgroupPosition).getGroupPassword())) {
            AppDataStore.getInstance(TVApplication.getInstance()).toggleChannel(channel,appType);
            System.out.println("----------保存了");
        }
        if(AgroupId == -1){ //是否是收藏频道
            channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
            ChangGrourp(channelList);
        }
        if (mlProgramAdapter != null) {
            mlProgramAdapter.notifyDataSetChanged();
        }

        return false;
    }



    /**
     * Last highlighted row; hsItempageCount is the page size used to split rows in onItemClick.
     */
    private int nowPos;
    private int hsItempageCount = 10;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.nowPos = position;


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The centre key reopens a hidden panel; the other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logInfo("-------onKeyDown-------");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
               if(ViewIsShow==false){
                   show();
               }

                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every key release restarts the idle timer. Left and right cycle groups with wraparound while
     * the panel shows, and centre redraws the group name.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        handlerRemoveMessage();
        AppLog.logInfo("-------onKeyUp-------");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                setGroudName(top_classification,channelGroupLists.get(AgroupPosition));
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (ViewIsShow) {
                    AgroupPosition--;
                    if (AgroupPosition == -1) {
                        AgroupPosition = channelGroupLists.size() - 1;
                    }
                    setGroudName(top_classification,channelGroupLists.get(AgroupPosition));
                    isGroupPassword(channelGroupLists.get(AgroupPosition),false);
                }

                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (ViewIsShow) {
                    AgroupPosition++;
                    if (AgroupPosition == channelGroupLists.size()) {
                        AgroupPosition = 0;
                    }
                    setGroudName(top_classification,channelGroupLists.get(AgroupPosition));
                    isGroupPassword(channelGroupLists.get(AgroupPosition),false);
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Swaps the channel list for the password box: the list loses focus, and the box is cleared
     * and focused. isInEtAdmin makes the next show() call keep the panel open.
     */
    private void findEtAdnimFocus() {
        isInEtAdmin = true;
        ll_move.setFocusable(false);
        liseview_layout.setVisibility(View.GONE);
        adminRelativeLayout.setVisibility(View.VISIBLE);
        et_password.setText("");
        et_password.setFocusable(true);
        et_password.setFocusableInTouchMode(true);
        et_password.requestFocus();
    }

    /**
     * Switches the list to a group and records its id in AgroupId. A group without a password
     * shows its channels at once, and group id -1 loads the favourites from AppDataStore. A
     * password group loads its channels but shows the password box. Either way the list is then
     * rebuilt at row 0.
     */
    private void isGroupPassword(ChannelGroup epgList,boolean isFaceClick) {
        AppLog.logError("-密码" + epgList.getGroupPassword() + "_" + "GroupId" + epgList.getGroupId());
        AgroupId = epgList.getGroupId();
            if (TextUtils.isEmpty(epgList.getGroupPassword())) {
                if (liseview_layout.getVisibility()==View.GONE){
                    liseview_layout.setVisibility(VISIBLE);
                }
                if (adminRelativeLayout.getVisibility() == View.VISIBLE) {
                    adminRelativeLayout.setVisibility(View.GONE);
                }
                ll_move.setFocusable(true);
                ll_move.requestFocus();
                Groupopen =false;
                if(epgList.getGroupId() == -1){ //是否是收藏频道
                    isCollectBoolean = true;
                    AgroupId =-1;
                    channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
                }else{
                    isCollectBoolean = false;
                    channelList = epgList.getList();
                }
            } else {
                // Switching to a password group clears any unlocked state, so that group's
                // password is asked for again.
                Groupopen = false;
                if (Groupopen) {
                    isCollectBoolean = false;
                    channelList = epgList.getList();
                    if (liseview_layout.getVisibility()==View.GONE){
                        liseview_layout.setVisibility(VISIBLE);
                    }
                    if (adminRelativeLayout.getVisibility() == View.VISIBLE) {
                        adminRelativeLayout.setVisibility(View.GONE);
                    }
                } else {
                    groupAdmin = epgList.getGroupPassword();
                    channelList = epgList.getList();
                    findEtAdnimFocus();
                }
            }


        ChangGrourp(channelList);
    }
    /**
     * Resets to page 1 and rebuilds the adapter with the first row selected; an empty list clears
     * the adapter so no old rows remain.
     */
    private void ChangGrourp(List<Channel> epgLists) {
        nowPage =1;
        if(epgLists.size() != 0) {
            System.out.println("数据大小——————"+String.valueOf(epgLists.size()));
            mlProgramAdapter = new ChannelListAdapter(epgLists,appType);
            ll_move.setAdapter(mlProgramAdapter);
            ll_move.requestFocus();
            mlProgramAdapter.notifyDataSetChanged();
            ll_move.setAdapter(mlProgramAdapter);
            ll_move.setSelection(0);

        }else{
            ll_move.setAdapter(null);
            System.out.println("数据为空");
        }
    }
    /**
     * Toggles the panel and does nothing while a slide runs. Closing removes focus from the list
     * and the password box and calls the listener's onClose, so a listener must be set. Opening
     * makes the list focusable and replaces the password box with the list.
     */
    public void show() {
        if (ViewIsShow && !AnimIsMoveing){
            if (isItemLongClick || isInEtAdmin){
                isInEtAdmin = false;
                isItemLongClick = false;
                return;
            }

            ViewAnimation(true);
            ll_move.setFocusable(false);
            et_password.setFocusable(false);
            leftViewListener.onClose();
        } else if (!ViewIsShow && !AnimIsMoveing){
            ViewAnimation(false);
            ll_move.setFocusable(true);
                if (liseview_layout.getVisibility()==View.GONE){
                    liseview_layout.setVisibility(VISIBLE);
                }

            if (adminRelativeLayout.getVisibility() == View.VISIBLE) {
                adminRelativeLayout.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Used by setData for groups without a password; group switching replaces it with that group's
     * own list.
     */
    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        this.channelGroupLists = channelGroupLists;
    }

    /**
     * Acts only while hidden or mid-slide: fills the list through setData, toggles, and with a
     * nonzero timeout replaces any pending close with one that many milliseconds out. A zero
     * timeout keeps the ten-second close that setData posts.
     */
    public void show(int timeout) {

        if (!IsShow() || AnimIsMoveing) {
            setData();
            show();
            Message mge = msgHandler.obtainMessage(FADE_OUT);
            if (timeout != 0) {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendMessageDelayed(mge, timeout);
            }
        }
    }
    /**
     * Must run first: inflates the layout as the only child and adds this view to the activity's
     * content frame, full size with a 55-pixel left margin. The panel starts hidden: a close slide
     * runs and the menu is made gone at once.
     */
    public void setMenuView(Activity activity, String type) {
        mActivity = activity;
        mMenuView = createView(activity);
        appType=type;
        RelativeLayout.LayoutParams mParams = new LayoutParams(-2, -1);
        removeAllViews();
        addView(mMenuView, mParams);

        mAnchorVGroup =(ViewGroup) mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = 55;
        mAnchorVGroup.addView(this,layoutParams);
        ViewAnimation(true);
        mMenuView.setVisibility(View.GONE);

    }

    /**
     * Hides the soft keyboard for the window the given view belongs to.
     */
    public void hideKeyboard(View broadcastReceiver) {

        InputMethodManager inputMethodManager = (InputMethodManager) TVApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(broadcastReceiver.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Asks the input method to show its keyboard for the given view.
     */
    public void showKeyboard(View broadcastReceiver) {
        InputMethodManager inputMethodManager = (InputMethodManager) TVApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(broadcastReceiver,
                InputMethodManager.HIDE_NOT_ALWAYS);


    }

    /**
     * Callbacks to the host: findEPG receives the chosen channel with its Page attached, and
     * onClose fires when the panel slides out.
     */
    public interface LeftViewListener {

        void findEPG(Channel c);
        void onClose();
        void showChannelEPG(Channel c);
        void openMenu();
        void viewBoolean(boolean isClose, boolean isOpenGroupPassword);
    }

}
