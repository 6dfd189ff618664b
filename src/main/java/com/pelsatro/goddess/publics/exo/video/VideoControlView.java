/*
 * Shared behaviour for a video player's control overlay. It inflates a layout supplied by the
 * subclass, binds the standard child views, and shows floating dialogs: a volume/brightness
 * percentage, seek progress and a typed-in seek time. It also animates the tip, episode list,
 * movie info and right panel in and out. Subclasses supply the layout id and respond through
 * abstract hooks such as seekTo, onShowControls, onShowBottomBar, onUnlock, onHideTipTimeout and
 * onListHidden. Timed work runs on this view's message queue: showControls arms a runnable that
 * reposts itself, and onPlaybackStarted arms a one-shot tip timeout. The playback state stored by
 * setCurrentState controls both the repeating runnable and the lock button's click.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.AppUtils;
import app.anim.BreathAnimator;
import app.anim.ToastUtils;
import app.config.StringUtils;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResStyles;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.TimeUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import search.fragment.VoiceDialogFragment;

import java.util.Objects;

public abstract class VideoControlView extends FrameLayout {

    /**
     * Each constructor calls initViews straight after super. Subclass field initializers have not
     * run yet when the abstract getLayoutId is called, so it must not depend on subclass instance
     * fields.
     */
    public VideoControlView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 当前播放状态
     */
    protected int currentState = -1;
    /**
     * 控制栏显示时间
     */
    protected int dismissControlTime = 2500;
    protected View touchView;
    /**
     * Last target in milliseconds accepted by the typed seek dialog and passed to seekTo.
     */
    protected int seekTargetMs = 0;
    protected boolean seekInProgress = false;
    protected boolean seekDirty = false;
    /**
     * While true, hideControlsRunnable reposts itself after each run. showControls sets it and
     * cancelAutoHide clears it.
     */
    protected boolean autoHideActive = false;
    protected Context context;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Obtained in initViews only outside edit mode, so it stays null in layout previews. The
     * volume methods catch any exception from using it.
     */
    protected AudioManager audioManager;
    /**
     * Built lazily by showVolumeDialog and reused until dismissVolumeDialog sets it back to null.
     */
    protected Dialog volumeDialog;
    /**
     * Built lazily by showSeekProgress and reused until dismissProgressDialog sets it back to
     * null.
     */
    protected Dialog progressDialog;

    //  屏幕亮度相关
    protected float originalBrightness = -1;

    protected int seekBaseMs;
    protected float playbackSpeed = 1.0f;
    protected float touchStartX;
    protected float touchStartY;

    protected float seekDelta;
    protected int volumeStep;
    protected int brightnessStep;
    /**
     * These per-gesture flags are all reset together by onGestureStart.
     */
    protected boolean gestureActive = false;
    protected boolean volumeChanged = false;
    protected boolean brightnessChanged = false;
    protected boolean seekGesture = false;
    protected boolean speedGesture = false;
    protected boolean gestureStarted = false;

    protected LockClickListener lockClickListener;
    /**
     * Rebuilt by each showSeekDialog call that finds no seek dialog currently showing.
     */
    protected Dialog seekDialog;
    protected Dialog popupDialog;
    /**进度条和时间显示文字*/
    protected ProgressBar progressBar;
    protected ImageView progressIcon;
    protected TextView progressDurationText;
    protected TextView progressPositionText;

    protected boolean showProgressBar = true;
    protected boolean showTopBar = true;
    protected boolean showBottomBar = true;
    protected boolean showLockButton = true;
    protected boolean fullscreen = false;
    protected boolean lockEnabled = false;
    /**
     * Changed only by toggleLock. It is passed to the LockClickListener after each toggle and read
     * by updateLockIcon.
     */
    protected boolean locked;
    protected int slideDistance = 80;
    protected View rightPanel;

    protected boolean needLockFull;

    protected ViewGroup topContainer, bottomContainer;
    private VoiceDialogFragment playerSettings = null;
    protected SeekBar seekBar;

    protected ImageView lockButton;
    protected TextView volumeText;
    protected TextView positionText;
    protected TextView durationText;
    protected View tipView;
    protected TextView tipText;
    protected MovieInfoView movieInfoView;
    protected View episodeContainer;
    protected TvRecyclerView episodeRecyclerView;
    protected TvRecyclerView sideList;
    protected TvRecyclerView selectorList;


    /**
     * Does nothing when view is null, so it can be used on children the layout may lack, such as
     * lockButton.
     */
    protected void setViewVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    /**
     * Builds the dialog only on first use; later calls just show it and update the text.
     * adjustBrightness calls this with the clamped brightness, which lies between 0.01 and 1.
     */
    protected void showVolumeDialog(float deltaY) {
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(LayoutRes.dialog_volume, null);


            if (localView.findViewById(ResourceIds.volume_text) instanceof TextView) {
                volumeText = (TextView) localView.findViewById(ResourceIds.volume_text);
            }
            this.volumeDialog = new Dialog(getActivityContext(), ResStyles.player_dialog);
            this.volumeDialog.setContentView(localView);
            // Not focusable, not touch-modal and not touchable: the panel never takes key focus or
            // touches, so input keeps reaching the player beneath it while it is visible.
            this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.volumeDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            this.volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = this.volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = 8388661;
            // The window is sized to this view and offset by this view's on-screen location, not
            // the whole screen.
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] arrayOfInt = new int[2];
            getLocationOnScreen(arrayOfInt);
            localLayoutParams.x = arrayOfInt[0];
            localLayoutParams.y = arrayOfInt[1];
            this.volumeDialog.getWindow().setAttributes(localLayoutParams);
        }

        if (!this.volumeDialog.isShowing()) {
            this.volumeDialog.show();
        }

        if (this.volumeText != null) {
            // Converts the fraction to a whole percent by truncation: 0.456 shows as 45%, 1.0 as
            // 100%.
            int i = (int) (deltaY * 100);

            this.volumeText.setText(i + "%");
        }
    }


    /**
     * The text is set before the visibility check, so calling this while the tip is already up
     * only changes the message and does not replay the animation. A null text selects the default
     * tip string.
     */
    protected void showTip(String text) {
        AppLog.logInfo("显示");
        if (text != null) {
            tipText.setText(text);
        } else {
            tipText.setText(TVApplication.getAppResources().getString(StringRes.tip_default));
        }
        if (isTipShowing()) {
            return;
        }
        BreathAnimator animator = new BreathAnimator();
        animator.slideOutY(tipView, 80);
        animator.fadeIn(tipView);
        tipView.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the seek feedback overlay, creating it on first use from getProgressDialogLayoutId. It
     * also mirrors the position into the inline positionText and seekBar.
     */
    protected void showSeekProgress(final float deltaX, final String seekTime, final int seekTimePosition, final String totalTime, final int totalTimeDuration) {
        if (progressDialog == null) {
            AppLog.logInfo("---deltaX-==----" + deltaX);
            View localView = LayoutInflater.from(getActivityContext()).inflate(getProgressDialogLayoutId(), null);

            progressIcon = localView.findViewById(ResourceIds.progress_icon);
            progressPositionText = localView.findViewById(ResourceIds.progress_position_text);
            progressDurationText = localView.findViewById(ResourceIds.progress_duration_text);
            progressBar = localView.findViewById(ResourceIds.progress_bar);


            this.progressDialog = new Dialog(getActivityContext(), ResStyles.player_dialog);
            this.progressDialog.setContentView(localView);
            this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Like the volume panel, this window refuses focus and touch, so the drag that drives
            // it keeps reaching the player.
            this.progressDialog.getWindow().setLayout(getWidth(), getHeight());
            WindowManager.LayoutParams localLayoutParams = this.progressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] arrayOfInt = new int[2];
            getLocationOnScreen(arrayOfInt);
            localLayoutParams.x = arrayOfInt[0];
            localLayoutParams.y = arrayOfInt[1];
            this.progressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        if (progressPositionText != null) {
            progressPositionText.setText(seekTime);
            positionText.setText(seekTime);
        }
        if (progressDurationText != null) {
            progressDurationText.setText(" / " + totalTime);
        }


        AppLog.logInfo("totalTimeDuration=" + totalTimeDuration);
        // The guard keeps a zero or unknown duration from dividing by zero. Progress is an integer
        // percent: 90000 of 3600000 ms gives 9000000 / 3600000 = 2.
        if (totalTimeDuration > 0 && progressBar != null) {
            AppLog.logInfo("seekTimePosition=" + seekTimePosition);
            progressBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
            seekBar.setProgress(seekTimePosition * 100 / totalTimeDuration);

        }

        // Only a strictly positive deltaX shows the forward icon; zero and negative values both
        // show the backward icon.
        if (deltaX > 0) {
            if (progressIcon != null) {
                progressIcon.setBackgroundResource(DrawableRes.ic_seek_forward);
            }
        } else {
            if (progressIcon != null) {
                progressIcon.setBackgroundResource(DrawableRes.ic_seek_backward);
            }
        }
    }


    /**
     * Returns early while a seek dialog is showing, so repeated triggers cannot stack dialogs;
     * otherwise a fresh dialog is inflated each time. duration is the upper limit in milliseconds
     * that confirmSeekTime checks against.
     */
    protected void showSeekDialog(final int duration) {

        if (seekDialog != null && seekDialog.isShowing()) {
            return;
        }

        View customLayout = LayoutInflater.from(getActivityContext()).inflate(LayoutRes.dialog_seek_time, null);

        EditText etMinutes = customLayout.findViewById(ResourceIds.minutes_input);
        EditText etSeconds = customLayout.findViewById(ResourceIds.seconds_input);
        Button cancelButton = customLayout.findViewById(ResourceIds.cancel_button);
        Button confirmButton = customLayout.findViewById(ResourceIds.confirm_button);
        TextView maxTimeText = customLayout.findViewById(ResourceIds.progress_duration_text);
        maxTimeText.setText(TVApplication.getAppResources().getString(StringRes.max_time_label) + " " + TimeUtils.formatMinutesSeconds(duration));


        seekDialog = new Dialog(getActivityContext(), ResStyles.player_dialog);
        seekDialog.setContentView(customLayout);
        if (!seekDialog.isShowing()) {
            seekDialog.show();
        }
        // Pan mode shifts the window so the focused input stays visible when the soft keyboard
        // opens.
        Objects.requireNonNull(seekDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        seekDialog.setCancelable(true);

        // Size is applied after show(). With 1920x1080 metrics the dialog is 768 wide and 486
        // tall, or 594 tall when the StringUtils device check is true.
        WindowManager.LayoutParams params = seekDialog.getWindow().getAttributes();
        // Get screen width and height
        DisplayMetrics displayMetrics = getActivityContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Set the dialog width and height
        params.width = (int) (screenWidth * 0.4);  // 40% of screen width
        if (StringUtils.isXiaomiDevice()) {
            params.height = (int) (screenHeight * 0.55);
        } else {
            params.height = (int) (screenHeight * 0.45);
        }

        seekDialog.getWindow().setAttributes(params);

        seekDialog.getWindow().setBackgroundDrawableResource(DrawableRes.seek_dialog_background);


        // Cancel only dismisses; the typed values go away with the dialog.
        cancelButton.setOnClickListener(v -> {
            dismissSeekDialog(v);
        });
        confirmButton.setOnClickListener(v -> {
            confirmSeekTime(etMinutes, etSeconds, duration, v);
        });
    }

    /**
     * Receives a millisecond target once the typed time has passed validation.
     */
    protected abstract void seekTo(int position);


    private void dismissSeekDialog(View v) {
        this.seekDialog.dismiss();
    }

    /**
     * Reads minutes and optional seconds, converts them to milliseconds and seeks. Each rejected
     * input leaves the dialog open: empty minutes or non-numeric text return silently, while
     * totals out of range show a toast.
     */
    private void confirmSeekTime(EditText etMinutes, EditText etSeconds, int duration, View v) {
        String minutesStr = etMinutes.getText().toString();
        String secondsStr = etSeconds.getText().toString();
        if (minutesStr.length() == 0) {
            return;
        }
        int minutes;
        int seconds;
        try {
            minutes = Integer.parseInt(minutesStr);
            // Check if seconds field is empty, if so, set it to 0
            seconds = secondsStr.length() > 0 ? Integer.parseInt(secondsStr) : 0;
        } catch (NumberFormatException e) {
            return;
        }

        // Computed as a long, so large minute counts stay exact before the range checks. For
        // example, 2 min 30 s gives (2*60+30)*1000 = 150000 ms.
        long targetMs = ((long) minutes * 60 + seconds) * 1000;
        AppLog.logInfo("秒:" + targetMs);
        // Rejects zero and negative totals, for example an input of "-5". Anything above duration
        // is also rejected, so the narrowing cast below always fits an int.
        if (targetMs < 1) {
            ToastUtils.showShort("您输入的时间太少啦！");
            return;
        } else if (targetMs > duration) {
            ToastUtils.showShort("您输入的时间大于总时间啦！");
            return;
        }
        seekTargetMs = (int) targetMs;
        this.seekTo(seekTargetMs);

        seekDialog.dismiss();
    }


    /**
     * Animates the episode container in and makes it visible. Focus is requested in a posted
     * runnable, so it runs on a later pass of the message queue after the visibility change.
     */
    protected void showEpisodeList() {
        AppLog.logInfo("显示");
        BreathAnimator animator = new BreathAnimator();
        animator.slideInY(episodeContainer, 300);
        animator.fadeIn(episodeContainer);
        episodeContainer.setVisibility(View.VISIBLE);
        episodeContainer.post(new Runnable() {
            @Override
            public void run() {
                episodeRecyclerView.setFocusable(true);
                episodeRecyclerView.requestFocus();
            }
        });


    }


    /**
     * Unless the state is 1, 2, 5 or 7, each run calls onShowControls, onShowProgress and
     * onShowBottomBar and hides the lock button, then reposts itself every dismissControlTime ms
     * while autoHideActive. For those four states the early return also skips the repost, which
     * ends the chain even though autoHideActive stays true.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            int currentState = VideoControlView.this.currentState;
            if (currentState == 2 ||
                    currentState == 7 || currentState == 5 || currentState == 1) {
                return;
            }
            // Skipped when no Activity can be resolved, but the repost below still happens.
            if (getActivityContext() != null) {
                onShowControls();
                onShowProgress();
                onShowBottomBar();
                setViewVisibility(lockButton, View.GONE);

            }
            if (autoHideActive) postDelayed(this, dismissControlTime);
        }
    };

    /**
     * Cancels any pending run before arming a new one, so repeated calls restart the delay instead
     * of running parallel chains.
     */
    protected void showControls() {
        AppLog.logInfo("播放显示2500毫秒后消失");
        cancelAutoHide();
        autoHideActive = true;
        postDelayed(hideControlsRunnable, dismissControlTime);
    }

    private static final long HIDE_TIP_DELAY = 3000; // 3 seconds

    Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            onHideTipTimeout();
        }
    };

    /**
     * Applies only for channel view style 3. Any pending tip timeout is removed and a new one is
     * posted 3 s later, so each playback start restarts the countdown to onHideTipTimeout.
     */
    protected void onPlaybackStarted() {
        AppLog.logDebug("播放成功3秒后隐藏节目列表");
        if (AppDataStore.getChannelViewStyle() == 3) {
            cancelHideEpisodeList();
            postDelayed(hideTipRunnable, HIDE_TIP_DELAY);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for the
     * same action string receive it.
     */
    protected void sendScaleBroadcast() {
        AppLog.logInfo("发送广播SCALE_PHONE");
        Intent intent = new Intent();
        intent.setAction("com.pelsatro.scale.phone.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }


    /**
     * Starts a touch gesture: records the start point and clears the seek delta and every
     * per-gesture mode flag, so nothing carries over from the previous gesture.
     */
    protected void onGestureStart(float x, float y) {
        gestureActive = true;

        this.touchStartX = x;
        this.touchStartY = y;

        this.seekDelta = 0.0F;

        volumeChanged = false;
        brightnessChanged = false;
        seekGesture = false;
        speedGesture = false;
        gestureStarted = true;

    }


    /**
     * Lowers the stream by one step and shows the system volume UI. Exceptions, including one from
     * a null audioManager in edit mode, are only printed.
     */
    protected void decreaseVolume() {
        try {
            this.audioManager.adjustStreamVolume(3, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Mirror of decreaseVolume, raising the stream by one step.
     */
    protected void increaseVolume() {
        try {
            this.audioManager.adjustStreamVolume(3, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Clearing the flag as well as removing callbacks also prevents the repost when this is called
     * from inside a hook the runnable invokes.
     */
    protected void cancelAutoHide() {
        autoHideActive = false;
        removeCallbacks(hideControlsRunnable);
    }

    /**
     * Removes the tip timeout only under channel view style 3, the only style in which
     * onPlaybackStarted posts it.
     */
    protected void cancelHideEpisodeList() {
        if (AppDataStore.getChannelViewStyle() == 3) {
            removeCallbacks(hideTipRunnable);
        }
    }

    protected abstract void onUnlock();

    /**
     * 取消音量对话框显示
     */
    protected void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
    }


    /**
     * Does nothing unless the tip is shown. GONE is applied in the animation-end callback, so
     * isTipShowing stays true while the tip fades out.
     */
    protected void hideTip() {
        AppLog.logInfo("隐藏");
        if (!isTipShowing()) {
            return;
        }
        BreathAnimator animator = new BreathAnimator();

        animator.slideInY(tipView, 80);
        animator.fadeOut(tipView);
        animator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                tipView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Slides the view by its own width and, once the animation ends, hides it and makes it
     * unfocusable. Unlike hideTip, it runs whether or not the view is visible.
     */
    protected void hideMovieInfo() {
        AppLog.logInfo("隐藏");

        BreathAnimator animator = new BreathAnimator();
        animator.slideOutY(movieInfoView, movieInfoView.getWidth());
        animator.fadeOut(movieInfoView);
        animator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                movieInfoView.setVisibility(View.GONE);
                movieInfoView.setFocusable(false);
            }
        });

    }

    /**
     * Resolves the Activity behind this view's context through AppUtils. Callers treat a null
     * result as there being no Activity.
     */
    protected Context getActivityContext() {
        Context context = AppUtils.getActivity(getContext());
        return context;
    }

    public int getDismissControlTime() {
        return dismissControlTime;
    }

    public abstract int getLayoutId();

    protected abstract void onShowControls();

    protected abstract void onShowProgress();

    protected abstract void onShowBottomBar();

    protected abstract void onHideTipTimeout();

    /**
     * Subclasses can override this to supply another seek progress layout. Any ids it lacks leave
     * the matching fields null, and showSeekProgress checks each of those fields before use.
     */
    protected int getProgressDialogLayoutId() {
        return LayoutRes.dialog_seek_progress;
    }

    /**
     * Same slide-and-fade hide as hideMovieInfo, moving by the panel's width.
     */
    protected void hideRightPanel() {
        AppLog.logInfo("隐藏");

        BreathAnimator animator = new BreathAnimator();
        animator.slideOutY(rightPanel, rightPanel.getWidth());
        animator.fadeOut(rightPanel);
        animator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                rightPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 取消进度对话框显示
     */
    protected void dismissProgressDialog() {
        // Any exception from dismiss is printed and swallowed; the field is set to null only when
        // dismiss returns normally.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the hide animation, the list is made unfocusable before onListHidden is called.
     */
    protected void hideEpisodeList() {
        AppLog.logInfo("隐藏");
        BreathAnimator animator = new BreathAnimator();
        animator.slideOutY(episodeContainer, episodeContainer.getWidth());
        animator.fadeOut(episodeContainer);
        animator.setListener(new BreathAnimator.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                episodeContainer.setVisibility(View.GONE);
                episodeRecyclerView.setFocusable(false);
                onListHidden();
            }
        });


    }

    protected abstract void onListHidden();

    /**
     * Dismisses popupDialog and drops the reference; does nothing when no popup exists.
     */
    protected void dismissPopupDialog() {
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }

    }

    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Order matters: the layout is inflated into this view before any findViewById. seekBar and
     * movieInfoView are dereferenced without null checks, so the layout from getLayoutId must
     * contain both.
     */
    protected void initViews(Context context) {
        // Prefers the Activity behind the given context. adjustBrightness casts this field to
        // Activity.
        this.context = getActivityContext() != null ? getActivityContext() : context;

        inflateLayout(this.context);

        lockButton = findViewById(ResourceIds.lock_button);
        topContainer = findViewById(ResourceIds.top_container);
        bottomContainer = findViewById(ResourceIds.bottom_container);
        seekBar = findViewById(ResourceIds.seek_bar);
        seekBar.setFocusable(false);
        positionText = findViewById(ResourceIds.position_text);
        durationText = findViewById(ResourceIds.duration_text);
        touchView = findViewById(ResourceIds.touch_view);

        episodeRecyclerView = findViewById(ResourceIds.episode_list);
        episodeContainer = findViewById(ResourceIds.episode_container);
        tipView = findViewById(ResourceIds.tip_layout);
        tipText = findViewById(ResourceIds.tip_text);
        movieInfoView = findViewById(ResourceIds.movie_info_view);
        rightPanel = findViewById(ResourceIds.right_panel);
        selectorList = findViewById(ResourceIds.selector_list);
        sideList = findViewById(ResourceIds.side_list);


        movieInfoView.setFocusable(false);
        movieInfoView.setFocusableInTouchMode(false);


        // In edit mode (layout preview) this skips screen metrics, the audio service and the lock
        // listener, leaving those fields at their defaults.
        if (!isInEditMode()) {

            screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;

            audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

            // The lock button starts hidden. Clicks are ignored in state 7; otherwise the lock
            // flips and the listener receives the new value.
            if (lockButton != null) {
                lockButton.setVisibility(View.GONE);
                lockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VideoControlView.this.currentState == 7) {
                            return;
                        }
                        toggleLock();
                        if (lockClickListener != null) {
                            lockClickListener.onLockClick(v, locked);
                        }
                    }
                });
            }
        }
    }

    /**
     * Inflates with this view as parent and attaches the result. An InflateException is printed
     * and replaced by one whose message asks for a layout.
     */
    protected void inflateLayout(Context context) {

        try {
            View.inflate(context, getLayoutId(), this);
        } catch (InflateException exception) {
            exception.printStackTrace();
            throw new InflateException("请添加你的布局layout");
        }
    }

    /**
     * Installs a border-key listener on sideList that returns false for every event. sideList must
     * already be bound by initViews.
     */
    protected void setupListKeyListener() {
        this.sideList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int starraingRow, KeyEvent event) {
                event.getRepeatCount();

                return false;
            }
        });
    }

    /**
     * Matches the icon to locked without changing the flag; toggleLock sets the icon itself.
     */
    protected void updateLockIcon() {
        if (locked) {
            lockButton.setImageResource(DrawableRes.ic_locked);
        } else {
            lockButton.setImageResource(DrawableRes.ic_unlocked);
        }
    }

    /**
     * The stored value gates hideControlsRunnable and the lock button's click handling.
     */
    protected void setCurrentState(int currentState) {
        this.currentState = currentState;
        AppLog.logInfo("mCurrentState-----" + this.currentState);
    }

    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    /**
     * isShown also requires the view to be attached and every ancestor to be visible, so a tip
     * inside a hidden parent counts as not showing.
     */
    protected boolean isTipShowing() {
        return tipView.isShown();
    }

    protected boolean isMovieInfoShowing() {
        return movieInfoView.isShown();
    }

    protected boolean isEpisodeListShowing() {
        return episodeContainer.isShown();
    }

    /**
     * Unlocking calls onUnlock; locking calls onShowControls and onShowBottomBar. The icon is set
     * directly here, so no updateLockIcon call is needed after toggling.
     */
    protected void toggleLock() {
        if (locked) {
            lockButton.setImageResource(DrawableRes.ic_unlocked);
            locked = false;
            onUnlock();
        } else {
            lockButton.setImageResource(DrawableRes.ic_locked);
            locked = true;
            onShowControls();
            onShowBottomBar();
        }
    }

    /**
     * 调整屏幕亮度的方法。
     *
     * @param brightnessDelta 亮度变化的差值。正值表示增加亮度，负值表示降低亮度。
     *                        <p>
     *                        此方法会根据传入的亮度差值调整Activity窗口的亮度值。
     *                        它首先检查当前的亮度值，如果亮度值未设置或者低于0.01F，则将原始亮度值设置为0.5F或0.01F。
     *                        然后，根据传入的亮度差值计算新的亮度值，并应用到Activity窗口中。
     *                        最后，调用showVolumeDialog方法，传入新的亮度值，以显示亮度调整的提示信息。
     */
    protected void adjustBrightness(float brightnessDelta) {
        // Reread on every call, so each delta is added to whatever brightness the previous call
        // applied, not to the value at gesture start. Example: an unset -1 becomes 0.5, and a
        // delta of 0.2 gives 0.7, shown as 70%. A delta of 0.7 gives 1.2, which is clamped to 1
        // and shown as 100%.
        originalBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
        if (originalBrightness <= 0) {
            originalBrightness = 0.5f;
        } else if (originalBrightness < 0.01F) {
            originalBrightness = 0.01f;
        }

        // context must be an Activity here; any other Context makes these casts throw
        // ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.screenBrightness = originalBrightness + brightnessDelta;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1f;
        } else if (lp.screenBrightness < 0.01F) {
            lp.screenBrightness = 0.01F;
        }

        // The volume panel is reused as the brightness readout and is shown before the new
        // attributes are applied to the window.
        showVolumeDialog(lp.screenBrightness);
        ((Activity) context).getWindow().setAttributes(lp);
    }


}
