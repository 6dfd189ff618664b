/*
 * Serializable response envelope with an int code, a msg string, a Datas object and a string
 * dataCode. The JSON key "dataf" fills datas, while "data" fills the dataCode string, so the two
 * keys must not be swapped.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class Parent  extends  Model{

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("dataf")
    private Datas datas;
    @SerializedName("data")
    private String dataCode;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    /**
     * Lists code, dataCode, datas and msg. This is not the declaration order.
     */
    @Override
    public String toString() {
        return "Parent{" +
                "code=" + code +
                ", dataCode='" + dataCode + '\'' +
                ", datas=" + datas +
                ", msg='" + msg + '\'' +
                '}';
    }
}
