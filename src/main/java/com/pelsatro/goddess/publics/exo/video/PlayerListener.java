/*
 * Callback for player state changes, playback errors paired with a state, and position/duration
 * progress.
 */
package com.pelsatro.goddess.publics.exo.video;

import androidx.media3.exoplayer.ExoPlaybackException;

public interface PlayerListener {

    void onStateChanged(int state);
    void onError2(ExoPlaybackException error, int state);
    void   onProgress(int position, int duration);
}
