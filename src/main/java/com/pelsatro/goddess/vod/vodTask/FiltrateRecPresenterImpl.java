/*
 * Drives a filter screen. Each load method starts a VodApi request with an ApiSubscriber whose
 * onNext casts the payload and passes it to the FiltrateRecView, and errors go through
 * showNetworkError. Every delivery first checks view.isActive(), so results that arrive after the
 * view has gone inactive are dropped. The view is bound in the constructor, and detach fires the
 * shared "cancel" event only once the view reports inactive.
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
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;

public class FiltrateRecPresenterImpl extends TimeFetcher implements FiltrateRecPresenter {
    private ChannelLoader repository;
    private FiltrateRecView view;

    public FiltrateRecPresenterImpl(ChannelLoader conchRepository, FiltrateRecView vodView) {

        // checkNotNull throws NullPointerException with the given message, so a null argument
        // fails here before attach is reached.
        this.repository = Preconditions.checkNotNull(conchRepository, "conchRepository null");
        this.view =Preconditions.checkNotNull(vodView,"vodView null");

        // Registers this presenter with the view last, so both fields are already set if the view
        // calls back during attach.
        vodView.attach(this);
    }

    private void showNetworkError(ApiException apiException) {
        int code=apiException.code;

        // Errors for an inactive view are dropped silently, before any logging.
        if (!view.isActive()) return;

        AppLog.logInfo("====状态码===="+code+apiException.message);

        // Shown as code and message joined by a colon, e.g. code 500 with message "timeout" gives
        // "500:timeout".
        view.showError(code+":"+apiException.message);

    }

    public void detach() {
        AppLog.logInfo(""+view.isActive());
        // Cancelling runs only when the view is no longer active; while it is active, detach only
        // logs.
        if (!view.isActive()) {
            DisposableManager.getInstance().onEvent("cancel");

        }
    }

    @Override
    public void loadFilteredRecMovies(RequestParams requestParams,String[]tags,FiltrateBean requestBody,
                                      int area, int sort, int page) {
        VodApi.filterVideos(requestParams,tags,requestBody,area,sort,page,new ApiSubscriber() {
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
                                              // onNext receives an untyped Object; a payload that
                                              // is not a RecMovie throws ClassCastException here.
                                              onSuccess((RecMovie) o);
                                          }
                                      }
        );
    }

    @Override
    public void fetchTime(TimeListener timeListener) {
        super.fetchTime(timeListener);
    }

    @Override
    public void loadFiltrate(RequestParams requestParams) {
        VodApi.getFilter(requestParams, new ApiSubscriber() {
            public void onSuccess(Filtrate filtrate) {
                if (!view.isActive())return;
                view.showFiltrate(filtrate);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((Filtrate) o);
            }

            @Override
            public void handleError(ApiException apiException) {
                showNetworkError(apiException);
            }
        });
    }
}
