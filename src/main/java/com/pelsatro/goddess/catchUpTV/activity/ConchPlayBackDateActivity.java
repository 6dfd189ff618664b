/*
 * Shows the replay schedule of the one channel passed in the "channel" extra: a list of date
 * groups on the left and a grid of that group's programme sets on the right, with a clock and time
 * zone line refreshed each second. loadChannelInfo asks ChannelManager for time parameters, then
 * for the replay data, and onEpgLoaded fills both views, reversing the group order and showing the
 * sets of group 0 first. Selecting or clicking a group swaps the grid contents, and DPAD left and
 * right move focus between the two views. Clicking a set with a non-zero replay value starts
 * playback with all of that group's sets. The clock timer is started in initViews and cancelled in
 * onDestroy.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.anim.ToastUtils;
import app.callback.TimeListener;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.util.AppLog;
import app.util.TimeUtils;
import film.ui.SetListAdapter;
import film.ui.TitleListAdapter;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.liveTask.ChannelManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MListView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import app.request.RequestParams;

import model.BackDateGroup;
import replay.DayResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConchPlayBackDateActivity extends BaseActivity {
    private Channel channel;
    /**
     * Date groups (BackDateGroup) in display order after reversal, and the sets of the group last
     * shown in the grid; replayList is what startPlayback sends to the player.
     */
    private List epgList,replayList;
    private Timer clockTimer = null;
    /**
     * Last position selected in the grid, -1 until the grid reports a selection.
     */
    private int selectedReplayIndex = -1;
    private MListView channelList;
    private GridViewTV replayGrid;
    private TextView channelNameView;
    private TextView dateView, timeZoneView;
    private String selectedDate = null;
    private FipsBean fipsInfo = null;
    private ChannelManager liveTaskManager;
    /**
     * Shared by the list's click and selection listeners, so only the first event from either one
     * is skipped.
     */
    private boolean firstSelection = true;
    private int pendingIndex = 0;
    /**
     * Position of the last selected or clicked group, forwarded to the player as groupPosition.
     */
    private int groupPosition;
    private boolean isForeground = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.playbackDate);
        liveTaskManager = ChannelManager.getInstance();
        channel = (Channel) getIntent().getSerializableExtra("channel");
        // Order matters: views must be found before listeners are attached and before
        // loadChannelInfo writes the channel name and shows the dialog.
        initViews();
        setupListeners();
        loadChannelInfo();
    }

    private void initViews() {
        ImageView bgImage = (ImageView) findViewById(ResourceIds.backgroundImage);
        setBackgroundByPackage(null, bgImage);
        channelList = (MListView) findViewById(ResourceIds.dateList);
        replayGrid =(GridViewTV) findViewById(ResourceIds.contentGrid);
        channelNameView = (TextView) findViewById(ResourceIds.channelName);
        dateView = (TextView) findViewById(ResourceIds.dateText);
        timeZoneView = (TextView) findViewById(ResourceIds.timeZoneText);
        clockTimer = new Timer();
        // Runs on the Timer's own thread, first after 500 ms and then every 1000 ms, so
        // showTimeZoneInfo must switch to the UI thread before it touches views.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                showTimeZoneInfo();
            }
        }, 500, 1000);
    }
    private void showTimeZoneInfo() {
        // The time and zone strings are computed on the timer thread; only the setText calls are
        // posted to the UI thread.
        String currentTime = TimeUtils.getClockTime();
        Calendar calendar = Calendar.getInstance();
        // With the daylight flag false, getDisplayName returns the short standard-time name even
        // during daylight saving time.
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

    private void setupListeners() {
        this.channelList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an ACTION_DOWN of DPAD_RIGHT hands focus to the grid; the list becomes
                // unfocusable and gets the unfocused selector, so it keeps showing the chosen date
                // without holding focus.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        replayGrid.setFocusable(true);
                        replayGrid.setFocusableInTouchMode(true);
                        replayGrid.requestFocus();
                        channelList.setFocusable(false);
                        channelList.setFocusableInTouchMode(false);
                        channelList.setSelector(DrawableRes.selectorUnfocused);
                    }
                }
                // Returning false lets the default key handling run as well.
                return false;
            }
        });
        this.channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded even for the skipped first event, so groupPosition is correct if that
                // group is later played.
                groupPosition = position;
                // the first selection event is ignored
                if (firstSelection) {
                    firstSelection = false;
                    return;
                }
                if (epgList.isEmpty()) {
                    return;
                }
                // Replaces the grid with the chosen group's sets; from now on replayList refers to
                // this group for startPlayback.
                replayList = ((BackDateGroup) epgList.get(position)).getSets();
                showReplayAdapter(replayList);
            }
        });
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                groupPosition = position;
                // Same skip as in the click listener: the first event is not acted on because
                // onEpgLoaded already shows the sets of group 0.
                if (firstSelection) {
                    firstSelection = false;
                    return;
                }
                if (epgList.isEmpty()) {
                    return;
                }
                replayList = ((BackDateGroup) epgList.get(position)).getSets();
                showReplayAdapter(replayList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        replayGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // DPAD_LEFT reverses the list's DPAD_RIGHT handling and restores the focused
                    // selector on the list.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        channelList.setFocusable(true);
                        channelList.setFocusableInTouchMode(true);
                        channelList.requestFocus();
                        channelList.setSelector(DrawableRes.selectorFocused);
                        replayGrid.setFocusable(false);
                        replayGrid.setFocusableInTouchMode(false);
                    }
                }
                return false;
            }
        });
        replayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A set whose replay value is 0 has no recording, so a toast is shown and playback
                // does not start.
                SingleSet singleSet = (SingleSet) parent.getAdapter().getItem(position);
                if (singleSet.getReplay() == 0L) {
                    ToastUtils.showShort(getResources().getString(StringRes.noReplayTip));
                    return;
                }
                startPlayback(position);
            }
        });
        replayGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only stored here; playback uses the clicked position instead.
                selectedReplayIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadChannelInfo() {
        // Without the channel extra nothing is loaded, the name stays empty and no loading dialog
        // is shown.
        if (channel == null) return;

        // The load has two steps: fetchTime delivers RequestParams, then fetchReplay uses them
        // with the channel ID and the screen height, and the result reaches onEpgLoaded.
        liveTaskManager.fetchTime(new TimeListener() {

            @Override
            public void onTime(RequestParams requestParams) {
                selectedDate = requestParams.getDate();
                liveTaskManager.fetchReplay(requestParams, channel.getCId(), TVApplication.getScreenHeight()).subscribe(new Observer<DayResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DayResponse dayResponse) {
                        AppLog.logInfo("回看EPG" + dayResponse);
                        onEpgLoaded(dayResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading dialog is dismissed here, since onEpgLoaded is not
                        // reached.
                        AppLog.logInfo("回看epg----onError");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        AppLog.logInfo("完成获取回看EPG");
                    }
                });
            }
        });
        // 显示频道信息
        String channelName = channel.getNameEN();
        // The name starts as the English one. The "chinese" setting uses nameAS, or name when
        // nameAS is null; "Fanti" uses nameTW; any other setting keeps nameEN.
        if(TVApplication.getAppResources().getString(StringRes.languageType).equals("chinese")){
            if(channel.getNameAS()!=null){
                channelName = channel.getNameAS();
            }else {
                channelName = channel.getName();
            }
        }else if(TVApplication.getAppResources().getString(StringRes.languageType).equals("Fanti")){
            channelName = channel.getNameTW();
        }
        channelNameView.setText(channelName);
        // The dialog is shown after the request has started; it is dismissed in onEpgLoaded or in
        // onError.
        showLoadingDialog();
    }

    private void showChannelAdapter(List listAll) {
        TitleListAdapter adapter = new TitleListAdapter(listAll);
        channelList.setAdapter(adapter);
    }

    private void showReplayAdapter(List replayList) {
        // An empty list still gets a fresh empty adapter, so sets from a previous group are
        // cleared.
        if (replayList.size() > 0) {
            SetListAdapter adapter = new SetListAdapter(replayList);
            replayGrid.setAdapter(adapter);
        } else {
            SetListAdapter adapter = new SetListAdapter(new ArrayList<>());
            replayGrid.setAdapter(adapter);
        }
    }

    private void startPlayback(int position) {
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        // The extras carry all of the group's sets plus the clicked position; the keys BackChannel
        // and position, and video_type 2, are the names IjkPlaybackActivity reads for replay.
        intent.putExtra("BackChannel", (Serializable) replayList);
        intent.putExtra("channel", channel);
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);
        intent.putExtra("groupPosition", groupPosition);
        startActivity(intent);
    }
    public void onEpgLoaded(DayResponse epgResponse) {
        // Dismissed first, so the dialog goes away even when the response or its list is null and
        // nothing is shown.
        dismissLoadingDialog();
        if (epgResponse != null) {
            epgList = epgResponse.getList();
            if (epgList != null) {
                if (!epgList.isEmpty()) {
                    // Reverses the response list in place, so its last group ends up at position
                    // 0; for example, groups [A, B, C] are displayed as C, B, A, and C's sets fill
                    // the grid.
                    Collections.reverse(epgList);
                }
                AppLog.logInfo("-------Backdata:" + epgList.size());
                showChannelAdapter(epgList);
                if (!epgList.isEmpty()) {
                    BackDateGroup backDateGroup = (BackDateGroup) epgList.get(0);
                    replayList = backDateGroup.getSets();
                    showReplayAdapter(replayList);
                }else{
                    // With no groups, the grid gets an empty adapter and replayList keeps its
                    // earlier value.
                    showReplayAdapter(new ArrayList());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the per-second clock, so its task no longer posts updates to this activity.
        if (clockTimer != null) {
            clockTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // initSdk on pause and initStats on resume are paired this same way in each activity here.
        TVApplication.initSdk(this);
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initStats(this);
    }

}
