/*
 * Top-level wrapper whose "list" key holds ChannelGroup objects, each with its own Channel
 * children, so one parse yields every group and channel.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConchGroup  extends Model{

    @SerializedName(value = "list")
    private List<ChannelGroup> channelGroupList;

    public List<ChannelGroup> getChannelGroupList() {
        return channelGroupList;
    }

    public void setChannelGroupList(List<ChannelGroup> channelGroupList) {
        this.channelGroupList = channelGroupList;
    }
}
