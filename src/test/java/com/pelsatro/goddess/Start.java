/*
 * Starts the app as a device would: it starts the server, prepares the device, looks up the
 * manifest's launch intent and builds that activity. It then lets the activity run for
 * start.millis ms (15000 by default), prints the screenshot path and every server request in
 * order, and always stops the server.
 */
package com.pelsatro.goddess;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;

/**
 * The start (README): boots the Application the manifest names, starts the manifest's
 * MAIN/LAUNCHER activity as a device would, lets it run its first steps against the replacement
 * server and saves the screen as target/screens/start.png. Run with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        ReplacementServer server = AppRun.startServer();
        try {
            AppRun.prepareDevice();
            Application app = RuntimeEnvironment.getApplication();
            // Resolves the manifest's MAIN/LAUNCHER activity, so the test follows whatever the
            // manifest names.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // asSubclass throws a ClassCastException if the launch component is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Long.getLong reads the start.millis system property: -Dstart.millis=5000 runs 5 s,
            // and without it the run lasts 15000 ms.
            AppRun.runFor(Long.getLong("start.millis", 15000));
            System.out.println("screen: " + AppRun.screenshot(activity, "start").getAbsolutePath());
            System.out.println("server requests, in order:");
            server.requests().forEach(r -> System.out.println("  " + r));
        } finally {
            server.stop();
        }
    }
}
