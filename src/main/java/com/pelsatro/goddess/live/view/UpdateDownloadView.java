/*
 * Callbacks through which a view reports an app update download: update text, total and current
 * progress, three failure paths and a request to install. The nested generic form adds a success
 * callback that carries a result.
 */
package com.pelsatro.goddess.live.view;

public interface UpdateDownloadView
{
    void showUpdateInfo(String updateInfo);

    void showProgress(long total, long progress);

    void onFailure(String errorinfo);

    void onException(Exception e);

    void onError(String errorinfo);
    
    void toInstallApp();

    /**
     * Variant for update flows that return a typed result through onUpdateSuccess.
     */
    interface AppUpdate<T>
    {
        void showUpdateInfo(String updateInfo);

        void showProgress(long total, long progress);

        void onUpdateSuccess(T result);

        void onFailure(String errorinfo);

        void onException(Exception e);

        void onError(String errorinfo);

        void onInstall();
    }


}
