/*
 * Runs a TV home screen that builds a colour-coded menu of VOD groups and built-in entries, then
 * opens other activities from it. onCreate reads the user, about, push and install-URL extras,
 * binds the views and listeners, and calls startLoading. startLoading asks the group presenter for
 * the server time and then the groups of each type-1 combo; showVodGroup passes the result through
 * addGroup and buildMenuGroups into the menu adapter. A Timer thread refreshes the clock and
 * network icon every second, and MainHandler shows or hides push marquee text on the main thread.
 * An update URL starts a background APK download whose progress and install steps are posted back
 * to the UI thread.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.GroupPresenter;
import com.pelsatro.goddess.vod.vodTask.GroupPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GroupView;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.huishi.auxc.view.SmoothVorizontalScrollView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.adapter.AppendableListAdapter;
import app.adapter.GroupAdapter;
import app.anim.ActivityStack;
import app.anim.ToastUtils;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.config.StringUtils;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResAnims;
import app.res2.ResourceIds;
import app.res2.StringRes;
import res.TransitionRes;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.NetworkUtil;
import app.util.TimeUtils;

import version.VersionInfo;
import com.pelsatro.goddess.live.servers.ApkDownloader;
import app.request.RequestParams;
import user.UserManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AiTvActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, GroupView {
    private Context context;
    private TextView hintText;
    private TextView noticeText;
    private FocusBorder focusBorder;
    private TvRecyclerView tvMenuList;
    private TextView timeText, userIdText, userDayText, searchButton;
    private ImageView wifiIcon;
    private MarqueeText marqueeText;
    private List movieList = new ArrayList();
    /**
     * Holds the menu entries in on-screen order. addGroup fills it from server groups and
     * buildMenuGroups wraps them with fixed entries. onItemClick and the right-edge key check
     * index into it by adapter position, so it must stay the same list the adapter was given.
     */
    private List groupList = new ArrayList();
    /**
     * Set only through attach and setVodTask. loadCombo calls it, so it must be non-null before
     * the first type-1 combo is processed.
     */
    private GroupPresenter vodTask;
    private UserBean userBean;
    /**
     * Created in startLoading with this activity as its view, and detached in onDestroy.
     */
    private GroupPresenterImpl vodLoader;
    private TextView macText, versionText;
    /**
     * Created at field initialisation, so it exists before onCreate runs any code that sends
     * messages to it.
     */
    private Handler handler = new MainHandler(this);
    private AboutUs aboutUs;
    private PushBean pushBean;
    private ImageView logoView;
    /**
     * Inflated in onCreate and applied to the window just before the process exits on message
     * 65555.
     */
    private Transition exitTransition;
    @Override
    public void showVodGroup(VodGroup vodGroup) {
        if (groupList.size() >= 1) {
            groupList.clear();
        }
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            VodMovieGroup vodMovieGroup = vodGroup.getVodMovieGroupList().get(i);
            AppLog.logInfo("==============" + i + "------" + vodGroup.getVodMovieGroupList().size());
            addGroup(vodMovieGroup);
        }
        //设置菜单
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buildMenuGroups();
            }
        });
    }

    /**
     * Accepts only groups whose sort value is 1 to 5, giving each a fixed colour, drawable and a
     * type string equal to the sort. For example, sort 3 gets the third-group colour and drawable
     * and type "3", so onItemClick falls through to openMovieList for it. A group with any other
     * sort, such as 0 or 6, is silently dropped.
     */
    private void addGroup(VodMovieGroup vodMovieGroup) {
        AppLog.logInfo("getGroupSort:" + vodMovieGroup.getGroupSort());
        if (vodMovieGroup.getGroupSort() == 1) {
            vodMovieGroup.setColorId(ColorRes.firstGroup);
            vodMovieGroup.setDrawableId(DrawableRes.firstGroup);
            vodMovieGroup.setType("1");
            groupList.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 2) {
            vodMovieGroup.setColorId(ColorRes.secondGroup);
            vodMovieGroup.setDrawableId(DrawableRes.secondGroup);
            vodMovieGroup.setType("2");
            groupList.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 3) {
            vodMovieGroup.setColorId(ColorRes.thirdGroup);
            vodMovieGroup.setDrawableId(DrawableRes.thirdGroup);
            vodMovieGroup.setType("3");
            groupList.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 4) {
            vodMovieGroup.setColorId(ColorRes.fourthGroup);
            vodMovieGroup.setDrawableId(DrawableRes.fourthGroup);
            vodMovieGroup.setType("4");
            groupList.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 5) {
            vodMovieGroup.setColorId(ColorRes.fifthGroup);
            vodMovieGroup.setDrawableId(DrawableRes.fifthGroup);
            vodMovieGroup.setType("5");
            groupList.add(vodMovieGroup);
        }
    }

    /**
     * Wraps the server groups with the built-in entries. Player is inserted at index 0, playback
     * at index 1, and history, apps and settings are appended. With three server groups the result
     * is: player, playback, g1, g2, g3, history, apps, settings, eight entries in all. A new
     * adapter is built on every call, so calling this again rebuilds the whole menu from the
     * current groupList.
     */
    private void buildMenuGroups() {
        AppLog.logInfo("----------------");
        VodMovieGroup playerGroup = new VodMovieGroup();
        playerGroup.setColorId(ColorRes.playerGroup);
        playerGroup.setDrawableId(DrawableRes.playerGroup);
        playerGroup.setGroupName(getResources().getString(StringRes.playerGroupName));
        playerGroup.setGroupNcn(getResources().getString(StringRes.playerGroupName));
        playerGroup.setGroupNtw(getResources().getString(StringRes.playerGroupName));
        playerGroup.setGroupNen(getResources().getString(StringRes.playerGroupName));
        // The negative type codes mark built-in entries, and onItemClick dispatches on them: -11
        // is the player, -12 playback, -13 history, -14 apps and -15 settings.
        playerGroup.setType("-11");
        groupList.add(0, playerGroup);
        VodMovieGroup playbackGroup = new VodMovieGroup();
        playbackGroup.setColorId(ColorRes.focusShadow);
        playbackGroup.setDrawableId(DrawableRes.playbackGroup);
        playbackGroup.setGroupName(getResources().getString(StringRes.playbackGroupName));
        playbackGroup.setGroupNcn(getResources().getString(StringRes.playbackGroupName));
        playbackGroup.setGroupNtw(getResources().getString(StringRes.playbackGroupName));
        playbackGroup.setGroupNen(getResources().getString(StringRes.playbackGroupName));
        playbackGroup.setType("-12");
        groupList.add(1, playbackGroup);
        VodMovieGroup vodMovieGroup1 = new VodMovieGroup();
        vodMovieGroup1.setType("历史记录");
        vodMovieGroup1.setGroupName(getResources().getString(StringRes.historyGroupName));
        vodMovieGroup1.setGroupNcn(getResources().getString(StringRes.historyGroupName));
        vodMovieGroup1.setGroupNtw(getResources().getString(StringRes.historyGroupName));
        vodMovieGroup1.setGroupNen(getResources().getString(StringRes.historyGroupName));
        vodMovieGroup1.setDrawableId(DrawableRes.historyGroup);
        vodMovieGroup1.setColorId(ColorRes.historyGroup);
        // This second setType overrides the text type set above, so the entry carries the code -13
        // that onItemClick checks.
        vodMovieGroup1.setType("-13");
        groupList.add(vodMovieGroup1);
        VodMovieGroup vodMovieGroup0 = new VodMovieGroup();
        vodMovieGroup0.setType("应用");
        vodMovieGroup0.setGroupName(getResources().getString(StringRes.appGroupName));
        vodMovieGroup0.setGroupNcn(getResources().getString(StringRes.appGroupName));
        vodMovieGroup0.setGroupNtw(getResources().getString(StringRes.appGroupName));
        vodMovieGroup0.setGroupNen(getResources().getString(StringRes.appGroupName));
        vodMovieGroup0.setDrawableId(DrawableRes.appGroup);
        vodMovieGroup0.setColorId(ColorRes.appGroup);
        vodMovieGroup0.setType("-14");
        groupList.add(vodMovieGroup0);
        VodMovieGroup vodMovieGroup = new VodMovieGroup();
        vodMovieGroup.setType("设置");
        vodMovieGroup.setGroupName(getResources().getString(StringRes.settingsGroupName));
        vodMovieGroup.setGroupNcn(getResources().getString(StringRes.settingsGroupName));
        vodMovieGroup.setGroupNtw(getResources().getString(StringRes.settingsGroupName));
        vodMovieGroup.setGroupNen(getResources().getString(StringRes.settingsGroupName));
        vodMovieGroup.setDrawableId(DrawableRes.settingsGroup);
        vodMovieGroup.setColorId(ColorRes.settingsGroup);
        vodMovieGroup.setType("-15");
        groupList.add(vodMovieGroup);
        // Puts the list into menu mode and marks position 0 (the player entry) as activated before
        // the adapter is attached.
        tvMenuList.setMenu(true);
        tvMenuList.setItemActivated(0);
        tvMenuList.setSpacingWithMargins(15, 20);
        AppendableListAdapter mAdapter = new GroupAdapter(TVApplication.getInstance());
        mAdapter.setData(groupList);
        tvMenuList.setAdapter(mAdapter);
        showVersionInfo();
    }

    /**
     * Shows "V" plus the version name, and the value from loadConfig with colons removed and in
     * upper case. For example, "aa:bb:cc:dd:ee:ff" is shown as "AABBCCDDEEFF". A null value shows
     * an empty string.
     */
    private void showVersionInfo() {
        VersionInfo versionInfo = AppVersionUtils.getVersionInfo();
        versionText.setText("V" + versionInfo.getVersionName());
        String tvMac = AppDataStore.loadConfig();
        macText.setText(tvMac != null ? tvMac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    private void showDialog(String msg) {
        // The dialog is not cancelable, so it can be closed only with its confirm button, not with
        // back.
        BurnDialog burnDialog = new BurnDialog(context);
        burnDialog.setText(StringRes.pushDialogTitle).setContentMessage(msg).setPositiveButton(StringRes.confirm).build()
                .setCancelable(false).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attach(Object presenter) {
        setVodTask((GroupPresenter) presenter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.searchButton) {
            openSearch();
        }
        handleViewId(view);
    }

    private void openAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
    }

    /**
     * Forwards the beans as they are at click time. userBean may already have been replaced by
     * onResume.
     */
    private void openPlaybackActivity() {
        Intent comboActivity = new Intent(this, ConchPlayBackMainActivity.class);
        comboActivity.putExtra("userBean", userBean);
        comboActivity.putExtra("aboutUs", aboutUs);
        comboActivity.putExtra("pushBean", pushBean);
        comboActivity.putExtra("appType", appType);
        startActivity(comboActivity);
    }

    private void openHistory() {
        Intent comboActivity = new Intent(this, HistoryActivityHs.class);
        comboActivity.putExtra("appType", appType);
        startActivity(comboActivity);
    }

    private void openClass(Class claz) {
        Intent liveTVIntent = new Intent(this, claz);
        liveTVIntent.putExtra("video_type", 0);
        startActivity(liveTVIntent);
    }

    /**
     * Passes the comboId stored by the most recent type-1 combo, or 0 if none has been processed.
     */
    private void openMovieList(VodMovieGroup vodMovieGroup) {
        Intent liveTVIntent = new Intent(this, MovieListActivityHs.class);
        liveTVIntent.putExtra("movieGroup", vodMovieGroup);
        liveTVIntent.putExtra("comboId", comboId);
        liveTVIntent.putExtra("appType", appType);
        startActivity(liveTVIntent);
    }

    private void openSearch() {
        Intent searchIntent = new Intent(this, SearchActivityHs.class);
        searchIntent.putExtra("type", "type");
        searchIntent.putExtra("appType", appType);
        searchIntent.putExtra("comboId", comboId);
        startActivity(searchIntent);
    }

    /**
     * Started for a result with request code 0. onActivityResult only delegates to the superclass,
     * so nothing here reacts to the returned result.
     */
    private void openSettings() {

        Intent settingsIntents = new Intent(this, SettingActivity.class);
        settingsIntents.putExtra("aboutUs", aboutUs);
        settingsIntents.putExtra("appType", appType);
        startActivityForResult(settingsIntents, 0);
    }

    private void handleViewId(View view) {
        final int id = view.getId();
    }

    /**
     * Is static and holds the activity only weakly, so messages queued with long delays do not
     * keep a destroyed activity alive. A message that arrives after the activity was collected is
     * logged and dropped.
     */
    public static class MainHandler extends Handler {
        private WeakReference activityRef = null;

        public MainHandler(AiTvActivity cmc) {
            activityRef = new WeakReference(cmc);
        }

        @Override
        public void handleMessage(Message msg) {
            AiTvActivity cmc = (AiTvActivity) activityRef.get();
            if (cmc == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Shows the message text in the marquee and restarts the hide countdown. Any
                // pending 65554 is removed and a new one is scheduled for 360000 ms, which is six
                // minutes. Each new marquee message therefore keeps it visible for six minutes
                // from the latest one. A null payload is ignored.
                case 65553:
                    //显示滚动消息
                    AppLog.logInfo(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    cmc.marqueeText.setVisibility(View.VISIBLE);
                    cmc.marqueeText.setText(msg.obj.toString());
                    cmc.handler.removeMessages(65554);
                    cmc.handler.sendEmptyMessageDelayed(65554, 360000L);
                    break;
                case 65554:
                    //隐藏滚动消息
                    cmc.marqueeText.setVisibility(View.INVISIBLE);
                    cmc.handler.removeMessages(65554);
                    break;
                // Applies the custom exit transition to the window, then ends the whole process
                // rather than just finishing the activity.
                case 65555: //退出
                    cmc.getWindow().setExitTransition(cmc.exitTransition);
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Walks every combo in the user data. loadCombo acts only on combo type 1, so other types are
     * just logged. Null user data logs and returns, leaving the menu empty.
     */
    private void loadUserDataList() {
        if (userBean.getUserData() == null) {
            AppLog.logInfo("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean userDataBean : userBean.getUserData()) {
            AppLog.logInfo("----------------->>获取内容失败！！！" + userDataBean.getComboType());
            loadCombo(userDataBean);
        }
    }

    private void initViews() {
        // The focus border is built only once, drawing in the focusRoot container with a thin
        // coloured border and an 18-unit shadow.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder().reset().borderColor(ContextCompat.getColor(context, ColorRes.focusBorder)).borderWidth(1, 2.0f).shadowColor(ContextCompat.getColor(context, ColorRes.focusShadow)).shadowWidth(1, 18.0f).build(this, (ViewGroup) findViewById(ResourceIds.focusRoot));
        }

        SmoothVorizontalScrollView groupsScrollView = (SmoothVorizontalScrollView) findViewById(ResourceIds.groupsScrollView);
        tvMenuList = (TvRecyclerView) findViewById(ResourceIds.menuList);
        wifiIcon = (ImageView) findViewById(ResourceIds.wifiIcon);
        timeText = (TextView) findViewById(ResourceIds.timeText);
        userIdText = (TextView) findViewById(ResourceIds.userIdText);
        userDayText = (TextView) findViewById(ResourceIds.userDayText);
        searchButton = (TextView) findViewById(ResourceIds.searchButton);
        marqueeText = (MarqueeText) findViewById(ResourceIds.marqueeText);
        hintText = (TextView) findViewById(ResourceIds.hintText);
        noticeText = (TextView) findViewById(ResourceIds.noticeText);
        macText = (TextView) findViewById(ResourceIds.macText);
        versionText = (TextView) findViewById(ResourceIds.versionText);
        logoView = (ImageView) findViewById(ResourceIds.logoView);
        progressLayout = (RelativeLayout) findViewById(ResourceIds.progressLayout);
        updateProgressBar = (RoundCornerProgressBar) findViewById(ResourceIds.updateProgressBar);
        progressText = (TextView) findViewById(ResourceIds.progressText);
        setBackgroundByPackage(null, logoView);
        AppLog.logInfo("-------------dpi:" + getResources().getString(StringRes.screenDpi));

        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        AppLog.logInfo("width:" + mScreenWidth + ",height:" + mScreenHeight);

        // The user ID comes from the locally stored user, not from the intent's userBean.
        User user = AppDataStore.loadUserInfo();
        user.getAlias();
        userIdText.setText(user.getUserID());
        // The day text comes from the first combo only. A digits-only value gets the day suffix,
        // so "30" becomes "30" plus the suffix, while "Expired" is shown as it is. A missing or
        // empty value shows an empty string.
        if (userBean != null) {
            String tempUserDay = "";
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                tempUserDay = userBean.getUserData().get(0).getUserDay();
            }
            if (!TextUtils.isEmpty(tempUserDay)) {
                if (StringUtils.isDigitsOnly(tempUserDay)) {
                    userDayText.setText(tempUserDay + getResources().getString(StringRes.daySuffix));
                } else {
                    userDayText.setText(tempUserDay);
                }
            } else {
                userDayText.setText(tempUserDay);
            }
        }
        // Runs on the Timer's own thread, first after 5000 ms and then every 1000 ms. Every view
        // change inside it is posted with runOnUiThread. The timer is cancelled in onDestroy.
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            wifiIcon.setImageResource(ColorRes.noNetwork);
                        }
                    });
                }
            }
        }, 5000, 1000);
    }

    /**
     * The context argument is not used; the system service is taken from the application instance.
     * The method compares the active network's type with the requested one, and it returns false
     * when no network is active.
     */
    public static boolean isNetworkType(Context context, int type) {
        NetworkInfo activeNetwork = null;
        ConnectivityManager mConnectivity = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = mConnectivity.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.getType() == type;
        } else {
            return false;
        }
    }

    /**
     * Each of these helpers checks the active network against one ConnectivityManager type
     * constant.
     */
    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isMobile(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpn(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Taken from the "installApp" extra. It is downloaded only if the network is available when
     * startLoading runs.
     */
    private String installAppUrl = null;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar updateProgressBar;
    private TextView progressText;
    private Timer refreshTimer = null;

    /**
     * Routes marquee text through the handler as message 65553, so the marquee is changed only on
     * the main thread and gets the six-minute hide timer.
     */
    private void sendMessageFromBean(MsgTypeBean MsgTypeBean) {

        AppLog.logInfo("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = MsgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    /**
     * Types 0, 2 and 3 show the text in a blocking dialog, and type 1 shows it in the marquee. Any
     * other type is ignored, and a null bean returns at once.
     */
    private void handlePushMessage(MsgTypeBean MsgTypeBean) {
        if (MsgTypeBean == null) {
            return;
        }
        switch (MsgTypeBean.getType()) {
            case 0:
                showDialog(MsgTypeBean.getMsg());
                break;
            case 1:
                //显示滚动消息
                sendMessageFromBean(MsgTypeBean);
                break;
            case 2:
                showDialog(MsgTypeBean.getMsg());
                break;
            case 3:
                showDialog(MsgTypeBean.getMsg());
                break;
            default:
                break;
        }
    }

    private boolean pendingFlag = false;

    /**
     * Keeps the blocking download off the main thread. UpdateDownloadListener posts every view
     * change back to the UI thread.
     */
    private class UpdateDownloadThread extends Thread {
        private String url;

        public UpdateDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            new ApkDownloader(context, new UpdateDownloadListener()).download(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        active = false;
        if (vodLoader != null) {
            vodLoader.detach();
        }
    }

    /**
     * Called from the Timer thread. The checks run in a fixed order, ethernet, VPN, Wi-Fi, then
     * mobile, and the first match picks the icon. Only the icon update is posted to the UI thread.
     */
    private void updateNetworkIcon() {

        if (isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(DrawableRes2.ethernet);
                }
            });
        } else if (isVpn(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(DrawableRes2.vpn);
                }
            });
        } else if (isWifi(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Asking for 5 levels gives a value from 0 to 4, which matches the cases in
            // setWifiLevelIcon.
            int level = wifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevelIcon(level);
                }
            });

        } else if (isMobile(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(DrawableRes2.mobile);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(DrawableRes2.noSignal);
                }
            });
        }
    }

    /**
     * Must run on the main thread because it sets the view directly. A level outside 0 to 4 leaves
     * the current icon unchanged.
     */
    public void setWifiLevelIcon(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                wifiIcon.setImageResource(DrawableRes2.wifiSignalNone);
                break;
            case 1:
                wifiIcon.setImageResource(DrawableRes2.wifiSignalWeak);
                break;
            case 2:
                wifiIcon.setImageResource(DrawableRes2.wifiSignalFair);
                break;
            case 3:
                wifiIcon.setImageResource(DrawableRes2.wifiSignalGood);
                break;
            case 4:
                wifiIcon.setImageResource(DrawableRes2.wifiSignalFull);
                break;
        }
    }

    /**
     * Download errors and failures are only logged. The progress layout stays as it was, so no
     * error is shown on screen.
     */
    private class UpdateDownloadListener implements UpdateDownloadView {

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
        }

        @Override
        public void onError(String str) {
            AppLog.logInfo(str);
        }

        @Override
        public void onFailure(String str) {
            AppLog.logInfo(str);
        }

        @Override
        public void showProgress(long count, long current) {
            AppLog.logInfo(count);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    updateProgressBar.setMax(count);
                    updateProgressBar.setProgress(current);
                    progressText.setText(getResources().getString(StringRes.downloadProgress) + (current * 100 / count) + "%");
                }
            });

        }

        @Override
        public void toInstallApp() {
            //开始安装
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File downloadApkFile = new File(AiTvActivity.this.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(AiTvActivity.this, AiTvActivity.this.getPackageName() + ".fileProvider", downloadApkFile);
                        AppLog.logInfo("contentUri:" + contentUri);
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        installIntent.setDataAndType(Uri.fromFile(downloadApkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(installIntent);
                }
            });

        }

        @Override
        public void showUpdateInfo(String fileUrl) {
            new UpdateDownloadThread(fileUrl).start();
        }
    }

    /**
     * The clock string is read on the Timer thread and captured as final, so the UI-thread
     * runnable sets exactly that value.
     */
    private void updateTime() {
        final String time = TimeUtils.getClockTime();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                timeText.setText(time);
            }
        });
    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);
        // Focus moves to the search button only after a 2000 ms delay, once the layout and menu
        // have had time to settle.
        searchButton.postDelayed(new Runnable() {

            @Override
            public void run() {
                searchButton.requestFocus();
                searchButton.setFocusable(true);
            }
        }, 2000);
        tvMenuList.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            // Every time an item is selected, its key listener is replaced. Returning true
            // consumes the key, so focus stays put and a shake plays instead. Left is blocked at
            // positions 0, 6, 12 and so on. Right is blocked at position 5 and at the last entry.
            // With eight entries, left is blocked at 0 and 6, and right at 5 and 7.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleFocus(itemView, 1.1f, 0);
                itemView.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                if (position % 6 == 0) {
                                    playAnimation(itemView, ResAnims.shakeLeft);
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                int top = 5;
                                if (position == top || position == groupList.size() - 1) {
                                    playAnimation(itemView, ResAnims.shakeRight);
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                VodMovieGroup vodMovieGroup = (VodMovieGroup) groupList.get(position);
                if ("-11".equals(vodMovieGroup.getType())) {
                    openClass(IjkVideoPlayerActivity.class);
                } else if ("-12".equals(vodMovieGroup.getType())) {
                    openPlaybackActivity();
                } else if ("-13".equals(vodMovieGroup.getType())) {
                    openHistory();
                } else if ("-14".equals(vodMovieGroup.getType())) {
                    openAppActivity();
                } else if ("-15".equals(vodMovieGroup.getType())) {
                    openSettings();
                } else if ("-16".equals(vodMovieGroup.getType())) {
                    System.exit(0);
                } else {
                    openMovieList(vodMovieGroup);
                }
            }
        });
        // This only shows the border when the menu gains focus; it never hides it here.
        tvMenuList.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvMenuList.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
    }

    /**
     * The presenter is created even when offline. Loading user data, handling the push bean and
     * starting the update download happen only if the network is available at this moment.
     */
    private void startLoading() {
        vodLoader = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()), this);

        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            loadUserDataList();
            onPushResult(pushBean);
            if (installAppUrl != null) {
                new UpdateDownloadThread(installAppUrl).start();
            }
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
     * Starts at 0, so the first back press is always more than two seconds after it and shows the
     * toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Read from the intent and forwarded to every activity this screen opens.
     */
    private String appType;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        exitTransition = TransitionInflater.from(
                this).inflateTransition(TransitionRes.exitTransition);
        setContentView(LayoutRes.aiTvActivity);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();
        bindListeners();
        startLoading();
        initReserved();
    }

    private void initReserved() {
    }

    /**
     * Set by loadCombo from the last type-1 combo and forwarded to the movie-list and search
     * screens.
     */
    private int comboId = 0;

    /**
     * Only combo type 1 is loaded; it stores its ID and passes it to
     * TVApplication.setScreenWidth2. The group load waits for the server time from fetchTime. The
     * callback reads comboId when it fires, so it uses whatever value the field holds at that
     * moment.
     */
    private void loadCombo(UserDataBean userCombo) {
        if (userCombo.getComboType() == 1) {

            comboId = userCombo.getComboId();//套餐id
            TVApplication.setScreenWidth2(comboId);
            AppLog.logInfo("套餐" + userCombo);
            vodTask.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams params) {
                    vodTask.loadVodGroup(params, comboId);
                }
            });
        }
    }

    public void setVodTask(GroupPresenter vodTask) {
        // A null presenter throws NullPointerException here instead of failing later in loadCombo.
        this.vodTask = Preconditions.checkNotNull(vodTask);
    }

    /**
     * Does nothing until initViews has built focusBorder. The same value scales both width and
     * height.
     */
    protected void scaleFocus(View itemView, float scale, float hscale) {
        if (focusBorder != null) {
            focusBorder.onFocus(itemView, FocusBorder.FocusScaleParams.of(scale, scale, hscale));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == ResourceIds.searchButton && hasFocus) {
            scaleFocus(searchButton, 1.1f, 0);
            focusBorder.setVisible(hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // a second back press within two seconds exits the app
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(getResources().getString(StringRes.pressBackAgain), 1);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            // Reached only for a second press within 2000 ms. For example, a press at 10000 ms
            // shows the toast, a press at 11500 ms (a 1500 ms gap) exits, and a press at 13000 ms
            // instead would show the toast again.
            releaseResources();
            ActivityStack.getInstance().finishAll(this);
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // TVApplication.initSdk runs on every pause, not only the first one.
        super.onPause();
        TVApplication.initSdk(context);
    }

    @Override
    public void showRecMovie(RecMovie recMovie) {

    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {

    }


    private boolean active = true;


    /**
     * A null bean is ignored. Code 2000 handles each message in list order, so several dialogs can
     * stack up. Any other code is only logged.
     */
    public void onPushResult(PushBean pushBean) {

        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {//成功
                AppLog.logInfo("推送成功");
                AppLog.logInfo("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    AppLog.logInfo("msglits:" + msglits.toString());
                    handlePushMessage(msgTypeBean);
                }
            } else {
                AppLog.logInfo("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * Loads the animation resource and runs it on the given view; it does not change focus or
     * selection.
     */
    private void playAnimation(final View view, final int resId) {
        Animation animation = AnimationUtils.loadAnimation(context, resId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        userBean = UserManager.getInstance().getUserBean();
        AppLog.logInfo(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.load();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userbean) {
                    userBean = userbean;
                }
            });
        } else {

            TVApplication.initStats(context);
        }
    }
}
