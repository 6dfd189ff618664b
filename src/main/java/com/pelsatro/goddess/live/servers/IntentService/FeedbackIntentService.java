/*
 * IntentService subclass whose super call names the worker thread "LoginIntentService", where
 * onHandleIntent receives each queued intent.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

public class FeedbackIntentService extends IntentService {

    public FeedbackIntentService() {
        super("LoginIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {


    }


}
