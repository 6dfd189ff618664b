/*
 * Abstraction for anything that hands a time value to a TimeListener.
 */
package app.callback;

/**
 * 时间数据源。
 */
public interface TimeSource {

    void fetchTime(TimeListener listener);
}
