/*
 * Builds parameters for the v200 batch activation calls, choosing the MActivate or ZActivate
 * endpoint from the mactive flag. The package entries sent as apkinfo come from the caller, unless
 * the server config supplies its own non-empty list, which then replaces them. The device MAC, a
 * Wi-Fi MAC and a device fingerprint are added to a JSON body that is encrypted with the stored
 * comm_str. The nonce, timestamp and signature travel alongside it in clear.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.session.AppDataStore;
import setting.AppSettings;
import setting.ServerConfig;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * APK 激活请求构建器
 * 
 * <p>
 * 职责: 构建批量激活 APK 的请求参数
 * </p>
 */
public abstract class ApkActivateRequestBuilder {

    /**
     * 构建 APK 激活请求参数
     */
    public static Map buildApkActivateParams(String token, String userpwd,
                                                    JsonArray apkInfo, String timestamp, boolean mactive) {
        JsonArray activeArr = apkInfo;
        ServerConfig config= AppConfigLoader.loadConfig();
        // The chosen URL feeds the signature, so mactive changes both the endpoint and the sign
        // value. For example, mactive=true signs the base URL plus "/v200/User/MActivate".
        String activateUrl = mactive ? (config.getBaseUrl() + "/v200/User/MActivate") : (config.getBaseUrl() + "/v200/User/ZActivate");
        String[] activeList = config.getApkList();
        // A null or empty config list keeps the caller's apkInfo. A list with entries discards the
        // caller's array entirely; the two are not merged.
        if (activeList != null && activeList.length != 0) {
            activeArr = new JsonArray();
            for (String active : activeList) {
                AppLog.logInfo("配置:" + active);

                activeArr.add(active);
            }
        }
        String activateNonce = CipherUtil.randomString(8);
        String activateSign = CipherUtil.signRequest(activateUrl, activateNonce, timestamp);

        String deviceMac = AppDataStore.loadConfig();
        AppSettings setting = AppDataStore.loadSettings();

        AppLog.logInfo("------------------------------------------------");
        AppLog.logInfo("cc mac======" + setting);
        AppLog.logInfo("------------------------------------------------");
        String wifiMac = null;
        // When settings hold null or the literal "error", the stored device MAC is used instead.
        // Either way the value is upper-cased with an English locale, so "aa:bb" becomes "AA:BB"
        // whatever the device locale is.
        if (setting.getWifiMac() == null || setting.getWifiMac().equals("error")) {
            wifiMac = deviceMac.toUpperCase(Locale.ENGLISH);

        } else {
            wifiMac = setting.getWifiMac().toUpperCase(Locale.ENGLISH);
        }

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        String devicesignStr = new DeviceInfo().getSerial() + deviceMac;
        String devicesign = CipherUtil.md5(devicesignStr);
        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject json = new JsonObject();
        json.addProperty("comm_token", commToken);
        // The code field carries the userpwd argument; this builder has no separate activation
        // code parameter.
        json.addProperty("code", userpwd);
        json.addProperty("devicemac", deviceMac);
        json.addProperty("devicesign", devicesign);
        // apkinfo is added as a JSON array, not a string, so each configured or caller-supplied
        // entry stays a separate element.
        json.add("apkinfo", activeArr);
        json.addProperty("sign", activateSign);
        json.addProperty("wifimac", wifiMac);
        AppLog.logInfo("mjson apkinfo=" + activeArr);


        String data = CipherUtil.encrypt(json.toString(), commStr);

        Map params = new HashMap<>();
        params.put("token", token);
        params.put("timestamp", timestamp);
        params.put("nonce", activateNonce);
        params.put("sign", activateSign);
        params.put("data", data);
        return params;
    }
}
