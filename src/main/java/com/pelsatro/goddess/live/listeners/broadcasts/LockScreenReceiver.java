/*
 * Handles a received broadcast by writing one info log line; it reads nothing from the intent and
 * changes no state.
 */
package com.pelsatro.goddess.live.listeners.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppLog;

public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logInfo("监听到锁屏广播");

    }
}
