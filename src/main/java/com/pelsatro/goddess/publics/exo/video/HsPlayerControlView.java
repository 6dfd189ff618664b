/*
 * A playback control overlay for a TV or touch device that drives an ExoMediaPlayer in one of
 * three modes held in videoType: live channels, movies or replay. Key presses, touch gestures and
 * local broadcasts become panel toggles, seeks, volume and brightness changes, or calls on a
 * PlaybackCallback that the host sets with setOnItemClickListener, and the host does the actual
 * channel, movie and source switching. One Handler built on keyCallback orders the delayed work:
 * channel-number entry, OK double-click detection, stepped D-pad seeking, the notice timeout, and
 * a 1.5 s traffic sampler that also refreshes the clock and progress bar. The settings rows read
 * and write flags in AppDataStore and are redrawn together by refreshAllStates. setPlayer must be
 * called on the main thread, and release plus unregisterReceivers detach the player listener,
 * pending messages and the receivers registered at init.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlaybackException;

import app.adapter.MovieAdapter;
import app.adapter.SimpleListAdapter;
import app.adapter.SingleSetAdapter;
import app.anim.BreathAnimator;
import app.anim.AppUtils;
import app.anim.ToastUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import channel.ChannelAdapter;
import app.config.StringUtils;
import helper.ContextHelper;
import paging.PageHelper;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import listener.ViewListener;
import app.issue.IssueReporter;
import app.server.request.AudioTrackInfo;
import app.util.AppLog;
import app.util.TimeUtils;
import version.VersionInfo;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.live.view.SliderProxy;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.view.ENDownloadView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.PlayeList;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The view is its own OnTouchListener and is also attached to bottomContainer, touchView and
 * seekBar in setupListKeyListener, so onTouch receives events from all four and tells them apart
 * by view id.
 */
@UnstableApi
public class HsPlayerControlView extends VideoControlView implements View.OnTouchListener {


    /**
     * These labels are resolved once, when the class loads, from application resources. They are
     * indexed by AppDataStore.getScreenType(), which cycleScreenType keeps in 0..4 to match these
     * five entries.
     */
    public static final String[] SCREEN_LABELS = new String[]{TVApplication.getAppResources().getString(StringRes.screen_type_1), TVApplication.getAppResources().getString(StringRes.screen_type_2), TVApplication.getAppResources().getString(StringRes.screen_type_3), TVApplication.getAppResources().getString(StringRes.screen_type_4), TVApplication.getAppResources().getString(StringRes.screen_type_5)};

    /**
     * The labels are indexed by AppDataStore.getDecodeHs() and by the row picked in
     * showDecodeDialog, so the stored decode value is 0 or 1.
     */
    public static final String[] DECODE_LABELS = new String[]{"" + TVApplication.getAppResources().getString(StringRes.decode_type_1), "" + TVApplication.getAppResources().getString(StringRes.decode_type_2)};
    /**
     * The labels are indexed by AppDataStore.getChannelViewStyle(), which cycleChannelStyle cycles
     * through 0..3 to match these four entries.
     */
    public static final String[] STYLE_LABELS = new String[]{"" + TVApplication.getAppResources().getString(StringRes.slider_style_1), "" + TVApplication.getAppResources().getString(StringRes.slider_style_2), "" + TVApplication.getAppResources().getString(StringRes.slider_style_3), "" + TVApplication.getAppResources().getString(StringRes.slider_style_4)};

    /**
     * The values of videoType. videoType starts at -1, which matches none of them, so onKeyDown
     * takes its default branch (the movie behaviour) until setupVideo, setLive, setBack or a
     * slider event sets a mode.
     */
    private static final int TV_LIVE_TYPE = 0;
    private static final int MOVIE_TYPE = 1;
    private static final int REPLAY_TYPE = 2;

    /**
     * The message code that showNotice posts. When it fires, keyCallback opens the exit dialog
     * unless the activity is already finishing.
     */
    private static final int MSG_OUTSTOCK = 7;

    /**
     * togglePlayback shows this icon with the paused image and hides it on resume. onStateChanged
     * also hides it in live and replay modes. Its clicks go to ControlListener.onClick.
     */
    protected ImageView overlayIcon;

    private ImageView settingsButton;
    private ImageView playButton;
    private TextView programText, timeText, titleText;

    private TextView extraText;


    /**
     * Menu rows that flip the speed-readout and loading-animation flags. speedCheckText and
     * loadText show each flag's state through updateToggle.
     */
    private View speedToggle;
    private View loadToggle;
    private TextView speedCheckText;
    private TextView loadText;
    /**
     * Every call on this interface is guarded by a null check on callback, because release sets
     * callback to null and the view can still receive keys and broadcasts afterwards.
     */
    protected interface PlaybackCallback {
        void onExitConfirmed();

        void onReplayRequested();

        void onCloseRequested();

        void onRefreshRequested();

        void onChannelNumberEntered(String input);

        /**
         * Right-list clicks pass the row index. Side-list clicks pass movieIndex, which is
         * computed from the page and the row. Both pass groupList.
         */
        void onItemSelected(List groups, int groupPosition);

        void onMoviePlay(Movie movie);

        void onScaleChanged(int screenType);

        void onVoiceSearch(String keyword);

        void onChannelSelected(Channel channel, boolean secondary);

        void onChannelUp();

        /**
         * PageListener.onPageChanged calls this after forcing videoType to REPLAY_TYPE, so source
         * always carries the replay mode.
         */
        void onChannelListChanged(List groups, int source, int viewMode, int currentScale);

        void onSourceSelected(String sourceId);

        void onDecodeChanged();

        void onStyleChanged();

        void onPlaybackState(int state);

        void onPlaybackError(ExoPlaybackException error);

        void onBufferProgress(int current, int total);

        void onSliderUnavailable();

        void onAudioTrackRequested();
    }



    private View decodeButton;
    private TextView decodeText;
    private View logoButton;
    private TextView logoText;

    private View timeShowButton;

    private TextView timeShowText;
    /**
     * Shows the info panel and re-reads every persisted setting and account field into the menu.
     * setupPlayer, setBack, setLive and resetToLive each call it after a mode or data change, so
     * the menu matches AppDataStore.
     */
    private void refreshAllStates() {
        infoPanel.setVisibility(View.VISIBLE);
        refreshUserInfo();
        loadAboutUs();
        refreshSpeedToggle();
        refreshTimeShow();

        refreshLoadToggle();
        refreshDecodeText();
        refreshStyleText();
        refreshChannelLogo();
    }

    /**
     * The order matters. findViews creates the shared listener and binds every view before
     * setupListKeyListener attaches listeners to them, and before the screen-type text is drawn.
     * applyScreenType reports the stored scale to callback, and the call is dropped if no callback
     * has been set yet.
     */
    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        AppLog.logDebug(" HsPlayerControlView语言:" + context.getResources().getConfiguration().locale);
        this.setFocusable(true);
        this.requestFocus();
        // The base class uses this 10,000 ms value as its auto-hide delay for the controls.
        setDismissControlTime(10 * 1000);
        registerReceivers();
        findViews();
        this.setupListKeyListener();
        initSliderProxy();
        initScreenPoint(context);
        refreshScreenTypeText();
        applyScreenType();
    }

    /**
     * One instance, created in findViews, serves as the player listener, the click listener for
     * the menu rows, overlay and play button, the right list's item listener, the seek bar
     * listener and the lock listener.
     */
    private final class ControlListener extends SimpleOnItemListener implements OnClickListener, SeekBar.OnSeekBarChangeListener, LockClickListener, PlayerListener {

        @Override
        public void onStateChanged(int state) {
            // The progress bar is refreshed before local state handling, so the bar is current
            // when onPlaybackState shows the controls. The raw state is then forwarded to the
            // host.
            AppLog.logInfo("onPlaybackState:" + state);
            updateProgress();
            onPlaybackState(state);
            if (videoType == TV_LIVE_TYPE || videoType == REPLAY_TYPE)
                overlayIcon.setVisibility(INVISIBLE);
            if (callback != null)
                callback.onPlaybackState(state);
        }


        @Override
        public void onError2(ExoPlaybackException playbackException, int i) {
            AppLog.logInfo("ExoPlaybackException:");
            // Marks the base-class state as 7 and hands the exception to the host, which chooses
            // how to recover. No retry happens here.
            setCurrentState(7);
            if (callback != null)
                callback.onPlaybackError(playbackException);
        }

        @Override
        public void onProgress(int cachePercentage, int bufferSpeed) {
            if (callback != null)
                callback.onBufferProgress(cachePercentage, bufferSpeed);
        }

        @Override
        public void onLockClick(View view, boolean lock) {

            AppLog.logInfo("点击锁屏回调");
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Both views pass the literal 3 instead of the player's state. togglePlayback acts
            // only on 3, so this forces a pause/resume toggle whatever the player reports.
            if (id == ResourceIds.overlay_icon || id == ResourceIds.play_btn) {
                HsPlayerControlView.this.togglePlayback(3);
            } else if (id == ResourceIds.settings_btn) {
                // The settings button reloads the current stream: a live refresh in live mode, a
                // replay request in the other modes.
                HsPlayerControlView.this.refreshPlayback();
            } else if (id == ResourceIds.time_show_btn) {
                // Flips the persisted clock flag and redraws it. refreshTimeShow hides timeText
                // when the flag is true.
                AppDataStore.setTimeShow(!AppDataStore.isTimeShow());
                refreshTimeShow();
            } else if (id == ResourceIds.toggle_speed) {
                // A true flag hides the speed readout, as refreshSpeedToggle shows. Each click
                // flips it and redraws the row.
                if (AppDataStore.isSpeedOpenClose()) {
                    AppDataStore.setSpeedOpenClose(false);
                } else {
                    AppDataStore.setSpeedOpenClose(true);
                }
                refreshSpeedToggle();
            } else if (id == ResourceIds.toggle_load) {
                // A true flag suppresses the loading animation in startDownloadAnimation and
                // updateDownloadView.
                if (AppDataStore.isLoadOpenClose()) {
                    AppDataStore.setLoadOpenClose(false);
                } else {
                    AppDataStore.setLoadOpenClose(true);
                }
                refreshLoadToggle();
            }

        }

        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            AppLog.logInfo(position);
            // Nothing happens without a callback: the panel stays open. With one, the host gets
            // the clicked row index and the list slides out.
            if (callback != null) {
                callback.onItemSelected(groupList, position);
                HsPlayerControlView.this.hideListPanel();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user rewrite the label. Programmatic setProgress calls from
            // updateProgress are ignored here. Example: progress 25 with a 3,600,000 ms duration
            // shows 900,000 ms.
            if (fromUser) {
                int duration = (int) getDuration();
                if (positionText != null)
                    positionText.setText(TimeUtils.formatDuration(progress * duration / 100));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While this flag is set, updateProgress leaves the bar and labels alone, so the
            // playing position does not fight the drag.
            seekInProgress = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            try {
                // Converts the bar's 0..100 percent to milliseconds. Example: 40 of a 600,000 ms
                // duration seeks to 240,000. Any exception is only logged, and the tracking flag
                // is cleared either way.
                int seekPos = (int) (seekBar.getProgress() * getDuration() / 100);
                HsPlayerControlView.this.seekPlayerTo(seekPos);
            } catch (Exception e) {
                AppLog.logError(e.toString());
            }
            seekInProgress = false;
        }
    }

    /**
     * Null until setPlayer. Every player accessor in this view checks for null and returns 0 or
     * false.
     */
    private ExoMediaPlayer player = null;

    private ControlListener listener;


    /**
     * videoType must be stored before setupPlayer, because setupRightList passes it to
     * ChannelAdapter to choose how rows are drawn.
     */
    public void setupVideo(List groups, int videoType) {
        this.groupList = groups;
        this.videoType = videoType;
        setupPlayer();
        AppLog.logInfo("--------------VIDEO_TYPE--啦啦" + videoType);
    }

    /**
     * Hides the scale strip, sizes the right list to half the screen width, binds a fresh adapter
     * over groupList and redraws every setting.
     */
    private void setupPlayer() {
        AppLog.logInfo("player:");
        onShowProgress();
        adjustRightListWidth();
        setupRightList();

        refreshAllStates();

    }

    /**
     * Created once in initSliderProxy. The channel/EPG browsing overlay, whose open state blocks
     * many key and menu actions below.
     */
    private SliderProxy sliderProxy;
    /**
     * Channel groups for the slider, set by setBack and setLive. It starts empty, so
     * showSliderProxy reports onSliderUnavailable until more than one group is set.
     */
    private List groups = new ArrayList();


    /**
     * Receives slider events and copies the page coordinates into this view's fields.
     * showSliderProxy passes them back, so the slider reopens at the last position.
     */
    private final class PageListener implements ViewListener {

        @Override
        public void onPageChanged(List groups, int type, int currentScale, Page page) {
            if (page != null) {
                channelPosition = page.getPosition();
                nowPage = page.getPage();
                groupPosition = page.getGroupPosition();
                groupId = page.getGroupId();
                AppLog.logInfo("channelPosition=" + channelPosition + ",nowPage=" + nowPage + ",groupPosition=" + groupPosition);
            }
            if (callback != null) {
                // A page change in the slider always switches this view to replay mode before the
                // host is told.
                videoType = REPLAY_TYPE;
                callback.onChannelListChanged(groups, videoType, type, currentScale);
            }
        }

        @Override
        public void onGroupPasswordChanged(boolean show, boolean open_group_password) {
            // The flag is kept so that showSliderProxy can pass it back through
            // isOpenGroupPassword the next time the slider opens.
            openGroupPassword = open_group_password;
        }

        @Override
        public void onPlayPauseRequest() {
            // Uses the player's real state, so togglePlayback acts only when that state is 3.
            int state = getPlaybackState();
            AppLog.logInfo("keyCode state:" + state);
            HsPlayerControlView.this.togglePlayback(state);
        }

        @Override
        public void openMenu() {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void findEPG(Channel data) {
            AppLog.logInfo("------------------1");
            if (data.getPage() != null) {
                channelPosition = data.getPage().getPosition();
                nowPage = data.getPage().getPage();
                groupPosition = data.getPage().getGroupPosition();
                groupId = data.getPage().getGroupId();
                AppLog.logInfo("channelPosition=" + channelPosition + ",nowPage=" + nowPage + ",groupPosition=" + groupPosition);
            }
            if (callback != null) {
                videoType = TV_LIVE_TYPE;
                callback.onChannelSelected(data, false);
            }

        }
    }


    /**
     * The PlayeList pages behind the side list. setMovieListNumber indexes into it, so it must be
     * set and hold the requested page.
     */
    private List playLists;
    // Page of the episode side list and the position picked in it.
    private int pendingPosition, pendingDuration;

    /**
     * Closes the menu first so the two side panels never overlap. Selection and focus wait 500 ms,
     * until the panel has been made visible and laid out, before the list is scrolled to
     * movieIndex and focused.
     */
    private void showRightList() {

        if (isMenuShowing()) {
            hideMenuPanel();
        }
        AppLog.logInfo("-------rlRightListView---");
        BreathAnimator animator = new BreathAnimator();
        animator.slideInX(listPanel, 300);
        animator.fadeIn(listPanel);
        listPanel.setVisibility(VISIBLE);
        rightList.postDelayed(new Runnable() {
            @Override
            public void run() {

                rightList.setSelection(movieIndex);
                rightList.setFocusable(true);
                rightList.requestFocus();
            }
        }, 500);
    }

    /**
     * Stores the page index for the side list's click handler, then fills the side list with
     * groupList split by the page's item count. Example: page 2 with count 10 passes that slice to
     * setupSideList.
     */
    private void setMovieListNumber(int movieListPage) {
        this.pendingPosition = movieListPage;
        PlayeList list = (PlayeList) playLists.get(movieListPage);
        setupSideList(PageHelper.paginate(groupList, list.getCount()));
    }

    /**
     * A new adapter and click listener are made on each call. A click sets movieIndex to row +
     * page × 10, which assumes ten items per page. Example: page 2, row 3 gives movieIndex 23.
     */
    private void setupSideList(List list) {

        SimpleListAdapter adapter = new SingleSetAdapter(TVApplication.getInstance());
        adapter.setData(list);
        sideList.setAdapter(adapter);
        sideList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                pendingDuration = position;
                movieIndex = position + pendingPosition * 10;
                if (callback != null) {
                    callback.onItemSelected(groupList, movieIndex);
                    hideRightPanel();
                }


            }
        });

    }

    /**
     * Playback stops before the dialog opens. The dialog cannot be cancelled, so the user must
     * pick: confirm calls onExitConfirmed, cancel calls onCloseRequested. noticeText is the
     * message last set by showNotice.
     */
    private void showExitDialog() {
        stopPlayer();
        new NoticeDialog(getActivityContext()).setMessage(noticeText).setPositiveButton(StringRes.confirm, this::onExitConfirm).setNegativeButton(StringRes.cancel, this::onExitCancel).setCancelable(false).show();

    }

    private void onExitConfirm(View view, Dialog dialog) {
        dialog.dismiss();
        if (callback != null) {
            callback.onExitConfirmed();
        }
    }

    private void onExitCancel(View view, Dialog dialog) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCloseRequested();
        }
    }


    private View listButton;

    private View backButton;


    private View sliderButton;
    private View focusView;

    /**
     * The host is told to close even when handleBack only dismissed an inner panel.
     */
    private void onBackClick(View v) {

        handleBack();
        if (callback != null) {
            callback.onCloseRequested();
        }

    }





    private View hideButton;

    private TextView channelNumberText;
    private MarqueeText channelNameText;
    private TextView currentEpgText, nextEpgText;
    private TextView subtitleText;
    private View scaleLayout;

    @Override
    public int getLayoutId() {
        return LayoutRes.hs_player_control_view;
    }

    private View menuPanel;

    private View listPanel;
    private TvRecyclerView rightList;

    public ExoMediaPlayer getPlayer() {
        return player;
    }


    private VoiceReceiver voiceReceiver;

    private MenuReceiver menuReceiver;
    private HideEpisodeReceiver hideEpisodeReceiver;

    /**
     * Only stops the player. It does not release it or detach its listener, so startPlayer can
     * resume it.
     */
    public void stopPlayer() {
        AppLog.logInfo("control_stop");
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Also runs when the player reports state 4, so reaching the end of a stream triggers a reload
     * or replay through the host.
     */
    public void refreshPlayback() {
        if (videoType == TV_LIVE_TYPE) {
            if (callback != null)
                callback.onRefreshRequested();
        } else {
            if (callback != null)
                callback.onReplayRequested();
        }
    }

    /**
     * Closes one layer per call, topmost first: episode list, menu, right list, slider, then
     * visible bottom controls. onShowControls hides those controls. Returns false only when
     * nothing was open, so the caller can handle the back press itself.
     */
    public boolean handleBack() {
        if (isEpisodeListShowing()) {
            hideEpisodeList();
            return true;
        } else if (isMenuShowing()) {

            hideMenuPanel();
            return true;
        } else if (isListShowing()) {

            hideListPanel();
            return true;
        } else if (sliderProxy != null && sliderProxy.isShow()) {

            sliderProxy.onDismiss();
            return true;
        } else if (bottomContainer != null && bottomContainer.getVisibility() == VISIBLE) {

            onShowControls();
            return true;
        } else {

            return false;
        }
    }


    /**
     * Live mode only clears the bars. Replay with the slider open changes nothing. A locked
     * full-screen view shows just the lock button. Otherwise hidden bars are restored through
     * onUnlock before showControls.
     */
    protected void showControlsUi() {
        AppLog.logInfo("显示UI--------");
        if (videoType == TV_LIVE_TYPE) {
            onShowControls();
        } else {
            if (videoType == REPLAY_TYPE && sliderProxy.isShow()) {

            } else {
                if (needLockFull && locked) {
                    setViewVisibility(lockButton, VISIBLE);
                    updateLockIcon();
                } else {
                    if (bottomContainer != null && bottomContainer.getVisibility() == INVISIBLE) {
                        onUnlock();
                    }
                    showControls();
                }
            }
        }

    }

    protected void setVoiceSearch(String content) {
        if (callback != null) {
            callback.onVoiceSearch(content);
        }
    }

    public void startPlayer() {
        if (this.player != null) {
            this.player.start();
        }
    }

    public void pausePlayer() {
        if (this.player != null) {
            this.player.pause();
        }
    }

    /**
     * -1 marks a channel that was not found: a toast is shown and the old position is kept.
     */
    public void setChannelPosition(int channelPosition) {
        AppLog.logInfo("channelPosition:" + channelPosition);
        if (channelPosition == -1) {
            ToastUtils.showShort(getResources().getString(StringRes.channel_number_invalid));
        } else {
            this.channelPosition = channelPosition;
        }
    }

    /**
     * In replay mode the index is also pushed into the slider, so its highlighted programme
     * follows playback.
     */
    protected void setIndex(int index) {
        this.movieIndex = index;
        if (videoType == REPLAY_TYPE) {
            if (sliderProxy != null) {
                sliderProxy.setReplayByPosition(index);
            }
        }
        AppLog.logInfo("movieListPage---" + pendingPosition);
        AppLog.logInfo("movieListNumber---" + pendingDuration);
        AppLog.logInfo("MOVIE_INDEX---" + movieIndex);
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public void setGroupPosition(int groupPosition) {
        AppLog.logInfo("groupPosition:" + groupPosition);
        this.groupPosition = groupPosition;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    protected void setReplayGroupPos(int replayGroupPos) {
        this.replayGroupPos = replayGroupPos;
    }

    public void setOpenGroupPassword(boolean openGroupPassword) {
        this.openGroupPassword = openGroupPassword;
    }

    /**
     * The player's cue list is read as AudioTrackInfo entries. The track button appears only with
     * two or more entries, and position must be a valid index into that list.
     */
    public void updateTrackButton(int position) {

        if (player == null) {
            return;
        }
        List list = player.getCues();
        if (list.size() >= 2) {
            audioTrackButton.setVisibility(VISIBLE);
            AudioTrackInfo track = (AudioTrackInfo) list.get(position);
            this.trackText.setText(track.getName());
        } else {
            audioTrackButton.setVisibility(GONE);
        }
    }

    public void updateBills(List bills, String time) {
        if (sliderProxy != null) {
            sliderProxy.setBillsList(bills, time);
        }
    }

    /**
     * Forwards the schedule to the slider, then scans every entry whose start/end range holds
     * time. It fills the now label and takes the next label from the following entry, or blanks it
     * on the last entry. The loop does not stop at a match, so the last matching entry wins. An
     * entry whose times fail to parse is skipped.
     */
    public void updateEpg(List bills, String time) {
        if (bills != null) {

            updateBills(bills, time);
            AppLog.logInfo("billsList===" + bills.size());
            for (int i = 0; i < bills.size(); i++) {
                EpgList data = (EpgList) bills.get(i);
                try {
                    boolean isIn = TimeUtils.isTimeInRangeAt(data.getStartTime(), data.getEndTime(), time);
                    if (isIn) {
                        AppLog.logInfo(data.getName());
                        currentEpgText.setText(getResources().getString(StringRes.epg_now) + data.getName());
                        if ((bills.size() - 1) == i) {
                            nextEpgText.setText("");
                        } else {
                            EpgList data2 = (EpgList) bills.get(i + 1);
                            nextEpgText.setText(getResources().getString(StringRes.epg_next) + data2.getName());
                        }
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Sets the host callback that every user action is routed to. release clears it again.
     */
    protected void setOnItemClickListener(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the player icon, detaches the player listener and clears every pending handler message
     * and runnable. That stops the traffic sampler, pending seeks and the notice timeout. It then
     * drops callback and cancels auto-hide. The player itself is not stopped here, and receivers
     * are removed separately by unregisterReceivers.
     */
    public void release() {
        AppLog.logInfo("control_release");

        findViewById(ResourceIds.icon_player).setVisibility(VISIBLE);
        if (player != null) {
            player.setListener(null);

        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (callback != null) {
            callback = null;
        }


        cancelAutoHide();
    }

    /**
     * False means the small-window layout: bars, all side panels, movie info, the scale strip and
     * the slider are cleared. scaleLarge also decides, in onTouch and showScaleLayout, whether
     * touches open the slider and whether the scale strip may appear.
     */
    public void setScaleLayout(boolean isScaleLarge) {
        AppLog.logInfo("------是否小屏-----" + isScaleLarge);
        if (isScaleLarge) {
            scaleLarge = true;

        } else {
            scaleLarge = false;
            onShowControls();
            hideMenuPanel();
            hideRightPanel();
            hideMovieInfo();
            hideListPanel();
            setViewVisibility(scaleLayout, GONE);
            if (sliderProxy != null && sliderProxy.isShow()) {
                sliderProxy.onDismiss();
            }
        }
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 0 without a player, and togglePlayback ignores 0, so key toggles do nothing until a
     * player is set.
     */
    public int getPlaybackState() {
        if (player != null) {
            return player.getPlaybackState();
        }
        return 0;
    }


    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }


    public TrackSelectionParameters getTrackSelector() {
        return null;
    }

    public TextView getTitleView() {
        return titleText;
    }

    public TextView getTrackStatusView() {
        return trackText;
    }

    private PlaybackCallback callback;

    /**
     * listener must exist before setupListKeyListener binds it. The touch-only buttons start
     * hidden, and onUnlock reveals them on tablets without HDMI. bottomContainer, seekBar,
     * touchView and the other views used here but not found in this method come from the base
     * class.
     */
    private void findViews() {


        AppLog.logInfo("初始化控制器");
        listener = new ControlListener();
        overlayIcon = findViewById(ResourceIds.overlay_icon);
        settingsButton = findViewById(ResourceIds.settings_btn);
        playButton = findViewById(ResourceIds.play_btn);
        backButton = findViewById(ResourceIds.back_btn);
        sliderButton = findViewById(ResourceIds.menu_btn);
        downloadView = findViewById(ResourceIds.download_view);
        programText = findViewById(ResourceIds.program_txt);
        timeText = findViewById(ResourceIds.time_txt);
        titleText = findViewById(ResourceIds.title_text);
        listButton = findViewById(ResourceIds.list_btn);
        hideButton = findViewById(ResourceIds.hide_btn);
        infoPanel = findViewById(ResourceIds.info_rl);
        numberText = (TextView) findViewById(ResourceIds.keyInput_text);
        statusText = findViewById(ResourceIds.status_text);
        settingsButton.setVisibility(GONE);
        playButton.setVisibility(GONE);
        backButton.setVisibility(GONE);
        sliderButton.setVisibility(GONE);
        listButton.setVisibility(GONE);
        hideButton.setVisibility(GONE);
        programText.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);

        channelNumberText = findViewById(ResourceIds.channel_number_text);
        channelNameText = findViewById(ResourceIds.channel_name_text);
        currentEpgText = findViewById(ResourceIds.current_epg_text);
        nextEpgText = findViewById(ResourceIds.next_epg_text);
        subtitleText = findViewById(ResourceIds.subtitle_text);
        scaleLayout = findViewById(ResourceIds.scale_lay);
        scaleLayout.setVisibility(GONE);
        menuPanel = findViewById(ResourceIds.usb_menu);
        listPanel = findViewById(ResourceIds.rl_right_list);
        rightList = findViewById(ResourceIds.right_list);
        timeShowButton = findViewById(ResourceIds.time_show_btn);
        focusView = findViewById(ResourceIds.tv_item_view);
        speedToggle = findViewById(ResourceIds.toggle_speed);
        loadToggle = findViewById(ResourceIds.toggle_load);
        screenTypeButton = findViewById(ResourceIds.horizontal_ratio_btn);
        ratioButton = findViewById(ResourceIds.vertical_ratio_btn);
        sourceButton = findViewById(ResourceIds.toggle_ratio);
        audioTrackButton = findViewById(ResourceIds.audio_track_btn);
        decodeButton = findViewById(ResourceIds.toggle_decode);
        logoButton = findViewById(ResourceIds.toggle_logo);


        loadToggle.setVisibility(VISIBLE);
        ratioButton.setVisibility(VISIBLE);
        userText = findViewById(ResourceIds.user_text);
        dayText = findViewById(ResourceIds.day_text);
        timeShowText = findViewById(ResourceIds.time_show_text);
        speedCheckText = findViewById(ResourceIds.speed_check_text);
        loadText = findViewById(ResourceIds.load_text);
        screenTypeText = findViewById(ResourceIds.horizontal_ratio_text);
        styleText = findViewById(ResourceIds.vertical_ratio_text);
        extraText = findViewById(ResourceIds.toggle_ratio_text);
        trackText = findViewById(ResourceIds.audio_track_text);
        contactText = findViewById(ResourceIds.contact_text);
        versionText = findViewById(ResourceIds.version_text);
        codeText = findViewById(ResourceIds.pwd_text);
        decodeText = findViewById(ResourceIds.decode_text);
        logoText = findViewById(ResourceIds.logo_text);

    }

    /**
     * Hides the scale strip when it is visible. Called whenever a new stream or list is about to
     * show.
     */
    @Override
    protected void onShowProgress() {
        if (scaleLayout.isShown()) {
            setViewVisibility(scaleLayout, GONE);
        }
    }

    /**
     * The assertions require the main thread and a player on the main looper, and throw otherwise.
     * Passing the current player does nothing. A new player gets the shared listener, the old one
     * loses it, traffic sampling and the loading animation start, and movie and replay modes
     * rebuild the list UI.
     */
    public void setPlayer(ExoMediaPlayer player) {
        AppLog.logInfo("player:" + player);
        hideTip();
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkArgument(player == null || player.getLooper() == Looper.getMainLooper());
        if (this.player != player) {
            if (this.player != null) {
                this.player.setListener(null);
            }
            this.player = player;
            if (player != null) {
                player.setListener(listener);
            }
            startTrafficSampling();
            startDownloadAnimation();
            if (videoType == MOVIE_TYPE) {
                onUnlock();
                setupPlayer();
            }
            if (videoType == REPLAY_TYPE) {
                setupPlayer();
            }

        }
    }

    boolean openGroupPassword = false;

    public HsPlayerControlView(Context context) {
        this(context, null);
    }

    public HsPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsPlayerControlView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, attrs);
    }

    /**
     * Every constructor ends here. All view setup happens in initViews, not in the constructors.
     */
    public HsPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr, AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens the menu on a local broadcast. It never closes the menu, so repeated broadcasts leave
     * it open.
     */
    private class MenuReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.logInfo("收到menu广播");
            if (!isMenuShowing()) {
                showMenu();


            }
        }


    }


    /**
     * All three receivers are registered on the application instance, not on this view, so they
     * stay active until unregisterReceivers runs. The voice receiver is not exported, and the
     * other two use LocalBroadcastManager.
     */
    private void registerReceivers() {
        voiceReceiver = new VoiceReceiver();
        ContextCompat.registerReceiver(TVApplication.getInstance(), voiceReceiver, new IntentFilter("com.pelsatro.voice.receiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        menuReceiver = new MenuReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(menuReceiver, new IntentFilter("com.pelsatro.menu.receiver"));

        hideEpisodeReceiver = new HideEpisodeReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(hideEpisodeReceiver, new IntentFilter("com.pelsatro.slide.receiver"));

    }

    /**
     * Each reference is set to null after unregistering, so a second call does nothing.
     */
    public void unregisterReceivers() {


        if (voiceReceiver != null) {
            TVApplication.getInstance().unregisterReceiver(voiceReceiver);
            voiceReceiver = null;
        }
        if (menuReceiver != null) {
            LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(menuReceiver);
            menuReceiver = null;
        }
        if (hideEpisodeReceiver != null) {
            LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(hideEpisodeReceiver);
            hideEpisodeReceiver = null;
        }
    }

    private class VoiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            AppLog.logInfo("收到外来搜索广播");
            // The "voice" extra goes to the host as the search text, unchanged, even when it is
            // null.
            String voice = intent.getStringExtra("voice");
            setVoiceSearch(voice);
        }


    }


    private class HideEpisodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.logInfo("收到取消隐藏节目列表的广播");
            cancelHideEpisodeList();

        }


    }

    /**
     * Every missing level of the response ends with a no_data toast. The episode list opens if
     * needed, and the adapter is created once and then reused with new items. Focus is posted so
     * it lands after the list has been laid out.
     */
    public void showMovieList(RecMovie recmovie) {
        hideTip();
        if (recmovie == null) {
            ToastUtils.showResourceShort(StringRes.no_data);
            return;
        }
        if (recmovie.getMovies() == null) {
            ToastUtils.showResourceShort(StringRes.no_data);
            return;
        }
        if (recmovie.getMovies().getMovieList() == null || recmovie.getMovies().getMovieList().size() == 0) {
            ToastUtils.showResourceShort(StringRes.no_data);
            return;
        }

        List<Movie> data = recmovie.getMovies().getMovieList();

        if (data == null || data.size() == 0) {
            ToastUtils.showResourceShort(StringRes.no_data);
            return;
        }
        if (!isEpisodeListShowing()) {


            showEpisodeList();
        }
        episodeRecyclerView.setSpacingWithMargins(0, 30);

        if (movieAdapter == null) {
            movieAdapter = new MovieAdapter(TVApplication.getInstance(), null);
            movieAdapter.setItems(data);
            episodeRecyclerView.setAdapter(movieAdapter);
        } else {
            movieAdapter.setItems(data);
            movieAdapter.notifyDataSetChanged();
        }
        episodeRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                episodeRecyclerView.requestFocus();
                episodeRecyclerView.setFocusable(true);
            }
        });


    }

    public void showStatus() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(StringRes.status_message));
    }

    /**
     * Live mode keeps the status text, while movie and replay modes hide it once playback reaches
     * state 3.
     */
    private void hideStatusText() {
        if (videoType == MOVIE_TYPE || videoType == REPLAY_TYPE) {
            statusText.setVisibility(GONE);
        }
    }

    private List groupList;

    /**
     * ChannelAdapter gets videoType and the list view, so the mode must be set first. The shared
     * listener handles clicks through ControlListener.onItemClick.
     */
    private void setupRightList() {

        SimpleListAdapter adapter = new ChannelAdapter(TVApplication.getInstance(), videoType, rightList);
        adapter.setData(groupList);
        rightList.setAdapter(adapter);
        rightList.setOnItemListener(listener);


    }

    private void adjustRightListWidth() {
        int widthPixels = TVApplication.getAppResources().getDisplayMetrics().widthPixels;
        AppLog.logInfo(widthPixels);
        // Half the display width, with -1 (MATCH_PARENT) height. Example: 1920 px wide gives a 960
        // px list.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels / 2, -1);
        rightList.setLayoutParams(params);
    }

    private void initSliderProxy() {
        sliderProxy = new SliderProxy();
        sliderProxy.initView(AppUtils.getAppCompatActivity(context), new PageListener());
        AppLog.logInfo("-------sliderProxy---------------没初始化吗--" + sliderProxy);
    }

    /**
     * The scale strip opens only while the slider is hidden. The channel name follows the language
     * tag: zh-CN uses the AS name or falls back to the plain name, Hong Kong, Macau and Taiwan use
     * the TW name, and all others use the English name. The number is zero-padded to three digits:
     * 7 becomes "007", 42 becomes "042", 123 stays "123".
     */
    public void updateChannelInfo(Channel channel) {
        if (sliderProxy == null) {
            return;
        }
        if (!sliderProxy.isShow()) {
            AppLog.logInfo("---------x显示底部---------");
            showScaleLayout();
        }
        String language = ContextHelper.getLanguageTag(context);
        if ("zh-CN".equals(language)) {
            channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());

        } else if ("zh-HK".equals(language)) {
            channelNameText.setText(channel.getNameTW());
        } else if ("zh-MO".equals(language)) {
            channelNameText.setText(channel.getNameTW());
        } else if ("zh-TW".equals(language)) {
            channelNameText.setText(channel.getNameTW());
        } else {
            channelNameText.setText(channel.getNameEN());
        }
        int number = channel.getChannelNumber();
        String numberText = "";
        if (number < 10) {
            numberText = "00" + number;
        } else if (number >= 10 && number < 100) {
            numberText = "0" + number;
        } else {
            numberText = "" + number;
        }

        channelNumberText.setText(numberText);

    }

    /**
     * Enters replay mode with the bars visible, through onUnlock, and refreshes every setting. The
     * groups are what showSliderProxy hands to the slider.
     */
    public void setBack(List<ChannelGroup> data) {
        this.groups = data;
        videoType = REPLAY_TYPE;
        onUnlock();
        onShowProgress();
        refreshAllStates();

    }

    /**
     * Enters live mode with the bars hidden. In this mode up/down keys go to the host as
     * channel-up and refresh.
     */
    public void setLive(List<ChannelGroup> data) {
        this.groups = data;
        videoType = TV_LIVE_TYPE;
        onShowControls();
        refreshAllStates();

    }

    public void resetToLive() {
        videoType = TV_LIVE_TYPE;
        onShowControls();
        refreshAllStates();
    }

    public void setPlayBackChannel(Channel channel) {
        if (sliderProxy == null) {
            return;
        }
        sliderProxy.setPlayChannel(channel);

    }

    private View infoPanel;
    /**
     * Collects the typed channel digits. keyCallback replaces it with a new buffer after each
     * commit.
     */
    private StringBuffer inputBuffer = new StringBuffer();
    private TextView statusText;
    /**
     * True for the full-size layout. setScaleLayout clears it for the small window, where a tap
     * sends a scale broadcast instead of opening the slider.
     */
    private boolean scaleLarge = true;
    private TextView numberText;

    private TextView userText, dayText;

    /**
     * Live/movie/replay mode, with -1 until a mode is set.
     */
    private int videoType = -1;
    private int movieIndex = 0;
    private int screenType = 1;
    private int replayGroupPos = 0;
    /**
     * The slider's last page, group, group id and channel position. PageListener and the setters
     * update them, and showSliderProxy hands them back.
     */
    private int nowPage = 1;
    private int groupPosition = 1;
    private int groupId = 0;
    private int channelPosition = 0;

    public void onPlaceholder() {
    }

    // 0/1: seek step backward/forward, 2: reset seek state, 6: apply seek,
    // 7: notice timeout, 4104: channel number input, 4105: delayed OK press
    private final Handler.Callback keyCallback = new Handler.Callback() {
        // Returning false also lets Handler's own handleMessage run, which does nothing on a plain
        // Handler. The early true in the first branch has no other effect.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Runs 1.5 s after the last shown digit. If the app type counts as a free name,
                // the digits are dropped. Otherwise the typed digits must equal the label text,
                // each cut to five characters when longer than six. Example: typing 1,2,3,4,5
                // gives digitInput "12345" but the label stops at "1234", so the values differ and
                // the invalid-number toast shows.
                case 4104:
                    String subFreeNnumber = AppDataStore.getTypeApp();
                    boolean result = TVApplication.getInstance().isFreeName(subFreeNnumber);
                    if (result) {
                        numberText.setText("");
                        numberText.setVisibility(View.GONE);
                        return true;
                    }
                    String inputSub = numberText.getText().toString();
                    if (inputSub.length() > 6) {
                        inputSub = inputSub.substring(0, 5);
                    }
                    if (digitInput.length() > 6) {
                        digitInput = digitInput.substring(0, 5);
                    }
                    AppLog.logInfo("keyCodeAdd:" + digitInput);
                    if (digitInput.equals(inputSub)) {
                        if (callback != null) {

                            // A channel number always switches to live mode. The label stays
                            // visible 2 s longer so the user sees what was committed.
                            videoType = TV_LIVE_TYPE;
                            callback.onChannelNumberEntered(digitInput);
                            numberText.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    numberText.setText("");
                                    numberText.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }


                    } else {
                        numberText.setText("");
                        numberText.setVisibility(View.GONE);
                        ToastUtils.showShort(HsPlayerControlView.this.getResources().getString(StringRes.channel_number_invalid));
                    }
                    // The counter and buffer are reset after every commit, matched or not, so the
                    // next digit starts a new number.
                    digitCount = 0;
                    inputBuffer = new StringBuffer();
                    break;
                // Reached only when no second OK press came within the 500 ms delay, so a single
                // press toggles pause/play.
                case 4105:
                    int state = getPlaybackState();
                    AppLog.logInfo("keyCode state:" + state);
                    HsPlayerControlView.this.togglePlayback(state);
                    break;
                case MSG_OUTSTOCK:
                    AppLog.logInfo("一次吗------------");
                    if (!AppUtils.getAppCompatActivity(context).isFinishing()) {
                        showExitDialog();
                    }
                    break;
                // Applies the target that the gesture or D-pad steps built up, 500 ms after the
                // last step, because applyGestureDelta re-posts this message on each step.
                case 6:
                    seekTo(seekTargetMs);
                    break;
                // Moves currentX right by a shrinking share of half the screen width: pointX/13 on
                // the first press, pointX/90 on the second, pointX/200 after that, as slideLevel
                // falls 2→1→0. Example with pointX 960: 73, 10, then 4 px. The seek itself always
                // moves 10,000 ms forward.
                case 1:
                    if (slideLevel > 0) {
                        if (slideLevel > 1) {

                            currentX = currentX + (pointX / 13);
                        } else {
                            currentX = currentX + (pointX / 90);

                        }
                        slideLevel--;
                    } else {
                        currentX = currentX + (pointX / 200);

                    }
                    AppLog.logInfo("-----------RIGHT-------X=" + currentX + ",Y=" + pointX);
                    // Sets the gesture threshold that decideGesture and the brightness step
                    // compare against to 50 px.
                    slideDistance = 50;
                    startSeek(10000);
                    break;
                // Mirror of the right step: the same shrinking x offsets subtracted, and a seek of
                // 10,000 ms backward.
                case 0:
                    if (slideLevel > 0) {
                        if (slideLevel > 1) {

                            currentX = currentX - (pointX / 13);
                        } else {
                            currentX = currentX - (pointX / 90);

                        }
                        slideLevel--;
                    } else {
                        currentX = currentX - (pointX / 200);

                    }
                    slideDistance = 50;
                    startSeek(-10000);
                    break;
                // Fires 900 ms after the last arrow press and ends the burst. The next press
                // snapshots the playing position again, and the step sizes restart.
                case 2:
                    firstSeek = true;
                    currentX = pointX;
                    slideLevel = 2;
                    AppLog.logInfo("-----------cancelDismissControlViewTimer-------");
                    break;
            }

            return false;
        }
    };
    /**
     * Time of the last OK press in replay mode, for the 300 ms double-click window. It is reset to
     * 0 after a double click, so a third press starts a new pair.
     */
    private long lastKeyTime = 0;
    private int digitCount = 0;
    /**
     * Handler(Callback) binds to the looper of the thread that builds the view, which setPlayer's
     * main-thread assertion expects to be the main thread.
     */
    private Handler handler = new Handler(keyCallback);
    /**
     * These are static, so every instance of this view shares the seek-burst state and screen
     * centre.
     */
    private static boolean firstSeek = true;
    private static int currentX, pointX, pointY, halfHeight;

    private static int slideLevel = 2;


    /**
     * Acts as a toggle: an open slider is dismissed. Opening needs more than one channel group,
     * otherwise the host gets onSliderUnavailable. Before opening, the progress strip and bars are
     * cleared and the stored page, group and password state are handed over, so the slider reopens
     * where it was. control is true for touch and false for keys.
     */
    private void showSliderProxy(boolean control) {
        AppLog.logInfo("channelPosition:" + channelPosition + "groupPosition:" + groupPosition);
        AppLog.logInfo("sliderProxy:" + sliderProxy);
        if (sliderProxy != null) {
            if (sliderProxy.isShow()) {
                sliderProxy.onDismiss();
            } else {
                if (groups.size() > 1) {
                    onShowProgress();
                    onShowControls();
                    sliderProxy.setVideoType(videoType);
                    sliderProxy.setData(groups, nowPage, channelPosition, groupPosition, groupId, control);
                    sliderProxy.setReplayByPosition(movieIndex, replayGroupPos);
                    sliderProxy.setViewBoolean(false, isOpenGroupPassword());
                } else {
                    if (callback != null)
                        callback.onSliderUnavailable();

                }
            }

        }
    }

    public boolean isOpenGroupPassword() {

        return openGroupPassword;
    }

    private long sampleTime = 0, sampleBytes = 0;

    /**
     * Takes the received-bytes and time baseline and schedules the first sample 1.5 s later. Each
     * setPlayer swap calls it.
     */
    private void startTrafficSampling() {
        sampleBytes = TrafficStats.getTotalRxBytes();
        sampleTime = System.currentTimeMillis();
        handler.postDelayed(trafficRunnable, 1500);
    }

    /**
     * Computes the download rate from the growth in TrafficStats bytes since the last sample.
     * Example: 3,000,000 bytes in 1500 ms gives 2000 bytes/ms, ×1000/1024 = 1953, above 1000, so
     * it shows 1953/1024 as "1.91Mb/s". With no time or byte change the previous text is kept
     * (null at first). The runnable re-posts itself every 1.5 s until release clears the handler.
     */
    private Runnable trafficRunnable = new Runnable() {
        private long now = 0;
        private long rxBytes = 0;
        private long speedKb = 0;
        String speedText = null;

        @Override
        public void run() {

            if (sampleTime != 0 && sampleBytes != 0) {

                now = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();
                if (((now - sampleTime) != 0) && ((rxBytes - sampleBytes) != 0)) {
                    speedKb = ((rxBytes - sampleBytes) / (now - sampleTime) * 1000 / 1024);
                    if (speedKb > 1000) {
                        speedText = new DecimalFormat("#.##").format(speedKb / 1024.00) + "Mb/s";
                    } else {
                        speedText = speedKb + "Kb/s";
                    }
                }

            }
            updateProgramInfo(speedText);
            sampleBytes = rxBytes;
            sampleTime = now;
            handler.postDelayed(trafficRunnable, 1500);
        }
    };

    /**
     * Runs on each traffic sample, so progress, clock and speed all refresh every 1.5 s. The same
     * speed text goes to both the info panel and the subtitle line.
     */
    private void updateProgramInfo(String speed) {
        updateProgress();
        programText.setText(speed);
        timeText.setText(TimeUtils.getClockTime());
        subtitleText.setText(speed);
    }

    private void updateProgress() {
        // While a seek gesture is active the bar and labels are left alone, so they do not jump
        // back to the playing position under the user's finger. The same applies while the seek
        // bar is being dragged.
        if (!seekGesture && !seekInProgress) {
            long position;
            long duration;
            if (player != null) {
                position = getCurrentPosition();
                duration = getDuration();
                positionText.setText(TimeUtils.formatDuration((int) position));
                durationText.setText(TimeUtils.formatDuration((int) duration));
            } else {
                position = 0;
                duration = 0;
            }
            // The duration check guards the division and an unknown length. Example: 90,000 ms of
            // 360,000 ms sets the bar to 25.
            if (duration > 0) {
                seekBar.setProgress((int) (position * 100 / duration));
            }
        }
    }

    /**
     * Acts only in live mode. Other modes ignore the call.
     */
    public void channelUp() {
        if (videoType == TV_LIVE_TYPE) {
            if (callback != null) {
                callback.onChannelUp();
            }
        }
    }


    public void refreshSliderChannels() {

        if (sliderProxy != null) {
            sliderProxy.refreshChannelAdapter();
        }
    }

    /**
     * Handles keys by mode first, then treats digit keys the same in every mode, then always
     * passes the event to the base class and returns its result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logInfo("onKeyDown");
        switch (videoType) {
            // Live mode: up goes to the host as channel-up, down as refresh, left/right change
            // volume, and OK or Enter opens or closes the slider.
            case TV_LIVE_TYPE:

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (callback != null)
                            callback.onChannelUp();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (callback != null)
                            callback.onRefreshRequested();
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        decreaseVolume();
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        increaseVolume();
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        AppLog.logInfo("----------按键点击屏幕2-------");
                        showSliderProxy(false);
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        AppLog.logInfo("----------按键点击屏幕2-------");
                        showSliderProxy(false);
                        break;
                }
                break;
            case REPLAY_TYPE:
                List list = groupList;
                // Example: a press at t=1000 stores lastKeyTime and schedules toggle 4105 for
                // t=1500. A second press at t=1200 (200 ms ≤ 300) cancels that toggle and opens
                // the slider only when the channel style is 3. A press at t=1400 (400 ms) counts
                // as a new single press.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    AppLog.logInfo("----------按键点击屏幕2-------");
                    long time = System.currentTimeMillis();
                    // a second OK press within 300 ms counts as a double click
                    if (time - lastKeyTime <= 300) {
                        AppLog.logDebug("DoubleClickOK键双击");

                        handler.removeMessages(4105);
                        lastKeyTime = 0;
                        if (AppDataStore.getChannelViewStyle() == 3) {
                            showSliderProxy(false);
                        }
                        return true;
                    }

                    lastKeyTime = time;

                    handler.removeMessages(4105);
                    handler.sendEmptyMessageDelayed(4105, 500);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (sliderProxy != null && sliderProxy.isShow()) {
                        return true;
                    }
                    if (list != null && list.size() > 1) {
                        if (isListShowing()) {
                            hideListPanel();
                        } else {
                            showRightList();
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (sliderProxy != null && sliderProxy.isShow()) {
                        return true;
                    }
                    if (isMovieInfoShowing()) {
                        hideMovieInfo();
                        return true;
                    }
                    int duration = (int) getDuration();
                    if (duration > 0) {
                        showSeekDialog(duration);
                        showControlsUi();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    AppLog.logInfo("按左键");
                    if (sliderProxy != null && sliderProxy.isShow()) {
                        return true;
                    }
                    prepareSeekIfNeeded();
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessageDelayed(2, 900);
                    postSeekReset();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    AppLog.logInfo("按右键");
                    if (sliderProxy != null && sliderProxy.isShow()) {
                        return true;
                    }
                    prepareSeekIfNeeded();
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessageDelayed(2, 900);
                    postSeekReset();
                }
                break;
            // Movie mode, and the unset -1 mode. It clears lockEnabled on every key, and OK, Enter
            // and play/pause toggle at once without double-click detection.
            default:
                lockEnabled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        int state = getPlaybackState();
                        AppLog.logInfo("keyCode state:" + state);
                        HsPlayerControlView.this.togglePlayback(state);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AppLog.logInfo("按左键");
                        prepareSeekIfNeeded();
                        handler.sendEmptyMessage(0);
                        handler.sendEmptyMessageDelayed(2, 900);
                        postSeekReset();
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AppLog.logInfo("按右键");
                        prepareSeekIfNeeded();
                        handler.sendEmptyMessage(1);
                        handler.sendEmptyMessageDelayed(2, 900);
                        postSeekReset();
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        handleUpKey();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        handleDownKey();
                        break;
                }

                break;
        }
        // Every digit is appended, but only the first four are shown and restart the 1.5 s commit
        // timer. Later digits only lengthen digitInput, so the commit fires 1.5 s after the fourth
        // digit and finds a mismatch.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            digitCount++;
            inputBuffer.append(keyCode - KeyEvent.KEYCODE_0);
            digitInput = inputBuffer.toString();
            if (digitCount <= 4) {

                numberText.setVisibility(View.VISIBLE);
                numberText.setText(digitInput);
                handler.removeMessages(4104);
                handler.sendEmptyMessageDelayed(4104, 1500);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MENU is handled on key up. It is swallowed while the slider is open in live or replay mode,
     * otherwise it opens or closes the menu. All keys still reach the base class unless swallowed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            AppLog.logInfo("KEYCODE_MENU");
            if (videoType == REPLAY_TYPE || videoType == TV_LIVE_TYPE) {
                if (sliderProxy != null && sliderProxy.isShow()) {
                    return true;
                }
            }
            if (isMenuShowing()) {
                hideMenuPanel();

            } else {
                showMenu();
            }


        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Unlike replay mode's up key, this only opens the right list and never closes it, and it
     * needs more than one entry.
     */
    private void handleUpKey() {
        List list = groupList;
        if (list != null && list.size() > 1) {
            AppLog.logInfo("rlRightListView-------------" + groupList);
            if (!isListShowing()) {
                showRightList();
            }
        }
    }

    /**
     * Closing movie info takes priority over the seek dialog, and a stream of unknown length
     * (duration 0) gets no dialog.
     */
    private void handleDownKey() {
        if (isMovieInfoShowing()) {
            hideMovieInfo();
            return;
        }
        int duration = (int) getDuration();
        if (duration > 0) {
            showSeekDialog(duration);
            showControlsUi();
        }
    }


    /**
     * Stores half the display size in the shared static fields. pointX sets the D-pad step offsets
     * and pointY is the y passed by startSeek.
     */
    private static void initScreenPoint(Context context) {
        Point point = getDisplaySize(context);
        pointX = point.x / 2;
        pointY = point.y / 2;

        currentX = pointX;
        halfHeight = pointY;
    }

    /**
     * Live streams are never stepped. In other modes the controls are shown, and only the first
     * press of a burst copies the playing position into seekTargetMs, so later presses add to that
     * target instead of re-reading the player.
     */
    private void prepareSeekIfNeeded() {


        if (videoType != TV_LIVE_TYPE) {
            showControlsUi();
            if (firstSeek) {

                seekTargetMs = (int) getCurrentPosition();
                AppLog.logInfo("---------------pointX=" + pointX + ",pointY=" + pointY + ",mSeekTimePosition=" + seekTargetMs);
                firstSeek = false;
            }
        }
    }

    /**
     * Removing first keeps at most one reset pending, so it fires 900 ms after the newest press.
     */
    private void postSeekReset() {
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 900);
    }

    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * The last typed channel digits. Commit compares it with the label, and the next digit
     * rebuilds it from the new buffer.
     */
    private String digitInput = "1";

    /**
     * Every touch arms the lock for full screen. A locked view only shows the controls and
     * consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppLog.logInfo("------MotionEvent----点击屏幕1-------" + event.getAction());

        int id = v.getId();
        float x = event.getX();
        float y = event.getY();
        setNeedLockFull(true);
        lockEnabled = true;
        if (locked && needLockFull) {
            showControlsUi();
            showControls();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On a live-mode press an open menu closes first. In the small window a scale
            // broadcast goes out instead. Otherwise the slider toggles and false is returned, so
            // the press still reaches other handlers.
            if (videoType == TV_LIVE_TYPE) {
                AppLog.logInfo("------TV_LIVE_TYPE----点击屏幕1-------" + scaleLarge);

                if (isMenuShowing()) {
                    hideMenuPanel();
                    return true;
                } else {


                    if (!scaleLarge) {
                        sendScaleBroadcast();

                        return true;
                    }
                    showSliderProxy(true);
                    setViewVisibility(sliderButton, VISIBLE);
                    return false;
                }
            } else {
                AppLog.logInfo("----------点击屏幕0-次------");
            }
        }

        if (videoType != TV_LIVE_TYPE) {
            // The full-screen touch area drives drag seeking, volume and brightness. Every event
            // it does not consume is also fed to gestureDetector for taps.
            if (id == ResourceIds.fs_touch) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onGestureStart(x, y);
                        // A seek snapshot of the position is taken on each press, before any drag
                        // is classified.
                        seekTargetMs = (int) getCurrentPosition();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float deltaX = x - touchStartX;
                        float deltaY = y - touchStartY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);
                        // The gesture is classified once. After a flag is set, later moves keep
                        // that kind until the base class clears the flags.
                        if (!seekGesture && !volumeChanged && !brightnessChanged) {

                            decideGesture(absDeltaX, absDeltaY);
                        }
                        AppLog.logInfo("按下屏幕dX:" + deltaX + ",dY:" + deltaY + ",Y:" + y);
                        // Resetting to the base on each move makes the delta absolute from the
                        // press point, not cumulative. Example: base 60,000 ms, 600,000 ms
                        // duration, 1000 px wide view, 250 px drag right gives 150,000, so the
                        // target is 210,000.
                        if (seekGesture) {
                            seekTargetMs = seekBaseMs;
                        }
                        // Across the whole width a drag seeks through the whole duration.
                        applyGestureDelta((int) (deltaX * getDuration() / v.getWidth()), deltaY, y);
                        break;
                    case MotionEvent.ACTION_UP:
                        showControls();
                        AppLog.logInfo("松开屏幕X:" + x);
                        dismissPopupDialog();
                        dismissVolumeDialog();

                        // A speed gesture with the progress bar showing ends here, and
                        // gestureDetector never sees this release.
                        if (showProgressBar && speedGesture) {
                            return true;
                        }
                        break;
                }
                AppLog.logInfo("按下屏幕以后");
                gestureDetector.onTouchEvent(event);
            } else if (id == ResourceIds.recyclerView) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        showControls();

                        ViewParent parent = HsPlayerControlView.this.getParent();
                        while (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                            parent = parent.getParent();
                        }
                        originalBrightness = -1;
                        return false;
                    case MotionEvent.ACTION_DOWN:
                        cancelAutoHide();
                    case MotionEvent.ACTION_MOVE:
                        ViewParent parent1 = HsPlayerControlView.this.getParent();
                        while (parent1 != null) {
                            parent1.requestDisallowInterceptTouchEvent(true);
                            parent1 = parent1.getParent();
                        }

                    default:
                        return false;

                }
            }
        }
        return false;
    }

    /**
     * Nothing is decided until one axis passes slideDistance. A horizontal drag seeks unless it
     * started within slideThreshold of the right edge; then it is a speed gesture. For a vertical
     * drag, inRange means it started more than slideThreshold above the bottom edge. On the first
     * decision a start in the left half of width with inRange picks brightness, and otherwise
     * inRange picks volume and records the current music volume.
     */
    private void decideGesture(float absDeltaX, float absDeltaY) {
        AppLog.logInfo("absDeltaX:" + absDeltaX + ",mThreshold:" + slideDistance);
        int width = getActivityContext() != null ? AppUtils.isLandscape((Activity) getActivityContext()) ? screenHeight : screenWidth : 0;
        int threshold = slideDistance;
        if (!(absDeltaX > threshold) && !(absDeltaY > threshold)) {
            return;
        }
        if (absDeltaX >= threshold) {
            if (Math.abs(AppUtils.getScreenWidth(getContext()) - touchStartX) > slideThreshold) {
                seekGesture = true;
                seekBaseMs = (int) getCurrentPosition();
                return;
            }
            speedGesture = true;
            return;
        }
        boolean inRange;
        if (Math.abs(AppUtils.getScreenHeight(getContext()) - touchStartY) > slideThreshold) {
            inRange = true;
        } else {
            inRange = false;
        }
        if (gestureStarted) {
            brightnessChanged = touchStartX < width * 0.5F && inRange;
            gestureStarted = false;
        }
        if (!brightnessChanged) {
            volumeChanged = inRange;
            volumeStep = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        speedGesture = !inRange;
    }

    /**
     * A seek moves the target by the pixel-scaled delta, capped at the duration, and re-posts
     * message 6 so the seek applies 500 ms after movement stops. In the volume branch a downward
     * drag opens the seek dialog and an upward drag the right list. Brightness moves by the drag's
     * share of height, for example 100 px up on 1080 gives +0.093, and the start y is re-anchored
     * so each step is relative.
     */
    private void applyGestureDelta(int deltaX, float deltaY, float y) {
        int height;
        if (getActivityContext() != null) {
            AppUtils.isLandscape((Activity) getActivityContext());
            height = AppUtils.isLandscape((Activity) getActivityContext()) ? screenWidth : screenHeight;
        } else {
            height = 0;
        }
        if (seekGesture) {
            int duration = (int) getDuration();
            if ((seekTargetMs += deltaX) > duration) {
                seekTargetMs = duration;
            }
            String seekTime = TimeUtils.formatDuration(seekTargetMs);
            String totalTime = TimeUtils.formatDuration(duration);
            showSeekProgress(deltaX, seekTime, seekTargetMs, totalTime, duration);
            handler.removeMessages(6);
            handler.sendEmptyMessageDelayed(6, 500);
            showControlsUi();
        } else if (volumeChanged) {
            AppLog.logInfo("deltaY:" + deltaY);
            if (deltaY > 0.0F) {
                handleDownKey();
            } else {
                handleUpKey();
            }
        } else if (brightnessChanged && Math.abs(deltaY) > slideDistance) {
            adjustBrightness(-deltaY / height);
            touchStartY = y;
        }
        showControls();
    }

    /**
     * Built on the application context. onSingleTapConfirmed waits out the double-tap window, so a
     * tap fires either the single-tap or the double-tap branch, never both.
     */
    protected GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            AppLog.logInfo("单点");
            lockEnabled = true;
            if (seekGesture && volumeChanged && brightnessChanged)
                return super.onSingleTapConfirmed(e);
            // A tap closes an open menu or list first, and playback is not toggled by that tap.
            if (isMenuShowing()) {
                hideMenuPanel();
                return super.onSingleTapConfirmed(e);
            }
            if (isListShowing()) {
                hideListPanel();
                return super.onSingleTapConfirmed(e);
            }

            // In replay and movie modes a single tap toggles pause/play through the player state.
            // In live mode it shows or hides the bars.
            if (videoType == REPLAY_TYPE) {
                AppLog.logInfo("----------回看点击屏幕暂停155555-------");
                int state = getPlaybackState();

                HsPlayerControlView.this.togglePlayback(state);
                return super.onSingleTapConfirmed(e);
            }
            else if (videoType == MOVIE_TYPE) {
                int state = getPlaybackState();
                HsPlayerControlView.this.togglePlayback(state);
                return super.onSingleTapConfirmed(e);
            } else {
                toggleControls();
            }


            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            AppLog.logInfo("双击暂停");

            lockEnabled = true;
            // A double tap in replay mode opens or closes the slider and reveals its button. Other
            // modes toggle playback.
            if (videoType == REPLAY_TYPE) {
                AppLog.logInfo("----------双击屏幕155555---回看出节目单----");
                showSliderProxy(true);
                setViewVisibility(sliderButton, VISIBLE);
            } else {
                int state = getPlaybackState();

                togglePlayback(state);
            }
            return super.onDoubleTap(e);

        }


    });

    /**
     * Live mode always clears the bars. In other modes hidden bars are restored through onUnlock
     * and visible ones are cleared.
     */
    private void toggleControls() {
        if (videoType == TV_LIVE_TYPE) {
            onShowControls();
        } else {
            AppLog.logInfo("zhw显示");
            if (bottomContainer != null) {
                if (bottomContainer.getVisibility() == INVISIBLE) {
                    onUnlock();
                } else {
                    onShowControls();
                }
            }
        }
    }

    /**
     * Any state other than 3 is ignored. A pause sets state 5, keeps the controls up and shows the
     * paused overlay. A resume sets state 3 and hides the overlay. TVApplication.playing mirrors
     * the outcome for other parts of the app.
     */
    public void togglePlayback(int state) {
        if (state != 3) {
            return;
        }
        if (isPlaying()) {
            pausePlayer();
            setCurrentState(5);
            showControlsUi();
            AppLog.logInfo("暂停");
            playButton.setImageResource(DrawableRes.play_state_paused);
            overlayIcon.setVisibility(VISIBLE);
            overlayIcon.setImageResource(DrawableRes.overlay_paused);
            TVApplication.playing = false;
            return;
        }
        startPlayer();
        setCurrentState(3);
        showControls();
        AppLog.logInfo("播放");
        playButton.setImageResource(DrawableRes.play_state_playing);
        overlayIcon.setVisibility(INVISIBLE);
        overlayIcon.setImageResource(DrawableRes.overlay_playing);
        TVApplication.playing = true;
    }

    /**
     * State 1 and 2 show the controls, and 2 also starts the loading animation. State 3 picks 3 or
     * 5 from isPlaying, keeps the screen on, stops the loader and hides the status text in movie
     * and replay modes. State 4 triggers refreshPlayback.
     */
    private void onPlaybackState(int state) {
        switch (state) {
            case 1:
                AppLog.logInfo("没有媒体");
                setCurrentState(1);
                showControlsUi();
                break;
            case 2:
                AppLog.logInfo("开始缓冲");
                startDownloadAnimation();
                setCurrentState(2);
                showControlsUi();
                break;
            case 3:
                if (isPlaying()) {
                    AppLog.logInfo("播放");
                    playButton.setImageResource(DrawableRes.play_state_playing);
                    setCurrentState(3);
                    TVApplication.playing = true;
                } else {
                    AppLog.logInfo("暂停");
                    playButton.setImageResource(DrawableRes.play_state_paused);
                    setCurrentState(5);
                    TVApplication.playing = false;
                }
                AppUtils.keepScreenOn(context);
                updateDownloadView();
                showControls();
                onPlaybackStarted();
                hideStatusText();
                break;
            case 4:
                AppLog.logInfo("完成缓冲");
                setCurrentState(4);
                refreshPlayback();
                break;
            default:
                break;
        }
    }

    /**
     * isShown also needs every ancestor visible, so a panel inside a hidden parent counts as not
     * showing.
     */
    private boolean isListShowing() {
        return listPanel.isShown();
    }

    private boolean isMenuShowing() {
        AppLog.logInfo("=======rlMenuView=====" + menuPanel.isShown());
        return menuPanel.isShown();
    }

    /**
     * Closes the list and any open slider, slides the menu in, then posts focus to the first row,
     * or to the time-show row when the first row is not visible. The post makes focus land after
     * the panel is visible.
     */
    private void showMenu() {

        AppLog.logInfo("显示");
        if (isListShowing()) {
            hideListPanel();
        }
        onHideTipTimeout();
        BreathAnimator animator = new BreathAnimator();
        animator.slideInX(menuPanel, 300);
        animator.fadeIn(menuPanel);
        menuPanel.setVisibility(VISIBLE);

        focusView.post(new Runnable() {
            @Override
            public void run() {
                if (focusView.getVisibility() == VISIBLE) {
                    focusView.requestFocus();
                    return;
                }
                timeShowButton.requestFocus();
            }
        });

    }

    /**
     * The panel becomes INVISIBLE only when the slide-out animation ends. Until then isMenuShowing
     * still reports true.
     */
    private void hideMenuPanel() {
        AppLog.logInfo("隐藏");
        BreathAnimator animator = new BreathAnimator();
        animator.slideOutX(menuPanel, menuPanel.getWidth());
        animator.fadeOut(menuPanel);
        animator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {

                menuPanel.setVisibility(INVISIBLE);
            }
        });
    }

    private void hideListPanel() {

        BreathAnimator animator = new BreathAnimator();
        animator.slideOutX(listPanel, listPanel.getWidth());
        animator.fadeOut(listPanel);
        animator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {

                listPanel.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Takes focus back to the root view when the list closes, so following key presses reach
     * onKeyDown here.
     */
    @Override
    protected void onListHidden() {
        setFocusable(true);
        requestFocus();
    }

    /**
     * Clears seekGesture so updateProgress resumes, then seeks to the accumulated seekTargetMs
     * field and closes the progress dialog.
     */
    @Override
    protected void seekTo(int position) {
        seekGesture = false;
        if (player != null) {
            player.seekTo(seekTargetMs);
            dismissProgressDialog();
        }
    }

    /**
     * The lock button shows only when full-screen locking is armed. The touch buttons appear only
     * on tablets without HDMI, because findViews hides them for everyone else.
     */
    @Override
    protected void onUnlock() {
        AppLog.logInfo("显示ui");
        setViewVisibility(bottomContainer, VISIBLE);
        setViewVisibility(topContainer, VISIBLE);
        setViewVisibility(lockButton, needLockFull ? VISIBLE : INVISIBLE);

        if (!StringUtils.isHdmiConnected()) {
            if (StringUtils.isTablet(context)) {
                setViewVisibility(settingsButton, VISIBLE);
                setViewVisibility(playButton, VISIBLE);
                setViewVisibility(listButton, VISIBLE);
                setViewVisibility(backButton, VISIBLE);
                setViewVisibility(sliderButton, VISIBLE);
            }
        }
        updateLockIcon();
    }

    private String noticeText = null;

    /**
     * millisecond is treated as seconds and multiplied by 1000. Example: 30 schedules the exit
     * dialog 30,000 ms later. A repeat call replaces the pending timeout.
     */
    public void showNotice(String content, int millisecond) {
        this.noticeText = content;
        setNoticeVisible(true);
        handler.removeMessages(MSG_OUTSTOCK);
        handler.sendEmptyMessageDelayed(MSG_OUTSTOCK, millisecond * 1000);
    }

    public void setNoticeVisible(boolean visible) {
        findViewById(ResourceIds.notice_layout).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A true load flag keeps the loader hidden. Otherwise it shows and starts its animation, when
     * the view is an ENDownloadView.
     */
    private void startDownloadAnimation() {
        if (AppDataStore.isLoadOpenClose()) {
            this.downloadView.setVisibility(INVISIBLE);
        } else {
            this.downloadView.setVisibility(VISIBLE);
            if (this.downloadView instanceof ENDownloadView) {
                ((ENDownloadView) this.downloadView).start();
            }
        }
    }

    private View downloadView;

    /**
     * Both branches hide the loader. When the flag is false the animation is also reset for the
     * next buffering spell.
     */
    private void updateDownloadView() {
        if (AppDataStore.isLoadOpenClose()) {
            this.downloadView.setVisibility(INVISIBLE);
        } else {
            downloadView.setVisibility(INVISIBLE);
            if (downloadView instanceof ENDownloadView) {
                ((ENDownloadView) downloadView).reset();
            }
        }
    }

    private TextView contactText;
    private TextView versionText;
    private TextView codeText;

    private TextView screenTypeText;

    /**
     * Throws if the stored value is outside 0..4, because it indexes SCREEN_LABELS directly.
     */
    private void refreshScreenTypeText() {
        int screenType = AppDataStore.getScreenType();
        screenTypeText.setText(SCREEN_LABELS[screenType]);
    }

    private void onScaleSelected(int scalePosition) {


        if (callback != null) {
            callback.onScaleChanged(scalePosition);
        }
    }

    /**
     * Shows the contact line, "V" plus the version name, and the stored serial with colons removed
     * and upper-cased: "aa:bb:cc" becomes "AABBCC", and a null serial shows blank. One specific
     * package name hides the serial row.
     */
    private void loadAboutUs() {
        AboutUs us = TVApplication.getAboutUs();
        contactText.setText(us.getContactUs());
        String sn = AppDataStore.loadConfig();
        VersionInfo versionInfo = AppVersionUtils.getVersionInfo();
        if ("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName())) {
            codeText.setVisibility(GONE);
        }
        versionText.setText("V" + versionInfo.getVersionName());
        codeText.setText(sn != null ? sn.replace(":", "").toUpperCase(Locale.ENGLISH) : "");


    }

    private void refreshLoadToggle() {
        boolean closed = AppDataStore.isLoadOpenClose();
        updateToggle(loadText, closed);
    }

    /**
     * Decode mode 1 hides the audio track button. Mode 0 leaves it as updateTrackButton last set
     * it.
     */
    private void refreshDecodeText() {
        int screenType = AppDataStore.getDecodeHs();
        decodeText.setText(DECODE_LABELS[screenType]);
        if (screenType == 1) {
            audioTrackButton.setVisibility(GONE);
        }
    }

    /**
     * A true flag marks the row as on and hides the speed readout in the info panel.
     */
    private void refreshSpeedToggle() {
        boolean closed = AppDataStore.isSpeedOpenClose();
        updateToggle(speedCheckText, closed);
        programText.setVisibility(closed ? GONE : VISIBLE);
    }


    /**
     * The flag chooses both the on/off background and, for text views, the enabled/disabled label.
     */
    private void updateToggle(View view, boolean enabled) {
        view.setBackgroundResource(enabled ? DrawableRes.hs_setting_toggle_on : DrawableRes.hs_setting_toggle_off);
        if (view instanceof TextView) {
            ((TextView) view).setText(getResources().getString(enabled ? StringRes.toggle_enabled : StringRes.toggle_disabled));
        }
    }

    /**
     * Hides the bottom bar, top bar and lock button. handleBack, toggleControls and the mode
     * setters use it to clear the controls.
     */
    @Override
    protected void onShowControls() {
        AppLog.logInfo("隐藏所有ui");
        setViewVisibility(bottomContainer, INVISIBLE);
        setViewVisibility(topContainer, INVISIBLE);
        setViewVisibility(lockButton, INVISIBLE);
    }

    @Override
    protected void onShowBottomBar() {

        setViewVisibility(sliderButton, GONE);

    }

    /**
     * Dismisses the slider when it is open. sliderProxy must already exist, so this depends on
     * initSliderProxy having run.
     */
    @Override
    protected void onHideTipTimeout() {
        if (sliderProxy.isShow()) {
            sliderProxy.onDismiss();
        }
    }

    /**
     * Must run after findViews and the base setup, because it binds listeners to views both of
     * them find. The menu rows, overlay and play button share the ControlListener. The other
     * buttons use method references, and all menu rows are made focusable for D-pad use.
     * slideThreshold becomes 50 dp in pixels, measured against the screen edges in decideGesture.
     */
    @Override
    protected void setupListKeyListener() {
        super.setupListKeyListener();
        rightList.setSpacingWithMargins(20, 20);
        menuPanel.setOnClickListener(listener);
        settingsButton.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
        timeShowButton.setOnClickListener(listener);
        speedToggle.setOnClickListener(listener);
        overlayIcon.setOnClickListener(listener);
        loadToggle.setOnClickListener(listener);
        sourceButton.setOnClickListener(this::onSourceClick);
        listButton.setOnClickListener(this::onListButtonClick);
        hideButton.setOnClickListener(this::onPlaceholderClick);
        screenTypeButton.setOnClickListener(this::onScreenTypeClick);

        sliderButton.setOnClickListener(this::onMenuClick);
        decodeButton.setOnClickListener(this::onDecodeClick);
        logoButton.setOnClickListener(this::onLogoClick);
        backButton.setOnClickListener(this::onBackClick);
        audioTrackButton.setOnClickListener(this::onAudioTrackClick);
        ratioButton.setOnClickListener(this::onStyleClick);
        timeShowButton.setFocusable(true);

        focusView.setFocusable(true);
        speedToggle.setFocusable(true);
        loadToggle.setFocusable(true);
        screenTypeButton.setFocusable(true);
        sourceButton.setFocusable(true);
        audioTrackButton.setFocusable(true);
        ratioButton.setFocusable(true);
        decodeButton.setFocusable(true);
        logoButton.setFocusable(true);

        bottomContainer.setOnTouchListener(this);
        this.setOnTouchListener(this);
        touchView.setOnClickListener(this.listener);
        if (touchView != null) {
            touchView.setFocusable(true);
            touchView.setOnTouchListener(this);
        }
        if (seekBar != null) {
            seekBar.setOnTouchListener(this);
            seekBar.setOnSeekBarChangeListener(this.listener);
        }

        if (getActivityContext() != null) {
            slideThreshold = AppUtils.toPixels(getActivityContext(), 50);
        }
        this.setLockClickListener(this.listener);
        this.bindMovieListeners();
    }


    /**
     * Picking an episode closes the list, shows its name as a tip, stops the current stream and
     * clears the scale strip before the host plays it. Closing the movie info through its own
     * dismiss hides it only when a group list is set.
     */
    public void bindMovieListeners() {
        episodeRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                if (callback != null) {
                    Movie meovie = (Movie) movieAdapter.getItem(position);
                    hideEpisodeList();
                    showTip(meovie.getName());
                    stopPlayer();
                    onShowProgress();
                    callback.onMoviePlay(meovie);
                }

            }
        });

        movieInfoView.setContentListener(new MovieInfoView.OnContentDismissListener() {
            @Override
            public void onDismiss() {
                if (groupList != null && isMovieInfoShowing()) {
                    hideMovieInfo();
                }
            }

        });


    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    /**
     * Throws if the stored style is outside 0..3, because it indexes STYLE_LABELS.
     */
    private void refreshStyleText() {

        int styleType = AppDataStore.getChannelViewStyle();
        styleText.setText(STYLE_LABELS[styleType]);
    }

    private void refreshChannelLogo() {
        boolean closed = AppDataStore.isChannelLogoClose();

        updateToggle(logoText, closed);
    }

    /**
     * Flips the persisted logo flag, then redraws the row from the stored value.
     */
    private void toggleChannelLogo() {
        if (AppDataStore.isChannelLogoClose()) {
            AppDataStore.setChannelLogoClose(false);
        } else {
            AppDataStore.setChannelLogoClose(true);
        }
        refreshChannelLogo();
    }

    /**
     * Takes the session user, or the stored user info if none. It shows the alias, or the user ID
     * without one, and hides the row for one package name. Only the first data bean is read:
     * all-digit day values get the day-unit suffix, so "30" becomes "30" plus the unit. The row
     * shows only when StringUtils.matchesRule accepts it against the about-us daytime.
     */
    private void refreshUserInfo() {
        User user = AppDataStore.getInstance().loadUser();
        if (user == null) {
            user = AppDataStore.loadUserInfo();
        }
        if ("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName())) {
            userText.setVisibility(GONE);
        }
        userText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        UserBean bean = TVApplication.getUserBean();
        if (bean != null) {

            List<UserDataBean> dataBeans = bean.getUserData();
            if (!dataBeans.isEmpty()) {
                String time = dataBeans.get(0).getUserDay();
                AppLog.logInfo("time=" + time);
                if (TextUtils.isEmpty(time)) {
                    dayText.setText(time);
                } else {
                    if (StringUtils.isDigitsOnly(time)) {
                        dayText.setText(time + getResources().getString(StringRes.day_unit));
                    } else {
                        dayText.setText(time);
                    }
                }
                String daytime = TVApplication.getAboutUs().getDaytime();

                AppLog.logDebug("--------about-----" + daytime);

                if (StringUtils.matchesRule(time, daytime)) {
                    dayText.setVisibility(VISIBLE);
                } else {
                    dayText.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Cycles 0→1→2→3→4→0, so a stored value above 4 stays as it is. It then saves the value, shows
     * a toast, redraws the label and reports the scale to the host.
     */
    private void cycleScreenType() {

        screenType = AppDataStore.getScreenType();
        if (screenType < 4) {
            screenType++;
        } else if (screenType == 4) {
            screenType = 0;
        }
        AppDataStore.setScreenType(screenType);
        ToastUtils.showShort(SCREEN_LABELS[screenType]);
        refreshScreenTypeText();
        applyScreenType();
    }

    /**
     * Reads the stored screen type and sends it to the host through onScaleSelected.
     */
    private void applyScreenType() {
        int screenType = AppDataStore.getScreenType();
        AppLog.logInfo("-------比例----------" + screenType);
        onScaleSelected(screenType);

    }

    /**
     * Cycles 0→1→2→3→0, redraws the label, clears the group-password flag, rebuilds the slider in
     * the new style and then notifies the host.
     */
    private void cycleChannelStyle() {
        int styleType = AppDataStore.getChannelViewStyle();

        if (styleType < 3) {
            styleType++;
        } else if (styleType == 3) {
            styleType = 0;
        }
        styleText.setText(STYLE_LABELS[styleType]);
        setOpenGroupPassword(false);
        sliderProxy.switcherSliderStyle(AppUtils.getAppCompatActivity(context), styleType);

        if (callback != null) {
            callback.onStyleChanged();
        }
    }

    /**
     * The bars are always cleared. The scale strip appears only in the full-size layout and only
     * if it is not already shown.
     */
    private void showScaleLayout() {
        setViewVisibility(bottomContainer, INVISIBLE);
        onShowControls();
        if (!scaleLayout.isShown()) {
            AppLog.logInfo("--------isScaleLarge-------" + scaleLarge);
            if (scaleLarge) {
                setViewVisibility(scaleLayout, VISIBLE);
            }

        }
    }

    /**
     * A true flag marks the row as on and hides the clock.
     */
    private void refreshTimeShow() {
        boolean shown = AppDataStore.isTimeShow();
        updateToggle(timeShowText, shown);
        timeText.setVisibility(shown ? GONE : VISIBLE);
    }

    /**
     * The picked row index is saved as the decode mode, then the label is redrawn and the host is
     * told so it can rebuild playback.
     */
    private void showDecodeDialog() {
        ArrayAdapter adapter = new ArrayAdapter<>(getActivityContext(), LayoutRes.dialog_list_item, ResourceIds.item_text, DECODE_LABELS);
        new BurnDialog(getActivityContext()).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppDataStore.setDecodeHs(which);
                dialog.dismiss();
                refreshDecodeText();
                if (callback != null) {
                    callback.onDecodeChanged();
                }
            }
        }).setCancelable(true);
    }

    /**
     * The map is walked once into two parallel lists, so the picked row index selects the matching
     * key. The dialog shows the values and the host receives the key. An empty map gives a no_data
     * toast.
     */
    private void showSourceDialog() {
        Map map = IssueReporter.getInstance().getExtras();
        if (map.isEmpty()) {
            ToastUtils.showShort(getResources().getString(StringRes.no_data));
            return;
        }
        Iterator iterator = map.entrySet().iterator();
        List names = new ArrayList<>();
        List keys = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            names.add(entry.getValue().toString());
            keys.add(entry.getKey().toString());
        }
        ArrayAdapter adapter = new ArrayAdapter<>(getActivityContext(), LayoutRes.dialog_list_item, ResourceIds.item_text, names);
        new BurnDialog(getActivityContext()).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String key = (String) keys.get(which);
                if (callback != null) {
                    callback.onSourceSelected(key);
                }
                dialog.dismiss();
            }
        }).setCancelable(true);
    }

    private void onScreenTypeClick(View v) {

        cycleScreenType();
    }

    private void onStyleClick(View v) {

        cycleChannelStyle();
    }

    private void onListButtonClick(View v) {
        showRightList();
    }

    private void onPlaceholderClick(View v) {
        onPlaceholder();
    }

    private void onMenuClick(View v) {

        showMenu();
    }

    private void onDecodeClick(View v) {
        showDecodeDialog();
    }

    private void onLogoClick(View v) {
        toggleChannelLogo();
    }

    private void onSourceClick(View v) {
        showSourceDialog();
    }

    private void onAudioTrackClick(View v) {
        if (callback != null) {
            callback.onAudioTrackRequested();
        }
    }

    private MovieAdapter movieAdapter = null;

    /**
     * A direct absolute seek, unlike seekTo, which uses the accumulated seekTargetMs.
     */
    public void seekPlayerTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    /**
     * Example: at 120,000 ms with delta -10,000 the player seeks to 110,000. seekTargetMs is left
     * at the pre-seek position.
     */
    public void seekRelative(long delta) {

        this.seekTargetMs = (int) getCurrentPosition();
        this.seekPlayerTo(this.seekTargetMs + delta);
    }

    /**
     * At or past the end no step is applied and only the burst reset is scheduled. Otherwise the
     * step goes through the seek branch of applyGestureDelta. Example: at 50,000 ms a right press
     * makes the target 60,000, applied 500 ms later by message 6.
     */
    private void startSeek(int time) {
        seekGesture = true;

        if (seekTargetMs >= getDuration()) {
            handler.sendEmptyMessageDelayed(2, 900);
            return;
        }
        applyGestureDelta(time, 0.0F, pointY);
    }

    private View audioTrackButton;
    private TextView trackText;
    // Width of the right-hand edge where a horizontal swipe does not seek.
    private int slideThreshold;
    private View ratioButton;
    private TextView styleText;
    private View screenTypeButton;

    private View sourceButton;

}
