/*
 * Runs the home screen of a TV video-on-demand client: it shows per-package branding, a row of
 * category entries, a recommended-movie row, a clock and a network icon, and it can self-update.
 * onCreate reads the user, about-us and push data from the launching intent, builds the views and
 * listeners, then initVodLoader runs the user's combos through handleCombo. handleCombo asks the
 * presenter in vodTask for the time and then for the group list. The presenter calls back into
 * showVodGroup, which requests recommendations for groups with sort -1; those come back through
 * showRecMovie into movieList and refreshMovieList. A Timer thread refreshes the clock and network
 * icon every second, and an optional APK download runs on its own thread and reports back through
 * UpdateDownloadListener.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.adapter.MovieLayoutAdapter;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import com.pelsatro.goddess.R;
import app.session.AppDataStore;
import app.config.StringUtils;
import app.anim.ToastUtils;
import app.util.AppLog;
import app.util.NetworkUtil;
import app.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.LoadingDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.GroupPresenter;
import com.pelsatro.goddess.vod.vodTask.GroupPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GroupView;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.huishi.auxc.view.SmoothHorizontalScrollView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.pelsatro.goddess.live.servers.ApkDownloader;

import model.ConfigResult;
import app.request.RequestParams;

public class SmartMainActivityHs extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, GroupView {


    /**
     * Read from the launching intent in onCreate and forwarded unchanged to the playback and
     * settings screens; initViews dereferences aboutUs whenever userBean is non-null.
     */
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;

    /**
     * Launch type from the intent; it decides which group openDefaultGroup opens and whether
     * handleCombo goes straight to the live player, and it is passed on to every screen this
     * activity starts.
     */
    private String appType;
    /**
     * True only for one package name set in onCreate; while true, refreshMovieList opens a default
     * group instead of filling the row, and openMovieList clears it so later onResume calls
     * rebuild the row.
     */
    private boolean localMode = false;
    /**
     * Reported by isActive; onDestroy sets it to false so callbacks arriving after teardown can
     * see the view is gone.
     */
    private boolean active = true;
    /**
     * Id of the last combo of type 1 seen by handleCombo; group, recommendation, list and search
     * requests all carry it.
     */
    private int comboId = 0;
    /**
     * Layout style handed to MovieLayoutAdapter; refreshMovieList sets it to 3 before every
     * rebuild.
     */
    private int displayStyle = 1;
    /**
     * Time of the last unconfirmed Back press, used by onKeyDown to require a second press within
     * 2000 ms.
     */
    private long lastBackPress = 0;
    private ImageView wifiIcon;
    private TextView dateView;

    /**
     * Current recommended movies; an item click indexes into it by position, so it must stay in
     * step with the adapter built from it.
     */
    private List<Movie> movieList = new ArrayList<Movie>();
    /**
     * Category groups from the presenter, indexed by position: the category entries use indexes 1
     * to 5 and index 0 is never opened by them.
     */
    private List<VodMovieGroup> groupList = new ArrayList<VodMovieGroup>();
    private Context context;
    private int selectedIndex = -1;
    /**
     * Reset to 0 when the handler receives message 10015.
     */
    private int currentPage = 0;
    /**
     * Download URL from the intent; when set and the network is up, initVodLoader starts an update
     * download for it.
     */
    private String installApp = null;
    private RelativeLayout headerLayout; //头部布局
    private MarqueeText marqueeView;   //广告
    private TextView titleView;        //标题

    private TextView progressText;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressPercentText;
    private LoadingDialog loadingDialog3;
    private ConfigResult presenter;
    /**
     * Presenter used for all data requests; set only through attach/setVodTask, and handleCombo
     * and showVodGroup dereference it.
     */
    private GroupPresenter vodTask;
    private TvRecyclerView movieRecycler;
    private TextView searchView;
    /**
     * Created in initVodLoader with this activity as its view and detached in onDestroy.
     */
    private GroupPresenterImpl vodLoader;

    private ExitReceiver exitReceiver;

    private TextView timeView;//时间

    private TextView appTitleView;
    private TextView statusView;
    /**
     * Background clock started by initViews and cancelled in onDestroy; its task must post every
     * view change to the UI thread.
     */
    private Timer clockTimer;

    private ImageView searchIcon;  //搜索
    private ImageView liveIcon;  //直播
    private ImageView historyIcon;   //历史
    private ImageView playbackIcon; //回看
    private ImageView collectIcon;   //收藏
    private ImageView settingIcon;   //设置
    private TextView expireText;   //到期时间

    private TextView searchLabel;
    private TextView liveLabel;    //直播
    private TextView movieLabel;    //电影
    private TextView seriesLabel;    //电视剧
    private TextView varietyLabel;  //综艺
    private TextView cartoonLabel;  //动漫
    private TextView settingLabel;  //设置
    private TextView sportsLabel;  //体育

    private TextView userNameView;  //用户名
    private FrameLayout searchEntry;
    private FrameLayout historyEntry;
    private FrameLayout collectEntry;
    private FrameLayout playbackEntry;
    private FrameLayout liveEntry;
    private FrameLayout movieEntry;
    private FrameLayout seriesEntry;
    private FrameLayout varietyEntry;
    private FrameLayout cartoonEntry;
    private FrameLayout settingEntry;
    private FrameLayout sportsEntry;
    private FocusBorder focusBorder;  //给控件添加焦点
    /**
     * Bound to the looper of the thread that creates the activity, so its messages are handled on
     * the UI thread; returning false leaves the message to the Handler's own handleMessage as
     * well.
     */
    private final Handler messageHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 10014: { //有新版本
                    AppLog.logInfo( "有新版本：" + message.getData().getString("ylUrl"));
                    break;
                }
                case 10010: { //下载进度
                    progressText.setVisibility(View.VISIBLE);
                    // Percentage is arg1 * 100 / arg2 in integer math, e.g. arg1 30 and arg2 120
                    // give 3000 / 120 = 25%.
                    progressText.setText(getResources().getString(R.string.download_progress) + ":" + message.arg1 * 100 / message.arg2 + "%");
                    break;
                }
                case 10017: {
                    ToastUtils.showFormatted(getResources().getString(R.string.no_more_data), 0);
                    break;
                }
                case 10012: {
                    getPresenter();
                    break;
                }
                case 10015: {
                    currentPage = 0;

                    break;
                }

                case 10011: { //分类不存在

                    ToastUtils.showFormatted(getResources().getString(R.string.no_data), 0);
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Fading-edge width is the resource dimension times the screen density, cut to an int; a
     * dimension of 20 at density 1.5 gives 30.
     */
    private void initFadingEdge() {
        final float scale = getResources().getDisplayMetrics().density;
        SmoothHorizontalScrollView box = (SmoothHorizontalScrollView) findViewById(R.id.box);
        box.setFadingEdge((int) (getDimen(R.dimen.fading_edge) * scale));
    }

    private void initPlaceholder() {
    }


    //用户套餐初始化
    private void loadUserCombos() {
        // Without user data there is nothing to load, so no group request is made and the screens
        // stay empty.
        if (userBean.getUserData() == null) {
            AppLog.logInfo( "----------------->>获取内容失败！！！" );
            return;
        }
        // Every matching item runs handleCombo, so with several matching combos comboId ends up
        // holding the last one.
        for (UserDataBean item : userBean.getUserData()) {
            // A name with a dash is used only when the text after the first dash is the compared
            // string, e.g. "x-glbvods" runs and "x-live" is skipped; names without a dash always
            // run.
            if (item.getComboName().contains("-")) {
                if ("glbvods".equals(item.getComboName().split("-")[1])) {
                    AppLog.logInfo( "进入套餐" + item.getComboName() );
                    handleCombo(item);
                }
            } else {
                handleCombo(item);
            }
        }
    }

    private void initViews() {
        // The focus border is built only once and draws inside serviceLayout; scaleFocusView does
        // nothing until it exists.
        if (focusBorder == null) focusBorder = new FocusBorder.FocusBorderBuilder()
                .reset()
                .borderColor(ContextCompat.getColor(context, R.color.focus_border))
                .borderWidth(1, 3.0F)
                .shadowColor(ContextCompat.getColor(context, R.color.focus_shadow))
                .shadowWidth(1, 2.0F)
                .build(this, ((ViewGroup) findViewById(R.id.serviceLayout)));
        appTitleView = findViewById(R.id.appTitleView);

        searchEntry = (FrameLayout) findViewById(R.id.search_entry);
        historyEntry = (FrameLayout) findViewById(R.id.history_entry);
        collectEntry = (FrameLayout) findViewById(R.id.collect_entry);
        playbackEntry = (FrameLayout) findViewById(R.id.playback_entry);
        movieEntry = (FrameLayout) findViewById(R.id.movie_entry);
        liveEntry = (FrameLayout) findViewById(R.id.live_entry);
        seriesEntry = (FrameLayout) findViewById(R.id.series_entry);
        varietyEntry = (FrameLayout) findViewById(R.id.variety_entry);
        cartoonEntry = (FrameLayout) findViewById(R.id.cartoon_entry);
        settingEntry = (FrameLayout) findViewById(R.id.setting_entry);
        sportsEntry = (FrameLayout) findViewById(R.id.sports_entry);

        searchIcon = (ImageView) findViewById(R.id.search_icon);
        liveIcon = (ImageView) findViewById(R.id.live_icon);
        historyIcon = (ImageView) findViewById(R.id.history_icon);
        settingIcon = (ImageView) findViewById(R.id.setting_icon);
        playbackIcon = (ImageView) findViewById(R.id.playback_icon);
        collectIcon = (ImageView) findViewById(R.id.collect_icon);

        searchLabel = (TextView) findViewById(R.id.search_label);
        movieLabel = (TextView) findViewById(R.id.movie_label);
        liveLabel = (TextView) findViewById(R.id.live_label);
        seriesLabel = (TextView) findViewById(R.id.series_label);
        varietyLabel = (TextView) findViewById(R.id.variety_lable);
        cartoonLabel = (TextView) findViewById(R.id.cartoon_label);
        settingLabel = (TextView) findViewById(R.id.setting_label);
        sportsLabel = (TextView) findViewById(R.id.sports_label);

        wifiIcon = (ImageView) findViewById(R.id.wifi_icon);  //wifi图标

        dateView = (TextView) findViewById(R.id.date);

        //时间
        timeView = (TextView) findViewById(R.id.timeView);
        statusView = (TextView) findViewById(R.id.exhibition);

        marqueeView = (MarqueeText) findViewById(R.id.ad);//状态栏广告
        titleView = (TextView) findViewById(R.id.title); //标题
        progressText = (TextView) findViewById(R.id.progressText);//下载进度
        searchView = (TextView) findViewById(R.id.search_btn);

        movieRecycler = (TvRecyclerView) findViewById(R.id.recyclerViewTV); //主界面列表
        progressLayout = (RelativeLayout) findViewById(R.id.progress);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.downloadPb);
        progressPercentText = (TextView) findViewById(R.id.progressPercent);

        userNameView = (TextView) findViewById(R.id.userName);
        expireText = (TextView) findViewById(R.id.expireText);

        headerLayout = (RelativeLayout) findViewById(R.id.linearLayout1);
        headerLayout.setVisibility(View.VISIBLE);

        // The package name picks the title, which entries are shown and whether the user name is
        // filled in; the last branch covers every other package.
        if ("com.pelsatro.smart".equals(getPackageName())) {
            userNameView.setText("");
            appTitleView.setText("SmartTV");

            liveEntry.setVisibility(View.VISIBLE);
            playbackEntry.setVisibility(View.GONE);
        } else if ("com.pelsatro.global.box".equals(getPackageName())) {
            userNameView.setText("");
            appTitleView.setText("精彩影院");

            liveEntry.setVisibility(View.GONE);
            playbackEntry.setVisibility(View.GONE);
        } else if ("com.pelsatro.dreambox".equals(getPackageName())) {
            userNameView.setText("");
            appTitleView.setText(context.getString(R.string.title_dreambox));

            liveEntry.setVisibility(View.GONE);
            playbackEntry.setVisibility(View.GONE);
        } else if ("com.pelsatro.smartgl".equals(getPackageName())) {
            userNameView.setText("");
            appTitleView.setText(context.getString(R.string.title_smartgl));

            playbackEntry.setVisibility(View.GONE);
            sportsEntry.setVisibility(View.GONE);
            settingEntry.setVisibility(View.VISIBLE);

            // Shows the alias when present, otherwise the user id.
            User user = AppDataStore.loadUserInfo();
            userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        } else if ("com.pelsatro.global.mobile".equals(getPackageName())) {
            userNameView.setText("");
            appTitleView.setText(context.getString(R.string.title_global_mobile));

            playbackEntry.setVisibility(View.VISIBLE);
            sportsEntry.setVisibility(View.VISIBLE);
            settingEntry.setVisibility(View.VISIBLE);

            User user = AppDataStore.loadUserInfo();
            userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        } else if ("com.pelsatro.beetv".equals(getPackageName())) {
            userNameView.setText("");
            appTitleView.setText(context.getString(R.string.title_beetv));

            playbackEntry.setVisibility(View.VISIBLE);
            sportsEntry.setVisibility(View.VISIBLE);
            settingEntry.setVisibility(View.VISIBLE);
            expireText.setVisibility(View.GONE);

            User user = AppDataStore.loadUserInfo();
            userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        } else {
            appTitleView.setText("");
            liveEntry.setVisibility(View.GONE);
            playbackEntry.setVisibility(View.GONE);

            User user = AppDataStore.loadUserInfo();
            userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        }
        // Expiry text comes from the first user-data item only; with no items it stays empty.
        String tmpDay = "";
        if (userBean != null) {
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                tmpDay = userBean.getUserData().get(0).getUserDay(); //套餐过期日期
            }

            if (TextUtils.isEmpty(tmpDay)) {
                expireText.setText(tmpDay);
            } else if (StringUtils.isDigitsOnly(tmpDay)) {
                expireText.setText(tmpDay + getResources().getString(R.string.days_suffix));
            } else {
                expireText.setText(tmpDay);
            }

            // The expiry text is shown only when StringUtils.matchesRule accepts the expiry value
            // against the about-us daytime.
            String daytimme = aboutUs.getDaytime();
            AppLog.logDebug( "--------about-----" + daytimme );
            if (StringUtils.matchesRule(tmpDay, daytimme)) {
                expireText.setVisibility(View.VISIBLE);
            } else {
                expireText.setVisibility(View.GONE);
            }
        }

        // First run after 5 s, then once a second, on the Timer's own thread; updateDate and
        // updateNetworkIcon post their view changes to the UI thread.
        clockTimer = new Timer();
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                updateDate();
                boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
                if (isNetworkAvailable) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // With no network at all the icon gets the no_network colour instead
                            // of a drawable.
                            wifiIcon.setImageResource(R.color.no_network);
                        }
                    });
                }
            }
        }, 5000L, 1000L);

        registerExitReceiver();
    }

    /**
     * True only when there is an active network and its type equals networkType; no active network
     * gives false.
     */
    public static boolean isConnectedToNetworkType(Context context, int networkType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null && activeNetworkInfo.getType() == networkType);
    }

    public static boolean isWifiConnected(Context context) {
        return isConnectedToNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Called for every click from onClick; ids not listed here do nothing. Each category opens a
     * fixed groupList index and shows the "no data" toast when the list is too short.
     */
    private void onGroupClick(View v) {
        if (v.getId() == R.id.movie_entry) {
            // Example: with 3 groups, series opens index 2 but cartoon needs index 3, so it sends
            // message 10011 instead.
            if (groupList.size() <= 1) {
                messageHandler.sendEmptyMessage(10011);
            } else {
                openMovieList(groupList.get(1));
            }
        } else if (v.getId() == R.id.series_entry) {
            if (groupList.size() <= 2) {
                messageHandler.sendEmptyMessage(10011);
            } else {
                openMovieList(groupList.get(2));
            }
        } else if (v.getId() == R.id.cartoon_entry) {
            if (groupList.size() <= 3) {
                messageHandler.sendEmptyMessage(10011);
            } else {
                openMovieList(groupList.get(3));
            }
        } else if (v.getId() == R.id.variety_entry) {
            if (groupList.size() <= 4) {
                messageHandler.sendEmptyMessage(10011);
            } else {
                openMovieList(groupList.get(4));
            }
        } else if (v.getId() == R.id.sports_entry) {
            if (groupList.size() <= 5) {
                messageHandler.sendEmptyMessage(10011);
            } else {
                openMovieList(groupList.get(5));
            }
        } else if (v.getId() == R.id.history_entry) {
            // The same history screen serves both entries; a null name versus "collect" tells it
            // which list to show.
            openHistory(null);
        } else if (v.getId() == R.id.collect_entry) {
            openHistory("collect");
        }
    }


    /**
     * Callable from presenter callbacks and onResume, so the non-local path posts its view work to
     * the UI thread.
     */
    private void refreshMovieList() {
        if (localMode) {
            openDefaultGroup();
            movieRecycler.setVisibility(View.GONE);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo(movieList);
                    AppLog.logInfo("加载2");
                    // A new adapter is built on every refresh with the whole movieList, so the row
                    // always shows the latest list from showRecMovie.
                    displayStyle = 3;

                    // An empty list hides the row rather than showing an empty strip.
                    if (movieList.size() == 0) {
                        movieRecycler.setVisibility(View.GONE);
                    } else {
                        movieRecycler.setVisibility(View.VISIBLE);
                    }

                    movieRecycler.setSpacingWithMargins(0, 15);
                    MovieLayoutAdapter adapter = new MovieLayoutAdapter(TVApplication.getInstance(), displayStyle);
                    adapter.setData(movieList);
                    movieRecycler.setAdapter(adapter);
                    movieRecycler.setSelectedItemAtCentered(true);

                }
            });
        }
    }

    /**
     * The loading view is hidden in localMode, where a group screen opens instead of the row, and
     * shown otherwise.
     */
    private void updateLoadingView() {
        View loadingView = findViewById(R.id.loadingView);
        if (localMode) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the intent data unchanged so the playback screen has the same user and about-us
     * data.
     */
    private void openPlayback() {
        Intent intent = new Intent(this, ConchPlayBackMainActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistory(String name) {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    private void openMovieContent(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("class", "home");
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * A null group is ignored, which covers an appType with no match in openDefaultGroup; clearing
     * localMode makes onResume refresh the row when the user returns.
     */
    private void openMovieList(VodMovieGroup movieGroup) {
        if (movieGroup == null) return;
        localMode = false;
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }


    private void onSearchClick() {

    }


    /**
     * Used both by the search entry (null key) and by startSearchActivity with a typed or spoken
     * key.
     */
    private void openSearch(String searchKey) {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "ptye");
        intent.putExtra("comboId", comboId);
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
    }

    /**
     * Request code 0 is what onActivityResult checks to offer a new login.
     */
    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        startActivityForResult(intent, 0);
    }


    /**
     * Runs on the timer thread. Checks go in a fixed order: wired, VPN, mobile, then Wi-Fi, so a
     * VPN over Wi-Fi shows the VPN icon; when none match, the wired icon is used.
     */
    private void updateNetworkIcon() {
        if (NetworkUtil.isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.drawable.network_wired);
                }
            });

        } else if (NetworkUtil.isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.drawable.network_vpn);
                }
            });
        } else if (NetworkUtil.isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.drawable.network_mobile);
                }
            });
        } else if (isWifiConnected(this)) {

            // The RSSI is mapped to 5 levels, 0 to 4, which are exactly the cases updateWifiSignal
            // handles.
            final int signalLevel = WifiManager.calculateSignalLevel(((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateWifiSignal(signalLevel);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.drawable.network_wired);
                }
            });
        }
    }
    /**
     * Used only in localMode: opens the group that matches appType, so a launch meant for one
     * category skips the home row.
     */
    private void openDefaultGroup() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs only once groups have arrived and only while still in localMode;
                // openMovieList clears localMode, so it opens at most one group.
                if (!groupList.isEmpty() && localMode) {
                    VodMovieGroup group = null;
                    if ("gbmovie".equals(appType)) {
                        group = groupList.get(1);
                    } else if ("gbseries".equals(appType)) {
                        group = groupList.get(2);
                    } else if ("gbvariety".equals(appType)) {
                        group = groupList.get(3);
                    } else if ("gbcartoon".equals(appType)) {
                        group = groupList.get(4);
                    } else if ("gbsprots".equals(appType)) {
                        group = groupList.get(5);
                    } else if ("gblive".equals(appType)) {
                        // This appType goes to the live player instead of a group and returns
                        // before openMovieList.
                        startPlayerActivity(IjkVideoPlayerActivity.class, null);
                        return;
                    }
                    // An appType with no branch leaves group null, and openMovieList then returns
                    // without starting anything.
                    openMovieList(group);
                }
            }
        });
    }


    /**
     * Only combos of type 1 are used; others are ignored.
     */
    private void handleCombo(UserDataBean userData) {
        if (userData.getComboType() == 1) {
            // The combo id is stored in comboId and passed to setScreenWidth2 in one step.
            TVApplication.setScreenWidth2(comboId = userData.getComboId());
            AppLog.logInfo( "套餐" + userData);

            // For this app type the live player replaces the home screen and no groups are loaded.
            if ("globallive".equals(appType)) {

                startPlayerActivity(IjkVideoPlayerActivity.class, null);
                finish();
            } else {

                // The group request needs the RequestParams that fetchTime gives, so it is made
                // only inside that callback; the result arrives through showVodGroup.
                vodTask.fetchTime(new TimeListener() {
                    @Override
                    public void onTime(RequestParams req) {
                        vodTask.loadVodGroup(req, comboId);

                    }
                });
            }
        }
    }


    private float getDimen(int id) {
        return getResources().getDimension(id);
    }


    /**
     * Reads the time on the calling timer thread and posts only the text change to the UI thread.
     */
    private void updateDate() {
        final String date = TimeUtils.getClockTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateView.setText(date);
            }
        });
    }

    /**
     * 绑定控件及控件监听
     */
    private void bindListeners() {
        // Needs the views found by initViews, so it must run after it; the activity handles every
        // entry's clicks and focus itself in onClick and onFocusChange.
        searchEntry.setOnClickListener(this);
        historyEntry.setOnClickListener(this);
        collectEntry.setOnClickListener(this);
        searchView.setOnClickListener(this);

        liveEntry.setOnClickListener(this);
        playbackEntry.setOnClickListener(this);
        movieEntry.setOnClickListener(this);
        seriesEntry.setOnClickListener(this);
        varietyEntry.setOnClickListener(this);
        cartoonEntry.setOnClickListener(this);
        settingEntry.setOnClickListener(this);
        sportsEntry.setOnClickListener(this);

        searchEntry.setOnFocusChangeListener(this);
        historyEntry.setOnFocusChangeListener(this);
        collectEntry.setOnFocusChangeListener(this);

        liveEntry.setOnFocusChangeListener(this);
        playbackEntry.setOnFocusChangeListener(this);
        movieEntry.setOnFocusChangeListener(this);
        seriesEntry.setOnFocusChangeListener(this);
        varietyEntry.setOnFocusChangeListener(this);
        cartoonEntry.setOnFocusChangeListener(this);
        settingEntry.setOnFocusChangeListener(this);
        sportsEntry.setOnFocusChangeListener(this);
        searchView.setFocusableInTouchMode(true);
        searchView.setFocusable(true);
        // Focus moves to the search entry 2 s after setup, which also draws the focus border
        // around it.
        searchEntry.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEntry.requestFocus();
                scaleFocusView(searchEntry, 1.00f, 10f);

            }
        }, 2 * 1000);

        //列表监听
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                AppLog.logInfo("点击" + position);
                // The position indexes movieList directly, relying on the adapter having been
                // built from the same list.
                Movie movie = movieList.get(position);
                openMovieContent(movie);

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                AppLog.logInfo("onItemSelected=" + position);
                scaleFocusView(itemView, 1.00f, 5f);

            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }
        });

        //列表聚焦事件
        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (movieRecycler.hasFocus() && hasFocus) {
                    focusBorder.setVisible(true);
                } else {
                    AppLog.logInfo("recyclerViewTVImage 没有焦点了");
                }
            }
        });

        //推荐列表边界监听
        movieRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {

            @Override
            public boolean onInBorderKeyEvent(int direction, int pos, KeyEvent event) {
                // Acts only on the first key event, not on auto-repeat; the value passed as pos is
                // compared with key codes.
                if (event.getRepeatCount() == 0) {
                    if (pos == KeyEvent.KEYCODE_DPAD_DOWN) {
                        AppLog.logInfo("=============到下边缘==================");
                        // Moving off the bottom of the row hides the focus border that the row had
                        // shown.
                        focusBorder.setVisible(false);

                    } else if (pos == KeyEvent.KEYCODE_DPAD_UP) {
                        AppLog.logInfo("=============到上边缘==================");

                    } else if (pos == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        // Returning true consumes the right key at the border, so focus stays in
                        // the row.
                        return true;//拦截
                    }
                }
                return false;
            }
        });
    }

    /**
     * Creates the presenter with this activity as its view, then loads combos only when the
     * network is up; with no network only a toast is shown and nothing loads.
     */
    private void initVodLoader() {
        vodLoader = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(this.getApplicationContext()), this);

        if (NetworkUtil.isNetworkAvailable(context)) {
            loadUserCombos();   //套餐初始化
            // An update URL from the intent starts the download on its own thread so the UI thread
            // is not blocked.
            if (installApp != null) {
                new UpdateDownloadThread(installApp).start();
            }
        } else {
            ToastUtils.showFormatted(getResources().getString(R.string.network_unavailable), 0);
        }

    }


    @Override
    public void attach(Object args) { //传入presenter
        setVodTask((GroupPresenter) args);
    }

    protected void scaleFocusView(View v, float scale, float dimen) {
        if (focusBorder != null) {
            this.focusBorder.onFocus(v, FocusBorder.FocusScaleParams.of(scale, scale, dimen));
        }
    }

    /**
     * Handles the non-category entries here, then always passes the view to onGroupClick, which
     * handles the category, history and favourites entries.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_entry) {
            openSearch(null);
        } else if (v.getId() == R.id.playback_entry) {
            openPlayback();
        } else if (v.getId() == R.id.search_btn) {
            onSearchClick();
        } else if (v.getId() == R.id.live_entry) {
            startPlayerActivity(IjkVideoPlayerActivity.class, null);
        } else if (v.getId() == R.id.setting_entry) {
            openSettings();
        }

        onGroupClick(v);
    }


    public void setVodTask(GroupPresenter vodTask) {
        // Guava's checkNotNull throws NullPointerException on null, so vodTask is never set to
        // null here.
        this.vodTask = Preconditions.checkNotNull(vodTask);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this line has to stay above
        // it.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);//返回动画
        getWindow().setExitTransition(new Explode());
        setContentView(R.layout.activity_smart_main);

        context = this;
        // Missing extras leave these fields null; initViews copes with a null userBean, but
        // loadUserCombos does not.
        if (getIntent() != null) {    //获取Intent用户数据
            userBean = (UserBean) getIntent().getSerializableExtra("userBean");
            aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");
            pushBean = (PushBean) getIntent().getSerializableExtra("pushBean");
            installApp = getIntent().getStringExtra("installApp");
            appType = getIntent().getStringExtra("appType");


        }
        AppLog.logInfo( "-----appType:" + appType );
        // This package starts in localMode, so the first groups open a default group instead of
        // filling the row.
        if ("com.pelsatro.smart".equals(getPackageName())) {
            localMode = true;
        }
        // 控件初始化
        initFadingEdge();


        // Order matters: views must exist before listeners are bound, and the loader comes last
        // because its callbacks touch those views.
        initViews();
        updateLoadingView();
        bindListeners();
        initVodLoader();
        initPlaceholder();
        // A spoken query from the launching intent starts a search right away.
        String voice = getIntent().getStringExtra("voice");
        if (!TextUtils.isEmpty(voice)) {
            handleVoiceSearch(voice);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the clock so its thread stops posting to a destroyed activity, and detaches the
        // presenter.
        super.onDestroy();
        AppLog.logInfo("onDestroy");
        messageHandler.removeMessages(10015);
        messageHandler.removeMessages(10016);
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }

        if (clockTimer != null) {
            clockTimer.cancel();
        }

        // Set before the loader is detached so any callback still pending sees the activity as
        // gone.
        active = false;
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
            loadingDialog3 = null;
        }

        if (vodLoader != null) {
            vodLoader.detach();
        }
    }

    /**
     * Colours a category label when its entry gains or loses focus; the search, history and
     * favourites entries instead move the scaled focus border onto themselves.
     */
    @Override


    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.playback_entry) {
            if (hasFocus) {
                searchLabel.setTextColor(ContextCompat.getColor(context, R.color.text_focused));
            } else {
                searchLabel.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (v.getId() == R.id.movie_entry) {
            if (hasFocus) {
                movieLabel.setTextColor(ContextCompat.getColor(context, R.color.text_focused));
            } else {
                movieLabel.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (v.getId() == R.id.live_entry) {
            if (hasFocus) {
                liveLabel.setTextColor(ContextCompat.getColor(context, R.color.text_focused));
            } else {
                liveLabel.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (v.getId() == R.id.series_entry) {
            if (hasFocus) {
                seriesLabel.setTextColor(ContextCompat.getColor(context, R.color.text_focused));
            } else {
                seriesLabel.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (v.getId() == R.id.variety_entry) {
            if (hasFocus) {
                varietyLabel.setTextColor(ContextCompat.getColor(context, R.color.text_focused));
            } else {
                varietyLabel.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (v.getId() == R.id.cartoon_entry) {
            if (hasFocus) {
                cartoonLabel.setTextColor(ContextCompat.getColor(context, R.color.text_focused));
            } else {
                cartoonLabel.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (v.getId() == R.id.setting_entry) {
            if (hasFocus) {
                settingLabel.setTextColor(ContextCompat.getColor(context, R.color.text_focused));
            } else {
                settingLabel.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (v.getId() == R.id.sports_entry) {
            if (hasFocus) {
                sportsLabel.setTextColor(ContextCompat.getColor(context, R.color.text_focused));
            } else {
                sportsLabel.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (v.getId() == R.id.search_entry) {
            if (hasFocus) {
                scaleFocusView(searchEntry, 1.00f, 10f);
                focusBorder.setVisible(true);
            }
        } else if (v.getId() == R.id.history_entry) {
            if (hasFocus) {
                scaleFocusView(historyEntry, 1.00f, 10f);
                focusBorder.setVisible(true);
            }
        } else if (v.getId() == R.id.collect_entry) {
            if (hasFocus) {
                scaleFocusView(collectEntry, 1.00f, 10f);
                focusBorder.setVisible(true);
                // When the live entry is visible, Down from favourites goes to it.
                if (liveEntry.isShown()) {
                    collectEntry.setNextFocusDownId(R.id.live_entry);
                }
            } else {
                focusBorder.setVisible(false);
            }
        }
    }

    /**
     * Back needs two presses within 2 s to exit: a press at t = 0 shows a toast, one at t = 1.5 s
     * logs out, clears state and ends the process; a second press after 2 s only shows the toast
     * again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPress > 2000) {
                ToastUtils.showFormatted(getResources().getString(R.string.press_back_again), 0);
                lastBackPress = System.currentTimeMillis();
                return true;
            } else {
                onLogout();
                stopKeepAliveAndClear();
                System.exit(0);
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logInfo("onPause");
    }

    @Override
    protected void onResume() {    //显示布局更新
        super.onResume();
        AppLog.logInfo("onResume");
        // Only for the localMode package and only after openMovieList has cleared localMode:
        // coming back shows the loading view and rebuilds the row.
        if ("com.pelsatro.smart".equals(getPackageName()) && !localMode) {
            updateLoadingView();
            refreshMovieList();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.logInfo("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.logInfo("onStop");
    }

    /**
     * Levels 0 to 4 come from calculateSignalLevel with 5 levels; other values leave the icon
     * unchanged. Must run on the UI thread.
     */
    public void updateWifiSignal(int signalLevel) {
        switch (signalLevel) {
            case 0:
                System.out.println("----wifi=" + signalLevel);
                wifiIcon.setImageResource(R.drawable.wifi_level_0);
                break;
            case 1:
                wifiIcon.setImageResource(R.drawable.wifi_level_1);
                break;
            case 2:
                wifiIcon.setImageResource(R.drawable.wifi_level_2);
                break;
            case 3:
                wifiIcon.setImageResource(R.drawable.wifi_level_3);
                break;
            case 4:
                wifiIcon.setImageResource(R.drawable.wifi_level_4);
                break;
        }
    }

    public ConfigResult getPresenter() {
        return presenter;
    }

    @Override
    protected void startSearchActivity(String searchKey) {
        openSearch(searchKey);
    }


    /**
     * A null result hides the row; otherwise the row is rebuilt either way.
     */
    @Override
    public void showRecMovie(RecMovie recMovie) {
        if (recMovie == null) {
            movieRecycler.setVisibility(View.GONE);
        } else {
            // For a code equal to this string a failure toast is shown and movieList keeps its
            // previous movies.
            if (recMovie.getCode().equals("4040")) {
                ToastUtils.showFormatted("加载失败", 0);
            } else {

                // The row shows the list from the response in place of the old one.
                movieList = recMovie.getMovies().getMovieList();
            }
            refreshMovieList();
        }
    }

    @Override
    public void hideLoading() {
        movieRecycler.setVisibility(View.GONE);
    }

    /**
     * Presenter callback with the category list; it replaces groupList and requests
     * recommendations for each group whose sort value is -1.
     */
    @Override
    public void showVodGroup(VodGroup vodGroup) {
        if (groupList.size() >= 1) {
            groupList.clear();
        }
        if (vodGroup.getVodMovieGroupList() != null) {
            // groupList becomes the presenter's own list, so the entry indexes in onGroupClick
            // refer to its order.
            groupList = vodGroup.getVodMovieGroupList();
            for (int n = 0; n < vodGroup.getVodMovieGroupList().size(); n++) {
                final VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(n);
                // Every group marked with sort -1 starts its own request, so several such groups
                // give several showRecMovie calls and the last one fills the row.
                if (movieGroup.getGroupSort() == -1) {
                    AppLog.logInfo("==============" + movieGroup.getGroupSort());
                    vodTask.fetchTime(new TimeListener() {
                        @Override
                        public void onTime(RequestParams req) {
                            // Asks for the first 10 movies (start 0, count 10) of the group's
                            // first string under the current comboId.
                            vodTask.loadRecMovies(req, movieGroup.getStrings()[0], comboId, 0, 10);
                        }
                    });

                }
            }
        }


    }

    @Override
    public void showError(String message) {
    }


    /**
     * Lets the presenter check whether the view still exists before calling it.
     */
    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * The receiver is kept in exitReceiver so onDestroy can unregister it.
     */
    public void registerExitReceiver() {
        IntentFilter filter = new IntentFilter();
        exitReceiver = new ExitReceiver();
        registerReceiver(exitReceiver, filter);
    }


    /**
     * Request code 0 comes from openSettings; on RESULT_OK the user is asked to log in again, and
     * cancelling only closes the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                new NoticeDialog(context)
                        .setMessage(context.getString(R.string.relogin_message))
                        .setPositiveButton(context.getString(R.string.confirm), new NoticeDialog.DialogListener() {
                            @Override
                            public void onClick(View view, Dialog dialog) {
                                dialog.dismiss();
                                startLoginActivity(null);
                            }
                        })
                        .setNegativeButton(context.getString(R.string.cancel), new NoticeDialog.DialogListener() {
                            @Override
                            public void onClick(View view, Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //收到广播后结束当前界面
    private class ExitReceiver extends BroadcastReceiver {
        /**
         * Any broadcast delivered to this receiver closes the home screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Runs the APK download off the UI thread; progress and completion come back through
     * UpdateDownloadListener.
     */
    private class UpdateDownloadThread extends Thread {
        private String url;

        public UpdateDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Each download gets a new listener, and the listener's callbacks run on the download
            // thread.
            new ApkDownloader(context, new UpdateDownloadListener()).download(url); //调用ApkDownload下载

        }
    }


    /**
     * Receives download callbacks on background threads, so every view change is posted with
     * runOnUiThread; errors are only logged and the progress panel stays as it was.
     */
    private class UpdateDownloadListener implements UpdateDownloadView {

        @Override
        public void showProgress(final long max, final long progress) {   // max 总程序大小  progress 当前下载进度
            AppLog.logInfo(max);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(max);

                    progressBar.setProgress(progress);           // 设置进度条

                    // Percentage is progress * 100 / max in long math, e.g. 512 of 2048 gives 25%.
                    progressPercentText.setText(getResources().getString(R.string.update_progress) + (progress * 100 / max) + "%");

                }


            });


        }

        /**
         * A new URL from the downloader starts another download thread.
         */
        @Override
        public void showUpdateInfo(String url) {
            new UpdateDownloadThread(url).start();
        }

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
        }

        @Override
        public void onError(String error) {
            AppLog.logInfo(error);
        }

        @Override
        public void onFailure(String error) {
            AppLog.logInfo(error);
        }

        /**
         * Hides the progress panel and opens the system installer on the downloaded file.
         */
        @Override
        public void toInstallApp() {  //安装更新的App
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);

                    // The installer reads the APK from this fixed name in the app's private files
                    // directory.
                    File outputFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//加上这个是授予系统对该文件的读取权限
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", outputFile);//获取文件的Uri contentUri
                        AppLog.logInfo("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");//和普通Uri不同
                    } else {
                        intent.setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive");  //7.0以下设置下载地址
                    }
                    startActivity(intent);
                }
            });
        }
    }

}
