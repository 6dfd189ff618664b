package com.pelsatro.goddess;

import static com.pelsatro.goddess.AppRun.player;
import static com.pelsatro.goddess.AppRun.playing;
import static com.pelsatro.goddess.AppRun.press;
import static com.pelsatro.goddess.AppRun.runFor;
import static com.pelsatro.goddess.AppRun.runUntil;
import static com.pelsatro.goddess.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.vod.activity.DecoderActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.Media3PlayerActivity;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.activity.MyPlaySettingActivity;
import com.pelsatro.goddess.vod.activity.VideoPlayerActivity;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.res2.ResourceIds;
import model.Film;
import model.FilmGroup;
import stubserver.EngineStandIn;
import stubserver.ReplacementServer;

/**
 * Playing movies: the player with history (IjkVideoPlayerActivity, video_type 1) from the details
 * screen, the older player (VideoPlayerActivity), the media3 player and the decoder choice, behind
 * the licence check, against the replacement server and the stream engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {
    /**
     * Prefix of every address the movie players are expected to open from the replacement server;
     * expected addresses append a path and query to it, as VOD + "movie.m3u8?v=2002&e=1" for the
     * series' first episode.
     */
    private static final String VOD = "http://127.0.0.1:8686/files/vod/";
    /** The VOD package of the signed-in user (sessions.json). */
    private static final int VOD_COMBO = 201;
    /** Movies as the movie list hands them to the details screen: a series of 12 episodes, ... */
    private static final String SERIES = "{\"id\":2002,\"eid\":\"2002\",\"name\":\"Police Tactical Unit\",\"type\":\"2\"}";
    /** ... a film played through the engine, ... */
    private static final String ENGINE_MOVIE = "{\"id\":1004,\"eid\":\"1004\",\"name\":\"The Tea House\",\"type\":\"1\"}";
    /** ... and one whose address has moved. */
    private static final String REDIRECTED_MOVIE = "{\"id\":1003,\"eid\":\"1003\",\"name\":\"Star Voyage\",\"type\":\"1\"}";

    /**
     * A fresh server per test; the media3 test reads its request log to check which address was
     * fetched.
     */
    private ReplacementServer server;
    private EngineStandIn engine;

    @Before
    public void setUp() throws Exception {
        // Both servers are up before the device is prepared and the user signed in, so each test
        // begins signed in against freshly started servers.
        server = AppRun.startServer();
        engine = EngineStandIn.start();
        AppRun.prepareDevice();
        // mediaPlaying later reads TvMedia.opened for the address the media player opened.
        TvMedia.addAacDecoder();
        TvMedia.addMediaPlayer();
        AppRun.signIn();
        // The same package id, 201, appears in the engine's switch command as channelid and after
        // the colon in columnid.
        TVApplication.setScreenWidth2(VOD_COMBO);
        // A TV has no touch screen: its windows are out of touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void tearDown() {
        // Stopped in the reverse of the order they were started.
        engine.stop();
        server.stop();
    }

    @Test
    public void anEpisodePlaysFromTheDetailsTheNextFollowsAndReopeningResumes() throws Exception {
        ActivityController<IjkVideoPlayerActivity> first = play(SERIES);
        IjkVideoPlayerActivity player = first.get();
        // The address carries the movie id as v and the one-based episode as e, so e=1 is the
        // first episode of film 2002.
        assertTrue(runUntil(() -> (VOD + "movie.m3u8?v=2002&e=1").equals(playing(player)), 15000));
        assertTrue(runUntil(() -> player(player).getPlaybackState() == Player.STATE_READY, 15000));
        AppRun.screenshot(player, "vod_player");

        // The episode list (up) and its fifth episode; then the remote's next key: the sixth.
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        // Up opens the right-hand episode list; layout positions count from zero, so position 4 is
        // the fifth episode and the player moves to e=5.
        RecyclerView list = player.findViewById(ResourceIds.right_list);
        AppRun.screenshot(player, "vod_player_episodes");
        list.getLayoutManager().findViewByPosition(4).performClick();
        assertTrue(runUntil(() -> (VOD + "movie.m3u8?v=2002&e=5").equals(playing(player)), 15000));
        // The remote's next key moves one episode on, from e=5 to e=6.
        press(player, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue(runUntil(() -> (VOD + "movie.m3u8?v=2002&e=6").equals(playing(player)), 15000));
        assertTrue(runUntil(() -> player(player).getPlaybackState() == Player.STATE_READY, 15000));
        // The title joins the name and a two-digit episode number with two spaces, so episode 6
        // shows as "06".
        assertEquals("Police Tactical Unit  06", text(player, ResourceIds.title_text));
        // OK pauses and plays on; right seeks ten seconds on.
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player(player).getPlayWhenReady());
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player(player).getPlayWhenReady());
        // Taken after play resumes; the right key must carry the position at least 9000 ms further
        // within 5 s, a second short of the ten-second step.
        long before = player(player).getCurrentPosition();
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(runUntil(() -> player(player).getCurrentPosition() >= before + 9000, 5000));
        // Kept to compare with where the reopened player resumes.
        long position = player(player).getCurrentPosition();
        AppRun.screenshot(player, "vod_player_seek");

        // Back leaves and saves where it was.
        press(player, KeyEvent.KEYCODE_BACK);
        // The activity is checked for finishing only after the second back.
        press(player, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
        // The first player runs through pause, stop and destroy before the details screen is
        // opened again, so whatever it saved on leaving is there when the second player starts.
        first.pause().stop().destroy();

        // Reopened from the details: the sixth episode, near where it was left.
        IjkVideoPlayerActivity again = play(SERIES).get();
        assertTrue(runUntil(() -> (VOD + "movie.m3u8?v=2002&e=6").equals(playing(again)), 15000));
        assertTrue(runUntil(() -> player(again).getPlaybackState() == Player.STATE_READY, 15000));
        // The reopened player must be within 3000 ms of the saved position, on either side.
        assertTrue(Math.abs(player(again).getCurrentPosition() - position) < 3000);
        AppRun.screenshot(again, "vod_player_resumed");
    }

    @Test
    public void anEngineMoviePlaysThroughTheEngine() throws Exception {
        // The Tea House: its episode is an engine stream, named by its film id.
        IjkVideoPlayerActivity player = play(ENGINE_MOVIE).get();
        // The engine stream is named by film id and episode, vod1004_1 for film 1004, episode 1,
        // and is played over HTTP from the engine's host and port.
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/vod1004_1.ts".equals(playing(player)), 15000));
        // Switched with the VOD package's column (431) and source (486).
        assertTrue(engine.requests().toString(), engine.requests().stream().anyMatch(r -> r.startsWith(
                "/cmd.xml?cmd=switch_chan&id=vod1004_1&server=127.0.0.1:9906") && r.contains("$channelid=201$columnid=431:201$vodid=486$")));
        // After the switch command, the player must also fetch the stream path itself from the
        // engine within 5 s.
        assertTrue(runUntil(() -> engine.requests().contains("/vod1004_1.ts"), 5000));
    }

    @Test
    public void theOlderPlayerPlaysAnEngineStreamWithItsLengthFromTheEngine() throws Exception {
        // As BackDateActivity starts it: the day's catch-up programmes and the one chosen.
        FilmGroup day = new FilmGroup();
        // Three programmes whose film ids are engine addresses named by the time without its
        // colon, so 10:00 becomes cctv1_0115_1000.ts.
        List<Film> films = new ArrayList<>();
        for (String time : new String[]{"08:00", "09:00", "10:00"}) {
            Film film = new Film();
            film.setName("CCTV-1 综合");
            film.setInfo("01月15日 " + time + " 朝闻天下");
            film.setFilmId("p2p://127.0.0.1:9906/cctv1_0115_" + time.replace(":", "") + ".ts");
            films.add(film);
        }
        day.setFilms(films);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("BackDate", day);
        // Position 2 is the third programme, 10:00, which is why the first switch expected is for
        // cctv1_0115_1000.
        intent.putExtra("position", 2);
        intent.putExtra("video_type", 2);
        VideoPlayerActivity player = older(intent);
        // The p2p film id is played as an http address on the same host and port with the same
        // path, but only after the engine has been switched to it.
        assertTrue(runUntil(() -> engine.requests().stream().anyMatch(r -> r.startsWith(
                "/cmd.xml?cmd=switch_chan&id=cctv1_0115_1000&server=127.0.0.1:9906")), 15000));
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/cctv1_0115_1000.ts".equals(mediaPlaying(player)), 15000));
        // The length the engine's force_ts_time_len header gives (12 s).
        assertTrue(runUntil(() -> "00:12".equals(text(player, ResourceIds.duration)), 5000));
        // The title is the film's name, not its info line.
        assertEquals("CCTV-1 综合", text(player, ResourceIds.title));
        // Once the length is known, the loading layout must no longer be shown.
        assertFalse(player.findViewById(ResourceIds.loading_layout).isShown());
        AppRun.screenshot(player, "older_player");
        // Next: the programme before it in the day.
        player.findViewById(ResourceIds.next).performClick();
        // Next goes back one place in the list, from position 2 to 1, so 09:00 plays.
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/cctv1_0115_0900.ts".equals(mediaPlaying(player)), 15000));
        // Up: the day's programmes; the first chosen.
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        // popWindow is a private field read by reflection; the up key is expected to have shown
        // it.
        PopupWindow list = field(player, "popWindow");
        assertTrue(list.isShowing());
        AdapterView<?> rows = list.getContentView().findViewById(ResourceIds.videoList);
        // One row per film in the group, three here.
        assertEquals(3, rows.getAdapter().getCount());
        // The popup's own root view is captured, since a popup window is not part of the
        // activity's view tree.
        AppRun.screenshot(player, list.getContentView().getRootView(), false, "older_player_list");
        // Clicking row 0 plays the first programme, 08:00.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/cctv1_0115_0800.ts".equals(mediaPlaying(player)), 15000));

        // With video_type 1 and a history: the movie's stream through the engine.
        SingleSet set = new SingleSet();
        // Names the engine channel and the engine's host and port; movieHistory makes it the
        // history's current and only episode.
        set.setChannelUrl("vod1004_1");
        set.setSocket("127.0.0.1:9906");
        set.setChannelName("The Tea House");
        // Built here rather than through older so the controller is kept for the pause, stop and
        // resume below; the surface is then made by hand.
        ActivityController<VideoPlayerActivity> movie = Robolectric.buildActivity(VideoPlayerActivity.class, movieHistory(set)).setup();
        VideoPlayerActivity moviePlayer = movie.get();
        surface(moviePlayer.findViewById(ResourceIds.video_view));
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/vod1004_1.ts".equals(mediaPlaying(moviePlayer)), 15000));
        // Checks the ids the older player sends for a movie, which differ from the 431 and 486 the
        // movie player sends.
        assertTrue(engine.requests().stream().anyMatch(r -> r.startsWith("/cmd.xml?cmd=switch_chan&id=vod1004_1&server=127.0.0.1:9906")
                && r.contains("$columnid=172:201$vodid=146$")));
        assertTrue(runUntil(() -> "00:12".equals(text(moviePlayer, ResourceIds.duration)), 5000));
        AppRun.screenshot(moviePlayer, "older_player_movie");
        // Away and back: the movie plays again.
        movie.pause().stop();
        // Once stopped the view is not playing, so mediaPlaying gives null.
        assertNull(mediaPlaying(moviePlayer));
        // The surface is not made again; the player must open the same stream after start and
        // resume alone.
        movie.start().resume();
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/vod1004_1.ts".equals(mediaPlaying(moviePlayer)), 15000));
    }

    @Test
    public void theMedia3PlayerPlaysARedirectedAddress() throws Exception {
        // Star Voyage's episode address has moved: the server redirects it.
        Intent play = playIntent(REDIRECTED_MOVIE);
        // Read back from the intent the details screen built; the movie player it names is never
        // started here.
        History history = (History) play.getSerializableExtra("history");
        // The history keeps the episode's original address; the redirect is met only when the
        // address is played.
        assertEquals(VOD + "1003_1.m3u8", history.getSingleSets().get(0).getAddress());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Media3PlayerActivity.class);
        intent.putExtra("history", history);
        Media3PlayerActivity player = Robolectric.buildActivity(Media3PlayerActivity.class, intent).setup().get();
        PlayerView view = player.findViewById(ResourceIds.playerView);
        assertTrue(runUntil(() -> view.getPlayer().getCurrentMediaItem() != null, 15000));
        // The item's URI is where the redirect pointed, not the address in the history.
        assertEquals(VOD + "movie.m3u8?v=1003&e=1", view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(runUntil(() -> view.getPlayer().getPlaybackState() == Player.STATE_READY, 15000));
        // The original address was still requested, which is how the player learnt the new one.
        assertTrue(server.requests().contains("GET /files/vod/1003_1.m3u8"));
        AppRun.screenshot(player, "media3_player");
    }

    @Test
    public void aDecoderChoiceIsKeptAndTheMovieDecoderChangesThePlayersOutput() throws Exception {
        // Started with no extras: the default decoder is checked; hardware acceleration chosen.
        ActivityController<DecoderActivity> decoder = Robolectric.buildActivity(DecoderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DecoderActivity.class)).setup();
        // With no extras, the default decoder radio is checked.
        assertTrue(((RadioButton) decoder.get().findViewById(ResourceIds.defaultDecodeRadio)).isChecked());
        AppRun.screenshot(decoder.get(), "decoder");
        // Choosing hardware acceleration finishes the activity at once with result code 2, stores
        // decode as 3 and stores hardware_acceleration as "1".
        decoder.get().findViewById(ResourceIds.accelOnLayout).performClick();
        assertTrue(decoder.get().isFinishing());
        assertEquals(2, Shadows.shadowOf(decoder.get()).getResultCode());
        assertEquals(3, helperSharedPreferences.getInt("decode", RuntimeEnvironment.getApplication()));
        assertEquals("1", helperSharedPreferences.getString("hardware_acceleration", RuntimeEnvironment.getApplication()));
        // Opened again, it shows the choice.
        DecoderActivity again = Robolectric.buildActivity(DecoderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DecoderActivity.class)).setup().get();
        // A new activity reads the stored choice back and checks the acceleration radio.
        assertTrue(((RadioButton) again.findViewById(ResourceIds.accelOnRadio)).isChecked());

        // The older player reads it and plays with its media player.
        SingleSet set = new SingleSet();
        set.setChannelUrl("vod1004_1");
        set.setSocket("127.0.0.1:9906");
        VideoPlayerActivity older = older(movieHistory(set));
        assertTrue(runUntil(() -> "http://127.0.0.1:9906/vod1004_1.ts".equals(mediaPlaying(older)), 15000));
        // Starting the older player leaves the stored decode value at 3.
        assertEquals(3, helperSharedPreferences.getInt("decode", RuntimeEnvironment.getApplication()));

        // The movie player's decoder, chosen in the play settings: the system's media player.
        MyPlaySettingActivity settings = Robolectric.buildActivity(MyPlaySettingActivity.class).setup().get();
        settings.findViewById(ResourceIds.decoderLayout).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking row 1 of the decoder dialog's list picks the system's media player for the
        // movie player started below.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        IjkVideoPlayerActivity player = play(SERIES).get();
        IVideoView videoView = player.findViewById(ResourceIds.y6);
        surface(videoView);
        assertTrue(runUntil(() -> (VOD + "movie.m3u8?v=2002&e=1").equals(mediaPlaying(player)), 15000));
        // With that choice the y6 video view is shown and player(player) is null, as no media3
        // player is made.
        assertTrue(videoView.isShown());
        assertNull(player(player));
        // Lets playback run 1500 ms before the screenshot.
        runFor(1500);
        AppRun.screenshot(player, "vod_player_mediaplayer");
    }

    /** The details screen of a movie, its play button pressed: the player it starts. */
    private ActivityController<IjkVideoPlayerActivity> play(String movieJson) {
        // setup runs create, start and resume on the player with the intent the details screen
        // produced.
        return Robolectric.buildActivity(IjkVideoPlayerActivity.class, playIntent(movieJson)).setup();
    }

    /** The details screen of a movie, its play button pressed: the intent it starts the player with. */
    private Intent playIntent(String movieJson) {
        // The JSON holds only id, eid, name and type, as the movie list hands them over; Gson
        // leaves every other field at its default.
        Movie movie = new Gson().fromJson(movieJson, Movie.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        MovieContentActivityHs details = Robolectric.buildActivity(MovieContentActivityHs.class, intent).setup().get();
        // The click waits up to 20 s for the details to show the movie's name and the play button,
        // and a further 500 ms after that.
        assertTrue(runUntil(() -> movie.getName().equals(text(details, ResourceIds.movieName))
                && details.findViewById(ResourceIds.playButton).isShown(), 20000));
        runFor(500);
        details.findViewById(ResourceIds.playButton).performClick();
        Intent[] next = new Intent[1];
        // Polled for up to 5 s, the one-element array letting the lambda keep what it found;
        // runUntil's result is ignored and assertNotNull fails instead if nothing was started.
        runUntil(() -> (next[0] = Shadows.shadowOf(details).getNextStartedActivity()) != null, 5000);
        assertNotNull(next[0]);
        // Every movie here must be sent to IjkVideoPlayerActivity; the caller may still use the
        // intent's history with another player, as the media3 test does.
        assertEquals(IjkVideoPlayerActivity.class.getName(), next[0].getComponent().getClassName());
        details.finish();
        return next[0];
    }

    /** The older player's intent for a movie (video_type 1) with its history of one episode. */
    private static Intent movieHistory(SingleSet set) {
        History history = new History();
        history.setMovieName("The Tea House");
        history.setSingleSet(set);
        // The same set is both the current episode and the only list entry; the list is copied
        // into an ArrayList because List.of gives an unmodifiable one.
        history.setSingleSets(new ArrayList<>(List.of(set)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("history", history);
        intent.putExtra("video_type", 1);
        return intent;
    }

    /** The older player, its video surface made as the window would make it. */
    private static VideoPlayerActivity older(Intent intent) {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Without this the view's surface callbacks never fire; every test using the older player
        // goes through here or calls surface itself.
        surface(player.findViewById(ResourceIds.video_view));
        return player;
    }

    private static void surface(IVideoView view) {
        // Robolectric gives no real surface, so surfaceCreated is called by hand on each
        // registered callback with the fake holder.
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        // The callbacks are copied first so a callback that registers or removes another does not
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The cast is unchecked: a wrong type shows only as a ClassCastException where the caller
        // assigns the result.
        return (T) field.get(owner);
    }

    /** The address the media player of the activity's video view plays, or null. */
    private static String mediaPlaying(Activity activity) {
        // The older player's view is video_view; every other activity's is y6.
        IVideoView view = activity.findViewById(activity instanceof VideoPlayerActivity ? ResourceIds.video_view : ResourceIds.y6);
        // TvMedia.opened is shared across views, so it is reported only while this view says it is
        // playing; otherwise null.
        return view.isPlaying() ? TvMedia.opened : null;
    }

}
