/*
 * Builds the main settings menu as a TvRecyclerView of Setting items and sends each click to play
 * settings, info, about-us, the system settings screen, a language picker or logout. onCreate
 * inflates the binding and takes the AboutUs object passed under "aboutUs". It then computes flag
 * in initVersionFlags, queues a delayed focus reset and builds the list, so flag and aboutUs are
 * ready before initSettingList reads them. The info entry depends on flag and the logout entry on
 * aboutUs, so clicks are matched by item id, not by position. A focus border highlights the
 * selected item.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import app.adapter.SettingAdapter;
import app.anim.ToastUtils;
import app.config.StringUtils;
import res.ArrayRes;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.util.AppLog;

import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Setting;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import helper.ContextHelper;

import user.UserManager;

import databinding.SettingBinding;

public class SettingActivity extends BaseActivity {

    private SettingBinding binding;
    private SettingAdapter listAdapter;
    private AboutUs aboutUs;
    /**
     * Decides whether the info entry (id 2) is added. It stays true when no user is logged in,
     * because initVersionFlags returns before changing it.
     */
    private boolean flag = true;
    private FocusBorder focusBorder;
    private Context context;

    /**
     * Does nothing until initVersionFlags has built focusBorder; the list calls it on each
     * selection with scale 1 and radius 0.
     */
    protected void applyFocusAnimation(View target, float scale, float radius) {
        if (focusBorder != null) {
            focusBorder.onFocus(target, FocusBorder.FocusScaleParams.of(scale, scale, radius));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
        // Required: initVersionFlags (when a user exists) and initSettingList call methods on this
        // object, so starting the activity without an AboutUs under "aboutUs" fails.
        aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");

        setBackgroundByPackage(null, binding.backgroundView);

        initVersionFlags();
        // Queued before the list is built, but its Runnable runs 500 ms later, after
        // initSettingList has set the adapter, so the first item can take focus.
        scheduleFocusReset();
        initSettingList();

    }

    private void scheduleFocusReset() {
        binding.settingList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the delay ends, the list is made focusable, requests focus and selects
                // position 0.
                binding.settingList.setFocusable(true);
                binding.settingList.requestFocus();
                binding.settingList.setSelection(0);
            }
        }, 500);
    }

    private void initVersionFlags() {
        // The focus border is built before the user check, so item highlighting works even when
        // the method returns early.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .reset()
                    .borderColor(ContextCompat.getColor(context, ColorRes.focusBorderColor))
                    .borderWidth(1, 2f)
                    .shadowColor(ContextCompat.getColor(context, ColorRes.focusShadowColor))
                    .shadowWidth(1, 18f)
                    .build(this);
        }

        // Without a current user the method stops here, and flag keeps its previous value.
        UserBean getUser = UserManager.getInstance().getUserBean();
        if (getUser == null) {
            return;
        }

        String endTime = "";
        // endTime stays an empty string when the user data list is null or empty.
        if (getUser.getUserData() != null && !getUser.getUserData().isEmpty()) {
            // Only the first element of the user data list is read.
            endTime = getUser.getUserData().get(0).getUserDay();
        }

        if ("com.pelsatro.sllbox".equals(getPackageName())) {
            flag = false;
        } else if ("com.pelsatro.sodabox".equals(getPackageName())) {
            flag = false;
        } else if ("com.pelsatro.global.box".equals(getPackageName())) {
            flag = false;
        }  else {
            flag = true;
        }

        // flag is finally set from StringUtils.matchesRule applied to endTime and
        // aboutUs.getDaytime().
        if (StringUtils.matchesRule(endTime,aboutUs.getDaytime())){
            flag = true;
        }else {
            flag = false;
        }
    }

    private void initSettingList() {
        // Ids 1 to 6 pick the action in onItemClick. Entries 2 and 6 are optional, so item
        // positions shift when either is left out.
        List<Setting> list = new ArrayList<>();

        Setting setting = new Setting();
        setting.setId(1);
        setting.setName(context.getResources().getString(StringRes.playSettingsTitle));
        setting.setImage(DrawableRes.playSettingsIcon);
        list.add(setting);

        if (flag) {
            Setting setting6 = new Setting();
            setting6.setId(2);
            setting6.setName(context.getResources().getString(StringRes.infoTitle));
            setting6.setImage(DrawableRes.infoIcon);
            list.add(setting6);
        }

        Setting setting5 = new Setting();
        setting5.setId(3);
        setting5.setName(context.getResources().getString(StringRes.aboutUsTitle));
        setting5.setImage(DrawableRes.aboutUsIcon);
        list.add(setting5);

        Setting setting7 = new Setting();
        setting7.setId(4);
        setting7.setName(context.getResources().getString(StringRes.systemSettingsTitle));
        setting7.setImage(DrawableRes.systemSettingsIcon);
        list.add(setting7);


        Setting setting8 = new Setting();
        setting8.setId(5);
        setting8.setName(context.getResources().getString(StringRes.languageTitle));
        setting8.setImage(DrawableRes.languageIcon);
        list.add(setting8);


        // The logout entry is added only when getLogoutBtn returns exactly "是"; any other value,
        // null included, leaves it out.
        if("是".equals(aboutUs.getLogoutBtn())){
            Setting setting2 = new Setting();
            setting2.setId(6);
            setting2.setName(context.getResources().getString(StringRes.logoutTitle));
            setting2.setImage(DrawableRes.logoutIcon);
            list.add(setting2);
        }

        binding.settingList.setSpacingWithMargins(10, 0);
        listAdapter = new SettingAdapter(this);
        listAdapter.setItems(list);
        binding.settingList.setAdapter(listAdapter);
        binding.settingList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (listAdapter != null) {
                    // Matches on the item's id, not its position. For example, with flag false and
                    // no logout entry the list holds ids 1, 3, 4 and 5, so position 1 opens
                    // about-us.
                    if (1 == listAdapter.getItem(position).getId()) {
                        openPlaySettings();
                    } else if (2 == listAdapter.getItem(position).getId()) {
                        openInfo();
                    } else if (3 == listAdapter.getItem(position).getId()) {
                        openAboutUs();

                    } else if (4 == listAdapter.getItem(position).getId()) {
                        // Opens the device's own settings screen through Settings.ACTION_SETTINGS.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    } else if (5 == listAdapter.getItem(position).getId()) {

                        showLanguageDialog();
                    } else if (6 == listAdapter.getItem(position).getId()){
                        showLogoutConfirm();
                    }
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                applyFocusAnimation(itemView, 1f, 0F);
            }
        });
    }
    private void showLogoutConfirm() {
        // Cancel only closes the dialog, while confirm dismisses it and starts performLogout; the
        // built dialog is made non-cancelable before it is shown.
        new BurnDialog(context).setContentMessage(getResources().getString(StringRes.logoutMessage)+"?")
                .setNegativeButton(StringRes.cancel)
                .setPositiveButton(StringRes.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        performLogout();
                    }
                })
                .build().setCancelable(false).show();
    }
    private void openAboutUs() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        // Forwards the same extra this activity received, which is the object also held in
        // aboutUs.
        intent.putExtra("aboutUs", getIntent().getSerializableExtra("aboutUs"));
        startActivity(intent);
    }
    private void openInfo() {
        Intent intent = new Intent(this, InfoActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        startActivity(intent);
    }
    private void showLanguageDialog() {
        // The dialog lists the languageNames array; positions 0 to 3 map to the locale tags below.
        String[] languages = TVApplication.getAppResources().getStringArray(ArrayRes.languageNames);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LayoutRes.dialogItemLayout, ResourceIds.dialogItemText, languages);
        new BurnDialog(this).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                AppLog.logDebug("-----语言选择--------" + i);
                ToastUtils.showShort("语言选择:"+languages[i]);
                // Example: picking position 2 sets "en-US"; a position above 3 keeps the "zh-CN"
                // default.
                String langReg = "zh-CN";//默认简体中文
                if (i==0){
                    langReg = "zh-CN";
                }else if (i==1){
                    langReg = "zh-HK";
                }else if (i==2){
                    langReg = "en-US";
                }else if (i==3){
                    langReg = "en-MY";
                }
                // After the locale is set, RESULT_OK is returned with an empty intent and this
                // activity finishes, so the caller can react to the change.
                ContextHelper.setLocale(getApplicationContext(), langReg);

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            }
        }).setCancelable(true);
    }
    private void openPlaySettings() {
        Intent intent = new Intent(this, MyPlaySettingActivity.class);
        startActivity(intent);
    }
    private void performLogout(){

        // Calls ServerApi.refreshUserDatas(null), then waits 3000 ms on the list's handler before
        // calling logout with this activity's context.
        ServerApi.refreshUserDatas(null);
        binding.settingList.postDelayed(new Runnable() {
            @Override
            public void run() {
                logout(context);
            }
        }, 3000L);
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
