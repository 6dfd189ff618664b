/*
 * A VideoView whose measured size is set by a resize mode and the video's pixel size, both given
 * through setters that each request a new layout. Modes 1 and 2 measure again at an exact height,
 * with the width taken from the video's aspect ratio. Modes 3 and 4 use default sizes built from
 * the stored video size and the parent's specs. Any other mode, including the default 0, keeps
 * VideoView's own measurement.
 */
package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.pelsatro.goddess.publics.TVApplication;

import app.util.AppLog;

import app.anim.DisplayUtils;

public class AndroidVideo extends VideoView {

    /**
     * Holds the height found during the last measure in mode 1 or 2.
     */
    private int showVideoHeight;

    private int resizeMode = 0;
    private float scale;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    public AndroidVideo(Context context) {
        super(context);
    }

    public AndroidVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AndroidVideo(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the stored video size only when the spec is UNSPECIFIED, and the
        // spec size for AT_MOST and EXACTLY.
        int w = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int h = getDefaultSize(mVideoHeight, heightMeasureSpec);
        switch (resizeMode) {
            case 1:
            case 2:
                AppLog.logInfo("onMeasure,w:" + w + ",h:" + h);
                showVideoHeight = h;
                if (showVideoHeight == 0) {
                    h = DisplayUtils.dpToPx(TVApplication.getInstance(), 300f);
                }
                if (h == 0) {
                    h = showVideoHeight;
                }
                // Until setVideoSize has given both dimensions, the size from the first
                // super.onMeasure call stays in place.
                if (mVideoHeight > 0 && mVideoWidth > 0) {
                    // Width follows the available height, keeping the video's aspect ratio
                    int width = (int) (h * scale);
                    AppLog.logInfo("竖屏时视频的宽高==宽=" + width + "，高=" + mVideoHeight);
                    // Example: for a 1920x1080 video the scale is about 1.778, so a height of 540
                    // gives an exact width of 960.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
                break;
            case 3:
                setMeasuredDimension(w, h);
                break;
            case 4:
                setMeasuredDimension(w, h);
                break;
        }
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public void setVideoSize(int w, int h) {
        this.mVideoWidth = w;
        this.mVideoHeight = h;
        // Width over height, e.g. 1280x720 gives 1.777..., read only by modes 1 and 2.
        scale = w * 1.0f / h;
        requestLayout();
    }

}
