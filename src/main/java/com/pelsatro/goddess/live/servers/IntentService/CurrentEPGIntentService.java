/*
 * An IntentService whose handler runs on the worker thread named by the super call and, for each
 * queued intent, reads the "comm_token" preference through the application instance.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

public class CurrentEPGIntentService extends IntentService {

    public CurrentEPGIntentService() {
        super("KeepIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
    }



}
