/*
 * Shows a TV catch-up screen with three focusable areas: a channel list, a date list and a grid of
 * programmes for the chosen date. onCreate finds the views, installs the listeners and asks the
 * view model for live channel groups. The replay-capable channels of the first group fill the
 * channel list, and one channel becomes current and posts message 3 to a main-thread handler. That
 * message calls requestBackEpg, which fetches a time/request parameter set and then the replay
 * listing for the current channel. handleEpgResult reverses the day groups and fills the date list
 * and the grid. D-pad keys move focus between the areas by switching focusability, and clicking a
 * replayable programme opens the player with the whole programme list.
 */
package com.pelsatro.goddess.Mlvod.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.adapter2.ChannelRecyclerAdapter;
import app.adapter2.TitleRecyclerAdapter;
import app.anim.ToastUtils;
import app.callback.TimeListener;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.liveTask.ChannelManager;
import com.pelsatro.goddess.live.viewModel.LiveBillsViewModel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.huishi.auxc.view.GridViewTV;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import film.ui.SetListAdapter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import app.request.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.BackDateGroup;
import replay.DayResponse;

/**
 * 回看主页面
 */
public class MlBackMainActivity extends BaseActivity {

    private Context context;
    private TvRecyclerView dateList;
    private Channel currentChannel;
    private ChannelRecyclerAdapter channelAdapter = null;
    private TitleRecyclerAdapter dateAdapter = null;
    /**
     * Index of the clicked (activated) date group. It is reset to 0 on each new EPG result and
     * passed to the player.
     */
    private int groupPosition = 0;
    private int datePosition = 0;
    /**
     * Index of the focused programme in the grid. The grid key listener reads it to decide whether
     * left or up leaves the grid.
     */
    private int setPosition = 0;
    /**
     * Index of the last clicked channel. It is restored when the channel adapter is rebuilt and
     * picks currentChannel from replayChannels.
     */
    private int channelPosition = 0;
    private int channelSelectedPosition = 0;
    private GridViewTV setGrid;
    private TvRecyclerView channelList;
    /**
     * Day groups from the latest EPG result, in reversed order. Null until the first result
     * arrives.
     */
    private List dateGroups;
    /**
     * Programmes of the date group shown in the grid. The player receives this whole list.
     */
    private List singleSets;
    private ProgressBar progressBar;
    /**
     * Only channels whose isReplay() is true are added. Channel list positions index into this
     * list.
     */
    private List replayChannels = new ArrayList<>();
    private LinearLayout bannerLayout;
    /**
     * Date string from the time request. It is handed to the date adapter as its pattern.
     */
    private String selectedDate = null;
    private ChannelManager liveTask;
    private LiveBillsViewModel viewModel;
    /**
     * Runs on the main looper. A message with what == 3 triggers requestBackEpg for
     * currentChannel, and any other value is ignored here.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 3) {
                AppLog.logInfo("收到消息去获取" + currentChannel + ",时间和节目列表的的值");
                requestBackEpg();
            }
            return false;
        }
    });


    /**
     * 显示进度条
     */
    private void showProgressBar() {
        if (progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收集回放频道信息
     */
    private void collectReplayChannels(List list) {
        // Channels failing isReplay() are skipped, and every match is appended in list order.
        for (Object obj : list) {
            Channel ch = (Channel) obj;
            if (ch.isReplay()) {
                replayChannels.add(ch);
            }
        }
        // Building the adapter touches views, and this method is called from an Rx observer
        // callback, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupChannelList();
            }
        });
    }

    /**
     * 播放回看
     */
    private void playReplay(int index) {
        Intent intent2 = new Intent(MlBackMainActivity.this, IjkVideoPlayerActivity.class);
        // Sends the current date group's full programme list, the clicked index within it,
        // video_type 2 and the date group index, so the player can move through the group.
        intent2.putExtra("BackChannel", (Serializable) singleSets);
        intent2.putExtra("channel", currentChannel);
        intent2.putExtra("position", index);
        intent2.putExtra("video_type", 2
        );
        AppLog.logInfo("titlePosition:" + groupPosition);
        intent2.putExtra("groupPosition", groupPosition);
        startActivity(intent2);
    }

    /**
     * 加载频道组信息
     */
    private void loadChannelGroups() {
        showProgressBar();

        viewModel.fetchLive(false)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        List channelGroupList = (List) o;
                        AppLog.logDebug("成功" + channelGroupList.size());
                        // The emitted value is treated as a list of ChannelGroup. Only the first
                        // group's channels are scanned for replay, and an empty list leaves the
                        // channel list without an adapter.
                        if (channelGroupList.size() > 0) {
                            collectReplayChannels(((ChannelGroup) channelGroupList.get(0)).getList());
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
                });

    }

    /**
     * 隐藏进度条
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        setGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                setPosition = position;
                AppLog.logInfo("选中第" + setPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        setGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断节目是否可以回放
                SingleSet singleSet = (SingleSet) parent.getAdapter().getItem(position);
                // getReplay() of 0 marks a programme that cannot be replayed, so a toast is shown
                // and the player is not opened.
                if (singleSet.getReplay() == 0) {
                    ToastUtils.showShort(getResources().getString(StringRes.notReplayable));
                    return;
                }
                playReplay(position);
            }
        });
        setGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left leaves the grid for the channel list only from even positions; from
                        // odd positions the key stays with the grid. The change is posted, so it
                        // runs after the current key event.
                        if (setPosition % 2 == 0) {
                            channelList.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            channelList.requestFocus();
                                            channelList.setFocusable(true);
                                            channelList.setFocusableInTouchMode(true);
                                            setGrid.setFocusable(false);
                                            setGrid.setFocusableInTouchMode(false);
                                        }
                                    }
                            );
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up leaves the grid for the date list only from positions 0 and 1. The
                        // channel list is made unfocusable so it cannot take focus on the way.
                        if (setPosition == 0 || setPosition == 1) {
                            dateList.post(new Runnable() {
                                @Override
                                public void run() {
                                    setGrid.setFocusable(false);
                                    setGrid.setFocusableInTouchMode(false);
                                    dateList.setFocusable(true);
                                    dateList.setFocusableInTouchMode(true);
                                    dateList.requestFocus();
                                    channelList.setFocusable(false);
                                    channelList.setFocusableInTouchMode(false);
                                }
                            });
                        }
                    }
                }
                // The key is never consumed, so the grid's own navigation still handles it.
                return false;
            }
        });
        channelList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                channelSelectedPosition = position;
                // Each time a channel item is selected, it gets a key listener that moves focus
                // right into the grid. A new listener replaces the earlier one on that item.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                setGrid.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setGrid.requestFocus();
                                        setGrid.setFocusable(true);
                                        setGrid.setFocusableInTouchMode(true);
                                        channelList.setFocusable(false);
                                        channelList.setFocusableInTouchMode(false);
                                    }
                                });
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                showProgressBar();
                channelPosition = position;
                // The position indexes replayChannels, the list behind channelAdapter.
                currentChannel = (Channel) replayChannels.get(position);
                // Message 3 makes the handler request the replay EPG for this channel.
                handler.sendEmptyMessage(3);
                channelList.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (channelAdapter != null) {
                                    channelAdapter.setSelectedIndex(channelPosition);
                                }
                            }
                        }
                );
            }
        });
        // Focusing a date only previews its programmes. Clicking also activates it and records
        // groupPosition, which is sent to the player.
        dateList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                datePosition = position;
                if (dateGroups.isEmpty()) {
                    setGrid.setAdapter(new SetListAdapter(new ArrayList()));
                } else {
                    BackDateGroup group = (BackDateGroup) dateGroups.get(position);
                    singleSets = group.getSets();
                    setupSetGrid(singleSets);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                groupPosition = position;
                if (dateGroups.isEmpty()) {
                    setGrid.setAdapter(new SetListAdapter(new ArrayList()));
                } else {
                    dateList.setItemActivated(position);
                    singleSets = ((BackDateGroup) dateGroups.get(position)).getSets();
                    setupSetGrid(singleSets);
                }
            }
        });
        // Handles keys at the edge of the date list, and only first presses (repeat count 0) are
        // acted on. Left makes only the channel list focusable without requesting focus, and down
        // moves focus to the grid. Returning false leaves default handling in place.
        dateList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(
                    int direction, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        channelList.setFocusable(true);
                        channelList.setFocusableInTouchMode(true);
                        dateList.setFocusable(false);
                        dateList.setFocusableInTouchMode(false);
                        setGrid.setFocusable(false);
                        setGrid.setFocusableInTouchMode(false);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        setGrid.requestFocus();
                        setGrid.setFocusable(true);
                        setGrid.setFocusableInTouchMode(true);
                        dateList.setFocusable(false);
                        dateList.setFocusableInTouchMode(false);
                    }
                }
                return false;
            }
        });
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(LiveBillsViewModel.class);
        loadChannelGroups();
    }

    private void initViews() {
        channelList = this.findViewById(ResourceIds.channelList);
        dateList = this.findViewById(ResourceIds.dateList);
        setGrid = findViewById(ResourceIds.setGrid);
        progressBar = findViewById(ResourceIds.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        bannerLayout = findViewById(ResourceIds.bannerLayout);
        channelList.addItemDecoration(new SpacesItemDecoration(10));
        // Certain package names and the stored app type change the banner background and the title
        // text.
        if ("com.cjtv.app".equals(TVApplication.getInstance().getPackageName())) {
            setBackgroundByPackage(null, bannerLayout);
        }
        if ("globalhk".equals(AppDataStore.getTypeApp())) {
            TextView textView = findViewById(ResourceIds.titleText);
            textView.setText(TVApplication.getAppResources().getString(StringRes.typeAppTitle));

        }
        if ("com.pelsatro.utv".equals(TVApplication.getInstance().getPackageName())) {
            TextView textView = findViewById(ResourceIds.titleText);
            textView.setText(TVApplication.getAppResources().getString(StringRes.packageTitle));
        }
    }

    /**
     * 设置日期列表
     */
    private void setupDates(List date) {
        AppLog.logInfo("倒序前 date=" + date);
        AppLog.logInfo("倒序后 date=" + date);
        // The adapter is created once and reused. Each call replaces its items and reselects
        // groupPosition in both the adapter and the list.
        if (dateAdapter == null) {
            dateAdapter = new TitleRecyclerAdapter(TVApplication.getInstance(), dateList);
        }
        dateAdapter.setPattern(selectedDate);
        dateAdapter.setItems(date);
        dateAdapter.setSelectedIndex(groupPosition);
        dateList.setAdapter(dateAdapter);
        dateList.setItemActivated(groupPosition);
    }

    /**
     * 设置频道列表
     */
    private void setupChannelList() {
        // A new adapter is built on each call, and channelPosition carries over the previous
        // selection. When the list is not empty, that channel becomes current and its EPG is
        // requested through message 3.
        channelAdapter = new ChannelRecyclerAdapter(TVApplication.getInstance(), channelList);
        channelAdapter.setItems(replayChannels);
        channelAdapter.setSelectedIndex(channelPosition);
        channelList.setAdapter(channelAdapter);
        if (replayChannels.isEmpty()) {

        } else {
            currentChannel = (Channel) replayChannels.get(channelPosition);

            showProgressBar();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 设置套列表的数据
     */
    private void setupSetGrid(List sets) {
        // An empty list gets a new empty adapter, so the grid clears instead of keeping old
        // programmes.
        if (sets.size() > 0) {
            setGrid.setAdapter(new SetListAdapter(sets));

        } else {
            setGrid.setAdapter(new SetListAdapter(new ArrayList()));

        }
    }

    /**
     * A null result is ignored, and the screen keeps its previous data.
     */
    public void handleEpgResult(DayResponse epgResult) {
        if (epgResult == null) {
            return;
        }
        dateGroups = epgResult.getList();
        if (!dateGroups.isEmpty()) {
            // Reverses the order in place. For example, groups [A, B, C] become [C, B, A], C's
            // programmes fill the grid and groupPosition becomes 0.
            Collections.reverse(dateGroups);
            groupPosition = 0;

            singleSets =
                    ((BackDateGroup) dateGroups.get(0)).getSets();
            setupDates(dateGroups);
            setupSetGrid(
                    singleSets);
        } else {
            // With no day groups, both the date list and the grid are given empty lists, so they
            // clear.
            setupDates(new ArrayList());
            setupSetGrid(new ArrayList());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.backMain);

        context = this;
        liveTask = ChannelManager.getInstance();

        // Views must be found before listeners are attached and before the channel load starts,
        // because their callbacks use these views.
        initViews();

        setupListeners();

        initViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logInfo("不可见了!");
        // When the exitMode string resource equals "back", leaving this screen also logs out and
        // stops keep-alive.
        if ("back".equals(getResources().getString(StringRes.exitMode))) {
            onLogout();
            stopKeepAliveAndClear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Does nothing without a current channel. fetchTime first supplies the request parameters,
     * including the date, and fetchReplay then loads the listing for the channel's cId and the
     * screen height.
     */
    public void requestBackEpg() {
        AppLog.logInfo("onBackChannel========================获取时间");
        if (currentChannel == null) {
            return;
        }


        liveTask.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams requestParams) {
                selectedDate = requestParams.getDate();

                liveTask.fetchReplay(requestParams, currentChannel.getCId(), TVApplication.getScreenHeight())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                DayResponse dayResponse = (DayResponse) o;
                                AppLog.logInfo("回看EPG" + dayResponse);
                                // The progress bar is hidden on both success and error.
                                hideProgressBar();
                                handleEpgResult(dayResponse);
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.logInfo("回看epg----onError");
                                hideProgressBar();
                            }

                            @Override
                            public void onComplete() {
                                AppLog.logInfo("完成获取回看EPG");
                            }
                        });
            }
        });

    }
}
