/*
 * Reads installed-app data from the Android package manager. A static lookup returns the package
 * of the activity resolved for the HOME intent. An instance method collects each installed
 * application's package name, sorted by display label, into a Gson JsonArray that it also keeps in
 * a public field.
 */
package app.channel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.util.AppLog;

import com.google.gson.JsonArray;

import java.util.Collections;
import java.util.List;

public class AppInfoHelper {

	/**
	 * Holds the array from the latest getInstalledPackageNames call; it is null until that method
	 * runs, and each call replaces it with a fresh array.
	 */
	public JsonArray packageNames = null;
	/**
	 * 获取响应HOME键的应用的包名。
	 * @return 包名，没有匹配的应用时返回null
	 */
	public static String getHomePackageName(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Flags of 0 ask the package manager for the single best match for the HOME intent.
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
		if (resolveInfo.activityInfo == null) {// 木有匹配的app
			return null;
		}
		// Both branches return the matched package name, including "android" when the system
		// itself resolves the intent.
		if (resolveInfo.activityInfo.packageName.equals("android")) {
			return resolveInfo.activityInfo.packageName;
		} else {
			return resolveInfo.activityInfo.packageName;
		}
	}

	/**
	 * 获得系统中安装的App的包名列表。
	 */
	public JsonArray getInstalledPackageNames(Context context) {
		packageNames = new JsonArray();
		PackageManager pm = context.getPackageManager();
		Intent filter = new Intent(Intent.ACTION_MAIN, null);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// GET_UNINSTALLED_PACKAGES also lists apps that were uninstalled but kept their data.
		List<ApplicationInfo> installedApps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		// Sorting by the label the package manager loads for each app orders the array by display
		// name, not by package name.
		Collections.sort(installedApps, new ApplicationInfo.DisplayNameComparator(pm));
		for (ApplicationInfo info : installedApps) {
			String packgeName = info.packageName;
			packageNames.add(packgeName);
		}
		AppLog.logDebug("packageNameJsonArray共有=" + packageNames.size());
		AppLog.logDebug("packageNameJsonArray=" + packageNames.toString());
		return packageNames;
	}
}
