/*
 * Drives the account screens. Most public methods send one ServerApi request with an anonymous
 * ApiSubscriber, cast the reply to the expected bean, and pass it to the matching AccountView
 * callback, dropping it if the view is no longer active. Failures go through handleStatus, which
 * shows the code and message and escalates server-side codes. The "LocalTime" preference is shared
 * state: verifyTime writes it after comparing clocks, and fetchTime reads it to choose between the
 * local clock and a server request, so verifyTime has to finish first for fetchTime to see its
 * result. release tears down pending requests once the view is inactive.
 */
package app.callback;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper.ApiException;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.config.AppConfigLoader;
import app.request.RequestParams;
import app.util.AppLog;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 账号相关业务 Presenter：登录、激活、绑定、协议、版本检查、推送与时间校验。
 */
public class AccountPresenter implements AccountApi {

    /**
     * This is the only view for this presenter. Every view call below is guarded by isActive, so
     * replies that arrive after the screen closes are ignored.
     */
    private final AccountView view;

    /**
     * Fails fast with a NullPointerException carrying "loadView null" on a null view. It then
     * hands itself to the view through attach, with the view field already set.
     */
    public AccountPresenter(AccountView accountView) {
        view = Preconditions.checkNotNull(accountView, "loadView null");
        view.attach(this);
    }

    /**
     * Disposes pending requests through the shared DisposableManager only when the view reports
     * inactive. Called while the view is active, it only logs.
     */
    public void release() {
        AppLog.logInfo("关闭Login" + view.isActive());
        if (!view.isActive()) {
            DisposableManager.getInstance().dispose();
        }
    }

    @Override
    public void loadAboutUs(RequestParams params, String languages){
        ServerApi.fetchAboutUs(params,languages, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            @Override
            public void onNext(Object o) {
                handleAboutUs((AboutUs)o);
            }

            // Every request below follows the same pattern: drop the result if the view went
            // inactive, otherwise forward it to one view callback.
            public void handleAboutUs(AboutUs aboutUs){
                if (!view.isActive()) {
                    return;
                }
                view.onAboutUs(aboutUs);
            }
        });
    }
    /**
     * Reads "LocalTime" on each call. True means verifyTime judged the device clock close to the
     * server's, so no request is made.
     */
    @Override
    public void fetchTime(app.callback.TimeListener listener) {

        if (helperSharedPreferences.getBoolean(
                "LocalTime", TVApplication.getInstance())) {
            AppLog.logInfo( "取本地时间：");
            // The local branch builds the result itself. The time is whole seconds as a string
            // (e.g. 12345678 ms becomes "12345"), and the listener is called synchronously before
            // fetchTime returns.
            RequestParams params = new RequestParams();
            params.setTime("" + System.currentTimeMillis() / 1000);
            // This timeout is set only on the locally built params. The server's RequestParams is
            // passed on exactly as received.
            params.setTimeout(2000);
            listener.onTime(params);
        } else {
            ServerApi.fetchTime(
                    new ApiSubscriber() {

                        @Override
                        public void handleError(
                                ApiErrorMapper.ApiException e) {
                            AppLog.logInfo( "时间错了吗222？？？？？？？？？？？？？？？？？");
                            // On failure the listener is never called, and the error is routed
                            // like any other request error.
                            AccountPresenter.this.handleStatus(e);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleTime((RequestParams) o);
                        }

                        public void handleTime(RequestParams serverTime) {
                            // Unlike verifyTime, the server time is dropped when the view has gone
                            // inactive, so the listener may never fire.
                            if (!view.isActive()) {
                                return;
                            }
                            AppLog.logInfo( "取服务器时间：" + serverTime);
                            listener.onTime(serverTime);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                            super.onSubscribe(d);
                        }
                    }
            );
        }
    }
    @Override
    public void login(RequestParams params,String userID, String pass) {
        // Sends the user ID and password through ServerApi.fetchUser. The returned User is logged
        // by its ID and reported through onLoginSuccess.
        ServerApi.fetchUser(params,userID, pass, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            @Override
            public void onNext(Object o) {
                handleUser((User)o);
            }

            public void handleUser(User user){
                if (!view.isActive()) {
                    return;
                }
                AppLog.logInfo(user.getUserID());
                view.onLoginSuccess(user);
            }
        });
    }

    @Override
    public void bindParent(RequestParams params,String token, String agreed, String id) {
        // Sends the token, the agreement flag and the id through ServerApi.refreshCommToken and
        // expects a Parent back, reported as onBindParent.
        ServerApi.refreshCommToken(params, token, agreed, id, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            @Override
            public void onNext(Object o) {
                handleParent((Parent) o);
            }

            public void handleParent(Parent parent) {
                if (!view.isActive()) {
                    return;
                }
                view.onBindParent(parent);
            }

            @Override
            public void onSubscribe(Disposable d) {

                super.onSubscribe(d);
            }
        });
    }

    @Override
    public void checkVersion(RequestParams params, String token, String agreed, String shopID) {
        // Passes shopID along with the token and agreement flag. The result shares
        // onCheckVersionResult with fetchVersion, so the view cannot tell the two apart by
        // callback.
        ServerApi.fetchDatasWithParams(params, token, agreed, shopID, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            @Override
            public void onNext(Object o) {
                handleDatas((Datas) o);
            }

            public void handleDatas(Datas datas) {
                if (!view.isActive()) {
                    return;
                }
                view.onCheckVersionResult(datas);
            }
        });
    }

    @Override
    public void activate(RequestParams params, String token, String agreed, String languages, String userID) {
        ServerApi.activate(params, token, agreed, languages, userID, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            @Override
            public void onNext(Object o) {
                handleActivateBean((ActivateBean) o);
            }

            public void handleActivateBean(ActivateBean bean) {
                if (!view.isActive()) {
                    return;
                }
                view.onActivated(bean);
            }
        });
    }

    @Override
    public void fetchParent(RequestParams params, String token, String agreed) {
        // Goes through ServerApi.bindDevice and reports the Parent through onParentFetched, which
        // is separate from bindParent's onBindParent.
        ServerApi.bindDevice(params, token, agreed, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            @Override
            public void onNext(Object o) {
                handleParent((Parent) o);
            }

            public void handleParent(Parent parent) {
                if (!view.isActive()) {
                    return;
                }
                view.onParentFetched(parent);
            }

        });
    }

    @Override
    public void submitAgreement(RequestParams params, Datas datas, String languages) {
        // The token and agreement flag are read from the given Datas, so datas must be non-null.
        // The reply is a new Datas, reported through onAgreementSubmitted.
        ServerApi.fetchCommToken(params, datas.getToken(), datas.getAgreed(), languages, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            @Override
            public void onNext(Object o) {
                handleDatas((Datas) o);
            }

            public void handleDatas(Datas datas) {
                if (!view.isActive()) {
                    return;
                }
                view.onAgreementSubmitted(datas);
            }
        });
    }

    @Override
    public void verifyTime() {

        // Resets "LocalTime" to false before the request. Until a reply arrives, and after a
        // failed request, fetchTime therefore asks the server.
        helperSharedPreferences.putBoolean("LocalTime", false,TVApplication.getInstance());

        ServerApi.fetchTime(
                new ApiSubscriber() {

                    @Override
                    public void handleError(
                            ApiErrorMapper.ApiException e) {
                        // Errors are only logged here: no handleStatus, no view message, and the
                        // flag stays false.
                        AppLog.logInfo("时间错了吗？？？？？？？？？？？？？？？？？");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleTime((RequestParams) o);
                    }

                    // Runs even when the view is inactive, since it touches only the preference.
                    public void handleTime(RequestParams serverTime) {

                        AppLog.logInfo("时间错了吗？？？？？？？？？？？？？？？？？" + serverTime.getTime());

                        // Both sides are compared in whole seconds. The server time must be a
                        // decimal string for Long.valueOf to parse it.
                        long t = System.currentTimeMillis() / 1000;

                        // With no server time, the device clock is the only source, so local time
                        // is enabled.
                        if (serverTime.getTime() == null) {
                            //获取不到 服务器时间
                            helperSharedPreferences.putBoolean("LocalTime", true,TVApplication.getInstance());
                        } else {
                            // ti is local seconds minus server seconds; a positive value means the
                            // device clock is ahead.
                            long ti =  t - Long.valueOf(serverTime.getTime());
                            AppLog.logInfo("时间：" + ti + ",服务器:" + serverTime.getTime());
                            // Drift beyond 60 seconds in either direction disables local time. For
                            // example, local 1000 and server 930 give ti 70 and false, while
                            // server 950 gives ti 50 and true. Exactly 60 or -60 still counts as
                            // close.
                            if (ti > 60) {
                                helperSharedPreferences.putBoolean("LocalTime", false,TVApplication.getInstance());
                            } else if (ti < -60) {
                                helperSharedPreferences.putBoolean("LocalTime", false,TVApplication.getInstance());
                            } else {
                                helperSharedPreferences.putBoolean("LocalTime", true,TVApplication.getInstance());
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                        super.onSubscribe(d);
                    }
                }
        );
    }

    @Override
    public void fetchPush(RequestParams params) {
        ServerApi.fetchPush(params, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handlePush((PushBean) o);
            }

            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            public void handlePush(PushBean pushBean) {
                if (!view.isActive()) {
                    return;
                }
                view.onPush(pushBean);
            }
        });
    }


    @Override
    public void fetchVersion(RequestParams params) {
        // Uses the same Datas callback as checkVersion but sends only RequestParams, through
        // ServerApi.fetchDatas.
        ServerApi.fetchDatas(params, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            @Override
            public void onNext(Object o) {
                handleDatas((Datas) o);
            }

            public void handleDatas(Datas datas) {
                if (!view.isActive()) {
                    return;
                }
                view.onCheckVersionResult(datas);
            }
        });
    }

    @Override
    public void activateUser(RequestParams params, String token, String agreed, JsonArray idArr, boolean refresh) {
        // Forwards the ID array and the refresh flag unchanged, and the ActivateUser result goes
        // to onUserActivated.
        ServerApi.activateUser(params, token, agreed, idArr, refresh, new ApiSubscriber() {
            @Override
            public void handleError(ApiException e) {
                AccountPresenter.this.handleStatus(e);
            }

            @Override
            public void onNext(Object o) {
                handleActivateUser((ActivateUser) o);
            }

            public void handleActivateUser(ActivateUser user) {
                if (!view.isActive()) {
                    return;
                }
                view.onUserActivated(user);
            }

        });
    }

    /**
     * Reads the code before the active check but shows nothing for an inactive view. Every shown
     * error first appears as "code,message". Code 100 also resets configuration through
     * AppConfigLoader.defaultConfig. Codes 403, 404, 500, 502, 503 and 504 additionally show a
     * connection-failure message and call onStatusError. For example, 503 yields
     * showError("503,msg"), then showError("503:连接失败，正在更新信息..."), then onStatusError(503). Code
     * 100 never reaches onStatusError.
     */
    private void handleStatus(ApiException e) {
        int inErrorCode = e.code;
        if (!view.isActive()) {
            return;
        }
        AppLog.logInfo("====状态码====" + inErrorCode);
        view.showError(inErrorCode + "," + e.message);

        if (inErrorCode == 100) {
            AppConfigLoader.defaultConfig();
        }

        if (inErrorCode == 403
                || inErrorCode == 404
                || inErrorCode == 500
                || inErrorCode == 502
                || inErrorCode == 504 || inErrorCode == 503) {
            view.showError(inErrorCode + ":连接失败，正在更新信息...");
            view.onStatusError(inErrorCode);
        }
    }
}
