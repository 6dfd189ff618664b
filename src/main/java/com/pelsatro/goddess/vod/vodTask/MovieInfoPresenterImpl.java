/*
 * Loads one movie's details through VodApi and shows them on a MovieInfoView. The request's
 * ApiSubscriber casts the payload in onNext, shows it in onSuccess only while the view is active,
 * and routes failures to showNetworkError. The constructor validates and binds the view, and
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
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.google.common.base.Preconditions;

public class MovieInfoPresenterImpl extends TimeFetcher implements MovieInfoPresenter {
    private ChannelLoader repository;
    private MovieInfoView view;

    public MovieInfoPresenterImpl(ChannelLoader conchRepository, MovieInfoView vodView) {

        // Null arguments throw NullPointerException here, before attach is called.
        this.repository = Preconditions.checkNotNull(conchRepository, "conchRepository null");
        this.view = Preconditions.checkNotNull(vodView,"vodView null");

        vodView.attach(this);
    }

    private void showNetworkError(ApiException apiException) {
        int code=apiException.code;

        // For an inactive view, the error is neither logged nor shown.
        if (!view.isActive()) return;

        AppLog.logInfo("====状态码===="+code+apiException.message);

        // For example, code 404 with message "missing" shows "404:missing".
        view.showError(code+":"+apiException.message);

    }

    public void detach() {
        AppLog.logInfo(""+view.isActive());
        // With an active view, no cancel is sent.
        if (!view.isActive()) {
            DisposableManager.getInstance().onEvent("cancel");

        }
    }

    @Override
    public void loadMovieInfo(RequestParams requestParams, String id) {
        // The id is passed through without any check.
        VodApi.getMovieInfo(requestParams,id,new ApiSubscriber() {
                                          @Override
                                          public void handleError(ApiException apiException) {
                                              showNetworkError(apiException);
                                          }

                                          public void onSuccess(MovieInfo movieInfo) {
                                              if (!view.isActive())return;
                                              view.showMovieInfo(movieInfo);
                                          }

                                          @Override
                                          public void onNext(Object o) {
                                              // Any payload other than a MovieInfo throws
                                              // ClassCastException.
                                              onSuccess((MovieInfo) o);
                                          }
                                      }
        );
    }

    @Override
    public void fetchTime(TimeListener timeListener) {
        // Delegates to TimeFetcher unchanged.
        super.fetchTime(timeListener);
    }
}
