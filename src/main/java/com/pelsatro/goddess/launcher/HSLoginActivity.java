/*
 * Drives a TV launcher's sign-in screen from start-up until it hands off to a home screen. After
 * permissions are granted, the flow runs as a chain of presenter callbacks. Each step asks the
 * presenter for time-stamped request params and sends the next request: MAC lookup, version check,
 * key agreement, device info, saved-credential or verification-code login, then user data and push
 * data. The progress bar marks each stage (10, 15 or 20, 40, 50, 60, 80, 90, 100). Fields set
 * earlier in the chain (datas, aboutUs, userBean, appType, loginMode) are read by later steps, so
 * the order of those callbacks must hold. The static mainHandler is shared by the activity and its
 * background threads and carries marquee, version-list and exit messages.
 */
package com.pelsatro.goddess.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.Mlvod.activity.MlBackMainActivity;
import com.pelsatro.goddess.NetworkResponse.BackgroundRunner;
import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.NetworkResponse.NetworkGithubUtils;
import com.pelsatro.goddess.NetworkResponse.ResponseData;
import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewLoveBackMainActivity;
import com.pelsatro.goddess.gson.GithubGson;
import com.pelsatro.goddess.live.activity.GoodLiveActivity;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.activity.YMLLiveActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Bindpklist;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.liveTask.ChannelManager;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.live.servers.IntentService.FeedbackIntentService;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.live.servers.VerifyCodeServer;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.CustomProgressBar;
import com.pelsatro.goddess.publics.utils.GifImageView;
import com.pelsatro.goddess.publics.view.base.EditTextWatcherLogin;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.activity.AiTvActivity;
import com.pelsatro.goddess.vod.activity.Hke360Activityhs;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.JoyousActivity;
import com.pelsatro.goddess.vod.activity.Love18CRActivity;
import com.pelsatro.goddess.vod.activity.Love69CRActivity;
import com.pelsatro.goddess.vod.activity.MainActivityHs;
import com.pelsatro.goddess.vod.activity.MlTVActivity;
import com.pelsatro.goddess.vod.activity.SmartMainActivityHs;
import com.pelsatro.goddess.vod.activity.XingChenActivity;
import com.pelsatro.goddess.vod.activity.YueActivity;
import com.pelsatro.goddess.vod.model.GithubApp;
import com.pelsatro.goddess.vod.model.GithubModel;
import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.MarqueeText;

import version.VersionInfo;

import com.pelsatro.goddess.live.servers.ApkDownloader;
import download.ServiceHelper;

import app.anim.BreathAnimator;
import app.anim.CacheCleaner;
import app.anim.StorageUtil;
import app.anim.ToastUtils;
import app.anim.WifiMacHelper;
import app.api.PurposeMode;
import app.callback.AccountApi;
import app.callback.AccountPresenter;
import app.callback.AccountView;
import app.callback.TimeListener;
import app.channel.AppInfoHelper;
import app.config.AppConfigLoader;
import app.config.StringUtils;
import app.res2.ColorRes;
import app.res2.DimenRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.server.request.ConfigDecryptor;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.CipherUtil;
import app.util.NetworkUtil;

import app.request.RequestParams;
import setting.ServerConfig;

import user.UserManager;
import remote.VersionApi;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * HSLoginActivity - 登录页/引导页.
 */
public class HSLoginActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, AccountView {

    /**
     * Message codes handled by MessageHandler; onDestroy removes any still queued. The background
     * threads use two more codes, 131092 and 131093, written as literals in both the sender and
     * the handler, so a change must be made in both places.
     */
    private static final int REFRESH_MARQUEE_MSG = 65553;//刷新跑马灯消息
    private static final int RELEASE_MARQUEE_MSG = 65554;//隐藏跑马灯消息
    private static final int KILL_PROCESS = 65555;//结束进程消息
    /**
     * Request code passed to requestPermissions; onPermissionResult acts only on this code.
     */
    private static final int PERMISSIONS_REQUEST_STORAGE = 0;   //存储权限请求码

    /**
     * Static so the static ChannelListThread and VersionCheckThread can post to it without holding
     * the activity; every onCreate replaces it, and the handler reaches the activity only through
     * a weak reference.
     */
    private static Handler mainHandler;
    /**
     * Counts consecutive status errors in onStatusError; reaching 2 without a reset stops retrying
     * and falls back to the default server config.
     */
    private int connectCount = 0;  // 连接计数
    /**
     * Counts failed fetches of the remote address list in onStatusError; after the third it is
     * reset to 0 and the connection error is shown.
     */
    private int linkRetryCount = 0;  // 链接重试次数
    /**
     * Only showLoginForm ever sets this true, when aboutUs.getLoginCode() is "是". From then on a
     * single 20-character key field replaces the user and password fields.
     */
    private boolean loginCodeMode = false;  // 是否使用loginCode登录模式
    private View loginContainer;
    private View voiceContainer;
    /**
     * Read by resetCodeEntry to decide whether the permission prompt can be skipped after the
     * correct PIN is typed.
     */
    private boolean permissionGranted = true;  // 记录存储权限获取的状态
    private Context context;

    private String appType;
    private String voice;               //语音参数
    private String appKey;          //应用密钥
    private String rsaPublicKey = null;    //应用公钥
    private String sdkVersion;      //sdk 版本
    /**
     * Set false by retryAfterTokenError so a retried chain does not move the loading bar back to
     * 20, 40 or 50.
     */
    private boolean showProgress = true;
    /**
     * Set only in the last branch of initLoginMode; retryAfterTokenError uses it to turn on
     * skipUpdateCheck before restarting the chain.
     */
    private boolean forceMacRegister = false;
    private String decodedConfig = null;          //解码后的内容
    private UserBean userBean;        //获取到的用户数据
    /**
     * False while a brand layout is waiting for its startup PIN; startLoginFlow returns at once
     * until resetCodeEntry sets it back to true.
     */
    private boolean loginEnabled = true;           //true 可以进行登陆

    private String installApp = null;
    private String userAlias = null;      // 用户昵称

    private ProgressBar updateProgressBar;
    /**
     * Cleared on destroy and on double-back exit. isActive, the download callbacks and
     * loadLiveCombo check it so late results do not touch a closing screen.
     */
    private boolean active = true;
    private int statusCode = 0;
    private EditText userEdit;               //用户名输入框
    private EditText passwordEdit;           //密码输入框
    private EditText verifyCodeEdit;         //验证码输入框
    private EditText loginKeyEdit;
    private Button loginButton;             // 登录按钮
    private Button sendCodeButton;          //提交验证码
    private AboutUs aboutUs;            //关于我们
    private Button registerButton;          //激活按钮
    private Button activateButton;          //选择帐户按钮
    private View maskView;
    private View loginView;
    private View registerView;
    private View activateView;              //账户信息布局
    private LinearLayout buttonRow;
    private GifImageView gifView;   //Gif 图
    private TextView errorText;              //报错信息
    private TextView downloadText;            //下载的比例
    private TextView titleText;
    private CustomProgressBar loadingBar;   //网络连接loading
    private ImageView logoImage;
    private ImageView captchaImage;         //验证码图片
    private ImageView backgroundImage;
    private RoundCornerProgressBar downloadBar;             //下载进度
    private RelativeLayout downloadLayout;        //下载进度布局
    private EditText pinEdit;
    private MarqueeText marqueeView;

    /**
     * Created in startLoginFlow with this activity; released and nulled both in onDestroy and
     * before a double-back exit.
     */
    private AccountPresenter sessionTask = null;

    /**
     * Set through attach/setPresenter; every request method calls fetchTime on it first, so it
     * must be attached before startLoginFlow begins sending requests.
     */
    private AccountApi presenter;
    private Datas datas;
    private VersionInfo versionInfo; //APP版本
    private String macAddress;
    /**
     * When true, loadSavedLogin fills the form and waits instead of logging in automatically; it
     * comes from the "logout" intent extra or from result code 2 in onActivityResult.
     */
    private boolean logoutFlag;   //登出操作
    private long lastBackTime = 0L;
    /**
     * Names of installed packages, gathered by showRegisterMode(false) and sent with the
     * special-purpose activation request.
     */
    private JsonArray comboList;
    private PurposeMode loginMode = PurposeMode.GENERAL_PURPOSE;//登陆模式
    /**
     * Chosen by showRegisterMode. attemptCodeLogin reads it to choose between presenter.login
     * (true) and the mode-specific activation calls (false).
     */
    private boolean registerMode = true;//激活（注册）模式或者登录模式

    private boolean initialized = true;

    /**
     * initAppConfig sets this for a fixed set of packages. It makes onCheckVersionResult download
     * updates without a dialog, sets the loading bar to 15 instead of 20, and makes
     * checkPermissionsAndStart ask for permissions even in special-purpose mode.
     */
    private boolean skipUpdateCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.login_hs_desktop_main);
        context = this;
        // Recreated on every onCreate; the old handler's weak reference may still point at a
        // previous instance, so messages queued before this line can be handled by that instance.
        mainHandler = new MessageHandler(this);
        backgroundImage = (ImageView) findViewById(ResourceIds.backgroundImage);
        loginContainer = findViewById(ResourceIds.linearlolayout);
        voiceContainer = findViewById(ResourceIds.beijing);
        Intent intent = getIntent();
        // May be null here; initAppConfig later either replaces it for known packages or fills in
        // a default, so from applyBrandLayout on it is never null.
        appType = intent.getStringExtra("type");
        logoutFlag = intent.getBooleanExtra("logout", false);
        voice = intent.getStringExtra("voice");
        if (voice != null) {
            loginContainer.setVisibility(View.GONE);
            voiceContainer.setVisibility(View.VISIBLE);
            initialize();
        } else {
            voiceContainer.setVisibility(View.INVISIBLE);
            loginContainer.setVisibility(View.VISIBLE);
            if ("com.pelsatro.alltv".equals(getPackageName())) {
                showGifSplash();
            } else {
                initialize();
            }
        }
    }

    /**
     * The order is required: initLoginMode and initAppConfig set loginMode and appType, which
     * applyBrandLayout reads; bindViews must fill the view fields before setupViews touches them;
     * setupViews ends by checking permissions, which starts the network chain.
     */
    private void initialize() {
        initLoginMode();
        initAppConfig();
        bindViews();
        loadDeviceId();
        setupViews();
    }

    /**
     * 回收资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        if (sessionTask != null) {
            sessionTask.release();
            sessionTask = null;
        }
        // Removing KILL_PROCESS here means a double-back exit that was queued but not yet handled
        // will not call System.exit after the activity is destroyed.
        mainHandler.removeMessages(REFRESH_MARQUEE_MSG);
        mainHandler.removeMessages(RELEASE_MARQUEE_MSG);
        mainHandler.removeMessages(KILL_PROCESS);
        DisposableManager.getInstance().dispose();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == ResourceIds.registered) {   //获取焦点
            if (hasFocus) {
                userEdit.setSelection(userEdit.getText().length());
            }
        } else if (id == ResourceIds.password) {
            if (hasFocus) {
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        } else if (id == ResourceIds.Affirm_Login) {
            if (hasFocus) {
                v.requestFocus();
                v.setBackgroundResource(DrawableRes.hbv2_login_btn_s);
            }
        }
    }

    /**
     * 事件响应
     */
    @Override
    public void onClick(View v) {
        // Every branch hides the error text first, so a stale message does not stay next to the
        // new request's outcome.
        int id = v.getId();
        if (id == ResourceIds.Affirm_Login) {   //登录按钮
            hideErrorText();
            // In login-code mode an empty key field does not try to log in; it opens the
            // verification-code screen in register mode instead.
            if (loginCodeMode) {
                if (loginKeyEdit.getText().length() >= 1) {
                    attemptAccountLogin();
                } else {
                    showRegisterMode(true);
                }
                return;
            }
            attemptAccountLogin();
        } else if (id == ResourceIds.activate) {   //激活按钮
            hideErrorText();
            showRegisterMode(true);
        } else if (id == ResourceIds.btn_send_validation_code) {   //提交验证码
            hideErrorText();
            attemptCodeLogin();
        } else if (id == ResourceIds.select_account) {   //选择帐户按钮
            hideErrorText();
            showLoadingState();
            logoutFlag = false;
            loadSavedLogin();
        } else if (id == ResourceIds.yanzheng) {   //刷新验证码
            hideErrorText();
            // Tapping the captcha image asks for a new image with the current token; this needs
            // datas to be set by onCheckVersionResult.
            requestTokenVerify(getDatas().getToken());
        }

    }

    /**
     * 版本检查结果
     */
    @Override
    public void onCheckVersionResult(Datas data) {
        // Branches are tested from most specific to least. A forced update wins, then app plus RSA
        // update, RSA update only, app update only, and finally token with agreement and nothing
        // to update.
        AppLog.logInfo("到这里" + data);
        if (data == null) {
            AppLog.logInfo("检查版本失败");
            showMessage(getResources().getString(StringRes.abc_status_error));
            return;
        }
        setDatas(data);
        // Forced update: the download starts with no dialog, and the login chain stops here.
        if (data.getApptype() != null && data.getApptype().equals("App_Forced_Update") && data.getAppurl() != null) {
            AppLog.logInfo("表示Code为4030 应用强制更新");
            new ApkDownloadThread(data.getAppurl()).start();   /*强制更新*/
        } else if (data.getApptype() != null && data.getAppver() != null && data.getAppurl() != null && data.getRsaUpdate() != null && data.getToken() != null && data.getAgreed() != null) {
            AppLog.logInfo("情况4:有应用更新、有RSA更新、认证通过");
            // With skipUpdateCheck set, an available update downloads at once and the login chain
            // does not go on.
            if (skipUpdateCheck) {
                new ApkDownloadThread(data.getAppurl()).start();
                return;
            }
            showUpdateDialog(data);
        } else if (data.getRsaUpdate() != null && data.getToken() != null && data.getAgreed() != null) {
            // The flag is cleared before the check so that any later call into this method with
            // the same shape of data goes on to saveTokenAndLogin instead of repeating
            // checkMlBoxVersion.
            if (skipUpdateCheck) {
                skipUpdateCheck = false;
                checkMlBoxVersion();
                return;
            }
            saveTokenAndLogin(data);
        } else if (data.getApptype() != null && data.getAppver() != null && data.getAppurl() != null && data.getToken() != null && data.getAgreed() != null) {
            AppLog.logInfo("情况2:有应用更新、无RSA更新、认证通过");
            if (skipUpdateCheck) {
                new ApkDownloadThread(data.getAppurl()).start();
                return;
            }
            showUpdateDialog(data);
        } else if (data.getToken() != null && data.getAgreed() != null) {
            AppLog.logInfo("情况1:无应用更新、无RSA更新、认证通过");
            if (skipUpdateCheck) {
                skipUpdateCheck = false;
                checkMlBoxVersion();
                return;
            }
            saveTokenAndLogin(data); //执行密钥协商步骤
        }
        // The dataCode is examined even after a branch above has run, so a server error code is
        // shown alongside the flow that branch started.
        String dataCode = data.getDataCode();
        if (dataCode != null) {
            if (dataCode.equals("1006")) {
                showMessage("1006 找不到当前版本的RSA（当前版本没有RSA）");
            } else if (dataCode.equals("1002")) {
                showMessage("1002 找不到匹配应用");
            } else if (dataCode.equals("1003")) {
                showMessage("1003 匹配的应用无效");
            } else if (dataCode.equals("1004")) {
                showMessage("1004 找不到匹配版本");
            } else if (dataCode.equals("1005")) {
                showMessage("1005 匹配的版本无效");
            } else if (dataCode.equals("1007")) {
                showMessage("1007 无法设置临时存储");
            } else if (dataCode.equals("1008")) {
                showMessage("1008 设置存储数据错误");
            } else if (dataCode.equals("1009")) {
                showMessage("1009 数据签名校验失败");
            } else {
                showMessage(dataCode);
            }
        }
    }

    /**
     * 密钥协商结果
     */
    @Override
    public void onAgreementSubmitted(Datas datas) {
        AppLog.logInfo("密钥协商处理");
        // Without a result the chain stops with a status message, and nothing else is requested.
        if (datas == null) {
            showMessage(getResources().getString(StringRes.abc_status_error));
            return;
        }
        // A non-null rsaUpdate only logs and returns, so the chain does not continue to
        // requestDeviceInfo in that case.
        if (datas.getRsaUpdate() != null) {
            AppLog.logInfo("开始调用更新公钥");
            return;
        }
        AppLog.logInfo(datas.getCode() + "," + datas.getDataCode());
        // The next link, at progress 50, which sends the token from datas to
        // presenter.loadAboutUs.
        requestDeviceInfo();    //获取设备信息
    }

    /**
     * 设备激活结果
     */
    @Override
    public void onUserActivated(ActivateUser activateUser) {
        // Handles the result of presenter.activateUser, which attemptCodeLogin sends in
        // special-purpose and mixed mode.
        if (activateUser == null) {
            showMessage(getResources().getString(StringRes.account_error));
            return;
        }
        AppLog.logInfo(activateUser.getCode());
        String dataCode = activateUser.getDataCode();
        // Any dataCode is treated as an error and shown; success is read only from getCode() when
        // dataCode is null.
        if (dataCode != null) {
            if (dataCode.equals("9001")) {
                showMessage("9001 操作权限错误（RSA不是最新）");
            } else if (dataCode.equals("9002")) {
                showMessage("9002 通信令牌错误（comm_token）");
            } else if (dataCode.equals("9003")) {
                showMessage(" 9003 MAC校验失败");
            } else if (dataCode.equals("9004")) {
                // Code 9004 depends on the mode: special-purpose only shows the message, mixed
                // mode opens the code screen to register, and any other mode returns to the login
                // form.
                switch (loginMode) {
                    case SPECIAL_PURPOSE:
                        showMessage("9004 设备校验失败");
                        break;
                    case MIXED_MODE:
                        showMessage("9004 设备校验通过请注册");
                        showRegisterMode(true);
                        break;
                    default:
                        showMessage("9004 设备校验失败");
                        showLoginForm(true);
                        break;
                }
            } else if (dataCode.equals("9005")) {
                showMessage("9005 获取设备批次失败");
            } else if (dataCode.equals("9006")) {
                showMessage("9006 当前设备无校验权限");
            } else if (dataCode.equals("9007")) {
                showMessage("9007 当前设备与应用不匹配");
            } else if (dataCode.equals("9008")) {
                showMessage("9008 预应用数据与当前应用不匹配");
            } else if (dataCode.equals("9009")) {
                showMessage("9009 创建设备错误");
            } else if (dataCode.equals("9010")) {
                showMessage("9010 验证码错误");
                // A wrong verification code fetches a new captcha and stays on the code screen, so
                // the user can retry without restarting the chain.
                requestTokenVerify(getDatas().getToken());
                showRegisterMode(true);
            } else if (dataCode.equals("9011")) {
                showMessage("9011 Rand池错误");
            } else if (dataCode.equals("9012")) {
                showMessage("9012 参数表错误");
            } else if (dataCode.equals("9013")) {
                showMessage("9013 环境异常");
            } else if (dataCode.equals("9015")) {
                showMessage("9015 设备信息不符合");
            } else if (dataCode.equals("9016")) {
                showMessage("9016 请联系代理商");
            } else {
                showMessage(activateUser.getDataCode() + " " + TVApplication.getAppResources().getString(StringRes.account_error));
                showRegisterMode(false);
            }
        } else {
            // Success: the server-issued user name, alias and password are saved locally before
            // anything else, so a later loadSavedLogin can log in with them.
            if (activateUser.getCode().equals("2000")) {
                User newUser = new User();
                newUser.setUserID(activateUser.getUser().getUserName());
                newUser.setAlias(activateUser.getUser().getName());
                newUser.setPassword(activateUser.getUser().getPssword());
                AppLog.logInfo("id=" + newUser.getUserID() + ",Alias=" + newUser.getAlias());
                saveUser(newUser.getUserID(), newUser.getPassword(), newUser.getAlias());
                // Special-purpose mode logs in straight away with the new credentials; other modes
                // first show the account panel with its package list.
                if (loginMode == PurposeMode.SPECIAL_PURPOSE) {
                    loginWithCredentials(newUser.getUserID(), newUser.getPassword());
                    return;
                }
                newUser.setPklist(activateUser.getPklist());
                showActivateUser(newUser, true);
            } else if (activateUser.getCode().equals("4040")) {
                showMessage("4040 设备校验失败");
                clearLoginFields();
                if (loginMode != PurposeMode.SPECIAL_PURPOSE) {
                    showLoginForm(true);
                }
            }
        }
    }

    /**
     * 普通用户激活结果
     */
    @Override
    public void onActivated(ActivateBean activateMsgs) {
        // Handles the general-purpose activation result, which is sent with the user name and
        // password typed on the login form.
        if (activateMsgs == null) {
            showMessage(getResources().getString(StringRes.account_error));
            return;
        }
        AppLog.logInfo("普通激活：" + activateMsgs.getDataCode());
        String dataCode = activateMsgs.getDataCode();
        if (dataCode != null) {
            if (dataCode.equals("9001")) {
                showMessage("9001操作权限错误（RSA不是最新）");
            } else if (dataCode.equals("9002")) {
                showMessage("9002通信令牌错误（comm_token）");
            } else if (dataCode.equals("9003")) {
                showMessage(" 9003MAC校验失败");
            } else if (dataCode.equals("9004")) {
                showMessage("9004 设备校验失败");
                clearLoginFields();
                showLoginForm(true);      //校验完后返回登录界面
            } else if (dataCode.equals("9005")) {
                showMessage("9005获取设备批次失败");
            } else if (dataCode.equals("9006")) {
                showMessage("9006当前设备无校验权限");
            } else if (dataCode.equals("9007")) {
                showMessage("9007当前设备与应用不匹配");
            } else if (dataCode.equals("9008")) {
                showMessage("9008预应用数据与当前应用不匹配");
            } else if (dataCode.equals("9009")) {
                showMessage("9009创建设备错误");
            } else if (dataCode.equals("9010")) {
                showMessage("9010验证码错误");
                requestTokenVerify(getDatas().getToken());
                showRegisterMode(false);
            } else if (dataCode.equals("9014")) {
                showMessage("9014账号或设备已经存在");
            } else if (activateMsgs.getCode().equals("4040")) {
                showMessage(activateMsgs.getDataCode());
                clearLoginFields();
                showLoginForm(true);      //校验完后返回登录界面
            } else if (dataCode.equals("9016")) {
                showMessage("9016 设备已被使用");
            } else {
                showMessage(activateMsgs.getDataCode());
                showLoginForm(true);
            }
        } else {
            // On success the same fields that were sent for activation are used to log in at once
            // through attemptAccountLogin.
            if (activateMsgs.getCode().equals("2000")) {
                attemptAccountLogin();
            } else if (activateMsgs.getCode().equals("4040")) {
                showMessage("4040 设备校验失败" + activateMsgs.getDataCode());
                clearLoginFields();
                showLoginForm(true);      //校验完后返回登录界面
            }
        }
    }

    /**
     * 注册结果
     */
    @Override
    public void onLoginSuccess(User u) {
        // Handles the register-mode result. A null user ends here silently, with no message.
        if (u == null) {
            return;
        }
        AppLog.logInfo(u.getDataCode());
        // An empty dataCode means success. The account is saved and shown with activateOnly false,
        // so the panel keeps its default tip text.
        if (TextUtils.isEmpty(u.getDataCode())) {
            saveUser(u.getUserID(), u.getPassword(), u.getAlias());
            showActivateUser(u, false);
            return;
        }
        switch (u.getDataCode()) {
            case "1107":
                // The server sets msg to "_CURRENT_" when this same device did the earlier
                // registration, and the message is changed to match.
                if ("_CURRENT_".equals(u.getMsg())) {
                    showMessage("该设备已经被本机注册了，请联系销售商找回账号密码");
                } else {
                    showMessage("该设备已经被注册了，请联系销售商");
                }
                showLoginForm(false);
                break;
            case "1109":
                showMessage("1109 别名已经被使用");
                break;
            case "1101":
                showMessage("1101 操作权限错误");
                break;
            case "1102":
                showMessage("1102 通信令牌错误");
                break;
            case "1103":
                showMessage("验证码错误");
                requestTokenVerify(getDatas().getToken());
                showRegisterMode(true);
                break;
            case "1104":
                showMessage("1104 MAC校验失败");
                break;
            case "1105":
                showMessage("1105 获取批次信息错误");
                break;
            case "1106":
                showMessage("1106 当前设备无注册权限");
                showLoginForm(false);
                break;
            case "1108":
                showMessage(TVApplication.getAppResources().getString(StringRes.firmware));
                break;
            default:
                break;
        }
    }

    /**
     * 推送结果
     */
    @Override
    public void onPush(PushBean pushMsglitsBean) {
        // Reached after showFullProgress. A 2000 code shows any marquee messages and then leaves
        // the screen; any other code shows the error code.
        if (pushMsglitsBean == null) {
            showMessage(getResources().getString(StringRes.no_net_info));
            return;
        }
        int code = pushMsglitsBean.getCode();
        if (code == 2000) {
            AppLog.logInfo(pushMsglitsBean.toString());
            List<MsgTypeBean> msgList = pushMsglitsBean.getMsglits();
            // Each message goes through handleMarqueeMsg, which only shows type 1. The handler
            // queues them, so each refresh replaces the text before it.
            if (!msgList.isEmpty()) {
                for (MsgTypeBean msgTypeBean : msgList) {
                    AppLog.logInfo("msglits:" + msgList.toString());
                    handleMarqueeMsg(msgTypeBean);
                }
            }
            AppLog.logInfo("进入首页");
            // Uses userBean saved earlier by onUserDataResult, not data from the push result.
            routeToAppActivity(userBean, pushMsglitsBean);
        } else {
            AppLog.logInfo("处理推送失败:" + pushMsglitsBean.getCode());
            showMessage("网络出了点问题，请稍候再试" + pushMsglitsBean.getCode());
        }
    }

    /**
     * 用户数据结果
     */
    public void onUserDataResult(UserBean u) {
        // Receives the UserManager result started by fetchUserData. The bean is saved both here
        // and globally before the code is checked, so later screens can read it.
        if (u == null) {
            showMessage(getResources().getString(StringRes.no_net_info));
            return;
        }
        setUserBean(u);
        TVApplication.setUserBean(u);
        AppLog.logInfo("直接不显示" + appType);
        String code = u.getCode();
        String dataCode = u.getDataCode();
        if (code.equals("2000")) {                //当请求成功 获取数据
            loadingBar.setCurProgress(90);           //展示进度
            AppLog.logInfo("-------------获取成功" + u);
            // For one package, the remaining days of the first user-data entry decide whether to
            // warn and quit. Example: userDay "3" passes the digit test and 5 >= 3, so the
            // broadcast is sent and renewalAlert exits after 3 s. A null list uses "0", which also
            // triggers it.
            if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
                String userDay;
                if (u.getUserData() != null) {
                    userDay = ((UserDataBean) u.getUserData().get(0)).getUserDay();
                } else {
                    userDay = "0";
                }
                AppLog.logInfo("----funtv天数---" + userDay);
                if (!TextUtils.isEmpty(userDay) && StringUtils.isDigitsOnly(userDay) && 5 >= Integer.parseInt(userDay)) {
                    sendFuntvBroadcast();     //剩余天数不超过5天，发送广播
                    return;
                }
            }
            // No package entries: the loading bar is hidden and the recharge path chosen by
            // aboutUs is shown, and the home screen is not reached.
            if (u.getUserData().size() == 0) {
                loadingBar.setVisibility(View.GONE);
                showRechargeDialog();
                return;
            }
            AppLog.logInfo("-------开启心跳------");
            // Sets the bar to 100 and asks for push data; onPush is what finally leaves this
            // screen.
            showFullProgress();
            // Chooses the live package and starts the channel sync; this runs on the same call as
            // the push request, so both go out together.
            handleUserCombos(u);
            ServiceHelper.startServices();
            startService(new Intent(this, KeepIntentService.class));//开启心跳
            startFeedbackService();
        } else if (dataCode != null) {
            if (dataCode.equals("1301")) {
                AppLog.logInfo("用户数据获取错误");
                showMessage("1301 用户数据获取错误");
            } else if (dataCode.equals("1302")) {
                AppLog.logInfo("设备令牌错误");
                showMessage("1302 设备令牌错误");
            } else if (dataCode.equals("1303")) {
                showMessage("1303 用户没有套餐数据");
                loadingBar.setVisibility(View.GONE);
                showRechargeDialog();
            }
        }
    }

    /**
     * 登录结果
     */
    @Override
    public void onBindParent(Parent parent) {
        // Handles the login (bind) result sent by loginWithCredentials.
        if (parent == null) {
            showMessage(TVApplication.getAppResources().getString(StringRes.login_error));
            return;
        }
        int code = parent.getCode();
        String dataCode = parent.getDataCode();
        if (dataCode != null) {
            // Code 4060 with a dataCode starts device verification, passing the dataCode on to
            // presenter.fetchParent.
            if (code == 4060) {
                showMessage("4060 请稍候...");
                handleDeviceVerify(dataCode);
            } else if (dataCode.equals("6008")) {
                showMessage("6008 当前用户无权限绑定当前设备");
                clearLoginFields();
                if (loginMode == PurposeMode.SPECIAL_PURPOSE) {
                    showLoginForm(false);
                } else {
                    showLoginForm(true);
                }
            } else if (dataCode.equals("6005")) {
                showMessage("6005 用户受限");
                // Restricted user: a dialog shows aboutUs.getRestrictedProfiles(), and its only
                // button ends the process.
                new BurnDialog(context).setText(StringRes.Login_sign).setContentMessage(aboutUs.getRestrictedProfiles()).setPositiveButton(StringRes.abc_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                }).buildWind();
            } else if (dataCode.equals("6015")) {
                showMessage("6015 设备认证失败，请联系销售商");
            } else if (dataCode.equals("6001")) {
                showMessage("6001 操作权限错误");
            } else if (dataCode.equals("6002")) {
                showMessage("6002 通信令牌错误");
                // Token error: the chain restarts from the version request with the progress bar
                // frozen (see retryAfterTokenError).
                retryAfterTokenError();
            } else if (dataCode.equals("6003")) {
                showMessage("6003 MAC校验失败");
            } else if (dataCode.equals("6004")) {
                showMessage("6004 请输入验证码完成登录");      //根据不同登陆模式进行相应的操作
                switch (loginMode) {
                    case GENERAL_PURPOSE:
                        showRegisterMode(false);
                        break;
                    case SPECIAL_PURPOSE:
                        showRegisterMode(false);
                        break;
                    case MIXED_MODE:
                        showRegisterMode(false);
                        break;
                    default:
                        showLoginForm(true);
                        break;
                }
            } else if (dataCode.equals("6006")) {
                showMessage("6006 用户密码错误");
                if (loginMode == PurposeMode.SPECIAL_PURPOSE) {
                    clearLoginFields();
                    showRegisterMode(false);
                } else {
                    showLoginForm(true);
                }
            } else if (dataCode.equals("6007")) {
                showMessage("6007 当前用户登陆数超出");
            } else if (dataCode.equals("6008")) {
                showMessage("6008 当前设备绑定mac信息不正确");
                clearLoginFields();
                if (loginMode == PurposeMode.SPECIAL_PURPOSE) {
                    showLoginForm(false);
                } else {
                    showLoginForm(true);
                }
            } else if (dataCode.equals("6009")) {
                showMessage("6009 当前设备与应用不匹配");
            } else if (dataCode.equals("6010")) {
                showMessage("6010 当前设备无登陆权限");
            } else if (dataCode.equals("6011")) {
                showMessage("6011 当前设备无效");
            } else if (dataCode.equals("6012")) {
                showMessage("6012 设置存储数据错误");
            } else if (dataCode.equals("6013")) {
                showMessage("6013 当前登陆应用与用户支持应用不匹配");
            } else if (dataCode.equals("9016")) {
                if (loginMode == PurposeMode.SPECIAL_PURPOSE) {
                    showMessage("9016 请联系代理商");
                } else {
                    showMessage("9016 登录失败,设备已存在");
                }
            } else if (parent.getCode() == 2000) {
                AppLog.logInfo("登陆成功");
                hideErrorText();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fetchUserData();
                    }
                });
            } else {
                showMessage(TVApplication.getAppResources().getString(StringRes.login_error));
                if (loginMode == PurposeMode.SPECIAL_PURPOSE) {
                    showLoginForm(false);
                } else {
                    showLoginForm(true);
                }
            }
        } else {
            showMessage(TVApplication.getAppResources().getString(StringRes.login_error));
            AppLog.logInfo("登陆失败" + dataCode);
            if (loginMode == PurposeMode.SPECIAL_PURPOSE) {
                showLoginForm(false);
            } else {
                showLoginForm(true);
            }
        }
    }

    /**
     * 关于我们
     */
    @Override
    public void onAboutUs(AboutUs aboutUs) {
        // One package does not use the server result and builds a local AboutUs with fixed text,
        // so the null check below never stops it.
        if ("com.pelsatro.demo".equals(getPackageName())) {
            aboutUs = new AboutUs();
            aboutUs.setContactUs("联系天坑");
            aboutUs.setAboutUs("关于天坑");
        }
        if (aboutUs == null) {
            showMessage("还没有配置信息");
            return;
        }
        // From here on many methods read aboutUs without a null check (clearLoginFields,
        // showLoginForm, isUserHeadValid and others), so this callback must run before any of
        // them.
        setAboutUs(aboutUs);
        TVApplication.setAboutUs(this.aboutUs);
        AppLog.logInfo(aboutUs.getContactUs());
        // Looks up the country off the main thread. For "CN" a notice must be accepted first; any
        // other answer, including a failed lookup (null), goes straight to loadSavedLogin.
        BackgroundRunner.execute(new ResponseData() {
            @Override
            public Object getData() {
                try {
                    return NetworkGithubUtils.getUrlContent("https://api.example/whereami");
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            public void setData(Object result) {
                AppLog.logDebug("----国家------" + result);
                if (result != null && "CN".equals(result)) {
                    showCnNotice();
                    return;
                }
                loadSavedLogin();
            }
        });
    }

    /**
     * 绑定设备信息
     */
    @Override
    public void onParentFetched(Parent parent) {
        // Handles the result of the device-binding request sent by requestDeviceVerify.
        if (parent == null) {
            showMessage(getResources().getString(StringRes.no_net_info));
            showLoginForm(false);
            return;
        } else if (parent.getCode() == 2000) {
            AppLog.logInfo("绑定成功!");
            showMessage(TVApplication.getAppResources().getString(StringRes.bindsuccess));
            logoutFlag = false;
            loadSavedLogin();
            return;
        } else {
            if (parent.getDataCode() != null) {
                String dataCode = parent.getDataCode();
                if (dataCode.equals("7001")) {
                    showMessage("7001 操作权限错误");
                } else if (dataCode.equals("7002")) {
                    showMessage("7002 通信令牌错误");
                } else if (dataCode.equals("7003")) {
                    showMessage("7003 绑定令牌错误");
                } else if (dataCode.equals("7004")) {
                    showMessage("7004 设备令牌错误");
                } else if (dataCode.equals("7005")) {
                    showMessage("7005 获取设备批次错误1");
                } else if (dataCode.equals("7006")) {
                    showMessage("7006 设备状态无效(录入信息无效)");
                } else if (dataCode.equals("7007")) {
                    showMessage("7007 获取设备批次失败");
                } else if (dataCode.equals("7008")) {
                    showMessage("7008 设备批次与应用信息不匹配");
                } else if (dataCode.equals("7009")) {
                    showMessage("7009 当前设备无绑定权限");
                } else if (dataCode.equals("7010")) {
                    showMessage("7010 设备绑定数不足");
                } else if (dataCode.equals("7011")) {
                    showMessage("7011 找不到可用的批次");
                } else if (dataCode.equals("7012")) {
                    showMessage("7012当前绑定设备已被使用");
                } else if (parent.getCode() == 5100) {
                    showMessage("5100 您的设备已被占用，请联系销售商");
                }
            }
        }
    }

    /**
     * Static with a weak reference so messages still queued after the activity is destroyed do not
     * keep it in memory; a cleared reference drops the message.
     */
    public static class MessageHandler extends Handler {
        private final WeakReference activityRef;

        public MessageHandler(HSLoginActivity view) {
            this.activityRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            HSLoginActivity view = (HSLoginActivity) activityRef.get();
            if (view == null) {
                AppLog.logInfo("----------view------" + view);
                return;
            }
            switch (msg.what) {
                case REFRESH_MARQUEE_MSG: // 收到刷新消息
                    AppLog.logInfo("----------开始跑马灯------" + msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    // A refresh shows the text and restarts a 120000 ms (2-minute) hide timer.
                    // Removing the earlier hide first means each new message is shown for the full
                    // two minutes.
                    view.marqueeView.setVisibility(View.VISIBLE);
                    view.marqueeView.setText(msg.obj.toString());
                    mainHandler.removeMessages(RELEASE_MARQUEE_MSG);//取消上一次的消息
                    mainHandler.sendEmptyMessageDelayed(RELEASE_MARQUEE_MSG, 120000L);// 2分钟后隐藏
                    break;
                case RELEASE_MARQUEE_MSG:// 收到撤销消息
                    view.marqueeView.setVisibility(View.INVISIBLE);
                    mainHandler.removeMessages(RELEASE_MARQUEE_MSG);
                    break;
                case KILL_PROCESS:// 收到结束消息
                    System.exit(0);
                    break;
                // Sent by ChannelListThread. The list travels in the Bundle under "list", and the
                // handler reads it from there, not from obj.
                case 131092: // 得到版本列表
                    if (msg.getData() == null) {
                        return;
                    }
                    Bundle bd = msg.getData();
                    ArrayList list = (ArrayList) bd.getSerializable("list");
                    AppLog.logInfo("获取成功" + list);
                    view.compareAppVersions(list);
                    break;
                case 131093: // 得到版本信息
                    AppLog.logInfo("地址不存在");
                    if (msg.obj == null) {
                        return;
                    }
                    // Sent by VersionCheckThread; anything other than a VersionInfo becomes null,
                    // and compareAndUpdate ignores null.
                    VersionInfo data = msg.obj instanceof VersionInfo ? (VersionInfo) msg.obj : null;
                    view.compareAndUpdate(data);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Fetches a version list off the main thread. The field named packageName actually holds the
     * URL argument, which is passed as the second argument to fetchVersionList.
     */
    private static class ChannelListThread extends Thread {

        private String packageName;

        public ChannelListThread(String url) {
            this.packageName = url;
        }

        @Override
        public void run() {
            ArrayList list = new VersionApi().fetchVersionList("funtv", packageName);
            // A null list posts nothing, so the version comparison is simply skipped.
            if (list == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 131092;
            msg.obj = list;
            Bundle bd = new Bundle();
            bd.putSerializable("list", list);
            msg.setData(bd);
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Fetches version info off the main thread. For one package it is always posted; for the
     * others only when checkFunUpdate(null) returns false.
     */
    private static class VersionCheckThread extends Thread {

        @Override
        public void run() {
            VersionApi api = new VersionApi();
            if ("com.pelsatro.mainfunbox".equals(TVApplication.getInstance().getPackageName())) {
                VersionInfo info = api.fetchVersionInfo("version");
                Message msg = new Message();
                msg.what = 131093;
                msg.obj = info;
                mainHandler.sendMessage(msg);
                return;
            }
            if (!api.checkFunUpdate(null)) {
                VersionInfo info = api.fetchVersionInfo("version");
                Message msg = new Message();
                msg.what = 131093;
                msg.obj = info;
                mainHandler.sendMessage(msg);
            }
        }
    }

    public PurposeMode getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(PurposeMode loginMode) {
        this.loginMode = loginMode;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    public void setAboutUs(AboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void attach(Object presenter) {
        setPresenter((AccountApi) presenter);
    }

    public void setPresenter(AccountApi presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * 网络连接出错
     *
     * @param status
     */
    @Override
    public void onStatusError(int status) {
        // The first error sets connectCount to 1 and fetches a remote address list. A second error
        // before any reset gives up and restores the default config.
        if (++connectCount == 2) {
            showError(status + ":连接失败,请检查服务信息！");
            AppConfigLoader.defaultConfig();
            return;
        }
        BackgroundRunner.execute(new ResponseData() {
            @Override
            public void setData(Object result) {
                onResult((String) result);
            }

            @Override
            public String getData() {
                try {
                    return NetworkGithubUtils.getUrlContent("https://raw.githubusercontent.com/example-owner/example-repo/refs/heads/main/github.json");
                } catch (IOException e) {
                    // The string "null" marks an IOException, so onResult can tell a failed fetch
                    // apart from a null body.
                    return "null";
                }
            }

            public void onResult(String result) {
                // Failed fetch: defaults are restored and the whole method is called again with
                // connectCount reset to 0. Example: three failures in a row bring linkRetryCount
                // to 3, which is then reset to 0 and the error is shown.
                if ("null" == result) {
                    AppConfigLoader.defaultConfig();
                    linkRetryCount++;
                    if (linkRetryCount == 3) {
                        linkRetryCount = 0;
                        showError(status + ":连接失败,无效链接...");
                        return;
                    }
                    AppLog.logInfo("访问次数nember:" + linkRetryCount);
                    connectCount = 0;
                    onStatusError(status);
                    return;
                }
                if (result == null) {
                    linkRetryCount = 0;
                    showError(status + ":连接失败,无效链接...");
                    AppConfigLoader.defaultConfig();
                    return;
                }
                showError("更新成功，正在重新连接...");
                GithubModel gitHubModel = GithubGson.gitGson(result);
                // An empty app list is treated like a bad response and ends the retries.
                if (gitHubModel.getGithubApps().isEmpty()) {
                    showError(status + ":连接失败，信息异常...");
                    AppConfigLoader.defaultConfig();
                    linkRetryCount = 0;
                    return;
                }
                String newApi = null;
                for (GithubApp githubApp : gitHubModel.getGithubApps()) {
                    // The entry whose appName equals this package supplies the new server, picture
                    // and update URLs from its first address. The service is rebuilt, and the
                    // chain restarts with verifyTime and requestAboutUs.
                    if (githubApp.getAppName().equals(getPackageName())) {
                        GithubApp.Address apps = (GithubApp.Address) githubApp.getAddressList().get(0);
                        ServerConfig serverConfig = AppConfigLoader.loadConfig();
                        serverConfig.setServerUrl(apps.getApi());
                        serverConfig.setPic(apps.getPic());
                        serverConfig.setUpdateUrl(apps.getUpdate());
                        AppLog.logInfo("HSLoginActivity---获取域名成功--重新启动--------");
                        newApi = apps.getApi();
                        ServerApi.recreateService();
                        presenter.verifyTime();   // 重新获取接口
                        requestAboutUs();
                        break;
                    }
                }
                if (newApi == null) {
                    AppLog.logInfo("HSLoginActivity---没有对应的域名-------");
                    showError(status + ":连接失败，信息异常...");
                    AppConfigLoader.defaultConfig();
                    linkRetryCount = 0;
                }
            }
        });
    }

    /**
     * 客户端结果返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logInfo("---------onActivityResult-------" + requestCode + "," + resultCode);
        // Request code 1 is the recharge screen started in showRenewalNotice. RESULT_OK fetches
        // user data again.
        if (resultCode == RESULT_OK && requestCode == 1) {
            fetchUserData();
        } else if (resultCode == 2 && requestCode == 1) {
            hideErrorText();
            logoutFlag = true;
            requestAboutUs();
        }
    }

    /**
     * 显示消息
     */
    private void showMessage(String msg) {
        // Shows the text field if it was GONE; hideErrorText hides it again when the next action
        // starts.
        if (errorText.getVisibility() == View.GONE) {
            errorText.setVisibility(View.VISIBLE);
        }
        errorText.setText(msg);
    }

    /**
     * 请求存储权限
     */
    public void checkPermissions() {
        // The permissions depend on API level. 34 and up asks for video and phone-state access; 33
        // asks for images and video; older levels ask for external read, plus write only when read
        // is also missing.
        List<String> permissions = new ArrayList<>();
        // 检查存储权限
        if (Build.VERSION.SDK_INT >= 34) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.READ_MEDIA_VIDEO");
            }
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            }
        } else if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.READ_MEDIA_IMAGES");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.READ_MEDIA_VIDEO");
            }
        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        // With nothing to ask for, the login flow starts straight away; otherwise it starts from
        // onPermissionResult after the user answers.
        if (permissions.isEmpty()) {
            // 所有权限已授予
            AppLog.logInfo("----------已经获取权限-");
            startLoginFlow();
        } else {
            // 请求权限
            AppLog.logInfo("----------请求存储权限中-");
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSIONS_REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.logInfo("2025年----------运行成功,requestCode:" + requestCode + ",grantResults" + grantResults[0]);
        // Passes the result on to onPermissionResult, which decides only on the first entry in
        // grantResults.
        onPermissionResult(requestCode, grantResults);
    }

    /**
     * 点击登录响应
     */
    private void attemptAccountLogin() {
        userEdit.setError(null);
        passwordEdit.setError(null);

        // A key of exactly 20 characters is split in half: "ABCDEFGHIJ0123456789" puts
        // "ABCDEFGHIJ" in the user field and "0123456789" in the password field. Any other length
        // leaves both fields unchanged.
        if (loginCodeMode) {
            String loginKey = loginKeyEdit.getText().toString();
            AppLog.logInfo("用户code长度:" + loginKey.length());
            if (loginKey.length() == 20) {
                AppLog.logInfo("用户名:" + loginKey.substring(0, 10));
                AppLog.logInfo("密码:" + loginKey.substring(0, 10));
                userEdit.setText(loginKey.substring(0, 10));
                passwordEdit.setText(loginKey.substring(10, 20));
            }
        }
        String userId = userEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // Every check runs even after one fails, and each failure overwrites focusView, so a
        // password error takes focus over a user-name error.
        if (TextUtils.isEmpty(userId)) {
            userEdit.setError(getString(StringRes.error_field_required));
            focusView = userEdit;
            cancel = true;
        }
        if (!isUserHeadValid(userId)) {
            userEdit.setError(getString(StringRes.error_userhead_invalid));
            focusView = userEdit;
            cancel = true;
        }
        if (!TextUtils.isEmpty(userId) && !isUserNameValid(userId)) {
            userEdit.setError(getString(StringRes.error_business_account));
            focusView = userEdit;
            cancel = true;
        }
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordEdit.setError(getString(StringRes.error_invalid_password));
            focusView = passwordEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(StringRes.error_field_required)); //密码为空
            focusView = passwordEdit;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The mask covers the form while the bind request runs; the alias is saved as the user
            // ID until the server supplies one.
            animateVisibility(true, loginView);
            saveUser(userId, password, userId);
            loginWithCredentials(userId, password);
        }
    }

    // 账号激活执行步骤
    private void attemptCodeLogin() {
        // Only the verification code is required before the request is built; the user and
        // password checks below apply only to general-purpose activation.
        String verifyCode = verifyCodeEdit.getText().toString();
        String userId = userEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        boolean cancel = false;
        View focusView = null;
        //验证码
        if (TextUtils.isEmpty(verifyCode)) {
            verifyCodeEdit.setError(getString(StringRes.error_field_required));
            focusView = verifyCodeEdit;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            animateVisibility(true, registerView);
            // Register mode sends only token and code to presenter.login; activation mode depends
            // on loginMode.
            if (registerMode) {
                presenter.fetchTime(new TimeListener() {
                    @Override
                    public void onTime(RequestParams params) {
                        presenter.login(params, getDatas().getToken(), verifyCode);
                    }
                });
            } else {
                switch (loginMode) {           //根据不同的登陆模式选择不同的激活方式
                    case GENERAL_PURPOSE:
                        if (TextUtils.isEmpty(userId)) {
                            userEdit.setError(getString(StringRes.error_field_required)); // 账号为空
                            focusView = userEdit;
                            cancel = true;
                        }
                        if (TextUtils.isEmpty(password)) {
                            passwordEdit.setError(getString(StringRes.error_field_required)); // 密码为空
                            focusView = passwordEdit;
                            cancel = true;
                        }
                        // A missing user or password sends the user back to the login form, and no
                        // activation request is sent.
                        if (cancel) {
                            showLoginForm(false);      //显示登陆表单
                            focusView.requestFocus();
                            return;
                        }
                        presenter.fetchTime(new TimeListener() {
                            @Override
                            public void onTime(RequestParams params) {
                                presenter.activate(params, getDatas().getToken(), userId, password, verifyCode);
                            }
                        });
                        break;
                    case SPECIAL_PURPOSE:
                        AppLog.logInfo("-------------专用激活--------------------------------");
                        presenter.fetchTime(new TimeListener() {
                            @Override
                            public void onTime(RequestParams params) {
                                // Special-purpose activation sends comboList, collected when the
                                // code screen opened, together with false as the last argument;
                                // mixed mode sends null and true.
                                presenter.activateUser(params, getDatas().getToken(), verifyCode, comboList, false);
                            }
                        });
                        break;
                    case MIXED_MODE:
                        presenter.fetchTime(new TimeListener() {
                            @Override
                            public void onTime(RequestParams params) {
                                presenter.activateUser(params, getDatas().getToken(), verifyCode, null, true);
                            }
                        });
                        break;
                    default:
                        showMessage("程序出了点问题");
                        break;
                }
            }
        }
    }

    /**
     * 保存账号密码信息
     */
    private void saveUser(String userId, String password, String Alias) {
        AppLog.logInfo("user:" + userId + ",alias:" + Alias);
        User saveUser = new User();
        saveUser.setUserID(userId);
        saveUser.setPassword(password);
        saveUser.setAlias(Alias);
        // Saves to the instance store of AppDataStore, which is the store loadSavedLogin reads
        // first.
        AppDataStore.getInstance(context).saveUser(saveUser);

    }

    /**
     * 读取已保存的账号并决定显示的界面
     */
    private void loadSavedLogin() {
        // Reads the instance store first and falls back to AppDataStore.loadUserInfo, copying any
        // fallback user into the instance store so the next read finds it.
        User user = AppDataStore.getInstance(context).loadUser();
        if (user == null) {
            user = AppDataStore.loadUserInfo();
            if (user != null) {
                saveUser(user.getUserID(), user.getPassword(), user.getAlias());
            }
        }
        AppLog.logInfo("----------" + user);
        // No saved user: the user field is prefilled with the configured user-name prefix from
        // aboutUs, and the screen for the login mode is shown.
        if (user == null) {
            userEdit.setText(aboutUs.getUserHead());
            showLoginByMode();
            return;
        }
        String userID = user.getUserID();
        String password = user.getPassword();
        String alias = user.getAlias();
        userAlias = alias;
        // After a logout the alias (or the ID if there is no alias) is shown, the password is
        // cleared, and the form waits for input.
        if (logoutFlag) {
            if (userID != null && password != null) {
                userEdit.setText(alias != null ? alias : userID);
                passwordEdit.setText("");
            }
            showLoginForm(true);
            return;
        }
        // A complete pair logs in at once; the fields are filled too, so a failed login leaves
        // them editable.
        if (userID != null && password != null) {
            loginWithCredentials(userID, password);
            userEdit.setText(userID);
            passwordEdit.setText(password);
            return;
        }
        if (userID != null) {
            userEdit.setText(userID);
            showLoginByMode();
            return;
        }
        userEdit.setText(aboutUs.getUserHead());
        showLoginByMode();
    }

    /**
     * 根据登陆模式显示登陆或激活界面
     */
    private void showLoginByMode() {
        // General-purpose (and any unknown mode) shows the login form; special-purpose and mixed
        // show the activation code screen instead.
        switch (loginMode) {
            case GENERAL_PURPOSE:
                showLoginForm(true);
                return;
            case SPECIAL_PURPOSE:
                showRegisterMode(false);
                return;
            case MIXED_MODE:
                showRegisterMode(false);
                return;
            default:
                showLoginForm(true);
                return;
        }
    }

    /**
     * 获取MAC地址
     */
    private void requestMacAddress() {
        // First stage of the chain. The callback below continues with requestAboutUs only when a
        // usable address comes back.
        loadingBar.setCurProgress(10);                             //显示进度
        WifiMacHelper helper = new WifiMacHelper();
        helper.setListener(new WifiMacHelper.MacCallback() {
            @Override
            public void onMacResolved(String macAddress) {
                // An empty result or the literal "error" opens the MAC error dialog, and the chain
                // stops there.
                if (macAddress != null && !macAddress.equals("")) {
                    if (macAddress.equals("error")) {
                        showMacError();
                        return;
                    }
                    AppLog.logInfo("mac:" + macAddress);
                    setMacAddress(macAddress);                          //保存获取到的MAC地址
                    // The trimmed address is saved, and the label shows it without colons in upper
                    // case: "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
                    AppDataStore.saveEncryptedConfig(macAddress.trim());
                    AppLog.logInfo("保存mac:" + macAddress);
                    ((TextView) findViewById(ResourceIds.show_mac)).setText(macAddress.replace(":", "").toUpperCase(Locale.ENGLISH));
                    ((TextView) findViewById(ResourceIds.version_text)).setText("V" + versionInfo.getVersionName());
                    requestAboutUs();
                    return;
                }
                showMacError();
            }
        });
        helper.fetchMac();
        helper.openWifiForDeviceInfo();
    }

    /**
     * mac 地址错误
     */
    private void showMacError() {
        // Both dialog buttons end the process: the positive one first clears all app data
        // (showUpdatingDialog(true)), and the negative one exits at once.
        showMessage("...mac error");
        new BurnDialog(context).setText(StringRes.Login_sign).setContentMessage(StringRes.update_mac).setPositiveButton(StringRes.dreamlive_tips, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showUpdatingDialog(true);
            }
        }).setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(0);
            }
        }).buildWind();
    }

    /**
     * 清理缓存后退出应用
     */
    private void showUpdatingDialog(final boolean clearAll) {
        // A modal, non-cancelable dialog that blocks input while data is cleared; the process
        // always exits when it finishes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringRes.updating_title);
        builder.setMessage(StringRes.updating_message);
        updateProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        updateProgressBar.setIndeterminate(false);
        builder.setView(updateProgressBar);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        BackgroundRunner.execute(new ResponseData() {
            @Override
            public void setData(Object result) {
                onResult((Integer) result);
            }

            @Override
            public Integer getData() {
                // clearAll picks a full data wipe; otherwise only the cache is cleared.
                if (clearAll) {
                    CacheCleaner.clearAllData(TVApplication.getInstance());
                } else {
                    CacheCleaner.clearCache(TVApplication.getInstance());
                }
                int progress;
                // Steps the bar from 0 to 100 with 30 ms pauses, about 3 seconds in total, after
                // the clearing is done.
                for (progress = 0; progress <= 100; progress++) {
                    updateProgressBar.setProgress(progress);
                    try {
                        Thread.sleep(30L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return progress;
            }

            public void onResult(Integer result) {
                dialog.dismiss();
                System.exit(0);
            }
        });
    }

    /**
     * 关于我们
     * <p>
     * 响应该函数前，需要先获取mac地址
     */
    private void requestAboutUs() {
        // Despite its name, this sends the version request. The bar stops at 15 when
        // skipUpdateCheck is set and at 20 otherwise, unless showProgress has been turned off.
        hideErrorText();
        if (showProgress) {
            if (skipUpdateCheck) {
                loadingBar.setCurProgress(15);
            } else {
                loadingBar.setCurProgress(20);
            }
        }
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                presenter.fetchVersion(params);
            }
        });

    }

    /**
     * 获取设备信息
     * <p>
     * 响应该函数前，需要先获取TOKEN；
     */
    private void requestDeviceInfo() {
        // Sends the token from datas to presenter.loadAboutUs, so datas must already be set by
        // onCheckVersionResult.
        if (showProgress) {
            loadingBar.setCurProgress(50);
        }
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                presenter.loadAboutUs(params, getDatas().getToken());
            }
        });
    }

    /**
     * 显示登陆界面
     */
    private void showLoginForm(boolean registerMode) {
        // The registerMode parameter only decides whether the register button shows, and
        // aboutUs.getRegisterBtn() overrides it with "是" (show) or "否" (hide). It does not change
        // the field of the same name.
        animateVisibility(false, loginView);
        registerView.setVisibility(View.GONE);
        activateView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        loginContainer.setVisibility(View.VISIBLE);
        voiceContainer.setVisibility(View.GONE);
        if ("是".equals(aboutUs.getRegisterBtn())) {
            registerMode = true;
        } else if ("否".equals(aboutUs.getRegisterBtn())) {
            registerMode = false;
        }
        AppLog.logInfo("-------------getLoginCode----------");
        // This is the only place loginCodeMode is switched on; nothing in this class switches it
        // off.
        if ("是".equals(aboutUs.getLoginCode())) {
            loginCodeMode = true;
        }
        registerButton.setVisibility(registerMode ? View.VISIBLE : View.GONE);  //激活按钮
        // Special-purpose mode prefills the stored alias and a fixed password, so the form can be
        // sent without typing.
        if (loginMode == PurposeMode.SPECIAL_PURPOSE) {
            userEdit.setText(userAlias);
            passwordEdit.setText("123456");
        }
        if (loginCodeMode) {
            userEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
            loginKeyEdit.setVisibility(View.VISIBLE);
            findViewById(ResourceIds.reg_splash).setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.GONE);
            loginButton.setText(StringRes.btn_register_login);
            loginButton.setEnabled(true);
            loginButton.setFocusable(true);
            loginButton.setBackgroundResource(DrawableRes.hbv2_login_btn_s);
            loginButton.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.colorPrimary));
            // Focus goes to the login button only when a full 20-character key is already present;
            // otherwise the key field gets focus after layout.
            if (loginKeyEdit.getText().length() >= 20) {
                loginButton.requestFocus();
                loginButton.setEnabled(true);
                loginButton.setFocusable(true);
            } else {
                loginKeyEdit.post(() -> focusLoginCodeField());
            }
            return;
        }
        loginKeyEdit.setVisibility(View.GONE);
        findViewById(ResourceIds.reg_splash).setVisibility(View.GONE);
        // Six characters in each field, the minimum that isPasswordValid accepts, is enough to
        // move focus to the login button.
        if (userEdit.getText().length() >= 6 && passwordEdit.getText().length() >= 6) {
            loginButton.requestFocus();
            loginButton.setEnabled(true);
            loginButton.setFocusable(true);
        } else {
            userEdit.post(() -> focusUserField());
        }

    }

    // 显示验证码输入界面
    private void showRegisterMode(boolean isRegister) {
        // Sets the field that attemptCodeLogin later reads to choose between registration and
        // activation.
        registerMode = isRegister;   //标记激活还是登录
        animateVisibility(false, registerView);
        loginView.setVisibility(View.GONE);
        activateView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        loginContainer.setVisibility(View.VISIBLE);
        voiceContainer.setVisibility(View.GONE);
        verifyCodeEdit.requestFocus();      //获取焦点
        verifyCodeEdit.setText("");          //清除验证码
        TextView tipText = (TextView) findViewById(ResourceIds.tips_activate);   //tipText提示操作
        tipText.setText(getResources().getString(isRegister ? StringRes.label_activate_account : StringRes.activeadminaccount));
        // Before an activation, the installed package names are collected for the special-purpose
        // request.
        if (!isRegister) {
            comboList = new AppInfoHelper().getInstalledPackageNames(TVApplication.getInstance());
        }
        // Every time the screen opens it loads a fresh captcha, which needs the token from datas.
        requestTokenVerify(getDatas().getToken());
    }

    // 显示账号信息
    private void showActivateUser(User user, boolean activateOnly) {
        animateVisibility(false, activateView);
        loginView.setVisibility(View.GONE);
        registerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        activateButton.requestFocus();
        // Only the activation flow changes the tip text; the registration result keeps the
        // layout's default.
        if (activateOnly) {
            TextView tips = (TextView) findViewById(ResourceIds.label_go_login);
            tips.setText(getResources().getString(StringRes.submit_active));
        }
        // In login-code mode ID and password are shown joined together, the reverse of the
        // 20-character split in attemptAccountLogin.
        if (loginCodeMode) {
            TextView textView = findViewById(ResourceIds.show_userName_password);
            textView.setText(user.getUserID() + user.getPassword());
        } else {
            TextView text_userId = (TextView) findViewById(ResourceIds.text_userId);
            String userNameAndAlias = TextUtils.isEmpty(user.getAlias()) ? user.getUserID() : user.getAlias();
            text_userId.setText(userNameAndAlias);
            TextView text_passWord = (TextView) findViewById(ResourceIds.text_passWord);
            text_passWord.setText(user.getPassword());
        }

        List<ActivateUser.PklistBean> pklist = user.getPklist();
        // The first package in pklist gives name and days; otherwise the first bindpklist entry is
        // used; if both are empty the labels are hidden.
        if (pklist != null && pklist.size() != 0) {
            if (pklist.get(0).getComboName() == null) {
                findViewById(ResourceIds.label_combo).setVisibility(View.GONE);
                findViewById(ResourceIds.label_day).setVisibility(View.GONE);
            } else {
                TextView textView = findViewById(ResourceIds.label_combo);
                textView.setText(pklist.get(0).getComboName());
                TextView textView2 = findViewById(ResourceIds.label_day);
                textView2.setText(pklist.get(0).getTime() + "天");
            }
        } else {
            List<Bindpklist> bindpklist = user.getBindpklist();
            if (bindpklist != null && bindpklist.size() != 0) {
                TextView textView = findViewById(ResourceIds.label_combo);
                textView.setText(bindpklist.get(0).getPkid());
                TextView textView2 = findViewById(ResourceIds.label_day);
                textView2.setText(bindpklist.get(0).getPknum() + "天");
            } else {
                findViewById(ResourceIds.label_combo).setVisibility(View.GONE);
                findViewById(ResourceIds.label_day).setVisibility(View.GONE);
            }
        }
    }

    //显示加载状态（网络请求）
    private void showLoadingState() {
        activateView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        loginView.setVisibility(View.GONE);
        registerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);   //Loading显示
    }

    /**
     * 获取存储权限后开始登录流程
     */
    private void startLoginFlow() {
        // Brand layouts that need a startup PIN leave this false, and the flow waits until
        // resetCodeEntry sets it.
        if (!loginEnabled) {
            return;
        }
        StorageUtil.prepareStorage(this, true);
        // Created before the network requests go out; released in onDestroy and on double-back
        // exit.
        sessionTask = new AccountPresenter(this);
        versionInfo = AppVersionUtils.getVersionInfo();   // 获取当前apk 版本号
        // With a network, the version threads, the time verification and the MAC lookup start
        // together. The MAC callback continues the chain. Without a network, only the settings
        // dialog is shown.
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            startVersionThreads();
            presenter.verifyTime();
            requestMacAddress();
            return;
        }
        nonetDialog();
    }

    private void startVersionThreads() {
        // The listed packages also fetch a channel version list from the configured channelUrl.
        // All packages start the version check thread afterwards.
        if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.sllbox".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.eyuebox".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.sodabox".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.sll".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.ifunstv".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.itv".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.tv".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.lokstv".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.tying".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        } else if ("com.pelsatro.cozan".equals(getPackageName())) {
            startChannelListThread(AppConfigLoader.loadConfig().channelUrl);
        }
        startVersionCheck();   // 检查版本
    }

    /**
     * 动态获取存储权限回调
     *
     * @param requestCode
     * @param grantResults
     */
    private void onPermissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_STORAGE: {
                // Only the first permission in the request decides. A denial shows a dialog whose
                // only button ends the process.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    startLoginFlow();
                } else {
                    permissionGranted = false;
                    AppLog.logDebug("-=-=-=--=-=-=-=-=-=-=-===:没授权");
                    new BurnDialog(context).setText(StringRes.Login_sign).setContentMessage("启动应用必须获取存储权限!").setPositiveButton(StringRes.abc_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            System.exit(0);

                        }
                    }).buildWind();

                }
                break;
            }
        }

    }

    private void checkMlBoxVersion() {
        AppLog.logInfo("检查MlBox版本");
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                // Sends appKey, rsaPublicKey and sdkVersion. These are set only for the packages
                // listed in initAppConfig and stay null for the others.
                presenter.checkVersion(params, appKey, rsaPublicKey, sdkVersion);
            }
        });
    }

    /**
     * 无网络弹窗提示
     */
    private void nonetDialog() {
        new NoticeDialog(context).setMessage(StringRes.no_net_info).setNegativeButton(StringRes.cancel).setPositiveButton(StringRes.do_set_net, new NoticeDialog.DialogListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                // The positive button opens the system settings screen. Nothing here retries the
                // flow afterwards.
                startActivity(new Intent("android.settings.SETTINGS")); // 跳转到系统设置界面
                dialog.dismiss();

            }
        }).setCancelable(false).show();
    }

    /**
     * 与服务器版本对比，需要时下载更新
     */
    private void checkSelfUpdate(VersionInfo versionInfo) {
        if (versionInfo != null) {
            // The installed version code of the listed package is read; 0 is taken to mean not
            // installed, and nothing is downloaded. Example: installed 12 and server "13" starts
            // the download.
            int oldVername = AppVersionUtils.getVersionCode(versionInfo.getPackageName());
            AppLog.logInfo("oldVername+" + oldVername);
            if (oldVername != 0) {
                int newVername = Integer.valueOf(versionInfo.getVersionCode());
                AppLog.logInfo("newVername=" + newVername + ",oldVername+" + oldVername);
                if (newVername > oldVername) {
                    new ApkDownloadThread(versionInfo.getUrl()).start();
                }
            }
        }
    }

    /**
     * 对比app应用更新版本
     */
    private void compareAppVersions(ArrayList<VersionInfo> versions) {
        // For each entry, a match with the home package is compared by version code, and the entry
        // for one fixed package is compared by version name. With no home package or an empty
        // list, nothing happens.
        String packageName = AppInfoHelper.getHomePackageName(TVApplication.getInstance());
        AppLog.logInfo("packageName=" + packageName + ",versions+" + versions);
        if (packageName == null) {
            return;
        }
        if (versions == null || versions.isEmpty()) {
            return;
        }
        for (int i = 0; i < versions.size(); i++) {
            VersionInfo versionInfo = versions.get(i);
            if (packageName.equals(versionInfo.getPackageName())) {
                checkSelfUpdate(versionInfo);
            } else if ("com.pelsatro.mainfunbox".equals(versionInfo.getPackageName())) {
                compareAndUpdate(versionInfo);
            }
        }
    }

    /**
     * 按版本名对比，需要时下载更新
     */
    private void compareAndUpdate(VersionInfo versionInfo) {
        if (versionInfo == null) {
            return;
        }
        VersionInfo currentInfo = AppVersionUtils.getVersionInfo();
        if (currentInfo == null) {
            return;
        }
        // Both names become integers. The current name loses its dots, so "1.2.3" becomes 123, and
        // a larger server value starts the download.
        int newVername = Integer.valueOf(StringUtils.stripVersionPrefix(versionInfo.getVersionName()));
        int oldVername = Integer.valueOf(currentInfo.getVersionName().replace(".", ""));
        AppLog.logInfo("newVername=" + newVername + ",oldVername+" + oldVername);
        if (newVername > oldVername) {
            new ApkDownloadThread(versionInfo.getUrl()).start();
        }
    }

    /**
     * 启动版本更新检查线程
     */
    private void startVersionCheck() {
        new VersionCheckThread().start();
    }

    /**
     * 启动频道列表版本检查线程
     */
    private void startChannelListThread(String url) {
        new ChannelListThread(url).start();
    }

    /**
     * 未续费 关闭应用
     */
    private void renewalAlert() {
        // Shows the renewal text and ends the process 3000 ms later, whatever the user does.
        new BurnDialog(context).setContentMessage(aboutUs.getRenewal()).buildWind();
        loadingBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo("这要搞事");
                System.exit(0);

            }
        }, 3000L);
    }

    /**
     * 下载apk
     */
    private class ApkDownloadThread extends Thread {
        private String apkUrl;

        public ApkDownloadThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public void run() {
            // The download runs on this thread; progress, install and errors come back through
            // DownloadCallback.
            new ApkDownloader(context, new DownloadCallback()).download(apkUrl);
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always turned into the double-press exit check and never reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressedExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 两次返回键退出应用
    private void onBackPressedExit() {
        // A second press within 2000 ms exits. Example: presses at t and t+1500 exit; a second
        // press at t+2500 only shows the toast again and resets the timer.
        if (System.currentTimeMillis() - lastBackTime > 2000L) {
            ToastUtils.showFormatted(getResources().getString(StringRes.press_again_exit), 0);
            lastBackTime = System.currentTimeMillis();
        } else {
            active = false;
            if (sessionTask != null) {
                sessionTask.release();
                sessionTask = null;
            }
            // Keep-alive work is stopped and the presenter released before the exit message is
            // queued, and the handler then ends the process.
            stopKeepAliveAndClear();
            mainHandler.sendEmptyMessage(KILL_PROCESS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any orientation request other than landscape is reset to unspecified on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.onPageStart(this);
    }

    // 显示下载进度
    private class DownloadCallback implements UpdateDownloadView {

        @Override
        public void showUpdateInfo(String apkUrl) {
            // A new download URL from the downloader starts another download thread.
            new ApkDownloadThread(apkUrl).start();
        }

        /**
         * 显示下载进度
         */
        @Override
        public void showProgress(final long total, final long position) {
            AppLog.logInfo(total);
            if (isActiveState(HSLoginActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadLayout.setVisibility(View.VISIBLE);
                        downloadBar.setMax(total);
                        downloadBar.setProgress(position);
                        // The percentage uses whole-number division: 3000000 of 12000000 shows
                        // 25%.
                        downloadText.setText(getResources().getString(StringRes.downloading) + position * 100L / total + "%");
                    }
                });
            } else {
                AppLog.logDebug("=======没有界面=====:");
            }
        }

        /**
         * 安装新版本
         */
        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isActiveState(HSLoginActivity.this)) {
                        downloadLayout.setVisibility(View.GONE);
                    } else {
                        AppLog.logDebug("=======没有界面=====:");
                    }
                    // The downloader's output is expected at Apk.apk in the internal files
                    // directory.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    AppLog.logDebug("============:" + file.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From API 24 the file is shared through the FileProvider with the authority
                    // "<package>.fileProvider" and a read grant; older levels pass a file URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // 此处fileProvider的参数要与清单文件中参数一致
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        AppLog.logInfo("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);

                }
            });
        }

        /**
         * 报错后信息
         */
        @Override
        public void onFailure(String string) {
            if (!isActiveState(HSLoginActivity.this)) {
                return;
            }
            showMessage("...下载出错了");
        }

        /**
         * 下载报错显示
         */
        @Override
        public void onException(Exception exp) {
            AppLog.logInfo(exp.toString());
            // Exception and error text is shown on screen only in debuggable builds and only while
            // the activity is active; it is always logged.
            if (isActiveState(HSLoginActivity.this) && TVApplication.debuggable) {
                showMessage(exp.getMessage());
            }
        }

        /**
         * 错误信息显示
         */
        @Override
        public void onError(String error) {
            AppLog.logInfo(error);
            if (isActiveState(HSLoginActivity.this) && TVApplication.debuggable) {
                showMessage(error);
            }
        }
    }

    /**
     * 动画切换显示
     */
    private void animateVisibility(boolean visible, final View targetView) {
        int shortDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);  //动画耗费时间
        // The flag is inverted: true hides the target and fades the mask in, and false shows the
        // target and removes the mask. The end listeners set the final visibility again once the
        // fade completes.
        targetView.setVisibility(visible ? View.GONE : View.VISIBLE);
        ViewPropertyAnimator propertyAnimator = targetView.animate();
        propertyAnimator.setDuration(shortDuration).alpha(visible ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        });
        maskView.setVisibility(visible ? View.VISIBLE : View.GONE);   //遮罩
        maskView.animate().setDuration(shortDuration).alpha(visible ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                maskView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 通信令牌错误后重新获取关于我们
     */
    private void retryAfterTokenError() {
        // In the packages that set forceMacRegister, the retry also turns on skipUpdateCheck,
        // which changes how onCheckVersionResult treats the next result.
        if (forceMacRegister) {
            skipUpdateCheck = true;
        }
        showProgress = false;
        requestAboutUs();
    }

    @Override
    public void showError(String error) {
        AppLog.logInfo("出错了..." + error);
        showMessage(error);
    }

    /**
     * 保存通信密钥后提交协商
     *
     * @param data
     */
    private void saveTokenAndLogin(final Datas data) {
        // Progress 40. A fresh 24-character random string is saved under "comm_str" in shared
        // preferences before the agreement is sent, so it is already stored when the request goes
        // out.
        if (showProgress) {
            loadingBar.setCurProgress(40);
        }
        String comm_str = CipherUtil.randomString(24);
        AppLog.logInfo("comm_str generated");
        AppLog.logInfo("getToken received");
        AppLog.logInfo("getAgreed=" + data.getAgreed());
        helperSharedPreferences.putString("comm_str", comm_str, TVApplication.getInstance());
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                presenter.submitAgreement(params, data, rsaPublicKey);
            }
        });
    }

    public static boolean isActiveState(HSLoginActivity loginActivity) {
        // Static so the download callbacks can check the outer instance explicitly.
        return loginActivity.active;
    }

    /**
     * 隐藏错误信息
     */
    private void hideErrorText() {
        if (errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * 业务号码
     */
    private boolean isUserNameValid(String userId) {
        // More than two characters: "ab" fails and "abc" passes.
        return userId.length() > 2;
    }

    /**
     * 用户名前缀校验
     */
    private boolean isUserHeadValid(String userId) {
        // With no configured prefix every ID passes. IDs made only of digits always pass. IDs
        // containing letters must contain the prefix somewhere, not necessarily at the start.
        if (aboutUs.getUserHead() == null) {
            return true;
        }
        if (StringUtils.containsLetters(userId)) {
            return userId.contains(aboutUs.getUserHead());
        } else {
            return true;
        }

    }

    /**
     * 密码长度校验
     */
    private boolean isPasswordValid(String password) {

        // Six or more characters: "12345" fails and "123456" passes.
        return password.length() > 5;

    }

    // 上报推送信息
    private void showFullProgress() {
        // Sets the bar to 100 and requests push data; the result arrives at onPush, which leaves
        // the screen.
        loadingBar.setCurProgress(100);
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                presenter.fetchPush(params);
            }
        });
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * 获取用户数据
     */
    private void fetchUserData() {
        // Progress 80; UserManager hands its result to onUserDataResult.
        loadingBar.setCurProgress(80);  //登录进度
        UserManager.getInstance().setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserLoaded(UserBean userBean) {
                onUserDataResult(userBean);
            }
        }).load();
    }

    private void startFeedbackService() {
        startService(new Intent(this, FeedbackIntentService.class));
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        activateButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        loginButton.setOnFocusChangeListener(this);
        userEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        verifyCodeEdit.setOnFocusChangeListener(this);
        loginKeyEdit.setOnFocusChangeListener(this);
        captchaImage.setFocusable(true);
        // The login button starts disabled and unfocusable; the text watchers enable it once input
        // allows.
        loginButton.setEnabled(false);
        loginButton.setFocusable(false);
        userEdit.addTextChangedListener(new EditTextWatcherLogin(userEdit, passwordEdit, loginButton));
        passwordEdit.addTextChangedListener(new EditTextWatcherLogin(passwordEdit, loginButton));
        loginKeyEdit.addTextChangedListener(new EditTextWatcherLogin(loginKeyEdit, loginButton));
        verifyCodeEdit.addTextChangedListener(new EditTextWatcherLogin(verifyCodeEdit, sendCodeButton));
        hideKeyboard(pinEdit);
        pinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLog.logInfo(s);
                // The PIN to unlock depends on appType, with a default for the rest. An exact
                // match of the whole field text unlocks through resetCodeEntry.
                String pin = "1258";

                if ("hkecr".equals(getAppType(HSLoginActivity.this))) {
                    pin = "3690";
                } else if ("love".equals(getAppType(HSLoginActivity.this))) {
                    pin = "12580";
                } else if ("sllbox".equals(getAppType(HSLoginActivity.this))) {
                    pin = "3690";
                } else if ("banana".equals(getAppType(HSLoginActivity.this))) {
                    pin = "2580";
                } else if ("globalwy".equals(getAppType(HSLoginActivity.this))) {
                    pin = "2929";
                }

                if (pin.equals(s.toString())) {
                    resetCodeEntry();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void focusUserField() {
        userEdit.requestFocus();   //获取焦点
        userEdit.setFocusable(true);
        // Called through post from showLoginForm so the focus request runs after layout.
        userEdit.setSelection(userEdit.length());
    }

    private void focusLoginCodeField() {
        loginKeyEdit.requestFocus();   //获取焦点
        loginKeyEdit.setFocusable(true);
        loginKeyEdit.setSelection(loginKeyEdit.length());
    }

    private void checkPermissionsAndStart() {
        // Special-purpose mode without skipUpdateCheck starts at once and asks for no permissions;
        // every other case goes through checkPermissions.
        if (!skipUpdateCheck && getLoginMode() == PurposeMode.SPECIAL_PURPOSE) {
            startLoginFlow();
        } else {
            checkPermissions();
        }
    }

    /**
     * 根据包名设置登陆模式
     */
    private void initLoginMode() {
        // Each listed package gets special-purpose or mixed mode. A package not listed keeps the
        // default general-purpose mode.
        if ("com.pelsatro.eyuebox".equals(getPackageName())) {
            setLoginMode(PurposeMode.SPECIAL_PURPOSE);
            return;
        }
        if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            setLoginMode(PurposeMode.SPECIAL_PURPOSE);
            return;
        }
        if ("cy.love.mediabox".equals(getPackageName())) {
            setLoginMode(PurposeMode.SPECIAL_PURPOSE);
            return;
        }
        if ("com.pelsatro.magie".equals(getPackageName())) {
            setLoginMode(PurposeMode.SPECIAL_PURPOSE);
            return;
        }
        if ("cy.zzq.vnvip".equals(getPackageName())) {
            setLoginMode(PurposeMode.MIXED_MODE);
            return;
        }
        if ("com.pelsatro.brbox".equals(getPackageName())) {
            setLoginMode(PurposeMode.SPECIAL_PURPOSE);
            return;
        }
        if ("com.pelsatro.sllbox".equals(getPackageName())) {
            setLoginMode(PurposeMode.SPECIAL_PURPOSE);
            return;
        }
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            setLoginMode(PurposeMode.SPECIAL_PURPOSE);
            return;
        }
        if ("com.pelsatro.global.box".equals(getPackageName())) {
            setLoginMode(PurposeMode.SPECIAL_PURPOSE);
            return;
        }
        // The three packages excluded by this first test reach the end of the method:
        // special-purpose with forceMacRegister. The seven excluded by the inner test get
        // special-purpose only. Any package not excluded by either test is checked against the
        // last list.
        if (!"com.pelsatro.dreambox".equals(getPackageName()) && !"com.pelsatro.dreamlive".equals(getPackageName())
                && !"com.pelsatro.dreamhk".equals(getPackageName())) {
            if (!"com.pelsatro.smart".equals(getPackageName()) && !"com.pelsatro.gblive".equals(getPackageName())
                    && !"com.pelsatro.gbmovie".equals(getPackageName()) && !"com.pelsatro.gbseries".equals(getPackageName())
                    && !"com.pelsatro.gbvariety".equals(getPackageName()) && !"com.pelsatro.gbsprots".equals(getPackageName())
                    && !"com.pelsatro.gbcartoon".equals(getPackageName())) {
                if ("com.pelsatro.rocbox".equals(getPackageName())) {
                    setLoginMode(PurposeMode.SPECIAL_PURPOSE);
                    return;
                }
                if ("com.pelsatro.joyous".equals(getPackageName())) {
                    setLoginMode(PurposeMode.SPECIAL_PURPOSE);
                    return;
                }
                if ("com.pelsatro.lokstv".equals(getPackageName())) {
                    setLoginMode(PurposeMode.MIXED_MODE);
                    return;
                }
                if ("com.pelsatro.tying".equals(getPackageName())) {
                    setLoginMode(PurposeMode.MIXED_MODE);
                    return;
                }
                if ("com.pelsatro.cozan".equals(getPackageName())) {
                    setLoginMode(PurposeMode.MIXED_MODE);
                }
                return;
            }
            setLoginMode(PurposeMode.SPECIAL_PURPOSE);
            return;
        }
        setLoginMode(PurposeMode.SPECIAL_PURPOSE);
        forceMacRegister = true;
    }

    /**
     * 根据包名设置应用类型和连接参数
     */
    private void initAppConfig() {
        // For the listed packages, version updates skip the dialog and the request key, RSA key
        // and SDK version are fixed. An appType from the intent is replaced for these packages.
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            skipUpdateCheck = true;
            appType = "mlvideo";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "YOUR_APP_KEY_A";
            sdkVersion = "3.1.1";
        } else if ("com.oneyue.cooL".equals(getPackageName())) {
            skipUpdateCheck = true;
            appType = "cooltv";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "YOUR_APP_KEY_A";
            sdkVersion = "3.1.1";
        } else if ("com.oneyue.ml".equals(getPackageName())) {
            skipUpdateCheck = true;
            appType = "mltv";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "YOUR_APP_KEY_A";
            sdkVersion = "3.1.1";
        } else if ("com.oneyue.ts".equals(getPackageName())) {
            skipUpdateCheck = true;
            appType = "tstv";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "YOUR_APP_KEY_A";
            sdkVersion = "3.1.1";
        } else if ("com.cjtv.app".equals(getPackageName())) {
            skipUpdateCheck = true;
            appType = getString(StringRes.cjtv_app1);
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "YOUR_APP_KEY_A";
            sdkVersion = "3.1.1";
            AppLog.logInfo("--cjtv--" + appType);
        } else if ("com.oneyue.firetv".equals(getPackageName())) {
            skipUpdateCheck = true;
            appType = "firetv";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "YOUR_APP_KEY_A";
            sdkVersion = "3.1.1";
        } else if ("com.pelsatro.dreamlive".equals(getPackageName())) {
            skipUpdateCheck = true;
            appType = "dreamlive";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyRGTNrFDVqR4zulhfdzTDsDfEm18lBDhucHWgNwnEc7lJoZooe85AdtQTBlo8msm3ltNt0KPc4XgTNDJVAK6cHthgtOIwzZ9jzS3qybbYrBiAh03dIurIQeLZm0+mJknn6qaQK7c3ogu5b7DkOwl54gysQLxKXfmH4V57f0NJLxu1HYX6rsBNXaQqaFL3MiY7xlHzcYhuiOyC7fZD/qz627nWwBahkm4C8Mty+9Ga4+/2f+Q853DdKHqhfSmAerm919FXyDe8g5CfN54TZINpwzepxn+ulxrh5o9hYfqu+hdZaOXcl6ebu36vU4UW0hn0UZrGaXALe0WRvY3VGurxwIDAQAB";
            appKey = "YOUR_APP_KEY_B";
            sdkVersion = "3.2.2";
        } else if ("com.pelsatro.dreamhk".equals(getPackageName())) {
            skipUpdateCheck = true;
            appType = "dreamhk";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyRGTNrFDVqR4zulhfdzTDsDfEm18lBDhucHWgNwnEc7lJoZooe85AdtQTBlo8msm3ltNt0KPc4XgTNDJVAK6cHthgtOIwzZ9jzS3qybbYrBiAh03dIurIQeLZm0+mJknn6qaQK7c3ogu5b7DkOwl54gysQLxKXfmH4V57f0NJLxu1HYX6rsBNXaQqaFL3MiY7xlHzcYhuiOyC7fZD/qz627nWwBahkm4C8Mty+9Ga4+/2f+Q853DdKHqhfSmAerm919FXyDe8g5CfN54TZINpwzepxn+ulxrh5o9hYfqu+hdZaOXcl6ebu36vU4UW0hn0UZrGaXALe0WRvY3VGurxwIDAQAB";
            appKey = "YOUR_APP_KEY_B";
            sdkVersion = "3.2.2";
        } else if ("com.pelsatro.dreambox".equals(getPackageName())) {
            skipUpdateCheck = true;
            appType = "dreamvod";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyRGTNrFDVqR4zulhfdzTDsDfEm18lBDhucHWgNwnEc7lJoZooe85AdtQTBlo8msm3ltNt0KPc4XgTNDJVAK6cHthgtOIwzZ9jzS3qybbYrBiAh03dIurIQeLZm0+mJknn6qaQK7c3ogu5b7DkOwl54gysQLxKXfmH4V57f0NJLxu1HYX6rsBNXaQqaFL3MiY7xlHzcYhuiOyC7fZD/qz627nWwBahkm4C8Mty+9Ga4+/2f+Q853DdKHqhfSmAerm919FXyDe8g5CfN54TZINpwzepxn+ulxrh5o9hYfqu+hdZaOXcl6ebu36vU4UW0hn0UZrGaXALe0WRvY3VGurxwIDAQAB";
            appKey = "YOUR_APP_KEY_B";
            sdkVersion = "3.2.2";
        }
        // dataApp defaults to "global". With no appType yet, the package decides both values; for
        // example, an unlisted package gets "channel" for both.
        String dataApp = "global";
        if (appType == null) {
            if ("com.pelsatro.sllbox".equals(getPackageName())) {
                appType = "box";
                dataApp = "channel";
            } else if ("com.pelsatro.global.box".equals(getPackageName())) {
                appType = "global";
            } else if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
                dataApp = getResources().getString(StringRes.cjtv_app1);
                appType = dataApp;
                AppLog.logInfo("appType:" + appType);
            } else {
                appType = "channel";
                dataApp = "channel";
            }
        } else if (!"com.pelsatro.global.box".equals(getPackageName())) {
            dataApp = appType;
        }

        AppDataStore.setTypeApp(appType);
        AppDataStore.setDataApp(dataApp);
    }

    private void loadDeviceId() {
        // The decrypted config is kept; a null or "error" result only shows a fixed code and does
        // not stop the flow.
        String config = ConfigDecryptor.decryptConfig(AppConfigLoader.loadConfig().getEncryptedConfig());
        decodedConfig = config;
        if (config == null || "error".equals(config)) {
            showMessage("X0-ZBSZB-BS-CLXKF");
        }
    }

    private void bindViews() {
        userEdit = (EditText) findViewById(ResourceIds.registered);
        passwordEdit = (EditText) findViewById(ResourceIds.password);
        verifyCodeEdit = (EditText) findViewById(ResourceIds.input_verification_code);
        loginKeyEdit = (EditText) findViewById(ResourceIds.login_code);
        if (!backgroundImage.isShown()) {
            backgroundImage.setVisibility(View.VISIBLE);
        }
        loginButton = (Button) findViewById(ResourceIds.Affirm_Login);
        registerButton = (Button) findViewById(ResourceIds.activate);
        sendCodeButton = (Button) findViewById(ResourceIds.btn_send_validation_code);
        activateButton = (Button) findViewById(ResourceIds.select_account);
        captchaImage = (ImageView) findViewById(ResourceIds.yanzheng);
        errorText = (TextView) findViewById(ResourceIds.show_error);
        maskView = findViewById(ResourceIds.frame_mask);
        loginView = findViewById(ResourceIds.frame_login);
        registerView = findViewById(ResourceIds.frame_MainActivity);
        activateView = findViewById(ResourceIds.linear_activate);
        marqueeView = (MarqueeText) findViewById(ResourceIds.message);
        pinEdit = (EditText) findViewById(ResourceIds.ac_code);
        logoImage = (ImageView) findViewById(ResourceIds.logo);
        logoImage.setVisibility(View.VISIBLE);
        buttonRow = (LinearLayout) findViewById(ResourceIds.liner_bt_bar);
        titleText = (TextView) findViewById(ResourceIds.title_bar);
        loadingBar = (CustomProgressBar) findViewById(ResourceIds.init_Loading);
        // The bar is scaled 0 to 100, matching the stage values used across the chain.
        loadingBar.setMaxProgress(100);
        loadingBar.setProgressColor(Color.parseColor("#706e6b"));
        loadingBar.setVisibility(View.VISIBLE);             //默认都显示动画
        downloadLayout = (RelativeLayout) findViewById(ResourceIds.download);            //下载布局
        downloadBar = (RoundCornerProgressBar) findViewById(ResourceIds.Round_progress);
        downloadText = (TextView) findViewById(ResourceIds.progress_txt);                     //百分比
    }

    private void prepareLayout() {
    }

    private void setupViews() {
        applyBrandLayout();
        prepareLayout();
        bindListeners();
        // Must be last: listeners need the bound views, and the permission check starts the
        // network chain.
        checkPermissionsAndStart();
    }

    /**
     * 根据包名和应用类型设置登录界面
     */
    private void applyBrandLayout() {
        // The package decides the logo and background. Some branches also set loginEnabled false
        // and show pinEdit, which makes startLoginFlow wait for the PIN.
        if ("com.pelsatro.eight".equals(TVApplication.getInstance().getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.sllbox".equals(this.getPackageName()) || "com.pelsatro.sll".equals(this.getPackageName())) {
            logoImage.setVisibility(View.VISIBLE);
            if ("com.pelsatro.sll".equals(getPackageName())) {
                logoImage.setVisibility(View.GONE);
            }
            if ("canada".equals(appType)) {
                logoImage.setVisibility(View.VISIBLE);
                backgroundImage.setBackgroundResource(DrawableRes.backblack);
                logoImage.setImageResource(DrawableRes.login_canada);
            } else if ("sllbox".equals(appType) || "love360Plus".equals(appType) || "hkecr".equals(appType)) {
                logoImage.setVisibility(View.GONE);
                loginEnabled = false;
                backgroundImage.setBackgroundResource(DrawableRes.background_login_300);
                pinEdit.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        } else if ("com.pelsatro.aitv".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.dreambox".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.dreamlive".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.dreamhk".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.lokstv".equals(TVApplication.getInstance().getPackageName())) {
            logoImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingBar.getLayoutParams();
            params.bottomMargin = (int) getResources().getDimension(DimenRes.abc_space_48);
            loadingBar.setLayoutParams(params);
        } else if ("com.pelsatro.beidi".equals(TVApplication.getInstance().getPackageName())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
            params.width = (int) getResources().getDimension(DimenRes.abc_space_56);
            params.height = (int) getResources().getDimension(DimenRes.abc_space_56);
        } else if ("com.pelsatro.ifunstv".equals(TVApplication.getInstance().getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.tying".equals(TVApplication.getInstance().getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.cozan".equals(TVApplication.getInstance().getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.itv".equals(TVApplication.getInstance().getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.mltv".equals(TVApplication.getInstance().getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.oneyue.cooL".equals(TVApplication.getInstance().getPackageName())) {
            logoImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingBar.getLayoutParams();
            params.bottomMargin = (int) getResources().getDimension(DimenRes.abc_space_36);
            loadingBar.setLayoutParams(params);
        } else if ("com.oneyue.ml".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.oneyue.ts".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.oneyue.firetv".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.cjtv.app".equals(this.getPackageName())) {
            backgroundImage.setVisibility(View.GONE);
            titleText.setText(getResources().getString(StringRes.cjtv_app2));
        } else if ("com.pelsatro.alltv".equals(this.getPackageName())) {
        } else if ("com.pelsatro.soda".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.sodabox".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
            if ("banana".equals(appType)) {
                backgroundImage.setBackgroundResource(DrawableRes.background_galaxy_search_texture);
                pinEdit.setVisibility(View.VISIBLE);
                loginEnabled = false;
            }
        } else if ("com.pelsatro.itv".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.tv".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.wifipad.crm".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.beetv".equals(this.getPackageName())) {
        } else if ("com.pelsatro.smart".equals(this.getPackageName())) {
            loadingBar.setProgressColor(Color.parseColor("#165eb3"));
            loadingBar.setVisibility(View.GONE);
            if ("gblive".equals(appType)) {
                logoImage.setImageResource(DrawableRes.global_pic3);
                titleText.setText(getResources().getString(StringRes.smart2));
            } else if ("gbmovie".equals(appType)) {
                logoImage.setImageResource(DrawableRes.global_pic1);
                titleText.setText(getResources().getString(StringRes.smart1));
            } else if ("gbseries".equals(appType)) {
                logoImage.setImageResource(DrawableRes.global_pic5);
                titleText.setText(getResources().getString(StringRes.smart3));
            } else if ("gbvariety".equals(appType)) {
                logoImage.setImageResource(DrawableRes.global_pic2);
                titleText.setText(getResources().getString(StringRes.smart4));
            } else if ("gbsprots".equals(appType)) {
                logoImage.setImageResource(DrawableRes.global_pic4);
                titleText.setText(getResources().getString(StringRes.smart_sport));
            } else if ("gbcartoon".equals(appType)) {
                logoImage.setImageResource(DrawableRes.global_pic);
                titleText.setText(getResources().getString(StringRes.smart_cartoon));
            }
        } else if ("com.pelsatro.joyous".equals(this.getPackageName())) {
            logoImage.setVisibility(View.GONE);
        }

        // appType is never null here because initAppConfig fills it in on every path; any value
        // other than "channel" then picks artwork and may also require the PIN.
        if (!appType.equals("channel")) {
            if ("ymlive".equals(appType)) {
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.background_ymlogin);
            } else if ("vntv".equals(appType)) {
                logoImage.setImageResource(DrawableRes.vntv);
                backgroundImage.setBackgroundResource(DrawableRes.background_screen);
            } else if ("rztv".equals(appType)) {
                loginEnabled = false;
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.background_galaxy_search_texture);
                pinEdit.setVisibility(View.VISIBLE);
            } else if ("korean".equals(appType)) {
                logoImage.setImageResource(DrawableRes.korean_logo);
                backgroundImage.setBackgroundResource(DrawableRes.korean_back);
            } else if ("japan".equals(appType)) {
                logoImage.setImageResource(DrawableRes.japan_logo);
                backgroundImage.setBackgroundResource(DrawableRes.japan_back);
            } else if ("goodtv".equals(appType)) {
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.good_back);
            } else if ("favback".equals(appType)) {
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.backsexy1);
            } else if ("xingchen".equals(appType)) {
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.background_72);
            } else if ("yueyu".equals(appType)) {
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.background_71);
            } else if ("twtv".equals(appType)) {
                logoImage.setImageResource(DrawableRes.tw_logo);
                backgroundImage.setBackgroundResource(DrawableRes.background_screen);
            } else if ("malaysia".equals(appType)) {
                logoImage.setImageResource(DrawableRes.hsljz_pic);
                backgroundImage.setBackgroundResource(DrawableRes.my_back);
            } else if ("funhongkong".equals(appType)) {
                logoImage.setImageResource(DrawableRes.login_exchange_logo_3);
                backgroundImage.setBackgroundResource(DrawableRes.login_fun_back);
            } else if ("funcanada".equals(appType)) {
                logoImage.setImageResource(DrawableRes.fun_public);
                backgroundImage.setBackgroundResource(DrawableRes.fun_bb);
            } else if ("love".equals(appType)) {
                loginEnabled = false;
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.backsexy2);
                pinEdit.setVisibility(View.VISIBLE);
            } else if ("love69plus".equals(appType)) {
                loginEnabled = false;
                loadingBar.setVisibility(View.GONE);
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.backsexy2);
                pinEdit.setVisibility(View.VISIBLE);
            } else if ("brtv".equals(appType)) {
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.background_brtv);
            } else if ("brvod".equals(appType)) {
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.background_brvod);
            } else if ("globalwy".equals(appType)) {
                logoImage.setVisibility(View.GONE);
                backgroundImage.setBackgroundResource(DrawableRes.globalwy_ui);
                loginEnabled = false;
                loadingBar.setVisibility(View.GONE);
                pinEdit.setVisibility(View.VISIBLE);
                buttonRow.setVisibility(View.GONE);
            } else if ("globallive".equals(appType)) {
                logoImage.setImageResource(DrawableRes.global_live_pic);
            } else if ("globalhk".equals(appType)) {
                logoImage.setImageResource(DrawableRes.globalhk_pic);
            } else if ("global".equals(appType)) {
                logoImage.setImageResource(DrawableRes.smart_pic);
            }
        }
    }

    private static String getAppType(HSLoginActivity HSLoginActivity) {
        // Static accessor used by the pinEdit text watcher to read appType.
        return HSLoginActivity.appType;
    }

    /*
     * 输入正确的启动密码后执行
     */
    private void resetCodeEntry() {
        pinEdit.setVisibility(View.GONE);
        // If permission was already granted the flow starts at once; otherwise it goes through the
        // permission path first.
        loginEnabled = true;    //能登陆
        if (permissionGranted) {
            startLoginFlow();
            return;
        }
        checkPermissionsAndStart();
    }

    private void showGifSplash() {
        gifView = (GifImageView) findViewById(ResourceIds.logoView);
        gifView.setVisibility(View.VISIBLE);
        // When the GIF ends, the background appears, the GIF fades out, and initialize runs only
        // after the fade completes.
        gifView.play(DrawableRes.logo, new GifImageView.GifListener() {
            @Override
            public void onProgress(float f) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                HSLoginActivity.this.backgroundImage.setVisibility(View.VISIBLE);
                BreathAnimator breathAnimator = new BreathAnimator();
                breathAnimator.fadeOut(HSLoginActivity.this.gifView);
                breathAnimator.setListener(new BreathAnimator.AnimationEndCallback() {
                    @Override
                    public void onAnimationEnd() {
                        HSLoginActivity.this.gifView.setVisibility(View.GONE);
                        HSLoginActivity.this.initialize();
                    }
                });
            }
        });

    }

    /**
     * 注册提示对话框
     */
    private void showRegisterDialog() {
        new BurnDialog(context).setText(StringRes.Login_sign).setContentMessage(aboutUs.getRegisterText()).setPositiveButton(StringRes.go_register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Register choice: the server token is cleared, the user is saved without a
                // password, and the login form is shown without the register button. Close ends
                // the process.
                ServerApi.setToken(null);
                saveUser(userEdit.getText().toString(), null, userAlias);
                passwordEdit.setText("");
                hideErrorText();
                showLoginForm(false);
            }
        }).setNegativeButton(StringRes.abc_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(0);
            }
        }).buildWind();
    }

    // 构建跑马灯消息
    private void showMarquee(MsgTypeBean bean) {
        AppLog.logInfo("--------msgTypeBean-------");
        Message message = new Message();
        message.what = REFRESH_MARQUEE_MSG;
        // Queued through mainHandler so the text, and the hide timer, are handled on the handler's
        // thread.
        message.obj = bean.getMsg();
        mainHandler.sendMessage(message);
    }

    private void requestDeviceVerify(String code) {
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                // Sends the dataCode from a 4060 bind result, with the token from datas, to
                // presenter.fetchParent.
                presenter.fetchParent(params, code, getDatas().getToken());
            }
        });
    }

    private void handleMarqueeMsg(MsgTypeBean bean) {
        // Only type 1 messages reach the marquee; all other types are ignored.
        if (bean != null && bean.getType() == 1) {
            showMarquee(bean);
        }
    }

    /**
     * 发送funtv更新广播
     */
    private void sendFuntvBroadcast() {
        AppLog.logDebug("-------------发送广播funtv");
        // Broadcasts an update action with a "strkey" extra, then ends the process through
        // renewalAlert.
        Intent intent = new Intent();
        intent.putExtra("strkey", "funtv");
        intent.setAction("com.pelsatro.main.update.receiver");
        sendBroadcast(intent);
        renewalAlert();
    }

    /**
     * 版本更新对话框
     */
    private void showUpdateDialog(final Datas data) {
        // Update now starts the download; Cancel goes on with key agreement, so login still
        // proceeds.
        new BurnDialog(context).setText(StringRes.update_title).setContentMessage(data.getRemark()).setPositiveButton(StringRes.update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new ApkDownloadThread(data.getAppurl()).start();
                dialog.dismiss();
            }
        }).setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveTokenAndLogin(data);
            }
        }).buildWind();
    }

    private void handleDeviceVerify(String code) {
        requestDeviceVerify(code);
    }

    private void clearLoginFields() {
        AppLog.logInfo("清理登录框---");
        // The user field is reset to the configured prefix and the password is cleared.
        userEdit.setText(aboutUs.getUserHead());
        passwordEdit.setText("");
    }

    private void showCnNotice() {
        // Agree continues with loadSavedLogin; Close ends the process. The dialog cannot be
        // dismissed any other way.
        new NoticeDialog(context).setMessage(aboutUs.getCn()).setPositiveButton(StringRes.agree, new NoticeDialog.DialogListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                dialog.dismiss();
                loadSavedLogin();
            }
        }).setNegativeButton(StringRes.abc_close, new NoticeDialog.DialogListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                dialog.dismiss();
                System.exit(0);
            }
        }).setCancelable(false).show();
    }

    /**
     * 无套餐时根据配置提示
     */
    private void showRechargeDialog() {
        // getRegisterBtn decides: "是" shows the renewal notice, "否" the register dialog, "闪退" an
        // exit after 3 s; any other value shows the renewal notice.
        if ("是".equals(aboutUs.getRegisterBtn())) {
            showRenewalNotice();
            return;
        }
        if ("否".equals(aboutUs.getRegisterBtn())) {
            showRegisterDialog();
            return;
        }
        if ("闪退".equals(aboutUs.getRegisterBtn())) {
            renewalAlert();
            return;
        }
        showRenewalNotice();
    }

    private void handleUserCombos(UserBean bean) {
        // Entries are checked in order. For one package, a type-1 entry whose name ends in
        // "-funbox" after the dash stores its combo id. Only type-0 entries can start a live
        // combo.
        for (UserDataBean data : bean.getUserData()) {
            if (data.getComboType() == 1 && "com.pelsatro.mainfunbox".equals(getPackageName())
                    && data.getComboName().contains("-") && data.getComboName().split("-")[1].equals("funbox")) {
                int comboId = data.getComboId();
                AppLog.logInfo("点播套餐：" + comboId);
                TVApplication.setScreenWidth2(comboId);
            }
            if (data.getComboType() != 0) {
                continue;
            }
            if ("com.pelsatro.sllbox".equals(getPackageName()) && !data.getComboName().contains("-")) {
                AppLog.logInfo("跳出套餐循环继续下次循环..................");
                continue;
            }
            // A name with a dash is matched on its second part. Example: "pack-korean" with
            // appType "korean" or "pack-live" loads that entry and returns; other names go on to
            // the next entry.
            if (data.getComboName().contains("-")) {
                AppLog.logInfo("所有套餐" + data.getComboName());
                String[] parts = data.getComboName().split("-");
                if (parts[1].equals(appType)) {
                    AppLog.logInfo("进入套餐" + data.getComboName());
                    loadLiveCombo(data);
                    return;
                }
                if (parts[1].equals("live")) {
                    AppLog.logInfo("进入套餐" + data.getComboName());
                    loadLiveCombo(data);
                    return;
                }
                continue;
            }
            // A type-0 name without a dash loads the first such entry for every package except
            // one, and stops the loop.
            if (!"com.pelsatro.mainfunbox".equals(getPackageName())) {
                loadLiveCombo(data);
                break;
            }
        }
    }

    private void showRenewalNotice() {
        // Two packages skip the recharge dialog and exit after 3 s. The others offer recharge,
        // which starts with request code 1 and returns through onActivityResult, or Close, which
        // exits.
        if (!"com.pelsatro.mainfunbox".equals(getPackageName()) && !"cy.love.mediabox".equals(getPackageName())) {
            new NoticeDialog(context).setTitle(StringRes.Login_sign).setMessage(aboutUs.getRenewal()).setPositiveButton(StringRes.recharge, new NoticeDialog.DialogListener() {
                @Override
                public void onClick(View view, Dialog dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(HSLoginActivity.this, RechargeActivity.class);
                    intent.putExtra("sign", 0);
                    startActivityForResult(intent, 1);
                }
            }).setNegativeButton(StringRes.abc_close, new NoticeDialog.DialogListener() {
                @Override
                public void onClick(View view, Dialog dialog) {
                    dialog.dismiss();
                    System.exit(0);
                }
            }).setCancelable(false).show();
            return;
        }
        renewalAlert();
    }

    /**
     * 获取验证码图片
     */
    private void loadCaptcha(String token, String time) {
        BackgroundRunner.execute(new ResponseData() {
            @Override
            public void setData(Object result) {
                onResult((byte[]) result);
            }

            @Override
            public byte[] getData() {
                VerifyCodeServer server = new VerifyCodeServer();
                try {
                    // A failure records the error and returns an empty array, so onResult leaves
                    // the current captcha image unchanged.
                    byte[] bytes = server.getVerifyCode(token, time);
                    AppLog.logInfo("str:" + bytes);
                    return bytes;
                } catch (Exception e) {
                    TVApplication.getInstance().recordTriple("-1", "-1", e.getMessage());
                    return new byte[0];
                }
            }

            public void onResult(byte[] bytes) {
                if (bytes.length > 0) {
                    // The decoded bitmap replaces the captcha image, and focus moves to the code
                    // field.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            captchaImage.setImageBitmap(bitmap);
                            verifyCodeEdit.requestFocus();
                        }
                    });
                }
            }
        });
    }

    public void requestTokenVerify(String token) {
        // Fetches request time params first, because the captcha request needs that time value
        // with the token.
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                loadCaptcha(token, params.getTime());
            }
        });
    }

    /**
     * 根据应用类型进入对应首页
     */
    private void routeToAppActivity(UserBean bean, PushBean pushBean) {
        AppLog.logInfo("===appType==" + appType);
        // For any appType other than "channel", appType alone picks the home screen or the live
        // player. For "channel", the app_mode resource and then the package decide.
        if (!appType.equals("channel")) {
            if ("vntv".equals(appType)) {
                startLivePlayer();
                return;
            }
            if ("ymlive".equals(appType)) {
                startMainActivity(bean, pushBean, YMLLiveActivity.class);
                return;
            }
            if ("rztv".equals(appType)) {
                startLivePlayer();
                return;
            }
            if ("korean".equals(appType)) {
                startLivePlayer();
                return;
            }
            if ("japan".equals(appType)) {
                startLivePlayer();
                return;
            }
            if ("goodtv".equals(appType)) {
                startMainActivity(bean, pushBean, GoodLiveActivity.class);
                return;
            }
            if ("favback".equals(appType)) {
                startMainActivity(bean, pushBean, NewLoveBackMainActivity.class);
                return;
            }
            if ("xingchen".equals(appType)) {
                startMainActivity(bean, pushBean, XingChenActivity.class);
                return;
            }
            if ("yueyu".equals(appType)) {
                startMainActivity(bean, pushBean, YueActivity.class);
                return;
            }
            if ("twtv".equals(appType)) {
                startLivePlayer();
                return;
            }
            if ("love".equals(appType)) {
                startMainActivity(bean, pushBean, Love69CRActivity.class);
                return;
            }
            if ("love69plus".equals(appType)) {
                startMainActivity(bean, pushBean, Love18CRActivity.class);
                return;
            }
            if ("malaysia".equals(appType)) {
                startLivePlayer();
                return;
            }
            if ("funcanada".equals(appType)) {
                startLivePlayer();
                return;
            }
            if ("funhongkong".equals(appType)) {
                startLivePlayer();
                return;
            }
            if ("funbox".equals(appType)) {
                startMainActivity(bean, pushBean, MlTVActivity.class);
                return;
            }
            if (!"magievideo".equals(appType) && !"magielive".equals(appType)) {
                if ("magiebacklook".equals(appType)) {
                    startMainActivity(bean, pushBean, ConchPlayBackMainActivity.class);
                    return;
                }
                if ("cooltv".equals(appType)) {
                    AppLog.logInfo("com_pelsatro_cooltv 版本");
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("mltv".equals(appType)) {
                    AppLog.logInfo("com_pelsatro_mltv 版本");
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("tstv".equals(appType)) {
                    AppLog.logInfo("com_pelsatro_ts 版本");
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("firetv".equals(appType)) {
                    AppLog.logInfo("com_pelsatro_firetv 版本");
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("mlvideo".equals(appType)) {
                    AppLog.logInfo("mlvideo 版本");
                    startMainActivity(bean, pushBean, MainActivityHs.class);
                    return;
                }
                if ("hkecr".equals(appType)) {
                    AppLog.logInfo("hke360cr 版本");
                    startMainActivity(bean, pushBean, Love18CRActivity.class);
                    return;
                }
                if ("sllbox".equals(appType)) {
                    AppLog.logInfo("sllboxcr 版本");
                    startMainActivity(bean, pushBean, Love18CRActivity.class);
                    return;
                }
                if ("love360Plus".equals(appType)) {
                    AppLog.logInfo("hke360cr 版本");
                    startMainActivity(bean, pushBean, Love18CRActivity.class);
                    return;
                }
                if ("canada".equals(appType)) {
                    startLivePlayer();
                    return;
                }
                if ("box".equals(appType)) {
                    startMainActivity(bean, pushBean, Hke360Activityhs.class);
                    return;
                }
                if ("brtv".equals(appType)) {
                    startMainActivity(bean, pushBean, GoodLiveActivity.class);
                    return;
                }
                if ("global".equals(appType)) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("globallive".equals(appType)) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("globalhk".equals(appType)) {
                    startMainActivity(bean, pushBean, MlBackMainActivity.class);
                    return;
                }
                if ("globalwy".equals(appType)) {
                    startMainActivity(bean, pushBean, Love18CRActivity.class);
                    return;
                }
                if ("gblive".equals(appType)) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("gbmovie".equals(appType)) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("gbseries".equals(appType)) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("gbvariety".equals(appType)) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("gbsprots".equals(appType)) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("gbcartoon".equals(appType)) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                "banana".equals(appType);
                return;
            }
        } else {
            // In "vod" mode each listed package has its own home screen, and any unlisted package
            // gets MainActivityHs. In "live" mode the live player starts.
            if ("vod".equals(getResources().getString(StringRes.app_mode))) {
                if ("com.pelsatro.sll".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, Hke360Activityhs.class);
                    return;
                }
                if ("com.pelsatro.sllbox".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, Hke360Activityhs.class);
                    return;
                }
                if ("com.pelsatro.aitv".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, AiTvActivity.class);
                    return;
                }
                if ("cy.zzq.vnvip".equals(getPackageName())) {
                    startLivePlayer();
                    return;
                }
                if ("com.pelsatro.smart".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("com.pelsatro.smartgl".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("com.pelsatro.global.mobile".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, SmartMainActivityHs.class);
                    return;
                }
                if ("com.pelsatro.beetv".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MainActivityHs.class);
                    return;
                }
                if ("com.pelsatro.eyuebox".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MainActivityHs.class);
                    return;
                }
                if ("com.pelsatro.joyous".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, JoyousActivity.class);
                    return;
                }
                if ("com.pelsatro.sodabox".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("com.pelsatro.soda".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("com.pelsatro.rocbox".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("com.pelsatro.ifunstv".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("com.pelsatro.lokstv".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("com.pelsatro.tying".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("com.pelsatro.cozan".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("com.pelsatro.tv".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("com.pelsatro.gotop".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, MlTVActivity.class);
                    return;
                }
                if ("com.pelsatro.utv".equals(getPackageName())) {
                    startMainActivity(bean, pushBean, JoyousActivity.class);
                    return;
                }
                startMainActivity(bean, pushBean, MainActivityHs.class);
                return;
            }
            if ("live".equals(getResources().getString(StringRes.app_mode))) {
                AppLog.logInfo("=================LiveActivity===============");
                startLivePlayer();
            }
        }
    }

    private void finishDelayed() {
        // The login screen closes 1200 ms after the next screen starts, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HSLoginActivity.this.finish();
            }
        }, 1200L);
    }

    private void startLivePlayer() {
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        // The live player receives video_type 0 and the voice extra; the user and push beans are
        // not passed.
        intent.putExtra("video_type", 0);
        intent.putExtra("voice", voice);
        startActivity(intent);
        finishDelayed();
    }

    private void startMainActivity(UserBean bean, PushBean pushBean, Class<?> target) {
        // Passes the user, about, push and voice data and appType to the chosen screen, starts it
        // with fixed launch flags, and then closes this screen after a short delay.
        Intent intent = new Intent(this, target);
        intent.putExtra("userBean", bean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("installApp", installApp);
        intent.putExtra("appType", appType);
        intent.putExtra("voice", voice);
        intent.addFlags(268468224);
        startActivity(intent);
        finishDelayed();
    }

    /**
     * 账号密码登录
     */
    private void loginWithCredentials(String userId, String password) {
        // Progress 60 is set on the UI thread because callers such as onUserActivated may run
        // elsewhere; the bind request needs the token from datas.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingBar.setCurProgress(60);
            }
        });
        presenter.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                presenter.bindParent(params, getDatas().getToken(), userId, password);
            }
        });
    }

    /**
     * 加载直播套餐
     */
    private void loadLiveCombo(UserDataBean bean) {
        AppLog.logInfo("加载直播");
        // Only type-0 combos are loaded. The combo id is stored, and the sync runs only if the
        // activity is still active when the time params arrive.
        if (bean.getComboType() == 0) {
            int comboId = bean.getComboId();
            TVApplication.setScreenHeight2(comboId);
            ChannelManager manager = ChannelManager.getInstance();
            manager.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams params) {
                    if (active) {
                        manager.syncConchGroup(params, comboId);
                    }
                }
            });
        }
    }

}
