/*
 * Presenter contract for the live task screen: return the cached group, and start EPG and group
 * loads for a channel id.
 */
package com.pelsatro.goddess.live.liveTask;

import app.callback.TimeSource;
import com.pelsatro.goddess.live.bean.GroudBean;
import app.request.RequestParams;

public interface LiveTaskPresenter extends TimeSource {

    GroudBean getGroup();

    void loadEpg(RequestParams params, int channelID);

    void loadGroup(RequestParams params, int channelID);
}
