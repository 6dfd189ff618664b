/*
 * Puts two playback paths behind one set of methods: an ExoPlayer with a DefaultTrackSelector, or
 * an IVideoView driven through MediaPlayer callbacks. A non-null videoView selects the second path
 * for the whole life of the object, and every control method branches on that field. The
 * IVideoView path keeps its own Player.STATE_* value in videoViewState and posts its changes to
 * the main looper. Both paths reach the PlayerListener and the extra state listeners through
 * tellState. openSource starts a once-a-second progress loop on the main handler, and stop,
 * stopPlayback and release remove it.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.PlayerView;

import com.pelsatro.goddess.publics.view.base.IVideoView;

import java.util.ArrayList;
import java.util.List;

import app.media.MediaSourceFactory;
import app.server.request.AudioTrackInfo;
import app.util.AppLog;

/**
 * The player behind PlayerExoView and HsPlayerControlView: a media3 ExoPlayer shown in the
 * PlayerView, or, when built with an IVideoView (decode mode 1), that android MediaPlayer view.
 * State changes, errors and, once a second, position and duration go to the PlayerListener.
 */
@UnstableApi
public class ExoMediaPlayer {

    /**
     * The progress period, which is also the first delay after openSource.
     */
    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final Context context;
    /**
     * Null when ExoPlayer is used; the constructor makes this choice once and it never changes.
     */
    private final IVideoView videoView;
    /**
     * exoPlayer and trackSelector stay null on the IVideoView path, so every use of them sits
     * behind a videoView check or a null check.
     */
    private ExoPlayer exoPlayer;
    private DefaultTrackSelector trackSelector;
    private PlayerListener listener;
    /**
     * These listeners get state changes only, never errors or progress.
     */
    private final List<PlayerListener> stateListeners = new ArrayList<>();
    /**
     * The Player.STATE_* value that getPlaybackState returns on the IVideoView path.
     */
    private int videoViewState = Player.STATE_IDLE;
    /**
     * A main-looper handler, so progress ticks and IVideoView state changes all run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is read at each tick, so one set after openSource still gets progress.
            if (listener != null) {
                // The duration is 0 while it is unknown (see getDuration).
                listener.onProgress((int) getCurrentPosition(), (int) getDuration());
            }
            // The runnable reschedules itself, so the loop runs until stop, stopPlayback or
            // release removes it.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public ExoMediaPlayer(Context context) {
        // Always takes the ExoPlayer path.
        this(context, false, null);
    }

    /**
     * useVideoView true plays through the given IVideoView instead of an ExoPlayer.
     */
    public ExoMediaPlayer(Context context, boolean useVideoView, IVideoView videoView) {
        this.context = context;
        // A true flag with a null view also falls back to ExoPlayer.
        this.videoView = useVideoView ? videoView : null;
        if (this.videoView != null) {
            initVideoView();
        } else {
            initExoPlayer();
        }
    }

    private void initExoPlayer() {
        trackSelector = new DefaultTrackSelector(context);
        // The selector is kept so that getCues can read the mapped track info later.
        exoPlayer = new ExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // ExoPlayer calls this on its application looper, so the ExoPlayer path tells
                // listeners on that looper's thread.
                tellState(playbackState);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                AppLog.logError("player error:" + error.getErrorCodeName());
                if (listener != null) {
                    // Only an ExoPlaybackException is passed on as such; any other
                    // PlaybackException reaches the listener as null, together with the current
                    // state.
                    listener.onError2(error instanceof ExoPlaybackException ? (ExoPlaybackException) error : null,
                            exoPlayer.getPlaybackState());
                }
            }
        });
    }

    private void initVideoView() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Prepared maps to READY; playback stays paused until start is called.
                changeVideoViewState(Player.STATE_READY);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start and end become BUFFERING and READY; other info codes are
                // ignored, and the info is reported as not handled.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    changeVideoViewState(Player.STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    changeVideoViewState(Player.STATE_READY);
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                changeVideoViewState(Player.STATE_ENDED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLog.logError("video view error:" + what + "," + extra);
                // The error state is set directly and reported through onError2 rather than
                // tellState, so the added state listeners are not told.
                videoViewState = Player.STATE_IDLE;
                if (listener != null) {
                    listener.onError2(null, videoViewState);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    private void changeVideoViewState(final int state) {
        // Set at once, so getPlaybackState shows the change before the posted notification runs.
        videoViewState = state;
        // Told on the looper, as ExoPlayer tells its own: the view prepares while the stream is
        // opened, before the caller has started it and set its listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                tellState(state);
            }
        });
    }

    private void tellState(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
        // Listeners added with addListener are told after the main listener, in the order they
        // were added.
        for (PlayerListener l : stateListeners) {
            l.onStateChanged(state);
        }
    }

    /**
     * Loads the stream at url: into the given PlayerView's ExoPlayer, or into the IVideoView.
     */
    public void openSource(String url, PlayerView playerView) {
        AppLog.logInfo("openSource:" + url);
        if (videoView != null) {
            // Set to BUFFERING first, so getPlaybackState right after this call no longer reads
            // the previous state; the prepared callback later moves it to READY.
            videoViewState = Player.STATE_BUFFERING;
            videoView.setVideoPath(url);
        } else {
            // The PlayerView is used only here, so on the IVideoView path it may be null.
            playerView.setPlayer(exoPlayer);
            exoPlayer.setMediaSource(new MediaSourceFactory().createMediaSource2(url, context, null));
            // prepare starts loading, but nothing plays until start calls play.
            exoPlayer.prepare();
        }
        // Removing the loop first keeps a single progress loop even when openSource is called
        // again and again.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
    }

    public void start() {
        if (videoView != null) {
            videoView.start();
        } else {
            exoPlayer.play();
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        } else {
            exoPlayer.pause();
        }
    }

    public void stop() {
        handler.removeCallbacks(progressRunnable);
        if (videoView != null) {
            videoView.stop();
            // Set directly and not reported to the listeners.
            videoViewState = Player.STATE_IDLE;
        } else {
            exoPlayer.stop();
        }
    }

    /**
     * Stops and drops the current stream, ready for the next openSource.
     */
    public void stopPlayback() {
        handler.removeCallbacks(progressRunnable);
        if (videoView != null) {
            videoView.stopPlayback();
            videoViewState = Player.STATE_IDLE;
        } else {
            exoPlayer.stop();
            // With the items cleared, the next playback needs openSource to set a new media
            // source.
            exoPlayer.clearMediaItems();
        }
    }

    public void release() {
        handler.removeCallbacks(progressRunnable);
        if (videoView != null) {
            // On the IVideoView path release does the same as stopPlayback.
            videoView.stopPlayback();
            videoViewState = Player.STATE_IDLE;
        } else {
            // A released ExoPlayer cannot be used again, and no method of this class builds a new
            // one.
            exoPlayer.release();
        }
    }

    public void seekTo(long positionMs) {
        if (videoView != null) {
            // The int cast limits seeks to about 24.8 days.
            videoView.seekTo((int) positionMs);
        } else {
            exoPlayer.seekTo(positionMs);
        }
    }

    public long getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return exoPlayer.getCurrentPosition();
    }

    /**
     * In milliseconds; 0 while unknown.
     */
    public long getDuration() {
        long duration = videoView != null ? videoView.getDuration() : exoPlayer.getDuration();
        // C.TIME_UNSET (the ExoPlayer value before the duration is known) and any negative value
        // from the view both become 0.
        return duration == C.TIME_UNSET || duration < 0 ? 0 : duration;
    }

    /**
     * One of Player.STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED.
     */
    public int getPlaybackState() {
        if (videoView != null) {
            // Reflects only the transitions this class records.
            return videoViewState;
        }
        return exoPlayer.getPlaybackState();
    }

    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        }
        return exoPlayer.isPlaying();
    }

    public Looper getLooper() {
        if (videoView != null) {
            // On the IVideoView path every notification goes through the main-looper handler, so
            // that is the looper reported.
            return Looper.getMainLooper();
        }
        // The looper on which ExoPlayer calls its listeners and expects to be accessed.
        return exoPlayer.getApplicationLooper();
    }

    public void setListener(PlayerListener listener) {
        // Replaces any earlier listener; null silences errors, progress and the main state path.
        this.listener = listener;
    }

    /** A further listener of the state changes, beside the one setListener sets. */
    public void addListener(PlayerListener listener) {
        stateListeners.add(listener);
    }

    public TrackSelectionParameters getSelectionParameters() {
        if (videoView != null) {
            // Defaults built from the context, as there is no player to query;
            // setTrackSelectionParameters ignores this path.
            return TrackSelectionParameters.getDefaults(context);
        }
        return exoPlayer.getTrackSelectionParameters();
    }

    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        if (videoView == null) {
            exoPlayer.setTrackSelectionParameters(parameters);
        }
    }

    /**
     * The audio tracks of the current stream, in renderer and group order; empty for the
     * IVideoView or before the tracks are known.
     */
    public List<AudioTrackInfo> getCues() {
        List<AudioTrackInfo> tracks = new ArrayList<>();
        // trackSelector is null on the IVideoView path, so the list stays empty there.
        if (trackSelector == null) {
            return tracks;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // Null until the selector has mapped the tracks of a prepared source.
        if (mappedTrackInfo == null) {
            return tracks;
        }
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            if (mappedTrackInfo.getRendererType(rendererIndex) != C.TRACK_TYPE_AUDIO) {
                continue;
            }
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(rendererIndex);
            for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
                TrackGroup group = groups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    Format format = group.getFormat(trackIndex);
                    AudioTrackInfo info = new AudioTrackInfo();
                    // The index counts every audio track found so far, across renderers and
                    // groups, starting at 0.
                    info.setIndex(tracks.size());
                    info.setLanguage(format.language);
                    // The name falls back from the label to the language to the 1-based position:
                    // a third track with neither is named "3".
                    info.setName(format.label != null ? format.label
                            : format.language != null ? format.language : String.valueOf(tracks.size() + 1));
                    // The renderer and group indices are kept with each entry, so the track's
                    // place in the mapped info can be found again.
                    info.setRendererIndex(rendererIndex);
                    info.setGroupIndex(groupIndex);
                    tracks.add(info);
                }
            }
        }
        return tracks;
    }
}
