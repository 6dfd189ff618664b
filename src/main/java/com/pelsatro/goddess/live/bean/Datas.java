/*
 * Gathers many values from one JSON reply, with Gson mapping snake_case keys such as comm_token
 * and rsa_public onto camelCase fields. These include app type, version and url, tokens, several
 * keyed strings, a message and codes, plus a nested User. Every scalar is a String, so numeric
 * codes stay text and must be compared as strings. toString prints rsaUpdate and agreed among the
 * first fields and leaves out code and remark.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class Datas extends Model {

    private String apptype;
    private String appver;
    private String appurl;
    private String token;
    @SerializedName(value = "comm_token")
    private String commToken;
    /**
     * Read from "rsa_public" and kept exactly as text; no code here parses it.
     */
    @SerializedName(value = "rsa_public")
    private String publicKey;
    /**
     * Nested object read with User's own mapping; null when the reply has no "user" key.
     */
    private User user;
    private String feature;
    @SerializedName(value = "comm_str")
    private String commString;
    private String msg;
    /**
     * code and dataCode have no annotation, so their keys follow the Gson naming policy. As
     * strings, "0" and "00" stay different values.
     */
    private String code;
    private String dataCode;
    /**
     * The annotation repeats the field name, so it only fixes the key in case a naming policy
     * would change it.
     */
    @SerializedName(value = "remark")
    private String remark;
    @SerializedName(value = "rsa_up_str")
    private String rsaUpdate;
    /**
     * "agree_str" maps to a field named agreed, reached through getAgreed and setAgreed.
     */
    @SerializedName(value = "agree_str")
    private String agreed;

    public String getAgreed() {
        return agreed;
    }

    public String getApptype() {
        return apptype;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getAppver() {
        return appver;
    }

    public String getCode() {
        return code;
    }

    public String getCommString() {
        return commString;
    }

    public String getCommToken() {
        return commToken;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getFeature() {
        return feature;
    }

    public String getMsg() {
        return msg;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getRemark() {
        return remark;
    }

    public String getRsaUpdate() {
        return rsaUpdate;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public void setAgreed(String agreed) {
        this.agreed = agreed;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCommString(String commString) {
        this.commString = commString;
    }

    public void setCommToken(String commToken) {
        this.commToken = commToken;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRsaUpdate(String rsaUpdate) {
        this.rsaUpdate = rsaUpdate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "Datas{" +
                "apptype='" + apptype + '\'' +
                ", appver='" + appver + '\'' +
                ", appurl='" + appurl + '\'' +
                ", rsaUpdate='" + rsaUpdate + '\'' +
                ", token='" + token + '\'' +
                ", agreed='" + agreed + '\'' +
                ", commToken='" + commToken + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", user=" + user +
                ", feature='" + feature + '\'' +
                ", commString='" + commString + '\'' +
                ", msg='" + msg + '\'' +
                ", dataCode='" + dataCode + '\'' +
                '}';
    }
}
