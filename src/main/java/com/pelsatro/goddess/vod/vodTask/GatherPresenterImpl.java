/*
 * Loads recommended videos and gather names for a GatherView through VodApi, turning each response
 * into a call on the view. Every request gets its own ApiSubscriber: onNext casts the Object
 * payload and passes it to onSuccess, which shows it only while the view is active, and
 * handleError formats the failure through showNetworkError. The constructor binds the view, and
 * detach sends the shared cancel event once the view is inactive.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.api.ChannelLoader;
import app.callback.TimeFetcher;
import app.callback.TimeListener;
import app.request.RequestParams;
import app.util.AppLog;
import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper.ApiException;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;

public class GatherPresenterImpl extends TimeFetcher implements GatherPresenter {
    private ChannelLoader repository;
    private GatherView view;

    public GatherPresenterImpl(ChannelLoader conchRepository, GatherView vodView) {

        // checkNotNull returns its argument, so validation and assignment happen in one step; a
        // null throws NullPointerException.
        this.repository = Preconditions.checkNotNull(conchRepository, "conchRepository null");
        this.view =Preconditions.checkNotNull(vodView,"vodView null");

        vodView.attach(this);
    }

    private void showNetworkError(ApiException apiException) {
        int code=apiException.code;

        // With an inactive view, the failure is dropped before it is logged or shown.
        if (!view.isActive()) return;

        AppLog.logInfo("====状态码===="+code+apiException.message);

        // The format is code, colon, message; code 401 with "expired" yields "401:expired".
        view.showError(code+":"+apiException.message);

    }

    public void detach() {
        AppLog.logInfo(""+view.isActive());
        // An active view means no cancel is sent; only the log line runs.
        if (!view.isActive()) {
            DisposableManager.getInstance().onEvent("cancel");

        }
    }

    @Override
    public void loadRecMovies(RequestParams requestParams, String id, int packageId, int page, int pageSize) {
        VodApi.getRecommendVideos(requestParams,id,packageId,page,pageSize,new ApiSubscriber() {
                                          @Override
                                          public void handleError(ApiException apiException) {
                                              showNetworkError(apiException);
                                          }

                                          public void onSuccess(RecMovie recMovie) {
                                              if (!view.isActive())return;
                                              view.showRecMovie(recMovie);
                                          }

                                          @Override
                                          public void onNext(Object o) {
                                              // Throws ClassCastException if the payload is not a
                                              // RecMovie.
                                              onSuccess((RecMovie) o);
                                          }
                                      }
        );
    }

    @Override
    public void loadGatherNames(RequestParams requestParams, String[] tags, int area) {
        VodApi.getGatherNames(requestParams,tags,area,new ApiSubscriber() {
                                          @Override
                                          public void handleError(ApiException apiException) {
                                              showNetworkError(apiException);
                                          }

                                          public void onSuccess(GatherName gatherName) {
                                              if (!view.isActive())return;
                                              // Reached only after the active check, so
                                              // showGatherNames never runs on an inactive view.
                                              view.showGatherNames(gatherName);
                                          }

                                          @Override
                                          public void onNext(Object o) {
                                              onSuccess((GatherName) o);
                                          }
                                      }
        );
    }

    @Override
    public void fetchTime(TimeListener timeListener) {
        // Straight delegation to TimeFetcher.
        super.fetchTime(timeListener);
    }
}
