/*
 * Serializable response carrying a public key string with a code and a dataCode. The JSON key
 * "rsa_public" fills publicKey under Gson, and the other fields keep their own names.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class KeyBean extends Model {

  @SerializedName("rsa_public")
  private String publicKey;
  private String code;
  private String dataCode;

  public String getPublicKey() {
    return publicKey;
  }

  public String getCode() {
    return code;
  }

  public String getDataCode() {
    return dataCode;
  }

  public void setPublicKey(String publicKey) {
    this.publicKey = publicKey;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setDataCode(String dataCode) {
    this.dataCode = dataCode;
  }
}
