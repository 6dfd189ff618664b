/*
 * Shows a paged grid of movies for the category passed in the Intent as a Home, and plays a chosen
 * title. onCreate builds pageUrl and posts message 2; loadPage then fetches that URL on an
 * AsyncTask, splits the body on "$$", reads the paging counters and hands the entries to
 * parseMovieList. parseMovieList posts them to mainHandler, which creates or extends the adapter
 * on the main thread. Reaching the end of the grid (message 5) or typing a page number rewrites
 * the "/p/N.html" part of pageUrl and loads again. Clicking a movie fetches its detail text, which
 * parseMovieDetail turns into SingleSet episodes for openPlayer. currentPage, totalPages,
 * totalMovies and pageUrl are shared by the background loads and the main-thread handlers.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.adapter.EmptyMovieAdapter;

import app.anim.SimpleTextWatcher;
import app.anim.ToastUtils;

import app.config.AppConfigLoader;

import app.res2.ColorRes;
import app.res2.DimenRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.stream.UrlFetcher;

import app.util.AppLog;

import com.pelsatro.goddess.NetworkResponse.BackgroundRunner;
import com.pelsatro.goddess.NetworkResponse.ResponseData;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder.FocusScaleParams;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Hke360CRAMovieRecyActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener {
    /**
     * Draws the border and glow around the focused item. It is built once in initViews, and
     * scaleFocusedView does nothing while it is null.
     */
    private FocusBorder focusManager;
    private TvRecyclerView movieRecycler;
    private TvRecyclerView tabRecycler;

    private EmptyMovieAdapter movieAdapter;

    private List<Home> categoryList = new ArrayList<>();

    /**
     * Holds only the most recent page delivered by message 1, not the whole grid. The adapter
     * accumulates pages; this list is replaced on each delivery and emptied on a page jump.
     */
    private List<Movie> movieList = new ArrayList<>();

    private TextView pageInfoText;

    private View focusedView = null;

    /**
     * totalMovies comes from the "共N部影片" entry, or from the entry count minus one. totalPages is
     * totalMovies / 10 rounded up. lastBigPage is parsed from the last-page link. currentPage is
     * 1-based and is raised before a fetch; message 6 lowers it again when the fetch fails.
     */
    public int totalMovies = 0;
    public int lastBigPage = -1;
    public int totalPages = 1;
    private int currentPage = 1;

    private int savedPosition = -1;
    private int previousPosition = -1;
    /**
     * Each page result carries this value in arg1, and message 1 drops any result whose arg1 no
     * longer matches it, so a slow load for an earlier tab cannot fill the grid.
     */
    private int titlePosition = -1;         //当前选择的哪个列表

    private Home home;
    private int offset = 0;
    private int tickCount = 0;
    private String categoryTitle = null;       //分类标题，电影，电视剧等
    private String pageUrl = null;

    private Context context;
    /**
     * Both flags are cleared when a page arrives (message 1), and onLoadMore sets loadMorePending
     * again.
     */
    private boolean loadingMore = false;      //是否在加载更多
    private boolean loadMorePending = true;
    /**
     * When false, a tab click only sets it back to true instead of loading. reloadFirstPage and
     * the search-button down key clear it.
     */
    private boolean detailMode = true;        //是否进入详情模式
    private int lastSelected = -1;
    private String categoryName = "";
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    /**
     * Message 1 changes the adapter only while both of these are false.
     */
    private boolean loading = false;
    private boolean movieLoaded = false;
    private AlertDialog pageDialog;
    private ProgressBar progressBar;
    private TextView searchButton;

    private TextView titleCountText;
    private TextView titleText;
    private int columnCount = 2;
    private boolean searchActive = false;

    private boolean keyHandled = false;
    private RelativeLayout rootLayout = null;
    /**
     * False means the next delivered page replaces the grid with a new adapter; true means it is
     * appended. A tab click resets it to false.
     */
    private boolean firstLoad;
    private String appType = null;
    /**
     * Reused for every detail load, so each parse overwrites the previous movie's fields before
     * openPlayer reads them.
     */
    private Content movieContent;
    /**
     * Set by loadMovieDetail before its fetch starts; openPlayer reads its video URL and id.
     */
    private Movie selectedMovie;
    //用于更新数据，增加数据条目
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    // The list is replaced before the stale-position check, so even a dropped
                    // result overwrites movieList.
                    Hke360CRAMovieRecyActivity.this.movieList = (List<Movie>) msg.obj;
                    Hke360CRAMovieRecyActivity.this.loadingMore = false;
                    Hke360CRAMovieRecyActivity.this.loadMorePending = false;
                    AppLog.logDebug("---------------============msg.arg1:" + msg.arg1);
                    AppLog.logDebug("---------------============titlePosition:" + Hke360CRAMovieRecyActivity.this.titlePosition );

                    if (msg.arg1 != Hke360CRAMovieRecyActivity.this.titlePosition) {
                        return true;
                    }

                    AppLog.logDebug("---------------============");
                    if (!Hke360CRAMovieRecyActivity.this.loading && !Hke360CRAMovieRecyActivity.this.movieLoaded) {
                        AppLog.logDebug("---------------============");
                    // The first page after a reset builds a fresh adapter, which discards whatever
                    // the grid showed before.
                    if (!Hke360CRAMovieRecyActivity.this.firstLoad) {
                        AppLog.logDebug("---------------============");
                        Hke360CRAMovieRecyActivity.this.movieAdapter = new EmptyMovieAdapter(TVApplication.getInstance());
                        Hke360CRAMovieRecyActivity.this.movieAdapter.setData(Hke360CRAMovieRecyActivity.this.movieList);
                        Hke360CRAMovieRecyActivity.this.movieRecycler.setAdapter(Hke360CRAMovieRecyActivity.this.movieAdapter);
                        Hke360CRAMovieRecyActivity.this.firstLoad = true;
                    } else if (Hke360CRAMovieRecyActivity.this.movieAdapter != null) {
                        Hke360CRAMovieRecyActivity.this.movieAdapter.appendData(Hke360CRAMovieRecyActivity.this.movieList);
                        // On API 21 and lower, appendData is followed by a full
                        // notifyDataSetChanged.
                        if (Build.VERSION.SDK_INT <= 21) {
                            Hke360CRAMovieRecyActivity.this.movieAdapter.notifyDataSetChanged();
                        }
                        // One specific application package also forces a full refresh after
                        // appending.
                        if ("com.pelsatro.magie".equals(getPackageName())) {
                            AppLog.logInfo("魔术版本,强制刷新");
                            movieAdapter.notifyDataSetChanged();
                        }
                    }
                    } else {
                        AppLog.logDebug("---------------============");
                    }

                    // Loading indicators are cleared for every matching result, including when the
                    // loading flags skip the adapter update.
                    Hke360CRAMovieRecyActivity.this.dismissLoadingDialog();
                    Hke360CRAMovieRecyActivity.this.hideLoading();
                    break;
                case 2:
                    Hke360CRAMovieRecyActivity.this.reloadFirstPage();
                    break;
                case 3:

                    // Message 3 resets all paging counters but keeps pageUrl, so the caller must
                    // set pageUrl to the first page before sending it.
                    Hke360CRAMovieRecyActivity.this.totalPages = 1;
                    Hke360CRAMovieRecyActivity.this.currentPage = 1;
                    Hke360CRAMovieRecyActivity.this.lastBigPage = -1;
                    Hke360CRAMovieRecyActivity.this.totalMovies = 0;

                    Hke360CRAMovieRecyActivity.this.loadPage(Hke360CRAMovieRecyActivity.this.titlePosition);
                    break;
                case 5:
                    AppLog.logInfo("这里RIGHTBUTTON");
                    // Message 5 is posted by onLoadMore when the grid reaches its end.
                    loadNextPage();
                    break;
                // A page that did not come in is not counted, so the next load asks for it again.
                case 6:
                    Hke360CRAMovieRecyActivity.this.currentPage -= 1;
                    Hke360CRAMovieRecyActivity.this.hideLoading();
                    break;
            }
            return true;
        }
    });

    private Boolean pageEndFlag = Boolean.FALSE;

    /**
     * Tab clicks: position 0 opens the search screen; any other position switches the category and
     * reloads from its first page.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (position == 0) {        //点击的是搜索，而不是其他
                Intent intent = new Intent(Hke360CRAMovieRecyActivity.this, SearchActivityHs.class);
                intent.putExtra("type", categoryTitle);
                startActivity(intent);
                return;
            }

            if (position == 0) {
                return;
            }
            // The Home behind the clicked row supplies the category URL and name. titlePosition is
            // updated before the load, so replies for the old tab are dropped.
            searchActive = true;
            Home home = (Home) parent.getAdapter().getItem(position);

            titlePosition = position;
            focusedView = view;
            categoryName = home.getName();

            if (detailMode) {
                // Cuts the URL at "order/addtime" and appends "p/1.html"; for example,
                // ".../list/5/order/addtime.html" becomes ".../list/5/p/1.html". If the marker is
                // absent, indexOf returns -1 and substring throws.
                String host = AppConfigLoader.logTag + home.getUrl();
                int fisrtPageFlagpos = host.indexOf("order/addtime");
                pageUrl = host.substring(0, fisrtPageFlagpos) + "p/1.html";

                pageInfoText.setVisibility(View.GONE);
                firstLoad = false;
                showLoading();
                // Removing any queued message 3 first means repeated quick clicks queue only one
                // reload, for the latest tab.
                mainHandler.removeMessages(3);
                mainHandler.sendEmptyMessageDelayed(3, 0);
            } else {
                detailMode = true;
            }
        }
    };

    /**
     * Fetches the movie's detail page off the UI thread through BackgroundRunner: getData returns
     * the body and setData passes it to onDetailLoaded.
     */
    private void loadMovieDetail(Movie movie) {
        this.selectedMovie = movie;

        BackgroundRunner.execute(new ResponseData(){
            @Override
            public void setData(Object data) {
                onDetailLoaded( (String)data);
            }

            @Override
            public String getData() {
                UrlFetcher parser = new UrlFetcher();
                String videoUrl = AppConfigLoader.logTag + movie.getVideoUrl();
                return parser.fetchBody(videoUrl);
            }

            public void onDetailLoaded(String html) {
                // A failed fetch shows a toast; parseMovieDetail then ignores the null body, so
                // nothing is opened.
                if (html == null) {
                    Object[] loading = new Object[]{0};
                    ToastUtils.showFormatted(getResources().getString(StringRes.load_failed), loading);
                }
                parseMovieDetail(html);
            }
        });
    }

    /**
     * Each entry is expected as "title/imagepath.jpg ... /?s=....html state//desc". The title is
     * the text before the first '/'. The image runs from that '/' through the last "jpg" (or
     * "JPG"), and the play URL runs from the last "/?s=" through the last "html". Only entries
     * containing "detail" become movies. A new list is built on each call and sent with the
     * message, so the handler receives just this page's items.
     */
    private void parseMovieList(final String[] urls, final int position) {

        // Both markers are three characters long, which is why the image substring ends at
        // lastIndexOf + 3.
        final String ts1 = "jpg";
        final  String js1="JPG";

        // Each call builds a new movie list, so the handler receives only this page's items.
        Hke360CRAMovieRecyActivity.this.previousPosition = Hke360CRAMovieRecyActivity.this.savedPosition;
        List<Movie> movies = new ArrayList<>();

        for(int i = 0; i < urls.length; ++i) {
            String url = urls[i];
            // Entries without "detail" (paging links, the movie count) are skipped here; loadPage
            // has already read them.
            if (url.contains("detail")) {        //取得影片详情的链接
                Movie movie = new Movie();
                int indexTitle = url.indexOf("/");


                String imageUrl = null;             //先处理图片
                String videoPlayUrl = null;             //在处理剧集标题，和播放链接
                // Worked example: "Foo /pic/a.jpg /?s=vod-detail-1.html Ep 5//HD" gives title
                // "Foo", image logTag+"/pic/a.jpg", play URL "/?s=vod-detail-1.html", grade "Ep 5"
                // and tvNumber "HD".
                String titleName = url.substring(0, indexTitle);
                titleName = titleName.trim();
                // With neither "jpg" nor "JPG" in the entry, imageUrl stays null.
                if (url.contains(ts1)) {
                    imageUrl = AppConfigLoader.logTag + url.substring(url.indexOf("/"), url.lastIndexOf(ts1) + 3);
                } else if (url.contains(js1)) {
                    imageUrl = AppConfigLoader.logTag + url.substring(url.indexOf("/"), url.lastIndexOf(js1) + 3);
                }
                videoPlayUrl = url.substring(url.lastIndexOf("/?s="), url.lastIndexOf("html") + 4);
                //updateStatus
                String updateStatus = url.substring(url.indexOf("html") + 4, url.length()).trim();
                // Text after the first "html" is split at its last "//". A non-empty status
                // without "//" makes lastIndexOf return -1, and substring throws.
                if (!updateStatus.equals("")) {
                    String state = updateStatus.substring(0, updateStatus.lastIndexOf("//"));
                    String desc=url.substring(url.lastIndexOf("//")+2,url.length()).trim();
                    movie.setGrade(state);
                    movie.setTvNumber(desc);
                }

                AppLog.logInfo("=============:" + imageUrl);
                movie.setName(titleName);
                movie.setImageUrl(imageUrl);
                movie.setVideoUrl(videoPlayUrl);
                // Tagging each movie with its page lets onItemSelected show the page of the
                // focused item, since the grid appends several pages.
                movie.setPage(Hke360CRAMovieRecyActivity.this.currentPage);
                movies.add(movie);
            }
        }
        // arg1 carries the tab position the load started for, so message 1 can drop the result if
        // the user has switched tabs.
        Message msg = new Message();
        msg.arg1 = position;
        msg.obj = movies;
        msg.what = 1;
        Hke360CRAMovieRecyActivity.this.mainHandler.sendMessage(msg);
    }


    /**
     * 加载影片列表
     * */
    private void loadPage(int flagPostion) {       //解析网址，翻页处理

        // Runs on an AsyncTask, so every counter written here is set off the main thread before
        // message 1 or 6 is posted.
        Hke360CRAMovieRecyActivity.this.runInBackground(new Runnable() {
            @Override
            public void run() {
                UrlFetcher parser = new UrlFetcher();
                int i;
                Integer[] toastArgs;
                AppLog.logInfo(pageUrl);
                String html = parser.fetchBody(pageUrl);
                // On a failed fetch a toast is shown and message 6 undoes the currentPage
                // increment, so the next attempt asks for the same page.
                if (html == null) {
                    toastArgs = new Integer[]{0};
                    ToastUtils.showFormatted(getResources().getString(StringRes.load_failed), toastArgs);
                    mainHandler.sendEmptyMessage(6);
                    return;
                }

                // An empty body still splits into one element, so the check below catches only a
                // body made up entirely of "$$" separators.
                String[] urls = html.split("\\$\\$");
                if (urls.length == 0) {
                    toastArgs = new Integer[]{0};
                    ToastUtils.showFormatted(getResources().getString(StringRes.load_failed), toastArgs);
                    mainHandler.sendEmptyMessage(6);
                    return;
                }
                AppLog.logInfo(urls);
                for (i = 0; i < urls.length; i++) {
                    String url = urls[i];
                    AppLog.logInfo(url);
                    // Entries are matched by label. A "last page" (最后一页) link sets lastBigPage, a
                    // "next page" (下一页) link is ignored, the "共N部影片" count sets the totals, and
                    // the "first page" (首页) link replaces pageUrl.
                    if (!url.contains("最后一页")) {
                        if (!url.contains("下一页")) {
                            if (url.contains("部影片")) {

                                String sts = "共";
                                String HostString = "部影片";


                                String bigtext = url.substring(url.indexOf(sts) + 1, url.indexOf(HostString));
                                totalMovies = Integer.parseInt(bigtext);
                                // Ten movies per page, rounded up: 95 movies give 95 / 10 + 1 = 10
                                // pages, and 90 give exactly 9.
                                if (totalMovies % 10 != 0) {
                                    totalPages = totalMovies / 10+1;
                                }else{
                                    totalPages=totalMovies/10;
                                }
                                System.out.println("totalMiniPage = " + totalPages);
                            } else if (url.contains("首页")) {//首页需要更改位置


                                String s2 = "/?s=";
                                int hostLength = url.indexOf(s2);
                                // pageUrl becomes logTag plus everything from "/?s=" on, and later
                                // page changes rewrite the part after "/p/".
                                pageUrl = AppConfigLoader.logTag + url.substring(hostLength, url.length());
                            }
                        }
                    } else {
                        //最后一页，需要处理的地址
                        String s = "/p/";
                        // The page number sits between "/p/" and ".html"; for example,
                        // ".../p/12.html" gives lastBigPage 12.
                        int n = url.indexOf(s) + 3;
                        int t = url.indexOf(".html");
                        String selenAll = url.substring(n, t);
                        Hke360CRAMovieRecyActivity.this.lastBigPage = Integer.parseInt(selenAll);
                        System.out.println("lastBigPage = " + Hke360CRAMovieRecyActivity.this.lastBigPage);
                    }
                }

                //如果 开始总部影片为0，通过解析的链接条数 -1 得到
                if (totalMovies == 0) {
                    // Without a count entry, every split entry but one is counted; 11 entries give
                    // 10. totalPages is not recomputed here.
                    totalMovies = urls.length - 1;
                }

                parseMovieList(urls, flagPostion);


            }
        });
    }


    /**
     * hideLoading and showLoading toggle the same overlay; the animation is stopped only if the
     * background provided one.
     */
    private void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
        AnimationDrawable animation = this.loadingAnimation;
        if (animation != null) {
            animation.stop();
        }
    }

    private void initListeners() {
        // Two seconds after setup, the grid selects its first item so focus lands on the grid once
        // content has had time to arrive.
        movieRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                movieRecycler.setSelection(0);
                movieRecycler.setSelectFirstVisiblePosition(true);
            }
        }, 2000);

        movieRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Only the first press of a held key is handled, so holding the key does not stack
                // page dialogs.
                if (event.getRepeatCount() != 0) {
                    return false;
                } else {
                    // KEYCODE_DPAD_RIGHT (22) at the grid's right edge opens a dialog for jumping
                    // to a typed page number.
                    if (keyCode == 22) {
                        AppLog.logInfo("=============到右边缘==================");
                        // A one-element array lets the text watcher store the typed text where the
                        // positive-button listener can read it.
                        final String[] pageInput = {null};
                        pageDialog = (new BurnDialog(Hke360CRAMovieRecyActivity.this.context)).setEditTextView("請輸入頁碼", LayoutRes.dialog_page_input)
                                .addTextChangedListener(new SimpleTextWatcher() {
                                    @Override
                                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                                        pageInput[0] =text.toString();
                                    }
                                }).setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (pageInput[0] == null || pageInput[0].isEmpty()) {
                                            return;
                                        }

                                        // The typed page replaces currentPage only after the range
                                        // check. Non-numeric text makes valueOf throw.
                                        int page = Integer.valueOf(pageInput[0]);
                                        if (page < 1 || page > totalPages) {
                                            ToastUtils.showShort("不能大於總頁數");
                                            return;
                                        }
                                        Hke360CRAMovieRecyActivity.this.currentPage = page;

                                        // The grid is emptied before the jump. firstLoad stays
                                        // true, so the new page is appended to the empty adapter
                                        // rather than to the old pages.
                                        movieList = new ArrayList<Movie>();
                                        if (movieAdapter != null) {
                                            movieAdapter.setData(movieList);
                                            movieAdapter.notifyDataSetChanged();
                                            movieRecycler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    movieRecycler.setSelection(0);
                                                    movieRecycler.setSelectFirstVisiblePosition(true);
                                                }
                                            }, 2000);
                                        }


                                        showLoading();
                                        pageDialog.dismiss();
                                        // Replaces the text after "/p/": with page 7,
                                        // ".../p/3.html" becomes ".../p/7.html".
                                        int c = Hke360CRAMovieRecyActivity.this.pageUrl.indexOf("/p/") + 3;
                                        Hke360CRAMovieRecyActivity.this.pageUrl = pageUrl.substring(0, c) + currentPage + ".html";

                                        AppLog.logInfo("hostChannel=" + pageUrl);
                                        loadPage(titlePosition);
                                    }
                                }).builded();

                    } else if (keyCode == 21) {
                        AppLog.logInfo("=============到左边缘==================");
                        return true;
                    }
                    return false;
                }

            }
        });

        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                AppLog.logDebug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                Movie moive = (Movie) movieAdapter.getItem(position);
                // Movies from a Home with id 1 get id 1, which openPlayer copies into the History.
                if (home.getId() == 1) {
                    moive.setId(1);
                }
                loadMovieDetail(moive);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The selected item is scaled to 1.1 with the focus border, and the page line
                // shows the page that item came from.
                scaleFocusedView(itemView, 1.1f, 0);
                Movie file = (Movie) movieAdapter.getItem(position);
                updatePageInfo(file.getPage());
            }

        });

        movieRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                movieRecycler.setLoadingMore(true);
                AppLog.logInfo("这里onLoadMore");
                // Past the last page the request is acknowledged without loading. Otherwise
                // message 5 lets loadNextPage run on the handler, and loadNextPage also stops at
                // the last page.
                if (Hke360CRAMovieRecyActivity.this.currentPage > Hke360CRAMovieRecyActivity.this.totalPages) {
                    return true;
                } else {
                    mainHandler.sendEmptyMessage(5);
                    loadMorePending = true;
                    movieRecycler.setLoadingMore(false);
                }

                return true;
            }
        });

        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The border stays visible when focus moves from the grid to the tab list; in
                // every other case it follows the grid's focus.
                if (tabRecycler.hasFocus() && !hasFocus) {
                    return;
                }

                focusManager.setVisible(hasFocus);
            }
        });
    }

    /**
     * Loading starts only when onCreate got a URL from the Intent.
     */
    private void loadData() {
        if (pageUrl != null) {
            searchActive = true;
            showLoading();
            mainHandler.sendEmptyMessage(2);
        }
    }

    private void initViews() {
        if (this.focusManager == null) {
            // Built only once; it draws inside the focus_root layout, and scaleFocusedView relies
            // on it existing.
            this.focusManager = (new FocusBorder.FocusBorderBuilder()).reset().borderColor(ContextCompat.getColor(context, ColorRes.focus_border)).borderWidth(1, 2.0F).shadowColor(ContextCompat.getColor(context, ColorRes.focus_glow)).shadowWidth(1, 18.0F).build((ViewGroup) this.findViewById(ResourceIds.focus_root));
        }

        movieRecycler = (TvRecyclerView) findViewById(ResourceIds.movie_recycler);
        movieRecycler.setSelectedItemAtCentered(true);
        movieRecycler.setSpacingWithMargins(0, 40);
        movieRecycler.addItemDecoration(new SpacesItemDecoration(40));
        pageInfoText = findViewById(ResourceIds.page_info);


        tabRecycler = findViewById(ResourceIds.tab_recycler);
        tabRecycler.setSpacingWithMargins(20, 0);
        ((RelativeLayout) findViewById(ResourceIds.tab_panel)).setVisibility(View.GONE);

        // The side margins are written into the existing layout params of rl_scl_main.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((RelativeLayout) this.findViewById(ResourceIds.rl_scl_main)).getLayoutParams();
        layoutParams.leftMargin = (int) getResources().getDimension(DimenRes.list_side_margin);
        layoutParams.rightMargin = (int) getResources().getDimension(DimenRes.list_side_margin);

        progressBar = findViewById(ResourceIds.progress_bar);

        this.loadingLayout = (LinearLayout) this.findViewById(ResourceIds.loading_layout);
        this.loadingLayout.setVisibility(View.GONE);
        this.loadingImage = (ImageView) this.findViewById(ResourceIds.loading_image);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        this.loadingAnimation = (AnimationDrawable) this.loadingImage.getBackground();

        titleText = findViewById(ResourceIds.title_text);
        titleText.setText(categoryTitle);
        searchButton = findViewById(ResourceIds.search_button);
        searchButton.setOnClickListener(this);


        titleCountText = findViewById(ResourceIds.title_count);


        ImageView iv = findViewById(ResourceIds.app_logo);
        // Known appType values pick a fixed logo; any other value, including null, falls back to
        // setBackgroundByPackage.
        if ("xingchen".equals(appType)) {
            iv.setBackgroundResource(DrawableRes.logo_xingchen);
        } else if ("yueyu".equals(appType)) {
            iv.setBackgroundResource(DrawableRes.logo_yueyu);
        } else if ("love".equals(appType)) {
            iv.setBackgroundResource(DrawableRes.logo_love);
        } else {
            setBackgroundByPackage(null, iv);
        }
    }

    /**
     * 加载下一页
     * */
    private void loadNextPage() {
        AppLog.logInfo("currentMiniPage" + currentPage + ",movies=" + movieList.size());
        // At the last page nothing changes, so onLoadMore requests stop advancing.
        if (currentPage == totalPages) {
            if (pageEndFlag == true) {
                pageEndFlag = true;
            }

            return;
        }

        pageEndFlag = false;
        // The page is raised before the fetch, and message 6 lowers it if the fetch fails. For
        // example, page 2 of 10 becomes 3 and ".../p/2.html" becomes ".../p/3.html".
        currentPage += 1;
        onPageChanged();

        showLoading();

        int c = pageUrl.indexOf("/p/") + 3;
        pageUrl = pageUrl.substring(0, c) + currentPage + ".html";

        AppLog.logInfo("hostChannel=" + pageUrl);
        loadPage(titlePosition);
    }


    /**
     * The detail body is split on "$$": 0 title, 1 image, 2 director, 3 actor, 4 "country|area", 5
     * date, 6 update info, 8 introduction. Entries from 9 up to the second-to-last are episodes
     * written as "name!!url". Fewer than nine entries makes the fixed indexes throw.
     */
    private void parseMovieDetail(String html) {


        if (html != null) {
            String[] authorblocks = html.split("\\$\\$");

            String titleName = authorblocks[0];
            String iamgeUrl = authorblocks[1];
            String diractor = authorblocks[2];
            String actor = authorblocks[3];

            String updateinfo = authorblocks[6];
            String introduce = authorblocks[8];

            movieContent.setMovieName(titleName.trim());
            movieContent.setMovieImage(iamgeUrl.trim());
            movieContent.setDiract(diractor.trim());
            movieContent.setActor(actor.trim());
            // Area is first set to the whole field, then split on "|"; "China|Mainland" gives
            // country "China" and area "Mainland". A non-empty field without "|" makes str1[1]
            // throw.
            movieContent.setArea(authorblocks[4].trim());

            String country = authorblocks[4].trim();


            if (country != null && !country.equals("")) {
                String[] str1 = country.split("\\|");
                movieContent.setArea(str1[1]);
                movieContent.setCountry(str1[0]);
            }
            movieContent.setDate(authorblocks[5].trim());
            movieContent.setGrade(updateinfo.trim());

            movieContent.setContent(introduce.trim());


            List<SingleSet> singleSets = new ArrayList<>();
            SingleSet singleSet = null;
            // The last split entry is never read as an episode.
            for (int i = 9; i < authorblocks.length - 1; i++) {

                String[] strings2 = authorblocks[i].split("\\!\\!");
                // Entries with an empty name part are skipped, but they still count toward the
                // episode numbers below.
                if (strings2[0].isEmpty()) {
                    continue;
                }

                singleSet = new SingleSet();
                singleSet.setChannelName(strings2[0].trim());

                String videoUrl = strings2[1];
                AppLog.logInfo(videoUrl);

                int index2 = videoUrl.lastIndexOf("/");
                String socket = videoUrl.substring(6, index2);
                int index3 = videoUrl.lastIndexOf(".ts");
                String index4;
                String channelName;
                AppLog.logInfo(index3);
                // Any text after ".ts" (or ".flv" when there is no ".ts") is an alternative
                // channel name. It replaces the episode name only when it is longer than 5
                // characters. A URL with neither has none.
                if (index3 == -1) {
                    index3 = videoUrl.lastIndexOf(".flv");
                    channelName = index3 == -1 ? null : videoUrl.substring(index3 + 4).trim();
                } else {
                    channelName = videoUrl.substring(index3 + 3).trim();
                }

                if (channelName == null || channelName.equals("")) {
                    channelName = null;
                }

                // The channel URL is the file name between the last '/' and the extension; for
                // example, "xxxxxx/host/ep1.ts" gives "ep1". Without either extension it is the
                // whole file name.
                index4 = videoUrl.substring(index2 + 1, index3 == -1 ? videoUrl.length() : index3);

                AppLog.logInfo(socket);
                // Episode numbers follow the split position, so the entry at index 9 is episode 1.
                int startPos = i - 8;
                AppLog.logInfo(startPos);
                if (channelName == null) {
                    singleSet.setChannelName(strings2[0].trim());
                } else {
                    if (channelName.length() > 5) {
                        singleSet.setChannelName(channelName);
                    } else {
                        singleSet.setChannelName(strings2[0].trim());
                    }
                }

                AppLog.logInfo("videoUrl:" + index4);
                AppLog.logInfo("socket:" + socket);

                singleSet.setSocket(socket);
                singleSet.setFiguer(startPos);
                singleSet.setChannelUrl(index4);
                singleSets.add(singleSet);
            }

            movieContent.setSingleSets(singleSets);
            openPlayer(singleSets);
        }
    }

    // 在后台线程执行任务
    private void runInBackground(final Runnable task) {
        // execute() on AsyncTask runs tasks one at a time on its shared serial executor on current
        // Android versions, so page loads queue behind each other.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                task.run();
                return null;
            }
        }.execute(new Void[0]);
    }

    public void onPageChanged() {

    }

    /**
     * 显示当前页码、总页数和影片总数
     * */
    public void updatePageInfo(int pageNumber) {
        pageInfoText.setVisibility(View.VISIBLE);
        pageInfoText.setText("第" + pageNumber + "页" + "  共" + totalPages + "页");
        titleCountText.setText(this.categoryName + "(" + totalMovies + ")");
    }

    @Override
    public void onClick(View v) {
        // The search button opens SearchActivityHs with the category title as "type", the same as
        // tab position 0.
        if (v.getId() == ResourceIds.search_button) {
            Intent intent = new Intent(this, SearchActivityHs.class);
            intent.putExtra("type", categoryTitle);
            startActivity(intent);
            return;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_movie_recy);
        this.context = this;

        Intent intent = this.getIntent();
        if (intent != null) {

            // The Intent must carry a Serializable Home under "home"; its name is read without a
            // null check.
            home = (Home) intent.getSerializableExtra("home");
            categoryTitle = home.getName();

            String url = AppConfigLoader.loadConfig().getBaseUrl() + home.getUrl();
            this.pageUrl = url;
            this.appType = intent.getStringExtra("appType");
        }

        // movieContent must exist before any detail parse, because parseMovieDetail writes into
        // it.
        movieContent = new Content();

        AppLog.logInfo("url:" + this.pageUrl);
        // Views come first because the listeners use movieRecycler and tabRecycler, and loadData
        // runs last so its first page arrives after the listeners are in place.
        this.initViews();
        this.initListeners();
        //加载影片资源
        this.loadData();
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // On the search button, a DPAD_DOWN (20) press with action ACTION_DOWN (0) clears
        // detailMode when the grid is shown on tab 0, then makes the button unfocusable. The key
        // is never consumed.
        if (view.getId() == ResourceIds.search_button && event.getAction() == 0 && keyCode == 20) {
            if (movieRecycler.isShown() && titlePosition == 0) {
                detailMode = false;
            }
            searchButton.setFocusable(false);
            searchButton.setFocusableInTouchMode(false);
            return false;
        } else {
            return false;
        }
    }

    private long lastKeyTime = 0L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();

        // Keys within 120 ms of the last accepted key are swallowed, and only accepted keys update
        // lastKeyTime. Presses at 0, 100 and 130 ms: the one at 100 is dropped and the one at 130
        // passes.
        if(currentTime - lastKeyTime < 120) {               // 小于120ms才拦截
            return true;
        }
        boolean handle = super.onKeyDown(keyCode, event);
        lastKeyTime = currentTime;

        return handle;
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

    /**
     * Requires selectedMovie from loadMovieDetail. Passes all episodes with the first as the
     * current one, the detail URL, a logTag-prefixed image, duration 0 and the movie id.
     */
    private void openPlayer(List<SingleSet> singleSets) {


        // The first episode is the one played first; with none, nothing can be played.
        if (singleSets.isEmpty()) {
            ToastUtils.showResourceShort(StringRes.load_failed);
            return;
        }
        History history = new History();
        history.setSingleSet(singleSets.get(0));
        history.setSingleSets(singleSets);
        history.setMovieName(movieContent.getMovieName());
        AppLog.logDebug("-=-==-=--==--==getMovieName:" + movieContent.getMovieName());
        history.setHtmlUrl(selectedMovie.getVideoUrl());
        history.setImageUrl(AppConfigLoader.logTag + movieContent.getMovieImage());

        history.setDuration(0);
        history.setId(selectedMovie.getId());
        history.setHost(AppConfigLoader.logTag);

        Intent intent = new Intent(Hke360CRAMovieRecyActivity.this, IjkVideoPlayerActivity.class);
        intent.putExtra("history", history);

        intent.putExtra("video_type", 1);
        intent.putExtra("appType", appType);

        startActivity(intent);
    }
    /**
     * Scales the view by the given factor on both axes with the given corner radius through the
     * focus border.
     */
    protected void scaleFocusedView(View view, float scale, float roundRadius) {
        if (this.focusManager != null) {
            this.focusManager.onFocus(view, FocusScaleParams.of(scale, scale, roundRadius));
        }
    }

    /**
     * Resets all paging counters and uses tab position 1 both as titlePosition and as the load
     * tag, so message 1 accepts the result. Clearing detailMode makes the next tab click only
     * re-arm it.
     */
    private void reloadFirstPage() {
        AppLog.logDebug("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        this.detailMode = false;
        this.totalPages = 1;
        this.currentPage = 1;
        this.lastBigPage = -1;
        this.totalMovies = 0;
        this.titlePosition = 1;
        this.loadPage(1);

    }

    private void showLoading() {
        // The animation starts only when the overlay is hidden, so repeated calls do not restart
        // it.
        if (this.loadingLayout.getVisibility() == View.GONE) {
            this.loadingLayout.setVisibility(View.VISIBLE);
            if (this.loadingAnimation != null) {
                this.loadingAnimation.start();
            }
        }
    }
}
