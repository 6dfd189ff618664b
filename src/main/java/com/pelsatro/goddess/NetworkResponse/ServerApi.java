/*
 * Issues the app's server calls through a Retrofit service and RxJava. Most methods build form
 * fields from the server time held in RequestParams and wrap them in a ParamStore. They then post
 * to an endpoint with RetryWithDelay and run the request on the io scheduler. The reply is mapped
 * into a bean and delivered on the Android main thread. Some methods first fetch the server time
 * and chain the real request with flatMap. Shared state is the static apiService, which
 * recreateService swaps, and the comm_token, comm_str and feature preferences written by key
 * agreement and login.
 */
package com.pelsatro.goddess.NetworkResponse;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.servers.LogoutParamsBuilder;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.server.request.ApkActivateRequestBuilder;
import app.server.request.ActivateRequestBuilder;
import app.server.request.BindDeviceRequestBuilder;
import app.server.request.ConfigRequestBuilder;
import app.server.request.KeepAliveRequestBuilder;
import app.server.request.KeyAgreeRequestBuilder;
import app.server.request.LoginRequestBuilder;
import app.server.request.ParamStore;
import app.server.request.PushRequestBuilder;
import app.server.request.RechargeRequestBuilder;
import app.server.request.ResponseParser;
import app.server.request.UnbindRequestBuilder;
import app.server.request.RegisterRequest;
import app.server.request.VersionCheckRequestBuilder;
import app.server.request.UserDataRequest;

import app.util.AppLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import app.request.RequestParams;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public abstract class ServerApi extends RetrofitProvider {
    /**
     * Not final, because recreateService replaces it. The flatMap bodies below read this field
     * when they run, so they use whatever instance is current then.
     */
    protected static ApiService apiService = getBaseUrlRetrofit().create(ApiService.class);
    /**
     * Built from a different Retrofit instance and typed as the package-level ApiService, not the
     * private interface nested below; fetchConfigObservable calls its fetch method.
     */
    protected final static com.pelsatro.goddess.NetworkResponse.ApiService timeService = getClientRetrofit().create(com.pelsatro.goddess.NetworkResponse.ApiService.class);
    protected final static com.pelsatro.goddess.NetworkResponse.ApiService secondaryService = getScalarsRetrofit().create(com.pelsatro.goddess.NetworkResponse.ApiService.class);

    /**
     * 检查更新
     */
    public static void fetchDatas(RequestParams params, Observer<Datas> observer) {
        // The fields come from the server time in params. ParamStore wraps them, and getParams
        // yields the map that is sent as form fields.
        ParamStore ps = new ParamStore(VersionCheckRequestBuilder.buildCheckVerParams(params.getTime()));
        // Unlike fetchDatasWithParams there is no retryWhen, so a single failed request goes
        // straight to onError. The empty anonymous body makes a subclass whose generic superclass
        // records Datas.
        apiService.checkVersion(ps.getParams())
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<Datas>(Datas.class, true) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void fetchDatasWithParams(RequestParams params,
                                            String password, String spaceId,
                                            String packageUrl, Observer<Datas> observer) {

        ParamStore ps = new ParamStore(new VersionCheckRequestBuilder()
                .buildCheckVerParamsWithKey(params.getTime(), password, spaceId, packageUrl));

        // retryWhen sits above subscribeOn, so each retry that RetryWithDelay(5) allows
        // resubscribes to the request on the io scheduler.
        apiService.checkVersion(ps.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<Datas>(Datas.class, true, spaceId) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * change server address
     */
    public static void recreateService() {
        // The base URL is refreshed first and the service is rebuilt after it. Calls made after
        // this go through the new instance.
        refreshBaseUrl();
        apiService = getBaseUrlRetrofit().create(ApiService.class);
    }


    /**
     * 获取配置
     */
    public static void fetchAboutUs(RequestParams params, String key, Observer<AboutUs> observer) {
        ParamStore ps = new ParamStore(ConfigRequestBuilder.buildConfigParams(key, params.getTime()));

        apiService.getConfig(ps.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<AboutUs>(AboutUs.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static Observable fetchConfigObservable(String domain) {
        // Of the two subscribeOn calls, the one nearer the source decides, so the request runs on
        // io. There is no observeOn, so the caller receives items on that thread unless it adds
        // its own.
        return timeService.fetch(domain)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 密钥协商，保存返回的 comm_token
     */
    public static void fetchCommToken(RequestParams params,
                                      String remoteAddress,
                                      String password,
                                      String spaceId, Observer<Datas> observer) {
        // A null spaceId selects the key-agreement fields without a key; otherwise
        // buildKeyAgreeParamsWithKey adds spaceId. Both branches save comm_token in the same way.
        if (spaceId == null) {
            ParamStore ps = new ParamStore(KeyAgreeRequestBuilder.
                    buildKeyAgreeParams(remoteAddress, password, params.getTime()));

            apiService.keyAgree(ps.getParams())
                    .retryWhen(new RetryWithDelay(1))
                    .subscribeOn(Schedulers.io())
                    .map(new ServerResultFunctionX<Datas>(Datas.class) {
                    })
                    .doOnNext(new Consumer<Datas>() {
                        @Override
                        public void accept(Datas datas) {
                            AppLog.logInfo( "保存comm_token");
                            // doOnNext runs above observeOn, so the token is written on the io
                            // thread before the observer sees the item. A null token leaves the
                            // stored value as it was.
                            if (datas.getCommToken() != null) {
                                helperSharedPreferences.putString("comm_token", datas.getCommToken(),
                                        TVApplication.getInstance());
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            // Returns here so the keyed request below is not sent as well.
            return;
        }

        ParamStore ps = new ParamStore(KeyAgreeRequestBuilder.
                buildKeyAgreeParamsWithKey(remoteAddress, password, params.getTime(), spaceId));

        apiService.keyAgree(ps.getParams())
                .retryWhen(new RetryWithDelay(1))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<Datas>(Datas.class) {
                })
                .doOnNext(new Consumer<Datas>() {
                    @Override
                    public void accept(Datas datas) {
                        AppLog.logInfo( "保存comm_token");
                        // Same rule as the unkeyed branch: only a non-null comm_token overwrites
                        // the stored one.
                        if (datas.getCommToken() != null) {
                            helperSharedPreferences.putString("comm_token", datas.getCommToken(),
                                    TVApplication.getInstance());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 推送接口
     */
    public static void fetchPush(RequestParams params, Observer<PushBean> observer) {
        ParamStore ps = new ParamStore(PushRequestBuilder.buildPushParams(params.getTime()));

        // pushRequest yields a bare Parent instead of a Response wrapper. So it is parsed with
        // ResponseParser and the value is cast to PushBean, rather than going through
        // ServerResultFunctionX.
        apiService.pushRequest(ps.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new Function<Parent, PushBean>() {
                    @Override
                    public PushBean apply(Parent parent) {
                        return (PushBean) new ResponseParser<PushBean>(PushBean.class) {
                        }.parse(parent).getValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取服务器时间
     */
    public static void fetchTime(Observer<RequestParams> observer) {
        Observable<RequestParams> o = apiService.getServerTime();
        // subscribeWithRetry adds RetryWithDelay(3), io scheduling and main-thread delivery to the
        // time request.
        subscribeWithRetry(o, observer);
    }


    /**
     * 获取用户基础信息
     */
    public static void fetchUserBean(Observer<UserBean> observer) {
        // This is a two-step call: fetch the server time, then request user data stamped with it.
        // The retry covers only the time request because it sits above flatMap, so a failed
        // user-data request is not retried.
        apiService.getServerTime()
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<RequestParams, Observable<Response<Parent>>>() {
                    @Override
                    public Observable<Response<Parent>> apply(RequestParams params) {
                        AppLog.logInfo("time=" + params);
                        ParamStore ps = new ParamStore(UserDataRequest.buildUserDataParams(params.getTime()));
                        return apiService.getUserDatas(ps.getParams());
                    }
                })
                .map(new ServerResultFunctionX<UserBean>(UserBean.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取用户基础信息
     */
    public static void fetchUserInfo(RequestParams params, Observer<UserBean> observer) {
        // Same endpoint as fetchUserBean, but it uses a time the caller already holds, and here
        // the user-data request itself is retried.
        ParamStore ps = new ParamStore(UserDataRequest.buildUserDataParams(params.getTime()));

        apiService.getUserDatas(ps.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<UserBean>(UserBean.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 充值
     */
    public static void fetchParentResult(String param,
                                         String param2, Observer<Parent> observer) {
        // Recharge needs a fresh server time, so the time request goes first and its value feeds
        // buildRechargeParams together with param and param2.
        apiService.getServerTime().retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<RequestParams, Observable<Response<Parent>>>() {
                    @Override
                    public Observable<Response<Parent>> apply(RequestParams params) {
                        ParamStore ps = new ParamStore(RechargeRequestBuilder
                                .buildRechargeParams(param, param2, params.getTime()));

                        return apiService.recharge(ps.getParams());
                    }
                })
                .map(new Function<Response<Parent>, Parent>() {
                    @Override
                    public Parent apply(Response<Parent> parentValue) {
                        // Retrofit gives a null body for a non-2xx HTTP status, and such a
                        // response is not recorded.
                        Parent parent = parentValue.body();
                        if (parent != null) {
                            // 2000 is the success code. Success records the pair (code, HTTP
                            // status). Any other code makes recordTriple get "code,dataCode", the
                            // HTTP status and an empty string. For example, code 4001 with
                            // dataCode 12 over HTTP 200 gives ("4001,12", "200", "").
                            if (parent.getCode() != 2000) {
                                TVApplication.getInstance().recordTriple(
                                        parent.getCode() + "," + parent.getDataCode(),
                                        "" + parentValue.code(), ""
                                );
                            } else {
                                TVApplication.getInstance().recordPair("" + parent.getCode(),
                                        "" + parentValue.code());
                            }
                            return parent;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 保持连接
     */
    public static void keepAlive(RequestParams param, Observer<Response<Parent>> observer) {
        ParamStore ps = new ParamStore(KeepAliveRequestBuilder.buildKeepAliveParams(param.getTime()));

        // There is no retry and no observeOn: one attempt only, and the observer is called on the
        // io thread with the raw Retrofit Response.
        apiService.keepAliveRequest(ps.getParams())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * 解绑设备
     */
    public static void refreshUserDatas(Observer<Parent> observer) {
        // Unbinds the device using a freshly fetched server time and records the result code the
        // same way as fetchParentResult.
        apiService.getServerTime().retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<RequestParams, Observable<Response<Parent>>>() {
                    @Override
                    public Observable<Response<Parent>> apply(RequestParams params) {
                        // The builder's map goes straight to the endpoint without being wrapped in
                        // a ParamStore.
                        return apiService.untieDevice(UnbindRequestBuilder
                                .buildUnbindParams(params.getTime()));
                    }
                })
                .map(new Function<Response<Parent>, Parent>() {
                    @Override
                    public Parent apply(Response<Parent> parentValue) {
                        Parent parent = parentValue.body();
                        if (parent != null) {
                            if (parent.getCode() != 2000) {
                                TVApplication.getInstance().recordTriple(parent.getCode() + "," + parent.getDataCode(),
                                        "" + parentValue.code(), "");
                            } else {
                                TVApplication.getInstance().recordPair("" + parent.getCode(), "" + parentValue.code());
                            }
                            return parent;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public static void subscribeWithRetry(
            Observable o, Observer observer) {

        // Raw types let any Observable and Observer pair through. The io subscribeOn, being nearer
        // the source, decides where the request runs, and results come back on the main thread.
        o.retryWhen(new RetryWithDelay(3))
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 登录，成功时保存新的 comm_token、comm_str、feature
     */
    public static void refreshCommToken(RequestParams param, String account,
                                        String pwd, String token, Observer<Parent> observer) {
        // The login fields combine account, pwd, the current token and the server time.
        ParamStore ps = new ParamStore(LoginRequestBuilder.buildLoginParams(account, pwd, token, param.getTime()));

        apiService.login(ps.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Response<Parent>>() {
                    @Override
                    public void accept(Response<Parent> parent) {
                        // doOnNext sees the full Response before map keeps only the body, so a
                        // failure can be recorded together with its HTTP status.
                        final Parent p = parent.body();
                        AppLog.logInfo( "Parent 状态：" + p.toString());
                        Datas datas = (Datas) new ResponseParser<Datas>(Datas.class) {
                        }.parse(p).getValue();
                        AppLog.logInfo( "datas 状态：" + datas.getCode());
                        // Success is judged on the outer Parent code, 2000, while the saved values
                        // come from the parsed Datas. comm_token is taken from getToken here,
                        // whereas fetchCommToken stores getCommToken.
                        if (p.getCode() == 2000) {
                            AppLog.logInfo( "保存新comm_token、comm_str、feature");

                            helperSharedPreferences.putString("comm_str", datas.getCommString(),
                                    TVApplication.getInstance());
                            helperSharedPreferences.putString("comm_token", datas.getToken(),
                                    TVApplication.getInstance());
                            helperSharedPreferences.putString("feature", datas.getFeature(), TVApplication.getInstance());
                        } else {
                            // Failure is recorded in the same "code,dataCode", HTTP status,
                            // empty-string format used by the other calls.
                            TVApplication.getInstance().recordTriple(p.getCode() + "," + p.getDataCode(),
                                    "" + parent.code(), "");
                        }
                    }
                })
                .map(new Function<Response<Parent>, Parent>() {
                    @Override
                    public Parent apply(Response<Parent> parentValue) {
                        // Only the body reaches the observer; the HTTP status is used solely for
                        // the record above.
                        return parentValue.body();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 注册
     */
    public static void fetchUser(RequestParams param, String account,
                                 String pwd, Observer<User> observer) {
        // The registration fields are built from account, pwd and the server time.
        ParamStore ps = new ParamStore(RegisterRequest.buildRegisterParams(account, pwd, param.getTime()));

        apiService.register(ps.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<User>(User.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 激活
     */
    public static void activate(RequestParams param, String key, String account,
                                String pwd, String deviceName, Observer<ActivateBean> observer) {
        // The activation fields combine key, account, pwd, deviceName and the server time.
        ParamStore ps = new ParamStore(ActivateRequestBuilder.buildActivateParams(key, account, pwd, deviceName, param.getTime()));

        apiService.activateRequest(ps.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<ActivateBean>(ActivateBean.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void bindDevice(RequestParams param, String key, String val, Observer<Parent> observer) {
        ParamStore ps = new ParamStore(BindDeviceRequestBuilder.buildBindParams(key, val, param.getTime()));

        // There is no subscribeOn here, so the subscription starts on the calling thread. The
        // result is recorded as in fetchParentResult before the body is passed on.
        apiService.bindDeviceRequest(ps.getParams())
                .retryWhen(new RetryWithDelay(5))
                .map(new Function<Response<Parent>, Parent>() {
                    @Override
                    public Parent apply(Response<Parent> parentValue) {
                        Parent parent = parentValue.body();
                        if (parent != null) {
                            if (parent.getCode() != 2000) {
                                TVApplication.getInstance().recordTriple(parent.getCode() + "," + parent.getDataCode(),
                                        "" + parentValue.code(), "");
                            } else {
                                TVApplication.getInstance().recordPair("" + parent.getCode(), "" + parentValue.code());
                            }
                            return parent;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Sets the stored communication token (comm_token); null clears it.
     */
    public static void setToken(String token) {
        helperSharedPreferences.putString("comm_token", token, TVApplication.getInstance());
    }

    /**
     * 退出
     */
    public static void logout() {
        // This fetches the server time, then sends the logout request stamped with it. No observer
        // is attached, so neither the response nor an error is handed anywhere.
        apiService.getServerTime().retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<RequestParams, Observable<Response<Parent>>>() {
                    @Override
                    public Observable<Response<Parent>> apply(RequestParams params) {
                        return apiService.logoutRequest(LogoutParamsBuilder
                                .buildLogoutParams(params.getTime()));
                    }
                })
                .subscribe();
    }

    /**
     * focus 为 true 时走 v200/User/MActivate，否则走 v200/User/ZActivate
     */
    public static void activateUser(RequestParams params, String pwd,
                                    String spaceId, JsonArray array, boolean focus, Observer<ActivateUser> observer) {

        // Both endpoints receive the same field map, which is also built with focus; the branch
        // below only picks the URL.
        ParamStore ps = new ParamStore(ApkActivateRequestBuilder.
                buildApkActivateParams(pwd, spaceId, array, params.getTime(), focus));

        if (focus) {
            apiService.activateByMobile(ps.getParams())
                    .retryWhen(new RetryWithDelay(5))
                    .subscribeOn(Schedulers.io())
                    .map(new ServerResultFunctionX<ActivateUser>(ActivateUser.class) {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            AppLog.logInfo( "这是专用");
            apiService.activateByCode(ps.getParams())
                    .retryWhen(new RetryWithDelay(5))
                    .subscribeOn(Schedulers.io())
                    .map(new ServerResultFunctionX<ActivateUser>(ActivateUser.class) {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Retrofit endpoint declarations relative to the base URL. The POST endpoints send
     * form-encoded field maps. Most return Response<Parent> so callers can read both the HTTP
     * status and the body.
     */
    private interface ApiService {
        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        @POST("v100/User/Login")
        Observable<Response<Parent>> login(
                @FieldMap Map<String, String> fieldMap);

        @GET("v100/com/GetTime")
        @Headers("Cache-Control: public,max-age=0")
        Observable<RequestParams> getServerTime();

        @FormUrlEncoded
        @POST("v210/DeviceUntie/index")
        Observable<Response<Parent>> untieDevice(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/User/Activate")
        Observable<Response<Parent>> activateRequest(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/User/BindDevice")
        Observable<Response<Parent>> bindDeviceRequest(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/User/Out")
        Observable<Response<Parent>> logoutRequest(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/core/GetConfig")
        Observable<Response<Parent>> getConfig(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/core/CheckVer")
        Observable<Response<Parent>> checkVersion(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v200/User/ZActivate")
        Observable<Response<Parent>> activateByCode(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v200/User/MActivate")
        Observable<Response<Parent>> activateByMobile(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/User/Recharge")
        Observable<Response<Parent>> recharge(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/core/KeyAgree")
        Observable<Response<Parent>> keyAgree(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v200/User/GetUserDatas")
        Observable<Response<Parent>> getUserDatas(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/User/Reg")
        Observable<Response<Parent>> register(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/User/Push")
        Observable<Parent> pushRequest(
                @FieldMap Map<String, String> fieldMap);

        @FormUrlEncoded
        @POST("v100/core/keep")
        Observable<Response<Parent>> keepAliveRequest(
                @FieldMap Map<String, String> fieldMap);
    }
}
