/*
 * Starts each home screen with the extras the launcher gives after sign-in, waits for the VOD
 * package request that screen makes to the replacement server, and presses tiles with remote key
 * events to check which screen and extras each tile starts. open records how many requests the
 * server had seen, so the wait helpers look only at that screen's own requests. Every controller
 * is kept so tearDown can take all screens through pause, stop and destroy before the server
 * stops. Several screens open within one test, and each is left running until the end.
 */
package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.live.activity.GoodLiveActivity;
import com.pelsatro.goddess.live.activity.YMLLiveActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.activity.AiTvActivity;
import com.pelsatro.goddess.vod.activity.CNVodActivity;
import com.pelsatro.goddess.vod.activity.Hke360Activityhs;
import com.pelsatro.goddess.vod.activity.HkVodActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.JoyousActivity;
import com.pelsatro.goddess.vod.activity.Love18CRActivity;
import com.pelsatro.goddess.vod.activity.Love18MovieListActivityHs;
import com.pelsatro.goddess.vod.activity.Love69CRActivity;
import com.pelsatro.goddess.vod.activity.Love69MovieListActivityHs;
import com.pelsatro.goddess.vod.activity.MainActivityHs;
import com.pelsatro.goddess.vod.activity.MlTVActivity;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.activity.MovieListActivityHs;
import com.pelsatro.goddess.vod.activity.SettingActivity;
import com.pelsatro.goddess.vod.activity.SmartMainActivityHs;
import com.pelsatro.goddess.vod.activity.XingChenActivity;
import com.pelsatro.goddess.vod.activity.YueActivity;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.api.ChannelStore;
import app.res2.ResourceIds;
import stubserver.ReplacementServer;

/**
 * The home screens the launcher routes to, started as it starts them after a successful login,
 * each loading its VOD package from the replacement server and opening what its tiles name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {
    private ReplacementServer server;
    /**
     * Every screen started in a test, in start order. Each stays alive until tearDown ends its
     * lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The server's requests before the last screen started. */
    private int mark;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        AppRun.prepareDevice();
        AppRun.signIn();
        AppRun.fillChannelCache();
        // A TV has no touch screen: keys move the focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void tearDown() {
        // Each screen is taken through pause, stop and destroy in the order it was started.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Leaving a home screen signs out (stopKeepAliveAndClear): let those requests end.
        AppRun.runFor(500);
        server.stop();
    }

    /** Starts a home screen with the launcher's extras for this app type. */
    private <T extends Activity> T open(Class<T> screen, String appType) throws Exception {
        // The user comes from the application rather than from sign-in's return value, as the
        // launcher would pass it.
        Intent intent = AppRun.mainScreen(screen, TVApplication.getUserBean());
        intent.putExtra("appType", appType);
        return start(screen, intent);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Taken before the activity is built, so requests from creating this screen come after the
        // mark.
        mark = server.requests().size();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // A TV box has no telephony (Robolectric's device is a phone).
        shadowOf(controller.get().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        // setup() runs create, start and resume, which begins the screen's loading.
        controller.setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Waits for the screen's VOD package (picked by its name) to come from the server, and for
     * the first tick of its clock (5 s after the start).
     */
    private void awaitPackage(int pid, Activity activity, int clockId) {
        // Only requests made since this screen started are searched, and a package request counts
        // when its body starts with the expected pid.
        assertTrue(AppRun.runUntil(() -> server.requests().stream().skip(mark)
                .anyMatch(r -> r.startsWith("POST /v201/Package/GetPackage {\"pid\":" + pid + ",")), 15000));
        AppRun.runFor(1500);
        // A clockId of 0 skips the clock check, for screens given no clock here.
        if (clockId != 0) {
            TextView clock = activity.findViewById(clockId);
            // The clock text counts as ticked once it is no longer empty.
            assertTrue(AppRun.runUntil(() -> clock.getText().length() > 0, 8000));
        }
    }

    /** Waits for the live player to ask the server for its channel's play information. */
    private void awaitLive() {
        // Like awaitPackage, this ignores requests made before the mark and matches the live info
        // call by prefix.
        assertTrue(AppRun.runUntil(() -> server.requests().stream().skip(mark).anyMatch(r -> r.startsWith("POST /v210/live/info")), 10000));
        AppRun.runFor(1000);
    }

    private static boolean shows(View view, String text) {
        // isShown also requires every ancestor to be visible, so a hidden branch is pruned at its
        // root.
        if (!view.isShown()) {
            return false;
        }
        // The match is on the whole text, not a part of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The search goes depth first and stops at the first matching descendant.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View item(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // A holder exists only once the row is bound and laid out. The wait's result is not
        // checked, so if the row never appears the next line throws instead.
        AppRun.runUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null, 5000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Focuses the view and presses OK on the remote; returns the screen the press started. */
    private static Intent press(Activity activity, View view) {
        // The view must take focus, or the assertion fails before any key is sent.
        assertTrue(view.requestFocus());
        // Both the DOWN and UP of the centre key are sent, as a remote produces them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        AppRun.runFor(100);
        // Returns null if the press started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks a list hand-off: the target screen, the movie group by name, and the combo id, whose
     * default of 0 fails when it is missing.
     */
    private static void assertList(Intent next, Class<?> target, String group, int comboId) {
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertEquals(group, ((VodMovieGroup) next.getSerializableExtra("movieGroup")).getGroupName());
        assertEquals(comboId, next.getIntExtra("comboId", 0));
    }

    /** A recommended movie opens its details with the movie the row shows. */
    private static void assertDetails(Activity activity, View item) {
        // The row's title is read before the press so it can be compared with the movie in the
        // details intent.
        String title = ((TextView) item.findViewById(ResourceIds.itemTitle)).getText().toString();
        Intent details = press(activity, item);
        assertEquals(MovieContentActivityHs.class.getName(), details.getComponent().getClassName());
        Movie movie = (Movie) details.getSerializableExtra("movie");
        assertEquals(title, movie.getName());
        // A non-null EId shows the passed movie is more than a name.
        assertTrue(movie.getEId() != null);
    }

    @Test
    public void groupGridScreensOpenTheirTiles() throws Exception {
        // Default path: the package named for the app type ("VOD-channel").
        MainActivityHs main = open(MainActivityHs.class, "channel");
        // The pid for each screen is the one the server serves for the package chosen by the app
        // type.
        awaitPackage(201, main, ResourceIds.timeText);
        AppRun.screenshot(main, "home_main");
        // Tiles: live, catch-up, the groups of sort 1-5, history, apps, settings.
        assertList(press(main, item(main, ResourceIds.groupList, 2)), MovieListActivityHs.class, "Movies", 201);
        assertDetails(main, item(main, ResourceIds.movieList, 1));
        // Tile 0 starts the player, and video_type 0 means live; the default of -1 makes a missing
        // extra fail.
        Intent live = press(main, item(main, ResourceIds.groupList, 0));
        assertEquals(IjkVideoPlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(0, live.getIntExtra("video_type", -1));

        // AiTv loads every VOD package; the last one named is shown.
        AiTvActivity aiTv = open(AiTvActivity.class, "channel");
        awaitPackage(202, aiTv, ResourceIds.timeText);
        AppRun.screenshot(aiTv, "home_aitv");
        assertList(press(aiTv, item(aiTv, ResourceIds.menuList, 3)), MovieListActivityHs.class, "Series", 202);

        // Box: the "-vod" package.
        Hke360Activityhs box = open(Hke360Activityhs.class, "box");
        awaitPackage(203, box, ResourceIds.timeView);
        AppRun.screenshot(box, "home_hke360");
        // Position 9 is the settings tile. The aboutUs passed on must match the application's by
        // user head.
        Intent settings = press(box, item(box, ResourceIds.menuRecycler, 9));
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(TVApplication.getAboutUs().getUserHead(), ((AboutUs) settings.getSerializableExtra("aboutUs")).getUserHead());

        // MlTV: no package for "mltv", so the global one ("-glbvods").
        MlTVActivity mltv = open(MlTVActivity.class, "mltv");
        // 202 here is the global package's pid, which this screen falls back to.
        awaitPackage(202, mltv, ResourceIds.tvTime);
        AppRun.screenshot(mltv, "home_mltv");
        Intent playback = press(mltv, item(mltv, ResourceIds.groupList, 1));
        assertEquals(ConchPlayBackMainActivity.class.getName(), playback.getComponent().getClassName());
    }

    @Test
    public void fixedTileScreensOpenTheirGroups() throws Exception {
        // Global: the "-glbvods" package; entries movie/series/cartoon/variety/sports = groups 1-5.
        SmartMainActivityHs smart = open(SmartMainActivityHs.class, "global");
        // This screen's date view is found through R rather than ResourceIds.
        awaitPackage(202, smart, R.id.date);
        AppRun.screenshot(smart, "home_smart");
        // The tiles here are fixed views looked up by id, not rows in a list.
        assertList(press(smart, smart.findViewById(R.id.variety_entry)), MovieListActivityHs.class, "Variety", 202);

        // XingChen: "-Chinese"; tiles 1-6 = groups 1-6 (group 0 is the recommended row).
        XingChenActivity xingChen = open(XingChenActivity.class, "xingchen");
        awaitPackage(204, xingChen, ResourceIds.hall_time);
        AppRun.screenshot(xingChen, "home_xingchen");
        assertList(press(xingChen, xingChen.findViewById(ResourceIds.hall_group5)), MovieListActivityHs.class, "Sports", 204);

        // Yue: "-Cantonese"; its first tile opens group 2.
        YueActivity yue = open(YueActivity.class, "yueyu");
        awaitPackage(205, yue, ResourceIds.timeText);
        AppRun.screenshot(yue, "home_yue");
        assertList(press(yue, yue.findViewById(ResourceIds.frameFirst)), MovieListActivityHs.class, "Series", 205);

        // Love69 Plus: "-Cplay"; the third menu tile opens group 4, in the Love18 list.
        Love18CRActivity love18 = open(Love18CRActivity.class, "love69plus");
        // 0 skips the clock wait for this screen.
        awaitPackage(208, love18, 0);
        AppRun.screenshot(love18, "home_love18");
        assertList(press(love18, love18.findViewById(ResourceIds.menu_third)), Love18MovieListActivityHs.class, "Category 5", 208);

        // Love: "-love69"; in the Love69 list.
        Love69CRActivity love69 = open(Love69CRActivity.class, "love");
        awaitPackage(206, love69, 0);
        AppRun.screenshot(love69, "home_love69");
        assertList(press(love69, love69.findViewById(ResourceIds.comboLayout2)), Love69MovieListActivityHs.class, "Category 5", 206);
    }

    @Test
    public void joyousAndLiveScreens() throws Exception {
        // Joyous: "-yuevod"; the live panel plays the live package's first channel.
        JoyousActivity joyous = open(JoyousActivity.class, "channel");
        awaitPackage(207, joyous, ResourceIds.clock);
        // This search covers all requests, not only those since the mark, and matches the
        // video-list call for the given vs_id.
        assertTrue(AppRun.runUntil(() -> server.requests().stream().anyMatch(r -> r.contains("getVideoList {\"vs_id\":\"20700\"")), 10000));
        AppRun.runFor(1000);
        AppRun.screenshot(joyous, "home_joyous");
        // The live info request must come from this screen, after the mark.
        assertTrue(server.requests().stream().skip(mark).anyMatch(r -> r.startsWith("POST /v210/live/info")));
        assertDetails(joyous, item(joyous, ResourceIds.rvRecommend, 0));

        // Its Cantonese and Mandarin tiles hand the package's groups to their screens.
        Intent hk = press(joyous, item(joyous, ResourceIds.rvHome, 2));
        assertEquals(HkVodActivity.class.getName(), hk.getComponent().getClassName());
        // The tile hands over the package's VOD group with its twelve movie groups.
        assertEquals(12, ((VodGroup) hk.getSerializableExtra("vodGroup")).getVodMovieGroupList().size());
        // The recorded intent is built into a screen via start(), which moves the mark and adds it
        // to the screens tearDown ends.
        HkVodActivity hkVod = start(HkVodActivity.class, hk);
        AppRun.runFor(500);
        AppRun.screenshot(hkVod, "home_hkvod");
        assertList(press(hkVod, item(hkVod, ResourceIds.HS8, 4)), MovieListActivityHs.class, "News", 207);

        Intent cn = press(joyous, item(joyous, ResourceIds.rvHome, 3));
        assertEquals(CNVodActivity.class.getName(), cn.getComponent().getClassName());
        CNVodActivity cnVod = start(CNVodActivity.class, cn);
        AppRun.runFor(500);
        AppRun.screenshot(cnVod, "home_cnvod");
        // The first group of the Mandarin screen is expected to open the package's "Sports" group.
        assertList(press(cnVod, item(cnVod, ResourceIds.rvVodGroups, 0)), MovieListActivityHs.class, "Sports", 207);

        // The live screens of app types goodtv/brtv and ymlive: the live player over the whole
        // screen, taking the remote's keys; OK opens its channel menu with the live package's groups.
        GoodLiveActivity good = open(GoodLiveActivity.class, "goodtv");
        awaitLive();
        AppRun.screenshot(good, "home_goodlive");
        // OK is sent to the activity as a DOWN and UP pair to open the channel menu.
        good.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        good.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The groups are read from the channel store, and the menu counts as open once the last
        // group's name is shown anywhere in the window.
        List<ChannelGroup> groups = ChannelStore.getInstance(RuntimeEnvironment.getApplication()).getChannelGroups();
        assertTrue(AppRun.runUntil(() -> shows(good.getWindow().getDecorView(), groups.get(groups.size() - 1).getGroupNen()), 5000));
        AppRun.screenshot(good, "home_goodlive_menu");
        // Opened while the other screens are still running; awaitLive then looks only at this
        // screen's requests.
        YMLLiveActivity yml = open(YMLLiveActivity.class, "ymlive");
        awaitLive();
        AppRun.screenshot(yml, "home_ymllive");
    }
}
