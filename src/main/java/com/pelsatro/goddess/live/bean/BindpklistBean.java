/*
 * Integer pair that fills ActivateBean's bindpklist. A missing key leaves the field at 0, which
 * cannot be told apart from a real zero.
 */
package com.pelsatro.goddess.live.bean;

public class BindpklistBean extends Model {

    private int pkid;
    private int pknum;

    public int getPkid() {
        return pkid;
    }

    public int getPknum() {
        return pknum;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setPknum(int pknum) {
        this.pknum = pknum;
    }

    @Override
    public String toString() {
        return "BindpklistBean{" +
                "pkid=" + pkid +
                ", pknum=" + pknum +
                '}';
    }
}
