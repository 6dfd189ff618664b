/*
 * Represents one group of channels read from JSON. Keys prefixed group_ give the group id, the
 * names and the password. "children" gives the nested Channel list, so a single parse builds the
 * group together with all its members. ConchGroup holds a list of these under "list". The id and
 * code fields carry no annotation, so their keys follow the Gson naming policy.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelGroup extends Model {

    private int id;
    @SerializedName(value = "group_id")
    private int groupId;
    @SerializedName(value = "group_name")
    private String groupName;
    @SerializedName(value = "group_ntw")
    private String groupNtw;
    @SerializedName(value = "group_nen")
    private String groupNen;
    /**
     * group_pwd is kept as plain text. Channel's boolean GroupPassword is a separate value that no
     * code here ever sets.
     */
    @SerializedName(value = "group_pwd")
    private String groupPassword;
    @SerializedName(value = "group_ncn")
    private String groupNcn;

    private int code;

    /**
     * Null when "children" is missing and empty when it is []. Each element is read with Channel's
     * own key mapping, so the children must use keys such as c_id and c_name.
     */
    @SerializedName(value = "children")
    private List<Channel> list;

    public int getCode() {
        return code;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNcn() {
        return groupNcn;
    }

    public String getGroupNen() {
        return groupNen;
    }

    public String getGroupNtw() {
        return groupNtw;
    }

    public String getGroupPassword() {
        return groupPassword;
    }

    public int getId() {
        return id;
    }

    public List<Channel> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNcn(String groupNcn) {
        this.groupNcn = groupNcn;
    }

    public void setGroupNen(String groupNen) {
        this.groupNen = groupNen;
    }

    public void setGroupNtw(String groupNtw) {
        this.groupNtw = groupNtw;
    }

    public void setGroupPassword(String groupPassword) {
        this.groupPassword = groupPassword;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<Channel> list) {
        this.list = list;
    }

    /**
     * Prints the nested channel list through each Channel's toString, so one group with many
     * channels produces one long line.
     */
    @Override
    public String toString() {
        return "ChannelGroup{" +
                "id=" + id +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupNcn='" + groupNcn + '\'' +
                ", groupNtw='" + groupNtw + '\'' +
                ", groupNen='" + groupNen + '\'' +
                ", groupPassword='" + groupPassword + '\'' +
                ", list=" + list +
                ", code=" + code +
                '}';
    }
}
