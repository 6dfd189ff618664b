/*
 * Builds the request parameters for a single live-column info lookup. It signs the /v210/live/info
 * URL with an 8-character random nonce and the given timestamp. It then puts the live ID, goods
 * ID, stored feature and that sign into a JSON body and encrypts the body with the stored
 * comm_str. It returns a map holding token, nonce, timestamp, sign and data.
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
 * 描述: 直播单条栏目信息请求参数构建
 */
public abstract class LiveInfoRequest {
    /**
     * <p>
     * 描述: 构建获取直播单条栏目信息参数
     *
     * @param type                直播ID
     * @param goods_id            商品ID
     * @param timestamp           时间戳
     **/
    public static Map buildLiveInfoParams(int type, int goods_id, String timestamp) {

        String url = AppConfigLoader.loadConfig().getBaseUrl() + "/v210/live/info";
        String nonce = CipherUtil.randomString(8);
        AppLog.logInfo(nonce);

        String sign = CipherUtil.signRequest(url, nonce, timestamp);

        // These preferences are read on every call, so a token or key stored elsewhere takes
        // effect on the next request.
        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();
        // The parameter named type is sent under the key live_id, so callers must pass the live ID
        // in it.
        jsonObject.addProperty("live_id", type);
        jsonObject.addProperty("goods_id", goods_id);
        jsonObject.addProperty("feature", feature);
        jsonObject.addProperty("sign", sign);

        String dataStrings = CipherUtil.encrypt(jsonObject.toString(), commStr);
        AppLog.logInfo("data=" + dataStrings);


        Map paramsMap = new HashMap();
        paramsMap.put("token", token);
        paramsMap.put("nonce", nonce);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", sign);
        paramsMap.put("data", dataStrings);

        return paramsMap;
    }


}
