/*
 * Filter screen for one movie group: four stacked option rows (area, genre, year, sort) narrow a
 * paged movie grid that is loaded through a presenter. onCreate runs readIntent, bindViews,
 * initListeners and then loadFiltrates, whose response arrives in showFiltrate; that builds the
 * rows, applies the first option of each and requests page 1 through loadPage, whose results come
 * back in showRecMovie. All rows write into one shared FiltrateBean request object and into a
 * positional list of chosen options shown as chips. On the D-pad, DOWN on a row commits its
 * focused option, hides the row and moves focus down; UP on a lower row shows the row above again
 * and drops a chip. Clicking an option, or pressing DOWN on the sort row, reloads from page 1, and
 * reaching the grid's bottom edge fetches the next page and appends it.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.AppendableListAdapter;
import app.adapter.FiltrateListAdapter;
import app.adapter.FiltrateNameAdapter;
import app.adapter.FiltrateTagAdapter;
import app.adapter.FiltrateTextAdapter;
import app.adapter.EmptyMovieAdapter;
import app.anim.BreathAnimator;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.util.AppLog;
import app.util2.DecadeProvider;
import app.request.RequestParams;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.FiltrateRecPresenter;
import com.pelsatro.goddess.vod.vodTask.FiltrateRecPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.FiltrateRecView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the FiltrateRecView for the presenter: showFiltrate and showRecMovie receive results,
 * showError ends a pending load-more, and isActive reports whether the screen is still alive.
 */
public class FiltrateActivity extends BaseActivity implements FiltrateRecView {
    private TvRecyclerView selectedRecycler;
    /**
     * Created lazily by refreshSelected on its first call and null until then.
     */
    private FiltrateNameAdapter selectedAdapter = null;
    private TvRecyclerView areaRecycler;

    private TvRecyclerView yearRecycler;
    private TvRecyclerView genreRecycler;
    private TvRecyclerView sortRecycler;
    private TvRecyclerView movieRecycler;
    private TextView filterToggle;
    private LinearLayout filterPanel;
    /**
     * Created lazily by showMovies; grid clicks are ignored while it is still null.
     */
    private EmptyMovieAdapter movieAdapter = null;
    /**
     * Positional chip list: index 0 is the area, 1 the genre, 2 the year and 3 the sort, because
     * showFiltrate applies one of each in that order. A choice is replaced by removing its index
     * and then letting the matching apply method insert at that same index. Removing any entry
     * shifts every later entry down by one.
     */
    private List selectedFilters = new ArrayList();
    // 地区列表
    private List areaList = new ArrayList();
    // 影片类型列表
    private List genreList = new ArrayList();
    // 年份列表
    private List yearList;
    // 排序列表
    private List sortList;
    /**
     * Holds only the most recently received batch (or the placeholder card), not the whole grid;
     * showMovies decides whether the batch replaces the grid or is appended to it.
     */
    private List movies = new ArrayList<>();

    /**
     * Assigned only through attach or setFiltrateTask. loadFiltrates and loadPage both dereference
     * it, so it must be set before onCreate reaches loadFiltrates.
     */
    private FiltrateRecPresenter filtrateTask;

    /**
     * True until onDestroy runs; isActive returns it.
     */
    private boolean active = true;
    /**
     * Built in initListeners with this activity as its view, and detached in onDestroy.
     */
    private FiltrateRecPresenterImpl presenter;

    /**
     * Read from the intent, defaulting to 0, and passed unchanged with every page request.
     */
    private int comboId = 0;

    /**
     * Set by a grid click immediately before openMovieDetail reads it.
     */
    private Movie selectedMovie;
    private int focusedIndex = 0;
    /**
     * Number of the page most recently requested. 1 means the next result replaces the grid and
     * any higher number means it is appended. nextPage pre-increments it.
     */
    private int page = 1;

    /**
     * Must arrive in the launching intent, because loadPage calls getStrings on it for every page
     * request.
     */
    private VodMovieGroup movieGroup = null;
    private String appType = null;

    /**
     * The one request object, starting empty. The apply methods and the UP-key handlers change it,
     * and every page request sends it.
     */
    private FiltrateBean filter = new FiltrateBean();
    /**
     * Starts true. The shown code only ever sets it to false, on any sort-row or grid selection.
     * After that, onLoadMore requests nothing, and further pages come only from the bottom-border
     * DOWN key.
     */
    private boolean canLoadMore = true;

    /**
     * Casts the object it receives to FiltrateRecPresenter and stores it as filtrateTask, so any
     * other type throws ClassCastException here.
     */
    @Override
    public void attach(Object task) {
        this.setFiltrateTask((FiltrateRecPresenter) task);
    }

    /**
     * Only ends the grid's load-more state. The chip list, the request object and the page counter
     * keep their values, and nothing is shown to the user.
     */
    @Override
    public void showError(String str) {
        movieRecycler.setLoadingMore(false);
    }

    /**
     * 地区
     *
     * @param areas
     */
    private void showAreas(List areas) {
        // The area row is the only option row that initListeners leaves focusable, so focus starts
        // here. Posting defers requestFocus until the view has processed the new adapter.
        AppendableListAdapter adapter = new FiltrateTextAdapter(
                TVApplication.getInstance());
        adapter.setData(areas);
        areaRecycler.setAdapter(adapter);
        areaRecycler.post(new Runnable() {
            @Override
            public void run() {
                areaRecycler.requestFocus();
            }

        });
    }

    /**
     * 类型
     *
     * @param genres
     */
    private void showGenres(List genres) {
        // The genre row gets the tag-styled adapter and no focus request; it becomes focusable
        // only when DOWN leaves the area row.
        AppendableListAdapter adapter = new FiltrateTagAdapter(
                TVApplication.getInstance());
        adapter.setData(genres);
        genreRecycler.setAdapter(adapter);
    }

    /**
     * Builds ten entries: six from DecadeProvider for indexes 0 to 5, an "all" entry with id -1
     * and no date range at the front, then three fixed ranges with ids 7, 8 and 9. Position 0 is
     * therefore "all", which showFiltrate applies first.
     */
    private void initYearOptions() {
        yearList = new ArrayList();
        for (int i = 0; i < 6; i++) {
            yearList.add(DecadeProvider.buildYearFilter(i));
        }
        // Because "all" is inserted at index 0 after the loop, the six built entries move to
        // positions 1 to 6, and the three fixed ranges appended below land at positions 7, 8 and
        // 9, matching their ids.
        FiltrateBean all = new FiltrateBean();
        all.setId(-1);
        all.setName(getResources().getString(StringRes.all_years));
        all.setRelease_date_extent_start(null);
        all.setRelease_date_extent_end(null);
        yearList.add(0, all);
        FiltrateBean y1990s = new FiltrateBean();
        y1990s.setId(7);
        y1990s.setName(getResources().getString(StringRes.year_1990s));
        // These start and end strings are copied verbatim into the request by applyYearFilter.
        y1990s.setRelease_date_extent_start("1990-01-01");
        y1990s.setRelease_date_extent_end("1999-12-30");
        yearList.add(y1990s);

        FiltrateBean y1980s = new FiltrateBean();
        y1980s.setId(8);
        y1980s.setName(getResources().getString(StringRes.year_1980s));
        y1980s.setRelease_date_extent_start("1980-01-01");
        y1980s.setRelease_date_extent_end("1989-12-30");
        yearList.add(y1980s);

        FiltrateBean y1950s = new FiltrateBean();
        y1950s.setId(9);
        y1950s.setName(getResources().getString(StringRes.year_1950_1970));
        y1950s.setRelease_date_extent_start("1950-01-01");
        y1950s.setRelease_date_extent_end("1970-12-30");
        yearList.add(y1950s);
        AppendableListAdapter adapter = new FiltrateListAdapter(
                TVApplication.getInstance());
        adapter.setData(yearList);
        yearRecycler.setAdapter(adapter);
    }

    /**
     * Each of the three entries sets exactly one of play count, release date or score order to
     * DESC and leaves the other two null, so applySortFilter sends a single order key for any of
     * them.
     */
    private void initSortOptions() {
        // 排序代码：1.默认2.时间3.评分
        sortList = new ArrayList();
        FiltrateBean genus = new FiltrateBean();
        genus.setId(1);
        genus.setName(getResources().getString(StringRes.sort_by_play_num));
        genus.setRelease_date_order(null);
        genus.setScore_order(null);
        genus.setPlay_num("DESC");
        sortList.add(genus);

        FiltrateBean time = new FiltrateBean();
        time.setId(2);
        time.setName(getResources().getString(StringRes.sort_by_release_date));
        time.setRelease_date_order("DESC");
        time.setScore_order(null);
        time.setPlay_num(null);
        sortList.add(time);

        FiltrateBean score = new FiltrateBean();
        score.setId(3);
        score.setName(getResources().getString(StringRes.sort_by_score));
        score.setRelease_date_order(null);
        score.setScore_order("DESC");
        score.setPlay_num(null);
        sortList.add(score);
        AppendableListAdapter adapter = new FiltrateListAdapter(
                TVApplication.getInstance());
        adapter.setData(sortList);
        sortRecycler.setAdapter(adapter);
    }

    /**
     * Receives the filter options from the presenter and bootstraps the whole screen: it fills the
     * rows, shows a placeholder card, applies the default choices and requests page 1.
     */
    @Override
    public void showFiltrate(Filtrate filters) {

        // These lists come from the response and are changed in place by add(0, ...) below, so
        // they must support insertion.
        areaList = filters.getFiltrates().getAreaList();
        genreList = filters.getFiltrates().getGenreList();
        // 添加一个全部的
        FiltrateBean all = new FiltrateBean();
        // The apply methods turn id -1 into a null array element, meaning no constraint, so
        // position 0 of each row means "any".
        all.setId(-1);
        all.setName(getResources().getString(StringRes.all_areas));
        areaList.add(0, all);

        FiltrateBean all1 = new FiltrateBean();
        all1.setId(-1);
        all1.setName(getResources().getString(StringRes.all_genres));
        genreList.add(0, all1);

        showAreas(areaList);
        showGenres(genreList);
        initYearOptions();
        initSortOptions();

        // Placeholder card that stays visible while page 1 loads; showMovies creates the grid
        // adapter with it.
        Movie movie = new Movie();
        movie.setPicPath("http://www.api.test/uploads/eku/video/2018-11-16/5bee75ac0572a.jpg");
        movie.setName(getResources().getString(StringRes.no_movie));
        movie.setId(1);
        movies.add(movie);
        showMovies();
        // applyAreaFilter clears this field again on the next line. The play-count order that
        // reaches the request comes from applySortFilter with sort option 1.
        filter.setPlay_num("DESC");
        // Applying the first option of each row in this order fills the empty chip list to four
        // entries. At each call the list is shorter than that row's index, so each apply method
        // appends, giving indexes 0 to 3.
        applyAreaFilter((FiltrateBean) areaList.get(0));
        applyGenreFilter((FiltrateBean) genreList.get(0));
        applyYearFilter((FiltrateBean) yearList.get(0));
        applySortFilter((FiltrateBean) sortList.get(0));
        loadPage(1);
    }

    /**
     * Sets the area and clears the genre, the release range and all three sort fields in the
     * request, so choosing an area resets the lower rows' criteria there while their chips stay.
     * Example: "all" (id -1) becomes {null}, a one-element array holding null, and id 5 becomes
     * {5}.
     */
    private void applyAreaFilter(FiltrateBean bean) {

        Integer[] areas = {bean.getId() == -1 ? null : bean.getId()};
        filter.setAreas(areas);
        filter.setGenres(null);
        filter.setRelease_date_extent_start(null);
        filter.setRelease_date_extent_end(null);
        filter.setPlay_num(null);
        filter.setRelease_date_order(null);
        filter.setScore_order(null);
        // Callers remove index 0 first, so inserting at the front puts the new area back into slot
        // 0; on an empty list it simply appends.
        if (selectedFilters.size() >= 1) {
            selectedFilters.add(0, bean);
        } else {
            selectedFilters.add(bean);
        }
        AppLog.logInfo("==========" + selectedFilters);
        refreshSelected();
    }

    /**
     * Keeps the area but clears the release range and the sort fields. The chip goes to slot 1
     * when at least two entries exist, and is appended otherwise.
     */
    private void applyGenreFilter(FiltrateBean bean) {
        Integer[] genres = {bean.getId() == -1 ? null : bean.getId()};
        filter.setGenres(genres);
        filter.setRelease_date_extent_start(null);
        filter.setRelease_date_extent_end(null);
        filter.setPlay_num(null);
        filter.setRelease_date_order(null);
        filter.setScore_order(null);
        if (selectedFilters.size() >= 2) {
            selectedFilters.add(1, bean);
        } else {
            selectedFilters.add(bean);
        }
        AppLog.logInfo("==========" + filter);
        refreshSelected();
    }

    /**
     * Copies the range, which is null at both ends for "all", and clears the sort fields, keeping
     * area and genre. The chip goes to slot 2.
     */
    private void applyYearFilter(FiltrateBean bean) {
        filter.setRelease_date_extent_start(bean.getRelease_date_extent_start());
        filter.setRelease_date_extent_end(bean.getRelease_date_extent_end());
        filter.setPlay_num(null);
        filter.setRelease_date_order(null);
        filter.setScore_order(null);
        if (selectedFilters.size() >= 3) {
            selectedFilters.add(2, bean);
        } else {
            selectedFilters.add(bean);
        }
        AppLog.logInfo("==========" + selectedFilters);
        refreshSelected();
    }

    /**
     * Copies all three order fields, so a previous sort is fully overwritten. Unlike the other
     * apply methods it always appends, so its chip lands at index 3 only when exactly three
     * entries precede it; callers remove index 3 first when four or more exist.
     */
    private void applySortFilter(FiltrateBean bean) {
        filter.setPlay_num(bean.getPlay_num());
        filter.setRelease_date_order(bean.getRelease_date_order());
        filter.setScore_order(bean.getScore_order());
        selectedFilters.add(bean);
        AppLog.logInfo("==========" + selectedFilters);
        refreshSelected();
    }

    /**
     * The first call creates the chip adapter and attaches it; later calls pass the same list
     * again and request a full redraw.
     */
    private void refreshSelected() {
        if (selectedAdapter == null) {
            selectedAdapter = new FiltrateNameAdapter(TVApplication.getInstance());
            selectedAdapter.setData(selectedFilters);
            selectedRecycler.setAdapter(selectedAdapter);
        } else {
            selectedAdapter.setData(selectedFilters);
            selectedAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 影片列表
     */
    private void showMovies() {
        // The first call attaches a new adapter holding the current batch. After that, page 1
        // replaces the grid contents and any later page is appended; for example, page 2 adds its
        // up to 24 items after page 1's.
        if (movieAdapter == null) {
            movieAdapter = new EmptyMovieAdapter(TVApplication.getInstance());
            movieAdapter.setData(movies);
            movieRecycler.setAdapter(movieAdapter);
        } else {
            if (page == 1) {
                movieAdapter.setData(movies);
                movieAdapter.notifyDataSetChanged();
            } else {
                movieAdapter.appendData(movies);
            }
        }
    }

    /**
     * Hides the loading dialog and ends load-more. A response with no movies object changes
     * nothing else. An empty later page leaves the grid untouched while page stays advanced. An
     * empty first page shows the placeholder card in place of the grid.
     */
    @Override
    public void showRecMovie(RecMovie searchedMovies) {
        dismissLoadingDialog();
        movieRecycler.setLoadingMore(false);
        if (searchedMovies.getMovies() != null) {
            movies = searchedMovies.getMovies().getMovieList();
            if (movies == null || movies.size() == 0) {
                if (page > 1) {
                    // 本身没有领到数据
                    return;
                } else {// 第一页
                    if (movies == null) {
                        movies = new ArrayList<>();
                    }
                    Movie movie = new Movie();
                    movie.setPicPath("http://www.api.test/uploads/eku/video/2018-11-16/5bee75ac0572a.jpg");
                    movie.setName(getResources().getString(StringRes.no_movie));
                    movie.setId(1);
                    movies.add(movie);
                }
            }
            showMovies();
        }
    }

    /**
     * Gets request parameters from fetchTime before asking for the filter options; the result
     * comes back through showFiltrate.
     */
    private void loadFiltrates() {
        filtrateTask.fetchTime(new TimeListener() {

            @Override
            public void onTime(RequestParams params) {
                filtrateTask.loadFiltrate(params);
            }

        });

    }

    /**
     * Acts only on a visible view. GONE is set in the fade-out end callback, so the view keeps its
     * space until the animation finishes. Views that are already hidden are left alone.
     */
    private void hideView(final View inView) {
        if (inView.getVisibility() == View.VISIBLE) {
            BreathAnimator animator = new BreathAnimator();
            animator.setListener(new BreathAnimator.AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    inView.setVisibility(View.GONE);
                }
            });
            animator.fadeOut(inView);
        }
    }


    /**
     * Acts only on a GONE view. It is made visible before the fade-in so the animation can be
     * seen, then it takes focus and is marked focusable.
     */
    private void showView(View inView) {
        if (inView.getVisibility() == View.GONE) {
            inView.setVisibility(View.VISIBLE);
            BreathAnimator animator = new BreathAnimator();
            animator.fadeIn(inView);
            inView.requestFocus();
            inView.setFocusable(true);
        }
    }

    /**
     * Pre-increments, so from page 1 this requests page 2; the counter stays advanced even when
     * that page comes back empty.
     */
    private void nextPage() {
        AppLog.logInfo("------------------什么---" + page);
        loadPage(++page);
    }


    /**
     * Looks up views from the layout inflated in onCreate, so it must run after setContentView.
     */
    private void bindViews() {
        setBackgroundByPackage(null, findViewById(ResourceIds.filtrate_root));
        selectedRecycler = findViewById(ResourceIds.rv_selected);
        yearRecycler = findViewById(ResourceIds.rv_year);
        areaRecycler = findViewById(ResourceIds.rv_area);
        genreRecycler = findViewById(ResourceIds.rv_genre);
        sortRecycler = findViewById(ResourceIds.rv_sort);
        movieRecycler = findViewById(ResourceIds.rv_movies);
        filterToggle = findViewById(ResourceIds.tv_filter_toggle);
        filterPanel = findViewById(ResourceIds.ll_filter_panel);
    }

    /**
     * 初始化一些监听器
     */
    private void initListeners() {
        // The presenter gets the channel loader for this context and this activity as its view.
        presenter = new FiltrateRecPresenterImpl(ChannelLoaders
                .getChannelLoader(getApplicationContext()), FiltrateActivity.this);
        // 设置推荐影片的间距
        movieRecycler.setSpacingWithMargins(0, 40);
        movieRecycler.addItemDecoration(new SpacesItemDecoration(40));
        selectedRecycler.setSpacingWithMargins(0, 10);
        areaRecycler.setSpacingWithMargins(0, 10);
        genreRecycler.setSpacingWithMargins(0, 10);
        sortRecycler.setSpacingWithMargins(0, 10);
        // Every option row except the area row, plus the grid, starts unfocusable so that D-pad
        // focus begins on the area row. Each row becomes focusable only when navigation reaches
        // it.
        selectedRecycler.setFocusable(false);
        yearRecycler.setFocusable(false);
        genreRecycler.setFocusable(false);
        sortRecycler.setFocusable(false);
        movieRecycler.setFocusable(false);
        yearRecycler.setSpacingWithMargins(0, 10);

        // Clicks on chips are ignored.
        selectedRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        areaRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, final View itemView, final int position) {
                // A fresh key listener is installed on the item view each time it gains selection,
                // so the handler uses that item's position. Returning false lets the recycler's
                // default key handling run as well.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (i) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    // DOWN commits the focused area into slot 0 and into the
                                    // request without reloading; reloading happens only on a click
                                    // or on DOWN from the sort row.
                                    hideView(areaRecycler);
                                    genreRecycler.setFocusable(true);
                                    genreRecycler.requestFocus();

                                    if (selectedFilters.size() >= 1) {
                                        selectedFilters.remove(0);
                                    }
                                    applyAreaFilter((FiltrateBean) areaList.get(position));
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A click replaces the area chip and reloads from page 1.
                if (selectedFilters.size() >= 1) {
                    selectedFilters.remove(0);
                }
                applyAreaFilter((FiltrateBean) areaList.get(position));
                loadPage(1);
            }
        });

        genreRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, final View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (i) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    // UP re-shows the area row, removes the chip at index 1 and
                                    // sets the request's areas to null.
                                    showView(areaRecycler);
                                    genreRecycler.setFocusable(false);
                                    if (selectedFilters.size() >= 2) {
                                        selectedFilters.remove(1);
                                        filter.setAreas(null);
                                    }
                                    refreshSelected();
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    // DOWN hides the genre row, moves focus to the year row and
                                    // commits the focused genre into slot 1 without reloading.
                                    hideView(genreRecycler);
                                    genreRecycler.setFocusable(false);
                                    yearRecycler.setFocusable(true);
                                    yearRecycler.requestFocus();
                                    if (selectedFilters.size() >= 2) {
                                        selectedFilters.remove(1);
                                    }
                                    applyGenreFilter((FiltrateBean) genreList.get(position));
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (selectedFilters.size() >= 2) {
                    selectedFilters.remove(1);
                }
                applyGenreFilter((FiltrateBean) genreList.get(position));
                loadPage(1);
            }
        });
        yearRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(final TvRecyclerView parent, View itemView, int position) {
                // A click replaces the year chip and reloads from page 1.
                if (selectedFilters.size() >= 3) {
                    selectedFilters.remove(2);
                }
                applyYearFilter((FiltrateBean) yearList.get(position));
                loadPage(1);
            }


            @Override
            public void onItemSelected(TvRecyclerView parent, final View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (i) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    // 当前会显示类型
                                    // 年份清空按钮的focus
                                    showView(genreRecycler);
                                    // UP on the year row removes the chip at index 2 and sets the
                                    // request's genres to null.
                                    yearRecycler.setFocusable(false);
                                    if (selectedFilters.size() >= 3) {
                                        selectedFilters.remove(2);
                                        filter.setGenres(null);
                                    }
                                    refreshSelected();
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    // 当前的年份影藏起来，焦点移动到排序
                                    hideView(yearRecycler);
                                    yearRecycler.setFocusable(false);
                                    sortRecycler.requestFocus();
                                    sortRecycler.setFocusable(true);
                                    AppLog.logInfo("===============" + selectedFilters);
                                    // Replaces slot 2 with the focused year range; reloading waits
                                    // for the sort row or a click.
                                    if (selectedFilters.size() >= 3) {
                                        selectedFilters.remove(2);
                                    }
                                    AppLog.logInfo("===============" + selectedFilters);
                                    applyYearFilter((FiltrateBean) yearList.get(position));
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }


        });
        sortRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(final TvRecyclerView parent, View itemView, int position) {
                // A click replaces the sort chip and reloads from page 1.
                if (selectedFilters.size() >= 4) {
                    selectedFilters.remove(3);
                }
                applySortFilter((FiltrateBean) sortList.get(position));
                loadPage(1);
            }

            @Override
            public void onItemSelected(final TvRecyclerView parent, final View itemView, final int position) {
                // Any selection on the sort row turns off onLoadMore paging.
                canLoadMore = false;
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (i) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    // 年份
                                    showView(yearRecycler);
                                    sortRecycler.setFocusable(false);
                                    // Going up drops the sort slot and clears the sort order in
                                    // the request.
                                    if (selectedFilters.size() >= 4) {
                                        selectedFilters.remove(3);
                                        filter.setPlay_num(null);
                                        filter.setRelease_date_order(null);
                                        filter.setScore_order(null);
                                    }
                                    refreshSelected();
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    // 影片
                                    hideView(sortRecycler);
                                    sortRecycler.setFocusable(false);
                                    // Posting lets the hide and relayout settle before the grid
                                    // takes focus; setSelection(0) puts focus on the first card.
                                    movieRecycler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            movieRecycler.requestFocus();
                                            movieRecycler.setFocusable(true);
                                            movieRecycler.setSelection(0);
                                        }
                                    });
                                    if (selectedFilters.size() >= 4) {
                                        selectedFilters.remove(3);
                                    }
                                    // DOWN from the sort row commits the sort and is the only key
                                    // path that reloads page 1.
                                    applySortFilter((FiltrateBean) sortList.get(position));
                                    loadPage(1);
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

        });

        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Any grid selection records the index and turns off onLoadMore paging.
                focusedIndex = position;
                canLoadMore = false;
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (movieAdapter == null) {
                    return;
                }
                // The clicked item is cast to Movie, including the placeholder card.
                selectedMovie = (Movie) movieAdapter.getItem(position);
                openMovieDetail();
            }
        });

        movieRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // A repeat count of 0 means only the first press of a held key counts, so holding
                // DOWN at the bottom edge requests one page, not one per repeat.
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        AppLog.logInfo("=============到下边缘==================");
                        nextPage();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // UP at the top edge brings back the sort row and makes the grid
                        // unfocusable so focus can move up.
                        showView(sortRecycler);
                        movieRecycler.setFocusable(false);
                        AppLog.logInfo("=============到上边缘==================");
                    }

                }
                return false;
            }
        });
        movieRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {

            @Override
            public boolean onLoadMore() {
                // Always returns true, whether or not a page was requested. The loading flag stays
                // set until the asked page, or its failure, has come in.
                if (canLoadMore) {
                    movieRecycler.setLoadingMore(true);
                    nextPage();
                }
                return true;
            }
        });

        // Toggles the panel according to isShown and updates the label to match.
        filterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPanel.isShown()) {
                    hideView(filterPanel);
                    filterToggle.setText(getResources().getString(StringRes.filter_panel_hidden));
                } else {
                    showView(filterPanel);
                    filterToggle.setText(getResources().getString(StringRes.filter_panel_shown));
                }
            }
        });


    }

    /**
     * Returns false once onDestroy has run.
     */
    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * The order matters: the layout is inflated before views are bound, the intent is read before
     * any request, and the presenter is created in initListeners before loadFiltrates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_filtrate);
        readIntent();
        bindViews();
        initListeners();
        loadFiltrates();
    }

    /**
     * Stores the page before requesting, so showRecMovie and showMovies know whether to replace or
     * append. Only page 1 shows the loading dialog, which showRecMovie dismisses.
     */
    private void loadPage(final int pageNum) {
        this.page = pageNum;
        if (page == 1) {
            showLoadingDialog();
        }

        filtrateTask.fetchTime(new TimeListener() {

            @Override
            public void onTime(RequestParams params) {

                // Uses the captured pageNum rather than the field and asks for 24 items per page,
                // together with the group's strings, the shared request object and comboId.
                filtrateTask.loadFilteredRecMovies(params,
                        movieGroup.getStrings(), filter, comboId, pageNum, 24);
            }
        });

    }

    /**
     * 打开电影详情页
     */
    private void openMovieDetail() {
        // Passes the clicked movie and the appType read from the intent to the detail screen.
        Intent detailIntent = new Intent(FiltrateActivity.this,
                MovieContentActivityHs.class);
        detailIntent.putExtra("movie", selectedMovie);
        detailIntent.putExtra("appType", appType);
        startActivity(detailIntent);
    }

    /**
     * Clears active and detaches the presenter if initListeners created one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.active = false;
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Public setter used by attach; see filtrateTask for when it must be called.
     */
    public void setFiltrateTask(FiltrateRecPresenter filtrateTask) {
        this.filtrateTask = filtrateTask;
    }

    /**
     * Only logs; no data is reloaded on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfo("onResume");
    }

    /**
     * 读取intent的信息
     */
    private void readIntent() {
        // A missing intent or missing extras leave movieGroup and appType null and comboId at 0.
        Intent intent = getIntent();
        if (intent != null) {
            movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
            comboId = intent.getIntExtra("comboId", 0);
            appType = intent.getStringExtra("appType");
        }
    }

}
