/*
 * Screen callbacks for recommendations, gather names and movie details; presenters test isActive
 * before calling any and pass errors as "code:message" text.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.PresenterHost;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;

public interface GatherMovieInfoView extends PresenterHost {
    void showRecMovie(RecMovie recMovie);
    void showGatherNames(GatherName gatherName);
    void showMovieInfo(MovieInfo movieInfo);


    boolean isActive();
    void showError(String message);
}
