/*
 * Builds the GetConfig parameters: a fresh 8-character nonce and a signature over the GetConfig
 * URL, nonce and timestamp, returned with the caller's token. Nothing here is encrypted.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.util.CipherUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置请求构建器
 * 
 * <p>
 * 职责: 构建获取配置的请求参数
 * </p>
 */
public abstract class ConfigRequestBuilder {

    /**
     * 构建获取配置的请求参数
     */
    public static Map buildConfigParams(String token, String timestamp) {
        String configUrl = AppConfigLoader.loadConfig().getBaseUrl() + "/v100/Core/GetConfig";
        String configNonce = CipherUtil.randomString(8);
        // The URL itself is never sent; it only enters the signature.
        String configSign = CipherUtil.signRequest(configUrl, configNonce, timestamp);

        Map params = new HashMap<>();
        params.put("token", token);
        params.put("nonce", configNonce);
        params.put("timestamp", timestamp);
        params.put("sign", configSign);
        return params;
    }
}
