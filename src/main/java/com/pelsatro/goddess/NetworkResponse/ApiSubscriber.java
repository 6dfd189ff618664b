/*
 * Base RxJava observer for API calls; subclasses supply onNext and handleError. On subscribe it
 * hands the subscription to the shared DisposableManager and shows a toast when no network is
 * available, without cancelling the call. On error, any Exception is mapped through
 * ApiErrorMapper, while other Throwables get a code parsed from their message.
 */
package com.pelsatro.goddess.NetworkResponse;

import android.content.Context;
import android.widget.Toast;

import com.pelsatro.goddess.publics.TVApplication;

import app.util.AppLog;
import app.util.NetworkUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：服务器端抛出的结果异常时回调
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    /**
     * Taken from the application singleton when the subscriber is created.
     */
    private Context context = TVApplication.getInstance();

    public abstract void handleError(ApiErrorMapper.ApiException throwable);

    /**
     * Keeps only the digits of the message and parses them, so "HTTP 404 Not Found" gives 404;
     * null or a message with no digits gives 100.
     */
    private int parseStatusCode(String statusCode) {
        if (statusCode == null) {
            return 100;
        }
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(statusCode);
        statusCode = m.replaceAll("").trim();
        if (statusCode.equals("")) {
            return 100;
        } else {
            return Integer.valueOf(statusCode);
        }

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        AppLog.logInfo("EXSubscriber---Disposable:" + Disposable.empty());
        DisposableManager.getInstance().add(disposable);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "当前网络不可用，请检查网络情况", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        AppLog.logInfo("MySubscriber.onComplete()");
    }

    @Override
    public void onError(Throwable e) {
        AppLog.logError("MySubscriber.throwable =" + e);
        if (e instanceof Exception) {
            handleError(ApiErrorMapper.toApiException(e));
        } else {
            int statusCode = parseStatusCode(e.getMessage());
            AppLog.logError("status code:" + statusCode);
            handleError(new ApiErrorMapper.ApiException(e, statusCode));
        }
    }
}
