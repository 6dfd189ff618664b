/*
 * Reads a ResponseData's value on an RxJava io thread and hands it back through setData on the
 * Android main thread. Each execute call emits exactly one item, and any error is only printed.
 */
package com.pelsatro.goddess.NetworkResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class BackgroundRunner {
  public static void execute(ResponseData responseData) {
    // Because of subscribeOn, this emitter, and so the getData call, runs on an io scheduler
    // thread rather than the caller's thread.
    Observable.create(
            emitter -> {
              // Wrapped, because RxJava refuses a null item and callers hand on null results.
              emitter.onNext(new Object[] {responseData.getData()});
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<Object>() {
              @Override
              public void accept(Object o) {
                // This runs on the main thread because of observeOn. Unwrapping the one-element
                // array gives back the original value, null included.
                responseData.setData(((Object[]) o)[0]);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {
                throwable.printStackTrace();
              }
            });
  }
}
