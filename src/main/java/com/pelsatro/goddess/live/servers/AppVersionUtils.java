/*
 * Reads version data through the PackageManager of the TVApplication singleton. getVersionCode
 * returns the version code of any package by name, or 0 when that package is not installed.
 * getVersionInfo wraps this app's own version name and code in a VersionInfo.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.config.AppConfigLoader;
import version.VersionInfo;

import com.pelsatro.goddess.publics.TVApplication;

public abstract class AppVersionUtils {

    public static int getVersionCode(String pkg) {
        try {
            PackageManager packageManager = TVApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static VersionInfo getVersionInfo() {

        Context context = TVApplication.getInstance();
        // info stays null when versionName is null or empty, or when any exception occurs, so
        // callers must check for null.
        VersionInfo info = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            String versionName = packInfo.versionName;
            int versionCode = packInfo.versionCode;

            if (versionName != null && versionName.length() > 0) {
                info = new VersionInfo();

                info.setVersionName(versionName);
                // The code is stored as its decimal string; for example, 12 becomes "12".
                info.setVersionCode("" + versionCode);

                // For the com.pelsatro.demo package, the displayed name comes from the app config
                // instead of the installed package.
                if ("com.pelsatro.demo".equals(context.getPackageName())) {
                    info.setVersionName(AppConfigLoader.loadConfig().getVersionName());
                }
            }

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return info;
    }

}
