/*
 * Base activity for the app's screens, holding the lifecycle bookkeeping, navigation and dialogs
 * they share. onCreate sets activityContext and audioManager, pushes the activity onto
 * ActivityStack and goes full screen, and later helpers such as the confirm dialog, the volume
 * keys and releaseResources rely on that having run. While the activity is resumed, a broadcast
 * receiver takes voice text and passes it to handleVoiceSearch. That method sends the text either
 * to the player or to the search screen, directly or after a channel lookup. The other methods
 * cover the loading dialog, the recharge-card dialog, backgrounds chosen by package name and app
 * type, and moving to the login screen on logout or session loss.
 */
package com.pelsatro.goddess.publics.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.liveTask.ChannelManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.SearchActivityHs;
import com.huishi.auxc.assist.helperSharedPreferences;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Field;

import app.anim.ActivityStack;
import app.anim.ToastUtils;
import compat.WindowHelper;
import helper.ContextHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.config.StringUtils;
import app.util.AppLog;
import app.util.NumberUtil;
import search.fragment.VoiceDialogFragment;

public class BaseActivity extends AppCompatActivity {

    /**
     * Holds at most one loading dialog at a time; it is null when none is shown, and
     * dismissLoadingDialog resets it to null.
     */
    private AlertDialog loadingDialog = null;
    private int retryCount = 0;
    /**
     * A fresh receiver is created on every onResume and unregistered in onPause, so this field
     * holds the latest registration.
     */
    private VoiceReceiver voiceReceiver;
    /**
     * Set to this in onCreate; the confirm dialog, receiver registration and finishAll all read
     * it, so they must not run before onCreate.
     */
    private Context activityContext;
    private VoiceDialogFragment helper = null;
    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process with the
     * same action see the number and password extras.
     */
    private void sendRechargeBroadcast(String cardNumber, String cardPassword) {
        Intent intent = new Intent("com.hulutv.recharged.receiver");
        intent.putExtra("number", cardNumber);
        intent.putExtra("password", cardPassword);
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }
    /**
     * Loads the default background drawable as a bitmap, not the given URL, and paints the view
     * with its vibrant palette colour; if the palette has no vibrant swatch, the view is left
     * unchanged.
     */
    private void setPaletteBackground(String backgroundPicUrl, View bgView) {
        AppLog.logInfo("imageUrl:" + backgroundPicUrl);
        Glide.with(TVApplication.getInstance())
                .asBitmap()
                .load(DrawableRes.defaultBackground)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                        Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                Palette.Swatch swatch = palette.getVibrantSwatch();
                                if (swatch != null) {
                                    bgView.setBackgroundColor(swatch.getRgb());
                                }
                            }
                        });
                    }
                });
    }
    /**
     * Only lengths are checked, after the caller trims the text: a 10-character number with an
     * 8-character password passes, while for example 9 and 8 fails on the number and shows the
     * account-length toast; the number is checked first, so at most one toast appears.
     */
    private boolean validateCredentials(String cardNumber, String cardPassword) {
        AppLog.logInfo(cardNumber.length());
        AppLog.logInfo(cardPassword.length());
        if (cardNumber.length() != 10) {
            ToastUtils.showToast(TVApplication.getAppResources().getString(StringRes.invalidAccountLength), Toast.LENGTH_SHORT);
            return false;
        } else if (cardPassword.length() != 8) {
            ToastUtils.showToast(TVApplication.getAppResources().getString(StringRes.invalidPasswordLength), Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Static so it can be given any context; it does nothing when the context or the input method
     * service is null.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        // 获取系统的输入法框架管理对象
        InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // The three private field names are tried in this order; an exception on one field, for
        // example when the field does not exist, is caught per field and the loop moves on.
        String[] viewArray = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field field;
        for (int i = 0; i < viewArray.length; i++) {
            String view = viewArray[i];
            try {
                //获取输入法框架类中声明的私有成员变量
                field = inputMethodManager.getClass().getDeclaredField(view);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }//end if
                //获取私有成员变量的值
                Object obj_get = field.get(inputMethodManager);
                // Only View values are examined; a null field is skipped and the next name is
                // tried.
                if (obj_get != null && obj_get instanceof View) {
                    View obj_view = (View) obj_get;
                    if (obj_view.getContext() == destContext) {
                        //输入法框架中私有成员变量持有的上下文与当前销毁的Activity一致，将其置空
                        field.set(inputMethodManager, null);
                    } else {
                        //该私有成员变量持有的上下文不是当前销毁的Activity，不符合条件，跳出循环
                        AppLog.logInfo("fixInputMethodManagerLeak break, mContext is not suitable, get_context=" + obj_view.getContext() + " dest_context=" + destContext);
                        // The first field whose view belongs to another context ends the loop, so
                        // any later field names are not checked.
                        break;
                    }//end if
                }//end if
            } catch (Throwable t) {
                t.printStackTrace();
            }//end try
        }//end for
    }


    /**
     * The view must be an ImageView because the cast happens inside the Glide callback; the image
     * is loaded with the application context, not this activity.
     */
    public void loadImageBackground(String imgUrl, View bgView) {
        Glide.with(TVApplication.getInstance())
                .load(imgUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
                        ((ImageView) bgView).setImageDrawable(resource);
                    }
                });
    }

    /**
     * When no URL is given, the fallback is a drawable resource name, not a web URL, chosen by
     * whether the package matches one fixed name.
     */
    public void setBackgroundByPackage(String backgroundPicUrl, View view) {
        String packageName = getPackageName();
        if (backgroundPicUrl == null) {
            if ("com.pelsatro.istream".equals(packageName)) {
                backgroundPicUrl = getResources().getResourceName(DrawableRes.istreamBackground);
            } else {
                backgroundPicUrl = getResources().getResourceName(DrawableRes.defaultBackground);
            }
        }
        // Example: with appType "live" and a package that matches none of the three names, the
        // view gets the solid backgroundColor; outside "live", packages that match none of the
        // listed names get the palette colour.
        if ("live".equals(getResources().getString(StringRes.appType))) {
            if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
                setPaletteBackground(backgroundPicUrl, view);
            } else if ("com.pelsatro.magie".equals(getPackageName())) {
                AppLog.logInfo("imageUrl=" + backgroundPicUrl);
                loadImageBackground(backgroundPicUrl, view);
            } else if ("com.pelsatro.global.box".equals(getPackageName())) {
                view.setBackgroundResource(DrawableRes.defaultBackground);
            } else {
                view.setBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.backgroundColor));
            }
        } else if ("com.pelsatro.tying".equals(getPackageName())) {
            view.setBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.backgroundColor));
        } else if ("com.pelsatro.qbtv".equals(getPackageName())) {
            view.setBackgroundResource(DrawableRes.qbBackground);
        } else if ("com.pelsatro.alltv".equals(getPackageName())) {
            view.setBackgroundResource(DrawableRes.defaultBackground);
        } else {
            setPaletteBackground(backgroundPicUrl, view);
        }
    }

    /**
     * Returns without showing anything once the activity is finishing; an existing dialog is
     * dismissed first, so repeated calls never stack dialogs.
     */
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            dismissLoadingDialog();
        }
        View dialogView = LayoutInflater.from(this).inflate(LayoutRes.loadingDialog, null);
        ImageView progressImageView = dialogView.findViewById(ResourceIds.ivLoading);
        // The layout's ImageView background must be an AnimationDrawable or this cast fails; the
        // animation is started before the dialog is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) progressImageView.getBackground();
        animationDrawable.start();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        loadingDialog = builder.create();
        loadingDialog.show();
        // Content is set after show(), so the inflated loading layout replaces the builder's
        // default alert layout.
        loadingDialog.setContentView(dialogView);
        Window window = loadingDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Back may cancel the dialog, but the field keeps the reference until dismissLoadingDialog
        // or the next showLoadingDialog clears it.
        loadingDialog.setCancelable(true);
    }

    /**
     * An isLogoutDialog value of 0 relabels Cancel as Exit and makes it finish this activity; any
     * other value just closes the dialog.
     */
    public void showConfirmDialog(Context context, final int isLogoutDialog) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(LayoutRes.confirmDialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setView(((Activity) activityContext).getLayoutInflater().inflate(LayoutRes.confirmDialog, null));
        dialog.show();
        Window window = dialog.getWindow();
        // The view shown is dialogView, set on the window after show(), so the card fields and
        // buttons below are found in that view.
        window.setContentView(dialogView);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog spans the window width and fits
        // its content height.
        layoutParams.width = -1;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
        final TextView tvUserId = dialogView.findViewById(ResourceIds.tvUserId);
        final TextView tvUsername = dialogView.findViewById(ResourceIds.tvUsername);
        final EditText etCardNumber = dialogView.findViewById(ResourceIds.etCardNumber);
        final EditText etCardPassword = dialogView.findViewById(ResourceIds.etCardPassword);
        Button btnConfirm = dialogView.findViewById(ResourceIds.btnConfirm);
        Button btnCancel = dialogView.findViewById(ResourceIds.btnCancel);
        User user = AppDataStore.loadUserInfo();
        if (isLogoutDialog == 0) {
            btnCancel.setText(getResources().getString(StringRes.exitLabel));
        }
        // Without a stored user, the username line keeps its layout text.
        if (user != null) {
            tvUsername.setText(TVApplication.getAppResources().getString(StringRes.userIdLabel) + ":" + user.getUserID());
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardNumber = etCardNumber.getText().toString().trim();
                String cardPassword = etCardPassword.getText().toString().trim();
                // On failed validation the dialog stays open after the toast, since
                // setCancelable(false) leaves the buttons as the only way out.
                if (validateCredentials(cardNumber, cardPassword)) {
                    sendRechargeBroadcast(cardNumber, cardPassword);
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isLogoutDialog == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * Always shows a short toast through ToastUtils, whatever duration is passed.
     */
    public void showMessage(String message, int duration) {
        ToastUtils.showShort(message);
    }

    /**
     * The player receives the voice text or channel number in the "voice" extra, with video_type
     * fixed at 0.
     */
    protected void startPlayerActivity(Class<?> activityClass, String messageCode) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("voice", messageCode);
        intent.putExtra("video_type", 0);
        startActivity(intent);
    }

    protected void startLoginActivity(String msg) {
        Intent intent = new Intent(this, HSLoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so login becomes the only
        // screen; finish() also ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (msg!=null){
            intent.putExtra("voice", msg);
        }
        startActivity(intent);
        finish();
    }

    /**
     * onLogout runs first so subclasses can clean up before the keep-alive service stops and the
     * login screen clears the task.
     */
    public void logout(Context context) {
        onLogout();
        stopService(new Intent(this, BackgroundKeepServer.class));

        Intent intent = new Intent(context, HSLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(getPackageName());
        // The "type" extra copies the stored "type_app" preference, and "logout" tells the login
        // screen that it was opened by a logout.
        intent.putExtra("type", helperSharedPreferences.getString("type_app", TVApplication.getInstance()));
        intent.putExtra("logout", true);
        startActivity(intent);
    }

    /**
     * Empty hook for subclasses; logout calls it before anything else.
     */
    public void onLogout() {
    }

    protected void startSearchActivity(String searchKey) {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
    }

    /**
     * Assigned in onCreate; the volume helpers catch the exception thrown if they run before that.
     */
    public AudioManager audioManager;
    /**
     * Stops the keep-alive service, then logs out of ServerApi and finishes every stacked
     * activity.
     */
    public void stopKeepAliveAndClear() {
        stopService(new Intent(this, BackgroundKeepServer.class));
        releaseResources();
    }

    public void stopKeepServer() {
        stopService(new Intent(this, BackgroundKeepServer.class));
    }

    /**
     * Lowers the music stream by one step and shows the system volume UI; any failure is only
     * printed.
     */
    public void volumeDown() {
        try {
            audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the music stream by one step and shows the system volume UI; any failure is only
     * printed.
     */
    public void volumeUp() {
        try {
            audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ContextHelper.wrap is applied first, then the anonymous wrapper answers audio service
        // requests from the application context.
        Context wrappedContext = ContextHelper.wrap(newBase);
        ContextWrapper contextWrapper = new ContextWrapper(wrappedContext) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    // So the AudioManager stored in onCreate comes from the application context
                    // rather than this activity's context.
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(contextWrapper);
    }

    /**
     * Uses the view's window token; a null view or missing service makes it a no-op.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is set, so subclasses must call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen layout flags and the extra window flags are applied only on API 28 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowHelper.applyWindowFlags(lp, 1);
            getWindow().setAttributes(lp);
        }
        activityContext = this;
        // Paired with the remove in onDestroy; the voice receiver reads the top of this stack and
        // releaseResources finishes the whole stack.
        ActivityStack.getInstance().push(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean debuggable = TVApplication.debuggable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logInfo("onDestroy");
        ActivityStack.getInstance().remove(this);
        // Runs after the stack removal and clears input-method fields that still point at this
        // destroyed activity.
        fixInputMethodManagerLeak(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logInfo("监听按键 keyCode:" + keyCode);
        // F2 presses are only logged here; every key still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_F2) {
            AppLog.logInfo("按下 keyCode:");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_F2) {
            AppLog.logInfo("抬起keyCode:");
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logInfo("onPause");
        // Because registration happens in onResume, only the foreground activity receives voice
        // broadcasts.
        if (voiceReceiver != null) {
            unregisterReceiver(voiceReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfo("onResume");
        registerVoiceReceiver();
    }

    private void registerVoiceReceiver() {
        voiceReceiver = new VoiceReceiver();
        IntentFilter filter = new IntentFilter("com.pelsatro.voice.receiver");
        // Registered as exported, so broadcasts with this action from other apps also reach the
        // receiver.
        ContextCompat.registerReceiver(activityContext, voiceReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public boolean onSearchRequested() {
        AppLog.logInfo("onSearchRequested----");
        return true;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        AppLog.logInfo("searchEvent.");
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.logInfo("onStop");
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example with
        // hideKeyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    private class VoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String voice = intent.getStringExtra("voice");
            // The check uses the top activity's toString, which includes its class name, so voice
            // input is ignored while the login screen is on top.
            String topActivityStr = ActivityStack.getInstance().getTopActivity().toString();
            AppLog.logInfo("收到外来搜索广播" + topActivityStr);
            if (topActivityStr.contains("com.pelsatro.goddess.launcher.HSLoginActivity")) {
                AppLog.logInfo("禁止在登录页面执行语音响应--------");
                return;
            }
            handleVoiceSearch(voice);
        }
    }

    /**
     * Safe to call repeatedly; clearing the reference is what lets showLoadingDialog's null check
     * work.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null; // Release the dialog reference
        }
    }

    /**
     * Also called through stopKeepAliveAndClear; afterwards no stacked activity remains.
     */
    public void releaseResources() {
        ServerApi.logout();
        ActivityStack.getInstance().finishAll(activityContext);
    }

    protected void handleVoiceSearch(String voice) {
        AppLog.logInfo("-----开始搜索----" + voice);
        // Example: "105" is all digits and goes straight to the player as a channel number; text
        // such as "news" is looked up first.
        if (StringUtils.isDigitsOnly(voice)) {
            startPlayerActivity(IjkVideoPlayerActivity.class, voice);
        } else {
            ChannelManager.getInstance()
                    .observeChannelNumber(voice)
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull String channelNumber) {
                            AppLog.logInfo("查询节目" + channelNumber);
                            // When the lookup gives no channel, digits pulled out of the text are
                            // tried next, and the full text goes to search only when no number is
                            // found.
                            if (channelNumber != null) {
                                startPlayerActivity(IjkVideoPlayerActivity.class, channelNumber);
                            } else {
                                String digits = StringUtils.extractDigits(voice);
                                AppLog.logInfo("-------语音数字----" + digits);
                                if (NumberUtil.isNumeric(digits)) {
                                    startPlayerActivity(IjkVideoPlayerActivity.class, digits);
                                } else {
                                    startSearchActivity(voice);
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Lookup errors are only logged; the user is not sent to the player or
                            // the search screen.
                            AppLog.logError("查询节目错误" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            AppLog.logInfo("查询节目");
                        }
                    });
        }
    }

}
