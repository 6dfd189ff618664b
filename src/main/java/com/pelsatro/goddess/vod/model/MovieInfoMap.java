/*
 * Builds the signed, encrypted parameters for the getVideoInfo request for one video id. It uses
 * the common sequence: base URL, random 8-character nonce, signature, JSON body, encryption with
 * the stored key, and a five-entry map.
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
 * @description：影片信息
 */

public class MovieInfoMap {
    /**
     * v_id goes into the body as given; Gson's addProperty stores a null v_id as a JSON null.
     */
    public static Map<String, String> getMovieInfoMap(String v_id,String timestamp) {
        String hostname = AppConfigLoader.loadConfig().getBaseUrl();
        String url = hostname + "/" + "v210/Video/getVideoInfo";
        String nonce = CipherUtil.randomString(8);
        AppLog.logInfo(nonce);
        String signValue = CipherUtil.signRequest(url, nonce, timestamp);
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String x_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("v_id", v_id);
        jsonObject.addProperty("lang", LanguageUtil.getLanguage());
        jsonObject.addProperty("sign", signValue);
        // Only data is encrypted; token, nonce, timestamp and sign are returned as plain strings.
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
