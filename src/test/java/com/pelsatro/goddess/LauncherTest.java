package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelsatro.goddess.launcher.HSLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res2.ResourceIds;
import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
public class LauncherTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        AppRun.prepareDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HSLoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HSLoginActivity.class, launch).setup().get();
    }

    @Test
    public void startsFromTheManifestOnItsLoginForm() throws Exception {
        Activity activity = launch();
        View form = activity.findViewById(ResourceIds.frame_login);
        assertTrue(AppRun.runUntil(form::isShown, 15000));
        EditText account = activity.findViewById(ResourceIds.registered);
        EditText password = activity.findViewById(ResourceIds.password);
        Button login = activity.findViewById(ResourceIds.Affirm_Login);
        assertTrue(account.isShown() && password.isShown() && login.isShown());
        // The account field starts with the account prefix the server's about-us texts give.
        assertEquals("GD", account.getText().toString());
    }
}
