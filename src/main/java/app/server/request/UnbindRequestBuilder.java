/*
 * Builds parameters for /v210/DeviceUntie/index. The stored feature value and the signature are
 * encrypted with comm_str. The outer map carries the stored comm_token, nonce, timestamp,
 * signature and client version name. This is the same shape as the keep-alive request, sent to a
 * different endpoint.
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
 * 注销账号请求构建器
 * 
 * <p>
 * 职责: 构建注销账号的请求参数
 * </p>
 */
public abstract class UnbindRequestBuilder {

    /**
     * 构建注销账号请求参数
     */
    public static Map buildUnbindParams(String timestamp) {
        AppLog.logInfo("注销账号");
        String clientVersion = AppVersionUtils.getVersionInfo().getVersionName();
        String untieUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v210/DeviceUntie/index";
        String untieNonce = CipherUtil.randomString(8);
        // The signature covers this v210 URL, so it cannot be reused for the v100 keep-alive or
        // push calls even though their bodies look alike.
        String untieSign = CipherUtil.signRequest(untieUrl, untieNonce, timestamp);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        // The token comes from stored comm_token, as in keep-alive, not from a caller argument.
        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject json = new JsonObject();
        json.addProperty("feature", feature);
        json.addProperty("sign", untieSign);

        String data = CipherUtil.encrypt(json.toString(), commStr);

        Map params = new HashMap<>();
        params.put("token", commToken);
        params.put("data", data);
        params.put("nonce", untieNonce);
        params.put("timestamp", timestamp);
        params.put("sign", untieSign);
        params.put("version", clientVersion);
        return params;
    }
}
