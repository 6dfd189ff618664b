/*
 * Drives each catch-up screen under Robolectric against a replacement server started fresh for
 * every test. Each test builds a main screen from the intent the launcher would give it and waits
 * for its lists to fill. It then clicks or presses keys through channel, day and programme, and
 * checks the intent handed on or what the player ends up playing. Robolectric only records the
 * activities a screen starts, so the tests read each recorded intent back and build the next
 * screen from it themselves. The private helpers share the waiting, list snapshots and
 * player-intent checks.
 */
package com.pelsatro.goddess;

import static com.pelsatro.goddess.AppRun.playing;
import static com.pelsatro.goddess.AppRun.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.Mlvod.activity.MlBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.BackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.BackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.IjkPlaybackActivity;
import com.pelsatro.goddess.catchUpTV.activity.LoveBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewLoveBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.VideoPlayerActivity;
import com.pelsatro.goddess.vod.model.SingleSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.res2.ResourceIds;
import app.session.AppDataStore;
import model.Film;
import model.FilmGroup;
import stubserver.EngineStandIn;
import stubserver.ReplacementServer;

/** Catch-up TV: channels, days, programmes and the hand-off to their players. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatchUpTest {
    /**
     * Started anew in setUp and stopped in tearDown; its list of received requests is what the
     * tests search to prove which calls a screen made.
     */
    private ReplacementServer server;
    /**
     * The user returned by sign-in in setUp; mainScreen puts it into the launcher-style intents.
     */
    private UserBean user;

    @Before
    public void setUp() throws Exception {
        // Runs before every test in this order: server first, then device preparation, then
        // sign-in, so each test starts signed in against its own server.
        server = AppRun.startServer();
        AppRun.prepareDevice();
        user = AppRun.signIn();
        // A TV has no touch screen: the lists select and move with the remote's keys.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next setUp start a new one.
        server.stop();
    }

    /**
     * What the launcher leaves for an app type after sign-in: the app type (initAppConfig), the
     * live channel cache (loadLiveCombo) and the main screen's intent.
     */
    private Intent mainScreen(Class<?> screen, String appType) throws Exception {
        // The type and data app are both set to the same app type before the intent is built, so
        // the screen finds them in the store when it is created.
        AppDataStore.setTypeApp(appType);
        AppDataStore.setDataApp(appType);
        AppRun.fillChannelCache();
        return AppRun.mainScreen(screen, user).putExtra("appType", appType);
    }

    /**
     * Robolectric queues the intents an activity passes to startActivity; this takes the oldest
     * one off the queue and returns null when none is left, which is what the assertNull on the
     * not-yet-aired programme relies on.
     */
    private static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Like AppRun.runUntil, with the clock moving on (a programme playing to its end). */
    private static boolean playUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline is wall-clock time. Each pass advances the main looper by 200 ms of
        // simulated time, so media positions and timers move on, and the short sleep lets
        // background threads deliver. With 30000 ms and a 20 ms sleep there are at most about 1500
        // passes, so at most about 300 s of simulated time.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The condition is tested once more after the loop, so a state reached on the final pass
        // still counts as success.
        return done.getAsBoolean();
    }

    /**
     * Reads the adapter by position rather than the child views, so it also covers rows scrolled
     * off screen; callers take this snapshot before clicking so they compare the intent against
     * what was listed at that moment.
     */
    private static List<Object> items(AdapterView<?> view) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            items.add(view.getItemAtPosition(i));
        }
        return items;
    }

    /**
     * Checks the hand-off to the full-screen player: its class, video_type 2, the clicked
     * position, the channel (by id), and the programme list (its size, plus the address at the
     * clicked position only). The defaults 0 and -1 make a missing extra fail rather than pass.
     */
    private static void assertPlayerIntent(Intent play, List<?> shown, int position, Channel channel) {
        assertEquals(IjkVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("video_type", 0));
        assertEquals(position, play.getIntExtra("position", -1));
        assertEquals(channel.getCId(), ((Channel) play.getSerializableExtra("channel")).getCId());
        List<?> list = (List<?>) play.getSerializableExtra("BackChannel");
        assertEquals(shown.size(), list.size());
        assertEquals(((SingleSet) shown.get(position)).getAddress(), ((SingleSet) list.get(position)).getAddress());
    }

    @Test
    public void conchChannelsDaysProgrammesAndThePlayerMovingOn() throws Exception {
        // setup() takes the activity through create, start and resume, so its loading begins at
        // once.
        Activity main = Robolectric.buildActivity(ConchPlayBackMainActivity.class,
                mainScreen(ConchPlayBackMainActivity.class, "magiebacklook")).setup().get();
        TvRecyclerView channels = main.findViewById(ResourceIds.contentGrid);
        // More than one child is needed because the test clicks the second channel.
        assertTrue(AppRun.runUntil(() -> channels.getChildCount() > 1, 10000));
        AppRun.runFor(1200);
        AppRun.screenshot(main, "catchup_conch_channels");
        // Clicking the second channel records the date screen's intent instead of launching it.
        channels.getChildAt(1).performClick();
        Intent dateIntent = nextStarted(main);
        assertEquals(ConchPlayBackDateActivity.class.getName(), dateIntent.getComponent().getClassName());
        Channel channel = (Channel) dateIntent.getSerializableExtra("channel");
        // Only a replayable channel is expected to lead to the day and programme lists checked
        // below.
        assertTrue(channel.isReplay());

        Activity date = Robolectric.buildActivity(ConchPlayBackDateActivity.class, dateIntent).setup().get();
        AdapterView<?> days = date.findViewById(ResourceIds.dateList);
        AdapterView<?> programmes = date.findViewById(ResourceIds.contentGrid);
        assertTrue(AppRun.runUntil(() -> programmes.getChildCount() > 0, 15000));
        // The request body is matched by prefix only: it must open with this channel's id followed
        // by a comma, whatever fields come after.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v210/live/replay2 {\"live_id\":" + channel.getCId() + ",")));
        // The date list always offers seven days here.
        assertEquals(7, days.getCount());
        // Today's last programme is still to come (replay 0): it is not played.
        int last = programmes.getCount() - 1;
        // The click is tried only when the last row's replay value is 0. If it is, clicking must
        // start nothing.
        if (((SingleSet) programmes.getItemAtPosition(last)).getReplay() == 0) {
            // The same index is passed as both position and id.
            programmes.performItemClick(programmes.getChildAt(last), last, last);
            assertNull(nextStarted(date));
        }
        // The remote moves down the days: yesterday's programmes, all of them replayable.
        days.requestFocus();
        press(date, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, days.getSelectedItemPosition());
        AppRun.screenshot(date, "catchup_conch_days");
        // The snapshot is taken after the day change, so it holds yesterday's programmes.
        List<?> shown = items(programmes);
        // Position 2 needs at least three programmes on the selected day.
        programmes.performItemClick(programmes.getChildAt(2), 2, 2);
        Intent play = nextStarted(date);
        assertPlayerIntent(play, shown, 2, channel);

        // The player plays the chosen programme and, at its end, the next one.
        Activity player = Robolectric.buildActivity(IjkVideoPlayerActivity.class, play).setup().get();
        // Both addresses come from the snapshot. The next one needs a fourth programme after the
        // chosen one.
        String chosen = ((SingleSet) shown.get(2)).getAddress();
        String next = ((SingleSet) shown.get(3)).getAddress();
        assertTrue(AppRun.runUntil(() -> chosen.equals(playing(player)), 15000));
        // playUntil is used rather than runUntil so that simulated time passes and the chosen
        // programme can reach its end.
        assertTrue(playUntil(() -> next.equals(playing(player)), 30000));
    }

    @Test
    public void mlChannelsDaysAndProgrammesOnOneScreen() throws Exception {
        // This screen holds channels, days and programmes together, so no date screen is started
        // in between.
        Activity main = Robolectric.buildActivity(MlBackMainActivity.class,
                mainScreen(MlBackMainActivity.class, "globalhk")).setup().get();
        TvRecyclerView channels = main.findViewById(ResourceIds.channelList);
        TvRecyclerView days = main.findViewById(ResourceIds.dateList);
        AdapterView<?> programmes = main.findViewById(ResourceIds.setGrid);
        // Waiting for exactly seven day rows and at least one programme means the default channel
        // and day have loaded.
        assertTrue(AppRun.runUntil(() -> days.getChildCount() == 7 && programmes.getChildCount() > 0, 15000));
        channels.getChildAt(2).performClick();
        // The channel is read from the adapter at the clicked index so its id can be matched
        // against the request and the player intent.
        Channel channel = (Channel) ((app.adapter2.ChannelRecyclerAdapter) channels.getAdapter()).getItem(2);
        // The replay request for the newly chosen channel shows the click took effect; the extra
        // second that follows lets its lists refill before the day is changed.
        assertTrue(AppRun.runUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST /v210/live/replay2 {\"live_id\":" + channel.getCId() + ",")), 15000));
        AppRun.runFor(1000);
        days.getChildAt(1).performClick();
        AppRun.runFor(500);
        AppRun.screenshot(main, "catchup_ml");
        List<?> shown = items(programmes);
        // Position 3 needs at least four programmes on the second day.
        programmes.performItemClick(programmes.getChildAt(3), 3, 3);
        assertPlayerIntent(nextStarted(main), shown, 3, channel);
    }

    @Test
    public void favBackGroupsDaysProgrammesAndTheEmbeddedPlayer() throws Exception {
        // The media engine of the device (here Robolectric's) opens what the video view is given.
        List<DataSource> opened = new CopyOnWriteArrayList<>();
        // Every source handed to a media player is recorded. Each is reported as lasting 600000 ms
        // with no preparation delay, which leaves room for the 13 s seek further down.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
        // The launcher hands over the address of an update to install.
        Activity main = Robolectric.buildActivity(NewLoveBackMainActivity.class,
                mainScreen(NewLoveBackMainActivity.class, "favback")
                        .putExtra("installApp", "http://127.0.0.1:8686/files/catchup/goddess-update.apk")).setup().get();
        AdapterView<?> channels = main.findViewById(ResourceIds.channelList);
        AdapterView<?> days = main.findViewById(ResourceIds.dateGrid);
        AdapterView<?> programmes = main.findViewById(ResourceIds.programList);
        // getCount is used rather than the child count, so the adapter having data is enough,
        // whether or not rows are laid out.
        assertTrue(AppRun.runUntil(() -> programmes.getCount() > 0, 15000));
        // The Cantonese tab: the catch-up package's second group; its first channel's days.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v201/Package/GetPackage {\"pid\":301,")));
        Channel first = (Channel) channels.getItemAtPosition(0);
        // The first channel is expected to belong to group 31.
        assertEquals(31, first.getGroupId());
        // The days request must carry the first channel's id as its bid.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v201/Back/Get {\"bid\":" + first.getCId() + ",")));
        assertEquals(7, days.getCount());
        // The surface of the small video window comes up: the first programme is playing.
        VideoView video = main.findViewById(ResourceIds.videoView);
        // Robolectric's fake surface never announces itself, so the test calls surfaceCreated on
        // every registered callback to make the video view start its source.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        // Comparison is by DataSource equality, which is why source() converts the programme the
        // same way the provider receives it.
        assertTrue(AppRun.runUntil(() -> opened.contains(source((SingleSet) programmes.getItemAtPosition(0))), 10000));

        // Another day, another programme: that programme is the one played.
        days.setSelection(2);
        // The short run lets the day change reload the programme list before position 3 is read.
        AppRun.runFor(300);
        // The programme is captured before the click, so the later checks refer to this row even
        // if the list changes.
        SingleSet chosen = (SingleSet) programmes.getItemAtPosition(3);
        programmes.performItemClick(programmes.getChildAt(3), 3, 3);
        assertTrue(AppRun.runUntil(() -> opened.contains(source(chosen)), 10000));
        TextView name = main.findViewById(ResourceIds.programNameText);
        // The name label must follow the programme now playing.
        assertEquals(chosen.getName(), name.getText().toString());
        // The push notice runs in the marquee.
        TextView marquee = main.findViewById(ResourceIds.noticeMarquee);
        assertEquals("Welcome to Goddess TV. New movies every week.", marquee.getText().toString());
        AppRun.screenshot(main, "catchup_favback");

        // The update was downloaded and handed to the installer.
        Intent install = nextStarted(main);
        // The first intent this screen started is expected to be the installer, opened with the
        // package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is proven by an exact match against the server's request lines.
        assertTrue(server.requests().contains("GET /files/catchup/goddess-update.apk"));

        // The small window goes full screen; right seeks 13 s on.
        View window = main.findViewById(ResourceIds.videoLayout);
        // A click on the small window makes it full screen, seen through its layout width becoming
        // MATCH_PARENT.
        window.performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.getLayoutParams().width);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Positions are in milliseconds, so 13000 is the 13 s the seek should reach.
        assertTrue(playUntil(() -> video.getCurrentPosition() >= 13000, 5000));
        AppRun.screenshot(main, "catchup_favback_fullscreen");
    }

    /**
     * Turns the programme's film id into the same DataSource form the provider records, so
     * contains() compares like with like.
     */
    private static DataSource source(SingleSet programme) {
        return DataSource.toDataSource(programme.getFilmId());
    }

    @Test
    public void xmlBackHomeAndForShowListsHandAProgrammeToVideoPlayer() throws Exception {
        // Nothing starts this screen; it reads only the optional update address.
        Activity main = Robolectric.buildActivity(BackMainActivity.class,
                new Intent(TVApplication.getInstance(), BackMainActivity.class)).setup().get();
        TvRecyclerView channels = main.findViewById(ResourceIds.contentGrid);
        // Exactly three channel rows are expected before the second one is clicked.
        assertTrue(AppRun.runUntil(() -> channels.getChildCount() == 3, 10000));
        // An exact match on the root path request.
        assertTrue(server.requests().contains("GET /"));
        AppRun.runFor(1200);
        AppRun.screenshot(main, "catchup_backhome");
        channels.getChildAt(1).performClick();
        Intent dateIntent = nextStarted(main);
        assertEquals(BackDateActivity.class.getName(), dateIntent.getComponent().getClassName());

        Activity date = Robolectric.buildActivity(BackDateActivity.class, dateIntent).setup().get();
        AdapterView<?> days = date.findViewById(ResourceIds.dateListView);
        AdapterView<?> programmes = date.findViewById(ResourceIds.contentGrid);
        // The first day is today, which lists only the programmes that have ended; yesterday lists all.
        assertTrue(AppRun.runUntil(() -> days.getCount() > 1, 15000));
        assertTrue(server.requests().contains("GET /back/forshow"));
        AppRun.runFor(1000);
        days.requestFocus();
        // With focus on the days, DOWN selects yesterday, whose programme list is then awaited.
        press(date, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppRun.runUntil(() -> programmes.getChildCount() > 1, 5000));
        AppRun.screenshot(date, "catchup_forshow");
        // Position 1 exists because the wait above demands more than one programme.
        Film chosen = (Film) programmes.getItemAtPosition(1);
        assertTrue(chosen.getFilmId().startsWith("p2p://127.0.0.1:8686/back-1002-"));
        programmes.performItemClick(programmes.getChildAt(1), 1, 1);
        Intent play = nextStarted(date);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("video_type", 0));
        // The player gets the whole day as a FilmGroup plus a position; indexing its films with
        // that position must give back the chosen film.
        FilmGroup day = (FilmGroup) play.getSerializableExtra("BackDate");
        assertEquals(chosen.getFilmId(), ((Film) day.getFilms().get(play.getIntExtra("position", -1))).getFilmId());
    }

    @Test
    public void loveBackFillsItsListsAndHandsTheProgrammeToTheEngine() throws Exception {
        EngineStandIn engine = EngineStandIn.start();
        try {
            // Nothing starts this screen; it reads the extras the launcher gives its main screens.
            Activity main = Robolectric.buildActivity(LoveBackMainActivity.class,
                    mainScreen(LoveBackMainActivity.class, "channel")).setup().get();
            AdapterView<?> channels = main.findViewById(ResourceIds.channel_list_view);
            AdapterView<?> days = main.findViewById(ResourceIds.date_grid_view);
            AdapterView<?> programmes = main.findViewById(ResourceIds.program_list_view);
            // Five day rows mark the first channel's days as loaded.
            assertTrue(AppRun.runUntil(() -> days.getCount() == 5, 20000));
            // The Cantonese channels of the back-home list, the first one's days and yesterday's
            // programmes (today's list holds only those that have ended).
            assertEquals(2, channels.getCount());
            // Day 1 is selected because today's list holds only ended programmes and may be empty.
            days.setSelection(1);
            assertTrue(AppRun.runUntil(() -> programmes.getCount() > 0, 5000));
            assertTrue(((Film) programmes.getItemAtPosition(0)).getFilmId().contains("/back-1001-"));
            // Every channel's days have come (one list each); the remote moves to the second channel.
            assertTrue(AppRun.runUntil(() -> server.requests().stream().filter("GET /back/forshow"::equals).count() == 3, 10000));
            AppRun.runFor(500);
            channels.requestFocus();
            // Focus is put on the channel list so DOWN moves the selection to the second channel.
            press(main, KeyEvent.KEYCODE_DPAD_DOWN);
            AppRun.runFor(500);
            // The day is selected again after the channel change so the second channel's
            // programmes load.
            days.setSelection(1);
            assertTrue(AppRun.runUntil(() -> programmes.getCount() > 2
                    && ((Film) programmes.getItemAtPosition(2)).getFilmId().contains("/back-1002-"), 5000));
            // DOWN from the days hands the focus to the programmes.
            assertTrue(days.requestFocus());
            press(main, KeyEvent.KEYCODE_DPAD_DOWN);
            assertTrue(programmes.hasFocus());
            Film chosen = (Film) programmes.getItemAtPosition(2);
            assertTrue(chosen.getFilmId().contains("/back-1002-"));
            programmes.performItemClick(programmes.getChildAt(2), 2, 2);
            // The id is the text between the last '/' and the first ".ts": a film id ending in
            // "/x7.ts" yields "x7". If ".ts" is missing or comes before the last slash, substring
            // throws.
            String id = chosen.getFilmId().substring(chosen.getFilmId().lastIndexOf('/') + 1, chosen.getFilmId().indexOf(".ts"));
            assertTrue(AppRun.runUntil(() -> engine.requests().stream().anyMatch(r -> r.startsWith("/cmd.xml?cmd=switch_chan&id=" + id + "&server=127.0.0.1:8686&")), 10000));
            AppRun.runFor(500);
            AppRun.screenshot(main, "catchup_loveback");
        } finally {
            engine.stop();
        }
    }

    @Test
    public void replayFragmentAndTheFullScreenCatchUpPlayer() throws Exception {
        // Nothing starts PlaybackActivity; its ReplayFragment reads the launcher's extras, and the
        // app type names the catch-up package among the user's ("Replay-back").
        Activity main = Robolectric.buildActivity(PlaybackActivity.class,
                mainScreen(PlaybackActivity.class, "back")).setup().get();
        // The three lists sit in the ReplayFragment inside this activity, so they are found from
        // the activity.
        TvRecyclerView channels = main.findViewById(ResourceIds.channelList);
        TvRecyclerView days = main.findViewById(ResourceIds.dayList);
        TvRecyclerView programmes = main.findViewById(ResourceIds.programList);
        // Both the programmes and the days must have rows before another channel is chosen.
        assertTrue(AppRun.runUntil(() -> programmes.getChildCount() > 0 && days.getChildCount() > 0, 15000));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v201/Package/GetPackage {\"pid\":301,")));
        // Another channel, then another day: that day's programmes; one of them goes to the player.
        channels.getChildAt(2).performClick();
        // The channel is taken from the adapter at the clicked index so its id can be matched in
        // the days request and the player intent.
        Channel channel = (Channel) ((app.adapter.SimpleListAdapter) channels.getAdapter()).getItem(2);
        assertTrue(AppRun.runUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST /v201/Back/Get {\"bid\":" + channel.getCId() + ",")), 15000));
        AppRun.runFor(1000);
        // The extra second lets the new channel's days and programmes arrive before the second day
        // is clicked.
        days.getChildAt(1).performClick();
        AppRun.runFor(500);
        AppRun.screenshot(main, "catchup_replay");
        programmes.getChildAt(3).performClick();
        Intent play = nextStarted(main);
        // The programme list is read from the intent and reused both as the expected list and as
        // the source of the chosen address.
        List<?> shown = (List<?>) play.getSerializableExtra("BackChannel");
        assertPlayerIntent(play, shown, 3, channel);

        // The full-screen catch-up player, started with what it reads: the list, the position, type 2.
        Activity player = Robolectric.buildActivity(IjkPlaybackActivity.class,
                new Intent(play).setClass(main, IjkPlaybackActivity.class)).setup().get();
        String chosen = ((SingleSet) shown.get(3)).getAddress();
        // This player's video lives in the view with the playerView id, so playing() is told where
        // to look.
        assertTrue(AppRun.runUntil(() -> chosen.equals(playing(player, ResourceIds.playerView)), 15000));
    }

    @Test
    public void liveMenuStyleThreeShowsTheDaysAndProgrammesAndPlaysOne() throws Exception {
        // The live player as the launcher starts it, with the channel menu in style 3.
        mainScreen(IjkVideoPlayerActivity.class, "channel");
        // Style 3 must be stored before the player is built so its menu is created in that style.
        AppDataStore.setChannelViewStyle(3);
        Activity player = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent(TVApplication.getInstance(), IjkVideoPlayerActivity.class).putExtra("video_type", 0)).setup().get();
        // A non-null playing address means a live channel has started.
        assertTrue(AppRun.runUntil(() -> playing(player) != null, 15000));
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // The menu views are searched from the window's decor view rather than the activity's
        // content.
        View menu = player.getWindow().getDecorView();
        TvRecyclerView channels = menu.findViewById(ResourceIds.rv_channel);
        // The menu lists a group's channels once ChannelNavigator pages them (the live TV job mends
        // its 1-based page test); until then there is no channel to open the catch-up panes from.
        assertTrue(AppRun.runUntil(() -> channels.getChildCount() > 1, 5000));
        // Right from a replayable channel opens its catch-up days and programmes.
        channels.getChildAt(1).requestFocus();
        Channel channel = (Channel) ((app.api.BaseListAdapter) channels.getAdapter()).getItem(1);
        // The key pair goes straight to the channel list rather than through the activity, so the
        // focused channel row handles RIGHT.
        channels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        channels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        TvRecyclerView days = menu.findViewById(ResourceIds.rv_replay_group);
        TvRecyclerView programmes = menu.findViewById(ResourceIds.rv_bills);
        // playUntil advances simulated time while waiting for the seven days and the first
        // programmes.
        assertTrue(playUntil(() -> days.getChildCount() == 7 && programmes.getChildCount() > 0, 5000));
        // The replay request must name the channel focused when RIGHT was pressed.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v210/live/replay2 {\"live_id\":" + channel.getCId() + ",")));
        // Yesterday's programmes have all ended: choosing one plays it.
        days.getChildAt(1).performClick();
        assertTrue(AppRun.runUntil(() -> programmes.getChildCount() > 1, 3000));
        AppRun.screenshot(player, "catchup_live_menu");
        // The programme is read from the adapter before the click so its address can be compared
        // with what ends up playing.
        SingleSet chosen = (SingleSet) ((app.api.BaseListAdapter) programmes.getAdapter()).getItem(1);
        programmes.getChildAt(1).performClick();
        assertTrue(AppRun.runUntil(() -> chosen.getAddress().equals(playing(player)), 15000));
    }
}
