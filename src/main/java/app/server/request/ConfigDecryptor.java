/*
 * Decrypts AES-encrypted configuration strings with a key and IV built into the code, turning any
 * decryption failure into a null result.
 */
package app.server.request;

import app.util.CipherUtil;
import org.bouncycastle.util.encoders.Base64;

/**
 * 配置解密器
 */
public abstract class ConfigDecryptor {

    public static String decryptConfig(String encryptedKey) {
        String keyStr = new String(Base64.decode("Y29uY2hodWlzaGkxMjM0NQ=="));
        String ivStr = new String(Base64.decode("MTIzNDVjb25jaGh1aXNoaQ=="));
        String result = null;
        try {
            // Any exception, including one from malformed input, yields null instead of
            // propagating to the caller.
            result = CipherUtil.decryptAes(encryptedKey, keyStr, ivStr);
        } catch (Exception e) {
            // 解密失败,返回null
            return null;
        }
        return result;
    }
}
