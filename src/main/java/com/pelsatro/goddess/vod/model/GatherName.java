/*
 * Gson response model for video categories: a code string, and the "list" array mapped to
 * TitleName entries that each carry an attr_id, a numeric id and a name.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description：影视分类
 */

public class GatherName extends Model {
    private String code;
    @SerializedName("list")
    private List<TitleName> titleNmaeList;

    public String getCode() {
        return code;
    }

    public List<TitleName> getTitleNmaeList() {
        return titleNmaeList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitleNmaeList(List<TitleName> titleNmaeList) {
        this.titleNmaeList = titleNmaeList;
    }

    /**
     * Static nested class, so it needs no enclosing GatherName instance. The JSON key "attr_id"
     * maps to attrId, while id and name use their own field names.
     */
    public static class TitleName extends Model{
        @SerializedName("attr_id")
        private String attrId;
        private int id;
        private String name;

        public String getAttrId() {
            return attrId;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAttrId(String attrId) {
            this.attrId = attrId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
