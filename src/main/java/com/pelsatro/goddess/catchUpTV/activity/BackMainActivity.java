/*
 * Home screen of the catch-up section. A background thread loads the catch-up channel list from
 * the configured base URL and shows it in a TV recycler grid. Clicking an item opens
 * BackDateActivity with that item, and the focused item gets a colored border. For one specific
 * package name it also shows a title and the user's remaining days, and it can download an APK
 * given in the "installApp" extra. Download progress and install requests come back through
 * UpdateCallback. In that package, a second back press within two seconds exits the process.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.servers.BackHomeServer;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppLog;
import app.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.adapter.AppendableListAdapter;
import app.adapter.ChannelNumberAdapter;
import app.anim.ToastUtils;
import app.config.AppConfigLoader;
import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import com.pelsatro.goddess.live.servers.ApkDownloader;
import model.BackHomeItem;
import user.UserManager;

public class BackMainActivity extends BaseActivity {
    /**
     * Built once in initViews and used by scaleFocus whenever a grid item gains selection.
     */
    private FocusBorder focusBorder;

    private TvRecyclerView menuList;
    private TextView timeView;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private TextView userDayView;
    private TextView titleView;
    /**
     * Replaced from LoadHomeThread on a worker thread before the menu is bound on the UI thread.
     * The click listener indexes it by position.
     */
    private List homeList = new ArrayList();
    /**
     * Assigned in onCreate before initViews, because initViews reads colors through it.
     */
    private Context context;
    private Timer timer = null;
    /**
     * Read from the intent in onCreate and used by checkUpdate, which must run afterwards.
     */
    private String installApp;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * hint.
     */
    private long lastBackPressTime = 0;

    private void showTime() {
        final String time = TimeUtils.getClockTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeView.setText(time);
            }
        });
    }

    /**
     * Receives ApkDownloader events while the download runs on an UpdateThread. Anything that
     * touches views is posted with runOnUiThread.
     */
    private class UpdateCallback implements UpdateDownloadView {
        @Override
        public void showUpdateInfo(String url) {
            // Starts a further download thread for the URL it is given.
            new UpdateThread(url).start();
        }

        @Override
        public void showProgress(final long total, final long progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(progress);
                    // The multiplication is done in long before dividing, so fractions are not
                    // lost. For example, progress 512 of total 2048 gives 512*100/2048 = 25, shown
                    // as "25%".
                    progressText.setText(getResources().getString(StringRes.downloadProgress) +
                            (progress * 100 / total) + "%");
                }
            });
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the package from Apk.apk in the app's internal files directory.
                    File apkFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(1);
                        Uri contentUri = FileProvider.getUriForFile(
                                context, context.getPackageName() + ".fileProvider", apkFile);
                        AppLog.logInfo("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile),
                                "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
            ToastUtils.showToast(e.getMessage(), 0);
        }

        @Override
        public void onError(String msg) {
            AppLog.logInfo(msg);
        }

        @Override
        public void onFailure(String msg) {
            AppLog.logInfo(msg);
        }
    }

    private void bindListeners() {
        menuList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                BackHomeItem item = (BackHomeItem) homeList.get(position);
                openBackDate(item);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {
                scaleFocus(view, 1f, 0);
            }
        });
    }

    /**
     * The home list is always loaded. The download starts only in the one package, and only when
     * an install URL came in the intent.
     */
    private void checkUpdate() {
        LoadHomeThread thread = new LoadHomeThread();
        thread.start();

        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName()) && installApp != null) {
            UpdateThread updateThread = new UpdateThread(installApp);
            updateThread.start();
        }
    }

    private class UpdateThread extends Thread {
        private String apkUrl;

        public UpdateThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public void run() {
            // Each thread builds its own downloader and callback, so several downloads do not
            // share state here.
            ApkDownloader downloader = new ApkDownloader(context, new UpdateCallback());
            downloader.download(apkUrl);
        }
    }

    private void initViews() {
        // Built once per activity; the border and shadow colors come from resources, so context
        // must already be set.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .asColor()
                    .borderColor(ContextCompat.getColor(context, ColorRes.focusBorderColor))
                    .borderWidth(1, 2f)
                    .shadowColor(ContextCompat.getColor(context, ColorRes.focusShadowColor))
                    .shadowWidth(1, 18f)
                    .build(this);
        }

        progressLayout = (RelativeLayout) findViewById(ResourceIds.progressLayout);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.progressBar);
        progressText = (TextView) findViewById(ResourceIds.progressText);

        menuList = (TvRecyclerView) findViewById(ResourceIds.contentGrid);
        timeView = (TextView) findViewById(ResourceIds.timeText);

        menuList.setSelectedItemAtCentered(true);

        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                showTime();
            }
        }, 500, 1000);

        userDayView = (TextView) findViewById(ResourceIds.userDayText);
        titleView = (TextView) findViewById(ResourceIds.titleText);

        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            titleView.setText(getString(StringRes.backMainTitle));
            // Runs on the next UI loop pass. With no user bean the view is left unchanged, and an
            // empty day string clears it. The user data list is assumed to have at least one
            // element.
            userDayView.post(new Runnable() {
                @Override
                public void run() {
                    UserBean userBean = UserManager.getInstance().getUserBean();
                    if (userBean != null) {
                        UserDataBean userData = (UserDataBean) userBean.getUserData().get(0);
                        String time = userData.getUserDay();
                        AppLog.logInfo("time=" + time);
                        if (TextUtils.isEmpty(time)) {
                            userDayView.setText("");
                        } else {
                            userDayView.setText(time);
                        }
                    }
                }
            });
        }

        setBackgroundByPackage(null, (ImageView) findViewById(ResourceIds.backgroundImage));
    }

    public class LoadHomeThread extends Thread {
        @Override
        public void run() {
            BackHomeServer server = new BackHomeServer();
            // The channel list URL is the configured base URL, passed straight to the server call.
            String url = AppConfigLoader.loadConfig().getBaseUrl();

            try {
                homeList = server.getBackHomeList(url);
                // A null result, or an exception, leaves the menu unbound. Note that homeList
                // itself is then null.
                if (homeList == null) return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindMenu();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindMenu() {
        menuList.setSpacingWithMargins(10, 0);
        // The adapter gets the application context rather than this activity.
        AppendableListAdapter adapter = new ChannelNumberAdapter(TVApplication.getInstance());
        adapter.setData(homeList);
        menuList.setAdapter(adapter);

        // Selecting position 0 after 1000 ms gives the grid time to lay out the new adapter before
        // the first item takes focus.
        menuList.postDelayed(new Runnable() {
            @Override
            public void run() {
                menuList.setSelection(0);
            }
        }, 1000);
    }

    private void openBackDate(BackHomeItem item) {
        Intent intent = new Intent(this, BackDateActivity.class);
        intent.putExtra("backhome", item);
        startActivity(intent);
    }

    /**
     * Called with scale 1f and dim 0, so the border moves to the view without enlarging or dimming
     * it.
     */
    protected void scaleFocus(View view, float focusScale, float dimAmount) {
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusBorder.FocusScaleParams.of(focusScale, focusScale, dimAmount));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityBackMain);
        context = this;
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            installApp = intent.getStringExtra("installApp");
        }
        bindListeners();
        // Runs last, after installApp has been read and the listeners are attached, so the loaded
        // menu responds at once.
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ("com.pelsatro.magie".equals(getPackageName())) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // For example, a press at 10000 ms shows the hint and stores 10000. A second press
                // at 11500 is only 1500 ms later, not more than 2000, so the process exits.
                if (System.currentTimeMillis() - lastBackPressTime > 2000l) {
                    ToastUtils.showToast(getResources().getString(StringRes.exitHint), 1);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;    // 阻止回退
                } else {
                    AppLog.logInfo("停止播放器");
                    System.exit(0);
                }
            }
        }

        // Other keys, and all keys in other packages, get the default handling.
        return super.onKeyDown(keyCode, event);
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
