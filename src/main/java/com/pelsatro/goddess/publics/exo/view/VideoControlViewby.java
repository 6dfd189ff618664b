/*
 * Abstract FrameLayout that inflates a layout supplied by a subclass and runs a video player's
 * on-screen controls: the play/pause button, a self-repeating auto-hide timer, and overlay dialogs
 * for seek progress, volume and screen brightness. Subclasses supply the layout and the hide, show
 * and seek callbacks. The constructors call initView, which inflates and binds views before any
 * subclass code runs. The brightness, volume and progress dialogs are built once, reused, and
 * dropped by the matching dismiss method. A dialog for typed minutes and seconds gives an exact
 * seek through onSeekTo.
 */
package com.pelsatro.goddess.publics.exo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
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

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.exo.video.LockClickListener;

import app.anim.AppUtils;
import app.anim.ToastUtils;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResStyles;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.util.AppLog;
import app.util.TimeUtils;

import java.util.Objects;

//播放控制view
public abstract class VideoControlViewby extends FrameLayout {
    /**
     * 是否处于播放状态
     */
    protected boolean playing;
    /**
     * 上下文对象
     */
    protected Context context;
    /**
     * 控制栏距离bottom位置
     */
    protected int gravityOffset = 80;
    /**
     * 屏幕宽&高
     */
    protected int screenWidth, screenHeight;
    /**
     * 进度的时间
     */
    protected int seekTime = 0;
    /**
     * Bars from the progress and volume dialog layouts; each is set when its dialog is first built
     * and is null before that.
     */
    protected ProgressBar progressBar, volumeProgressBar;
    /**
     * 进度条
     */
    protected SeekBar seekBar;
    /**
     * 播放暂停按钮
     */
    protected ImageView playImage, progressIcon;
    /**
     * 视频标题，时间...
     */
    protected TextView titleView, timeView, seekTimeView, totalTimeView, brightnessText;
    /**
     * 控制器
     */
    protected View controlView;
    /**
     * 声音管理器
     */
    protected AudioManager audioManager;
    /**
     * 顶部栏
     */
    protected ViewGroup topContainer, bottomContainer;
    /**
     * 显示dialog，进度，声音，亮度
     */
    protected Dialog progressDialog, volumeDialog, brightnessDialog, seekDialog;
    /**
     * 消失controlView时间
     */
    protected int dismissDelay = 2500;
    /**
     * 当前播放状态
     */
    protected int currentState = -1;
    protected int downVolume, downPosition, seekTimePosition;
    /**
     * 控制器是否消失
     */
    protected boolean hideScheduled = false, controlsVisible = false, dragging = false;
    /**
     * 音量或亮度
     */
    protected float originalBrightness = -1f, accumulatedDelta, maxSpeed = 1.0f; // 初始化当前亮度
    /**
     * 是否在控制区域
     */
    protected boolean touchActive = false;
    /**
     * 手势状态
     */
    protected boolean volumeGesture = false;
    /**
     * Together with volumeGesture, these record which gesture the current touch has taken;
     * startGesture clears all of them.
     */
    protected boolean seekGesture = false;
    protected boolean brightnessGesture = false;
    protected boolean gestureHandled = false;
    protected boolean firstTouch = true;
    /**
     * 手势开关
     */
    protected boolean volumeGestureEnabled = true;
    protected boolean brightnessGestureEnabled = true;
    protected boolean seekGestureEnabled = true;
    protected boolean gestureEnabled = true;
    protected boolean fullscreen = false;
    protected boolean landscape = false;
    protected boolean liveNoView;

    /**
     * 手指按下位置
     */
    protected float touchStartX, touchStartY;
    /**
     * Hides the controls and the play button after the delay, except while currentState is 2, 7, 5
     * or 1; the hide runs only when an activity context is found. While hideScheduled stays true
     * it reposts itself every dismissDelay ms. In the excluded states it neither hides nor
     * reposts, so the cycle stops until startHideTimer is called again.
     */
    Runnable hideControlTask = new Runnable() {
        @Override
        public void run() {
            if (currentState != 2 && currentState != 7 && currentState != 5 && currentState != 1) {
                if (getActivityContext() != null) {
                    onControlsHidden();
                    setViewVisibility(playImage, GONE);
                }
                if (hideScheduled) {
                    postDelayed(this, dismissDelay);
                }
            }
        }
    };
    /**
     * 是否需要锁定全屏
     */
    protected boolean needLockFull;
    /**
     * 锁屏事件
     */
    protected LockClickListener lockClickListener;

    /**
     * Each constructor calls initView, which calls the abstract getLayoutId before subclass fields
     * are initialized, so an override must not rely on subclass instance state.
     */
    public VideoControlViewby(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoControlViewby(Context context) {
        super(context);
        initView(context);
    }

    public VideoControlViewby(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Delay in milliseconds used by startHideTimer and by each repost of the hide task; a change
     * takes effect from the next post.
     */
    public void setDismissControlTime(int dismissControlTime) {
        this.dismissDelay = dismissControlTime;
    }

    public int getDismissControlTime() {
        return dismissDelay;
    }

    /**
     * Dialogs are built on this activity; initView falls back to the raw context when it is null.
     */
    protected Context getActivityContext() {
        return AppUtils.getActivity(getContext());
    }

    public abstract int getLayoutId();


    //每个继承VideoView都必须实现这个方法
    protected abstract void onControlsHidden();

    protected abstract void onControlsShown();

    //手动seek进入这个方法
    protected abstract void onSeekTo(int progress);

    public void setLiveNoView(boolean b) {
        liveNoView = b;
    }

    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    /**
     * Clearing the flag before removing the callback stops a hide task that is already running
     * from reposting itself.
     */
    protected void cancelHideTask() {
        hideScheduled = false;
        removeCallbacks(hideControlTask);
    }

    /**
     * Nulling the field after dismiss makes the next showBrightnessDialog build a fresh dialog at
     * the view's current size and position.
     */
    protected void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
    }

    private void dismissSeekDialog(View v) {
        seekDialog.dismiss();
    }

    /**
     * Any exception from dismiss is printed and swallowed instead of propagating to the caller.
     */
    protected void dismissProgressDialog() {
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
     * Nulling the field means the next showVolumeDialog rebuilds the dialog and reapplies
     * volumeProgressDrawable.
     */
    protected void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
    }

    /**
     * Subclasses may override this to give the progress dialog a different layout;
     * showProgressDialog reads it only when it builds a new dialog.
     */
    protected int getProgressDialogLayoutId() {
        return LayoutRes.progressDialogLayout;
    }

    protected void initView(Context context) {
        // The activity is preferred so that the casts to Activity in adjustBrightness can work.
        // The inflated layout must contain the bottomProgress seek bar, which is used without a
        // null check, while the other views may be missing.
        if (getActivityContext() != null) {
            this.context = getActivityContext();
        } else {
            this.context = context;
        }
        inflateLayout(this.context);
        playImage = findViewById(ResourceIds.playImage);
        topContainer = findViewById(ResourceIds.topContainer);
        bottomContainer = findViewById(ResourceIds.bottomContainer);
        seekBar = findViewById(ResourceIds.bottomProgress);
        seekBar.setFocusable(false);
        titleView = findViewById(ResourceIds.title);
        timeView = findViewById(ResourceIds.time);
        controlView = findViewById(ResourceIds.controlView);
        // Skipped in the layout editor, so display metrics, the audio service and the click
        // handler are not set up there.
        if (!isInEditMode()) {
            screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;

            audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

            if (playImage != null) {
                playImage.setVisibility(GONE);
                playImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored in state 7; otherwise the play state flips and the
                        // lock listener receives the new playing value.
                        if (currentState != 7) {
                            togglePlayState();
                            if (lockClickListener != null) {
                                lockClickListener.onLockClick(v, playing);
                            }
                        }
                    }
                });
            }


        }
    }

    /**
     * Inflates the subclass layout as children of this view; an InflateException is printed and
     * rethrown as one asking for the layout.
     */
    protected void inflateLayout(Context context) {
        try {
            inflate(context, getLayoutId(), this);
        } catch (InflateException e) {
            e.printStackTrace();
            throw new InflateException("请添加你的布局layout");
        }
    }

    /**
     * Shows the pause icon while playing and the play icon while paused, matching what
     * togglePlayState sets.
     */
    protected void updatePlayImage() {
        if (playing) {
            playImage.setImageResource(DrawableRes.pauseIcon);
        } else {
            playImage.setImageResource(DrawableRes.playIcon);
        }
    }

    //播放器状态
    protected void togglePlayState() {
        // The icon and flag change before the callback, so onControlsHidden (on pause) and
        // onControlsShown (on resume) see the new playing value.
        if (playing) {
            playImage.setImageResource(DrawableRes.playIcon);
            playing = false;
            onControlsHidden();
        } else {
            playImage.setImageResource(DrawableRes.pauseIcon);
            playing = true;
            onControlsShown();
        }
    }



    protected void adjustBrightness(float rate) {
        // Requires context to be an Activity. The stored window value is reread on every call, so
        // each rate is applied to the current brightness.
        originalBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
        // A value of 0 or below means the window follows the system brightness, so the adjustment
        // starts from 0.5.
        if (originalBrightness <= 0.00f) {
            originalBrightness = 0.5f;
        } else if (originalBrightness < 0.01f) {
            originalBrightness = 0.01f;
        }
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Clamped to 0.01 through 1.0. A stored -1 with rate 0.2 gives 0.5 + 0.2 = 0.7 (70%), and
        // rate -0.6 gives -0.1, which is clamped to 0.01 (1%).
        lp.screenBrightness = originalBrightness + rate;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        showBrightnessDialog(lp.screenBrightness);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    protected void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void showBrightnessDialog(float brightnessPercent) {
        // Built once and reused. The text view is kept only if the layout's view is a TextView;
        // any other type leaves the percentage unshown.
        if (brightnessDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(LayoutRes.brightnessDialogLayout, null);

            if (localView.findViewById(ResourceIds.brightnessText) instanceof TextView) {
                brightnessText = localView.findViewById(ResourceIds.brightnessText);
            }
            brightnessDialog = new Dialog(getActivityContext(), ResStyles.dialogTheme);
            brightnessDialog.setContentView(localView);
            // These flags keep the overlay from taking focus or touches, so the finger movement
            // driving the change still reaches the player view.
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            brightnessDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            brightnessDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = brightnessDialog.getWindow().getAttributes();
            // The window takes this view's on-screen position and size, anchored top-end.
            params.gravity = Gravity.END | Gravity.TOP;
            params.width = getWidth();
            params.height = getHeight();

            int[] location = new int[2];
            getLocationOnScreen(location);
            params.x = location[0];
            params.y = location[1];

            brightnessDialog.getWindow().setAttributes(params);
        }
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        if (brightnessText != null) {
            // A brightness of 0.7 shows as 70%; the int cast truncates, so 0.015 shows 1%.
            brightnessText.setText((int) (brightnessPercent * 100) + "%");
        }

    }

    protected void showProgressDialog(float scrollAmount, String time, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Built once and reused; later calls only refresh the time texts, the percentage and the
        // direction icon.
        if (progressDialog == null) {
            AppLog.logInfo("---deltaX-==----" + scrollAmount);

            View localView = LayoutInflater.from(getActivityContext()).inflate(getProgressDialogLayoutId(), null);
            progressIcon = localView.findViewById(ResourceIds.progressIcon);
            seekTimeView = localView.findViewById(ResourceIds.seekTime);
            totalTimeView = localView.findViewById(ResourceIds.totalTime);
            progressBar = localView.findViewById(ResourceIds.progressBar);
            progressDialog = new Dialog(getActivityContext(), ResStyles.dialogTheme);
            progressDialog.setContentView(localView);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.getWindow().setLayout(getWidth(), getHeight());
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            params.width = getWidth();
            params.height = getHeight();

            int[] location = new int[2];
            getLocationOnScreen(location);
            params.x = location[0];
            params.y = location[1];

            progressDialog.getWindow().setAttributes(params);

        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The main time label copies the seek time only when the dialog layout has a seek-time
        // view.
        if (seekTimeView != null) {
            seekTimeView.setText(time);
            if (timeView != null) {
                timeView.setText(time);
            }
        }
        if (totalTimeView != null) {
            totalTimeView.setText(" / " + totalTime);
        }
        AppLog.logInfo("totalTimeDuration=" + totalTimeDuration);

        // Skipped for a zero or negative duration. The percentage uses integer division: 30000 of
        // 120000 gives 25, which is written to both the dialog bar and the main seek bar.
        if (totalTimeDuration > 0 && progressBar != null) {
            AppLog.logInfo("seekTimePosition=" + seekTimePosition);
            progressBar.setProgress((seekTimePosition * 100 / totalTimeDuration));
            seekBar.setProgress((seekTimePosition * 100 / totalTimeDuration));
        }
        // A positive scroll shows the forward icon; zero or negative shows rewind.
        if (scrollAmount > 0 && progressIcon != null) {
            progressIcon.setBackgroundResource(DrawableRes.forwardIcon);
        } else if (progressIcon != null) {
            progressIcon.setBackgroundResource(DrawableRes.rewindIcon);
        }

    }

    protected void setCurrentState(int state) {
        currentState = state;
    }

    protected void showSeekDialog(int totalDuration) {
        // A new dialog is built on every call and replaces the seekDialog reference; the OK button
        // hands both input fields to confirmSeek.
        View localView = LayoutInflater.from(getActivityContext()).inflate(LayoutRes.seekDialogLayout, null);

        EditText mEdtMin = localView.findViewById(ResourceIds.minuteInput);
        EditText mEdtSecond = localView.findViewById(ResourceIds.secondInput);
        Button mBtnCancel = localView.findViewById(ResourceIds.cancelButton);
        Button mBtnOk = localView.findViewById(ResourceIds.okButton);
        TextView mTvTotal = localView.findViewById(ResourceIds.totalTime);
        mTvTotal.setText(TVApplication.getAppResources().getString(StringRes.totalDurationLabel) + " " + TimeUtils.formatMinutesSeconds(totalDuration));
        seekDialog = new Dialog(getActivityContext(), ResStyles.dialogTheme);
        seekDialog.setContentView(localView);

        if (!seekDialog.isShowing()) {
            seekDialog.show();
        }

        // Pan mode keeps the input fields visible above the keyboard. The window is set to 520 px
        // wide after it is shown, and requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(seekDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        seekDialog.setCancelable(true);
        WindowManager.LayoutParams params = seekDialog.getWindow().getAttributes();
        params.width = 520;

        seekDialog.getWindow().setAttributes(params);
        seekDialog.getWindow().setBackgroundDrawableResource(DrawableRes.dialogBackground);
        mBtnCancel.setOnClickListener(v -> dismissSeekDialog(v));
        mBtnOk.setOnClickListener(v -> confirmSeek(mEdtMin, mEdtSecond, totalDuration, v));

    }

    protected void showVolumeDialog(float scrollAmount, int startY) {
        // Built once and reused like the brightness dialog, but anchored top-start. The custom
        // drawable is applied only when the dialog is built.
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(LayoutRes.volumeDialogLayout, null);
            if (localView.findViewById(ResourceIds.volumeProgressBar) instanceof ProgressBar) {
                volumeProgressBar = localView.findViewById(ResourceIds.volumeProgressBar);
                if (volumeProgressDrawable != null && volumeProgressBar != null) {
                    volumeProgressBar.setProgressDrawable(volumeProgressDrawable);
                }
            }
            volumeDialog = new Dialog(getActivityContext(), ResStyles.dialogTheme);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = volumeDialog.getWindow().getAttributes();
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = getWidth();
            params.height = getHeight();

            int[] location = new int[2];
            getLocationOnScreen(location);
            params.x = location[0];
            params.y = location[1];

            volumeDialog.getWindow().setAttributes(params);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        if (volumeProgressBar != null) {
            // The second argument is written straight into the bar as its progress value.
            volumeProgressBar.setProgress(startY);
        }

    }

    /**
     * Cancelling any pending hide first makes repeated calls restart the countdown instead of
     * stacking tasks.
     */
    protected void startHideTimer() {
        cancelHideTask();
        hideScheduled = true;
        postDelayed(hideControlTask, dismissDelay);
    }

    /**
     * If set before the volume dialog is first built, it replaces that dialog's bar drawable.
     */
    protected Drawable volumeProgressDrawable;


    /**
     * Resets every per-touch gesture flag and the accumulated delta, so a new touch starts
     * undecided between volume, seek and brightness.
     */
    protected void startGesture(float startX, float startY) {
        touchActive = true;
        touchStartX = startX;
        touchStartY = startY;
        accumulatedDelta = 0;
        volumeGesture = false;
        seekGesture = false;
        brightnessGesture = false;
        gestureHandled = false;
        firstTouch = true;
    }

    //根据输入的分、秒计算跳转位置
    private void confirmSeek(EditText mEdtMin, EditText mEdtSecond, int totalDuration, View v) {
        String damMin = mEdtMin.getText().toString();
        String damSecond = mEdtSecond.getText().toString();
        // Empty minutes do nothing; empty seconds count as 0.
        if (damMin.length() == 0) {
            return;
        }
        long ms;
        try {
            // Uses long arithmetic: "3" and "20" give (3*60 + 20)*1000 = 200000 ms. Non-numeric
            // input returns without a message.
            ms = (Integer.parseInt(damMin) * 60L + (damSecond.length() > 0 ? Integer.parseInt(damSecond) : 0)) * 1000;
        } catch (NumberFormatException e) {
            return;
        }
        // Capped just past totalDuration, so an over-long input still gets the "too long" toast.
        seekTime = (int) Math.min(ms, totalDuration + 1L);
        AppLog.logInfo("秒:" + seekTime);
        // seekTime is compared in the same units as totalDuration. With a total of 150000, an
        // input of 200000 becomes 150001 and gets the too-long toast, while 0 gets the too-short
        // toast.
        if (seekTime < 1) {
            ToastUtils.showShort("您输入的时间太少啦！");
        } else if (seekTime > totalDuration) {
            ToastUtils.showShort("您输入的时间大于总时间啦！");

        } else {
            // Only a time in range seeks and closes the dialog; after a toast the dialog stays
            // open for another try.
            onSeekTo(seekTime);
            seekDialog.dismiss();
        }
    }
}
