/*
 * Full-screen player for replay items. When started with video_type 2, it hands the BackChannel
 * list and start position to a PlayerExoView, creates the player and plays the current item. The
 * player follows the activity lifecycle: it pauses in onPause, resumes in onResume, and is
 * destroyed in onDestroy along with the DisposableManager's subscriptions. Back closes the screen
 * only while the player's controls are hidden.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

import java.util.List;

public class IjkPlaybackActivity extends BaseActivity {
    private int currentPosition = 0;
    private PlayerExoView playerView;
    private List backChannels;
    private int videoType = -1;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Requests for the audio service go to the application context instead of this activity;
        // all other services resolve as usual.
        Context context = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(context);
    }
    private Context activityContext2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppLog.logInfo("onCreate");
        activityContext2 = this;
        setContentView(LayoutRes.playbackPlayer);
        initPlayerView();
        setupPlaceholder();
        Intent intent = getIntent();
        // Without an intent the view is set up but no player is created.
        if (intent == null) {
            return;
        }
        // Defaults to 1; only type 2 starts playback here, and any other value leaves the player
        // idle.
        videoType = intent.getIntExtra("video_type", 1);
        if (videoType == 2){
            backChannels = (List)intent.getSerializableExtra("BackChannel");
            currentPosition = intent.getIntExtra("position",0);
            playerView.setReplayList(backChannels, videoType, currentPosition, 0);
            startPlayer();
        }
    }
private void setupPlaceholder() {
    }
    private void initPlayerView() {
        playerView = (PlayerExoView)findViewById(ResourceIds.playerView);
    }
private void startPlayer() {
        // ensurePlayer must come before refreshCurrent, which plays the item at the position given
        // to setReplayList.
        playerView.ensurePlayer(TVApplication.getInstance());
        playerView.refreshCurrent();
    }
    private void pausePlayer() {
        if (playerView != null) {
            playerView.onPause();
        }
    }

    private void releasePlayer() {
        if (playerView != null) {
            playerView.destroyPlayer();
        }
        // Also closes the activity, so onDestroy follows.
        finish();
    }
    @Override
    protected void onDestroy() {
        AppLog.logInfo("onDestroy");
        DisposableManager.getInstance().dispose();
        if (playerView != null) {
            playerView.destroyPlayer();
            playerView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.logDebug("onStart");
    }

    @Override
    protected void onPause() {
        AppLog.logDebug("onPause");
        super.onPause();
        TVApplication.initSdk(activityContext2);
        pausePlayer();
    }

    @Override
    protected void onResume() {
        AppLog.logDebug("onResume");
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        TVApplication.initStats(activityContext2);
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.logDebug("onStop");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the controls are shown, Back is consumed and the screen stays open.
                if (playerView.isControlShowing()) {
                    return true;
                }
                releasePlayer();
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
