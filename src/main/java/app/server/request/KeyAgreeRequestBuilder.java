/*
 * Builds parameters for /v100/core/KeyAgree, the request in which the stored comm_str key is
 * itself sent to the server. Unlike the other builders, the JSON body holding agree_str, comm_str
 * and the signature is encrypted through PublicKeyCipher and then Base64-encoded. The two methods
 * differ only in where the public key comes from: the decrypted app resource, or a key string
 * passed by the caller.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.util.PublicKeyCipher;
import app.util.AppLog;
import app.util.CipherUtil;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;

/**
 * 密钥协商请求构建器
 * 
 * <p>
 * 职责: 构建密钥协商的请求参数
 * </p>
 */
public abstract class KeyAgreeRequestBuilder {

    /**
     * 构建密钥协商请求参数
     */
    public static Map buildKeyAgreeParams(String token, String agreeStr, String timestamp) {
        String keyAgreeUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/core/KeyAgree";
        String keyAgreeNonce = CipherUtil.randomString(8);
        String keyAgreeSign = CipherUtil.signRequest(keyAgreeUrl, keyAgreeNonce, timestamp);

        // getPublicKey(true) returns the decrypted key text without the BEGIN/END markers and
        // without the encryptRsa step, so loadPublicKey receives the bare key.
        String publicKey = PublicKeyUtils.getPublicKey(true);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        JsonObject json = new JsonObject();
        json.addProperty("agree_str", agreeStr);
        json.addProperty("comm_str", commStr);
        json.addProperty("sign", keyAgreeSign);

        // data starts as an empty array. If encryption throws, the stack trace is printed and
        // "data" is sent as an empty string instead of the method failing.
        byte[] data = new byte[0];
        try {
            data = Base64.encode(PublicKeyCipher.encrypt(json.toString().getBytes(), PublicKeyCipher.loadPublicKey(publicKey)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppLog.logInfo("token:" + token);
        Map params = new HashMap<>();
        params.put("token", token);
        params.put("data", new String(data));
        params.put("nonce", keyAgreeNonce);
        params.put("timestamp", timestamp);
        params.put("sign", keyAgreeSign);
        return params;
    }

    /**
     * Works like buildKeyAgreeParams, except the public key is the caller's pbK. It passes through
     * getPublicKeyWithKey(true, pbK), which returns it unchanged.
     */
    public static Map buildKeyAgreeParamsWithKey(String token, String agreeStr, String timestamp, String pbK) {
        String keyAgreeUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/core/KeyAgree";
        String keyAgreeNonce = CipherUtil.randomString(8);
        String keyAgreeSign = CipherUtil.signRequest(keyAgreeUrl, keyAgreeNonce, timestamp);

        String publicKey = PublicKeyUtils.getPublicKeyWithKey(true, pbK);

        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        JsonObject json = new JsonObject();
        json.addProperty("agree_str", agreeStr);
        json.addProperty("comm_str", commStr);
        json.addProperty("sign", keyAgreeSign);

        byte[] data = new byte[0];
        try {
            // Errors from loading pbK or from encryption are handled the same way as in the
            // resource-key method, leaving "data" empty.
            data = Base64.encode(PublicKeyCipher.encrypt(json.toString().getBytes(), PublicKeyCipher.loadPublicKey(publicKey)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppLog.logInfo("token:" + token);
        Map params = new HashMap<>();
        params.put("token", token);
        params.put("data", new String(data));
        params.put("nonce", keyAgreeNonce);
        params.put("timestamp", timestamp);
        params.put("sign", keyAgreeSign);
        return params;
    }
}
