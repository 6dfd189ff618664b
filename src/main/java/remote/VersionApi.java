/*
 * Asks the update server for version data. get fetches a URL's body as text, and the fetch methods
 * parse it with Gson into one VersionInfo or a list of them, turning any network, status or parse
 * failure into null. checkFunUpdate builds on fetchVersionList to look for a package in the funtv
 * list. The base address is asked of the app config on each call.
 */
package remote;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelsatro.goddess.NetworkResponse.ConchHttpClients;
import com.pelsatro.goddess.publics.TVApplication;

import java.io.IOException;
import java.util.ArrayList;

import app.config.AppConfigLoader;
import app.util.AppLog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import version.VersionInfo;

/**
 * The update server (the config's update URL): plain GETs answered with JSON.
 * <ul>
 * <li>{base}/{app}: a version list, [{"packageName","versionName","versionCode","url"}, ...]</li>
 * <li>{update}/{name}: one version, {"packageName","versionName","versionCode","url"}</li>
 * </ul>
 * Called from background threads; a failed request or an unreadable answer gives null.
 */
public class VersionApi {

    private final OkHttpClient client = ConchHttpClients.createHttpClient();
    private final Gson gson = new Gson();

    private static String updateUrl() {
        return AppConfigLoader.loadConfig().getUpdateUrl();
    }

    private String get(String url) {
        AppLog.logInfo("VersionApi:" + url);
        // execute blocks until the answer arrives, which is why callers run off the main thread;
        // try-with-resources closes the response on every path, including the early return.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                AppLog.logInfo("VersionApi code=" + response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            AppLog.logInfo("VersionApi:" + e);
            return null;
        }
    }

    /**
     * The versions the update channel app lists, at url or, when url is null, the update server.
     */
    public ArrayList<VersionInfo> fetchVersionList(String app, String url) {
        String body = get((url != null ? url : updateUrl()) + "/" + app);
        if (body == null) {
            return null;
        }
        try {
            // The anonymous TypeToken keeps the element type, so the items become VersionInfo
            // objects instead of generic maps.
            return gson.fromJson(body, new TypeToken<ArrayList<VersionInfo>>() {
            }.getType());
        } catch (JsonParseException e) {
            AppLog.logInfo("VersionApi:" + e);
            return null;
        }
    }

    /**
     * The version the update server offers under name.
     */
    public VersionInfo fetchVersionInfo(String name) {
        String body = get(updateUrl() + "/" + name);
        if (body == null) {
            return null;
        }
        try {
            return gson.fromJson(body, VersionInfo.class);
        } catch (JsonParseException e) {
            AppLog.logInfo("VersionApi:" + e);
            return null;
        }
    }

    /**
     * True when the "funtv" list of the update server carries the package (null: this app), so its
     * update comes with that list rather than from the single version entry.
     */
    public boolean checkFunUpdate(String packageName) {
        if (packageName == null) {
            packageName = TVApplication.getInstance().getPackageName();
        }
        ArrayList<VersionInfo> list = fetchVersionList("funtv", null);
        if (list == null) {
            return false;
        }
        for (VersionInfo info : list) {
            // Calling equals on packageName, which is never null here, lets list entries without a
            // package name pass without error.
            if (packageName.equals(info.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
