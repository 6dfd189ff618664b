/*
 * Callbacks for movie details and error text, with an active flag checked before each.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.PresenterHost;
import com.pelsatro.goddess.vod.model.MovieInfo;

public interface MovieInfoView extends PresenterHost {
    void showMovieInfo(MovieInfo movieInfo);


    boolean isActive();
    void showError(String message);
}
