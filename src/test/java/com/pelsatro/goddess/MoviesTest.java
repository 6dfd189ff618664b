/*
 * Drives the app's movie screens in Robolectric against the replacement server: each test starts
 * the server, resets the device's state and signs in, then opens a screen with the intent the home
 * screen would build. A test moves on by taking the intent the current screen started
 * (nextStarted), asserting on its extras and building that activity with start. Loading runs on
 * worker threads and the main looper moves only when driven, so every wait is a poll through
 * AppRun.runUntil on adapter counts, page labels, toasts or the server's request log. Screenshots
 * go through the local screenshot, which draws the latest showing dialog over its screen.
 */
package com.pelsatro.goddess;

import static com.pelsatro.goddess.AppRun.press;
import static com.pelsatro.goddess.AppRun.runFor;
import static com.pelsatro.goddess.AppRun.runUntil;
import static com.pelsatro.goddess.AppRun.text;
import static com.pelsatro.goddess.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.activity.FiltrateActivity;
import com.pelsatro.goddess.vod.activity.HistoryActivityHs;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.Love18MovieListActivityHs;
import com.pelsatro.goddess.vod.activity.Love69MovieListActivityHs;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.activity.MovieListActivityHs;
import com.pelsatro.goddess.vod.activity.SearchActivityHs;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.res2.ResourceIds;
import app.storage.UserDataStore;
import stubserver.ReplacementServer;

/** The movie screens: lists, details, search, filters, history and favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoviesTest {
    /** The VOD package of the signed-in user (sessions.json). */
    private static final int VOD_COMBO = 201;
    /** Groups as GetPackage gives them for the VOD package: children are the catalogue's vs ids. */
    private static final String MOVIES = "{\"group_id\":1,\"group_name\":\"电影\",\"group_ntw\":\"電影\","
            + "\"group_nen\":\"Movies\",\"group_sort\":1,\"children\":[\"1\"]}";
    /**
     * The second group of the same package; the love-list and details tests open it, while the
     * paging and filter tests open MOVIES.
     */
    private static final String SERIES = "{\"group_id\":2,\"group_name\":\"剧集\",\"group_ntw\":\"劇集\","
            + "\"group_nen\":\"Series\",\"group_sort\":2,\"children\":[\"2\"]}";

    /**
     * Started in each setUp and stopped in tearDown; aFailedTimeRequestIsShown stops it early, so
     * tearDown calls stop a second time there.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // prepareDevice drops the previous test's singletons, so it has to come before signIn; the
        // other way round, signIn's saves would go into instances that are then discarded.
        AppRun.prepareDevice();
        AppRun.signIn();
        // The VOD package id the home screen keeps for search (MainActivityHs.selectCombo).
        TVApplication.setScreenWidth2(VOD_COMBO);
        // A TV has no touch screen: its windows are out of touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Paging: the dialog jump replaces the grid's page, while scrolling to the end appends the
     * next page.
     */
    @Test
    public void movieListShowsTheGroupTabsAndJumpsToPageTwo() throws Exception {
        MovieListActivityHs activity = start(MovieListActivityHs.class, groupIntent(MovieListActivityHs.class, MOVIES));
        RecyclerView titles = activity.findViewById(ResourceIds.titleList);
        RecyclerView grid = activity.findViewById(ResourceIds.movieList);
        TextView page = activity.findViewById(ResourceIds.pageText);
        // 40 is the size of a full first page; the group's 44 movies make two pages, the second
        // holding 4.
        assertTrue(runUntil(() -> count(grid) == 40, 20000));
        // The first tab takes focus and loads once more (onItemSelected); let it settle.
        runFor(4000);
        // The search and filter entries, then the group's two tabs from the server.
        assertTrue(runUntil(() -> count(titles) == 4, 10000));
        // "current/total": ceil(44 / 40) = 2 pages.
        assertEquals("1/2", page.getText().toString());
        assertEquals("Latest(44)", ((TextView) activity.findViewById(ResourceIds.infoText)).getText().toString());
        screenshot(activity, "movie_list");

        // RIGHT on the fifth item of a row opens the page dialog; page 2 typed into it.
        assertTrue(item(grid, 4).requestFocus());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The dialog the RIGHT key just showed; getLatestDialog returns the most recently shown
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText number = dialog.findViewById(ResourceIds.et_content);
        number.setText("2");
        screenshot(activity, "movie_list_page_dialog");
        dialog.findViewById(ResourceIds.btn_positive).performClick();
        // After a jump only page 2's 4 items are in the grid, not 40 + 4, because the jump
        // replaces the page rather than adding to it.
        assertTrue(runUntil(() -> "2/2".contentEquals(page.getText()) && count(grid) == 4, 20000));
        runFor(1000);
        screenshot(activity, "movie_list_page2");

        // The page button, reached with the D-pad and pressed: a page past the last or below the
        // first is refused with a toast, and nothing is asked for; page 1 is shown again.
        View jump = activity.findViewById(ResourceIds.pageJumpButton);
        assertTrue(jump.requestFocus());
        jump.performClick();
        dialog = ShadowDialog.getLatestDialog();
        number = dialog.findViewById(ResourceIds.et_content);
        // Taken before the refused values so the later check proves that neither "3" nor "0" sent
        // anything.
        int requests = server.requests().size();
        // "3" is past the last page (2), "0" below the first.
        for (String refused : new String[]{"3", "0"}) {
            number.setText(refused);
            dialog.findViewById(ResourceIds.btn_positive).performClick();
            runFor(500);
            assertEquals("页码超出范围", toast());
            assertEquals(requests, server.requests().size());
            // The dialog stays open after a refusal, so the next value goes into the same field.
            assertTrue(dialog.isShowing());
        }
        number.setText("1");
        dialog.findViewById(ResourceIds.btn_positive).performClick();
        // Page 1 again, and with it the full 40.
        assertTrue(runUntil(() -> "1/2".contentEquals(page.getText()) && count(grid) == 40, 20000));

        // Scrolled to its end, the grid adds page 2; at the end again, nothing past the last page
        // is asked for.
        grid.scrollBy(0, 100000);
        // The end of the grid loads page 2 and appends it: 40 + 4 = 44.
        assertTrue(runUntil(() -> "2/2".contentEquals(page.getText()) && count(grid) == 44, 20000));
        grid.scrollBy(0, -100000);
        // Up and back to the end to reach the end a second time, now with no page left.
        grid.scrollBy(0, 100000);
        runFor(2000);
        // A request body with "pointer":3 would be a request for a third page.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("\"pointer\":3")));
    }

    @Test
    public void aFailedTimeRequestIsShown() throws Exception {
        // Stopped before the list opens, so its first request, the server time, gets no answer.
        server.stop();
        start(MovieListActivityHs.class, groupIntent(MovieListActivityHs.class, MOVIES));
        // The list first asks for the server time; after its retries the failure is shown.
        assertTrue(runUntil(() -> toast() != null && toast().endsWith(":连接超时 请检查网络"), 40000));
    }

    @Test
    public void loveListsPlayAnItemsFirstEpisodeDirectly() throws Exception {
        // Both love lists get the same SERIES group and must behave alike.
        for (Class<? extends Activity> list : List.of(Love18MovieListActivityHs.class, Love69MovieListActivityHs.class)) {
            Activity activity = start(list, groupIntent(list, SERIES));
            RecyclerView grid = activity.findViewById(ResourceIds.movieList);
            // The six series of the group.
            assertTrue(runUntil(() -> count(grid) == 6, 20000));
            runFor(1500);
            screenshot(activity, list.getSimpleName());
            item(grid, 0).performClick();
            // Clicking the item goes straight to the player, without the details screen in
            // between.
            Intent play = nextStarted(activity, 20000);
            assertEquals(IjkVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
            // The player gets its series as a History carrying the episode list and the index to
            // start from.
            History history = (History) play.getSerializableExtra("history");
            // The newest series, from its first episode.
            assertEquals("Robo Cats", history.getMovieName());
            assertEquals(8, history.getSingleSets().size());
            assertEquals(0, history.getFiguer());
            // The default 0 is also the live player's type, so a missing extra fails here as well.
            assertEquals(1, play.getIntExtra("video_type", 0));
        }
    }

    @Test
    public void detailsShowTheMovieAndItsEpisodesFavouriteAndPlay() throws Exception {
        // Waits for the list, then lets its focus-driven reload settle before clicking, so the
        // grid is stable.
        MovieListActivityHs list = start(MovieListActivityHs.class, groupIntent(MovieListActivityHs.class, SERIES));
        RecyclerView listGrid = list.findViewById(ResourceIds.movieList);
        assertTrue(runUntil(() -> count(listGrid) == 6, 20000));
        runFor(2500);
        // "Palace of Secrets", 24 episodes, is the second newest series.
        item(listGrid, 1).performClick();
        // The details screen is built from the intent the list started, with the movie it put in.
        MovieContentActivityHs details = start(MovieContentActivityHs.class, nextStarted(list, 5000));
        // Episodes load after the screen opens; ranges split them into groups of ten.
        RecyclerView episodes = details.findViewById(ResourceIds.episodeList);
        RecyclerView ranges = details.findViewById(ResourceIds.rangeList);
        assertTrue(runUntil(() -> count(episodes) > 0, 20000));
        runFor(1500);
        assertEquals("Palace of Secrets", text(details, ResourceIds.movieName));
        assertTrue(text(details, ResourceIds.movieIntro).contains("series in 24 episodes"));
        // Ten episodes a range: 1-10, 11-20, 21-24; the first range's episodes shown.
        assertEquals(3, count(ranges));
        // Only the first range's ten episodes show: 1-10.
        assertEquals(10, count(episodes));
        screenshot(details, "movie_details");
        // The details button shows the episode ranges and the episodes.
        details.findViewById(ResourceIds.descButton).performClick();
        runFor(500);
        assertTrue(episodes.isShown());
        screenshot(details, "movie_details_episodes");

        TextView favourite = details.findViewById(ResourceIds.favoriteButton);
        // The button's label toggles, so comparing with the text before the click is enough,
        // whatever the label reads.
        String before = favourite.getText().toString();
        favourite.performClick();
        assertFalse(before.contentEquals(favourite.getText()));
        screenshot(details, "movie_details_favourite");

        details.findViewById(ResourceIds.playButton).performClick();
        Intent play = nextStarted(details, 5000);
        assertEquals(IjkVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        History history = (History) play.getSerializableExtra("history");
        assertEquals("Palace of Secrets", history.getMovieName());
        // The player gets all 24 episodes, not just the range on screen.
        assertEquals(24, history.getSingleSets().size());
        assertEquals(1, play.getIntExtra("video_type", 0));

        // The favourites list (SmartMainActivityHs's "collect" entry) shows it.
        Intent collect = new Intent(RuntimeEnvironment.getApplication(), HistoryActivityHs.class);
        collect.putExtra("appType", "channel");
        collect.putExtra("name", "collect");
        // The favourites list reads the store the details screen just saved into.
        HistoryActivityHs favourites = start(HistoryActivityHs.class, collect);
        GridView grid = favourites.findViewById(ResourceIds.historyGrid);
        // Waits for an adapter holding exactly the one favourite.
        assertTrue(runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000));
        assertEquals("Palace of Secrets", ((Movie) grid.getAdapter().getItem(0)).getName());
        runFor(1500);
        screenshot(favourites, "favourites");
    }

    @Test
    public void searchKeyboardFindsTheMatchingMoviesAndAnEmptyKeywordClearsThem() throws Exception {
        // As the home screen opens search (MainActivityHs.startSearch).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivityHs.class);
        // The extras the home screen's search passes, with the VOD package set in setUp.
        intent.putExtra("type", "type");
        intent.putExtra("appType", "channel");
        intent.putExtra("comboId", VOD_COMBO);
        SearchActivityHs activity = start(SearchActivityHs.class, intent);
        RecyclerView results = activity.findViewById(ResourceIds.result_list);
        // The zhuyin keyboard shows first; the switch key brings up the letters.
        activity.findViewById(ResourceIds.btn_toggle).performClick();
        // M, O, O, N on the letter keyboard; each key must be visible, i.e. the toggle really
        // switched keyboards.
        for (int key : new int[]{ResourceIds.key_m, ResourceIds.key_o, ResourceIds.key_o, ResourceIds.key_n}) {
            View button = activity.findViewById(key);
            assertTrue(button.isShown());
            button.performClick();
        }
        // The input shows the letters in upper case.
        assertEquals("MOON", text(activity, ResourceIds.search_input));
        assertTrue(runUntil(() -> count(results) > 0, 20000));
        runFor(1500);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(results); i++) {
            names.add(((Movie) ((app.adapter.MovieAdapter) results.getAdapter()).getItem(i)).getName());
        }
        // Sorted because the test fixes which movies match, not the order the server returns them
        // in.
        names.sort(null);
        assertEquals(List.of("Harvest Moon Festival", "Moonlight Opera", "Paper Moon Street"), names);
        // The count label agrees with the three results.
        assertEquals("3条", text(activity, ResourceIds.tv_count));
        screenshot(activity, "search");
        // A result opens its details.
        item(results, 0).performClick();
        Intent details = nextStarted(activity, 5000);
        assertEquals(MovieContentActivityHs.class.getName(), details.getComponent().getClassName());
        // The details intent carries the first result as a Movie extra.
        assertEquals("Harvest Moon Festival", ((Movie) details.getSerializableExtra("movie")).getName());
        // No speech recognizer on this device: the voice key says so.
        activity.findViewById(ResourceIds.btn_voice).performClick();
        runFor(200);
        assertEquals("请安装Google语音服务！", toast());

        // Deleting the keyword to nothing empties the list and asks the server for nothing.
        int requests = server.requests().size();
        // Four deletes for the four letters of MOON leave the keyword empty.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(ResourceIds.btn_delete).performClick();
        }
        runFor(1500);
        assertEquals(0, count(results));
        // The count label is blanked with the list.
        assertEquals("", text(activity, ResourceIds.tv_count));
        assertEquals(requests, server.requests().size());
        screenshot(activity, "search_empty");
    }

    @Test
    public void aChosenAreaAndDecadeNarrowTheFilteredList() throws Exception {
        // The movie list's filter entry (its second title) opens it.
        MovieListActivityHs list = start(MovieListActivityHs.class, groupIntent(MovieListActivityHs.class, MOVIES));
        RecyclerView titles = list.findViewById(ResourceIds.titleList);
        assertTrue(runUntil(() -> count(titles) == 4, 20000));
        // Position 1 of the titles is the filter entry, position 0 being the search entry.
        item(titles, 1).performClick();
        FiltrateActivity activity = start(FiltrateActivity.class, nextStarted(list, 5000));
        RecyclerView areas = activity.findViewById(ResourceIds.rv_area);
        RecyclerView movies = activity.findViewById(ResourceIds.rv_movies);
        // All areas, most played first: a full page of 24.
        assertTrue(runUntil(() -> count(movies) == 24, 20000));
        runFor(1500);
        screenshot(activity, "filter_all");
        // Areas: all, Mainland, Hong Kong, ...
        View hongKong = item(areas, 2);
        // Focus first, as the D-pad would give it, then the click that selects the area.
        hongKong.requestFocus();
        hongKong.performClick();
        // Eleven Hong Kong films in the catalogue; the loop checks membership, not order.
        assertTrue(runUntil(() -> count(movies) == 11, 20000));
        runFor(1500);
        for (int i = 0; i < count(movies); i++) {
            String name = ((Movie) ((app.adapter.EmptyMovieAdapter) movies.getAdapter()).getItem(i)).getName();
            assertTrue(name, List.of("Harbour Lights", "Iron Monsoon", "Dragon Gate Inn", "Kung Fu Academy", "Lucky Taxi",
                    "The Last Ferry", "Shadow Boxer", "Golden Noodle", "Moonlight Opera", "Typhoon Signal 8",
                    "The Pianist of Wan Chai").contains(name));
        }
        screenshot(activity, "filter_area");
        // The 90s entry: Hong Kong films of 1990-1999.
        item(activity.findViewById(ResourceIds.rv_year), 7).performClick();
        // Three of the eleven Hong Kong films fall in 1990-1999.
        assertTrue(runUntil(() -> count(movies) == 3, 20000));
        for (int i = 0; i < count(movies); i++) {
            String name = ((Movie) ((app.adapter.EmptyMovieAdapter) movies.getAdapter()).getItem(i)).getName();
            assertTrue(name, List.of("Dragon Gate Inn", "Lucky Taxi", "Moonlight Opera").contains(name));
        }
    }

    @Test
    public void historyShowsAPlayedItemAndTheClearDialogEmptiesIt() throws Exception {
        // What the player saves when it leaves a movie (PlayerExoView.recordPlayback).
        History played = new Gson().fromJson("{\"movieName\":\"Star Voyage\",\"figuer\":0,\"duration\":6000000,"
                + "\"currentPosition\":1500000,\"eId\":\"1003\",\"id\":1003,\"singleSets\":[{\"title\":\"Star Voyage\","
                + "\"address\":\"http://127.0.0.1:8686/files/vod/1003/1.m3u8\"}],\"movie\":{\"id\":1003,\"eid\":\"1003\","
                + "\"name\":\"Star Voyage\",\"score\":\"8.8\",\"pic_path\":\"/files/posters/p3.png\"}}", History.class);
        Application app = RuntimeEnvironment.getApplication();
        // The save runs asynchronously, so the test waits for the store to report the one entry
        // before opening the screen.
        UserDataStore.getInstance(app).saveHistoryAsync(played);
        assertTrue(runUntil(() -> historyCount() == 1, 5000));

        // As the home screen opens it (MainActivityHs's history tile).
        Intent intent = new Intent(app, HistoryActivityHs.class);
        intent.putExtra("appType", "channel");
        HistoryActivityHs activity = start(HistoryActivityHs.class, intent);
        GridView grid = activity.findViewById(ResourceIds.historyGrid);
        // The grid's adapter is set only once the history has loaded.
        assertTrue(runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000));
        runFor(1500);
        assertEquals("Star Voyage", ((TextView) grid.getChildAt(0).findViewById(ResourceIds.titleText)).getText().toString());
        screenshot(activity, "history");

        // The item opens its details.
        View item = grid.getChildAt(0);
        // Position 0 opens the details of the movie the History carries, matched below by its eid.
        grid.performItemClick(item, 0, 0);
        Intent details = nextStarted(activity, 5000);
        assertEquals(MovieContentActivityHs.class.getName(), details.getComponent().getClassName());
        assertEquals("1003", ((Movie) details.getSerializableExtra("movie")).getEId());

        // A long press on the item opens the delete/clear dialog; clear empties the history.
        grid.getOnItemLongClickListener().onItemLongClick(grid, item, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        screenshot(activity, "history_clear_dialog");
        dialog.findViewById(ResourceIds.dialogButton2).performClick();
        // Both the on-screen list and the store must be empty.
        assertTrue(runUntil(() -> grid.getAdapter().getCount() == 0 && historyCount() == 0, 5000));
        assertFalse(dialog.isShowing());
        runFor(500);
        screenshot(activity, "history_cleared");
    }

    /**
     * Reads the store's current history list synchronously: the lambda writes into a one-element
     * array, so this works only when the observable emits during subscribe, otherwise list[0] is
     * still null when size is read.
     */
    private static int historyCount() {
        List<History>[] list = new List[1];
        UserDataStore.getInstance(RuntimeEnvironment.getApplication()).observeHistoryList().subscribe(l -> list[0] = l);
        return list[0].size();
    }

    /** The intent a home screen opens a group's list with (MainActivityHs.startMovieList). */
    private static Intent groupIntent(Class<?> target, String group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), target);
        intent.putExtra("movieGroup", new Gson().fromJson(group, VodMovieGroup.class));
        intent.putExtra("comboId", VOD_COMBO);
        intent.putExtra("appType", "channel");
        return intent;
    }

    /**
     * setup drives the activity through create, start, resume and visible;
     * windowFocusChanged(true) then gives its window focus, which focus-driven code on these
     * screens needs.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
    }

    /** The next activity the screen starts, once it has started one. */
    private static Intent nextStarted(Activity activity, long millis) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null, millis);
        // A timeout leaves next[0] null and fails the test here rather than with a null pointer
        // later.
        assertNotNull(next[0]);
        return next[0];
    }

    /**
     * The adapter is set when data arrives, so no adapter counts as 0 items.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * findViewByPosition returns null for positions not laid out, so the list scrolls first and
     * gets 200 ms for the layout to run.
     */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        runFor(200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Like AppRun.screenshot, with a dialog the screen shows drawn over it, centred. */
    static void screenshot(Activity activity, String name) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // && binds tighter than ||: a plain screenshot when no dialog is showing, or when the
        // dialog has an owner that is another activity; a dialog without an owner is drawn over
        // this screen.
        if (dialog == null || !dialog.isShowing() || dialog.getOwnerActivity() != null && dialog.getOwnerActivity() != activity) {
            AppRun.screenshot(activity, name);
            return;
        }
        // Lets the dialog's window lay out and draw its contents before it is drawn over the
        // screen.
        runFor(300);
        AppRun.screenshot(activity, dialog.getWindow().getDecorView(), true, name);
    }
}
