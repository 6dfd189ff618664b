/*
 * Runs a screen with a left category list, holding watch history and saved movies, and a poster
 * grid on the right. onCreate reads the intent extras, finds the views, attaches the listeners and
 * builds the two categories, loading the first grid contents directly. Choosing a category empties
 * both lists, fills one of them and rebinds the grid adapter, which reads both list fields live
 * with history entries first. Clicking a tile opens the detail screen with a Movie. Long-pressing
 * offers delete-one or clear-all for that tile's kind, updating both the store and the in-memory
 * lists.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.MovieNameAdapter2;

import app.config.AppConfigLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.huishi.auxc.view.LabelView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.res2.DimenRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.storage.UserDataStore;

import app.util.AppLog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryActivityHs extends BaseActivity {
    /**
     * History entries for the grid. Category changes replace this list outright, and
     * bindGridAdapter reverses it in place.
     */
    private List historyList;
    /**
     * Saved Movie entries for the grid. Each category path fills either this list or historyList,
     * never both.
     */
    private List movieList;
    private Context context;
    private String appType;
    private List categoryList;
    private Dialog dialog;

    private TvRecyclerView categoryView;
    private GridView gridView;
    private TextView titleView, subtitleView;
    private HistoryAdapter gridAdapter;

    /**
     * Index of the current category, -1 until setupCategoryList sets it to 0. The grid's left-key
     * handler uses it to put the selection back on the category list.
     */
    private int categoryPosition = -1;
    /**
     * Last selected grid index, -1 before any selection; read by the left-key handler.
     */
    private int gridPosition = -1;
    private MovieNameAdapter2 categoryAdapter = null;
    /**
     * Drops the first selection event from the category list, because setupCategoryList has
     * already loaded the starting data itself.
     */
    private boolean ignoreSelection = true;

    // 跳转来源：null=历史记录，"collect"=我的收藏
    private String openTarget = null;

    /**
     * Reverses historyList in place, so the grid shows it in the opposite order to the list it was
     * given; a second call on the same list would restore the order. A new adapter is built each
     * time, and it reads the list fields directly rather than keeping copies.
     */
    private void bindGridAdapter() {
        Collections.reverse(historyList);
        gridAdapter = new HistoryAdapter();
        gridView.setAdapter(gridAdapter);
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Kept so the key listener can tell whether the selection sits at 0, 5, 10 and so on.
            gridPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes through the adapter, so its runtime type depends on which list the
            // position maps to.
            Object obj = parent.getAdapter().getItem(position);
            Movie movie;
            if (isMovie(obj)) {
                movie = (Movie) obj;
                startMovieContentActivity(movie);
            } else {
                // Anything that is not a Movie is treated as a History. A Movie is built from it
                // so the detail screen gets the same extra type. The picture path and EId come
                // from history.getMovie(); with no movie the EId is the history's own.
                History history = (History) obj;

                // Name comes from movieName and video URL from htmlUrl; the id and host are copied
                // unchanged.
                movie = new Movie();
                movie.setName(history.getMovieName());
                movie.setVideoUrl(history.getHtmlUrl());
                movie.setId(history.getId());
                movie.setHost(history.getHost());
                if (history.getMovie() != null) {
                    movie.setPicPath(history.getMovie().getPicPath());
                    movie.setEId(history.getMovie().getEId());
                } else {
                    movie.setEId(history.getEId());
                }
                startMovieContentActivity(movie);
            }
        }
    };


    /**
     * Button one deletes just the pressed item and button two clears every item of its kind. The
     * item is captured up front, so the buttons act on that item even if the grid changes later.
     * Returning true marks the long press as handled.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final Object obj = parent.getAdapter().getItem(position);
            showConfirmDialog("", getResources().getString(StringRes.delete),
                    View.VISIBLE, getResources().getString(StringRes.clear), View.VISIBLE, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteItem(obj);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearItemsOfType(obj);
                        }
                    });
            return true;
        }
    };

    /**
     * Holds no data of its own. Every call reads the activity's historyList and movieList fields,
     * so replacing a field and calling notifyDataSetChanged is enough to redraw.
     */
    private class HistoryAdapter extends BaseAdapter {

        /**
         * The list is picked by runtime type, and remove matches by equals. Only the in-memory
         * list changes here; deleteItem updates the store.
         */
        public void removeItem(Object obj) {
            if (isMovie(obj)) {
                Movie movie = (Movie) obj;
                movieList.remove(movie);
            } else {
                History history = (History) obj;
                historyList.remove(history);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // For example, 3 history entries and 2 movies give 5 tiles.
            return historyList.size() + movieList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions below historyList's size index historyList; any other position goes
            // unchanged to movieList.get. Each category path empties both lists and fills one, so
            // when history is empty, positions map straight onto movieList.
            List list = position < historyList.size() ? historyList : movieList;
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a tile only when there is no recycled view, and caches its child views in a
            // ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TVApplication.getInstance()).inflate(LayoutRes.gridItem, null);
                holder.posterView = (ImageView) convertView.findViewById(ResourceIds.posterImage);
                holder.gradeView = (TextView) convertView.findViewById(ResourceIds.gradeText);
                holder.labelView = (LabelView) convertView.findViewById(ResourceIds.labelView);
                holder.sequenceView = (TextView) convertView.findViewById(ResourceIds.sequenceText);
                holder.titleView = (TextView) convertView.findViewById(ResourceIds.titleText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CharSequence sequence = null;
            String grade = null, title = null, picPath = null;
            Object obj = getItem(position);
            if (isMovie(obj)) {
                Movie movie = (Movie) obj;
                picPath = movie.getPicPath();
                // The full picture URL is the configured base URL followed by the relative
                // picPath.
                picPath = AppConfigLoader.loadConfig().getPicBaseUrl() + picPath;
                String tvNumber = movie.getTvNumber();
                // A "0" value gives no sequence text. A negative value such as "-12" shows 12 in
                // colour plus suffixNegative. A string shorter than six characters, such as "8",
                // shows prefixUpdate, a coloured 8 and suffixUpdate. A null value or a
                // six-plus-character value such as "123456" is set as it stands.
                if (!"0".equals(tvNumber)) {
                    if (tvNumber != null && (Integer.valueOf(tvNumber) < 0)) {
                        int number = Math.abs(Integer.valueOf(tvNumber));
                        String prefix = "<font color=\"#CD853F\">" + number + "</font>";
                        String suffix = TVApplication.getAppResources().getString(StringRes.suffixNegative);
                        sequence = Html.fromHtml(prefix + suffix);
                    } else if (tvNumber != null && tvNumber.length() < 6) {
                        String prefix = TVApplication.getAppResources().getString(StringRes.prefixUpdate) +
                                "<font color=\"#CD853F\">" + tvNumber + "</font>";
                        String suffix = TVApplication.getAppResources().getString(StringRes.suffixUpdate);
                        sequence = Html.fromHtml(prefix + suffix);
                    } else {
                        sequence = tvNumber;
                    }
                }
                title = movie.getName();
                movie.getDateTime();
                grade = movie.getGrade();
                movie.isNewest();
            } else {
                History history = (History) obj;
                Movie movie = history.getMovie();
                // If a history entry has no movie, the item is still drawn, with the base URL
                // alone as the picture path and an empty grade.
                if (movie == null) {
                    picPath = "";
                    grade = "";
                } else {
                    picPath = movie.getPicPath();
                    grade = movie.getGrade();
                    movie.isNewest();
                }
                picPath = AppConfigLoader.loadConfig().getPicBaseUrl() + picPath;
                String suffix;
                // A zero duration gives "0%" and avoids dividing by zero. Otherwise the position
                // is multiplied by 100 before an integer division: 45000 of 120000 gives 4500000 /
                // 120000 = 37, shown as "37%".
                if (history.getDuration() == 0) {
                    suffix = "0%";
                } else {
                    long persent = history.getCurrentPosition() * 100 / history.getDuration();
                    suffix = persent + "%";
                }
                // With more than one single set, the episode shown is getFiguer() + 1, so a figuer
                // of 2 at 37% reads as the episode prefix, then "3 37%". With one set or none,
                // only the percentage follows the prefix.
                if (history.getSingleSets().size() > 1) {
                    sequence = getResources().getString(StringRes.episodePrefix) + (history.getFiguer() + 1) + " " + suffix;
                } else {
                    sequence = getResources().getString(StringRes.episodePrefix) + suffix;
                }
                title = history.getMovieName();
                history.getDateTime();
            }
            // The same placeholder poster is used while loading, for a null model and on a load
            // error.
            RequestOptions options = new RequestOptions()
                    .placeholder(DrawableRes.placeholderPoster)
                    .fallback(DrawableRes.placeholderPoster)
                    .error(DrawableRes.placeholderPoster);
            Glide.with(TVApplication.getInstance()).load(picPath).apply(options).into(holder.posterView);
            holder.titleView.setText(title);
            holder.gradeView.setText(grade);
            holder.sequenceView.setText(sequence);
            // The label is hidden on every tile.
            holder.labelView.setVisibility(View.GONE);
            return convertView;
        }
    }

    private static class ViewHolder {
        public ImageView posterView;
        public LabelView labelView;
        public TextView sequenceView;
        public TextView titleView;
        public TextView gradeView;
    }

    /**
     * A null object gives false, so callers treat it as a History.
     */
    private boolean isMovie(Object obj) {
        if (obj instanceof Movie) {
            return true;
        }
        return false;
    }

    /**
     * For a Movie, the store removal runs on the application executor, then the tile removal and
     * dialog dismissal are posted to the UI thread. For a History, the store's async removal is
     * started, and the UI update runs through runOnUiThread. Called from the dialog button on the
     * UI thread, that update runs at once.
     */
    private void deleteItem(final Object obj) {
        if (isMovie(obj)) {
            final Movie movie = (Movie) obj;
            TVApplication.getInstance().getHelper().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    UserDataStore.getInstance(TVApplication.getInstance()).removeMovie(movie);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridAdapter.removeItem(movie);
                            dismissDialog();
                        }
                    });
                }
            });
        } else {
            final History history = (History) obj;
            UserDataStore.getInstance(TVApplication.getInstance()).removeHistoryAsync(history);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gridAdapter.removeItem(history);
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Clears the store's list for the item's kind, then swaps in a fresh empty field that the
     * adapter reads on the next redraw; the grid's empty view then shows. gridAdapter is checked
     * for null because it only exists once bindGridAdapter has run.
     */
    private void clearItemsOfType(Object obj) {
        if (isMovie(obj)) {
            UserDataStore.getInstance(TVApplication.getInstance()).clearMovieList();
            movieList = new ArrayList();
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            dismissDialog();
        } else {
            UserDataStore.getInstance(TVApplication.getInstance()).clearHistory();
            historyList = new ArrayList();
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            dismissDialog();
        }
    }

    /**
     * Category selection and clicks follow the same path. Reset both lists, then load type "1"
     * (history) asynchronously through fetchHistory or type "2" (saved) synchronously from the
     * store.
     */
    private SimpleOnItemListener titleOnItemSelectedListener = new SimpleOnItemListener() {
        @Override
        public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            if (ignoreSelection) {
                ignoreSelection = false;
                return;
            }
            AppLog.logInfo("titleOnItemSelectedListener position=" + position);
            categoryPosition = position;
            // Both lists are reset before loading, so tiles of the two kinds never mix in the
            // grid.
            historyList = new ArrayList();
            movieList = new ArrayList();
            if (categoryAdapter != null) {
                Movie movie = (Movie) categoryAdapter.getItem(position);
                titleView.setText(movie.getName());
                if ("1".equals(movie.getType())) {
                    movieList.clear();
                    fetchHistory();
                } else if ("2".equals(movie.getType())) {
                    historyList.clear();
                    movieList.clear();
                    // A null result from the store is turned into an empty list, so the adapter
                    // can call size() safely.
                    movieList = UserDataStore.getInstance(TVApplication.getInstance()).loadMovieList();
                    if (movieList == null) {
                        movieList = new ArrayList();
                    }
                    bindGridAdapter();
                }
            }
        }

        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            // Same as the selection path, but no event is dropped and categoryAdapter is not
            // checked for null.
            categoryPosition = position;
            historyList = new ArrayList();
            movieList = new ArrayList();
            Movie movie = (Movie) categoryAdapter.getItem(position);
            titleView.setText(movie.getName());
            if ("1".equals(movie.getType())) {
                movieList.clear();
                fetchHistory();
            } else if ("2".equals(movie.getType())) {
                historyList.clear();
                movieList.clear();
                movieList = UserDataStore.getInstance(TVApplication.getInstance()).loadMovieList();
                if (movieList == null) {
                    movieList = new ArrayList();
                }
                bindGridAdapter();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViews, and the extras must be read before initData,
        // because setupCategoryList uses openTarget.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityHistory);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            // appType is passed on unchanged to the detail screen.
            appType = intent.getStringExtra("appType");
            // 读取跳转来源（"collect" 或 null）
            openTarget = intent.getStringExtra("name");
            AppLog.logInfo("appType=" + appType);
        }
        findViews();
        bindListeners();
        initData();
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
     * 获取尺寸资源对应的像素值
     */
    public int getDimensionPixels(Context context, int dimenId) {
        // getDimension returns a float, and the cast drops any fraction of a pixel.
        return (int) context.getResources().getDimension(dimenId);
    }

    /**
     * Clears the field, so a second call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 带两个按钮的对话框
     *
     * @param title        标题
     * @param btn1Txt      按钮1的文字
     * @param btn1Visibity 按钮1的可见性
     * @param btn2Txt      按钮2的文字
     * @param btn2Visiblty 按钮2的可见性
     * @param btn1Listener 按钮1的监听器
     * @param btn2Listener 按钮2的监听器
     */
    public void showConfirmDialog(String title, String btn1Txt, int btn1Visibity,
                                  String btn2Txt, int btn2Visiblty, View.OnClickListener btn1Listener,
                                  View.OnClickListener btn2Listener) {
        // The dialog is shown first, then given its content view and a size from dimension
        // resources, in that order. It is kept in dialog so dismissDialog can close it later.
        View view = LayoutInflater.from(this).inflate(LayoutRes.dialogConfirm, null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = getDimensionPixels(context, DimenRes.dialogWidth);
        int height = getDimensionPixels(context, DimenRes.dialogHeight);
        params.width = width;    // 设置对话框的宽度
        params.height = height;  // 设置对话框的高度
        dialog.getWindow().setAttributes(params);
        TextView titleTxt = (TextView) view.findViewById(ResourceIds.dialogTitle);
        Button btn1 = (Button) view.findViewById(ResourceIds.dialogButton1);
        Button btn2 = (Button) view.findViewById(ResourceIds.dialogButton2);
        titleTxt.setText(title);
        AppLog.logInfo("title=" + title);
        btn1.setText(btn1Txt);
        btn1.setVisibility(btn1Visibity);
        btn1.setOnClickListener(btn1Listener);
        btn2.setText(btn2Txt);
        btn2.setVisibility(btn2Visiblty);
        btn2.setOnClickListener(btn2Listener);
    }

    /**
     * 查找视图
     */
    private void findViews() {
        categoryView = (TvRecyclerView) findViewById(ResourceIds.categoryRecycler);
        gridView = (GridView) findViewById(ResourceIds.historyGrid);
        titleView = (TextView) findViewById(ResourceIds.titleText);
        subtitleView = (TextView) findViewById(ResourceIds.subtitleText);
        // The empty view is added to the grid's parent so it sits in the view hierarchy.
        // setEmptyView then shows it whenever the grid has no adapter or no items.
        View emptyView = View.inflate(this, LayoutRes.emptyView, null);
        ViewGroup parent = (ViewGroup) gridView.getParent();
        parent.addView(emptyView);
        gridView.setEmptyView(emptyView);
        ImageView background = (ImageView) findViewById(ResourceIds.backgroundImage);
        setBackgroundByPackage(null, background);
    }

    private void bindListeners() {
        // Sets the category list's item spacing to 30 and 0.
        categoryView.setSpacingWithMargins(30, 0);
        categoryView.setOnItemListener(titleOnItemSelectedListener);
        gridView.setOnItemSelectedListener(itemSelectedListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A left press at grid positions 0, 5, 10 and so on posts the selection change
                    // back to the category list. The post lets it run after the key event.
                    // Returning false lets the grid still handle the key in its usual way.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && gridPosition != -1 && 0 == gridPosition % 5) {
                        categoryView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 焦点回到左侧当前栏目
                                categoryView.setSelection(categoryPosition);
                            }
                        });
                    }
                }
                return false;
            }
        });
    }

    private void initData() {
        setupCategoryList();
    }

    /**
     * Each emitted list replaces historyList, with null turned into an empty list, and rebinds the
     * grid.
     */
    private void fetchHistory() {
        UserDataStore.getInstance(TVApplication.getInstance()).observeHistoryList().subscribe(new Observer<List<History>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<History> list) {
                historyList = list;
                if (historyList == null)
                    historyList = new ArrayList();
                bindGridAdapter();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The detail screen gets the movie, a fixed "history" source marker and the appType received
     * at start.
     */
    private void startMovieContentActivity(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("activity", "history");
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Builds the two fixed categories: index 0 with type "1" for history and index 1 with type "2"
     * for saved movies. These types are the ones the category listener checks.
     */
    private void setupCategoryList() {
        categoryList = new ArrayList();
        Movie history = new Movie();
        history.setName(getResources().getString(StringRes.history));
        history.setType("1");
        categoryList.add(history);
        Movie collect = new Movie();
        collect.setName(getResources().getString(StringRes.collect));
        collect.setType("2");
        categoryList.add(collect);
        categoryAdapter = new MovieNameAdapter2(TVApplication.getInstance());
        categoryAdapter.setData(categoryList);
        categoryView.setAdapter(categoryAdapter);
        // 根据 openTarget 设置左侧列表焦点
        if (openTarget != null) {
            if (openTarget.equals("collect")) {
                categoryView.setSelection(1);
                categoryView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        categoryView.setSelection(1);
                        categoryView.requestFocus();
                    }
                }, 500);
            }
        } else {
            // null = 历史记录，默认选中 0
            categoryView.setSelection(0);
            categoryView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    categoryView.setSelection(0);
                    categoryView.requestFocus();
                }
            }, 500);
        }
        AppLog.logInfo("-----设置进入列表时,默认加载左边列表的第一个数据------------");
        AppLog.logInfo("titleOnItemSelectedListener position=" + 0);
        // The first data is loaded here directly, because the category listener drops its first
        // selection event.
        categoryPosition = 0;
        historyList = new ArrayList();
        movieList = new ArrayList();
        // Index 0 is always the history category built above.
        Movie movie = (Movie) categoryAdapter.getItem(0);
        // 根据 openTarget 加载对应数据
        if (openTarget != null) {
            // With "collect", the saved list is loaded and titled, and the method returns. Any
            // other non-null name loads nothing and binds no grid adapter.
            if (openTarget.equals("collect")) {
                historyList.clear();
                movieList.clear();
                movieList = UserDataStore.getInstance(TVApplication.getInstance()).loadMovieList();
                if (movieList == null) {
                    movieList = new ArrayList();
                }
                bindGridAdapter();
                titleView.setText(getString(StringRes.collect));
                return;
            }
        } else {
            // With no name, the history category's title is shown and its entries are fetched.
            titleView.setText(movie.getName());
            if ("1".equals(movie.getType())) {
                movieList.clear();
                fetchHistory();
            }
        }
    }
}
