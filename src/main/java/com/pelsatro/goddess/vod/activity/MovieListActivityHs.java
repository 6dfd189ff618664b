/*
 * Shows one movie group as a list of category titles beside a movie grid for a TV remote, fetching
 * titles and then pages of movies through a GatherPresenter. onCreate reads the group, combo id
 * and app type from the intent, builds the views, wires listeners and then asks for the titles.
 * showGatherNames puts two local entries in front and loads the first server title, and each
 * showRecMovie result fills the grid, the page count and the page text. Title clicks and held
 * title selections reset to page 1 and load through a WeakHandler message, while scrolling, the
 * page dialog and the right edge of a row move between pages. The fields currentPage, pageCount,
 * selectedTitle, movieListFocused and loadingMore are shared by all of these paths.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.adapter.EmptyMovieAdapter;
import app.adapter.TitleNameAdapter;
import app.anim.SimpleTextWatcher;
import app.anim.ToastUtils;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.locale.LanguageUtil;
import app.request.RequestParams;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.util.AppLog;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.GatherPresenter;
import com.pelsatro.goddess.vod.vodTask.GatherPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GatherView;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the GatherView: attach receives the presenter, isActive reports whether the activity is
 * still alive, and showGatherNames, showRecMovie and showError take the results.
 */
public class MovieListActivityHs extends BaseActivity implements View.OnClickListener, GatherView {

    private Context context;

    private TextView pageText;
    private AlertDialog burnDialog;

    private TvRecyclerView titleRecycler;

    private TextView titleView;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private TextView infoText;
    private View pageJumpButton;

    /**
     * Titles in left-list order; after showGatherNames, indices 0 and 1 are local entries and
     * server titles start at index 2. Positions passed around in this class are indices into this
     * list, not ids.
     */
    private List titleNames = new ArrayList<>();
    private TitleNameAdapter titleAdapter;

    private TvRecyclerView movieRecycler;
    /**
     * Holds only the latest page returned; the adapter keeps the rows already shown.
     */
    private List movies = new ArrayList<>();//数据集
    /**
     * Kept so onDestroy can detach it; requests themselves go through presenter.
     */
    private GatherPresenterImpl movieTaskLoader;
    private EmptyMovieAdapter movieAdapter;

    private FocusBorder focusManager;

    /**
     * pageCount starts at 1 so onLoadMore asks for nothing before the first result, and
     * selectedTitle starts at 2, the first server title after the two local entries.
     */
    private int totalCount = 0;
    private int pageCount = 1;
    private int selectedTitle = 2;
    private int currentPage = 1;

    private VodMovieGroup movieGroup;

    /**
     * Movies per request and the divisor for pageCount: 85 movies give 85 / 40 + 1 = 3 pages, 80
     * give exactly 2.
     */
    private int pageSize = 40;

    /**
     * Set only through attach and setPresenter; every load goes through it, so it must be set
     * before loadGroupMovies runs.
     */
    private GatherPresenter presenter;

    private String groupName = null;

    /**
     * Read by the handler to decide whether the grid is cleared before a load.
     */
    private boolean titleFocusable = true;
    /**
     * A title selection starts a load only while this is true; up or down on a server title sets
     * it, and grid focus changes, local-entry selections and page jumps clear it.
     */
    private boolean movieListFocused = false;//recMovieList是否有焦点
    /**
     * While set, showRecMovie leaves movieListFocused false; the page dialog sets it, and up or
     * down on a title clears it.
     */
    private boolean loadingMore = false;//是否正在加载更多

    private String titleName = null;

    private String appType = null;

    /**
     * Cleared in onDestroy and reported through isActive.
     */
    private boolean active = true;

    private int comboId = 0;


    /**
     * Holds the activity weakly, so a delayed message does not keep it reachable; once the
     * activity is collected, the message is dropped.
     */
    private static class WeakHandler extends Handler {
        private WeakReference activityRef;

        public WeakHandler(MovieListActivityHs activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MovieListActivityHs activity = (MovieListActivityHs) activityRef.get();
            if(activity == null){
                return;
            }
            switch (msg.what) {
                // Message 3 loads the current page of the selected title; senders remove pending
                // 3s first, so only the latest request runs.
                case 3:
                    if (activity.isTitleFocusable()) {
                        if(activity.getMovieAdapter() != null){
                            activity.getMovieAdapter().clear();
                        }
                    }
                    // selectedTitle is read when the message runs, not when it was sent.
                    activity.loadMovies(activity.getSelectedTitle());
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private WeakHandler handler = new WeakHandler(this);

    private long lastClickTime = 0L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMovieList);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
            comboId = intent.getIntExtra("comboId", 0);
            appType = intent.getStringExtra("appType");
            // Simplified Chinese uses the group name, the three traditional locales share the Ntw
            // name, and every other language uses the Nen name.
            String lang = LanguageUtil.getLanguage();
            if ("zh-CN".equals(lang)) {
                groupName = movieGroup.getGroupName();
            } else if ("zh-TW".equals(lang)) {
                groupName = movieGroup.getGroupNtw();
            } else if ("zh-HK".equals(lang)) {
                groupName = movieGroup.getGroupNtw();
            } else if ("zh-MO".equals(lang)) {
                groupName = movieGroup.getGroupNtw();
            } else {
                groupName = movieGroup.getGroupNen();
            }
        }
        AppLog.logInfo("url:" + movieGroup.getStrings());
        // Views are found before listeners are attached to them, and data is requested last
        // because it shows the loading view.
        initViews();
        initListeners();
        initData();
    }

    private void initListeners() {
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override//点击
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                AppLog.logDebug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                // Skips a click on a position the adapter no longer holds, such as one just after
                // a clear.
                if (getMovieAdapter().getItemCount() > position) {
                    Movie movie = (Movie) getMovieAdapter().getItem(position);
                    openMovieDetail(movie);
                }
            }

            @Override//选中
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN){
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // Rows are treated as five items wide: position 10 gives 10 % 5 =
                                // 0, the first column, where left lets focus go back to the
                                // titles; position 9 gives 4, the last column.
                                if(position%5 == 0){
                                    titleRecycler.setFocusable(true);
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                                if(position%5 == 4){//每行第五项从右边进入翻页
                                    showPageDialog();
                                }
                                AppLog.logInfo("position % 5="+position%5);
                            }
                        }
                    // Returning false leaves the key to normal focus movement.
                    return false;
                    }
                });

            }


        });

        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the grid for the titles, the border is left as it is;
                // otherwise movieListFocused is cleared and the border follows grid focus.
                if (titleRecycler.hasFocus() && !hasFocus) {
                    return;
                }
                movieListFocused = false;
                focusManager.setVisible(hasFocus);
            }
        });

        titleRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus passing from the titles into the grid hides the border; any other change
                // marks the titles focusable again.
                if (movieRecycler.hasFocus() && !hasFocus) {
                    focusManager.setVisible(hasFocus);
                } else {

                    setTitleFocusable(true);
                }
            }
        });

        titleRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                AppLog.logInfo("++++++++++" + isMovieListFocused());
                // Positions 0 and 1 are the local entries; they open other screens instead of
                // loading movies.
                if (position == 0) {
                    openActivity(SearchActivityHs.class);
                    return;
                }
                if (position == 1) {
                    openActivity(FiltrateActivity.class);
                    return;
                }
                if (position > 1) {
                    if (getMovieAdapter() != null) {
                        clearInfoText();
                        getMovieAdapter().clear();
                        getMovieAdapter().notifyDataSetChanged();
                    }
                    setCurrentPage(1);
                    setSelectedTitle(position);
                    setTitleName((((GatherName.TitleName) getTitleNames().get(position)).getName()));
                    showLoading();
                    // Removing pending messages before sending keeps one load per click; even with
                    // delay 0, the load runs later on the main thread, after this listener
                    // returns.
                    getHandler().removeMessages(3);
                    getHandler().sendEmptyMessageDelayed(3, 0);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                AppLog.logInfo("leftTitle 刷新了" + isMovieListFocused());
                if(position > 1){
                    // Installed on each selected server title: up or down sets movieListFocused so
                    // the title reached by that move loads, and right stops focus coming back to
                    // the titles until left on a first-column grid item restores it.
                    itemView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                            if (event.getAction() == KeyEvent.ACTION_DOWN){

                                if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                                    loadingMore = false;
                                    movieListFocused = true;
                                }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                                    loadingMore = false;
                                    movieListFocused = true;
                                }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                                    titleRecycler.setFocusable(false);
                                }

                            }
                            return false;
                        }
                    });
                }else{
                    movieListFocused = false;//搜索和筛选
                    return;
                }
                // A selection loads only when movieListFocused is true, which the up or down key
                // above sets.
                if (!isMovieListFocused())
                    return;
                if (getMovieAdapter() != null) {
                    clearInfoText();
                    getMovieAdapter().clear();
                    getMovieAdapter().notifyDataSetChanged();
                }
                setCurrentPage(1);
                setSelectedTitle(position);
                setTitleName((((GatherName.TitleName) getTitleNames().get(position)).getName()));
                showLoading();
                getHandler().removeMessages(3);
                // The 1.5 s delay, together with the removal above, means moving quickly through
                // titles loads only the title left selected.
                getHandler().sendEmptyMessageDelayed(3, 1500);

            }
        });
        movieRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // Nothing is asked for past the last page; the loading flag stays set until the
                // asked page, or its failure, has come in, so pages are asked for one by one.
                if (currentPage >= pageCount) {
                    return true;
                }
                movieRecycler.setLoadingMore(true);
                nextPage();
                return true;
            }
        });
        pageJumpButton.setOnClickListener(v -> onPageJumpClick(v));
    }

    private void onPageJumpClick(View view) {
        showPageDialog();
    }

    /**
     * The page is advanced before loadMovies, which captures it for this request.
     */
    private void nextPage() {
        AppLog.logDebug("--==-=--==--==--==-=-=--=-=-==--==--=-=" + currentPage);
        currentPage++;
        loadMovies(selectedTitle);
    }

    private void showPageDialog() {
         // A one-element array lets the anonymous watcher update the value that the button reads.
         final String[] pageValue = {null};
        burnDialog = new BurnDialog(context).setEditTextView(TVApplication.getAppResources().getString(StringRes.pageNumberHint), LayoutRes.dialogPageInput)
                //监听文本变化
                .addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        pageValue[0] = s.toString();
                    }
                })
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An empty entry keeps the dialog open and changes nothing.
                        if(pageValue[0] == null || pageValue[0].isEmpty()){
                            return;
                        }

                        int page = Integer.valueOf(pageValue[0]);
                        // Pages below 1 or above pageCount are rejected with a toast before the
                        // page, list or loading state changes.
                        if (page < 1 || page > getPageCount()) {
                            ToastUtils.showShort(TVApplication.getAppResources().getString(StringRes.pageOutOfRange));
                            return;
                        }
                        setCurrentPage(page);
                        // The grid is emptied and the chosen page is loaded fresh, so its result
                        // is appended into an empty adapter.
                        setMovies(new ArrayList<>());
                        if (getMovieAdapter() != null) {
                            setLoadingMore(true);
                            // As its result will: focus falling on a title while the grid drops
                            // its items loads no title over the chosen page.
                            movieListFocused = false;
                            getMovieAdapter().setData(getMovies());
                            getMovieAdapter().notifyDataSetChanged();
                            // Focus returns to the grid's first item 2 s later, after the dialog
                            // is gone.
                            movieRecycler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    movieRecycler.requestFocus();//获取焦点
                                    movieRecycler.setSelection(0);//当前选中的焦点位置
                                    movieRecycler.setSelectFirstVisiblePosition(true);
                                }
                            }, 2000);
                        }
                        showLoading();
                        getDialog().dismiss();
                        loadMovies(getSelectedTitle());
                    }
                }).builded();
    }

    private void initData() {
        // Loads use the presenter field, not this loader, so setPresenter must have run by the
        // time loadGroupMovies is called below.
        movieTaskLoader = new GatherPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()), this);
        // Without a group, nothing is requested and the loading view stays hidden.
        if (movieGroup != null) {
            showLoading();
            loadGroupMovies();
        }
    }

    private void initViews() {
        // The focus border is built only once, even if initViews runs again.
        if (focusManager == null) {
            focusManager = new FocusBorder.FocusBorderBuilder()
                    .asColor()
                    .borderColor(ContextCompat.getColor(context, ColorRes.colorFocusBorder))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2)
                    .shadowColor(ContextCompat.getColor(context, ColorRes.colorFocusShadow))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18)
                    .build((ViewGroup) findViewById(ResourceIds.focusBorderRoot));
        }

        movieRecycler = findViewById(ResourceIds.movieList);
        movieRecycler.setSpacingWithMargins(0, 40);
        movieRecycler.addItemDecoration(new SpacesItemDecoration(40));

        pageText = findViewById(ResourceIds.pageText);

        titleRecycler = findViewById(ResourceIds.titleList);
        titleRecycler.addItemDecoration(new SpacesItemDecoration(1));

        loadingLayout = findViewById(ResourceIds.loadingLayout);
        // Starting GONE lets the first showLoading pass its check and start the animation.
        loadingLayout.setVisibility(View.GONE);
        loadingImage = findViewById(ResourceIds.loadingImage);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

        titleView = findViewById(ResourceIds.groupTitle);
        titleView.setText(groupName);
        infoText = findViewById(ResourceIds.infoText);

        pageJumpButton = findViewById(ResourceIds.pageJumpButton);
        View imageView = findViewById(ResourceIds.backgroundImage);
        // Two app types get fixed backgrounds; any other type, including null, goes to
        // setBackgroundByPackage.
        if ("xingchen".equals(appType)) {
            imageView.setBackgroundResource(DrawableRes.xingchenBackground);
        } else if ("yueyu".equals(appType)) {
            imageView.setBackgroundResource(DrawableRes.yueyuBackground);
        } else {
            setBackgroundByPackage(null, imageView);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void clearInfoText() {
        infoText.setText("");
    }

    private void refreshMovies() {
        // The first result creates the adapter over that page's list; later results append to it.
        if (movieAdapter == null) {
            movieAdapter = new EmptyMovieAdapter(TVApplication.getInstance());
            movieAdapter.setData(movies);
            movieRecycler.setAdapter(movieAdapter);
        } else {
            // Page 1 follows a clear, so the whole data set is announced; later pages are only
            // appended.
            if (currentPage == 1) {
                movieAdapter.appendData(movies);
                movieAdapter.notifyDataSetChanged();
            } else {
                movieAdapter.appendData(movies);
            }
        }
        updatePageText();//重置页面信息
        hideLoading();
    }

    private void refreshTitles() {
        AppLog.logDebug("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        // A new adapter is set on each call, and index 2 is selected 200 ms later; that index
        // matches selectedTitle's starting value and the title showGatherNames loads.
        titleAdapter = new TitleNameAdapter(TVApplication.getInstance());
        titleAdapter.setData(titleNames);
        titleRecycler.setAdapter(titleAdapter);
        titleRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleRecycler.setSelection(2);
            }
        }, 200);

    }

    private void loadMovies(int position) {
        // Taken now, so a later nextPage cannot change the page this request asks for.
        final int page = currentPage;
        // Time parameters are fetched first, and the title id is looked up by index only when they
        // arrive, so titleNames must still hold that index then.
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                presenter.loadRecMovies(params, "" + ((GatherName.TitleName) (getTitleNames()).get(position)).getId(), comboId, page, pageSize);
            }
        });
    }

    private void showLoading() {
        // The animation starts only when the view was hidden, so repeated calls do not restart it.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null)
                loadingAnimation.start();
        }
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void attach(Object view) {
        setPresenter((GatherPresenter) view);
    }

    public void setPresenter(GatherPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Page 2 of 3 shows as "2/3", and title X with 85 movies as "X(85)".
     */
    public void updatePageText() {
        pageText.setText(currentPage + "/" + pageCount);
        infoText.setText(titleName + "(" + totalCount + ")");
    }

    @Override
    public void showRecMovie(RecMovie recMovie) {
        AppLog.logInfo("recMovie:");
        // Every reply first ends the grid's load-more state so another page can be requested.
        movieRecycler.setLoadingMore(false);
        // A null or empty result returns here, leaving the counts, the list and the page text
        // unchanged; an empty page shows its count again and hides the loading view.
        if (recMovie == null || recMovie.getMovies() == null) {
            return;
        }
        if (recMovie.getMovies().getMovieList().isEmpty()) {
            infoText.setText(titleName + "(" + recMovie.getMovies().getCount() + ")");
            hideLoading();
            return;
        }
        // The page count is totalCount / pageSize rounded up.
        totalCount = recMovie.getMovies().getCount();
        movies = recMovie.getMovies().getMovieList();
        if (totalCount % pageSize != 0) {
            pageCount = totalCount / pageSize + 1;
        } else {
            pageCount = totalCount / pageSize;
        }
        refreshMovies();

        // After a page jump, loadingMore stays set, so title selections start no loads until up or
        // down on a title clears it.
        if (loadingMore) {
            movieListFocused = false;
        } else {

            movieListFocused = true;
        }
    }

    @Override
    public void showGatherNames(GatherName gatherName) {
        // The server's list becomes titleNames and gains two local entries at its front.
        titleNames = gatherName.getTitleNmaeList();
        GatherName.TitleName titleName = new GatherName.TitleName();
        titleName.setName(getResources().getString(StringRes.allTitle));

        titleName.setId(-1);
        // Inserted ahead of the server titles with ids -1 and -2, which shifts the first server
        // title to index 2.
        titleNames.add(0, titleName);
        GatherName.TitleName titleName2 = new GatherName.TitleName();
        titleName2.setName(getResources().getString(StringRes.otherTitle));
        titleName2.setId(-2);
        titleNames.add(1, titleName2);
        // Position 2 is read and loaded right away; with no server title nothing is loaded.
        if (titleNames.size() < 3) {
            // The title adapter is not set either, so the list stays empty.
            hideLoading();
            return;
        }
        this.titleName = ((GatherName.TitleName) (titleNames.get(2))).getName();
        refreshTitles();
        loadMovies(2);
    }

    @Override
    public void showError(String message) {
        // Only the load-more state ends; the loading view, the counts and currentPage stay as they
        // are.
        movieRecycler.setLoadingMore(false);
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, isActive returns false, and the loader is detached.
        this.active = false;
        if (this.movieTaskLoader != null) {
            this.movieTaskLoader.detach();
        }
    }

    private void openActivity(Class<?> cls) {
        AppLog.logInfo("-------appType-------" + appType);
        Intent intent = new Intent(this, cls);
        // The other screens get the group's display name under "type", together with the group,
        // app type and combo id.
        intent.putExtra("type", groupName);
        intent.putExtra("appType", appType);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("video_type", 1);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(this);
        AppLog.logInfo("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initStats(this);
        AppLog.logInfo("onResume");
    }


    public void loadGroupMovies() {
        // Fetches time parameters, then asks the presenter for the group's titles using the
        // group's strings and the combo id.
        this.presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                MovieListActivityHs.this.presenter.loadGatherNames(params, ((VodMovieGroup) MovieListActivityHs.this.getMovieGroup()).getStrings(), MovieListActivityHs.this.getComboId());
            }
        });
    }

    /**
     * Package-level accessors and setters used by the handler and the anonymous listeners.
     */
    List getTitleNames() {
        return this.titleNames;
    }

    VodMovieGroup getMovieGroup() {
        return this.movieGroup;
    }

    int getComboId() {
        return this.comboId;
    }

    int getSelectedTitle() {
        return this.selectedTitle;
    }

    int getCurrentPage() {
        return this.currentPage;
    }

    int getPageCount() {
        return this.pageCount;
    }

    List getMovies() {
        return this.movies;
    }

    boolean isTitleFocusable() {
        return this.titleFocusable;
    }

    boolean isMovieListFocused() {
        return this.movieListFocused;
    }

    AlertDialog getDialog() {
        return this.burnDialog;
    }

    EmptyMovieAdapter getMovieAdapter() {
        return this.movieAdapter;
    }

    WeakHandler getHandler() {
        return this.handler;
    }


    void setTitleName(String titleName) {
        this.titleName = titleName;
    }


    void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    void setSelectedTitle(int selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    void setMovies(List movies) {
        this.movies = movies;
    }

    void setTitleFocusable(boolean titleFocusable) {
        this.titleFocusable = titleFocusable;
    }

}
