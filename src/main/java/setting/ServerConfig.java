/*
 * Carries the server addresses, keys and app details the app works with, as one serializable
 * object. Most addresses have setters, while the version name, keys, encrypted config, hash and
 * apk list only have getters in this class. The fixed serialVersionUID keeps a saved copy readable
 * after compatible changes to the fields.
 */
package setting;

import java.io.Serializable;

/**
 * The server addresses and keys. Saved Java-serialized under the "configFile" preference; built
 * from the config_* strings when none is saved. The picture address is the server URL when none
 * is set.
 */
public class ServerConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The only public field, read and written directly rather than through accessors.
     */
    public String channelUrl;

    private String channel;
    private String serverUrl;
    private String backupUrl;
    private String spareUrl;
    private String apiUrl;
    private String portalUrl;
    private String updateUrl;
    private String picUrl;
    private String urlKey;
    private String versionName;
    private String encryptKey;
    private String encryptedKey;
    private String encryptedConfig;
    private String appHash;
    private String[] apkList;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Returns the server address, which is also the fallback of getPicBaseUrl.
     */
    public String getBaseUrl() {
        return serverUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setSpareUrl(String spareUrl) {
        this.spareUrl = spareUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /** The update server address (VersionApi). */
    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setPic(String pic) {
        this.picUrl = pic;
    }

    public String getPicBaseUrl() {
        // Falls back to the server address only while picUrl is null; an empty string set through
        // setPic is returned as is.
        return picUrl != null ? picUrl : serverUrl;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getEncryptedConfig() {
        return encryptedConfig;
    }

    public String getAppHash() {
        return appHash;
    }

    public String[] getApkList() {
        return apkList;
    }
}
