/*
 * Lists installed launchable apps in a grid, leaving out system apps and this app itself, and
 * launches the app the user clicks. onCreate works in order: initViews builds the focus border and
 * finds the grid, setupGridListeners attaches the listeners and schedules a delayed selection, and
 * initGrid loads the apps and sets the adapter. The apps field holds the same list the adapter
 * shows, so a click position indexes straight into it. Selecting an item moves the focus border
 * onto it without enlarging it.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.adapter.AppListAdapter;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.model.AppInfo;

public class AppActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private GridView gridView;
    /**
     * Filled by loadApps and null until the grid is bound; onItemClick relies on it having the
     * adapter's order.
     */
    private List apps = null;
    private FocusBorder focusHelper;
    /**
     * Set in onCreate before initViews, which needs it to read the focus colors.
     */
    private Context context;

    private void setupGridListeners() {
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        // Built on the thread that calls setupGridListeners, which from onCreate is the main
        // thread, so handleMessage can touch the grid.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                gridView.setFocusable(true);
                gridView.setFocusableInTouchMode(true);
                // Selects index 2, the third app, once the delay has passed.
                gridView.setSelection(2);
            }
        };

        // The 188 ms delay lets initGrid, which runs after this method, set the adapter before the
        // selection is applied.
        handler.sendMessageDelayed(handler.obtainMessage(), 188);
    }

    private void initGrid() {
        bindAdapter();
        // A transparent selector hides the grid's own highlight, so the focus border is the only
        // marker.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        if (focusHelper == null) {
            focusHelper = new FocusBorder.FocusBorderBuilder().reset().borderColor(
                    ContextCompat.getColor(context, ColorRes.colorFocusBorder)
            )
                    .borderWidth(1, 2f)
                    .shadowColor(ContextCompat.getColor(context, ColorRes.colorFocusShadow))
                    .shadowWidth(1, 18f)
                    .build(this);

        }
        gridView = (GridView) findViewById(ResourceIds.gvApps);
        ImageView viBackground = findViewById(ResourceIds.ivBackground);
        setBackgroundByPackage(null, viBackground);
    }

    private List loadApps() {
        apps = new ArrayList();
        // Shadows the field with the application context for the package queries.
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches launcher activities one entry per activity,
        // so an app with two of them is listed twice.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List infos = manager.queryIntentActivities(intent, 0);
        // Sorting by visible label before filtering keeps the kept apps in alphabetical order.
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(manager));
        if (apps != null) {
            apps.clear();
            for (Iterator i = infos.iterator(); i.hasNext(); ) {
                ResolveInfo info = (ResolveInfo) i.next();

                String activity = info.activityInfo.name;
                String pkg = info.activityInfo.packageName;
                String appName = (String) info.loadLabel(manager);
                Drawable icon = info.loadIcon(manager);

                Intent launch = new Intent();
                // An explicit component intent, so a click opens exactly this activity.
                launch.setComponent(new ComponentName(pkg, activity));
                // An app whose package info cannot be read is left out, and its stack trace is
                // printed.
                try {
                    // only non-system apps other than this one are listed
                    if ((context.getPackageManager().getPackageInfo(pkg, 0).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
                            && !pkg.equals(TVApplication.getInstance().getPackageName())) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setLabel(appName);
                        appInfo.setPackageName(pkg);
                        appInfo.setIcon(icon);
                        appInfo.setIntent(launch);
                        apps.add(appInfo);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return apps;
    }

    private void bindAdapter() {
        List apps = loadApps();
        AppListAdapter adapter = new AppListAdapter(apps);
        gridView.setAdapter(adapter);
    }

    protected void scaleFocusView(View view, float scale, float border) {
        if (focusHelper != null) {
            focusHelper.onFocus(view, FocusBorder.FocusScaleParams.of(scale, scale, border));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layoutApp);
        context = this;
        initViews();
        setupGridListeners();
        initGrid();
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        // position indexes apps directly, because the adapter was built from this list.
        AppInfo appInfo = (AppInfo) apps.get(position);
        Intent intent = appInfo.getIntent();
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView adapter, View view, int position, long id) {
        if (view != null) {
            // Scale 1.0 with border 0 moves the focus border onto the item without enlarging it.
            scaleFocusView(view, 1.0f, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapter) {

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
