/*
 * Watches the system close-dialogs broadcast and, when its reason is a Home key press, stops the
 * background keep service, finishes all activities through ActivityStack and ends the process with
 * System.exit. register builds a fresh receiver, keeps it in a static field and registers it as
 * exported; unregister removes that stored receiver. Recent-apps, lock and assist reasons are only
 * logged.
 */
package com.pelsatro.goddess.Mlvod.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

import app.util.AppLog;

import app.anim.ActivityStack;

/**
 * description: 判断Home键
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    /**
     * Set by each register call, so unregister only reaches the receiver from the latest
     * registration.
     */
    private static HomeWatcherReceiver instance;

    public static void register(Context context) {
        AppLog.logInfo("registerHomeKeyReceiver");
        instance = new HomeWatcherReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ContextCompat.registerReceiver(context, instance, homeFilter, Context.RECEIVER_EXPORTED);
    }

    public static void unregister(Context context) {
        AppLog.logInfo("unregisterHomeKeyReceiver");
        if (instance != null) {
            context.unregisterReceiver(instance);
        }
    }

    public void stopKeepService(Context context) {
        Intent mIntent = new Intent(context, BackgroundKeepServer.class);
        context.stopService(mIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.logInfo("onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // The "reason" extra tells which user action closed the dialogs; an absent extra
            // matches none of the branches below.
            String reason = intent.getStringExtra("reason");
            AppLog.logInfo("reason: " + reason);

            if ("homekey".equals(reason)) {
                // 短按Home键
                AppLog.logInfo("短按Home键");
                // The service and activities are shut down before System.exit, which ends the
                // process.
                stopKeepService(context);
                ActivityStack.getInstance().finishAll(context);
                System.exit(0);
                unregister(context);
            } else if ("recentapps".equals(reason)) {
                AppLog.logInfo("长按Home键 或者 activity切换键");
            } else if ("lock".equals(reason)) {
                AppLog.logInfo("锁屏");
            } else if ("assist".equals(reason)) {
                AppLog.logInfo("长按Home键");
            }
        }
    }
}
