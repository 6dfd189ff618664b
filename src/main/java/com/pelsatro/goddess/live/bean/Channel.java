/*
 * Describes one channel read from JSON, mapping short keys prefixed c_ onto readable field names.
 * Alongside them sit unannotated fields, number, page and historyPosId, whose keys follow the Gson
 * naming policy. ChannelGroup and ConchChannelGroup hold lists of these under their "children"
 * key. Both getCId/getcId and setCId/setcId reach the same cId field, so either spelling can be
 * used.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class Channel extends Model {

    /**
     * id and cId are separate fields. id has no annotation, while cId takes "c_id", so a payload
     * carrying only c_id leaves id at 0.
     */
    private int id;
    @SerializedName(value = "c_id")
    private int cId;
    @SerializedName(value = "c_name")
    private String name;
    @SerializedName(value = "c_num")
    private int channelNumber;
    @SerializedName(value = "c_ntw")
    private String nameTW;
    @SerializedName(value = "c_nen")
    private String nameEN;
    @SerializedName(value = "c_ncn")
    private String nameAS;
    @SerializedName(value = "c_pwd")
    private String channelPassword;
    /**
     * Mapped from the key spelled "groud_id". A payload sending "group_id" would leave groupId at
     * 0.
     */
    @SerializedName(value = "groud_id")
    private int groupId;
    /**
     * The "c_pk" key maps to comboId here and also in ConchChannel, so both classes read the same
     * value.
     */
    @SerializedName(value = "c_pk")
    private int comboId;

    private int number;

    private Page page;

    public int getId() {
        return id;
    }

    public int getCId() {
        return cId;
    }

    public int getcId() {
        return cId;
    }

    public String getName() {
        return name;
    }

    public int getChannelNumber() {
        return channelNumber;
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

    /**
     * Backed by the "is_replay" key declared further down. JSON true or false map directly, and a
     * missing key reads as false.
     */
    public boolean isReplay() {
        return isReplay;
    }

    public int getComboId() {
        return comboId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getChannelPassword() {
        return channelPassword;
    }

    public Page getPage() {
        return page;
    }

    public int getHistoryPosId() {
        return historyPosId;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public boolean isGroupPassword() {
        return GroupPassword;
    }

    public int getNumber() {
        return number;
    }

    public void setGroupPassword(boolean groupPassword) {
        GroupPassword = groupPassword;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setHistoryPosId(int historyPosId) {
        this.historyPosId = historyPosId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setNameTW(String nameTW) {
        this.nameTW = nameTW;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public void setNameAS(String nameAS) {
        this.nameAS = nameAS;
    }

    public void setChannelPassword(String channelPassword) {
        this.channelPassword = channelPassword;
    }

    public void setReplay(boolean replay) {
        isReplay = replay;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Declared below the accessors; Java lets the methods above use fields declared later in the
     * class.
     */
    @SerializedName(value = "is_replay")
    private boolean isReplay;
    private int historyPosId;
    /**
     * Starts false and changes only through setGroupPassword. toString leaves out both this flag
     * and isReplay.
     */
    private boolean GroupPassword = false;

    /**
     * Filled from "c_logo" and left null when that key is absent.
     */
    @SerializedName(value = "c_logo")
    private String channelIcon;

    /**
     * Prints the top block of fields in declaration order, then historyPosId and channelIcon. The
     * nested page goes through Page's own toString.
     */
    @Override
    public String toString() {
        return "Channel{" +
                "id=" + id +
                ", cId=" + cId +
                ", name='" + name + '\'' +
                ", channelNumber=" + channelNumber +
                ", nameTW='" + nameTW + '\'' +
                ", nameEN='" + nameEN + '\'' +
                ", nameAS='" + nameAS + '\'' +
                ", channelPassword='" + channelPassword + '\'' +
                ", groupId=" + groupId +
                ", comboId=" + comboId +
                ", number=" + number +
                ", page=" + page +
                ", historyPosId=" + historyPosId +
                ", channelIcon='" + channelIcon + '\'' +
                '}';
    }
}
