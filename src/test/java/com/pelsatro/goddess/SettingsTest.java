/*
 * Exercises the settings screen and what surrounds it: each row's destination, the language
 * choice, logout, the start-on-boot switch, the installed-apps list, the web page, the update
 * download and the heartbeat. Before each test, setUp starts the server, prepares the device and
 * signs in, so every screen sees a signed-in user; tearDown stops the server. openSettings builds
 * SettingActivity from the intent a home tile would send, clickRow clicks a row and hands back any
 * activity it started, and open builds that activity and saves its screen. The
 * DeviceActivityManager shadow is installed for the heartbeat test alone.
 */
package com.pelsatro.goddess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.vod.activity.AboutUsActivity;
import com.pelsatro.goddess.vod.activity.AppActivity;
import com.pelsatro.goddess.vod.activity.InfoActivity;
import com.pelsatro.goddess.vod.activity.MainActivityHs;
import com.pelsatro.goddess.vod.activity.MyPlaySettingActivity;
import com.pelsatro.goddess.vod.activity.SettingActivity;
import com.pelsatro.goddess.vod.activity.WebViewActivity;
import com.pelsatro.goddess.vod.view.SwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res2.ResourceIds;
import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Started and stopped around each test; its request log is read by the logout, download and
     * heartbeat checks.
     */
    private ReplacementServer server;
    /**
     * The Robolectric Application, used to send broadcasts, read started activities and services,
     * and reach the package manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        AppRun.prepareDevice();
        // Signing in before every test is what gives the settings screens a user and about-us data
        // to show.
        AppRun.signIn();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent a home screen's settings tile starts (MainActivityHs.startSettings). */
    private static Intent settingsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        // The about-us object comes from TVApplication, which sign-in fills, so this intent is
        // only complete after setUp.
        intent.putExtra("aboutUs", TVApplication.getAboutUs());
        intent.putExtra("appType", "channel");
        return intent;
    }

    private static SettingActivity openSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent()).setup().get();
        // 600 ms of main looper time runs work the screen posts with a delay, so the rows are laid
        // out before they are clicked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return settings;
    }

    /** Clicks the settings row at position; returns the activity it starts (or null). */
    private static Intent clickRow(Activity settings, int position) {
        TvRecyclerView list = settings.findViewById(ResourceIds.settingList);
        // findViewByPosition returns null for a row that is not laid out, so the positions used
        // must all be on screen.
        list.getLayoutManager().findViewByPosition(position).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the row starts no activity; the language row, for one, opens a dialog instead.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Starts what the intent names and saves its screen. */
    private static <T extends Activity> T open(Class<T> type, Intent intent, String screen) throws Exception {
        // Checking the class first makes a wrong row fail here, naming both classes, rather than
        // later in setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        AppRun.screenshot(activity, screen);
        return activity;
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingActivity settings = openSettings();
        AppRun.screenshot(settings, "settings");
        TvRecyclerView list = settings.findViewById(ResourceIds.settingList);
        // Play settings, account info, about us, system settings, language, logout (about-us logoutBtn 是).
        assertEquals(6, list.getAdapter().getItemCount());

        open(MyPlaySettingActivity.class, clickRow(settings, 0), "settings-play");

        InfoActivity info = open(InfoActivity.class, clickRow(settings, 1), "settings-info");
        // The account screen shows the signed-in user's id.
        assertEquals("GD10001", ((TextView) info.findViewById(ResourceIds.USER_ID)).getText().toString());
        info.findViewById(ResourceIds.RECHARGE).performClick();
        Intent renew = shadowOf(info).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), renew.getComponent().getClassName());
        // The renew intent carries sign 1; the default 0 would show that the extra is missing.
        assertEquals(1, renew.getIntExtra("sign", 0));

        // About us shows the server's about-us text.
        AboutUsActivity about = open(AboutUsActivity.class, clickRow(settings, 2), "settings-about");
        // Compared with the same about-us object settingsIntent passed in.
        assertEquals(TVApplication.getAboutUs().getAboutUs(),
                ((TextView) about.findViewById(ResourceIds.tvAboutUs)).getText().toString());

        // The system-settings row starts the platform's settings action rather than an app class,
        // so only the action is checked.
        assertEquals(Settings.ACTION_SETTINGS, clickRow(settings, 3).getAction());
    }

    @Test
    public void languageChoiceReturnsOk() throws Exception {
        SettingActivity settings = openSettings();
        // The language row starts nothing and shows a choice dialog.
        assertNull(clickRow(settings, 4));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRun.screenshot(settings, dialog.getWindow().getDecorView(), true, "settings-language");
        // Clicks the third choice (position 2, id 2); the view argument may be null here, and the
        // result is English, as the locale check below shows.
        dialog.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        // Choosing a language sets RESULT_OK and finishes the settings screen.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        // The locale is read from the Application's resources, so the change reached the whole app
        // and not only this screen.
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void logoutSendsTheUnbindAndReturnsToTheLauncher() throws Exception {
        SettingActivity settings = openSettings();
        clickRow(settings, 5);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the logout dialog is what sends the unbind request.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The unbind is sent off the main thread, so the log is polled until it shows up.
        assertTrue(AppRun.runUntil(() -> server.requests().stream()
                .anyMatch(r -> r.startsWith("POST /v210/DeviceUntie/index")), 10000));
        // Three seconds of main looper time let a delayed start of the launcher run before it is
        // read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent launcher = shadowOf(settings).getNextStartedActivity();
        assertEquals(HSLoginActivity.class.getName(), launcher.getComponent().getClassName());
        // The launcher is told it was reached through logout, and the type matches the appType
        // settingsIntent sent.
        assertTrue(launcher.getBooleanExtra("logout", false));
        assertEquals("channel", launcher.getStringExtra("type"));
    }

    @Test
    public void startOnBootSwitchDecidesWhetherBootStartsTheLauncher() throws Exception {
        // Built with no intent; the switch state does not depend on one.
        MyPlaySettingActivity play = Robolectric.buildActivity(MyPlaySettingActivity.class).setup().get();
        SwitchView startup = play.findViewById(ResourceIds.startupSwitch);
        // Clicking the row toggles the switch, so this first click turns start-on-boot on.
        play.findViewById(ResourceIds.startupLayout).performClick();
        assertTrue(startup.getSwitchStatus());
        AppRun.screenshot(play, "settings-play-boot-on");
        // With the switch on, the boot broadcast makes the app start its login screen.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // Read from the Application's shadow, where an activity started outside any activity is
        // recorded.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HSLoginActivity.class.getName(), started.getComponent().getClassName());

        // The second click turns the switch off again, and the next boot must then start nothing.
        play.findViewById(ResourceIds.startupLayout).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appsListShowsAnInstalledAppAndStartsIt() throws Exception {
        // Installs a package with a MAIN/LAUNCHER activity, which is what lets a launcher-intent
        // query find it.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.tvgame";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.name = "TV Game";
        shadowOf(app.getPackageManager()).installPackage(game);
        ComponentName main = new ComponentName(game.packageName, "com.example.tvgame.MainActivity");
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // The label the app list shows comes from this activity label.
        activity.nonLocalizedLabel = "TV Game";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        AppActivity apps = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppRun.screenshot(apps, "apps");
        GridView grid = apps.findViewById(ResourceIds.gvApps);
        // Only the one installed app is listed.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("TV Game", ((TextView) grid.getChildAt(0).findViewById(ResourceIds.titleText)).getText().toString());
        // Clicking the cell must start exactly the installed app's main component.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(main, shadowOf(apps).getNextStartedActivity().getComponent());
    }

    @Test
    public void webPageLoadsTheUrlGiven() throws Exception {
        // The intent a home screen's ad tile starts (MainActivityHs.startWebView).
        String url = "http://ad.tv.example/offer.html";
        Intent intent = new Intent(app, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "title");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web view must load the URL from the webUrl extra as given.
        assertEquals(url, shadowOf((WebView) page.findViewById(ResourceIds.webView)).getLastLoadedUrl());
    }

    @Test
    public void updateDownloadLandsTheServedApkAndAsksToInstall() throws Exception {
        // The download URL is the first version entry of push.json, the same data the server
        // serves.
        PushBean push = new Gson().fromJson(AppRun.data("push.json"), PushBean.class);
        String url = push.getVerlits().get(0).getUrl();
        Intent intent = AppRun.mainScreen(MainActivityHs.class, TVApplication.getUserBean());
        // The installApp extra makes the home screen download this URL on start.
        intent.putExtra("installApp", url);
        MainActivityHs home = Robolectric.buildActivity(MainActivityHs.class, intent).setup().get();
        // The install intent is started only once the download has finished, hence the wait.
        assertTrue(AppRun.runUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content URI from the app's own fileProvider authority rather
        // than as a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileProvider", install.getData().getAuthority());
        byte[] served = Files.readAllBytes(ReplacementServer.defaultDataDir().resolve("files/apk/goddess-1.0.1.apk"));
        // The saved Apk.apk must match the served file byte for byte, so a cut-short or changed
        // download fails.
        assertArrayEquals(served, Files.readAllBytes(new File(app.getFilesDir(), "Apk.apk").toPath()));
        assertTrue(server.requests().contains("GET /files/apk/goddess-1.0.1.apk"));
        // The progress reached the home screen's download bar.
        assertTrue(((TextView) home.findViewById(ResourceIds.downloadPercent)).getText().toString().endsWith("100%"));
    }

    /** A device's ActivityManager hands out its running services as an ArrayList (KeepIntentService casts to it). */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            // Copying the shadow's list into a new ArrayList makes KeepIntentService's cast
            // succeed.
            return new ArrayList<>(super.getRunningServices(maxNum));
        }
    }

    @Test
    @Config(shadows = DeviceActivityManager.class)
    public void heartbeatSendsKeepAliveOnItsPeriod() throws Exception {
        // Robolectric runs no service by itself: this builds and starts KeepIntentService with
        // flags 0 and startId 1.
        Robolectric.buildService(KeepIntentService.class, new Intent(app, KeepIntentService.class)).create().startCommand(0, 1);
        // KeepIntentService starts BackgroundKeepServer, which is caught here from the
        // Application's started services.
        assertTrue(AppRun.runUntil(() -> shadowOf(app).peekNextStartedService() != null, 5000));
        Intent keep = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundKeepServer.class.getName(), keep.getComponent().getClassName());
        // The started service is built from the captured intent, since Robolectric does not launch
        // it.
        Robolectric.buildService(BackgroundKeepServer.class, keep).create().startCommand(0, 1);
        // One keep-alive is sent soon after start.
        assertTrue(AppRun.runUntil(() -> keepAlives() == 1, 10000));
        // Moving the main looper on 60 seconds lets the next period elapse; the count must then
        // reach exactly 2.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(AppRun.runUntil(() -> keepAlives() == 2, 10000));
    }

    private long keepAlives() {
        // Counts keep-alive POSTs in the server's request log.
        return server.requests().stream().filter(r -> r.startsWith("POST /v100/core/keep")).count();
    }
}
