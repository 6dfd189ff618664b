/*
 * Hosts a PlayerExoView and sets it up from the intent in one of three modes chosen by
 * "video_type": history playback (the default), a replay list of channels, or live playback with a
 * voice string. onCreate sets the layout, resets history, finds the player view and then calls
 * initData. That order matters because initData calls ensurePlayer on the view first. Lifecycle
 * callbacks pass pause and resume to the player and release it on destroy. Back is consumed either
 * way, and exits through exitPlayer only when the control panel is hidden.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.media3.common.util.UnstableApi;

import app.anim.ActivityStack;
import app.anim.AppUtils;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

import com.pelsatro.goddess.NetworkResponse.DisposableManager;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseAppCompatActivity;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.List;

@UnstableApi
public class IjkVideoPlayerActivity extends BaseAppCompatActivity {
	/**
	 * Prefix for this activity's log lines.
	 */
	private static               String TAG      = "IjkVideoPlayerActivity";
    private        Context    activityContext;

	private PlayerExoView mVideoView;

	private List<Channel> backChannels;
	private History history;

	private int position=0;
	private String voice;
	private int videoType=-1;
	/**
	 * Mode codes compared with the "video_type" extra: LIVE 0, HISTORY 1, REC 2. A missing extra
	 * falls back to HISTORY.
	 */
	int HISTORY = 1;
	int REC    = 2;
	int LIVE   =0;


	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			videoType = intent.getIntExtra("video_type",HISTORY);
			voice =intent.getStringExtra("voice");
			// The player is created before any mode branch, so it exists even when the mode
			// matches none of them.
			mVideoView.ensurePlayer(this);
			if (videoType == HISTORY) {
				Movie vodMovie = (Movie) intent.getSerializableExtra("movie");
				// Replaces the empty History made in onCreate; it is null if the extra is absent.
				history = (History) intent.getSerializableExtra("history");
				AppLog.logInfo(TAG + "---history---:" + history);
				mVideoView.applyHistory(history, videoType);
				mVideoView.refreshCurrent();
			} else if (videoType == REC) {
				backChannels = (List<Channel>) intent.getSerializableExtra("BackChannel");
				position = intent.getIntExtra("position",0);
				int groupPosition = intent.getIntExtra("groupPosition",0);
				Channel channel = (Channel) intent.getSerializableExtra("channel");
				mVideoView.setBackList(channel);
				// position and groupPosition default to 0 when their extras are missing.
				mVideoView.setReplayList(backChannels,videoType,position,groupPosition);
				mVideoView.refreshCurrent();
			}else if(videoType==LIVE){
				mVideoView.setVideoTypeAndRefresh(LIVE);
				mVideoView.setLiveData(voice);
			}
		}
	}

	private void exitPlayer() {

		if (mVideoView != null)
			mVideoView.destroyPlayer();
		AppLog.logInfo("退出播放器");
		// Only this package name with user type 0 also stops the keep-alive service and exits the
		// whole app; in all other cases only this screen finishes.
		if ("com.pelsatro.global.box".equals(getPackageName()) && TVApplication.getUserType() == 0) {
			AppLog.logInfo("-------------如果是单独直播版本直接退出app------------------");
			AppUtils.stopKeepAliveService(activityContext);
			AppUtils.exitApp(activityContext);
		}
		finish();
	}

	private void setupBeforeViews() {

	}

	private void findViews() {
		mVideoView = (PlayerExoView) findViewById(ResourceIds.MESSAGE_TEXT);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context makes AUDIO_SERVICE come from the application context, so the
		// audio manager is tied to the application rather than to this activity; all other
		// services resolve normally.
		super.attachBaseContext(new ContextWrapper(newBase) {
			@Override
			public Object getSystemService(String name) {
				if (Context.AUDIO_SERVICE.equals(name)){
					return getApplicationContext().getSystemService(name);
				}
				return super.getSystemService(name);
			}
		});
	}

	private void setupAfterViews() {



	}

	@Override
	public void onConfigurationChanged(Configuration newconfig ) {
		super.onConfigurationChanged(newconfig);
		AppLog.logInfo("检测屏幕旋转："+newconfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppLog.logInfo("onCreate");
       
        // Kept for exitPlayer and for the stats and SDK calls in onPause and onResume.
        activityContext = this;
		setContentView(LayoutRes.PLAYER);
		// Starts with an empty History; the history mode in initData replaces it with the one from
		// the intent.
		history = new History();
		setupBeforeViews();
		findViews();
		setupAfterViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.logInfo("onDestroy");
		DisposableManager.getInstance().dispose();
		ActivityStack.getInstance().remove(this);
		if (mVideoView != null)
			mVideoView.destroyPlayer();
	}

	/**
	 * 键盘手柄按键点击
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			//如果播放器监听到点击返回键，而且播放器面板正在显示，处理面板消失
			if (mVideoView.isControlShowing()) {
				return true;
			}
			// Returning true in both cases keeps Back from reaching the default handling that
			// would finish the activity.
			exitPlayer();

			return true;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
		AppLog.logDebug("onPause");
		TVApplication.initSdk(activityContext);
		if(mVideoView !=null) {
			mVideoView.onPause();
		}
	}


	@Override
	protected void onResume() {
		AppLog.logDebug("onResume");
		super.onResume();
		// Any requested orientation other than landscape is reset to unspecified, leaving the
		// choice to the system.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		//统计开始
		TVApplication.initStats(activityContext);

		if(mVideoView !=null) {
			mVideoView.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.logDebug("onStart");
	}


	@Override
	public void onStop() {
		super.onStop();
		AppLog.logDebug("onStop");
	}
}
