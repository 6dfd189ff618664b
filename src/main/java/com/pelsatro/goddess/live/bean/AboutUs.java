/*
 * Holds a flat set of string values read from JSON through Gson, one field per key, and exposes
 * each through a getter and setter pair with no checks or conversion. Every field is a String, so
 * values whose names suggest numbers or flags, such as isForceUrl or daytime, still arrive as
 * text, and callers must parse them. Fields without @SerializedName take their key from the naming
 * policy of the Gson instance that reads them. The five annotated fields use the fixed keys given
 * instead.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class AboutUs extends Model {

    /**
     * Unannotated fields such as ecoTime are read from the key equal to their field name, unless
     * the Gson instance sets another naming policy; a key absent from the reply leaves the field
     * null.
     */
    private String contactUs;
    private String aboutUs;
    private String renewal;
    private String advertising;
    private String ecoTime;
    private String ecoContext;
    private String restrictedProfiles;
    private String userHead;
    private String registerBtn;
    private String registerText;
    private String logoutBtn;
    private String isForceUrl;
    private String daytime;
    private String cn;
    /**
     * Filled from the "codenm" key, not "loginCode". With Gson an annotated name replaces the
     * field name for both reading and writing, so renaming the Java field leaves the JSON
     * unchanged.
     */
    @SerializedName(value = "codenm")
    private String loginCode;
    /**
     * The four upper-case keys must match the JSON exactly, because Gson key matching is
     * case-sensitive. A payload sending "lxwm" in lower case would leave Lxwm null.
     */
    @SerializedName(value = "LXWM")
    private String Lxwm;
    @SerializedName(value = "CDXS")
    private String Cdxs;
    @SerializedName(value = "DQXS")
    private String Dqxs;
    @SerializedName(value = "GYWM")
    private String Gywm;


    public String getAboutUs() {
        return aboutUs;
    }

    public String getAdvertising() {
        return advertising;
    }

    public String getCdxs() {
        return Cdxs;
    }

    public String getCn() {
        return cn;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getDaytime() {
        return daytime;
    }

    public String getDqxs() {
        return Dqxs;
    }

    public String getEcoContext() {
        return ecoContext;
    }

    public String getEcoTime() {
        return ecoTime;
    }

    public String getGywm() {
        return Gywm;
    }

    public String getIsForceUrl() {
        return isForceUrl;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public String getLogoutBtn() {
        return logoutBtn;
    }

    public String getLxwm() {
        return Lxwm;
    }

    public String getRegisterBtn() {
        return registerBtn;
    }

    public String getRegisterText() {
        return registerText;
    }

    public String getRenewal() {
        return renewal;
    }

    public String getRestrictedProfiles() {
        return restrictedProfiles;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public void setAdvertising(String advertising) {
        this.advertising = advertising;
    }

    /**
     * Setters for the capitalised fields assign without "this.", which works only because the
     * parameter name differs from the field in case: cdxs against Cdxs.
     */
    public void setCdxs(String cdxs) {
        Cdxs = cdxs;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public void setDaytime(String daytime) {
        this.daytime = daytime;
    }

    public void setDqxs(String dqxs) {
        Dqxs = dqxs;
    }

    public void setEcoContext(String ecoContext) {
        this.ecoContext = ecoContext;
    }

    public void setEcoTime(String ecoTime) {
        this.ecoTime = ecoTime;
    }

    public void setGywm(String gywm) {
        Gywm = gywm;
    }

    public void setIsForceUrl(String isForceUrl) {
        this.isForceUrl = isForceUrl;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public void setLogoutBtn(String logoutBtn) {
        this.logoutBtn = logoutBtn;
    }

    public void setLxwm(String lxwm) {
        Lxwm = lxwm;
    }

    public void setRegisterBtn(String registerBtn) {
        this.registerBtn = registerBtn;
    }

    public void setRegisterText(String registerText) {
        this.registerText = registerText;
    }

    public void setRenewal(String renewal) {
        this.renewal = renewal;
    }

    public void setRestrictedProfiles(String restrictedProfiles) {
        this.restrictedProfiles = restrictedProfiles;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    /**
     * Labels loginCode as codenm, echoing its JSON key, and leaves out daytime and cn. A null
     * field shows as the text null through string concatenation.
     */
    @Override
    public String toString() {
        return "AboutUs{" +
                "contactUs='" + contactUs + '\'' +
                ", aboutUs='" + aboutUs + '\'' +
                ", renewal='" + renewal + '\'' +
                ", advertising='" + advertising + '\'' +
                ", ecoTime='" + ecoTime + '\'' +
                ", ecoContext='" + ecoContext + '\'' +
                ", restrictedProfiles='" + restrictedProfiles + '\'' +
                ", userHead='" + userHead + '\'' +
                ", registerBtn='" + registerBtn + '\'' +
                ", registerText='" + registerText + '\'' +
                ", logoutBtn='" + logoutBtn + '\'' +
                ", isForceUrl='" + isForceUrl + '\'' +
                ", codenm='" + loginCode + '\'' +
                ", Lxwm='" + Lxwm + '\'' +
                ", Cdxs='" + Cdxs + '\'' +
                ", Dqxs='" + Dqxs + '\'' +
                ", Gywm='" + Gywm + '\'' +
                '}';
    }
}
