/*
 * Declares the single movie-details load plus inherited TimeSource.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.TimeSource;
import app.request.RequestParams;

public interface MovieInfoPresenter extends TimeSource {
    void loadMovieInfo(RequestParams params,String id);
}
