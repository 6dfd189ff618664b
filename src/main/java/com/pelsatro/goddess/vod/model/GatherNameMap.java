/*
 * Builds the signed, encrypted parameters for the getGatherNameList request with the same steps as
 * the other request builders here. It makes a random nonce and signs URL, nonce and timestamp. It
 * then builds the JSON body, encrypts it with the stored key and returns token, nonce, timestamp,
 * sign and data.
 */
package com.pelsatro.goddess.vod.model;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.locale.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

public class GatherNameMap {
    /**
     * id must be non-null because the loop iterates it without a check; an empty array sends
     * "vs_ids": []. The caller's timestamp is both signed and returned unchanged.
     */
    public static Map<String, String> gatherNameMap(String[] id, int pkId,String timestamp) {
        String hostname = AppConfigLoader.loadConfig().getBaseUrl();
        String url = hostname + "/" + "v210/Video/getGatherNameList";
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
        jsonObject.addProperty("pk_id", pkId);
        jsonObject.addProperty("lang", LanguageUtil.getLanguage());
        // The signature travels twice: inside the encrypted body next to vs_ids, pk_id and lang,
        // and as the plain sign entry of the map.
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
