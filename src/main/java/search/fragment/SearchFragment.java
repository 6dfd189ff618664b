/*
 * Shows search results for a keyword taken from the fragment arguments, as a focusable TV list
 * with a blurred poster of the selected movie behind it. onViewCreated binds views, sets listeners
 * and then starts the search. Each request first gets RequestParams through the view model's time
 * callback, then subscribes to a filter or search query whose result goes through showMovies into
 * renderMovies and the adapter. One Handler carries the 300 ms poster debounce and the delayed
 * activity close after a failed request, and onDestroyView clears both.
 */
package search.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import app.adapter.MovieNameAdapter;
import app.anim.AppUtils;
import base.BaseFragment;
import app.callback.TimeListener;
import app.config.AppConfigLoader;
import app.databinding.FragmentSearchBinding;
import app.request.RequestParams;
import app.res2.ColorRes;
import app.res2.StringRes;
import app.session.AppDataStore;
import jp.wasabeef.glide.transformations.BlurTransformation;
import app.util.AppLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.vod.ViewModel.SearchViewModel;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
    private Context context;
    private Drawable placeholderDrawable;

    private FragmentSearchBinding binding;
    private SearchViewModel viewModel;
    private MovieNameAdapter adapter = null;

    /**
     * Raw list holding only the latest response's movies; showMovies replaces it on every
     * response, with a fresh empty list or the response's own list, so pages never build up here.
     */
    private List movies;
    /**
     * Page passed by loadSearchMovies; renderMovies uses page == 1 to choose between replacing and
     * appending adapter items.
     */
    private int page = 1;
    private int lastPage = 1;
    private int totalCount = 0;
    /**
     * Sent with every request and to the detail screen; initViews sets it from
     * TVApplication.getScreenWidth().
     */
    private int comboId = 0;
    /**
     * Created in onViewCreated before initViews and start, so poster loads and delayed closes
     * always have a handler to post on.
     */
    private Handler handler;
    private String searchKey;


    private AnimationDrawable loadingAnimation;

    TextView emptyView, tipView, keywordView;
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    ImageView posterView, loadingIcon;
    TvRecyclerView movieList, filterList;


    /**
     * Loads a fixed list of 40 movies with play_num order set to DESC and the release-date and
     * score orders cleared; startSearch uses it instead of a keyword search when the pattern check
     * matches.
     */
    private void loadDefaultMovies() {

        // The query runs inside the time callback because it needs the RequestParams that
        // fetchTime delivers.
        viewModel.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {


                FiltrateBean fb = new FiltrateBean();
                fb.setId(1);
                fb.setName(getResources().getString(StringRes.mostPlayed));
                fb.setRelease_date_order(null);
                fb.setScore_order(null);
                fb.setPlay_num("DESC");
                viewModel.filterMovies(params, new String[]{}, fb, comboId, 1, 40).subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        // The subscriber hands over an Object; any value that is not a RecMovie
                        // throws ClassCastException here.
                        RecMovie recMovie = (RecMovie) obj;
                        onMovie(recMovie);
                    }

                    @Override
                    public void handleError(ApiErrorMapper.ApiException ex) {
                        // On failure the spinner stops and the activity closes two seconds later
                        // through scheduleFinish, with no retry.
                        AppLog.logError("error");

                        hideLoading();

                        scheduleFinish();

                    }

                    public void onMovie(RecMovie recMovie) {
                        AppLog.logInfo("Are you ok!");
                        showMovies(recMovie);
                    }
                });
            }
        });

    }

    private void loadSearchMovies() {


        // Same flow as loadDefaultMovies, but passes searchKey, the current page and 20 to
        // searchMovies.
        viewModel.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {

                viewModel.searchMovies(params, new String[]{}, searchKey, comboId, page, 20).subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        RecMovie recMovie = (RecMovie) obj;
                        onMovie(recMovie);
                    }

                    @Override
                    public void handleError(ApiErrorMapper.ApiException ex) {
                        AppLog.logError("error");

                        hideLoading();

                        scheduleFinish();

                    }

                    public void onMovie(RecMovie recMovie) {
                        AppLog.logInfo("Are you ok!");
                        showMovies(recMovie);
                    }
                });
            }
        });

    }

    /**
     * Also stops the frame animation so it does not keep running while hidden; loadingAnimation
     * must already be set, which initViews does before its first call.
     */
    private void hideLoading() {
        loadingLayout.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
    }

    /**
     * Closes the hosting activity 2000 ms later; onDestroyView removes the pending close.
     */
    private void scheduleFinish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requireActivity().finish();
            }
        }, 2000);
    }

    /**
     * Shows the content, loads movies into the adapter, reattaches the adapter and then moves
     * focus to the list.
     */
    private void renderMovies() {
        AppLog.logInfo("-----------1-------------------");
        contentLayout.setVisibility(View.VISIBLE);
        if (movies.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The first response creates the adapter with the application context; later responses
        // reuse it.
        if (adapter == null) {
            adapter = new MovieNameAdapter(TVApplication.getInstance(), null);
            adapter.setItems(movies);
        } else {
            adapter.setItems(movies);
            adapter.notifyDataSetChanged();
            // Page 1 replaces the items; any other page value goes through addItems.
            if (page == 1) {
                adapter.setItems(movies);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addItems(movies);
            }
        }

        movieList.setAdapter(adapter);

        // Posting defers the focus request until after the layout work queued by setAdapter.
        movieList.post(new Runnable() {
            @Override
            public void run() {
                movieList.requestFocus();
                movieList.setFocusable(true);

            }
        });
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }


    /**
     * A null response, a missing movies block or an empty list each show an empty list and stop
     * the spinner. Otherwise totalCount and movies come from the response; for example, a count of
     * 57 with 20 items sets totalCount to 57 and shows 20 rows.
     */
    private void showMovies(RecMovie recMovie) {
        movies = new ArrayList<>();
        if (recMovie == null) {
            movies = new ArrayList<>();
            renderMovies();
            hideLoading();
            return;
        }
        if (recMovie.getMovies() == null) {
            movies = new ArrayList<>();
            renderMovies();
            hideLoading();
            return;
        }
        if (recMovie.getMovies().getMovieList().size() == 0) {
            movies = new ArrayList<>();
            renderMovies();
            hideLoading();
            return;
        }

        totalCount = recMovie.getMovies().getCount();
        movies = recMovie.getMovies().getMovieList();

        if (movies == null || movies.size() == 0) {
            if (page > 1) {
                hideLoading();
                return;
            }
        }
        renderMovies();
        hideLoading();

    }

    /**
     * Debounces poster loads: each call cancels the previous load if it is still waiting and posts
     * a new one 300 ms out, so only a selection that keeps focus for 300 ms fetches its poster.
     * Example: selections at 0, 100 and 200 ms load only the third poster, at 500 ms.
     */
    private void scheduleLoadPoster(URI coverUrl) {

        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
        }

        pendingLoad = new Runnable() {
            @Override
            public void run() {
                // 执行加载图片的操作
                if (coverUrl != null) {
                    displayPoster(coverUrl.toString());
                }
            }
        };

        handler.postDelayed(pendingLoad, 300); // 延迟 300 毫秒
    }

    /**
     * The single pending poster load, shared by scheduleLoadPoster, displayPoster and
     * onDestroyView.
     */
    private Runnable pendingLoad;

    /**
     * Loads the URL into posterView, showing the placeholder colour while loading, for a null URL
     * and on failure, blurred by BlurTransformation with radius 14 and sampling 3. Glide is bound
     * to the application context, so the request is not tied to this fragment's lifecycle.
     */
    private void displayPoster(String coverUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderDrawable)
                .fallback(placeholderDrawable)
                .error(placeholderDrawable);


        Glide.with(TVApplication.getInstance())
                .load(coverUrl)
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3)))
                .into(posterView);

        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
        }
    }


    /**
     * Item clicks open the detail screen; item selection enlarges the focus border by 1.1 and
     * schedules the selected movie's blurred poster. filterList is made unfocusable so it cannot
     * take focus.
     */
    public void setupListeners() {
        filterList.setFocusable(false);

        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                Movie movie = (Movie) adapter.getItem(position);
                openMovieDetail(movie);

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

                moveFocusBorder(itemView, 1.1f);

                Movie movie = (Movie) adapter.getItem(position);
                if (movie.getPicPath() != null) {
                    // The poster URI is the configured base URL joined to the movie's path;
                    // URI.create throws IllegalArgumentException if the result is not a valid URI.
                    String remote_url = AppConfigLoader.loadConfig().getPicBaseUrl();
                    URI coverUrl = URI.create(remote_url + movie.getPicPath());
                    scheduleLoadPoster(coverUrl);
                }
            }

        });

    }

    /**
     * Starts MovieContentActivityHs with the movie, the app type, a video_type of 1 and comboId as
     * extras.
     */
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent();

        intent.setClass(requireActivity(), MovieContentActivityHs.class);

        intent.putExtra("movie", movie);
        intent.putExtra("appType", AppDataStore.getTypeApp());
        intent.putExtra("video_type", 1);
        intent.putExtra("comboId", comboId);


        startActivity(intent);

    }


    /**
     * Needs arguments holding a "searchKey" entry, because a null from getArguments() throws here.
     * Shows the key, starts the spinner, then AppUtils.matchesAnyPattern chooses the default list
     * over a keyword search.
     */
    public void startSearch() {

        Bundle args = getArguments();
        searchKey = args.getString("searchKey");
        keywordView.setText(searchKey);
        showLoading();

        if (AppUtils.matchesAnyPattern(requireActivity(), searchKey)) {
            loadDefaultMovies();
        } else {
            loadSearchMovies();
        }


    }

    /**
     * Must run after onCreateView has bound the views and after context is set. Builds the focus
     * border only once, keeps the content hidden until a response arrives and stops the spinner.
     */
    public void initViews() {

        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .asColor()

                    .borderColor(ContextCompat.getColor(context, ColorRes.accent))
                    .borderWidth(1, 1f)
                    .shadowColor(ContextCompat.getColor(context, ColorRes.shadow))
                    .shadowWidth(1, 8f)
                    .build(getActivity(), contentLayout);

        }


        placeholderDrawable = new ColorDrawable(ContextCompat.getColor(getActivity(), ColorRes.placeholder));

        contentLayout.setVisibility(View.GONE);

        comboId = TVApplication.getScreenWidth();
        // The loading icon's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();

        // Runs only after loadingAnimation is assigned, because hideLoading calls stop on it.
        hideLoading();

        movieList.setSpacingWithMargins(0, 40);

        filterList.setSpacingWithMargins(0, 30);


        emptyView.setText(TVApplication.getAppResources().getString(StringRes.searchResult));

    }

    public void start() {
        AppLog.logInfo("------------start");

        startSearch();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container; the fragment manager adds the returned root.
        binding = FragmentSearchBinding.inflate(getLayoutInflater(), container, false);
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        movieList = binding.movieList;
        filterList = binding.filterList;
        contentLayout = binding.contentLayout;
        posterView = binding.posterView;
        tipView = binding.tipView;
        keywordView = binding.keywordView;
        emptyView = binding.emptyView;

        loadingLayout = binding.loading.loadingLayout;
        loadingIcon = binding.loading.loadingIcon;

        return binding.getRoot();
    }

    /**
     * Disposes whatever the shared DisposableManager holds, then drops every callback pending on
     * the handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        DisposableManager.getInstance().dispose();

        // Drops any delayed close so it cannot run on a detached fragment.
        handler.removeCallbacksAndMessages(null);

        // removeCallbacksAndMessages(null) has already dropped this load; clearing the field means
        // a later scheduleLoadPoster starts with nothing pending.
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logInfo("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logInfo("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Order matters: context and handler must exist before initViews reads colours and before
     * start shows the spinner and posts callbacks, and listeners are in place before any data
     * arrives.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();

        handler = new Handler();

        initViews();
        setupListeners();
        start();
    }


}
