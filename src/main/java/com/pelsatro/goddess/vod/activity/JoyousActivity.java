/*
 * Runs a TV-style home screen: a six-entry menu row, a row of recommended movies, an embedded
 * fragment panel that can grow to full screen, and a status area with clock, network icon, MAC,
 * user ID and a pushed marquee notice. onCreate reads the launch extras, binds views and wires
 * listeners, then initData handles pushed messages and starts loading content. The load chain runs
 * through the group presenter: fetchTime, then loadVodGroup, then showVodGroup, then
 * loadRecMovies, then showRecMovie, then refreshMovieList. showPanel and the two collapse methods
 * share panelShown, lastTarget and focusBorder, and the back key undoes an expanded panel before
 * it can exit.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.adapter.AppendableListAdapter;
import app.adapter.HomeAdapter;
import app.adapter.MovieCardAdapter;
import app.anim.AppUtils;
import app.anim.ToastUtils;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.config.StringUtils;
import app.res2.ColorRes;
import app.res2.DimenRes;
import app.res2.DrawableRes;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.NetworkUtil;
import app.util.TimeUtils;

import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.GroupPresenter;
import com.pelsatro.goddess.vod.vodTask.GroupPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GroupView;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import live.MainFragment;

import app.request.RequestParams;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the GroupView for the presenter, which calls back into showVodGroup and showRecMovie
 * with loaded content.
 */
public class JoyousActivity extends BaseActivity implements GroupView {
    private TvRecyclerView homeRecycler;
    private TvRecyclerView movieRecycler;
    private View panelView;
    private View historyView;
    private View collectView;
    private View settingView;
    private TextView clockView;
    private ImageView signalView;
    private MarqueeText noticeText;
    private TextView idView;
    private TextView macView;
    private LinearLayout buttonBar;
    private FocusBorder focusBorder;
    private HomeAdapter homeAdapter;
    private MainFragment mainFragment;
    /**
     * True while the fragment panel is expanded by showPanel; the collapse methods clear it, and
     * onKeyUp checks it to decide whether back collapses the panel or starts the exit check.
     */
    private boolean panelShown = false;
    private boolean active = true;
    /**
     * Set in onCreate before findViews and setupFragment read it; it picks the horizontal button
     * bar, the adjusted margins and the wide panel layout.
     */
    private boolean handsetMode = false;
    /**
     * Combo id taken from the matching user combo in handleComboBean; stays 0 until one is found,
     * and is passed to every content load and to the search and VOD screens.
     */
    private int comboId = 0;
    private ScaleReceiver scaleReceiver;
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    /**
     * Read from the launch intent but not used by any method shown here.
     */
    private String installApp = null;
    private String appType;
    /**
     * Created in initData and cancelled in onDestroy, so clock and signal updates stop posting to
     * views once the activity is gone.
     */
    private Timer clockTimer = null;
    /**
     * Set only through attach or setGroupPresenter; handleComboBean and showVodGroup call it, so
     * it must be attached before a combo is processed.
     */
    private GroupPresenter groupPresenter;
    private List groupList = new ArrayList();
    private List extraList = new ArrayList();
    /**
     * Backs the recommended row; movieRecycler clicks index into it, so it must stay the list last
     * handed to the adapter in refreshMovieList.
     */
    private List movieList = new ArrayList();
    private VodGroup vodGroup = new VodGroup();
    /**
     * Target string from the last showPanel call; showPanelNarrow reads it so that a "fav" target
     * puts focus back on the history view.
     */
    private String lastTarget = null;
    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always shows
     * the toast.
     */
    private long lastBackPressTime = 0L;
    private Handler handler = new ActivityHandler(this);
    /**
     * Separate from groupPresenter: this instance is built in initData only so that onDestroy can
     * detach it.
     */
    private GroupPresenterImpl presenter;

    /**
     * Holds the activity only weakly, so a delayed message such as the six-minute hide does not
     * keep a destroyed activity alive; once the activity is collected, messages are logged and
     * dropped.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference activityRef = null;
        public ActivityHandler(JoyousActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            JoyousActivity activity = (JoyousActivity) this.activityRef.get();
            if (activity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }
            switch (message.what) {
                // show the pushed marquee text and hide it again after six minutes
                case 65553:
                    AppLog.logInfo(message.obj);
                    if (message.obj != null) {
                        activity.noticeText.setVisibility(View.VISIBLE);
                        activity.noticeText.setText(message.obj.toString());
                        // Clearing a pending hide first restarts the countdown, so a second notice
                        // arriving after five minutes still stays for the full six.
                        activity.handler.removeMessages(65554);
                        activity.handler.sendEmptyMessageDelayed(65554, 360000L);
                    }
                    break;
                case 65554:
                    activity.noticeText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                // Ends the whole process instead of finishing only this activity.
                case 65555:
                    System.exit(0);
                    break;
            }
        }
    }

    /**
     * Builds the six menu entries in a fixed order; the click handler in setupListeners picks its
     * action by position, so reordering entries here changes what each one opens.
     */
    private List buildHomeList() {
        List list = new ArrayList();

        Home search = new Home();
        search.setName(getResources().getString(StringRes.str_home_item_0));
        list.add(search);

        // Uses its own string, item 1.
        Home type = new Home();
        type.setName(getResources().getString(StringRes.str_home_item_1));
        list.add(type);

        type = new Home();
        type.setName(getResources().getString(StringRes.str_home_item_2));
        list.add(type);

        type = new Home();
        type.setName(getResources().getString(StringRes.str_home_item_3));
        list.add(type);

        type = new Home();
        type.setName(getResources().getString(StringRes.str_home_item_4));
        list.add(type);

        type = new Home();
        type.setName(getResources().getString(StringRes.str_home_item_5));
        list.add(type);

        return list;
    }

    /**
     * Any local broadcast on the scale action expands the panel, with "1" recorded as its target.
     */
    private class ScaleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPanel("1");
        }
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    /**
     * Formats the status labels: a MAC such as "aa:bb:cc:dd:ee:ff" becomes "MAC:AABBCCDDEEFF", and
     * a null MAC gives an empty label. The ID label shows the alias when there is one, otherwise
     * the numeric user ID.
     */
    private void setMacAndId() {
        String mac = AppDataStore.loadConfig();
        this.macView.setText(mac != null ? "MAC:" + mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
        User user = AppDataStore.getInstance().loadUser();
        this.idView.setText(user.getAlias() == null ? "ID:" + user.getUserID() : "ID:" + user.getAlias());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(12);
        getWindow().setExitTransition(new Explode());
        getWindow().addFlags(128);
        if (!StringUtils.isHdmiConnected() && StringUtils.isTablet(this)) {
            AppLog.logInfo("----------进入手机模式----");
            this.handsetMode = true;
        }
        // The layout must be set before findViews, and readIntentExtras must run before initData,
        // which uses userBean and pushBean.
        setContentView(LayoutRes.activity_joyous);
        readIntentExtras();
        initFocusBorder();
        findViews();
        setupListeners();
        registerScaleReceiver();
        initData();
    }

    /**
     * Pushed messages and combo loading run only when the network is up at start; nothing shown
     * here retries them later.
     */
    private void initData() {
        this.presenter = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()), this);
        setupHomeAdapter();
        setupFragment();
        setMacAndId();
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            onPushResult(this.pushBean);
            loadUserCombos();
        }
        this.clockTimer = new Timer();
        // Runs on the Timer's background thread, so every view change it causes is posted back
        // through runOnUiThread; the first tick comes after 5 seconds and then one each second.
        this.clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                JoyousActivity.this.updateClock();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    JoyousActivity.this.updateSignalIcon();
                } else {
                    JoyousActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JoyousActivity.this.signalView.setImageResource(ColorRes.signal_0);
                        }
                    });
                }
            }
        }, 5000L, 1000L);
    }

    /**
     * Only combos whose name has a second dash-separated segment equal to "yuevod" are handled:
     * "abc-yuevod" and "abc-yuevod-x" match, while "yuevod" alone has no dash and is skipped. More
     * than one match means a later match overwrites comboId.
     */
    private void loadUserCombos() {
        if (this.userBean.getUserData() == null) {
            AppLog.logInfo("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean vo : this.userBean.getUserData()) {
            if (vo.getComboName().contains("-") && "yuevod".equals(vo.getComboName().split("-")[1])) {
                handleComboBean(vo);
            }
        }
    }

    /**
     * Only combo type 1 is used. Its id is stored before the time fetch so that the callback,
     * which reads the field, loads groups for this combo.
     */
    private void handleComboBean(UserDataBean vo) {
        if (vo.getComboType() == 1) {
            this.comboId = vo.getComboId();
            TVApplication.setScreenWidth2(this.comboId);
            AppLog.logInfo("套餐" + vo);
            groupPresenter.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams params) {
                    groupPresenter.loadVodGroup(params, comboId);
                }
            });
        }
    }


    /**
     * Maps a level from 0 to 4 onto one of five Wi-Fi icons; any other value leaves the icon
     * unchanged.
     */
    public void updateWifiIcon(int wifi) {
        if (wifi != 0) {
            if (wifi != 1) {
                if (wifi != 2) {
                    if (wifi != 3) {
                        if (wifi == 4) {
                            this.signalView.setImageResource(DrawableRes2.wifi_4);
                            return;
                        }
                        return;
                    }
                    this.signalView.setImageResource(DrawableRes2.wifi_3);
                    return;
                }
                this.signalView.setImageResource(DrawableRes2.wifi_2);
                return;
            }
            this.signalView.setImageResource(DrawableRes2.wifi_1);
            return;
        }
        System.out.println("----wifi=" + wifi);
        this.signalView.setImageResource(DrawableRes2.wifi_0);
    }

    /**
     * Called from the timer thread. The checks run there and only the icon change is posted to the
     * UI thread. Ethernet wins over mobile, and mobile wins over Wi-Fi.
     */
    private void updateSignalIcon() {
        final int wifi;
        if (NetworkUtil.isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JoyousActivity.this.signalView.setImageResource(DrawableRes.ethernet);
                }
            });
        } else if (NetworkUtil.isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JoyousActivity.this.signalView.setImageResource(DrawableRes2.mobile);
                }
            });
        } else if (NetworkUtil.isWifiConnected(this)) {
            WifiInfo wifiInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // Buckets the RSSI into five levels, 0 to 4, which is the range updateWifiIcon
            // handles.
            wifi = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JoyousActivity.this.updateWifiIcon(wifi);
                }
            });
        } else if (NetworkUtil.isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JoyousActivity.this.signalView.setImageResource(DrawableRes2.cellular);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JoyousActivity.this.signalView.setImageResource(DrawableRes.no_network);
                }
            });
        }
    }

    /**
     * The fragment goes into the panel container. The panel then starts collapsed with focus on
     * the home row, because false is passed as lastFocusPanel.
     */
    private void setupFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        this.mainFragment = new MainFragment();
        transaction.replace(ResourceIds.main_layout, this.mainFragment);
        transaction.commit();
        if (this.handsetMode) {
            showPanelWide(false);
        } else {
            showPanelNarrow(false);
        }
    }

    /**
     * Builds the border only when none exists. showPanel drops it to null and the collapse methods
     * call this again, so the border is recreated after each expand and collapse.
     */
    private void initFocusBorder() {
        if (this.focusBorder == null) {
            this.focusBorder = new FocusBorder.FocusBorderBuilder().asColor().borderColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.focus_color)).borderWidth(1, 2.0f).shadowColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.shadow_color)).shadowWidth(1, 18.0f).roundRadius(5.0f).build(this);
        }
    }

    private void setFocusBorderVisible(boolean visible) {
        FocusBorder border = this.focusBorder;
        if (border != null) {
            border.setVisible(visible);
        }
    }

    /**
     * Registered on the application-wide LocalBroadcastManager, so onDestroy must unregister it to
     * release this activity.
     */
    public void registerScaleReceiver() {
        this.scaleReceiver = new ScaleReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(this.scaleReceiver, new IntentFilter("com.pelsatro.scale.phone.receiver"));
    }

    /**
     * Uses the same factor for x and y scaling. Every caller in this class passes 1.0 and 10.0, so
     * the border moves and draws its shadow without enlarging the view.
     */
    protected void scaleFocusedView(View v, float scaleValue, float shadowRadius) {
        FocusBorder border = this.focusBorder;
        if (border != null) {
            border.onFocus(v, FocusBorder.FocusScaleParams.of(scaleValue, scaleValue, shadowRadius));
        }
    }

    /**
     * Keeps the new group for the VOD screens. For every movie group whose sort value is -1, it
     * fetches the time and then requests that group's recommended movies, using the group's first
     * string and the current comboId.
     */
    @Override
    public void showVodGroup(VodGroup vodGroup) {
        if (groupList.size() >= 1) {
            groupList.clear();
        }
        if (vodGroup.getVodMovieGroupList() != null) {
            this.vodGroup = vodGroup;
            for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
                final VodMovieGroup movieGroup = (VodMovieGroup) vodGroup.getVodMovieGroupList().get(i);
                if (movieGroup.getGroupSort() == -1) {
                    AppLog.logInfo("==============" + movieGroup.getGroupSort());
                    groupPresenter.fetchTime(new TimeListener() {
                        @Override
                        public void onTime(RequestParams params) {
                            groupPresenter.loadRecMovies(params, movieGroup.getStrings()[0], comboId, 1, 6);
                        }
                    });
                }
            }
        }
    }


    /**
     * A null result is ignored. Code "4040" shows a failure toast and keeps the previous list, but
     * the row is still rebuilt from whatever movieList holds.
     */
    @Override
    public void showRecMovie(RecMovie recMovie) {
        if (recMovie == null)
            return;
        if (recMovie.getCode().equals("4040"))
            ToastUtils.showToast("加载失败", 0);
        else
            this.movieList = recMovie.getMovies().getMovieList();
        refreshMovieList();
    }

    public void unregisterScaleReceiver() {
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(this.scaleReceiver);
    }

    /**
     * When the fragment's player is ready, the back key is handed to the fragment before any panel
     * or exit handling.
     */
    private boolean isFragmentHandlingBack() {
        return this.mainFragment.isPlayerReady();
    }

    /**
     * The time string is built on the timer thread and captured as final, so only the setText call
     * runs on the UI thread.
     */
    private void updateClock() {
        final String time = TimeUtils.getClockTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JoyousActivity.this.clockView.setText(time);
            }
        });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * Wraps the base context so that only the "audio" service lookup goes to the application
     * context; every other service name resolves as usual.
     */
    @Override
    protected void attachBaseContext(final Context context) {
        super.attachBaseContext(new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                if ("audio".equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != 0) {
            setRequestedOrientation(-1);
        }
        TVApplication.initStats(this);
    }

    /**
     * Any missing extra leaves its field null. loadUserCombos then fails on a null userBean, while
     * onPushResult ignores a null pushBean.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.userBean = (UserBean) intent.getSerializableExtra("userBean");
        this.aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        this.pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        this.installApp = intent.getStringExtra("installApp");
        this.appType = intent.getStringExtra("appType");
    }

    private void findViews() {
        setBackgroundByPackage(null, findViewById(ResourceIds.layout_background));
        this.homeRecycler = (TvRecyclerView) findViewById(ResourceIds.rvHome);
        this.movieRecycler = (TvRecyclerView) findViewById(ResourceIds.rvRecommend);
        this.panelView = findViewById(ResourceIds.main_layout);
        this.historyView = findViewById(ResourceIds.historyView);
        this.collectView = findViewById(ResourceIds.collectView);
        this.clockView = (TextView) findViewById(ResourceIds.clock);
        this.signalView = (ImageView) findViewById(ResourceIds.signal);
        this.noticeText = (MarqueeText) findViewById(ResourceIds.mtvPush);
        this.settingView = findViewById(ResourceIds.settingView);
        this.macView = (TextView) findViewById(ResourceIds.id_mac);
        this.idView = (TextView) findViewById(ResourceIds.android_id);
        this.buttonBar = (LinearLayout) findViewById(ResourceIds.buttonBar);
        // These views are only looked up so their margins can be adjusted in handset mode.
        View tab3= findViewById(ResourceIds.ModelRcView);
        View _id_rxst= findViewById(ResourceIds.id_rxst);
        View rec= findViewById(ResourceIds.rec);
        View _id_set= findViewById(ResourceIds.id_set);
        View guide_layout= findViewById(ResourceIds.guide_layout);
        // In handset mode the buttons lie in one horizontal row, so the ID label loses its top
        // margin, gains a left margin, and the tab, record, setting and guide views get new top
        // margins.
        if (this.handsetMode) {
            this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams idLayoutParams = (LinearLayout.LayoutParams) this.idView.getLayoutParams();
            idLayoutParams.topMargin = 0;
            idLayoutParams.leftMargin = (int) getResources().getDimension(DimenRes.title_margin_left);
            RelativeLayout.LayoutParams tab3LayoutParams = (RelativeLayout.LayoutParams) tab3.getLayoutParams();
            tab3LayoutParams.topMargin = (int) getResources().getDimension(DimenRes.movie_margin_top);
            RelativeLayout.LayoutParams tab1LayoutParams = (RelativeLayout.LayoutParams) _id_rxst.getLayoutParams();
            tab1LayoutParams.topMargin = (int) getResources().getDimension(DimenRes.home_margin_top);
            RelativeLayout.LayoutParams recordLayoutParams = (RelativeLayout.LayoutParams) rec.getLayoutParams();
            recordLayoutParams.topMargin = (int) getResources().getDimension(DimenRes.record_margin_top);
            RelativeLayout.LayoutParams settingLayoutParams = (RelativeLayout.LayoutParams) _id_set.getLayoutParams();
            settingLayoutParams.topMargin = 0;
            RelativeLayout.LayoutParams helpLayoutParams = (RelativeLayout.LayoutParams) guide_layout.getLayoutParams();
            helpLayoutParams.topMargin = 0;
        }
    }

    private void setupHomeAdapter() {
        this.homeAdapter = new HomeAdapter(TVApplication.getInstance());
        List<Home> recommendList = buildHomeList();
        this.homeAdapter.setData(recommendList);
        this.homeRecycler.setAdapter(this.homeAdapter);
    }

    /**
     * Wires row spacing, item clicks and selection, border key handling, and focus and click
     * listeners. findViews must have run first, since every field used here comes from it.
     */
    private void setupListeners() {
        this.homeRecycler.setSpacingWithMargins(0,15);
        this.movieRecycler.setSpacingWithMargins(0,20);
        this.movieRecycler.addItemDecoration(new SpacesItemDecoration(15));
        this.homeRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Positions match the order in buildHomeList; entry 1 expands the panel in place,
                // and every other entry opens another screen.
                Home home = (Home) homeAdapter.getItem(position);
                if (position == 0)
                    openSearch();
                else if (position == 1)
                    showPanel("rvGroup");
                else if (position == 2)
                    openVodActivity(HkVodActivity.class);
                else if (position == 3)
                    openVodActivity(CNVodActivity.class);
                else if (position == 4)
                    openConchPlayback("yueback", home.getName());
                else if (position == 5)
                    openSettings();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleFocusedView(itemView, 1.0f, 10.0f);
            }
        });
        this.homeRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            private void focusPanelView() {
                panelView.setFocusable(true);
                panelView.requestFocus();
                scaleFocusedView(panelView, 1.0f, 10.0f);
            }

            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // moving down out of the home row focuses the panel
                if (event.getRepeatCount() == 0 && keyCode == 20) {
                    panelView.post(() -> focusPanelView());
                }
                return false;
            }
        });
        this.movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Relies on movieList being the list last given to the adapter in
                // refreshMovieList, so position indexes the same item that was drawn.
                Movie movie = (Movie) movieList.get(position);
                openMovieContent(movie);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleFocusedView(itemView, 1.0f, 10.0f);
            }
        });
        // Focus on either row only shows the border. The row's onItemSelected callback does the
        // positioning, while the single views reposition the border themselves.
        this.homeRecycler.setOnFocusChangeListener((v, hasFocus) -> onHomeFocusChange(v, hasFocus));
        this.movieRecycler.setOnFocusChangeListener((v, hasFocus) -> onMovieFocusChange(v, hasFocus));
        this.panelView.setOnFocusChangeListener((v, hasFocus) -> onPanelFocusChange(v, hasFocus));
        this.historyView.setOnFocusChangeListener((v, hasFocus) -> onHistoryFocusChange(v, hasFocus));
        this.collectView.setOnFocusChangeListener((v, hasFocus) -> onCollectFocusChange(v, hasFocus));
        this.panelView.setOnClickListener(v -> onPanelClick(v));
        this.historyView.setOnClickListener(v -> onHistoryClick(v));
        this.collectView.setOnClickListener(v -> onCollectClick(v));
    }

    private void onHomeFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            setFocusBorderVisible(true);
    }

    private void onMovieFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            setFocusBorderVisible(true);
    }

    private void onPanelFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            scaleFocusedView(this.panelView, 1.0f, 10.0f);
            setFocusBorderVisible(true);
        }
    }

    private void onHistoryFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            scaleFocusedView(v, 1.0f, 10.0f);
            setFocusBorderVisible(true);
        }
    }

    private void onCollectFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            scaleFocusedView(v, 1.0f, 10.0f);
            setFocusBorderVisible(true);
        }
    }

    private void onPanelClick(View v) {
        showPanel("view");
    }

    private void onHistoryClick(View v) {
        openHistory(null);
    }

    private void onCollectClick(View v) {
        openHistory("collect");
    }

    /**
     * Expands the panel over the whole screen with zero margins and brings it to front. The posted
     * step runs after that layout pass: it hides and unfocuses both rows and the history and
     * collect views, puts the fragment in fullscreen, and drops focusBorder, which the collapse
     * methods rebuild. Only "fav" and "hktv" change the fragment's controls; any other target is
     * just recorded in lastTarget.
     */
    private void showPanel(String target) {
        this.lastTarget = target;
        this.panelShown = true;
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(0, 0, 0, 0);
        this.panelView.setLayoutParams(layoutParams);
        this.panelView.bringToFront();
        this.panelView.post(new Runnable() {
            @Override
            public void run() {
                homeRecycler.setFocusable(false);
                homeRecycler.setVisibility(View.GONE);
                movieRecycler.setFocusable(false);
                movieRecycler.setVisibility(View.GONE);
                mainFragment.setFullscreen(true);
                if (focusBorder != null) {
                    focusBorder.setVisible(false);
                    focusBorder = null;
                }
                historyView.setFocusable(false);
                collectView.setFocusable(false);
                if ("fav".equals(target)) {
                    mainFragment.setControlsHidden("fav", true);
                } else if ("hktv".equals(target)) {
                    mainFragment.setControlsHidden(target, false);
                }
            }
        });
    }

    /**
     * Sends the text through the handler, so showing the notice and scheduling its hide happen on
     * the handler's thread rather than in the caller.
     */
    private void postMessageBean(MsgTypeBean msgTypeBean) {
        AppLog.logInfo("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        this.handler.sendMessage(message);
    }

    /**
     * The dialog cannot be cancelled, so the user has to dismiss it with its confirm button.
     */
    private void showBurnDialog(String msg) {
        new BurnDialog(this).setText(StringRes.str_dialog_title).setContentMessage(msg).setPositiveButton(StringRes.str_confirm).build().setCancelable(false).show();
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", this.aboutUs);
        intent.putExtra("appType", this.appType);
        startActivityForResult(intent, 0);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", this.appType);
        intent.putExtra("comboId",comboId);
        startActivity(intent);
    }

    private void openVodActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("userBean", this.userBean);
        intent.putExtra("aboutUs", this.aboutUs);
        intent.putExtra("pushBean", this.pushBean);
        intent.putExtra("appType", this.appType);
        intent.putExtra("vodGroup",this.vodGroup);
        intent.putExtra("comboId",comboId);
        startActivity(intent);
    }

    /**
     * The appType parameter hides the field of the same name, so the caller's value ("yueback"
     * from the menu) is sent, not the one the activity was launched with.
     */
    private void openConchPlayback( String appType,String  title) {
        Intent intent = new Intent(this, ConchPlayBackMainActivity.class);
        intent.putExtra("userBean", this.userBean);
        intent.putExtra("aboutUs", this.aboutUs);
        intent.putExtra("pushBean", this.pushBean);
        intent.putExtra("appType", appType);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    private void openMovieContent(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("video_type", 1);
        startActivity(intent);
    }

    /**
     * A null type opens the plain history list; the collect view passes "collect".
     */
    private void openHistory(String type) {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", this.appType);
        intent.putExtra("name", type);
        startActivity(intent);
    }

    /**
     * Collapses the panel back to its sized box, using the wide top margin, for handset mode. With
     * lastFocusPanel true, as on a back press, focus returns to the panel; otherwise the home row
     * takes focus and the panel stops being focusable. Both branches then show the rows again and
     * select the second menu entry.
     */
    private void showPanelWide(boolean lastFocusPanel) {
        this.panelShown = false;
        Resources res = TVApplication.getAppResources();
        int panelWidth = (int) res.getDimension(DimenRes.panel_width);
        int panelHeight = (int) res.getDimension(DimenRes.panel_height);
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
        layoutParams.setMargins((int) res.getDimension(DimenRes.panel_margin_left), (int) res.getDimension(DimenRes.panel_margin_top_wide), 0, 0);
        this.panelView.setLayoutParams(layoutParams);
        this.panelView.post(new Runnable() {
            @Override
            public void run() {
                initFocusBorder();
                mainFragment.setFullscreen(false);
                // initFocusBorder has just rebuilt the border that showPanel dropped, so
                // setFocusBorderVisible acts on the new border here.
                if (lastFocusPanel) {
                    panelView.setFocusable(true);
                    panelView.requestFocus();
                    setFocusBorderVisible(true);
                } else {
                    homeRecycler.requestFocus();
                    panelView.setFocusable(false);
                }
                homeRecycler.setVisibility(View.VISIBLE);
                homeRecycler.setFocusable(true);
                homeRecycler.setSelection(1);
                historyView.setFocusable(true);
                collectView.setFocusable(true);
                movieRecycler.setFocusable(true);
                movieRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Like showPanelWide but with the narrow top margin. It also restores the "fav" case: the
     * border goes to the history view, which takes focus in place of the usual second-entry
     * selection.
     */
    private void showPanelNarrow(boolean lastFocusPanel) {
        this.panelShown = false;
        Resources res = TVApplication.getAppResources();
        int panelWidth = (int) res.getDimension(DimenRes.panel_width);
        int panelHeight = (int) res.getDimension(DimenRes.panel_height);
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
        layoutParams.setMargins((int) res.getDimension(DimenRes.panel_margin_left), (int) res.getDimension(DimenRes.panel_margin_top_narrow), 0, 0);
        this.panelView.setLayoutParams(layoutParams);
        this.panelView.post(new Runnable() {
            @Override
            public void run() {
                initFocusBorder();
                mainFragment.setFullscreen(false);
                if (lastFocusPanel) {
                    if ("fav".equals(lastTarget)) {
                        scaleFocusedView(historyView, 1.0f, 10.0f);
                    } else {
                        panelView.setFocusable(true);
                        panelView.requestFocus();
                        scaleFocusedView(panelView, 1.0f, 10.0f);
                    }
                    setFocusBorderVisible(true);
                } else {
                    homeRecycler.requestFocus();
                    panelView.setFocusable(false);
                }
                homeRecycler.setVisibility(View.VISIBLE);
                homeRecycler.setFocusable(true);
                if ("fav".equals(lastTarget)) {
                    historyView.requestFocus();
                } else {
                    homeRecycler.setSelection(1);
                }
                historyView.setFocusable(true);
                collectView.setFocusable(true);
                movieRecycler.setFocusable(true);
                movieRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only logs the key and then defers to the default handling; it changes no state.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logInfo("----joyo-onKeyDown------"+event);
        if(keyCode==23){
            AppLog.logInfo("----joyo-onKeyDown---1---");
        }else if(keyCode==66){
            AppLog.logInfo("----joyo-onKeyDown---2---");
        }
        AppLog.logInfo("----joyo-onKeyDown---3---");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back is resolved in a fixed order: the fragment's player first, then collapsing an expanded
     * panel, then a two-press exit. For example, a press at t shows the toast and records t. A
     * press at t+1500 is within 2000 ms and exits. A press at t+2500 shows the toast again and
     * records the new time.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFragmentHandlingBack()) {
                return this.mainFragment.onBackKeyPressed(keyCode, event);
            }
            if (this.panelShown) {
                if (this.handsetMode) {
                    showPanelWide(true);
                } else {
                    showPanelNarrow(true);
                }
                return true;
            }
            // a second back press within two seconds exits
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                ToastUtils.showToast(getResources().getString(StringRes.str_press_back_exit), 0);
                this.lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            // The fragment gets the back key once more before the app exits and this activity
            // finishes.
            this.mainFragment.onBackKeyPressed(keyCode, event);
            AppUtils.exitApp(this);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(this);
    }

    /**
     * Cancelling the timer stops further posts to views, and clearing active makes isActive report
     * false to callers from here on. Detaching the presenter and unregistering the scale receiver
     * release this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.clockTimer != null) {
            this.clockTimer.cancel();
        }
        this.active = false;
        if (this.presenter != null) {
            this.presenter.detach();
        }

        unregisterScaleReceiver();
    }

    /**
     * Only code 2000 is processed, with each message handled in list order; any other code is only
     * logged, and a null bean does nothing.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                AppLog.logInfo("推送成功");
                AppLog.logInfo("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean typeBean : msglits) {
                    AppLog.logInfo("msglits:" + msglits.toString());
                    handleMessageType(typeBean);
                }
                return;
            }
            AppLog.logInfo("处理推送失败:" + pushBean.getCode());
        }
    }


    /**
     * Types 0, 2 and 3 show the blocking dialog with the message, type 1 becomes the marquee
     * notice, and any other type or a null bean is ignored.
     */
    private void handleMessageType(MsgTypeBean typeBean) {
        if (typeBean != null) {
            int type = typeBean.getType();
            if (type == 0) {
                showBurnDialog(typeBean.getMsg());

            } else if (type == 1) { // marquee text
                postMessageBean(typeBean);
            } else if (type == 2) {
                showBurnDialog(typeBean.getMsg());
            } else if (type == 3) {
                showBurnDialog(typeBean.getMsg());
            }

        }

    }

    /**
     * Guava's checkNotNull throws NullPointerException on null, so a missing presenter fails here
     * rather than at the first content load.
     */
    public void setGroupPresenter(GroupPresenter groupPresenter) {
        this.groupPresenter = (GroupPresenter) Preconditions.checkNotNull(groupPresenter);
    }

    @Override
    public void attach(Object o) {
        setGroupPresenter((GroupPresenter) o);
    }

    /**
     * Rebuilds the row with a new adapter each time, always on the UI thread; an empty list hides
     * the row and any other list shows it.
     */
    private void refreshMovieList(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo(movieList);
                AppLog.logInfo("加载2");
                if (movieList.size() == 0)
                    movieRecycler.setVisibility(View.GONE);
                else
                    movieRecycler.setVisibility(View.VISIBLE);
                AppendableListAdapter adapter = new MovieCardAdapter(TVApplication.getInstance(), 0);
                adapter.setData(movieList);
                movieRecycler.setAdapter(adapter);
            }
        });
    }

}
