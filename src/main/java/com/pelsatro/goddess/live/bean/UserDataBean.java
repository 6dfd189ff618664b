/*
 * Serializable entry for one item of UserBean's list. It maps the "pk_*", "test_*" and "use_time"
 * JSON keys under Gson onto the fields here. The names differ from the keys: "pk_title" fills
 * userTime, the three "test_*" keys fill probationType, probationTime and probationText, and
 * "use_time" fills userDay. The int fields stay 0 until set.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDataBean extends Model{

    @SerializedName("pk_id")
    private int comboId;
    @SerializedName("pk_name")
    private String comboName;
    /**
     * The string from "pk_title" is stored as userTime, so code that looks for the title must read
     * getUserTime.
     */
    @SerializedName("pk_title")
    private String userTime;
    @SerializedName("pk_pwd")
    private String comboPassword;
    @SerializedName("pk_type")
    private int comboType;
    /**
     * The "pk_test" and "test_time" values are ints and stay 0 until set, while "test_title" is a
     * free-text string.
     */
    @SerializedName("pk_test")
    private int probationType;
    @SerializedName("test_time")
    private int probationTime;
    @SerializedName("test_title")
    private String probationText;
    /**
     * Without annotations, fips and batch match JSON keys of the same names, as they do in
     * UserBean.
     */
    private List<FipsBean> fips;
    private Batch batch;
    /**
     * "use_time" is held as a string, not a number, so any day arithmetic needs parsing first.
     */
    @SerializedName("use_time")
    private String userDay;

    public int getComboId() {
        return comboId;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    public String getComboPassword() {
        return comboPassword;
    }

    public void setComboPassword(String comboPassword) {
        this.comboPassword = comboPassword;
    }

    public int getComboType() {
        return comboType;
    }

    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    public int getProbationType() {
        return probationType;
    }

    public void setProbationType(int probationType) {
        this.probationType = probationType;
    }

    public int getProbationTime() {
        return probationTime;
    }

    public void setProbationTime(int probationTime) {
        this.probationTime = probationTime;
    }

    public String getProbationText() {
        return probationText;
    }

    public void setProbationText(String probationText) {
        this.probationText = probationText;
    }

    public List<FipsBean> getFips() {
        return fips;
    }

    public void setFips(List<FipsBean> fips) {
        this.fips = fips;
    }

    public Batch getBatch() {
        return batch;
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    public String getUserDay() {
        return userDay;
    }

    public void setUserDay(String userDay) {
        this.userDay = userDay;
    }

    /**
     * Lists all eleven fields in declaration order, with string fields quoted. fips and batch
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "UserDataBean{" +
                "comboId=" + comboId +
                ", comboName='" + comboName + '\'' +
                ", userTime='" + userTime + '\'' +
                ", comboPassword='" + comboPassword + '\'' +
                ", comboType=" + comboType +
                ", probationType=" + probationType +
                ", probationTime=" + probationTime +
                ", probationText='" + probationText + '\'' +
                ", fips=" + fips +
                ", batch=" + batch +
                ", userDay='" + userDay + '\'' +
                '}';
    }
}
