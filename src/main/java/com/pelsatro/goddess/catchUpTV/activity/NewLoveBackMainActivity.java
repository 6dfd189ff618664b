/*
 * Drives a TV catch-up screen: a tabbed channel list, a grid of broadcast days and a program list
 * sit beside a small video window that can expand to full screen. Data flows from the intent's
 * user record through handleUserData and the playback requester into showGroup, then into a
 * channel's days in showBack, and finally into playProgram. playProgram signs the request and
 * resolves a stream address in the background before startPlayer hands it to the video view. Two
 * handlers carry the timing: messageHandler switches tabs and loads a channel's days, while the
 * static MainHandler runs the clock tick, overlay timeouts, debounced seeking and the ten-second
 * auto full screen. The playing channel, date and film are mirrored in shared preferences so that
 * leaving full screen can restore the browsing position.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.NetworkResponse.BackgroundRunner;
import com.pelsatro.goddess.NetworkResponse.ResponseData;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskCallback;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskPresenter;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskView;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.ImageSelecter;
import com.google.common.base.Preconditions;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import user.UserManager;
import app.adapter2.ChannelGridAdapter;
import app.adapter2.ChannelListAdapter;
import app.adapter2.SetListAdapter;
import app.api.ChannelLoaders;
import model.BackDateGroup;
import replay.DayResponse;
import app.callback.TimeListener;
import app.api.request.SignatureBuilder;
import model.BackHomeItem;
import app.request.RequestParams;
import app.res2.ColorRes;
import app.res2.DimenRes;
import app.res2.DrawableRes;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.stream.UrlFetcher;
import app.util2.DecadeProvider;
import app.anim.ToastUtils;
import com.pelsatro.goddess.live.servers.ApkDownloader;
import app.util.AppLog;

public class NewLoveBackMainActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,
        BackTaskView {
    /**
     * Static, so the selected tab outlives a single instance of the activity: it is 0 after the
     * group-1 tab is shown (message 10034) and 1 after the group-2 tab (message 10039). The
     * channel list's up-key handler restyles the tab bar from this value.
     */
    private static int channelType;
    private RelativeLayout titleGroupLayout;
    /**
     * Copied from the selected channel before its days are loaded, and later passed to
     * fetchPlayUrl together with groupId.
     */
    private int comboId;
    private TextView cantoneseLabel;
    private int groupId;
    private TextView mandarinLabel;
    private UserBean userBean;
    private UserDataBean userDataBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private TextView nextHintText;
    private ImageView coverImage;
    private ImageSelecter focusFrame;
    private TextView hintLabel;
    private RelativeLayout updateProgressLayout;
    private RoundCornerProgressBar updateProgressBar;
    private TextView updateProgressText;
    private TextView statusLabel;
    /**
     * dateGroups holds the BackDateGroup list from showBack, already reversed. dateNames is a
     * parallel list of their dates that feeds the date grid, so index i means the same day in both
     * lists.
     */
    private List dateGroups;
    private List dateNames;
    /**
     * programs is the list for the date currently shown and is replaced on every date selection.
     * playingPrograms is the list the playing item came from; it is captured on click or on the
     * first autoplay, so the completion listener advances within that date even after the user
     * browses another.
     */
    private List programs;
    private List playingPrograms;
    private TextView versionText;
    private TextView channelNameText;
    private TextView programNameText;
    private GridViewTV dateGrid;
    private ListView channelList;
    private ListView programList;
    private Context context;
    /**
     * Set only through attach or setPlaybackRequester. handleUserData and message 10035 call it,
     * so it must be attached before initData reaches loadUserChannels.
     */
    private BackTaskCallback playbackRequester;
    private BackTaskPresenter programListLoader;
    private View selectedChannelView;
    private IVideoView videoView;
    private FrameLayout videoLayout;
    private View selectedDateView;
    private FrameLayout smallVideoContainer;
    private View selectedDateItemView;
    private ChannelListAdapter dateGridAdapter;
    private ChannelGridAdapter channelAdapter;
    private TextView nowPlayingText;
    private TextView extraText;
    private RelativeLayout topBarLayout;
    private RelativeLayout overlayLayout;
    private RelativeLayout playerInfoLayout;
    private RelativeLayout controlBarLayout;
    private SeekBar secondarySeekBar;
    private TextView programDateText;
    private SeekBar playbackSeekBar;
    private TextView programTimeText;
    private TextView currentTimeText;
    private TextView bottomInfoText;
    private LinearLayout bottomBarLayout;
    private TextView channelDelayText;
    private TextView durationText;
    private TextView positionText;
    private TextView networkSpeedText;
    private TextView hintTimeText;
    private TextView nowPlayingInfoText;
    private TextView loadingText;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingIcon;
    private ImageView playPauseIcon;
    private String macAddress;
    private ImageView infoIcon;
    private TextView toastText;
    private TextView dateTimeText;
    private MarqueeText noticeMarquee;
    private TextView currentDateText;
    private TextView tipText;
    private String playUrl;
    private LinearLayout infoLayout;
    private MarqueeText programMarquee;
    private int channelId;
    /**
     * Child indexes among the rows currently laid out, taken from indexOfChild, so -1 means the
     * view is not a current child. playProgram stores channelPosition as 0 when it is -1.
     */
    private int channelPosition = -1;
    private int programPosition = -1;
    /**
     * Date index that exitFullScreen restores from preferences. While it is not -1, showBack and
     * the next date-grid selection use it instead of the reported position, and the selection
     * listener then resets it to -1.
     */
    private int savedDatePosition = -1;
    // 节目列表适配器
    private SetListAdapter programAdapter = null;
    /**
     * Cancelled in onDestroy if it has not finished yet.
     */
    private AsyncTask checkTask = null;
    private List pendingList = new ArrayList();
    private BlockingQueue taskQueue = new LinkedBlockingQueue();
    /**
     * Fixed pool of seven threads, since core equals maximum, backed by an unbounded
     * LinkedBlockingQueue. Tasks beyond seven wait in taskQueue instead of starting new threads,
     * so the 30-minute keep-alive never removes a thread.
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(7, 7, 30, TimeUnit.MINUTES, taskQueue);
    // 选中的频道index
    private int channelIndex = 0;
    // 选中的节目单
    private int programIndex = -1;
    // 选中的日期
    private int dateIndex = -1;
    private View selectedProgramView = null;
    /**
     * Gates the channel list's key-release reload. It is cleared when focus returns left from the
     * date grid and set again by a down press or an up move to the tab bar, so coming back into
     * the list does not reload the channel already shown.
     */
    private boolean listFocused = true;
    /** 是否全屏*/
    private boolean fullScreen = false;
    private String channelName = null;
    private String programName = null;
    private String playTime = null;
    private String lastChannelName = null;
    private String lastProgramName = null;
    private long playStartTime = 0;
    /**
     * False while left or right is held in full screen: fastForward clears it and onKeyUp restores
     * it. This keeps the info listener's buffering handling from redrawing the overlay in the
     * middle of a seek.
     */
    private boolean seekEnabled = true;
    private int selectedChannelIndex = -1;
    /**
     * Set true when buffering ends with the player running, or when a seek leaves the player
     * stopped. It is set false at buffering start and when a seek burst begins. onKeyDown lets
     * center and enter toggle playback in full screen only while it is true.
     */
    private boolean paused = false;
    private boolean prepared = false;
    /**
     * A seek burst starts while progressDirty is true. fastForward snapshots the live position
     * into seekBase once and adds each key step to seekDelta. seekTo then applies seekBase plus
     * seekDelta, zeroes seekDelta and sets progressDirty again.
     */
    private boolean progressDirty = true;
    private int seekDelta = 0;
    private int seekBase = 0;
    /**
     * Baseline for the network-speed sample: the wall time and total received byte count of the
     * previous sample, first seeded by startTrafficMonitor.
     */
    private long lastTrafficTime = 0;
    private long lastTrafficBytes = 0;
    private long lastBackPressTime = 0;
    /**
     * Returned by getDuration when the player reports -1. It is never reassigned, so an unknown
     * duration reads as 0.
     */
    private long defaultDuration = 0;
    private BackHomeItem backHomeItem = null;
    private String filmId = "";
    private FipsBean fipsBean = null;
    private String installApkUrl = null;
    /**
     * channelGroups comes from the first ConchGroup that showGroup accepts. channels is the list
     * of the tab currently shown, taken from group index 1 or 2, and channelSelectListener indexes
     * it by list position.
     */
    private List channels = new ArrayList();
    private List channelGroups = new ArrayList();
    /**
     * currentChannel follows the channel list selection. historyChannel is the channel of the
     * program last passed to playProgram, and exitFullScreen switches back to it if the user
     * browsed elsewhere.
     */
    private Channel currentChannel = null;
    private Channel historyChannel = null;
    private boolean activityActive = true;
    /**
     * True until the first program autoplays in showBack. While it is true, merely selecting a
     * channel loads its days, and exitFullScreen does not switch back to historyChannel.
     */
    private boolean firstLoad = true;
    /**
     * MainHandler holds the activity only through a WeakReference, so delayed messages still
     * queued do not keep a finished activity reachable.
     */
    private Handler mainHandler = new MainHandler(this);

    private AdapterView.OnItemSelectedListener programSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Records the program list's selected row under this name. The program list's up-key
            // handler leaves the list only when this value is 0, the top row.
            selectedChannelIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    /**
     * 点击节目单: 全屏时切换播放/暂停, 否则播放所选节目
     */
    private AdapterView.OnItemClickListener programClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            AppLog.logInfo(fullScreen);
            // In full screen a click toggles play/pause instead of choosing a program.
            if (fullScreen) {
                togglePlayPause();
                return;
            }
            programIndex = position;
            SingleSet set = (SingleSet) arg0.getAdapter().getItem(position);
            if (set == null) {
                return;
            }
            // forShowTitle holds the filmId of the program last passed to playProgram. Clicking
            // that same program again only enlarges the player and does not restart the stream.
            String title = helperSharedPreferences.getString("forShowTitle", TVApplication.getInstance());
            AppLog.logInfo("title=" + title);
            if (set.getFilmId() != null && set.getFilmId().equals(title)) {
                enterFullScreen();
                return;
            }
            showProgressBar();

            // Snapshot the date's list before playing, so that completion advances through this
            // list and not through whichever date is browsed later.
            playingPrograms = programs;
            playProgram(set);
        }
    };

    private Handler trafficHandler = new Handler();

    /**
     * Samples total received bytes every 1500 ms and writes the rate to three views. Example:
     * 3,000,000 new bytes over 1500 ms gives 2000 bytes per ms; times 1000 is 2,000,000 bytes per
     * second, and divided by 1024 is 1953. That exceeds 1000, so 1953/1024.0 is printed as
     * "1.91Mb/s".
     */
    private Runnable trafficRunnable = new Runnable() {
        private long currentTime = 0;
        private long rxBytes = 0;
        private long speedKb = 0;
        String networkSpeed = null;

        @Override
        public void run() {
            if (lastTrafficTime != 0 && lastTrafficBytes != 0) {
                currentTime = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();
                // When no new bytes arrived or no time passed, the previous text is shown again.
                // Skipping a zero interval also avoids dividing by zero.
                if (currentTime - lastTrafficTime != 0 && rxBytes - lastTrafficBytes != 0) {
                    // The division runs before the multiply, in long arithmetic. Less than one
                    // byte per millisecond therefore truncates: for example, 1000 bytes over 1500
                    // ms shows "0Kb/s".
                    speedKb = (rxBytes - lastTrafficBytes) / (currentTime - lastTrafficTime) * 1000 / 1024;
                    if (speedKb > 1000) {
                        networkSpeed = new DecimalFormat("#.##").format(speedKb / 1024.0) + "Mb/s";
                    } else {
                        networkSpeed = speedKb + "Kb/s";
                    }
                }
            }

            nowPlayingText.setText(networkSpeed);
            hintTimeText.setText(networkSpeed);
            networkSpeedText.setText(networkSpeed);
            // The baseline moves forward on every run, including runs where no new bytes were
            // counted.
            lastTrafficBytes = rxBytes;
            lastTrafficTime = currentTime;

            // Reschedules itself; only onPause removes it.
            trafficHandler.postDelayed(trafficRunnable, 1500);
        }
    };

    /**
     * Installed by preparedListener, so buffering events count only after the first preparation.
     * While seekEnabled is set, buffering start shows the spinner and, 3 s later, the full-screen
     * overlay via message 1004. Buffering end cancels that and, if the player is running, hides
     * the overlay 5 s later via message 1000.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer player, int what, int extra) {
            AppLog.logInfo(paused);
            if (seekEnabled) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    paused = false;
                    mainHandler.removeMessages(1000);
                    mainHandler.removeMessages(1001);
                    mainHandler.removeMessages(1004);
                    mainHandler.sendEmptyMessageDelayed(1004, 3000);
                    showProgressBar();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mainHandler.removeMessages(1004);
                    hideProgressBar();
                    AppLog.logInfo("hideLoadProgressBar");
                    AppLog.logInfo("\u8bbe\u7f6e\u5305\u88f9\u8fdb\u5ea6\u6761\u7684Layout  loadGroupRelativeLayout\u9690\u85cf");
                    AppLog.logInfo("\u7ed3\u675f\u7f13\u51b2");
                    if (player.isPlaying()) {
                        paused = true;
                        mainHandler.removeMessages(1000);
                        mainHandler.sendEmptyMessageDelayed(1000, 5000);
                    }
                }
            }
            return false;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            hideProgressBar();
            AppLog.logInfo("hideLoadProgressBar");
            // Once prepared, the tick (message 2) starts after 1 s and then repeats every 1500 ms.
            // Message 1005 switches to full screen after 10 s unless a key release restarts that
            // timer.
            prepared = true;
            nextHintText.setVisibility(View.GONE);
            mainHandler.removeMessages(2);
            mainHandler.sendEmptyMessageDelayed(2, 1000);
            mainHandler.removeMessages(1005);
            mainHandler.sendEmptyMessageDelayed(1005, 10000);
            player.setOnInfoListener(infoListener);
        }
    };

    /**
     * Auto-advance, which requires programIndex to be a valid index into playingPrograms. On the
     * last item, or when the finished item has no filmId, the player leaves full screen. Otherwise
     * the next item is announced in nextHintText and handed to message 7 after 3 s.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            AppLog.logInfo("---\u64ad\u653e\u7ed3\u675f--Complete");
            if (playingPrograms != null) {
                if (((SingleSet) playingPrograms.get(programIndex)).getFilmId() != null) {
                    if (playingPrograms.size() - 1 == programIndex) {
                        exitFullScreen();
                    } else {
                        showProgressBar();
                        AppLog.logInfo("\u53d1\u9001\u4fe1\u606f\u66f4\u65b0\u5f53\u524d\u64ad\u653e\u7684\u8282\u76ee\u4fe1\u606f");
                        // programIndex advances now, so playProgram highlights the next row when
                        // message 7 arrives.
                        programIndex = programIndex + 1;
                        SingleSet set = (SingleSet) playingPrograms.get(programIndex);
                        nextHintText.setVisibility(View.VISIBLE);
                        nextHintText.setTextSize(
                                TVApplication.getAppResources().getDimension(DimenRes.selectedLabelTextSize));
                        nextHintText.setText(getResources().getString(StringRes.nextProgramPrefix) + set.getName());
                        Message msg = new Message();
                        msg.what = 7;
                        msg.obj = set;
                        // Message 7 plays the item only if the player is still full screen when it
                        // arrives; otherwise it just refreshes the info text.
                        mainHandler.sendMessageDelayed(msg, 3000);
                    }
                } else {
                    exitFullScreen();
                    hideProgressBar();
                    AppLog.logInfo("hideLoadProgressBar");
                }
            } else {
                exitFullScreen();
                hideProgressBar();
                AppLog.logInfo("hideLoadProgressBar");
            }
            AppLog.logInfo("-------------------");
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            AppLog.logInfo("----------OnErro-----------");
            // Only leaves full screen, and returns false so the error is not reported as handled.
            if (fullScreen) {
                exitFullScreen();
            }
            return false;
        }
    };

    /**
     * 切换日期选项后 修改节目单
     */
    private AdapterView.OnItemSelectedListener dateGridSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (fullScreen) {
                return;
            }
            // After exitFullScreen, savedDatePosition is set, so the first selection restores the
            // date that playProgram saved, using the child at that index, instead of the date the
            // grid reports. The flag is then cleared, so only this one selection is overridden.
            if (savedDatePosition != -1) {
                int mPosition = helperSharedPreferences.getInt("DateTitle", TVApplication.getInstance());
                selectedDateView = arg0.getChildAt(mPosition);
                dateIndex = mPosition;
                AppLog.logInfo("mPosition==" + mPosition);
            } else {
                selectedDateView = arg1;
                dateIndex = position;
                AppLog.logInfo("dateGridPosition=" + dateIndex);
            }
            savedDatePosition = -1;
            // dateIndex must lie within dateGroups; that date's programs replace the list shown.
            programs = ((BackDateGroup) dateGroups.get(dateIndex)).getSets();
            showProgramList(programs);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    private AdapterView.OnItemSelectedListener channelSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Each selection cancels a pending 10035, so fast scrolling loads at most the last
            // channel. After the first load, selecting alone loads nothing; the channel list's
            // key-release handler sends 10035 instead.
            if (!fullScreen) {
                messageHandler.removeMessages(10035);
                channelIndex = position;
                selectedChannelView = arg1;
                currentChannel = (Channel) channels.get(position);
                if (firstLoad) {
                    comboId = currentChannel.getComboId();
                    groupId = currentChannel.getGroupId();
                    channelName = currentChannel.getName();
                    Message msg = new Message();
                    msg.what = 10035;
                    msg.obj = currentChannel;
                    messageHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    /**
     * Built on Looper.myLooper() during field initialisation, which for an activity is the main
     * thread, so its view work runs where views may be touched.
     */
    private final Handler messageHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10032:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getResources().getString(StringRes.errorTip), 0);
                    break;
                //点击华语频道选项后 更换频道节目单
                case 10039:
                    // Shows group index 2 when it exists. With fewer groups the previous channel
                    // list stays, although the tab is still restyled as selected.
                    if (channelGroups.size() > 2) {
                        channels = ((ChannelGroup) channelGroups.get(2)).getList();
                    }
                    channelType = 1;

                    AppLog.logDebug("-=-=-=-==-=--=-=-=channelList:" + channels);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (channels.isEmpty()) {
                                return;
                            }
                            showChannelList(channels);
                        }
                    });
                    AppLog.logInfo("\u534e\u8bed\u9891\u9053=");
                    titleGroupLayout.setBackgroundResource(DrawableRes2.mandarinTabBg);
                    mandarinLabel.setTextColor(Color.parseColor("#111111"));
                    cantoneseLabel.setTextColor(Color.WHITE);
                    mandarinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(DimenRes.selectedLabelTextSize));
                    cantoneseLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(DimenRes.labelTextSize));
                    break;
                //点击粤语频道选项后 更换频道节目单
                case 10034:
                    // Shows group index 1. showGroup sends this message first, so this is the
                    // initial tab. Neither tab ever shows group index 0.
                    if (channelGroups.size() > 1) {
                        channels = ((ChannelGroup) channelGroups.get(1)).getList();
                    }
                    channelType = 0;

                    AppLog.logDebug("-=-=-=-==-=--=-=-=channelList:" + channelGroups.size());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (channels.isEmpty()) {
                                return;
                            }
                            showChannelList(channels);
                        }
                    });
                    AppLog.logInfo("\u7ca4\u8bed\u9891\u9053=");
                    titleGroupLayout.setBackgroundResource(DrawableRes2.cantoneseTabBg);
                    cantoneseLabel.setTextColor(Color.parseColor("#111111"));
                    mandarinLabel.setTextColor(Color.WHITE);
                    mandarinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(DimenRes.labelTextSize));
                    cantoneseLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(DimenRes.selectedLabelTextSize));
                    break;
                //点击频道选项后 更换节目单
                case 10035:
                    // Two-step request: fetchTime builds RequestParams through a callback, and
                    // only inside that callback is loadBack issued with the channel's cId.
                    if (msg.obj instanceof Channel) {
                        AppLog.logInfo("\u9009\u4e2d\u8282\u76ee\u5355\u7684\u60c5\u51b5 \u52a0\u8f7d\u65f6\u95f4\u6570\u636e ");
                        Channel cchannel = (Channel) msg.obj;
                        AppLog.logInfo("backHome=" + cchannel.getCId());
                        playbackRequester.fetchTime(new TimeListener() {
                            @Override
                            public void onTime(RequestParams requestParams) {
                                playbackRequester.loadBack(requestParams, cchannel.getCId());
                            }
                        });
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    private boolean is24Hour = false;

    /**
     * Message codes: 2 is the clock and progress tick; 7 hands over the next program; 65552 sets
     * the notice text and 65554 hides it; 1000 hides the overlay and control bar; 1001 hides the
     * play/pause icon; 1003 applies a pending seek; 1004 shows the overlay in full screen; 1005
     * switches to full screen automatically.
     */
    public static class MainHandler extends Handler {
        private WeakReference activityRef = null;

        public MainHandler(NewLoveBackMainActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity makes late delayed messages drop silently.
            NewLoveBackMainActivity activity = (NewLoveBackMainActivity) activityRef.get();
            if (activity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 2:
                    activity.updateTimeText();
                    activity.refreshProgress();
                    // Re-posting from inside case 2 keeps the tick alive until something removes
                    // message 2, as fastForward and onPause do.
                    Message msgs = activity.mainHandler.obtainMessage(2);
                    activity.mainHandler.sendMessageDelayed(msgs, 1500);
                    break;
                case 7:
                    if (!activity.fullScreen) {
                        AppLog.logInfo("\u6536\u5230\u70b9\u51fb\u64ad\u653e\u540e\u8bbe\u7f6e\u64ad\u653e\u7684\u8282\u76ee\u7684\u6d88\u606f playTime="
                                + activity.playTime + ",nowShow=" + activity.programName);
                        activity.nowPlayingInfoText.setText(activity.channelName + "  " + activity.playTime + "  "
                                + activity.programName);
                        break;
                    }
                    if (msg.obj instanceof SingleSet) {
                        SingleSet set = (SingleSet) msg.obj;
                        AppLog.logInfo(activity.programName
                                + "\u64ad\u653e\u4e00\u4e2a\u8282\u76ee\u7ed3\u540e,\u64ad\u653e" + set.getName()
                                + "\u65f6\u95f4=" + set.getStart());
                        activity.overlayLayout.setVisibility(View.VISIBLE);
                        activity.nowPlayingInfoText.setText(activity.channelName + "  "
                                + DecadeProvider.formatDuration(set.getStart()) + "  " + set.getName());
                        activity.playProgram(set);
                    }
                    break;
                // Each new notice restarts the 360000 ms (six-minute) timer after which 65554
                // hides the marquee.
                case 65552:
                    AppLog.logInfo("\u63a8\u9001=" + msg.obj);
                    if (msg.obj != null) {
                        AppLog.logInfo("\u63a8\u9001=" + msg.obj);
                        activity.noticeMarquee.setText(msg.obj.toString());
                        activity.mainHandler.removeMessages(65554);
                        activity.mainHandler.sendEmptyMessageDelayed(65554, 360000L);
                    }
                    break;
                case 65554:
                    activity.noticeMarquee.setVisibility(View.INVISIBLE);
                    activity.mainHandler.removeMessages(65554);
                    break;
                case 1000:
                    activity.overlayLayout.setVisibility(View.GONE);
                    if (activity.controlBarLayout.isShown()) {
                        activity.controlBarLayout.setVisibility(View.GONE);
                    }
                    break;
                case 1001:
                    activity.playPauseIcon.setVisibility(View.GONE);
                    break;
                case 1003:
                    activity.seekTo(activity.seekDelta);
                    break;
                case 1004:
                    if (activity.fullScreen) {
                        AppLog.logInfo("\u6536\u5230\u6d88\u606f\u66f4\u65b0\u64ad\u653e\u7684\u8282\u76ee playTime="
                                + activity.playTime + ",nowShow=" + activity.programName);
                        activity.overlayLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1005:
                    // Acts only while the small player holds a prepared stream. onKeyUp reposts
                    // this on every key release, so the player enlarges after ten seconds without
                    // input.
                    if (!activity.fullScreen && activity.prepared) {
                        activity.enterFullScreen();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The presenter must exist before loadUserChannels, because handleUserData calls
     * playbackRequester. forShowTitle is reset to an empty string last, so that no program counts
     * as already playing.
     */
    private void initData() {
        programListLoader = new BackTaskPresenter(ChannelLoaders.getChannelLoader(getApplicationContext()), this);
        loadUserChannels(userBean);
        onPushResult(pushBean);
        if (installApkUrl != null) {
            AppLog.logInfo("installApp=" + installApkUrl);
            new ApkDownloadThread(installApkUrl).start();
        }

        startTrafficMonitor();
        updateClock();
        helperSharedPreferences.putString("forShowTitle", "", TVApplication.getInstance());
    }

    /**
     * Requires a non-null userBean. channelGroups is reset to an empty list first, which is what
     * lets showGroup accept the next ConchGroup.
     */
    private void loadUserChannels(UserBean userBean) {
        channelGroups = new ArrayList();
        if (userBean.getUserData() == null) {
            AppLog.logInfo("----------------->>\u83b7\u53d6\u8282\u76ee\u5217\u8868\u5931\u8d25\uff01\uff01\uff01");
            return;
        }
        for (UserDataBean userDataBean : userBean.getUserData()) {
            AppLog.logInfo("-=--=-=---=-===:" + userDataBean.getComboName());
            handleUserData(userDataBean);
        }
    }

    /**
     * Only entries with comboType 2 are used. Each one overwrites userDataBean and fipsBean and
     * requests its own group, so with several such entries the last one wins those fields, while
     * showGroup keeps only the first group to arrive.
     */
    private void handleUserData(UserDataBean userDataBean) {
        AppLog.logDebug("-=-=-----=-=-=-=-=----=-userDataBean:" + userDataBean.toString());
        if (userDataBean.getComboType() == 2) {
            setUserData(userDataBean);
            List<FipsBean> fipsList = userDataBean.getFips();
            AppLog.logDebug("-=---==-=--==-=getComboId:" + userDataBean.getComboId());
            if (fipsList != null && !fipsList.isEmpty()) {
                fipsBean = fipsList.get(0);
                AppLog.logInfo("\u5957\u9910\uff1afips");
            } else {
                // Falls back to the first global fips entry, so the global list must be non-empty
                // whenever an entry has none of its own.
                fipsBean = (FipsBean) userBean.getFips().get(0);
                AppLog.logInfo("\u5168\u5c40\uff1afips");
            }
            playbackRequester.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams requestParams) {
                    playbackRequester.loadGroup(requestParams, userDataBean.getComboId());
                }
            });
        }
    }

    /**
     * Types 0, 2 and 3 open a modal BurnDialog, and type 1 goes to the scrolling notice. Other
     * types and null are ignored.
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            switch (msgTypeBean.getType()) {
                case 0:
                    showBurnDialog(msgTypeBean.getMsg());
                    break;
                case 1:
                    showMessage(msgTypeBean);
                    break;
                case 2:
                    showBurnDialog(msgTypeBean.getMsg());
                    break;
                case 3:
                    showBurnDialog(msgTypeBean.getMsg());
                    break;
            }
        }
    }

    /**
     * Routed through mainHandler message 65552, which also starts the notice's hide timer.
     */
    private void showMessage(MsgTypeBean msgTypeBean) {
        AppLog.logInfo("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = 65552;
        msg.obj = msgTypeBean.getMsg();
        mainHandler.sendMessage(msg);
    }

    // ===============初始化======================

    private void initViews() {
        // Binds every view before setListeners and initData use them.
        noticeMarquee = (MarqueeText) findViewById(ResourceIds.noticeMarquee);
        updateProgressLayout = (RelativeLayout) findViewById(ResourceIds.updateProgressLayout);
        updateProgressBar = (RoundCornerProgressBar) findViewById(ResourceIds.updateProgressBar);
        updateProgressText = (TextView) findViewById(ResourceIds.updateProgressText);
        nowPlayingText = (TextView) findViewById(ResourceIds.nowPlayingText);
        toastText = (TextView) findViewById(ResourceIds.toastText);
        bottomBarLayout = (LinearLayout) findViewById(ResourceIds.bottomBarLayout);
        hintLabel = (TextView) findViewById(ResourceIds.hintLabel);
        hintLabel.setVisibility(View.GONE);
        statusLabel = (TextView) findViewById(ResourceIds.statusLabel);
        focusFrame = (ImageSelecter) findViewById(ResourceIds.focusFrame);
        nextHintText = (TextView) findViewById(ResourceIds.nextHintText);
        coverImage = (ImageView) findViewById(ResourceIds.coverImage);
        cantoneseLabel = (TextView) findViewById(ResourceIds.cantoneseLabel);
        mandarinLabel = (TextView) findViewById(ResourceIds.mandarinLabel);
        titleGroupLayout = (RelativeLayout) findViewById(ResourceIds.titleGroupLayout);
        controlBarLayout = (RelativeLayout) findViewById(ResourceIds.controlBarLayout);
        tipText = (TextView) findViewById(ResourceIds.tipText);
        smallVideoContainer = (FrameLayout) findViewById(ResourceIds.smallVideoContainer);
        loadingText = (TextView) findViewById(ResourceIds.loadingText);
        playerInfoLayout = (RelativeLayout) findViewById(ResourceIds.playerInfoLayout);
        hintTimeText = (TextView) findViewById(ResourceIds.hintTimeText);
        loadingIcon = (ImageView) findViewById(ResourceIds.loadingIcon);
        // The loading icon's drawable must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        infoLayout = (LinearLayout) findViewById(ResourceIds.infoLayout);
        programMarquee = (MarqueeText) findViewById(ResourceIds.programMarquee);
        infoIcon = (ImageView) findViewById(ResourceIds.infoIcon);
        dateTimeText = (TextView) findViewById(ResourceIds.dateTimeText);
        currentDateText = (TextView) findViewById(ResourceIds.currentDateText);
        playPauseIcon = (ImageView) findViewById(ResourceIds.playPauseIcon);
        overlayLayout = (RelativeLayout) findViewById(ResourceIds.overlayLayout);
        durationText = (TextView) findViewById(ResourceIds.durationText);
        positionText = (TextView) findViewById(ResourceIds.positionText);
        networkSpeedText = (TextView) findViewById(ResourceIds.networkSpeedText);
        playbackSeekBar = (SeekBar) findViewById(ResourceIds.playbackSeekBar);
        // Both seek bars start with a maximum of 1000 until refreshProgress or fastForward reset
        // it to the duration in milliseconds.
        playbackSeekBar.setMax(1000);
        nowPlayingInfoText = (TextView) findViewById(ResourceIds.nowPlayingInfoText);
        topBarLayout = (RelativeLayout) findViewById(ResourceIds.topBarLayout);
        channelDelayText = (TextView) findViewById(ResourceIds.channelDelayText);
        secondarySeekBar = (SeekBar) findViewById(ResourceIds.secondarySeekBar);
        secondarySeekBar.setMax(1000);
        currentTimeText = (TextView) findViewById(ResourceIds.currentTimeText);
        bottomInfoText = (TextView) findViewById(ResourceIds.bottomInfoText);
        extraText = (TextView) findViewById(ResourceIds.extraText);
        videoLayout = (FrameLayout) findViewById(ResourceIds.videoLayout);
        videoView = (IVideoView) findViewById(ResourceIds.videoView);
        versionText = (TextView) findViewById(ResourceIds.versionText);
        channelNameText = (TextView) findViewById(ResourceIds.channelNameText);
        programNameText = (TextView) findViewById(ResourceIds.programNameText);
        videoLayout.setBackgroundResource(DrawableRes.videoFrameBg);
        nowPlayingText.setVisibility(View.GONE);
        dateGrid = (GridViewTV) findViewById(ResourceIds.dateGrid);
        // Shows the app's versionName. If the package lookup fails, only the stack trace is
        // printed and the label stays unset.
        try {
            PackageInfo sysPackage = TVApplication.getInstance().getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionText.setText(getString(StringRes.versionLabel) + " V" + sysPackage.versionName);
            AppLog.logInfo("versionName=" + sysPackage.versionName
                    + "versioncode=" + sysPackage.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        channelList = (ListView) findViewById(ResourceIds.channelList);
        programList = (ListView) findViewById(ResourceIds.programList);
        programDateText = (TextView) findViewById(ResourceIds.programDateText);
        programTimeText = (TextView) findViewById(ResourceIds.programTimeText);

        // Sets the initial small-window layout and restores saved list positions. historyChannel
        // is still null here, so no channel switch can happen.
        exitFullScreen();
        // Initial focus goes to the channel list 3000 ms after setup.
        channelList.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestFocusView(channelList, true);
            }
        }, 3000);

        macAddress = AppDataStore.loadConfig();
        AppLog.logInfo("mac=" + macAddress);
    }

    @Override
    protected void handleVoiceSearch(String bestVoice) {
        startLoginActivity(bestVoice);
    }

    /**
     * Focus map for the remote: the tab bar sits above the channel list, and right from the
     * channels reaches the date grid. The video window sits above the date grid and the program
     * list below it. The handlers act mainly on ACTION_DOWN and return false, so the default focus
     * search and list scrolling still run.
     */
    private void setListeners() {
        channelList.setOnItemSelectedListener(channelSelectListener);
        dateGrid.setOnItemSelectedListener(dateGridSelectListener);
        programList.setOnItemClickListener(programClickListener);
        programList.setOnItemSelectedListener(programSelectListener);

        videoLayout.setOnClickListener(this);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        titleGroupLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right selects the group-2 tab and left the group-1 tab, through
                    // messageHandler.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        AppLog.logInfo("\u6309\u53f3\u52a0\u8f7d\u534e\u8bed\u9891\u9053\u7684\u6570\u636e");
                        messageHandler.sendEmptyMessage(10039);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //直接获取焦点失败,需要Post一下获取焦点
                        channelList.post(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logInfo(" titleGroupRelativeLayout \u6309\u4e0b \u53d6\u6d88titleGroupRelativeLayout\u7684\u7126\u70b9,\u8bbe\u7f6echannelListView\u6709\u7126\u70b9");
                                // The tab bar gives up focusability so the list can take focus;
                                // the channel list's up handler makes it focusable again through
                                // requestFocusView.
                                titleGroupLayout.setFocusable(false);
                                requestFocusView(channelList, true);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        AppLog.logInfo("\u6309\u5de6\u52a0\u8f7d\u7ca4\u8bed\u9891\u9053\u7684\u6570\u636e");
                        messageHandler.sendEmptyMessage(10034);
                    }
                }
                return false;
            }
        });
        channelList.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (fullScreen) {
                    return false;
                }
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                            // Remembers the highlighted channel row, so that returning from the
                            // date grid or the video window restyles the same row.
                            selectedProgramView = selectedChannelView;

                            // indexOfChild counts only rows currently laid out, so -1 means the
                            // row scrolled away and the highlight is skipped.
                            channelPosition = channelList.indexOfChild(selectedProgramView);

                            AppLog.logInfo("\u6309\u53f3\u8bbe\u7f6e\u65f6\u95f4\u7684Gridview\u6709\u7126\u70b9channelPosition=" + channelPosition);

                            if (channelPosition != -1) {
                                ViewGroup getChildListView = (ViewGroup) channelList.getChildAt(channelPosition);
                                getChildListView.setBackgroundResource(ColorRes.channelItemHighlight);

                                requestFocusView(channelList, false);
                                channelList.setNextFocusRightId(ResourceIds.dateGrid);
                                requestFocusView(dateGrid, true);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                            AppLog.logInfo("channelListView \u6309\u4e0b");
                            listFocused = true;

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                            // 直接获取焦点失败,需要Post一下获取焦点
                            if (channelIndex == 0) {

                                // Only from the top channel row does up jump to the tab bar, which
                                // is restyled to match channelType.
                                titleGroupLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listFocused = true;
                                        AppLog.logInfo("\u6309\u4e0a\u8bbe\u7f6e\u7ca4\u8bed/\u534e\u8bed\u7684Layout\u6709\u7126\u70b9 \u53d6\u6d88channelListView\u7684\u7126\u70b9");
                                        channelList.setFocusable(false);
                                        requestFocusView(titleGroupLayout, true);

                                        switch (channelType) {
                                            case 0:
                                                titleGroupLayout.setBackgroundResource(DrawableRes2.cantoneseTabBg);
                                                cantoneseLabel.setTextColor(Color.parseColor("#111111"));
                                                mandarinLabel.setTextColor(Color.WHITE);
                                                cantoneseLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.selectedLabelTextSize));
                                                mandarinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.labelTextSize));
                                                break;

                                            case 1:
                                                titleGroupLayout.setBackgroundResource(DrawableRes2.mandarinTabBg);
                                                mandarinLabel.setTextColor(Color.parseColor("#111111"));
                                                cantoneseLabel.setTextColor(Color.WHITE);
                                                mandarinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.selectedLabelTextSize));
                                                cantoneseLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.labelTextSize));
                                                break;
                                        }
                                    }
                                });

                            }

                        }
                        break;

                    // Loading happens on key release, 100 ms later, through 10035. The selection
                    // listener's removeMessages cancels it if the selection moves again before it
                    // runs.
                    case KeyEvent.ACTION_UP:
                        // Consumes the release until a channel has been selected.
                        if (currentChannel == null) {
                            return true;
                        }
                        if (listFocused) {

                            AppLog.logInfo("TITLEINDEX=0" + " home=" + currentChannel.getName().toString());
                            comboId = currentChannel.getComboId();
                            groupId = currentChannel.getGroupId();
                            channelName = currentChannel.getName();
                            Message msg = new Message();
                            msg.what = 10035;
                            msg.obj = currentChannel;
                            messageHandler.sendMessageDelayed(msg, 100);
                        }
                        break;
                }

                return false;
            }
        });

        dateGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!fullScreen) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            AppLog.logInfo("dateGridView \u6309\u4e0b");

                            // getChildAt(dateIndex) treats the child index as the date's adapter
                            // position, which holds only while the grid lays out every date from
                            // the first.
                            if (dateIndex != -1) {
                                AppLog.logInfo(dateIndex);
                                TextView dateItemView = (TextView) dateGrid.getChildAt(dateIndex).findViewById(ResourceIds.dateItemText);
                                dateGrid.setFocusable(false);
                                AppLog.logInfo("\u8bbe\u7f6e\u8282\u76ee\u5217\u8868\u6709\u7126\u70b9");
                                requestFocusView(programList, true);

                                dateItemView.setBackgroundResource(DrawableRes2.dateItemFocusBg);
                            }

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            AppLog.logInfo("\u6309\u4e0a\u8bbe\u7f6e\u5c0f\u7684\u64ad\u653e\u754c\u9762\u6709\u7126\u70b9");
                            requestFocusView(videoLayout, true);
                            dateGrid.setFocusable(false);
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            AppLog.logInfo("dateGridView \u6309\u5de6==" + dateIndex);
                            // Left leaves the grid only from the first date. listFocused is
                            // cleared so that the channel list's release handler does not reload
                            // the channel until a down press or an up move to the tab bar sets it
                            // again.
                            if (dateIndex == 0) {
                                requestFocusView(channelList, true);
                                requestFocusView(dateGrid, false);
                                listFocused = false;

                                channelPosition = channelList.indexOfChild(selectedProgramView);
                                AppLog.logInfo("\u8bbe\u7f6e\u8282\u76ee\u5355\u6709\u7126\u70b9,\u53d6\u6d88\u65f6\u95f4GridView\u7684\u7126\u70b9channelPosition==" + channelPosition);

                                if (channelPosition != -1) {
                                    ViewGroup getChildListView = (ViewGroup) channelList.getChildAt(channelPosition);
                                    getChildListView.setBackgroundResource(DrawableRes.channelItemFocusBg);
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });

        programList.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!fullScreen && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        AppLog.logInfo("\u6309\u53f3\u8bbe\u7f6e\u65f6\u95f4\u7684GridView \u6709\u7126\u70b9");

                        requestFocusView(dateGrid, true);
                        // Moves to the date grid and selects the next date (dateIndex + 1). The
                        // highlighted item comes from selectedDateView, or falls back to dateIndex
                        // before any date view was selected.
                        dateGrid.setSelection(dateIndex + 1);

                        programList.setFocusable(false);
                        if (selectedDateView == null) {
                            programPosition = dateIndex;
                        } else {
                            programPosition = dateGrid.indexOfChild(selectedDateView);
                        }
                        if (programPosition != -1) {
                            TextView dateItemView = (TextView) dateGrid.getChildAt(programPosition).findViewById(ResourceIds.dateItemText);
                            dateItemView.setBackgroundResource(DrawableRes.dateItemSelectedBg);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        AppLog.logInfo("programListView \u6309\u4e0b");

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        // Up leaves the program list only from its top row, as recorded by
                        // programSelectListener.
                        if (selectedChannelIndex == 0) {
                            requestFocusView(programList, false);
                            requestFocusView(dateGrid, true);

                            if (selectedDateView == null) {
                                programPosition = dateIndex;
                            } else {
                                programPosition = dateGrid.indexOfChild(selectedDateView);
                            }
                            AppLog.logInfo("\u6309\u4e0a\u8bbe\u7f6e\u65f6\u95f4\u7684GridView\u7684\u6709\u7126\u70b9datePosition==" + programPosition);
                            if (programPosition != -1) {
                                TextView dateItemView = (TextView) dateGrid.getChildAt(programPosition).findViewById(ResourceIds.dateItemText);
                                dateItemView.setBackgroundResource(DrawableRes.dateItemSelectedBg);
                            }
                        }

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                        requestFocusView(programList, false);
                        requestFocusView(dateGrid, true);
                        if (selectedDateView == null) {
                            programPosition = dateIndex;
                        } else {
                            programPosition = dateGrid.indexOfChild(selectedDateView);
                        }

                        AppLog.logInfo("\u6309\u4e0a\u8bbe\u7f6e\u65f6\u95f4\u7684GridView\u7684\u6709\u7126\u70b9datePosition==" + programPosition);
                        if (programPosition != -1) {
                            TextView dateItemView = (TextView) dateGrid.getChildAt(programPosition).findViewById(ResourceIds.dateItemText);
                            dateItemView.setBackgroundResource(DrawableRes.dateItemSelectedBg);
                        }
                    }
                }
                return false;
            }
        });

        videoLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        AppLog.logInfo("vvGroupV\u6309\u53f3");

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        AppLog.logInfo(" vvGroupV \u6309\u4e0b \u53d6\u6d88vvGroupV\u7684\u7126\u70b9,\u8bbe\u7f6edateGridView\u6709\u7126\u70b9");
                        // The video window turns unfocusable once left, so it is reached again
                        // only by the date grid's up key, which re-enables it.
                        videoLayout.setFocusable(false);
                        requestFocusView(dateGrid, true);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        AppLog.logInfo("vvGroupV\u6309\u4e0a");
                        requestFocusView(videoLayout, true);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        AppLog.logInfo(" vvGroupV \u6309\u5de6 \u53d6\u6d88vvGroupV\u7684\u7126\u70b9,\u8bbe\u7f6echannelListView\u6709\u7126\u70b9");
                        videoLayout.setFocusable(false);
                        requestFocusView(channelList, true);

                        channelPosition = channelList.indexOfChild(selectedProgramView);

                        if (channelPosition != -1) {
                            ViewGroup getChildListView = (ViewGroup) channelList.getChildAt(channelPosition);

                            getChildListView.setBackgroundResource(DrawableRes.channelItemFocusBg);
                        }

                    }
                }
                return false;
            }
        });

        // onFocusChange acts only on videoLayout; events from titleGroupLayout fall through it.
        titleGroupLayout.setOnFocusChangeListener(this);
        videoLayout.setOnFocusChangeListener(this);
    }

    /**
     * Removes the four preference keys that playProgram writes, so a fresh start or a destroyed
     * activity leaves nothing for exitFullScreen to restore.
     */
    private void clearSavedSelection() {
        helperSharedPreferences.remove("forShowTitle", TVApplication.getInstance());
        helperSharedPreferences.remove("ChannelTitle", TVApplication.getInstance());
        helperSharedPreferences.remove("DateTitle", TVApplication.getInstance());
        helperSharedPreferences.remove("ChannelPosition", TVApplication.getInstance());
    }

    /**
     * 显示频道列表
     *
     * @param channelList
     */
    private void showChannelList(List channelList) {
        // A new adapter replaces the old one each time, which resets the list's selection. A null
        // list leaves the current adapter and the loading dialog in place.
        if (channelList == null) {
            return;
        }
        channelAdapter = new ChannelGridAdapter(context, channelList, -1);
        this.channelList.setAdapter(channelAdapter);
        dismissLoadingDialog();
    }

    /**
     * The adapter receives currentChannel along with the date names. playProgram and
     * exitFullScreen redraw it with notifyDataSetChanged.
     */
    private void showDateGrid(List dateList) {
        dateGridAdapter = new ChannelListAdapter(dateList, currentChannel);
        dateGrid.setAdapter(dateGridAdapter);
    }

    /**
     * 显示节目列表
     *
     * @param programs
     */
    private void showProgramList(List programs) {
        // An empty list still installs a fresh empty adapter, so programAdapter is non-null after
        // any call. A null list throws here, which is why showBack checks for null first.
        if (programs.size() > 0) {
            programAdapter = new SetListAdapter(programs);
            programList.setAdapter(programAdapter);
            return;
        }
        programAdapter = new SetListAdapter(new ArrayList());
        programList.setAdapter(programAdapter);
    }

    /**
     * Posted to the view's queue, so the change runs after the current key event has finished
     * dispatching. Passing false only removes focusability; the view drops focus, but no other
     * view is asked to take it.
     */
    public void requestFocusView(final View view, final boolean isFocus) {
        if (view == null)
            return;
        view.post(() -> {
            view.setFocusable(isFocus);
            view.setFocusableInTouchMode(isFocus);
            if (isFocus)
                view.requestFocus();
        });
    }

    // ==================加载数据==================

    /**
     * 播放节目
     */
    private void playProgram(SingleSet set) {

        // The first play swaps the cover image for the video view and the info panel.
        if (!videoView.isShown()) {
            AppLog.logInfo("mVideoView.isShown()=" + videoView.isShown());
            videoView.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            playerInfoLayout.setVisibility(View.VISIBLE);
        }
        // These four keys are the restore point for exitFullScreen and the date selection
        // listener, with -1 positions stored as 0. currentChannel must be non-null here, and
        // programAdapter must already exist, so showProgramList must have run.
        helperSharedPreferences.putString("forShowTitle", set.getFilmId(), TVApplication.getInstance());
        helperSharedPreferences.putInt("ChannelTitle", currentChannel.getCId(), TVApplication.getInstance());
        helperSharedPreferences.putInt("ChannelPosition", channelPosition == -1 ? 0 : channelPosition, TVApplication.getInstance());
        helperSharedPreferences.putInt("DateTitle", dateIndex == -1 ? 0 : dateIndex, TVApplication.getInstance());

        historyChannel = currentChannel;
        selectedDateItemView = selectedDateView;
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        if (dateGridAdapter != null) {
            dateGridAdapter.notifyDataSetChanged();
        }
        programAdapter.setSelectedIndex(programIndex);
        programAdapter.notifyDataSetChanged();

        showProgressBar();
        AppLog.logInfo("nowChannel=" + channelName);
        AppLog.logInfo("nowShow=" + programName);
        programDateText.setVisibility(View.VISIBLE);
        programTimeText.setVisibility(View.VISIBLE);
        // programName changes only after the logging above, so that log shows the previous
        // program.
        programName = set.getName();
        programNameText.setText(programName);
        channelNameText.setText(channelName);
        filmId = set.getFilmId();
        channelId = set.getChannelId();

        requestPlayback();
    }

    /**
     * 获取播放数据
     */
    private void requestPlayback() {
        fetchPlayUrl(filmId, comboId, groupId, channelId);
    }

    /**
     * Signs the MAC from AppDataStore, filmId, comboId, a fixed value and channelId into playUrl,
     * while groupId is only logged. The stream actually played is looked up separately by filmId
     * in loadPlayUrl.
     */
    private void fetchPlayUrl(String filmId, int comboId, int groupId, int channelId) {
        AppLog.logInfo("\u8c03\u7528Fcvs");
        AppLog.logInfo("mFilmid" + filmId + ",comboId" + comboId + ",channelGroudId=" + groupId + ",id=" + channelId);
        String mac = AppDataStore.loadConfig();
        SignatureBuilder fcvsProvider = new SignatureBuilder();
        playUrl = fcvsProvider.computeSignature(mac, filmId, comboId, 100, channelId);
        requestPlayUrl();
    }

    private void requestPlayUrl() {
        loadPlayUrl(filmId);
    }

    /**
     * BackgroundRunner asks getData for the stream address and passes the result to setData.
     * setData starts the player, so it must arrive on the UI thread. A null address is only
     * logged, leaving the spinner from playProgram visible.
     */
    private void loadPlayUrl(String filmId) {
        BackgroundRunner.execute(new ResponseData() {
            @Override
            public void setData(Object result) {
                handlePlayUrl((String) result);
            }

            @Override
            public String getData() {
                return new UrlFetcher().findM3u8Url(filmId);
            }

            public void handlePlayUrl(String url) {
                if (url != null) {
                    AppLog.logVerbose("\u83b7\u53d6\u64ad\u653e\u5730\u5740\u6210\u529f");
                    startPlayer(url);
                    return;
                }
                AppLog.logVerbose("\u83b7\u53d6\u64ad\u653e\u5730\u5740\u5931\u8d25");
            }
        });
    }

    /**
     * Only code 2000 is processed, and it requires a non-null message list. Messages are
     * dispatched in list order, so several dialog-type messages open several stacked dialogs.
     */
    public void onPushResult(PushBean pushBean) {

        AppLog.logInfo("\u63a8\u9001=" + pushBean);
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {

                AppLog.logInfo("\u63a8\u9001\u6210\u529f");
                AppLog.logInfo("pushBean" + pushBean.toString());
                List<MsgTypeBean> msgList = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msgList) {
                    AppLog.logInfo("msglits:" + msgList.toString());
                    handleMsgType(msgTypeBean);
                }
            } else {
                AppLog.logInfo("\u5904\u7406\u63a8\u9001\u5931\u8d25:" + pushBean.getCode());
            }
        }
    }

    // ==================事件回调==================

    private void startPlayer(String url) {
        AppLog.logInfo("http://127.0.0.1:9906/" + filmId + ".ts");
        // The completion, error and prepared listeners were attached in setListeners;
        // preparedListener installs the info listener once this path is prepared.
        videoView.setVideoPath(url);
        videoView.start();
        AppLog.logInfo("current:" + playStartTime);
    }

    /**
     * Example: at a position of 60000 ms, three right presses of 13000 give seekDelta 39000. The
     * bar previews 99000, and 2 s after the last press message 1003 calls seekTo(39000), which
     * seeks to 99000.
     */
    private void fastForward(int forward) {
        seekEnabled = false;
        paused = false;
        // The overlay is forced visible (1004) and its auto-hide is cancelled while keys repeat.
        mainHandler.removeMessages(1000);
        mainHandler.sendEmptyMessage(1004);
        if (progressDirty) {
            seekBase = (int) getCurrentPosition();
            progressDirty = false;
        }
        seekDelta += forward;
        int nextPosition = seekBase + seekDelta;
        int duration = (int) getDuration();
        // The bar is rescaled from the 1000 set in initViews to the duration in milliseconds.
        playbackSeekBar.setMax(duration);
        playbackSeekBar.setProgress(nextPosition);
        updateSeekText(duration, nextPosition);
        // Each press cancels and reposts 1003, so the seek runs once, 2 s after the last press.
        // The tick is stopped so it does not overwrite the previewed position.
        mainHandler.removeMessages(1000);
        mainHandler.removeMessages(2);
        mainHandler.removeMessages(1003);
        mainHandler.sendEmptyMessageDelayed(1003, 2000);
    }

    private void seekTo(int position) {
        // Applies the burst: the target is seekBase plus the accumulated delta.
        int location = seekBase + position;
        AppLog.logInfo("seek:" + location + ",getCurrent:" + getCurrentPosition() + ",mVideoView.getDuration:" + videoView.getDuration() + ",getBufferPercentage:" + videoView.getBufferPercentage());
        showProgressBar();
        videoView.seekTo(location);
        // A stopped player shows the pause icon and counts as settled, so paused becomes true.
        if (!videoView.isPlaying()) {
            AppLog.logInfo("\u6682\u505c");
            hideProgressBar();
            AppLog.logInfo("hideLoadProgressBar");
            paused = true;
            playPauseIcon.setImageResource(DrawableRes2.pauseIcon);
            mainHandler.removeMessages(1000);
            mainHandler.sendEmptyMessageDelayed(1000, 5000);
            mainHandler.removeMessages(1001);
        } else {
            mainHandler.removeMessages(1001);
            mainHandler.sendEmptyMessageDelayed(1001, 2000);
        }
        // Both branches end with the overlay hiding 5 s later.
        mainHandler.removeMessages(1000);
        mainHandler.sendEmptyMessageDelayed(1000, 5000);
        refreshProgress();
        // Ends the burst: the next fastForward re-reads the live position, and the tick restarts.
        progressDirty = true;
        mainHandler.sendEmptyMessage(2);
        seekDelta = 0;
    }

    /**
     * Called by the 1500 ms tick and after a seek. With an unknown duration, getDuration returns
     * defaultDuration, and the bar's maximum follows it.
     */
    private void refreshProgress() {
        int current = (int) getCurrentPosition();
        int duration = (int) getDuration();
        durationText.setText(DecadeProvider.formatElapsedTime(duration));
        playbackSeekBar.setMax(duration);
        playbackSeekBar.setProgress(current);
        updateSeekText(duration, current);
    }

    private void updateSeekText(int maxPosition, int floorPosition) {

        // The maxPosition check keeps the percentage from dividing by zero when the duration is 0.
        positionText.setText(DecadeProvider.formatElapsedTime(floorPosition));
        int offset = playbackSeekBar.getProgress();
        if (maxPosition > 0) {
            playbackSeekBar.getX();
            playbackSeekBar.getWidth();
            int leftDistance = offset * 100 / maxPosition;
        }
    }

    /**
     * The video layout takes the whole parent with no padding, and the loading icon grows to its
     * full-screen size. The bottom bar and the small container become INVISIBLE, so they keep
     * their layout space.
     */
    private void enterFullScreen() {
        AppLog.logInfo("scaleVideoLayoutLarge \u8bbe\u7f6e\u64ad\u653e\u5668\u5168\u5c4f");
        focusFrame.setVisibility(View.GONE);
        fullScreen = true;
        programList.setFocusable(false);
        Resources resources = TVApplication.getAppResources();
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoLayout.setLayoutParams(vParams);
        videoLayout.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams iconVParams = new RelativeLayout.LayoutParams((int) resources.getDimension(DimenRes.fullScreenLoadingIconSize), (int) resources.getDimension(DimenRes.fullScreenLoadingIconSize));
        iconVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconVParams.addRule(RelativeLayout.ALIGN_TOP);
        loadingIcon.setLayoutParams(iconVParams);
        if (!videoView.isPlaying()) {
            videoLayout.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("mVideoView.isPlaying()=" + videoView.isPlaying());
                    videoView.isPlaying();
                }
            });
        }
        bottomBarLayout.setVisibility(View.INVISIBLE);
        smallVideoContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the small window at its fixed size and margins, then rebuilds browsing state from
     * preferences. That covers the channel row, the date through savedDatePosition (consumed by
     * the next date selection) and, 1000 ms later, the program row.
     */
    private void exitFullScreen() {
        fullScreen = false;
        Resources resource = TVApplication.getAppResources();
        int width = (int) resource.getDimension(DimenRes.smallVideoWidth);
        int height = (int) resource.getDimension(DimenRes.smallVideoHeight);
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(width, height);
        vParams.setMargins((int) resource.getDimension(DimenRes.smallVideoMarginLeft), (int) resource.getDimension(DimenRes.smallVideoMarginTop), 0, 0);
        videoLayout.setLayoutParams(vParams);

        if (!videoView.isPlaying()) {
            videoLayout.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("mVideoView.isPlaying()=" + videoView.isPlaying());
                    videoView.isPlaying();
                }
            });
        }
        RelativeLayout.LayoutParams iconVParams = new RelativeLayout.LayoutParams((int) resource.getDimension(DimenRes.loadingIconSize), (int) resource.getDimension(DimenRes.loadingIconSize));
        iconVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconVParams.addRule(RelativeLayout.ALIGN_TOP);
        loadingIcon.setLayoutParams(iconVParams);
        bottomBarLayout.setVisibility(View.VISIBLE);
        smallVideoContainer.setVisibility(View.VISIBLE);
        overlayLayout.setVisibility(View.GONE);

        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        if (dateGridAdapter != null) {
            dateGridAdapter.notifyDataSetChanged();
        }

        int savedChannelPosition = helperSharedPreferences.getInt("ChannelPosition", TVApplication.getInstance());
        channelList.setSelection(savedChannelPosition);
        savedDatePosition = helperSharedPreferences.getInt("DateTitle", TVApplication.getInstance());
        requestFocusView(programList, true);
        programList.postDelayed(new Runnable() {
            @Override
            public void run() {
                programList.setSelection(programIndex);
            }
        }, 1000);

        // When the saved cId still matches currentChannel, the saved date is dropped so the next
        // date selection is not overridden. Otherwise, after the first load, the player's channel
        // (historyChannel) becomes current again and its days are reloaded through 10035.
        if (historyChannel != null) {
            int channelId = helperSharedPreferences.getInt("ChannelTitle", TVApplication.getInstance());
            AppLog.logInfo("channelId =" + channelId + ",historyChannel.getId()=" + historyChannel.getCId());
            selectedDateView = selectedDateItemView;
            AppLog.logInfo("\u6309\u4e0a\u8bbe\u7f6e\u65f6\u95f4\u7684GridView\u7684\u6709\u7126\u70b9datePosition==" + dateIndex + ",historyDateTitleItemV=" + selectedDateItemView);
            if (channelId == currentChannel.getCId()) {
                savedDatePosition = -1;
                return;
            }
            if (!firstLoad) {
                currentChannel = historyChannel;
                comboId = currentChannel.getComboId();
                groupId = currentChannel.getGroupId();
                channelName = currentChannel.getName();
                Message msg = new Message();
                msg.what = 10035;
                msg.obj = currentChannel;
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 小窗口全屏按钮
     */
    @Override
    public void onClick(View v) {
        // Only a click on the video window acts, and it enlarges the player.
        if (v.getId() == ResourceIds.videoLayout) {
            enterFullScreen();
            focusFrame.setVisibility(View.GONE);
            videoLayout.setFocusable(false);
        }
    }

    /**
     * Order matters: intent extras first, then the user result, preference cleanup, views and
     * listeners, and finally data loading, which needs the views and listeners to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(LayoutRes.activityNewLoveBackMain);
        context = this;
        Intent intent = getIntent();
        // userBean must be present, because loadUserChannels dereferences it.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApkUrl = intent.getStringExtra("installApp");
        onUserDataResult(userBean);
        clearSavedSelection();
        initViews();
        setListeners();
        initData();
    }

    /**
     * activityActive turns false and is reported through isActive. The saved selection is cleared
     * before playback stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityActive = false;
        AsyncTask task = checkTask;
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            AppLog.logInfo("cancel asyncTask");
            checkTask.cancel(true);
        }

        clearSavedSelection();
        stopKeepServer();
        videoView.stopPlayback();
    }

    /**
     * Cancels the pending timed messages on both handlers and stops the traffic sampler, so no
     * view is updated while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mainHandler.removeMessages(10037);
        mainHandler.removeMessages(10038);
        mainHandler.removeMessages(1);
        mainHandler.removeMessages(2);
        mainHandler.removeMessages(1000);
        mainHandler.removeMessages(1001);
        mainHandler.removeMessages(1002);
        mainHandler.removeMessages(1003);
        mainHandler.removeMessages(1004);
        mainHandler.removeMessages(1005);
        mainHandler.removeMessages(6);
        mainHandler.removeMessages(7);
        mainHandler.removeMessages(65554);
        mainHandler.removeMessages(65552);
        trafficHandler.removeCallbacks(trafficRunnable);
        messageHandler.removeMessages(10034);
        messageHandler.removeMessages(10035);
        messageHandler.removeMessages(10039);
        messageHandler.removeMessages(10032);
    }

    /**
     * In full screen, center and enter toggle playback only while paused is true; otherwise they
     * are consumed. Right and left step 13000 ms forward or back per press, including key repeats,
     * so holding right for three repeats queues +39000 ms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (fullScreen) {
                if (!paused) {
                    return true;
                }
                togglePlayPause();
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppLog.logInfo("KEYCODE_ENTER=" + paused);
            if (fullScreen) {
                if (!paused) {
                    return true;
                }
                togglePlayPause();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            AppLog.logInfo("ScaleBoolean " + fullScreen);
            if (fullScreen) {
                controlBarLayout.setVisibility(View.VISIBLE);
                playPauseIcon.setVisibility(View.VISIBLE);
                playPauseIcon.setBackgroundResource(DrawableRes2.forwardIcon);
                fastForward(13000);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            AppLog.logInfo("ScaleBoolean " + fullScreen);
            if (fullScreen) {
                controlBarLayout.setVisibility(View.VISIBLE);
                playPauseIcon.setVisibility(View.VISIBLE);
                playPauseIcon.setBackgroundResource(DrawableRes2.rewindIcon);
                fastForward(-13000);
            }
        } else {
            // Back in full screen returns to the small window and restarts the 10 s auto
            // full-screen timer. Otherwise a second press within 2000 ms finishes the activity:
            // presses at 0 and 1500 ms exit, while at 0 and 2500 ms the second press only shows
            // the toast again.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AppLog.logInfo("\u64ad\u653e\u5668\u662f\u5426\u5168\u5c4f" + fullScreen);
                if (fullScreen) {
                    exitFullScreen();
                    AppLog.logInfo("mVideoView.isPlaying()=" + videoView.isPlaying());
                    mainHandler.removeMessages(1005);
                    mainHandler.sendEmptyMessageDelayed(1005, 10000);
                } else {
                    // 两秒内再按一次返回键才退出
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        ToastUtils.showToast(getResources().getString(StringRes.pressBackAgainToExit), 0);
                        lastBackPressTime = System.currentTimeMillis();
                        return true;
                    }
                    finish();
                }
                return true;
            }
            if (keyCode != KeyEvent.KEYCODE_MENU && keyCode == KeyEvent.KEYCODE_DPAD_UP && !fullScreen) {
                AppLog.logInfo("\u4e0a\u4e0a\u4e0a\u4e0a\u4e0a\u4e0a\u4e0a\u6b62\u4e0a\u4e0a\u4e0a\u4e0a");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releasing left or right ends a seek hold. Every key release restarts the 10 s auto
     * full-screen timer.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (fullScreen) {
                seekEnabled = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (fullScreen) {
                seekEnabled = true;
            }
        }
        mainHandler.removeMessages(1005);
        mainHandler.sendEmptyMessageDelayed(1005, 10000);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Cannot be dismissed with the back key, because it is built non-cancelable.
     */
    private void showBurnDialog(String msg) {
        new BurnDialog(context).setText(StringRes.dialogTitle)
                .setContentMessage(msg)
                .setPositiveButton(StringRes.confirm).build().setCancelable(false).show();
    }

    @Override
    public void onFocusChange(View v, boolean isFocus) {
        int id = v.getId();
        // Gaining focus shows the frame sized around the video window, and losing focus hides it.
        if (id != ResourceIds.titleGroupLayout && id == ResourceIds.videoLayout) {
            if (isFocus) {
                AppLog.logInfo("\u64ad\u653e\u5668\u7684Layout\u6709\u7126\u70b9\u4e86");
                focusFrame.setVisibility(View.VISIBLE);
                positionFocusFrame(videoLayout, DrawableRes.focusFrameImage, 160, 160, 80, 80);
                return;
            }
            AppLog.logInfo("\u64ad\u653e\u5668\u7684Layout\u6ca1\u7126\u70b9,\u9690\u85cf\u5916\u9762\u7684\u6846");
            focusFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The color argument goes to setImageResource, so it is a drawable id. Example: a view at left
     * 100, top 50, right 420, bottom 230 is 320 by 180. With 160, 160, 80, 80 the frame becomes
     * 480 by 340 at (20, -30), an 80-pixel margin on every side.
     */
    private void positionFocusFrame(View standBy, int color, int setWidth, int setHeight, int xOffset, int yOffset) {
        // The animation is cancelled before the null check, so focusFrame must already exist.
        focusFrame.cancelAnimation();
        if (standBy == null || focusFrame == null) {
            return;
        }
        if (focusFrame.getVisibility() == View.GONE) {
            focusFrame.setVisibility(View.VISIBLE);
        }
        focusFrame.setImageResource(color);
        Rect localRect = new Rect();
        standBy.getGlobalVisibleRect(localRect);
        int i = localRect.left;
        int j = localRect.top;
        int k = localRect.right - i;
        int n = localRect.bottom - j;
        setWidth += k;
        setHeight += n;
        int xPos = i - xOffset;
        int yPos = j - yOffset;
        focusFrame.animateToLayout(xPos, yPos, setWidth, setHeight);
        focusFrame.bringToFront();
        AppLog.logDebug("xPos = " + xPos + " yPos = " + yPos + " setWidth = " + setWidth + " setHeight = " + setHeight);
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * A duration of -1 from the player maps to defaultDuration.
     */
    public long getDuration() {
        if (videoView.getDuration() == -1)
            return defaultDuration;
        return videoView.getDuration();
    }

    /**
     * Reverses the day list in place, so the grid's first entry is the last day the response
     * listed, and dateNames stays parallel to it. A null response or list changes nothing.
     */
    @Override
    public void showBack(DayResponse dayResponse) {
        if (dayResponse != null) {
            dateNames = new ArrayList();
            dateGroups = dayResponse.getList();
            if (dateGroups != null) {
                Collections.reverse(dateGroups); // 倒叙排列
                for (int i = 0; dateGroups.size() > i; i++) {
                    dateNames.add(((BackDateGroup) dateGroups.get(i)).getDate());
                }
                showDateGrid(dateNames);
                // savedDatePosition must lie within the reversed list.
                if (savedDatePosition != -1) {
                    programs = ((BackDateGroup) dateGroups.get(savedDatePosition)).getSets();
                    dateIndex = savedDatePosition;
                } else {
                    programs = ((BackDateGroup) dateGroups.get(0)).getSets();
                    dateIndex = 0;
                }
                if (programs != null) {
                    showProgramList(programs);
                    // Autoplay happens once: only on the first load, for the first channel row,
                    // and only when the day has programs. firstLoad turns false before playing.
                    if (channelIndex == 0 && firstLoad && !programs.isEmpty()) {
                        firstLoad = false;
                        programIndex = 0;
                        playingPrograms = programs;
                        playProgram((SingleSet) programs.get(0));
                    }
                }
            }
        }
    }

    @Override
    public void showError(String error) {
        if (TVApplication.debuggable) {
            ToastUtils.showToast(error, 0);
        }
    }

    @Override
    public void attach(Object callback) {
        setPlaybackRequester((BackTaskCallback) callback);
    }

    /**
     * Guava's checkNotNull throws NullPointerException on null, so a missing callback fails here
     * rather than at a later request.
     */
    public void setPlaybackRequester(BackTaskCallback requestPlayback) {
        playbackRequester = Preconditions.checkNotNull(requestPlayback);
    }

    public void setUserData(UserDataBean userData) {
        userDataBean = userData;
    }

    @Override
    public boolean isActive() {
        return activityActive;
    }

    /**
     * Accepts a group only while channelGroups is empty, so the first group to arrive wins. A null
     * group list shows a toast; otherwise the initial tab is shown through 10034.
     */
    @Override
    public void showGroup(ConchGroup group) {
        if (group != null && channelGroups.size() == 0) {
            AppLog.logInfo("\u5957\u99101");
            channelGroups = group.getChannelGroupList();
            AppLog.logDebug("-=-=-=-==-=--=-=-=channelGroupLists:" + channelGroups);
            if (channelGroups == null) {
                ToastUtils.showToast("\u8fd8\u6ca1\u6709\u56de\u770b\u6570\u636e", 0);
                return;
            }
            messageHandler.sendEmptyMessage(10034);
        }
    }

    private void updateTimeText() {
        // Runs on every 1500 ms tick, while updateClock runs only once from initData.
        String timeString = DecadeProvider.formatNow();
        dateTimeText.setText(timeString);
    }

    /**
     * Codes 1301 and 1302 are only logged. Code 1303, or 2000 with empty user data, shows the
     * confirm dialog. Only 2000 with data registers the user with UserManager. initData runs
     * afterwards in every case.
     */
    private void onUserDataResult(UserBean userBean) {
        if (userBean != null) {
            AppLog.logInfo("-------------" + userBean.toString());
            if (userBean.getCode() != null) {
                if (userBean.getCode().equals("1301")) {
                    AppLog.logInfo("\u7528\u6237\u6570\u636e\u83b7\u53d6\u9519\u8bef");
                    return;
                }
                if (userBean.getCode().equals("1302")) {
                    AppLog.logInfo("\u8bbe\u5907\u4ee4\u724c\u9519\u8bef");
                    return;
                }
                if (userBean.getCode().equals("1303")) {
                    showConfirmDialog(TVApplication.getInstance(), 0);
                    return;
                }
                if (userBean.getCode().equals("2000")) {
                    AppLog.logInfo("-------------\u83b7\u53d6\u6210\u529f");
                    List userData = userBean.getUserData();
                    if (userData.size() == 0) {
                        showConfirmDialog(TVApplication.getInstance(), 0);
                        return;
                    }
                    AppLog.logInfo("userDate=" + ((UserDataBean) userData.get(0)).getComboType());
                    AppLog.logInfo("UserTime=" + ((UserDataBean) userBean.getUserData().get(0)).getUserDay());
                    UserManager.getInstance().setUserBean(userBean);
                }
            }
        }
    }

    /**
     * 获取 系统的当前时间
     * @return
     */
    public String getTimeString() {
        // At 15:07 with the 12-hour setting, hour becomes 3 and the result is "03:07 Pm". At 09:05
        // in 24-hour mode the result is "09:05 Am", because the suffix is appended in both modes.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);

        is24Hour = DateFormat.is24HourFormat(this);
        if (!is24Hour) {
            if (hour > 12) {
                hour -= 12;
            }
        }
        String sHour = new String();
        if (hour >= 10) {
            sHour += Integer.toString(hour);
        } else {
            sHour += "0" + Integer.toString(hour);
        }
        sHour += ":";
        String sMinute = new String();
        if (minutes >= 10) {
            sMinute += Integer.toString(minutes);
        } else {
            sMinute += "0" + Integer.toString(minutes);
        }

        String aOrP = c.get(Calendar.AM_PM) == Calendar.AM ? " Am" : " Pm";

        String timeString = sHour + sMinute + aOrP;
        return timeString;
    }

    private String getDateString() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        // Calendar months start at 0, hence the plus one. Neither month nor day is zero-padded.
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DATE);
        String dateString = y + "-" + m + "-" + d;

        return dateString;
    }

    /**
     * Seeds the byte and time baseline so the first sample, 1500 ms later, measures a real
     * interval.
     */
    public void startTrafficMonitor() {
        lastTrafficBytes = TrafficStats.getTotalRxBytes();
        lastTrafficTime = System.currentTimeMillis();
        trafficHandler.postDelayed(trafficRunnable, 1500);
    }

    public void updateClock() {
        dateTimeText.setText(getTimeString());
        currentDateText.setText(getDateString());
    }

    /**
     * hintTimeText, which the traffic sampler fills with the speed, appears and disappears
     * together with the loading icon.
     */
    private void showProgressBar() {
        AppLog.logInfo("\u663e\u793a\u8fdb\u5ea6\u6761");
        if (loadingIcon.getVisibility() == View.GONE) {
            loadingIcon.setVisibility(View.VISIBLE);
            hintTimeText.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    private void hideProgressBar() {
        AppLog.logInfo("\u9690\u85cf\u8fdb\u5ea6\u6761");
        AppLog.logInfo(loadingIcon.getVisibility());
        if (loadingIcon.getVisibility() == View.VISIBLE) {
            loadingIcon.setVisibility(View.GONE);
            hintTimeText.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    /**
     * Pausing shows the controls and keeps the overlay up through 1004, with its auto-hide
     * cancelled. Resuming hides the overlay after 5 s and the icon after 2 s.
     */
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            controlBarLayout.setVisibility(View.VISIBLE);
            playPauseIcon.setVisibility(View.VISIBLE);
            playPauseIcon.setImageResource(DrawableRes2.pauseIcon);
            mainHandler.removeMessages(1000);
            mainHandler.sendEmptyMessage(1004);
            System.out.println("---------\u6682\u505c-----------");
            return;
        }
        System.out.println("---------\u64ad\u653e-----------");
        videoView.start();
        controlBarLayout.setVisibility(View.VISIBLE);
        playPauseIcon.setVisibility(View.VISIBLE);
        playPauseIcon.setImageResource(DrawableRes2.playIcon);
        mainHandler.removeMessages(1000);
        mainHandler.sendEmptyMessageDelayed(1000, 5000);
        mainHandler.removeMessages(1001);
        mainHandler.sendEmptyMessageDelayed(1001, 2000);
    }

    /**
     * Runs ApkDownloader on its own thread. Its listener's view updates are therefore posted with
     * runOnUiThread.
     */
    private class ApkDownloadThread extends Thread {
        private String apkUrl;

        public ApkDownloadThread(String url) {
            apkUrl = url;
        }

        @Override
        public void run() {
            new ApkDownloader(context, new ApkUpdateListener()).download(apkUrl);
        }
    }

    /**
     * showUpdateInfo starts another download thread for the address it receives.
     */
    private class ApkUpdateListener implements UpdateDownloadView {

        @Override
        public void onError(String message) {
            AppLog.logInfo(message);
        }

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
        }

        @Override
        public void onFailure(String message) {
            AppLog.logInfo(message);
        }

        @Override
        public void showProgress(long totalLength, long bytesRead) {
            AppLog.logInfo(totalLength);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo(totalLength);
                    updateProgressLayout.setVisibility(View.VISIBLE);
                    updateProgressBar.setMax(totalLength);
                    updateProgressBar.setProgress(bytesRead);
                    // Example: 512000 of 2048000 bytes gives 512000 * 100 / 2048000 = 25%. The
                    // long arithmetic keeps the multiply from overflowing for large files.
                    updateProgressText.setText(getResources().getString(StringRes.downloadProgressLabel) + bytesRead * 100 / totalLength + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String url) {
            new ApkDownloadThread(url).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("\u663e\u793a\u8fdb\u5ea6\u6761\u53bb\u9690\u85cf");
                    updateProgressLayout.setVisibility(View.GONE);
                    // Installs the APK from the app's files directory.
                    File apk = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From Android N on, a file URI passed to another app throws, so a
                    // FileProvider content URI is used with a read grant. The authority is the
                    // package name plus ".fileProvider".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
                        AppLog.logInfo("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }
}
