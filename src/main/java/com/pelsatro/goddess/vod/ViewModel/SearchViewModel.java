/*
 * Gives the search screen movie filtering and keyword search as RxJava Observables from VodApi,
 * plus the time lookup it inherits from BaseViewModel.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.vodTask.VodApi;

import io.reactivex.rxjava3.core.Observable;

import app.request.RequestParams;

import app.callback.TimeListener;

public class SearchViewModel extends BaseViewModel {

    public SearchViewModel(Application application) {
        super(application);
    }

    @Override
    public void fetchTime(TimeListener listener) {
        super.fetchTime(listener);
    }

    /**
     * Passes every argument through unchanged and returns the Observable without subscribing, so
     * the caller chooses threading and subscription.
     */
    public Observable filterMovies(RequestParams params, String regionIds[], FiltrateBean filtrateBean, int page, int limit, int provider) {
        return VodApi.observeFilterVideos(params, regionIds, filtrateBean, page, limit, provider);
    }

    public Observable searchMovies(RequestParams params, String regionIds[], String keyword, int page, int limit, int provider) {
        return VodApi.observeSearch(params, regionIds, keyword, page, limit, provider);
    }
}
