/*
 * Turns any Throwable from a network call into an ApiException carrying a numeric code and a
 * user-facing message. HttpException keeps its HTTP status as the code, so a 404 response gives
 * code 404; JSON parse failures get 101, refused connections 102, SSL handshake failures 105 and
 * everything else 100. Only the SSL case has its own message; the rest share the network-timeout
 * text.
 */
package com.pelsatro.goddess.NetworkResponse;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava3.HttpException;

public abstract class ApiErrorMapper {

    public ApiErrorMapper() {
    }

    public static ApiException toApiException(Throwable e) {
        ApiException exception;
        if (e instanceof HttpException) {
            exception = new ApiException(e, ((HttpException) e).code());
            exception.message = "连接超时 请检查网络";
            return exception;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) {
            exception = new ApiException(e, 101);
            exception.message = "连接超时 请检查网络";
            return exception;
        } else if (e instanceof ConnectException) {
            exception = new ApiException(e, 102);
            exception.message = "连接超时 请检查网络";
            return exception;
        } else if (e instanceof SSLHandshakeException) {
            exception = new ApiException(e, 105);
            exception.message = "证书验证失败";
            return exception;
        } else {
            exception = new ApiException(e, 100);
            exception.message = "连接超时 请检查网络";
            return exception;
        }
    }

    /**
     * The public message field is set by the mapper apart from Throwable's detail message, which
     * comes from the wrapped cause.
     */
    public static class ApiException extends Exception {
        public String message;
        public Integer code;

        public ApiException(Throwable throwable, Integer code) {
            super(throwable);
            this.code = code;
        }

    }
}
