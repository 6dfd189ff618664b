/*
 * Issues the catch-up TV network requests as static Rx pipelines over one Retrofit proxy. Each
 * method turns its arguments and the request time from RequestParams into form parameters, wraps
 * them in a ParamStore, and posts them. The raw response is retried through RetryWithDelay,
 * converted by ServerResultFunctionX into DayResponse or ConchGroup, and handed to the caller's
 * Observer on the Android main thread. Only static members are declared, so the class is used
 * without an instance.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import com.pelsatro.goddess.NetworkResponse.RetrofitProvider;
import com.pelsatro.goddess.NetworkResponse.RetryWithDelay;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.Parent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import app.server.request.ParamStore;

import app.api.request.GroupParamsBuilder;
import app.api.request.ParamsBuilder;

import app.request.RequestParams;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import replay.DayResponse;

import com.pelsatro.goddess.live.bean.ConchGroup;

public abstract class BackTaskNetwork extends RetrofitProvider {
    /**
     * Created once, when the class initializes, from the base-URL Retrofit instance, and shared by
     * every request method.
     */
    protected final static BackTaskApi api = getBaseUrlRetrofit()
            .create(BackTaskApi.class);

    public static void getPackage(RequestParams entity, int channelId, int packageId, Observer subscriber) {
        ParamStore paramStore = new ParamStore(ParamsBuilder.buildBackGetParams(channelId, packageId, entity.getTime()));
        // subscribeOn moves the network call to the io scheduler, and observeOn brings the mapped
        // result back to the main thread, so subscriber callbacks can touch views directly.
        api.postBack(paramStore.getParams()).retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(DayResponse.class){ })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public static void getBack(RequestParams entity, int index, Observer subscriber) {
        // Uses the same endpoint as getPackage, but index goes into the channel slot and the
        // package slot is fixed at -1; for example, getBack(entity, 3, s) builds
        // buildBackGetParams(3, -1, time).
        ParamStore paramStore = new ParamStore(ParamsBuilder.buildBackGetParams(index, -1, entity.getTime()));
        api.postBack(paramStore.getParams()).retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(DayResponse.class){ })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public static void getGroup(RequestParams entity, int channelId, Observer subscriber) {
        // Builds the parameters with GroupParamsBuilder, posts them to the package endpoint rather
        // than the back endpoint, and maps the reply to ConchGroup.
        ParamStore paramStore = new ParamStore(GroupParamsBuilder.buildPackageParams(channelId, entity.getTime()));
        api.postPackage(paramStore.getParams()).retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(ConchGroup.class){ })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
    /**
     * Retrofit generates the implementation of this interface; the paths resolve against the base
     * URL of getBaseUrlRetrofit.
     */
    private interface BackTaskApi {
        /**
         * With FormUrlEncoded, each FieldMap entry is sent as one form field in the POST body.
         */
        @FormUrlEncoded
        @POST("v201/Back/Get")
        Observable<Response<Parent>> postBack(@FieldMap Map<String, String> params);
        @FormUrlEncoded
        @POST("v201/Package/GetPackage")
        Observable<Response<Parent>> postPackage(@FieldMap Map<String, String> params);
    }
}
