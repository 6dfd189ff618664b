/*
 * Callbacks for recommendations and gather names, with error text formatted "code:message" and an
 * active flag presenters check first.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.PresenterHost;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;

public interface GatherView extends PresenterHost {
    void showRecMovie(RecMovie recMovie);
    void showGatherNames(GatherName gatherName);


    boolean isActive();
    void showError(String message);
}
