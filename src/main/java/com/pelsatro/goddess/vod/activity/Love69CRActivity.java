/*
 * Shows a landscape home screen for one VOD package: it picks the user's matching combo, loads
 * that combo's movie groups through a presenter, and opens a movie list when one of six tiles is
 * clicked. onCreate reads the user, push and update extras from the launching Intent, finds the
 * views, wires the tiles, then runs initData, which starts the group load, dispatches push
 * messages and may start a background APK download. Background work (the repeating timer, download
 * callbacks, presenter results) reaches the UI through runOnUiThread or the weak-referenced
 * ActivityHandler. The handler also drives a marquee that hides itself after a delay. Cleanup of
 * the timer and pending marquee messages happens in onDestroy.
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
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.GroupPresenter;
import com.pelsatro.goddess.vod.vodTask.GroupPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GroupView;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;

import version.VersionInfo;

import app.util.AppLog;
import app.util.TimeUtils;
import app.util.NetworkUtil;

import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.anim.ToastUtils;
import app.session.AppDataStore;
import app.callback.TimeListener;

import com.pelsatro.goddess.live.servers.ApkDownloader;
import app.request.RequestParams;
import user.UserManager;
import app.api.ChannelLoaders;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's GroupView: the presenter is handed in through attach, and its results
 * come back through showVodGroup, which fills vodMovieGroupList for onClick to read.
 */
public class Love69CRActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, GroupView {
    private Context context;

    private List movieGroups = new ArrayList();
    private List vodMovieGroupList = new ArrayList();

    private ImageView logoImage;
    private TextView nameText;
    private TextView versionText;
    private TextView noticeText;
    private MarqueeText marqueeText;
    /**
     * Download address taken from the "installApp" Intent extra; when it is non-null and the
     * network is up, initData starts a UrlDownloadThread with it.
     */
    private String installApp;
    private RelativeLayout updateLayout;
    private RoundCornerProgressBar updateProgressBar;
    private TextView updateText;

    private Timer timer = null;
    private boolean updating = false;
    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity; the marquee show/hide messages are queued here.
     */
    private Handler handler = new ActivityHandler(this);
    /**
     * Reported through isActive and set to false in onDestroy, so callers holding this GroupView
     * can tell whether the screen is still alive.
     */
    private boolean active = true;
    private FocusBorder focusManager;
    // 套餐编号
    private int comboId = 0;
    private int page = 1;
    private GroupPresenterImpl vodPresenter;
    private TextView titleText;
    private TextView priceText;
    private TextView validityText;
    private TextView durationText;
    private TextView countText;
    private TextView tipText;
    private FrameLayout layoutCombo1 = null;
    private FrameLayout layoutCombo2 = null;
    private FrameLayout layoutCombo3 = null;
    private FrameLayout layoutCombo4 = null;
    private FrameLayout layoutCombo5 = null;
    private FrameLayout layoutCombo6 = null;
    private FrameLayout layoutCombo7 = null;
    private ImageView imageCombo1 = null;
    private ImageView imageCombo2 = null;
    private ImageView imageCombo3 = null;
    private ImageView imageCombo6 = null;
    private ImageView imageCombo5 = null;
    private ImageView imageCombo4 = null;
    private ImageView imageFocus = null;
    private GroupPresenter vodTask;  // 点播任务
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private String appType;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };



    /**
     * 初始化数据
     */
    private void initData() {
        // 更新版本
        updateVersionText();

        // The presenter is built before handleUserCombo runs, because handleCombo calls through
        // vodTask, which only attach/setVodTask assign.
        vodPresenter = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()), this);

        // With no network, neither the combo load, the push messages nor the APK download are
        // started for this launch.
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            // 更新套餐
            handleUserCombo();

            // Uses the PushBean read from the Intent in onCreate; a null bean is ignored inside
            // onPushResult.
            onPushResult(pushBean);

            // 更新apk
            if (installApp != null) {
                new UrlDownloadThread(installApp).start();
            }
        }
    }

    private void initExtras() {
    }

    /**
     * 处理用户套餐
     */
    private void handleUserCombo() {
        // userBean comes from the "userBean" extra in onCreate (later replaced in onResume); a
        // null user data list only logs and leaves the tiles without groups.
        if (userBean.getUserData() == null) {
            AppLog.logInfo("----------------->>获取内容失败！！！");
            return;
        }
        // 当前是否有情色套餐
        for (UserDataBean combo : userBean.getUserData()) {
            // Picks the first combo whose name's second dash-separated part is "love69", e.g.
            // "vip-love69-hd" splits to ["vip","love69","hd"] and matches; later matches are
            // skipped by the break.
            if (combo.getComboName().contains("-") && "love69".equals(combo.getComboName().split("-")[1])) {
                // 处理套餐
                handleCombo(combo);
                break;
            }
        }
    }

    /**
     * 清除日志记录
     */
    private void clearLogs() {
        TimeUtils.getClockTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 绑定点击监听事件
     */
    private void bindFocusListeners() {
        // The six tiles share this activity as click and focus listener, so onClick and
        // onFocusChange tell them apart by view id; layoutCombo7 is not wired here.
        layoutCombo1.setOnClickListener(this);
        layoutCombo6.setOnClickListener(this);
        layoutCombo2.setOnClickListener(this);
        layoutCombo4.setOnClickListener(this);
        layoutCombo3.setOnClickListener(this);
        layoutCombo5.setOnClickListener(this);
        // 焦点监听
        layoutCombo1.setOnFocusChangeListener(this);
        layoutCombo6.setOnFocusChangeListener(this);
        layoutCombo2.setOnFocusChangeListener(this);
        layoutCombo4.setOnFocusChangeListener(this);
        layoutCombo3.setOnFocusChangeListener(this);
        layoutCombo5.setOnFocusChangeListener(this);
        // 焦点
        layoutCombo1.setFocusable(true);
        layoutCombo6.setFocusable(true);
        layoutCombo2.setFocusable(true);
        layoutCombo4.setFocusable(true);
        layoutCombo3.setFocusable(true);
        layoutCombo5.setFocusable(true);
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        if (focusManager == null) {
            // Built only once, drawing a coloured border and shadow around the focused view inside
            // the focusRoot container; animateFocus does nothing while it is null.
            focusManager = new FocusBorder.FocusBorderBuilder().asColor().borderColor(ContextCompat.getColor(context, ColorRes.focusBorderColor)).borderWidth(1, 2).shadowColor(ContextCompat.getColor(context, ColorRes.focusShadowColor)).shadowWidth(1, 18).build(this, findViewById(ResourceIds.focusRoot));
        }
        TextView messageText = (TextView) this.findViewById(ResourceIds.messageText);
        layoutCombo1 = (FrameLayout) this.findViewById(ResourceIds.comboLayout1);
        layoutCombo6 = (FrameLayout) this.findViewById(ResourceIds.comboLayout6);
        layoutCombo2 = (FrameLayout) this.findViewById(ResourceIds.comboLayout2);
        layoutCombo4 = (FrameLayout) this.findViewById(ResourceIds.comboLayout4);
        layoutCombo3 = (FrameLayout) this.findViewById(ResourceIds.comboLayout3);
        layoutCombo5 = (FrameLayout) this.findViewById(ResourceIds.comboLayout5);
        imageCombo1 = (ImageView) this.findViewById(ResourceIds.comboImage1);
        imageCombo6 = (ImageView) this.findViewById(ResourceIds.comboImage6);
        imageCombo2 = (ImageView) this.findViewById(ResourceIds.comboImage2);
        imageCombo4 = (ImageView) this.findViewById(ResourceIds.comboImage4);
        imageCombo3 = (ImageView) this.findViewById(ResourceIds.comboImage3);
        imageCombo5 = (ImageView) this.findViewById(ResourceIds.comboImage5);
        titleText = (TextView) this.findViewById(ResourceIds.titleText);
        priceText = (TextView) this.findViewById(ResourceIds.priceText);
        validityText = (TextView) this.findViewById(ResourceIds.validityText);
        durationText = (TextView) this.findViewById(ResourceIds.durationText);
        countText = (TextView) this.findViewById(ResourceIds.countText);
        tipText = (TextView) this.findViewById(ResourceIds.tipText);
        marqueeText = (MarqueeText) findViewById(ResourceIds.marqueeText);
        nameText = (TextView) findViewById(ResourceIds.nameText);
        noticeText = (TextView) findViewById(ResourceIds.noticeText);
        versionText = (TextView) findViewById(ResourceIds.versionText);
        logoImage = (ImageView) findViewById(ResourceIds.logoImage);
        updateLayout = (RelativeLayout) findViewById(ResourceIds.updateLayout);
        updateProgressBar = (RoundCornerProgressBar) findViewById(ResourceIds.updateProgress);
        updateText = (TextView) findViewById(ResourceIds.updateText);

        // Only the one package named here loads the logo from its own drawable resources through
        // an android.resource URI; every other package delegates to setBackgroundByPackage.
        if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            loadImageBackground("android.resource://" + this.getPackageName() + "/drawable/" + DrawableRes.drawableLogo, logoImage);
        } else {
            setBackgroundByPackage(null, logoImage);

        }

        /***清除log记录***/
        timer = new Timer();
        // First run after 5000 ms, then every 1000 ms on the Timer's own thread, so any view work
        // inside must go through runOnUiThread; onDestroy cancels this timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                clearLogs();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    checkNetworkState();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, 5000, 1000);
    }

    /**
     * Static with a weak reference so queued messages don't keep a finished activity alive; when
     * the activity has been collected the message is logged and dropped.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference activityRef = null;

        public ActivityHandler(Love69CRActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Love69CRActivity activity = (Love69CRActivity) activityRef.get();
            if (activity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }

            switch (msg.what) {
                // Shows msg.obj in the marquee and restarts the hide countdown: earlier pending
                // hide messages are removed first, so a new message at t=0 and another at t=100 s
                // keep the text visible until t=460 s.
                case 65553:
                    AppLog.logInfo(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.marqueeText.setVisibility(View.VISIBLE);
                    activity.marqueeText.setText((msg.obj).toString());
                    activity.handler.removeMessages(65554);
                    activity.handler.sendEmptyMessageDelayed(65554, 360000);
                    break;

                case 65554:
                    activity.marqueeText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                // Ends the whole process, not just this activity.
                case 65555:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Maps tiles to list positions as layout1→0, layout6→1, layout4→2, layout3→3, layout2→4,
     * layout5→5; each branch checks the list is long enough, so with three groups only layout1,
     * layout6 and layout4 open anything.
     */
    @Override
    public void onClick(View view) {
        if (vodMovieGroupList.size() > 0) {
            int id = view.getId();
            if (id == ResourceIds.comboLayout1) {
                VodMovieGroup movieGroup = (VodMovieGroup) vodMovieGroupList.get(0);
                AppLog.logInfo("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.comboLayout6 && vodMovieGroupList.size() > 1) {
                VodMovieGroup movieGroup = (VodMovieGroup) vodMovieGroupList.get(1);
                AppLog.logInfo("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.comboLayout2 && vodMovieGroupList.size() > 4) {
                VodMovieGroup movieGroup = (VodMovieGroup) vodMovieGroupList.get(4);
                AppLog.logInfo("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.comboLayout4 && vodMovieGroupList.size() > 2) {
                VodMovieGroup movieGroup = (VodMovieGroup) vodMovieGroupList.get(2);
                AppLog.logInfo("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.comboLayout3 && vodMovieGroupList.size() > 3) {
                VodMovieGroup movieGroup = (VodMovieGroup) vodMovieGroupList.get(3);
                AppLog.logInfo("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            } else if (id == ResourceIds.comboLayout5 && vodMovieGroupList.size() > 5) {
                VodMovieGroup movieGroup = (VodMovieGroup) vodMovieGroupList.get(5);
                AppLog.logInfo("======" + movieGroup.getGroupName());
                openMovieList(movieGroup);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws;
        // the explode transition is used when this activity is left.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        setContentView(LayoutRes.love69_cr_activity);
        context = this;
        // 获取userBean
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Order matters: the views must be found before bindFocusListeners attaches listeners to
        // them, and initData needs versionText and the extras read above.
        initViews();
        bindFocusListeners();
        initData();
        initExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logDebug("main_onDestroy");
        this.active = false;
        this.handler.removeMessages(65553);
        this.handler.removeMessages(65554);
        // The timer is created in initViews, so onCreate must have reached that point before this
        // is called.
        this.timer.cancel();
        stopKeepServer();
    }

    /**
     * Runs on both gain and loss of focus with the same scale 1.0 and alpha 0.0; the comboLayout1
     * branch passes the layout itself while the others pass the tile's image.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == ResourceIds.comboLayout1) {
            animateFocus(layoutCombo1, 1.0f,  0.0f);
        } else if (id == ResourceIds.comboLayout6) {
            animateFocus(imageCombo6, 1.0f,  0.0f);
        } else if (id == ResourceIds.comboLayout2) {
            animateFocus(imageCombo2, 1.0f,  0.0f);
        } else if (id == ResourceIds.comboLayout4) {
            animateFocus(imageCombo4, 1.0f,  0.0f);
            // Only this tile toggles the border's visibility with its focus state.
            focusManager.setVisible(hasFocus);
        } else if (id == ResourceIds.comboLayout3) {
            animateFocus(imageCombo3, 1.0f,  0.0f);
        } else if (id == ResourceIds.comboLayout5) {
            animateFocus(imageCombo5, 1.0f, 0.0f);
        } else if (id == ResourceIds.focusLayout) {
            animateFocus(imageFocus, 1.0f, 0.0f);
        }
    }


    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed unless it comes within 2000 ms of the previous press: a press
                // at t=0 shows the exit hint, a second at t=1500 ms finishes the activity, one at
                // t=2500 ms shows the hint again.
                if (System.currentTimeMillis() - lastBackTime > (2 * 1000)) {
                    ToastUtils.showFormatted(getResources().getString(StringRes.exitHint), Toast.LENGTH_LONG);
                    lastBackTime = System.currentTimeMillis();
                    return true;
                }

                // After finishing, the key still goes on to the base class handler.
                finish();
                break;
        }
        return super.onKeyDown(code, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(context);
    }

    /**
     * 进入组件套餐内容
     *
     * @param combo 套餐
     */
    private void handleCombo(UserDataBean combo) {
        AppLog.logInfo("进入套餐" + combo.getComboName());
        // Only combos of type 1 load groups; others are logged and ignored, leaving the tiles
        // inert.
        if (combo.getComboType() == 1) {
            comboId = combo.getComboId();
            AppLog.logInfo("套餐" + combo);
            // Fetches the request parameters first, then loads the groups for the saved comboId;
            // the result comes back through showVodGroup.
            vodTask.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams params) {
                    vodTask.loadVodGroup(params, comboId);
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forces landscape on every resume, skipping the call when it is already requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Replaces the Intent-supplied user with the current one from UserManager; when that is
        // null, the loader's callback fills userBean later, asynchronously.
        userBean = UserManager.getInstance().getUserBean();
        AppLog.logInfo(userBean);
        if (userBean == null) {
            UserManager.getInstance().setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean bean) {
                    userBean = bean;
                }
            }).load();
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
     * Forwards to the focus border with the same value for both scale axes, so the view scales
     * uniformly.
     */
    protected void animateFocus(View view, float scale, float alpha) {
        if (focusManager != null) {
            focusManager.onFocus(view, FocusBorder.FocusScaleParams.of(scale, scale, alpha));
        }
    }

    /**
     * Checks run in the order ethernet, VPN, Wi-Fi, mobile; since each compares the single active
     * network's type, at most one branch matches per tick.
     */
    private void checkNetworkState() {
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
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel with 5 levels maps the current RSSI to 0..4, which logWifiLevel
            // then receives on the UI thread.
            int wifi = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logWifiLevel(wifi);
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

    /**
     * Queries the ConnectivityManager of the TVApplication instance rather than the passed
     * context; with no active network getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == type;
    }

    public static boolean isMobileConnected(Context paramContext) {
        return isNetworkType(paramContext, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpnConnected(Context paramContext) {
        return isNetworkType(paramContext, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiConnected(Context paramContext) {
        return isNetworkType(paramContext, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isEthernetConnected(Context paramContext) {
        return isNetworkType(paramContext, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * Prints only for level 0; levels 1 to 4 produce no output.
     */
    public void logWifiLevel(int num) {
        switch (num) {
            case 4:
                break;
            case 3:
                break;
            case 2:
                break;
            case 0:
                System.out.println("----wifi=" + num);
                break;
        }
    }


    /**
     * 更新version
     */
    private void updateVersionText() {
        VersionInfo info = AppVersionUtils.getVersionInfo();
        // For one package the version label is blank and loadConfig is skipped; otherwise the name
        // is prefixed, e.g. "2.1.0" becomes "V2.1.0".
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            versionText.setText("");
        } else {
            versionText.setText("V" + info.getVersionName());
            AppDataStore.loadConfig();
        }
    }

    /**
     * Popup dialog
     *
     * @param msg Dialog message
     */
    private void showMessageDialog(String msg) {
        // Not cancelable, so back or an outside touch doesn't dismiss it; only the confirm button
        // does.
        new BurnDialog(context)
                .setText(StringRes.dialogTitle)
                .setContentMessage(msg)
                .setPositiveButton(StringRes.confirmText)
                .build()
                .setCancelable(false)
                .show();
    }

    private void postMessageToHandler(MsgTypeBean msgBean) {
        AppLog.logInfo("--------msgTypeBean-------");
        // Goes through the handler so the marquee is updated by the ActivityHandler message path,
        // which hides it again after the delay.
        Message message = new Message();
        message.what = 65553;
        message.obj = msgBean.getMsg();
        this.handler.sendMessage(message);
    }


    /**
     * Only a code of 2000 leads to the messages being dispatched in list order; any other code is
     * only logged.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                AppLog.logInfo("推送成功");
                AppLog.logInfo("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean bean : msglits) {
                    AppLog.logInfo("msglits:" + msglits.toString());
                    dispatchMessage(bean);
                }
            } else {
                AppLog.logInfo("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * Types 0, 2 and 3 each show a blocking dialog with the text, type 1 goes to the marquee, and
     * any other type is ignored.
     */
    private void dispatchMessage(MsgTypeBean bean) {
        if (bean != null) {
            int type = bean.getType();
            if (type == 0) {
                showMessageDialog(bean.getMsg());
            } else if (type == 1) {
                postMessageToHandler(bean);
            } else if (type == 2) {
                showMessageDialog(bean.getMsg());
            } else if (type == 3) {
                showMessageDialog(bean.getMsg());
            }
        }
    }

    /**
     * Runs the downloader off the UI thread; its progress and install callbacks arrive in
     * UpdateDownloadCallback.
     */
    private class UrlDownloadThread extends Thread {
        private String url;

        public UrlDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            ApkDownloader downloader = new ApkDownloader(context, new UpdateDownloadCallback());
            downloader.download(url);
        }
    }

    /**
     * Error paths only log; progress and install steps touch views, so they hop to the UI thread.
     */
    private class UpdateDownloadCallback implements UpdateDownloadView {
        @Override
        public void onError(String respStr) {
            AppLog.logInfo(respStr);
        }

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
        }

        @Override
        public void onFailure(String respStr) {
            AppLog.logInfo(respStr);
        }

        @Override
        public void showProgress(final long total, final long current) {
            AppLog.logInfo(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLayout.setVisibility(View.VISIBLE);
                    updateProgressBar.setMax(total);
                    updateProgressBar.setProgress(current);
                    // Integer percentage from long division, e.g. total 4000000 and current
                    // 1000000 give 100000000 / 4000000 = 25%.
                    updateText.setText(getResources().getString(StringRes.progressLabel) + current * 100 / total + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String information) {
            // Starts a fresh download thread with the given string as its address, so one download
            // can trigger another.
            new UrlDownloadThread(information).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLayout.setVisibility(View.GONE);
                    // Expects the download to have been saved as Apk.apk in the app's private
                    // files directory.
                    File apkFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                        AppLog.logInfo("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {
    }

    /**
     * Casts the presenter passed in; a non-GroupPresenter throws ClassCastException here.
     */
    @Override
    public void attach(Object vodTask) {
        setVodTask((GroupPresenter) vodTask);
    }

    public void setVodTask(GroupPresenter vodTask) {
        // Fails fast with NullPointerException on null, so vodTask is never cleared through this
        // setter.
        this.vodTask = Preconditions.checkNotNull(vodTask);

    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void showRecMovie(RecMovie movie) {

    }

    /**
     * Clears the old list in place before replacing it; if the result carries no list, the old
     * list stays empty and clicks do nothing.
     */
    @Override
    public void showVodGroup(VodGroup result) {
        if (vodMovieGroupList.size() >= 1) {
            vodMovieGroupList.clear();
        }
        if (result.getVodMovieGroupList() == null) {
            return;
        }
        // Keeps a reference to the result's list rather than copying into the existing one.
        vodMovieGroupList = result.getVodMovieGroupList();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The target screen receives the group together with the current comboId and appType extras.
     */
    private void openMovieList(VodMovieGroup movieGroup) {
        if (movieGroup == null) {
            return;
        }
        Intent intent = new Intent(this, Love69MovieListActivityHs.class);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Voice results from the base class go straight to its search screen.
     */
    @Override
    protected void handleVoiceSearch(String voiceResult) {
        startSearchActivity(voiceResult);
    }
}
