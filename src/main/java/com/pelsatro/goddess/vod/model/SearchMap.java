/*
 * Builds the signed, encrypted parameters for the getSearchVar request when the search criteria
 * already form one string. FiltrateMap, by contrast, builds search_var as a JSON object from a
 * FiltrateBean. Signing, encryption and the returned five-entry map follow the same steps as the
 * other builders here.
 */
package com.pelsatro.goddess.vod.model;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SearchMap {
    /**
     * id must be non-null because the loop has no check, unlike FiltrateMap; elements are added in
     * order, so {"2","9"} gives ["2","9"].
     */
    public static Map<String, String> searchMap(String[] id, String searchVar, int pkId,int pointer, int row,String timestamp) {
        String hostname = AppConfigLoader.loadConfig().getBaseUrl();
        String url = hostname + "/" + "v210/Video/getSearchVar";
        String nonce = CipherUtil.randomString(8);
        AppLog.logInfo(nonce);
        String signValue = CipherUtil.signRequest(url, nonce, timestamp);
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String x_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();
        JsonArray array = new JsonArray();
        for (String vs_id :
                id) {
            array.add(vs_id);
        }
        jsonObject.add("vs_ids", array);
        // searchVar goes in as a JSON string value, so JSON text passed here is sent quoted and
        // escaped rather than as a nested object.
        jsonObject.addProperty("search_var", searchVar);
        jsonObject.addProperty("pk_id", pkId);
        // lang is the fixed value "zh-cn" here rather than the language from LanguageUtil that the
        // other builders send.
        jsonObject.addProperty("lang", "zh-cn");
        jsonObject.addProperty("pointer", pointer);
        jsonObject.addProperty("row", row);
        jsonObject.addProperty("sign", signValue);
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
