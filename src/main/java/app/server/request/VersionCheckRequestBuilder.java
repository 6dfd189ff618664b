/*
 * Builds the /v100/core/CheckVer parameters, the only builder here that sends its fields in clear
 * instead of an encrypted data blob. It gathers an app id decrypted from config, the processed
 * public key, the version name, a hash of the app package file, the device MAC and an md5 device
 * sign. It then adds datasign, the md5 of those six values joined in a fixed order. The instance
 * method does the same with an id, key and version supplied by the caller.
 */
package app.server.request;

import app.config.AppConfigLoader;
import app.session.AppDataStore;
import setting.ServerConfig;
import app.util.AppLog;
import app.util.CipherUtil;
import app.util.NumberUtil;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查请求构建器。
 * 
 * <p>
 * 职责: 构建版本检查的请求参数
 */
public class VersionCheckRequestBuilder {

    /**
     * 构建版本检查请求参数
     * 
     * @param timestamp 时间戳
     * @return 请求参数 Map
     */
    public static Map buildCheckVerParams(String timestamp) {
        ServerConfig config = AppConfigLoader.loadConfig();
        String key = ConfigDecryptor.decryptConfig(config.getEncryptedKey());
        AppLog.logInfo("-----------gu" + key);
        String checkVerURL = config.getBaseUrl() + "/v100/core/CheckVer";
        String checkVerNonce = CipherUtil.randomString(8);
        String checkVerSign = CipherUtil.signRequest(checkVerURL, checkVerNonce, timestamp);
        String deviceMac = AppDataStore.loadConfig();

        // getPublicKey(false) returns the wrapped key after encryptRsa, not the bare key used by
        // key agreement.
        String publicKey = PublicKeyUtils.getPublicKey(false);

        AppLog.logInfo(checkVerURL);
        String appVersion = AppVersionUtils.getVersionInfo().getVersionName();

        // 计算 apphash
        String apphash = config.getAppHash();
        // A non-empty app hash from config is sent as is. Only when it is missing is the installed
        // package file hashed at its resource path.
        if (NumberUtil.isEmpty(apphash)) {
            apphash = CipherUtil.fileHash(TVApplication.getInstance().getPackageResourcePath());
        }

        String netWorkId = "www.baidu.com";
        // Here devicesign is the md5 of the MAC plus a fixed host string, unlike the serial-based
        // devicesign of the user builders.
        String devicesign = CipherUtil.md5(deviceMac + netWorkId);
        StringBuffer stringBuffer = new StringBuffer();
        // The order public, appid, appver, apphash, devicemac, devicesign must match the datasign
        // recipe noted below; reordering changes the hash.
        stringBuffer.append(publicKey).append(key).append(appVersion).append(apphash).append(deviceMac)
                .append(devicesign);

        AppLog.logInfo("sign==" + checkVerSign);
        AppLog.logInfo("filehash==" + apphash);

        Map params = new HashMap<>();
        params.put("public", publicKey);
        params.put("appid", key);
        params.put("appver", appVersion);
        params.put("apphash", apphash);
        params.put("nonce", checkVerNonce);
        params.put("devicemac", deviceMac);
        params.put("devicesign", devicesign);
        // md5(public + appid + appver + apphash + devicemac + devicesign)
        params.put("datasign", CipherUtil.md5(stringBuffer.toString()));
        params.put("timestamp", "" + timestamp);
        params.put("sign", checkVerSign);
        return params;
    }

    /**
     * Unlike the static method, this needs an instance and takes the app id, public key and
     * version from the caller. It always hashes the package file rather than consulting config's
     * app hash.
     */
    public Map buildCheckVerParamsWithKey(String timestamp, String guId, String publicKey, String appVersion) {
        ServerConfig config = AppConfigLoader.loadConfig();
        String key = guId;
        AppLog.logInfo("-----------guId=" + guId);
        AppLog.logInfo("-----------publicKey=" + publicKey);
        String checkVerURL = config.getBaseUrl() + "/v100/core/CheckVer";
        String checkVerNonce = CipherUtil.randomString(8);
        String checkVerSign = CipherUtil.signRequest(checkVerURL, checkVerNonce, timestamp);
        String deviceMac = AppDataStore.loadConfig();

        // The caller's key is wrapped and processed through encryptRsa, and the result replaces
        // publicKey, so both the public parameter and datasign use the processed form.
        publicKey = PublicKeyUtils.getPublicKeyWithKey(false, publicKey);

        // 计算 apphash
        String apphash = CipherUtil.fileHash(TVApplication.getInstance().getPackageResourcePath());

        String netWorkId = "www.baidu.com";
        String devicesign = CipherUtil.md5(deviceMac + netWorkId);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(publicKey).append(key).append(appVersion).append(apphash).append(deviceMac)
                .append(devicesign);
        AppLog.logInfo("cpu--------------" + devicesign);
        Map params = new HashMap<>();
        params.put("public", publicKey);
        params.put("appid", key);
        params.put("appver", appVersion);
        params.put("apphash", apphash);
        params.put("nonce", checkVerNonce);
        params.put("devicemac", deviceMac);
        params.put("devicesign", devicesign);
        // md5(public + appid + appver + apphash + devicemac + devicesign)
        params.put("datasign", CipherUtil.md5(stringBuffer.toString()));
        params.put("timestamp", "" + timestamp);
        params.put("sign", checkVerSign);
        return params;
    }
}
