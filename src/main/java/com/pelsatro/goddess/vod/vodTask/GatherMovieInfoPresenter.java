/*
 * Presenter calls for a screen combining recommendations, gather names and one movie's details,
 * plus inherited TimeSource.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.TimeSource;
import app.request.RequestParams;

public interface GatherMovieInfoPresenter extends TimeSource {
    void loadRecMovies(RequestParams params, String name, int type, int page, int pageSize);
    void loadGatherNames(RequestParams params,String[] tag,int area);
    void loadMovieInfo(RequestParams params,String id);
}
