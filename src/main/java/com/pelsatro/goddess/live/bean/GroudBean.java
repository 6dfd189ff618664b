/*
 * Serializable wrapper whose only content is a list of ChannelGroup. The JSON key "list" fills
 * channelGroudList under Gson.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroudBean  extends  Model{

    @SerializedName("list")
    private List<ChannelGroup> channelGroudList;

    public List<ChannelGroup> getChannelGroudList() {
        return channelGroudList;
    }

    public void setChannelGroudList(List<ChannelGroup> channelGroudList) {
        this.channelGroudList = channelGroudList;
    }

    /**
     * Prints the group list through each ChannelGroup's own toString.
     */
    @Override
    public String toString() {
        return "GroudBean{" +
                "channelGroudList=" + channelGroudList +
                '}';
    }
}
