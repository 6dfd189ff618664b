/*
 * Plays a GIF once by decoding it into a Movie and drawing the frame for the elapsed time on each
 * draw pass. play resets the state, records the start time and invalidates; onDraw then picks the
 * frame, scales and centres it, reports progress and asks for the next animation frame until the
 * duration is used up. finish then reports 1 and onFinish, and the finished flag makes that happen
 * once on both the GIF path and the still-image path.
 */
package com.pelsatro.goddess.publics.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource once, scaled to fit and centred, reporting start, progress (0..1) and
 * finish. A resource that is not a GIF is shown as a still image and finishes at once.
 */
public class GifImageView extends ImageView {

    public interface GifListener {
        void onProgress(float progress);

        void onStart();

        void onFinish();
    }

    private Movie movie;
    private GifListener listener;
    private long startTime;
    private boolean finished;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(int gifRes, GifListener listener) {
        this.listener = listener;
        finished = false;
        movie = null;
        try (InputStream in = getResources().openRawResource(gifRes)) {
            movie = Movie.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            movie = null;
        }
        // A zero duration would make the progress division meaningless, so it is treated like a
        // failed decode.
        if (movie == null || movie.duration() <= 0) {
            movie = null;
            setImageResource(gifRes);
            listener.onStart();
            // Posted rather than called, so onFinish arrives after play has returned, on a later
            // main-thread turn.
            post(this::finish);
            return;
        }
        // Clears a still image left from an earlier fallback so only the Movie frame shows.
        setImageDrawable(null);
        startTime = SystemClock.uptimeMillis();
        listener.onStart();
        invalidate();
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            listener.onProgress(1f);
            listener.onFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        int duration = movie.duration();
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Clamping keeps the last frame on screen once the elapsed time passes the duration.
        movie.setTime((int) Math.min(elapsed, duration));
        // Fit scale keeps the aspect ratio: a 100x50 GIF in a 300x300 view scales by min(3, 6) =
        // 3, drawn 300x150 and shifted 75 down.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // After finishing, the last frame is still drawn but no callbacks or further redraws
        // follow.
        if (finished) {
            return;
        }
        if (elapsed >= duration) {
            finish();
        } else {
            if (listener != null) {
                listener.onProgress((float) elapsed / duration);
            }
            postInvalidateOnAnimation();
        }
    }
}
