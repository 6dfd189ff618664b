/*
 * Plays a video on this view's own surface using a MediaPlayer that the class creates, replacing
 * the one inherited from VideoView. A source (a Uri, or a plain path string) is opened only once
 * both the source and a surface exist, so setting the source and creating the surface can happen
 * in either order. The internal player listeners update shared state (prepared flag, video size,
 * buffer percentage) and then pass each event on to the caller's listeners and to a
 * MediaPlayerListener. A start or seek asked for before preparation is stored and applied when the
 * player becomes ready. In resize modes 1 and 2, onMeasure makes the width follow the video's
 * aspect ratio.
 */
package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.media3.common.util.UnstableApi;

import com.pelsatro.goddess.publics.TVApplication;

import app.anim.AppUtils;
import app.anim.DisplayUtils;
import app.util.AppLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IVideoView extends VideoView {
    /**
     * Set by the size-change callback. In resize modes 1 and 2, onMeasure later overwrites the
     * width with the displayed width.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Last surface size from surfaceChanged. onPrepared and surfaceChanged compare it with the
     * video size to decide when to apply a pending seek or start.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    public MediaController mMediaController;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    /**
     * Reset to 0 in openVideo. Only reported while a player exists.
     */
    private int mCurrentBufferPercentage;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    /**
     * Pending seek in milliseconds. 0 means no pending seek, so seekTo(0) before preparation
     * leaves nothing to apply.
     */
    private int mSeekWhenPrepared;
    private boolean mStartWhenPrepared;
    /**
     * Set true in onPrepared. Cleared in openVideo and by stop. Every player query and control is
     * guarded by it.
     */
    private boolean mIsPrepared;
    /**
     * Cached duration. -1 means not known yet.
     */
    private int mDuration;
    private MySizeChangeLinstener mMyChangeLinstener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayerListener mediaPlayerListener;
    /**
     * When both a Uri and a path are set, the Uri wins; setVideoUrl clears it so that the path is
     * used.
     */
    private Uri mUri;
    private String TAG = "VideoView";
    private SurfaceHolder mSurfaceHolder = null;
    private MediaPlayer mMediaPlayer = null;
    private int currentPosition = 0;
    private String path = null;
    /**
     * 1 or 2 sizes the width from the aspect ratio, 3 or 4 uses the default measured size, and any
     * other value keeps the superclass measurement.
     */
    private int resizeMode;
    /**
     * Video width divided by video height, for example 1280x720 gives about 1.78.
     */
    private float scale;

    private int showVideoHeight;

    /**
     * Stores the reported size and recomputes scale from it, which triggers a new layout pass.
     */
    MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            IVideoView.this.mVideoWidth = width;
            IVideoView.this.mVideoHeight = height;
            AppLog.logInfo("mVideoWidth=" + IVideoView.this.mVideoWidth + "mVideoHeight=" + IVideoView.this.mVideoHeight);
            IVideoView.this.setVideoSize(width, height);
        }
    };

    /**
     * Enables the controller and notifies the caller's listener before the MediaPlayerListener,
     * then applies any pending seek or start.
     */
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            IVideoView.this.mIsPrepared = true;
            if (IVideoView.this.mMediaController != null) {
                IVideoView.this.mMediaController.setEnabled(true);
            }
            if (IVideoView.this.mOnPreparedListener != null) {
                IVideoView.this.mOnPreparedListener.onPrepared(IVideoView.this.mMediaPlayer);
            }
            if (IVideoView.this.mediaPlayerListener != null) {
                IVideoView.this.mediaPlayerListener.onPrepared(IVideoView.this.mMediaPlayer);
            }
            // A start asked for before preparation (start() right after opening) runs at once in
            // the else branch. Otherwise, with a known video size, a pending seek is applied only
            // if the surface already matches the video size; surfaceChanged applies it once the
            // sizes agree (this view never sets a fixed surface size).
            if (IVideoView.this.mVideoWidth != 0 && IVideoView.this.mVideoHeight != 0 && !IVideoView.this.mStartWhenPrepared) {
                if (IVideoView.this.mSurfaceWidth == IVideoView.this.mVideoWidth
                        && IVideoView.this.mSurfaceHeight == IVideoView.this.mVideoHeight) {
                    if (IVideoView.this.mSeekWhenPrepared != 0) {
                        IVideoView.this.mMediaPlayer.seekTo(IVideoView.this.mSeekWhenPrepared);
                        IVideoView.this.mSeekWhenPrepared = 0;
                    }
                    if (IVideoView.this.mStartWhenPrepared) {
                        IVideoView.this.mMediaPlayer.start();
                        IVideoView.this.mStartWhenPrepared = false;
                        if (IVideoView.this.mMediaController != null) {
                            IVideoView.this.mMediaController.show();
                        }
                    } else if (!IVideoView.this.isPlaying()
                            && (IVideoView.this.mSeekWhenPrepared != 0 || IVideoView.this.getCurrentPosition() > 0)) {
                        if (IVideoView.this.mMediaController != null) {
                            IVideoView.this.mMediaController.show(0);
                        }
                    }
                }
            } else {
                // The seek is applied before the start, so playback begins at the saved offset.
                if (IVideoView.this.mSeekWhenPrepared != 0) {
                    IVideoView.this.mMediaPlayer.seekTo(IVideoView.this.mSeekWhenPrepared);
                    IVideoView.this.mSeekWhenPrepared = 0;
                }
                if (IVideoView.this.mStartWhenPrepared) {
                    IVideoView.this.mMediaPlayer.start();
                    IVideoView.this.mStartWhenPrepared = false;
                }
            }
        }
    };

    /**
     * Hides the controller, then notifies the caller's completion listener first and the
     * MediaPlayerListener second.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            if (IVideoView.this.mMediaController != null) {
                IVideoView.this.mMediaController.hide();
            }
            if (IVideoView.this.mOnCompletionListener != null) {
                IVideoView.this.mOnCompletionListener.onCompletion(IVideoView.this.mMediaPlayer);
            }
            if (IVideoView.this.mediaPlayerListener != null) {
                IVideoView.this.mediaPlayerListener.onCompletion(IVideoView.this.mMediaPlayer);
            }
        }
    };

    /**
     * The MediaPlayerListener is told before the caller's error listener. Every path returns true,
     * so MediaPlayer does not go on to call the completion listener after an error.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            Log.d(IVideoView.this.TAG, "Error: " + what + "," + extra);
            if (IVideoView.this.mMediaController != null) {
                IVideoView.this.mMediaController.hide();
            }
            if (IVideoView.this.mediaPlayerListener != null) {
                IVideoView.this.mediaPlayerListener.onPlayerError(IVideoView.this.mMediaPlayer, what, extra);
            }
            if (IVideoView.this.mOnErrorListener != null) {
                if (IVideoView.this.mOnErrorListener.onError(IVideoView.this.mMediaPlayer, what, extra)) {
                    Log.v("play error+++++", "Error: " + what + "," + extra);
                    System.out.println("statr open video+++++++" + what + "," + extra);
                    return true;
                }
            } else {
                System.out.println("error it's null++++++++++++++++++++++++++++=================");
            }
            IVideoView.this.getWindowToken();
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer player, int percent) {
            // Kept only for getBufferPercentage.
            IVideoView.this.mCurrentBufferPercentage = percent;
        }
    };

    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer player) {
        }
    };

    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            IVideoView.this.mSurfaceWidth = width;
            IVideoView.this.mSurfaceHeight = height;
            if (IVideoView.this.mMediaPlayer != null && IVideoView.this.mIsPrepared
                    && IVideoView.this.mVideoWidth == width && IVideoView.this.mVideoHeight == height) {
                if (IVideoView.this.mSeekWhenPrepared != 0) {
                    IVideoView.this.mMediaPlayer.seekTo(IVideoView.this.mSeekWhenPrepared);
                    IVideoView.this.mSeekWhenPrepared = 0;
                }
                IVideoView.this.mMediaPlayer.start();
                if (IVideoView.this.mMediaController != null) {
                    IVideoView.this.mMediaController.show();
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            IVideoView.this.mSurfaceHolder = holder;
            IVideoView.this.openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            IVideoView.this.mSurfaceHolder = null;
            if (IVideoView.this.mMediaController != null) {
                IVideoView.this.mMediaController.hide();
            }
            if (IVideoView.this.mMediaPlayer != null) {
                IVideoView.this.mMediaPlayer.reset();
                IVideoView.this.mMediaPlayer.release();
                IVideoView.this.mMediaPlayer = null;
            }
        }
    };

    /**
     * Application context, used for the user-agent header and the Uri data source.
     */
    private Context mContext = TVApplication.getInstance();

    public IVideoView(Context context) {
        // The given context is ignored; the application instance is passed to the superclass.
        super(TVApplication.getInstance());
        this.initVideoView();
    }

    /**
     * Needs both a player and a controller, so it is called from openVideo and from
     * setMediaController, whichever comes last. The anchor is the parent when that parent is a
     * View, otherwise this view. The controller stays disabled until preparation completes.
     */
    private void attachMediaController() {
        if (this.mMediaPlayer != null && this.mMediaController != null) {
            this.mMediaController.setMediaPlayer(this);
            View anchor = this.getParent() instanceof View ? (View)this.getParent() : this;
            this.mMediaController.setAnchorView(anchor);
            this.mMediaController.setEnabled(this.mIsPrepared);
        }

    }

    private void initVideoView() {
        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        this.resizeMode = 0;
        // Registering the callback here is what lets surfaceCreated open a source that was set
        // earlier.
        this.getHolder().addCallback(this.mSHCallback);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
    }

    private void openVideo() {
        System.out.println("statr open video+++++++");

        // Returns unless a surface exists and either a Uri or a path is set.
        if ((this.mUri == null || this.mSurfaceHolder == null) && (this.path == null || this.mSurfaceHolder == null)) {
            return;
        } else {
            // Any previous player is stopped and released before a new one is made, so only one
            // player is ever bound to the surface.
            if (this.mMediaPlayer != null) {
                if (this.mMediaPlayer.isPlaying()) {
                    this.mMediaPlayer.stop();
                }

                this.mMediaPlayer.reset();
                this.mMediaPlayer.release();
                this.mMediaPlayer = null;
            }

            try {
                // These headers are sent only with a Uri source. A path goes through
                // setDataSource(String) with no headers.
                Map<String, String> headers = new HashMap<>();
                headers.put("allowCrossProtocolRedirects", "true");
                headers.put("phone", "iphone11 max plus");
                headers.put("User_Agent", AppUtils.buildUserAgent(this.mContext, "youtube"));
                this.mMediaPlayer = new MediaPlayer();
                this.mMediaPlayer.setOnPreparedListener(this.mPreparedListener);
                this.mMediaPlayer.setOnVideoSizeChangedListener(this.mSizeChangedListener);
                this.mIsPrepared = false;
                Log.v(this.TAG, "reset duration to -1 in openVideo");
                // With the duration reset to -1, getDuration queries the new player again.
                this.mDuration = -1;
                this.mMediaPlayer.setOnCompletionListener(this.mCompletionListener);
                this.mMediaPlayer.setOnErrorListener(this.mErrorListener);
                this.mMediaPlayer.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
                this.mMediaPlayer.setOnSeekCompleteListener(this.mSeekCompleteListener);
                this.mCurrentBufferPercentage = 0;
                if (this.mUri == null) {
                    this.mMediaPlayer.setDataSource(this.path);
                } else {
                    this.mMediaPlayer.setDataSource(this.mContext, this.mUri, headers);

                }

                this.mMediaPlayer.setDisplay(this.mSurfaceHolder);
                this.mMediaPlayer.setScreenOnWhilePlaying(true);
                System.out.println("start playing +++++++++++++");
                // prepareAsync() returns at once; onPrepared enables the controller once
                // preparation completes.
                this.mMediaPlayer.prepareAsync();
                this.attachMediaController();
            } catch (IOException e) {
                Log.w(this.TAG, "Unable to open content: " + this.mUri, e);
                // Open failures go through the same error path as player errors. The report is
                // posted so that it runs after openVideo returns.
                this.post(() -> this.mErrorListener.onError(this.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            } catch (IllegalArgumentException e) {
                Log.w(this.TAG, "Unable to open content: " + this.mUri, e);
                this.post(() -> this.mErrorListener.onError(this.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            }

        }
    }

    private void toggleMediaControlsVisiblity() {
        // The caller must have checked that a controller is set. Both touch handlers do.
        if (this.mMediaController.isShowing()) {
            this.mMediaController.hide();
        } else {
            this.mMediaController.show();
        }

    }

    /**
     * Releases the surface, drops the caller's completion, error, prepared and info listeners, and
     * releases the player. Those listeners must be set again before the view is reused.
     */
    public void destroyStopPlayback() {
        AppLog.logInfo("-----destroyStopPlayback-------------" + this.mMediaPlayer);
        this.getHolder().getSurface().release();
        if (this.mOnCompletionListener != null) {
            this.mOnCompletionListener = null;
        }

        if (this.mOnErrorListener != null) {
            this.mOnErrorListener = null;
        }

        if (this.mOnPreparedListener != null) {
            this.mOnPreparedListener = null;
        }

        if (this.mSizeChangedListener != null) {
            this.mSizeChangedListener = null;
        }

        if (this.mOnInfoListener != null) {
            this.mOnInfoListener = null;
        }

        if (this.mMediaPlayer != null) {
            if (this.mMediaPlayer.isPlaying()) {
                this.mMediaPlayer.stop();
            }

            this.mMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }

    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // 0 when there is no player, even if an earlier value was stored.
        return this.mMediaPlayer != null ? this.mCurrentBufferPercentage : 0;
    }

    @Override
    public int getCurrentPosition() {
        // 0 until preparation completes.
        return this.mMediaPlayer != null && this.mIsPrepared ? this.mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // The first positive duration is cached. A non-positive result is not cached, so it is
        // queried again on the next call.
        if (this.mMediaPlayer != null && this.mIsPrepared) {
            if (this.mDuration > 0) {
                return this.mDuration;
            } else {
                this.mDuration = this.mMediaPlayer.getDuration();
                return this.mDuration;
            }
        } else {
            // Without a prepared player, the cache is reset so that a later source is re-queried.
            this.mDuration = -1;
            return -1;
        }
    }

    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    public int getVideoWidth() {
        return this.mVideoWidth;
    }

    @Override
    public boolean isPlaying() {
        if (this.mMediaPlayer != null && this.mIsPrepared) {
            // Any exception thrown by the player is reported as not playing.
            try {
                return this.mMediaPlayer.isPlaying();
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logInfo(keyCode + "," + event.getKeyCode());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @UnstableApi
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The video size is the default, so it is used only when the measure spec is UNSPECIFIED.
        int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        // In modes 3 and 4 the measured size is the spec size, or the video size when the spec is
        // unspecified.
        if (this.resizeMode != 1 && this.resizeMode != 2) {
            if (this.resizeMode == 3) {
                super.setMeasuredDimension(width, height);
            } else if (this.resizeMode == 4) {
                super.setMeasuredDimension(width, height);
            }
        } else {
            AppLog.logInfo("onMeasure,w:" + width + ",h:" + height);
            this.showVideoHeight = height;
            // Without a measured height, fall back to 300dp
            if (height == 0) {
                height = DisplayUtils.dpToPx(TVApplication.getInstance(), 300.0F);
            }

            int targetHeight = height;
            if (height == 0) {
                targetHeight = this.showVideoHeight;
            }

            // Until both video dimensions are known, the superclass measurement stays.
            if (this.mVideoHeight > 0 && this.mVideoWidth > 0) {
                // The width follows the height, for example a height of 600 with scale 1.78 gives
                // 1066. This overwrites mVideoWidth with the displayed width, and onPrepared and
                // surfaceChanged compare that value against the surface width.
                this.mVideoWidth = (int)((float)targetHeight * this.scale);
                AppLog.logInfo("竖屏时视频的宽高==宽=" + this.mVideoWidth + "，高=" + this.mVideoHeight);
                super.setMeasuredDimension(this.mVideoWidth, targetHeight);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles the controller only once prepared. Returning false reports the event as not
        // handled.
        if (this.mIsPrepared && this.mMediaPlayer != null && this.mMediaController != null) {
            this.toggleMediaControlsVisiblity();
        }

        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (this.mIsPrepared && this.mMediaPlayer != null && this.mMediaController != null) {
            this.toggleMediaControlsVisiblity();
        }

        return false;
    }

    @Override
    public void pause() {
        if (this.mMediaPlayer != null && this.mIsPrepared) {
            if (this.mMediaPlayer.isPlaying()) {
                this.mMediaPlayer.pause();
            }
        }

        // Clearing the pending start stops a preparation that finishes later from starting
        // playback.
        this.mStartWhenPrepared = false;
    }

    @Override
    public void seekTo(int msec) {
        // Before preparation, the seek is stored and applied by onPrepared or surfaceChanged.
        if (this.mMediaPlayer != null && this.mIsPrepared) {
            this.mMediaPlayer.seekTo(msec);
        } else {
            this.mSeekWhenPrepared = msec;
        }

    }

    @Override
    public void setMediaController(MediaController controller) {
        // The old controller is hidden before it is replaced, so it does not stay on screen.
        if (this.mMediaController != null) {
            this.mMediaController.hide();
        }

        this.mMediaController = controller;
        this.attachMediaController();
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.mediaPlayerListener = listener;
    }

    public void setMySizeChangeLinstener(MySizeChangeLinstener listener) {
        this.mMyChangeLinstener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        this.mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.mOnSeekCompleteListener = listener;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        // The cleared height and the layout request make onMeasure apply the new mode at once.
        this.showVideoHeight = 0;
        this.requestLayout();
        this.invalidate();
    }

    @Override
    public void setVideoPath(String path) {
        // The path is parsed into a Uri, so it takes the Uri route with headers, unlike
        // setVideoUrl.
        this.setVideoURI(Uri.parse(path));
    }

    public void setVideoScale(int width, int height) {
        // The view must already have layout params, since they are changed in place.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        this.setLayoutParams(layoutParams);
    }

    public void setVideoSize(int width, int height) {
        AppLog.logInfo("setVideoSize:----------");
        // The ratio is computed from the stored fields, not from the arguments, so callers must
        // store the size first. A height of 0 gives NaN or infinity, which onMeasure ignores
        // because it needs both dimensions positive.
        this.scale = (float)this.mVideoWidth / (float)this.mVideoHeight;
        this.requestLayout();
        this.invalidate();
    }

    @Override
    public void setVideoURI(Uri uri) {
        // Pending start and seek are cleared, then opening is tried; with no surface yet,
        // surfaceCreated opens the source later.
        this.mUri = uri;
        this.mStartWhenPrepared = false;
        this.mSeekWhenPrepared = 0;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    public void setVideoUrl(String path) {
        this.path = path;
        // Clearing the Uri makes openVideo use the path.
        this.mUri = null;
        this.mStartWhenPrepared = false;
        this.mSeekWhenPrepared = 0;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * A start with no player, or before preparation, is remembered and run when preparation
     * completes.
     */
    @Override
    public void start() {
        AppLog.logInfo(this.mIsPrepared);
        if (this.mMediaPlayer != null && this.mIsPrepared) {
            this.mMediaPlayer.start();
            this.mStartWhenPrepared = false;
        } else {
            this.mStartWhenPrepared = true;
        }

    }

    public void stop() {
        // The prepared flag is cleared only if the player was playing. After that, queries return
        // their defaults until the source is opened again.
        if (this.mMediaPlayer != null && this.mIsPrepared) {
            if (this.mMediaPlayer.isPlaying()) {
                this.mMediaPlayer.stop();
                this.mIsPrepared = false;
            }
        }

        this.mStartWhenPrepared = false;
    }

    @Override
    public void stopPlayback() {
        AppLog.logInfo("-----stopPlayback-------------" + this.mMediaPlayer);
        if (this.mMediaPlayer != null) {
            if (this.mMediaPlayer.isPlaying()) {
                this.mMediaPlayer.stop();
            }

            this.mMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }

    }

    public IVideoView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0; the three-argument constructor already runs
        // initVideoView.
        this(TVApplication.getInstance(), attrs, 0);
        this.mContext = TVApplication.getInstance();
        this.initVideoView();
    }

    public IVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(TVApplication.getInstance(), attrs, defStyleAttr);
        this.initVideoView();
    }

    /**
     * Gets prepared, completion and error events alongside the standard listener setters. For
     * errors it is told before the OnErrorListener.
     */
    public interface MediaPlayerListener {
        void onCompletion(MediaPlayer player);

        void onPlayerError(MediaPlayer player, int what, int extra);

        void onPrepared(MediaPlayer player);
    }

    public interface MySizeChangeLinstener {
        void doMyThings();
    }

}
