/*
 * Builds the form parameters for the /v100/User/Activate call. The nonce, timestamp and signature
 * are sent in clear. The account fields, the activation code and a device fingerprint are packed
 * into JSON and encrypted with the stored comm_str key. The signature is computed once and sent
 * both inside the encrypted body and as the outer sign field, so the two always agree.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活请求构建器
 * 
 * <p>
 * 职责: 构建设备激活的请求参数
 * </p>
 */
public abstract class ActivateRequestBuilder {

    /**
     * 构建激活请求参数
     */
    public static Map buildActivateParams(String token, String username,
                                                 String userpwd, String code, String timestamp) {
        String activateUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/User/Activate";
        String activateNonce = CipherUtil.randomString(8);
        String deviceMac = AppDataStore.loadConfig();
        // The caller's timestamp goes into this signature and is also returned in params, so both
        // must be the same value or sign and timestamp will disagree.
        String activateSign = CipherUtil.signRequest(activateUrl, activateNonce, timestamp);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        // devicesign is the md5 of the device serial followed by the stored MAC string. The bind
        // and login builders use the same recipe, so changing it here alone would make them
        // diverge.
        String devicesignStr = new DeviceInfo().getSerial() + deviceMac;
        String devicesign = CipherUtil.md5(devicesignStr);

        JsonObject json = new JsonObject();
        json.addProperty("comm_token", commToken);
        json.addProperty("code", code);
        json.addProperty("username", username);
        json.addProperty("userpwd", userpwd);
        json.addProperty("problem", 1);
        json.addProperty("answer", "");
        json.addProperty("devicemac", deviceMac);
        json.addProperty("devicesign", devicesign);
        json.addProperty("sign", activateSign);

        // comm_str is the same stored value that KeyAgreeRequestBuilder places in its
        // public-key-encrypted body; here it is used as the key for encrypting this body.
        String data = CipherUtil.encrypt(json.toString(), commStr);


        AppLog.logInfo("data=" + data);


        Map params = new HashMap<>();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", activateNonce);
        params.put("timestamp", timestamp);
        params.put("sign", activateSign);
        return params;
    }
}
