/*
 * Presents three kinds of data to one GatherMovieInfoView: recommended videos, gather names and a
 * single movie's details. Each load method hands VodApi an anonymous ApiSubscriber; onNext casts
 * the payload to the expected model and onSuccess forwards it to the matching show method, while
 * handleError routes to showNetworkError. Every callback checks view.isActive() first, so nothing
 * reaches an inactive view. The three loads share no state and can be called in any order.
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
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;

public class GatherMovieInfoPresenterImpl extends TimeFetcher implements GatherMovieInfoPresenter {
    private ChannelLoader repository;
    private GatherMovieInfoView view;

    public GatherMovieInfoPresenterImpl(ChannelLoader conchRepository, GatherMovieInfoView vodView) {

        // A null repository or view throws NullPointerException with these messages before the
        // view is attached.
        this.repository = Preconditions.checkNotNull(conchRepository, "conchRepository null");
        this.view =Preconditions.checkNotNull(vodView,"vodView null");

        // Attaching happens after both fields are set, so a view that calls the presenter back
        // from attach finds them ready.
        vodView.attach(this);
    }

    private void showNetworkError(ApiException apiException) {
        int code=apiException.code;

        // When the view is inactive the error is discarded without logging.
        if (!view.isActive()) return;

        AppLog.logInfo("====状态码===="+code+apiException.message);

        // The view receives "code:message"; for example 404 and "not found" become "404:not
        // found".
        view.showError(code+":"+apiException.message);

    }

    /**
     * Sends "cancel" to the DisposableManager singleton only when the view already reports
     * inactive; otherwise only the active flag is logged.
     */
    public void detach() {
        AppLog.logInfo(""+view.isActive());
        if (!view.isActive()) {
            DisposableManager.getInstance().onEvent("cancel");

        }
    }

    @Override
    public void loadRecMovies(RequestParams requestParams, String id, int packageId, int page, int pageSize) {
        // The interface names these parameters name, type, page and pageSize; here they are
        // forwarded as id, packageId, page and pageSize in that same order.
        VodApi.getRecommendVideos(requestParams,id,packageId,page,pageSize,new ApiSubscriber() {
                                          @Override
                                          public void handleError(ApiException apiException) {
                                              showNetworkError(apiException);
                                          }

                                          // Not an override: onNext calls this helper after
                                          // casting, which keeps the active check in one place per
                                          // request.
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
    public void loadGatherNames(RequestParams requestParams, String[] tags, int area) {
        VodApi.getGatherNames(requestParams,tags,area,new ApiSubscriber() {
                                          @Override
                                          public void handleError(ApiException apiException) {
                                              showNetworkError(apiException);
                                          }

                                          public void onSuccess(GatherName gatherName) {
                                              if (!view.isActive())return;
                                              view.showGatherNames(gatherName);
                                          }

                                          @Override
                                          public void onNext(Object o) {
                                              // A payload of any type other than GatherName fails
                                              // with ClassCastException before the active check
                                              // runs.
                                              onSuccess((GatherName) o);
                                          }
                                      }
        );
    }

    @Override
    public void loadMovieInfo(RequestParams requestParams, String id) {
        VodApi.getMovieInfo(requestParams,id,new ApiSubscriber() {
                                          @Override
                                          public void handleError(ApiException apiException) {
                                              showNetworkError(apiException);
                                          }

                                          public void onSuccess(MovieInfo movieInfo) {
                                              // Details that arrive after the view became inactive
                                              // are dropped, so a slow request cannot update an
                                              // inactive view.
                                              if (!view.isActive())return;
                                              view.showMovieInfo(movieInfo);
                                          }

                                          @Override
                                          public void onNext(Object o) {
                                              onSuccess((MovieInfo) o);
                                          }
                                      }
        );
    }

    @Override
    public void fetchTime(TimeListener timeListener) {
        // Delegates straight to TimeFetcher, adding nothing.
        super.fetchTime(timeListener);
    }
}
