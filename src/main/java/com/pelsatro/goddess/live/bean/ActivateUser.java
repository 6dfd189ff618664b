/*
 * Models a JSON reply holding one account record, a list of entries each pairing a name with an
 * integer, and code and dataCode strings. Gson fills the static nested classes UserBean and
 * PklistBean straight from the "user" and "pklist" objects. Along the way it maps the short keys
 * acc, pwd, name and use onto longer field names. The outer toString shows user, pklist and code
 * but not dataCode.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivateUser extends Model {


    private UserBean user;
    private List<PklistBean> pklist;

    @SerializedName(value = "code")
    private String code;

    @SerializedName(value = "dataCode")
    private String dataCode;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public List<PklistBean> getPklist() {
        return pklist;
    }

    public UserBean getUser() {
        return user;
    }



    public void setCode(String code) {
        this.code = code;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setPklist(List<PklistBean> pklist) {
        this.pklist = pklist;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Prints user and pklist as "null" when either
     * one was missing from the JSON.
     */
    @Override
    public String toString() {
        return "ActivateUser{" +
                "user=" + user +
                ", mPklist=" + pklist +
                ", code='" + code + '\'' +
                '}';
    }


    /**
     * Declares no toString, so the outer toString prints it in Object's default
     * class-name-and-hash form, never its field values.
     */
    public static class UserBean {

        private String name;
        /**
         * Read from "acc" and "pwd". The password accessors are spelled getPssword and setPssword,
         * so callers and any name-based lookups must use that spelling.
         */
        @SerializedName(value = "acc")
        private String userName;
        @SerializedName(value = "pwd")
        private String password;

        public String getName() {
            return name;
        }

        public String getPssword() {
            return password;
        }

        public String getUserName() {
            return userName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPssword(String pssword) {
            this.password = pssword;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    public static class PklistBean {

        @SerializedName(value = "name")
        private String comboName; // 套餐名称
        /**
         * Bound to the "use" key. A missing key leaves 0, and a non-numeric value makes Gson fail
         * the whole parse rather than skip the entry.
         */
        @SerializedName(value = "use")
        private int time;

        public String getComboName() {
            return comboName;
        }

        public int getTime() {
            return time;
        }

        public void setComboName(String comboName) {
            this.comboName = comboName;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "pklist{" +
                    "time=" + time +
                    ", comboName='" + comboName + '\'' +
                    '}';
        }
    }
}
