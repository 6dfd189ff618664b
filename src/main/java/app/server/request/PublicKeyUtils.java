/*
 * Produces the public key text used by the key-agreement and version-check builders, and a
 * signature over it. The base key is either decrypted from an app string resource via
 * ConfigDecryptor or supplied by the caller. When it is not for key agreement, it is wrapped in
 * BEGINPUBLICKEY/ENDPUBLICKEY markers and passed through CipherUtil.encryptRsa with the config's
 * encrypt key.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.res2.StringRes;
import setting.ServerConfig;
import app.util.CipherUtil;
import app.util.NumberUtil;
import com.pelsatro.goddess.publics.TVApplication;

/**
 * 公钥工具类
 * <p>
 * 职责: 提供公钥相关的工具方法
 */
public abstract class PublicKeyUtils {

    /**
     * 获取公钥
     *
     * @param isKeyAgree 是否在密钥协商时调用
     * @return 公钥
     */
    public static String getPublicKey(boolean isKeyAgree) {
        ServerConfig config = AppConfigLoader.loadConfig();
        String appPublicKey = TVApplication.getAppResources().getString(StringRes.ENCRYPTED_KEY);
        String key = ConfigDecryptor.decryptConfig(appPublicKey);
        String pbK = config.getEncryptKey();
        // When the config has no encrypt key, a fixed built-in string is used instead. The same
        // fallback repeats in all three methods.
        if (NumberUtil.isEmpty(pbK)) {
            pbK = "ENCRYPT_KEY_PLACEHOLDER";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("-----BEGINPUBLICKEY-----").append(key).append("-----ENDPUBLICKEY-----");


        // With isKeyAgree the wrapped buffer is unused and the bare decrypted key is returned.
        if (isKeyAgree) {
            return key;
        }
        return CipherUtil.encryptRsa(sb.toString().trim().getBytes(), pbK);
    }

    /**
     * Identical to getPublicKey, except the key comes from the caller instead of the decrypted app
     * resource.
     */
    public static String getPublicKeyWithKey(boolean isKeyAgree, String key) {
        ServerConfig config = AppConfigLoader.loadConfig();

        String pbK = config.getEncryptKey();
        if (NumberUtil.isEmpty(pbK)) {
            pbK = "ENCRYPT_KEY_PLACEHOLDER";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("-----BEGINPUBLICKEY-----").append(key).append("-----ENDPUBLICKEY-----");


        if (isKeyAgree) {
            return key;
        }
        return CipherUtil.encryptRsa(sb.toString().trim().getBytes(), pbK);
    }


    public static byte[] getSignKey() {
        ServerConfig config = AppConfigLoader.loadConfig();
        String pbK = config.getEncryptKey();
        if (NumberUtil.isEmpty(pbK)) {
            pbK = "ENCRYPT_KEY_PLACEHOLDER";
        }
        String appPublicKey = TVApplication.getAppResources().getString(StringRes.ENCRYPTED_KEY);
        String key = ConfigDecryptor.decryptConfig(appPublicKey);

        StringBuffer sb = new StringBuffer();
        sb.append("-----BEGINPUBLICKEY-----").append(key).append("-----ENDPUBLICKEY-----");

        String gu = ConfigDecryptor.decryptConfig(config.getEncryptedKey());

        // The signing key is the decrypted config encrypted key concatenated with pbK, in that
        // order.
        return CipherUtil.signBytes(sb.toString().trim().getBytes(), (gu + pbK));
    }

}
