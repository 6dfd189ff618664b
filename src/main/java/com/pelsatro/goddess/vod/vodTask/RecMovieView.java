/*
 * Callbacks for showing recommended videos and error text, plus an active-state query.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.PresenterHost;
import com.pelsatro.goddess.vod.model.RecMovie;

public interface RecMovieView extends PresenterHost {
    void showRecMovie(RecMovie recMovie);


    boolean isActive();
    void showError(String message);
}
