/*
 * Serializable account response. Under Gson, the JSON keys "uacc", "plist" and "pfips" fill
 * username, userData and fips. The code, dataCode and batch fields keep their own names. Each
 * UserDataBean in userData can carry its own fips list and batch alongside the ones here.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBean extends Model{

    @SerializedName("uacc")
    private String username;
    @SerializedName("plist")
    private List<UserDataBean> userData;
    @SerializedName("pfips")
    private List<FipsBean> fips;
    private String code;
    /**
     * Unlike the annotated fields, code, dataCode and batch are matched by their field names.
     */
    private String dataCode;
    private Batch batch;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<UserDataBean> getUserData() {
        return userData;
    }

    public void setUserData(List<UserDataBean> userData) {
        this.userData = userData;
    }

    public List<FipsBean> getFips() {
        return fips;
    }

    public void setFips(List<FipsBean> fips) {
        this.fips = fips;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public Batch getBatch() {
        return batch;
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    /**
     * Prints username, userData, fips and code, and leaves out dataCode and batch.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "username='" + username + '\'' +
                ", userData=" + userData +
                ", fips=" + fips +
                ", code='" + code + '\'' +
                '}';
    }

}
