/*
 * Holds pkid and pknum as strings, the same two keys that BindpklistBean reads as ints, so each
 * value keeps its exact JSON text.
 */
package com.pelsatro.goddess.live.bean;

public class Bindpklist {
    private String pkid;
    private String pknum;

    public String getPkid() {
        return pkid;
    }

    public String getPknum() {
        return pknum;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public void setPknum(String pknum) {
        this.pknum = pknum;
    }

}
