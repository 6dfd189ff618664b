package app.request;

import java.io.Serializable;

/**
 * The server time reply of GET v100/com/GetTime ({"code":2000,"time":"1700000000",
 * "date":"2023-11-14 22:13:20"}); time is epoch seconds, the request timestamp of the calls that
 * follow. Built locally with the device clock when the "LocalTime" preference is set.
 */
public class RequestParams implements Serializable {
    private int code;
    private String time;
    private String date;
    private int timeout;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** The time as the request parameters carry it. */
    public String getParams() {
        return time;
    }

    public String toMap() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "RequestParams{code=" + code + ", time=" + time + ", date=" + date + ", timeout=" + timeout + "}";
    }
}
