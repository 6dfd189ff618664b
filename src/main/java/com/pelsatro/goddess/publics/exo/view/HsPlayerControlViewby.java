/*
 * Drives a control overlay for an ExoVideoPlayer, turning remote keys, taps and swipes into
 * play/pause, seek, volume, brightness, menu and playlist actions. Key and touch input reach
 * helper methods directly or through numbered uiHandler messages that step a key seek, reset its
 * step state, commit a pending seek or show the notice dialog. A self-reposting speedTask
 * refreshes the speed text, clock and progress bar every 1.5 seconds. Display toggles live in
 * AppDataStore, and host actions go out through ControlCallback. setItems must come before
 * setPlayer, which must run on the main thread and builds the playlist, and release stops the
 * timed work.
 */
package com.pelsatro.goddess.publics.exo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlaybackException;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.exo.video.LockClickListener;
import com.pelsatro.goddess.publics.exo.video.PlayerListener;
import com.pelsatro.goddess.publics.view.ENDownloadView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppLog;
import app.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config.StringUtils;

import res.R;

import app.anim.AppUtils;
import app.anim.BreathAnimator;
import app.anim.ToastUtils;

import app.session.AppDataStore;
import app.issue.IssueReporter;
import app.adapter.SimpleListAdapter;
import catalog.CatalogAdapter;
import app.server.request.AudioTrackInfo;

import version.VersionInfo;

/**
 * 播放器自定义控制器。
 */
@UnstableApi
public class HsPlayerControlViewby extends VideoControlViewby implements View.OnTouchListener{

    // 上次统计网速的时间
    private long lastTime = 0L;
    // 上次统计时已接收的字节数
    private long lastRxBytes = 0L;

    /**
     * Playlist entries given by setItems. setupPlaylist hands them to the adapter when setPlayer
     * runs, and the up key reads their size, so they must be set before either happens.
     */
    private List itemList;
    /**
     * Item index passed to the playlist adapter together with itemList; it stays -1 until setItems
     * supplies one.
     */
    private int pendingIndex = -1;

    // 点击后显示的的位置
    private int index = 0;
    /**
     * Playback position captured at touch-down. Each move restarts seekTimePosition from it, so
     * the swipe offset is applied to a fixed base instead of piling up across moves.
     */
    private int seekStartPosition;
    // 画面比例选择的位置
    private int speedIndex = 1;

    // 画面比例
    public static final String[] qualityLabels = {TVApplication.getAppResources().getString(R.string.str_mhxx)
            ,TVApplication.getAppResources().getString(R.string.str_1080p)
            ,TVApplication.getAppResources().getString(R.string.str_rq)
            ,TVApplication.getAppResources().getString(R.string.str_ssym)
            ,TVApplication.getAppResources().getString(R.string.str_cj)};
    // 解码方式
    public static final String[] modeLabels = {"" + TVApplication.getAppResources().getString(R.string.soft_decoding),
            "" + TVApplication.getAppResources().getString(R.string.hard_decoding)};

    // 显示message
    private String titleText = null;

    /**
     * sideIcon, playPauseIcon, exitButton, playlistButton and menuItemButton start hidden in
     * initViews, and showAllWidget reveals them only after touch input.
     */
    private ImageView centerPlayIcon, playPauseIcon, sideIcon;
    private View exitButton, downloadView, playlistButton;
    private TextView titleLabel, clockView;
    private TextView titleView;
    private View menuItemButton, loadingView;
    private View menuPanel, playlistPanel;
    private TvRecyclerView playlistView;
    private View focusFallbackView, controlFocusView;
    private View subtitleButton, danmakuButton;
    private View aspectButton, menuButton, modeButton, trackButton;
    private TextView userAliasView, userDayView, lockStateView;
    private TextView subtitleStateView, danmakuStateView;
    private TextView aspectTextView, versionView;
    private TextView trackStatusView, contactView, versionTextView;
    private TextView deviceIdView, speedTextView;
    /**
     * Wrapped player. Every query method below returns a default (false or 0) while it is null,
     * and setPlayer swaps it.
     */
    private ExoVideoPlayer player = null;

    /**
     * Half the screen size, set by initScreenCenter. These are static, so every instance shares
     * them along with the key-seek state below.
     */
    private static int pointX;
    private static int pointY;
    private static int currentX;
    private static int currentY;
    /**
     * True when the next arrow key should re-read the playback position. prepareSeek clears it,
     * and message 2 sets it again 900 ms after the last arrow press.
     */
    private static boolean canUpdateSeek = true;
    /**
     * Counts down 2, 1, 0 with consecutive arrow presses to shrink the currentX step; message 2
     * puts it back to 2.
     */
    private static int seekStepLevel = 2;

    /**
     * One listener object, created in initViews, that serves clicks, the seek bar, playlist items,
     * player events and lock clicks.
     */
    private ControlEventListener controlListener;
    /**
     * Host callback set through setOnItemClickListener. Every use is null-checked, and release
     * clears it.
     */
    private ControlCallback controlCallback;

    /**
     * Recognizes double and single taps from the events that onTouch forwards for the surface
     * container.
     */
    protected GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(),
            new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            AppLog.logInfo("双击暂停");
            // Marks the input as touch, so showAllWidget also reveals the touch-only buttons.
            touchInput = true;
            // This toggles play/pause only when the player reports STATE_READY; any other state
            // does nothing.
            handlePlaybackState(getPlaybackState());
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            AppLog.logInfo("单点");
            touchInput = true;
            // When all three gesture mode flags are set, the tap is ignored.
            if (changePosition && changeVolume && brightness) {
                return super.onSingleTapConfirmed(event);
            }
            // A tap first closes an open menu or playlist, and toggles the controls only when
            // neither is shown.
            if (isMenuShown()) {
                hideMenu();
                return super.onSingleTapConfirmed(event);
            }
            if (isPlaylistShown()) {
                hidePlaylist();
                return super.onSingleTapConfirmed(event);
            }
            toggleControls();
            return super.onSingleTapConfirmed(event);
        }
    });

    public HsPlayerControlViewby(Context context) {
        this(context, null);
    }

    public HsPlayerControlViewby(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsPlayerControlViewby(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    /**
     * This form ignores extraAttrs, and every shorter constructor ends here.
     */
    public HsPlayerControlViewby(Context context, AttributeSet attrs, int defStyleAttr, AttributeSet extraAttrs) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the user name and remaining-days views. The user comes from the store's loaded copy,
     * and from its fallback getter when that is null.
     */
    private void refreshUserInfo() {
        User user = AppDataStore.getInstance().loadUser();
        if (user == null) user = AppDataStore.getUser();
        // For one specific package name the alias view is hidden, but its text is still set below.
        if ("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName())) {
            userAliasView.setVisibility(View.GONE);
        }
        // Shows the alias when it is present, otherwise the user ID.
        userAliasView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        // Reads the first entry of the application's user data, so that list must hold at least
        // one element.
        String time = TVApplication.getUserBean().getUserData().get(0).getUserDay();
        AppLog.logInfo("time=" + time);
        if (TextUtils.isEmpty(time)) {
            userDayView.setText(time);
        } else {
            // A digits-only value gets the day unit appended, so "30" becomes "30" followed by the
            // day string. Any other value is shown as it is.
            if (StringUtils.isDigitsOnly(time)) {
                userDayView.setText(time + getResources().getString(R.string.day));
            } else {
                userDayView.setText(time);
            }
        }
    }

    /**
     * Renders a two-state toggle: the selected background and text for true, the normal ones for
     * false. The text changes only when the view is a TextView.
     */
    private void setToggleState(View view, boolean isSelected) {
        view.setBackgroundResource(isSelected ? R.drawable.selected : R.drawable.selected_nor);
        if (view instanceof TextView) {
            ((TextView) view).setText(getResources().getString(isSelected ? R.string.selected : R.string.selected_0));
        }
    }

    /**
     * 初始化所有 UI 组件。
     */
    private void initViews() {
        // The listener must exist before bindClickListeners wires views to it, and init calls that
        // method right after this one.
        AppLog.logInfo("初始化控制器");
        controlListener = new ControlEventListener();

        centerPlayIcon = findViewById(R.id.center_playerandpause);
        sideIcon = findViewById(R.id.iv_left);
        playPauseIcon = findViewById(R.id.iv_play_pause);
        exitButton = findViewById(R.id.lay_exit);
        playlistButton = findViewById(R.id.playlist);
        downloadView = findViewById(R.id.download_progress);
        titleLabel = findViewById(R.id.title);
        clockView = findViewById(R.id.title_time);
        // The title (network speed) and the clock start visible. The refresh methods may hide them
        // later, based on stored preferences.
        titleLabel.setVisibility(View.VISIBLE);
        clockView.setVisibility(View.VISIBLE);
        titleView = findViewById(R.id.tv_title);
        menuItemButton = findViewById(R.id.menu_item);
        loadingView = findViewById(R.id.loading_view);

        // These buttons stay hidden until showAllWidget runs after touch input.
        sideIcon.setVisibility(View.GONE);
        playPauseIcon.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
        playlistButton.setVisibility(View.GONE);
        menuItemButton.setVisibility(View.GONE);

        menuPanel = findViewById(R.id.rl_menu_view);
        playlistPanel = findViewById(R.id.rl_playlist_view);
        playlistView = findViewById(R.id.lb_catalog);

        focusFallbackView = findViewById(R.id.ll_current_select);
        controlFocusView = findViewById(R.id.speedAndsetopt);
        subtitleButton = findViewById(R.id.ll_subtitle);
        danmakuButton = findViewById(R.id.ll_common_comments);
        aspectButton = findViewById(R.id.lay_speed);
        menuButton = findViewById(R.id.custom_floatactionmenu);
        modeButton = findViewById(R.id.lay_flag);

        danmakuButton.setVisibility(View.VISIBLE);

        trackButton = findViewById(R.id.lay_track);
        userAliasView = findViewById(R.id.txt_username_alias);
        userDayView = findViewById(R.id.txt_time_now);
        lockStateView = findViewById(R.id.btn_locke);
        subtitleStateView = findViewById(R.id.btn_subtitle);
        danmakuStateView = findViewById(R.id.txt_common_comments);
        aspectTextView = findViewById(R.id.txt_speed);
        versionView = findViewById(R.id.verion);
        trackStatusView = findViewById(R.id.btn_state);
        contactView = findViewById(R.id.tv_phone_number);
        versionTextView = findViewById(R.id.version_nums);
        deviceIdView = findViewById(R.id.device_no);
        speedTextView = findViewById(R.id.txt_flag);

        // The overlay starts hidden.
        hideAllWidget();
    }

    /**
     * speedTask calls this on each tick. It refreshes the progress display, writes the speed text
     * into the title and updates the clock.
     */
    private void showTitle(String speed) {
        updateProgress();
        titleLabel.setText(speed);
        clockView.setText(TimeUtils.getClockTime());
    }

    /**
     * Skipped while a swipe seek is running or the seek bar is being dragged, so the periodic
     * refresh does not overwrite the value the user is choosing.
     */
    private void updateProgress() {
        if (changePosition || touchingProgressBar) return;
        long position = 0;
        long duration = 0;
        if (player != null) {
            position = getCurrentPosition();
            duration = getDuration();
            currentTimeView.setText(AppUtils.formatDuration((int)position));
            totalTimeView.setText(AppUtils.formatDuration((int)duration));
        }
        // Progress is a percentage. For example, 30000 ms into a 120000 ms stream gives 25. A zero
        // duration leaves the bar unchanged.
        if (duration > 0) {
            progressBar.setProgress((int)(position * 100 / duration));
        }
    }

    /**
     * isShown is true only when the panel and all its ancestors are visible. The panel stays
     * visible while the slide-out animation in hideMenu runs.
     */
    private boolean isMenuShown() {
        AppLog.logInfo("=======rlMenuView=====");
        return menuPanel.isShown();
    }

    private boolean isPlaylistShown() {
        return playlistPanel.isShown();
    }

    /**
     * Moves a key seek by seekStep milliseconds through handleSwipe, with changePosition set. When
     * the target already sits at or past the end, it only schedules the step-state reset.
     */
    private void seekByKey(int seekStep) {
        changePosition = true;
        if (seekTimePosition >= getDuration()) {
            uiHandler.sendEmptyMessageDelayed(2, 900);
            return;
        }
        // pointY is only the y argument here. With a volume delta of 0 and changePosition set,
        // handleSwipe takes the seek branch.
        handleSwipe(seekStep, 0f, pointY);
    }

    /**
     * Click handlers bound in bindClickListeners. Each one forwards to the dialog, panel or
     * callback that its button opens.
     */
    private void onPlayerMenuClick(View v) {
        showTrackDialog();
    }

    private void onMenuItemClick(View v) {
        showPlaylist();
    }

    private void onAspectClick(View v) {
        cycleSpeed();
    }

    private void onPlaylistClick(View v) {
        showMenu();
    }

    private void onSpeedClick(View v) {
        showSpeedDialog();
    }

    private void onUserClick(View v) {
        if (controlCallback != null) controlCallback.onExitRequested();
    }

    private void onFlagClick(View v) {
        if (controlCallback != null) controlCallback.onSettingsClick();
    }

    /**
     * Positive button of the notice dialog: closes the dialog, then reports onExitConfirmed to the
     * host.
     */
    private void onConfirmExit(View v, Dialog dialog) {
        dialog.dismiss();
        onExitConfirmed();
    }

    /**
     * Negative button: closes the dialog and reports onExitRequested.
     */
    private void onCancelExit(View v, Dialog dialog) {
        dialog.dismiss();
        if (controlCallback != null) controlCallback.onExitRequested();
    }

    /**
     * Flips the bars between shown and hidden, based on whether the bottom container is INVISIBLE.
     * While controls are disabled, the overlay is always hidden.
     */
    private void toggleControls() {
        if (controlsDisabled) {
            hideAllWidget();
            return;
        }
        AppLog.logInfo("zhw显示");
        if (bottomContainer != null) {
            if (bottomContainer.getVisibility() == INVISIBLE) {
                showAllWidget();
            } else {
                hideAllWidget();
            }
        }
    }

    /**
     * Applies one swipe step to exactly one of seek, volume or brightness. The choice comes from
     * the mode flags set by checkSwipeDirection or seekByKey, and the hide timer is restarted
     * afterwards.
     */
    private void handleSwipe(int seekAmount, float volumeDelta, float yPosition) {
        // 获取activity区域宽度
        int deviceWidth = 0;
        // deviceWidth scales the volume and brightness deltas. It is screenWidth in landscape,
        // screenHeight otherwise, and 0 when there is no activity context.
        if (getActivityContext() != null) {
            AppUtils.isLandscape((Activity)getActivityContext());
            if (AppUtils.isLandscape((Activity)getActivityContext())) {
                deviceWidth = screenWidth;
            } else {
                deviceWidth = screenHeight;
            }
        }

        if (changePosition) {
            // 滑动seek
            int duration = (int)getDuration();
            // seekAmount is a millisecond offset, and the result is capped at the duration. For
            // example, 60000 plus 10000 in a 600000 ms stream gives 70000.
            seekTimePosition += seekAmount;
            if (seekTimePosition > duration) {
                seekTimePosition = duration;
            }
            String seekCur = AppUtils.formatDuration(seekTimePosition);
            String seekMax = AppUtils.formatDuration(duration);

            showSeekDialog(seekAmount, seekCur, seekTimePosition, seekMax, duration);
            // 每500ms回调一次
            uiHandler.removeMessages(6);
            // Debounce: each step cancels the pending commit and queues message 6 again, so the
            // player seeks only once, 500 ms after the last step.
            uiHandler.sendEmptyMessageDelayed(6, 500);

        } else if (changeVolume) {
            // 滑动改变音量
            float inverted = -volumeDelta;
            int streamMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float width = deviceWidth;
            // An upward swipe has a negative deltaY, so inverting it makes the volume rise.
            // Example: with a maximum of 15, a width of 1080 and a swipe up of 72 px, 15 × 72 × 3
            // / 1080 = 3 steps are added to the volume captured at gesture start.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, gestureDownVolume + (int)(streamMax * inverted * 3.0F / width), 0);
            // The dialog gets a percentage. A starting volume of 6 out of 15 is 40, plus 3 × 72 ×
            // 100 / 1080 = 20, which shows 60.
            showVolumeDialog(-inverted, (int)(gestureDownVolume * 100 / streamMax + 3.0F * inverted * 100.0F / width));

        } else if (brightness && Math.abs(volumeDelta) > threshold) {
            // 滑动改变亮度
            onBrightnessSlide(-volumeDelta / deviceWidth);
            // Brightness changes step by step. downY moves to the current y, so the next move
            // measures only the new distance, whereas volume is always measured from the starting
            // volume.
            downY = yPosition;
        }

        restartHideTimer();
    }

    /**
     * Shows the stored load flag on the toggle in danmakuStateView. The same flag hides the
     * download indicator in showDownloadIndicator.
     */
    private void refreshSubtitleState() {
        boolean open = AppDataStore.isLoadOpenClose();
        setToggleState(danmakuStateView, open);
    }

    /**
     * Shows the stored speed flag on subtitleStateView. When the flag is on, it hides the title,
     * which is where speedTask writes the network speed.
     */
    private void refreshDanmakuState() {
        boolean open = AppDataStore.isSpeedOpenClose();
        setToggleState(subtitleStateView, open);
        titleLabel.setVisibility(open ? View.GONE : View.VISIBLE);
    }

    /**
     * Play/pause toggle used by the center key, double tap and play buttons. It reads isPlaying,
     * not the state argument, to pick a direction. Pausing keeps the controls up, while playing
     * restarts the hide timer.
     */
    private void handlePlaybackState(int playbackState) {
        switch (playbackState) {
            case Player.STATE_READY:
                if (isPlaying()) {
                    pausePlayer();
                    setCurrentState(5);
                    showControls();
                    AppLog.logInfo("暂停");
                    playPauseIcon.setImageResource(R.drawable.icon_play);
                    centerPlayIcon.setVisibility(VISIBLE);
                    centerPlayIcon.setImageResource(R.drawable.player_center_pause_selector);
                } else {
                    startPlayer();
                    setCurrentState(3);
                    restartHideTimer();
                    AppLog.logInfo("播放");
                    playPauseIcon.setImageResource(R.drawable.icon_pause);
                    centerPlayIcon.setVisibility(INVISIBLE);
                    centerPlayIcon.setImageResource(R.drawable.player_center_player_selector);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Time-show preference: when it is on, the clock view is hidden and the toggle shows as
     * selected.
     */
    private void refreshLockState() {
        boolean open = AppDataStore.isTimeShow();
        setToggleState(lockStateView, open);
        clockView.setVisibility(open ? View.GONE : View.VISIBLE);
    }

    /**
     * 暂停播放。
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Sends the stored screen type to the host through onAspectChanged.
     */
    private void refreshSpeedText() {
        int type = AppDataStore.getScreenType();
        AppLog.logInfo("-------比例----------" + type);
        updateRatio(type);
    }

    /**
     * Displays the stored decode mode as an index into modeLabels (0 or 1). Mode 1 also hides
     * modeButton, which updateTrackStatus may show again.
     */
    private void refreshAspectText() {
        int index = AppDataStore.getDecodeHs();
        speedTextView.setText(modeLabels[index]);
        if (index == 1) modeButton.setVisibility(GONE);
    }

    /**
     * Once this is set, touch is swallowed, key handling falls through to the superclass and every
     * request to show the overlay hides it. No method here clears the flag.
     */
    public void disableControls() {
        controlsDisabled = true;
        hideAllWidget();
    }

    /**
     * 保存消息并在指定秒数后弹出提示对话框。
     */
    public void showMessage(String msg, int delaySeconds) {
        // The text is kept for showExitDialog, which message 7 triggers after delaySeconds; for
        // example, 5 gives 5000 ms. A second call replaces both the text and the pending message.
        titleText = msg;
        setLoadingVisible(true);
        uiHandler.removeMessages(7);
        uiHandler.sendEmptyMessageDelayed(7, delaySeconds * 1000);
    }

    /**
     * Gives the playlist half the display width and full height, for example 960 px on a 1920 px
     * display.
     */
    private void setupLayoutWidth() {
        int w = TVApplication.getAppResources().getDisplayMetrics().widthPixels;
        AppLog.logInfo(w);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        playlistView.setLayoutParams(layoutParams);
    }

    /**
     * Steps the stored screen type through 0 to 4 and wraps, so 2 becomes 3 and 4 becomes 0. It
     * then saves the value, shows a toast with the matching qualityLabels entry, updates the label
     * and notifies the host.
     */
    private void cycleSpeed() {
        int type = AppDataStore.getScreenType();
        speedIndex = type;
        if (speedIndex == 0 || speedIndex < 4) speedIndex++;
        else if (speedIndex == 4) speedIndex = 0;
        AppDataStore.setScreenType(speedIndex);
        ToastUtils.showShort(qualityLabels[speedIndex]);
        refreshSpeedLabel();
        refreshSpeedText();
    }

    /**
     * 设置线路列表数据。
     */
    public void setItems(List items, int index) {
        // Only stores the values. They take effect when setPlayer builds the playlist.
        itemList = items;
        pendingIndex = index;
    }

    /**
     * Lists modeLabels. The chosen position is stored as the decode mode, the label is refreshed
     * and the host is told through onDecodeChanged.
     */
    private void showSpeedDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivityContext(), R.layout.dialog_width, R.id.item_channel, modeLabels);
        new BurnDialog(getActivityContext()).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppDataStore.setDecodeHs(which);
                dialog.dismiss();
                refreshAspectText();
                if (controlCallback != null) {
                    controlCallback.onDecodeChanged();
                }
            }
        }).setCancelable(true);
    }

    /**
     * Offers the entries of the IssueReporter extras map. Values are shown, and the key at the
     * same position goes to onChannelSelected. Both lists are filled in one pass so they stay
     * aligned with the map's iteration order.
     */
    private void showTrackDialog() {
        Map<?, ?> extras = IssueReporter.getInstance().getExtras();
        // An empty map only shows a no-data toast.
        if (extras.isEmpty()) {
            ToastUtils.showShort(getResources().getString(R.string.no_data));
            return;
        }
        Iterator<? extends Map.Entry<?, ?>> iterator = extras.entrySet().iterator();
        final List<String> values = new ArrayList<>();
        final List<String> keys = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<?, ?> entry = iterator.next();
            values.add(entry.getValue().toString());
            keys.add(entry.getKey().toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivityContext(), R.layout.dialog_width, R.id.item_channel, values);
        new BurnDialog(getActivityContext()).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String key = keys.get(which);
                if (controlCallback != null) {
                    controlCallback.onChannelSelected(key);
                }
                dialog.dismiss();
            }
        }).setCancelable(true);
    }

    /**
     * The indicator stays hidden while the load flag is on. Otherwise it appears and, when it is
     * an ENDownloadView, starts animating.
     */
    private void showDownloadIndicator() {
        if (AppDataStore.isLoadOpenClose()) {
            downloadView.setVisibility(View.INVISIBLE);
        } else {
            downloadView.setVisibility(View.VISIBLE);
            if (downloadView instanceof ENDownloadView) ((ENDownloadView)downloadView).start();
        }
    }

    /**
     * Opens the settings panel, closing the playlist first so only one panel is up at a time.
     */
    private void showMenu() {
        AppLog.logInfo("显示");
        if (isPlaylistShown()) {
            hidePlaylist();
        }
        BreathAnimator animator = new BreathAnimator();
        animator.slideInX(menuPanel, 300);
        animator.fadeIn(menuPanel);
        menuPanel.setVisibility(View.VISIBLE);
        // Focus is requested in a posted runnable so that it runs after the visibility change is
        // applied. The fallback view gets focus when controlFocusView is not visible.
        controlFocusView.post(new Runnable() {
            @Override
            public void run() {
                if (controlFocusView.getVisibility() == VISIBLE) {
                    controlFocusView.requestFocus();
                } else {
                    focusFallbackView.requestFocus();
                }
            }
        });
    }

    private void updateRatio(int index) {
        if (controlCallback != null) {
            controlCallback.onAspectChanged(index);
        }
    }

    /**
     * Builds the catalog adapter from itemList and pendingIndex as they are at this moment. Later
     * setItems calls are not picked up until setPlayer runs again with a different player.
     */
    private void setupPlaylist() {
        SimpleListAdapter adapter = new CatalogAdapter(TVApplication.getInstance(), pendingIndex, playlistView);
        adapter.setData(itemList);
        playlistView.setAdapter(adapter);
        playlistView.setOnItemListener(controlListener);
    }

    /**
     * The panel becomes INVISIBLE only when the slide-out ends, so isMenuShown keeps returning
     * true during the animation.
     */
    private void hideMenu() {
        AppLog.logInfo("隐藏");
        BreathAnimator animator = new BreathAnimator();
        animator.slideOutX(menuPanel, menuPanel.getWidth());
        animator.fadeOut(menuPanel);
        animator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                menuPanel.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Closes the menu and slides the playlist in. After 500 ms it selects the row at index and
     * moves focus to it.
     */
    private void showPlaylist() {
        if (isMenuShown()) hideMenu();
        BreathAnimator animator = new BreathAnimator();
        animator.slideInX(playlistPanel, 300);
        animator.fadeIn(playlistPanel);
        playlistPanel.setVisibility(View.VISIBLE);
        playlistPanel.setFocusable(true);
        playlistPanel.requestFocus();
        playlistView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playlistView.setSelection(index);
                playlistView.setFocusable(true);
                playlistView.requestFocus();
            }
        }, 500);
    }

    /**
     * As in hideMenu, visibility changes only when the animation ends.
     */
    private void hidePlaylist() {
        BreathAnimator animator = new BreathAnimator();
        animator.slideOutX(playlistPanel, playlistPanel.getWidth());
        animator.fadeOut(playlistPanel);
        animator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                playlistPanel.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Maps player state codes to overlay behavior. Codes 1 and 2 keep the controls up, and 2 also
     * shows the download indicator. Code 3 sets the play icon from isPlaying, re-enters immersive
     * mode, hides the indicator and restarts the hide timer. Code 4 reports completion.
     */
    private void handlePlayerState(int playState) {
        switch (playState) {
            case 1:
                AppLog.logInfo("没有媒体");
                setCurrentState(1);
                showControls();
                break;
            case 2:
                AppLog.logInfo("开始缓冲");
                showDownloadIndicator();
                setCurrentState(2);
                showControls();
                break;
            case 3:
                if (isPlaying()) {
                    AppLog.logInfo("播放");
                    playPauseIcon.setImageResource(R.drawable.icon_pause);
                    setCurrentState(3);
                } else {
                    AppLog.logInfo("暂停");
                    playPauseIcon.setImageResource(R.drawable.icon_play);
                    setCurrentState(5);
                }
                AppUtils.setImmersiveMode(AppUtils.getAppCompatActivity(hostContext));
                resetDownloadIndicator();
                restartHideTimer();
                break;
            case 4:
                AppLog.logInfo("完成缓冲");
                setCurrentState(4);
                onPlayerCompleted();
                break;
            default:
                break;
        }
    }

    /**
     * Called on each arrow press. The first press after a reset copies the playback position into
     * seekTimePosition, and later presses before message 2 keep adding to it.
     */
    private void prepareSeek() {
        if (!controlsDisabled) {
            showControls();
            if (canUpdateSeek) {
                seekTimePosition = (int)getCurrentPosition();
                AppLog.logInfo("---------------pointX=" + pointX + ",pointY=" + pointY + ",mSeekTimePosition=" + seekTimePosition);
                canUpdateSeek = false;
            }
        }
    }

    /**
     * Stops the player before showing a dialog that can only be closed through its buttons.
     */
    private void showExitDialog() {
        stopControl();
        new NoticeDialog(getActivityContext())
                .setMessage(titleText)
                .setPositiveButton(R.string.lb_track_choose, (v, dialog) -> onConfirmExit(v, dialog))
                .setNegativeButton(R.string.live_cancel, (v, dialog) -> onCancelExit(v, dialog))
                .setCancelable(false)
                .show();
    }

    /**
     * Stores the screen center as pointX and pointY, and starts currentX and currentY there. On a
     * 1920×1080 screen that is 960 and 540.
     */
    private static void initScreenCenter(Context context) {
        Point point = getScreenSize(context);
        pointX = point.x / 2;
        pointY = point.y / 2;
        currentX = pointX;
        currentY = pointY;
    }

    /**
     * Size of the default display, taken through the window manager.
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * Fills the contact, version and device-ID text. The device ID has its colons removed and is
     * upper-cased, so "aa:bb:cc" becomes "AABBCC"; a null value shows an empty string.
     */
    private void refreshInfoViews() {
        AboutUs aboutUs = TVApplication.getAboutUs();
        contactView.setText(aboutUs.getContactUs());

        String deviceId = AppDataStore.loadConfig();
        VersionInfo versionInfo = AppVersionUtils.getVersionInfo();
        // The device ID view is hidden for one specific package name.
        if ("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName())) {
            deviceIdView.setVisibility(View.GONE);
        }
        versionTextView.setText("V" + versionInfo.getVersionName());
        deviceIdView.setText(deviceId != null ? deviceId.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * Wires every button to controlListener or to a method reference, and makes the buttons
     * reachable by remote focusable. It must run after initViews.
     */
    private void bindClickListeners() {
        playlistView.setSpacingWithMargins(20, 20);
        menuPanel.setOnClickListener(controlListener);
        sideIcon.setOnClickListener(controlListener);
        playPauseIcon.setOnClickListener(controlListener);
        focusFallbackView.setOnClickListener(controlListener);
        subtitleButton.setOnClickListener(controlListener);
        centerPlayIcon.setOnClickListener(controlListener);
        danmakuButton.setOnClickListener(controlListener);
        menuButton.setOnClickListener(this::onPlayerMenuClick);
        menuItemButton.setOnClickListener(this::onMenuItemClick);
        aspectButton.setOnClickListener(this::onAspectClick);
        playlistButton.setOnClickListener(this::onPlaylistClick);
        trackButton.setOnClickListener(this::onSpeedClick);
        exitButton.setOnClickListener(this::onUserClick);
        modeButton.setOnClickListener(this::onFlagClick);

        focusFallbackView.setFocusable(true);
        controlFocusView.setFocusable(true);
        subtitleButton.setFocusable(true);
        danmakuButton.setFocusable(true);
        aspectButton.setFocusable(true);
        menuButton.setFocusable(true);
        modeButton.setFocusable(true);
        trackButton.setFocusable(true);

        // Touches on the bottom bar and on this view go to onTouch, which sorts them by view id.
        bottomContainer.setOnTouchListener(this);
        setOnTouchListener(this);

        startButton.setOnClickListener(controlListener);
        if (startButton != null) {
            startButton.setFocusable(true);
            startButton.setOnTouchListener(this);
        }
        if (progressBar != null) {
            progressBar.setOnTouchListener(this);
            progressBar.setOnSeekBarChangeListener(controlListener);
        }

        if (getActivityContext() != null) {
            // Touches within this distance (50 dp, in pixels) of the right or bottom edge do not
            // start a seek or a volume or brightness gesture.
            edgeSize = AppUtils.toPixels(getActivityContext(), 50f);
        }
        setLockClickListener(controlListener);
    }

    /**
     * Picks a gesture mode once an absolute delta passes threshold. Horizontal wins whenever
     * deltaX reaches it, starting a seek from the current position unless the touch began within
     * edgeSize of the right edge. Otherwise, on the first move only, the start x decides:
     * brightness for the left half of landscapeWidth, volume elsewhere. Both are blocked near the
     * bottom edge.
     */
    private void checkSwipeDirection(float deltaX, float deltaY) {
        AppLog.logInfo("absDeltaX:" + deltaX);

        // landscapeWidth is screenHeight in landscape and screenWidth otherwise. It only sets the
        // point that splits brightness from volume.
        int landscapeWidth = 0;
        if (getActivityContext() != null) {
            if (AppUtils.isLandscape((Activity)getActivityContext())) {
                landscapeWidth = screenHeight;
            } else {
                landscapeWidth = screenWidth;
            }
        }
        if (deltaX > threshold || deltaY > threshold) {
            // 判定为滑动
            if (deltaX >= threshold) {
                // 离屏幕边缘太近时不进入进度调节
                int screenWidthPx = AppUtils.getScreenWidth(getContext());
                if (Math.abs(screenWidthPx - downX) > edgeSize) {
                    changePosition = true;
                    downPosition = (int)getCurrentPosition();
                } else {
                    edgeTouch = true;
                }
            } else {
                // 离屏幕边缘太近时不进入音量或亮度调节
                boolean bSlideEnable;
                int screenHeightPx = AppUtils.getScreenHeight(getContext());
                if (Math.abs(screenHeightPx - downY) > edgeSize) {
                    bSlideEnable = true;
                } else {
                    bSlideEnable = false;
                }

                // 根据开始滑动的位置是左边还是右边判断是所要滑动的是音量还是亮度
                if (firstTouch) {
                    brightness = downX < landscapeWidth * 0.5f && bSlideEnable;
                    firstTouch = false;
                }

                if (!brightness) {
                    changeVolume = bSlideEnable;
                    // The volume at gesture start is the base that handleSwipe offsets from.
                    gestureDownVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // edgeTouch marks a touch that began near an edge, so ACTION_UP can be consumed
                // when interceptEdge is on.
                edgeTouch = !bSlideEnable;
            }
        }
    }

    /**
     * Re-reads every stored display setting and info text; initPlayerUi calls this.
     */
    private void refreshAll() {
        refreshUserInfo();
        refreshInfoViews();
        refreshDanmakuState();
        refreshLockState();
        refreshSubtitleState();
        refreshAspectText();
    }

    /**
     * The stored screen type indexes qualityLabels directly, so it must lie within 0 to 4.
     */
    private void refreshSpeedLabel() {
        int ratio = AppDataStore.getScreenType();
        String text = qualityLabels[ratio];
        aspectTextView.setText(text);
    }

    /**
     * setPlayer runs this after the player is set. It shows the loading view, sizes and fills the
     * playlist, and refreshes every label.
     */
    private void initPlayerUi() {
        AppLog.logInfo("player:");
        loadingView.setVisibility(View.VISIBLE);
        setupLayoutWidth();
        setupPlaylist();
        refreshAll();
    }

    /**
     * 控制 loading 圆圈显示/隐藏。
     */
    public void setLoadingVisible(boolean visible) {
        // The spinner is looked up by id on each call.
        findViewById(R.id.loading).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 获取当前播放状态。
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * 播放完成回调。
     */
    public void onPlayerCompleted() {
        // Used both for real completion (state 4) and for the click on the side icon.
        if (controlCallback != null) controlCallback.onCompleted();
    }

    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * Closes one layer per back press, in the order menu, playlist, controls. It returns false
     * when none of them is open, so the host can handle back.
     */
    public boolean handleBackPressed() {
        if (isMenuShown()) {
            hideMenu();
            return true;
        }
        if (isPlaylistShown()) {
            hidePlaylist();
            return true;
        }
        if (bottomContainer != null && bottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
            return true;
        }
        return false;
    }

    /**
     * When the lock is active, only the lock button is shown and scheduled to hide. Otherwise the
     * bars are shown if hidden and the hide timer is restarted.
     */
    protected void showControls() {
        if (controlsDisabled) {
            hideAllWidget();
            return;
        }
        if (needLockFull && lockCurScreen) {
            setViewShowState(lockScreen, 0);
            scheduleHideWidgets();
        } else {
            if (bottomContainer != null && bottomContainer.getVisibility() == INVISIBLE) {
                showAllWidget();
            }
            restartHideTimer();
        }
    }

    /**
     * Detaches the player listener and drops every pending uiHandler task, which also ends the
     * self-reposting speedTask. The player itself is not stopped here.
     */
    public void release() {
        AppLog.logInfo("control_release");
        if (player != null) {
            player.setPlayerListener(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (controlCallback != null) {
            controlCallback = null;
        }
        // Delayed uiHandler messages, such as a pending seek commit or the message dialog, are
        // removed here as well.
        cancelDismissTimer();
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Show state 4 is View.INVISIBLE. The touch-only buttons are not hidden here.
     */
    @Override
    protected void hideAllWidget() {
        AppLog.logInfo("隐藏所有ui");
        setViewShowState(bottomContainer, 4);
        setViewShowState(topContainer, 4);
        setViewShowState(lockScreen, 4);
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0L;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_control;
    }

    /**
     * Returns 0 when there is no player, which matches no case in handlePlaybackState.
     */
    public int getPlaybackState() {
        if (player != null) {
            return player.getPlaybackState();
        }
        return 0;
    }

    public ExoVideoPlayer getPlayer() {
        return player;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTrackStatusView() {
        return trackStatusView;
    }

    /**
     * Setup order: parent init, focus so that keys arrive here, a 10000 ms auto-hide, view lookup,
     * listener wiring and the screen center. Then comes the aspect label and the host
     * notification.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setDismissControlTime(10000);
        initViews();
        bindClickListeners();
        initScreenCenter(context);
        refreshSpeedLabel();
        refreshSpeedText();
    }

    /**
     * Seeks to seekTimePosition rather than the argument; message 6 passes the same value. It
     * clears changePosition, so the next gesture picks a mode afresh and updateProgress resumes.
     */
    @Override
    protected void commitSeek(int position) {
        changePosition = false;
        if (player != null) {
            player.seekTo(seekTimePosition);
            dismissSeekDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logInfo("onKeyDown");
        if (controlsDisabled) {
            return super.onKeyDown(keyCode, event);
        }
        // Key input clears touchInput, so showAllWidget leaves the touch-only buttons hidden.
        touchInput = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (handleBackPressed()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                AppLog.logInfo("KEYCODE_MENU");
                if (isMenuShown()) {
                    hideMenu();
                } else {
                    showMenu();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // itemList must be set by this point. With one item or fewer, the up key does
                // nothing.
                if (itemList.size() <= 1) {
                    break;
                }
                if (isPlaylistShown()) {
                    hidePlaylist();
                } else {
                    showPlaylist();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Down shows a duration hint and the controls only when the duration is above 0.
                int duration = (int) getDuration();
                if (duration > 0) {
                    showDurationHint(duration);
                    showControls();
                }
                break;
            }
            // Left and right each send one step message right away and push the 900 ms reset back,
            // so quick repeated presses add up. Three right presses from 60000 ms reach 90000 ms,
            // committed 500 ms after the last press.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                AppLog.logInfo("按左键");
                prepareSeek();
                uiHandler.sendEmptyMessage(0);
                uiHandler.sendEmptyMessageDelayed(2, 900);
                // restartDismissTimer removes the message 2 that was just queued and queues it
                // again, leaving a single reset 900 ms out.
                restartDismissTimer();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                AppLog.logInfo("按右键");
                prepareSeek();
                uiHandler.sendEmptyMessage(1);
                uiHandler.sendEmptyMessageDelayed(2, 900);
                restartDismissTimer();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeUp();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeDown();
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Enter, play/pause and center all toggle playback through handlePlaybackState.
                int playbackState = getPlaybackState();
                AppLog.logInfo("keyCode state:" + playbackState);
                handlePlaybackState(playbackState);
                break;
            }
            default:
                break;
        }
        // Keys are reported as not consumed, so the host still sees them. Back is passed on only
        // when nothing here handled it.
        return false;
    }

    /**
     * Routes touches by view id. The surface container drives swipe gestures and the tap detector,
     * while the progress bar only manages the dismiss timer and parent interception. Returning
     * false lets each view's own handler see the event as well.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        float touchX = event.getX();
        float touchY = event.getY();
        if (controlsDisabled) {
            return true;
        }
        // Any touch sets needLockFull. If the screen is locked, the touch only brings up the lock
        // button.
        setNeedLockFull(true);
        touchInput = true;
        if (lockCurScreen && needLockFull) {
            showControls();
            restartHideTimer();
            return true;
        }
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchSurfaceDown(touchX, touchY);
                    // The playback position at touch-down is the base for this whole swipe.
                    seekTimePosition = seekStartPosition = (int) getCurrentPosition();
                    break;
                case MotionEvent.ACTION_UP:
                    restartHideTimer();
                    AppLog.logInfo("松开屏幕X:" + touchX);
                    dismissVolumeDialog();
                    dismissBrightnessDialog();
                    // Swallows the release of a touch that began at an edge when interceptEdge is
                    // set.
                    if (interceptEdge && edgeTouch) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float deltaX = touchX - downX;
                    float deltaY = touchY - downY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // Direction detection runs only until one mode is chosen. After that every
                    // move goes straight to handleSwipe with the total delta from the down point;
                    // across the whole width it seeks through the whole duration.
                    if (!changePosition && !changeVolume && !brightness) {
                        checkSwipeDirection(absDeltaX, absDeltaY);
                    }
                    AppLog.logInfo("按下屏幕dX:" + deltaX + ",dY:" + deltaY + ",Y:" + touchY);
                    if (changePosition) {
                        seekTimePosition = seekStartPosition;
                    }
                    // Example: for a 600000 ms duration and a view 1920 px wide, a drag of 480 px
                    // to the right adds 150000 ms to seekStartPosition.
                    handleSwipe((int) (deltaX * getDuration() / view.getWidth()), deltaY, touchY);
                    break;
                }
                default:
                    break;
            }
            // Every surface event also goes to the gesture detector for tap recognition.
            gestureDetector.onTouchEvent(event);
        } else if (id == R.id.progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelDismissTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    restartHideTimer();
                    // On release, parents may intercept again, and seekBarDownProgress is reset to
                    // -1.
                    for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    seekBarDownProgress = -1.0F;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    return false;
            }
            // On down and move, every ancestor is asked not to intercept, so a scrolling parent
            // does not take over a drag on the bar.
            for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    /**
     * Show state 0 is View.VISIBLE. The lock button appears only when needLockFull is set, and the
     * touch-only buttons only after touch input. scheduleHideWidgets starts the auto-hide.
     */
    @Override
    protected void showAllWidget() {
        AppLog.logInfo("显示ui");
        setViewShowState(bottomContainer, 0);
        setViewShowState(topContainer, 0);
        setViewShowState(lockScreen, needLockFull ? 0 : 4);
        if (touchInput) {
            setViewShowState(sideIcon, 0);
            setViewShowState(playPauseIcon, 0);
            setViewShowState(menuItemButton, 0);
            setViewShowState(exitButton, 0);
            setViewShowState(playlistButton, 0);
        }
        scheduleHideWidgets();
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    public void startPlayer() {
        if (player != null) {
            player.play();
        }
    }

    /**
     * The row that showPlaylist selects.
     */
    protected void setIndex(int index) {
        this.index = index;
    }

    protected void setOnItemClickListener(ControlCallback callback) {
        controlCallback = callback;
    }

    /**
     * Must be called on the main thread, with a player whose application looper is the main
     * looper. Setting the same player again does nothing. Otherwise the listener moves from the
     * old player to the new one, and the overlay, speed polling and playlist are started.
     */
    public void setPlayer(ExoVideoPlayer player) {
        AppLog.logInfo("player:" + player);
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkArgument(player == null || player.getApplicationLooper() == Looper.getMainLooper());
        ExoVideoPlayer current = this.player;
        if (current == player) {
            return;
        }
        if (current != null) {
            current.setPlayerListener(null);
        }
        this.player = player;
        if (player != null) {
            player.setPlayerListener(controlListener);
        }
        startSpeedTask();
        showDownloadIndicator();
        showAllWidget();
        initPlayerUi();
    }

    /**
     * showExitDialog calls this before showing its dialog.
     */
    public void stopControl() {
        AppLog.logInfo("control_stop");
        if (player != null) player.stop();
    }

    /**
     * Moves the music stream one step and shows the system volume UI. Any exception is printed and
     * ignored.
     */
    public void volumeDown() {
        try {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void volumeUp() {
        try {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With two or more audio tracks, modeButton is shown with the track name at trackIndex, which
     * must be a valid index. Otherwise the button is hidden.
     */
    public void updateTrackStatus(int trackIndex) {
        if (player == null) {
            return;
        }
        List<?> tracks = player.getAudioTracks();
        if (tracks.size() >= 2) {
            modeButton.setVisibility(View.VISIBLE);
            trackStatusView.setText(((AudioTrackInfo) tracks.get(trackIndex)).getName());
            return;
        }
        modeButton.setVisibility(View.GONE);
    }

    /**
     * Always returns null.
     */
    public TrackSelectionParameters getTrackSelector() {
        return null;
    }

    /**
     * Keeps a single pending reset of the key-seek state, 900 ms from now.
     */
    private void restartDismissTimer() {
        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, 900);
    }

    /**
     * Timed work for this view, keyed by what: 0 and 1 are left and right key steps of 10000 ms, 2
     * resets the key-seek state, 6 commits a pending seek and 7 shows the notice dialog. It is
     * created without a looper argument, so it uses the looper of the thread that constructs it;
     * speedTask is posted here too.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // 左键：步长随连按次数递减
                    if (seekStepLevel > 0) {
                        // With pointX at 960, the currentX step is 73 px, then 10 px, then 4 px
                        // for each later press.
                        if (seekStepLevel > 1) {
                            currentX = currentX - pointX / 13;
                        } else {
                            currentX = currentX - pointX / 90;
                        }
                        seekStepLevel--;
                    } else {
                        currentX = currentX - pointX / 200;
                    }
                    // Sets threshold to 50 before stepping; swipe detection later reads the same
                    // value.
                    threshold = 50;
                    seekByKey(-10000);
                    break;
                }
                case 1: {
                    // 右键：步长随连按次数递减
                    if (seekStepLevel > 0) {
                        if (seekStepLevel > 1) {
                            currentX = currentX + pointX / 13;
                        } else {
                            currentX = currentX + pointX / 90;
                        }
                        seekStepLevel--;
                    } else {
                        currentX = currentX + pointX / 200;
                    }
                    AppLog.logInfo("-----------RIGHT-------X=" + currentX + ",Y=" + pointX);
                    threshold = 50;
                    seekByKey(10000);
                    break;
                }
                case 2: {
                    // The next arrow press re-reads the playback position and starts the step
                    // sizes over.
                    canUpdateSeek = true;
                    currentX = pointX;
                    seekStepLevel = 2;
                    AppLog.logInfo("-----------cancelDismissControlViewTimer-------");
                    break;
                }
                // Fires 500 ms after the last seek step, whether it came from a key or a swipe.
                case 6: {
                    commitSeek(seekTimePosition);
                    break;
                }
                case 7: {
                    showExitDialog();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Takes a baseline of received bytes and time, then schedules the first tick 1.5 seconds
     * later.
     */
    private void startSpeedTask() {
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTime = System.currentTimeMillis();
        uiHandler.postDelayed(speedTask, 1500);
    }

    /**
     * Samples the device-wide received byte count every 1.5 seconds and turns the difference into
     * a speed label shown in the title.
     */
    private Runnable speedTask = new Runnable() {
        private long now = 0L;
        private long rxBytes = 0L;// 已经接收的字节数
        private long speed = 0L;
        // 网速显示文字
        String speedText = null;

        @Override
        public void run() {
            // The rate is computed only when both baselines are non-zero and both the time and the
            // byte count moved. Otherwise the previous speedText is shown again.
            if (lastTime != 0 && lastRxBytes != 0) {
                now = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();
                if (now - lastTime != 0 && rxBytes - lastRxBytes != 0) {
                    // Integer math: 300000 bytes in 1500 ms gives 200 bytes per ms, and × 1000 /
                    // 1024 gives 195, shown as "195Kb/s". Values above 1000 are divided by 1024
                    // and shown with two decimals, so 1500 becomes "1.46Mb/s".
                    speed = ((rxBytes - lastRxBytes) / (now - lastTime)) * 1000 / 1024;// 字节每毫秒转千字节每秒
                    if (speed > 1000) {
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        speedText = decimalFormat.format(speed / 1024.0) + "Mb/s";
                    } else {
                        speedText = speed + "Kb/s";
                    }
                }
            }
            showTitle(speedText);
            // The current sample becomes the next baseline. When the branch above was skipped, now
            // and rxBytes still hold their earlier values.
            lastRxBytes = rxBytes;
            lastTime = now;
            uiHandler.postDelayed(speedTask, 1500);// 每1.5秒获取一次网速
        }
    };

    /**
     * Hides the indicator in both cases. The ENDownloadView animation is reset only when the load
     * flag is off.
     */
    private void resetDownloadIndicator() {
        if (AppDataStore.isLoadOpenClose()) {
            downloadView.setVisibility(View.INVISIBLE);
        } else {
            downloadView.setVisibility(View.INVISIBLE);
            if (downloadView instanceof ENDownloadView) {
                ((ENDownloadView)downloadView).reset();
            }
        }
    }

    private void onExitConfirmed() {
        if (controlCallback != null) controlCallback.onExitConfirmed();
    }

    /**
     * Single listener for this overlay. Player events update the overlay and are then forwarded to
     * controlCallback; it also handles clicks, seek bar drags, playlist item clicks and lock
     * clicks.
     */
    private final class ControlEventListener extends SimpleOnItemListener implements View.OnClickListener,
            SeekBar.OnSeekBarChangeListener, PlayerListener, LockClickListener {

        /**
         * Progress and the overlay are updated before the host hears about the state change.
         */
        @Override
        public void onPlaybackStateChanged(int state) {
            updateProgress();
            handlePlayerState(state);
            if (controlCallback != null) {
                controlCallback.onPlaybackStateChanged(state);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error, int code) {
            AppLog.logInfo("ExoPlaybackException:");
            // Marks the overlay with error state 7 before forwarding the error; the code argument
            // is not passed on.
            setCurrentState(7);
            if (controlCallback != null) {
                controlCallback.onPlayerError(error);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (controlCallback != null) {
                controlCallback.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onLockClick(View view, boolean locked) {
            AppLog.logInfo("点击锁屏回调");
        }

        /**
         * Handles clicks from views bound to controlListener. Buttons bound to method references
         * never reach this method.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // 播放操作
            if (id == R.id.center_playerandpause || id == R.id.iv_play_pause) {
                // Passes STATE_READY directly, so these buttons toggle playback whatever state the
                // player is actually in.
                handlePlaybackState(Player.STATE_READY);
                return;
            }

            if (id == R.id.iv_left) {
                onPlayerCompleted();
                return;
            }

            // 是否实时显示时间
            if (id == R.id.ll_current_select) {
                refreshLockFromClick();
                return;
            }

            if (id == R.id.ll_subtitle) {
                refreshDanmakuFromClick();
                return;
            }

            if (id == R.id.ll_common_comments) {
                refreshSubtitleFromClick();
            }
        }

        /**
         * Each refresh-from-click method flips one stored flag and redraws its toggle: the
         * time-show flag here, the speed flag next and the load flag last.
         */
        private void refreshLockFromClick() {
            boolean shown = AppDataStore.isTimeShow();
            AppDataStore.setTimeShow(!shown);
            refreshLockState();
        }

        private void refreshDanmakuFromClick() {
            boolean shown = AppDataStore.isSpeedOpenClose();
            AppDataStore.setSpeedOpenClose(!shown);
            refreshDanmakuState();
        }

        private void refreshSubtitleFromClick() {
            boolean shown = AppDataStore.isLoadOpenClose();
            AppDataStore.setLoadOpenClose(!shown);
            refreshSubtitleState();
        }

        /**
         * The playlist stays open when no host callback is set.
         */
        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            AppLog.logInfo(position);
            if (controlCallback != null) {
                controlCallback.onSelectEpisode(position);
                hidePlaylist();
            }
        }

        // 手机触屏模式下的调整进度条
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the time label. Progress is a percent of the duration, so 40
            // of a 300000 ms stream shows 120000 ms. The seek itself waits for
            // onStopTrackingTouch.
            if (fromUser) {
                int duration = (int) getDuration();
                TextView timeView = currentTimeView;
                if (timeView != null) {
                    timeView.setText(AppUtils.formatDuration(progress * duration / 100));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops updateProgress from moving the bar while it is being dragged.
            touchingProgressBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // Converts percent to milliseconds using long math; for example, 25 of 120000
                // gives 30000.
                int position = (int) (seekBar.getProgress() * getDuration() / 100L);
                seekTo(position);
            } catch (Exception e) {
                AppLog.logError(e.toString());
            }
            touchingProgressBar = false;
        }
    }

    /**
     * Events that the overlay hands to its host, which registers through setOnItemClickListener.
     */
    protected interface ControlCallback {
        void onPlaybackStateChanged(int state);

        void onChannelSelected(String key);

        void onExitRequested();

        void onCompleted();

        void onSettingsClick();

        void onVideoSizeChanged(int width, int height);

        void onAspectChanged(int index);

        void onPlayerError(ExoPlaybackException error);

        void onExitConfirmed();

        void onDecodeChanged();

        void onSelectEpisode(int position);
    }
}
