/*
 * Declares the presenter calls for a filter screen: filtered recommendation pages, the filter
 * options, and inherited TimeSource.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.TimeSource;
import app.request.RequestParams;
import com.pelsatro.goddess.vod.model.FiltrateBean;

public interface FiltrateRecPresenter extends TimeSource {
    void loadFilteredRecMovies(RequestParams params,String[] values, FiltrateBean fb, int area, int page, int sort);
    void loadFiltrate(RequestParams params);
}
