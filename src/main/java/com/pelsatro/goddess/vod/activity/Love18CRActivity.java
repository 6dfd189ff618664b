/*
 * Runs a TV-style home menu of seven focusable tiles, each opening a group of VOD movies, plus a
 * scrolling notice, network polling and an optional app-update download. onCreate reads the user,
 * notice and update URL from the launching Intent, builds the views and a repeating timer, then,
 * when the network is up, picks the user's matching combo. It asks the presenter held in comboTask
 * for time-stamped request parameters and then for the groups, which arrive in showVodGroup and
 * fill vodMovieGroups for onClick. Push messages become either a dialog or a handler message that
 * shows and later hides the marquee. Download callbacks come from ApkDownloader off the main
 * thread and are posted back to the UI thread.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.GroupPresenter;
import com.pelsatro.goddess.vod.vodTask.GroupPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GroupView;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;

import app.anim.ToastUtils;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import com.pelsatro.goddess.live.servers.ApkDownloader;
import app.request.RequestParams;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import user.UserManager;
import app.util.AppLog;
import app.util.NetworkUtil;
import app.util.TimeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Love18CRActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener , GroupView {

    /**
     * Created in initPushAndData with this activity passed as its view.
     */
    private GroupPresenterImpl pushManager;
    private Context hostContext;
    /**
     * Presenter that applyCombo calls; it is stored through attach or setComboTask, which reject
     * null, and must be set before applyCombo runs or the call fails.
     */
    private GroupPresenter comboTask;
    private TextView firstMenuText;
    private TextView thirdMenuText;
    private TextView secondMenuText;
    private TextView fourthMenuText;
    private TextView fifthMenuText;
    private TextView sixthMenuText;
    private TextView seventhMenuText;
    private ImageView logoImage;
    private TextView priceText;
    private TextView timeText;
    private TextView countText;
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar downloadProgressBar;
    private String appType;
    /**
     * Holds the groups from the latest showVodGroup; onClick indexes into it, so until a response
     * arrives every tile click is ignored.
     */
    private List<VodMovieGroup> vodMovieGroups = new ArrayList<>();
    /**
     * Created while the activity is being constructed on the main thread, so its messages are
     * handled on the main looper, where touching views is allowed.
     */
    private Handler messageHandler = new Love18CRActivity.ActivityMessageHandler(this);
    private TextView progressText;
    private FrameLayout firstMenuFrame = null;
    private FrameLayout thirdMenuFrame = null;
    private FrameLayout fifthMenuFrame = null;
    private FrameLayout fourthMenuFrame = null;
    private FrameLayout sixthMenuFrame = null;
    private FrameLayout secondMenuFrame = null;
    private FrameLayout seventhMenuFrame = null;
    private ImageView firstMenuFocusImage = null;
    private ImageView thirdMenuFocusImage = null;
    private ImageView fifthMenuFocusImage = null;
    private ImageView secondMenuFocusImage = null;
    private ImageView sixthMenuFocusImage = null;
    private ImageView fourthMenuFocusImage = null;
    private ImageView seventhMenuFocusImage = null;
    /**
     * URL from the "installApp" extra; when it is non-null and the network is available at
     * creation, a download thread starts right away.
     */
    private String installAppUrl = null;
    /**
     * Created in initViews and cancelled in onDestroy; its task runs on the timer's own background
     * thread.
     */
    private Timer refreshTimer = null;
    private MarqueeText marqueeNotice;
    private boolean pendingFlag = false;
    private List pendingGroups = new ArrayList();
    /**
     * Returned by isActive; true for the whole life of the activity until onDestroy sets it false.
     */
    private boolean activeFlag = true;
    /**
     * Set by applyCombo only for a combo whose type is 1; it is sent with loadVodGroup and with
     * every movie-list Intent, and stays 0 when no combo matched.
     */
    private int comboId = 0;
    private int initialIndex = 1;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always count as "too long ago".
     */
    private long lastBackPressTime = 0L;

    /**
     * Receives a level from 0 to 4 computed in updateNetworkIndicator and only prints it when the
     * level is 0.
     */
    public void showWifiSignal(int wifi) {
        if(wifi
                == 0) {
            System.out.println("----wifi="+wifi);
        }
    }

    /**
     * Casts the presenter and stores it; an object that is not a GroupPresenter throws
     * ClassCastException, and null is rejected by setComboTask.
     */
    @Override
    public void attach(Object presenter) {
        this.setComboTask((GroupPresenter)presenter);
    }

    @Override
    public void showRecMovie(RecMovie recMovie) {

    }

    /**
     * Clears the current list before checking the response, so a response with no group list
     * leaves the menu empty rather than keeping the old groups; otherwise the field is replaced by
     * the response's own list.
     */
    @Override
    public void showVodGroup(VodGroup vodGroup) {

        if(vodMovieGroups.size()>=1){
            vodMovieGroups.clear();
        }
        if(vodGroup.getVodMovieGroupList() == null)
        {
            return;
        }
        vodMovieGroups =  vodGroup.getVodMovieGroupList();

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public boolean isActive() {
        return activeFlag;
    }

    /**
     * Static and holding the activity only through a WeakReference, so a delayed message queued
     * for up to six minutes does not keep a finished activity in memory; once the activity is
     * collected, messages are logged and dropped.
     */
    public static class ActivityMessageHandler extends Handler {

        private WeakReference activityRef = null;

        public ActivityMessageHandler(Love18CRActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            Love18CRActivity activity = (Love18CRActivity) this.activityRef.get();
            if (activity == null) {
                AppLog.logInfo("--------finish--------");
                return;
            }

            switch (message.what) {
                // Sent by sendMessageToUi with the notice text in obj; a null obj is ignored.
                // Removing any pending hide message before queueing a new one restarts the
                // countdown, so a second notice gets its full 360000 ms instead of vanishing when
                // the first one's timer fires.
                case 65553:
                    AppLog.logInfo(message.obj);
                    if (message.obj == null){

                        return;
                    }
                    activity.marqueeNotice.setVisibility(View.VISIBLE);
                    activity.marqueeNotice.setText(message.obj.toString());
                    activity.messageHandler.removeMessages(65554);
                    //6分钟后滚动消失
                    activity.messageHandler.sendEmptyMessageDelayed(65554, 360000L);
                    break;

                // Hides the marquee with INVISIBLE, so the layout keeps its space and nothing
                // around it shifts.
                case 65554:
                    activity.marqueeNotice.setVisibility(View.INVISIBLE);
                    activity.messageHandler.removeMessages(65554);
                    break;
                case 65555:
                    // Ends the whole process, not only this activity.
                    System.exit(0);
                    break;
                default:
                    break;
            }

            super.handleMessage(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps tiles to group positions: first to 0, second to 1, fourth to 2, fifth to 3, third to 4,
     * sixth to 5, seventh to 6. Each branch requires the list to be longer than its position, so
     * with 3 groups the fourth tile opens position 2 while the third tile, needing more than 4,
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        AppLog.logInfo("=====Love18CRActivity==onClick==================="+vodMovieGroups.size());
        if (vodMovieGroups.size() > 0) {
            if (view.getId() == ResourceIds.menu_first) {
                VodMovieGroup vodMovieGroup = vodMovieGroups.get(0);
                AppLog.logInfo("======"+vodMovieGroup.getGroupName());
                this.openMovieList(vodMovieGroup);
            } else if (view.getId() == ResourceIds.menu_second && vodMovieGroups.size() > 1) {
                VodMovieGroup vodMovieGroup = vodMovieGroups.get(1);
                AppLog.logInfo("======"+vodMovieGroup.getGroupName());
                this.openMovieList(vodMovieGroup);
            } else if (view.getId() == ResourceIds.menu_third && vodMovieGroups.size() > 4) {
                VodMovieGroup vodMovieGroup = vodMovieGroups.get(4);
                AppLog.logInfo("======"+vodMovieGroup.getGroupName());
                this.openMovieList(vodMovieGroup);
            } else if (view.getId() == ResourceIds.menu_fourth && vodMovieGroups.size() > 2) {
                VodMovieGroup vodMovieGroup = vodMovieGroups.get(2);
                AppLog.logInfo("======"+vodMovieGroup.getGroupName());
                this.openMovieList(vodMovieGroup);
            } else if (view.getId() == ResourceIds.menu_fifth && vodMovieGroups.size() > 3) {
                VodMovieGroup vodMovieGroup = vodMovieGroups.get(3);
                AppLog.logInfo("======"+vodMovieGroup.getGroupName());
                this.openMovieList(vodMovieGroup);
            } else if (view.getId() == ResourceIds.menu_sixth && vodMovieGroups.size() > 5) {
                VodMovieGroup vodMovieGroup = vodMovieGroups.get(5);
                AppLog.logInfo("======"+vodMovieGroup.getGroupName());
                this.openMovieList(vodMovieGroup);
            } else if (view.getId() == ResourceIds.menu_seventh && vodMovieGroups.size() > 6) {
                VodMovieGroup vodMovieGroup = vodMovieGroups.get(6);
                AppLog.logInfo("======"+vodMovieGroup.getGroupName());

                this.openMovieList(vodMovieGroup);
            }

        }


    }

    /**
     * Reads the extras before initViews because the header title depends on appType, and runs
     * initPushAndData last because it needs userBean, pushBean and installAppUrl from the Intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Window features must be requested before setContentView; requesting them afterwards
        // throws AndroidRuntimeException.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Explode explode = new Explode();
        window.setExitTransition(explode);
        setContentView(LayoutRes.love18_cr_activity);
        this.hostContext = this;

        Intent intent = this.getIntent();
        //user
        this.userBean = (UserBean) intent.getSerializableExtra("userBean");

        //aboutUs
        this.aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");

        //推送notice
        this.pushBean = (PushBean) intent.getSerializableExtra("pushBean");

        //更新升级
        this.installAppUrl = intent.getStringExtra("installApp");

        //appType 类型
        this.appType = intent.getStringExtra("appType");


        // bindMenuClickListeners depends on the frames that initViews looks up, so these two calls
        // cannot be swapped.
        this.initViews();
        this.bindMenuClickListeners();
        this.initPushAndData();
        this.initExtras();
    }

    /**
     * Clearing activeFlag lets the presenter see through isActive that this view is gone; removing
     * the queued marquee messages keeps a delayed hide from reaching a destroyed activity, and
     * cancelling the timer stops the once-per-second polling thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logDebug("main_onDestroy");
        this.activeFlag = false;
        this.messageHandler.removeMessages(65553);
        this.messageHandler.removeMessages(65554);
        this.refreshTimer.cancel();
        this.stopKeepServer();
    }

    /**
     * Built once in initViews on the view with id top; applyFocusScale does nothing while it is
     * null.
     */
    private FocusBorder focusManager;

    /**
     * Every tile asks the focus border to move to its focus image with the same scale values;
     * hasFocus only matters for the fourth tile, which also shows or hides the border with it.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == ResourceIds.menu_first) {
            this.applyFocusScale(this.firstMenuFocusImage, 1.0F, 0.0F);
        } else if (view.getId() == ResourceIds.menu_second) {
            this.applyFocusScale(this.secondMenuFocusImage, 1.0F, 0.0F);

        } else if (view.getId() == ResourceIds.menu_third) {
            this.applyFocusScale(this.thirdMenuFocusImage, 1.0F, 0.0F);

        } else if (view.getId() == ResourceIds.menu_fourth) {
            this.applyFocusScale(this.fourthMenuFocusImage, 1.0F, 0.0F);
            this.focusManager.setVisible(hasFocus);
        } else if (view.getId() == ResourceIds.menu_fifth) {
            this.applyFocusScale(this.fifthMenuFocusImage, 1.0F, 0.0F);

        } else if (view.getId() == ResourceIds.menu_sixth) {
            this.applyFocusScale(this.sixthMenuFocusImage, 1.0F, 0.0F);
        } else if (view.getId() == ResourceIds.menu_seventh) {
            this.applyFocusScale(this.seventhMenuFocusImage, 1.0F, 0.0F);

        }
    }



    /**
     * Back needs two presses within 2000 ms to leave. Presses at 10000 ms and 11500 ms: the first
     * is more than 2000 ms after 0, so it shows the toast, records 10000 and is consumed; the
     * second is 1500 ms later, so finish runs and the key then goes to super. Other keys go
     * straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logInfo("----onKeyDown-------"+keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastUtils.showFormatted(getResources().getString(StringRes.double_press_exit_app), 1);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }  else {
                 //退出程序
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs every time the activity is paused.
        TVApplication.initSdk(hostContext);
    }

    /**
     * A null pushBean, such as when no "pushBean" extra was given, is ignored; only code 2000 is
     * processed, and its messages are handled one by one in list order.
     */
    public void onPushResult(PushBean pushBean) {

        if (pushBean != null) {

            if (pushBean.getCode() == 2000) {
                AppLog.logInfo("推送成功");
                AppLog.logInfo("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    AppLog.logInfo("msglits:" + msglits.toString());
                    this.handleMsgType(msgTypeBean);
                }
            } else {
                AppLog.logInfo("处理推送失败:" + pushBean.getCode());
            }

        }
    }

    /**
     * Any requested orientation other than landscape is reset to unspecified. The user from
     * UserManager replaces the one from the Intent; when none is cached, load is started and the
     * callback fills userBean later. startComboFromUserData has already run in onCreate with the
     * Intent's user, so this refresh does not change the combo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        this.userBean = UserManager.getInstance().getUserBean();
        AppLog.logInfo(this.userBean);
        if (this.userBean == null) {
            UserManager.getInstance().setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean u) {
                    Love18CRActivity.this.userBean = u;
                }
            }).load();
        }
        TVApplication.initStats(hostContext);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Looks up the connectivity service on the application instance rather than on ctx, and
     * compares the legacy type of the active network; with no active network it returns false.
     */
    public static boolean isNetworkType(Context ctx, int networkType) {
        ConnectivityManager connManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == networkType;
    }

    /**
     * Types 0, 2 and 3 all open the same blocking dialog, type 1 goes to the marquee, and any
     * other type is ignored.
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {

        if (msgTypeBean != null) {
            int type = msgTypeBean.getType();
            if (type == 0) {
                this.showBurnDialog(msgTypeBean.getMsg());
            } else if (type == 1) {
                this.sendMessageToUi(msgTypeBean);
            } else if (type == 2) {
                this.showBurnDialog(msgTypeBean.getMsg());
            } else if (type == 3) {
                this.showBurnDialog(msgTypeBean.getMsg());
            }
        }
    }

    /**
     * Called from the timer thread, so all UI work is posted with runOnUiThread. The checks run in
     * a fixed order, ethernet, VPN, Wi-Fi, mobile, and the first match wins; only the Wi-Fi branch
     * does any work.
     */
    private void updateNetworkIndicator() {


        if (this.isEthernetConnected(this)) {

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        } else if (this.isVpnConnected(this)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        } else if (this.isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Maps the RSSI onto 5 buckets, so level is always from 0 to 4.
            final int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Love18CRActivity.this.showWifiSignal(level);
                }
            });
        } else if (this.isMobileConnected(this)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }




    /**
     * Routing through messageHandler moves the marquee update onto the main thread whichever
     * thread delivered the push.
     */
    private void sendMessageToUi(MsgTypeBean msgTypeBean) {
        AppLog.logInfo("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        this.messageHandler.sendMessage(message);
    }


    /**
     * The dialog cannot be cancelled, so it can only be closed with its button.
     */
    private void showBurnDialog(String content) {
        (new BurnDialog(this.hostContext)).setText(StringRes.notice_dialog_default_title).setContentMessage(content).setPositiveButton(StringRes.learn_more_button).build().setCancelable(false).show();
    }

    @Override
    protected void handleVoiceSearch(String voiceText) {
        // Recognised voice text is handed to startLoginActivity unchanged.
        this.startLoginActivity(voiceText);
    }

    /**
     * Passes zoomWidth as both of the first two scale values and zoomHeight as the third; when no
     * focus border exists the call is a no-op.
     */
    protected void applyFocusScale(View zoomView, float zoomWidth, float zoomHeight) {
        FocusBorder focusBorder = this.focusManager;
        if (focusBorder != null) {
            focusBorder.onFocus(zoomView, FocusBorder.FocusScaleParams.of(zoomWidth, zoomWidth, zoomHeight));
        }

    }

    /**
     * Thin wrappers that fix the connection type for isNetworkType; each checks only the currently
     * active network.
     */
    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }


    /**
     * Config is loaded and the presenter created first. Combo selection, push handling and the
     * update download run only if the network is available at that moment, and this method runs
     * only once, from onCreate.
     */
    private void initPushAndData() {
        this.initSdk();
        this.pushManager = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(this.getApplicationContext()), this);
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            this.startComboFromUserData();
            this.onPushResult(pushBean);
            if (installAppUrl != null) {
                ApkDownloadThread apkDownloadThread = new ApkDownloadThread(this.installAppUrl);
                apkDownloadThread.start();
            }
        }

    }

    private void initExtras() {
           }

    /**
     * Guava's checkNotNull throws NullPointerException for null, so comboTask is never set to
     * null.
     */
    public void setComboTask(GroupPresenter task) {
        this.comboTask = Preconditions.checkNotNull(task);
    }

    /**
     * Only combo type 1 leads to a load; other types just log. The comboId is stored first and
     * read again inside the callback, so the value sent to loadVodGroup is whatever the field
     * holds when fetchTime answers. The groups come back through showVodGroup.
     */
    private void applyCombo(final UserDataBean userDataBean) {
        AppLog.logInfo("进入套餐" + userDataBean.getComboName());
        if (userDataBean.getComboType() == 1) {
            this.comboId = userDataBean.getComboId();
            AppLog.logInfo("套餐"+userDataBean);
            this.comboTask.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams requestParams) {
                    Love18CRActivity.this.comboTask.loadVodGroup(requestParams, Love18CRActivity.this.comboId);
                }
            });
        }

    }

    private void clearLocalCache() {
        // Runs on every timer tick, once per second after the first 5 s.
        TimeUtils.getClockTime();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * The focus border is built only if none exists yet. The header title follows appType, two of
     * the values also swap the page background, and an unrecognised or null appType leaves the
     * layout's own title. The view lookups here must succeed before bindMenuClickListeners runs.
     */
    private void initViews() {

        if (this.focusManager == null) {
            this.focusManager = (new FocusBorder.FocusBorderBuilder()).reset().borderColor(ContextCompat.getColor(this.hostContext, ColorRes.msg_icon_color)).borderWidth(1, 2.0F).shadowColor(ContextCompat.getColor(this.hostContext, ColorRes.focus_action)).shadowWidth(1, 18.0F).build(this, (ViewGroup) this.findViewById(ResourceIds.top));
        }


        TextView headerTitle = (TextView) this.findViewById(ResourceIds.header_title);
        if ("love69plus".equals(this.appType)) {
            headerTitle.setText("Love69 Plus");
            this.findViewById(ResourceIds.main_layout).setBackgroundResource(DrawableRes.plus_background);
        } else if ("love360plus".equals(this.appType)) {
            headerTitle.setText("Love360 Plus");
            this.findViewById(ResourceIds.main_layout).setBackgroundResource(DrawableRes.plus_background);
        } else if ("globalwy".equals(this.appType)) {
            headerTitle.setText(this.getResources().getString(StringRes.globalwy_title));
        } else if ("love".equals(this.appType)) {
            headerTitle.setText("love69");
        } else if ("hkecr".equals(this.appType)) {
            headerTitle.setText("LOVE360");
        }




        this.firstMenuFrame = (FrameLayout) this.findViewById(ResourceIds.menu_first);
        this.secondMenuFrame = (FrameLayout) this.findViewById(ResourceIds.menu_second);
        this.thirdMenuFrame = (FrameLayout) this.findViewById(ResourceIds.menu_third);
        this.fourthMenuFrame = (FrameLayout) this.findViewById(ResourceIds.menu_fourth);
        this.fifthMenuFrame = (FrameLayout) this.findViewById(ResourceIds.menu_fifth);
        this.sixthMenuFrame = (FrameLayout) this.findViewById(ResourceIds.menu_sixth);
        this.seventhMenuFrame = (FrameLayout) this.findViewById(ResourceIds.menu_seventh);

        this.firstMenuFocusImage = (ImageView) this.findViewById(ResourceIds.menu_first_focus);
        this.secondMenuFocusImage = (ImageView) this.findViewById(ResourceIds.menu_second_focus);
        this.thirdMenuFocusImage = (ImageView) this.findViewById(ResourceIds.menu_third_focus);
        this.fourthMenuFocusImage = (ImageView) this.findViewById(ResourceIds.menu_fourth_focus);
        this.fifthMenuFocusImage = (ImageView) this.findViewById(ResourceIds.menu_fifth_focus);
        this.sixthMenuFocusImage = (ImageView) this.findViewById(ResourceIds.menu_sixth_focus);
        this.seventhMenuFocusImage = (ImageView) this.findViewById(ResourceIds.menu_seventh_focus);

        this.firstMenuText = (TextView) this.findViewById(ResourceIds.menu_first_title);
        this.secondMenuText = (TextView) this.findViewById(ResourceIds.menu_second_title);
        this.thirdMenuText = (TextView) this.findViewById(ResourceIds.menu_third_title);
        this.fourthMenuText = (TextView) this.findViewById(ResourceIds.menu_fourth_title);
        this.fifthMenuText = (TextView) this.findViewById(ResourceIds.menu_fifth_title);
        this.sixthMenuText = (TextView) this.findViewById(ResourceIds.menu_sixth_title);
        this.seventhMenuText = (TextView) this.findViewById(ResourceIds.menu_seventh_title);

        this.marqueeNotice = (MarqueeText) this.findViewById(ResourceIds.msg_marquee);

        this.priceText = (TextView) this.findViewById(ResourceIds.user_price);
        this.timeText = (TextView) this.findViewById(ResourceIds.user_time);
        this.countText = (TextView) this.findViewById(ResourceIds.user_count);
        this.logoImage = (ImageView) this.findViewById(ResourceIds.header_logo);

        this.progressLayout = (RelativeLayout) this.findViewById(ResourceIds.widget_progressBar);

        this.downloadProgressBar = (RoundCornerProgressBar) this.findViewById(ResourceIds.download_progressBar);

        this.progressText = (TextView) this.findViewById(ResourceIds.progress_text);

        this.refreshTimer = new Timer();


        // The first run is 5000 ms after creation, then every 1000 ms. With fixed-rate scheduling,
        // runs delayed by a slow task are caught up in quick succession rather than skipped.
        this.refreshTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                Love18CRActivity.this.clearLocalCache();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    Love18CRActivity.this.updateNetworkIndicator();
                } else {
                    Love18CRActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                         }
                    });
                }

            }
        }, 5000L, 1000L);
    }

    /**
     * The activity itself handles the clicks and focus changes of all seven tiles, telling them
     * apart by view id.
     */
    private void bindMenuClickListeners() {
        this.firstMenuFrame.setOnClickListener(this);
        this.secondMenuFrame.setOnClickListener(this);
        this.thirdMenuFrame.setOnClickListener(this);
        this.fourthMenuFrame.setOnClickListener(this);
        this.fifthMenuFrame.setOnClickListener(this);
        this.sixthMenuFrame.setOnClickListener(this);
        this.seventhMenuFrame.setOnClickListener(this);

        this.firstMenuFrame.setOnFocusChangeListener(this);
        this.secondMenuFrame.setOnFocusChangeListener(this);
        this.thirdMenuFrame.setOnFocusChangeListener(this);
        this.fourthMenuFrame.setOnFocusChangeListener(this);
        this.fifthMenuFrame.setOnFocusChangeListener(this);
        this.sixthMenuFrame.setOnFocusChangeListener(this);
        this.seventhMenuFrame.setOnFocusChangeListener(this);

    }

    private void initSdk() {
        // Runs before the presenter is created in initPushAndData.
        AppDataStore.loadConfig();
    }

    /**
     * For each user-data entry whose combo name contains "-", the name is split on "-" and part 1
     * is compared with two accepted values. A name shaped like "A-B-C" splits into A, B, C, and B
     * is compared. The first entry that matches is applied and the loop stops, so at most one
     * combo is loaded.
     */
    private void startComboFromUserData() {
        if (this.userBean.getUserData() == null) {
            AppLog.logInfo("----------------->>获取内容失败！！！");
            return;
        }
        List<UserDataBean> userDataBeans = this.userBean.getUserData();
        Iterator iterator = userDataBeans.iterator();

        while (iterator.hasNext()) {
            UserDataBean userDataBean = (UserDataBean) iterator.next();
            if (userDataBean.getComboName().contains("-")) {
                String comboNames = userDataBean.getComboName();
                String[] comboName = comboNames.split("-");
                if ("Cplay".equals(comboName[1])) {
                    this.applyCombo(userDataBean);
                    break;
                }

                if ("love360".equals(comboName[1])) {
                    this.applyCombo(userDataBean);
                    break;
                }
            }
        }

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

    };

    /**
     * Receives ApkDownloader callbacks on the download thread; every view change is posted with
     * runOnUiThread.
     */
    private class ApkDownloadListener implements UpdateDownloadView {


        @Override
        public void showProgress(final long total, final long current) {
            AppLog.logInfo(total);
            Love18CRActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Love18CRActivity.this.progressLayout.setVisibility(View.VISIBLE);
                    Love18CRActivity.this.downloadProgressBar.setMax(total);
                    Love18CRActivity.this.downloadProgressBar.setProgress(current);
                    Love18CRActivity.this.progressText.setText(Love18CRActivity.this.getResources().getString(StringRes.widget_progress_text) + (current * 100L / total) + "%");
                }
            });

        }


        @Override
        public void onFailure(String res) {
            AppLog.logInfo(res);
        }

        @Override
        public void onError(String res) {
            AppLog.logInfo(res);
        }

        @Override
        public void onException(Exception e) {
            AppLog.logInfo(e.toString());
        }

        /**
         * Starts a fresh download thread for the URL it is given, with its own listener.
         */
        @Override
        public void showUpdateInfo(String url) {
            ApkDownloadThread apkDownloadThread = new ApkDownloadThread(url);
            apkDownloadThread.start();
        }


        @Override
        public void toInstallApp() {
            Love18CRActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Love18CRActivity.this.progressLayout.setVisibility(View.GONE);
                    File destApk = new File(Love18CRActivity.this.hostContext.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Uri contentUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        contentUri = FileProvider.getUriForFile(Love18CRActivity.this.hostContext, Love18CRActivity.this.hostContext.getPackageName() + ".fileProvider", destApk);
                        AppLog.logInfo("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(destApk), "application/vnd.android.package-archive");
                    }

                    Love18CRActivity.this.startActivity(intent);
                }
            });
        }

    }

    /**
     * Runs the download off the main thread; each thread builds its own downloader and listener,
     * so two URLs can download at the same time.
     */
    private class ApkDownloadThread extends Thread {

        private String apkUrl;

        public ApkDownloadThread(String url) {
            this.apkUrl = url;
        }

        @Override
        public void run() {
            (new ApkDownloader(Love18CRActivity.this.hostContext, new ApkDownloadListener())).download(this.apkUrl);
        }

    }


    /**
     * A null group is ignored. Two appType values open Love69MovieListActivityHs and every other
     * value, including null, opens Love18MovieListActivityHs; the group, comboId and appType go
     * along as extras.
     */
    private void openMovieList(VodMovieGroup vodMovieGroup) {

        if (vodMovieGroup == null) {
            return;
        }

        Intent intent;
        if ("hkecr".equals(this.appType) || "sllbox".equals(this.appType)) {
            intent = new Intent(this, Love69MovieListActivityHs.class);
        } else {
            intent = new Intent(this, Love18MovieListActivityHs.class);
        }
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId", this.comboId);
        intent.putExtra("appType", this.appType);
        this.startActivity(intent);
    }


}
