/*
 * Presenter that links a ChannelLoader to a LiveTaskView. The constructor rejects null arguments
 * and attaches itself to the view. Load results reach the view only while view.isActive() is true.
 * Errors from every load path go through handleError, which formats code and message for
 * view.showError. loadGroup uses a direct LiveApi request for two package names and the repository
 * for all others.
 */
package com.pelsatro.goddess.live.liveTask;

import app.api.ChannelLoader;
import app.api.DataCallback;
import app.callback.TimeFetcher;
import app.util.AppLog;
import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper.ApiException;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.common.base.Preconditions;

import app.request.RequestParams;

public class LiveTaskPresenterImpl extends TimeFetcher implements LiveTaskPresenter {

    private ChannelLoader repository;
    private LiveTaskView view;

    public LiveTaskPresenterImpl(ChannelLoader repository, LiveTaskView view) {
        this.repository = Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(view, "liveView null");
        // Attaching after both fields are set lets the view call back into a fully built
        // presenter.
        view.attach(this);
    }

    /**
     * Drops errors once the view is inactive. Otherwise, code 404 with message "x" is shown as
     * "404:x".
     */
    private void handleError(ApiException e) {
        int code = e.code;
        if (!view.isActive()) {
            return;
        }
        AppLog.logInfo("====状态码====" + code);
        String msg = code + ":" + e.message;
        view.showError(msg);
    }

    @Override
    public GroudBean getGroup() {
        return repository.getCachedGroup();
    }

    /**
     * Delegates to the repository. The callback casts data to EpgBean, so the repository must
     * deliver that type for this call.
     */
    public void loadEpg(RequestParams params, int channelID) {

        repository.loadEpg(params, channelID, new DataCallback() {
            @Override
            public void onNext(Object data) {
                if (!view.isActive()) {
                    return;
                }
                view.showEpg((EpgBean) data);

            }

            @Override
            public void onError(ApiException e) {
                handleError(e);
            }
        });
    }

    public void loadGroup(RequestParams params, int channelID) {
        // For these two package names, the group request bypasses the repository and goes straight
        // to LiveApi.fetchGroud, whose results arrive on the main thread.
        if ("com.pelsatro.mainfunbox".equals(TVApplication.getInstance().getPackageName()) || "com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName())) {
            LiveApi.fetchGroud(params, channelID, new ApiSubscriber() {

                @Override
                public void onNext(Object data) {
                    showGroup((GroudBean) data);
                }


                public void showGroup(GroudBean data) {
                    if (!view.isActive()) {
                        return;
                    }
                    view.showGroup(data);
                }

                @Override
                public void handleError(ApiException e) {
                    LiveTaskPresenterImpl.this.handleError(e);
                }
            });
        } else {
            // Every other package loads groups through the repository, whose results are cast to
            // GroudBean.
            repository.loadGroups(params, channelID, new DataCallback() {
                @Override
                public void onNext(Object data) {
                    if (!view.isActive()) {
                        return;
                    }
                    view.showGroup((GroudBean) data);
                }

                @Override
                public void onError(ApiException e) {
                    handleError(e);
                }
            });
        }

    }
}
