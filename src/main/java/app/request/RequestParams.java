/*
 * Serializable bean for the server-time reply: time is kept as a string of epoch seconds, date as
 * formatted text, and toString prints all four fields for logging.
 */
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
    /**
     * Not part of the reply shown above; it stays 0 unless setTimeout is called.
     */
    private int timeout;

    public void setCode(int code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "RequestParams{code=" + code + ", time=" + time + ", date=" + date + ", timeout=" + timeout + "}";
    }
}
