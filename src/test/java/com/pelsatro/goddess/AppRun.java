package com.pelsatro.goddess;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.pelsatro.goddess.publics.TVApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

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
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e71d04b68");
        TVApplication.androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Lets the app's worker threads and its main looper run for a while. */
    public static void runFor(long millis) {
        runUntil(() -> false, millis);
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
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
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
