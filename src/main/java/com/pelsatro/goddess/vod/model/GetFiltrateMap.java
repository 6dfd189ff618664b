/*
 * Builds the signed, encrypted parameters for the getFilter request; its JSON body carries only
 * the current language and the signature.
 */
package com.pelsatro.goddess.vod.model;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.locale.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：获取配置标题选择
 */

public class GetFiltrateMap {
    /**
     * Takes only the timestamp; the nonce is generated and logged here. Both go into the returned
     * map, so they match the values that were signed.
     */
    public static Map<String, String> searchMap(String timestamp) {
        String hostname = AppConfigLoader.loadConfig().getBaseUrl();
        String url = hostname + "/" + "v210/Video/getFilter";
        String nonce = CipherUtil.randomString(8);
        AppLog.logInfo(nonce);
        String signValue = CipherUtil.signRequest(url, nonce, timestamp);
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String x_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("lang", LanguageUtil.getLanguage());
        jsonObject.addProperty("sign", signValue);
        // The stored comm_str value is the encryption key, and the returned token entry comes from
        // comm_token; only data is encrypted.
        String encrypt = CipherUtil.encrypt(jsonObject.toString(), key);
        AppLog.logInfo("data=" + jsonObject);
        Map<String, String> map = new HashMap<>();
        map.put("token", x_token);
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", signValue);
        map.put("data", encrypt);
        return map;
    }
}
