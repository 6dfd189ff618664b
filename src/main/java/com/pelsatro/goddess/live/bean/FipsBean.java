/*
 * A read-only pair filled from JSON; the port is kept as text, not as a number.
 */
package com.pelsatro.goddess.live.bean;

/**
 * A stream server of the user's package ("ip" and "port").
 */
public class FipsBean extends Model {
    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
