/*
 * Robolectric tests that drive the web-page category list, its page-number dialog and the voice
 * search against a replacement HTTP server. setUp starts a server for each test and points the
 * JVM-wide HTTP proxy at it, and tearDown undoes both. The tests use three helpers. homeOpening
 * signs in and clicks a home tile until a category screen is queued. pageShown waits for the grid
 * to hold a given number of items and then reads the page label. played clicks an item and returns
 * the History handed to the player.
 */
package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.vod.activity.Hke360CRAMovieRecyActivity;
import com.pelsatro.goddess.vod.activity.Hke360CRActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.activity.VoiceSearchActivity;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.res2.ResourceIds;
import stubserver.ReplacementServer;

/** The screens the manifest registers beside the main ones: the web-page lists and the voice search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestTest {
    /**
     * Set anew in setUp for each test. Tests read its request log, and one test stops it mid-test
     * so that the next page fetch fails.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        AppRun.prepareDevice();
        // The device's HTTP proxy: the web-page host Hke360CRActivity names reaches the
        // replacement server (loopback addresses stay direct).
        System.setProperty("http.proxyHost", "127.0.0.1");
        // These properties are process-wide, so tearDown must clear them again.
        System.setProperty("http.proxyPort", String.valueOf(AppRun.PORT));
    }

    @After
    public void tearDown() {
        // Clearing the proxy keeps later tests from routing HTTP through a port whose server is
        // stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void webPageCategoryListsItsMoviesAndPlaysTheChosenOne() throws Exception {
        Activity home = homeOpening(R.id.fl_asia);
        AppRun.screenshot(home, "rest_hke360cr");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Hke360CRAMovieRecyActivity.class.getName(), open.getComponent().getClassName());
        // The Home extra names category 1, page 1, as a site-relative address.
        assertEquals("/?s=/vod/show/id/1/p/1.html", ((Home) open.getSerializableExtra("home")).getUrl());

        // Built from the exact intent the home screen queued, so the list sees the same Home
        // extra.
        Activity list = Robolectric.buildActivity(Hke360CRAMovieRecyActivity.class, open).setup().get();
        TvRecyclerView grid = list.findViewById(ResourceIds.movie_recycler);
        // "共12部影片" at 10 a page: two pages.
        assertEquals("第1页  共2页", pageShown(list, grid, 10));
        AppRun.screenshot(list, "rest_hke360cr_list");

        History history = played(list, grid, 0);
        assertEquals("夜港 Night Harbour", history.getMovieName());
        assertEquals("127.0.0.1:8686", history.getSingleSet().getSocket());
        assertEquals("hk101a", history.getSingleSet().getChannelUrl());
        // A GET for the web-page host in the log shows the fetch went through the proxy rather
        // than direct.
        assertTrue(server.requests().contains("GET home.vodsource.example/"));

        // RIGHT at the grid's right edge opens the page dialog; page 2 typed into it.
        assertTrue(grid.getLayoutManager().findViewByPosition(4).requestFocus());
        AppRun.press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ResourceIds.et_content)).setText("2");
        dialog.findViewById(ResourceIds.btn_positive).performClick();
        // Page 2 holds the remaining 12 − 10 = 2 movies.
        assertEquals("第2页  共2页", pageShown(list, grid, 2));
        AppRun.screenshot(list, "rest_hke360cr_page2");
        // Its movies have their detail pages too.
        history = played(list, grid, 1);
        assertEquals("星河 Star River", history.getMovieName());
        assertEquals("hk112a", history.getSingleSet().getChannelUrl());
    }

    @Test
    public void webPageListSaysWhatItCannotOpenAndRefusesPageZero() throws Exception {
        Activity home = homeOpening(R.id.fl_oms);
        Activity list = Robolectric.buildActivity(Hke360CRAMovieRecyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TvRecyclerView grid = list.findViewById(ResourceIds.movie_recycler);
        // This category fits on one page of 3 items.
        assertEquals("第1页  共1页", pageShown(list, grid, 3));
        // An episode address ending in neither .ts nor .flv keeps its whole file name.
        assertEquals("uk202a.m3u8", played(list, grid, 1).getSingleSet().getChannelUrl());
        // A detail page without episodes opens nothing and says so.
        grid.getLayoutManager().findViewByPosition(2).performClick();
        // The toast appears only after the detail page is fetched, so the test polls for up to 10
        // s.
        assertTrue(AppRun.runUntil(() -> "Loading failed".equals(AppRun.toast()), 10000));
        // peek leaves the queue untouched; null means no player was started.
        assertNull(shadowOf(list).peekNextStartedActivity());

        // Page 0 is refused and nothing is asked for.
        assertTrue(grid.getLayoutManager().findViewByPosition(2).requestFocus());
        AppRun.press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(ResourceIds.et_content);
        // Counted before typing 0, so any fetch triggered by confirming would show up as growth.
        int requests = server.requests().size();
        number.setText("0");
        dialog.findViewById(ResourceIds.btn_positive).performClick();
        // Gives a fetch time to start before the counts are compared.
        AppRun.runFor(500);
        // Page 0 gets the same toast text as a number above the total.
        assertEquals("不能大於總頁數", AppRun.toast());
        assertEquals(requests, server.requests().size());
        // A page that can't be fetched hides the loading view again.
        server.stop();
        number.setText("1");
        dialog.findViewById(ResourceIds.btn_positive).performClick();
        View loading = list.findViewById(ResourceIds.loading_layout);
        // Right after confirming, the loading view is up; it must go away again once the fetch
        // fails.
        assertTrue(loading.isShown());
        assertTrue(AppRun.runUntil(() -> !loading.isShown(), 10000));
    }

    /** The home screen after sign-in, once the tile has opened its category (when the categories are in). */
    private static Activity homeOpening(int tile) throws Exception {
        UserBean user = AppRun.signIn();
        Activity home = Robolectric.buildActivity(Hke360CRActivity.class, AppRun.mainScreen(Hke360CRActivity.class, user)).setup().get();
        View view = home.findViewById(tile);
        // The click is repeated on each poll because the tile only opens a category once the
        // categories are in. peek keeps the intent queued for the caller.
        assertTrue(AppRun.runUntil(() -> {
            view.performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        }, 10000));
        return home;
    }

    /** The page label, once the grid shows the page's items. */
    private static String pageShown(Activity list, TvRecyclerView grid, int items) {
        assertTrue(AppRun.runUntil(() -> grid.getItemCount() == items, 10000));
        // After the count matches, delayed main-thread work of up to 2.5 s runs before the label
        // is read.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        return ((TextView) list.findViewById(ResourceIds.page_info)).getText().toString();
    }

    /** What the player is handed when the item at position is chosen. */
    private static History played(Activity list, TvRecyclerView grid, int position) {
        grid.getLayoutManager().findViewByPosition(position).performClick();
        // Detail pages are fetched before the player starts, hence the polling.
        assertTrue(AppRun.runUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        // get removes the intent, so the next call to played waits for a new one.
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        return (History) play.getSerializableExtra("history");
    }

    @Test
    public void voiceSearchShowsTheFoundMoviesAndOpensOne() throws Exception {
        // Sign-in runs first; its user is not passed to this screen.
        AppRun.signIn();
        Bundle bundle = new Bundle();
        // The search key travels inside a Bundle stored under the "bundle" extra.
        bundle.putString("searchKey", "Harbour");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VoiceSearchActivity.class).putExtra("bundle", bundle);
        Activity search = Robolectric.buildActivity(VoiceSearchActivity.class, intent).setup().get();
        TvRecyclerView results = search.findViewById(R.id.movieList);
        assertTrue(AppRun.runUntil(() -> results.getItemCount() > 0, 10000));
        // The focused movie's poster is blurred behind the list 300 ms after it is selected.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Runs pending background work before the screenshot is taken.
        AppRun.runFor(1500);
        AppRun.screenshot(search, "rest_voice_search");

        results.getLayoutManager().findViewByPosition(0).performClick();
        // Taken without polling, so the click must start the detail screen at once.
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), open.getComponent().getClassName());
        assertTrue(((Movie) open.getSerializableExtra("movie")).getName().contains("Harbour"));
        // The search must have been a POST to the search endpoint with the key sent as search_var.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /v210/Video/getSearchVar") && r.contains("\"search_var\":\"Harbour\"")));
    }
}
