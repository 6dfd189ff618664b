package com.pelsatro.goddess;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.content.Intent;

import app.api.ChannelStore;
import app.res2.ResourceIds;
import app.session.AppDataStore;
import com.pelsatro.goddess.live.liveTask.ChannelManager;
import stubserver.ReplacementServer;

/** What the tests and the start share: the replacement server, running the app's loops, screenshots. */
public final class AppRun {
    /** A TV screen, landscape. */
    public static final String TV = "w1280dp-h720dp-land-mdpi";
    /** The port the app's config_* strings name. */
    public static final int PORT = 8686;

    private AppRun() {
    }

    public static ReplacementServer startServer() throws IOException {
        return new ReplacementServer(ReplacementServer.defaultDataDir()).start(PORT);
    }

    /**
     * What a device has before the app starts: an ANDROID_ID (Robolectric has none; TVApplication
     * reads it in onCreate) and the runtime permissions the manifest asks for, granted as a user
     * who accepts them would.
     */
    public static void prepareDevice() throws Exception {
        freshProcess();
        // Animators end at once, as with the device's animations turned off: Robolectric's frames
        // move its clock, so an endless one (a loading ring) would keep the looper from idling.
        ValueAnimator.setDurationScale(0);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e71d04b68");
        TVApplication.androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /**
     * Robolectric starts a new Application for each test but keeps the classes loaded, so the
     * app's singletons would still hold the previous test's context and state; a device starts a
     * new process. This drops them, as a new process would have none.
     */
    private static void freshProcess() throws Exception {
        String[] singletons = {"app.session.AppDataStore", "app.api.ChannelStore", "app.api.ChannelLoader",
                "app.storage.UserDataStore", "com.pelsatro.goddess.publics.db.AppDatabase",
                "com.pelsatro.goddess.NetworkResponse.DisposableManager", "user.UserManager",
                "app.issue.IssueReporter", "app.anim.ActivityStack", "com.pelsatro.goddess.Mlvod.utils.HomeWatcherReceiver"};
        for (String name : singletons) {
            Class<?> c = Class.forName(name);
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // FileProvider keeps each authority's paths, with the previous test's data folder.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        java.lang.reflect.Field holder = Class.forName("com.pelsatro.goddess.live.liveTask.ChannelManager$InstanceHolder")
                .getDeclaredField("INSTANCE");
        holder.setAccessible(true);
        java.lang.reflect.Constructor<?> manager = holder.getType().getDeclaredConstructor();
        manager.setAccessible(true);
        holder.set(null, manager.newInstance());
    }

    /**
     * The state a successful sign-in leaves, as the launcher's own steps leave it after the
     * licence check passes (the check itself stays in force: its stand-in always refuses): the
     * session keys the login saves (the server's session in stubs/server/data/sessions.json), the
     * app type, the device MAC, the saved account, the user data with its packages, the about-us
     * texts and the live package id.
     */
    public static UserBean signIn() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject session = JsonParser.parseString(data("sessions.json")).getAsJsonArray().get(0).getAsJsonObject();
        for (String key : new String[]{"comm_str", "comm_token", "feature"}) {
            helperSharedPreferences.putString(key, session.get(key).getAsString(), app);
        }
        AppDataStore.setTypeApp("channel");
        AppDataStore.setDataApp("channel");
        AppDataStore.saveEncryptedConfig("02:fc:00:00:00:01");
        User account = new User();
        account.setUserID(session.get("account").getAsString());
        account.setPassword("12345678");
        account.setAlias(session.get("account").getAsString());
        AppDataStore.getInstance(app).saveUser(account);
        UserBean user = new Gson().fromJson(session.get("user"), UserBean.class);
        TVApplication.setUserBean(user);
        TVApplication.setAboutUs(new Gson().fromJson(data("aboutus.json"), AboutUs.class));
        for (UserDataBean bean : user.getUserData()) {
            if (bean.getComboType() == 0) {
                TVApplication.setScreenHeight2(bean.getComboId());
            }
        }
        return user;
    }

    /**
     * The launcher's loadLiveCombo after sign-in: the server time, then the live package's channel
     * groups into the channel cache. Needs the server.
     */
    public static void fillChannelCache() {
        ChannelManager manager = ChannelManager.getInstance();
        int comboId = TVApplication.getScreenHeight();
        manager.fetchTime(params -> manager.syncConchGroup(params, comboId));
        if (!runUntil(() -> !ChannelStore.getInstance(RuntimeEnvironment.getApplication()).getChannelGroups().isEmpty(), 15000)) {
            throw new AssertionError("no channel groups from the server");
        }
    }

    /**
     * The intent the launcher starts a main screen with after sign-in (HSLoginActivity.startMainActivity),
     * its push notices as the launcher's parser leaves them (code 2000).
     */
    public static Intent mainScreen(Class<?> target, UserBean user) throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), target);
        intent.putExtra("userBean", user);
        intent.putExtra("aboutUs", TVApplication.getAboutUs());
        PushBean push = new Gson().fromJson(data("push.json"), PushBean.class);
        push.setCode(2000);
        intent.putExtra("pushBean", push);
        intent.putExtra("installApp", (String) null);
        intent.putExtra("appType", "channel");
        intent.putExtra("voice", (String) null);
        return intent;
    }

    /** A data file of the replacement server. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(ReplacementServer.defaultDataDir().resolve(name)), StandardCharsets.UTF_8);
    }

    /** Lets the app's worker threads and its main looper run for a while. */
    public static void runFor(long millis) {
        runUntil(() -> false, millis);
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The main looper's clock moves with real time, so delayed tasks run when they're due.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return done.getAsBoolean();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity, null, false, name);
    }

    /**
     * Like screenshot, with another window's view (a dialog's, a popup's) drawn over the screen:
     * centred over a dimmed screen, or at its left edge.
     */
    public static File screenshot(Activity activity, View window, boolean centred, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (window != null) {
            if (centred) {
                canvas.drawColor(0x99000000);
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            }
            window.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A key pressed and let go on the screen, then a second for what it starts. */
    public static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        runFor(1000);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast shown (ToastUtils shows its own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(ResourceIds.toastMessage)).getText().toString();
    }

    /** The media3 player of the screen's PlayerExoView. */
    public static Player player(Activity activity) {
        return ((PlayerView) activity.findViewById(ResourceIds.MESSAGE_TEXT)).getPlayer();
    }

    /** The address the screen's PlayerExoView was handed last. */
    public static String playing(Activity activity) {
        return playing(activity, ResourceIds.MESSAGE_TEXT);
    }

    /** The address the player of the PlayerView VIEW was handed last. */
    public static String playing(Activity activity, int view) {
        Player player = ((PlayerView) activity.findViewById(view)).getPlayer();
        MediaItem item = player == null ? null : player.getCurrentMediaItem();
        return item == null ? null : item.localConfiguration.uri.toString();
    }
}
