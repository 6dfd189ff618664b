/*
 * Shows one movie collection as a paged grid driven by remote keys, and starts playback of the
 * chosen movie. onCreate reads the group, combo id and app type from the Intent, then runs
 * initViews, initListeners and initData in that order, so views exist before listeners are set and
 * before the first request. Every request goes through the attached presenter in two steps:
 * fetchTime first, then a load call with the RequestParams it yields. Results return through the
 * GatherMovieInfoView callbacks: showGatherNames starts page loading, showRecMovie fills the grid,
 * and showMovieInfo passes a History to the player screen.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.adapter.EmptyMovieAdapter;

import app.anim.SimpleTextWatcher;
import app.anim.ToastUtils;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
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
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.GatherMovieInfoPresenter;
import com.pelsatro.goddess.vod.vodTask.GatherMovieInfoPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GatherMovieInfoView;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.request.RequestParams;
import app.locale.LanguageUtil;

public class Love69MovieListActivityHs extends BaseActivity implements View.OnClickListener,
        GatherMovieInfoView {
    private Context context;
    /**
     * Holds only the items of the latest response. showRecMovie replaces it on each reply, and the
     * page dialog resets it to an empty list; the adapter receives it through setData or
     * appendData.
     */
    private List movieList = new ArrayList<>(); // 片子列表
    /**
     * Filled by showGatherNames. Only the first entry is read, for the displayed name and for the
     * id sent with every page request, so loadPage must not run before names arrive.
     */
    private List titleNames = new ArrayList<>();
    private TvRecyclerView movieRecyclerView;
    private EmptyMovieAdapter movieAdapter;
    private TextView pageTextView;
    private ImageView loadingImageView;
    private LinearLayout loadingLayout;
    private TvRecyclerView filterRecyclerView;
    private TextView titleTextView;
    private AnimationDrawable loadingAnimation;
    private AlertDialog pageDialog;
    private View jumpView;
    private Movie currentMovie;
    /**
     * movieCount is the collection total from the last response, and pageCount is derived from it.
     * currentPosition is passed to loadPage, which only logs it; the page actually requested is
     * currentPage, which starts at 1.
     */
    private int movieCount = 0;
    private int pageCount = 1;
    private int currentPosition = 0;
    private int currentPage = 1;
    private int pageSize = 40;
    private VodMovieGroup movieGroup;
    private TextView countTextView;
    private FocusBorder focusBorder;
    private GatherMovieInfoPresenter presenter;
    private GatherMovieInfoPresenterImpl presenterImpl;
    private String titleName = null;
    private String appType = null;

    /**
     * Holds the activity through a WeakReference, so a pending message does not keep a destroyed
     * activity reachable. Message 3 clears the adapter and reloads the current page; any other
     * code just reaches the base Handler.
     */
    private static class MessageHandler extends Handler {

        private WeakReference activityRef;

        public MessageHandler(Love69MovieListActivityHs activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Love69MovieListActivityHs activity = (Love69MovieListActivityHs) activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 3) {
                if (activity.movieAdapter != null) {
                    activity.movieAdapter.clear();
                }
                // 刷新数据
                activity.loadPage(activity.currentPosition);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Taken from the Intent extra, with 0 as the default, and sent unchanged with both the
     * gather-name request and the page requests.
     */
    private int comboId = 0;
    /**
     * The first response creates the adapter with setData; later responses call appendData, and
     * notifyDataSetChanged is added only when currentPage is 1. After that it refreshes the
     * indicators, hides the loading view and returns focus to the grid after 500 ms.
     */
    private void refreshMovieList() {
        if (movieAdapter == null) {
            movieAdapter = new EmptyMovieAdapter(TVApplication.getInstance());
            movieAdapter.setData(movieList);
            movieRecyclerView.setAdapter(movieAdapter);
        } else {
            if (currentPage == 1) {
                // 添加数据并刷新
                movieAdapter.appendData(movieList);
                movieAdapter.notifyDataSetChanged();
            } else {
                movieAdapter.appendData(movieList);
            }
        }
        updateIndicators();

        hideLoading();

        movieRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                movieRecyclerView.requestFocus();
            }
        }, 500);
    }

    /**
     * Starts the animation only when the layout was GONE, so repeated calls during a load do not
     * restart it.
     */
    private void showLoading() {
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    /**
     * Opens IjkVideoPlayerActivity with video_type 1 and the appType read from the launching
     * Intent.
     */
    private void playHistory(History history2) {
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        intent.putExtra("history",  history2);
        intent.putExtra("video_type", 1);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private Love69MovieListActivityHs.MessageHandler handler = new Love69MovieListActivityHs.MessageHandler(this);

    /**
     * 获取影片的播放信息
     */
    private void playMovie(final Movie movie) {
        // The movie id is sent as a string. The reply arrives in showMovieInfo, which reads
        // currentMovie, so onItemClick sets that field before calling here.
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                presenter.loadMovieInfo(params, "" + movie.getId());
            }
        });
    }

    /**
     * 加载当前页的影片
     * @param loadOffset 位置
     */
    private void loadPage(final int loadOffset) {
        AppLog.logInfo("position:" + loadOffset);
        // Captures currentPage now, so the request asks for the page that was current at call
        // time, even if currentPage changes before the callback runs.
        final int page = currentPage;
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                // Every page request uses the first title's id. showGatherNames ensures the list
                // is non-empty before its own loadPage(0).
                presenter.loadRecMovies(params, "" + ((GatherName.TitleName) titleNames.get(0)).getId(),
                    comboId, page, pageSize);
            }
        });
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    private long timestamp = 0;

    /**
     * 初始化列表监听器
     */
    private void initListeners() {
        // With the filter list hidden and unfocusable, focus can move only inside the movie grid.
        filterRecyclerView.setVisibility(View.GONE);
        filterRecyclerView.setFocusable(false);
        movieRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, final int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                // Enlarges the selected item by 10% through the focus border; translationZ 0 adds
                // no elevation.
                scaleFocusedItem(itemView, 1.1f, 0);
                // A new key listener is set on each selection so that it captures this item's
                // position. It returns false for every key, so the list's normal focus movement
                // still takes place.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // Items with remainder 4 (indices 4, 9, 14 and so on) count as
                                    // the last of a five-item row. Pressing right on one of them
                                    // also opens the page-jump dialog.
                                    if (position % 5 == 4) {
                                        // 向右到头时的处理
                                        showInputDialog();
                                    }
                                    AppLog.logInfo("position % 5=" + position % 5);
                                    break;
                            }
                            return false;
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                AppLog.logDebug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                // Ignores a click position that lies beyond the data the adapter currently holds.
                if (movieAdapter.getItemCount() > position) {
                    Movie movie = (Movie) movieAdapter.getItem(position);
                    currentMovie = movie;
                    playMovie(movie);
                }
            }
        });
        movieRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                itemFocused = false;
            }
        });
        movieRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Only the first press counts, so holding down does not request several pages in a
                // row. Returning false leaves the list's own border handling in place.
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        AppLog.logInfo("=============到下边缘==================");
                        // 预加载
                        loadNextPage();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        AppLog.logInfo("=============到上边缘==================");
                    }
                }
                return false;
            }
        });
        jumpView.setOnClickListener(view -> onJumpClick(view));
    }

    private void initData() {
        // Builds the presenter implementation with this activity as its view. Loading starts only
        // when the Intent supplied a movie group.
        presenterImpl = new GatherMovieInfoPresenterImpl(ChannelLoaders.getChannelLoader(this.getApplicationContext()), this);
        if (movieGroup != null) {
            showLoading();
            loadGatherNames();
        }
    }

    private void initViews() {
        if (focusBorder == null) {
            // Built once; scaleFocusedItem reuses this border for every selected item, drawn
            // within the main layout.
            focusBorder = new FocusBorder.FocusBorderBuilder().asColor()
                    .borderColor(ContextCompat.getColor(context, ColorRes.focusBorder))
                    .borderWidth(1, 2.0f).roundRadius(1, 18.0f)
                    .build((ViewGroup) findViewById(ResourceIds.mainLayout));
        }
        movieRecyclerView = findViewById(ResourceIds.movieList);
        // Spacing is applied twice with the value 40: once through the list's own margins and once
        // through SpacesItemDecoration.
        movieRecyclerView.setSpacingWithMargins(0, 40);
        int spacing = 40;
        movieRecyclerView.addItemDecoration(new SpacesItemDecoration(spacing));
        pageTextView = findViewById(ResourceIds.pageText);
        filterRecyclerView = findViewById(ResourceIds.filterList);
        loadingLayout = findViewById(ResourceIds.loadingLayout);
        loadingLayout.setVisibility(View.GONE);
        loadingImageView = findViewById(ResourceIds.loadingImage);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) (loadingImageView).getBackground();
        titleTextView = findViewById(ResourceIds.titleText);
        titleTextView.setText(groupTitle);
        countTextView = findViewById(ResourceIds.countText);

        jumpView = findViewById(ResourceIds.jumpButton);

        ImageView imageView = findViewById(ResourceIds.backgroundImage);
        // Builds an android.resource URI from the package name and the drawable name to set the
        // background image.
        setBackgroundByPackage(
                "android.resource://" + getPackageName() + "/drawable/" + DrawableRes.movieBackground,
                imageView);
    }

    private void onJumpClick(View v) {
        showInputDialog();
    }

    /**
     * 预加载下一页数据
     */
    private void loadNextPage() {
        AppLog.logDebug("--==-=--==--==--==-=-=--=-=-==--==--=-=" + currentPage);
        // Stops at the last page. With 85 movies at 40 per page, pageCount is 3, so nothing more
        // is requested from page 3 on.
        if (currentPage >= pageCount) {
            return;
        } else {
            currentPage = currentPage + 1;
        }
        loadPage(currentPosition);
    }

    /**
     * 显示页码输入对话框，跳转到指定页
     */
    private void showInputDialog() {
        // A one-element array lets the anonymous text watcher store the latest input, which the
        // positive button then reads.
        final String[] selected = {null};
        pageDialog = new BurnDialog(context).setEditTextView(TVApplication.getAppResources().getString(StringRes.pageInputHint),
                LayoutRes.pageInputDialog)
                .addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        selected[0] = s.toString();
                    }
                }).setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If nothing has been typed, or the text is not a number, the button
                        // returns early and the dialog stays open.
                        if (selected[0] == null) {
                            return;
                        }
                        int page;
                        try {
                            // The input is checked against the page range before currentPage
                            // takes it, so an out-of-range number only shows the toast.
                            page = Integer.valueOf(selected[0]);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (page < 1 || page > pageCount) {
                            ToastUtils.showShort(TVApplication.getAppResources().getString(StringRes.pageOutOfRange));
                        } else {
                            // A valid page first empties the grid: a new empty movieList goes to
                            // the adapter, and after 2000 ms focus returns to the first item. The
                            // reply then reaches refreshMovieList, which appends that page to the
                            // emptied adapter.
                            currentPage = page;
                            movieList = new ArrayList();
                            if (movieAdapter != null) {
                                pageJumped = true;
                                movieAdapter.setData(movieList);
                                movieAdapter.notifyDataSetChanged();
                                movieRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        movieRecyclerView.requestFocus();
                                        movieRecyclerView.setSelection(0);

                                        movieRecyclerView.setSelectFirstVisiblePosition(true);
                                    }
                                }, 2000);
                            }
                            showLoading();
                            // The dialog closes before the request; loadPage reads currentPage,
                            // which now holds the chosen page.
                            pageDialog.dismiss();
                            loadPage(currentPosition);
                        }
                    }
                }).builded();
    }

    @Override
    public void attach(Object presenter) {
        setMovieApi((GatherMovieInfoPresenter) presenter);
    }

    private boolean itemFocused = false;
    private boolean firstLoad = true;
    private boolean pageJumped = false;

    /**
     * 页面是否处于活动状态
     */
    private boolean active = true;
    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * 显示序号和页数
     */
    public void updateIndicators() {
        // Shows text such as "2/3" and "Name(85)". titleName stays null until showGatherNames has
        // run.
        pageTextView.setText(currentPage + "/" + pageCount);
        countTextView.setText(titleName + "(" + movieCount + ")");
    }

    @Override
    public void showRecMovie(RecMovie recMovie) {
        AppLog.logInfo("recMovie:");
        // An empty or missing result changes nothing but hides the loading view.
        if (recMovie == null
                || recMovie.getMovies() == null || recMovie.getMovies().getMovieList().isEmpty()) {
            hideLoading();
            return;
        }
        // pageCount is movieCount divided by pageSize, rounded up. For 85, 85 % 40 = 5, so the
        // result is 2 + 1 = 3 pages; 80 gives exactly 2.
        movieCount = recMovie.getMovies().getCount();
        movieList = recMovie.getMovies().getMovieList();
        // 计算总页数
        if (movieCount % pageSize != 0) {
            pageCount = (movieCount / pageSize) + 1;
        } else {
            pageCount = movieCount / pageSize;
        }
        refreshMovieList();
    }

    /**
     * 显示合集名称并加载第一页
     */
    @Override
    public void showGatherNames(GatherName gatherNames) {
        // An empty list is ignored. The first title sets both the label and the id used
        // for every page request.
        List names = gatherNames.getTitleNmaeList();
        if (names == null || names.isEmpty()) {
            hideLoading();
            return;
        }
        titleNames = names;
        titleName = ((GatherName.TitleName) titleNames.get(0)).getName();
        // Starts at loadPage(0), which requests the page held in currentPage, 1 for the first
        // load.
        loadPage(0);
    }

    /**
     * 显示剧集播放地址
     */
    @Override
    public void showMovieInfo(MovieInfo gatherNames) {
        // A null result does nothing, and an empty attribute list closes the loading dialog.
        // Otherwise only the first attribute's links become the episode list.
        if (gatherNames != null) {
            if (gatherNames.getMovieAttrList().isEmpty()) {
                dismissLoadingDialog();
                return;
            }
            List singleSets = ((MovieInfo.MovieAttr) gatherNames.getMovieAttrList().get(0)).getLinks();
            History history = new History();
            history.setSingleSets(singleSets);
            // currentMovie was set in onItemClick. Duration and figuer start at 0 for a fresh
            // play.
            history.setMovieName(currentMovie.getName());
            history.setDuration(0);
            history.setFiguer(0);
            history.setId(currentMovie.getId());
            history.setMovie(currentMovie);
            playHistory(history);
        }
    }

    private String groupTitle = null;
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.movieListActivity);
        context = this;
        Intent activityThatCalled = getIntent();
        if (activityThatCalled != null) {
            // The title follows the language code: CN uses getGroupName; TW, HK and MO use
            // getGroupNtw; any other code uses getGroupNen.
            movieGroup = (VodMovieGroup) activityThatCalled.getSerializableExtra("movieGroup");
            comboId = activityThatCalled.getIntExtra("comboId", 0);
            appType = activityThatCalled.getStringExtra("appType");
            String lan = LanguageUtil.getLanguage();
            if ("CN".equals(lan)) {
                groupTitle = movieGroup.getGroupName();
            } else if ("TW".equals(lan)) {
                groupTitle = movieGroup.getGroupNtw();
            } else if ("HK".equals(lan)) {
                groupTitle = movieGroup.getGroupNtw();
            } else if ("MO".equals(lan)) {
                groupTitle = movieGroup.getGroupNtw();
            } else {
                groupTitle = movieGroup.getGroupNen();
            }
        }
        AppLog.logInfo("url:" + movieGroup.getStrings());
        // 获取控件
        initViews();
        initListeners();
        initData();
    }

    /**
     * 加载合集名称
     */
    public void loadGatherNames() {
        // Requests the collection's titles using the group's getStrings value and comboId; the
        // reply arrives in showGatherNames.
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                presenter.loadGatherNames(params, movieGroup.getStrings(), comboId);
            }
        });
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, it marks the view inactive and detaches the presenter
        // implementation. Only when the package name matches the literal does it also call
        // stopKeepServer and finish.
        active = false;
        if (presenterImpl != null) {
            presenterImpl.detach();
        }
        if ("com.pelsatro.smart".equals(getPackageName())) {
            stopKeepServer();
            finish();
        }
    }

    /**
     * Does nothing until initViews has built focusBorder.
     */
    protected void scaleFocusedItem(View itemView, float scaleXY, float translationZ) {
        if (focusBorder != null) {
            focusBorder.onFocus(itemView, FocusBorder.FocusScaleParams.of(scaleXY, scaleXY, translationZ));
        }
    }

    public void setMovieApi(GatherMovieInfoPresenter movieApi) {
        presenter = Preconditions.checkNotNull(movieApi);
    }

    @Override
    public void showError(String message) {

    }
}
