/*
 * Runs the home screen of a TV video app: a row of category tiles (groupList), a row of
 * recommended titles (movieList), a clock, a network icon, an account-days label and a timed
 * notice banner. onCreate reads the user, about, push and install extras, then calls initViews,
 * initListeners and initPush in that order. initPush builds the GroupPresenterImpl, and loadCombos
 * asks the attached presenter for the groups of the chosen combo. Results come back through the
 * GroupView methods: showVodGroup rebuilds movieGroups and requests recommendations, and
 * showRecMovie fills movies. A one-second Timer and the WeakMessageHandler keep the clock, network
 * icon and notices current, and a background downloader can fetch and open an APK.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MovieLayoutAdapter;
import app.adapter.VodGroupTitleAdapter;
import app.api.ChannelLoaders;
import app.callback.TimeListener;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.LoadingDialog;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.GroupPresenter;
import com.pelsatro.goddess.vod.vodTask.GroupPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GroupView;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import com.pelsatro.goddess.live.servers.ApkDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import helper.ContextHelper;

import app.request.RequestParams;

import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.session.AppDataStore;

import app.config.StringUtils;

import app.anim.ToastUtils;

import user.UserManager;

import app.util.AppLog;
import app.util.NetworkUtil;
import app.util.TimeUtils;

import version.VersionInfo;

/**
 * Implements GroupView so the presenter can deliver groups and recommendations back to this
 * screen. The click and focus listener roles are used only for the search button.
 */
public class MlTVActivity extends BaseActivity implements GroupView,View.OnClickListener, View.OnFocusChangeListener {

    private RecyclerView scrollRecyclerView;
    private TvRecyclerView movieList,groupList;
    private TextView searchButton;
    private TextView timeText,userNameText,dayCountText,titleText,extraText,deviceIdText;
    private TextView versionText;
    private ImageView logoView,wifiIcon;

    /**
     * Created in initViews and cancelled in onDestroy. Its task runs on the Timer's own thread, so
     * every view change it makes is posted through runOnUiThread.
     */
    private Timer refreshTimer;
    /**
     * Returned by isActive and set to false in onDestroy. The presenter can use it to tell whether
     * this view still exists.
     */
    private boolean active = true;
    /**
     * Holds Movie items whose indexes match movieList positions one for one. showRecMovie replaces
     * the whole list and may insert an ad entry at index 0, and the click handler reads it by
     * position.
     */
    private List movies = new ArrayList();
    /**
     * Holds the VodMovieGroup tiles in display order. The group-row key handler relies on these
     * positions, so inserting or removing tiles changes which positions stop left and right moves.
     */
    private List movieGroups = new ArrayList();
    private GroupPresenterImpl dataTask;
    private Context context;
    private FocusBorder focusManager;
    private GroupPresenter presenter;
    private UserBean userBean;
    /**
     * Created during field initialisation on the thread that builds the activity, so with the
     * no-argument Handler constructor it is bound to that thread's Looper. All notice show and
     * hide messages pass through it.
     */
    private Handler messageHandler = new WeakMessageHandler(this);
    private static final int MSG_OPEN_APP = 65555;
    private MarqueeText noticeText;
    /**
     * Taken from the "installApp" extra. When it is non-null and the network is up, initPush
     * starts an UpdateCheckThread with it.
     */
    private String installAppUrl =null;
    private RelativeLayout downloadLayout;
    private RoundCornerProgressBar downloadProgress;
    private TextView downloadPercentText;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private LoadingDialog loadingDialog2;
    /**
     * Stays 0 until loadCombo picks a video combo. It is then sent to the presenter and forwarded
     * to the movie list and search screens.
     */
    private int comboId =0;
    //1显示广告，其他不显示广告
    private int adFlag = 1;
    /**
     * Read from the intent. loadCombos compares it with the text after "-" in combo names, and
     * every child screen receives it as the "appType" extra.
     */
    private String appType;

    /**
     * Message codes for the notice banner: SHOW carries the text in obj, and HIDE makes the banner
     * invisible again.
     */
    private static final int MSG_SHOW_MESSAGE = 65553;
    private static final int MSG_HIDE_MESSAGE = 65554;
    /**
     * Both start true and are set to false only in initGroups when the package name matches a
     * specific value. They decide whether the live tile and the playback tile are inserted.
     */
    private boolean showLiveGroup = true;
    private boolean showVodGroup = true;
    /**
     * Time of the last back press that showed the exit hint. onKeyDown compares it with the
     * current time to allow a two-second double-press exit.
     */
    private long lastBackPressTime = 0;


    /**
     * A static nested handler that holds the activity only through a WeakReference, so delayed
     * messages waiting in the queue do not keep a destroyed activity reachable. Any message that
     * arrives after the activity has been collected is logged and dropped.
     */
    public static class WeakMessageHandler extends Handler {
        //弱引用的使用 避免内存泄露
        private WeakReference activityRef = null;

        public WeakMessageHandler(MlTVActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(final Message msg) {

            // get() returns null once the activity has been garbage-collected, so every case below
            // first checks for null.
            final MlTVActivity activity = (MlTVActivity) activityRef.get();
            if (activity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Shows the notice text from obj. It removes any pending HIDE and schedules a new
                // one 1000*60*6 = 360000 ms (six minutes) later, so each new notice stays visible
                // for the full time. A null obj returns without showing anything.
                case MSG_SHOW_MESSAGE:
                    AppLog.logInfo(msg.obj);
                    if(msg.obj== null){
                        return;
                    }
                    // The handler already runs on the Looper it was created with. runOnUiThread
                    // runs the block at once when the caller is the UI thread, and posts it
                    // otherwise.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.noticeText.setVisibility(View.VISIBLE);
                            activity.noticeText.setText(msg.obj.toString());
                            activity.messageHandler.removeMessages(MSG_HIDE_MESSAGE);
                            activity.messageHandler.sendEmptyMessageDelayed(MSG_HIDE_MESSAGE,1000*60*6);
                        }
                    });

                    break;

                // Hides the banner and clears any HIDE messages still queued, so a stale hide
                // cannot fire later.
                case MSG_HIDE_MESSAGE:
                    activity.noticeText.setVisibility(View.INVISIBLE);
                    activity.messageHandler.removeMessages(MSG_HIDE_MESSAGE);
                    break;
                // Ends the whole process, not only this activity.
                case MSG_OPEN_APP:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }




    private void initExtras() {

    }

    /**
     * Creates the presenter implementation from the application's channel loader and this view.
     * loadCombos uses the presenter field, which is set only through attach, so that field must
     * already be attached when this method reaches loadCombos. Without network, no combo loads, no
     * push messages are replayed and no download starts, but dataTask still exists for onDestroy
     * to detach.
     */
    private void initPush() {
        dataTask = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(this.getApplicationContext()),this);

        if(NetworkUtil.isNetworkAvailable(TVApplication.getInstance())){
            loadCombos();


            // Replays the notices carried in the pushBean extra. A null bean does nothing.
            onPushResult(pushBean);

            if(installAppUrl!=null){
                //处理安装apk的逻辑
                UpdateCheckThread updateCheckThread = new UpdateCheckThread(installAppUrl);
                updateCheckThread.start();
            }
        }
    }

    /**
     * Must run after initViews, because it uses searchButton, movieList, groupList and
     * focusManager directly.
     */
    private void initListeners() {
        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);
        //延迟聚焦方法
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchButton.requestFocus(); //获取焦点
                searchButton.setFocusable(true);

            }
        }, 2000);

        // Only movieList gets the shared scroll listener. attachScrollListener moves the listener
        // if it was on another list before.
        attachScrollListener(movieList);
        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, final int position) {

                // The position indexes movies directly. An entry named "ad" is the advertising
                // item built in showRecMovie, and its videoUrl holds the page to open.
                Movie movie = (Movie) movies.get(position);
                if("ad".equals(movie.getName())){
                    //打开广告网页
                    openWebPage(movie.getVideoUrl());
                }else {
                    openMovieDetail(movie);
                }
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

                // When an item other than index 0 is about to lose selection, its tvManySeries
                // badge is hidden. onItemSelected shows the badge again, so only the selected item
                // shows it, and item 0 is never changed.
                if( position != 0){
                    itemView.findViewById(ResourceIds.tvManySeries).setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, final View itemView, final int position) {
                //让选中的view显示放大
                zoomFocusedView(itemView,1.1f,0);

                if( position != 0 ){
                    itemView.findViewById(ResourceIds.tvManySeries).setVisibility(View.VISIBLE);
                }

                // A new key listener is attached each time an item is selected, and it captures
                // that item's position. Returning true at the first item (LEFT) or the last item
                // (RIGHT) consumes the key, so focus cannot leave either end of the row.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_DPAD_LEFT:
                                        if (position==0) {
                                            return true;
                                        }
                                        break;

                                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                                        if (position==movies.size()-1) {
                                            return true;
                                        }
                                }
                        }
                        return false;
                    }
                });
            }
        });

        // Tiles are routed by the type string set in initGroups: -11 opens the live player, -12
        // playback, -13 history, -14 apps, -15 settings, and -16 exits the process. Server groups
        // carry types "1" to "5" from addGroup and fall through to openMovieList.
        groupList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                VodMovieGroup movieGroup = (VodMovieGroup) movieGroups.get(position);
                AppLog.logInfo("movieGroup:"+movieGroup.getStrings());
                //如果点击直播按钮
                if(("-11").equals(movieGroup.getType())){
                    openVideo(IjkVideoPlayerActivity.class);
                    return;
                }else if(("-12").equals(movieGroup.getType())){
                    //如果点击回看按钮
                    openPlayback();
                    return;
                }

                else if(("-13").equals(movieGroup.getType())){
                    //如果点击历史按钮
                    openHistory();
                    return;
                }
                else if(("-14").equals(movieGroup.getType())){
                    //如果点击App按钮
                    openApp();
                    return;
                }

                else if(("-15").equals(movieGroup.getType())){
                    //如果点击设置按钮
                    openSettings();
                    return;
                }else if(("-16").equals(movieGroup.getType())){
                    //如果点击退出按钮
                    System.exit(0);
                    return;
                }


                openMovieList(movieGroup);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {

                //让选中的view显示放大
                zoomFocusedView(itemView,1.0f,10);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                switch (keyCode) {
                                    //对于最左边和最后一个不向右拖动页面
                                    case KeyEvent.KEYCODE_DPAD_LEFT:
                                        // LEFT is consumed at positions 0, 5, 10 and so on, and
                                        // RIGHT at position 4 or at the last tile. For example,
                                        // with 8 tiles, RIGHT stops at positions 4 and 7, and LEFT
                                        // stops at positions 0 and 5.
                                        if (position%5==0) {
                                            return true;
                                        }
                                        break;

                                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                                        if (position==4||position==movieGroups.size()-1) {
                                            return true;
                                        }
                                }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }
        });


        // The focus border is shown when focus enters either list. hasFocus() on the list is true
        // when the list or one of its children holds focus.
        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ( movieList.hasFocus()) {
                    if(hasFocus){
                        focusManager.setVisible(hasFocus);
                    }
                }
            }
        });

        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ( groupList.hasFocus()) {
                    if(hasFocus){
                        focusManager.setVisible(hasFocus);
                    }
                }
            }
        });
    }

    /**
     *
     * 加载账号套餐
     *
     */
    private void loadCombos() {

        // Requires userBean to be non-null. A null user-data list only logs and returns.
        if(userBean.getUserData()==null){
            AppLog.logInfo("----------------->>获取内容失败！！！");
            return;
        }
        // Only entries with comboType 1 are considered. A name containing "-" is loaded only when
        // its second part is "glbvods" or equals appType, and that match stops the loop. A name
        // without "-" is loaded and the loop continues. For example, with appType "tv", the names
        // ["x-other", "plain", "y-tv"] skip x-other, load plain, then load y-tv and return, so
        // comboId ends as y-tv's id.
        for (UserDataBean userDatasBean : userBean.getUserData()) {
            if(userDatasBean.getComboType()!=1){
                continue;
            }

            if(userDatasBean.getComboName().contains("-")){
                String[] split = userDatasBean.getComboName().split("-");
                if("glbvods".equals(split[1])){

                    AppLog.logInfo("进入套餐"+userDatasBean.getComboName());
                    loadCombo(userDatasBean);
                    return;
                }else if(appType.equals(split[1])){
                    loadCombo(userDatasBean);
                    return;
                }
                continue;
            }
            loadCombo(userDatasBean);
        }

    }

    /**
     * Records the combo id, then fetches time-based request params and loads the VOD groups. The
     * callback reads the comboId field when it runs, so a later loadCombo call made before the
     * callback uses the newer id.
     */
    private void loadCombo(UserDataBean userDataBean) {
        //如果是点播内容则获取点播
        if(userDataBean.getComboType()==1){
            comboId = userDataBean.getComboId();
            TVApplication.setScreenWidth2(comboId);
            AppLog.logInfo("套餐"+userDataBean);
            presenter.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams params) {
                    presenter.loadVodGroup(params,comboId);
                }
            });

        }
    }

    /**
     * The FocusBorder is built only once, so calling this again reuses the same border with its
     * primary-coloured line and secondary-coloured shadow.
     */
    private void initViews() {
        if (focusManager == null) {
            focusManager = new FocusBorder.FocusBorderBuilder()
                    .reset()
                    .borderColor(ContextCompat.getColor(context, ColorRes.primary))
                    .borderWidth(1,2.0f)
                    .shadowColor(ContextCompat.getColor(context, ColorRes.secondary))
                    .shadowWidth(1,18.0f)
                    .build(this, (ViewGroup) findViewById(ResourceIds.rootLayout));
        }

        movieList = (TvRecyclerView) findViewById(ResourceIds.movieList);
        groupList = (TvRecyclerView) findViewById(ResourceIds.groupList);
        wifiIcon =(ImageView) findViewById(ResourceIds.wifiIcon);
        timeText = (TextView) findViewById(ResourceIds.tvTime);

        userNameText = (TextView) findViewById(ResourceIds.tvUserName);
        dayCountText = (TextView) findViewById(ResourceIds.tvDays);
        searchButton =(TextView) findViewById(ResourceIds.searchBtn);
        noticeText=(MarqueeText)this.findViewById(ResourceIds.noticeText);
        titleText = (TextView) findViewById(ResourceIds.tvTitle);
        extraText =(TextView) findViewById(ResourceIds.tvExtra);
        deviceIdText =(TextView) findViewById(ResourceIds.tvDeviceId);
        deviceIdText.setVisibility(View.INVISIBLE);
        versionText =(TextView) findViewById(ResourceIds.tvVersion);
        logoView = (ImageView) findViewById(ResourceIds.ivLogo);
        downloadLayout = (RelativeLayout) findViewById(ResourceIds.downloadLayout);
        downloadProgress = (RoundCornerProgressBar) findViewById(ResourceIds.downloadProgress);
        downloadPercentText = (TextView) findViewById(ResourceIds.tvDownloadPercent);

        setBackgroundByPackage(null,logoView);


        DisplayMetrics metric = getResources().getDisplayMetrics();

        AppLog.logInfo("width:"+metric.widthPixels+",height:"+metric.heightPixels);

        // For one specific package, the user name and device id are blanked and the version is
        // hidden. Otherwise the stored user is shown, using the alias when it has one and the user
        // ID when it does not.
        if("com.pelsatro.sodabox".equals(this.getPackageName())){
            userNameText.setText("");
            deviceIdText.setText("");
            deviceIdText.setVisibility(View.INVISIBLE);
            versionText.setVisibility(View.GONE);
        }else {
            // Falls back to loadUserInfo when no user is stored in the AppDataStore instance. The
            // alias check below needs a non-null user from one of the two.
            User user = AppDataStore.getInstance().loadUser();
            if(user ==null){
                user=AppDataStore.loadUserInfo();
            }
            userNameText.setText(user.getAlias() ==null?user.getUserID():user.getAlias());
        }



        // At this point userBean is still the one from the intent, because onResume has not yet
        // replaced it.
        if(userBean!=null){

            String userDay = "";
            if(userBean.getUserData()!=null && !userBean.getUserData().isEmpty()){
                // Takes the day count from the first UserData entry only. An empty or missing list
                // leaves it as the empty string.
                userDay = userBean.getUserData().get(0).getUserDay();
            }
            AppLog.logDebug("-----天数---"+userDay);
            if(!TextUtils.isEmpty(userDay)){
                // A digits-only value gets the localized days suffix: "30" becomes "30" followed
                // by the days string. Any other value is shown as it is.
                if(StringUtils.isDigitsOnly(userDay)){
                    dayCountText.setText(userDay+getResources().getString(StringRes.days));
                }else{
                    dayCountText.setText(userDay);
                }
            }else {
                dayCountText.setText(userDay);
            }

            // Requires aboutUs to be non-null whenever userBean is. The label is visible only when
            // StringUtils.matchesRule accepts the day value against aboutUs's daytime.
            String daytime = aboutUs.getDaytime();
            AppLog.logDebug("--------about-----"+daytime);
            if(StringUtils.matchesRule(userDay,daytime)){
                dayCountText.setVisibility(View.VISIBLE);
            }else{
                dayCountText.setVisibility(View.GONE);
            }
        }



        // Runs first after 500 ms and then every 1000 ms. Each tick refreshes the clock and either
        // updates the network icon or shows the no-network image.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTime();
                if(NetworkUtil.isNetworkAvailable(TVApplication.getInstance())){
                    updateNetworkIcon();
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifiIcon.setImageResource(ColorRes.no_network);
                        }
                    });
                }
            }
        }, 500,1000);


    }




    /**
     * 判断当前是否是指定类型的网络
     * @param context 上下文
     * @param type 网络类型 {@link ConnectivityManager#TYPE_MOBILE} or {@link ConnectivityManager#TYPE_WIFI}
     * @return true表示当前是指定的网络类型
     */
    public static boolean isNetworkType(Context context, int type) {
        // Reads the active network from the application's ConnectivityManager. It returns false
        // when there is no active network, and true only when the active network's type is exactly
        // the one requested.
        NetworkInfo info = ((ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == type;
    }

    /**
     * 当前是否是以太网网络
     * @param context 上下文
     * @return true表示当前是以太网网络
     */
    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * 当前是否是移动网络
     * @param context 上下文
     * @return true表示当前是移动网络
     */
    public static boolean isMobileNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 当前是否是VPN网络
     * @param context 上下文
     * @return true表示当前是VPN网络
     */
    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * 当前是否是wifi网络
     * @param context 上下文
     * @return true表示当前是wifi网络
     */
    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }


    /**
     * Accepts a null or already-dismissed dialog, so both the 3-second timeout in showLoading and
     * onDestroy can call it.
     */
    private void  dismissLoading(){
        if (loadingDialog2 != null &&loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * Shows the notice through the handler 3000 ms later. MSG_SHOW_MESSAGE then schedules its own
     * hide six minutes after that.
     */
    private void scheduleMessage(MsgTypeBean msgTypeBean) {
        AppLog.logInfo("--------msgTypeBean-------");
        Message message = new Message();
        message.what = MSG_SHOW_MESSAGE;
        message.obj = msgTypeBean.getMsg();
        messageHandler.sendMessageDelayed(message, 1000*3);
    }


    private void handleViewClick(View view) {
        view.getId();
    }



    /**
     * Maps server groupSort values 1 to 5 to a colour, an icon and the type string "1" to "5". Any
     * other sort value, including the -1 recommendation group, is not added to the tiles. When the
     * language tag is en-MY, groups 1, 3, 4 and 5 get Malay English names, and group 2 keeps its
     * own name.
     */
    private void addGroup(VodMovieGroup vodMovieGroup) {
        //一级栏目
        String languageTag = ContextHelper.getLanguageTag(context);
        AppLog.logDebug("-------"+languageTag);

        if (vodMovieGroup.getGroupSort() == 1) {
            vodMovieGroup.setColorId(ColorRes.group_movie);
            vodMovieGroup.setDrawableId(DrawableRes.ic_movie);
            if("en-MY".equals(languageTag)){
                vodMovieGroup.setGroupNen("Filem");
            }

            vodMovieGroup.setType("1");
            movieGroups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 2) {
            vodMovieGroup.setColorId(ColorRes.group_two);
            vodMovieGroup.setDrawableId(DrawableRes.ic_group_two);
            vodMovieGroup.setType("2");
            movieGroups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 3) {
            vodMovieGroup.setColorId(ColorRes.group_documentary);
            vodMovieGroup.setDrawableId(DrawableRes.ic_documentary);
            if("en-MY".equals(languageTag)){
                vodMovieGroup.setGroupNen("Dokumentari");
            }
            vodMovieGroup.setType("3");
            movieGroups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 4) {
            vodMovieGroup.setColorId(ColorRes.group_cartoon);
            vodMovieGroup.setDrawableId(DrawableRes.ic_cartoon);
            if("en-MY".equals(languageTag)){
                vodMovieGroup.setGroupNen("Kartun");
            }
            vodMovieGroup.setType("4");
            movieGroups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 5) {
            vodMovieGroup.setColorId(ColorRes.group_sports);
            vodMovieGroup.setDrawableId(DrawableRes.ic_sports);
            if("en-MY".equals(languageTag)){
                vodMovieGroup.setGroupNen("Sukan");
            }
            vodMovieGroup.setType("5");
            movieGroups.add(vodMovieGroup);
        }
    }

    /**
     * Runs on the UI thread after showVodGroup has added the server groups, and builds the fixed
     * tiles around them. Live goes to index 0 and playback to index 1. History, apps and settings
     * are appended at the end, and exit is added last for one package only.
     */
    private void   initGroups() {
        AppLog.logDebug("------tv_live----------"+context.getString(StringRes.tv_live));
        AppLog.logDebug("------tv_live----------"+context.getResources().getString(StringRes.tv_live));
        AppLog.logDebug("------tv_live----------"+this.getApplication().getResources().getString(StringRes.tv_live));
        AppLog.logDebug("语言:"+TVApplication.getAppResources().getConfiguration().locale.getCountry());
        AppLog.logDebug("语言:"+this.getResources().getConfiguration().locale);
        AppLog.logDebug("语言:"+TVApplication.getAppResources().getConfiguration().locale);

        if("com.pelsatro.mltv".equals(this.getPackageName())){
            showLiveGroup=false;
            showVodGroup=false;
        }

        if(showLiveGroup){
            VodMovieGroup vodMovieGroupa = new VodMovieGroup();
            vodMovieGroupa.setColorId(ColorRes.group_live);
            vodMovieGroupa.setDrawableId(DrawableRes.ic_live);
            vodMovieGroupa.setGroupName(context.getString(StringRes.tv_live_group));
            vodMovieGroupa.setGroupNcn(context.getString(StringRes.tv_live_group));
            vodMovieGroupa.setGroupNtw(context.getString(StringRes.tv_live_group));
            vodMovieGroupa.setGroupNen(context.getString(StringRes.tv_live_group));
            vodMovieGroupa.setType("-11");
            movieGroups.add(0,vodMovieGroupa);
        }



        if(showVodGroup) {
            VodMovieGroup vodMovieGroupb = new VodMovieGroup();
            vodMovieGroupb.setColorId(ColorRes.secondary);
            vodMovieGroupb.setDrawableId(DrawableRes.ic_playback);
            vodMovieGroupb.setGroupName(context.getString(StringRes.tv_play_back));
            vodMovieGroupb.setGroupNcn(context.getString(StringRes.tv_play_back));
            vodMovieGroupb.setGroupNtw(context.getString(StringRes.tv_play_back));
            vodMovieGroupb.setGroupNen(context.getString(StringRes.tv_play_back));
            //修改type作为标记
            vodMovieGroupb.setType("-12");
            movieGroups.add(1,vodMovieGroupb);
        }

        VodMovieGroup vodMovieGroupc = new VodMovieGroup();
        // This first type is overwritten by setType("-13") below, and only the numeric code is
        // checked on click. The same happens for the apps, settings and exit tiles.
        vodMovieGroupc.setType("历史记录");

        vodMovieGroupc.setGroupName(context.getString(StringRes.tv_his));
        vodMovieGroupc.setGroupNcn(context.getString(StringRes.tv_his));
        vodMovieGroupc.setGroupNtw(context.getString(StringRes.tv_his));
        vodMovieGroupc.setGroupNen(context.getString(StringRes.tv_his));

        vodMovieGroupc.setDrawableId(DrawableRes.ic_history);
        vodMovieGroupc.setColorId(ColorRes.group_history);
        //修改type作为标记
        vodMovieGroupc.setType("-13");

        movieGroups.add(vodMovieGroupc);


        VodMovieGroup vodMovieGroupa = new VodMovieGroup();
        vodMovieGroupa.setType("应用");

        vodMovieGroupa.setGroupName(context.getString(StringRes.tv_app));
        vodMovieGroupa.setGroupNcn(context.getString(StringRes.tv_app));
        vodMovieGroupa.setGroupNtw(context.getString(StringRes.tv_app));
        vodMovieGroupa.setGroupNen(context.getString(StringRes.tv_app));

        vodMovieGroupa.setDrawableId(DrawableRes.ic_app);
        vodMovieGroupa.setColorId(ColorRes.group_app);
        //修改type作为标记
        vodMovieGroupa.setType("-14");

        movieGroups.add(vodMovieGroupa);


        VodMovieGroup vodMovieGrouped = new VodMovieGroup();

        vodMovieGrouped.setType("设置");

        vodMovieGrouped.setGroupName(context.getString(StringRes.tv_setting));
        vodMovieGrouped.setGroupNcn(context.getString(StringRes.tv_setting));
        vodMovieGrouped.setGroupNtw(context.getString(StringRes.tv_setting));
        vodMovieGrouped.setGroupNen(context.getString(StringRes.tv_setting));

        vodMovieGrouped.setDrawableId(DrawableRes.ic_setting);
        vodMovieGrouped.setColorId(ColorRes.group_setting);
        //修改type作为标记
        vodMovieGrouped.setType("-15");


        movieGroups.add(vodMovieGrouped);

        // Example: with three server groups and both live and playback shown, the order is [live,
        // playback, g1, g2, g3, history, apps, settings], which is 8 tiles.
        if("com.pelsatro.qbtv".equals(this.getPackageName())){
            VodMovieGroup vodMovieGrouped1 = new VodMovieGroup();

            vodMovieGrouped1.setType("退出");

            vodMovieGrouped1.setGroupName(context.getString(StringRes.exit));
            vodMovieGrouped1.setGroupNcn(context.getString(StringRes.exit));
            vodMovieGrouped1.setGroupNtw(context.getString(StringRes.exit));
            vodMovieGrouped1.setGroupNen(context.getString(StringRes.exit));

            vodMovieGrouped1.setDrawableId(DrawableRes2.ic_exit);
            vodMovieGrouped1.setColorId(ColorRes.group_exit);
            //修改type作为标记
            vodMovieGrouped1.setType("-16");

            movieGroups.add(vodMovieGrouped1);
        }



        groupList.setSpacingWithMargins(15, 20);
        // A new adapter is built on every call. This works because showVodGroup clears movieGroups
        // before each rebuild, so tiles do not pile up.
        VodGroupTitleAdapter groupAdapter =new VodGroupTitleAdapter(this);
        groupAdapter.setData(movieGroups);
        groupList.setAdapter(groupAdapter);

        showVersionInfo();
    }






    /**
     * Always posts to the UI thread, because presenter callbacks may arrive on another thread. The
     * row is hidden when movies is empty, and the adapter is rebuilt with the adFlag that
     * showRecMovie has just set.
     */
    private void showMovies() {



        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo(movies);
                AppLog.logInfo("加载2");

                if(movies.size()==0){
                    movieList.setVisibility(View.GONE);
                }else{
                    movieList.setVisibility(View.VISIBLE);
                }

                movieList.setSpacingWithMargins(0, 15);
                MovieLayoutAdapter adapter = new MovieLayoutAdapter(TVApplication.getInstance(),adFlag);
                adapter.setData(movies);
                movieList.setAdapter(adapter);
                //解决一屏在中间的问题
                movieList.setSelectedItemAtCentered(true);
            }
        });

    }


    /**
     * The dialog closes itself 3000 ms later on the main Looper, whether or not the reload has
     * finished.
     */
    private void showLoading() {
        loadingDialog2 = new LoadingDialog(MlTVActivity.this,context.getResources().getString(StringRes.loading),false);
        loadingDialog2.show();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            dismissLoading();
        },3000);




    }

    private void showVersionInfo() {
        VersionInfo versionInfo = AppVersionUtils.getVersionInfo();
        // Shows "V" plus the version name. The stored device id has its colons removed and is
        // upper-cased, so "aa:bb:cc" becomes "AABBCC". A null id is shown as an empty string.
        versionText.setText("V"+versionInfo.getVersionName());
        String deviceId = AppDataStore.loadConfig();
        deviceIdText.setText(deviceId !=null?deviceId.replace(":","").toUpperCase(Locale.ENGLISH):"");
    }

    /**
     * Builds a dialog that cannot be cancelled, using the tip title and a single confirm button.
     * It is used for push message types 0, 2 and 3.
     */
    private void showDialog(String content){
        new BurnDialog(context)
                .setText(StringRes.onTip)
                .setContentMessage(content)
                .setPositiveButton(StringRes.confirm).build()
                .setCancelable(false)
                .show();
    }


    private void openApp() {
        Intent intent = new Intent(MlTVActivity.this, com.pelsatro.goddess.vod.activity.AppActivity.class);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    /**
     * Forwards the push, about and user beans from this screen, along with appType, to the
     * playback screen.
     */
    private void openPlayback() {
        Intent intent = new Intent(MlTVActivity.this, ConchPlayBackMainActivity.class);
        intent.putExtra("pushBean",pushBean);
        intent.putExtra("aboutUs",aboutUs);
        intent.putExtra("userBean",userBean);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    private void openHistory() {
        Intent intent = new Intent(MlTVActivity.this, HistoryActivityHs.class);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }



    @Override
    public void onClick(View view) {
        // Only the search button is handled here, and it opens the search screen with the current
        // comboId.
        if(view.getId()==ResourceIds.searchBtn){
            openSearch();
        }

        handleViewClick(view);
    }

    /**
     *
     * 打开视频播放页面
     * @param videoClass 播放器页面，例如 {@link IjkVideoPlayerActivity}
     */
    private void openVideo(Class videoClass) {
        Intent intent;
        intent = new Intent(MlTVActivity.this, videoClass);
        // video_type is always 0 from this screen.
        intent.putExtra("video_type",0);
        startActivity(intent);
    }


    private void openMovieDetail(Movie movie) {

        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType",appType);
        // The scene transition is used only above API 21. It plays the Explode exit transition set
        // in onCreate, and API 21 itself takes the plain branch.
        if (Build.VERSION.SDK_INT > 21) {
            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void openMovieList(VodMovieGroup movieGroup) {

        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType",appType);
        startActivity(intent);

    }

    private void openSearch(){
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType",appType);
        intent.putExtra("comboId",comboId);
        startActivity(intent);
    }


    private void openSettings() {

        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType",appType);
        // Request code 0 marks the settings screen. onActivityResult reloads the data when it
        // comes back with RESULT_OK.
        startActivityForResult(intent,0);
    }

    private void openWebPage(String webUrl) {
        // A null URL does nothing, so an ad entry without a link is ignored when clicked.
        if(webUrl ==null){
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title","title");

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requestFeature must be called before setContentView. Calling it later throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        setContentView(LayoutRes.main);


        context = this;

        Intent intent=getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = (String) intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        // The order matters: listeners need the views bound, and initPush needs the views ready
        // for the callbacks it may trigger.
        initViews();
        initListeners();
        initPush();
        initExtras();


        String voiceSearch = (String) intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(voiceSearch)) {
            handleVoiceSearch(voiceSearch);
        }
    }



    @Override
    protected void onDestroy() {
        // Stops the presenter link, the pending banner messages, the clock timer and any loading
        // dialog, so none of them touch this activity after it is destroyed.
        super.onDestroy();
        active = false;
        if(dataTask!=null){
            dataTask.detach();
        }
        messageHandler.removeMessages(MSG_SHOW_MESSAGE);
        messageHandler.removeMessages(MSG_HIDE_MESSAGE);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (loadingDialog2 != null &&loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
            loadingDialog2=null;
        }
        stopKeepAliveAndClear();
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if ( view.getId() == ResourceIds.searchBtn) {
            if(hasFocus){
                zoomFocusedView(searchButton,1.1f,0);
                focusManager.setVisible(hasFocus);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press shows the exit hint and records the time, and a second press within
        // 2000 ms exits the process. Example: presses at t=0 and t=1500 exit; a press at t=2500
        // shows the hint again and starts a new window. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showFormatted(getResources().getString(StringRes.exit_hint),1);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(context);
    }

    public void onPushResult(PushBean pushBean) {
        // Only code 2000 is processed. Each message in msglits is routed by handleMessageType, and
        // any other code is only logged.
        if(pushBean!=null){
            if (pushBean.getCode() == 2000) {
                AppLog.logInfo("推送成功");
                AppLog.logInfo("pushBean"+pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    AppLog.logInfo("msglits:"+msglits.toString());
                    handleMessageType(msgTypeBean);
                }
            }else{
                AppLog.logInfo("处理推送失败:"+pushBean.getCode());
            }
        }

    }

    //获取用户信息
    @Override
    protected void onResume() {
        super.onResume();
        // Any orientation other than landscape is reset to unspecified.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Refreshes userBean from UserManager on every resume. When none is cached, it starts a
        // load, assigns the user in the callback, and skips initStats for this resume.
        userBean = UserManager.getInstance().getUserBean();
        AppLog.logInfo(userBean);
        if(userBean==null){
            UserManager userManager = UserManager.getInstance();
            userManager.load();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean loadedUser) {
                    userBean = loadedUser;
                }
            });

            return;
        }

        TVApplication.initStats(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Keeps the one scrollListener on a single RecyclerView at a time, moving it from the previous
     * list. Passing the same list again does nothing.
     */
    protected void attachScrollListener(RecyclerView recyclerView) {
        if (scrollRecyclerView != recyclerView) {
            if (scrollRecyclerView != null) {
                scrollRecyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            scrollRecyclerView = recyclerView;
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    /**
     * Does nothing before initViews has built focusManager. scaleX is passed as the first two
     * FocusScaleParams values and scaleY as the third.
     */
    protected void zoomFocusedView(View view, float scaleX, float scaleY) {
        if (focusManager != null) {
            focusManager.onFocus(view, FocusBorder.FocusScaleParams.of(scaleX, scaleX, scaleY));
        }
    }

    /**
     * Runs the APK download on a background thread, reporting to a new DownloadListener. The url
     * may be an install URL or the title passed to showUpdateInfo.
     */
    private class UpdateCheckThread extends Thread{
        private String url;
        public UpdateCheckThread(String url){
            this.url=url;
        }
        @Override
        public void run(){
            ApkDownloader apkDownloader = new ApkDownloader(context,new DownloadListener());
            apkDownloader.download(url);
        }
    }



    private class DownloadListener implements UpdateDownloadView{

        @Override
        public void showUpdateInfo(String title) {
            // Starts another download thread, using the given title string as the download URL.
            new UpdateCheckThread(title).start();
        }

        @Override
        public void showProgress(final long count, final long progress) {
            AppLog.logInfo(count);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadLayout.setVisibility(View.VISIBLE);
                    downloadProgress.setMax(count);
                    downloadProgress.setProgress(progress);
                    // The percentage uses long integer division, so 2500 of 10000 shows 25% and
                    // 9999 of 10000 shows 99%.
                    downloadPercentText.setText(getResources().getString(StringRes.downloading)+progress*100/count+"%");
                }
            });

        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadLayout.setVisibility(View.GONE);
                    // Expects the downloader to have saved the package as Apk.apk in the app's
                    // files directory.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {

                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        AppLog.logInfo("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }

                    startActivity(intent);
                }
            });

        }

        @Override
        public void onFailure(String message) {
            AppLog.logInfo(message);
        }

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
        }

        @Override
        public void onError(String errorMessage) {
            AppLog.logInfo(errorMessage);


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDebug("requestCode:"+requestCode+",resultCode:"+resultCode);
        // Request code 0 is the settings screen, and -1 is Activity.RESULT_OK. On that result,
        // context is replaced by the ContextHelper-wrapped one, so later getString calls through
        // context use it. Then the combos and groups are reloaded behind the loading dialog.
        if(requestCode==0){
            if(resultCode==-1){
                context = ContextHelper.wrap(context);
                //重新更新数据
                showLoading();
                loadCombos();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    public void setPresenter(GroupPresenter presenter) {
        // checkNotNull throws NullPointerException on a null presenter, so a null presenter is
        // never stored.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void attach(Object object) {
        // The object must be a GroupPresenter, or the cast throws ClassCastException.
        setPresenter((GroupPresenter)object);
    }

    @Override
    public boolean isActive() {
        return active;
    }



    @Override
    public void showVodGroup(final VodGroup vodGroup) {

        // Clears the old tiles before the null check, so a response without a group list leaves
        // movieGroups empty and the existing adapter unchanged.
        if(movieGroups.size()>=1){
            movieGroups.clear();
        }
        if(vodGroup.getVodMovieGroupList()==null){
            return;
        }

        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            final VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(i);
            // A group with sort -1 does not become a tile; addGroup skips it. Instead it triggers
            // a recommendation load keyed by the group's first string, with the current comboId
            // and the fixed arguments 1 and 10. The final local lets each callback keep its own
            // group.
            if(movieGroup.getGroupSort() ==-1){

                AppLog.logInfo("=============="+movieGroup.getGroupSort());
                presenter.fetchTime(new TimeListener() {
                    @Override
                    public void onTime(RequestParams params) {
                        presenter.loadRecMovies(params, movieGroup.getStrings()[0],comboId,1,10);
                    }
                });
            }

            addGroup(movieGroup);
        }
        //主线程 更新页面
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // initGroups adds the fixed tiles around the server groups and installs the
                // adapter, so it must run after the loop above.
                initGroups();
            }
        });

    }





    @Override
    public void showRecMovie(RecMovie content) {

        // A null result hides the recommendation row and leaves movies unchanged.
        if(content==null){
            movieList.setVisibility(View.GONE);
            return;
        }
        // On code "4040", a failure toast is shown and the previous movies list is kept. Any other
        // code replaces the list with the server's list.
        if(content.getCode().equals("4040")){
            ToastUtils.showFormatted("加载失败",0);
        }else {
            movies = content.getMovies().getMovieList();

        }

        if(aboutUs!=null){
            String advertising = aboutUs.getAdvertising();
            AppLog.logInfo(advertising);
            // The advertising string must split on "$$" into at least two parts. Part 0 becomes
            // the picture and part 1 the link, and the ad is inserted at index 0 with adFlag 1.
            // Example: "a.png$$page" gives the picture "a.png" and the link "page". Otherwise, or
            // when aboutUs is null, adFlag is 0.
            if(!TextUtils.isEmpty(advertising) && advertising.split("\\$\\$").length > 1){
                adFlag=1;
                String[] split = advertising.split("\\$\\$");
                Movie adMovie = new Movie();
                adMovie.setName("ad");
                adMovie.setPicPath(split[0]);
                adMovie.setVideoUrl(split[1]);
                movies.add(0,adMovie);
            }else{
                adFlag=0;
            }
        }else{
            adFlag=0;
        }



        //更新ui
        this.showMovies();

    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void hideLoading() {
        //更新ui
        movieList.setVisibility(View.GONE);

    }



    /**
     * Called from the Timer thread. The clock string is computed there, and only the setText call
     * is posted to the UI thread.
     */
    private void updateTime() {
        String clockTime = TimeUtils.getClockTime();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(clockTime);
            }
        });


    }

    private void handleMessageType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            // Type 1 becomes a delayed banner through scheduleMessage, and types 0, 2 and 3 become
            // a confirm dialog. Any other type, or a null bean, is ignored.
            switch (msgTypeBean.getType()) {
                case 0:
                    showDialog(msgTypeBean.getMsg());
                    break;
                case 1:
                    scheduleMessage(msgTypeBean);

                    break;
                case 2:
                    showDialog(msgTypeBean.getMsg());

                    break;
                case 3:
                    showDialog(msgTypeBean.getMsg());

                    break;

                default:
                    break;
            }
        }
    }

    private void updateNetworkIcon() {
        // The checks run in the order ethernet, VPN, Wi-Fi, mobile. Each one compares only the
        // active network's type, so at most one branch matches. Runs on the Timer thread, so every
        // icon change is posted.
        if (isEthernet(this)) {
            //以太网
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(DrawableRes2.ic_ethernet);
                }
            });
        } else if (isVpnConnected(this)) {
            //VPN
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(DrawableRes2.ic_vpn);
                }
            });
        } else if (isWifi(this)) {
            //wifi
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int tempSignLevel = wifiInfo.getRssi();
            // calculateSignalLevel with 5 levels maps the RSSI to a value from 0 to 4, which
            // updateWifiSignal turns into one of five icons.
            final int signalLevel = WifiManager.calculateSignalLevel(tempSignLevel,5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateWifiSignal(signalLevel);
                }
            });
        } else if (isMobileNetwork(this)) {
            //移动网络
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(DrawableRes2.ic_mobile);
                }
            });
        } else {
            //无网络
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(DrawableRes2.ic_no_network);
                }
            });
        }
    }
    public void updateWifiSignal(int signalStrength){
        // Levels 0 to 4 each select an icon. Any other value leaves the current icon unchanged.
        switch(signalStrength){
            case 0:
                System.out.println("----wifi="+signalStrength);
                wifiIcon.setImageResource(DrawableRes2.ic_wifi_0);
                break;
            case 1:
                wifiIcon.setImageResource(DrawableRes2.ic_wifi_1);
                break;
            case 2:
                wifiIcon.setImageResource(DrawableRes2.ic_wifi_2);
                break;
            case 3:
                wifiIcon.setImageResource(DrawableRes2.ic_wifi_3);
                break;
            case 4:
                wifiIcon.setImageResource(DrawableRes2.ic_wifi_4);
                break;

        }
    }
}
