/*
 * Bridges app-local broadcasts carrying one fixed action to an IntentCallback. register creates a
 * receiver and registers it with LocalBroadcastManager on the application context, and each
 * matching intent is passed straight to the listener. unregister removes the receiver that
 * register stored, so it must come after register.
 */
package com.pelsatro.goddess.live.liveTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.intent.IntentCallback;
import com.pelsatro.goddess.publics.TVApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ChannelRefreshRegister {
    private RefreshReceiver receiver;
    private Context context;
    private IntentCallback listener;

    public ChannelRefreshRegister(IntentCallback listener) {
        this.context = TVApplication.getInstance();
        this.listener = listener;
    }

    public void register() {
        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter("com.pelsatro.refresh.channel.receiver");

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onIntent(intent);
        }
    }

}
