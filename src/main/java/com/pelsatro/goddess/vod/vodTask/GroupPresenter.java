/*
 * Presenter calls loading recommended videos and a group by numeric code, plus TimeSource.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.TimeSource;
import app.request.RequestParams;

public interface GroupPresenter extends TimeSource {
    void loadRecMovies(RequestParams params,String code, int type, int page, int pageSize);
    void loadVodGroup(RequestParams params,int code);
}
