/*
 * Builds parameters for /v100/User/BindDevice. The caller's bind string, the stored MAC and an md5
 * device fingerprint are put into JSON with the request signature and encrypted with the stored
 * comm_str. The result is returned with the token, nonce, timestamp and the same signature in
 * clear.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.session.AppDataStore;
import app.util.CipherUtil;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定设备请求构建器
 * 
 * <p>
 * 职责: 构建绑定设备的请求参数
 * </p>
 */
public abstract class BindDeviceRequestBuilder {

    /**
     * 构建绑定设备请求参数
     */
    public static Map buildBindParams(String bindStr, String token, String timestamp) {
        String bindUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/User/BindDevice";
        String bindNonce = CipherUtil.randomString(8);
        String deviceMac = AppDataStore.loadConfig();
        // The signature covers the BindDevice URL, nonce and timestamp, and is placed both inside
        // the encrypted body and in the outer sign field, so the two match.
        String bindSign = CipherUtil.signRequest(bindUrl, bindNonce, timestamp);

        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        // This uses the same serial-plus-MAC md5 recipe as the activation and login builders.
        String devicesignStr = new DeviceInfo().getSerial() + deviceMac;
        String devicesign = CipherUtil.md5(devicesignStr);

        JsonObject json = new JsonObject();
        json.addProperty("comm_token", commToken);
        json.addProperty("bind_str", bindStr);
        json.addProperty("devicemac", deviceMac);
        json.addProperty("devicesign", devicesign);
        json.addProperty("sign", bindSign);

        String data = CipherUtil.encrypt(json.toString(), commStr);

        Map params = new HashMap<>();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", bindNonce);
        params.put("timestamp", timestamp);
        params.put("sign", bindSign);
        return params;
    }
}
