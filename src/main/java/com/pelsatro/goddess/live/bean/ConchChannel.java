/*
 * Reads the same channel keys as Channel, but binds "c_id" directly to id, where Channel stores it
 * in cId and keeps id as a separate field. It has no replay, logo, history or number fields and
 * defines no toString. Every key except page is fixed by annotation.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class ConchChannel extends Model {

    @SerializedName(value = "c_id")
    private int id;
    @SerializedName(value = "c_name")
    private String name;
    @SerializedName(value = "c_num")
    private int channelNumber;
    @SerializedName(value = "c_ntw")
    private String nameTW;
    @SerializedName(value = "c_nen")
    private String nameEN;
    /**
     * "c_ncn" is stored as nameAS here, as in Channel; the two mappings must change together to
     * stay in step.
     */
    @SerializedName(value = "c_ncn")
    private String nameAS;
    @SerializedName(value = "c_pwd")
    private String channelPassword;
    /**
     * Uses the same "groud_id" key as Channel, but names the field and accessors groudId. Code
     * copying between the two classes must pair getGroudId with Channel's setGroupId.
     */
    @SerializedName(value = "groud_id")
    private int groudId;
    @SerializedName(value = "c_pk")
    private int comboId;
    /**
     * Unannotated and typed as Page, so its key follows the Gson naming policy and it stays null
     * when absent.
     */
    private Page page;

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getChannelPassword() {
        return channelPassword;
    }

    public int getComboId() {
        return comboId;
    }

    public int getGroudId() {
        return groudId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameAS() {
        return nameAS;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameTW() {
        return nameTW;
    }

    public Page getPage() {
        return page;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setChannelPassword(String channelPassword) {
        this.channelPassword = channelPassword;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public void setGroudId(int groudId) {
        this.groudId = groudId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameAS(String nameAS) {
        this.nameAS = nameAS;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public void setNameTW(String nameTW) {
        this.nameTW = nameTW;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
