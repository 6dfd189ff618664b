/*
 * Runs blocking HTTP GET requests through an OkHttp client from HttpClientProvider and returns a
 * response body, the force_ts_time_len header, or a resolved stream URL. Each call executes
 * synchronously on the calling thread, so it must not run on Android's main thread. Several
 * outcomes record the request URL in shared preferences under hostname.
 */
package app.stream;

import com.pelsatro.goddess.NetworkResponse.HttpClientProvider;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.util.AppLog;

public class UrlFetcher {

    private OkHttpClient client ;


    /**
     * Building a fetcher also passes an empty string to the application's savePostJson.
     */
    public UrlFetcher(){
        client = HttpClientProvider.createHttpClient();
        TVApplication.getInstance().savePostJson("");
    }

    /**
     * Returns the body of a 2xx response as a string, otherwise null. A non-2xx status records the
     * URL under hostname; on IOException the URL is recorded only if the call completed and
     * reading the body then failed.
     */
    public String fetchBody(String url) {
        AppLog.logInfo(url);
        Request req = new Request .Builder().url(url).build();
        Response response = null;
        try {
            response = client.newCall(req).execute();
            AppLog.logInfo("状态码"+ response.code());
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                helperSharedPreferences.putString("hostname",req.url().toString(),TVApplication.getInstance());
            }
        } catch (IOException e ) {
            AppLog.logInfo("错误码"+e.getMessage());
            if(response!=null){
                helperSharedPreferences.putString("hostname",req.url().toString(),TVApplication.getInstance());
            }
        }
        return null;
    }

    public String fetchTimeLength(String url){
        AppLog.logInfo(url);
        Request req = new Request .Builder().url(url).build();
        // Try-with-resources closes the response. The URL is stored under hostname after every
        // completed call and every IOException, and the result is null unless the status is 2xx
        // and the header is present.
        try (Response response= client.newCall(req).execute()) {
            helperSharedPreferences.putString("hostname",req.url().toString(),TVApplication.getInstance());
            if (response.isSuccessful()) {
                AppLog.logInfo("force_ts_time_len:" + response.headers());
                return response.header("force_ts_time_len");
            }
        }catch (IOException e){
            helperSharedPreferences.putString("hostname",req.url().toString(),TVApplication.getInstance());
        }
        return null;
    }

    /**
     * On success, returns the URL of the final request OkHttp made, which differs from url when
     * redirects were followed. A 3xx status reaching this code yields its Location header. Any
     * other status, or an IOException, gives null.
     */
    public String findM3u8Url(String url) {
        AppLog.logInfo(url);
        Request req = new Request .Builder().url(url).build();
        try (Response response = client.newCall(req).execute()) {
            if(response==null) return  null;
            AppLog.logInfo("findM3u8 code:"+ response.code()+","+response.request().url());
            if (response.isSuccessful()){
                return response.request().url().toString();
            }else if(response.isRedirect()){
                String header= response.headers().get("Location");
                AppLog.logDebug("重定向地址2："+header);
                return header;
            }
        } catch (IOException e) {
            AppLog.logError(e.getMessage());
            return null;
        }
        return null;
    }
}
