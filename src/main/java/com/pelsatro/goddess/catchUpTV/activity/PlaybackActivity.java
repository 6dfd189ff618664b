/*
 * Hosts catch-up TV playback: onCreate inflates the playback layout and then puts a fresh
 * ReplayFragment into its fragment container.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.tv.replay.ReplayFragment;

import com.pelsatro.goddess.publics.activity.BaseActivity;

/**
 * 播放器Activity
 */
public class PlaybackActivity extends BaseActivity {
    /**
     * Holds the fragment created by the most recent showPlaybackFragment call; it is replaced on
     * every call.
     */
    private ReplayFragment replayFragment;

    private void showPlaybackFragment() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        replayFragment = new ReplayFragment();
        // replace removes whatever fragment is in the container, including one the fragment
        // manager restored after recreation, because savedInstanceState is never checked.
        beginTransaction.replace(ResourceIds.fragmentContainer, replayFragment);
        beginTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityPlayback);
        // Must run after setContentView, because the container id is looked up in the layout that
        // call inflates.
        showPlaybackFragment();
    }
}
