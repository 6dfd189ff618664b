/*
 * Holds one entry's data as a Gson-mapped model: JSON keys named in @SerializedName fill the
 * matching fields, and the unannotated fields are filled by their own names or through setters.
 * Every field has a plain getter and setter with no checks or conversion, so strings such as start
 * and end times stay exactly as received. toString prints a subset of the fields for logging.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

public class SingleSet extends Model {

    private String ChannelName;

    /**
     * Gson reads "_id" into an int; a missing key leaves 0, and a non-numeric value makes parsing
     * fail rather than being skipped.
     */
    @SerializedName("_id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("data")
    private String data;

    @SerializedName("start")
    private String start;

    @SerializedName("end")
    private String end;

    /**
     * Unlike the other time-like values, "_replay" is read as a long, so a quoted or fractional
     * value behaves differently from the plain strings around it.
     */
    @SerializedName("_replay")
    private long replay;

    @SerializedName("filmid")
    private String filmId;

    private String socket;

    private String time;

    private int figuer;

    private String type;

    private String title;

    private String definition;

    private String address;

    /**
     * The JSON key "pg_id" is stored here as channelId and is exposed under that name by the
     * getter, setter and toString.
     */
    @SerializedName("pg_id")
    private int channelId;

    /**
     * This is a long and has no JSON key of its own, unlike the string timestamp field; it stays 0
     * unless JSON with a "date" key or setDate fills it.
     */
    private long date;

    private String ChannelUrl;

    /**
     * "start_time", "end_time" and "timestamp" are kept as raw strings; any parsing into times is
     * left to the code that reads them.
     */
    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("timestamp")
    private String timeStamp;

    private int duration;

    public String getAddress() {
        return address;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public String getChannelUrl() {
        return ChannelUrl;
    }

    public String getData() {
        return data;
    }

    public long getDate() {
        return date;
    }

    public String getDefinition() {
        return definition;
    }

    public int getDuration() {
        return duration;
    }

    public String getEnd() {
        return end;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFiguer() {
        return figuer;
    }

    public String getFilmId() {
        return filmId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getReplay() {
        return replay;
    }

    public String getSocket() {
        return socket;
    }

    public String getStart() {
        return start;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public void setChannelUrl(String channelUrl) {
        ChannelUrl = channelUrl;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFiguer(int figuer) {
        this.figuer = figuer;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReplay(long replay) {
        this.replay = replay;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints 15 fields; id, replay, date, startTime, endTime, timeStamp and duration are left
        // out, so two entries can print the same and still differ.
        return "SingleSet{" +
                "ChannelName='" + ChannelName + '\'' +
                ", ChannelUrl='" + ChannelUrl + '\'' +
                ", socket='" + socket + '\'' +
                ", time='" + time + '\'' +
                ", figuer=" + figuer +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", definition='" + definition + '\'' +
                ", address='" + address + '\'' +
                ", channelId=" + channelId +
                ", name='" + name + '\'' +
                ", data='" + data + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", filmId='" + filmId + '\'' +
                '}';
    }

}
