/*
 * Runs the recharge-card screen. After the fields pass a length check, the card number and
 * password are sent to ServerApi.fetchParentResult, and the reply goes to handleRechargeResult.
 * Code 2000 reloads the user and returns result -1. Any other code shows a message in tvError. The
 * "sign" intent extra, stored in signType with a default of 0, decides the other exits: when it is
 * 0, cancel exits the app and logout returns result 2; otherwise cancel only finishes and logout
 * calls logout. The back key is swallowed, so the screen closes only through its buttons or a
 * recharge result.
 */
package com.pelsatro.goddess.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.activity.ExitAppActivity;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;

import user.UserManager;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private EditText editCardNo, editCardPw;
    private Button logoutBtn, btnSubmit, btnCancel;
    private TextView tvError, infoTitle, infoUser;
    private User user;
    private AboutUs aboutUs;
    /**
     * Is 0 when the extra "sign" is absent; any other value gives the non-startup behavior of
     * cancel and logout.
     */
    private int signType;

    /**
     * Checks lengths only, on trimmed text, and not the characters; for example, "12345" has
     * length 5, not 10, so it shows the card-number error and returns false.
     */
    private boolean checkInuptData(String cardNo, String password) {
        AppLog.logInfo(cardNo.length());
        AppLog.logInfo(password.length());
        if (cardNo.length() != 10) { //长度不符
            showMessage(TVApplication.getAppResources().getString(StringRes.errorCardNumber));
            return false;
        } else if (password.length() != 8) {
            showMessage(TVApplication.getAppResources().getString(StringRes.errorPassword));
            return false;
        }
        return true;
    }

    private void requestRecharge(String cardNo, String pw) {
        // Success and failure codes both arrive through onNext; handleError covers request
        // failures only.
        ServerApi.fetchParentResult(cardNo, pw, new ApiSubscriber<Parent>() {
            @Override
            public void onNext(Parent parent) {
                handleRechargeResult(parent);
            }
            @Override
            public void handleError(ApiErrorMapper.ApiException e) {
                int code = e.code;
                AppLog.logInfo("====状态码====" + code);
                // Outside debuggable builds, a request failure is only logged, and the user sees
                // nothing.
                if(TVApplication.debuggable)
                    showMessage(code+":"+e.message);
            }
        });
    }

    private void refreshInfo() {
        // Stores the reloaded user bean in TVApplication whenever UserManager delivers it; nothing
        // here waits for it.
        UserManager.getInstance()
                .setCallback(new UserManager.UserCallback() {
                    @Override
                    public void onUserLoaded(UserBean userBean) {
                        TVApplication.setUserBean(userBean);
                    }
                }).load();
    }
    private void clearError() {
        if (tvError.getVisibility() == View.VISIBLE)
            tvError.setVisibility(View.GONE);}

    private void setupListeners() {
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    /**
     * Reads aboutUs and signType, so onCreate must set both before calling this.
     */
    private void initView() {
        infoTitle = (TextView) findViewById(ResourceIds.infoTitle);
        infoUser = (TextView) findViewById(ResourceIds.infoUser);
        editCardNo = (EditText) findViewById(ResourceIds.editCardNo);
        editCardPw = (EditText) findViewById(ResourceIds.editCardPw);
        btnSubmit = (Button) findViewById(ResourceIds.btnSubmit);
        btnCancel = (Button) findViewById(ResourceIds.btnCancel);
        tvError = (TextView) findViewById(ResourceIds.tvError);
        logoutBtn = (Button)findViewById(ResourceIds.btnLogout);
        //是否显示退出按钮
        if("是".equals(aboutUs.getLogoutBtn())){
            logoutBtn.setVisibility(View.VISIBLE);
        }else if("否".equals(aboutUs.getLogoutBtn())){
            logoutBtn.setVisibility(View.GONE);
        }
        // When signType is 0 the cancel button is relabelled with the exit text, matching onClick,
        // where cancel then exits the app.
        if(signType == 0){
            btnCancel.setText(getResources().getString(StringRes.exitText));
        }

        if (user != null) {
            // Shows the alias when it is non-empty, and otherwise the user ID.
            String userName = TextUtils.isEmpty(user.getAlias()) ?
                    user.getUserID() : user.getAlias();
            infoUser.setText(getResources().getString(StringRes.userLabel)+":"+userName);
        }
    }

    private void callResult(int code) {
        //返回码: 充值成功为-1, 注销为2
        Intent intent = new Intent();
        // -1 is the value of Activity.RESULT_OK, so the caller sees a successful recharge as an
        // ordinary OK result.
        setResult(code, intent);
        finish();
    }


    private void showMessage(String info){
        if (tvError.getVisibility() == View.GONE)
            tvError.setVisibility(View.VISIBLE);
        tvError.setText(info);
    }

    private void exitStartup() {
        //退出APP
        Intent intent = new Intent(this , ExitAppActivity.class);
        // NEW_TASK together with CLEAR_TASK starts ExitAppActivity in a fresh task and removes the
        // activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void logoutApp() {
        ServerApi.refreshUserDatas(null);
        // Posted on the button's handler, so the result or logout happens 3000 ms after the dialog
        // is confirmed, on the main thread.
        logoutBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(signType == 0 ){
                    callResult(2);
                }else{
                    // Used when the screen was opened with a non-zero sign; here the screen does
                    // not return result 2 to its caller.
                    logout(RechargeActivity.this);
                }
            }
        },3000);

    }
    public void handleRechargeResult(Parent parent) {
        // A null reply is ignored and shows nothing.
        if (parent != null) {
            // 2000 is the only success code. In the other branch a null data code falls through
            // to the generic failure message.
            if (parent.getCode() == 2000) {
                String success = TVApplication.getAppResources().getString(StringRes.rechargeSuccess);
                showMessage(success);
                refreshInfo();
                // The success message is set just before finish, so it may be visible only
                // briefly.
                callResult(-1);
            } else {
                if("1402".equals(parent.getDataCode())){
                    showMessage("1402 充值数据不存在");
                }else if("1403".equals(parent.getDataCode())){
                        showMessage("1403 充值数据与应用不匹配");
                }else if("1404".equals(parent.getDataCode())){
                        showMessage("1404 充值数据无效");
                }else if("1408".equals(parent.getDataCode())){
                        showMessage("1408 充值状态更新失败");
                }else{
                    AppLog.logInfo("充值失败"+ parent.getDataCode());
                    String fail = TVApplication.getAppResources().getString(StringRes.rechargeFailed);
                    // Unlisted codes show the code and the generic failure text; for example, data
                    // code 1405 shows "1405" followed by that text.
                    showMessage(parent.getDataCode()+" "+fail);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Resource ids are compared in an if chain, and an id that matches none of the three does
        // nothing.
        if (id == ResourceIds.btnSubmit) {
            clearError();
            String oddNo = editCardNo.getText().toString().trim();
            String pass = editCardPw.getText().toString().trim();
            // Invalid input shows its error from checkInuptData and sends no request.
            if (checkInuptData(oddNo, pass)) {
                requestRecharge(oddNo, pass);
            }
        } else if (id == ResourceIds.btnCancel) {
            clearError();
            if(signType == 0){
                exitStartup();
            }else{
                finish();
            }

        } else if(id == ResourceIds.btnLogout){
            // The dialog cannot be cancelled, so only its two buttons close it; only confirm
            // starts logoutApp.
            new BurnDialog(this).setContentMessage(getResources().getString(StringRes.logoutQuestion)+"?").setNegativeButton(StringRes.cancel).setPositiveButton(StringRes.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    logoutApp();
                }
            }).build().setCancelable(false).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityRecharge);
        signType = getIntent().getIntExtra("sign", 0);
        aboutUs = TVApplication.getAboutUs();
        // Tries the AppDataStore instance first and falls back to the static loadUserInfo; if both
        // give null, initView leaves the user label unset.
        user = AppDataStore.getInstance().loadUser();
        if(user == null){
            user = AppDataStore.loadUserInfo();
        }
        initView();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        AppLog.logInfo("onDestroy");
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the back key never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }
}
