/*
 * IntentService whose handler, on its worker thread, reads the "port" string extra from each
 * queued intent.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

public class PorfileIntentService extends IntentService {

    public PorfileIntentService() {
        super("PorfileIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getStringExtra("port");

    }



}
