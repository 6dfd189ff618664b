/*
 * Callbacks a screen implements to show or hide loading, errors and network failures.
 */
package com.pelsatro.goddess.live.view.base;

public interface BaseView {
    void showLoading();

    void showError(String error);

    void showException(Exception error);

    void showNetError();

    void hideLoading();
}
