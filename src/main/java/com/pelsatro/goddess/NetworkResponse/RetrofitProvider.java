/*
 * Lazily builds the app's Retrofit instances on a shared base URL read from AppConfigLoader. The
 * Gson instance uses the client from ConchHttpClients. The scalars instance uses a plain OkHttp
 * client. refreshBaseUrl rereads the URL and drops both instances, so the next getter call
 * rebuilds them. The OkHttp client itself is created once and kept across refreshes.
 */
package com.pelsatro.goddess.NetworkResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.config.AppConfigLoader;
import okhttp3.OkHttpClient;
import app.util.AppLog;

public abstract class RetrofitProvider {

    /**
     * Created on first use by either Gson getter and reused after that, including after
     * refreshBaseUrl.
     */
    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static Retrofit scalarsRetrofit;

    /**
     * Read once when the class loads. After that it changes only through refreshBaseUrl.
     */
    private static String baseUrl = AppConfigLoader.loadConfig().getBaseUrl();

    public static void refreshBaseUrl() {
        baseUrl = AppConfigLoader.loadConfig().getBaseUrl();
        retrofit = null;
        scalarsRetrofit = null;
        AppLog.logInfo("删除整个缓存目录" + client);
    }

    protected static Retrofit getClientRetrofit() {
        if (retrofit == null) {
            if (client == null) {
                client = ConchHttpClients.createHttpClient();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getScalarsRetrofit() {
        if (scalarsRetrofit == null) {
            // A default OkHttp client, so none of ConchHttpClients' interceptor, redirect, timeout
            // or TLS settings apply. Responses are converted as plain scalars such as String.
            OkHttpClient httpClient = new OkHttpClient.Builder().build();
            scalarsRetrofit = new Retrofit
                    .Builder()
                    .baseUrl(baseUrl + "/")
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
        }
        return scalarsRetrofit;
    }

    /**
     * Shares the retrofit field with getClientRetrofit, so both methods return the same instance.
     */
    protected static Retrofit getBaseUrlRetrofit() {
        if (retrofit == null) {
            if (client == null) {
                client = ConchHttpClients.createHttpClient();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }


}
