/*
 * Builds /v100/User/Recharge parameters from a licence key and password, which go with the stored
 * feature value and the signature into a comm_str-encrypted body. As with push and keep-alive, the
 * token comes from the stored comm_token, not from a caller argument.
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
 * 充值请求构建器
 * 
 * <p>
 * 职责: 构建充值的请求参数
 * </p>
 */
public abstract class RechargeRequestBuilder {

    /**
     * 构建充值请求参数
     */
    public static Map buildRechargeParams(String lic_key, String lic_pwd, String timestamp) {
        String rechargeUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/User/Recharge";
        String rechargeNonce = CipherUtil.randomString(8);
        String rechargeSign = CipherUtil.signRequest(rechargeUrl, rechargeNonce, timestamp);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        JsonObject json = new JsonObject();
        // lic_key and lic_pwd are stored unchanged, with no hashing, and the body as a whole is
        // then encrypted.
        json.addProperty("lic_key", lic_key);
        json.addProperty("lic_pwd", lic_pwd);
        json.addProperty("feature", feature);
        json.addProperty("sign", rechargeSign);

        String data = CipherUtil.encrypt(json.toString(), commStr);

        AppLog.logInfo("data=" + data);

        Map params = new HashMap<>();
        // The outer token is the stored comm_token, so this call needs no token argument.
        params.put("token", commToken);
        params.put("data", data);
        params.put("nonce", rechargeNonce);
        params.put("timestamp", timestamp);
        params.put("sign", rechargeSign);
        return params;
    }
}
