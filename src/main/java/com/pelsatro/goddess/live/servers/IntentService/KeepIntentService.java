/*
 * Keeps BackgroundKeepServer running. Each intent, handled on the worker thread, scans the running
 * services for that server's class name. If the server is absent, it is started; if it is present,
 * it is stopped and started again, so every handled intent ends with a start request.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

import app.util.AppLog;

import java.util.ArrayList;

public class KeepIntentService extends IntentService {

    public KeepIntentService() {
        super("KeepIntentService");
    }




    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param serviceName
     *            是包名+服务的类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public boolean isServiceRunning(String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) KeepIntentService.this
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many running-service entries as the system will report, so
        // no small limit cuts the scan short.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            AppLog.logInfo(runningService.get(i).service.getClassName().toString());
            // The match is on the exact fully qualified class name, and the loop stops at the
            // first hit; an empty list leaves the result false.
            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!isServiceRunning("com.pelsatro.goddess.publics.servers.BackgroundKeepServer")) {
            AppLog.logInfo("后台服务启动心跳...");
            Intent service = new Intent(KeepIntentService.this,
                    BackgroundKeepServer.class);
            startService(service);
        } else {
            AppLog.logInfo("启动心跳失败");
            // Stopping before starting again means the server receives a fresh start command even
            // though it was already running.
            Intent stopIntent =new Intent(KeepIntentService.this,
                    BackgroundKeepServer.class);
            stopService(stopIntent); //停止服务
            Intent service = new Intent(KeepIntentService.this,
                    BackgroundKeepServer.class);
            startService(service);// 开启服务


        }
    }



}
