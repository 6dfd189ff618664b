package com.pelsatro.goddess.publics.exo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;

import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.ui.PlayerView;

import app.issue.IssueData;
import app.issue.IssueReporter;

import com.pelsatro.goddess.NetworkResponse.BackgroundRunner;
import com.pelsatro.goddess.NetworkResponse.ResponseData;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.ForcetvChecker;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.util.TimeUtils;
import app.util.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import user.UserManager;

import app.anim.AppUtils;
import app.anim.ToastUtils;

import app.server.request.AudioTrackInfo;
import app.session.AppDataStore;
import app.storage.UserDataStore;
import app.stream.UrlFetcher;
import app.config.StringUtils;

import security.PlayKeyGenerator;

/**
 * 播放的view
 */
@UnstableApi
public class PlayerExoViewby extends PlayerView {
    /**
     * Constructor context, used to reach the hosting activity for finishing the page and for
     * starting the recharge screen.
     */
    private Context context;
    /**
     * Custom overlay inflated in initView. It supplies position and duration for history and
     * resume, and receives controlListener through setControlList.
     */
    private HsPlayerControlViewby controlView;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Built by initPlayer or ensurePlayer according to decodeMode. ensurePlayer only builds one
     * while this is null, and onReload replaces it through initPlayer.
     */
    private ExoVideoPlayer player;
    /**
     * Raw list of SingleSet items indexed by movieIndex; when it is empty the load methods pass a
     * null address to selectComboAndPlay.
     */
    private List singleSets;
    private String subtitle;
    private String channelName;
    /**
     * Set from the control view when a player error arrives and zeroed by loadMovie;
     * startPlaybackWith seeks to it only for on-demand playback.
     */
    private long resumePosition;
    private int movieIndex = 0;
    private int playType = -1;//0-直播，1-点播，2-回看
    /**
     * Read from AppDataStore in initPlayer; 1 selects the player that renders into videoView, any
     * other value hides videoView.
     */
    private int decodeMode = 0;
    /**
     * When non-null, buildRequestParams sends this as the relay server instead of the ip:port
     * taken from the fips entry.
     */
    private String serverAddress = null;
    private String filmId;
    private String playUrl;
    /**
     * Counts failed address lookups in fetchPlayUrl; reset by startPlay and when the control view
     * reports state 3.
     */
    private int retryCount = 0;
    private PlayerListener playerListener;
    private History history;
    private int vodId = 0;
    private int columnId = 0;
    private String deviceId;
    private UserBean userBean;
    private int channelId;//频道id
    private IVideoView videoView;
    private String sourceUrl;//播放的原始地址
    /**
     * Index of the next audio track to pick. Starting at 1 means the first switch selects the
     * second track in the list.
     */
    private int audioTrackIndex = 1;
    /**
     * Routes overlay actions back into this view; setControlList registers it and onDestroyView
     * unregisters it.
     */
    private HsPlayerControlViewby.ControlCallback controlListener = new HsPlayerControlViewby.ControlCallback() {
        @Override
        public void onReload() {
            // Order matters: teardown saves history and releases the old player, a new player is
            // built, and the list and listener are rebound because teardown cleared the listener.
            // Only then is the current item requested again.
            onDestroyView();
            initPlayer();
            getHistory();
            setControlList(singleSets);
            loadCurrentMovie();
        }

        @Override
        public void onSwitchAudioTrack() {
            switchAudioTrack();
        }

        @Override
        public void onIssueReport(String issueType) {
            setIssue(issueType);
        }

        @Override
        public void onExit() {
            exitPlayer();
        }

        @Override
        public void onPlayNext() {
            playNext();
        }

        @Override
        public void onItemSelected(int position) {
            loadMovie(position);
        }

        @Override
        public void onAspectRatioChanged(int aspectRatio) {
            setAspectRatio(aspectRatio);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // On state 3 the track label is refreshed to the last chosen track, and the lookup
            // retry counter is cleared so later failures count from zero.
            if (state == 3) {
                controlView.updateTrackStatus(audioTrackIndex - 1);
                retryCount = 0;
            }
        }

        @Override
        public void onVideoSizeChanged(int mVideoWidth, int mVideoHeight) {
            AppLog.logInfo("mVideoWidth:" + mVideoWidth + ",mVideoHeight:" + mVideoHeight);
        }

        @Override
        public void onPlayerError(ExoPlaybackException playerError) {
            resumePosition = controlView.getCurrentPosition();
            selectComboAndPlay(playUrl);
            if (playerError != null && playerError.type == ExoPlaybackException.TYPE_SOURCE) {
                Exception cause = playerError.getSourceException();
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    HttpDataSource.HttpDataSourceException httpError = (HttpDataSource.HttpDataSourceException) cause;
                    DataSpec dataSpec = httpError.dataSpec;
                    if (httpError instanceof HttpDataSource.InvalidResponseCodeException) {
                        HttpDataSource.InvalidResponseCodeException invalidError = (HttpDataSource.InvalidResponseCodeException) httpError;
                        AppLog.logError("ResponseCode:" + invalidError.responseCode);
                        // A 401 or 403 from the source closes the page after the re-request above
                        // has already been issued.
                        if (invalidError.responseCode == 403 || invalidError.responseCode == 401) {
                            exitPlayer();
                        }
                    }
                }
            }
        }

        @Override
        public void onRecharge() {
            openRechargeView();
        }
    };
    private ExoVideoListener videoListener;

    /**
     * 释放播放器并关闭当前页面
     */
    private void exitPlayer() {
        // Teardown runs before finish so history is saved from the live control view and the
        // player is released while the activity still exists.
        onDestroyView();
        AppUtils.getAppCompatActivity(context).finish();
    }

    private void getHistory() {
    }

    /**
     * 组装拉流请求参数
     *
     * @param bean 套餐信息
     */
    private Map buildRequestParams(UserDataBean bean) {
        // Reads the user bean from UserManager, while selectComboAndPlay reads it from
        // TVApplication. The package's first fips entry is used when present, otherwise the user's
        // first global entry; if both lists are empty, get(0) throws.
        userBean = UserManager.getInstance().getUserBean();
        String mac = AppDataStore.loadConfig();
        List<FipsBean> fips = bean.getFips();
        FipsBean fipsBean;
        if (fips == null || fips.isEmpty()) {
            fipsBean = userBean.getFips().get(0);
            AppLog.logInfo("全局：fips");
        } else {
            fipsBean = fips.get(0);
            AppLog.logInfo("套餐：fips");

        }
        // columnId and vodId are set by selectComboAndPlay just before this call, so the key
        // depends on that method running first.
        String key = new PlayKeyGenerator().generate(mac, filmId, bean.getComboId(), columnId, vodId);
        String username = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String playkey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        // Only whether the token exists is logged, never its value.
        AppLog.logInfo("playkey:" + (playkey == null ? "null" : "***"));
        Map params = new HashMap();
        params.put("filmid", filmId);
        params.put("cmd", "switch_chan");
        if (null != serverAddress) {
            params.put("server", serverAddress);
        } else {
            params.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
        }
        params.put("link", "");
        params.put("mac", mac);
        params.put("playkey", playkey);
        params.put("username", username);
        params.put("channelid", bean.getComboId() + "");
        // Joins the column id and package id with a colon; columnId 431 with combo id 7 gives
        // "431:7".
        params.put("columnid", columnId + ":" + bean.getComboId());
        params.put("vodid", vodId + "");
        params.put("key", key);
        return params;
    }

    private void initialize(Context context) {
        // Created before initView so the listener exists whenever startPlay attaches it to the
        // player.
        videoListener = new ExoVideoListener();
        // The built-in PlayerView controller is switched off because controlView supplies its own
        // controls.
        setUseController(false);
        setControllerHideDuringAds(false);
        setControllerHideOnTouch(false);
        initView(context);
        initExtras();
        initOverlay();
    }

    private void initExtras() {

    }

    private void initOverlay() {

    }

    private void initPlayer() {
        AppLog.logInfo("初始化播放器");
        decodeMode = AppDataStore.getDecodeHs();
        AppLog.logInfo("解码：" + decodeMode);
        // Mode 1 shows videoView and binds the player to it. Otherwise videoView is hidden and the
        // player renders through this PlayerView.
        if (decodeMode == 1) {
            videoView.setVisibility(VISIBLE);
            player = new ExoVideoPlayer(TVApplication.getInstance(), true, videoView);
        } else {
            videoView.setVisibility(GONE);
            player = new ExoVideoPlayer(TVApplication.getInstance());
        }
    }

    private void initView(Context context) {
        AppLog.logInfo("初始化initView");
        int controller_layout_id = getLayoutId();
        // The layout is inflated into this view itself. Both child views must be found before
        // initPlayer, because initPlayer toggles videoView.
        LayoutInflater.from(context).inflate(controller_layout_id, this);
        controlView = findViewById(ResourceIds.control_view);
        controlView.setFocusable(true);
        videoView = findViewById(ResourceIds.video_view);
        videoView.setFocusable(false);
        initPlayer();
    }

    private int getLayoutId() {
        return LayoutRes.player_exo_view;
    }

    /**
     * 根据套餐来判断 播放
     */
    private void selectComboAndPlay(String playUrl) {
        userBean = TVApplication.getUserBean();
        // With no package data the method returns without a message and nothing is requested.
        if (null == userBean.getUserData()) {
            return;
        }
        UserDataBean userDataBean = null;
        for (UserDataBean temp : userBean.getUserData()) {
            AppLog.logInfo(userBean);
            // The first package whose type equals playType (1 on-demand, 2 catch-up) wins. For
            // live (0) or unset (-1) nothing matches, so the no-package message is shown and no
            // request is made.
            if (temp.getComboType() == 1 && 1 == playType) {
                userDataBean = temp;
                // Fixed column and vod ids overwrite the fields that buildRequestParams folds into
                // the key and the columnid parameter.
                columnId = 431;
                vodId = 486;
                AppLog.logInfo("点播套餐");
                break;
            } else if (temp.getComboType() == 2 && 2 == playType) {
                userDataBean = temp;
                columnId = 431;
                vodId = 486;
                AppLog.logInfo("回看套餐");
                break;
            }
        }
        if (null == userDataBean) {
            String mag = getResources().getString(StringRes.no_combo_tip);
            showMessage(mag);
            return;
        } else if (userDataBean.getProbationType() == 1) {//试看
            AppLog.logInfo("----时间---" + userDataBean.getProbationTime());
            controlView.showMessage(userDataBean.getProbationText(),userDataBean.getProbationTime());
        } else {
            controlView.setLoadingVisible(false);
        }
        AppLog.logInfo("url:" + playUrl);
        // Relay addresses go straight to a relay command, and other HTTP addresses are resolved
        // first. Anything else, such as a catch-up film id or a null address, also becomes a relay
        // command.
        if (null != playUrl && playUrl.contains("http://127.0.0.1:9906")) {//本地拉流地址，对要访问的网络地址进行拉流
            sendPlayCommand(buildRequestParams(userDataBean));
        } else if (StringUtils.isHttpUrl(playUrl)) {//直接获取播放地址
            AppLog.logInfo("--------是m3u8------------");
            fetchPlayUrl(playUrl);
        } else {
            sendPlayCommand(buildRequestParams(userDataBean));
        }
    }

    private void playNext() {
        // Wraps from the last item to the first; with three items, index 2 goes to 0 and index 1
        // goes to 2.
        if (singleSets.size() - 1 == movieIndex) {
            movieIndex = 0;
        } else if (singleSets.size() - 1 > movieIndex) {
            movieIndex += 1;
        } else {
            movieIndex += 1;
        }
        AppLog.logInfo("MOVIE_INDEX-------------------" + movieIndex);
        loadMovie(movieIndex);

    }

    private void loadMovie(int position) {
        // Starting a different item clears the resume point and any relay server override, so both
        // come from the new item.
        movieIndex = position;
        resumePosition = 0;
        serverAddress = null;
        // With the videoView decoder, the previous picture is stopped before the next request.
        if (decodeMode == 1) {
            if (null != player) {
                player.stopVideoView();
            }
        }
        String playUrl = null;
        if (singleSets.size() > 0) {
            if (playType == 1) {
                SingleSet set = (SingleSet) singleSets.get(movieIndex);
                filmId = set.getFilmId();
                playUrl = set.getAddress();
                subtitle = set.getTitle();
            }
            if (playType == 2) {
                SingleSet set = (SingleSet) singleSets.get(movieIndex);
                // Catch-up items use the film id as both address and relay id, and the subtitle is
                // the item's start time formatted as a clock.
                playUrl = set.getFilmId();
                filmId = playUrl;
                subtitle = TimeUtils.formatSecondsAsClock(set.getStart());
                channelName = set.getName();
                channelId = set.getChannelId();
            }
        }
        selectComboAndPlay(playUrl);
    }

    private void releasePlayer() {
        AppLog.logInfo("release");
        if (null != player) {
            player.release();

        }
    }

    /**
     * 保存播放历史记录
     */
    private void saveHistory() {
        //点播保存记录
        if (1 == playType) {
            // Position and duration are read here, before teardown releases the control view, and
            // narrowed to int for storage.
            long mPosition = controlView.getCurrentPosition();
            long mDuration = controlView.getDuration();
            AppLog.logInfo("历史记录:" + mPosition + ",Duration:" + controlView.getDuration() + ",type:" + playType);
            deviceId = AppDataStore.getTypeApp();
            // Device types that TVApplication lists as VIP names get no history entry.
            if (TVApplication.getInstance().isVipName(deviceId)) {
                AppLog.logInfo("不记录播放" + deviceId);
                return;
            }
            if (history == null) {
                return;
            }
            history.setFiguer(movieIndex);
            history.setDuration((int) mDuration);
            history.setCurrentPosition((int) mPosition);
            history.setTvNumber(subtitle);
            history.setDateTime(TimeUtils.getTodayCompact());
            // Only a position past zero is stored, so an item that never started leaves the
            // previous record.
            if (mPosition > 0) {
                UserDataStore.getInstance(TVApplication.getInstance())
                        .saveHistoryAsync(history);
                AppLog.logInfo("保存记录成功");
            }
        }
    }

    private void setControlList(List<SingleSet> list) {
        // playType is passed along so the list can render on-demand and catch-up items
        // differently.
        controlView.setItems(list, playType);
        controlView.setOnItemClickListener(controlListener);
    }

    /**
     * 上报播放问题，成功后弹窗提示
     */
    private void setIssue(String issueType) {
        // Any type other than 1 is reported as PlayBack, live included.
        String type = playType == 1 ? "VOD" : "PlayBack";
        IssueData issueData = new IssueData();
        issueData.setIssueType(issueType);
        issueData.setPlayUrl(playUrl);
        issueData.setChannelId(channelId);
        issueData.setUsername(TVApplication.getUserBean().getUsername());
        issueData.setPlayType(type);
        BackgroundRunner.execute(new ResponseData() {
            @Override
            public void setData(Object o) {
                onResult((String) o);
            }

            @Override
            public String getData() {
                String result = null;
                try {
                    // A thrown exception is caught and a null result comes back, which onResult
                    // treats as failure.
                    result = IssueReporter.getInstance().report(issueData);
                    AppLog.logInfo("成功：" + result);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            }

            public void onResult(String result) {
                // A non-null response shows the submitted dialog; null shows a short error toast.
                if (result != null) {
                    showMessage(TVApplication.getAppResources().getString(StringRes.issue_submitted));
                    return;
                }
                ToastUtils.showShort("Error!");
            }
        });
    }

    //更新标题
    private void updateTitle() {
        if (controlView != null) {
            // With more than one item the title adds the episode or start-time subtitle after two
            // spaces; a single item shows only the channel name.
            if (singleSets.size() > 1) {
                controlView.getTitleView().setText(channelName + "  " + subtitle);
            } else {
                controlView.getTitleView().setText(channelName);
            }
            controlView.setIndex(movieIndex);
        }
    }

    private void showMessage(String message) {
        BurnDialog burnDialog = new BurnDialog(controlView.getActivityContext());
        androidx.appcompat.app.b_2 dialog = burnDialog.setContentMessage(message, LayoutRes.dialog_message).builded();
        // Posts a dismiss five seconds out, and it only runs if the dialog is still showing.
        final Handler m_handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        m_handler.postDelayed(r, 1000 * 5);
    }

    @UnstableApi
    public TrackSelectionParameters getTrackSelector() {
        return player.getTrackSelectionParameters();
    }

    @UnstableApi
    public List<AudioTrackInfo> getTracks() {
        return player.getAudioTracks();
    }

    @Override
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        // After handling, the event is still passed to PlayerView, so its own media key handling
        // also runs.
        int keycode = event.getKeyCode();
        AppLog.logInfo("keyCode" + keycode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Fast-forward maps to seekToNext and rewind to seekToPrevious. Both act on every
            // key-down, repeats included; the other keys act only on the first press.
            if (keycode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                player.seekToNext();
            } else if (keycode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                player.seekToPrevious();
            } else if (event.getRepeatCount() == 0) {
                switch (keycode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        controlView.startPlayer();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        controlView.pausePlayer();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        AppLog.logInfo("NEXT");
                        playNext();
                        break;
                    // Previous is only logged here; PlayerView may still act on it through the
                    // super call.
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        AppLog.logInfo("PREVIOUS");
                        break;
                }
            }
        }
        return super.dispatchMediaKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        AppLog.logInfo("onKeyDown" + keycode);
        return super.onKeyDown(keycode, event);
    }

    public void onDestroyView() {
        AppLog.logInfo("onDestroy");
        // History is saved first because it reads position and duration from controlView before
        // releaseControl and the player release.
        saveHistory();
        /**
         * 释放资源
         */
        if (controlView != null) {
            controlView.releaseControl();
            controlView.setOnItemClickListener(null);
        }
        stopPlayer();
        releasePlayer();

    }

    @Override
    public void onPause() {
        AppLog.logInfo("onPause");
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logInfo("onResume");
    }

    public interface PlayerListener {
        void onStateChanged(int state);

        void onError();
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setAspectRatio(int aspectRatio) {
        // Both surfaces get the mode because either one may be the visible picture, depending on
        // decodeMode.
        setResizeMode(aspectRatio);
        videoView.setResizeMode(aspectRatio);
        requestLayout();
        invalidate();
        AppLog.logInfo("切换屏比例");
    }

    /**
     * Forwards state changes and errors to the outer playerListener when one is set; startPlay
     * attaches it only for live playback.
     */
    private final class ExoVideoListener implements com.pelsatro.goddess.publics.exo.video.PlayerListener {

        @Override
        public void onProgress(int currentPosition, int duration) {

        }


        @Override
        public void onStateChanged(int state) {
            if (playerListener != null) {
                playerListener.onStateChanged(state);
            }
        }


        @Override
        public void onError2(ExoPlaybackException error, int retryCount) {
            if (playerListener != null) {
                playerListener.onError();
            }
        }


    }

    public void switchAudioTrack() {
        TrackSelectionParameters parameters = getTrackSelector();
        List<AudioTrackInfo> listAudios = getTracks();
        AudioTrackInfo audioTrackInfo = null;
        if (listAudios == null || listAudios.isEmpty()) {
            return;
        }
        int size = listAudios.size();
        // With three tracks and the index at 1, successive switches pick tracks 1, 2 and 0, then
        // repeat. When the size equals the index, it resets to 1 and picks the first track. A list
        // shorter than the index picks track 0 and leaves the index as is.
        if (size > audioTrackIndex) {
            audioTrackInfo = listAudios.get(audioTrackIndex);
            audioTrackIndex++;
        } else if (size == audioTrackIndex) {
            audioTrackIndex = 1;
            audioTrackInfo = listAudios.get(audioTrackIndex - 1);
        } else {
            audioTrackInfo = listAudios.get(0);
        }
        AppLog.logInfo("音轨trackIndex:" + audioTrackIndex);
        AppLog.logInfo(audioTrackInfo.getLanguage() + "=rendererIndex:" + audioTrackInfo.getRendererIndex() + ",GroupIndex:" + audioTrackInfo.getGroupIndex());
        // The switch works by preferred language, so tracks that share a language cannot be told
        // apart.
        TrackSelectionParameters parameters2 = parameters.buildUpon().setPreferredAudioLanguage(audioTrackInfo.getLanguage()).build();
        player.setTrackSelectionParameters(parameters2);
        // The overlay label shows the language code of the chosen track.
        controlView.getTrackStatusView().setText(audioTrackInfo.getLanguage());

    }

    /***
     * 发送播放指令给拉流器，拉流成功后播放本地地址
     */
    private void sendPlayCommand(Map params) {
        if (params == null) return;
        BackgroundRunner.execute(new ResponseData() {
            @Override
            public Boolean getData() {
                // The relay command carries cmd, id, server and link as query parameters. The user
                // fields are chained after userid with dollar signs, and values are concatenated
                // as they are.
                String cmd = "http://127.0.0.1:9906/cmd.xml?cmd=" + params.get("cmd") + "&id=" + params.get("filmid")
                        + "&server=" + params.get("server") + "&link=" + params.get("link") + "&userid=" + "$mac=" + params.get("mac")
                        + "$playkey=" + params.get("playkey") + "$username=" + params.get("username") + "$channelid=" + params.get("channelid") + "$columnid=" + params.get("columnid")
                        + "$vodid=" + params.get("vodid") + "$key=" + params.get("key");
                AppLog.logInfo("cmd:" + params.get("cmd") + ",id:" + params.get("filmid") + ",server:" + params.get("server"));
                // The checker's boolean decides whether the relay accepted the stream.
                return new ForcetvChecker().checkForcetv(cmd);
            }

            @Override
            public void setData(Object o) {
                onResult((Boolean) o);
            }

            public void onResult(Boolean result) {
                // Only success starts playback; a false result leaves the player idle with no
                // message.
                if (result) {
                    AppLog.logInfo("--------------拉流成功开始播放------------------------");
                    String url = "http://127.0.0.1:9906/" + filmId + ".ts";
                    startPlaybackWith(url);
                }
            }
        });
    }

    /**
     * 获取真实的播放地址
     */
    private void fetchPlayUrl(String playUrl) {
        BackgroundRunner.execute(new ResponseData() {
            @Override
            public String getData() {
                // Resolves the given page or playlist address to the playable m3u8 address, or
                // null.
                return new UrlFetcher().findM3u8Url(playUrl);
            }

            @Override
            public void setData(Object o) {
                onResult((String) o);
            }

            public void onResult(String result) {
                if (result != null) {
                    AppLog.logError("获取播放地址成功");
                    startPlaybackWith(result);
                } else {
                    AppLog.logError("获取播放地址失败");
                    // On a null lookup only the counter grows here. The fourth failure (counter
                    // above 3) shows a toast and closes the page.
                    retryCount += 1;
                    if (retryCount > 3) {
                        ToastUtils.showShort(TVApplication.getAppResources().getString(StringRes.play_url_failed));
                        exitPlayer();
                    }
                }
            }
        });
    }

    /***
     * 播放地址处理及初始化
     * @param playUrl 播放地址
     */
    private void startPlaybackWith(String playUrl) {

        // The final address is stored so that error retries and issue reports use what actually
        // played.
        this.playUrl = playUrl;
        player.setSource(playUrl, this);
        player.play();
        AppLog.logInfo("开始播放");
        // Only on-demand playback resumes from a saved point; catch-up starts from the beginning
        // of the stream.
        if (playType == 1 && resumePosition > 0) {
            player.seekTo(resumePosition);
        }
        // Live playback skips the title and control binding because startPlay already disabled its
        // controls.
        if (playType != 0) {//点播或回看
            updateTitle();
            controlView.setPlayer(player);
        }

        setAspectRatio(AppDataStore.getScreenType());
    }

    private void openRechargeView() {
        // Opens the recharge screen through the hosting activity with extra sign=1 and request
        // code 1.
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("sign", 1);
        AppUtils.getAppCompatActivity(context).startActivityForResult(intent,  1);
    }

    public void loadCurrentMovie() {
        // Same selection as loadMovie, but it keeps resumePosition and records the item address in
        // sourceUrl. It also does not stop videoView, so reloads after errors or rebuilds resume
        // where they were.
        String playUrl = null;
        if (singleSets.size() > 0) {
            if (playType == 1) {
                SingleSet set = (SingleSet) singleSets.get(movieIndex);
                filmId = set.getFilmId();
                serverAddress = null;
                // Items with no film id are relay channels: the channel URL becomes the film id
                // and the item's socket becomes the server address. loadMovie does not take the
                // socket and clears the server address instead.
                if (null == filmId) {
                    filmId = set.getChannelUrl();
                    serverAddress = set.getSocket();
                }
                playUrl = set.getAddress();
                subtitle = set.getTitle();
            }
            if (playType == 2) {
                SingleSet set = (SingleSet) singleSets.get(movieIndex);
                playUrl = set.getFilmId();
                filmId = playUrl;
                subtitle = TimeUtils.formatSecondsAsClock(set.getStart());
                channelName = set.getName();
                channelId = set.getChannelId();
            }
        }
        AppLog.logInfo("mFilmId:" + filmId + ",url:" + playUrl);
        sourceUrl = playUrl;
        selectComboAndPlay(playUrl);
    }

    /*
    初始化
     */
    public void ensurePlayer(Context context) {
        // Uses the decodeMode already held rather than re-reading it, and leaves an existing
        // player untouched.
        if (player != null) {
            return;
        } else {
            if (decodeMode == 1) {
                videoView.setVisibility(VISIBLE);
                player = new ExoVideoPlayer(TVApplication.getInstance(), true, videoView);
            } else {
                videoView.setVisibility(GONE);
                player = new ExoVideoPlayer(TVApplication.getInstance());
            }
        }
    }

    public void startPlay(int type, String url) {
        playType = type;
        // Live playback disables the overlay controls and attaches the state listener, because
        // live never goes through the package check.
        if (playType == 0) {
            controlView.disableControls();
            player.setListener(videoListener);
        }

        retryCount = 0;
        // A relay address is played directly. Any other address is resolved first, with the retry
        // counter cleared so it counts only this attempt.
        if (null != url && url.contains("http://127.0.0.1:9906")) { //本地拉流地址，直接播放
            startPlaybackWith(url);
        } else {
            fetchPlayUrl(url);
            AppLog.logInfo("开始播放-------");
        }
    }

    public void stopPlayer() {
        AppLog.logInfo("stop");
        if (null != player) {
            player.stop();
        }
    }

    public PlayerExoViewby(Context context) {
        this(context, null);
    }

    public PlayerExoViewby(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerExoViewby(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context is stored before initialize because initialize inflates the layout and builds
        // the player, so the view is ready to play once constructed.
        this.context = context;
        initialize(context);
    }
}
