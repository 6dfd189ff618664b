/*
 * Presenter calls for loading recommended videos and gather names, plus the inherited TimeSource
 * contract.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.TimeSource;
import app.request.RequestParams;

public interface GatherPresenter extends TimeSource {
    void loadRecMovies(RequestParams params,String name, int type, int page,int pageSize);
    void loadGatherNames(RequestParams params,String[] tag,int area);
}
