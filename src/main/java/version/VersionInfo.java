/*
 * Version name, code, package and download URL of an app. The code is kept as text, so any numeric
 * comparison needs it parsed; only name and code have setters.
 */
package version;

import java.io.Serializable;

/**
 * A version of an app: this app's (from the package manager) or one offered by the update list.
 */
public class VersionInfo implements Serializable {
    private String versionName;
    private String versionCode;
    private String packageName;
    private String url;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
