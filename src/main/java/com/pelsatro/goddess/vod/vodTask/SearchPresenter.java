/*
 * Declares a paged search by tags, text and area, plus inherited TimeSource.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.TimeSource;
import app.request.RequestParams;

public interface SearchPresenter extends TimeSource {
    void loadSearchResults(RequestParams params,String[] tag , String searchText,int aream,int pageNum, int pageSize);
}
