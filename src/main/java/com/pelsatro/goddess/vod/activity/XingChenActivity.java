/*
 * Runs a TV home screen that shows fixed category tiles, shortcut tiles, a grid of recommended
 * movies, a clock and a network icon. onCreate reads the user, push, install-URL and appType
 * extras and binds the views. If the network is up, it asks the presenter for the VOD groups of
 * each matching combo. The presenter answers through the GroupView callbacks, which fill
 * movieGroups and movies: tile clicks open groups by fixed index, and grid clicks open movies by
 * position. A Timer refreshes the clock and network icon, and a Handler runs the push-message
 * codes. An optional APK download reports through a callback that moves to the UI thread.
 * onDestroy cancels the timer, drops pending messages and detaches the presenter.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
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
import android.util.TypedValue;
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
import app.anim.ToastUtils;
import app.callback.TimeListener;
import com.pelsatro.goddess.live.servers.ApkDownloader;
import app.request.RequestParams;
import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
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

/**
 * Acts both as the view the presenter reports to and as the single click and focus listener for
 * every tile, so both listener methods dispatch on the view id.
 */
public class XingChenActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, GroupView {

    /**
     * Period of the refresh timer in milliseconds, so the clock and network icon update once a
     * second.
     */
    private static final int PER_SECOND = 1000;

    private Context context;

    /**
     * Presenter used by subscribeCombo and showVodGroup; it is set only through attach or
     * setVodTaskHandler, so it must be attached before those loads start.
     */
    private GroupPresenter vodTaskHandler;

    /**
     * Grid data. showRecMovie replaces it as a whole, and the grid's click listener reads it by
     * adapter position, so it must stay the same list the adapter was given.
     */
    private List movies = new ArrayList<>();
    /**
     * Groups from the latest showVodGroup. Tiles open entries by fixed index, and onClick ignores
     * every click while this is empty.
     */
    private List movieGroups = new ArrayList<>();

    private String tag = "YueShiActivity";

    /**
     * Created during field initialisation, so it binds to the looper of the thread that builds the
     * activity; onDestroy removes its pending message codes.
     */
    private Handler handler = new ActivityHandler(this);


    private boolean firstLaunch = true;

    /**
     * Border drawn over the hall_root view group. It is built once in initViews and moved by
     * applyFocusScale.
     */
    private FocusBorder focusBorder;


    private FrameLayout firstGroupFrame = null;
    private FrameLayout thirdGroupFrame = null;
    private FrameLayout sixthGroupFrame = null;
    private FrameLayout fifthGroupFrame = null;
    private FrameLayout fourthGroupFrame = null;
    private FrameLayout secondGroupFrame = null;
    private FrameLayout secondGroupShortcutFrame = null;
    private FrameLayout firstGroupShortcutFrame = null;

    private FrameLayout historyFrame = null;

    private ImageView firstGroupIcon = null;
    private ImageView secondGroupIcon = null;
    private ImageView thirdGroupIcon = null;
    private ImageView sixthGroupIcon = null;

    private ImageView fifthGroupIcon = null;
    private ImageView fourthGroupIcon = null;
    private ImageView wifiIcon = null;


    private TvRecyclerView movieList;

    private TextView titleView;
    private TextView timeView;

    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;

    /**
     * URL from the "installApp" extra. When it is non-null and the network is up at launch,
     * initData downloads it on a background thread.
     */
    private String installAppUrl = null;

    /**
     * Fires on its own background thread, so every view change it makes is posted to the UI
     * thread; it is cancelled in onDestroy.
     */
    private Timer refreshTimer = null;
    /**
     * Returned by isActive and set to false only in onDestroy.
     */
    private boolean active = true;
    /**
     * Id of the last type-1 combo seen by subscribeCombo, and 0 until then. Group loads,
     * recommended-movie loads and the list screen all read it.
     */
    private int comboId = 0;

    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;

    private String appType;

    private GroupPresenterImpl vodPresenter;

    /**
     * Reset to 4 on every refreshMovieList, so each rebuilt adapter uses four columns.
     */
    private int spanCount = 1;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast instead of exiting.
     */
    private long lastBackPressTime = 0L;


    /**
     * Dispatches on msg.what. The activity is read through a weak reference, and if that reference
     * has been cleared, handling ends with a log line.
     */
    public class ActivityHandler extends Handler {

        private WeakReference activityRef = null;

        public ActivityHandler(XingChenActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            XingChenActivity activity = (XingChenActivity) activityRef.get();
            if (activity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Posted by sendMessageToHandler with push text. Null text is ignored; otherwise
                // any pending 65554 is removed and a new one is scheduled 360000 ms later, so
                // repeated pushes restart the delay instead of stacking copies.
                case 65553:
                    AppLog.logInfo(msg.obj);
                    if (msg.obj == null) return;
                    activity.handler.removeMessages(65554);
                    activity.handler.sendEmptyMessageDelayed(65554, 6 * 60 * 1000);
                    break;
                // The delayed code only clears further queued copies of itself.
                case 65554:
                    activity.handler.removeMessages(65554);

                    break;
                // Ends the whole process, not only this activity.
                case 65555:
                    System.exit(0);
                    break;
                // Returns without calling super when movies is null; in every other case handling
                // falls through to super.
                case 11:

                    if (movies == null) {
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null argument never
     * replaces the current presenter.
     */
    public void setVodTaskHandler(GroupPresenter taskHandler) {
        this.vodTaskHandler = Preconditions.checkNotNull(taskHandler);
    }

    private RecyclerView scrollRecyclerView;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    /**
     * Moves the one shared scrollListener onto the given list and removes it from the previous
     * list first, so it is registered on at most one RecyclerView; passing the same list again
     * does nothing.
     */
    protected void attachScrollListener(RecyclerView recyclerView) {
        if (this.scrollRecyclerView != recyclerView) {
            if (this.scrollRecyclerView != null) {
                this.scrollRecyclerView.removeOnScrollListener(this.scrollListener);
            }
            recyclerView.addOnScrollListener(this.scrollListener);
            this.scrollRecyclerView = recyclerView;
        }
    }

    /**
     * Called with the presenter object; the cast throws ClassCastException if it is not a
     * GroupPresenter.
     */
    @Override
    public void attach(Object presenter) {
        setVodTaskHandler((GroupPresenter) presenter);
    }

    /**
     * A null result hides the grid. A code of "4040" shows a failure toast and keeps the old
     * movies, while any other code replaces movies with the response list. In both non-null cases
     * the grid is rebuilt, so a failed reply redraws the previous data.
     */
    @Override
    public void showRecMovie(RecMovie recMovie) {

        if (recMovie == null) {
            movieList.setVisibility(View.GONE);
        } else {
            if (recMovie.getCode().equals("4040")) {
                ToastUtils.showToast("加载失败", 0);
            } else {
                movies = recMovie.getMovies().getMovieList();
            }

            refreshMovieList();


        }

    }

    @Override
    public void showError(String message) {
    }

    /**
     * Clears the old groups, then adopts the response's list object as movieGroups if it has one;
     * a null list leaves the tiles with nothing to open. Each group whose sort value is -1 starts
     * a time fetch, followed by a recommended-movie load for that group's first string with the
     * current comboId and the arguments 0 and 10. If several groups have sort -1, each later reply
     * replaces movies again.
     */
    @Override
    public void showVodGroup(VodGroup vodGroup) {
        // Clears before the null check, so a reply without groups still empties the list the tiles
        // read from.
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        movieGroups = vodGroup.getVodMovieGroupList();

        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            final VodMovieGroup movieGroup = (VodMovieGroup) vodGroup.getVodMovieGroupList().get(i);
            if (movieGroup.getGroupSort() == -1) {
                AppLog.logInfo("==============" + movieGroup.getGroupSort());

                // The load needs the RequestParams delivered by fetchTime, so it runs inside the
                // callback; movieGroup is final, so each callback uses its own iteration's group,
                // but comboId is read when the callback runs.
                vodTaskHandler.fetchTime(new TimeListener() {
                    @Override
                    public void onTime(RequestParams params) {
                        vodTaskHandler.loadRecMovies(params, movieGroup.getStrings()[0], comboId, 0, 10);
                    }
                });
            }

            prepareMovieGroup(movieGroup);
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });


    }

    private void prepareMovieGroup(VodMovieGroup vodMovieGroup) {
    }

    /**
     * Posts all of its work to the UI thread, so it may be called from a presenter callback on any
     * thread. Each call builds a new adapter over the current movies list and hides the grid when
     * that list is empty.
     */
    private void refreshMovieList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AppLog.logInfo(movies);
                AppLog.logInfo("加载2");

                spanCount = 4;
                if (movies.size() == 0) {
                    movieList.setVisibility(View.GONE);
                } else {
                    movieList.setVisibility(View.VISIBLE);
                }
                movieList.setSpacingWithMargins(0, 15);
                final AppendableListAdapter adapter = new MovieLayoutAdapter(TVApplication.getInstance(), spanCount);
                adapter.setData(movies);
                movieList.setAdapter(adapter);
                // Keeps the selected item centred as the D-pad moves through the grid.
                movieList.setSelectedItemAtCentered(true);

            }
        });
    }


    /**
     * Shows a dialog that cannot be cancelled and has one confirm button; it uses the context set
     * in onCreate, so it only works after onCreate.
     */
    private void showMessageDialog(String msg) {
        new BurnDialog(context)
                .setText(StringRes.dialog_title)
                .setContentMessage(msg)
                .setPositiveButton(StringRes.dialog_confirm)
                .build()
                .setCancelable(false)
                .show();
    }


    /**
     * 打开历史记录
     */
    private void openHistory() {
        // appType is passed on unchanged from the launching intent, as it is for every screen
        // opened here.
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * 打开电影详情
     */
    private void openMovieDetail(Movie movie) {
        // The "class" extra is always "home", which marks this screen as the caller.
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("class", "home");
        intent.putExtra("appType", appType);

        // The scene transition, which uses the Explode exit set in onCreate, runs only above
        // LOLLIPOP: on API 21 the test is false and the plain start is used, while from API 22 the
        // options bundle is passed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }

    }

    /**
     * Only the upper bound is checked, and indexes too large are ignored without notice. Tiles
     * pass fixed numbers 1 to 6, so index 0 is never opened; with five groups, index 5 fails 5 <
     * 5, so both tile 5 and tile 6 do nothing.
     */
    private void openMovieListAt(int index) {
        if (index < movieGroups.size()) {
            openMovieList((VodMovieGroup) movieGroups.get(index));
        }
    }

    /**
     * 打开列表
     */
    private void openMovieList(VodMovieGroup vodMovieGroup) {
        // comboId is passed along so the list screen loads under the same combo.
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);

    }


    /**
     * A back press more than 2000 ms after the last stamp shows the toast, records the time and
     * consumes the event. A second press within 2000 ms ends the process. Example: a press at
     * 10000 then one at 11500 gives 1500, so the app exits; at 12500 it gives 2500, so the toast
     * shows again. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 2秒内按两次有效,如果2秒内没有按第二次就会取消

            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(getResources().getString(StringRes.press_again_exit), 1);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    private void prepareLayout() {

    }

    /**
     * 按类型处理推送消息
     */
    private void handleMessageType(MsgTypeBean msgTypeBean) {
        // Types 0, 2 and 3 show the text in a dialog, type 1 goes to the Handler's delayed code,
        // and any other type is ignored.
        if (msgTypeBean == null) return;
        int type = msgTypeBean.getType();
        if (type == 0) {
            showMessageDialog(msgTypeBean.getMsg());
        } else if (type == 1) {
            sendMessageToHandler(msgTypeBean);
        } else if (type == 2) {
            showMessageDialog(msgTypeBean.getMsg());
        } else if (type == 3) {
            showMessageDialog(msgTypeBean.getMsg());
        }
    }


    /**
     * The order matters: the window feature comes before setContentView, context is set before
     * initViews builds the border, the extras are read before initData uses them, and initViews
     * runs before setupFocusListeners dereferences the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; Android throws if this call
        // comes later.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        setContentView(LayoutRes.activity_xing_chen);
        context = XingChenActivity.this;
        Intent getIntent = this.getIntent();
        // subscribeCombos reads this without a null check, so launchers must supply the "userBean"
        // extra.
        userBean = (UserBean) getIntent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) getIntent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) getIntent.getSerializableExtra("pushBean");
        installAppUrl = getIntent.getStringExtra("installApp");
        appType = getIntent.getStringExtra("appType");


        initViews();
        setupFocusListeners();
        initData();
        prepareLayout();
    }


    /**
     * Builds the presenter from the channel loader with this activity as its view. Combo
     * subscription, push handling and the APK download all run only if the network is up at this
     * moment; nothing in this class repeats them later.
     */
    private void initData() {
        vodPresenter = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()), this);
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            subscribeCombos();
            onPushResult(pushBean);
            if (installAppUrl != null) {
                UpdateCheckThread apkDownloadThread = new UpdateCheckThread(installAppUrl);
                apkDownloadThread.start();
            }
        }
    }

    /**
     * Subscribes only combos whose name has a dash and whose second dash-separated part is exactly
     * "Chinese". "VOD-Chinese" splits to ["VOD","Chinese"] and matches, "VOD-Chinese-HD" also
     * matches at index 1, and "Chinese" has no dash and is skipped.
     */
    private void subscribeCombos() {
        if (userBean.getUserData() == null) {
            AppLog.logInfo("----------------->>获取内容失败！！！");
            return;
        }
        for (final UserDataBean userData : userBean.getUserData()) {
            if (userData.getComboName().contains("-") && "Chinese".equals(userData.getComboName().split("-")[1])) {
                AppLog.logInfo("进入套餐" + userData.getComboName());
                subscribeCombo(userData);
            }
        }

    }

    /**
     * Acts only on combo type 1. It stores the id, passes it to TVApplication.setScreenWidth2,
     * then loads the VOD groups after a time fetch. The callback reads the comboId field when it
     * runs, so if two type-1 combos match before either callback fires, both loads use the second
     * id.
     */
    private void subscribeCombo(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            TVApplication.setScreenWidth2(comboId);
            AppLog.logInfo("套餐" + userDataBean);
            vodTaskHandler.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams params) {
                    vodTaskHandler.loadVodGroup(params, comboId);
                }
            });
        }
    }


    /**
     * Binds every view by resource id, builds the focus border once, and starts the refresh timer;
     * setupFocusListeners depends on all these fields being non-null.
     */
    private void initViews() {


        // The guard keeps a single border even if initViews runs again.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder().reset()
                    .borderColor(ContextCompat.getColor(context, ColorRes.focus_border))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 4.0F)
                    .shadowColor(ContextCompat.getColor(context, ColorRes.focus_shadow))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 12.0F)
                    .build(this, (ViewGroup) findViewById(ResourceIds.hall_root));
        }

        firstGroupFrame = (FrameLayout) findViewById(ResourceIds.hall_group1);
        secondGroupFrame = (FrameLayout) findViewById(ResourceIds.hall_group2);
        thirdGroupFrame = (FrameLayout) findViewById(ResourceIds.hall_group3);
        fifthGroupFrame = (FrameLayout) findViewById(ResourceIds.hall_group5);
        sixthGroupFrame = (FrameLayout) findViewById(ResourceIds.hall_group6);
        fourthGroupFrame = (FrameLayout) findViewById(ResourceIds.hall_group4);

        movieList = (TvRecyclerView) findViewById(ResourceIds.hall_movie_list);
        secondGroupShortcutFrame = (FrameLayout) findViewById(ResourceIds.hall_group2_shortcut);
        firstGroupShortcutFrame = (FrameLayout) findViewById(ResourceIds.hall_group1_shortcut);
        historyFrame = (FrameLayout) findViewById(ResourceIds.hall_history_shortcut);


        firstGroupIcon = (ImageView) findViewById(ResourceIds.hall_group1_icon);
        secondGroupIcon = (ImageView) findViewById(ResourceIds.hall_group2_icon);
        thirdGroupIcon = (ImageView) findViewById(ResourceIds.hall_group3_icon);
        fifthGroupIcon = (ImageView) findViewById(ResourceIds.hall_group5_icon);
        sixthGroupIcon = (ImageView) findViewById(ResourceIds.hall_group6_icon);
        fourthGroupIcon = (ImageView) findViewById(ResourceIds.hall_group4_icon);

        wifiIcon = (ImageView) findViewById(ResourceIds.hall_wifi);


        titleView = (TextView) findViewById(ResourceIds.hall_title);
        timeView = (TextView) findViewById(ResourceIds.hall_time);


        progressLayout = (RelativeLayout) findViewById(ResourceIds.hall_update_layout);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.hall_update_progress);
        progressText = (TextView) findViewById(ResourceIds.hall_update_text);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppLog.logInfo("width:" + dm.widthPixels + ",height:" + dm.heightPixels);


        // 每秒刷新时钟和网络图标
        refreshTimer = new Timer();
        // First run after 5000 ms, then every 1000 ms on the timer thread. The network check
        // happens off the UI thread, and only the icon change is posted back.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateClock();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    XingChenActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            wifiIcon.setBackgroundResource(ColorRes.no_network);
                        }
                    });
                }
            }
        }, 5 * 1000, PER_SECOND);


    }

    /**
     * Every group tile and shortcut sends click and focus events to this activity, and the
     * listeners dispatch on the view id; the Wi-Fi icon gets clicks only.
     */
    private void setupFocusListeners() {

        secondGroupFrame.setOnFocusChangeListener(this);
        secondGroupFrame.setOnClickListener(this);
        secondGroupFrame.setFocusableInTouchMode(true);

        firstGroupFrame.setFocusable(true);
        thirdGroupFrame.setFocusable(true);
        fifthGroupFrame.setFocusable(true);
        sixthGroupFrame.setFocusable(true);
        fourthGroupFrame.setFocusable(true);

        firstGroupFrame.setFocusableInTouchMode(true);
        thirdGroupFrame.setFocusableInTouchMode(true);
        fifthGroupFrame.setFocusableInTouchMode(true);
        sixthGroupFrame.setFocusableInTouchMode(true);
        fourthGroupFrame.setFocusableInTouchMode(true);


        firstGroupFrame.setOnClickListener(this);
        thirdGroupFrame.setOnClickListener(this);
        fifthGroupFrame.setOnClickListener(this);
        sixthGroupFrame.setOnClickListener(this);
        fourthGroupFrame.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);

        firstGroupFrame.setOnFocusChangeListener(this);
        thirdGroupFrame.setOnFocusChangeListener(this);
        fifthGroupFrame.setOnFocusChangeListener(this);
        sixthGroupFrame.setOnFocusChangeListener(this);
        fourthGroupFrame.setOnFocusChangeListener(this);


        secondGroupShortcutFrame.setFocusable(true);
        firstGroupShortcutFrame.setFocusable(true);
        historyFrame.setFocusable(true);

        secondGroupShortcutFrame.setFocusableInTouchMode(true);
        firstGroupShortcutFrame.setFocusableInTouchMode(true);
        historyFrame.setFocusableInTouchMode(true);

        firstGroupShortcutFrame.setOnClickListener(this);
        historyFrame.setOnClickListener(this);
        secondGroupShortcutFrame.setOnClickListener(this);

        secondGroupShortcutFrame.setOnFocusChangeListener(this);
        firstGroupShortcutFrame.setOnFocusChangeListener(this);
        historyFrame.setOnFocusChangeListener(this);


        // After 2000 ms the first group tile takes focus, which gives D-pad navigation a starting
        // point once the layout has settled.
        firstGroupFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                firstGroupFrame.requestFocus();
                firstGroupFrame.setFocusable(true);
            }
        }, 2000);

        attachScrollListener(movieList);
        // Clicks open the movie at that position in movies, so the adapter must hold that same
        // list.
        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Movie movie = (Movie) movies.get(position);
                openMovieDetail(movie);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // A selected item is scaled to 1.1 with zero duration.
                applyFocusScale(itemView, 1.1f, 0);
                // A key listener is installed again on each selection. Pressing left on position 0
                // moves focus to the second group shortcut, and returning false lets normal key
                // handling continue as well.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                                secondGroupShortcutFrame.requestFocus();
                            }
                        }
                        return false;
                    }
                });


            }
        });

        // Shows the border when the grid gains focus; losing focus does nothing here.
        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (movieList.hasFocus()) {
                    if (hasFocus) {
                        focusBorder.setVisible(hasFocus);
                    }
                }


            }
        });


    }

    /**
     * Moves the shared border to the view with equal x and y scale; it does nothing until
     * initViews has built the border.
     */
    protected void applyFocusScale(View focusedView, float scale, float animDuration) {
        if (null != focusBorder) {

            focusBorder.onFocus(focusedView, FocusBorder.FocusScaleParams.of(scale, scale, animDuration));
        }
    }


    /**
     * Reads the time on the calling timer thread; the final local lets the posted Runnable set the
     * text on the UI thread.
     */
    private void updateClock() {
        final String time = TimeUtils.getClockTimeWithSuffix();
        XingChenActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                timeView.setText(time);
            }
        });
    }


    /**
     * Ignores its context argument and always asks the application instance's ConnectivityManager.
     * It returns false when there is no active network.
     */
    public static boolean isNetworkType(Context context, int networkType) {

        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.getType() == networkType;

    }

    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Ethernet takes precedence over Wi-Fi. Any other connected type leaves the icon as it was.
     */
    private void updateNetworkIcon() {
        if (isEthernet(XingChenActivity.this)) {
            XingChenActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    wifiIcon.setBackgroundResource(DrawableRes2.ic_ethernet);
                }
            });
        } else if (isWifi(XingChenActivity.this)) {
            WifiManager wifiManager = (WifiManager) XingChenActivity.this.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel with 5 levels returns 0 to 4, which matches the cases in
            // updateWifiLevelIcon.
            final int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);

            XingChenActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    updateWifiLevelIcon(level);
                }
            });
        }
    }

    /**
     * Must run on the UI thread because it changes the view; a level outside 0 to 4 leaves the
     * icon unchanged.
     */
    public void updateWifiLevelIcon(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                wifiIcon.setBackgroundResource(DrawableRes2.ic_wifi_0);
                break;
            case 1:
                wifiIcon.setBackgroundResource(DrawableRes2.ic_wifi_1);
                break;
            case 2:
                wifiIcon.setBackgroundResource(DrawableRes2.ic_wifi_2);
                break;
            case 3:
                wifiIcon.setBackgroundResource(DrawableRes2.ic_wifi_3);
                break;
            case 4:
                wifiIcon.setBackgroundResource(DrawableRes2.ic_wifi_4);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Hands the voice-search text to startLoginActivity from the base class.
     */
    @Override
    protected void handleVoiceSearch(String result) {
        startLoginActivity(result);
    }

    /**
     * Wraps only the message text in code 65553. The message is queued at once and runs later on
     * the Handler's looper.
     */
    private void sendMessageToHandler(MsgTypeBean msgBean) {
        String msg = msgBean.getMsg();
        AppLog.logInfo("--------msgTypeBean-------");
        Message msgV = new Message();
        msgV.what = 65553;
        msgV.obj = msg;
        handler.sendMessage(msgV);
    }


    /**
     * Runs one ApkDownloader per URL off the UI thread, with UpdateDownloadCallback receiving its
     * results.
     */
    private class UpdateCheckThread extends Thread {
        private String url;

        public UpdateCheckThread(String url2) {
            this.url = url2;
        }

        @Override
        public void run() {
            new ApkDownloader(context, new UpdateDownloadCallback()).download(this.url);
        }
    }

    /**
     * Does nothing, not even for history or Wi-Fi, until groups have arrived. Group tile N opens
     * index N, and shortcuts 1 and 2 open the same groups as tiles 1 and 2.
     */
    @Override
    public void onClick(View v) {
        if (movieGroups.size() == 0) return;
        int groupFrameId = v.getId();

        if (groupFrameId == ResourceIds.hall_group2) {
            openMovieListAt(2);
        } else if (groupFrameId == ResourceIds.hall_group1) {
            openMovieListAt(1);
        } else if (groupFrameId == ResourceIds.hall_group3) {
            openMovieListAt(3);
        } else if (groupFrameId == ResourceIds.hall_group6) {
            openMovieListAt(6);
        } else if (groupFrameId == ResourceIds.hall_group5) {
            openMovieListAt(5);
        } else if (groupFrameId == ResourceIds.hall_group4) {
            openMovieListAt(4);
        } else if (groupFrameId == ResourceIds.hall_history_shortcut) {//历史记录
            openHistory();
        } else if (groupFrameId == ResourceIds.hall_group2_shortcut) {//快捷2
            openMovieListAt(2);
        } else if (groupFrameId == ResourceIds.hall_group1_shortcut) { //快捷1
            openMovieListAt(1);
        } else if (groupFrameId == ResourceIds.hall_wifi) { //Wifi
            // Opens the system Wi-Fi settings screen.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /**
     * Group tiles move the border onto their inner icon, while shortcuts move it onto themselves.
     * History uses a duration of 10 and the others use 15, all at scale 1.0. Losing focus does
     * nothing, so the border stays until another view takes it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == ResourceIds.hall_group2) {
            if (hasFocus) {
                applyFocusScale(findViewById(ResourceIds.hall_group2_icon), 1.0f, 15.0f);
                focusBorder.setVisible(hasFocus);
            }
        } else if (id == ResourceIds.hall_group1) {
            if (hasFocus) {
                applyFocusScale(findViewById(ResourceIds.hall_group1_icon), 1.0f, 15.0f);
                focusBorder.setVisible(hasFocus);
            }
        } else if (id == ResourceIds.hall_group3) {
            if (hasFocus) {
                applyFocusScale(findViewById(ResourceIds.hall_group3_icon), 1.0f, 15.0f);
                focusBorder.setVisible(hasFocus);
            }
        } else if (id == ResourceIds.hall_group6) {
            if (hasFocus) {
                applyFocusScale(findViewById(ResourceIds.hall_group6_icon), 1.0f, 15.0f);
                focusBorder.setVisible(hasFocus);
            }
        } else if (id == ResourceIds.hall_group5) {
            if (hasFocus) {
                applyFocusScale(findViewById(ResourceIds.hall_group5_icon), 1.0f, 15.0f);
                focusBorder.setVisible(hasFocus);
            }
        } else if (id == ResourceIds.hall_group4) {
            if (hasFocus) {
                applyFocusScale(findViewById(ResourceIds.hall_group4_icon), 1.0f, 15.0f);
                focusBorder.setVisible(hasFocus);
            }
        } else if (id == ResourceIds.hall_group2_shortcut) {
            if (hasFocus) {
                applyFocusScale(v, 1.0f, 15.0f);
                focusBorder.setVisible(hasFocus);
            }
        } else if (id == ResourceIds.hall_group1_shortcut) {
            if (hasFocus) {
                applyFocusScale(v, 1.0f, 15.0f);
                focusBorder.setVisible(hasFocus);
            }
        } else if (id == ResourceIds.hall_history_shortcut) {
            if (hasFocus) {
                applyFocusScale(v, 1.0f, 10.0f);
                focusBorder.setVisible(hasFocus);
            }
        }
    }

    /**
     * Errors, exceptions and failures are only logged. Progress and install run on the UI thread
     * because the downloader calls from its own thread.
     */
    private class UpdateDownloadCallback implements UpdateDownloadView {

        @Override
        public void onError(String errorMsg) {
            AppLog.logInfo(errorMsg);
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
         * The percentage is computed in long arithmetic: progress 2500000 of total 10000000 gives
         * 250000000 / 10000000 = 25%. total must be non-zero because it is the divisor.
         */
        @Override
        public void showProgress(final long total, final long progress) {
            AppLog.logInfo(total);

            XingChenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(progress);

                    progressText.setText(getResources().getString(StringRes.download_progress) + progress * 100 / total + "%");
                }
            });
        }

        /**
         * Starts another download thread for the reported URL, so one download can chain into the
         * next.
         */
        @Override
        public void showUpdateInfo(String downLoadUrl) {
            UpdateCheckThread apkDownloadThread = new UpdateCheckThread(downLoadUrl);
            apkDownloadThread.start();
        }

        @Override
        public void toInstallApp() {
            XingChenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // setFlags replaces all flags, leaving only the read grant the installer
                        // needs for the content Uri.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri =
                                FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        AppLog.logInfo("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(
                                Uri.fromFile(file), "application/vnd.android.package-archive");
                    }

                    startActivity(intent);

                }
            });
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Resets the requested orientation to -1 whenever it is not 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != 0) {
            setRequestedOrientation(-1);
        }
        // Replaces the intent's userBean with UserManager's copy on every resume. If that copy is
        // null, it starts a load and stores the result through the callback; stats start only when
        // a user is already present.
        AppLog.logInfo(userBean = UserManager.getInstance().getUserBean());

        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.load();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean2) {
                    userBean = userBean2;
                }
            });
        } else {
            TVApplication.initStats(context);
        }


    }

    /**
     * Calls TVApplication.initSdk on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removes both Handler codes so no delayed push work runs after destruction, and cancels the
     * timer so it stops posting to dead views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        // Calls the base class's stopKeepServer before marking the activity inactive.
        stopKeepServer();
        active = false;
        if (vodPresenter != null) vodPresenter.detach();
    }

    /**
     * Hides the whole grid instead of a separate loading view.
     */
    @Override
    public void hideLoading() {
        movieList.setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        return active;
    }


    /**
     * Code 2000 handles each message in list order, so several dialogs can stack; any other code
     * is only logged.
     */
    public void onPushResult(PushBean pushBean2) {
        if (pushBean2 == null) return;
        if (pushBean2.getCode() == 2000) {
            AppLog.logInfo("推送成功");
            AppLog.logInfo("pushBean" + pushBean2.toString());
            for (MsgTypeBean msg : pushBean2.getMsglits()) {
                handleMessageType(msg);
            }
        } else {
            AppLog.logInfo("处理推送失败:" + pushBean2.getCode());
        }
    }


}
