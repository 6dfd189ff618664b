package app.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CipherUtil {
  public static String decrypt (String str ,String key) {
    Cipher cipher = null;
    String strMi = null;
    try {
      byte[] buf= HexCodec.fromHex( str);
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

  public static String encrypt (String str, String key) {
    Cipher cipher = null;
    String strMi = null;
    try {
      cipher = Cipher.getInstance ("DESede/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, buildKey(key));
      byte[] result=cipher.doFinal(str.getBytes());
      strMi=HexCodec.toHex( result);
    }
    catch (Exception e) {
      e.printStackTrace ();
      strMi=null;
    }

    return strMi;
  }
  private static SecretKey buildKey(String password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException{
    byte  kg[] = NumberUtil.rightPad(password,24,"0").getBytes();
    DESedeKeySpec dks = new DESedeKeySpec(kg);
    SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
    return factory.generateSecret(dks);
  }
}
