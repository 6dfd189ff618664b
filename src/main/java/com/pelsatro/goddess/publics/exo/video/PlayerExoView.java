/*
 * Hosts an ExoMediaPlayer inside a Media3 PlayerView and steers it by videoType: 0 for live
 * channels, 1 for on-demand episodes and 2 for replay. User actions arrive through the
 * HsPlayerControlView callbacks and the view model's channel listener. Channel switches fetch a
 * server time, then channel info and EPG; episode changes pick a SingleSet from singleSets at
 * index. Every address is passed to resolvePlayUrl, which matches the user's package to videoType.
 * It then plays an http address directly or after an m3u8 lookup, or asks a local stream service
 * on port 9906 to switch and plays its .ts output. Shared fields such as channel, index, position,
 * filmId and rawUrl carry state between these steps, and recordPlayback saves progress or the last
 * channel.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.ui.PlayerView;

import app.anim.AppUtils;
import app.anim.ToastUtils;
import app.callback.TimeListener;
import app.config.StringUtils;
import app.issue.IssueData;
import app.issue.IssueReporter;
import app.api.request.SignatureBuilder;
import app.channel.ChannelNavigator;
import app.request.RequestParams;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.server.request.AudioTrackInfo;
import app.session.AppDataStore;
import app.storage.UserDataStore;
import app.stream.UrlFetcher;
import user.UserManager;
import app.util.AppLog;
import app.util.NumberUtil;
import app.util.TimeUtils;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.BackgroundRunner;
import com.pelsatro.goddess.NetworkResponse.ResponseData;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.ForcetvChecker;
import com.pelsatro.goddess.live.viewModel.LiveBillsViewModel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.assist.helperSharedPreferences;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于AndroidX Media3的播放器视图
 */
@UnstableApi
public class PlayerExoView extends PlayerView {

    /**
     * Kept for building intents and for resolving the hosting activity through AppUtils.
     */
    private Context context;

    /**
     * Created once in initViews and attached to every player that initPlayer or ensurePlayer
     * builds.
     */
    private PlayerEventListener eventListener;

    /**
     * Separate render surface used only when decodeMode is 1; applyResizeMode keeps its resize
     * mode in step with this view.
     */
    private IVideoView videoView;
    /**
     * Replaced by initPlayer on each call; onDecodeChanged stops and releases the old instance
     * before building a new one.
     */
    private ExoMediaPlayer player;
    /**
     * Inflated from the layout in inflateViews; most methods dereference it without a null check,
     * so it must exist before any of them run.
     */
    private HsPlayerControlView controlView;
    /**
     * Activity-scoped view model shared through ViewModelProvider; it supplies live groups, EPG,
     * channel info, server time and search results.
     */
    private LiveBillsViewModel billsViewModel;
    /**
     * On-demand record that recordPlayback writes back; set by applyHistory, loadHistory and
     * showMovieInfo.
     */
    private History history;

    // 数据和状态
    private List<SingleSet> singleSets;
    /**
     * Refreshed from TVApplication in resolvePlayUrl and from UserManager in buildCommandParams.
     */
    private UserBean userBean;
    /**
     * Resume position; playIndex zeroes it, and startPlayback seeks to it only for videoType 1
     * when it is above 0.
     */
    private long position;
    /**
     * Key under which the last live channel is saved and removed in AppDataStore; also checked by
     * isVipName before saving history.
     */
    private String deviceId;
    /**
     * Current live channel; resolvePlayUrl reads its CId for the live package, so it must be set
     * before a live address is resolved.
     */
    private Channel channel;
    /**
     * Short overlay naming the episode; playIndex shows it for 2 seconds.
     */
    private TextView infoText;

    /**
     * Episode title for on-demand, or a start time for replay; updateUi appends it to the title
     * when the list has more than one entry.
     */
    private String tvNumber;
    private String movieName;
    /**
     * Last address handed to startPlayback; onPlaybackError replays it for non-live modes and
     * setIssue reports it.
     */
    private String playUrl;
    /**
     * Unresolved address last given to resolvePlayUrl; live error recovery and failed m3u8 lookups
     * restart from it.
     */
    private String rawUrl;
    /**
     * Identifier sent to the local stream service and used to build the local .ts address once the
     * switch succeeds.
     */
    private String filmId;
    /**
     * Media id reported with issues; filled from the history id, an entry's replay value or its
     * channel id.
     */
    private int replay;

    /**
     * Raw list of ChannelGroup objects from fetchLive; several callers read the group at index 1,
     * so that group must exist.
     */
    private List groups = new ArrayList();
    /**
     * LAN server address; when non-null it replaces the fips ip:port in the local command. Only
     * refreshCurrent sets it, for on-demand entries without a filmId.
     */
    private String socket = null;
    /**
     * Lookup key for on-demand history, starting as the literal text "null" until a history
     * supplies one.
     */
    private String eId = "null";

    /**
     * -1 until a caller picks a mode; 0 live, 1 on-demand, 2 replay, as the branches below treat
     * them.
     */
    private int videoType = -1;
    private int index = 0;
    /**
     * Chosen per package in resolvePlayUrl and used in the signature and the columnid value, e.g.
     * 431 and comboId 7 give "431:7".
     */
    private int comboCategory = 0;
    /**
     * Also chosen in resolvePlayUrl: 486 for on-demand and replay, the channel CId for live; sent
     * as vodid.
     */
    private int categoryId = 0;
    /**
     * Read from AppDataStore by initPlayer; 1 builds the player on videoView, any other value uses
     * the default constructor.
     */
    private int decodeMode = 0;
    /**
     * One-based cycling counter for switchAudioTrack; the track button receives audioTrackIndex -
     * 1.
     */
    private int audioTrackIndex = 1;



    /**
     * Counts failed m3u8 lookups in fetchPlayUrl; reset to 0 whenever playback reaches
     * STATE_READY.
     */
    private int retryCount = 0;


    private boolean hasLoaded = false;


    public PlayerExoView(Context context) {
        this(context, null);
    }

    public PlayerExoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs after super so the layout inflates into an already constructed PlayerView; it
     * also creates the player and view model.
     */
    public PlayerExoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }


    public interface PlayerListener {
    }

    /**
     * Registered with billsViewModel; mirrors the navigator's page, group and channel positions
     * into the control view and switches channels on selection.
     */
    private class ChannelSelectListener implements ChannelNavigator.ChannelListener {
        @Override
        public void onPageChanged(int page) {
            AppLog.logInfo("page:" + page);
            controlView.setNowPage(page);
        }

        @Override
        public void onChannelSelected(Channel channel) {
            AppLog.logInfo("成功了:" + channel.getChannelNumber());
            // In replay mode a selection only moves the highlight; playback stays on the current
            // replay entry.
            if (videoType == 2) {//回放列表不切换频道
                return;
            }
            switchChannel(channel, true);

        }

        @Override
        //当前选中频道的position
        public void onChannelPositionChanged(int channelPosition) {
            AppLog.logInfo("channelPosition:" + channelPosition);
            controlView.setChannelPosition(channelPosition);
        }

        @Override
        //当前选中group的position
        public void onGroupPositionChanged(int groupPosition) {
            AppLog.logInfo("groupPosition:" + groupPosition);
            controlView.setGroupPosition(groupPosition);
        }
    }

    /**
     * Receives every action from the control view; setReplayList, applyHistory, loadBackList and
     * setLiveData install it on controlView.
     */
    private HsPlayerControlView.PlaybackCallback channelListener = new HsPlayerControlView.PlaybackCallback() {

        @Override
        public void onPlaybackState(int state) {
            AppLog.logInfo("播放成功：" + state);
            // The button takes a zero-based position, hence the minus one on the one-based
            // counter.
            if (state == Player.STATE_READY) {//准备好
                controlView.updateTrackButton(audioTrackIndex - 1);
            }

            // Reaching READY clears the lookup failures so later errors get a fresh set of
            // retries.
            if (state == Player.STATE_READY) {
                retryCount = 0;
            }


            // On-demand progress is saved on every reported state, so a crash loses at most the
            // time since the last change.
            if (videoType == 1) {
                recordPlayback();
            }

        }


        /**
         * 上报问题
         */
        @Override
        public void onSourceSelected(String issue) {
            setIssue(issue);
        }

        @Override
        public void onExitConfirmed() {
            exitPlayer();
        }

        /**
         * 播放下一集
         */
        @Override
        public void onReplayRequested() {
            AppLog.logInfo("下一集");
            nextEpisode();
        }

        @Override
        public void onAudioTrackRequested() {
            switchAudioTrack();
        }

        @Override
        public void onBufferProgress(int width, int height) {
            AppLog.logInfo("mVideoWidth:" + width + ",mVideoHeight:" + height);
        }

        @Override
        public void onScaleChanged(int resizeMode) {
            applyResizeMode(resizeMode);
        }

        @Override
        public void onPlaybackError(ExoPlaybackException error) {
            AppLog.logInfo("播放错误");
            // Position is captured before restarting so startPlayback can seek back for on-demand
            // content.
            position = controlView.getCurrentPosition();

            // Live restarts from rawUrl through resolvePlayUrl, rebuilding package checks and the
            // local command; other modes replay the resolved playUrl.
            if (videoType == 0) {
                resolvePlayUrl(rawUrl);
            } else {
                startPlayback(playUrl);
            }

            if (error != null) {
                AppLog.logInfo("PlayerExoview---error.type:" + error.errorCode);
                //播放中断(403,401)，结束播放
                if (error.type == ExoPlaybackException.TYPE_SOURCE && (error.errorCode == 403 || error.errorCode == 401)) {
                    exitPlayer();
                }
            }
        }

        @Override
        public void onCloseRequested() {
            openRecharge();
        }

        // The order matters: progress is saved while the old player still reports a position, then
        // the old player is stopped and released before initPlayer reads the new decode mode.
        @Override
        public void onDecodeChanged() {
            recordPlayback();
            stopPlayer();
            releasePlayer();
            initPlayer();
            // Live replays only when a channel exists, because resolvePlayUrl reads its CId.
            if (videoType == 0) {
                if (channel != null) {
                    resolvePlayUrl(rawUrl);
                }
                return;
            }
            // getHistory returns null here; for videoType 1 it starts loadHistory, whose result
            // updates index, position and tvNumber.
            getHistory();
            setControlList(singleSets);
            refreshCurrent();

        }


        @Override
        public void onStyleChanged() {
            cancelRequests();
        }

        @Override
        public void onChannelUp() {
            refreshBills();
        }

        @Override
        public void onMoviePlay(Movie movie) {
            loadMovieInfo(movie);
        }

        @Override
        public void onRefreshRequested() {
            clearBills();
        }

        @Override
        public void onChannelNumberEntered(String keyword) {
            // A typed channel number always switches to live mode before the keyword request.
            videoType = 0;
            requestKeywordPlay(keyword);
        }

        @Override
        public void onChannelSelected(Channel channel, boolean toPlay) {
            AppLog.logInfo("--------------------3" + toPlay);
            switchChannel(channel, toPlay);
        }

        @Override
        public void onVoiceSearch(String message) {
            AppLog.logInfo("-------" + message);
            handleSpeechCommand(message);
        }

        @Override
        public void onChannelListChanged(List list, int videoType, int currentIndex, int replayGroupPos) {
            setReplayList(list, videoType, currentIndex, replayGroupPos);
            refreshCurrent();
        }

        // singleSets is replaced before the check, so a rejected selection still leaves the new
        // list in place.
        @Override
        public void onItemSelected(List singleSets, int index) {
            //设置播放列表
            PlayerExoView.this.singleSets = singleSets;
            //回放剧集选中录播
            if (videoType == 2 && ((SingleSet) PlayerExoView.this.singleSets.get(index)).getReplay() == 0) {
                ToastUtils.showShort(TVApplication.getInstance().getString(StringRes.y1));
                return;
            }
            playIndex(index);
        }


        // Reloads the list for the current mode: replay groups for videoType 2, live groups
        // otherwise.
        @Override
        public void onSliderUnavailable() {
            if (videoType == 2) {
                loadBackList(false, null);
            } else {
                setLiveData(null);
            }
        }
    };

    private void setControlList(List<SingleSet> playList) {
        controlView.setupVideo(playList, videoType);
    }


    //更新标题
    private void updateUi() {

        AppLog.logInfo("zhe-------没更新吗updateUI----------" + videoType);
        if (videoType == 0) {//直播不传
            return;
        }
        if (controlView == null) {
            return;
        }

        if (singleSets.size() > 1)
            controlView.getTitleView().setText(movieName + "  " + tvNumber);
        else
            controlView.getTitleView().setText(movieName);

        //电视剧等
        if (videoType != 0) {
            controlView.setIndex(index);
        }


    }

    /**
     * Time string from fetchTime saved by switchChannel and handed to updateEpg with the EPG
     * lists.
     */
    private String pendingChannelId = null;
    private boolean forceSwitch = false;

    /**
     * Returns what controlView.handleBack reports, and false when there is no control view.
     */
    public boolean isControlShowing() {
        return controlView != null && controlView.handleBack();
    }

    public void setOnlyVideoControl(boolean isVideoControl) {
        this.controlView.setScaleLayout(isVideoControl);
    }


    public void setPlayerListener(PlayerListener playerListener) {
    }

    /**
     * Only code "2000" counts as success; a null EPG or any other code leaves the guide unchanged.
     */
    public void handleEpg(Epg epg) {
        AppLog.logInfo("处理EPG数据和播放串码");
        if (epg != null && epg.getCode().equals("2000")) {
            AppLog.logInfo("获取epg成功");

            controlView.updateEpg(epg.getEpgLists(), pendingChannelId);

        }

    }

    /**
     * Stores the list, mode and index and rebinds the control view; it does not start playback, so
     * callers follow with refreshCurrent.
     */
    public void setReplayList(List list, int videoType, int currentIndex, int replayGroupPos) {
        singleSets = list;
        this.videoType = videoType;
        this.index = currentIndex;

        setControlList(list);
        controlView.setReplayGroupPos(replayGroupPos);

        controlView.setOnItemClickListener(channelListener);
    }

    public void setVideoTypeAndRefresh(int videoType) {
        this.videoType = videoType;
        controlView.resetToLive();
    }

    /**
     * Copies a saved record into playback state, taking the episode from figuer and the resume
     * point from currentPosition; playback is left to refreshCurrent.
     */
    public void applyHistory(History current, int videoType) {
        history = current;
        singleSets = current.getSingleSets();
        this.videoType = videoType;

        setControlList(singleSets);
        index = current.getFiguer();
        position = current.getCurrentPosition();
        movieName = current.getMovieName();
        replay = current.getId();
        eId = current.getEId();

        controlView.setOnItemClickListener(channelListener);
        AppLog.logInfo("PlayerExoView--mCurrent:" + position);

    }

    /**
     * Loads the live groups into the replay list. When s is true, it searches group 1 for a
     * channel with the same number and selects it, so channel must then be non-null.
     */
    public void loadBackList(boolean s, Channel channel) {
        controlView.hideTip();
        billsViewModel.fetchLive(true).subscribe(new Observer<List>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List list) {

                AppLog.logDebug("成功" + list.size());
                groups = list;
                controlView.setBack(list);
                controlView.setOnItemClickListener(channelListener);
                if (s) {
                    //当前选中group
                    List<Channel> zhongyang = ((ChannelGroup) groups.get(1)).getList();
                    for (int i = 0; zhongyang.size() > i; i++) {
                        if (channel.getChannelNumber() == zhongyang.get(i).getChannelNumber()) {
                            controlView.setGroupPosition(1);
                            controlView.setChannelPosition(i);
                            break;
                        }
                    }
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
     * Cycles the preferred audio language. With 3 tracks and the counter at 1 it picks tracks[1]
     * and moves to 2, then tracks[2] and 3, then resets to 1 with tracks[0].
     */
    public void switchAudioTrack() {
        TrackSelectionParameters trackSelector = getTrackSelector();
        List<AudioTrackInfo> tracks = getTracks();
        if (tracks == null || tracks.isEmpty()) return;
        AudioTrackInfo audioTrackInfo;
        int trackSize = tracks.size();

        if (trackSize > audioTrackIndex) {
            audioTrackInfo = tracks.get(audioTrackIndex);
            audioTrackIndex++;
        } else if (trackSize == audioTrackIndex) {
            audioTrackIndex = 1;
            audioTrackInfo = tracks.get(audioTrackIndex - 1);
        } else {
            audioTrackInfo = tracks.get(0);
        }
        AppLog.logInfo("音轨trackIndex:" + audioTrackIndex);
        AppLog.logInfo(audioTrackInfo.getLanguage() + "=rendererIndex:" + audioTrackInfo.getRendererIndex() + ",GroupIndex:" + audioTrackInfo.getGroupIndex());
        // Selection goes by language only; the renderer and group indices are logged but not
        // applied.
        trackSelector = trackSelector.buildUpon()
                .setPreferredAudioLanguage(audioTrackInfo.getLanguage()).build();
        player.setTrackSelectionParameters(trackSelector);
        controlView.getTrackStatusView().setText(audioTrackInfo.getLanguage());
    }

    /**
     * Clears the task so the login screen starts fresh, passes any spoken text along, then tears
     * down the player and finishes this activity.
     */
    protected  void  openLogin(String voice){
        Intent intent = new Intent(context, HSLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if(voice!= null){
            intent.putExtra("voice", voice);
        }
        AppUtils.getAppCompatActivity(context).startActivity(intent);

        exitPlayer();
    }

    /**
     * Opens recharge for a result with request code 1 and extra sign=1; the player is left
     * running.
     */
    private void openRecharge() {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("sign", 1);
        AppUtils.getAppCompatActivity(context).startActivityForResult(intent, 1);
    }



    /**
     * 结束播放资源
     */
    public void stopPlayer() {
        AppLog.logInfo("stop");
        if (player != null) {
            player.stop();
        }
    }
    public void releasePlayer() {
        AppLog.logInfo("release");
        if (player != null) {
            player.release();
        }
    }



    /**
     * 播放器事件监听
     */
    private final class PlayerEventListener implements com.pelsatro.goddess.publics.exo.video.PlayerListener {


        @Override
        public void onStateChanged(int playbackState) {
            AppLog.logInfo("---------" + playbackState);
            if (videoType == 1) {
                recordPlayback();
            }
        }

        @Override
        public void onError2(ExoPlaybackException e, int errorCode) {
        }


        @Override
        public void onProgress(int position, int duration) {
        }
    }

    /**
     * Plays whatever index holds when it fires, so several presses within a second collapse into
     * one playIndex at the last index.
     */
    Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.logInfo("到这里");
            playIndex(index);
        }
    };

    /**
     * 播放下一集
     */
    private void nextEpisode() {
        if (videoType == 0) {//直播不传
            return;
        }

        if (singleSets.size() - 1 == index) {
            index = 0;
        } else if (singleSets.size() - 1 > index) {
            index++;
        } else {
            index++;
        }


        scheduleNextEpisode();
    }

    private void refreshBills() {
        billsViewModel.startFetchTask();
    }

    /**
     * 播放指定剧集位置
     */
    private void playIndex(int mCurrent) {
        //切换位置
        this.index = mCurrent;
        //换集时游标置0
        position = 0;
        AppLog.logInfo("MOVIE_INDEX:" + index);
        // The surface player variant is stopped before the new address is resolved.
        if (decodeMode == 1) {
            if (player != null) {
                player.stopPlayback();
            }
        }

        String channelUrl = null;
        if (singleSets.size() > 0) {
            //点播时正常请求
            if (videoType == 1) {
                SingleSet singleSet = singleSets.get(index);
                filmId = singleSet.getFilmId();
                channelUrl = singleSet.getAddress();
                tvNumber = singleSet.getTitle();
            }

            //回放剧集选中录播
            if (videoType == 2) {
                SingleSet singleSet = singleSets.get(index);
                // Unrecorded replay entries are skipped by moving on, and the next entry plays
                // after the debounce delay.
                if (singleSet.getReplay() == 0) {
                    nextEpisode();
                    return;
                }
                {
                    // Address falls back to filmId, and the start label falls back to the start
                    // seconds formatted as a clock.
                    channelUrl = singleSet.getAddress() == null ? singleSet.getFilmId() : singleSet.getAddress();
                    filmId = channelUrl;

                    tvNumber = singleSet.getStartTime() == null ? TimeUtils.formatSecondsAsClock(singleSet.getStart()) : singleSet.getStartTime();
                    movieName = singleSet.getName();
                    AppDataStore.setChannelId(singleSet.getId());
                    replay = (int) singleSet.getReplay();

                }
            }

        }

        // The hide is scheduled only when the overlay was hidden; text is still updated while an
        // earlier 2-second hide is pending.
        if (!infoText.isShown()) {
            infoText.setVisibility(VISIBLE);
            infoText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    infoText.setVisibility(GONE);
                }
            }, 2000);
        }

        infoText.setText(TVApplication.getInstance().getString(StringRes.A) + movieName + " " + tvNumber);

        // channelUrl stays null when the list is empty or the mode is live.
        resolvePlayUrl(channelUrl);

    }

    /**
     * Removes any pending switch before posting a new one after 1000 ms, so only the latest
     * request runs.
     */
    private void scheduleNextEpisode() {
        AppLog.logInfo("下一个");

        cancelScheduledNext();
        postDelayed(nextRunnable, 1000);
    }

    private void cancelScheduledNext() {
        removeCallbacks(nextRunnable);
    }

    /**
     * 按套餐解析播放地址并播放
     */
    private void resolvePlayUrl(String url) {
        rawUrl = url;
        if ((userBean = TVApplication.getUserBean()).getUserData() == null) {
            return;
        }

        UserDataBean dataBean = null;
        for (UserDataBean item : userBean.getUserData()) {
            AppLog.logInfo(userBean);
            if (item.getComboType() == 1 && 1 == videoType) {
                comboCategory = 431;
                categoryId = 486;
                AppLog.logInfo("点播套餐");
                dataBean = item;
                break;
            }
            if (item.getComboType() == 2 && 2 == videoType) {
                comboCategory = 431;
                categoryId = 486;
                AppLog.logInfo("回看套餐");
                dataBean = item;
                break;
            }
            if (item.getComboType() == 0 && videoType == 0) {
                comboCategory = 100;
                // Live uses the channel's CId, so a null channel fails here.
                categoryId = channel.getCId();
                AppLog.logInfo("直播套餐");
                dataBean = item;
                break;
            }
        }
        // With no package for the mode, a message dialog is shown and nothing plays.
        if (dataBean == null) {
            showMessageDialog(getResources().getString(StringRes.q2));
            return;
        }

        // Probation type 1 shows the trial notice with its text and time; otherwise the notice is
        // hidden.
        if (dataBean.getProbationType() == 1) {
            AppLog.logInfo("----时间---" + dataBean.getProbationTime());
            controlView.showNotice(dataBean.getProbationText(), dataBean.getProbationTime());
        } else {
            controlView.setNoticeVisible(false);
        }
        AppLog.logInfo("--------是m3u8------------" + url);

        //本地拉流服务
        if (url != null && url.contains("http://127.0.0.1:9906")) {
            sendLocalCommand(buildCommandParams(dataBean));
            return;
        }
        // Live http addresses play as given when decodeMode is 0; every other http case goes
        // through the m3u8 lookup.
        if (StringUtils.isHttpUrl(url)) {
            AppLog.logInfo("--------是m3u8------------");
            if (videoType == 0) {
                if (decodeMode == 0) {
                    startPlayback(url);
                    return;
                }
                fetchPlayUrl(url);
                return;
            }
            fetchPlayUrl(url);
            return;
        }
        // For one specific application package, a force-url message from AboutUs blocks playback,
        // and its button exits the player.
        if ("com.pelsatro.smart".equals(context.getPackageName())) {
            AboutUs aboutUs = TVApplication.getAboutUs();
            if (aboutUs.getIsForceUrl() != null) {
                new BurnDialog(AppUtils.getActivity(context)).setContentMessage(aboutUs.getIsForceUrl())
                        .setPositiveButton(StringRes.N, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                exitPlayer();
                            }
                        }).builded();
                return;
            }
        }
        // Any remaining non-http address is treated as a channel name for the local service.
        sendLocalCommand(buildCommandParams(dataBean));
    }

    /**
     * Runs the switch command off the main thread and plays the service's .ts output only when the
     * check returns true; false or null params leave playback unchanged.
     */
    private void sendLocalCommand(final Map params) {

        if (params == null) {
            return;
        }

        BackgroundRunner.execute(new ResponseData<Boolean>() {
            @Override
            public Boolean getData() {
                // Values are concatenated without URL encoding, and the userid value packs mac,
                // playkey, username and ids into one string separated by '$'.
                String commandUrl = "http://127.0.0.1:9906/cmd.xml"
                        + "?cmd=" + params.get("cmd")
                        + "&id=" + params.get("filmid")
                        + "&server=" + params.get("server")
                        + "&link=" + params.get("link")
                        + "&userid=$mac=" + params.get("mac")
                        + "$playkey=" + params.get("playkey")
                        + "$username=" + params.get("username")
                        + "$channelid=" + params.get("channelid")
                        + "$columnid=" + params.get("columnid")
                        + "$vodid=" + params.get("vodid")
                        + "$key=" + params.get("key");

                // Only cmd and id are logged, so the key and play token stay out of the log.
                AppLog.logInfo("cmd.xml?cmd=" + params.get("cmd") + "&id=" + params.get("filmid"));
                return new ForcetvChecker().checkForcetv(commandUrl);
            }

            @Override
            public void setData(Boolean s) {


                if (s){

                    AppLog.logInfo("--------------拉流成功开始播放------------------------");

                    // filmId is read when the result arrives, so it names whatever channel was
                    // current at that moment.
                    String m3u8 = "http://127.0.0.1:9906/" + filmId + ".ts";


                    startPlayback(m3u8);
                }
            }
        });


    }

    /**
     * Prefers the package's first fips entry and falls back to the user's first one, so one of the
     * two lists must be non-empty.
     */
    private Map buildCommandParams(UserDataBean dataBean) {
        userBean = UserManager.getInstance().getUserBean();
        String mac = AppDataStore.loadConfig();


        List<FipsBean> abc = dataBean.getFips();

        FipsBean fip;

        if (abc == null || abc.isEmpty()) {
            fip = userBean.getFips().get(0);
            AppLog.logInfo("全局：fips");
        } else {
            fip = abc.get(0);
            AppLog.logInfo("套餐：fips");
        }

        SignatureBuilder com = new SignatureBuilder();
        // Signature covers mac, filmId, comboId and both category values; changing any of them
        // requires a new key.
        String key = com.computeSignature(mac, filmId, dataBean.getComboId(), comboCategory, categoryId);

        String username = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String playKey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        // The play token is masked in the log and only its presence is shown.
        AppLog.logInfo("playkey:" + (playKey != null ? "***" : null));
        Map params = new HashMap<String, String>();
        params.put("filmid", filmId);
        params.put("cmd", "switch_chan");
        //局域网播放Socket
        if (socket != null) {
            params.put("server", socket);
        } else {
            params.put("server", fip.getIp() + ":" + fip.getPort());
        }
        params.put("link", "");
        params.put("mac", mac);
        params.put("playkey", playKey);
        params.put("username", username);
        // For an on-demand package with comboId 7 this yields channelid "7", columnid "431:7" and
        // vodid "486".
        params.put("channelid", "" + dataBean.getComboId());
        params.put("columnid", comboCategory + ":" + dataBean.getComboId());
        params.put("vodid", "" + categoryId);
        params.put("key", key);
        return params;
    }

    /**
     * Records the address, opens and starts it, and seeks only for on-demand with a stored
     * position. It then binds the control view, refreshes the title and reapplies the saved screen
     * ratio.
     */
    private void startPlayback(String url) {
        playUrl = url;
        player.openSource(url, this);
        player.start();
        AppLog.logInfo("开始播放VIDEO_TYPE=" + videoType);
        if (videoType == 1) {
            if (position > 0) {
                //拖动位置
                player.seekTo(position);
            }
        }

        controlView.setPlayer(player);

        updateUi();
        applyResizeMode(AppDataStore.getScreenType());
    }

    /**
     * Steps back with wraparound, e.g. 5 entries at index 0 go to 4, then debounces the switch
     * like nextEpisode.
     */
    private void previousEpisode() {
        if (videoType == 0) {//直播不传
            return;
        }

        if (index == 0) {
            index = singleSets.size() - 1;
        } else {
            index--;
        }

        scheduleNextEpisode();

    }

    private void initViews(Context context) {
        eventListener = new PlayerEventListener();

        // The built-in controller stays off because HsPlayerControlView from the layout drives
        // playback.
        setUseController(false); // 先禁用原生控制器
        setControllerHideDuringAds(false);
        setControllerHideOnTouch(false);
        setKeepScreenOn(true);

        // Inflation also builds the player, so the view model and its listener are set up only
        // after the player exists.
        inflateViews(context);
        initViewModel();
        registerBillsCallback();


    }

    private void inflateViews(Context context) {
        AppLog.logInfo("初始化initView");
        int layoutId = getLayoutId();
        LayoutInflater.from(context).inflate(layoutId, this);
        controlView = (HsPlayerControlView) findViewById(ResourceIds.h5);
        controlView.setFocusable(true);
        controlView.requestFocus();
        // initPlayer below needs videoView, so these lookups must come first.
        videoView = (IVideoView) findViewById(ResourceIds.y6);
        videoView.setFocusable(false);
        infoText = (TextView) findViewById(ResourceIds.K8);
        initPlayer();
    }

    private int getLayoutId() {
        return LayoutRes.u1;
    }

    /**
     * Refreshes deviceId and creates a player only when none exists, using the decodeMode already
     * held rather than re-reading it.
     */
    public void ensurePlayer(Context context) {
        //获取设备ids
        deviceId = AppDataStore.getDataApp();
        if (player != null) {
            return;
        }
        if (decodeMode == 1) {
            videoView.setVisibility(VISIBLE);
            player = new ExoMediaPlayer(TVApplication.getInstance(), true, videoView);
        } else {
            videoView.setVisibility(GONE);
            player = new ExoMediaPlayer(TVApplication.getInstance());
        }
        player.addListener(eventListener);

    }

    /**
     * EPG is requested for the current channel's CId with the screen height as an argument;
     * success goes to handleEpg and failures are only logged.
     */
    private void loadEpg(RequestParams time) {
        billsViewModel.observeBills(time, channel.getCId(), TVApplication.getScreenHeight(), new ApiSubscriber<Epg>() {
            @Override
            public void handleError(ApiErrorMapper.ApiException e) {
                AppLog.logInfo("获得epg---onError");
            }

            @Override
            public void onNext(Epg o) {
                AppLog.logInfo("获得epg");
                handleEpg(o);
            }
        });
    }

    /**
     * Same request shape as loadEpg; the returned info carries the channel's current address.
     */
    private void loadChannelInfo(RequestParams time) {
        billsViewModel.observeChannels(time, channel.getCId(), TVApplication.getScreenHeight(), new ApiSubscriber<ChannelInfo>() {
            @Override
            public void handleError(ApiErrorMapper.ApiException e) {
                AppLog.logInfo("获得epg---onError:" + e.message);
            }

            @Override
            public void onNext(ChannelInfo o) {

                AppLog.logDebug(o.toString());
                //拿到最新地址后 播放
                handleChannelInfo(o);
            }
        });
    }

    private void handleChannelInfo(ChannelInfo channelInfo) {
        // Only code "2000" plays; the saved channel is refreshed right after resolving.
        if (channelInfo.getCode().equals("2000")) {
            // A live address that is not played directly names the channel to the stream engine.
            filmId = channelInfo.getInfo().getAddress();
            resolvePlayUrl(channelInfo.getInfo().getAddress());
            //刷新记录
            recordPlayback();

        }
    }

    /**
     * 按关键字请求节目单
     */
    private void requestKeywordPlay(String keyword) {
        billsViewModel.downloadBillsFrom(keyword);
    }


    private void showRecommendMovie(RecMovie movie) {
        controlView.showMovieList(movie);

    }

    /**
     * A null result or empty attribute list shows an empty movie list. Otherwise the first
     * attribute's links become the episode list, merged into any saved history for the movie's
     * eId.
     */
    private void showMovieInfo(MovieInfo movieInfo, Movie movie) {

        if (movieInfo == null) {
            controlView.showMovieList(null);
            return;
        }
        if (movieInfo.getMovieAttrList().isEmpty()) {
            controlView.showMovieList(null);
            return;
        }
        controlView.getTitleView().setText(movie.getName());

        List<SingleSet> movieAttrLinks = movieInfo.getMovieAttrList().get(0).getLinks();
        if (movieAttrLinks.size() > 0) {

            UserDataStore.getInstance(TVApplication.getInstance()).observeHistoryById(movie.getEId())
                    .subscribe(new Observer<History>() {

                        @Override
                        public void onError(Throwable e) {
                            AppLog.logError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }

                        private void handleHistory(History history) {
                            PlayerExoView.this.history = history;
                            if (PlayerExoView.this.history != null) {
                                AppLog.logInfo("有历史播放---");
                                // An existing record keeps its episode and position but takes the
                                // fresh links and ids.
                                PlayerExoView.this.history.setSingleSets(movieAttrLinks);
                                PlayerExoView.this.history.setId(movie.getId());
                                PlayerExoView.this.history.setEId(movie.getEId());
                                PlayerExoView.this.history.setMovie(movie);

                            } else {
                                // A new record starts at episode 0 with duration 0.
                                PlayerExoView.this.history = new History();
                                PlayerExoView.this.history.setSingleSets(movieAttrLinks);
                                PlayerExoView.this.history.setMovieName(movie.getName());
                                AppLog.logDebug("-=-==-=--==--==getMovieName:" + movie.getName());
                                PlayerExoView.this.history.setFiguer(0);
                                PlayerExoView.this.history.setDuration(0);
                                PlayerExoView.this.history.setId(movie.getId());
                                PlayerExoView.this.history.setEId(movie.getEId());
                                PlayerExoView.this.history.setMovie(movie);

                            }
                            //重新加载新的选集列表
                            applyHistory(PlayerExoView.this.history, 1);
                            refreshCurrent();
                        }


                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(History history) {
                            handleHistory(history);

                        }
                    });
        }
    }


    /**
     * Plays the entry at index without resetting position, so a resume point from history is kept.
     */
    public void refreshCurrent() {
        String channelUrl = null;
        if (singleSets.size() > 0) {
            //点播时正常请求
            if (videoType == 1) {
                SingleSet singleSet = singleSets.get(index);
                filmId = singleSet.getFilmId();
                // socket is cleared on each on-demand call and set only for entries that have no
                // filmId and use a channel URL.
                socket = null;
                if (filmId == null) {
                    filmId = singleSet.getChannelUrl();
                    socket = singleSet.getSocket();
                }

                channelUrl = singleSet.getAddress();
                tvNumber = singleSet.getTitle();

                AppLog.logInfo("PlayerExoView--mTVNumber:" + tvNumber);
            }
            //回放剧集选中录播
            if (videoType == 2) {
                SingleSet singleSet = singleSets.get(index);
                // A recorded entry uses its address and start time; an entry with a channel id
                // then overrides it with the filmId, formatted start seconds and the channel id.
                if (singleSet.getReplay() != 0) {
                    channelUrl = singleSet.getAddress();
                    filmId = channelUrl;
                    tvNumber = singleSet.getStartTime();
                    replay = (int) singleSet.getReplay();
                }
                //回放点播
                if (singleSet.getChannelId() != 0) {
                    channelUrl = singleSet.getFilmId();
                    filmId = channelUrl;
                    tvNumber = TimeUtils.formatSecondsAsClock(singleSet.getStart());
                    replay = singleSet.getChannelId();
                }


                movieName = singleSet.getName();
                AppDataStore.setChannelId(singleSet.getId());

                // A replay entry with neither recording nor channel id has no address and is not
                // played.
                if (channelUrl == null) {
                    return;
                }

            }
        }

        resolvePlayUrl(channelUrl);
    }


    /**
     * Saves the mode in the application and stores progress before tearing down, while the control
     * view can still report position. It then detaches the control view and stops and releases the
     * player.
     */
    public void destroyPlayer() {
        AppLog.logInfo("onDestroy");
        TVApplication.setUserType(videoType);
        this.setVisibility(GONE);

        recordPlayback();

        clearPasswordChannel();


        if (controlView != null) {
            controlView.unregisterReceivers();
            controlView.setOnItemClickListener(null);

            controlView.release();
        }

        stopPlayer();
        releasePlayer();
    }

    /**
     * When the current group's password is open, the saved channel is removed so a locked channel
     * is not resumed on the next start; controlView must be non-null.
     */
    public void clearPasswordChannel() {

        AppLog.logInfo("清除播放有密码的频道记录"+controlView.isOpenGroupPassword());
        if(controlView.isOpenGroupPassword() ){
            //移除播放记录
            AppDataStore.getInstance(TVApplication.getInstance()).removePref(deviceId);
        }


    }

    private void setIssue(String question) {
        // Anything other than on-demand, including live, is reported as "PlayBack".
        String type = videoType == 1 ? "VOD" : "PlayBack";
        final IssueData data = new IssueData();
        data.setIssueType(question);
        data.setPlayUrl(playUrl);
        data.setPlayMediaId(replay);
        data.setUserName(TVApplication.getUserBean().getUsername());
        data.setPlayType(type);


        // Reports off the main thread; a non-null response shows the thanks dialog, and an
        // exception or null response shows "Error!".
        BackgroundRunner.execute(new ResponseData<String>() {

            @Override
            public String getData() {
                String t = null;
                try {
                    t = IssueReporter.getInstance().report(data);
                    AppLog.logInfo("成功：" + t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return t;

            }

            @Override
            public void setData(String json) {

                if (json != null) {
                    showMessageDialog(TVApplication.getInstance().getString(StringRes.n1));
                } else {
                    ToastUtils.showShort("Error!");
                }


            }
        });
    }


    private void clearBills() {
        billsViewModel.startSyncTask();
    }

    /**
     * The dialog closes itself after 5 seconds; the Handler uses the calling thread's looper, so
     * this must run on a thread with one.
     */
    private void showMessageDialog(String message) {
        final androidx.appcompat.app.AlertDialog dialog = new BurnDialog(controlView.getActivityContext())
                .setContentMessage(message, LayoutRes.Q0).builded();
        //5秒后自动关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Restores tvNumber, index, position and eId from the saved record; a null record leaves them
     * untouched.
     */
    private void loadHistory() {
        UserDataStore.getInstance(TVApplication.getInstance()).observeHistoryById(eId).subscribe(new Observer<History>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(History history) {
                handleHistory(history);
            }

            private void handleHistory(History history) {
                PlayerExoView.this.history = history;
                if (PlayerExoView.this.history != null) {
                    tvNumber = PlayerExoView.this.history.getTvNumber();
                    index = PlayerExoView.this.history.getFiguer();
                    position = PlayerExoView.this.history.getCurrentPosition();
                    eId = PlayerExoView.this.history.getEId();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logError(e.getMessage());

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shows a loading tip, fetches server time, then requests page 1 with 40 results for the
     * keyword; failures hide the tip and show a toast.
     */
    private void loadRecommendMovies(String keyword) {
        controlView.showTip(null);


        int epgId = TVApplication.getScreenHeight();

        billsViewModel.fetchTime(new TimeListener() {

            @Override
            public void onTime(RequestParams time) {
                billsViewModel.fetchBills(time, new String[]{}, keyword, epgId, 1, 40).subscribe(new ApiSubscriber<RecMovie>() {
                    @Override
                    public void handleError(ApiErrorMapper.ApiException e) {
                        AppLog.logError("error");
                        controlView.hideTip();

                        ToastUtils.showResourceShort(StringRes.r1);
                    }

                    @Override
                    public void onNext(RecMovie movie) {
                        showRecommendMovie(movie);
                    }
                });
            }
        });

    }

    /**
     * Looks up the movie's details by eId after a time fetch; showMovieInfo then builds the
     * episode list.
     */
    private void loadMovieInfo(Movie movie) {

        billsViewModel.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams time) {
                billsViewModel.fetchBillList(time, "" + movie.getEId()).subscribe(new ApiSubscriber<MovieInfo>() {
                    @Override
                    public void handleError(ApiErrorMapper.ApiException e) {
                        AppLog.logError("error");
                    }

                    @Override
                    public void onNext(MovieInfo movieInfo) {
                        showMovieInfo(movieInfo, movie);
                    }
                });
            }
        });


    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {

        AppLog.logInfo("初始化播放器");
        decodeMode = AppDataStore.getDecodeHs();
        AppLog.logInfo("解码：" + decodeMode);
        if (decodeMode == 1) {
            videoView.setVisibility(VISIBLE);
            player = new ExoMediaPlayer(TVApplication.getInstance(), true, videoView);
        } else {
            videoView.setVisibility(GONE);
            player = new ExoMediaPlayer(TVApplication.getInstance());
        }
        player.addListener(eventListener);

    }

    /**
     * The context must resolve to an AppCompatActivity; the view model is then shared with that
     * activity.
     */
    private void initViewModel() {
        billsViewModel = (LiveBillsViewModel) new ViewModelProvider(AppUtils.getAppCompatActivity(context)).get(LiveBillsViewModel.class);
        deviceId = AppDataStore.getDataApp();
    }

    private void registerBillsCallback() {
        billsViewModel.setListener(new ChannelSelectListener());
    }


    private void cancelRequests() {
        billsViewModel.startBillsTask();
    }


    /**
     * Looks up the playable m3u8 address off the main thread. Failures restart from rawUrl, so
     * four failed lookups in a row (the first plus three retries) end with a toast and exit.
     */
    private void fetchPlayUrl(final String url) {
        if (videoType != 0) {
            controlView.showStatus();
        }
        BackgroundRunner.execute(new ResponseData<String>() {
            @Override
            public String getData() {
                UrlFetcher urlFetcher = new UrlFetcher();
                String playAddress = urlFetcher.findM3u8Url(url);
                return playAddress;
            }

            @Override
            public void setData(String playAddress) {
                handlePlayUrl(playAddress);
            }

            public void handlePlayUrl(String playUrl) {
                if (playUrl != null) {
                    AppLog.logError("获取播放地址成功");
                    startPlayback(playUrl);
                } else {
                    AppLog.logError("获取播放地址失败");
                    retryCount++;
                    if (retryCount > 3) {
                        ToastUtils.showShort(TVApplication.getInstance().getString(StringRes.k0));
                        exitPlayer();

                    } else {
                        resolvePlayUrl(rawUrl);
                    }

                }
            }
        });
    }

    /**
     * Teardown runs before finish so progress is saved while the control view is still intact.
     */
    private void exitPlayer() {
        destroyPlayer();
        AppUtils.getAppCompatActivity(context).finish();
    }


    /**
     * A tablet without HDMI selects the channel inside the list; otherwise the list loads
     * unselected, the replay schedule is requested by channel number and the channel goes to the
     * control view.
     */
    public void setBackList(Channel channel) {
        if (!StringUtils.isHdmiConnected() && StringUtils.isTablet(context)) {
            AppLog.logInfo("进入手机模式:" );
            loadBackList(true, channel);

        } else {
            AppLog.logInfo("进入电视模式:");

            loadBackList(false, channel);
            //加载回放节目单
            requestKeywordPlay("" + channel.getChannelNumber());
            controlView.setPlayBackChannel(channel);

        }

    }

    /**
     * Always switches to live mode and loads the groups. A null name resumes the saved channel or
     * the first channel of group 1; a name is sent as a keyword request.
     */
    public void setLiveData(String channelName) {

        videoType = 0;
        controlView.hideTip();
        billsViewModel.fetchLive(true).subscribe(new Observer<List>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List list) {
                AppLog.logDebug("成功" + list.size());
                groups = list;
                controlView.setLive(list);
                controlView.setOnItemClickListener(channelListener);
                if (channelName == null) {
                    //读取上次看的频道
                    PlayerExoView.this.channel = getHistory();
                    AppLog.logInfo("------------第一次启动---------------" + channel);
                    if (PlayerExoView.this.channel == null) {
                        PlayerExoView.this.controlView.setOpenGroupPassword(false);
                        // With no usable history, the first channel of group 1 plays on page 1,
                        // position 0. This requires at least two groups; a group 1 without
                        // channels leaves nothing to play.
                        List firstGroup = ((ChannelGroup) list.get(1)).getList();
                        if (firstGroup.isEmpty()) {
                            return;
                        }
                        PlayerExoView.this.channel = (Channel) firstGroup.get(0);
                        Page page = new Page();
                        page.setPage(1);
                        page.setPosition(0);
                        page.setGroupPosition(1);
                        PlayerExoView.this.channel.setPage(page);
                    }
                    switchChannel(channel, true);

                } else {

                    requestKeywordPlay(channelName);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logError("错误" + e);

                // Load failures retry every 3 seconds for as long as they keep failing.
                reloadLiveDelayed();
            }

            @Override
            public void onComplete() {
                AppLog.logDebug("完成");

            }
        });
    }

    /**
     * 重新加载直播数据
     */
    private void reloadLiveDelayed() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo("-------------重新加载-------");
                setLiveData(null);
            }
        }, 3000);
    }

    /**
     * 获取播放记录
     */
    private Channel getHistory() {


        if (1 == videoType) {
            loadHistory();
            return null;
        }
        //直播频道操作
        if (videoType == 0) {
            if (groups == null) {

                return null;
            } else if (groups.isEmpty()) {

                return null;
            }

            channel = AppDataStore.getInstance(TVApplication.getInstance()).getChannel(deviceId);
            if (channel == null) {
                return null;
            }
            AppLog.logInfo("isGroupPassword:" + channel.isGroupPassword());

            if (channel.isGroupPassword()) {

                //移除记录
                AppDataStore.getInstance(TVApplication.getInstance()).removePref(deviceId);
                return null;

            }
            //设置历史page
            Page page = channel.getPage();
            if (page != null) {
                AppLog.logInfo("page:" + page.getPage());
                AppLog.logInfo("GroupPosition:" + page.getGroupPosition());
                AppLog.logInfo("channelPosition:" + page.getPosition());
                //当前选中page
                if (page.getPage() == 0) {
                    controlView.setNowPage(1);
                } else {
                    controlView.setNowPage(page.getPage());
                }
                //当前选中group
                controlView.setGroupPosition(page.getGroupPosition());

                //当前选中频道的position
                controlView.setChannelPosition(page.getPosition());

            }
        }
        // Modes other than 0 and 1 return the channel field unchanged.
        return channel;
    }

    /**
     * Switches to live, stores the channel number, refreshes the slider, then uses one server time
     * for both the channel-info and the EPG request. isPort decides whether the info bar updates.
     */
    private void switchChannel(final Channel channel, boolean isPort) {
        forceSwitch = isPort;
        this.channel = channel;
        videoType = 0;
        if (isPort) {
            controlView.updateChannelInfo(channel);
        }
        AppDataStore.getInstance(TVApplication.getInstance()).setChannelNumber("" + this.channel.getChannelNumber());
        AppDataStore.setChannelId(this.channel.getChannelNumber());
        controlView.refreshSliderChannels();

        billsViewModel.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams time) {
                pendingChannelId = time.getTime();
                //获取播放地址和epg数据
                loadChannelInfo(time);
                loadEpg(time);
            }
        });
    }

    private void handleSpeechCommand(String speech) {
        String message = StringUtils.transformText(speech);
        AppLog.logInfo("===========" + message);
        // Commands arrive as text containing "EXECUTE" and separated by '#'; the first recognised
        // part runs and ends the method.
        if (message.contains("EXECUTE")) {
            String[] msgArray = message.split("#");
            for (String s : msgArray) {
                // "暂停" (pause) and "播放" (play) both toggle the current state.
                if (s.equals("暂停") || s.equals("播放")) {
                    controlView.togglePlayback(controlView.getPlaybackState());
                    return;
                }
                // Fast forward and rewind move by 30000 either way and apply only outside live
                // mode.
                if (videoType != 0) {

                    if (s.equals("快进")) {
                        controlView.seekRelative(30000);
                        return;
                    } else if (s.equals("快退")) {
                        controlView.seekRelative(-30000);
                        return;
                    }
                }
                if (s.equals("上一集")) {
                    previousEpisode();
                    return;
                }
                if (s.equals("下一集")) {
                    nextEpisode();
                    return;
                } else if (s.equals("退出播放")) {
                    exitPlayer();
                    return;
                } else if (s.equals("声音大一点")) {
                    controlView.increaseVolume();
                    return;
                } else if (s.equals("声音小一点")) {
                    controlView.decreaseVolume();
                    return;
                }

            }

        }

        //判断登录状态是否有效
        String jwt = AppDataStore.getTypeApp();
        // When the stored token is accepted by isFreeName, the spoken text is handed to the login
        // screen instead of being searched.
        if (TVApplication.getInstance().isFreeName(jwt)) {
            openLogin(message);
            return;
        }

        // A message made only of digits is treated as a live channel number.
        if (StringUtils.isDigitsOnly(message)) {
            setLiveData(message);
            return;
        }

        //获取节目单关键字
        billsViewModel.observeByKey(message).subscribe(new Observer<String>() {

            //模糊返回节目名
            @Override
            public void onNext(String keyword) {
                AppLog.logInfo("查询节目" + keyword);

                // A matching programme name plays live; otherwise digits inside the message choose
                // a channel, and with none the message becomes a movie search.
                if (keyword != null) {
                    //模糊查询有结果的频道
                    setLiveData(keyword);
                } else {//频道模糊查询
                    String c = StringUtils.extractDigits(message);
                    AppLog.logInfo("-------语音数字----" + c);
                    if (NumberUtil.isEmpty(c)) {
                        //搜索关键字影片
                        loadRecommendMovies(message);
                    } else {
                        //直播频道
                        setLiveData(c);
                    }


                }

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                AppLog.logInfo("查询节目错误");
            }

            @Override
            public void onComplete() {
                AppLog.logInfo("查询节目");

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logInfo("onKeyDown" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        AppLog.logInfo("onPause");
        super.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
        AppLog.logInfo("onResume");
    }


    /**
     * Applied to both this view and videoView so whichever surface is active matches the chosen
     * ratio.
     */
    public void applyResizeMode(int screanSize) {
        this.setResizeMode(screanSize);
        videoView.setResizeMode(screanSize);
        requestLayout();
        invalidate();
        AppLog.logInfo("切换屏比例");

    }


    /**
     * 保存播放记录
     */
    public void recordPlayback() {
        if (1 == videoType) {
            long currentPosition = controlView.getCurrentPosition();
            long duration = controlView.getDuration();
            AppLog.logInfo("历史记录:" + currentPosition + ",Duration:" + controlView.getDuration() + ",type:" + videoType);
            if (TVApplication.getInstance().isVipName(deviceId)) {
                AppLog.logInfo("不记录播放" + deviceId);
                return;
            }

            if (history != null) {
                history.setFiguer(index);
                history.setDuration((int) duration);
                history.setCurrentPosition((int) currentPosition);
                history.setTvNumber(tvNumber);
                history.setDateTime(TimeUtils.getTodayDate());
                history.setEId(eId);

                if (currentPosition > 0)
                    UserDataStore.getInstance(TVApplication.getInstance()).saveHistoryAsync(history);
            }


        } else if (videoType == 0 && channel != null) {
            //存频道的历史
            AppLog.logInfo("保存直播记录" + deviceId);
            //设置当前group的密码状态
            channel.setGroupPassword(controlView.isOpenGroupPassword());

            AppDataStore.getInstance(TVApplication.getInstance()).saveChannel(deviceId, channel);

        }

    }

    /**
     * 处理媒体按键
     */
    @Override
    public boolean dispatchMediaKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        AppLog.logInfo("keyCode" + keyCode);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                AppLog.logInfo("下一集");
                nextEpisode();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                AppLog.logInfo("上一集");
                previousEpisode();
            } else {
                // The rest of the keys require the repeat count to be absent.
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {

                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            controlView.pausePlayer();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            controlView.startPlayer();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            AppLog.logInfo("NEXT");
                            nextEpisode();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            // Previous-track only logs; episode stepping back is bound to rewind.
                            AppLog.logInfo("PREVIOUS");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return super.dispatchMediaKeyEvent(event);
    }


    /**
     * Both accessors require a player; switchAudioTrack reads them together to build the new
     * selection.
     */
    @UnstableApi
    public TrackSelectionParameters getTrackSelector() {
        return player.getSelectionParameters();
    }

    @UnstableApi
    public List<AudioTrackInfo> getTracks() {
        return player.getCues();
    }


}
