/*
 * Builds the signed, encrypted parameter map that fetches the business-group list under a parent
 * ID. The endpoint URL is signed with a fresh 8-character nonce and the caller's timestamp. The
 * pid, the stored feature value and that signature go into a JSON body encrypted with the stored
 * comm_str. The encrypted body is returned together with token, nonce, timestamp and sign.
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
 * 描述: 业务分组 请求参数构建类
 */
public abstract class GroupParamsBuilder {
    /**
     * <p>
     * 描述: 构建 获取业务分组列表 的请求参数
     **/
    public static Map buildPackageParams(int pid, String timestamp) {

        String url = AppConfigLoader.loadConfig().getBaseUrl() + "/v201/Package/GetPackage";
        String nonce = CipherUtil.randomString(8);
        AppLog.logInfo(nonce);

        // The sign has to exist before the JSON is built, because it is embedded in the body as
        // well as sent as a map entry.
        String sign = CipherUtil.signRequest(url, nonce, timestamp);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pid", pid);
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
