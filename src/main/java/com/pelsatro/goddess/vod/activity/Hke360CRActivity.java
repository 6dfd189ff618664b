/*
 * Drives a TV home screen of video category tiles. onCreate reads user, about, push and install
 * data from the launching intent, wires click and focus handling on seven tiles, then, when a
 * network is present, starts a worker thread that parses the category list into homeList, applies
 * push notices and may start an APK download. Clicking a tile finds the Home whose type matches
 * that tile's raw title and opens the movie list screen with it. Push notices either open a dialog
 * or go through MainHandler to show a marquee for six minutes. A timer polls cache and network
 * every second until onDestroy cancels it.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.view.LoadView;
import com.huishi.auxc.view.MarqueeText;

import com.pelsatro.goddess.R;

import version.VersionInfo;

import app.util.AppLog;
import app.anim.CacheCleaner;
import app.util.NetworkUtil;
import app.config.AppConfigLoader;
import app.stream.UrlFetcher;
import app.session.AppDataStore;
import app.anim.ToastUtils;
import user.UserManager;
import com.pelsatro.goddess.live.servers.ApkDownloader;
import model.ConfigResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Hke360CRActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, LoadView {

    /**
     * Runs off the UI thread and fetches one body from the address held in AppConfigLoader.logTag.
     * It splits the body into entries on "$$"; each entry's title is the trimmed text before the
     * first slash, and its url is the rest with the slash kept. Example: " 卡通 /list/3 " trims to
     * "卡通 /list/3", giving title "卡通" and url "/list/3". Only the seven known titles produce a
     * Home, and any other title is silently dropped.
     */
    private class HomeLoadThread extends Thread {
        public HomeLoadThread() {
        }

        @Override
        public void run() {
            UrlFetcher netHelper = new UrlFetcher();
            // Both lists are cleared on this worker thread before the fetch, so a tile click on
            // the UI thread finds homeList empty and does nothing until parsing refills it.
            Hke360CRActivity.this.homeList.clear();
            Hke360CRActivity.this.movieList.clear();
            try {
                String res = netHelper.fetchBody(AppConfigLoader.logTag);
                AppLog.logInfo(res);
                // An empty body skips both the parse and the UI-thread step, leaving both lists
                // empty.
                if (!res.equals("")) {
                    String[] videos = res.split("\\$\\$");
                    for (int i = 0; i < videos.length; i++) {
                        videos[i] = videos[i].trim();
                        // An entry with no "/" makes indexOf return -1, so substring throws; the
                        // catch below then ends the whole parse, keeping only the Homes added
                        // before that entry.
                        String title = videos[i].substring(0, videos[i].indexOf("/")).trim();
                        String url = videos[i].substring(videos[i].indexOf("/"), videos[i].length());
                        AppLog.logDebug("===================:" + title);
                        // Each branch takes the display name from a string resource, keeps the raw
                        // title as type so onClick can match on it, and picks an icon and
                        // background colour; the last three titles share the same icon and colour.
                        if (title.equals("亚洲")) {
                            Home home = new Home();
                            home.setName(Hke360CRActivity.this.getResources().getString(R.string.yz));
                            home.setType(title);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_yz);
                            home.setColorId(R.color.colorBlueBg);
                            Hke360CRActivity.this.homeList.add(home);
                        } else if (title.equals("欧美")) {
                            Home home = new Home();
                            home.setName(Hke360CRActivity.this.getResources().getString(R.string.oms));
                            home.setType(title);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_oms);
                            home.setColorId(R.color.colorOrangeBg);
                            Hke360CRActivity.this.homeList.add(home);
                        } else if (title.equals("剧情")) {
                            Home home = new Home();
                            home.setName(Hke360CRActivity.this.getResources().getString(R.string.dm));
                            home.setType(title);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_dm);
                            home.setColorId(R.color.colorLightGreenBg);
                            Hke360CRActivity.this.homeList.add(home);
                        } else if (title.equals("同性恋")) {
                            Home home = new Home();
                            home.setName(Hke360CRActivity.this.getResources().getString(R.string.gy));
                            home.setType(title);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_gank);
                            home.setColorId(R.color.colorPurpleBg);
                            Hke360CRActivity.this.homeList.add(home);
                        } else if (title.equals("SM")) {
                            Home home = new Home();
                            home.setName(Hke360CRActivity.this.getResources().getString(R.string.sm));
                            home.setType(title);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_dbn);
                            home.setColorId(R.color.colorRedTwoBg);
                            Hke360CRActivity.this.homeList.add(home);
                        } else if (title.equals("卡通")) {
                            Home home = new Home();
                            home.setName(Hke360CRActivity.this.getResources().getString(R.string.kt));
                            home.setType(title);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_dbn);
                            home.setColorId(R.color.colorRedTwoBg);
                            Hke360CRActivity.this.homeList.add(home);
                        } else if (title.equals("偷拍")) {
                            Home home = new Home();
                            home.setName(Hke360CRActivity.this.getResources().getString(R.string.tp));
                            home.setType(title);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_dbn);
                            home.setColorId(R.color.colorRedTwoBg);
                            Hke360CRActivity.this.homeList.add(home);
                        }
                    }
                    // The ad entry is built on the UI thread from aboutUs's advertising text split
                    // on "$$"; the second part becomes the video url of a Movie named "ad" at
                    // index 0. Example: "a$$b$$c" yields url "b", while text without "$$" adds
                    // nothing.
                    Hke360CRActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.logInfo(Hke360CRActivity.this.movieList.size());
                            AppLog.logInfo("加载2");
                            if (Hke360CRActivity.this.aboutUs != null) {
                                String adv = Hke360CRActivity.this.aboutUs.getAdvertising();
                                AppLog.logInfo(adv);
                                if (!TextUtils.isEmpty(adv)) {
                                    String[] advs = adv.split("\\$\\$");
                                    if (advs.length > 1) {
                                        Movie movie = new Movie();
                                        movie.setName("ad");
                                        movie.setVideoUrl(advs[1]);
                                        Hke360CRActivity.this.movieList.add(0, movie);
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure in fetch or parse only dismisses the loading dialog and prints the
                // trace; there is no retry.
                Hke360CRActivity.this.dismissLoadingDialog();
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished
     * activity reachable; once it has been collected, each message is dropped after a log line.
     */
    public static class MainHandler extends Handler {
        private WeakReference activityRef = null;

        public MainHandler(Hke360CRActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Hke360CRActivity activity = (Hke360CRActivity) activityRef.get();
            if (activity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Restarts the hide timer on each notice: any pending hide is removed, then a new
                // one is posted 6*60*1000 = 360000 ms later, so every notice gets a full six
                // minutes. A null obj leaves the marquee unchanged.
                case 65553://显示公告
                    AppLog.logInfo(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.mHomeTitleMarquee.setVisibility(View.VISIBLE);
                    activity.mHomeTitleMarquee.setText(msg.obj.toString());
                    activity.handler.removeMessages(65554);
                    activity.handler.sendEmptyMessageDelayed(65554, 6 * 60 * 1000);
                    break;
                case 65554://隐藏公告
                    activity.mHomeTitleMarquee.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                // Ends the process outright; nothing in this class sends this code.
                case 65555:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private ImageView mIvAdver;

    private TextView mHomeTitleTv;

    private TextView mHomeInfoTv;

    private MarqueeText mHomeTitleMarquee;

    private TextView mTvVersion;

    private Context context;

    private UserBean userBean;

    private AboutUs aboutUs;

    private PushBean pushBean;

    private RelativeLayout mPbLayout;

    private RoundCornerProgressBar mPb;

    private TextView mTvPb;

    private FocusBorder mFocusBorder;

    private String type;

    /**
     * Filled by HomeLoadThread; onClick finds a tile's target by comparing Home.getType with the
     * raw title string.
     */
    private List homeList = new ArrayList<>();

    /**
     * Cleared by HomeLoadThread, and the UI step may insert the ad Movie at index 0; in this class
     * it is otherwise only read to log its size.
     */
    private List movieList = new ArrayList<>();

    /**
     * Built at field initialization with this activity, so it exists before onCreate runs.
     */
    private Handler handler = new MainHandler(this);

    /**
     * The tile containers are assigned in initViews. flFl is bound to id fl_sm and flSm to fl_sm1,
     * so the field names do not follow the ids.
     */
    private FrameLayout flAsia = null, flDm = null, flSm = null, flGy = null, flFl = null, flOms = null, flPt = null;

    private ImageView ivYz = null, ivDm = null, ivSm = null, ivOms = null, ivFl = null, ivGy = null, ivPt = null;

    /**
     * Comes from the "installApp" extra; when non-null, initData passes it to
     * UpdateDownloadThread.
     */
    private String url = null;

    /**
     * Created in initViews and cancelled in onDestroy.
     */
    private Timer timer = null;

    private boolean isShowPlayIcon = false;

    /**
     * Time of the last Back press that showed the hint, in ms; starting at 0 makes the first press
     * always show it.
     */
    private long mExitTime = 0;

    //首页点击事件
    @Override
    public void onClick(View v) {
        // Clicks made before the category list arrives are ignored. Each branch scans every entry,
        // so if the body held a title twice, each matching Home would open its own screen.
        if (this.homeList.size() > 0) {
            int id = v.getId();
            if (id == R.id.fl_asia) {
                for (int i = 0; i < this.homeList.size(); i++) {
                    if (((Home) this.homeList.get(i)).getType().equals("亚洲")) {
                        Hke360CRActivity.this.openMovieList((Home) this.homeList.get(i));
                    }
                }
            } else if (id == R.id.fl_oms) {
                for (int i2 = 0; i2 < this.homeList.size(); i2++) {
                    if (((Home) this.homeList.get(i2)).getType().equals("欧美")) {
                        Hke360CRActivity.this.openMovieList((Home) this.homeList.get(i2));
                    }
                }
            } else if (id == R.id.fl_dm) {
                for (int i3 = 0; i3 < this.homeList.size(); i3++) {
                    if (((Home) this.homeList.get(i3)).getType().equals("剧情")) {
                        Hke360CRActivity.this.openMovieList((Home) this.homeList.get(i3));
                    }
                }
            } else if (id == R.id.fl_gy1) {

                // This branch and the fl_sm one also log every type and its match result while
                // scanning.
                for (int i7 = 0; i7 < this.homeList.size(); i7++) {
                    AppLog.logDebug("=========:" + ((Home) this.homeList.get(i7)).getType());
                    AppLog.logDebug("=========:" + ((Home) this.homeList.get(i7)).getType().equals("同性恋"));
                    if (((Home) this.homeList.get(i7)).getType().equals("同性恋")) {
                        Hke360CRActivity.this.openMovieList((Home) this.homeList.get(i7));
                    }
                }
            } else if (id == R.id.fl_sm1) {
                for (int i2 = 0; i2 < this.homeList.size(); i2++) {
                    if (((Home) this.homeList.get(i2)).getType().equals("SM")) {
                        Hke360CRActivity.this.openMovieList((Home) this.homeList.get(i2));
                    }
                }
            } else if (id == R.id.fl_sm) {
                for (int i2 = 0; i2 < this.homeList.size(); i2++) {
                    AppLog.logDebug("=========:" + ((Home) this.homeList.get(i2)).getType());
                    AppLog.logDebug("=========:" + ((Home) this.homeList.get(i2)).getType().equals("卡通"));
                    if (((Home) this.homeList.get(i2)).getType().equals("卡通")) {
                        Hke360CRActivity.this.openMovieList((Home) this.homeList.get(i2));
                    }
                }
            } else if (id == R.id.pt) {
                for (int i2 = 0; i2 < this.homeList.size(); i2++) {
                    if (((Home) this.homeList.get(i2)).getType().equals("偷拍")) {
                        Hke360CRActivity.this.openMovieList((Home) this.homeList.get(i2));
                    }
                }
            }

        }
    }

    /**
     * Both callbacks are empty.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content-transition feature has to be requested before setContentView or the window
        // rejects it; the Explode exit transition plays when this activity starts another one.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        setContentView(R.layout.activity_main);
        this.context = this;
        Intent intent = getIntent();
        //获取传递的参数
        this.userBean = (UserBean) intent.getSerializableExtra("userBean");
        this.aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        this.pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        this.url = intent.getStringExtra("installApp");
        this.type = intent.getStringExtra("appType");
        // HomeLoadThread reads its fetch address from this shared static field, so it must be set
        // before initData starts the thread.
        AppConfigLoader.logTag = "http://home.vodsource.example/";
        // Order matters: initViews assigns the tiles and mTvVersion that setClickAndFocusListeners
        // and showVersion in initData dereference, so running them earlier would hit null views.
        initViews();
        setClickAndFocusListeners();//绑定首页点击事件,焦点事件
        initData();
        initPlaceholder();
    }

    //绑定首页点击事件,焦点事件
    private void setClickAndFocusListeners() {
        // All seven tiles share this activity as listener; onClick and onFocusChange branch on the
        // view id.
        flAsia.setOnClickListener(this);//绑定点击 事件
        flOms.setOnClickListener(this);
        flDm.setOnClickListener(this);
        flGy.setOnClickListener(this);
        flSm.setOnClickListener(this);
        flFl.setOnClickListener(this);
        flPt.setOnClickListener(this);

        flAsia.setOnFocusChangeListener(this);//绑定焦点 事件
        flOms.setOnFocusChangeListener(this);
        flDm.setOnFocusChangeListener(this);
        flGy.setOnFocusChangeListener(this);
        flSm.setOnFocusChangeListener(this);
        flFl.setOnFocusChangeListener(this);
        flPt.setOnFocusChangeListener(this);
    }

    /**
     * The version display always runs. The category load, push handling and APK download run only
     * if a network is available at this moment, and they are not retried if it is not.
     */
    private void initData() {
        showVersion();

        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {//判断是否有网络
            new HomeLoadThread().start();//加载首页分类数据
            // pushBean comes from the launching intent; onPushResult does nothing for null.
            onPushResult(this.pushBean);//公告信息
            if (this.url != null) {
                new UpdateDownloadThread(this.url).start();//下载APK
            }
        }
    }

    private void initPlaceholder() {

    }

    //初始化控件
    private void initViews() {

        // The focus border is built once, attached to root_layout, with a 2.0 border width and an
        // 18.0 shadow width in the two yellow resource colours.
        if (null == mFocusBorder) {
            //焦点框的边框与阴影
            mFocusBorder = new FocusBorder.FocusBorderBuilder().asColor().borderColor(ContextCompat.getColor(context, R.color.colorYellowTwo))
                    .borderWidth(1, 2.0f).shadowColor(ContextCompat.getColor(context, R.color.colorYellow)).shadowWidth(1, 18.0f).build(
                            Hke360CRActivity.this, (ViewGroup) this.findViewById(R.id.root_layout));
        }
        flAsia = (FrameLayout) this.findViewById(R.id.fl_asia);
        flOms = (FrameLayout) this.findViewById(R.id.fl_oms);
        flDm = (FrameLayout) this.findViewById(R.id.fl_dm);
        // The tile ids and image ids do not pair by name: flFl is fl_sm, ivSm is iv_sm and ivFl is
        // iv_sm1.
        flGy = (FrameLayout) this.findViewById(R.id.fl_gy1);
        flSm = (FrameLayout) this.findViewById(R.id.fl_sm1);
        flFl = (FrameLayout) this.findViewById(R.id.fl_sm);
        flPt = (FrameLayout) this.findViewById(R.id.pt);

        ivYz = (ImageView) this.findViewById(R.id.iv_yz);
        ivOms = (ImageView) this.findViewById(R.id.iv_oms);
        ivDm = (ImageView) this.findViewById(R.id.iv_dm);
        ivGy = (ImageView) this.findViewById(R.id.iv_gy1);
        ivSm = (ImageView) this.findViewById(R.id.iv_sm);
        ivFl = (ImageView) this.findViewById(R.id.iv_sm1);
        ivPt = (ImageView) this.findViewById(R.id.iv_pt);

        mHomeTitleMarquee = (MarqueeText) this.findViewById(R.id.marquee);//跑马灯
        mHomeTitleTv = (TextView) this.findViewById(R.id.tv_home_title);
        mHomeInfoTv = (TextView) this.findViewById(R.id.tv_home_info);
        mTvVersion = (TextView) this.findViewById(R.id.tv_version);
        mIvAdver = (ImageView) this.findViewById(R.id.iv_advertising);
        mPbLayout = (RelativeLayout) this.findViewById(R.id.rl_pb);
        mPb = (RoundCornerProgressBar) this.findViewById(R.id.pb_update);
        mTvPb = (TextView) this.findViewById(R.id.tv_pb);

        //用户数据
        AppDataStore.loadUserInfo();
        if (this.userBean != null) {
            if (this.userBean.getUserData() != null && !this.userBean.getUserData().isEmpty()) {
                UserDataBean data = (UserDataBean) this.userBean.getUserData().get(0);
                data.getUserDay();
            }
        }

        // Timer runs on its own thread: first run 5*1000 = 5000 ms after initViews, then every
        // 1000 ms. Each run clears the cache and, when online, checks the network type; any view
        // work has to go through runOnUiThread.
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Hke360CRActivity.this.clearLocalCache();

                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    Hke360CRActivity.this.updateNetworkIcon();
                } else {
                    Hke360CRActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }
        }, 5 * 1000, 1 * 1000);
    }

    /**
     * Compares the active network's legacy type constant with networkType; with no active network
     * it returns false. The connectivity service is taken from the TVApplication instance.
     */
    public static boolean isNetworkType(Context context, int networkType) {
        ConnectivityManager cm =
                (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            int type = activeNetworkInfo.getType();
            if (type == networkType) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Checks ethernet, VPN, Wi-Fi, then mobile, and the first match wins, so a device on both VPN
     * and Wi-Fi takes the VPN branch. Only the Wi-Fi branch does work: it maps RSSI to a level and
     * hands it to showWifiLevel on the UI thread.
     */
    private void updateNetworkIcon() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (isWifiConnected(this)) {
            //获取WIFI信号强度
            WifiManager wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(WIFI_SERVICE);
            // With 5 levels, calculateSignalLevel returns 0 to 4; 0 is the weakest.
            final int level = WifiManager
                    .calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWifiLevel(level);
                }
            });
        } else if (isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    //清理缓存
    private void clearLocalCache() {
        // Invoked every second from the timer thread, so CacheCleaner runs off the UI thread.
        CacheCleaner.clearCache(this);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //显示版本号
    private void showVersion() {
        // Needs mTvVersion from initViews. The name is shown with a "V" prefix, so versionName
        // "1.2.0" displays "V1.2.0".
        VersionInfo info = AppVersionUtils.getVersionInfo();//获取当前版本信息
        AppLog.logDebug("================:" + info.getVersionName());
        this.mTvVersion.setText("V" + info.getVersionName());

        AppDataStore.loadConfig();
    }

    //公告
    private void showMessageDialog(String data) {
        // Not cancelable, so the notice stays until the positive button is pressed.
        new BurnDialog(context).setText(R.string.notice).setContentMessage(data).setPositiveButton(R.string.ok).build().setCancelable(false).show();
    }

    public void showWifiLevel(int level) {
        // Any level other than 0 returns at once; only level 0 reaches the print.
        if (level != 0) {
            return;
        }
        System.out.println("----wifi=" + level);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs TVApplication.initSdk on every pause, not just the first.
        TVApplication.initSdk(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape on every resume when another orientation is requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Replaces the intent's userBean with UserManager's copy. When that is null, a callback is
        // registered and a load starts, and the field is set later when the callback fires.
        this.userBean = UserManager.getInstance().getUserBean();
        AppLog.logInfo(this.userBean);
        if (this.userBean == null) {
            UserManager.getInstance().setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean user) {
                    Hke360CRActivity.this.userBean = user;
                }
            }).load();
        }
        TVApplication.initStats(context);
    }

    /*下载线程*/
    private class UpdateDownloadThread extends Thread {

        /**
         * Download url; it may be the intent's installApp value or the info passed to
         * showUpdateInfo.
         */
        private String url;

        public UpdateDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The downloader runs on this thread and reports through a fresh UpdateCallback, which
            // shows progress and starts the install.
            ApkDownloader apkDownloader = new ApkDownloader(Hke360CRActivity.this.context, new Hke360CRActivity.UpdateCallback());
            apkDownloader.download(this.url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logDebug("main_onDestroy");
        // Pending show and hide notices are removed so none is handled after destroy; cancelling
        // the timer stops the per-second cache and network polling.
        this.handler.removeMessages(65553);
        this.handler.removeMessages(65554);
        this.timer.cancel();
        this.onLogout();
        this.releaseResources();
    }

    private void openMovieList(Home home) {
        // Passes the chosen Home and this activity's appType extra on to the movie list screen.
        Intent intent = new Intent(this, Hke360CRAMovieRecyActivity.class);
        intent.putExtra("home", home);
        intent.putExtra("appType", this.type);
        startActivity(intent);
    }

    /**
     * Wraps the notice text in message 65553; MainHandler then shows it on the marquee and
     * schedules its hiding.
     */
    private void sendMessageToHandler(MsgTypeBean msgTypeBean) {
        AppLog.logInfo("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = msgTypeBean.getMsg();
        this.handler.sendMessage(msg);
    }

    private class UpdateCallback implements UpdateDownloadView {

        UpdateCallback() {
        }

        @Override
        public void onError(String msg) {
            AppLog.logInfo(msg);
        }

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
        }

        @Override
        public void onFailure(String msg) {
            AppLog.logInfo(msg);
        }

        /**
         * Percentage uses long integer division, e.g. 3,500,000 of 10,000,000 bytes gives 35. A
         * fileSize of 0 would throw ArithmeticException on the UI thread.
         */
        @Override
        public void showProgress(final long fileSize, final long download) {
            AppLog.logInfo(fileSize);
            Hke360CRActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Hke360CRActivity.this.mPbLayout.setVisibility(View.VISIBLE);
                    Hke360CRActivity.this.mPb.setMax(fileSize);
                    Hke360CRActivity.this.mPb.setProgress(download);
                    Hke360CRActivity.this.mTvPb.setText(Hke360CRActivity.this.getResources().getString(R.string.downloading) + (download * 100 / fileSize) + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String info) {
            // Treats info as a new download url and starts another download thread with it.
            new Hke360CRActivity.UpdateDownloadThread(info).start();
        }

        @Override
        public void toInstallApp() {
            Hke360CRActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Hke360CRActivity.this.mPbLayout.setVisibility(View.GONE);
                    // The install intent targets "Apk.apk" in the app's internal files directory.
                    File outputFile = new File(Hke360CRActivity.this.context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        in.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(Hke360CRActivity.this.context, Hke360CRActivity.this.context.getPackageName() + ".fileProvider", outputFile);
                        AppLog.logInfo("contentUri:" + contentUri);
                        in.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        in.setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive");
                    }
                    Hke360CRActivity.this.startActivity(in);
                }
            });
        }

    }

    /**
     * Types 0, 2 and 3 open a dialog, type 1 goes to the marquee, and any other type is ignored.
     */
    private void handleMsgByType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        switch (msgTypeBean.getType()) {
            case 0:
                showMessageDialog(msgTypeBean.getMsg());
                break;
            case 1:
                sendMessageToHandler(msgTypeBean);
                break;
            case 2:
                showMessageDialog(msgTypeBean.getMsg());
                break;
            case 3:

                showMessageDialog(msgTypeBean.getMsg());
                break;
        }
    }

    @Override
    public void onConfigResult(ConfigResult configResult) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showException(Exception exception) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    public void onPushResult(PushBean push) {
        if (push != null) {
            // Only code 2000 is processed, and each message is dispatched in list order; a null
            // message list would throw NullPointerException in the loop.
            if (push.getCode() == 2000) {
                AppLog.logInfo("推送成功");
                AppLog.logInfo("pushBean" + push.toString());
                List<MsgTypeBean> msgList = push.getMsglits();
                for (MsgTypeBean msgTypeBean : msgList) {
                    AppLog.logInfo("msglits:" + msgList.toString());
                    handleMsgByType(msgTypeBean);
                }
            } else {
                AppLog.logInfo("处理推送失败:" + push.getCode());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Every tile calls animateFocus with scales 1.0 and 0 whether focus is gained or lost;
        // only fl_gy1 also toggles the border's visibility with hasFocus.
        int id = view.getId();
        if (id == R.id.fl_asia) {
            animateFocus(this.ivYz, 1.0f, 0);
        } else if (id == R.id.fl_oms) {
            animateFocus(this.ivOms, 1.0f, 0);
        } else if (id == R.id.fl_dm) {
            animateFocus(this.ivDm, 1.0f, 0);
        } else if (id == R.id.fl_gy1) {
            animateFocus(this.ivGy, 1.0f, 0);
            this.mFocusBorder.setVisible(hasFocus);
        } else if (id == R.id.fl_sm1) {
            animateFocus(this.ivSm, 1.0f, 0);
        } else if (id == R.id.fl_sm) {
            animateFocus(this.ivFl, 1.0f, 0);
        } else if (id == R.id.pt) {
            animateFocus(this.ivPt, 1.0f, 0);
        }
    }

    protected void animateFocus(View newFocus, float scaleX, float scaleY) {
        if (this.mFocusBorder != null) {
            // scaleX fills both of the first two scale parameters.
            this.mFocusBorder.onFocus(newFocus, FocusBorder.FocusScaleParams.of(scaleX, scaleX, scaleY));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up. A press more than 2000 ms after the last recorded one shows a
        // hint, records the time and consumes the event. A press within 2000 ms finishes the
        // activity, e.g. presses at 10,000 and 11,500 ms differ by 1500.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (System.currentTimeMillis() - mExitTime > 2 * 1000) {
                ToastUtils.showToast(this.getResources().getString(R.string.back_tips), 1);
                mExitTime = System.currentTimeMillis();

                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
