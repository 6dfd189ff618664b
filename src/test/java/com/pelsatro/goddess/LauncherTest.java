/*
 * Robolectric tests that drive the launcher activity on a TV configuration against a local
 * replacement server, which every test starts in setUp and stops in tearDown. A test launches the
 * activity through the package's own launch intent and waits in simulated time for the launcher's
 * status message. It then reads the server's request log, where each entry is the method, a space,
 * the path, a space and the body. To get past the steps this build cannot complete, some tests
 * push the state those steps would leave straight into the activity (licenceStepsPassed,
 * routedScreen).
 */
package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.MainActivityHs;
import com.pelsatro.goddess.vod.activity.XingChenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.res2.ResourceIds;
import app.session.AppDataStore;
import app.res2.StringRes;
import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    /** The licence server's paths (ReplacementServer.REFUSALS). */
    private static final String LICENCE = "/v100/core/CheckVer|/v100/core/KeyAgree|/v100/User/.*|/v200/User/.*"
            + "|/v210/DeviceUntie/index|/v100/core/keep|/v200/Com/GetVerify";

    /**
     * A fresh server per test, so its request log only holds what the current test caused.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // The server is running before the device is prepared and before any activity starts, so
        // no request of the launch goes unlogged.
        server = AppRun.startServer();
        AppRun.prepareDevice();
    }

    @After
    public void tearDown() {
        // Runs after a failing test too, so a later test never meets a server still holding this
        // one's requests.
        server.stop();
    }

    /**
     * Resolving the launch intent through the package manager makes the test fail if the
     * manifest's launcher entry stops pointing at HSLoginActivity.
     */
    private HSLoginActivity launch(String type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HSLoginActivity.class.getName(), launch.getComponent().getClassName());
        if (type != null) {
            // As BaseActivity.logout() starts the launcher again for an app type.
            launch.putExtra("type", type);
        }
        // setup() creates, starts, resumes and shows the activity, so the launcher's first steps
        // begin before this returns.
        return Robolectric.buildActivity(HSLoginActivity.class, launch).setup().get();
    }

    private static TextView message(Activity activity) {
        return activity.findViewById(ResourceIds.show_error);
    }

    /** Runs the launcher's first steps until it shows a message, and returns that message. */
    private static String untilMessage(Activity activity) {
        // A timeout fails the assertion here rather than letting the caller read an empty or stale
        // message.
        assertTrue(AppRun.runUntil(() -> message(activity).isShown(), 15000));
        return message(activity).getText().toString();
    }

    private List<String> paths() {
        // Keeps the second space-separated token of each logged request, e.g. "POST
        // /v100/User/Login {...}" gives "/v100/User/Login".
        return server.requests().stream().map(r -> r.split(" ")[1]).collect(Collectors.toList());
    }

    @Test
    public void startRunsItsChainToTheVersionCheckWhichItCannotSendWithoutItsKey() {
        HSLoginActivity activity = launch(null);
        // Time, device MAC, then the version check (progress 20): its request needs the app's key
        // and app id, which this build doesn't have, so the app stops with its own message.
        assertEquals("100,连接超时 请检查网络", untilMessage(activity));
        // The loading frame stays up and the login frame never appears: the chain stopped before
        // the form.
        assertTrue(activity.findViewById(ResourceIds.init_Loading).isShown());
        assertFalse(activity.findViewById(ResourceIds.frame_login).isShown());
        // The label shows the device MAC the app saved, without its colons.
        String mac = AppDataStore.loadConfig();
        assertFalse(mac.isEmpty());
        // A saved "aa:bb:cc:dd:ee:ff" must show as "AABBCCDDEEFF"; the fixed locale keeps
        // upper-casing the same whatever the default locale is.
        assertEquals(mac.replace(":", "").toUpperCase(Locale.ENGLISH), ((TextView) activity.findViewById(ResourceIds.show_mac)).getText().toString());
        // Only versioned API paths are kept, so file or other requests cannot shift which entry
        // counts as first.
        List<String> envelope = paths().stream().filter(p -> p.matches("/v\\d+/.*")).collect(Collectors.toList());
        assertEquals("/v100/com/GetTime", envelope.get(0));
        // The path list is the assertion message, so a failure shows which licence path was
        // requested.
        assertTrue(envelope.toString(), envelope.stream().noneMatch(p -> p.matches(LICENCE)));
    }

    @Test
    public void withoutANetworkItsDialogClosesOnCancel() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the launcher sees no connection at all.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(null);
        // The latest dialog is the one the launch itself showed, since nothing else in this test
        // opens one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button cancel = dialog.findViewById(ResourceIds.btnNegative);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertFalse(dialog.isShowing());
        // Nothing reached the server, so the chain never started without a network.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void loginFormKeepsItsButtonOffForAShortPasswordAndShowsTheServersRefusal() throws Exception {
        HSLoginActivity activity = launch(null);
        // The launcher first runs its own chain to its stop; only then is the licence state pushed
        // in.
        untilMessage(activity);
        licenceStepsPassed(activity);
        assertTrue(AppRun.runUntil(() -> activity.findViewById(ResourceIds.frame_login).isShown(), 15000));
        EditText account = activity.findViewById(ResourceIds.registered);
        EditText password = activity.findViewById(ResourceIds.password);
        Button login = activity.findViewById(ResourceIds.Affirm_Login);
        // The account field starts with the prefix the about-us texts give.
        assertEquals("GD", account.getText().toString());
        account.setText("GD10001");
        password.setText("12345");
        // Five characters leave the button disabled, while eight enable it.
        assertFalse(login.isEnabled());
        password.setText("12345678");
        assertTrue(login.isEnabled());
        login.performClick();
        // The server's code and text end up in the same message view the launcher uses for its own
        // errors.
        assertTrue(AppRun.runUntil(() -> "6010 当前设备无登陆权限".equals(message(activity).getText().toString()), 15000));
        // The login request carries the typed account in its JSON body.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v100/User/Login ") && r.contains("\"username\":\"GD10001\"")));
        AppRun.screenshot(activity, "login_refused");
    }

    @Test
    public void rechargeChecksTheCardAndShowsTheServersRefusalAfterTheLauncherClosed() throws Exception {
        // Requests still run once the launcher has closed: it clears the shared subscriptions on
        // leaving, it doesn't dispose them for good.
        ActivityController<HSLoginActivity> launcher = Robolectric.buildActivity(HSLoginActivity.class).setup();
        untilMessage(launcher.get());
        // The launcher is taken through to destroyed before the recharge screen exists, so any
        // request that still succeeds was not kept alive by it.
        launcher.pause().stop().destroy();
        AppRun.signIn();
        // As the launcher's renewal notice starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("sign", 0);
        Activity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        EditText card = activity.findViewById(ResourceIds.editCardNo);
        EditText password = activity.findViewById(ResourceIds.editCardPw);
        TextView error = activity.findViewById(ResourceIds.tvError);
        // A nine-digit card number is refused on the screen with the errorCardNumber text.
        card.setText("123456789");
        password.setText("87654321");
        activity.findViewById(ResourceIds.btnSubmit).performClick();
        assertEquals(activity.getString(StringRes.errorCardNumber), error.getText().toString());
        // Ten digits pass the screen's check, and the request goes out to the server.
        card.setText("1234567890");
        activity.findViewById(ResourceIds.btnSubmit).performClick();
        assertTrue(AppRun.runUntil(() -> "1402 充值数据不存在".equals(error.getText().toString()), 15000));
        // The card number travels as lic_key in the recharge body.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v100/User/Recharge ") && r.contains("\"lic_key\":\"1234567890\"")));
        AppRun.screenshot(activity, "recharge_refused");
    }

    @Test
    public void routesBySignedInUserDataToTheScreenOfItsAppType() throws Exception {
        // No type routes to MainActivityHs, "xingchen" to XingChenActivity, and "vntv" to the
        // player in live mode (video_type 0).
        assertEquals(MainActivityHs.class.getName(), routedScreen(null).getComponent().getClassName());
        assertEquals(XingChenActivity.class.getName(), routedScreen("xingchen").getComponent().getClassName());
        Intent live = routedScreen("vntv");
        assertEquals(IjkVideoPlayerActivity.class.getName(), live.getComponent().getClassName());
        // The default of -1 means 0 can only come from an extra the launcher really set.
        assertEquals(0, live.getIntExtra("video_type", -1));
    }

    /**
     * The screen the launcher starts once the user data a successful login leaves reach it: its
     * own steps then send Push and route.
     */
    private Intent routedScreen(String type) throws Exception {
        HSLoginActivity activity = launch(type);
        untilMessage(activity);
        UserBean user = AppRun.signIn();
        // The about-us texts are set before the user data arrives, so the routing step finds them
        // already in place.
        activity.setAboutUs(new Gson().fromJson(AppRun.data("aboutus.json"), AboutUs.class));
        activity.onUserDataResult(user);
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // hands each started intent out only once.
        Intent[] started = new Intent[1];
        assertTrue(AppRun.runUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null, 15000));
        assertTrue(paths().contains("/v100/User/Push"));
        // Only screens that receive the user bean are checked for it; a null type must yield the
        // "channel" app type.
        if (started[0].hasExtra("userBean")) {
            assertEquals(user.getUsername(), ((UserBean) started[0].getSerializableExtra("userBean")).getUsername());
            assertEquals(type == null ? "channel" : type, started[0].getStringExtra("appType"));
        }
        return started[0];
    }

    /**
     * What the licence steps before the login form leave when they pass (here they can't): the
     * session keys the key agreement settles (the server's session), the version check's token,
     * and the about-us texts the next step fetches; and a home screen on the device.
     */
    private static void licenceStepsPassed(HSLoginActivity activity) throws IOException {
        // The first session in sessions.json supplies the keys and token the server expects.
        JsonObject session = JsonParser.parseString(AppRun.data("sessions.json")).getAsJsonArray().get(0).getAsJsonObject();
        Application app = RuntimeEnvironment.getApplication();
        // The device's home screen, which the login request names (Robolectric has none).
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.google.android.tvlauncher";
        home.activityInfo.name = "com.google.android.tvlauncher.MainActivity";
        // Registered for ACTION_MAIN with CATEGORY_HOME, so resolving the home intent returns this
        // entry.
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // The same comm_token goes both to shared preferences and to the Datas the activity holds,
        // so both places agree on it.
        helperSharedPreferences.putString("comm_str", session.get("comm_str").getAsString(), app);
        helperSharedPreferences.putString("comm_token", session.get("comm_token").getAsString(), app);
        Datas datas = new Datas();
        datas.setToken(session.get("comm_token").getAsString());
        activity.setDatas(datas);
        // The about-us texts come last: after this the login form shows (the test waits on it) and
        // the account field holds their prefix.
        activity.onAboutUs(new Gson().fromJson(AppRun.data("aboutus.json"), AboutUs.class));
    }
}
