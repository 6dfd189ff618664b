/*
 * Builds the form parameters for the user registration call. A JSON payload holds the code, the
 * device MAC, a hashed device signature, the stored session token and the request signature, and
 * it is encrypted with the comm_str value held in shared preferences. The signature covers the
 * registration URL, nonce and timestamp, so the returned map carries that same nonce and timestamp
 * next to it.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/*
    用户注册
* */

public abstract class RegisterRequest {

    /**
     * Returns a raw HashMap keyed token, data, nonce, timestamp and sign; token holds the
     * comm_token argument, while the encrypted JSON carries the comm_token read from shared
     * preferences.
     */
    public static Map  buildRegisterParams(String comm_token,String code,String timestamp){
        String loginUrl= AppConfigLoader.loadConfig().getBaseUrl()+"/v100/User/Reg";
        String nonce = CipherUtil.randomString(8);
        String devicemac = AppDataStore.loadConfig();
        String sign = CipherUtil.signRequest(loginUrl,nonce,timestamp);
        String comm_str = helperSharedPreferences.getString("comm_str",TVApplication.getInstance());
        String comm_token1 = helperSharedPreferences.getString("comm_token",TVApplication.getInstance());
        DeviceInfo deviceInfo=new DeviceInfo();
        // The device signature is the MD5 of the device serial followed directly by the MAC from
        // AppDataStore.
        String devicesign=deviceInfo.getSerial()+devicemac;
        String devSign = CipherUtil.md5(devicesign);
        JsonObject jsonParams=new JsonObject();
        jsonParams.addProperty("code",code);
        jsonParams.addProperty("devicemac",devicemac);
        jsonParams.addProperty("devicesign",devSign);
        jsonParams.addProperty("asname","");
        jsonParams.addProperty("problem",1);
        jsonParams.addProperty("answer","");
        jsonParams.addProperty("comm_token",comm_token1);
        jsonParams.addProperty("sign",sign);
        String DataJson=jsonParams.toString();

        // Log a copy without the session token
        JsonObject logParams=jsonParams.deepCopy();
        logParams.remove("comm_token");
        AppLog.logInfo(logParams);
        // Encryption takes the JSON string built before the logged copy was changed, so removing
        // comm_token from that copy does not change what is sent.
        String encodeLoginStr = CipherUtil.encrypt(DataJson,comm_str);
        Map params=new HashMap();
        params.put("token",comm_token);
        params.put("data",encodeLoginStr);
        params.put("nonce",nonce);
        params.put("timestamp",timestamp);
        params.put("sign",sign);
        return  params;
    }
}
