/*
 * Logs the "day" and "packageName" string extras when the custom update action arrives; it stores
 * and starts nothing. Other actions are only logged.
 */
package com.pelsatro.goddess.vod.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppLog;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logInfo("---------start up---------");
        String action = intent.getAction();
        if (action.equals("com.pelsatro.main.update.receiver")) {
            AppLog.logInfo("startur=" + intent.getStringExtra("day"));
            AppLog.logInfo("startur=" + intent.getStringExtra("packageName"));
        }
    }
}
