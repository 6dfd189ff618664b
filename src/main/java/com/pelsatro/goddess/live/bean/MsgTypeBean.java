/*
 * A read-only notice filled from JSON; type is a plain int whose range is not checked.
 */
package com.pelsatro.goddess.live.bean;

/**
 * A push notice: its type picks how it is shown (dialog or marquee), msg is the text.
 */
public class MsgTypeBean extends Model {
    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
