/*
 * A TV home screen that shows focusable tiles for VOD category groups, a horizontal row of
 * recommended movies, a clock, a network icon and a progress bar for downloading an app update.
 * onCreate reads the user, push message and update URL from the launching intent, then builds the
 * views, wires the listeners and starts loading, in that order. Loading goes through a
 * GroupPresenter supplied via attach: matching user combos trigger loadVodGroup, showVodGroup
 * stores the groups and asks for recommended movies, and showRecMovie rebuilds the list. A timer
 * thread refreshes the clock and network icon every second and posts each view change back to the
 * UI thread.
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
import android.provider.Settings;
import android.transition.Explode;
import android.util.DisplayMetrics;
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

import app.adapter.AppendableListAdapter;
import app.adapter.MovieLayoutAdapter;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import com.pelsatro.goddess.live.servers.ApkDownloader;
import app.request.RequestParams;
import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.anim.ToastUtils;
import user.UserManager;
import app.util.AppLog;
import app.util.NetworkUtil;
import app.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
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
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YueActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, GroupView {
    /**
     * Set to the activity itself in onCreate; used for dialogs, focus border colours, the APK file
     * path and the FileProvider authority.
     */
    private Context appContext;
    private UserBean userBean;

    /**
     * Replaced wholesale by showRecMovie; onItemClick indexes it by adapter position, so it must
     * stay the same list the current adapter was given.
     */
    private List movies = new ArrayList();
    /**
     * Replaced by showVodGroup; onClick maps each tile to a fixed index in this list.
     */
    private List movieGroups = new ArrayList();
    private TvRecyclerView movieList;
    private FocusBorder focusBorder;

    private String tag = "YueShiActivity";

    /**
     * Carries push message codes; see ActivityHandler for what each code does.
     */
    private Handler handler = new ActivityHandler(YueActivity.this);
    private boolean firstLoad = true;
    private FrameLayout frameFirst = null;
    private FrameLayout frameThird = null;
    private FrameLayout frameFourth = null;
    private FrameLayout frameFifth = null;
    private FrameLayout frameSixth = null;

    private FrameLayout frameSecond = null;

    private FrameLayout frameFirstAlt = null;
    private FrameLayout frameSecondAlt = null;
    private FrameLayout historyFrame = null;

    private ImageView firstIcon = null;
    private ImageView secondIcon = null;
    private ImageView thirdIcon = null;
    private ImageView fourthIcon = null;
    private ImageView fifthIcon = null;
    private ImageView sixthIcon = null;

    private ImageView wifiIcon = null;
    private TextView headerText;
    private RelativeLayout updateProgressLayout;
    private RoundCornerProgressBar updateProgressBar;
    private TextView updateProgressText;

    private TextView timeText;

    /**
     * From the "installApp" intent extra; when non-null and the network is up, initData starts
     * downloading it at once.
     */
    private String installAppUrl = null;
    private String appType = null;

    private Timer refreshTimer = null;
    /**
     * Reported through isActive; true from creation until onDestroy.
     */
    private boolean active = true;
    private GroupPresenter vodTask;
    private GroupPresenterImpl pushManager;
    private PushBean pushBean;
    private AboutUs aboutUs;

    /**
     * Stays 0 until a combo of type 1 is subscribed; it is read when each presenter callback
     * fires, so the latest subscribed combo wins.
     */
    private int comboId = 0;
    /**
     * Overwritten with 4 in updateMovieList before each adapter is built.
     */
    private int layoutStyle = 1;
    /**
     * 按返回键计时
     */
    private long touchTime = 0;

    /**
     * Posts to the UI thread so it can be called from any thread, and builds a new
     * MovieLayoutAdapter over the current movies list on every call instead of updating the old
     * adapter.
     */
    private void updateMovieList() {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo(movies);
                AppLog.logInfo("加载2");

                layoutStyle = 3 + 1;
                // An empty result hides the row but still installs an empty adapter below.
                if (movies.size() == 0) {
                    movieList.setVisibility(View.GONE);
                } else {
                    movieList.setVisibility(View.VISIBLE);

                }

                movieList.setSpacingWithMargins(0, 15);
                AppendableListAdapter movieListAdapter = new MovieLayoutAdapter(TVApplication.getInstance(), layoutStyle);
                movieListAdapter.setData(movies);

                movieList.setAdapter(movieListAdapter);
                movieList.setSelectedItemAtCentered(true);

            }
        });
    }

    /**
     * Modal notice; setCancelable(false) keeps the back key and outside touches from closing it,
     * so only the confirm button dismisses it.
     */
    private void showMessageDialog(String message) {
        BurnDialog dialog = new BurnDialog(appContext);
        dialog.setText(StringRes.dialogTitle)
                .setContentMessage(message)
                .setPositiveButton(StringRes.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Looks the activity up through a WeakReference and drops the message once that reference has
     * been cleared.
     */
    public class ActivityHandler extends Handler {

        private WeakReference activityRef = null;

        public ActivityHandler(YueActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YueActivity yueActivity = (YueActivity) activityRef.get();
            if (yueActivity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }
            // 11 only checks movies; 65553 carries push text and re-arms a 65554 message 360000 ms
            // (six minutes) ahead; 65554 cancels any pending copies of itself; 65555 ends the
            // process.
            switch (msg.what) {
                case 11:
                    if (movies == null) {
                        return;
                    }
                    break;
                case 65553:
                    AppLog.logInfo(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    // Removing before sending keeps at most one 65554 pending, so each new push
                    // restarts the six-minute delay instead of stacking another message.
                    yueActivity.handler.removeMessages(65554);
                    yueActivity.handler.sendEmptyMessageDelayed(65554, 360000L);
                    break;
                case 65554:
                    yueActivity.handler.removeMessages(65554);
                    break;
                case 65555:
                    System.exit(0);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }


    private void openHistory() {
        // appType is forwarded to every screen opened from here.
        Intent i = new Intent(this, HistoryActivityHs.class);
        i.putExtra("appType", appType);
        startActivity(i);
    }


    /**
     * Opens the detail screen with the movie and a "class" of "home"; the scene transition is used
     * only when SDK_INT is above 21, otherwise a plain start.
     */
    private void openMovieDetail(Movie movie) {

        Intent i = new Intent(YueActivity.this, MovieContentActivityHs.class);
        i.putExtra("movie", movie);
        i.putExtra("class", "home");
        i.putExtra("appType", appType);
        if (android.os.Build.VERSION.SDK_INT > 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(YueActivity.this);
            startActivity(i, options.toBundle());

        } else {
            startActivity(i);

        }
    }

    /**
     * Passes the selected group along with the current comboId, so a list opened before any combo
     * matched receives 0.
     */
    private void openMovieList(VodMovieGroup vodMovieGroup) {
        AppLog.logInfo("ge" + "g" + "两次");
        Intent i = new Intent(this, MovieListActivityHs.class);
        i.putExtra("movieGroup", vodMovieGroup);
        i.putExtra("comboId", comboId);
        i.putExtra("appType", appType);
        startActivity(i);
    }

    /**
     * Receives ApkDownloader callbacks; every view change is posted to the UI thread because the
     * download runs on ApkUpdateThread.
     */
    private class ApkUpdateCallback implements UpdateDownloadView {

        @Override
        public void showProgress(final long size, final long progress) {
            AppLog.logInfo(size);
            YueActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressLayout.setVisibility(View.VISIBLE);
                    updateProgressBar.setMax(size);
                    updateProgressBar.setProgress(progress);

                    // Percentage uses long arithmetic and truncates: 512 of 2048 bytes gives 51200
                    // / 2048 = 25, shown as 25%.
                    updateProgressText.setText(getResources().getString(StringRes.downloading) + progress * 100 / size + "%");
                }
            });
        }

        @Override
        public void toInstallApp() {
            YueActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressLayout.setVisibility(View.GONE);

                    // The installer is pointed at Apk.apk in the app's internal files directory.
                    File file = new File(appContext.getFilesDir().getAbsolutePath(), "Apk.apk");

                    Intent install = new Intent(Intent.ACTION_VIEW);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileProvider", file);
                        AppLog.logInfo("contentUri:" + contentUri);
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }

                    startActivity(install);

                }
            });
        }

        @Override
        public void showUpdateInfo(String apkUrl) {

                ApkUpdateThread updateThread = new ApkUpdateThread(apkUrl);
                updateThread.start();

        }


        /**
         * Download errors, failures and exceptions are only logged; the progress layout is left in
         * whatever state it was in.
         */
        @Override
        public void onError(String text) {
            AppLog.logInfo(text);
        }

        @Override
        public void onFailure(String text) {
            AppLog.logInfo(text);
        }

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
        }
    }

    /**
     * Runs the download away from the main thread, giving it a fresh ApkUpdateCallback each time.
     */
    private class ApkUpdateThread extends Thread {

        private String apkUrl;

        public ApkUpdateThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public void run() {
            new ApkDownloader(appContext, new ApkUpdateCallback())
                    .download(apkUrl);
        }
    }


    /**
     * Types 0, 2 and 3 show the text in a dialog, type 1 goes through the handler as code 65553,
     * and any other type is ignored.
     */
    private void handlePushMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        int msgType = msgTypeBean.getType();
        switch (msgType) {
            case 0:
                /**
                 * show Dialog
                 */
                showMessageDialog(msgTypeBean.getMsg());
                break;
            case 1:
                sendPushMessage(msgTypeBean);
                break;
            case 2:
                showMessageDialog(msgTypeBean.getMsg());
                break;
            case 3:
                /**
                 * show Dialog
                 */
                showMessageDialog(msgTypeBean.getMsg());
                break;
        }
    }


    /**
     * Runs on the timer thread; ethernet is checked before Wi-Fi and only the icon change is
     * posted to the UI thread. When neither type is active the icon is left as it was.
     */
    private void updateNetworkIcon() {

        if (isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setBackgroundResource(DrawableRes2.ethernetIcon);
                }
            });
        } else if (isWifi(this)) {
            WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);//获取wifi管理器
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // With 5 levels calculateSignalLevel yields 0 to 4, so case 5 in setWifiLevelIcon is
            // never reached from here.
            int level = wifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            final int finalLevel = level;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevelIcon(finalLevel);
                }
            });
        }

    }

    /**
     * @return true表示开启
     */
    public static boolean isNetworkType(Context context, int type) {
        // The context argument is not used; the application instance's ConnectivityManager is
        // queried. No active network returns false.
        boolean flag = false;
        TVApplication context1 = TVApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context1
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == type) {
            flag = true;
        }
        return flag;
    }

    public static boolean isEthernet(Context context) {
        // 9 is the value of ConnectivityManager.TYPE_ETHERNET.
        return isNetworkType(context, 9);
    }

    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }


    /**
     * Only combos of type 1 are used: the id is stored, fetchTime first produces request params,
     * and only inside that callback is the VOD group list requested for the combo.
     */
    private void subscribeCombo(final UserDataBean item) {
        if (item.getComboType() == 1) {
            comboId = (int) item.getComboId();
            TVApplication.setScreenWidth2(comboId);
            AppLog.logInfo("套餐" + item);
            vodTask.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams params) {
                    vodTask.loadVodGroup(params, comboId);
                }
            });

        }
    }

    /**
     * The time string is formatted on the timer thread; only setText runs on the UI thread.
     */
    private void updateTimeText() {
        final String time = TimeUtils.getClockTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(time);
            }
        });
    }


    /**
     * Must run after initViews, since every field used here is assigned there. All tiles share
     * this activity as click and focus listener, which tells them apart by view id.
     */
    private void initListeners() {
        frameFirst.setFocusable(true);

        frameThird.setFocusable(true);

        frameFifth.setFocusable(true);

        frameFourth.setFocusable(true);

        frameSixth.setFocusable(true);


        // Focusable in touch mode lets a tile take focus, and so the focus border, even when the
        // device is in touch mode.
        frameSecond.setFocusableInTouchMode(true);
        frameFirst.setFocusableInTouchMode(true);

        frameThird.setFocusableInTouchMode(true);

        frameFifth.setFocusableInTouchMode(true);

        frameFourth.setFocusableInTouchMode(true);

        frameSixth.setFocusableInTouchMode(true);

        frameSecond.setOnClickListener(this);
        frameFirst.setOnClickListener(this);
        frameThird.setOnClickListener(this);
        frameFifth.setOnClickListener(this);
        frameFourth.setOnClickListener(this);
        frameSixth.setOnClickListener(this);

        wifiIcon.setOnClickListener(this);
        frameSecond.setOnFocusChangeListener(this);
        frameFirst.setOnFocusChangeListener(this);
        frameThird.setOnFocusChangeListener(this);
        frameFifth.setOnFocusChangeListener(this);
        frameFourth.setOnFocusChangeListener(this);
        frameSixth.setOnFocusChangeListener(this);

        /*************历史****************/
        frameFirstAlt.setFocusable(true);

        frameSecondAlt.setFocusable(true);

        historyFrame.setFocusable(true);


        frameFirstAlt.setFocusableInTouchMode(true);
        frameSecondAlt.setFocusableInTouchMode(true);


        historyFrame.setFocusableInTouchMode(true);

        frameSecondAlt.setOnClickListener(this);
        historyFrame.setOnClickListener(this);
        frameFirstAlt.setOnClickListener(this);

        frameFirstAlt.setOnFocusChangeListener(this);
        frameSecondAlt.setOnFocusChangeListener(this);
        historyFrame.setOnFocusChangeListener(this);

        // Initial focus lands on frameSecond two seconds after setup rather than at once.
        frameSecond.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameSecond.requestFocus();
                frameSecond.setFocusable(true);
            }
        }, 2000L);

        attachScrollListener(movieList);
        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                // Assumes position is within movies, which holds only while movies is the list the
                // adapter was built from.
                Movie movieBean = (Movie) movies.get(position);

                openMovieDetail(movieBean);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The selected list item is scaled to 1.1 with a corner radius of 0.
                showFocusBorder(itemView, 1.1f, 0);
                // The key listener always returns false, so every key continues to the default
                // handling.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        int action = event.getAction();

                        return false;
                    }
                });

            }
        });


        // Shows the border only when the list holds focus; losing focus does not hide it here.
        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (movieList.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });

    }

    /**
     * The presenter is created with this activity as its view. subscribeCantoneseCombos needs
     * vodTask to be set through attach or setVodTask first. With no network nothing loads, no push
     * message is shown and no update starts, and nothing here retries later.
     */
    private void initData() {
        pushManager = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()),this);
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            subscribeCantoneseCombos();
            // Processes the push bean that arrived with the launching intent.
            onPushResult(pushBean);
            if (installAppUrl != null) {
                ApkUpdateThread updateThread = new ApkUpdateThread(installAppUrl);
                updateThread.start();
            }
        }

    }


    private void onSetupExtras() {


    }

    /**
     * Needs userBean from the intent to be non-null. A combo matches when the part after its first
     * dash is exactly "Cantonese": "Movies-Cantonese" and "A-Cantonese-HD" match, while a name
     * with no dash is skipped.
     */
    private void subscribeCantoneseCombos() {

        if (userBean.getUserData() == null) {
            AppLog.logInfo("----------------->>获取内容失败！！！");
        } else {

            for (UserDataBean item : userBean.getUserData()) {
                if (item.getComboName().contains("-")) {
                    if ("Cantonese".equals(item.getComboName().split("-")[1])) {
                        AppLog.logInfo("进入套餐" + item.getComboName());
                        subscribeCombo(item);
                    }
                }

            }
        }
    }

    private void initViews() {
        // The border is built once and drawn into the root layout; later calls keep the existing
        // one.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .reset()
                    .borderColor(ContextCompat.getColor(appContext, ColorRes.borderColor))
                    .borderWidth(1, 4)
                    .shadowColor(ContextCompat.getColor(appContext, ColorRes.highlightColor))
                    .shadowWidth(1, 12)
                    .build(this, (ViewGroup) findViewById(ResourceIds.rootLayout));

        }
        this.frameFirst = (FrameLayout) findViewById(ResourceIds.frameFirst);
        this.frameSecond = (FrameLayout) findViewById(ResourceIds.frameSecond);


        this.frameThird = (FrameLayout) findViewById(ResourceIds.frameThird);

        this.frameFifth = (FrameLayout) findViewById(ResourceIds.frameFifth);

        this.frameFourth = (FrameLayout) findViewById(ResourceIds.frameFourth);

        this.frameSixth = (FrameLayout) findViewById(ResourceIds.frameSixth);

        movieList = findViewById(ResourceIds.movieList);


        frameFirstAlt = (FrameLayout) findViewById(ResourceIds.frameFirstAlt);

        frameSecondAlt = (FrameLayout) findViewById(ResourceIds.frameSecondAlt);

        historyFrame = (FrameLayout) findViewById(ResourceIds.historyFrame);


        firstIcon = (ImageView) findViewById(ResourceIds.frameFirstIcon);

        secondIcon = (ImageView) findViewById(ResourceIds.frameSecondIcon);

        thirdIcon = (ImageView) findViewById(ResourceIds.frameThirdIcon);

        fifthIcon = (ImageView) findViewById(ResourceIds.frameFifthIcon);

        fourthIcon = (ImageView) findViewById(ResourceIds.frameFourthIcon);

        sixthIcon = (ImageView) findViewById(ResourceIds.frameSixthIcon);


        wifiIcon = (ImageView) findViewById(ResourceIds.wifiIcon);
        headerText = (TextView) findViewById(ResourceIds.headerText);
        timeText = (TextView) findViewById(ResourceIds.timeText);

        updateProgressLayout = (RelativeLayout) findViewById(ResourceIds.updateProgressLayout);
        updateProgressBar = (RoundCornerProgressBar) findViewById(ResourceIds.updateProgressBar);
        updateProgressText = (TextView) findViewById(ResourceIds.updateProgressText);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int currentWidth = dm.widthPixels;
        int currentHeight = dm.heightPixels;
        AppLog.logInfo("width:" + currentWidth + ",height:" + currentHeight);

        // Fires first after 5000 ms and then every 1000 ms on the Timer's own thread, which is why
        // each UI update inside is posted.
        refreshTimer = new Timer();

        refreshTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                updateTimeText();

                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    YueActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no network at all the icon background is reset to
                            // ColorRes.defaultBackground.
                            wifiIcon.setBackgroundResource(ColorRes.defaultBackground);
                        }
                    });
                }
            }
        }, 5000L, 1000L);


    }


    /**
     * Sends the push text to the handler as code 65553.
     */
    private void sendPushMessage(MsgTypeBean msgTypeBean) {
        AppLog.logInfo("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = msgTypeBean.getMsg();
        handler.sendMessage(msg);

    }

    private RecyclerView attachedRecyclerView = null;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    /**
     * Moves the shared scroll listener to a new view, detaching it from the old one first; passing
     * the view already attached does nothing.
     */
    protected void attachScrollListener(final RecyclerView scrollingView) {
        if (attachedRecyclerView != scrollingView) {
            if (attachedRecyclerView != null) {
                attachedRecyclerView.removeOnScrollListener(scrollListener);
            }
            scrollingView.addOnScrollListener(scrollListener);
            this.attachedRecyclerView = scrollingView;
        }
    }

    /**
     * Presenter hand-off: a non-GroupPresenter object throws ClassCastException, and null is
     * rejected by setVodTask.
     */
    @Override
    public void attach(Object objects) {
        setVodTask((GroupPresenter) objects);
    }

    @Override
    public void showRecMovie(RecMovie recMovie) {

        // A null result hides the row and skips the rebuild.
        if (recMovie == null) {
            movieList.setVisibility(View.GONE);
            return;
        }
        // Code "4040" shows a load-failure toast and keeps the previous movies, but the list is
        // still rebuilt below.
        if (recMovie.getCode().equals("4040")){
            ToastUtils.showFormatted("加载失败", 0);
        }else {
            movies = recMovie.getMovies().getMovieList();
        }


        updateMovieList();
    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {
        // The old list is cleared first; if the new group list is null, movieGroups stays empty
        // and onClick ignores every tile.
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }

        if (vodGroup.getVodMovieGroupList() != null) {

            movieGroups = vodGroup.getVodMovieGroupList();
            for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
                VodMovieGroup vodMovieGroup = (VodMovieGroup) vodGroup.getVodMovieGroupList().get(i);
                // A group with sort value -1 is the recommended-movie source: after fetchTime, its
                // first string and comboId are passed to loadRecMovies with 0 and 10.
                if (vodMovieGroup.getGroupSort() == -1) {
                    AppLog.logInfo("==============" + vodMovieGroup.getGroupSort());
                    vodTask.fetchTime(new TimeListener() {
                        @Override
                        public void onTime(RequestParams params) {
                            vodTask.loadRecMovies(params, vodMovieGroup.getStrings()[0], comboId, 0, 10);
                        }
                    });
                }

            }
        }

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Touches a view, so it must run on the UI thread; updateNetworkIcon posts it there. Levels
     * outside 0 to 4 leave the icon unchanged.
     */
    public void setWifiLevelIcon(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                wifiIcon.setBackgroundResource(DrawableRes2.wifiLevel0);
                break;
            case 1:
                wifiIcon.setBackgroundResource(DrawableRes2.wifiLevel1);
                break;
            case 2:
                wifiIcon.setBackgroundResource(DrawableRes2.wifiLevel2);

                break;
            case 3:
                wifiIcon.setBackgroundResource(DrawableRes2.wifiLevel3);
                break;
            case 4:
                wifiIcon.setBackgroundResource(DrawableRes2.wifiLevel4);
                break;
            case 5:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Indexes past the end of the loaded groups are ignored, so a tile with no group does nothing.
     */
    private void openMovieListAt(int index) {
        if (index < movieGroups.size()) {
            this.openMovieList((VodMovieGroup) movieGroups.get(index));
        }
    }

    /**
     * Until groups have loaded, every click, history and Wi-Fi included, is ignored. Tiles map
     * first to 2, second to 1, third to 3, fourth to 4, fifth to 5, sixth to 6, and the alternate
     * tiles to 1 and 2, so index 0 is never opened from a tile.
     */
    @Override
    public void onClick(View v) {
        if (movieGroups.size() == 0) {
            return;
        }
        int id = v.getId();
        if (id == ResourceIds.frameFirst) {
            this.openMovieListAt(2);
        } else if (id == ResourceIds.frameSecond) {
            this.openMovieListAt(1);

        } else if (id == ResourceIds.frameThird) {
            this.openMovieListAt(3);

        } else if (id == ResourceIds.frameFifth) {
            this.openMovieListAt(5);
        } else if (id == ResourceIds.frameFourth) {
            this.openMovieListAt(4);
        } else if (id == ResourceIds.frameSixth) {
            this.openMovieListAt(6);

        } else if (id == ResourceIds.frameFirstAlt) {
            this.openMovieListAt(1);
        } else if (id == ResourceIds.frameSecondAlt) {
            this.openMovieListAt(2);

        } else if (id == ResourceIds.historyFrame) {
            this.openHistory();
        } else if (id == ResourceIds.wifiIcon) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        Explode explode = new Explode();
        getWindow().setExitTransition(explode);
        setContentView(LayoutRes.activityYue);
        appContext = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Views, then listeners, then data: listeners need the view fields, and loading may call
        // back into the views.
        initViews();
        initListeners();
        initData();
        onSetupExtras();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending push messages, stops the clock timer and detaches the presenter.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        stopKeepServer();
        // From here isActive reports false.
        active = false;
        if (pushManager != null) {
            pushManager.detach();
        }

    }

    /**
     * The six main tiles highlight their inner icon with radius 15, the alternate tiles highlight
     * themselves with radius 15, and the history tile uses radius 10; losing focus changes nothing
     * here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        int id = v.getId();
        if (id == ResourceIds.frameSecond) {
            if (hasFocus) {
                showFocusBorder(this.findViewById(ResourceIds.frameSecondIcon), 1.0f, 15);
                focusBorder.setVisible(hasFocus);
            }

        } else if (id == ResourceIds.frameFirst) {
            if (hasFocus) {
                showFocusBorder(this.findViewById(ResourceIds.frameFirstIcon), 1.0f, 15);
                focusBorder.setVisible(hasFocus);
            }

        } else if (id == ResourceIds.frameThird) {
            if (hasFocus) {
                showFocusBorder(this.findViewById(ResourceIds.frameThirdIcon), 1.0f, 15);
                focusBorder.setVisible(hasFocus);
            }

        } else if (id == ResourceIds.frameFourth) {
            if (hasFocus) {
                showFocusBorder(this.findViewById(ResourceIds.frameFourthIcon), 1.0f, 15);
                focusBorder.setVisible(hasFocus);
            }

        } else if (id == ResourceIds.frameFifth) {
            if (hasFocus) {
                showFocusBorder(this.findViewById(ResourceIds.frameFifthIcon), 1.0f, 15);
                focusBorder.setVisible(hasFocus);
            }

        } else if (id == ResourceIds.frameSixth) {
            if (hasFocus) {
                showFocusBorder(this.findViewById(ResourceIds.frameSixthIcon), 1.0f, 15);
                focusBorder.setVisible(hasFocus);
            }

        } else if (id == ResourceIds.frameFirstAlt) {
            if (hasFocus) {
                showFocusBorder(v, 1.0f, 15);
                focusBorder.setVisible(hasFocus);
            }

        } else if (id == ResourceIds.frameSecondAlt) {
            if (hasFocus) {
                showFocusBorder(v, 1.0f, 15);
                focusBorder.setVisible(hasFocus);
            }

        } else if (id == ResourceIds.historyFrame) {
            if (hasFocus) {
                showFocusBorder(v, 1.0f, 10);
                focusBorder.setVisible(hasFocus);
            }
        }

    }

    /**
     * The first back press shows a hint and is consumed; a second press within 2000 ms ends the
     * process. For example, presses at 10000 and 11500 ms exit, while a second press at 12500 ms
     * shows the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ((System.currentTimeMillis() - touchTime) > 2000) {
                    ToastUtils.showFormatted(getResources().getString(StringRes.exitHint), 1);
                    touchTime = System.currentTimeMillis();
                    return true;
                } else {
                    System.exit(0);
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * initSdk runs on every pause, not only the first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(appContext);
    }

    /**
     * Only code 2000 is processed, each message in turn through handlePushMessage; other codes are
     * logged and null is ignored.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                AppLog.logInfo("推送成功");
                AppLog.logInfo("pushBean" + pushBean.toString());
                for (MsgTypeBean msgTypeBean : pushBean.getMsglits()) {
                    handlePushMessage(msgTypeBean);
                }
            } else {
                AppLog.logInfo("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Refreshes the user on each resume; when none is cached, the callback is registered after
        // load() is started and stores the user whenever it arrives, and initStats runs only when
        // a user was already present.
        userBean = UserManager.getInstance().getUserBean();
        AppLog.logInfo(userBean);
        if (userBean == null) {
            final UserManager userManager = UserManager.getInstance();
            userManager.load();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    YueActivity.this.userBean = userBean;

                }
            });
        } else {
            TVApplication.initStats(YueActivity.this.appContext);

        }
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
    protected void handleVoiceSearch(String query) {

        // Voice search results go to startLoginActivity instead of being handled on this screen.
        startLoginActivity(query);
    }

    /**
     * Does nothing before initViews has built the border; scale is applied equally on both axes.
     */
    protected void showFocusBorder(View view, float scale, float radius) {
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusBorder.FocusScaleParams.of(scale, scale, radius));
        }
    }

    /**
     * Loading is signalled as finished by hiding the movie row.
     */
    @Override
    public void hideLoading() {
        movieList.setVisibility(View.GONE);
    }

    public void setVodTask(GroupPresenter vodTask) {
        // Rejects null with a NullPointerException, so vodTask is never null once it is set.
        this.vodTask = Preconditions.checkNotNull(vodTask);
    }
}
