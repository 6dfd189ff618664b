/*
 * Builds and runs a synchronous OkHttp call once get has set the URL and data type, wrapping the
 * outcome in RequestResult. A data type of "String" returns the raw body text; otherwise, with a
 * body set, the JSON is decoded by Gson into the subclass's type argument, and without one the
 * stream goes to XmlParser together with the data type. Network failures go through retry, which
 * shares the retries counter with every later call on the same instance.
 */
package com.pelsatro.goddess.NetworkResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import app.util.AppLog;

import com.pelsatro.goddess.catchUpTV.servers.XmlParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

// Gson 2.11's TypeToken takes only direct subclasses; the anonymous requests (new Request<List<X>>(){})
// read their type argument themselves, as TypeToken once did.
public abstract class Request<T> {
    /**
     * Attempt budget: retry decrements before checking, so from 2 the first failure runs once more
     * and the second returns null data.
     */
    private int retries = 2;
    private String dataType;
    private String method;
    private String url;
    private java.lang.Object body;
    private  OkHttpClient client;
    private Gson gson;
    private static final MediaType htmlMediaType = MediaType.get("text/html; charset=utf-8");

    /**
     * Each instance owns its OkHttpClient with 15-second timeouts and a Gson carrying the
     * AdapterFactory and a Date adapter.
     */
    public Request() {
        client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        gson = new GsonBuilder()
                .registerTypeAdapterFactory(new adapter.AdapterFactory())
                .registerTypeAdapter(Date.class, new adapter.DateAdapter())
                .create();
    }

    private RequestResult retry() throws IOException, ParserConfigurationException, SAXException {
        if (--retries <= 0) {
            return new RequestResult(null);
        }
        return execute();
    }

    /**
     * Returns this for chaining; the second argument becomes the data type checked in execute and
     * handed to XmlParser.
     */
    public Request get(String url, String xml) {
        method = "GET";
        this.url = url;
        this.dataType = xml;
        return this;
    }

    public RequestResult execute() throws IOException, ParserConfigurationException, SAXException {
        try {
            RequestBody body = null;
            Request.RequestResult requestResult;
            if (this.body != null) {
                AppLog.logInfo("params：" + this.body.toString());
                body = (RequestBody) this.body;
            }
            AppLog.logInfo(url);
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .method(method, body)
                    .header("content-type", "application/xml")
                    .build();
            // Blocks the calling thread until the response arrives, so on Android this must run
            // off the main thread.
            Response response = client.newCall(request).execute();
            AppLog.logInfo(response.code());
            // 404 is tested before isSuccessful and yields a RequestResult with null data instead
            // of a retry.
            if (response.code() == 404) {
                AppLog.logInfo("404地址不存在！");
                requestResult = new RequestResult(null);
                return requestResult;
            }
            if (response.isSuccessful()) {
                if ("String".equals(dataType)) {
                    String str = response.body().string();
                    AppLog.logInfo("str" + str);
                    return new RequestResult(str);
                } else {
                    if (this.body != null) {
                        String str = response.body().string();
                        if (str == null) {
                            requestResult = new RequestResult(null);
                            return requestResult;
                        }
                        JsonObject jsonObject = (JsonObject) new Gson().fromJson(str, JsonObject.class);
                        AppLog.logInfo(jsonObject.toString());
                        Object result = gson.fromJson(jsonObject, getType());
                        return new RequestResult(result);
                    } else {
                        InputStream inputStream = response.body().byteStream();
                        Object result = new XmlParser() {}.setInput(inputStream, dataType).parse2().getValue();
                        return new RequestResult(result);
                    }
                }
            }
        } catch (NullPointerException e) {
            // Null pointer failures anywhere in the attempt are retried like the network errors
            // below.
            AppLog.logInfo("nullPointer:" + e);
            return retry();
        } catch (UnknownHostException e) {
            AppLog.logInfo("unknownHost:" + e);
            return retry();
        } catch (ConnectException e) {
            AppLog.logInfo("connect:" + e);
            return retry();
        } catch (SocketTimeoutException e) {
            AppLog.logInfo("timeout:" + e);
            return retry();
        } catch (Exception e) {
            // Other failures are logged and rethrown unchanged to the caller.
            AppLog.logInfo(e);
            throw e;
        }
        // Reached for non-404 failure statuses: the caller gets null itself, not a RequestResult,
        // so both must be checked.
        return null;
    }

    /**
     * Reads the first type argument of the direct generic superclass, e.g. String for XMLRequest;
     * a class without one fails the cast.
     */
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Its constructor is private, so only Request produces results.
     */
    public static class RequestResult {
        private Object data;

        public Object getData() {
            return data;
        }

        private RequestResult(Object data) {
            this.data = data;
        }
    }
}
