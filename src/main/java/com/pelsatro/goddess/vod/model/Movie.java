/*
 * Serializable film entry, used by RecMovie lists and held by History. It covers identification,
 * display data, episode numbers, score and paging. Four fields take JSON keys other than their
 * names through @SerializedName: serialize to tvNumber, score to grade, pic_path to picPath and
 * eid to eId. The rest use their field names.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

/**
 * @description：影片实体
 */
//序列化
public class Movie extends Model {
    private int id;
    private String name;  //影片名称
    private String imageUrl;
    private String videoUrl;
    private String type; //影视类型
    /**
     * current holds an episode number as an int, while the total in tvNumber arrives as a String
     * from "serialize".
     */
    private int current;  //当前所在集数
    @SerializedName("serialize")
    private String tvNumber; // 总集数
    /**
     * grade keeps the score as text from the "score" key; it is neither parsed nor range-checked
     * here.
     */
    @SerializedName("score")
    private String grade; //评分
    private String dateTime;
    private String host;
    private String title;
    @SerializedName("pic_path")
    private String picPath;
    private boolean newest;//是否最新
    private int page; // 页码
    /**
     * Unlike History, eId has no default here and stays null until it is set or deserialized.
     */
    @SerializedName("eid")
    private String eId;

    /**
     * Leaves every int at 0, newest false and every String null.
     */
    public Movie() {
    }

    /**
     * Fills only name, imageUrl and videoUrl; id, current and page stay 0 and the other fields
     * stay null, so new Movie("A","img","vid").getId() is 0.
     */
    public Movie(String name, String imageUrl, String videoUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public int getCurrent() {
        return current;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getEId() {
        return eId;
    }

    public String getGrade() {
        return grade;
    }

    public String getHost() {
        return host;
    }

    public int getId() {
        return id;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTitle() {
        return title;
    }


    public String getTvNumber() {
        return tvNumber;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isNewest() {
        return newest;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewest(boolean newest) {
        this.newest = newest;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTvNumber(String tvNumber) {
        this.tvNumber = tvNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Prints all fifteen fields in declaration order, under their Java names rather than their
        // JSON keys.
        return "Movie{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", type='" + type + '\'' +
                ", current=" + current +
                ", tvNumber='" + tvNumber + '\'' +
                ", grade='" + grade + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", host='" + host + '\'' +
                ", title='" + title + '\'' +
                ", picPath='" + picPath + '\'' +
                ", newest=" + newest +
                ", page=" + page +
                ", eId='" + eId + '\'' +
                '}';
    }
}
