/*
 * Describes one group as Gson reads it from JSON: ids, a sort order, several name strings, a
 * password string and an array of children. The code, drawableId, colorId, type and image fields
 * have no JSON key of their own, so unless matching keys appear, only the setters fill them. The
 * accessors store and return values unchanged, and toString joins the fields for logging.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class VodMovieGroup extends Model {

    @SerializedName("group_id")
    private int groupId;

    @SerializedName("group_name")
    private String groupName;

    /**
     * The names "group_ncn", "group_ntw" and "group_nen" are read as plain strings and are never
     * compared or combined anywhere in this class.
     */
    @SerializedName("group_ncn")
    private String groupNcn;

    @SerializedName("group_ntw")
    private String groupNtw;

    @SerializedName("group_nen")
    private String groupNen;

    @SerializedName("group_pwd")
    private String groupPassword;

    /**
     * The value is stored exactly as read; the class itself never uses it to order anything.
     */
    @SerializedName("group_sort")
    private int groupSort;

    /**
     * "children" must be a JSON array of strings; the getter returns this same array, so writes
     * into it change this group.
     */
    @SerializedName("children")
    private String[] strings;

    /**
     * Stays 0 unless set, because no JSON key is named for it and the class does not derive it
     * from the other fields.
     */
    private int code;

    private int drawableId;

    private int colorId;

    private String type;

    private String image;

    public int getCode() {
        return code;
    }

    public int getColorId() {
        return colorId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNcn() {
        return groupNcn;
    }

    public String getGroupNen() {
        return groupNen;
    }

    public String getGroupNtw() {
        return groupNtw;
    }

    public String getGroupPassword() {
        return groupPassword;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the array reference itself, or null if "children" was missing.
     */
    public String[] getStrings() {
        return strings;
    }

    public String getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNcn(String groupNcn) {
        this.groupNcn = groupNcn;
    }

    public void setGroupNen(String groupNen) {
        this.groupNen = groupNen;
    }

    public void setGroupNtw(String groupNtw) {
        this.groupNtw = groupNtw;
    }

    public void setGroupPassword(String groupPassword) {
        this.groupPassword = groupPassword;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStrings(String[] strings) {
        this.strings = strings;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString so the children print as their contents instead of an array
        // identity; image is the one field that is not printed.
        return "VodMovieGroup{" +
                "groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupNcn='" + groupNcn + '\'' +
                ", groupNtw='" + groupNtw + '\'' +
                ", groupNen='" + groupNen + '\'' +
                ", groupPassword='" + groupPassword + '\'' +
                ", groupSort=" + groupSort +
                ", strings=" + Arrays.toString(strings) +
                ", code=" + code +
                ", drawableId=" + drawableId +
                ", colorId=" + colorId +
                ", type='" + type + '\'' +
                '}';
    }

}
