/*
 * Provides the text crypto used elsewhere: Triple DES with hex output, MD5 and HMAC-SHA256
 * signatures, AES-CBC decryption, RSA encryption and random nonces. encrypt and decrypt only
 * round-trip when given the same key text, because both derive the key through buildKey. Most
 * helpers print the error and return null, but decryptAes throws, so each result needs its own
 * check.
 */
package app.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class CipherUtil {
  /**
   * Expects the hex output of encrypt made with the same key text; bad hex, a wrong key or a null
   * key all end in the catch and return null.
   */
  public static String decrypt (String str ,String key) {
    Cipher cipher = null;
    String strMi = null;
    try {
      byte[] buf= Hex.decode( str);
      cipher = Cipher.getInstance ("DESede/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, buildKey(key));
      buf=cipher.doFinal(buf);
      strMi=new String(buf);
    }
    catch (Exception e) {
      e.printStackTrace ();
      strMi=null;
    }
    return strMi;
  }

  /**
   * PKCS5 padding adds 1 to 8 bytes, so a 5-byte text gives 8 bytes of ciphertext, which is 16 hex
   * characters.
   */
  public static String encrypt (String str, String key) {
    Cipher cipher = null;
    String strMi = null;
    try {
      cipher = Cipher.getInstance ("DESede/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, buildKey(key));
      byte[] result=cipher.doFinal(str.getBytes());
      strMi=Hex.toHexString( result);
    }
    catch (Exception e) {
      e.printStackTrace ();
      strMi=null;
    }

    return strMi;
  }
  /**
   * Text shorter than 24 characters is right-padded with '0', so "abc" becomes "abc" plus 21
   * zeros; longer text is kept, and DESedeKeySpec reads only its first 24 bytes.
   */
  private static SecretKey buildKey(String password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException{
    byte  kg[] = NumberUtil.rightPad(password,24,"0").getBytes();
    DESedeKeySpec dks = new DESedeKeySpec(kg);
    SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
    return factory.generateSecret(dks);
  }

  private static final String NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final SecureRandom RANDOM = new SecureRandom();

  /** Random letters and digits (request nonce, comm_str). */
  public static String randomString(int length) {
    // A zero length gives an empty string, and a negative length fails in the StringBuilder
    // constructor.
    StringBuilder sb = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      sb.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
    }
    return sb.toString();
  }

  /** Request sign: md5(url + nonce + timestamp). */
  public static String signRequest(String url, String nonce, String timestamp) {
    // The verifying side must join url, nonce and timestamp in this same order, with no separator.
    return md5(url + nonce + timestamp);
  }

  /** Lowercase hex MD5. */
  public static String md5(String str) {
    return new Md5Hasher().hashString(str);
  }

  /** Lowercase hex MD5 of a file's bytes, or null when it can't be read. */
  public static String fileHash(String path) {
    // Reads in 8 KB chunks so the whole file is never held in memory; any failure, such as a
    // missing file, returns null.
    try (InputStream in = new FileInputStream(path)) {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) > 0) {
        md.update(buf, 0, n);
      }
      return Hex.toHexString(md.digest());
    } catch (Exception e) {
      return null;
    }
  }

  /** AES/CBC/PKCS5Padding decryption of Base64 text. */
  public static String decryptAes(String str, String key, String iv) throws Exception {
    // The key must encode to 16, 24 or 32 bytes and the IV to 16 bytes, or init throws to the
    // caller.
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
    return new String(cipher.doFinal(Base64.decode(str)));
  }

  /** Base64 of the data RSA-encrypted with the Base64 public key, or null when that fails. */
  public static String encryptRsa(byte[] data, String publicKey) {
    try {
      return Base64.toBase64String(PublicKeyCipher.encrypt(data, PublicKeyCipher.loadPublicKey(publicKey)));
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /** HmacSHA256 of the data with the key. */
  public static byte[] signBytes(byte[] data, String key) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
      return mac.doFinal(data);
    } catch (Exception e) {
      return null;
    }
  }

  /** Hex HmacSHA256 of the text with the key: the play signature. */
  public static String signWithKey(byte[] key, String data) {
    return Hex.toHexString(signBytes(data.getBytes(), new String(key)));
  }
}
