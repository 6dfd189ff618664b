/*
 * Runs the main home screen of the video-on-demand section. onCreate reads the user, about-us and
 * push data from the launching Intent, builds the views, binds focus and key listeners, and, when
 * the network is up, picks a content package. applyCombo asks the GroupPresenter for a
 * time-stamped request and then loads the category list. The results come back through
 * showVodGroup and showRecMovie, which fill the shared groups and movies lists that the two
 * TvRecyclerViews show. A Timer refreshes the clock and network icon once a second. A
 * weak-referenced Handler drives the scrolling message banner, and an optional APK download ends
 * in an install Intent.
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
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppendableListAdapter;
import app.adapter.MovieLayoutAdapter;
import app.adapter.VodGroupAdapter;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.anim.ToastUtils;
import app.config.StringUtils;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.NetworkUtil;
import app.util.TimeUtils;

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

import version.VersionInfo;
import com.pelsatro.goddess.live.servers.ApkDownloader;
import app.request.RequestParams;
import app.locale.LanguageUtil;
import user.UserManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivityHs extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, GroupView {
    /**
     * Message codes that MessageHandler switches on: SHOW carries the banner text in obj, HIDE
     * hides the banner, KILL ends the process.
     */
    private static final int MESSAGE_SHOW = 65553;
    private static final int MESSAGE_HIDE = 65554;
    private static final int MESSAGE_KILL = 65555;

    /**
     * Built in a field initializer, so it exists before onCreate runs; pending SHOW and HIDE
     * messages are removed in onDestroy.
     */
    private Handler handler = new MessageHandler(this);
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private Context context;
    private GroupPresenter vodTask;
    private RelativeLayout downloadLayout;
    private MarqueeText marqueeView;
    private TextView searchButton;
    private ImageView signalIcon;
    private FocusBorder focusBorder;
    private TvRecyclerView movieRecycler;
    private TvRecyclerView groupRecycler;
    /**
     * Movie items for the movie row; showRecMovie replaces this list and may insert an
     * advertisement item at index 0, so positions in the item listeners index straight into it.
     */
    private List movies = new ArrayList();
    /**
     * VodMovieGroup entries for the category row, in display order: server categories first, then
     * the fixed entries that initGroups adds; onItemClick indexes into it by position.
     */
    private List groups = new ArrayList();
    private RecyclerView _attachedRecycler;
    /**
     * Listener moved between recyclers by attachScrollListener; both callbacks are empty, so
     * attaching it only registers it.
     */
    private RecyclerView.OnScrollListener _scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };
    /**
     * Presenter instance created in initPresenterAndData and detached in onDestroy; the requests
     * themselves go through vodTask, which attach() sets.
     */
    private GroupPresenterImpl vodPresenter;
    private String installApkUrl = null;
    private TextView timeView;
    private TextView userNameView;
    private TextView userDayView;
    private TextView hintText;
    private TextView infoText;
    private TextView macText;
    private TextView versionText;
    private ImageView logoView;
    /**
     * Created in initViews and cancelled in onDestroy; its task runs on the Timer's own thread,
     * not the UI thread.
     */
    private Timer timer = null;
    /**
     * Package id chosen by applyCombo; stays 0 until a package with combo type 1 is applied, and
     * is forwarded to the list and search screens.
     */
    private int comboId = 0;
    /**
     * Passed to MovieLayoutAdapter; showRecMovie sets it to 1 when an advertisement item was
     * inserted at position 0, otherwise 0.
     */
    private int adFlag = 1;
    /**
     * Control whether the two extra entries are put at the head of the category row; both are
     * cleared for two specific package names in initGroups.
     */
    private boolean showFirstGroup = true;
    private boolean showSecondGroup = true;
    private VodGroupAdapter groupAdapter;
    private boolean loaded = false;
    private boolean active = true;
    private AboutUs aboutUs;
    private UserBean userBean;
    private PushBean pushBean;
    /**
     * Time of the last Back press that only showed the exit hint; onKeyDown compares against it to
     * need a second press within 2000 ms.
     */
    private long lastBackTime = 0;
    private String appType;

    /**
     * Must run after initViews and bindListeners. Without a network, nothing is loaded, push
     * messages are not shown and no update is downloaded.
     */
    private void initPresenterAndData() {
        vodPresenter = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()), this);
//        判断网络是否可用
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            // Starts the chain applyCombo, then fetchTime, then loadVodGroup, whose result arrives
            // in showVodGroup.
            selectCombo();
            onPushResult(pushBean);
            if (installApkUrl != null) {
                // Downloads on a background thread; progress and the install step come back
                // through DownloadCallback.
                new UpdateThread(installApkUrl).start();
            }

        }

    }

    private void initUnused() {
    }

    /**
     * Walks the user's packages and applies those with combo type 1. A name containing "-" is
     * matched on its second segment, e.g. "x-glbvods" splits to s[1] = "glbvods", which is applied
     * and stops the loop; a segment equal to appType also stops it. A name without "-" is applied
     * and the loop carries on, so several such packages can each trigger a load.
     */
    private void selectCombo() {
        // Without user data there is no package to apply, so no categories or recommendations are
        // requested.
        if (userBean == null || userBean.getUserData() == null) {
            AppLog.logInfo("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean userData : userBean.getUserData()) {
            if (userData.getComboType() == 1) {//该套餐用于点播
                if (userData.getComboName().contains("-")) {
                    String s[] = userData.getComboName().split("-");
                    if ("glbvods".equals(s[1])) {
                        AppLog.logInfo("进入套餐" + userData.getComboName());
                        applyCombo(userData);
                        break;
                    } else if (appType.equals(s[1])) {
                        applyCombo(userData);
                        break;
                    }
                } else {
                    applyCombo(userData);
                }
            }
        }
    }

    /**
     * Looks up every view used later, so it must run before bindListeners and any presenter
     * callback. It also shows the user name and remaining days and starts the clock timer.
     */
    private void initViews() {
        // The focus border is built only once and drawn inside the root layout; scaleItem does
        // nothing while it is null.
        if (focusBorder == null) {
            /* 焦点框 */
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .reset()
                    .borderColor(ContextCompat.getColor(context, ColorRes.colorFocus))
                    .borderWidth(1, 2)
                    .shadowColor(ContextCompat.getColor(context, ColorRes.colorShadow))
                    .shadowWidth(1, 18)
                    .build(this, this.<ViewGroup>findViewById(ResourceIds.rootLayout));
        }
        movieRecycler = (TvRecyclerView) findViewById(ResourceIds.movieList);
        groupRecycler = (TvRecyclerView) findViewById(ResourceIds.groupList);
        signalIcon = (ImageView) findViewById(ResourceIds.networkIcon);
        timeView = (TextView) findViewById(ResourceIds.timeText);
        userNameView = (TextView) findViewById(ResourceIds.userName);
        userDayView = (TextView) findViewById(ResourceIds.userDay);
        searchButton = (TextView) findViewById(ResourceIds.searchButton);
        marqueeView = (MarqueeText) findViewById(ResourceIds.marqueeText);
        infoText = (TextView) findViewById(ResourceIds.infoText);
        hintText = (TextView) findViewById(ResourceIds.hintText);
        macText = (TextView) findViewById(ResourceIds.macText);
        versionText = (TextView) findViewById(ResourceIds.versionText);
        logoView = (ImageView) findViewById(ResourceIds.logo);
        downloadLayout = (RelativeLayout) findViewById(ResourceIds.downloadLayout);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.downloadProgress);
        progressText = (TextView) findViewById(ResourceIds.downloadPercent);

        setBackgroundByPackage(null, logoView);

        // The user name, MAC and version labels depend on the package name: some builds blank
        // them, one hides only the day count, the rest show the stored user's alias, or the user
        // ID when there is no alias.
        if ("com.pelsatro.sodabox".equals(getPackageName()) || "com.pelsatro.sllbox".equals(getPackageName())) {
            userNameView.setText("");
            macText.setText("");
            macText.setVisibility(View.INVISIBLE);
            versionText.setVisibility(View.GONE);
        } else if ("com.pelsatro.beetv".equals(getPackageName())) {
            userDayView.setVisibility(View.GONE);
        } else {
            User user = AppDataStore.getInstance().loadUser();
            // Falls back to a second store when the instance store has no user.
            if (user == null)
                user = AppDataStore.loadUserInfo();
            userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());

        }
        // The day count comes from the first UserDataBean only; an empty list leaves it as "".
        if (userBean != null) {
            String userDay = "";
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                userDay = userBean.getUserData().get(0).getUserDay();
            }
            if (TextUtils.isEmpty(userDay)) {
                userDayView.setText(userDay);
            } else if (StringUtils.isDigitsOnly(userDay)) {
                userDayView.setText(userDay + getResources().getString(StringRes.stringDaySuffix));
            } else {
                userDayView.setText(userDay);
            }
            String daytime = aboutUs == null ? null : aboutUs.getDaytime();
            AppLog.logDebug("--------about-----" + daytime);
            // The day count is shown only when StringUtils.matchesRule accepts it against the
            // about-us daytime value; daytime is null when aboutUs is missing.
            if (StringUtils.matchesRule(userDay, daytime)) {
                userDayView.setVisibility(View.VISIBLE);
            } else {
                userDayView.setVisibility(View.GONE);
            }
        }
        timer = new Timer();

        // First runs 5000 ms after scheduling, then every 1000 ms. Views are touched only through
        // runOnUiThread, because this task runs on the Timer thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {// 1、判断当前网络
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivityHs.this.signalIcon.setImageResource(ColorRes.noNetworkIcon);//未联网
                        }
                    });
                }
            }
        }, 5000, 1000);

    }

    /**
     * Compares the type of the application's active network with the given ConnectivityManager
     * type; returns false when no network is active.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == type;
    }

    /**
     * 判断当前设备是否使用无线网络
     */
    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断当前设备的手机的网络类型，2g，3g或4g
     */
    public static boolean isMobileNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 判断当前设备中的VPN
     */
    public static boolean isVpnNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * 判断当前设备中的以太网链接
     */
    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * 类型 1 以滚动字幕显示，其余类型弹窗显示
     */
    private void handleMessageBean(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            int type = msgTypeBean.getType();
            if (type == 0) {
                showMessageDialog(msgTypeBean.getMsg());
            } else if (type == 1) {
                postMessageBean(msgTypeBean);
            } else if (type == 2) {
                showMessageDialog(msgTypeBean.getMsg());
            } else if (type == 3) {
                showMessageDialog(msgTypeBean.getMsg());
            }
        }
    }

    /**
     * Hands the text to MessageHandler so the banner is changed on the handler's thread and its
     * auto-hide can be rescheduled.
     */
    private void postMessageBean(MsgTypeBean msgTypeBean) {
        AppLog.logInfo("--------msgTypeBean-------");
        Message message = new Message();
        message.what = MESSAGE_SHOW;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    private void handleClick(View v) {
        v.getId();
    }

    /**
     * Maps a server category to its color, icon and type code by getGroupSort: 1 to 5 become types
     * "1" to "5", any other sort is dropped. Under the en_MY language, sorts 1, 3, 4 and 5 also
     * get Malay English-slot names.
     */
    private void addGroupByType(VodMovieGroup movieGroup) {
        String language = LanguageUtil.getLanguage();
        AppLog.logInfo("-------" + language);
        AppLog.logInfo("getGroupSort:" + movieGroup.getGroupSort());
        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(ColorRes.colorMovie);
            movieGroup.setDrawableId(DrawableRes.drawableMovie);
            if ("en_MY".equals(language)) {
                movieGroup.setGroupNen("Filem");
            }
            movieGroup.setType("1");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 2) {
            movieGroup.setColorId(ColorRes.colorSeries);
            movieGroup.setDrawableId(DrawableRes.drawableSeries);
            movieGroup.setType("2");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 3) {
            movieGroup.setColorId(ColorRes.colorDocumentary);
            movieGroup.setDrawableId(DrawableRes.drawableDocumentary);
            if ("en_MY".equals(language)) {
                movieGroup.setGroupNen("Dokumentari");
            }
            movieGroup.setType("3");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 4) {
            movieGroup.setColorId(ColorRes.colorCartoon);
            movieGroup.setDrawableId(DrawableRes.drawableCartoon);
            if ("en_MY".equals(language)) {
                movieGroup.setGroupNen("Kartun");
            }
            movieGroup.setType("4");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 5) {
            movieGroup.setColorId(ColorRes.colorSports);
            movieGroup.setDrawableId(DrawableRes.drawableSports);
            if ("en_MY".equals(language)) {
                movieGroup.setGroupNen("Sukan");
            }
            movieGroup.setType("5");
            groups.add(movieGroup);

        }
    }

    /**
     * 初始化分类列表
     */
    private void initGroups() {
        AppLog.logInfo("----------------");
        if ("com.brpad.crm".equals(getPackageName())) {
            showFirstGroup = false;
            showSecondGroup = false;
        }
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            showFirstGroup = false;
            showSecondGroup = false;
        }

        if (showFirstGroup) {
            VodMovieGroup movie = new VodMovieGroup();
            movie.setColorId(ColorRes.colorPlayback);
            movie.setDrawableId(DrawableRes.drawablePlayback);
            movie.setGroupName(getResources().getString(StringRes.stringGroupPlayback));
            movie.setGroupNcn(getResources().getString(StringRes.stringGroupPlayback));
            movie.setGroupNtw(getResources().getString(StringRes.stringGroupPlayback));
            movie.setGroupNen(getResources().getString(StringRes.stringGroupPlayback));
            movie.setType("-11");
            // Placed at index 0, ahead of the server categories.
            groups.add(0, movie);
        }
        if (showSecondGroup) {
            VodMovieGroup movie = new VodMovieGroup();
            movie.setColorId(ColorRes.colorShadow);
            movie.setDrawableId(DrawableRes.drawableLocal);
            movie.setGroupName(getResources().getString(StringRes.stringGroupLocal));
            movie.setGroupNcn(getResources().getString(StringRes.stringGroupLocal));
            movie.setGroupNtw(getResources().getString(StringRes.stringGroupLocal));
            movie.setGroupNen(getResources().getString(StringRes.stringGroupLocal));
            movie.setType("-12");
            // Index 1 is valid because the shown code always sets both flags together, so the
            // entry at index 0 is already present.
            groups.add(1, movie);
        }
        VodMovieGroup movie = new VodMovieGroup();
        // This type string is overwritten by setType("-13") below; only the code takes effect. The
        // same holds for the two entries that follow.
        movie.setType("历史记录");
        movie.setGroupName(getResources().getString(StringRes.stringGroupHistory));
        movie.setGroupNcn(getResources().getString(StringRes.stringGroupHistory));
        movie.setGroupNtw(getResources().getString(StringRes.stringGroupHistory));
        movie.setGroupNen(getResources().getString(StringRes.stringGroupHistory));
        movie.setDrawableId(DrawableRes.drawableHistory);
        movie.setColorId(ColorRes.colorHistory);
        movie.setType("-13");

        groups.add(movie);

        VodMovieGroup movie1 = new VodMovieGroup();
        movie1.setType("应用");
        movie1.setGroupName(getResources().getString(StringRes.stringGroupApps));
        movie1.setGroupNcn(getResources().getString(StringRes.stringGroupApps));
        movie1.setGroupNtw(getResources().getString(StringRes.stringGroupApps));
        movie1.setGroupNen(getResources().getString(StringRes.stringGroupApps));
        movie1.setDrawableId(DrawableRes.drawableApps);
        movie1.setColorId(ColorRes.colorApps);
        movie1.setType("-14");

        groups.add(movie1);

        VodMovieGroup movie2 = new VodMovieGroup();
        movie2.setType("设置");
        movie2.setGroupName(getResources().getString(StringRes.stringGroupSettings));
        movie2.setGroupNcn(getResources().getString(StringRes.stringGroupSettings));
        movie2.setGroupNtw(getResources().getString(StringRes.stringGroupSettings));
        movie2.setGroupNen(getResources().getString(StringRes.stringGroupSettings));
        movie2.setDrawableId(DrawableRes.drawableSettings);
        movie2.setColorId(ColorRes.colorSettings);
        movie2.setType("-15");

        groups.add(movie2);

        // The exit entry, which ends the process when clicked, exists only for one package name.
        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            VodMovieGroup movie3 = new VodMovieGroup();
            movie3.setType("退出");
            movie3.setGroupName(getResources().getString(StringRes.stringGroupExit));
            movie3.setGroupNcn(getResources().getString(StringRes.stringGroupExit));
            movie3.setGroupNtw(getResources().getString(StringRes.stringGroupExit));
            movie3.setGroupNen(getResources().getString(StringRes.stringGroupExit));
            movie3.setDrawableId(DrawableRes2.iconExit);
            movie3.setColorId(ColorRes.colorExit);
            movie3.setType("-16");

            groups.add(movie3);
        }

        // Item spacing in pixels for the category row.
        groupRecycler.setSpacingWithMargins(15, 20);//设置item之间的间隔

        groupAdapter = new VodGroupAdapter(TVApplication.getInstance());


        groupAdapter.setData(groups);
        groupRecycler.setAdapter(groupAdapter);
        // Runs here because groups are only built once the view tree exists, and the version and
        // MAC labels were found in initViews.
        updateVersionInfo();
    }

    /**
     * 加载影片
     */

    private void refreshMovies() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo(movies);
                AppLog.logInfo("加载2");
                if (movies.size() == 0) {
                    movieRecycler.setVisibility(View.GONE);
                } else {
                    movieRecycler.setVisibility(View.VISIBLE);
                }
                movieRecycler.setSpacingWithMargins(0, 15);

                // adFlag must already be set by showRecMovie so the adapter knows whether position
                // 0 is the advertisement item.
                AppendableListAdapter movieLayoutAdapter = new MovieLayoutAdapter(TVApplication.getInstance(), adFlag);
                movieLayoutAdapter.setData(movies);
                movieRecycler.setAdapter(movieLayoutAdapter);
                movieRecycler.setSelectedItemAtCentered(true);

            }
        });
    }

    /**
     * 显示版本号
     */
    private void updateVersionInfo() {
        // The stored config string has its colons removed and is upper-cased with an English
        // locale, e.g. "aa:bb:cc" becomes "AABBCC"; a null value shows as empty.
        VersionInfo versionInfo = AppVersionUtils.getVersionInfo();
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            versionText.setText("");
            macText.setText("");
        } else {
            versionText.setText("V" + versionInfo.getVersionName());
            String mac = AppDataStore.loadConfig();
            macText.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");

        }
    }

    /**
     * The dialog cannot be cancelled with Back, so only its button closes it.
     */
    private void showMessageDialog(String message) {
        new BurnDialog(context)
                .setText(StringRes.stringDialogTitle)//标题
                .setContentMessage(message)//信息
                .setPositiveButton(StringRes.stringOk)//按钮
                .build()
                .setCancelable(false)
                .show();
    }

    private void startAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
    }

    private void startPlayback() {
        Intent intent = new Intent(this, ConchPlayBackMainActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void startHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    /**
     * Every activity started here receives video_type 0; it is used for the local-player and
     * advertisement cases.
     */
    private void startActivityClass(Class activityClass) {
        Intent historyIntent = new Intent(this, activityClass);
        historyIntent.putExtra("video_type", 0);
        startActivity(historyIntent);
    }

    /**
     * 进入影片详情页
     */
    private void startMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        // The scene-transition bundle relies on the content-transition feature requested in
        // onCreate before setContentView.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(this).toBundle();
            startActivity(intent, bundle);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 通过分类进入影片列表页
     */
    private void startMovieList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * 进入搜索页
     */
    private void startSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    /**
     * 进入设置页
     */
    private void startSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        // Request code 0; onActivityResult only forwards to the superclass, so no result from the
        // settings screen is acted on here.
        startActivityForResult(intent, 0);
    }

    /**
     * 跳转到网页
     */
    private void startWebView(String webUrl) {
        // Advertisement items without a video URL open nothing.
        if (webUrl == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", "title");
        startActivity(intent);
    }

    @Override
    public void attach(Object presenter) {
        setVodTask((GroupPresenter) presenter);
    }

    protected void scaleItem(View itemView, float scale, float elevation) {
        if (focusBorder != null) {
            focusBorder.onFocus(itemView, FocusBorder.FocusScaleParams.of(scale, scale, elevation));
        }
    }

    public void setVodTask(GroupPresenter vodTask) {
        this.vodTask = Preconditions.checkNotNull(vodTask);
    }

    /**
     * Moves the shared scroll listener to the given recycler, removing it from the previous one
     * first; a repeated call with the same recycler does nothing.
     */
    protected void attachScrollListener(RecyclerView recyclerView) {
        if (_attachedRecycler != recyclerView) {
            if (_attachedRecycler != null) {
                _attachedRecycler.removeOnScrollListener(_scrollListener);
            }
            recyclerView.addOnScrollListener(_scrollListener);
            _attachedRecycler = recyclerView;
        }
    }

    @Override
    public void showRecMovie(RecMovie recMovie) {
        AppLog.logInfo(recMovie);
        if (recMovie == null) {
            movieRecycler.setVisibility(View.GONE);
            return;
        }

        if (recMovie.getCode().equals("4040")) {
            ToastUtils.showToast("加载失败", 0);
        } else {
            movies = recMovie.getMovies().getMovieList();
        }
        if (aboutUs != null) {
            String advertising = aboutUs.getAdvertising();
            AppLog.logInfo(advertising);
            // The advertising value is split on "$$"; with at least two parts, e.g. "pic$$video",
            // part 0 becomes the picture path and part 1 the video URL of a movie named "ad" at
            // position 0. Otherwise adFlag is 0 and no item is added.
            if (!TextUtils.isEmpty(advertising) && advertising.split("\\$\\$").length > 1) {
                adFlag = 1;
                String s[] = advertising.split("\\$\\$");
                Movie movie = new Movie();
                movie.setName("ad");
                movie.setPicPath(s[0]);
                movie.setVideoUrl(s[1]);
                movies.add(0, movie);
            } else {
                adFlag = 0;
            }
        } else {
            adFlag = 0;
        }
        refreshMovies();
    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {
        if (groups.size() >= 1) {
            groups.clear();
        }
        // When the server sends no list, groups stays cleared and initGroups is not run, so the
        // previous adapter keeps its data.
        if (vodGroup.getVodMovieGroupList() == null)
            return;
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(i);
            if (movieGroup.getGroupSort() == -1) {//判断是否是推荐影片
                AppLog.logInfo("==============" + movieGroup.getGroupSort());
                vodTask.fetchTime(new TimeListener() {
                    @Override
                    public void onTime(RequestParams params) {
                        vodTask.loadRecMovies(params, movieGroup.getStrings()[0], comboId, 1, 10);
                    }
                });


            }

            addGroupByType(movieGroup);

        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initGroups();
            }
        });
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the search button starts an activity here; handleClick only reads the view id.
        if (v.getId() == ResourceIds.searchButton) {
            startSearch();
        }
        handleClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        setContentView(LayoutRes.layoutMain);
        context = this;
        Intent intent = getIntent();
        // The extras are read before initViews because it reads userBean and aboutUs; a missing
        // extra leaves the field null.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApkUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();
        bindListeners();
        initPresenterAndData();
        initUnused();
        // A non-empty voice extra is passed on to handleVoiceSearch once the screen is set up.
        String voice = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(voice)) {
            handleVoiceSearch(voice);
        }
    }

    @Override
    protected void onDestroy() {
        // Marks the screen inactive, detaches the presenter, drops pending banner messages and
        // stops the clock timer, so no later callback updates the destroyed views.
        super.onDestroy();
        AppLog.logDebug("main_onDestroy");
        active = false;
        if (vodPresenter != null) {
            vodPresenter.detach();
        }
        handler.removeMessages(MESSAGE_SHOW);
        handler.removeMessages(MESSAGE_HIDE);
        if (timer != null) {
            timer.cancel();
        }
        stopKeepAliveAndClear();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the search button uses this listener: gaining focus enlarges it by 10 % and shows
        // the focus border.
        if (v.getId() == ResourceIds.searchButton && hasFocus) {
            scaleItem(searchButton, 1.1f, 0.0f);
            focusBorder.setVisible(hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 两秒内再次按返回键才退出
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    ToastUtils.showToast(getResources().getString(StringRes.stringExitHint), Toast.LENGTH_LONG);
                    lastBackTime = System.currentTimeMillis();
                    return true;
                } else {
                    finish();
                    break;
                }

        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(context);

    }

    /**
     * 处理推送数据
     */
    public void onPushResult(PushBean result) {
        if (result != null) {
            if (result.getCode() == 2000) {
                AppLog.logInfo("推送成功");
                AppLog.logInfo("pushBean" + result.toString());
                List<MsgTypeBean> msglits = result.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    AppLog.logInfo("msglits:" + msglits.toString());
                    handleMessageBean(msgTypeBean);
                }
            } else {
                AppLog.logInfo("处理推送失败:" + result.getCode());

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any orientation other than landscape is reset to unspecified; landscape requests are
        // kept.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Re-reads the user on each resume. When none is cached, load() is started and the
        // callback fills userBean later, so it can still be null right after this method returns.
        userBean = UserManager.getInstance().getUserBean();
        AppLog.logInfo(userBean);
        if (userBean == null) {
            UserManager.getInstance()
                    .setCallback(new UserManager.UserCallback() {
                        @Override
                        public void onUserLoaded(UserBean user) {
                            userBean = user;
                        }
                    }).load();

        }
        TVApplication.initStats(context);

    }

    /**
     * 拦截系统默认搜索
     */
    @Override
    public boolean onSearchRequested() {
        // Returning true consumes the system search key, so no system search UI appears.
        AppLog.logInfo("onSearchRequested----");
        return true;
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
     * Called from the Timer thread. The checks run in the order ethernet, VPN, Wi-Fi, mobile. The
     * first type that matches the active network picks the icon, which is always set on the UI
     * thread.
     */
    private void updateNetworkIcon() {

        if (isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivityHs.this.signalIcon.setImageResource(DrawableRes2.signalEthernet);//以太网
                }
            });
        } else if (isVpnNetwork(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivityHs.this.signalIcon.setImageResource(DrawableRes2.signalVpn);//虚拟网络
                }
            });
        } else if (isWifi(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Buckets the RSSI into 5 levels, 0 to 4, which are exactly the cases setSignalLevel
            // handles.
            int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivityHs.this.setSignalLevel(level);
                }
            });
        } else if (isMobileNetwork(this)) {
//        移动网络，3g，4g等
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivityHs.this.signalIcon.setImageResource(DrawableRes2.signalMobile);//移动网络
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivityHs.this.signalIcon.setImageResource(DrawableRes2.signalNone);//无网络
                }
            });
        }

    }

    /**
     * Must run on the UI thread because it changes signalIcon. Levels outside 0 to 4 leave the
     * icon unchanged.
     */
    public void setSignalLevel(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                signalIcon.setImageResource(DrawableRes2.signalWifi0);
                break;
            case 1:
                signalIcon.setImageResource(DrawableRes2.signalWifi1);
                break;
            case 2:
                signalIcon.setImageResource(DrawableRes2.signalWifi2);
                break;
            case 3:
                signalIcon.setImageResource(DrawableRes2.signalWifi3);
                break;
            case 4:
                signalIcon.setImageResource(DrawableRes2.signalWifi4);
                break;
            default:
        }
    }

    @Override
    public void hideLoading() {
        movieRecycler.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMessage) {

    }

    /**
     * Only packages of combo type 1 are applied. The id is stored before fetchTime so that the
     * callback's loadVodGroup and later screens all use the same comboId.
     */
    private void applyCombo(UserDataBean newCombo) {
        if (newCombo.getComboType() == 1) {
            comboId = newCombo.getComboId();
            AppLog.logInfo("套餐" + newCombo);
            TVApplication.setScreenWidth2(comboId);
            vodTask.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams params) {
                    vodTask.loadVodGroup(params, comboId);
                }
            });
        }
    }

    /**
     * Formats the time on the calling thread, which is the Timer thread, and only the setText runs
     * on the UI thread.
     */
    private void updateTime() {
        final String clockTime = TimeUtils.getClockTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /* 设置时间 */
                MainActivityHs.this.timeView.setText(clockTime);
            }
        });
    }

    /**
     * Needs the views from initViews. Search gets focus after a 2000 ms delay, and the two rows
     * get select, key and click handlers that index into movies and groups by position.
     */
    private void bindListeners() {
        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchButton.requestFocus();
                searchButton.setFocusable(true);
            }
        }, 2000);
        attachScrollListener(movieRecycler);
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The label of every item except the first is hidden while focus leaves it and
                // shown again when the item is selected.
                if (position != 0) {
                    itemView.findViewById(ResourceIds.itemLabel).setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleItem(itemView, 1.1f, 0.0f);
                if (position != 0) {
                    itemView.findViewById(ResourceIds.itemLabel).setVisibility(View.VISIBLE);
                }
                // A new key listener is installed on each selection. It consumes DPAD_LEFT on the
                // first item and DPAD_RIGHT on the last, so focus stays inside the row at its
                // ends.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    if (position == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position == MainActivityHs.this.movies.size() - 1) {
                                        return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Movie movie = (Movie) movies.get(position);
                // Items named "ad" are the inserted advertisement. One package opens the local
                // player, every other package opens the item's video URL in a web view.
                if ("ad".equals(movie.getName())) {
                    if ("com.pelsatro.istream".equals(getPackageName())) {
                        startActivityClass(IjkVideoPlayerActivity.class);
                    } else {
                        startWebView(movie.getVideoUrl());
                    }
                } else {
                    startMovieDetail(movie);
                }
            }
        });
        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The border is shown only when the category row also reports focus at that
                // moment.
                if (groupRecycler.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
        groupRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleItem(itemView, 1.1f, 0.0f);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // DPAD_LEFT is consumed at positions 0, 6, 12 and so on.
                                    // DPAD_RIGHT is consumed at position 5 and at the last entry,
                                    // e.g. with 9 entries at positions 5 and 8.
                                    if (position % 6 == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position == 5 || position == MainActivityHs.this.groups.size() - 1) {
                                        return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                VodMovieGroup movieGroup = (VodMovieGroup) groups.get(position);
                AppLog.logInfo("movieGroup:" + movieGroup.getStrings());
                // Dispatches on the type codes set in initGroups. Any other code, i.e. a server
                // category typed "1" to "5", opens the movie list for that category.
                if ("-11".equals(movieGroup.getType())) {
//                    本地播放类型
                    startActivityClass(IjkVideoPlayerActivity.class);
                } else if ("-12".equals(movieGroup.getType())) {
                    startPlayback();
                } else if ("-13".equals(movieGroup.getType())) {
                    startHistory();
                } else if ("-14".equals(movieGroup.getType())) {
                    startAppActivity();
                } else if ("-15".equals(movieGroup.getType())) {
                    startSettings();
                } else if ("-16".equals(movieGroup.getType())) {
                    System.exit(0);
                } else {
                    startMovieList(movieGroup);
                }
            }
        });
        groupRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (movieRecycler.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a finished activity alive. Messages that arrive after it is collected are dropped.
     */
    public static class MessageHandler extends Handler {
        private WeakReference activityRef = null;

        public MessageHandler(MainActivityHs activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivityHs activity = (MainActivityHs) activityRef.get();
            if (activity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }
            switch (msg.what) {
                case MESSAGE_SHOW:
                    AppLog.logInfo(msg.obj);
                    // A SHOW without text is ignored and does not reschedule the hide.
                    if (msg.obj == null) {
                        return;
                    }
                    activity.marqueeView.setVisibility(View.VISIBLE);
                    activity.marqueeView.setText(msg.obj.toString());
                    activity.handler.removeMessages(MESSAGE_HIDE);
                    // Each new text restarts the hide delay: 60 * 6000 = 360000 ms, so the banner
                    // hides six minutes after the latest message.
                    activity.handler.sendEmptyMessageDelayed(MESSAGE_HIDE, 60 * 6000);
                    break;
                case MESSAGE_HIDE:
                    activity.marqueeView.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(MESSAGE_HIDE);
                    break;

                case MESSAGE_KILL:
                    System.exit(0);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Runs the APK download off the UI thread; the callback is an inner class, so its UI updates
     * go through runOnUiThread.
     */
    private class UpdateThread extends Thread {

        private String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            ApkDownloader apkDownloader = new ApkDownloader(context, new DownloadCallback());
            apkDownloader.download(this.url);
        }

    }

    private class DownloadCallback implements UpdateDownloadView {
        @Override
        public void onError(String error) {
            AppLog.logInfo(error);
        }

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
        }

        @Override
        public void onFailure(String error) {
            AppLog.logInfo(error);
        }

        /**
         * Called from the download thread. The percentage uses integer division after multiplying
         * by 100, e.g. current 512 of total 2048 gives 25 %.
         */
        @Override
        public void showProgress(final long total, final long current) {
            AppLog.logInfo(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    progressText.setText(getResources().getString(StringRes.stringDownloading) + (100 * current / total) + "%");
                }
            });

        }

        @Override
        public void showUpdateInfo(String apkUrl) {
            new UpdateThread(apkUrl).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadLayout.setVisibility(View.GONE);
                    // Expects the downloaded file as Apk.apk in the app's files directory.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From Android N on, the file is shared through the FileProvider with
                    // authority package name plus ".fileProvider" and a read grant. Older versions
                    // use a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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

    }


}
