/*
 * Builds /v100/User/Push parameters. The stored feature value and the signature are encrypted with
 * comm_str. The outer map carries the stored comm_token with the nonce, timestamp and signature.
 * It matches the keep-alive builder except for the endpoint and the missing version field.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送请求构建器
 * 
 * <p>
 * 职责: 构建推送的请求参数
 * </p>
 */
public abstract class PushRequestBuilder {

    /**
     * 构建推送请求参数
     */
    public static Map buildPushParams(String timestamp) {
        AppLog.logInfo("处理推送接口");
        String pushUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/User/Push";
        String pushNonce = CipherUtil.randomString(8);
        // The signature is computed once and used both inside the encrypted body and as the outer
        // sign, so the two always match.
        String pushSign = CipherUtil.signRequest(pushUrl, pushNonce, timestamp);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        JsonObject json = new JsonObject();
        json.addProperty("feature", feature);
        json.addProperty("sign", pushSign);

        String data = CipherUtil.encrypt(json.toString(), commStr);

        AppLog.logInfo("data=" + data);

        Map params = new HashMap<>();
        params.put("token", commToken);
        params.put("data", data);
        params.put("nonce", pushNonce);
        params.put("timestamp", timestamp);
        params.put("sign", pushSign);
        return params;
    }
}
