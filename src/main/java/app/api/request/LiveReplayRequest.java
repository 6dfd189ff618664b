/*
 * Builds the parameters for the live replay request against /v210/live/replay2. The body has the
 * same shape as the live info request: live ID, goods ID, stored feature and sign, encrypted with
 * comm_str. Only the endpoint URL, and with it the signature, differs. The map carries token,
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
 * 描述: 直播回放信息请求
 */
public abstract class LiveReplayRequest {
    /**
     * <p>
     * 描述: 直播回放请求参数
     *
     * @param type                直播ID
     * @param goods_id            商品ID
     * @param time                时间戳
     **/
    public static Map buildReplayParams(int type, int goods_id, String time) {
        String url = AppConfigLoader.loadConfig().getBaseUrl() + "/v210/live/replay2";
        String nonce = CipherUtil.randomString(8);
        // The time string feeds the signature and the timestamp entry unchanged, which keeps the
        // two consistent.
        String sign = CipherUtil.signRequest(url, nonce, time);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();
        // The type argument is stored as live_id in the body.
        jsonObject.addProperty("live_id", type);
        jsonObject.addProperty("goods_id", goods_id);
        jsonObject.addProperty("feature", feature);
        jsonObject.addProperty("sign", sign);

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

}
