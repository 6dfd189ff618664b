/*
 * Feeds a GroupView with a package's group data and its recommended videos, both fetched through
 * VodApi. Each request uses an ApiSubscriber whose onNext casts the payload and whose onSuccess
 * displays it only while the view is active; failures go through showNetworkError. Unlike the
 * other callbacks, the recommendation error path also calls hideLoading. The view is bound at
 * construction, and detach fires the shared cancel event once the view is inactive.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.api.ChannelLoader;
import app.callback.TimeFetcher;
import app.callback.TimeListener;
import app.request.RequestParams;
import threads.ThreadHelper;
import com.pelsatro.goddess.publics.TVApplication;
import app.util.AppLog;
import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper.ApiException;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.google.common.base.Preconditions;

public class GroupPresenterImpl extends TimeFetcher implements GroupPresenter {
    private ChannelLoader repository;
    private GroupView view;

    private ThreadHelper taskScheduler;

    public GroupPresenterImpl(ChannelLoader conchRepository, GroupView vodView) {

        this.repository = Preconditions.checkNotNull(conchRepository, "conchRepository null");
        this.view =Preconditions.checkNotNull(vodView,"vodView null");
        vodView.attach(this);

        taskScheduler=TVApplication.getInstance().getHelper();
    }

    private void showNetworkError(ApiException apiException) {
        int code=apiException.code;

        // No logging or display happens for an inactive view.
        if (!view.isActive()) return;

        AppLog.logInfo("====状态码===="+code+apiException.message);

        // Joined as "code:message"; for example 503 and "busy" give "503:busy".
        view.showError(code+":"+apiException.message);

    }

    public void detach() {
        AppLog.logInfo(""+view.isActive());
        // Only an inactive view triggers the "cancel" event; otherwise the method only logs the
        // flag.
        if (!view.isActive()) {
            DisposableManager.getInstance().onEvent("cancel");

        }
    }

    @Override
    public void loadRecMovies(RequestParams requestParams,String mediaId, int packageId, int type, int page) {
        // Parameters arrive as mediaId, packageId, type, page and are passed to VodApi in that
        // order.
        VodApi.getRecommendVideos(requestParams,mediaId,packageId, type,page,new ApiSubscriber() {
                                          @Override
                                          public void handleError(ApiException apiException) {
                                              // hideLoading runs before showNetworkError's active
                                              // check, so it is called even when the view is
                                              // inactive.
                                              view.hideLoading();
                                              showNetworkError(apiException);
                                          }

                                          public void onSuccess(RecMovie recMovie) {
                                              if (!view.isActive())return;
                                              view.showRecMovie(recMovie);
                                          }

                                          @Override
                                          public void onNext(Object o) {
                                              onSuccess((RecMovie) o);
                                          }
                                      }
        );
    }

    @Override
    public void loadVodGroup(RequestParams requestParams, int packageId) {
        VodApi.getPackage(requestParams, packageId, new ApiSubscriber() {
            @Override
            public void handleError(ApiException apiException) {
                showNetworkError(apiException);
            }

            public void onSuccess(VodGroup vodGroup) {
                // Logged before the active check, so the group is logged even when it will not be
                // shown.
                AppLog.logInfo("------------vodGroup-----------"+vodGroup);
                if (!view.isActive())return;
                view.showVodGroup(vodGroup);
            }

            @Override
            public void onNext(Object o) {
                // A payload that is not a VodGroup throws ClassCastException here.
                onSuccess((VodGroup) o);
            }
        });
    }

    @Override
    public void fetchTime(TimeListener timeListener) {
        // Delegates to TimeFetcher unchanged.
        super.fetchTime(timeListener);
    }
}
