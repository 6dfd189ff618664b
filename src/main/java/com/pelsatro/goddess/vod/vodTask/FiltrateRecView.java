/*
 * Filter screen callbacks: results, filter options, error text, plus the active flag presenters
 * check before every delivery.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.PresenterHost;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.RecMovie;

public interface FiltrateRecView extends PresenterHost {
    void showRecMovie(RecMovie recMovie);
    void showFiltrate(Filtrate filtrate);


    boolean isActive();
    void showError(String message);
}
