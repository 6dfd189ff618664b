/*
 * Shows the sub-groups of a VOD group, passed in through the intent, as tiles in a TvRecyclerView,
 * and opens a movie list for the tile clicked. onCreate reads the extras, builds the focus border,
 * finds the views, configures the list and creates the presenter. Only when the network is
 * available does loadGroups copy the recognized sub-groups into groups and bind the adapter. The
 * adapter and the click handler share the groups list, so a position means the same group in both.
 * The GroupView display callbacks are empty here, and isActive turns false once the activity is
 * destroyed.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.adapter.AppendableListAdapter;
import app.adapter.VodGroupSpanAdapter;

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

import app.api.ChannelLoaders;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;
import app.util.NetworkUtil;

public class CNVodActivity extends BaseActivity implements GroupView {

    private VodGroup vodGroup;
    private UserBean user;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private String appType;
    private TvRecyclerView recyclerView;
    private GroupPresenterImpl vodPresenter;
    /**
     * Built up by addGroup; the adapter and the click handler both index into this same list.
     */
    private List groups = new ArrayList<>();
    private GroupPresenter vodTask;
    /**
     * Reported by isActive and cleared in onDestroy.
     */
    private boolean active = true;
    private FocusBorder focusHelper;
    /**
     * Stays 0 when the intent has no comboId, and is passed on unchanged to the movie list.
     */
    private int comboId = 0;

    private void initFocusHelper() {
        if (focusHelper == null) {
            focusHelper = new FocusBorder.FocusBorderBuilder().reset().borderColor(
                    ContextCompat.getColor(this, ColorRes.colorVodFocusBorder)
            )
                    .borderWidth(1, 2f)
                    .shadowColor(ContextCompat.getColor(this, ColorRes.colorVodFocusShadow))
                    .shadowWidth(1, 18f)
                    .build(this);

        }
    }

    @Override
    public void attach(Object task) {
        setTask((GroupPresenter) task);
    }

    /**
     * A missing extra leaves its field null, or 0 for comboId.
     */
    private void readIntent() {
        Intent intent = getIntent();
        user = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        vodGroup = (VodGroup) intent.getSerializableExtra("vodGroup");
        comboId = intent.getIntExtra("comboId", 0);
    }

    private void setupRecyclerView() {
        // The spacing and the item decoration both use 10.
        recyclerView.setSpacingWithMargins(0, 10);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setSelectFirstVisiblePosition(true);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes groups, the same list handed to the adapter in
                // bindGroupAdapter.
                VodMovieGroup group = (VodMovieGroup) groups.get(position);
                openMovieList(group);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Enlarges the selected tile by 10% while the focus border moves onto it.
                scaleFocusView(itemView, 1.1f);
            }
        });
    }

    private void initPresenter() {
        vodPresenter = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(
                getApplicationContext()
        ), this);
        // Without a network the list stays empty, and nothing in this class tries again later.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(TVApplication.getInstance());
        if (networkAvailable) {
            loadGroups();
        }
    }

    private void loadGroups() {
        // Cleared first so that a repeated load does not append duplicates.
        if (groups.size() >= 1) {
            groups.clear();
        }
        // A group with no sub-group list shows nothing, and no adapter is bound.
        if (vodGroup.getVodMovieGroupList() == null) return;
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            VodMovieGroup vodMovieGroup = vodGroup.getVodMovieGroupList().get(i);
            addGroup(vodMovieGroup);
        }
        // runOnUiThread runs the Runnable at once when already on the main thread, as it is when
        // called from onCreate.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                bindGroupAdapter();
            }
        });

    }

    private void initViews() {
        recyclerView = findViewById(ResourceIds.rvVodGroups);
        View viewById = findViewById(ResourceIds.ivBackground);
        setBackgroundByPackage(null, viewById);
        TextView viewById1 = findViewById(ResourceIds.tvPageTitle);
        viewById1.setText("Mandarin VOD");
    }

    /**
     * Only sorts 5 through 10 are kept, each given its own drawable, color and type string; any
     * other sort is dropped. For example, sort 10 gets type "4" and color id 0, and sort 8 gets
     * type "6".
     */
    private void addGroup(VodMovieGroup group) {
        AppLog.logInfo("getGroupSort:" + group.getGroupSort());
        if (group.getGroupSort() == 5) {
            group.setDrawableId(DrawableRes.drawableSort5);
            group.setColorId(DrawableRes.colorSort5);
            group.setType("1");
            groups.add(group);
        } else if (group.getGroupSort() == 6) {
            group.setDrawableId(DrawableRes.drawableSort6);
            group.setColorId(DrawableRes.colorSort6);
            group.setType("2");
            groups.add(group);

        } else if (group.getGroupSort() == 7) {
            group.setDrawableId(DrawableRes.drawableSort7);
            group.setColorId(DrawableRes.colorSort7);
            group.setType("3");
            groups.add(group);
        } else if (group.getGroupSort() == 10) {
            group.setColorId(0);
            group.setDrawableId(DrawableRes.drawableSort10);
            group.setType("4");
            groups.add(group);
        } else if (group.getGroupSort() == 9) {
            group.setDrawableId(DrawableRes.drawableSort9);
            group.setColorId(0);
            group.setType("5");
            groups.add(group);
        } else if (group.getGroupSort() == 8) {
            group.setDrawableId(DrawableRes.drawableSort8);
            group.setColorId(DrawableRes.colorSort8);
            group.setType("6");
            groups.add(group);
        }

    }

    private void bindGroupAdapter() {
        AppendableListAdapter adapter = new VodGroupSpanAdapter(TVApplication.getInstance(), recyclerView);
        adapter.setData(groups);
        recyclerView.setAdapter(adapter);
        // Focus is requested from a posted Runnable, so the request is queued on the view's
        // message queue and runs after the adapter change instead of before the list has children.
        recyclerView.post(new Runnable() {

            @Override
            public void run() {
                recyclerView.requestFocus();
            }
        });
    }

    private void openMovieList(VodMovieGroup group) {
        // The group goes as a serializable extra, together with the comboId and appType from this
        // activity's own intent.
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", group);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    protected void scaleFocusView(View view, float scale) {
        if (focusHelper != null) {
            focusHelper.onFocus(view, FocusBorder.FocusScaleParams.of(scale, scale));
        }
    }

    public void setTask(GroupPresenter task) {
        // Throws NullPointerException when task is null.
        vodTask = Preconditions.checkNotNull(task);
    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {

    }

    @Override
    public void showRecMovie(RecMovie recMovie) {

    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String m) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layoutCnVod);
        readIntent();
        initFocusHelper();
        initViews();
        setupRecyclerView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        if (vodPresenter != null) {
            vodPresenter.detach();
        }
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
