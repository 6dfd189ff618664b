/*
 * Shows the current user's alias or ID and a remaining-days text. The days text and the recharge
 * button stay visible only when StringUtils.matchesRule accepts the days against the about-us
 * daytime. onCreate reads the "aboutUs" extra before findViews, because findViews calls
 * refreshInfo, which reads it. The recharge button opens RechargeActivity with request code 1, and
 * an OK result reloads the user through UserManager and rewrites the days text.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import user.UserManager;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;
import app.config.StringUtils;

import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;

public class InfoActivity extends BaseActivity {
	private AboutUs aboutUs;
	private TextView userNameView,dayText;
	private Button rechargeButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.info);
		// Must be set before findViews, because refreshInfo reads aboutUs.getDaytime.
		aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");
		findViews();
		setupRechargeClick();
		initLater();
	}

	private void initLater() {
		
	}

	private void findViews() {
		userNameView = (TextView) findViewById(ResourceIds.USER_ID);
		dayText = (TextView) findViewById(ResourceIds.RIGHT);
		rechargeButton = (Button) findViewById(ResourceIds.RECHARGE);
		setBackgroundByPackage(null,(ImageView) findViewById(ResourceIds.IMAGE_BACK) );
		// Runs only after all three views are found, since it writes to each of them.
		refreshInfo();
	}

	private void refreshInfo() {
		UserBean userBean=UserManager.getInstance().getUserBean();
		AppLog.logInfo("-----------userBean---"+userBean);
		// With no user bean the views keep their layout defaults and their visibility is left
		// unchanged.
		if(userBean==null){
			return;
		}
		AppDataStore preference =  AppDataStore.getInstance();
		User user = preference.loadUser();
		// Prefers the stored user and falls back to the static loader when none is stored.
		if (user == null) {
			user = AppDataStore.loadUserInfo();
		}
		// Shows the alias, or the user ID when the alias is null.
		userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
		// Only the first user-data entry is read; an empty list gives "".
		String userDay = userBean.getUserData() !=null && !userBean.getUserData().isEmpty()? ((UserDataBean) userBean.getUserData().get(0)).getUserDay():"";
		if (TextUtils.isEmpty(userDay)) {
			dayText.setText(userDay);
		} else {
			// A value made only of digits, for example "30", gets the ABOUT_DAY string appended;
			// any other text is shown as it is.
			if (StringUtils.isDigitsOnly(userDay)) {
				dayText.setText(userDay  + getResources().getString(StringRes.ABOUT_DAY));
			} else {
				dayText.setText(userDay);
			}
		}
		String daytime = aboutUs.getDaytime();
		AppLog.logDebug("--------about-----" + daytime);
		// Visibility depends only on matchesRule; an empty userDay is still passed to it.
		if (StringUtils.matchesRule(userDay, daytime)) {
			dayText.setVisibility(View.VISIBLE);
			rechargeButton.setVisibility(View.VISIBLE);
		} else {
			dayText.setVisibility(View.GONE);
			rechargeButton.setVisibility(View.GONE);
		}
	}


	private void setupRechargeClick() {
		rechargeButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View view) {
				Intent intent = new Intent(InfoActivity.this, RechargeActivity.class);
				intent.putExtra("sign",1);
				// Request code 1 is the only code onActivityResult acts on.
				startActivityForResult(intent,1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.logInfo("---------onActivityResult-------"+requestCode+","+resultCode);
		// A cancelled or failed recharge leaves the days text as it was.
		if(resultCode==RESULT_OK){
			switch (requestCode){
				case 1:
					loadUserDay();
					break;
			}
		}
	}

	private void loadUserDay() {
		// Registers the callback on the UserManager singleton before load. The result updates only
		// the days text, so visibility stays as refreshInfo set it, and an empty value leaves the
		// old text in place.
		UserManager.getInstance().setCallback(new UserManager.UserCallback() {
			@Override
			public void onUserLoaded(UserBean userBean) {
				if (userBean != null) {
					String userDay = ((UserDataBean) userBean.getUserData().get(0)).getUserDay();
					if (!TextUtils.isEmpty(userDay)) {
						if (StringUtils.isDigitsOnly(userDay)) {
							dayText.setText(userDay + getResources().getString(StringRes.ABOUT_DAY));
						} else {
							dayText.setText(userDay);
						}
					}
				}
			}
		}).load();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		//统计开始
		TVApplication.initStats(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TVApplication.initSdk(this);
	}

}
