/*
 * Keeps a periodic heartbeat going for as long as the service lives. onStartCommand posts keepTask
 * once on a main-thread handler; each run asks the TimeFetcher for request parameters, passes them
 * to ServerApi.keepAlive, logs the reply and then re-posts itself. The running flag and the
 * handler's queue are the shared state, and onDestroy clears the flag and removes the pending run,
 * which ends the loop.
 */
package com.pelsatro.goddess.publics.servers;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.live.bean.Parent;

import app.callback.TimeFetcher;
import app.callback.TimeListener;
import app.request.RequestParams;
import app.util.AppLog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.Response;

/**
 * Heartbeat: while running, sends ServerApi.keepAlive (v100/core/keep) once at start and then every
 * KEEP_PERIOD_MS. Started by KeepIntentService, stopped on logout, exit and the home key.
 */
public class BackgroundKeepServer extends Service {
    /**
     * One minute between heartbeats; the first one is posted with no delay.
     */
    private static final long KEEP_PERIOD_MS = 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimeFetcher timeFetcher = new TimeFetcher() {
    };
    private boolean running;

    private final Runnable keepTask = new Runnable() {
        @Override
        public void run() {
            sendKeep();
            // The next run is scheduled as soon as sendKeep returns, whether or not a reply has
            // arrived.
            handler.postDelayed(this, KEEP_PERIOD_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands, from extra startService calls or a sticky restart, only return
        // here; without the flag each would post another keepTask and multiply the heartbeat rate.
        if (!running) {
            running = true;
            handler.post(keepTask);
        }
        return START_STICKY;
    }

    private void sendKeep() {
        timeFetcher.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams serverTime) {
                ServerApi.keepAlive(serverTime, new Observer<Response<Parent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<Parent> response) {
                        // body() is null on an unsuccessful reply, so the code is logged as null
                        // instead of throwing.
                        Parent parent = response.body();
                        AppLog.logInfo("心跳:" + response.code() + "," + (parent == null ? null : parent.getCode()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logError("心跳失败:" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        running = false;
        // Drops the delayed run still queued; without it the main-thread handler would go on
        // calling sendKeep after the service is gone.
        handler.removeCallbacks(keepTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
