/*
 * Builds the heartbeat parameters for /v100/core/keep. The stored feature value and the signature
 * are encrypted with comm_str. The outer map carries the stored comm_token rather than a
 * caller-supplied token, and adds the client version name.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 心跳保活请求构建器
 * 
 * <p>
 * 职责: 构建应用保活的心跳请求参数
 * </p>
 */
public abstract class KeepAliveRequestBuilder {

    /**
     * 构建保活请求参数
     */
    public static Map buildKeepAliveParams(String timestamp) {
        AppLog.logInfo("处理心跳");
        String clientVersion = AppVersionUtils.getVersionInfo().getVersionName();
        String keepUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/core/keep";
        String keepNonce = CipherUtil.randomString(8);
        // The signature is reused both inside the encrypted body and as the outer sign, so both
        // come from one computation.
        String keepSign = CipherUtil.signRequest(keepUrl, keepNonce, timestamp);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject json = new JsonObject();
        json.addProperty("feature", feature);
        json.addProperty("sign", keepSign);

        String data = CipherUtil.encrypt(json.toString(), commStr);

        Map params = new HashMap<>();
        // Unlike Login or Activate, the token is read from shared preferences, so this request
        // carries whatever comm_token was last stored.
        params.put("token", commToken);
        params.put("data", data);
        params.put("nonce", keepNonce);
        params.put("timestamp", timestamp);
        params.put("sign", keepSign);
        // version is sent in clear alongside the encrypted data and is not part of the signature
        // input.
        params.put("version", clientVersion);
        return params;
    }
}
