package com.pelsatro.goddess;

import static com.pelsatro.goddess.AppRun.player;
import static com.pelsatro.goddess.AppRun.playing;
import static com.pelsatro.goddess.AppRun.press;
import static com.pelsatro.goddess.AppRun.runFor;
import static com.pelsatro.goddess.AppRun.runUntil;
import static com.pelsatro.goddess.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;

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
import app.session.AppDataStore;
import stubserver.EngineStandIn;
import stubserver.ReplacementServer;

/**
 * The live player (IjkVideoPlayerActivity, video_type 0) as the launcher opens it after sign-in,
 * with the channel cache its loadLiveCombo step fills, against the replacement server and the
 * stream engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTvTest {
    private static final String FILES = "http://127.0.0.1:8686/files/live/";
    private ReplacementServer server;
    private EngineStandIn engine;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        engine = EngineStandIn.start();
        AppRun.prepareDevice();
        TvMedia.addAacDecoder();
        AppRun.signIn();
        AppRun.fillChannelCache();
    }

    @After
    public void tearDown() {
        engine.stop();
        server.stop();
    }

    @Test
    public void playsTheChannelsTheUserPicks() throws Exception {
        IjkVideoPlayerActivity activity = open().get();
        // No channel watched before: the first channel of the first group, an m3u8 address.
        assertTrue(runUntil(() -> (FILES + "cctv1.m3u8").equals(playing(activity)), 15000));
        assertTrue(runUntil(() -> player(activity).getPlaybackState() == Player.STATE_READY, 15000));
        assertTrue(server.requests().contains("GET /files/live/cctv1.m3u8"));
        assertEquals("001", text(activity, ResourceIds.channel_number_text));
        assertEquals("CCTV-1", text(activity, ResourceIds.channel_name_text));
        AppRun.screenshot(activity, "live_player");

        // Number key 5: an engine address; the engine is switched to that channel, then played.
        press(activity, KeyEvent.KEYCODE_5);
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/cctv5hd.ts".equals(playing(activity)), 15000));
        assertTrue(engine.requests().stream().anyMatch(r -> r.startsWith("/cmd.xml?cmd=switch_chan&id=cctv5hd&server=127.0.0.1:9906")));
        assertTrue(runUntil(() -> engine.requests().contains("/cctv5hd.ts"), 5000));
        assertEquals("CCTV-5 Sports", text(activity, ResourceIds.channel_name_text));

        // D-pad down: the next channel; up: back again.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/starsports.ts".equals(playing(activity)), 15000));
        assertEquals("006", text(activity, ResourceIds.channel_number_text));
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/cctv5hd.ts".equals(playing(activity)), 15000));

        // OK opens the channel menu; choosing a channel there plays it.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        View row = find(activity.getWindow().getDecorView(), "CHC Movie");
        row.performClick();
        assertTrue(runUntil(() -> (FILES + "chc.m3u8").equals(playing(activity)), 15000));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v210/live/info {\"live_id\":1009")));

        // The voice broadcast: a spoken channel name plays that channel.
        activity.sendBroadcast(new Intent("com.pelsatro.voice.receiver").setPackage(activity.getPackageName())
                .putExtra("voice", "CCTV13"));
        assertTrue(runUntil(() -> (FILES + "cctv13.m3u8").equals(playing(activity)), 15000));

        // Back, with nothing open, leaves the player.
        press(activity, KeyEvent.KEYCODE_BACK);
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheProgrammeGuide() throws Exception {
        AppDataStore.setChannelViewStyle(1);
        IjkVideoPlayerActivity activity = open().get();
        assertTrue(runUntil(() -> playing(activity) != null, 15000));
        // The info bar: the programme on now and the next one.
        assertTrue(runUntil(() -> text(activity, ResourceIds.current_epg_text).contains("CCTV-1 ")
                && text(activity, ResourceIds.next_epg_text).contains("CCTV-1 "), 5000));
        // In the menu, the right arrow opens the guide of the playing channel.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        activity.findViewById(ResourceIds.ibRightArrow).performClick();
        assertTrue(runUntil(() -> programmes(activity, "CCTV-1 ") >= 3, 10000));
        // Moving down the channels shows the guide of the channel reached.
        find(activity.getWindow().getDecorView(), "CCTV-13 News").requestFocus();
        assertTrue(runUntil(() -> programmes(activity, "CCTV-13 News ") >= 3, 10000));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v210/live/epg {\"live_id\":1004")));
        AppRun.screenshot(activity, "live_epg");
    }

    @Test
    public void keepsAFavouriteAfterReopening() throws Exception {
        AppDataStore.setChannelViewStyle(1);
        ActivityController<IjkVideoPlayerActivity> first = open();
        assertTrue(runUntil(() -> playing(first.get()) != null, 15000));
        press(first.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        // A long press on a channel makes it a favourite.
        find(first.get().getWindow().getDecorView(), "HBO Asia").performLongClick();
        press(first.get(), KeyEvent.KEYCODE_BACK);
        press(first.get(), KeyEvent.KEYCODE_BACK);
        first.pause().stop().destroy();

        IjkVideoPlayerActivity activity = open().get();
        assertTrue(runUntil(() -> playing(activity) != null, 15000));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Left to the groups, then up to the first one, the favourites.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        groupRow(activity, 0).requestFocus();
        runFor(1000);
        AppRun.screenshot(activity, "live_favourites");
        List<String> channels = texts(activity.findViewById(ResourceIds.rvChannel));
        assertTrue(channels.toString(), channels.contains("HBO Asia") && !channels.contains("CCTV-2 Finance"));
    }

    @Test
    public void lockedGroupAsksForItsPassword() throws Exception {
        AppDataStore.setChannelViewStyle(1);
        IjkVideoPlayerActivity activity = open().get();
        assertTrue(runUntil(() -> playing(activity) != null, 15000));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        groupRow(activity, 6).requestFocus();
        EditText password = activity.findViewById(ResourceIds.etPassword);
        View channels = activity.findViewById(ResourceIds.rvChannel);
        assertTrue(runUntil(() -> password.isShown() && !channels.isShown(), 5000));
        password.setText("1234");
        runFor(1000);
        AppRun.screenshot(activity, "live_group_password");
        assertFalse(channels.isShown());
        password.setText("8888");
        assertTrue(runUntil(() -> channels.isShown() && texts(channels).contains("Late Night Theatre"), 5000));
        find(channels, "Late Night Theatre").performClick();
        assertTrue(runUntil(() -> (FILES + "latenight.m3u8").equals(playing(activity)), 15000));
    }

    @Test
    public void opensTheMenuInEachStyle() throws Exception {
        AppDataStore.setChannelViewStyle(0);
        IjkVideoPlayerActivity activity = open().get();
        assertTrue(runUntil(() -> playing(activity) != null, 15000));
        for (int style = 0; style < 4; style++) {
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            List<String> shown = texts(activity.getWindow().getDecorView());
            AppRun.screenshot(activity, "live_menu_style" + style);
            assertTrue(shown.toString(), shown.contains("CCTV-2 Finance") && shown.contains("Star Sports"));
            // The group column in styles 1 and 3; style 2 names the group above its channels.
            assertEquals(shown.toString(), style == 1 || style == 3, shown.contains("Documentary"));
            assertTrue(shown.toString(), style == 0 || shown.contains("All"));
            press(activity, KeyEvent.KEYCODE_BACK);
            // The menu key's panel: the style button moves on to the next style.
            press(activity, KeyEvent.KEYCODE_MENU);
            activity.findViewById(ResourceIds.vertical_ratio_btn).performClick();
            press(activity, KeyEvent.KEYCODE_BACK);
            assertEquals((style + 1) % 4, AppDataStore.getChannelViewStyle());
        }
    }

    @Test
    public void aFirstGroupWithoutChannelsPlaysNothing() throws Exception {
        // A package whose first group has no channels, and no channel watched before.
        ChannelStore store = ChannelStore.getInstance(RuntimeEnvironment.getApplication());
        List<ChannelGroup> groups = store.getChannelGroups();
        groups.get(0).getList().clear();
        ConchGroup conchGroup = new ConchGroup();
        conchGroup.setChannelGroupList(groups);
        store.saveChannelGroups(conchGroup);
        IjkVideoPlayerActivity activity = open().get();
        runFor(3000);
        assertNull(playing(activity));
    }

    private ActivityController<IjkVideoPlayerActivity> open() {
        // A TV has no touch screen: its window starts out of touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IjkVideoPlayerActivity.class);
        intent.putExtra("video_type", 0);
        intent.putExtra("voice", (String) null);
        return Robolectric.buildActivity(IjkVideoPlayerActivity.class, intent).setup();
    }

    /** The guide rows on screen for the channel ("HH:mm  name"; its programmes start with its name). */
    private static int programmes(Activity activity, String channel) {
        return (int) texts(activity.getWindow().getDecorView()).stream().filter(t -> t.contains("  " + channel)).count();
    }

    private static View groupRow(Activity activity, int position) {
        RecyclerView groups = activity.findViewById(ResourceIds.rvGroup);
        return groups.getLayoutManager().findViewByPosition(position);
    }

    /** The texts on screen. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The list row (a direct child of a list) showing the text. */
    private static View find(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (group instanceof RecyclerView && texts(child).contains(text)) {
                    return child;
                }
                View found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
