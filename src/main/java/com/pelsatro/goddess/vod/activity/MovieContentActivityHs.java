/*
 * Shows the detail page for one movie or series on a TV-style, D-pad driven screen and starts
 * playback from it. onCreate reads the Movie from the intent, binds the views and key/focus
 * listeners, then asks the presenter for a time value and uses it to load the movie details. When
 * the details arrive through showMovieInfo, the text fields are filled and the poster is loaded.
 * For a multi-episode title the episode list is split into ten-episode ranges: choosing a range
 * fills the episode grid, and choosing an episode or Play opens the player with a History object.
 * The range order, the favorites and the play history are kept in UserDataStore.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.PlaylistAdapter;
import app.adapter.SingleSetTextAdapter;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.config.AppConfigLoader;
import app.locale.LanguageUtil;
import app.request.RequestParams;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.storage.UserDataStore;
import app.text.TraditionalConverter;
import app.util.AppLog;
import app.util.TimeUtils;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.PlayeList;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.vodTask.MovieInfoPresenter;
import com.pelsatro.goddess.vod.vodTask.MovieInfoPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.MovieInfoView;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 剧集详情页
 */
public class MovieContentActivityHs extends BaseActivity implements View.OnClickListener, MovieInfoView {
    /**
     * Views come from the movieContent layout in bindViews; introView and detailLayout take turns
     * being visible, as controlled by the play and description buttons.
     */
    private TextView nameView;
    private TextView scoreView;
    private ImageView posterView;
    private ImageView bgImage;
    private TextView dateView;
    private TextView writerView;
    private TextView starView;
    private TextView introView;
    private Button playButton;// 播放按钮
    private Button favoriteButton;
    private Button descButton;
    private TvRecyclerView episodeList;
    private TvRecyclerView rangeList;//排序
    private TextView areaView;
    private TextView columnView;
    private View bottomBar;
    private LinearLayout detailLayout;

    /**
     * Movie from the "movie" intent extra; its ids, name and picture path are used for loading,
     * favorites and playback.
     */
    private Movie movie;
    private String imageHost;
    private Context context;
    /**
     * Built in initPresenter and detached in onDestroy; the requests themselves go through the
     * presenter field below.
     */
    private MovieInfoPresenterImpl vodPresenter;
    /**
     * Full episode list from the loaded details, in server order, with figuer set to each
     * episode's 0-based index; loadRange slices pages from it.
     */
    private List<SingleSet> singleSets= new ArrayList<>();
    /**
     * One entry per ten-episode range, possibly reversed when descending order is stored; position
     * 0 is always the range shown first.
     */
    private List<PlayeList> playeLists=null; //排序的集数
    /**
     * Episodes of the range currently shown in episodeList, rebuilt on every loadRange call.
     */
    private List<SingleSet> currentSets = null; //在显示区域的集数
    private int itemCount = 0;
    private int lastIndex = 0;
    private int startIndex = 1;
    private Content content;
    /**
     * Updated whenever focus moves within rangeList; it is only written and logged here.
     */
    private int focusedIndex = -1;//选中的集数范围位置
    private int selectedRange = -1;//集数范围的总数，主要是为了刷新用

    private String sourceActivity = null;
    /**
     * Returned by isActive; it is cleared in onPause.
     */
    private boolean active = true;


    private PlaylistAdapter rangeAdapter = null; // 排序
    private SingleSetTextAdapter episodeAdapter = null;// 集数


    /**
     * Assigned through attach/setPresenter and used by requestPlayTime to fetch the time and then
     * the movie info.
     */
    private MovieInfoPresenter presenter;


    /**
     * Builds a new adapter for each page instead of updating the old one, so clicks always read
     * the episode from the page currently shown.
     */
    private void showEpisodes(List<SingleSet> episodes) {
        AppLog.logInfo("-------------------------------------" + episodes.size());
        episodeAdapter = new SingleSetTextAdapter(TVApplication.getInstance());
        episodeAdapter.setData(episodes);
        episodeList.setAdapter(episodeAdapter);
    }




    /**
     * Loading takes two steps: fetchTime delivers RequestParams to the listener, and only then is
     * loadMovieInfo called with them and the movie's EId as a string. The result comes back
     * through showMovieInfo.
     */
    private void requestPlayTime() {
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                presenter.loadMovieInfo(params, "" + movie.getEId());
            }
        });
    }

    /**
     * Wires click handling to onClick and sets up the D-pad focus rules between the buttons, the
     * range list and the episode grid. Every key listener returns false, so the default focus
     * navigation still runs after the custom handling.
     */
    private void bindListeners() {
        playButton.requestFocus();

        playButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        descButton.setOnClickListener(this);
        // The sort toggle responds to clicks but cannot take focus, so D-pad users reverse the
        // order with the MENU key in onKeyUp instead.
        findViewById(ResourceIds.sortToggle).setOnClickListener(this);
        findViewById(ResourceIds.sortToggle).setFocusable(false);

        episodeList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                // position is relative to the current page of up to ten episodes, while figuer
                // from the item holds the episode's index in the full list.
                helperSharedPreferences.putInt("RecordNumBer", position, context);
                SingleSet ss = (SingleSet) episodeAdapter.getItem(position);
                AppLog.logInfo("----集数--" + ss.getTitle() + "," + ss.getFiguer());
                // A fresh History with duration 0 starts the chosen episode from the beginning;
                // the whole singleSets list goes along so the player can switch episodes.
                History h = new History();
                h.setSingleSets(singleSets);
                h.setMovieName(movie.getName());
                h.setDuration(0);
                h.setFiguer(ss.getFiguer());
                h.setId(movie.getId());
                h.setEId(movie.getEId());
                h.setMovie(movie);
                startPlayer(h);
            }
        });

        rangeList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Acts only on the first press, not on auto-repeat, so holding UP does not keep
                // posting focus requests.
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        AppLog.logInfo("=============到下边缘==================");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Posted rather than called directly, so focus moves after the range list
                        // has finished handling the key.
                        descButton.post(new Runnable() {
                            public void run() {
                                descButton.requestFocus();
                            }
                        });
                        AppLog.logInfo("=============到上边缘==================");
                    }
                }
                return false;
            }
        });
        // Clicking a range and merely focusing it both call loadRange, so the episode grid follows
        // the D-pad as it moves across ranges.
        rangeList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                rangeList.setItemActivated(position);
                loadRange(position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {
                focusedIndex = position;
                selectedRange = parent.getItemCount();
                AppLog.logInfo("-----------刷新-------" + position + ",=" + selectedRange);
                loadRange(position);
            }
        });

        playButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Moves focus to the description button and makes Play unfocusable, so
                        // focus search cannot return there until descButton's LEFT handler makes
                        // it focusable again.
                        descButton.post(new Runnable() {
                            public void run() {
                                descButton.setFocusable(true);
                                descButton.requestFocus();
                                playButton.setFocusable(false);

                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // DOWN goes to the first range only when the range list is visible, which
                        // is the case for multi-episode titles; introView is focusable only while
                        // it is shown.
                        if (rangeList.isShown()) {
                            rangeList.requestFocus();
                            rangeList.setSelection(0);
                        }
                        if (introView.isShown()) {
                            introView.setFocusable(true);
                        } else {
                            introView.setFocusable(false);
                        }
                    }
                }
                return false;
            }
        });
        // Focusing Play brings back the intro text and hides the detail panel, which undoes what
        // focusing the description button does.
        playButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!introView.isShown()) {
                        introView.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        favoriteButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // When the description button is hidden (single-episode titles), LEFT from
                        // Favorite leads straight to Play.
                        if (!descButton.isShown()) {
                            playButton.setFocusable(true);
                            playButton.requestFocus();
                        }


                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (detailLayout.isShown()) {
                            rangeList.requestFocus();
                            rangeList.setSelection(0);
                            if (introView.isShown()) {
                                introView.setFocusable(true);
                            } else {
                                introView.setFocusable(false);
                            }
                        }
                    }
                }
                return false;
            }
        });

        descButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Makes Play focusable again so that the default LEFT navigation from this
                        // button can land on it.
                        playButton.setFocusable(true);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Posted so that selecting the first range happens after the default DOWN
                        // focus move has run.
                        rangeList.post(new Runnable() {
                            public void run() {
                                rangeList.setSelection(0);
                            }
                        });
                    }
                }
                return false;
            }
        });
        // Focusing the description button swaps the intro text for the detail panel.
        descButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (introView.isShown()) {
                        introView.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * The loading dialog and request start only when the intent carried a movie; otherwise the
     * page stays empty. Focus goes to Play after 500 ms, once the first layout has taken place.
     */
    private void initPresenter() {
        vodPresenter = new MovieInfoPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()), this);
        if (movie != null) {
            showLoadingDialog();
            requestPlayTime();
        }
        playButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                playButton.setFocusable(true);
                playButton.requestFocus();
            }
        }, 500);
    }

    /**
     * Requires movie to be set already, because the favorite label depends on whether
     * UserDataStore contains it. The poster stays hidden until an image is loaded.
     */
    private void bindViews() {
        nameView = findViewById(ResourceIds.movieName);
        scoreView = findViewById(ResourceIds.movieScore);

        posterView = findViewById(ResourceIds.moviePoster);
        posterView.setVisibility(View.GONE);
        dateView = findViewById(ResourceIds.movieDate);
        writerView = findViewById(ResourceIds.movieWriter);
        starView = findViewById(ResourceIds.movieStar);


        introView = findViewById(ResourceIds.movieIntro);
        playButton = findViewById(ResourceIds.playButton);
        favoriteButton = findViewById(ResourceIds.favoriteButton);
        descButton = findViewById(ResourceIds.descButton);
        episodeList = findViewById(ResourceIds.episodeList);
        rangeList = findViewById(ResourceIds.rangeList);
        episodeList.setSpacingWithMargins(0, 2);
        rangeList.setSpacingWithMargins(0, 2);
        bottomBar = findViewById(ResourceIds.bottomBar);
        detailLayout = findViewById(ResourceIds.detailLayout);

        // Lets a long intro scroll inside its TextView with the D-pad.
        introView.setMovementMethod(ScrollingMovementMethod.getInstance());
        areaView = findViewById(ResourceIds.movieArea);
        columnView = findViewById(ResourceIds.movieColumn);
        bgImage = findViewById(ResourceIds.backgroundImage);
        setBackgroundByPackage(null, bgImage);


        if (UserDataStore.getInstance(TVApplication.getInstance()).containsMovie(movie)) {
            favoriteButton.setText(getResources().getString(StringRes.labelFavorited));
        } else {
            favoriteButton.setText(getResources().getString(StringRes.labelFavorite));
        }
    }

    /**
     * Converts the text only when the app language is "zh-tw"; if the converter throws
     * IOException, the text is returned unchanged.
     */
    private String translateIfTraditional(final String src) {
        String result = src;
        if ("zh-tw".equals(LanguageUtil.getLanguage())) {
            try {
                result = TraditionalConverter.getInstance().convert(src);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Splits the episodes into ranges of ten, each labeled "from-to" and storing its end count.
     * Example: 23 episodes gives 23/10 + 1 = 3 ranges, "1-10" (count 10), "11-20" (count 20) and
     * "21-23" (count 23). When the stored preference is descending, the list is reversed, and the
     * first range in the resulting order is then loaded.
     */
    private void buildRanges(final List<SingleSet> playList) {
        // Reset on every call, so an empty or null input leaves an empty list and no adapter
        // change.
        playeLists =new ArrayList<>();
        if (playList==null||playList.isEmpty()){
            return;
        }
        int iRageNum=10; //排序结果 一页显示10个数据
        int iListSize=0;
        // Ceiling division: exactly 20 episodes gives 2 ranges, while 21 gives 3.
        if (playList.size() % iRageNum == 0) {
            iListSize=playList.size() / iRageNum;
        } else {
            iListSize=playList.size() / iRageNum + 1;
        }
        int to = 0;
        String fromEpi="1";
        for (int i = 1; i <= iListSize; i++) {
            PlayeList sopList = new PlayeList();
            // Only the last range ends at the real size; every earlier range ends at a multiple of
            // ten.
            if (i == iListSize) {
                to = playList.size();
            } else {
                to += iRageNum;
            }
            String strSet=fromEpi + "-" + to;//显示为"1-10"
            sopList.setSetion(strSet);
            sopList.setCount(to);

            fromEpi = "" + (to + 1); //一页一页的到10

            playeLists.add(sopList);
        }
        AppLog.logInfo("=========="+playeLists);
        // Sorting makes sense only with two or more ranges, so the toggle is shown only in that
        // case.
        if (playeLists.size() >= 2) {
            if (UserDataStore.getInstance(TVApplication.getInstance()).isDescending()) {
                Collections.reverse(playeLists);
            }
            findViewById(ResourceIds.sortToggle).setVisibility(View.VISIBLE);
        } else {
            findViewById(ResourceIds.sortToggle).setVisibility(View.GONE);
        }
        rangeAdapter = new PlaylistAdapter(TVApplication.getInstance());

        rangeAdapter.setData(playeLists);
        rangeList.setAdapter(rangeAdapter);
        loadRange(0);
    }

    /**
     * Reverses playeLists in both branches and flips the stored descending flag, which keeps the
     * list order and the preference in step. The adapter is reapplied, and range 0 (the new first
     * range) is loaded in a posted runnable after the list has been rebound.
     */
    private void reverseRanges() {
        if (UserDataStore.getInstance(TVApplication.getInstance()).isDescending()) {
            Collections.reverse(playeLists);
            UserDataStore.getInstance(context).setDescending(false);
        } else {
            Collections.reverse(playeLists);
            UserDataStore.getInstance(context).setDescending(true);
        }
        if (rangeAdapter != null) {
            rangeAdapter.setData(playeLists);
            rangeList.setAdapter(rangeAdapter);
            rangeList.post(new Runnable() {
                @Override
                public void run() {
                    loadRange(0);
                    if (episodeAdapter != null) {
                        episodeAdapter.notifyDataSetChanged();
                    }
                }
            });

        }
    }



    /**
     * Play and the bottom bar are always shown; Favorite is hidden when the app type equals
     * "hkecr".
     */
    private void showActionButtons() {
        playButton.setVisibility(View.VISIBLE);
        if ("hkecr".equals(AppDataStore.getTypeApp())) {
            favoriteButton.setVisibility(View.GONE);
        } else {
            favoriteButton.setVisibility(View.VISIBLE);
        }
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Takes playeLists[index].getCount() as the exclusive end and collects up to ten episodes
     * before it. Example with 23 episodes: range "11-20" has to=20 and the size is over 20, so
     * indices 10..19 are taken; range "21-23" has to=23, which is not below the size, so the start
     * is 23 - 23 % 10 = 20 and indices 20..22 are taken.
     */
    private void loadRange(final int index) {
        currentSets=new ArrayList<>();
        PlayeList playeList  = playeLists.get(index);
        AppLog.logInfo("------输出-----" + playeList+",size="+singleSets.size());
    int to=	playeList.getCount() ;
        if (singleSets.size()>to){
            for (int j= to-10;j<to;j++){
                currentSets.add(singleSets.get(j));
            }
        }else {
            // 最后一段，起点为最后一个整10的位置
            int tot=0;
            // Start of the last range: a size that is a multiple of ten starts ten back (20 gives
            // index 10), a larger size starts at its last whole ten, and a size up to ten starts
            // at 0 (7 gives indices 0..6).
            if (singleSets.size() % 10 == 0) {
                tot = singleSets.size() - 10;
            }else if(singleSets.size()>10){
                tot = singleSets.size() - (singleSets.size() % 10);
            }
            AppLog.logInfo("-----tot---"+tot);
            for (int j= tot;j<to;j++){
                currentSets.add(singleSets.get(j));
            }

        }

        if (currentSets != null && !currentSets.isEmpty()) {
            showEpisodes(currentSets);
        }

    }

    /**
     * A null url stops here; otherwise Glide shows the placeholder while loading and on fallback
     * or error, and the poster view becomes visible only when the bitmap is ready.
     */
    private void loadPoster(final String url) {
        AppLog.logInfo(url);
        if (url == null) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(DrawableRes.placeholderImage)
                .fallback(DrawableRes.placeholderImage)
                .error(DrawableRes.placeholderImage);
        Glide.with(TVApplication.getInstance())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    public void showBitmap(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        posterView.setVisibility(View.VISIBLE);
                        posterView.setImageBitmap(resource);
                        Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                palette.getLightMutedSwatch();
                            }
                        });
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        showBitmap(resource, transition);
                    }



                });

    }


    /**
     * Any missing link (no attribute list, an empty list, or no details) only dismisses the
     * loading dialog and leaves the page as it was. Only the first attribute entry is used; for
     * each multi-valued field, names, intros, areas and columns show just their first entry, while
     * writers and stars are joined with two spaces.
     */
    private void bindMovieInfo(MovieInfo movieInfo) {//详情页面信息赋值
        if (movieInfo != null) {
            if (movieInfo.getMovieAttrList() == null) {
                dismissLoadingDialog();
                return;
            }
            if (movieInfo.getMovieAttrList().isEmpty()) {
                dismissLoadingDialog();
                return;
            }
            List<MovieInfo.MovieAttr> attrs = movieInfo.getMovieAttrList();
            MovieInfo.MovieAttr attr = attrs.get(0);

            MovieInfo.Details details = attr.getDetails();
            if (details == null) {
                dismissLoadingDialog();
                return;
            }
            String name = "";
            if (!details.getMediaNames().isEmpty()) {
                name = details.getMediaNames().get(0).getText();
            }
            nameView.setText(name);
            // A score of exactly 10 shows an empty score; any other score goes through
            // formatScore, so 85 becomes "8.5".
            if (attr.getScore() == 10) {
                scoreView.setText("");
            } else {
                scoreView.setText("" + formatScore(attr.getScore(), 10));
            }

            dateView.setText(getResources().getString(StringRes.labelDate) + "：" + attr.getDatetime());
            String writer = "";
            for (int j = 0; j < details.getWriters().size(); j++) {
                writer += (details.getWriters().get(j).getText() + "  ");
            }
            // An empty joined writer list shows the labelNone string instead of a blank.
            if (TextUtils.isEmpty(writer)) {
                writer = getResources().getString(StringRes.labelNone);
            }
            writerView.setText(getString(StringRes.labelWriter)  + "：" + writer);
            String star = "";
            for (int j = 0; j < details.getStars().size(); j++) {
                star += (details.getStars().get(j).getText() + "  ");
            }
            if (TextUtils.isEmpty(star)) {
                star = getResources().getString(StringRes.labelNone);
            }

            starView.setText(getString(StringRes.labelStar)   + "：" + star);
            String intro = "";
            if (!details.getIntros().isEmpty()) {
                intro = details.getIntros().get(0).getText();
            }
            introView.setText(getString(StringRes.labelIntro)  + "：" + translateIfTraditional(intro));
            String area = "";
            if (!details.getAreas().isEmpty()) {
                area = details.getAreas().get(0).getText();
            }
            areaView.setText(getString(StringRes.labelArea)  + "：" + area);
            String column = "";
            if (!details.getColumns().isEmpty()) {
                column = details.getColumns().get(0).getText();
            }
            columnView.setText(getString(StringRes.labelColumn)  + "：" + column);
            introView.setFocusable(false);
            // The poster URL is the configured picture base URL followed by the movie's picture
            // path.
            loadPoster(AppConfigLoader.loadConfig().getPicBaseUrl() + movie.getPicPath());
            List<SingleSet> links = attr.getLinks();
            AppLog.logInfo(links);//集数有效集数详情
            // singleSets refers to the same list object as links, so the figuer indices set below
            // are also present in singleSets.
            singleSets = links;
            // Only titles with more than one episode get ranges and the description button; a
            // single-episode title still shows Play, which uses singleSets directly.
            if (links.size() > 1) {
                for (int i = 0; i < links.size(); i++) {
                    // Numbers each episode by its 0-based position; the episode click and the
                    // player rely on this index.
                    links.get(i).setFiguer(i);
                }
                AppLog.logInfo(links);
                // Range building changes adapters and visibility, so it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buildRanges(links);
                        showActionButtons();//底部播放，收藏按钮
                        descButton.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                showActionButtons();
                descButton.setVisibility(View.GONE);

            }
        }
        dismissLoadingDialog();
    }













    @Override
    public void attach(Object presenter) {
        setPresenter((MovieInfoPresenter) presenter);
    }

    @Override
    public void showMovieInfo(MovieInfo movieInfo) {
        bindMovieInfo(movieInfo);
    }

    /**
     * Errors from the presenter are ignored, so the loading dialog stays until bindMovieInfo runs.
     */
    @Override
    public void showError(String errMsg) {

    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setPresenter(MovieInfoPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dispatches by view id: Play resumes or starts playback, Favorite toggles the saved state,
     * the sort toggle reverses the ranges, and the description button shows the detail panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.playButton) {
            AppLog.logDebug("-=-==-=--==--==singleSetList:" + singleSets.size());
            // Play uses the full episode list, not the current page, so the player can reach every
            // episode.
            final List<SingleSet> selected = singleSets;

            if (selected.size() > 0) {
                // Looks up the stored history by the movie's EId; playback starts from onNext, so
                // nothing happens if the observable completes without emitting.
                UserDataStore.getInstance(TVApplication.getInstance())
                        .observeHistoryById(movie.getEId())
                        .subscribe(new Observer<History>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                AppLog.logError("MovieContentActivity:Disposable");
                            }

                            @Override
                            public void onNext(History history) {
                                handleHistory(history);
                            }

                            public void handleHistory(History history) {
                                // A positive duration means the title was watched before; the
                                // stored History is reused so the player resumes there, with its
                                // episode list and ids refreshed from this page.
                                if (history.getDuration() > 0) {
                                    AppLog.logInfo("有历史播放---");

                                    history.setSingleSets(selected);
                                    history.setId(movie.getId());
                                    history.setEId(movie.getEId());
                                    history.setMovie(movie);
                                    startPlayer(history);
                                } else {
                                    History h = new History();
                                    h.setSingleSets(selected);
                                    h.setMovieName(movie.getName());
                                    AppLog.logDebug("-=-==-=--==--==getMovieName:" + movie.getName());
                                    // Without a saved position, playback starts at the first
                                    // episode (figuer 0) from the beginning.
                                    h.setFiguer(0);
                                    h.setDuration(0);
                                    h.setId(movie.getId());
                                    h.setEId(movie.getEId());
                                    h.setMovie(movie);
                                    startPlayer(h);

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.logError("MovieContentActivity:" + e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                AppLog.logError("MovieContentActivity:onComplete");
                            }
                        });
            }
            // Play also switches the panels back to the intro view if the detail panel was open.
            if (detailLayout.isShown()) {
                introView.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
            }

        } else if (id == ResourceIds.favoriteButton) {
            // The current compact date is stamped on the movie before it is stored or removed.
            movie.setDateTime(TimeUtils.getTodayCompact());
            if (UserDataStore.getInstance(TVApplication.getInstance()).containsMovie(movie)) {
                UserDataStore.getInstance(TVApplication.getInstance()).removeMovie(movie);
                // A movie id of 1 gets the labelRemovedFirst/labelAddedFirst strings instead of
                // the plain favorite labels.
                if (movie.getId() == 1) {
                    favoriteButton.setText(getResources().getString(StringRes.labelRemovedFirst));
                } else {
                    favoriteButton.setText(getResources().getString(StringRes.labelFavorite));
                }
            } else {
                UserDataStore.getInstance(TVApplication.getInstance()).addMovie(movie);
                if (movie.getId() == 1) {
                    favoriteButton.setText(getResources().getString(StringRes.labelAddedFirst));
                } else {
                    favoriteButton.setText(getResources().getString(StringRes.labelFavorited));
                }
            }
        } else if (id == ResourceIds.sortToggle) {
            // The same guard as the MENU key: reversing needs more than one range.
            if (playeLists.size() > 1) {
                reverseRanges();
            }
        } else if (v.getId() == ResourceIds.descButton) {
            if (introView.isShown()) {
                introView.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                // Opening the details also removes the stored "RecordNumBer" value that episode
                // clicks write.
                helperSharedPreferences.remove("RecordNumBer", context);
            }
        }
    }

    /**
     * The whole History goes to IjkVideoPlayerActivity as the "history" extra, which requires
     * History to be Parcelable or Serializable, together with video_type 1.
     */
    private void startPlayer(History history) {
        Intent intent = new Intent(MovieContentActivityHs.this, IjkVideoPlayerActivity.class);
        intent.putExtra("history", history);
        intent.putExtra("video_type", 1);
        startActivity(intent);
    }


    /**
     * Order matters: bindViews needs movie from the intent, bindListeners needs the bound views,
     * and initPresenter starts the request that later fills them.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(LayoutRes.movieContent);
        context = this;
        Intent intent = getIntent();
        movie = (Movie) intent.getSerializableExtra("movie");
        content = new Content();
        imageHost = AppConfigLoader.loadConfig().getPicBaseUrl();

        // The "activity" extra is read only when the package name is com.pelsatro.magie.
        if ("com.pelsatro.magie".equals(getPackageName())) {
            sourceActivity = intent.getStringExtra("activity");
            if ("history".equals(sourceActivity)) {
            }
        }
        AppLog.logInfo("--------------" + movie);
        bindViews();
        bindListeners();
        initPresenter();
    }

    /**
     * Detaches the presenter and disposes the shared DisposableManager subscriptions when the page
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vodPresenter != null) {
            vodPresenter.detach();
        }
        DisposableManager.getInstance().dispose();
    }

    /**
     * BACK finishes the page at key-up. MENU reverses the range order when there is more than one
     * range and is consumed otherwise, so pressing it on a short list does nothing.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (playeLists == null || playeLists.size() <= 1) {
                return true;
            }
            reverseRanges();
            return super.onKeyUp(keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }



    /**
     * Clearing active lets isActive report false from this point on; the SDK init call runs on
     * every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(this);
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initStats(this);
    }

    /**
     * Divides in float and formats with one decimal, so score 85 with total 10 gives "8.5" and
     * score 7 gives "0.7".
     */
    public static String formatScore(int score, int total) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format((float) score / total);
    }

}
