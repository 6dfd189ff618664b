/*
 * Device MAC addresses kept as a serializable object; the fixed serialVersionUID lets copies saved
 * earlier still load after compatible field changes.
 */
package setting;

import java.io.Serializable;

/**
 * The device addresses resolved once and saved to storage (.moaoc).
 */
public class AppSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    private String localMac;
    private String wifiMac;

    public void setLocalMac(String localMac) {
        this.localMac = localMac;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }
}
