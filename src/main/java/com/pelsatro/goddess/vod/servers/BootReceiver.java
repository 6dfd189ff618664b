/*
 * Reacts to the boot-completed broadcast by checking a stored on/off flag and, only when it is
 * true, starting the app's own launch activity. Any other action is only logged.
 */
package com.pelsatro.goddess.vod.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.util.AppLog;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logInfo("---------start up---------");
        String action = intent.getAction();
        // The action is compared against the literal boot-completed string, so other broadcasts
        // sent to this receiver do nothing.
        if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            // The flag under "startup_open_close" decides whether the app opens by itself after
            // boot.
            boolean booeleans = helperSharedPreferences.getBoolean("startup_open_close", TVApplication.getInstance());
            AppLog.logInfo("startur="+booeleans);
            if (booeleans) {
                // Asks the package manager for the launch intent of this app's own package, which
                // is the activity the manifest marks as its entry point.
                Intent intents = TVApplication.getInstance()
                        .getPackageManager()
                        .getLaunchIntentForPackage(TVApplication.getInstance().getPackageName());
                context.startActivity(intents);
            }
        }
    }

}
