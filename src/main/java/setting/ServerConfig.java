package setting;

import java.io.Serializable;

/**
 * The server addresses and keys. Saved Java-serialized under the "configFile" preference; built
 * from the config_* strings when none is saved. Every main API address getter answers the server
 * URL; the picture getters answer the picture address, or the server URL when none is set.
 */
public class ServerConfig implements Serializable {
    private static final long serialVersionUID = 1L;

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

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getBaseUrl() {
        return serverUrl;
    }

    public String getApiHost() {
        return serverUrl;
    }

    public String getHost() {
        return serverUrl;
    }

    public String getBackHomeUrl() {
        return serverUrl;
    }

    /** The main API address (the GitHub fallback's "api"). */
    public void setApi(String api) {
        this.serverUrl = api;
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

    public void setUpdate(String update) {
        this.updateUrl = update;
    }

    public void setPic(String pic) {
        this.picUrl = pic;
    }

    public String getPicBaseUrl() {
        return picUrl != null ? picUrl : serverUrl;
    }

    public String getImageBaseUrl() {
        return getPicBaseUrl();
    }

    public String getIconBaseUrl() {
        return getPicBaseUrl();
    }

    public String getImageHost() {
        return getPicBaseUrl();
    }

    public String getImageBase() {
        return getPicBaseUrl();
    }

    public String getPosterUrlPrefix() {
        return getPicBaseUrl();
    }

    public String getImageUrlPrefix() {
        return getPicBaseUrl();
    }

    public String getResourceBaseUrl() {
        return getPicBaseUrl();
    }

    public String getRemoteUrl() {
        return getPicBaseUrl();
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
