/*
 * View contract the presenter drives: showEpg, showGroup and showError render results, and
 * isActive tells the presenter whether to deliver them.
 */
package com.pelsatro.goddess.live.liveTask;

import app.callback.PresenterHost;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;

public interface LiveTaskView extends PresenterHost {

    void showEpg(EpgBean epgBean);

    boolean isActive();

    void showGroup(GroudBean data);

    void showError(String msg);
}
