/*
 * Places a new MainFragment in the live container on creation and routes the back key through it.
 * The fragment either takes the press itself, or is told of it before the activity finishes.
 */
package com.pelsatro.goddess.live.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.media3.common.util.UnstableApi;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.pelsatro.goddess.publics.activity.BaseActivity;

import live.MainFragment;

/**
 * Live TV main screen (app types goodtv and brtv): hosts the live player fragment, which reads the
 * launcher's extras (userBean, aboutUs, pushBean, appType, installApp) from this intent.
 */
@UnstableApi
public class GoodLiveActivity extends BaseActivity {
    private MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_good_live);
        mainFragment = new MainFragment();
        // replace puts a fresh fragment in the container on every onCreate, and the field keeps
        // that instance for the key handling.
        getSupportFragmentManager().beginTransaction().replace(ResourceIds.live_container, mainFragment).commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // the player's panel is showing: the player closes it
            if (mainFragment.isPlayerReady()) {
                return true;
            }
            // The fragment hears the back key before finish, so it can act while the activity is
            // still running.
            mainFragment.onBackKeyPressed(keyCode, event);
            finish();
            return true;
        }
        // Every key other than back gets the default handling.
        return super.onKeyUp(keyCode, event);
    }
}
