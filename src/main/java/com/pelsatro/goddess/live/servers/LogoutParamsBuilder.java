/*
 * Builds the parameter map for a logout request. It signs the logout URL with a random 8-character
 * nonce and the given timestamp. It encrypts a JSON object holding the stored feature and that
 * signature, using the stored comm_str as key. It returns the ciphertext with the stored token,
 * the nonce, the timestamp and the signature. All stored values come from shared preferences.
 */
package com.pelsatro.goddess.live.servers;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public abstract class LogoutParamsBuilder {

    public static Map buildLogoutParams(String timestamp) {
        String url = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/User/Out";
        String nonce = CipherUtil.randomString(8);
        // The server can verify the sign only if it receives the same nonce and timestamp, which
        // is why both are put into params below.
        String sign = CipherUtil.signRequest(url, nonce, timestamp);
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        AppLog.logInfo("feature=" + feature);

        Map map = new HashMap();
        map.put("feature", feature);
        map.put("sign", sign);

        Gson gson = new Gson();
        String json = gson.toJson(map);

        AppLog.logInfo("gson=" + json);
        String data = CipherUtil.encrypt(json, comm_str);
        AppLog.logInfo("data=" + data);
        AppLog.logInfo("decrypt=" + CipherUtil.decrypt(data, comm_str));

        Map params = new HashMap();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);

        return params;
    }

}
