/*
 * Builds the parameters for fetching user data. The stored feature value and a request signature
 * go into JSON, which is encrypted with the stored comm_str and returned with the stored session
 * token, a nonce, the timestamp and the same signature. Because comm_token, comm_str and feature
 * are read from shared preferences, they must be stored before this is called.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息
 */

public abstract class UserDataRequest {


    public static Map   buildUserDataParams(String timestamp){
        String loginUrl= AppConfigLoader.loadConfig().getBaseUrl()+"/v200/User/GetUserDatas";
        String nonce = CipherUtil.randomString(8);
        // The signature covers the URL, nonce and timestamp, and it is sent both inside the
        // encrypted JSON and as a plain entry in the map.
        String sign = CipherUtil.signRequest(loginUrl,nonce,timestamp);
        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        JsonObject jsonParams=new JsonObject();
        jsonParams.addProperty("feature",feature);
        jsonParams.addProperty("sign",sign);
        String DataJson=jsonParams.toString();
        String data = CipherUtil.encrypt(DataJson,comm_str);
        // Only the encrypted payload is logged, never the plain JSON.
        AppLog.logInfo("data="+data);
        Map params=new HashMap();
        params.put("token",commToken);
        params.put("data",data);
        params.put("nonce",nonce);
        params.put("timestamp",timestamp);
        params.put("sign",sign);
        return  params;
    }

}
