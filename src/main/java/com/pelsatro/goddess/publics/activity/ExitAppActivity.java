/*
 * Screen whose only job is shutting the app down. onCreate calls the empty prepareExit hook, stops
 * BackgroundKeepServer, then schedules a process exit three seconds later.
 */
package com.pelsatro.goddess.publics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

import app.util.AppLog;

public class ExitAppActivity extends Activity {

    private void exitAfterDelay() {
        // After 3000 ms on the handler of the creating thread, System.exit(0) terminates the whole
        // process, not just this activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
                ExitAppActivity.this.finish();
            }
        }, 3000);
    }

    /**
     * Empty hook that runs before the service is stopped.
     */
    public void prepareExit() {
    }

    public void stopBackgroundService() {
        Intent intent = new Intent(this, BackgroundKeepServer.class);
        this.stopService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logInfo("启动Activity");

        prepareExit();
        stopBackgroundService();
        exitAfterDelay();
    }
}
