/*
 * Checks the Application Robolectric creates from the manifest: it is the TVApplication singleton,
 * its stored server config matches the app's config_server_url string through both AppDataStore
 * and AppConfigLoader, and its ThreadHelper runs tasks on worker threads and posts callbacks to
 * the main looper. No server and no TV qualifiers are used.
 */
package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pelsatro.goddess.publics.TVApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.AppConfigLoader;
import app.res2.StringRes;
import app.session.AppDataStore;
import threads.ThreadHelper;

@RunWith(RobolectricTestRunner.class)
public class TVApplicationTest {

    @Test
    public void bootsFromManifestWithServerConfigAndWorkers() throws Exception {
        TVApplication app = (TVApplication) RuntimeEnvironment.getApplication();
        // getInstance must hand back the very Application Robolectric created.
        assertSame(app, TVApplication.getInstance());

        // onCreate stored the server config built from the app's own config_* strings.
        String server = app.getString(StringRes.config_server_url);
        assertEquals(server, AppDataStore.getInstance(app).getConfigInfo().getBaseUrl());
        assertEquals(server, AppConfigLoader.loadConfig().getBaseUrl());

        // Its worker threads run off the main thread; callbacks come back on it.
        ThreadHelper helper = app.getHelper();
        // Two counts, one per worker executor, so the wait passes only when both tasks have run.
        CountDownLatch ran = new CountDownLatch(2);
        // A one-element array, because the lambda cannot assign a local variable.
        Thread[] worker = new Thread[1];
        helper.getExecutor().execute(() -> {
            worker[0] = Thread.currentThread();
            ran.countDown();
        });
        helper.backgroundExecutor().execute(ran::countDown);
        // await returns false after 5 s if either task has not run.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Only the thread of getExecutor is compared with the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), worker[0]);
        boolean[] onMain = new boolean[1];
        helper.callbackExecutor().execute(() -> onMain[0] = Looper.myLooper() == Looper.getMainLooper());
        // idleMainLooper runs what the callback executor queued on the main looper before the flag
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(onMain[0]);
    }
}
