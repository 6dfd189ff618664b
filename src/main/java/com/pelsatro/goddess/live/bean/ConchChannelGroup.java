/*
 * Carries the same keys prefixed group_ as ChannelGroup, but keeps "children" in channelList as
 * Channel objects, not ConchChannel. Unlike ChannelGroup it has no id field and no toString.
 * Because Gson fills the children with Channel's mapping, the two group classes read a given
 * children array into the same Channel fields.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConchChannelGroup  extends Model{

    /**
     * Typed as List<Channel>, so each child also gets Channel's extra keys such as is_replay and
     * c_logo. A missing key leaves the list null.
     */
    @SerializedName(value = "children")
    private List<Channel> channelList;
    /**
     * Unannotated int that stays 0 when the reply has no matching key.
     */
    private int code;


    @SerializedName(value = "group_id")
    private int groupId;
    @SerializedName(value = "group_name")
    private String groupName;
    @SerializedName(value = "group_ntw")
    private String groupNtw;
    @SerializedName(value = "group_nen")
    private String groupNen;
    @SerializedName(value = "group_ncn")
    private String groupNcn;
    @SerializedName(value = "group_pwd")
    private String groupPassword;


    public List<Channel> getChannelList() {
        return channelList;
    }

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

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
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

}
