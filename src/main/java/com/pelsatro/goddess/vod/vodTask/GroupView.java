/*
 * Callbacks for a group screen: recommendations, group data, error text, hiding loading, and the
 * active flag presenters check first.
 */
package com.pelsatro.goddess.vod.vodTask;

import app.callback.PresenterHost;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;

public interface GroupView extends PresenterHost {
    void showRecMovie(RecMovie recMovie);
    void showVodGroup(VodGroup vodGroup);

    boolean isActive();
    void showError(String message);

    void hideLoading();
}
