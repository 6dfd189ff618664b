/*
 * Serializable record of one watched title: where it came from, how far playback got, and its
 * episode records. Besides the flat fields, it can hold one SingleSet, a list of SingleSets and
 * the watched Movie. toString prints every field except eId.
 */
package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * @description：观看历史实体
 */

public class History extends Model {
    private int id;
    private String htmlUrl;// 网址地址
    private String movieName;//影片名称
    private int figuer;
    private String type;//影视剧类型
    private String tvNumber;// 电视剧集数
    private String videoUrl;//视频地址
    private String socket;
    /**
     * Nothing here derives percent from currentPosition and duration; each is set on its own, so
     * callers that need the three consistent must set all of them.
     */
    private int currentPosition;//播放位置
    private int duration;//视频总时长
    private int percent;//播放百分比
    private String dateTime;//时间
    private String imageUrl;//图片地址
    /**
     * eId starts as the four-character string "null", not a null reference. A History never given
     * an eId therefore returns "null" from getEId, and a null check will not catch it.
     */
    private String eId = "null";
    /**
     * singleSet and singleSets are independent fields; setting one does not add to or change the
     * other.
     */
    private SingleSet singleSet;//单集播放历史
    private List<SingleSet> singleSets;//所有集播放历史
    private String host;
    /**
     * The attached Movie has its own eId, imageUrl and videoUrl fields, kept apart from the
     * same-named fields here.
     */
    private Movie movie;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getEId() {
        return eId;
    }

    public int getFiguer() {
        return figuer;
    }

    public String getHost() {
        return host;
    }


    public String getHtmlUrl() {
        return htmlUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
    public Movie getMovie() {
        return movie;
    }

    public String getMovieName() {
        return movieName;
    }

    public int getPercent() {
        return percent;
    }

    public SingleSet getSingleSet() {
        return singleSet;
    }

    /**
     * Returns the stored list reference, so adding or removing entries through it changes this
     * History.
     */
    public List<SingleSet> getSingleSets() {
        return singleSets;
    }

    public String getSocket() {
        return socket;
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

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public void setFiguer(int figuer) {
        this.figuer = figuer;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSingleSet(SingleSet singleSet) {
        this.singleSet = singleSet;
    }

    public void setSingleSets(List<SingleSet> singleSets) {
        this.singleSets = singleSets;
    }

    public void setSocket(String socket) {
        this.socket = socket;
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
        // The nested singleSet, singleSets and movie are printed through their own toString; a
        // null one prints as "null".
        return "History{" +
                "id=" + id +
                ", htmlUrl='" + htmlUrl + '\'' +
                ", movieName='" + movieName + '\'' +
                ", type='" + type + '\'' +
                ", tvNumber='" + tvNumber + '\'' +
                ", figuer=" + figuer +
                ", videoUrl='" + videoUrl + '\'' +
                ", socket='" + socket + '\'' +
                ", currentPosition=" + currentPosition +
                ", duration=" + duration +
                ", percent=" + percent +
                ", dateTime='" + dateTime + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", singleSet=" + singleSet +
                ", singleSets=" + singleSets +
                ", host='" + host + '\'' +
                ", movie=" + movie +
                '}';
    }
}
