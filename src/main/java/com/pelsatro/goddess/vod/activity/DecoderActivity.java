/*
 * Lets the user pick a video decode mode from four clickable rows, stores the choice in shared
 * preferences and returns it to the caller. onCreate reuses the launching intent as the result,
 * looks up the rows and radios, makes this activity the click listener of every row, then checks
 * the radio that matches the stored "decode" int and, for mode 3, the stored
 * "hardware_acceleration" string. A row click writes those preferences, puts the row's label into
 * the "result" extra, sets a result code from 1 to 4 and finishes.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.res2.ResourceIds;
import resources.ResourceLayouts;
import app.util.AppLog;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.huishi.auxc.assist.helperSharedPreferences;

public class DecoderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Mode written to "decode" when the stored value reads as 0; mode 1 checks the default-decode
	 * radio in restoreDecoderSelection.
	 */
	private final int initialMode = 1;
	private RadioButton defaultDecodeRadio;
	private RadioButton accelOffRadio;
	private RadioButton accelOnRadio;
	private RadioButton accelAltRadio;
	private LinearLayout decodeDefaultLayout;
	private LinearLayout accelOffLayout;
	private LinearLayout accelOnLayout;
	private LinearLayout accelAltLayout;
	private TextView defaultDecodeText;
	private TextView accelOffText;
	private TextView accelOnText;
	private TextView accelAltText;
	/**
	 * Holds the intent that started this activity; onClick adds its extra to it and hands it back
	 * through setResult, so it must be set in onCreate before any click arrives.
	 */
	private Intent resultIntent;

	private void initViews() {
		decodeDefaultLayout = (LinearLayout) findViewById(ResourceIds.decodeDefaultLayout);
		accelOffLayout = (LinearLayout) findViewById(ResourceIds.accelOffLayout);
		accelOnLayout = (LinearLayout) findViewById(ResourceIds.accelOnLayout);
		accelAltLayout = (LinearLayout) findViewById(ResourceIds.accelAltLayout);

		defaultDecodeRadio = (RadioButton) findViewById(ResourceIds.defaultDecodeRadio);
		accelOffRadio = (RadioButton) findViewById(ResourceIds.accelOffRadio);
		accelOnRadio = (RadioButton) findViewById(ResourceIds.accelOnRadio);
		accelAltRadio = (RadioButton) findViewById(ResourceIds.accelAltRadio);

		defaultDecodeText = (TextView) findViewById(ResourceIds.defaultDecodeText);
		accelOffText = (TextView) findViewById(ResourceIds.accelOffText);
		accelOnText = (TextView) findViewById(ResourceIds.accelOnText);
		accelAltText = (TextView) findViewById(ResourceIds.accelAltText);

		// The radios only show state; disabling them leaves the enclosing rows, which carry the
		// click listeners, to handle the selection.
		defaultDecodeRadio.setEnabled(false);
		accelOffRadio.setEnabled(false);
		accelOnRadio.setEnabled(false);
		accelAltRadio.setEnabled(false);

		ImageView backdropView = (ImageView) findViewById(ResourceIds.backdropImage);
		setBackgroundByPackage(null, backdropView);

		// Under this one package name only the default and accelerator-off rows stay visible.
		if ("com.pelsatro.smartgl".equals(getPackageName())) {
			accelOnLayout.setVisibility(View.GONE);
			accelAltLayout.setVisibility(View.GONE);
		}

	}

	private void bindClickListeners() {

		decodeDefaultLayout.setOnClickListener(this);
		accelOffLayout.setOnClickListener(this);
		accelOnLayout.setOnClickListener(this);
		accelAltLayout.setOnClickListener(this);

	}

	/**
	 * Must run after initViews because it checks radios found there. Only modes 1 and 3 check a
	 * radio; any other stored mode leaves all four unchecked.
	 */
	private void restoreDecoderSelection() {
		int mode = helperSharedPreferences.getInt("decode",
				TVApplication.getInstance());

		// A zero is treated as never saved: the initial mode is stored and read back, so a first
		// visit shows the default row checked.
		if (mode == 0) {
			helperSharedPreferences.putInt("decode", initialMode,
					TVApplication.getInstance());
			mode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
		}
		if (mode == 1) {
			defaultDecodeRadio.setChecked(true);
		} else if (mode == 3) {

			String selected = helperSharedPreferences.getString(
					"hardware_acceleration", TVApplication.getInstance());
			AppLog.logInfo("acceleration=" + selected);

			// An empty string is treated as unset and replaced with "-1", so a first visit in mode
			// 3 checks the off row.
			if (selected.equals("")) {
				helperSharedPreferences.putString("hardware_acceleration",
						"-1", TVApplication.getInstance());
				selected = helperSharedPreferences.getString("hardware_acceleration",
						TVApplication.getInstance());
			}

			// Any value other than "-1", "1" or "2" leaves every radio unchecked.
			if (selected.equals("-1")) {
				accelOffRadio.setChecked(true);
			} else if (selected.equals("1")) {
				accelOnRadio.setChecked(true);
			} else if (selected.equals("2")) {
				accelAltRadio.setChecked(true);
			}
		}
	}

	// 记录用户选择，便于下一回参考
	@Override
	public void onClick(View v) {
		int id = v.getId();
		String decoder = null;
		// Unlike the other rows, this one stores only "decode" and leaves "hardware_acceleration"
		// as it was.
		if (id == ResourceIds.decodeDefaultLayout) {// 默认解码
			helperSharedPreferences.putInt("decode", 1,
					TVApplication.getInstance());
			accelOffRadio.setChecked(true);
			accelOnRadio.setChecked(false);
			accelAltRadio.setChecked(false);
			decoder = defaultDecodeText.getText().toString();
			resultIntent.putExtra("result", decoder);
			// Result codes tell the caller which row was picked: default 4, off 1, on 2, alt 3,
			// with the row's label text in the "result" extra.
			this.setResult(4, resultIntent);
			finish();
		} else if (id == ResourceIds.accelOffLayout) {// 关闭硬解码
			// The off, on and alt rows all store mode 3 and differ only by the acceleration
			// string: "-1", "1" or "2".
			helperSharedPreferences.putInt("decode", 3,
					TVApplication.getInstance());
			helperSharedPreferences.putString("hardware_acceleration", "-1",
					TVApplication.getInstance());

			accelOffRadio.setChecked(true);
			accelOnRadio.setChecked(false);
			accelAltRadio.setChecked(false);
			decoder = accelOffText.getText().toString();
			resultIntent.putExtra("result", decoder);
			this.setResult(1, resultIntent);
			finish();

		} else if (id == ResourceIds.accelOnLayout) {// 使用硬解码
			helperSharedPreferences.putInt("decode", 3,
					TVApplication.getInstance());

			helperSharedPreferences.putString("hardware_acceleration", "1",
					TVApplication.getInstance());
			accelOffRadio.setChecked(false);
			accelOnRadio.setChecked(true);
			accelAltRadio.setChecked(false);
			decoder = accelOnText.getText().toString();
			resultIntent.putExtra("result", decoder);
			this.setResult(2, resultIntent);
			finish();
		} else if (id == ResourceIds.accelAltLayout) {// 使用另一种硬解码
			accelOffRadio.setChecked(false);
			accelOnRadio.setChecked(false);
			accelAltRadio.setChecked(true);
			helperSharedPreferences.putInt("decode", 3,
					TVApplication.getInstance());
			helperSharedPreferences.putString("hardware_acceleration", "2",
					TVApplication.getInstance());
			decoder = accelAltText.getText().toString();
			resultIntent.putExtra("result", decoder);

			this.setResult(3, resultIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle itemid) {
		super.onCreate(itemid);
		setContentView(ResourceLayouts.decoderLayout);
		resultIntent = getIntent();
		initViews();
		bindClickListeners();
		// Views must be found before listeners are bound and the saved choice is restored, since
		// both steps use those fields.
		restoreDecoderSelection();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, paired with initStats on every resume.
		TVApplication.initSdk(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		TVApplication.initStats(this);
	}

}
