/*
 * Shows one movie group as a list of titles beside a paged grid of movies for the chosen title,
 * driven by remote keys. onCreate reads the group from the intent, and the presenter then fetches
 * the title names. showGatherNames fills the title list and asks for the first title's first page.
 * showRecMovie appends each returned page and recomputes the page total. Every request first waits
 * for fetchTime to supply RequestParams. Paging happens by scrolling to the list end or by typing
 * a page number in a dialog, and clicking a movie fetches its info and opens the player with its
 * first link set.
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.adapter.MovieTitleAdapter;
import app.adapter.TitleNameAdapter;
import app.anim.SimpleTextWatcher;
import app.anim.ToastUtils;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.res2.DrawableRes;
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
import com.pelsatro.goddess.vod.model.SingleSet;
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

public class Love18MovieListActivityHs extends BaseActivity implements View.OnClickListener, GatherMovieInfoView {

    private Context context;
    private VodMovieGroup movieGroup;
    private GatherMovieInfoPresenterImpl presenter;
    private GatherMovieInfoPresenter taskHelper;
    private FocusBorder focusBorder;
    private TvRecyclerView movieRecycler;
    private TvRecyclerView titleRecycler;
    private TextView pageText;
    private TextView titleText;
    private TextView countText;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    /**
     * Raw lists: movies holds the Movie items of the latest reply and titles holds
     * GatherName.TitleName items; each is replaced wholesale when a reply comes in.
     */
    private List movies = new ArrayList();
    private List titles = new ArrayList();
    private MovieTitleAdapter movieAdapter;
    private TitleNameAdapter titleAdapter;
    private AnimationDrawable loadingAnimation;
    private int totalCount = 0;
    /**
     * Starts at 1 so the page text and the load-more check work before any reply; showRecMovie
     * recomputes it with totalCount.
     */
    private int totalPages = 1;
    /**
     * Index into titles of the title whose pages nextPage and the handler load; set on each title
     * select or click.
     */
    private int titleIndex = 2;
    //当前页
    private int currentPage = 1;
    //每页的影片个数
    private int pageSize = 40;
    private String groupName = null;
    /**
     * Checked by the handler before it clears the movie adapter; set true on every title-list
     * focus change.
     */
    private boolean refreshEnabled = true;
    /**
     * Gates title selection, since onItemSelected reloads only while this is true. It is set by up
     * or down on a title and by an ordinary page reply, and cleared by any movie-list focus change
     * and by the reply to a typed page jump.
     */
    private boolean loadingMore = false;
    /**
     * Set by the page-jump dialog so that its reply leaves loadingMore false; up or down on a
     * title clears it.
     */
    private boolean pageLoading = false;
    /**
     * Movie last clicked; showMovieInfo reads its name and id when the info reply arrives.
     */
    private Movie currentMovie;
    private String currentTitleName = null;
    private String appType = null;
    private boolean active = true;
    /**
     * Sent with every title and movie-page request; read from the intent, 0 when the extra is
     * absent.
     */
    private int comboId = 0;
    /**
     * Carries the delayed title loads; holds the activity only weakly.
     */
    private MessageHandler handler = new MessageHandler(this);
    private View inputButton;
    private AlertDialog inputDialog;


    private long lastTime = 0;

    @Override
    public void attach(Object task) {
        // The cast throws if the presenter is of another type, and setTask rejects null with a
        // NullPointerException.
        setTask((GatherMovieInfoPresenter) task);
    }

    /**
     * Draws the focus border around view at the same scale on both axes; does nothing until
     * initViews has built the border.
     */
    protected void applyFocusScale(View view, float scale, float shadowRadius) {
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusBorder.FocusScaleParams.of(scale, scale, shadowRadius));
        }
    }

    public void setTask(GatherMovieInfoPresenter presenter) {
        this.taskHelper = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showError(String errorMessage) {
        // Only ends the recycler's load-more state so a later scroll can ask again; the message
        // and the loading view are left as they are.
        movieRecycler.setLoadingMore(false);
    }


    public void clearTitleText() {
        // Empties the count line, not the group title, while another title loads.
        countText.setText("");
    }

    @Override
    public void onClick(View v) {
    }

    public void loadTitles() {
        // Two steps: fetchTime supplies request params, then this group's titles are requested,
        // and the answer arrives in showGatherNames. taskHelper must already be set.
        taskHelper.fetchTime(new TimeListener() {

            @Override
            public void onTime(RequestParams p) {
                taskHelper.loadGatherNames(p, movieGroup.getStrings(), comboId);
            }
        });
    }

    public void refreshPageText() {
        // Example: page 2 of 3 for a title named A with 85 movies shows 2/3 and A(85).
        pageText.setText(currentPage + "/" + totalPages);
        countText.setText(this.currentTitleName + "(" + this.totalCount + ")");
    }

    /**
     * 分页加载数据
     */
    private void loadPage(final int index) {
        AppLog.logInfo("position:" + index);
        // An index past the end of titles, as before any titles arrive, requests nothing.
        if (index >= titles.size()) {
            return;
        }
        // Taken now, so a later nextPage cannot change the page this request asks for.
        final int page = currentPage;
        taskHelper.fetchTime(new TimeListener() {

            @Override
            public void onTime(RequestParams p) {
                // Requests the page currentPage had at the call, of pageSize movies, for the title
                // at index. Callers set currentPage before calling.
                taskHelper.loadRecMovies(p, "" + ((GatherName.TitleName) titles.get(index)).getId(), comboId, page, pageSize);
            }
        });
    }

    private void loadMovieInfo(final Movie movie) {
        // Asks for details of the clicked movie; the reply comes to showMovieInfo.
        taskHelper.fetchTime(new TimeListener() {

            @Override
            public void onTime(RequestParams p) {
                taskHelper.loadMovieInfo(p, "" + movie.getId());
            }
        });
    }

    @Override
    public void showRecMovie(RecMovie recMovie) {
        AppLog.logInfo("recMovie:");
        // Cleared before any checks, so even a null or empty reply lets the recycler ask again.
        movieRecycler.setLoadingMore(false);
        if (recMovie == null || recMovie.getMovies() == null) {
            return;
        }
        // An empty page leaves the page total and list as they were; the count text is shown
        // again and the loading view is hidden.
        if (recMovie.getMovies().getMovieList().isEmpty()) {
            countText.setText(this.currentTitleName + "(" + recMovie.getMovies().getCount() + ")");
            hideLoading();
            return;
        }
        totalCount = recMovie.getMovies().getCount();
        movies = recMovie.getMovies().getMovieList();
        //计算总页数
        if (totalCount % pageSize != 0) {
            // Rounds up: 85 movies at 40 per page give 85 / 40 = 2 plus 1, so 3 pages, while 80
            // gives exactly 2.
            totalPages = totalCount / pageSize + 1;
        } else {
            totalPages = totalCount / pageSize;
        }
        // Fills or appends the adapter, then updates the page text and hides loading.
        refreshMovies();
        // A reply to a typed page jump leaves loadingMore false, so titles passed over afterwards
        // do not reload; any other reply sets it, re-arming reload on title selection.
        if (pageLoading) {
            this.loadingMore = false;
        } else {
            this.loadingMore = true;
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    private static class MessageHandler extends Handler {
        /**
         * Weak so that a pending delayed message does not keep a destroyed activity alive;
         * handleMessage returns when it has been collected.
         */
        private WeakReference activityRef;

        public MessageHandler(Love18MovieListActivityHs loveLae16MovieGroupActivity) {
            activityRef = new WeakReference(loveLae16MovieGroupActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            Love18MovieListActivityHs loveAE6MovieGroupActivity = (Love18MovieListActivityHs) activityRef.get();
            if (loveAE6MovieGroupActivity == null) {
                return;
            }
            // Code 3 is the only message acted on; title select and click both post it after
            // dropping any pending one.
            if (msg.what == 3) {
                if (loveAE6MovieGroupActivity.refreshEnabled) {
                    if (loveAE6MovieGroupActivity.movieAdapter != null) {
                        loveAE6MovieGroupActivity.movieAdapter.clear();
                    }
                }
                loveAE6MovieGroupActivity.loadPage(loveAE6MovieGroupActivity.titleIndex);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.love18MovieList);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            // movieGroup is dereferenced just below without a null check, so the launcher must put
            // a VodMovieGroup under movieGroup.
            movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
            comboId = intent.getIntExtra("comboId", 0);
            appType = intent.getStringExtra("appType");
            String appLanguage = LanguageUtil.getCountry();
            // The country picks the name variant: CN uses getGroupName, TW, HK and MO use
            // getGroupNtw, and any other value uses getGroupNen.
            if ("CN".equals(appLanguage)) {
                groupName = movieGroup.getGroupName();
            } else if ("TW".equals(appLanguage)) {
                groupName = movieGroup.getGroupNtw();
            } else if ("HK".equals(appLanguage)) {
                groupName = movieGroup.getGroupNtw();
            } else if ("MO".equals(appLanguage)) {
                groupName = movieGroup.getGroupNtw();
            } else {
                groupName = movieGroup.getGroupNen();
            }
        }
        AppLog.logInfo("url:" + movieGroup.getStrings());

        // Order matters: initViews shows groupName, initListeners needs the views it finds, and
        // initPresenter starts loading, which uses loadingLayout.
        initViews();
        initListeners();
        initPresenter();
    }

    private void initPresenter() {
        // Built with this activity as its view; onDestroy detaches it.
        presenter = new GatherMovieInfoPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()), this);
        // Without a group nothing is requested and no spinner shows.
        if (movieGroup != null) {
            showLoading();
            loadTitles();
        }
    }

    private void initViews() {
        if (focusBorder == null) {
            // Built once over the root layout; applyFocusScale draws with it for every focused
            // item.
            focusBorder = new FocusBorder.FocusBorderBuilder().asColor().borderColor(ContextCompat.getColor(context, ColorRes.focusBorder)).borderWidth(1, 2f).shadowWidth(1, 18f)
                    .build((android.view.ViewGroup) findViewById(ResourceIds.rootLayout));
        }
        movieRecycler = findViewById(ResourceIds.movieList);
        movieRecycler.setSpacingWithMargins(0, 30);
        movieRecycler.addItemDecoration(new SpacesItemDecoration(10));
        pageText = findViewById(ResourceIds.pageText);
        titleRecycler = findViewById(ResourceIds.titleList);
        titleRecycler.addItemDecoration(new SpacesItemDecoration(1));
        loadingLayout = findViewById(ResourceIds.loadingLayout);
        loadingLayout.setVisibility(View.GONE);
        loadingImage = findViewById(ResourceIds.loadingImage);
        // The loading image's background must be an AnimationDrawable or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        titleText = findViewById(ResourceIds.groupTitle);
        titleText.setText(groupName);
        countText = findViewById(ResourceIds.titleCount);
        inputButton = findViewById(ResourceIds.pageInput);

        ImageView imageView = findViewById(ResourceIds.backgroundImage);
        setBackgroundByPackage("android.resource://" + getPackageName() + "/drawable/" + DrawableRes.listBackground, imageView);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    private void showLoading() {
        // Acts only on a hidden-to-visible change, so repeated calls do not restart the animation.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    private void refreshTitles() {
        AppLog.logDebug("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        // A new adapter each time titles arrive; the first title is selected after a 500 ms delay.
        titleAdapter = new TitleNameAdapter(TVApplication.getInstance());
        titleAdapter.setData(titles);
        titleRecycler.setAdapter(titleAdapter);
        titleRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleRecycler.setSelection(0);
            }
        }, 500);

    }

    private void refreshMovies() {
        // The first reply creates the adapter with the list; later replies append. Page 1 also
        // redraws every row, since title switches clear the adapter first, while later pages call
        // only appendData.
        if (movieAdapter == null) {
            movieAdapter = new MovieTitleAdapter(TVApplication.getInstance());
            movieAdapter.setData(movies);
            movieRecycler.setAdapter(movieAdapter);
        } else {
            if (currentPage == 1) {
                movieAdapter.appendData(movies);
                movieAdapter.notifyDataSetChanged();
            } else {
                movieAdapter.appendData(movies);
            }
        }
        refreshPageText();
        hideLoading();
    }

    private void initListeners() {
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
                // The item losing selection goes back to the normal colours and two text lines.
                CardView cardView = itemView.findViewById(ResourceIds.itemCard);
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, ColorRes.itemNormal));
                TextView textView = itemView.findViewById(ResourceIds.itemTitle);
                textView.setTextColor(ContextCompat.getColor(context, ColorRes.textNormal));
                textView.setBackgroundColor(ContextCompat.getColor(context, ColorRes.itemNormal));
                textView.setLines(2);
            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, final int position) {
                // The selected item gets the focus colours, three lines and a border scaled to
                // 1.1.
                CardView cardView = itemView.findViewById(ResourceIds.itemCard);
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, ColorRes.itemFocused));
                TextView textView = itemView.findViewById(ResourceIds.itemTitle);
                textView.setTextColor(ContextCompat.getColor(context, ColorRes.textFocused));
                textView.setBackgroundColor(ContextCompat.getColor(context, ColorRes.itemFocused));
                textView.setLines(3);
                applyFocusScale(itemView, 1.1f, 0);

                // A fresh key listener per selection; returning false lets the list still move
                // focus.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // At positions 0, 3, 6 and so on, left makes the title list
                                    // focusable again, undoing the right-key step on a title.
                                    if (position % 3 == 0) {
                                        titleRecycler.setFocusable(true);
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // At positions 2, 5, 8 and so on, right opens the page dialog.
                                    if (position % 3 == 2) {
                                        showInputDialog();
                                    }
                                    AppLog.logInfo("position % 5=" + position % 3);
                                    break;

                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                AppLog.logDebug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                // Skips a click on a position the adapter no longer holds.
                if (movieAdapter.getItemCount() > position) {
                    Movie movie = (Movie) movieAdapter.getItem(position);
                    currentMovie = movie;
                    loadMovieInfo(movie);
                }
            }

        });

        // Any focus change on the movie list clears loadingMore, so titles selected while moving
        // back stay put until up or down is pressed on one.
        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                loadingMore = false;
            }
        });

        titleRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshEnabled = true;
            }
        });

        titleRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
                AppLog.logInfo("leftTitle 刷新了" + loadingMore);
                applyFocusScale(itemView, 1f, 0);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                // Up or down on a title arms loadingMore so that the next
                                // selection reloads.
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    pageLoading = false;
                                    loadingMore = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    pageLoading = false;
                                    loadingMore = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // Right makes the title list unfocusable so focus moves into
                                    // the movie grid.
                                    titleRecycler.setFocusable(false);
                                    break;

                            }
                        }
                        return false;
                    }
                });

                // Selections while loadingMore is clear, such as focus arriving from the movie
                // grid, only move the border.
                if (!loadingMore) {
                    return;
                }

                if (movieAdapter != null) {
                    clearTitleText();
                    movieAdapter.clear();
                    movieAdapter.notifyDataSetChanged();
                }
                // Resets paging for the new title; the load is posted 1500 ms later after dropping
                // any pending one, so scrolling through titles loads only the one it stops on.
                currentPage = 1;
                titleIndex = position;
                currentTitleName = ((GatherName.TitleName) titles.get(position)).getName();
                showLoading();
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 1500);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                AppLog.logInfo("++++++++++" + loadingMore);
                // A click loads at once: the same reset as selection, but without the loadingMore
                // gate and with no delay.
                if (movieAdapter != null) {
                    clearTitleText();
                    movieAdapter.clear();
                    movieAdapter.notifyDataSetChanged();
                }
                currentPage = 1;
                titleIndex = position;
                currentTitleName = ((GatherName.TitleName) titles.get(position)).getName();
                showLoading();
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 0);
            }
        });

        movieRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // Nothing is asked for past the last page; the loading flag stays set until the
                // asked page, or its failure, has come in, so pages are asked for one by one.
                if (currentPage >= totalPages) {
                    return true;
                }
                movieRecycler.setLoadingMore(true);
                nextPage();
                return true;
            }
        });

        // The page button opens the same dialog as right at positions 2, 5, 8 and so on.
        inputButton.setOnClickListener(v -> Love18MovieListActivityHs.this.onInputClick(v));

    }

    private void nextPage() {
        // Example: on page 1 of 3 the next request is page 2; loadPage snapshots the new value.
        AppLog.logDebug("--==-=--==--==--==-=-=--=-=-==--==--=-=" + currentPage);
        currentPage++;
        loadPage(titleIndex);
    }

    private void onInputClick(View v) {
        showInputDialog();
    }

    private void showInputDialog() {
        // A one-element array lets the watcher store text that the button listener reads; it stays
        // null until something is typed.
        final String[] inputText = {null};
        inputDialog = new BurnDialog(context).setEditTextView(TVApplication.getAppResources().getString(StringRes.pageInputHint), LayoutRes.pageInputDialog).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputText[0] = s.toString();
            }
        }).setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputPage = inputText[0];
                // Pressing OK with nothing typed does nothing and keeps the dialog open.
                if (inputPage == null) {
                    return;
                }
                int page;
                try {
                    // Non-numeric text, and numbers too large for an int, throw here. They leave
                    // the dialog open without loading. currentPage is only assigned when the
                    // page is accepted.
                    page = Integer.valueOf(inputPage);
                } catch (NumberFormatException e) {
                    return;
                }
                // A page below 1 or above the total is refused with a toast. currentPage keeps
                // its previous value.
                if (page < 1 || page > totalPages) {
                    ToastUtils.showShort(TVApplication.getAppResources().getString(StringRes.pageOutOfRange));
                    return;
                }
                // Example: with 3 pages, 2 is accepted and loads page 2 of the current title,
                // while 0 or 4 show the toast.
                currentPage = page;
                // The list is emptied before the request, and refreshMovies later appends the
                // reply to it.
                movies = new ArrayList();
                if (movieAdapter != null) {
                    // pageLoading makes showRecMovie leave loadingMore false; focus moves to the
                    // first movie 2 s later.
                    pageLoading = true;
                    movieAdapter.setData(movies);
                    movieAdapter.notifyDataSetChanged();
                    movieRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            movieRecycler.requestFocus();
                            movieRecycler.setSelection(0);
                            movieRecycler.setSelectFirstVisiblePosition(true);
                        }
                    }, 2000);
                }
                showLoading();
                // The dialog closes only for an accepted page.
                inputDialog.dismiss();
                loadPage(titleIndex);
            }
        }).builded();
    }

    @Override
    public void showMovieInfo(MovieInfo movieInfo) {
        // A null info does nothing; an empty attribute list only closes the loading dialog.
        if (movieInfo != null) {
            List<MovieInfo.MovieAttr> movieAttrs = movieInfo.getMovieAttrList();
            if (movieAttrs.isEmpty()) {
                dismissLoadingDialog();
                return;
            }
            // Only the first attribute's links are played, and the history starts with duration
            // and figuer at zero.
            final List<SingleSet> singleSets = movieAttrs.get(0).getLinks();
            History history = new History();
            history.setSingleSets(singleSets);
            history.setMovieName(currentMovie.getName());
            history.setDuration(0);
            history.setFiguer(0);
            history.setId(currentMovie.getId());
            history.setMovie(currentMovie);
            startPlayer(history);
        }
    }

    /**
     * Opens the player for the given history entry.
     */
    private void startPlayer(History history) {
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        intent.putExtra("history", history);
        intent.putExtra("video_type", 1);
        // appType from the launching intent is passed on unchanged and may be null.
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    @Override
    public void showGatherNames(GatherName gatherName) {
        // The titles list is replaced; with no titles only the spinner is hidden.
        titles = gatherName.getTitleNmaeList();
        if (titles.isEmpty()) {
            hideLoading();
            return;
        }
        // The first title's name goes on the count line, and its first page is requested.
        currentTitleName = ((GatherName.TitleName) titles.get(0)).getName();
        refreshTitles();
        loadPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here isActive reports false.
        active = false;
        if (presenter != null) {
            presenter.detach();
        }
        // Only for one fixed package name: logs out, stops keep-alive, finishes, and ends the
        // process 3 s later.
        if ("com.pelsatro.smart".equals(getPackageName())) {
            onLogout();
            stopKeepAliveAndClear();
            this.finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 3000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause and resume hooks each hand this activity to a TVApplication set-up call.
        TVApplication.initSdk(this);
        AppLog.logInfo("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initStats(this);
        AppLog.logInfo("onResume");
    }
}
