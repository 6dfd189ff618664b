/*
 * Builds the signed, encrypted form parameters for the getSearchVar video search, driven by a
 * FiltrateBean. It resolves the base URL, makes an 8-character nonce and signs URL, nonce and
 * timestamp together. It then reads the key and token from shared preferences and assembles a JSON
 * body of category ids, filter criteria, pointer, row and the signature. That body is encrypted
 * with the stored key and returned with four plain values. The caller supplies the timestamp, so
 * the value signed is the same one returned in the map.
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

/**
 * @description：提交筛选
 */

public class FiltrateMap {
    /**
     * id may be null, which gives an empty vs_ids array; filtrateBean must be non-null because its
     * getters are called without a check. pkId, pointer and row are copied into the body
     * unchanged.
     */
    public static Map<String, String>      searchMap(String[] id, FiltrateBean filtrateBean, int pkId,int pointer, int row,String timestamp) {
        String hostname = AppConfigLoader.loadConfig().getBaseUrl();
        String url = hostname + "/" + "v210/Video/getSearchVar";
        String nonce = CipherUtil.randomString(8);
        AppLog.logInfo(nonce);
        // The signature covers the full URL, so a different base URL or path changes it. The same
        // value goes inside the encrypted body and into the plain sign entry.
        String signValue = CipherUtil.signRequest(url, nonce, timestamp);
        // Key and token are read again on every call, so a changed stored value takes effect on
        // the next request built.
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String x_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();
        JsonArray array = new JsonArray();
        // A null id gives "vs_ids": []; otherwise the elements are added in order, for example
        // {"1","5"} gives ["1","5"].
        if (id != null) {
            for (String vs_id :
                    id) {
                array.add(vs_id);
            }
        }
        JsonArray areas = new JsonArray();
        // A non-null but empty areas array gives an empty area array, because the length is
        // checked before index 0 is read.
        if (filtrateBean.getAreas() != null && filtrateBean.getAreas().length > 0) {
            if (filtrateBean.getAreas()[0] != null) {
                areas.add(filtrateBean.getAreas()[0]);
            }
        }
        // Same rule as for areas: genres {4, 7} sends "genre":[4], and a null first element leaves
        // the array empty.
        JsonArray generas = new JsonArray();
        if (filtrateBean.getGenres() != null && filtrateBean.getGenres().length > 0) {
            if (filtrateBean.getGenres()[0] != null) {
                generas.add(filtrateBean.getGenres()[0]);
            }
        }
        // area and genre are always present in search_var, even as empty arrays, while each string
        // criterion below appears only when set.
        JsonObject var = new JsonObject();
        var.add("area", areas);
        var.add("genre", generas);
        if (filtrateBean.getRelease_date_extent_start() != null) {
            var.addProperty("release_date_extent_start", filtrateBean.getRelease_date_extent_start());
        }
        if (filtrateBean.getRelease_date_extent_end() != null) {
            var.addProperty("release_date_extent_end", filtrateBean.getRelease_date_extent_end());
        }
        if (filtrateBean.getRelease_date_order() != null) {
            var.addProperty("release_date_order", filtrateBean.getRelease_date_order());
        }
        if (filtrateBean.getScore_order() != null) {
            var.addProperty("score_order", filtrateBean.getScore_order());
        }
        if (filtrateBean.getPlay_num() != null) {
            var.addProperty("play_num", filtrateBean.getPlay_num());
        }
        jsonObject.add("vs_ids", array);
        jsonObject.add("search_var", var);
        jsonObject.addProperty("pk_id", pkId);
        jsonObject.addProperty("lang", LanguageUtil.getLanguage());
        jsonObject.addProperty("pointer", pointer);
        jsonObject.addProperty("row", row);
        jsonObject.addProperty("sign", signValue);
        // Encryption runs after every field, sign included, has been added; anything added to
        // jsonObject after this line would not be sent.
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
