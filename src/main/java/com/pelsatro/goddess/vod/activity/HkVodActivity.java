/*
 * Shows a TV-style grid of VOD groups taken from the "vodGroup" intent extra, giving each
 * recognised group sort a drawable, a color and a type string before binding the list to the
 * recycler view. onCreate runs a fixed order: read extras, build the focus border, find views,
 * configure the recycler view, then create the presenter and, if the network is up, load the
 * groups. loadGroups fills the shared groups list through classifyGroup and sets up the adapter on
 * the UI thread. A click looks up that same list by position and opens MovieListActivityHs with
 * the group, comboId and appType. attach stores the presenter it is given through setVodTask, and
 * isActive turns false once the activity is destroyed.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.adapter.AppendableListAdapter;
import app.adapter.VodGroupSpanAltAdapter;
import app.api.ChannelLoaders;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;
import app.util.NetworkUtil;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.GroupPresenter;
import com.pelsatro.goddess.vod.vodTask.GroupPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GroupView;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HkVodActivity extends BaseActivity implements GroupView {
    private TvRecyclerView recyclerView;
    /**
     * Filled by loadGroups and indexed by the click listener, so its order must stay the same as
     * the data handed to the adapter.
     */
    private List<VodMovieGroup> groups = new ArrayList<>();
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private String appType;
    private VodGroup vodGroup;
    private FocusBorder focusBorder;
    private GroupPresenterImpl presenter;
    private GroupPresenter vodTask;
    /**
     * Returned by isActive; onDestroy sets it to false and nothing sets it back.
     */
    private boolean active = true;
    /**
     * Holds 0 unless the "comboId" extra replaces it, and getData also falls back to 0 when that
     * extra is absent; it is forwarded unchanged to MovieListActivityHs.
     */
    private int comboId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.hkVod);
        // Must run before initData, because loadGroups reads vodGroup from the extras; initView
        // must also run before initRecyclerView, which uses the view found there.
        getData();
        initFocusBorder();
        initView();
        initRecyclerView();
        initData();
    }

    private void initData() {
            // The presenter gets a loader built from the application context and this activity as
            // its view; onDestroy detaches it.
            this.presenter = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(this.getApplicationContext()), this);

        // With no network, loadGroups is skipped and the grid never receives an adapter.
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            loadGroups();
        }

    }

    private void loadGroups() {
        // Clearing first keeps a repeated call from adding the same groups twice.
        if (this.groups.size() >= 1) {
            this.groups.clear();
        }
        // Requires the vodGroup extra; only a null list inside it is handled, by returning before
        // any adapter is set.
        if (this.vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        // Every entry goes through classifyGroup, which keeps only recognised sorts, so groups can
        // end up shorter than the source list.
        for (int i = 0; i < this.vodGroup.getVodMovieGroupList().size(); i++) {
            classifyGroup((VodMovieGroup) this.vodGroup.getVodMovieGroupList().get(i));
        }
        // When called from onCreate this is already the UI thread, so runOnUiThread runs
        // setupAdapter at once rather than queueing it.
        runOnUiThread(new AdapterSetupTask());
    }

    class AdapterSetupTask implements Runnable {
        AdapterSetupTask() {
        }

        @Override
        public void run() {
            HkVodActivity.this.setupAdapter();
        }
    }

    private void initView() {
        this.recyclerView = (TvRecyclerView) findViewById(ResourceIds.HS8);
        setBackgroundByPackage(null, findViewById(ResourceIds.IMAGE_BACK));
        TextView textView = (TextView) findViewById(ResourceIds.TITLE_TEXT);
        textView.setText("Cantonese VOD");
    }

    /**
     * Maps the server sort to visuals. Sorts 1 to 4 get type "1" to "4" with their own drawable
     * and color. Sort 11 gets the FM1 drawable, reuses group_Color3 and gets type "5". Any other
     * sort, for example 7, is logged and dropped.
     */
    private void classifyGroup(VodMovieGroup vodMovieGroup) {
        AppLog.logInfo("getGroupSort:" + vodMovieGroup.getGroupSort());
        if (vodMovieGroup.getGroupSort() == 1) {
            vodMovieGroup.setDrawableId(DrawableRes.HANK);
            vodMovieGroup.setColorId(DrawableRes.group_Color1);
            vodMovieGroup.setType("1");
            this.groups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 2) {
            vodMovieGroup.setDrawableId(DrawableRes.hk2);
            vodMovieGroup.setColorId(DrawableRes.group_Color2);
            vodMovieGroup.setType("2");
            this.groups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 3) {
            vodMovieGroup.setDrawableId(DrawableRes.hk3);
            vodMovieGroup.setColorId(DrawableRes.group_Color3);
            vodMovieGroup.setType("3");
            this.groups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 4) {
            vodMovieGroup.setDrawableId(DrawableRes.HF5);
            vodMovieGroup.setColorId(DrawableRes.group_Color4);
            vodMovieGroup.setType("4");
            this.groups.add(vodMovieGroup);
        } else if (vodMovieGroup.getGroupSort() == 11) {
            vodMovieGroup.setColorId(DrawableRes.group_Color3);
            vodMovieGroup.setDrawableId(DrawableRes.FM1);
            vodMovieGroup.setType("5");
            this.groups.add(vodMovieGroup);
        }
    }

    private void setupAdapter() {
        // The adapter is built with the application context and holds the recycler view it fills.
        AppendableListAdapter appendableListAdapter = new VodGroupSpanAltAdapter(TVApplication.getInstance(), this.recyclerView);
        appendableListAdapter.setData(this.groups);
        this.recyclerView.setAdapter(appendableListAdapter);
        // Posting the focus request defers it until after setAdapter returns and the view has
        // handled the new data, so a freshly laid-out item can take focus.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                HkVodActivity.this.recyclerView.requestFocus();
            }
        });
    }

    private void initRecyclerView() {
        this.recyclerView.setSpacingWithMargins(0, 10);
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // Together with the post in setupAdapter, this lets the first visible item become the
        // selected one when focus arrives.
        this.recyclerView.setSelectFirstVisiblePosition(true);
        this.recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
                // A selected item is scaled to 1.1 on both axes through the focus border, which
                // must already exist from initFocusBorder.
                scaleFocusedItem(view, 1.1f);
            }

            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {
                // The adapter position maps directly into groups, so the adapter must show that
                // list in the same order.
                openMovieList((VodMovieGroup) HkVodActivity.this.groups.get(i));
            }
        });
    }

    private void openMovieList(VodMovieGroup vodMovieGroup) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId", this.comboId);
        intent.putExtra("appType", this.appType);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initStats(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before detaching, so anything checking isActive sees the view as gone.
        this.active = false;
        if (this.presenter != null) {
            this.presenter.detach();
        }
    }

    private void initFocusBorder() {
        if (this.focusBorder == null) {
            // Built only once; scaleFocusedItem skips scaling while this is still null.
            this.focusBorder = new FocusBorder.FocusBorderBuilder().asColor().borderColor(ContextCompat.getColor(this, ColorRes.FOCUS_COLOR)).borderWidth(1, 2.0f).shadowColor(ContextCompat.getColor(this, ColorRes.defaultColor)).shadowWidth(1, 18.0f).build(this);
        }
    }

    private void getData() {
        Intent intent = getIntent();
        this.userBean = (UserBean) intent.getSerializableExtra("userBean");
        this.aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        this.pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        this.appType = intent.getStringExtra("appType");
        // A missing serializable extra leaves its field null; only comboId has a default (0).
        this.vodGroup = (VodGroup) intent.getSerializableExtra("vodGroup");
        this.comboId = intent.getIntExtra("comboId",0);
    }

    protected void scaleFocusedItem(View view, float scale) {
        if (this.focusBorder != null) {
            this.focusBorder.onFocus(view, FocusBorder.FocusScaleParams.of(scale, scale));
        }
    }

    public void setVodTask(GroupPresenter groupPresenter) {
        // Guava's checkNotNull throws NullPointerException on null, so vodTask is never set to
        // null through here.
        this.vodTask = (GroupPresenter) Preconditions.checkNotNull(groupPresenter);
    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {

    }

    @Override
    public void showRecMovie(RecMovie recMovie) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String str) {

    }

    @Override
    public void attach(Object t) {
        // The presenter arrives untyped; anything that is not a GroupPresenter fails here with
        // ClassCastException.
        GroupPresenter taskPresenter = (GroupPresenter) t;
        this.setVodTask(taskPresenter);
    }

    @Override
    public boolean isActive() {
        return this.active;
    }
}
