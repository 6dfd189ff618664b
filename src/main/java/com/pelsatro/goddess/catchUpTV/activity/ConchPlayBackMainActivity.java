/*
 * Lists the channels that offer replay and opens the date screen for the channel clicked.
 * initViewModel gets a LiveBillsViewModel and calls loadChannelGroups, which takes only the first
 * channel group, keeps the channels whose isReplay is true and builds the TvRecyclerView adapter
 * on the UI thread. A Timer refreshes the clock and time zone text each second until onDestroy.
 * Under one specific package name, a welcome label, the user's day value and a double-press back
 * exit are enabled. Clicking a channel starts ConchPlayBackDateActivity with that channel as the
 * "channel" extra.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.adapter.AppendableListAdapter;
import app.adapter.ChannelAdapter;
import app.anim.AppUtils;
import app.anim.ToastUtils;
import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.viewModel.LiveBillsViewModel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import user.UserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConchPlayBackMainActivity extends BaseActivity {
    private RelativeLayout progressContainer;
    private RoundCornerProgressBar progressBar;
    private LiveBillsViewModel billsViewModel;
    /**
     * Holds only replay channels, in group order; filled by addReplayChannels and read by position
     * by both the adapter and the click handler.
     */
    private List<Channel> channelList = new ArrayList<>();
    private TvRecyclerView channelRecycler;
    private String deviceCode;
    private TextView headerText, dateView, timeZoneView, userDayView, welcomeView;
    private Context context;
    private FocusBorder focusManager;
    private Timer clockTimer = null;
    private boolean isForeground = true;
    private FipsBean fipsInfo = null;
    /**
     * Time of the last back press that showed the exit prompt, used for the two-second
     * double-press window.
     */
    private long lastBackPressTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.playbackMain);
        context = this;
        // initViews must run before setupChannelList, which attaches its listener to the
        // channelRecycler found there; initViewModel starts the load last.
        initViews();
        setupChannelList();
        initViewModel();
    }

    private void initViews() {
        // Built only once; it draws the focus frame that scaleFocusView uses.
        if (focusManager == null) {
            focusManager = new FocusBorder.FocusBorderBuilder().asColor().shadowColor(ContextCompat.getColor(context, ColorRes.focusShadow)).shadowWidth(1, 2.0f).borderColor(ContextCompat.getColor(context, ColorRes.focusBorder)).borderWidth(1, 18.0f).build(this);
        }
        progressContainer = (RelativeLayout) findViewById(ResourceIds.progressLayout);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.progressBar);
        headerText = (TextView) findViewById(ResourceIds.titleText);
        channelRecycler = (TvRecyclerView) findViewById(ResourceIds.contentGrid);
        dateView = (TextView) findViewById(ResourceIds.dateText);
        timeZoneView = (TextView) findViewById(ResourceIds.timeZoneText);
        clockTimer = new Timer();
        // A timer-thread task, first run after 500 ms and then every 1000 ms; showClock posts the
        // view updates to the UI thread.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                showClock();
            }
        }, 500, 1000);
        userDayView = (TextView) findViewById(ResourceIds.userDayText);
        welcomeView = (TextView) findViewById(ResourceIds.welcomeText);
        // The welcome label and user day are filled only for the package named here; under other
        // packages both views stay as laid out.
        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            welcomeView.setText( getString(StringRes.welcomeLabel));
            // Posted to the view's queue so it runs on the UI thread; it reads the current user's
            // first UserDataBean and shows its user day, or an empty text when that value is null
            // or empty.
            userDayView.post(new Runnable() {
                @Override
                public void run() {
                    UserDataBean userData = (UserDataBean) UserManager.getInstance().getUserBean().getUserData().get(0);
                    String time = userData.getUserDay();
                    AppLog.logInfo("time="+time);
                    if(TextUtils.isEmpty(time)){
                        userDayView.setText("");
                    }else {
                        userDayView.setText(time );
                    }
                }
            });
        }
        ImageView logoView = (ImageView) findViewById(ResourceIds.backgroundImage);
        setBackgroundByPackage(null, logoView);
    }

    private void initViewModel() {
        // The view model is scoped to the activity that AppUtils resolves from context.
        billsViewModel = (LiveBillsViewModel) new ViewModelProvider(AppUtils.getAppCompatActivity(context)).get(LiveBillsViewModel.class);
        deviceCode = AppDataStore.getDataApp();
        loadChannelGroups();
    }

    private void loadChannelGroups() {
        // On error only a log entry is written, so the grid stays empty.
        billsViewModel.fetchLive(false).subscribe(new Observer<List<ChannelGroup>>() {
            @Override
            public void onNext(List<ChannelGroup> groups) {
                AppLog.logDebug("成功" + groups.size());
                // Only the first group is used; an empty group list shows nothing.
                if (groups.size() > 0) {
                    ChannelGroup firstGroup = groups.get(0);
                    List<Channel> channels = firstGroup.getList();
                    addReplayChannels(channels);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logError("错误" + e);
            }

            @Override
            public void onComplete() {
                AppLog.logDebug("完成");
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    private void addReplayChannels(List<Channel> channels) {
        // Appends to channelList without clearing it, keeping only channels marked for replay; for
        // example, [A(replay), B, C(replay)] adds A at position 0 and C at position 1.
        for (Channel channel : channels) {
            if (channel.isReplay()) {
                channelList.add(channel);
            }
        }
        // The adapter is built on the UI thread whichever thread delivered onNext.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupAdapter();
            }
        });

    }

    private void setupAdapter() {
        channelRecycler.setSpacingWithMargins(10, 0);
        AppendableListAdapter adapter = new ChannelAdapter(TVApplication.getInstance());
        adapter.setData(channelList);
        channelRecycler.setAdapter(adapter);
        // Selecting item 0 is posted 1000 ms later, after the adapter has been set on the view.
        channelRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                channelRecycler.setSelection(0);
            }
        }, 1000);
    }

    private void setupChannelList() {
        channelRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Scale 1.0 with no extra scale: the focus border is drawn around the item without
                // enlarging it.
                scaleFocusView(itemView, 1.0f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes channelList, which matches the adapter's data because setData
                // received this same list.
                if (!channelList.isEmpty()) {
                    Channel channel = channelList.get(position);
                    if (channel != null) {
                        openDateActivity(channel);
                    }
                }
            }
        });
    }

    private void showClock() {
        String currentTime = TimeUtils.getClockTime();
        Calendar calendar = Calendar.getInstance();
        String timeZoneName = calendar.getTimeZone().getDisplayName(false, Calendar.SHORT);
        String timeZoneId = calendar.getTimeZone().getID();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeZoneView.setText(timeZoneId + " " + timeZoneName);
                dateView.setText(currentTime);
            }
        });

    }

    private void openDateActivity(Channel channel) {
        Intent intent = new Intent(this, ConchPlayBackDateActivity.class);
        intent.putExtra("channel", channel);
        startActivity(intent);
    }

    /**
     * Does nothing until focusManager has been built in initViews.
     */
    protected void scaleFocusView(View view, float scale, float extraScale) {
        if (focusManager != null) {
            focusManager.onFocus(view, FocusBorder.FocusScaleParams.of(scale, scale, extraScale));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        // When the exitType string resource is "back", leaving this screen also ends the whole
        // process.
        if("back".equals(getResources().getString(StringRes.exitType))){
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back handling applies only under that package; for other packages and other keys the
        // default handling runs.
        if ("com.pelsatro.magie".equals(getPackageName())) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A first press, or one more than 2000 ms after the last prompt, shows the prompt,
                // records the time and consumes the key. For example, presses at 0 ms and 1500 ms
                // exit, while presses at 0 ms and 2500 ms only show the prompt again.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtils.showToast(getResources().getString(StringRes.pressBackAgain), 1);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    AppLog.logInfo("停止播放器");
                    System.exit(0);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(this);
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initStats(this);

    }
}
