/*
 * Builds the signed, encrypted parameter map for the playback request at /v201/Back/Get. Like the
 * other builders, it signs the endpoint with a fresh 8-character nonce and the given timestamp. It
 * encrypts a JSON body with the stored comm_str and returns token, nonce, timestamp, sign and
 * data.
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
 * 描述: 请求参数创建器
 */
public abstract class ParamsBuilder {
    /**
     * <p>
     * 描述: 创建 请求回放 的请求参数
     **/
    public static Map buildBackGetParams(int bid, int pkid, String timestamp) {

        String url = AppConfigLoader.loadConfig().getBaseUrl() + "/v201/Back/Get";
        String nonce = CipherUtil.randomString(8);
        AppLog.logInfo(nonce);

        String sign = CipherUtil.signRequest(url, nonce, timestamp);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bid", bid);
        // A pkid of -1 leaves the pkid key out of the body entirely, so bid 7 with pkid -1 gives a
        // body holding only bid, feature and sign.
        if (pkid != -1)
            jsonObject.addProperty("pkid", pkid);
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
