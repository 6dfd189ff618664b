/*
 * Plays a video full screen, either from a saved on-demand history entry (video_type 1) or from a
 * group of films (video_type 2), by opening a stream URL on 127.0.0.1. Each start goes through
 * loadUserAndPlay: it picks the user's matching package, builds a signed command and sends it on a
 * background thread. A true reply posts message 1, which opens the local URL and starts the
 * 1.5-second message-2 loop that refreshes clock, progress and network state. PlayerHandler
 * carries the delayed messages that hide the control bar and centre icon, apply debounced seeks,
 * show the loading view, end a trial and exit. Keys, taps and scroll gestures drive pause, seeks,
 * episode changes, volume and brightness, while onPause stops playback and the next onStart or
 * onResume restarts the current item.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsatro.goddess.NetworkResponse.BackgroundRunner;
import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.NetworkResponse.ResponseData;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.ForcetvChecker;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.view.VideoPopWindow;
import com.huishi.auxc.assist.helperSharedPreferences;

import model.Film;
import model.FilmGroup;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.request.SignatureBuilder;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.storage.UserDataStore;
import app.stream.UrlFetcher;
import app.anim.ToastUtils;
import user.UserManager;
import app.util.AppLog;
import app.util.CipherUtil;
import app.util.TimeUtils;

/**
 * 功能描述：视频播放
 */
public class VideoPlayerActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private final String TAG = "VideoPlayerActivity";
    private Context context;
    /**
     * 初始化 音频管理器
     */
    private AudioManager audioManager2;
    private int maxVolume;
    private int currentVolume;
    private RelativeLayout touchArea;

    /**
     * 触屏类
     */
    private GestureDetector gestureDetector;
    /**
     * Record for mode 1. onCreate replaces it with the intent's History, the next button and
     * completion handler change its current set, and saveHistory writes it back.
     */
    private History history;
    /**
     * Films of the mode-2 group, walked from higher to lower index by the next button and the
     * completion handler; showChannelPopup replaces it with an empty list in mode 1.
     */
    private List backDateList;
    private DisplayMetrics displayMetrics;
    protected long displayTimeMs;
    /**
     * Size of the touch area, filled once by the global layout listener in bindListeners; both
     * stay 0 until the first layout pass, so the onScroll zone tests depend on that pass.
     */
    private int screenHeight, screenWidth;

    private IVideoView videoView;
    private LinearLayout thumbView;
    private TextView timeText, dateText, positionText, durationText, titleText, speedLabel, speedOverlayText, episodeText, channelHintText;
    public TextView menuButton, sourceButton;
    private ImageView playPauseButton, nextButton;

    private SeekBar progressBar;
    private RelativeLayout infoOverlay;
    private TextView tipText;
    private UserBean user;
    private Dialog alertDialog = null;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private ImageView centerIcon = null;
    private LinearLayout controlBar;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private String channelUrl = null;
    private String serverAddress = null;
    private String movieName = null;
    private String channelLabel = null;
    private String extraInfo = "";
    /**
     * Package id and column id kept from the last loadUserAndPlay, joined with an md5 of
     * channelUrl into the event reported by updateTimeDisplay.
     */
    private int comboId = 0, columnId = 0;
    /**
     * Signature computed in loadUserAndPlay; while it is still null, updateTimeDisplay reports
     * nothing.
     */
    private String streamKey = null;
    /**
     * In mode 1 this is the 1-based episode number (figuer), so singleSets.get(currentIndex) is
     * the following episode. In mode 2 it is an index into backDateList that moves down toward 0.
     */
    private int currentIndex = 0;
    private int videoHeight = 720;
    /**
     * seekOffset is the milliseconds added by repeated arrow keys since the last applied seek;
     * seekBase is the position captured at the first of those keys.
     */
    private long seekOffset = 0;
    private long seekBase = 0;
    /**
     * Minimum scroll distance in dp, converted with dpToPx, before a scroll event counts as one
     * step.
     */
    private int horizontalThreshold = 1;  //触屏敏感度
    private int verticalThreshold = 1;  //触屏敏感度(纵）

    /**
     * Shared for two purposes: the position to resume from at startup (see rewindPlayback and the
     * getPlaybackPosition fallback), and the preview position during a horizontal drag, which
     * onTouch seeks to and then resets to 0.
     */
    private long resumePosition = 0;
    /**
     * Total length in milliseconds, filled from history or by loadDurationFromUrl; 0 means
     * unknown, and getDuration then reports 1.
     */
    private long duration = 0;
    /**
     * Previous sample for the speed label: the time in ms and the TrafficStats total of received
     * bytes.
     */
    private long lastSampleTime = 0;//上一次采样得时间
    private long rxBytes = 0;

    /**
     * Set by onDown and cleared once onScroll has picked a gestureMode, so a single gesture keeps
     * one mode until the finger lifts.
     */
    private boolean gestureActive;
    private boolean seekingByScroll;
    /**
     * 0 means no gesture, 1 horizontal seek, 2 volume (right part of the screen), 3 brightness
     * (left part); ACTION_UP resets it to 0.
     */
    private int gestureMode;

    /**
     * Base brightness for the left-side gesture; -1 means not read yet, and the first brightness
     * gesture fills it.
     */
    private float brightness = -1.0f;
    /**
     * While not -1, getPlaybackPosition returns this seek target instead of the player position,
     * until the player has moved past it.
     */
    private long seekTarget = -1;//seek到的位置
    private long seekOrigin = -1;//seek前的位置 位置
    /**
     * Chosen from the intent; nearly every branch in this class splits on 1 or 2.
     */
    private int videoType = -1; //视频类型（1 点播 2 直播回看）

    private List singleSets;
    private FilmGroup backDate;
    /**
     * Set by initDecoder. Only the value 1 makes the code talk to videoView for start, position
     * and seeks; any other value reads position 0, and isPlayerActive then reports true.
     */
    private int decodeMode;
    private int sequenceIndex = -1;

    private String appType2;
    /**
     * Set by stopOnPause so that exactly one of the following onStart or onResume restarts
     * playback.
     */
    private boolean pendingResume = false;
    /**
     * True when the next arrow-key seek must capture a fresh seekBase; seekByOffset sets it again
     * after applying the seek.
     */
    private boolean seekBaseNeeded = true;
    /**
     * Cleared while buffering or while arrow-key seeks are pending; OK and Enter keys and the play
     * button are ignored while it is false.
     */
    private boolean controlEnabled = true;
    /**
     * Turned off when the user cancels the network dialog, so checkNetwork stops offering the
     * dialog afterwards.
     */
    private boolean showNetworkAlert = true;
    private VideoPopWindow popWindow;
    /**
     * Trial text from the user's package, shown in the dialog that message 65559 opens.
     */
    private String probationText = null;//试用文案


    /**
     * 功能描述： 播放进度条更新等
     */
    public static class PlayerHandler extends Handler {
        /**
         * A weak reference, so delayed messages left in the queue do not keep a finished activity
         * alive; once it has been collected, handleMessage only logs and returns.
         */
        private WeakReference activityRef = null;

        public PlayerHandler(VideoPlayerActivity activity) {
            activityRef = new WeakReference(activity);
        }

        /**
         * Dispatches on msg.what. Several cases reschedule themselves or other cases, so removing
         * one code (as seekRelative and onDestroy do) stops that whole loop.
         */
        public void handleMessage(Message msg) {
            int msgVal = msg.what;
            final VideoPlayerActivity activity = (VideoPlayerActivity) activityRef.get();
            if (activity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }
            switch (msgVal) {
                // Sent after the command succeeds: starts the local stream, then begins the
                // periodic refresh loop of message 2.
                case 1:
                    activity.startLocalStream();
                    activity.messageHandler.sendEmptyMessage(2);
                    break;

                // Runs every 1.5 s by re-posting itself. seekRelative removes it while a key seek
                // is pending, and seekByOffset posts it again.
                case 2:
                    activity.showCurrentDate();
                    activity.updateProgressUi();
                    msg = activity.messageHandler.obtainMessage(2);
                    activity.messageHandler.sendMessageDelayed(msg, 1500);
                    activity.checkNetwork();  //检查网络
                    break;


                // Hides the control bar and the info overlay. Callers cancel and repost it after a
                // delay, which acts as a restartable auto-hide timer.
                case 1000:// 发送控制栏消息--隐藏动画------------
                    activity.controlBar.setVisibility(View.GONE);
                    activity.infoOverlay.setVisibility(View.GONE);
                    break;
                case 1001:// 发送播放提示=======动画X2
                    activity.centerIcon.setVisibility(View.GONE);
                    break;

                // Fires 2 s after the last arrow key and applies the accumulated offset in one
                // seek.
                case 1003:
                    activity.seekByOffset(activity.seekOffset);
                    break;
                case 1004:
                    //控制栏显示
                    activity.controlBar.setVisibility(View.VISIBLE);
                    break;

                // Posted 3 s after buffering starts, so short stalls never show the loading
                // animation; buffering end removes it.
                case 4102:
                    activity.showLoadProgressBar();
                    break;

                // Clears the subscriptions held by DisposableManager before finishing the
                // activity.
                case 65555://退出
                    DisposableManager.getInstance().clear();
                    activity.finish();
                    break;
                // Posted by loadUserAndPlay after the trial length in seconds. It stops playback
                // and offers recharge; cancel tears the player down and exits 2 s later.
                case 65559://试用到期
                    AppLog.logInfo("试用到期---------------->>>>>>");
                    activity.stopPlayback();
                    new BurnDialog(activity.context)
                            .setText(StringRes.trial_expired)
                            .setContentMessage(activity.probationText)
                            .setPositiveButton(StringRes.recharge, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    activity.openRecharge();
                                }
                            })
                            .setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    activity.destroyPlayback();
                                    activity.messageHandler.sendEmptyMessageDelayed(65555, 2000);
                                }
                            })
                            .build()
                            .setCancelable(false)
                            .show();
                    break;
            }
        }
    }

    /**
     * One instance per activity, created during field initialisation with this as the weak target.
     */
    private Handler messageHandler = new PlayerHandler(this);

    private String pendingUrl = null;

    /**
     * On buffering start it disables controls and schedules the loading view. On buffering end it
     * cancels that, hides the loading view and restarts the 5-second auto-hide if the control bar
     * is showing.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {// 开始缓存，暂停播放
                controlEnabled = false;
                if (loadingLayout.getVisibility() == View.GONE) {
                    messageHandler.sendEmptyMessageDelayed(4102, 3000);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {// 缓存完成，继续播放
                controlEnabled = true;
                centerIcon.setVisibility(View.GONE);
                messageHandler.removeMessages(4102);
                hideLoadProgressBar();
                if (controlBar.getVisibility() == View.VISIBLE) {
                    messageHandler.removeMessages(1000);
                    messageHandler.sendEmptyMessageDelayed(1000, 5000);
                }
            }
            return false;
        }
    };

    /**
     * 初始化 拖动条
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. Progress is per-mille of the duration: progress 250 with
            // duration 3,600,000 ms seeks to 900,000 ms.
            if (fromUser) {
                seekBar.setSecondaryProgress(getBufferPercent());//buffer
                seekToPosition((int) (progress * getDuration() / 1000));
            }
        }
    };

    /**
     * 速率label
     */
    private Handler trafficHandler = new Handler();
    /**
     * Every 1.5 s it derives receive speed from the change in TrafficStats.getTotalRxBytes over
     * the elapsed milliseconds and writes it to both speed labels. startTrafficMonitor starts it
     * and onDestroy stops it.
     */
    private Runnable trafficRunnable = new Runnable() {
        private long nowTime = 0;
        private long rxNow = 0;
        private long speedKb = 0;
        String speedText = null;

        public void run() {
            if (lastSampleTime != 0 && rxBytes != 0) {
                nowTime = System.currentTimeMillis();
                rxNow = TrafficStats.getTotalRxBytes();
                if (nowTime - lastSampleTime != 0 && rxNow - rxBytes != 0) {
                    // Integer division comes first. 3,072,000 bytes in 1,500 ms gives 2048, then
                    // 2048 * 1000 / 1024 = 2000 KB/s, which is above 1000, so the label shows 2000
                    // / 1024 formatted as "1.95Mb/s".
                    speedKb = (rxNow - rxBytes) / (nowTime - lastSampleTime) * 1000 / 1024;
                    if (speedKb > 1000) {
                        speedText = new DecimalFormat("#.##").format(speedKb / 1024.0) + "Mb/s";
                    } else {
                        speedText = speedKb + "Kb/s";
                    }
                }
            }
            // When no new bytes arrived, speedText keeps its previous value, so the label repeats
            // the last reading.
            speedLabel.setText(speedText);
            speedOverlayText.setText(speedText);
            // Stores this sample as the base for the next run.
            rxBytes = rxNow;
            lastSampleTime = nowTime;
            trafficHandler.postDelayed(trafficRunnable, 1500);
        }
    };


    // 准备播放
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for the whole time this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppLog.logInfo("onCreate");
        context = this;
        setContentView(LayoutRes.activity_video_player);

        history = new History();
        gestureDetector = new GestureDetector(context, this);
        displayMetrics = getResources().getDisplayMetrics();
        // findViews must run before bindListeners, which attaches listeners to the views it finds.
        // findViews also calls initDecoder, which sets decodeMode and registers the player
        // callbacks.
        findViews();
        bindListeners();
        startTrafficMonitor();
        initReserved();

        Intent intent = getIntent();
        if (intent != null) {
            appType2 = intent.getStringExtra("appType");

            // Defaults to 1 (history playback) when the extra is absent; values other than 1 and 2
            // start nothing.
            videoType = intent.getIntExtra("video_type", 1);
            if (videoType == 1) {//历史纪录（点播）
                history = (History) intent.getSerializableExtra("history");
                // Mode 1 requires a "history" extra; getSingleSets is called on it without a null
                // check.
                singleSets = history.getSingleSets();

                // With an empty set list, channelUrl stays null and no title is set, but
                // InitThread still starts.
                if (singleSets.size() > 0) {
                    // 集合不为空
                    SingleSet singleSet = history.getSingleSet();
                    channelUrl = singleSet.getChannelUrl();
                    serverAddress = singleSet.getSocket();
                    movieName = history.getMovieName();
                    channelLabel = singleSet.getChannelName(); // 某某电影等等之类的第一集等等
                    currentIndex = singleSet.getFiguer();
                    duration = history.getDuration();
                    resumePosition = history.getCurrentPosition();
                    updateTitle();
                }
                InitThread initThread = new InitThread();
                initThread.start();

            } else if (videoType == 2) {//电影组
                // Mode 2 needs the "BackDate" group; "position" picks the film to start with.
                backDate = (FilmGroup) intent.getSerializableExtra("BackDate");
                currentIndex = intent.getIntExtra("position", 0);
                backDateList = backDate.getFilms();
                InitThread initThread = new InitThread();
                initThread.start();
            }
        }
    }

    /**
     * 创建子线程，切回主线程开始拉流播放
     */
    private class InitThread extends Thread {

        /**
         * The background thread only logs; the actual start is posted back to the UI thread,
         * because it touches views and the handler.
         */
        public void run() {
            super.run();
            AppLog.logInfo("---------初始化SO库-----------");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Mode 1 requests the stream and loads the duration from the local URL. Mode 2
                    // first splits the film address with parseAndPlay.
                    if (1 == videoType) {
                        loadUserAndPlay();
                        loadDurationFromUrl(channelUrl);
                    } else if (2 == videoType) {
                        parseAndPlay((Film) backDateList.get(currentIndex));
                    }
                }
            });
        }

    }


    @Override
    public void onClick(View sender) {

        // Dispatches on the view id; the source button has no action.
        int id = sender.getId();
        if (id == ResourceIds.menu_button) {
            showChannelPopup(controlBar);
        } else if (id == ResourceIds.source_button2) {
        } else if (id == ResourceIds.playpause) {// 播放暂停===========
            AppLog.logInfo("设置播放的状态");
            if (controlEnabled) {
                togglePlayback();
            }

        } else if (id == ResourceIds.next) {

            if (1 == videoType) {// 点播
                // currentIndex is 1-based, so equal to the list size means the last episode is
                // playing. Example: 3 episodes and currentIndex 3 shows the last-episode hint and
                // hides the button.
                if (singleSets.size() == currentIndex) {
                    nextButton.setVisibility(View.GONE);
                    channelHintText.setVisibility(View.VISIBLE);
                    channelHintText.setText(getResources().getString(StringRes.last_episode));
                    return;
                }
                // With 1-based numbering, get(currentIndex) is the following episode: currentIndex
                // 2 plays list entry 2, the third episode.
                SingleSet singleSet = (SingleSet) singleSets.get(currentIndex);
                history.setSingleSet(singleSet);
                channelHintText.setVisibility(View.VISIBLE);
                channelHintText.setText(getResources().getString(StringRes.next_playing) + singleSet.getChannelName());
                playSet(singleSet);
            } else if (2 == videoType) {
                // Mode 2 moves toward index 0, so 0 is treated as the end of the group.
                if (currentIndex == 0) {
                    nextButton.setVisibility(View.GONE);
                    channelHintText.setVisibility(View.VISIBLE);
                    channelHintText.setText(getResources().getString(StringRes.last_episode));
                    return;
                }
                currentIndex = currentIndex - 1;
                AppLog.logInfo(currentIndex);
                Film film = (Film) backDateList.get(currentIndex);
                channelHintText.setVisibility(View.VISIBLE);
                channelHintText.setText(getResources().getString(StringRes.next_playing) + film.getTime());
                parseAndPlay(film);
            }

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * 展示 频道内容
     *
     * @param views
     */
    private void showChannelPopup(View views) {
        // Restarts the 5-second auto-hide when the player reports playing, so the bar stays
        // visible while the popup opens.
        if (isPlayerActive()) {
            messageHandler.removeMessages(1000);
            messageHandler.sendEmptyMessageDelayed(1000, 5000);
        }
        if (1 == videoType) {
            // A popup only appears when there is more than one item to choose from. The list for
            // the other mode is replaced by an empty one, so the popup shows only one kind of
            // item.
            if (singleSets.size() > 1) {

                backDateList = new ArrayList();

                // currentIndex - 1 turns the mode-1 episode number into a list index; mode 2
                // passes the same expression.
                popWindow = new VideoPopWindow(this, views, singleSets, backDateList, currentIndex - 1);
                PopupItemListener popupItemListener = new PopupItemListener();
                popWindow.setListener(popupItemListener);

            }
        } else if (2 == videoType) {
            if (backDateList.size() > 1) {

                singleSets = new ArrayList();

                popWindow = new VideoPopWindow(this, views, singleSets, backDateList, currentIndex - 1);
                PopupItemListener ilistener = new PopupItemListener();
                popWindow.setListener(ilistener);
            }
        }
    }


    /**
     * 播放本地代理流
     */
    private void startLocalStream() {
        // channelUrl is appended as the path with a ".ts" suffix on the fixed local port, the same
        // URL shape that loadDurationFromUrl queries.
        String serverAddress = "http://" + "127.0.0.1" + ":" + "9906" + "/" + channelUrl + ".ts";
        try {
            // Only decodeMode 1 plays through videoView; other modes start nothing here.
            if (decodeMode == 1) {
                videoView.setVideoPath(serverAddress);
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A saved position from history is applied after start, moved back a little by
        // rewindPlayback.
        if (resumePosition > 0) {
            rewindPlayback();
        }
    }

    /**
     * Request code 1; no result handling for it appears in this class.
     */
    private void openRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    private void stopPlayback() {
        videoView.stopPlayback();
    }

    /**
     * Entry point for every start or switch. It needs a loaded user, then picks the user's first
     * package whose combo type equals videoType, arms the trial timer, signs the request and sends
     * the command.
     */
    private void loadUserAndPlay() {
        // The loading view is shown before any early return, so every path below leaves it up
        // until onPrepared or buffering end hides it.
        showLoadProgressBar();
        String macAddr = AppDataStore.loadConfig();
        SignatureBuilder key = new SignatureBuilder();
        user = UserManager.getInstance().getUserBean();
        AppLog.logInfo(user);
        // When no user is cached yet, it asks UserManager to load one and re-enters this method
        // from the callback with the loaded user.
        if (user == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.load();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    user = userBean;
                    loadUserAndPlay();
                }
            });
            return;
        }
        if (user.getUserData() == null) {
            return;
        }

        UserDataBean userNewData = null;
        int columnid = 0;// 栏目id
        int vodid = 0;// 片源id
        /**
         * 点播
         */
        if (videoType == 1) {
            // Takes the first package of combo type 1; the fixed column and film-source ids go
            // into the signature and the command.
            for (UserDataBean userData : user.getUserData()) {
                AppLog.logInfo(user);
                if (userData.getComboType() == 1) {// 点播类型-------
                    userNewData = userData;
                    columnid = 172;
                    vodid = 146;
                    break;
                }
            }
        } else if (videoType == 2) {
            /**
             * 回看
             */
            for (UserDataBean userData : user.getUserData()) {
                if (userData.getComboType() == 2) {// 点播类型======回看
                    userNewData = userData;
                    columnid = 431;
                    vodid = 486;
                    break;
                }
            }
        }
        // Without a matching package, only the tip text is shown and no command is sent.
        if (userNewData == null) {
            showTipText(getResources().getString(StringRes.no_combo_tip));
            return;
        }
        if (userNewData.getProbationType() == 1) {//是否试用
            probationText = userNewData.getProbationText();
            AppLog.logInfo("----时间---" + userNewData.getProbationTime());
            messageHandler.removeMessages(65559);
            // Probation time is in seconds: 300 schedules message 65559 after 300,000 ms. Any
            // earlier trial message is removed first, so switching items restarts the countdown.
            messageHandler.sendEmptyMessageDelayed(65559, (userNewData.getProbationTime() * 1000));
        }
        // The signature covers the config value, channel, package id, column id and film-source
        // id. It is kept in streamKey for the event reporting in updateTimeDisplay.
        String streamKeyNo = key.computeSignature(macAddr, channelUrl, userNewData.getComboId(), columnid, vodid); // 拼接key

        String featurecode = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String playkey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        comboId = userNewData.getComboId();
        columnId = columnid;
        streamKey = streamKeyNo;
        // Parameters for sendCommand; "columnid" joins the column and the package id with a colon,
        // for example "172:" followed by the package id.
        Map map = new HashMap();
        map.put("filmid", channelUrl);
        map.put("cmd", "switch_chan");
        map.put("server", serverAddress);
        map.put("link", "");
        map.put("mac", macAddr);
        map.put("playkey", playkey);
        map.put("username", featurecode);
        map.put("channelid", userNewData.getComboId() + "");
        map.put("columnid", columnid + ":" + userNewData.getComboId());
        map.put("vodid", vodid + "");
        map.put("key", streamKeyNo);
        sendCommand(map);
        updateTitle();
    }

    private void showTipText(String text) {
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(text);
    }


    /**
     * 暂停或继续播放
     */
    private void togglePlayback() {
        // Pausing keeps the control bar shown by cancelling auto-hide. Resuming schedules hiding
        // the bar after 5 s and the centre icon after 2 s.
        if (videoView.isPlaying()) {// 直接暂停

            videoView.pause();// 暂停播放
            messageHandler.removeMessages(1000);
            messageHandler.sendEmptyMessage(1004);// 显示正播放开始按钮。
            AppLog.logInfo("---------暂停-----------");
            playPauseButton.setImageResource(DrawableRes2.play_icon);
        } else {
            videoView.start();
            messageHandler.removeMessages(1000);
            messageHandler.sendEmptyMessageDelayed(1000, 5000);
            messageHandler.removeMessages(1001);
            messageHandler.sendEmptyMessageDelayed(1001, 2000);
            playPauseButton.setImageResource(DrawableRes2.pause_icon);
            AppLog.logInfo("---------播放-----------");

        }

    }

    /**
     * 检测网络
     */
    private void checkNetwork() {
        // Runs from the message-2 loop every 1.5 s. The dialog is built only once (alertDialog is
        // never reset) and is suppressed after the user cancels it.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkInfo.getTypeName();

        } else {
            AppLog.logDebug("没有可用网络");
            if (showNetworkAlert) {// 是否提醒
                showNetworkDialog();
            }
        }
    }

    /**
     * 发送拉流命令
     */
    private void sendCommand(final Map map) {
        // getData runs on a background thread and setData delivers its Boolean. Only a true result
        // posts message 1; a false one does nothing, and the loading view stays up.
        BackgroundRunner.execute(new ResponseData() {

            @Override
            public void setData(Object result) {

                boolean isSuccess = (boolean) result;

                handleResult(isSuccess);

            }

            @Override
            public Boolean getData() {
                boolean checkForcetv = false;
                // Builds the query for the local command endpoint. The user fields are joined with
                // "$" inside a single userid parameter, in the order mac, playkey, username,
                // channelid, columnid, vodid, key.
                String forcetvKey = "http://127.0.0.1:9906/cmd.xml?cmd=" + map.get("cmd") + "&id=" + map.get("filmid") + "&server=" + map.get("server") + "&link=" + map.get("link")
                        + "&userid=$mac=" + map.get("mac") + "$playkey=" + map.get("playkey") + "$username="
                        + map.get("username") + "$channelid=" + map.get("channelid") + "$columnid="
                        + map.get("columnid") + "$vodid=" + map.get("vodid") + "$key=" + map.get("key");
                ForcetvChecker forcetvChecker = new ForcetvChecker();
                checkForcetv = forcetvChecker.checkForcetv(forcetvKey);
                return checkForcetv;
            }

            public void handleResult(Boolean success) {
                if (success) {
                    AppLog.logInfo("--------------拉流成功开始播放------------------------");
                    messageHandler.sendEmptyMessage(1);

                }
            }
        });
    }

    /**
     * //初始化播放器1
     */
    private void initPlayerOne() {
        registerPlayerListener();
    }

    /**
     * 更新时间 显示的数据
     */
    private void updateProgressUi() {
        // Progress is per-mille of the duration: at 90,000 ms of 3,600,000 ms the bar shows 25. A
        // position of 0 leaves the bar unchanged.
        long duration = getDuration();
        long cTime = getPlaybackPosition();

        if (cTime > 0 && duration != 0) {
            int sPro = (int) (cTime * 1000 / duration);
            progressBar.setProgress(sPro);
        }
        // getBufferPercent already scales to the same per-mille range as the progress.
        progressBar.setSecondaryProgress(getBufferPercent()); //buffer
        if (cTime >= 0) {
            String str = TimeUtils.formatDuration(cTime);
            positionText.setText(str);
        }
        if (duration >= 0) {
            String str = TimeUtils.formatDuration(duration);
            durationText.setText(str);
        }
        // Also moves the time bubble and reports the playback event on every 1.5-second refresh.
        updateTimeDisplay(duration, cTime);

    }

    private void destroyPlayback() {
        videoView.destroyStopPlayback();
    }

    /**
     * Rounds to the nearest pixel: 1 dp at density 1.5 gives (int)(1.5 + 0.5) = 2.
     */
    public static int dpToPx(Context context, float dpValue) {// dp值转成px
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取影片时长
     */
    private void loadDurationFromUrl(final String url) {
        // Asks the local stream for its length on a background thread. A null reply keeps the
        // current duration, and a non-numeric reply makes Long.parseLong throw on the delivery
        // callback.
        BackgroundRunner.execute(new ResponseData() {

            @Override
            public void setData(Object result) {
                String duration = (String) result;
                handleResult(duration);

            }

            @Override
            public String getData() {
                String uurl = "http://" + "127.0.0.1" + ":" + "9906" + "/" + url + ".ts";
                UrlFetcher urlFetcher = new UrlFetcher();
                return urlFetcher.fetchTimeLength(uurl);
            }

            public void handleResult(String timeLength) {
                if (timeLength != null) {
                    setDuration(Long.parseLong(timeLength));
                }
            }
        });
    }

    /**
     * 回看 拉流
     *
     * @param item
     */
    private void parseAndPlay(Film item) {
        SingleSet singleSet = new SingleSet();
        if (item.getFilmId() != null) {
            String url = item.getFilmId();
            String urlTemp1 = url.substring(url.indexOf("p2p://") + 6, url.indexOf(".ts"));
            AppLog.logInfo(urlTemp1);
            String serverAddress = urlTemp1.substring(0, urlTemp1.indexOf("/"));

            String channel_url = urlTemp1.substring(urlTemp1.indexOf("/") + 1, urlTemp1.length());


            singleSet.setSocket(serverAddress);
            singleSet.setChannelName(item.getName());
            singleSet.setChannelUrl(channel_url);
            // The set takes currentIndex as its figuer, so playSet keeps the same index for mode
            // 2.
            singleSet.setFiguer(currentIndex);
            singleSet.setTime(item.getTime());

            // Copies the parsed values into the activity state that loadUserAndPlay and
            // updateTitle read.
            channelUrl = singleSet.getChannelUrl();
            this.serverAddress = singleSet.getSocket();
            movieName = singleSet.getChannelName();
            channelLabel = singleSet.getTime();
            currentIndex = singleSet.getFiguer();
            playSet(singleSet);

        }

    }

    /**
     * android 获取到当前缓冲的百分比
     *
     * @return
     */
    private int getBufferPercent() {
        AppLog.logInfo("android缓冲");
        // The player's 0–100 buffer percentage times 10 gives the per-mille range used for the
        // bar's progress, for example 45 % becomes 450.
        int pervent = videoView.getBufferPercentage() * 10;
        return pervent;
    }

    /**
     * 功能描述：时钟
     */
    private void showCurrentDate() {
        String data = TimeUtils.getClockTime();
        dateText.setText(data);
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        // Only mode 1 has saved history. The latest record for the movie name restores the episode
        // label, index, duration and resume position when it arrives.
        if (1 == videoType) {
            UserDataStore.getInstance(TVApplication.getInstance())
                    .observeHistoryById(movieName)
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        public void bindHistory(History item) {
                            if (item != null) {
                                channelLabel = item.getTvNumber();
                                currentIndex = item.getFiguer();
                                duration = item.getDuration();
                                resumePosition = item.getCurrentPosition();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            bindHistory((History) o);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        //使用context 包装,拦截(AUDIO_SERVICE)，改由 application context 提供
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // Audio service requests get the application context's AudioManager, so that
                // service is tied to the application rather than this activity; all other services
                // come from the wrapped base.
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }

        });
    }

    /**
     * 计算位置
     */
    private float computeThumbX(SeekBar bar) {
        // Fixes the thumb offset at 11 px and computes the bubble's x so it is centred over the
        // thumb.
        bar.setThumbOffset(11);
        // Example: progress 500 of max 1000 on a bar 622 px wide gives 500 * (622 - 22) / 1000 =
        // 300. Adding 11 and subtracting half of a 100 px bubble gives 261.
        float xpos = (float) bar.getProgress() * (bar.getWidth() - bar.getThumbOffset() * 2) / bar.getMax();
        xpos += bar.getThumbOffset() - (float) thumbView.getWidth() / 2;
        return xpos;
    }

    /**
     * 停止背景
     */
    private void hideLoadProgressBar() {
        AppLog.logInfo("hideLoadProgressBar");
        // Only acts while the view is visible, so repeated calls are harmless and the animation is
        // not stopped twice.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
    }


    /**
     * //初始化播放器2
     */
    private void initPlayerTwo() {
        // Same listener registration as initPlayerOne; both paths set decodeMode to 1.
        registerPlayerListener();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {

        menuButton.setOnClickListener(this);
        sourceButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);


        // The touch area feeds every event to onTouch, which passes it to the gesture detector
        // that produces onDown and onScroll.
        touchArea.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        touchArea.setOnTouchListener(this);
        // Volume values for the right-side gesture are read once here; this goes through
        // attachBaseContext, so the application's audio service is used.
        audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Width and height are only known after layout; the listener removes itself after the
        // first pass, so later size changes are not picked up.
        touchArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除布局变化监听
                touchArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                screenWidth = touchArea.getWidth();
                screenHeight = touchArea.getHeight();
            }
        });
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        // 禁止调节progressBar
        progressBar.setFocusable(false);
        // The bar cannot take key focus, so D-pad keys reach onKeyDown instead of moving the bar.
        progressBar.setFocusableInTouchMode(false);


    }


    /**
     * 暂时没什么用
     */
    private void initReserved() {

    }

    /**
     * 初始化控件
     */
    private void findViews() {

        // Looks up every view the class uses. It must precede any handler message or listener that
        // touches these fields.
        touchArea = (RelativeLayout) findViewById(ResourceIds.frame_layout);
        timeText = (TextView) findViewById(ResourceIds.time_text);//拖动显示时间

        progressBar = (SeekBar) findViewById(ResourceIds.progressBar1);
        videoView = (IVideoView) findViewById(ResourceIds.video_view);


        loadingLayout = (LinearLayout) findViewById(ResourceIds.loading_layout);
        loadingImage = (ImageView) findViewById(ResourceIds.iv_loading_icon);
        // The loading icon's background must be an AnimationDrawable, otherwise this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        speedLabel = (TextView) findViewById(ResourceIds.speed_label);
        speedOverlayText = (TextView) findViewById(ResourceIds.speed_label2);
        speedOverlayText.setVisibility(View.VISIBLE);
        thumbView = (LinearLayout) findViewById(ResourceIds.thumb_view);
        menuButton = (TextView) findViewById(ResourceIds.menu_button);
        sourceButton = (TextView) findViewById(ResourceIds.source_button2);

        playPauseButton = (ImageView) findViewById(ResourceIds.playpause);//暂停播放
        nextButton = (ImageView) findViewById(ResourceIds.next);//下一个

        centerIcon = (ImageView) findViewById(ResourceIds.center_icon);
        centerIcon.setVisibility(View.GONE);

        controlBar = (LinearLayout) findViewById(ResourceIds.control_bar);//控制栏
        titleText = (TextView) findViewById(ResourceIds.title);//电影的名字
        positionText = (TextView) findViewById(ResourceIds.position);//播放到哪个位置，
        durationText = (TextView) findViewById(ResourceIds.duration);
        episodeText = (TextView) findViewById(ResourceIds.episode);//集合
        dateText = (TextView) findViewById(ResourceIds.current_date);//显示时钟
        channelHintText = (TextView) findViewById(ResourceIds.channel_hint);
        infoOverlay = (RelativeLayout) findViewById(ResourceIds.info_overlay);//播放的电影名字、解码器、还有时间等等
        if (resumePosition > 0) {
            //设置时间
            progressBar.setProgress((int) (resumePosition * 1000 / duration));
        }

        tipText = (TextView) findViewById(ResourceIds.tip_text);//提示文字（以下就是出于 拉流失败）
        // Runs last, because it registers the player listener on videoView found above.
        initDecoder();

    }

    /**
     * With decodeMode 1 this reflects the real player state; any other decode mode reports true.
     */
    private boolean isPlayerActive() {
        if (decodeMode == 1) {
            return videoView.isPlaying();
        } else {
            return true;
        }
    }

    /**
     * 注册 播放器监听
     */
    private void registerPlayerListener() {
        // Completion advances to the next item, errors show a toast and exit after 2 s, and
        // prepare hides the hint and loading view and starts the 5-second auto-hide.
        videoView.setMediaPlayerListener(new IVideoView.MediaPlayerListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {// 播放结束
                AppLog.logInfo("-----android-Complete");
                if (1 == videoType) {
                    // In mode 1, after the last episode (currentIndex equal to the size), playback
                    // wraps to list entry 0, the first episode; otherwise get(currentIndex) is the
                    // following one.
                    if (singleSets.size() == currentIndex) {
                        currentIndex = 0;
                        SingleSet singleSet = (SingleSet) singleSets.get(currentIndex);
                        history.setSingleSet(singleSet);
                        channelHintText.setVisibility(View.VISIBLE);
                        channelHintText.setText(getResources().getString(StringRes.next_playing) + singleSet.getChannelName());
                        playSet(singleSet);
                        return;
                    }
                    AppLog.logInfo(currentIndex);
                    SingleSet singleSet = (SingleSet) singleSets.get(currentIndex);
                    history.setSingleSet(singleSet);
                    channelHintText.setVisibility(View.VISIBLE);
                    channelHintText.setText(getResources().getString(StringRes.next_playing) + singleSet.getChannelName());
                    playSet(singleSet);
                } else if (2 == videoType) {
                    // Mode 2 ends at index 0: the player is torn down and the activity exits after
                    // 2 s.
                    if (currentIndex == 0) {
                        destroyPlayback();
                        messageHandler.sendEmptyMessageDelayed(65555, 2000);
                        return;
                    }
                    currentIndex = currentIndex - 1;
                    AppLog.logInfo(currentIndex);
                    Film film = (Film) backDateList.get(currentIndex);
                    channelHintText.setVisibility(View.VISIBLE);
                    channelHintText.setText(getResources().getString(StringRes.next_playing) + film.getTime());
                    parseAndPlay(film);
                }
            }

            @Override
            public void onPlayerError(MediaPlayer mp, int what, int extra) {
                AppLog.logInfo("----android-onError");
                ToastUtils.showFormatted(getResources().getString(StringRes.play_error), 0);
                // Any player error ends the session: the player is destroyed and message 65555
                // finishes the activity 2 s later.
                destroyPlayback();
                messageHandler.sendEmptyMessageDelayed(65555, 2000);
                mp.setOnInfoListener(infoListener);// 给mp设置
            }

            @Override
            public void onPrepared(MediaPlayer mp) { // 播放准备

                AppLog.logInfo("-----android-onPrepared");
                // The "now playing" hint shown when switching items disappears once the new stream
                // is ready.
                channelHintText.setVisibility(View.GONE);
                hideLoadProgressBar();

                messageHandler.removeMessages(1000);
                messageHandler.sendEmptyMessageDelayed(1000, 5000);


            }
        });

    }

    /**
     * 拉流播放
     *
     * @param set
     */
    private void playSet(SingleSet set) {
        // Stops the current stream first; the new one starts only after the command succeeds and
        // message 1 arrives.
        stopPlayback();
        if (1 == videoType) {
            channelLabel = set.getChannelName();
        } else {
            channelLabel = set.getTime();
        }
        currentIndex = set.getFiguer();
        channelUrl = set.getChannelUrl();
        AppLog.logInfo(channelUrl);
        AppLog.logInfo(currentIndex);

        // A switched item starts from the beginning, and pending seek tracking is cleared so
        // getPlaybackPosition does not return the old target.
        resumePosition = 0;
        seekTarget = -1;
        seekOrigin = -1;

        loadUserAndPlay();
        loadDurationFromUrl(channelUrl);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * 触屏跳到时间
     */
    private void seekByOffset(long offset) {
        // Applies the accumulated key seek. When paused it hides the loading view and shows the
        // pause icon; when playing it hides the centre icon after 2 s.
        seekToTarget((int) (seekBase + offset));
        if (!isPlayerActive()) {
            AppLog.logInfo("暂停");
            hideLoadProgressBar();
            controlEnabled = true;
            centerIcon.setImageResource(DrawableRes2.center_pause_icon);
            messageHandler.removeMessages(1000);
            messageHandler.sendEmptyMessageDelayed(1000, 5000);

            messageHandler.removeMessages(1001);
        } else {
            messageHandler.removeMessages(1001);
            messageHandler.sendEmptyMessageDelayed(1001, 2000);
        }

        updateProgressUi();
        controlEnabled = true;
        // Lets the next arrow key capture a new base, restarts the 1.5-second refresh loop that
        // seekRelative stopped, and clears the offset.
        seekBaseNeeded = true;
        messageHandler.sendEmptyMessage(2);

        seekOffset = 0;
    }


    /**
     * 暂停停止播放
     */
    private void stopOnPause() {
        stopPlayback();
        // The flag makes the next onStart or onResume rebuild playback instead of resuming the
        // stopped player.
        pendingResume = true;

    }

    /**
     * 开始后
     */
    private void resumeOnStart() {
        // Both onStart and onResume call this; clearing the flag first means only the first of
        // them restarts playback.
        if (pendingResume) {
            pendingResume = false;
            loadHistory();
            if (1 == videoType) {
                loadUserAndPlay();
                loadDurationFromUrl(channelUrl);
            } else if (2 == videoType) {
                parseAndPlay((Film) backDateList.get(currentIndex));
            }
        }
    }

    /**
     * 快进 并且显示速度
     */
    private void seekRelative(int delta) {
        // Disables play/pause and shows the control bar while the offset is building up, and
        // freezes the base at the first key press.
        controlEnabled = false;
        messageHandler.removeMessages(1000);
        messageHandler.sendEmptyMessage(1004);
        AppLog.logInfo("-------seekBoolean---------" + seekBaseNeeded + delta);
        if (seekBaseNeeded) {
            seekBase = getPlaybackPosition();
            seekBaseNeeded = false;
        }

        // Example: at 60,000 ms, three right-key presses give an offset of 30,000, and the bar
        // previews 90,000. Two seconds after the last press, message 1003 seeks there.
        seekOffset = seekOffset + delta;
        long time = seekBase + seekOffset;
        long duration = getDuration();
        // A preview at 0 or below leaves the bar unchanged; the time bubble still shows the raw
        // value.
        if (time > 0 && duration != 0) {
            int sPro = (int) (time * 1000 / duration);
            progressBar.setProgress(sPro);
            progressBar.setSecondaryProgress(getBufferPercent()); //buffer
        }
        updateTimeDisplay(duration, time);//更新时间和进度条
        messageHandler.removeMessages(1000);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(1003);
        // Reposting 1003 on every press debounces the seek to 2 s after the last key.
        messageHandler.sendEmptyMessageDelayed(1003, 2000);
    }

    /**
     * 触屏 按钮 播放控制
     */
    private void togglePlaybackWithIcon() {
        // Same toggle as togglePlayback, but also shows the centre icon: pause keeps it and the
        // bar visible, resume hides both on their timers.
        if (videoView.isPlaying()) {// 直接暂停
            videoView.pause();
            centerIcon.setVisibility(View.VISIBLE);
            centerIcon.setImageResource(DrawableRes2.center_pause_icon);
            messageHandler.removeMessages(1000);
            messageHandler.sendEmptyMessage(1004);
            AppLog.logInfo("---------暂停-----------");
            playPauseButton.setImageResource(DrawableRes2.play_icon);
        } else {
            videoView.start();
            centerIcon.setImageResource(DrawableRes2.center_play_icon);
            messageHandler.removeMessages(1000);
            messageHandler.sendEmptyMessageDelayed(1000, 5000);
            messageHandler.removeMessages(1001);
            messageHandler.sendEmptyMessageDelayed(1001, 2000);
            playPauseButton.setImageResource(DrawableRes2.pause_icon);
            AppLog.logInfo("---------播放-----------");
        }

    }

    /**
     * 搓动进度条 发消息 显示改变时间
     *
     * @param time
     */
    private void seekToPosition(int time) {
        AppLog.logInfo(("cTime:" + time + ",getDuration:" + getDuration()));
        seekToTarget(time);
    }

    private void initDecoder() {
        // A stored value of 0 becomes 1 and is saved. Values 1 and 3 pick the player setup; any
        // other value leaves decodeMode at 0.
        int decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        AppLog.logInfo("decode:" + decode);
        if (decode == 0) {
            helperSharedPreferences.putInt("decode", 1, TVApplication.getInstance());
            decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        }
        if (decode == 1) {
            decodeMode = 1;
            initPlayerOne();
        } else if (decode == 3) {
            decodeMode = 1;
            initPlayerTwo();
        }

    }


    /**
     * 更新时间 seekTo时必须重走该方法
     */
    private void updateTimeDisplay(long duration, long mCurrentTime) {
        // Shows the position in the drag bubble and moves the bubble to the thumb when the
        // duration is positive.
        String str = TimeUtils.formatElapsedClock(mCurrentTime);
        timeText.setText(str);
        if (duration > 0) {
            float progressX = progressBar.getX();
            thumbView.setX(progressX + computeThumbX(progressBar));
        }
        // Reports one event per refresh once a stream key exists, keyed by the signature with the
        // package, column and an md5 of channelUrl.
        if (streamKey != null) {
            TVApplication.getInstance().recordEvent(streamKey, comboId + "-" + columnId + "-" + CipherUtil.md5(channelUrl));
        }
    }

    /**
     * 更新标题显示
     */
    private void updateTitle() {
        String title = movieName;
        titleText.setText(title);//名字
        if (1 == videoType) {
            // The episode label appears only when there is more than one item to choose from.
            if (singleSets.size() > 1) {
                episodeText.setText(channelLabel);//第几集
            } else {
                episodeText.setText("");
            }
        } else if (2 == videoType) {
            if (backDateList.size() > 1) {
                episodeText.setText(channelLabel);//第几集
            } else {
                episodeText.setText("");
            }
        }
    }

    /**
     * 保存历史记录
     */
    private void saveHistory() {
        AppLog.logInfo("历史记录:" + getPlaybackPosition() + ",type:" + videoType);
        // For appType "hkecr" nothing is saved; otherwise only mode 1 records history.
        if ("hkecr".equals(appType2)) {

        } else {

            if (1 == videoType) {
                history.setFiguer(currentIndex);// 当前影片序列号
                history.setDuration((int) getDuration());// 影片总时长
                history.setCurrentPosition((int) getPlaybackPosition());// 影片播放进度
                history.setTvNumber(episodeText.getText().toString());// 影片的第几集
                String curDate = TimeUtils.getTodayCompact();// 获取当前日期作为影片播放历史记录更新时间
                history.setDateTime(curDate);// 影片播放历史记录更新时间
                // A record at position 0 is not stored, so the position saved earlier stays in
                // place.
                if (getPlaybackPosition() > 0) {
                    UserDataStore.getInstance(TVApplication.getInstance()).saveHistoryAsync(history);
                    AppLog.logInfo("保存记录成功");
                }
            }
        }
    }

    /**
     * The origin argument is not read; seekOrigin is taken from getPlaybackPosition after
     * seekTarget is set, and only decodeMode 1 performs the seek.
     */
    private void seekWithOrigin(long target, long origin) {//origin即刻舍弃
        seekTarget = target;
        seekOrigin = getPlaybackPosition();
        if (decodeMode == 3) {
        } else if (decodeMode == 1) {
            videoView.seekTo((int) target);
        }
    }


    private void showLoadProgressBar() {
        AppLog.logInfo("showLoadProgressBar");
        // Only acts while the view is hidden, so delayed 4102 messages and direct calls do not
        // restart the animation.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }


    public void showNetworkDialog() {
        // Built and shown only on the first call; its single button dismisses it and turns off
        // further alerts.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(getResources().getString(StringRes.network_unavailable))
                    .setPositiveButton(getResources().getString(StringRes.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            showNetworkAlert = false;
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    public void startTrafficMonitor() {
        // Takes the first traffic sample now, so the first run 1.5 s later already has a base for
        // the speed.
        rxBytes = TrafficStats.getTotalRxBytes();
        lastSampleTime = System.currentTimeMillis();
        trafficHandler.postDelayed(trafficRunnable, 1500);
    }


    /**
     * 上次按返回键的时间
     */
    private long lastBackPressTime = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // OK and Enter toggle playback with the centre icon, but are swallowed while controls are
        // disabled, such as during buffering or key seeks.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            AppLog.logInfo(controlEnabled);
            if (!controlEnabled) {
                return true;
            }
            togglePlaybackWithIcon();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!controlEnabled) {
                return true;
            }
            togglePlaybackWithIcon();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {// 向右
            centerIcon.setVisibility(View.VISIBLE);
            centerIcon.setImageResource(DrawableRes2.go_ahead);
            // Each right or left press adds or subtracts 10,000 ms to the pending key seek.
            seekRelative(10000);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            centerIcon.setVisibility(View.VISIBLE);
            centerIcon.setImageResource(DrawableRes2.return_back);
            seekRelative(-10000);

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up and down show the control bar and open the episode or film popup.
            messageHandler.sendEmptyMessage(1004);//控制栏显示状态
            showChannelPopup(controlBar);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            messageHandler.sendEmptyMessage(1004);//控制栏显示状态
            showChannelPopup(controlBar);

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {//按返回键退出

            hideLoadProgressBar();// 隐藏浮层

            // Back first hides a visible control bar. Otherwise a first press only shows a toast;
            // a second press within 2 s saves history, destroys the player and exits 2 s later.
            if (controlBar.isShown()) {// 显示控制栏，就隐藏控制栏，
                messageHandler.sendEmptyMessage(1000);
                return true;
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showFormatted(getResources().getString(StringRes.press_back_again), 0);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                saveHistory();

                destroyPlayback();
                messageHandler.sendEmptyMessageDelayed(65555, 2000);//退出
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }


    public boolean onTouch(View view, MotionEvent motionEvent) {

        // On lift, a horizontal drag seeks to the previewed position. resumePosition is then reset
        // to 0 in every case, so a later startup fallback does not reuse it.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            gestureMode = 0;
            if (seekingByScroll) {
                AppLog.logInfo("--------------" + resumePosition);
                seekToPosition((int) resumePosition);
                seekingByScroll = false;
            }
            resumePosition = 0;
        }
        // Returning the detector's result decides whether the touch area keeps receiving the
        // gesture.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public boolean onDown(MotionEvent motionEvent) {
        AppLog.logInfo("点击屏幕");
        // A tap on a visible bar makes it hide after 2 s; a tap on a hidden bar shows it without a
        // hide timer. Either way a new gesture may pick a mode.
        if (controlBar.isShown()) {
            messageHandler.removeMessages(1000);
            messageHandler.sendEmptyMessageDelayed(1000, 2000);
        } else {
            messageHandler.removeMessages(1000);
            messageHandler.sendEmptyMessage(1004);//控制栏显示状态
        }

        gestureActive = true;

        infoOverlay.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Flings are consumed without any action.
     */
    public boolean onFling(MotionEvent firstEvent, MotionEvent moveEvent, float velocityX, float velocityY) {

        return true;
    }

    public void onLongPress(MotionEvent motionEvent) {
        AppLog.logInfo("onLongPress");
    }

    /**
     * The first scroll of a gesture picks the mode from the start point and direction, and later
     * events of the same gesture apply it. GestureDetector reports distance as previous minus
     * current, so a positive distanceX means a move to the left.
     */
    public boolean onScroll(MotionEvent firstEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        float x = firstEvent.getX();
        float y = firstEvent.getY();
        int y2 = (int) moveEvent.getRawY();
        AppLog.logInfo(gestureActive);
        AppLog.logInfo(y);
        AppLog.logInfo(this.screenHeight);
        if (gestureActive) {
            if (y < this.screenHeight) {
                // Horizontal moves become seeks only while the control bar is showing, starting
                // from the current position. Vertical moves on the right 2/5 control volume and on
                // the left 2/5 control brightness; the middle fifth does nothing.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    if (controlBar.isShown()) {
                        gestureActive = false;
                        gestureMode = 1;
                        resumePosition = getPlaybackPosition();
                    }
                } else if (x > this.screenWidth * 3.0D / 5.0D) {
                    gestureActive = false;
                    gestureMode = 2;
                } else if (x < this.screenWidth * 2.0D / 5.0D) {
                    gestureActive = false;
                    gestureMode = 3;
                }
            }
        }
        AppLog.logInfo(gestureMode);
        if (gestureMode == 1) {//屏幕左右滑动
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // Each qualifying event steps 5 s. Moving left rewinds and stops at 0; moving
                // right advances and is held at 3 s before the end. Example: 2,000 ms minus a step
                // gives 0.
                if (distanceX >= dpToPx(this, horizontalThreshold)) {
                    if (resumePosition > 5000) {
                        resumePosition = resumePosition - 5000;
                    } else {
                        resumePosition = 0;
                    }
                } else if (distanceX <= -dpToPx(this, horizontalThreshold)) {
                    if (resumePosition < getDuration() - 5000) {
                        resumePosition = resumePosition + 5000;
                    } else {
                        resumePosition = (int) getDuration() - 3000;
                    }
                }
                if (resumePosition < 0) {
                    resumePosition = 0L;
                }

                seekingByScroll = true;
                if (resumePosition > 0) {
                    // Only the preview is updated here; the seek itself happens on ACTION_UP in
                    // onTouch.
                    progressBar.setProgress((int) (resumePosition * 1000 / getDuration()));
                }
                if (displayTimeMs >= 0) {
                    String str = TimeUtils.formatDuration(resumePosition);
                    positionText.setText(str);
                }
                updateTimeDisplay((int) getDuration(), (int) resumePosition);
            }
        } else if (gestureMode == 2) {// 为音量控制的操作
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // A positive distanceY means the finger moved up, which raises the volume.
                if (distanceY >= dpToPx(this, verticalThreshold)) {
                    volumeUp();
                } else if (distanceY <= -dpToPx(this, verticalThreshold)) {
                    volumeDown();
                }
            }
        } else if (gestureMode == 3) {
            // The first brightness gesture reads the window value. A negative value means the
            // window follows the system setting, so 0.5 is used instead.
            if (brightness < 0.0f) {
                brightness = getWindow().getAttributes().screenBrightness;
                if (brightness <= 0.0f) {
                    brightness = 0.5f;
                }
                if (brightness < 0.01f) {
                    brightness = 0.01f;
                }
            }

            WindowManager.LayoutParams attributes = getWindow()
                    .getAttributes();
            // The change is the drag since the gesture started, as a share of the screen height:
            // base 0.5 and a 540 px upward drag on a 1080 px screen give 1.0.
            attributes.screenBrightness = brightness
                    + (firstEvent.getY() - y2) / this.screenHeight;

            // Held between 0.01 and 1.0, so the screen never goes fully dark.
            if (attributes.screenBrightness > 1.0f) {
                attributes.screenBrightness = 1.0f;
            } else if (attributes.screenBrightness < 0.01f) {
                attributes.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(attributes);
            AppLog.logInfo("Brightness:"
                    + (int) (attributes.screenBrightness * 100) + "%");
        }

        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
        AppLog.logInfo("onShowPress");
    }

    /**
     * Taps are reported as consumed while controls are disabled.
     */
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        AppLog.logInfo("onSingleTapUp");
        if (!controlEnabled) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        AppLog.logDebug("onPause");
        super.onPause();
        TVApplication.initSdk(context);
        // Stops the player and marks it for a restart on the next onStart or onResume.
        stopOnPause();

    }

    @Override
    protected void onResume() {
        AppLog.logDebug("onResume");
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.initStats(context);
        // onStart also calls this; pendingResume makes sure only the first call restarts.
        resumeOnStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.logDebug("onStart");

        resumeOnStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.logDebug("onStop");

    }

    protected void onDestroy() {
        AppLog.logInfo("onDestroy");
        // Removes the traffic loop and every handler message code this class posts, so no delayed
        // message reaches the activity after it is destroyed.
        trafficHandler.removeCallbacks(trafficRunnable);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(4102);
        messageHandler.removeMessages(1003);
        messageHandler.removeMessages(1000);
        messageHandler.removeMessages(1004);
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(1001);
        messageHandler.removeMessages(65559);
        DisposableManager.getInstance().dispose();
        super.onDestroy();

    }

    /**
     * Reports 1 when the length is unknown, so the per-mille divisions elsewhere never divide by
     * zero.
     */
    public long getDuration() {
        return (duration > 0 ? duration : 1);
    }

    /**
     * Backs up 5 s from the saved position, and starts from 0 when the result is within 10 s of
     * the end. Example: 125,000 ms of 125,000 gives 120,000, which is 5,000 from the end, so
     * playback starts at 0.
     */
    public void rewindPlayback() {
        if (resumePosition > 0 && getDuration() > 0) {

            if (resumePosition - 5000 > 0) {
                resumePosition = resumePosition - 5000;
            } else {
                resumePosition = 0;
            }

            if (getDuration() - resumePosition < 10000) {
                resumePosition = 0;
            }

            if (decodeMode == 3) {
            } else if (decodeMode == 1) {
                seekToPosition((int) resumePosition);
            }
        }
    }

    /**
     * Reads the player position. While a seek is pending it returns seekTarget, and before the
     * player reports a position it falls back to resumePosition.
     */
    public long getPlaybackPosition() {
        long time = 0;
        if (decodeMode == 1) {
            time = videoView.getCurrentPosition();
        }
        AppLog.logInfo("time:" + time + ",mLastTime:" + seekOrigin + "," + seekTarget);
        // Backward seek (origin above target): clears once time is between target and origin or
        // above origin. Otherwise it clears once time passes the target. Example: target 90,000
        // keeps returning 90,000 until the player reports more than 90,000.
        if (seekTarget != -1 && seekOrigin != -1) {
            if (seekOrigin > seekTarget) {
                if (time <= seekOrigin && time > seekTarget || time > seekOrigin) {
                    seekTarget = -1;
                    seekOrigin = -1;
                }
            } else {
                if (time > seekTarget) {
                    seekTarget = -1;
                    seekOrigin = -1;
                }
            }
        } else {
            if (time == 0) {
                time = (int) resumePosition;
            }
        }
        if (seekTarget == -1) {
            return time;
        }
        return seekTarget;
    }

    /**
     * The duration passed as origin is ignored by seekWithOrigin.
     */
    protected void seekToTarget(long target) {
        seekWithOrigin(target, getDuration());
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    /**
     * Receives popup selections. An episode carries its own number; a film takes the clicked index
     * as currentIndex before parseAndPlay copies it into the new set.
     */
    private class PopupItemListener implements VideoPopWindow.Listener {

        @Override
        public void onItemClick(Object item, int index) {

            // The item type tells the two modes apart, because showChannelPopup fills only one of
            // the two lists.
            if (item instanceof SingleSet) {
                SingleSet singleSet = (SingleSet) item;
                playSet(singleSet);
            } else if (item instanceof Film) {
                currentIndex = index;
                Film film = (Film) item;
                parseAndPlay(film);
            }
        }


    }
}
