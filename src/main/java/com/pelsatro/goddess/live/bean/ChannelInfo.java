/*
 * Wraps a reply whose "data" object becomes an Info holding an integer type, an address string and
 * an is_replay flag, next to a string code.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class ChannelInfo extends Model {


    /**
     * The JSON key is "data" while the field and its accessors say info. A reply without data
     * leaves getInfo returning null.
     */
    @SerializedName(value = "data")
    private Info info;
    private String code;

    public String getCode() {
        return code;
    }

    public Info getInfo() {
        return info;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "ChannelInfo{" +
                "info=" + info +
                ", code='" + code + '\'' +
                '}';
    }


    /**
     * Info is a non-static inner class. Code that creates one with new needs an enclosing
     * ChannelInfo instance, as in channelInfo.new Info().
     */
    public class Info {

        private int type;
        private String address;
        @SerializedName(value = "is_replay")
        private boolean isReplay;

        public String getAddress() {
            return address;
        }

        public int getType() {
            return type;
        }

        public boolean isReplay() {
            return isReplay;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setReplay(boolean replay) {
            isReplay = replay;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "type=" + type +
                    ", address='" + address + '\'' +
                    ", isReplay=" + isReplay +
                    '}';
        }
    }
}
