/*
 * Shows the catch-up days for one channel, passed in as the "backhome" extra, and the episodes of
 * the chosen day. The list of day groups is fetched off the UI thread into dateList. It is then
 * bound to the left list, and after a short delay the first day's episodes are bound to the right
 * grid. Clicking or moving the selection in the list rebinds the grid and stores the day in
 * selectedDay, which playEpisode sends to the player together with the grid position. DPAD right
 * and left move focus between the list and the grid, and a timer refreshes the clock every second
 * until onDestroy.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.catchUpTV.servers.ForShowServer;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.activity.VideoPlayerActivity;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MListView;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.BackHomeItem;
import model.Film;
import model.FilmGroup;

import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import film.ui.FilmListAdapter;
import film.ui.GroupListAdapter;

public class BackDateActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private TextView titleView;
    private TextView timeView;
    private MListView categoryList;
    private GridViewTV episodeGrid;
    private BackHomeItem backHome;
    /**
     * Replaced as a whole by the async result. The click and selection listeners index into it by
     * adapter position, so it must be the same list the category adapter was built from.
     */
    private List dateList = new ArrayList();
    /**
     * Set only for groups whose films are non-null, so the player always gets a day that has
     * episodes.
     */
    private FilmGroup selectedDay;
    /**
     * Starts true so that the first onItemSelected callback is skipped once. The delayed first-day
     * binding in loadDates sets up the initial grid instead.
     */
    private boolean ignoreSelect = true;
    private int focusedIndex = -1;
    /**
     * Created in initViews and cancelled in onDestroy; ticks run on the timer's own thread.
     */
    private Timer timer = null;

    /**
     * doInBackground logs any exception from the server call and returns null, so network failures
     * reach handleResult as a null list rather than as a crash.
     */
    private void loadDates(final String backId) {
        new AsyncTask() {
            @Override
            protected List doInBackground(Object... params) {
                ForShowServer server = new ForShowServer();
                try {
                    return server.getForShowList(backId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Called from onPostExecute on the UI thread. On a null result only the loading dialog
            // is closed, and no adapter is bound.
            protected void handleResult(List result) {
                super.onPostExecute(result);
                dateList = result;
                if (dateList == null) {
                    dismissLoadingDialog();
                    return;
                }
                bindCategoryAdapter();
                dismissLoadingDialog();

                // Runs 300 ms after the category adapter is set. On an empty list nothing is
                // shown, and a first day without films leaves the grid unbound.
                categoryList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dateList.isEmpty()) return;
                        FilmGroup first = (FilmGroup) dateList.get(0);
                        if (first.getFilms() != null) {
                            setSelectedDay(first);
                            bindEpisodeAdapter(first);
                        }
                    }
                }, 300);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((List) result);
            }
        }.execute();
    }

    /**
     * Called from the timer thread. The text is formatted there, but setText is posted to the UI
     * thread because views may only be changed on the main thread.
     */
    private void showTime() {
        final String time = TimeUtils.getClockTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeView.setText(time);
            }
        });
    }

    private void bindListeners() {
        categoryList.setOnItemSelectedListener(this);

        categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so each press switches focus once. Returning false
                // lets the view still run its default key handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        episodeGrid.setFocusable(true);
                        episodeGrid.setFocusableInTouchMode(true);
                        episodeGrid.requestFocus();
                        categoryList.setFocusable(false);
                        categoryList.setFocusableInTouchMode(false);
                        // The idle selector keeps the chosen day visible without looking focused;
                        // the grid's DPAD-left handler restores the focused selector.
                        categoryList.setSelector(DrawableRes.listSelectorIdle);
                    }
                }
                return false;
            }
        });

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                FilmGroup item = (FilmGroup) dateList.get(position);
                if (item.getFilms() != null) {
                    setSelectedDay(item);
                    bindEpisodeAdapter(item);
                }
            }
        });

        episodeGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        categoryList.setFocusable(true);
                        categoryList.setFocusableInTouchMode(true);
                        categoryList.requestFocus();
                        categoryList.setSelector(DrawableRes.listSelectorFocused);
                        episodeGrid.setFocusable(false);
                        episodeGrid.setFocusableInTouchMode(false);
                    }
                }
                return false;
            }
        });

        episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Film film = (Film) parent.getAdapter().getItem(position);
                // The player receives the index into the selected day's films, not the Film
                // itself.
                playEpisode(position);
            }
        });

        episodeGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                focusedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    private void initData() {
        BackHomeItem item = backHome;
        // Without the extra nothing is loaded and the title stays as in the layout.
        if (item == null) return;

        titleView.setText(item.getName());
        showLoadingDialog();
        loadDates(item.getHomeUrl());
    }

    private void initViews() {
        setBackgroundByPackage(null, (ImageView) findViewById(ResourceIds.backgroundImage));

        categoryList = (MListView) findViewById(ResourceIds.dateListView);
        episodeGrid = (GridViewTV) findViewById(ResourceIds.contentGrid);
        titleView = (TextView) findViewById(ResourceIds.channelTitle);
        timeView = (TextView) findViewById(ResourceIds.timeText);

        timer = new Timer();
        // The first tick comes after 500 ms and later ticks every 1000 ms, at a fixed rate.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                showTime();
            }
        }, 500, 1000);
    }

    private void bindCategoryAdapter() {
        categoryList.setAdapter(new GroupListAdapter(dateList));
    }

    private void bindEpisodeAdapter(FilmGroup item) {
        episodeGrid.setAdapter(new FilmListAdapter(item.getFilms()));
    }

    /**
     * The player gets the whole day group plus the episode index, so it can look up the film
     * itself.
     */
    private void playEpisode(int position) {
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("BackDate", getSelectedDay());
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);
        startActivity(intent);
    }

    public FilmGroup getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(FilmGroup item) {
        selectedDay = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityBackDate);
        // Must come before initData, which returns early when this is null.
        backHome = (BackHomeItem) getIntent().getSerializableExtra("backhome");
        initViews();
        // Listeners are attached before the data loads so that the async result and the delayed
        // first-day binding find them in place.
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (ignoreSelect) {
            ignoreSelect = false;
            return;
        }
        // Same null-films check as the click path, so both input styles update the grid the same
        // way.
        FilmGroup item = (FilmGroup) dateList.get(position);
        if (item.getFilms() != null) {
            setSelectedDay(item);
            bindEpisodeAdapter(item);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initStats(this);
    }
}
