/*
 * Serializable account record. Under Gson, the JSON keys "user", "pwd" and "asname" fill userID,
 * password and alias. The other fields (bindpklist, code, dataCode, msg, pklist) keep their own
 * names. Alone among the beans here, it fixes serialVersionUID, so Java-serialized instances stay
 * readable after compatible changes to the class.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User  extends  Model{

    /**
     * With this value fixed, Java serialization does not compute an ID from the class shape.
     * Adding or removing fields therefore does not by itself break reading older serialized forms.
     */
    private static final long serialVersionUID = 2198487492333607874L;

    @SerializedName("user")
    private String userID;
    @SerializedName("pwd")
    private String password;
    @SerializedName("asname")
    private String alias;
    private List<Bindpklist> bindpklist;
    private String code;
    private String dataCode;
    private String msg;
    /**
     * The elements use the nested type PklistBean of ActivateUser, while bindpklist uses
     * Bindpklist.
     */
    private List<ActivateUser.PklistBean> pklist;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<Bindpklist> getBindpklist() {
        return bindpklist;
    }

    public void setBindpklist(List<Bindpklist> bindpklist) {
        this.bindpklist = bindpklist;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ActivateUser.PklistBean> getPklist() {
        return pklist;
    }

    public void setPklist(List<ActivateUser.PklistBean> pklist) {
        this.pklist = pklist;
    }

    /**
     * Lists every field in declaration order, with string fields quoted and the lists printed
     * element by element.
     */
    @Override
    public String toString() {
        return "User{" +
                "userID='" + userID + '\'' +
                ", password='" + password + '\'' +
                ", alias='" + alias + '\'' +
                ", bindpklist=" + bindpklist +
                ", code='" + code + '\'' +
                ", dataCode='" + dataCode + '\'' +
                ", msg='" + msg + '\'' +
                ", pklist=" + pklist +
                '}';
    }
}
