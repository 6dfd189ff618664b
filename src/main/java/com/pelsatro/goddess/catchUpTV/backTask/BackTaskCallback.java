/*
 * Lists the load operations a catch-up TV view can ask its presenter for, and adds time access
 * through TimeSource.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import app.callback.TimeSource;

import app.request.RequestParams;

public interface BackTaskCallback extends TimeSource {
    void loadPackage(RequestParams entity, int channelId, int packageId);
    void loadGroup(RequestParams entity, int packageId);
    void loadBack(RequestParams entity, int index);
}
