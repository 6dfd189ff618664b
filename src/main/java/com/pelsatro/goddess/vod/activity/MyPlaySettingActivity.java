/*
 * Shows the play-settings screen, where the user picks a decoder and a screen mode from dialogs
 * and toggles energy-saving and start-up switches. onCreate finds the views and reads the start-up
 * flag, makes this activity the click listener for the four rows, then sets both switches from
 * stored flags. Decoder and screen-mode indexes are kept in AppDataStore and shown as labels from
 * HsPlayerControlView's arrays. The energy and start-up flags are kept in helperSharedPreferences
 * under "energy" and "startup_open_close". A row click either opens a BurnDialog whose choice is
 * saved and shown again, or flips a switch and writes the matching flag.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.session.AppDataStore;
import app.util.AppLog;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.exo.video.HsPlayerControlView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.view.SwitchView;
import com.huishi.auxc.assist.helperSharedPreferences;

/**
* 我的页面的播放设置
*
*/
public class MyPlaySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; results that arrive with any other request code
     * are ignored.
     */
    private final int resultRequestCode = 1;
    private LinearLayout decoderLayout;
    private LinearLayout energyLayout;

    private TextView decoderText;
    private SwitchView energySwitch;
    private TextView screenModeText;
    private SwitchView startupSwitch;
    private LinearLayout startupLayout;
    private LinearLayout screenModeLayout;
    /**
     * Copy of the stored "energy" flag; it is read again from preferences on each click on the
     * energy row, not carried over from earlier clicks.
     */
    private boolean  energyisOpen = false;
    /**
     * Copy of the stored "startup_open_close" flag; initViews sets it, loadSwitchStates reads it,
     * and a click on the start-up row replaces it with the switch's own status.
     */
    private boolean startupisOpen = false;
    /**
     * All four rows go to onClick, which tells them apart by view id; this must run after
     * initViews, because the layout fields are null before it.
     */
    private void bindClickListeners() {
        decoderLayout.setOnClickListener(this);
        energyLayout.setOnClickListener(this);
        startupLayout.setOnClickListener(this);
        screenModeLayout.setOnClickListener(this);
    }
    private void updateScreenModeText() {
        // The stored index is used directly as an array position, so it must lie within
        // SCREEN_LABELS. The dialog only saves positions of that same array, so picking the third
        // label stores 2 and later shows SCREEN_LABELS[2].
        int screenType = AppDataStore.getScreenType();
        screenModeText.setText(HsPlayerControlView.SCREEN_LABELS[screenType]);
    }
    private void loadSwitchStates() {
         // Example of the inverse mapping: a stored true leaves the energy switch off, and a
         // stored false turns it on.
         energyisOpen = helperSharedPreferences.getBoolean("energy",  TVApplication.getInstance());
        AppLog.logInfo("节能的状态" + energyisOpen);
        // the stored "energy" flag is the inverse of the switch state
        if (energyisOpen == false){
            energySwitch.setSwitchStatus(true);
        }else {
            energySwitch.setSwitchStatus(false);
        }
        // startupisOpen was read in initViews, which onCreate calls first; unlike the energy
        // switch, this switch shows the stored value as it is.
        if (startupisOpen == true) {
            startupSwitch.setSwitchStatus(true);
        } else {
            startupSwitch.setSwitchStatus(false);
        }
    }
    private void initViews() {
        decoderLayout = findViewById(ResourceIds.decoderLayout);
        energyLayout = findViewById(ResourceIds.energyLayout);
        startupLayout = findViewById(ResourceIds.startupLayout);
        screenModeLayout = findViewById(ResourceIds.screenModeLayout);
        energySwitch = findViewById(ResourceIds.energySwitch);
        startupSwitch = findViewById(ResourceIds.startupSwitch);
        decoderText = findViewById(ResourceIds.decoderText);
        screenModeText = findViewById(ResourceIds.screenModeText);
        // Only the start-up flag is read here; the energy flag is read later, in loadSwitchStates.
        startupisOpen= helperSharedPreferences.getBoolean("startup_open_close", TVApplication.getInstance());

        // Both labels are filled from stored indexes before any dialog opens, so the screen shows
        // the saved choices on entry.
        updateDecoderText();
        updateScreenModeText();
        setBackgroundByPackage(null, (ImageView) findViewById(ResourceIds.backgroundImage));

    }
    private void showScreenModeDialog() {
        // The label array is also the dialog's item list, so a clicked position i is always a
        // valid SCREEN_LABELS index.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LayoutRes.dialogItemLayout, ResourceIds.dialogItemText, HsPlayerControlView.SCREEN_LABELS);
        new BurnDialog(this).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // This is saved before updateScreenModeText runs, because that method reads the
                // value back from AppDataStore instead of using i.
                AppDataStore.setScreenType(i);
                dialog.dismiss();
                updateScreenModeText();
            }
        }).setCancelable(true);
    }
    private void updateDecoderText() {
        int decodeHs = AppDataStore.getDecodeHs();
        AppLog.logDebug("保存了解码器:"+decodeHs);
        // The same range rule applies as for the screen mode: the stored decoder index must lie
        // within DECODE_LABELS.
        decoderText.setText(HsPlayerControlView.DECODE_LABELS[decodeHs]);
    }
    private void showDecoderDialog() {
        // Dialog positions match DECODE_LABELS indexes, so the value saved below is always in
        // range for updateDecoderText.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LayoutRes.dialogItemLayout, ResourceIds.dialogItemText, HsPlayerControlView.DECODE_LABELS);
        new BurnDialog(this).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                AppLog.logDebug("-----解码器选择--------"+i);
                AppDataStore.setDecodeHs(i);
                dialog.dismiss();
                // After the decoder is saved, both the decoder label and the screen-mode label are
                // redrawn from AppDataStore.
                updateDecoderText();
                updateScreenModeText();
            }
        }).setCancelable(true);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result codes 1 to 4 all show the returned "result" extra with " >" appended in the
        // decoder label; any other result code leaves the label unchanged.
        if (requestCode == resultRequestCode) {
            if (resultCode == 1) {
                String result = intent.getStringExtra("result");
                decoderText.setText(result + " >");
            } else if (resultCode == 2) {
                String result = intent.getStringExtra("result");
                decoderText.setText(result + " >");
            } else if (resultCode == 3) {
                String result = intent.getStringExtra("result");
                decoderText.setText(result + " >");
            } else if (resultCode == 4) {
                String result = intent.getStringExtra("result");
                decoderText.setText(result + " >");
            }
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.decoderLayout) {
            showDecoderDialog();
        } else if (id == ResourceIds.screenModeLayout) {
            showScreenModeDialog();
        } else if (id == ResourceIds.energyLayout){
            // The switch and the stored flag move in opposite directions. With "energy" stored
            // true, the switch turns on and false is written; the next click then reads false,
            // turns the switch off and writes true.
            energyisOpen = helperSharedPreferences.getBoolean("energy", TVApplication.getInstance());
            AppLog.logInfo("节能的状态" + energyisOpen);
            if (energyisOpen == true) {
                energySwitch.setSwitchStatus(true);
                helperSharedPreferences.putBoolean("energy", false, TVApplication.getInstance());
            } else {
                energySwitch.setSwitchStatus(false);
                helperSharedPreferences.putBoolean("energy", true, TVApplication.getInstance());
            }
        } else if (id == ResourceIds.startupLayout){
            // The switch's current status decides the toggle, not the stored flag; the switch and
            // "startup_open_close" are both set to the opposite of that status.
            startupisOpen = startupSwitch.getSwitchStatus();
            AppLog.logInfo("开机启动的状态" + startupisOpen);
            if (startupisOpen) {
                startupSwitch.setSwitchStatus(false);
                helperSharedPreferences.putBoolean("startup_open_close", false, TVApplication.getInstance());
            } else {
                startupSwitch.setSwitchStatus(true);
                helperSharedPreferences.putBoolean("startup_open_close", true, TVApplication.getInstance());
            }
            // Logs the flag as read back from preferences after the write.
            AppLog.logInfo("开机启动的状态" + helperSharedPreferences.getBoolean("startup_open_close", TVApplication.getInstance()));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMyPlaySetting);
        // Order matters: initViews finds the views and reads the start-up flag, bindClickListeners
        // needs those views, and loadSwitchStates needs both the switches and that flag.
        initViews();
        bindClickListeners();
        loadSwitchStates();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Each pause calls TVApplication.initSdk and each resume calls TVApplication.initStats
        // with this activity; the other activities here do the same.
        TVApplication.initSdk(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initStats(this);
    }


}
