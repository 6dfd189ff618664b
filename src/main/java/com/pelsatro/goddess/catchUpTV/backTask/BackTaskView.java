/*
 * Is the display side of the catch-up TV presenter, which calls isActive before each show method
 * or showError.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import app.callback.PresenterHost;

import com.pelsatro.goddess.live.bean.ConchGroup;

import replay.DayResponse;

public interface BackTaskView extends PresenterHost {
    void showBack(DayResponse backResponse);
    boolean isActive();
    void showError(String string);
    void showGroup(ConchGroup group);
}
