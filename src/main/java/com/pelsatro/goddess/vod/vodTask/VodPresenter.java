/*
 * Bridges search requests from a RecMovieView to VodApi and passes results or errors back to the
 * view, dropping them once the view reports it is inactive. The constructor registers the
 * presenter with the view, loadSearchResults starts a request whose subscriber routes RecMovie
 * values and ApiExceptions to the view, and onDetach raises a cancel event when the view is gone.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.TimeFetcher;
import app.callback.TimeListener;
import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper.ApiException;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;
import app.api.ChannelLoader;
import app.request.RequestParams;
import app.util.AppLog;

public class VodPresenter extends TimeFetcher implements SearchPresenter {

    private ChannelLoader repository;
    private RecMovieView view;

    public VodPresenter(ChannelLoader repository, RecMovieView recMovieView) {
        // Both collaborators are required; a null argument throws NullPointerException with the
        // given message before the view is attached.
        this.repository = Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(recMovieView, "vodView null");
        view.attach(this);
    }

    private void showErrorResponse(ApiException e) {
        int code = e.code;
        if (!view.isActive()) {
            return;
        }
        AppLog.logInfo("====状态码====" + code + e.message);
        // Code and text are joined with a colon, so code 404 with message Not Found is shown as
        // 404:Not Found.
        view.showError(code + ":" + e.message);
    }

    // Cancels pending requests once the view is no longer active.
    public void onDetach() {
        AppLog.logInfo("" + view.isActive());
        if (!view.isActive()) {
            DisposableManager.getInstance().onEvent("cancel");
        }
    }

    @Override
    public void fetchTime(TimeListener timeListener) {
        super.fetchTime(timeListener);
    }

    @Override
    public void loadSearchResults(RequestParams params, String[] item, String wd, int type_id, int pageindex, int pagesize) {
        VodApi.search(params, item, wd, type_id, pageindex, pagesize, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                showErrorResponse(e);
            }

            public void handleMovie(RecMovie movie) {
                if (!view.isActive()) {
                    return;
                }
                view.showRecMovie(movie);
            }

            @Override
            public void onNext(Object o) {
                // The cast relies on VodApi.search mapping the response with RecMovie.class; any
                // other type would throw ClassCastException here.
                handleMovie((RecMovie) o);
            }
        });
    }
}
