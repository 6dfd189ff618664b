/*
 * Builds the parameter maps for two signed server requests: a programme-guide lookup by live and
 * goods ID, and a programme-link lookup by programme ID. Each method reads the configured base
 * URL, makes an 8-character nonce and signs the endpoint URL with that nonce and the caller's
 * timestamp. It then reads comm_str, feature and comm_token from shared preferences and encrypts a
 * request body with comm_str as the key. The result goes back in a five-entry map with token,
 * data, nonce, timestamp and sign.
 */
package app.api.request;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 节目单信息请求 参数构建
 */
public abstract class EpgRequestFactory {
    /**
     * <p>
     * 描述: 节目单信息请求的参数
     *
     * @param live_id  直播ID
     * @param goods_id 商品ID
     * @param time     时间戳
     * @return 节目单请求参数
     **/
    public static Map buildEpgParams(int live_id, int goods_id, String time) {
        // The signature covers this full URL, so a change to the base URL or the path changes
        // every sign value.
        String url = AppConfigLoader.loadConfig().getBaseUrl() + "/v210/live/epg";
        String nonce = CipherUtil.randomString(8);
        String sign = CipherUtil.signRequest(url, nonce, time);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("live_id", live_id);
        jsonObject.addProperty("goods_id", goods_id);
        jsonObject.addProperty("feature", feature);
        jsonObject.addProperty("sign", sign);

        // The same sign is sent twice, once inside the encrypted body and once as a plain map
        // entry.
        String dataStrings = CipherUtil.encrypt(jsonObject.toString(), commStr);
        AppLog.logInfo("data=" + dataStrings);

        Map paramsMap = new HashMap();
        paramsMap.put("token", token);
        paramsMap.put("data", dataStrings);
        paramsMap.put("nonce", nonce);
        paramsMap.put("timestamp", time);
        paramsMap.put("sign", sign);

        return paramsMap;
    }

    /**
     * <p>
     * 描述: 构建 获取节目链接 的请求参数
     *
     * @param epg_id     节目ID
     * @param timestamp  时间戳
     **/
    public static Map buildEpgLinkParams(int epg_id, String timestamp) {
        String url = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/link/GetEpg";
        String nonce = CipherUtil.randomString(8);
        String sign = CipherUtil.signRequest(url, nonce, timestamp);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        // Unlike the guide request, the body here is only the programme ID as decimal text (42
        // becomes "42"), with no feature or sign inside it.
        String dataStrings = CipherUtil.encrypt(epg_id + "", commStr);
        AppLog.logInfo("data=" + dataStrings);

        Map paramsMap = new HashMap();
        paramsMap.put("token", token);
        paramsMap.put("data", dataStrings);
        paramsMap.put("nonce", nonce);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", sign);

        return paramsMap;
    }
}
