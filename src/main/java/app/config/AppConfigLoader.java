/*
 * Supplies the ServerConfig the app talks to. loadConfig returns the config held by AppDataStore,
 * and falls back to defaultConfig when none is stored or its base URL is null. defaultConfig
 * builds a config from string resources and saves it, so the next load finds a stored value.
 * fetchDebugConfig downloads a config asynchronously, forces its channel and overwrites the stored
 * one through the same AppDataStore.
 */
package app.config;

import android.content.res.Resources;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.publics.TVApplication;

import app.res2.StringRes;

import app.session.AppDataStore;

import app.util.AppLog;

import setting.ServerConfig;

public abstract class AppConfigLoader {
    public static String logTag;

    // 加载参数
    public static ServerConfig loadConfig() {
        ServerConfig config = AppDataStore.getInstance(TVApplication.getInstance()).getConfigInfo();
        if (config == null) {
            return defaultConfig();
        }
        // 内容无效使用默认的
        if (config.getBaseUrl() == null) {
            return defaultConfig();
        }
        return config;
    }

    public static void initConfig() {
        AppLog.logDebug("ConfigFile--初始化app配置设置");
        // The returned config is dropped. The call matters only for the save that defaultConfig
        // does when no usable config is stored.
        loadConfig();
    }

    // 默认配置
    public static ServerConfig defaultConfig() {
        Resources res = TVApplication.getAppResources();
        ServerConfig config = new ServerConfig();
        config.setChannel(res.getString(StringRes.config_channel));
        config.setServerUrl(res.getString(StringRes.config_server_url));
        config.setBackupUrl(res.getString(StringRes.config_backup_url));
        config.setSpareUrl(res.getString(StringRes.config_spare_url));
        config.setApiUrl(res.getString(StringRes.config_api_url));
        config.setPortalUrl(res.getString(StringRes.config_portal_url));
        config.setUpdateUrl(res.getString(StringRes.config_update_url));
        // Unlike the other fields, the URL key is a fixed literal rather than a string resource.
        config.setUrlKey("yueshi_url_2");
        AppDataStore.getInstance(TVApplication.getInstance()).saveConfigInfo(config);
        return config;
    }

    // 获取调试配置
    public static void fetchDebugConfig() {
        // subscribe returns before the download finishes, so a loadConfig call made right after
        // this still sees the previously stored config.
        ServerApi.fetchConfigObservable("http://config.example/appconfig/app.json").subscribe(new ApiSubscriber() {
            public void handleConfig(ServerConfig config) {
                AppLog.logInfo("获取调试配置成功：" + config.toString());
                // The channel is overwritten before saving, so the stored copy carries the debug
                // channel whatever the server sent.
                config.setChannel(".DebugTest");
                AppDataStore.getInstance(TVApplication.getInstance()).saveConfigInfo(config);
            }

            @Override
            public void handleError(ApiErrorMapper.ApiException exception) {
                // On failure nothing is saved, so the stored config stays as it was.
                AppLog.logError("获取调试配置错误");
            }

            @Override
            public void onNext(Object o) {
                // A value that isn't a ServerConfig makes this cast throw ClassCastException.
                handleConfig((ServerConfig) o);
            }
        });
    }
}
