/*
 * Wraps the video-on-demand HTTP endpoints as static helpers that build form parameters, post them
 * through Retrofit and deliver parsed results on the Android main thread. Each helper asks a
 * model-side builder for a parameter map from its arguments plus the request time from
 * RequestParams, then sends it through the shared VodService proxy. Every helper applies the same
 * chain: retryWhen with RetryWithDelay(5), subscription on the io scheduler, a
 * ServerResultFunctionX map set to the expected model class, and observeOn the main thread. The
 * void helpers subscribe the given Observer at once, while the observe helpers return the chain so
 * the caller decides when to subscribe. Filtering and searching both post to the getSearchVar
 * endpoint and differ in how their parameters are built.
 */
package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.ApiService;
import com.pelsatro.goddess.NetworkResponse.RetrofitProvider;
import com.pelsatro.goddess.NetworkResponse.RetryWithDelay;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.FiltrateMap;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.GatherNameMap;
import com.pelsatro.goddess.vod.model.GetFiltrateMap;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.MovieInfoMap;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.Recommend;
import com.pelsatro.goddess.vod.model.SearchMap;
import com.pelsatro.goddess.vod.model.VodGroup;

import app.api.request.GroupParamsBuilder;
import app.request.RequestParams;
import app.server.request.ParamStore;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public abstract class VodApi extends RetrofitProvider {

    /**
     * Created once, when the class is initialised, from the base-URL Retrofit instance; all
     * request helpers here share this proxy, so its interface must declare every endpoint they
     * call.
     */
    protected static final VodService vodService = getBaseUrlRetrofit().create(VodService.class);

    /**
     * Built from the client Retrofit instance rather than the base-URL one, and reachable from
     * subclasses and this package.
     */
    protected static final ApiService apiService = getClientRetrofit().create(ApiService.class);

    /**
     * Every endpoint is a form-encoded POST whose fields come from the given map, with the raw
     * reply wrapped in Response<Parent>; the Cache-Control header with max-age 0 marks any cached
     * copy as immediately stale.
     */
    private interface VodService {
        @FormUrlEncoded
        @POST("v201/Package/GetPackage")
        @Headers("Cache-Control: " + "public,max-age=" + 0)
        Observable<Response<Parent>> getPackage(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getFilter")
        @Headers("Cache-Control: " + "public,max-age=" + 0)
        Observable<Response<Parent>> getFilter(@FieldMap Map<String,String> params);

        @FormUrlEncoded
        @POST("v210/Video/getGatherNameList")
        @Headers("Cache-Control: " + "public,max-age=" + 0)
        Observable<Response<Parent>> getGatherNameList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getVideoList")
        @Headers("Cache-Control: " + "public,max-age=" + 0)
        Observable<Response<Parent>> getVideoList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getVideoInfo")
        @Headers("Cache-Control: " + "public,max-age=" + 0)
        Observable<Response<Parent>> getVideoInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getSearchVar")
        @Headers("Cache-Control: " + "public,max-age=" + 0)
        Observable<Response<Parent>> getSearchVar(@FieldMap Map<String, String> params);

    }
    /**
     * 主页面分组接口
     */
    public static void getPackage(RequestParams params, int typeId, Observer observer) {
        // The request time from params is combined with typeId into the package parameters, and
        // the fields posted are whatever ParamStore.getParams() returns for that map.
        ParamStore paramStore = new ParamStore(GroupParamsBuilder.buildPackageParams(typeId,
                params.getTime()));
        // Subscribing here starts the request at once; errors pass through RetryWithDelay(5)
        // before reaching the observer, and the body is mapped to VodGroup before observeOn moves
        // delivery to the main thread.
        vodService.getPackage(paramStore.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(VodGroup.class) {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 筛选框
     */
    public static void getFilter(RequestParams params, Observer observer){
        // Only the request time feeds the filter-option parameters; the response is mapped to
        // Filtrate.
        ParamStore paramStore = new ParamStore(GetFiltrateMap.searchMap(params.getTime()));
        vodService.getFilter(paramStore.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(Filtrate.class) {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 影视列表筛选
     */
    public static void filterVideos(RequestParams params, String[] item, FiltrateBean filtrate,
                                  int typeid, int pageindex,int pagesize, Observer observer) {
        // Parameters combine the selected items, the FiltrateBean choices, type id and paging; the
        // endpoint is the same getSearchVar used by search, and results arrive as RecMovie.
        ParamStore paramStore = new ParamStore(FiltrateMap.searchMap(item, filtrate,
                typeid,pageindex, pagesize, params.getTime()));
        vodService.getSearchVar(paramStore.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(RecMovie.class) {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 影视分集剧集名称
     */
    public static void getGatherNames(RequestParams params, String[] item, int typeid,
                                      Observer observer){
        // Requests episode names for the given items and type; the response is mapped to
        // GatherName.
        ParamStore paramStore = new ParamStore(GatherNameMap.gatherNameMap(item,typeid,params.getTime()));
        vodService.getGatherNameList(paramStore.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(GatherName.class) {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取推荐影视
     */
    public static void getRecommendVideos(RequestParams params, String videoid,
                                          int type_id, int pageindex, int pagesize, Observer observer) {
        // Recommendations go through getVideoList keyed by videoid, type_id and the page window,
        // and are mapped to RecMovie like search results.
        ParamStore paramStore = new ParamStore(Recommend.recommendMap(videoid,type_id,pageindex,
                pagesize,params.getTime()));
        vodService.getVideoList(paramStore.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(RecMovie.class) {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 影视列表过滤
     */
    public static Observable observeFilterVideos(RequestParams params, String[] item,
                                                 FiltrateBean filtrate,int type_id, int pageindex,int pagesize) {
        // Same request as filterVideos, but the builder's map goes straight to the service without
        // a ParamStore, and nothing is sent until the caller subscribes to the returned
        // Observable.
        return vodService.getSearchVar(FiltrateMap.searchMap(item,filtrate,type_id,pageindex,pagesize,params.getTime()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(RecMovie.class) {
                }).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 影视信息
     */
    public static Observable observeMovieInfo(RequestParams params, String movieId) {
        // Counterpart of getMovieInfo that returns the chain: the MovieInfoMap result goes to the
        // service directly rather than through ParamStore, and the caller must subscribe to
        // trigger the call.
        return vodService.getVideoInfo(MovieInfoMap.getMovieInfoMap(movieId, params.getTime()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(MovieInfo.class) {
                    }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches details for one movieId and delivers a MovieInfo to the observer on the main thread.
     */
    public static void getMovieInfo(RequestParams params, String movieId, Observer observer) {
        ParamStore paramStore = new ParamStore(MovieInfoMap.getMovieInfoMap(movieId, params.getTime()));
        vodService.getVideoInfo(paramStore.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(MovieInfo.class) {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 搜索
     */
    public static Observable observeSearch(RequestParams params, String[] item,
                                           String wd, int type_id,int pageindex,int pagesize) {
        // Builds search fields from item, the keyword wd, type and paging and returns the
        // unsubscribed chain; unlike search it does not pass the map through ParamStore.
        return vodService.getSearchVar(SearchMap.searchMap(item,wd,type_id,pageindex,
                pagesize,params.getTime()))
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(RecMovie.class) {
                }).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Subscribing variant used by VodPresenter.loadSearchResults, which casts each emitted value
     * to RecMovie, so the mapping class here must stay RecMovie.
     */
    public static void search(RequestParams params, String[] item,
                              String wd, int type_id, int pageindex, int pagesize, Observer observer) {
        ParamStore paramStore = new ParamStore(SearchMap.searchMap(item,wd,type_id,
                pageindex,pagesize,params.getTime()));
        vodService.getSearchVar(paramStore.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(RecMovie.class) {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
