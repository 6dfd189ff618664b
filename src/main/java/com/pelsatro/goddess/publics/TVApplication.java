/*
 * Application subclass whose onCreate records the singleton instance and device id and sets
 * screen-adaptation rules. It also loads configuration, enables logging and leak watching only for
 * debuggable builds, and registers the home-key receiver. Most of its state is static and filled
 * by setters or by onCreate, so getInstance, getHelper and getAppResources depend on onCreate
 * having run. It holds the package-name lists checked by isRegionName, isFreeName and isVipName.
 * It also builds error-report strings tagged with package name and version.
 */
package com.pelsatro.goddess.publics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import com.pelsatro.goddess.Mlvod.utils.HomeWatcherReceiver;
import com.pelsatro.goddess.NetworkResponse.glide.HttpGlideModule;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

import threads.ThreadHelper;

import helper.ContextHelper;

import app.anim.Truths;
import app.anim.DisplayUtils;

import app.config.AppConfigLoader;

public class TVApplication extends MultiDexApplication {

    /**
     * Starts true, but onCreate overwrites it with the manifest's debuggable flag, which then
     * gates logging and LeakCanary.
     */
    public static boolean debuggable = true;
    public static boolean loggedIn;
    public static boolean playing;
    public static boolean STATEPAUSE;

    /**
     * Both stay zero until setScreenWidth2 and setScreenHeight2 store values; onCreate only logs
     * the display size and does not fill them.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int userType;
    public static String androidId;
    public static List cachedList = new ArrayList<>();
    public static Map cacheMap;
    /**
     * 登陆信息
     */
    public static UserBean userBean;
    public static AboutUs aboutUs;

    private static TVApplication instance;
    private RefWatcher refWatcher;

    /**
     * Threads it creates run at minimum priority, so pooled work yields to higher-priority
     * threads.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };
    /**
     * Uses the processor count when Truths.alwaysTrue() returns true, otherwise 2, and never less
     * than 1. The pool then has min(2, threadCount) core threads; for example, 8 processors give
     * core 2 and max 8.
     */
    int threadCount = Math.max(Truths.alwaysTrue() ? Runtime.getRuntime().availableProcessors() : 2, 1);
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(Math.min(2, threadCount), threadCount,
            2, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
    /**
     * Names overlap across the three lists: love69plus and love appear in all of them, so one name
     * can count as VIP, region and free at once.
     */
    String[] vipNames = new String[]{"love69plus", "love360plus", "hkecr", "sllbox", "love", "banana","globalwy"};

    private String[] regionNames = new String[]{"love69plus",  "rztv", "korean", "japan", "love", "vntv", "twtv", "malaysia", "funcanada", "funhongkong", "xingchen", "yueyu"};
    private String[] freeNames = new String[]{"love69plus", "love", "xingchen", "yueyu"};
    private ThreadHelper helper;

    public static void setUserBean(UserBean userBean) {
        TVApplication.userBean = userBean;
    }

    public static void setUserType(int userType) {
        TVApplication.userType = userType;
    }

    public static AboutUs getAboutUs() {
        return aboutUs;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 获取屏幕展示的宽度
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static TVApplication getInstance() {
        return instance;
    }

    /**
     * 获取 RefWatcher 检查内存泄漏
     */
    public static RefWatcher getRefWatcher(Context context) {
        // Reads the field through the application context rather than the static instance. It is
        // null unless onCreate ran in a debuggable process that is not the analyzer process.
        TVApplication application = (TVApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public static UserBean getUserBean() {
        return userBean;
    }

    public static int getUserType() {
        return userType;
    }

    public static void initSdk(Context context) {
    }

    public static void initStats(Context context) {
    }

    public static void onPageStart(Activity activity) {
    }

    public static void onPageEnd(Activity activity) {
    }

    /**
     * 是否为测试环境。
     */
    public static boolean isAppDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit taken from the manifest; any exception while reading
            // it falls through to false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }

        return false;
    }

    public static void reportError(Context mContext, String errorMsg) {
    }

    public static void setAboutUs(AboutUs aboutUs) {
        TVApplication.aboutUs = aboutUs;
    }

    public static void setScreenHeight2(int screenHeight) {
        TVApplication.screenHeight = screenHeight;
    }

    public static void setScreenWidth2(int screenWidth) {
        TVApplication.screenWidth = screenWidth;
    }

    public void reportParentError(Parent parent) {
        // The message joins the parent's code and data code with the package name and version. For
        // example, code 500 with data code 3 gives a message starting with those two values,
        // followed by package name and app version.
        reportError(TVApplication.instance, "错误代码:" + parent.getCode() + "，" + parent.getDataCode()
                + ",包名:" + getPackageName() + ",版本:" + getAppVersion());
    }

    public void reportObjectError(Object object) {
        // Uses object.toString(), so a null object throws before anything is reported.
        reportError(TVApplication.instance, "错误代码:" + object.toString() + ",包名:"
                + getPackageName() + ",版本:" + getAppVersion());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapped context must be attached here, before super, because the base context can be
        // set only once.
        Context newContext = ContextHelper.wrap(base);
        super.attachBaseContext(newContext);
    }

    public ThreadHelper getHelper() {
        return helper;
    }

    /**
     * 获取版本号
     */
    public String getAppVersion() {
        return AppVersionUtils.getVersionInfo().getVersionName();
    }

    public boolean isRegionName(String name) {
        // Exact, case-sensitive match. Since each array element is the receiver of equals, a null
        // name returns false; the other two checks work the same way.
        for (String str : regionNames) {
            if (str.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isFreeName(String name) {
        for (String str : freeNames) {
            if (str.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isVipName(String name) {
        for (String vipName : vipNames) {
            if (vipName.equals(name))
                return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance, getAppResources and
        // registerHomeKeyReceiver, which reads instance, work during the rest of this method.
        instance = this;
        logScreenSize();
        // Replaced with a new empty map on every process start.
        cacheMap = new HashMap();
        //获取android id
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // 初始化屏幕适配
        AutoSize.initCompatMultiProcess(this);
        // Before each adaptation, the design size becomes the current activity's screen width by a
        // fixed height of 1420, with scaling based on width. Adaptation therefore follows the
        // device's own width.
        AutoSizeConfig.getInstance().setCustomFragment(true).setExcludeFontScale(false).setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                AppLog.logInfo("--getScreenSize--" + DisplayUtils.getScreenSize(activity)[0]);
                AutoSizeConfig.getInstance().setScreenWidth(DisplayUtils.getScreenSize(activity)[0]);
                AutoSizeConfig.getInstance().setScreenHeight(1420);
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {

            }
        }).setLog(false).setBaseOnWidth(true);
        //初始化配置
        if ("com.pelsatro.demo".equals(getPackageName())){
            AppConfigLoader.fetchDebugConfig();
        }else{
            AppConfigLoader.initConfig();
        }
        // From here on, the manifest flag replaces the default true and switches AppLog on or off.
        debuggable = isAppDebuggable(this);
        AppLog.setEnabled(debuggable);
        new HttpGlideModule();

        // Created before the LeakCanary early return, so getHelper is non-null even in the
        // analyzer process.
        helper = new ThreadHelper();
        if (debuggable) {
            // In the analyzer process, the return skips refWatcher and the home-key receiver. In
            // non-debuggable builds, refWatcher stays null.
            if (LeakCanary.isInAnalyzerProcess(this)) {
                // This process is dedicated to LeakCanary for heap analysis.
                // You should not init your app in this process.
                return;
            }
            refWatcher = LeakCanary.install(this);
        }
        registerHomeKeyReceiver();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.logInfo("内存不足");
    }

    @Override
    public void onTerminate() {
        AppLog.logDebug("onTerminate程序终止");
        super.onTerminate();
    }

    /**
     * 当程序内存不足等会调用此方法
     */
    @Override
    public void onTrimMemory(int level) {
        // Logs the trim level, then leaves handling to the framework.
        AppLog.logInfo("内存回收" + level);
        super.onTrimMemory(level);
    }

    private void logScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppLog.logInfo("width:" + dm.widthPixels + ",height:" + dm.heightPixels + ",density:" + dm.density);
    }

    public void registerHomeKeyReceiver() {
        AppLog.logInfo("注册registerHomeKeyReceiver");
        // Registers against the static instance, so it needs onCreate to have assigned it.
        HomeWatcherReceiver.register(instance);
    }

    public void recordPair(String key, String value) {
    }

    public void recordTriple(String type, String key, String value) {
    }

    public void savePostJson(String json) {
        // Stores the JSON under the key post_json, using the application instance as context.
        helperSharedPreferences.putString("post_json", json, getInstance());
    }

    public void recordEvent(String id, String key) {
    }
}
