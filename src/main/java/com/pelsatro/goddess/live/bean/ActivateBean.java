/*
 * Carries a JSON reply made of two string codes, a free-form datas string and a list of
 * BindpklistBean entries whose pkid and pknum are read as integers.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivateBean extends  Model{

    private String code;
    /**
     * The annotation repeats the field name, so it only pins the key to "dataCode" against any
     * naming policy that would rename it.
     */
    @SerializedName(value = "dataCode")
    private String dataCode;
    private String datas;
    /**
     * Stays null when the key is absent, while an empty JSON array yields an empty list, so
     * callers must handle both.
     */
    private List<BindpklistBean> bindpklist;

    public List<BindpklistBean> getBindpklist() {
        return bindpklist;
    }

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getDatas() {
        return datas;
    }

    public void setBindpklist(List<BindpklistBean> bindpklist) {
        this.bindpklist = bindpklist;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "ActivateBean{" +
                "code='" + code + '\'' +
                ", dataCode='" + dataCode + '\'' +
                ", datas='" + datas + '\'' +
                ", bindpklist=" + bindpklist +
                '}';
    }


}
