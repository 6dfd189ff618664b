/*
 * Connects a BackTaskView to BackTaskNetwork. Each load method starts a request with an
 * ApiSubscriber. That subscriber's onNext passes the converted DayResponse or ConchGroup to the
 * matching view method, and its handleError goes through reportError. Every delivery is dropped
 * when view.isActive() returns false, so late replies don't reach an inactive view. Time lookups
 * are inherited from TimeFetcher.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.google.common.base.Preconditions;

import io.reactivex.rxjava3.disposables.Disposable;

import app.api.ChannelLoader;
import app.callback.TimeFetcher;
import app.callback.TimeListener;
import app.util.AppLog;

import app.request.RequestParams;

import replay.DayResponse;

public class BackTaskPresenter extends TimeFetcher implements BackTaskCallback {
    private ChannelLoader repository;
    private BackTaskView view;
    public BackTaskPresenter(ChannelLoader repository, BackTaskView view) {
        // Guava's checkNotNull throws NullPointerException with the given message, so construction
        // fails at once on a null argument.
        this.repository = Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(view, "backView null");
        // Runs last, after both fields are set, so the view receives a presenter that is fully
        // initialized.
        view.attach(this);
    }

    private void reportError(ApiErrorMapper.ApiException e) {
        // The code is read and logged before the view is checked; showing the error comes after
        // the check.
        int code = e.code;
        if (!view.isActive()) return;
        AppLog.logInfo("====状态码===="+code);
        // Shows code and message joined by a colon; for example, code 404 with message "x" shows
        // "404:x".
        view.showError(code+":"+e.message);
    }

    @Override
    public void loadPackage(RequestParams entity, int channelId, int packageId) {
        // Results arrive on the main thread, because BackTaskNetwork observes on
        // AndroidSchedulers.mainThread.
        BackTaskNetwork.getPackage(entity, channelId, packageId,
                new ApiSubscriber<DayResponse>() {
                    @Override
                    public void handleError(ApiErrorMapper.ApiException e) {
                        reportError(e);
                    }

                    public void handleBack(DayResponse day) {
                        if (!view.isActive()) return;
                        view.showBack(day);
                    }

                    @Override
                    public void onNext(DayResponse back) {
                        handleBack(back);
                    }

                    // This subscriber replaces onSubscribe with an empty body; the subscribers in
                    // loadGroup and loadBack keep the onSubscribe they inherit from ApiSubscriber.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    @Override
    public void loadGroup(RequestParams entity, int packageId) {
        // The value received as packageId is passed on as getGroup's channelId argument.
        BackTaskNetwork.getGroup(entity, packageId,
                new ApiSubscriber<ConchGroup>() {
                    @Override
                    public void handleError(ApiErrorMapper.ApiException e) {
                        reportError(e);
                    }

                    public void handleGroup(ConchGroup conchGroup) {
                        if (!view.isActive()) return;
                        view.showGroup(conchGroup);
                    }

                    @Override
                    public void onNext(ConchGroup group) {
                        handleGroup(group);
                    }
                });
    }

    @Override
    public void loadBack(RequestParams entity, int index) {
        BackTaskNetwork.getBack(entity, index,
                new ApiSubscriber<DayResponse>() {
                    @Override
                    public void handleError(ApiErrorMapper.ApiException e) {
                        reportError(e);
                    }

                    public void handleBack(DayResponse back) {
                        if (!view.isActive()) return;
                        view.showBack(back);
                    }

                    @Override
                    public void onNext(DayResponse back) {
                        handleBack(back);
                    }
                });
    }

    /**
     * Adds nothing; the whole call goes to TimeFetcher.
     */
    @Override
    public void fetchTime(TimeListener timeListener) {
        super.fetchTime(timeListener);
    }
}
