package util;

import app.util.PublicKeyCipher;

import java.security.PublicKey;

/**
 * Key agreement encryption: the payload is encrypted with the app's RSA public key, so only the
 * server can read it.
 */
public abstract class AesUtil {

    /** The public key from its text. */
    public static PublicKey buildKey(String publicKeyText) throws Exception {
        return PublicKeyCipher.loadPublicKey(publicKeyText);
    }

    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        return PublicKeyCipher.encrypt(data, key);
    }
}
