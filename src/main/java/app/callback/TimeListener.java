/*
 * Callback that receives a RequestParams whose time field holds the fetched time.
 */
package app.callback;

import app.request.RequestParams;

/**
 * 时间结果回调。
 */
public interface TimeListener {
    void onTime(RequestParams serverTime);
}
