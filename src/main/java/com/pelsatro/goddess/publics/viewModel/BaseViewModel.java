/*
 * Gives view models the current time as RequestParams, taken either from the device clock or from
 * the server, as a stored preference decides. The result reaches the caller only through
 * TimeListener; on a server error the error is logged and the listener is not called.
 */
package com.pelsatro.goddess.publics.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.util.AppLog;

import app.request.RequestParams;

import app.callback.TimeListener;

public class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(Application application) {
        super(application);
    }

    private void logTimeError(String code, String message) {
        AppLog.logError("获取服务器时间错误：" + code);
    }

    public void fetchTime(TimeListener listener) {
        // A true "LocalTime" preference skips the network entirely.
        boolean localTime = helperSharedPreferences.getBoolean("LocalTime", TVApplication.getInstance());
        if (localTime) {
            RequestParams requestParams = new RequestParams();
            // Seconds since the epoch as a string; for example, 123456789 ms becomes "123456".
            requestParams.setTime(System.currentTimeMillis() / 1000L + "");
            requestParams.setCode(2000);
            listener.onTime(requestParams);
        } else {
            ServerApi.fetchTime(new ApiSubscriber<RequestParams>() {

                @Override
                public void handleError(ApiErrorMapper.ApiException ex) {
                    onTimeError(BaseViewModel.this, ex.code + "", ex.message);
                }

                @Override
                public void onNext(RequestParams result) {
                    listener.onTime(result);
                }
            });
        }
    }

    /**
     * Static bridge called from the anonymous subscriber; it forwards to the instance's private
     * logger.
     */
    private static void onTimeError(BaseViewModel baseViewModel, String errorCode, String errorMessage) {
        baseViewModel.logTimeError(errorCode, errorMessage);
    }
}
