/*
 * Converts between plain bytes and RSA blocks using a public key. loadPublicKey turns key text
 * into a PublicKey. encrypt and decrypt each give crypt a chunk size derived from the key's
 * modulus, and crypt runs one PKCS#1 operation per chunk and joins the outputs.
 */
package app.util;

import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key (RSA/ECB/PKCS1Padding, block by block): encrypts for the server and
 * decrypts what the server encrypted with its private key.
 */
public abstract class PublicKeyCipher {

    /** The key from its Base64 X.509 text; PEM markers and white space are ignored. */
    public static PublicKey loadPublicKey(String keyText) throws Exception {
        // Strips the BEGIN/END marker lines and all white space, so only the Base64 body reaches
        // the decoder.
        String base64 = keyText.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64)));
    }

    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8;
        // PKCS#1 v1.5 padding takes 11 bytes of each block. A 2048-bit key (256-byte blocks)
        // therefore takes at most 245 input bytes per chunk, and 600 bytes become chunks of 245,
        // 245 and 110 that give 768 output bytes.
        return crypt(Cipher.ENCRYPT_MODE, data, key, blockSize - 11);
    }

    public static byte[] decrypt(byte[] data, PublicKey key) throws Exception {
        int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8;
        // Each encrypted block is exactly the modulus size, so the input is cut at that size; an
        // input whose length is not a multiple of it leaves a short last chunk that fails in
        // doFinal.
        return crypt(Cipher.DECRYPT_MODE, data, key, blockSize);
    }

    private static byte[] crypt(int mode, byte[] data, PublicKey key, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += blockSize) {
            // doFinal resets the cipher after each call, so one instance serves every chunk; empty
            // input skips the loop and returns an empty array.
            out.write(cipher.doFinal(data, off, Math.min(blockSize, data.length - off)));
        }
        return out.toByteArray();
    }
}
