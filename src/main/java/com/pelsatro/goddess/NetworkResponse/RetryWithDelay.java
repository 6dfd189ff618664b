/*
 * Feeds RxJava's retryWhen: apply gets the stream of errors, and each error either becomes an 8000
 * ms timer, which resubscribes the source, or is passed on and ends the stream.
 * UnknownHostException is passed on at once. With maxRetries 3, errors 1 to 3 wait and retry, and
 * the 4th is passed on.
 */
package com.pelsatro.goddess.NetworkResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import app.util.AppLog;

public class RetryWithDelay implements Function {
    private final int maxRetries;
    private final int delayMillis;
    /**
     * Counts across every error this instance has seen and is never reset. One instance reused
     * across subscriptions shares its retry budget.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries) {
        this.maxRetries = maxRetries;
        this.delayMillis = 8 * 1000;
    }

    @Override
    public Object apply(Object throwable) {
        return retryOnFailure((Observable) throwable);
    }

    public Observable retryOnFailure(Observable observable) {
        return observable.flatMap(new Function<Throwable, Observable<?>>() {
            @Override
            public Observable<?> apply(Throwable throwable) {
                // Checked before the counter is incremented, so a host lookup failure uses up no
                // retry.
                if (throwable instanceof UnknownHostException) {
                    return Observable.error(throwable);
                }
                if (++retryCount <= maxRetries){
                    AppLog.logInfo("重连机制 get error, it will try after " + delayMillis + " millisecond, retry count " + retryCount);
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
