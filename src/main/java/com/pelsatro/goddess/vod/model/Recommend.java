/*
 * Builds the signed, encrypted parameters for the getVideoList request in the same order as the
 * other builders. It signs URL, nonce and timestamp, then builds the JSON body and encrypts it
 * with the stored key. Finally it returns token, nonce, timestamp, sign and data.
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

public class Recommend {
    /**
     * Takes a single id sent as the string "vs_id", unlike the search builders, which send a
     * "vs_ids" array. pkId, pointer and row are copied into the body unchanged.
     */
    public static Map<String, String> recommendMap(String id, int pkId, int pointer, int row,String timestamp) {
        String hostname = AppConfigLoader.loadConfig().getBaseUrl();
        String url = hostname + "/" + "v210/Video/getVideoList";
        String nonce = CipherUtil.randomString(8);
        AppLog.logInfo(nonce);
        String signValue = CipherUtil.signRequest(url, nonce, timestamp);
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String x_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vs_id", id);
        jsonObject.addProperty("pk_id", pkId);
        jsonObject.addProperty("lang", LanguageUtil.getLanguage());
        jsonObject.addProperty("pointer", pointer);
        jsonObject.addProperty("row", row);
        jsonObject.addProperty("sign", signValue);
        // The key used here is the one read on this call, so data reflects the stored preferences
        // at the moment the map is built.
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
