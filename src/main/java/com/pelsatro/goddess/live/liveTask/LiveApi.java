/*
 * Static Retrofit client for the live endpoints. A private service interface declares the time,
 * package, EPG, link-EPG, info and replay calls, and one instance is created from the base-URL
 * Retrofit when the class loads. Each fetch method builds form parameters from ids, dates and a
 * server time value, wraps the request with RetryWithDelay(5), runs it on the io scheduler, maps
 * the response to a bean, and delivers on the Android main thread. Most methods return the
 * Observable for the caller to subscribe; fetchEpg and fetchGroud subscribe the given Observer
 * themselves.
 */
package com.pelsatro.goddess.live.liveTask;

import com.pelsatro.goddess.NetworkResponse.RetrofitProvider;
import com.pelsatro.goddess.NetworkResponse.RetryWithDelay;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.Parent;

import app.server.request.ParamStore;
import app.server.request.ResponseParser;
import app.api.request.EpgRequestFactory;
import app.api.request.GroupParamsBuilder;
import app.api.request.LiveInfoRequest;
import app.api.request.LiveReplayRequest;
import app.request.RequestParams;
import replay.DayResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public abstract class LiveApi extends RetrofitProvider {

    /**
     * FormUrlEncoded methods send the map as form fields in a POST body. The package call also
     * sends a Cache-Control header with max-age=0.
     */
    private interface ApiService {
        @GET("v100/com/GetTime")
        Observable<RequestParams> getTime();

        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        @POST("v201/Package/GetPackage")
        Observable<Response<Parent>> getPackage(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/live/epg")
        Observable<Response<Parent>> getLiveEpg(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v100/link/GetEpg")
        Observable<Response<Parent>> getLinkEpg(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/live/info")
        Observable<Response<Parent>> getLiveInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/live/replay2")
        Observable<Response<Parent>> getReplay(@FieldMap Map<String, String> params);
    }

    /**
     * Built once in the static initializer, so an exception from getBaseUrlRetrofit surfaces as a
     * class initialization error on first use of LiveApi.
     */
    protected static final ApiService service;

    static {
        service = RetrofitProvider.getBaseUrlRetrofit()
                .create(ApiService.class);
    }


    /**
     * Two chained requests: first the server time, then link-EPG parameters built from id and that
     * time. flatMap starts the second request only after the first emits. Because retryWhen sits
     * before flatMap, the retry wraps only the time request.
     */
    public static void fetchEpg(final int id, final int date, Observer observer) {
        service.getTime() //返回服务器时间
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<RequestParams, Observable<Response<Parent>>>() {
                    @Override
                    public Observable<Response<Parent>> apply(RequestParams timeParams) {
                        return service.getLinkEpg(EpgRequestFactory.buildEpgLinkParams(id, timeParams.getTime()));
                    }
                })
                .map(new Function<Response<Parent>, EpgBean>() {
                    @Override
                    public EpgBean apply(Response<Parent> parentResponse) {
                        // The response body is handed to an EpgBean ResponseParser, and the parsed
                        // value is cast to EpgBean before it reaches the observer on the main
                        // thread.
                        return (EpgBean) new ResponseParser<EpgBean>(EpgBean.class) {
                        }.parse(parentResponse.body()).getValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends id and the time from params to GetPackage, and ServerResultFunctionX converts the
     * response into a ConchGroup. Nothing is sent until the caller subscribes, as syncConchGroup
     * does.
     */
    public static Observable<ConchGroup> fetchConchGroup(final RequestParams params, final int id) {
        return service.getPackage(GroupParamsBuilder.buildPackageParams(id, params.getTime()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<ConchGroup>(ConchGroup.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends id, date and the time value to the live EPG endpoint and maps the response to Epg.
     */
    public static Observable<Epg> fetchEpgList(final RequestParams params, final int id, final int date) {
        return service.getLiveEpg(EpgRequestFactory.buildEpgParams(id, date, params.getTime()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<Epg>(Epg.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same GetPackage request as fetchConchGroup, but the parameters pass through a ParamStore
     * first and the response maps to GroudBean. The given observer is subscribed immediately.
     */
    public static void fetchGroud(RequestParams params, int id, Observer observer) {

        ParamStore store = new ParamStore(GroupParamsBuilder.buildPackageParams(id, params.getTime()));
        service.getPackage(store.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<GroudBean>(GroudBean.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Arguments go to buildLiveInfoParams as date, id, time. ChannelManager.fetchChannelInfo
     * supplies its id in the date position and its offset in the id position.
     */
    public static Observable<ChannelInfo> fetchChannels(RequestParams params, int date, int id) {
        return service.getLiveInfo(LiveInfoRequest.buildLiveInfoParams(date, id, params.getTime()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<ChannelInfo>(ChannelInfo.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests replay2 for id and date with the time from params, and maps the result to
     * DayResponse.
     */
    public static Observable<DayResponse> fetchReplay(final RequestParams params, final int id, final int date) {
        return service.getReplay(LiveReplayRequest.buildReplayParams(id, date, params.getTime()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<DayResponse>(DayResponse.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
