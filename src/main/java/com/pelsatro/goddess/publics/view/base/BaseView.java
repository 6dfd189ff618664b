/*
 * Callbacks a screen implements to show loading, error, exception and network-failure states.
 */
package com.pelsatro.goddess.publics.view.base;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);

    void showException(Exception e);

    void showNetError();
}
