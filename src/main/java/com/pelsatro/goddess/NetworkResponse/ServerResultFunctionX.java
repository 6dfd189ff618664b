/*
 * Maps a Retrofit Response<Parent> to an object of the class given at construction, for use as an
 * RxJava function. Non-success HTTP statuses throw a RuntimeException whose message is the status
 * code. Otherwise the server code in Parent picks the path: 4030 parses dataCode as plain JSON,
 * 2000 decrypts dataCode first, and any other code rebuilds a JSON from code, dataCode and msg.
 * Each response is recorded on TVApplication with recordPair and then recordTriple, and any
 * decoding failure yields null data. The constructor flags choose between the shared-key decode
 * and the public-key decodePubliKey.
 */
package com.pelsatro.goddess.NetworkResponse;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.$Gson$Types;
import com.huishi.auxc.assist.helperSharedPreferences;

import io.reactivex.rxjava3.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.bouncycastle.util.encoders.Base64;

import retrofit2.Response;

import app.util.AppLog;
import app.util.CipherUtil;
import app.util.PublicKeyCipher;
import app.server.request.PublicKeyUtils;

/**
 * 描述：解析从服务器端获取的基本数据
 */
public class ServerResultFunctionX<T> implements Function<Response<Parent>, T> {
    /**
     * Target class handed to Gson in every branch.
     */
    private Type type;
    private boolean keyBoolean = false;
    /**
     * Optional key string; when set with the public-key flag, apply builds the key through
     * getPublicKeyWithKey.
     */
    private String publickey = null;

    public ServerResultFunctionX(Class<?> clazz) {
        this.type = clazz;
    }

    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        AppLog.logError("subclass类型转换:" + subclass);
        Type superclass = subclass.getGenericSuperclass();
        AppLog.logError("superclass类型转换:" + superclass);
        if (superclass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter-json转换出错.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public T apply(Response<Parent> result) {
        if (!keyBoolean) {
            AppLog.logInfo("parentResponse:" + result.code());
            if (!result.isSuccessful()) {
                // E.g. a 500 response throws with message "500" before the body is touched.
                throw new RuntimeException(String.valueOf(result.code()));
            }
            DecodedResult decodedResult = decode(result);
            return (T) decodedResult.getData();
        } else {
            if (publickey == null) {
                AppLog.logInfo("parentResponse:" + result.code());
                if (!result.isSuccessful()) {
                    throw new RuntimeException(String.valueOf(result.code()));
                }
                DecodedResult decodedResult = decodePubliKey(result, PublicKeyUtils.getPublicKey(keyBoolean));
                return (T) decodedResult.getData();
            } else {
                AppLog.logInfo("parentResponse:" + result.code());
                if (!result.isSuccessful()) {
                    throw new RuntimeException(String.valueOf(result.code()));
                }
                DecodedResult decodedResult = decodePubliKey(result, PublicKeyUtils.getPublicKeyWithKey(keyBoolean, publickey));
                return (T) decodedResult.getData();
            }
        }
    }

    /**
     * Returns null only for a null response; otherwise every path, including failures, returns a
     * DecodedResult.
     */
    public DecodedResult decode(Response<Parent> parent) {
        if (parent == null) {
            return null;
        }
        DecodedResult decodedResult;
        Parent parentResponse = parent.body();
        try {
            // Logs server code and HTTP status as strings, e.g. "2000" and "200", before
            // branching.
            TVApplication.getInstance().recordPair(parentResponse.getCode() + "", parent.code() + "");
            if (parentResponse.getCode() == 4030) {
                // For 4030 dataCode is already JSON text and is converted straight to the target
                // class.
                JsonObject jsonObject = new Gson().fromJson(parentResponse.getDataCode(), JsonObject.class);
                Object object = new Gson().fromJson(jsonObject, type);
                decodedResult = new DecodedResult(object);
                TVApplication.getInstance().recordTriple(parentResponse.getCode() + "", parent.code() + "", jsonObject.toString());
            } else if (parentResponse.getCode() == 2000) {
                String str = parentResponse.getDataCode();
                // For 2000 the decryption key comes from shared preferences under "comm_str" and
                // CipherUtil turns dataCode into JSON text.
                String publicKey = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
                str = CipherUtil.decrypt(str, publicKey);
                JsonObject jObject = new Gson().fromJson(str, JsonObject.class);
                // The server code is copied into the decrypted JSON as a string, e.g.
                // "code":"2000", so the target class receives it.
                jObject.addProperty("code", parentResponse.getCode() + "");
                AppLog.logInfo(jObject.toString());
                Object object = new Gson().fromJson(jObject, type);
                decodedResult = new DecodedResult(object);
                // The triple is recorded only when the payload carries a data member.
                if (jObject.get("data") != null) {
                    TVApplication.getInstance().recordTriple(parentResponse.getCode() + "", parent.code() + "", jObject.toString());
                }
            } else {
                // Any other code: the raw fields are copied into a new JSON, here with code as a
                // number, unlike decodePubliKey which stores strings.
                JsonObject jObject = new JsonObject();
                jObject.addProperty("code", parentResponse.getCode());
                jObject.addProperty("dataCode", parentResponse.getDataCode());
                jObject.addProperty("msg", parentResponse.getMsg());
                AppLog.logInfo(jObject);
                Object object = new Gson().fromJson(jObject, type);
                decodedResult = new DecodedResult(object);
                TVApplication.getInstance()
                        .recordTriple(parentResponse.getCode() + "", parent.code() + "", jObject.toString());
            }
        } catch (Exception e) {
            // Parse or decryption failures are recorded with the exception message and leave the
            // result's data null.
            TVApplication.getInstance().recordTriple(parentResponse.getCode() + "", parent.code() + "", e.getMessage());
            decodedResult = new DecodedResult(null);
        }
        return decodedResult;
    }

    /**
     * Same flow as decode, but 2000 payloads are Base64 text decrypted with the given public key,
     * and the 4030 record key also carries dataCode.
     */
    public DecodedResult decodePubliKey(Response<Parent> parent, String publickkey) {
        if (parent == null) {
            return null;
        }
        DecodedResult decodedResult;
        Parent parentResponse = parent.body();
        try {
            TVApplication.getInstance().recordPair(parentResponse.getCode() + "", parent.code() + "");
            if (parentResponse.getCode() == 4030) {
                JsonObject jsonObject = new Gson().fromJson(parentResponse.getDataCode(), JsonObject.class);
                AppLog.logInfo(jsonObject.toString());
                Object object = new Gson().fromJson(jsonObject, type);
                decodedResult = new DecodedResult(object);
                // The record key joins code and dataCode with a comma, e.g. "4030," followed by
                // the JSON text.
                TVApplication.getInstance()
                        .recordTriple(parentResponse.getCode() + "," + parentResponse.getDataCode(), parent.code() + "", jsonObject.toString());
            } else if (parentResponse.getCode() == 2000) {
                // If decryption throws, b stays empty, the parse yields no object, addProperty
                // then fails and the outer catch returns null data.
                byte[] b = new byte[0];
                try {
                    b = PublicKeyCipher.decrypt(Base64.decode(parentResponse.getDataCode().getBytes()), PublicKeyCipher.loadPublicKey(publickkey));
                } catch (Exception e2) {
                    AppLog.logError(e2.getMessage());
                    e2.printStackTrace();
                }
                JsonObject jObject = new Gson().fromJson(new String(b), JsonObject.class);
                jObject.addProperty("code", parentResponse.getCode() + "");
                AppLog.logInfo(jObject.toString());
                Object object = new Gson().fromJson(jObject, type);
                decodedResult = new DecodedResult(object);
                if (jObject.get("data") != null) {
                    TVApplication.getInstance()
                            .recordTriple(parentResponse.getCode() + "", parent.code() + "", jObject.toString());
                }
            } else {
                JsonObject jObject = new JsonObject();
                jObject.addProperty("code", parentResponse.getCode() + "");
                // Concatenating with "" turns a null dataCode or msg into the text "null" rather
                // than omitting it.
                jObject.addProperty("dataCode", parentResponse.getDataCode() + "");
                jObject.addProperty("msg", parentResponse.getMsg() + "");
                AppLog.logInfo(jObject.toString());
                Object object = new Gson().fromJson(jObject, type);
                decodedResult = new DecodedResult(object);
                TVApplication.getInstance().recordTriple(parentResponse.getCode() + "", parent.code() + "", jObject.toString());
            }
        } catch (Exception e) {
            TVApplication.getInstance().recordTriple(parentResponse.getCode() + "", parent.code() + "", e.getMessage());
            decodedResult = new DecodedResult(null);
        }
        return decodedResult;
    }

    /**
     * Plain holder so decoders can return a result whose data may be null.
     */
    public static class DecodedResult {
        private Object data;

        public DecodedResult(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }

    /**
     * With isPublicType true, apply uses decodePubliKey with the key from
     * PublicKeyUtils.getPublicKey.
     */
    public ServerResultFunctionX(Class<?> clazz, boolean isPublicType) {
        this.keyBoolean = isPublicType;
        this.type = clazz;
    }

    /**
     * A non-null key here makes the public-key path build its key through getPublicKeyWithKey.
     */
    public ServerResultFunctionX(Class<?> clazz, boolean isPublicType, String publickkey) {
        this.keyBoolean = isPublicType;
        this.publickey = publickkey;
        this.type = clazz;
    }
}
