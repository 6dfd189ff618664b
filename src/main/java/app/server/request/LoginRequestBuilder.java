/*
 * Builds the /v100/User/Login parameters. Besides the usual signature, nonce and
 * comm_str-encrypted body, it collects a detailed device description into one JSON object: serial,
 * UUID, Android ID, Wi-Fi MAC, router MAC, model, manufacturer, product, release and home launcher
 * package. The password is sent both as its md5 and as given.
 */
package app.server.request;

import app.channel.AppInfoHelper;
import app.anim.WifiMacHelper;
import app.session.AppDataStore;
import setting.AppSettings;
import app.util.AppLog;
import app.util.CipherUtil;
import app.config.AppConfigLoader;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 登录请求构建器
 * 
 * <p>
 * 职责: 构建用户登录的请求参数
 * </p>
 */
public abstract class LoginRequestBuilder {

    /**
     * 构建登录请求参数
     */
    public static Map buildLoginParams(String token, String username,
                                              String userpwd, String timestamp) {
        String loginUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/User/Login";
        String loginNonce = CipherUtil.randomString(8);
        String deviceMac = AppDataStore.loadConfig();
        String loginSign = CipherUtil.signRequest(loginUrl, loginNonce, timestamp);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        DeviceInfo deviceInfo = new DeviceInfo();
        String wifiMac = null;
        AppSettings setting = AppDataStore.loadSettings();

        // The stored device MAC replaces a null or "error" Wi-Fi MAC from settings, and the result
        // is upper-cased with an English locale, so "aa:bb" becomes "AA:BB".
        if (setting.getWifiMac() == null || setting.getWifiMac().equals("error")) {
            wifiMac = deviceMac.toUpperCase(Locale.ENGLISH);

        } else {
            wifiMac = setting.getWifiMac().toUpperCase(Locale.ENGLISH);
        }
        // devicesignb is later attached under two keys, devicesignb and deviceinfo. Both therefore
        // carry identical content, and any change here affects both.
        JsonObject devicesignb = new JsonObject();

        devicesignb.addProperty("serial", deviceInfo.getSerial());
        devicesignb.addProperty("uuid", deviceInfo.getUUID());
        devicesignb.addProperty("androidid", TVApplication.androidId);
        devicesignb.addProperty("wifimac", wifiMac);
        // The router MAC is read from WifiMacHelper.getBssid for the current application context,
        // separately from the stored Wi-Fi MAC above.
        devicesignb.addProperty("routermac", WifiMacHelper.getBssid(TVApplication.getInstance()));
        JsonObject deviceJson = new JsonObject();
        deviceJson.addProperty("device_model", deviceInfo.getModel());
        deviceJson.addProperty("manufacturer", deviceInfo.getManufacturer());
        deviceJson.addProperty("product", deviceInfo.getProduct());
        deviceJson.addProperty("release", deviceInfo.getRelease());
        deviceJson.addProperty("launcher", AppInfoHelper.getHomePackageName(TVApplication.getInstance()));
        devicesignb.add("info", deviceJson);
        AppLog.logInfo("uuid==" + deviceInfo.getUUID());
        // devicesign keeps the simple md5(serial + MAC) form shared with the activation and bind
        // builders, apart from the richer devicesignb object.
        String devicesignStr = deviceInfo.getSerial() + deviceMac;
        String devicesign = CipherUtil.md5(devicesignStr);

        // In the body, userpwd holds the md5 of the password while pwd holds the argument
        // unchanged.
        String userpwdStr = CipherUtil.md5(userpwd);

        JsonObject json = new JsonObject();
        json.addProperty("comm_token", commToken);
        json.addProperty("username", username);
        json.addProperty("userpwd", userpwdStr);
        json.addProperty("pwd", userpwd);
        json.addProperty("devicemac", deviceMac);
        json.addProperty("devicesign", devicesign);
        json.add("devicesignb", devicesignb);
        json.addProperty("sign", loginSign);
        json.add("deviceinfo", devicesignb);
        // wifimac appears both at the top level and inside devicesignb, with the same upper-cased
        // value.
        json.addProperty("wifimac", wifiMac);

        String data = CipherUtil.encrypt(json.toString(), commStr);

        AppLog.logInfo("token:" + token);

        Map params = new HashMap<>();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", loginNonce);
        params.put("timestamp", timestamp);
        params.put("sign", loginSign);
        return params;
    }
}
