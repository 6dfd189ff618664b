/*
 * Builds the home screen of a TV video-on-demand app. Launch-intent extras supply the user, about
 * and push data. The user's package (combo) picks which menu groups and recommended movies the
 * presenter loads. The presenter calls back through the GroupView methods: showVodGroup fills the
 * menu row and showRecMovie fills the movie row, with an optional advertisement item in front. A
 * one-second background timer refreshes the clock and network icon. Push messages become dialogs
 * or a marquee, and an optional APK download shows progress and then launches the system
 * installer.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppendableListAdapter;
import app.adapter.MovieLayoutAdapter;
import app.adapter.VodGroupAdapter;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.config.StringUtils;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.anim.ToastUtils;
import app.util.AppLog;
import app.util.NetworkUtil;
import app.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.base.VoiceView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.GroupPresenter;
import com.pelsatro.goddess.vod.vodTask.GroupPresenterImpl;
import com.pelsatro.goddess.vod.vodTask.GroupView;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import version.VersionInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.pelsatro.goddess.live.servers.ApkDownloader;

import app.request.RequestParams;

import user.UserManager;

/**
 * Serves as the GroupView for the presenter and as the click and focus listener for the search
 * button; presenter callbacks may arrive off the main thread, so every view change they cause is
 * posted with runOnUiThread.
 */
public class Hke360Activityhs extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, GroupView {
	/**
	 * Built once in initViews; until then scaleFocusView does nothing.
	 */
	private FocusBorder focusBorder;

	private TvRecyclerView movieRecycler, menuRecycler;

	private VodGroupAdapter menuAdapter;

	private ImageView wifiIcon, logoView;

	private TextView timeView, userNameView, expireView, searchButton, deviceCodeView, versionView, titleView, noticeView,downloadText;

	private MarqueeText marqueeView;

	/**
	 * Replaced wholesale in showRecMovie, with an advertisement item possibly inserted at index 0;
	 * click handlers index into it by adapter position, so it must always match what the movie
	 * adapter was given.
	 */
	private List<Movie> movies = new ArrayList<Movie>();

	/**
	 * Menu entries in display order: server groups kept by addGroup, then the entries buildGroups
	 * inserts and appends; the menu click handler reads it by position.
	 */
	private List<VodMovieGroup> groups = new ArrayList<VodMovieGroup>();
	private Context context;

	/**
	 * Created with the no-argument Handler constructor during construction on the main thread, so
	 * its messages run on the main looper and can touch views.
	 */
	private Handler uiHandler = new UiHandler(this);

	/**
	 * Taken from the "installApp" extra; when present and the network is up, initPresenter starts
	 * a download of it.
	 */
	private String installUrl = null;
	/**
	 * Runs the clock and network refresh on its own thread; it is cancelled in onDestroy so ticks
	 * stop touching views of a destroyed activity.
	 */
	private Timer clockTimer = null;
	private boolean initialized = false;
	private UserBean userBean;
	private AboutUs aboutUs;
	private PushBean pushBean;
	
	private String appType;

	/**
	 * Returned by isActive; onDestroy sets it to false and nothing sets it back.
	 */
	private boolean foreground = true;

	private VoiceView voiceView;

	/**
	 * Set by openCombo and forwarded to the movie list, search and recommended-movie requests, so
	 * those requests only carry the right combo once openCombo has run.
	 */
	private int comboId=0;
	/**
	 * Either 1 or 0, set by showRecMovie just before showMovies hands it to the movie adapter.
	 */
	private int hasAd=1;
	private int reserved=0;
	
	/**
	 * Cleared for certain package names in buildGroups; decides whether the player entry is
	 * inserted at the front of the menu.
	 */
	private boolean showPlayerGroup=true;
	
	private RoundCornerProgressBar downloadProgress;

	private RelativeLayout downloadLayout;
	/**
	 * Cleared together with showPlayerGroup for one package name; decides whether the catch-up
	 * entry is inserted at index 1.
	 */
	private boolean showCatchUpGroup=true;
	/**
	 * Holds the activity only through a weak reference so delayed messages cannot keep a finished
	 * activity alive; once it has been collected, messages are logged and dropped.
	 */
	public static class UiHandler extends Handler {
		private WeakReference reference = null;

		public UiHandler(Hke360Activityhs activity) {
			super();
			reference = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Hke360Activityhs activity = ((Hke360Activityhs) reference.get());
			if (activity == null) {
				AppLog.logInfo("--------finish--------");
				return;
			} else {
				switch (msg.what) {
				// Shows the text as a marquee and hides it after 360000 ms (6 minutes); removing
				// any pending hide first means each new text restarts the full six-minute window.
				case 65553:
					AppLog.logInfo(msg.obj);
					if (msg.obj == null) {
						return;
					}
					activity.marqueeView.setVisibility(View.VISIBLE);
					activity.marqueeView.setText(msg.obj + "");
					activity.uiHandler.removeMessages(65554);
					activity.uiHandler.sendEmptyMessageDelayed(65554, 360000);
					break;
				// Delayed hide scheduled by the show case above.
				case 65554:
					activity.marqueeView.setVisibility(View.INVISIBLE);
					activity.uiHandler.removeMessages(65554);
					break;
				// Ends the whole process, not just this activity.
				case 65555:
					System.exit(0);
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	private void initOptionalViews() {
	}

	/**
	 * Reads the combos of userBean, which must already be set from the launch intent. A name
	 * containing a dash is opened only when its second dash-separated part is "vod", and then the
	 * loop stops. For example, "x-vod" opens and returns, while "x-live" is skipped. A name
	 * without a dash is opened and the loop continues, so every such combo reaches openCombo.
	 */
	private void loadCombos() {
		if (userBean.getUserData()==null) {
			AppLog.logInfo("----------------->>获取内容失败！！！");
			return;
		}
		for (UserDataBean userData : userBean.getUserData()) {
			if (userData.getComboName().contains("-")) {
				String[] cut = userData.getComboName().split("-");
				String appType2 = cut[1];
				if (appType2.equals("vod")) {
					AppLog.logInfo("进入套餐" + userData.getComboName());

					openCombo(userData);
					return;
				}
			} else {
				if ("com.pelsatro.mainfunbox".equals(getPackageName())) {

				}
				openCombo(userData);
			}
		}
	}

	/**
	 * Must run after userBean is read from the intent and before initListeners, which attaches
	 * listeners to the views bound here.
	 */
	private void initViews() {
		if (focusBorder == null) {
			focusBorder = new FocusBorder.FocusBorderBuilder().reset()
					.borderColor(ContextCompat.getColor(context, ColorRes.focusBorderColor))
					.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
					.shadowColor(ContextCompat.getColor(context, ColorRes.focusShadowColor))
					.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18f).build(this, (ViewGroup) findViewById(ResourceIds.focusContainer));
		}

		movieRecycler = (TvRecyclerView) findViewById(ResourceIds.movieRecycler);
		menuRecycler = (TvRecyclerView) findViewById(ResourceIds.menuRecycler);
		wifiIcon = (ImageView) findViewById(ResourceIds.wifiIcon);
		timeView = (TextView) findViewById(ResourceIds.timeView);
		userNameView = (TextView) findViewById(ResourceIds.userNameView);
		expireView = (TextView) findViewById(ResourceIds.expireView);
		searchButton = (TextView) findViewById(ResourceIds.searchButton);
		marqueeView = (MarqueeText) findViewById(ResourceIds.marqueeView);
		titleView = (TextView) findViewById(ResourceIds.titleView);
		noticeView = (TextView) findViewById(ResourceIds.noticeView);
		deviceCodeView = (TextView) findViewById(ResourceIds.deviceCodeView);
		versionView = (TextView) findViewById(ResourceIds.versionView);
		logoView = (ImageView) findViewById(ResourceIds.logoView);
		voiceView = (VoiceView) findViewById(ResourceIds.voiceView);
		downloadLayout = (RelativeLayout) findViewById(ResourceIds.downloadLayout);
		downloadProgress = (RoundCornerProgressBar) findViewById(ResourceIds.downloadProgress);
		downloadText = (TextView) findViewById(ResourceIds.downloadText);
		setBackgroundByPackage(null, logoView);
		AppLog.logInfo("-------------dpi:" + getResources().getString(StringRes.dpi));

		DisplayMetrics metric = getResources().getDisplayMetrics();
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		AppLog.logInfo("width:" + width +",height:" + height );
		User user = AppDataStore.loadUserInfo();
		// Shows the alias when one is set, otherwise the user ID.
		userNameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
		if (userBean != null) {

			String userDay = "";
			// The expiry comes from the first user-data entry only. An all-digit value such as
			// "30" gets the day suffix appended; any other text is shown unchanged, and an empty
			// value leaves the view empty.
			if (userBean.getUserData()!=null && !userBean.getUserData().isEmpty()) {
				userDay = userBean.getUserData().get(0).getUserDay();
			}
			if (TextUtils.isEmpty(userDay)) {
				expireView.setText(userDay);
			} else {
				if (StringUtils.isDigitsOnly(userDay)) {
					expireView.setText(userDay + getResources().getString(StringRes.daySuffix));
				} else {
					expireView.setText(userDay);
				}
			}
		}
		// First run after 5 s, then every 1 s on the Timer thread, which is why updateTime and
		// updateNetworkIcon post their view changes to the UI thread.
		clockTimer = new Timer();
		clockTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {

				updateTime();
				if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
					updateNetworkIcon();
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							wifiIcon.setImageResource(ColorRes.noNetworkColor);

						}
					});
				}

			}
		}, 5000L, 1000L);

	}

	/**
	 * Ignores the context argument and asks the application's ConnectivityManager for the active
	 * network. It returns true only when that network's type equals the requested one, and false
	 * when there is no active network.
	 */
	public static boolean isConnectedType(Context context, int type) {
		ConnectivityManager connManager = (ConnectivityManager) TVApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = null;
		mNetworkInfo = connManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.getType() == type;
		}
		return false;
	}

	public static boolean isEthernetConnected(Context context) {
		return isConnectedType(context, ConnectivityManager.TYPE_ETHERNET);
	}

	/**
	 * 移动数据
	 */
	public static boolean isMobileConnected(Context context) {
		return isConnectedType(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isVpnConnected(Context context) {
		return isConnectedType(context, ConnectivityManager.TYPE_VPN);
	}

	public static boolean isWifiConnected(Context context) {
		return isConnectedType(context, ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Routes marquee text through uiHandler so the view update runs on the main looper; a null
	 * message text is later ignored by the handler.
	 */
	private void sendMessageToUi(MsgTypeBean msgTypeBean) {
		AppLog.logInfo("--------msgTypeBean-------");
		Message message = new Message();
		message.what = 65553;
		message.obj = msgTypeBean.getMsg();
		uiHandler.sendMessage(message);
	}

	private void readViewId(View view) {
		int id = view.getId();
	}

	
	/**
	 * Keeps only groups whose sort is 1 to 5. It gives each kept group that sort's color and
	 * drawable and sets its type to the sort as a string, so sort 3 becomes type "3". Any other
	 * sort, including the -1 recommendation group, is left out of the menu.
	 */
	private void addGroup(VodMovieGroup group) {
		AppLog.logInfo("getGroupSort:" + group.getGroupSort());
		if (group.getGroupSort()==1) {
			group.setColorId(ColorRes.groupSortOne);
			group.setDrawableId(DrawableRes.groupSortOne);
			group.setType("1");
			groups.add(group);
		}else if (group.getGroupSort() ==2) {
			group.setColorId(ColorRes.groupSortTwo);
			group.setDrawableId(DrawableRes.groupSortTwo);
			group.setType("2");
			groups.add(group);
		}
		else if (group.getGroupSort() ==3) {
			group.setColorId(ColorRes.groupSortThree);
			group.setDrawableId(DrawableRes.groupSortThree);
			group.setType("3");
			groups.add(group);
		}
		else if (group.getGroupSort() ==4) {
			group.setColorId(ColorRes.groupSortFour);
			group.setDrawableId(DrawableRes.groupSortFour);
			group.setType("4");
			groups.add(group);
		}else if (group.getGroupSort() ==5) {
			group.setColorId(ColorRes.groupSortFive);
			group.setDrawableId(DrawableRes.groupSortFive);
			group.setType("5");
			groups.add(group);
		}

	}

	/**
	 * Runs on the UI thread, posted from showVodGroup, after groups holds the server groups. With
	 * server sorts 1 and 2 and both flags set, the list becomes [player, catch-up, 1, 2, history,
	 * apps, settings]. The player entry is inserted at 0 first, catch-up at 1 next, and the last
	 * three are appended.
	 */
	private void buildGroups() {

		AppLog.logInfo("----------------");
		if ("com.pelsatro.istream".equals(getPackageName())) {

			showPlayerGroup=false;

		}
		
		if ("com.pelsatro.mltv".equals(getPackageName())) {

			showPlayerGroup=false;
			showCatchUpGroup=false;

		}
		
		if (showPlayerGroup) {
			VodMovieGroup group = new VodMovieGroup();
			group.setColorId(ColorRes.playerGroup);
			group.setDrawableId(DrawableRes.playerGroup);
			group.setGroupName(getResources().getString(StringRes.playerGroupName));
			group.setGroupNcn(getResources().getString(StringRes.playerGroupName));
			group.setGroupNtw(getResources().getString(StringRes.playerGroupName));
			group.setGroupNen(getResources().getString(StringRes.playerGroupName));
			
			// Negative types mark the built-in entries; the menu onItemClick dispatches on these
			// exact strings.
			group.setType("-11");
			groups.add(0, group);
		}

		if (showCatchUpGroup) {

			VodMovieGroup group1 = new VodMovieGroup();
			group1.setColorId(ColorRes.focusShadowColor);
			group1.setDrawableId(DrawableRes.catchUpGroup);
			group1.setGroupName(getResources().getString(StringRes.catchUpGroupName));
			group1.setGroupNcn(getResources().getString(StringRes.catchUpGroupName));
			group1.setGroupNtw(getResources().getString(StringRes.catchUpGroupName));
			group1.setGroupNen(getResources().getString(StringRes.catchUpGroupName));
			group1.setType("-12");
			groups.add(1, group1);
		
		}

		VodMovieGroup group2 = new VodMovieGroup();
		// This first type is overwritten by the setType("-13") below, and only the last value
		// reaches the click dispatch; the same holds for the apps and settings entries.
		group2.setType("历史记录");
		group2.setGroupName(getResources().getString(StringRes.historyGroupName));
		group2.setGroupNcn(getResources().getString(StringRes.historyGroupName));
		group2.setGroupNtw(getResources().getString(StringRes.historyGroupName));
		group2.setGroupNen(getResources().getString(StringRes.historyGroupName));
		group2.setDrawableId(DrawableRes.historyGroup);
		group2.setColorId(ColorRes.historyGroup);
		group2.setType("-13");
		groups.add(group2);

		VodMovieGroup group3 = new VodMovieGroup();
		group3.setType("应用");
		group3.setGroupName(getResources().getString(StringRes.appGroupName));
		group3.setGroupNcn(getResources().getString(StringRes.appGroupName));
		group3.setGroupNtw(getResources().getString(StringRes.appGroupName));
		group3.setGroupNen(getResources().getString(StringRes.appGroupName));
		group3.setDrawableId(DrawableRes.appGroup);
		group3.setColorId(ColorRes.appGroup);
		group3.setType("-14");
		groups.add(group3);

		VodMovieGroup group4 = new VodMovieGroup();
		group4.setType("设置");
		group4.setGroupName(getResources().getString(StringRes.settingsGroupName));
		group4.setGroupNcn(getResources().getString(StringRes.settingsGroupName));
		group4.setGroupNtw(getResources().getString(StringRes.settingsGroupName));
		group4.setGroupNen(getResources().getString(StringRes.settingsGroupName));
		group4.setDrawableId(DrawableRes.settingsGroup);
		group4.setColorId(ColorRes.settingsGroup);
		group4.setType("-15");
		groups.add(group4);

		// Marks the first entry as activated whenever the menu is rebuilt.
		menuRecycler.setMenu(true);
		menuRecycler.setItemActivated(0);

		menuRecycler.setSpacingWithMargins(15, 20);
		// A new adapter is created on every rebuild, so the menu always reflects the current
		// groups list.
		menuAdapter = new VodGroupAdapter(TVApplication.getInstance());
		menuAdapter.setData(groups);
		menuRecycler.setAdapter(menuAdapter);

		bindVersionInfo();

	}

	/**
	 * Posts to the UI thread because it is called from showRecMovie. It hides the row when there
	 * are no movies and builds a fresh adapter with the hasAd value current at that moment.
	 */
	private void showMovies() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AppLog.logInfo(movies);
				AppLog.logInfo("加载2");

				if (movies.size() == 0) {
					movieRecycler.setVisibility(View.GONE);
				} else {
					movieRecycler.setVisibility(View.VISIBLE);
				}

				movieRecycler.setSpacingWithMargins(0, 15);
				AppendableListAdapter movieAdapter = new MovieLayoutAdapter(TVApplication.getInstance(), hasAd);
				movieAdapter.setData(movies);
				movieRecycler.setAdapter(movieAdapter);
				movieRecycler.setSelectedItemAtCentered(true);

			}
		});

	}

	/**
	 * The device code from the stored config loses its colons and is upper-cased, so "aa:bb:cc"
	 * shows as "AABBCC"; a null config shows an empty string. One package name hides the code,
	 * user name and version instead.
	 */
	private void bindVersionInfo() {
		VersionInfo versionInfo = AppVersionUtils.getVersionInfo();
		versionView.setText("V" + versionInfo.getVersionName());
		String deviceCode = AppDataStore.loadConfig();
		deviceCodeView.setText((deviceCode != null ? deviceCode.replace(":", "").toUpperCase(Locale.ENGLISH) : ""));
		if ("com.pelsatro.sllbox".equals(getPackageName())) {
			deviceCodeView.setText("");
			deviceCodeView.setVisibility(View.INVISIBLE);
			userNameView.setVisibility(View.GONE);
			versionView.setVisibility(View.GONE);

		}
	}

	/**
	 * The dialog cannot be dismissed with back; the user must press the confirm button.
	 */
	private void showMessageDialog(String msg) {
		new BurnDialog(context).setText(StringRes.pushDialogTitle)
				.setContentMessage(msg).setPositiveButton(StringRes.confirm)
				.build().setCancelable(false).show();
	}

	private void openAppActivity() {
		Intent intent = new Intent(this, AppActivity.class);
		intent.putExtra("appType", appType);

		startActivity(intent);
	}

	private void openCatchUp() {

		Intent intent = new Intent(this, ConchPlayBackMainActivity.class);
		intent.putExtra("pushBean", pushBean);
		intent.putExtra("aboutUs", aboutUs);
		intent.putExtra("userBean", userBean);
		intent.putExtra("appType", appType);
		startActivity(intent);
	}

	private void openHistory() {
		Intent intent = new Intent(this, HistoryActivityHs.class);
		intent.putExtra("appType", appType);
		startActivity(intent);
	}

	/**
	 * Passes video_type 1, whereas the player entry passes 0. The scene-transition animation is
	 * used only above API 21, and API 21 itself starts the activity plainly.
	 */
	private void openMovieDetail(Movie movie) {
		Intent intent = new Intent(this, MovieContentActivityHs.class);
		intent.putExtra("movie", movie);
		intent.putExtra("appType", appType);
		intent.putExtra("video_type", 1);
		if (Build.VERSION.SDK_INT > 21) {
			startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
		} else {
			startActivity(intent);
		}
	}

	private void openMovieList(VodMovieGroup movieGroup) {
		Intent intent = new Intent(this, MovieListActivityHs.class);
		intent.putExtra("movieGroup", movieGroup);
		intent.putExtra("comboId", comboId);
		intent.putExtra("appType", appType);
		startActivity(intent);
	}

	private void openSearch(String key) {
		Intent intent = new Intent(this, SearchActivityHs.class);
		intent.putExtra("type", "type");
		intent.putExtra("appType", appType);
		intent.putExtra("comboId", comboId);
		intent.putExtra("searchKey", key);
		startActivity(intent);
	}

	private void openSettings() {
		Intent intent = new Intent(this, SettingActivity.class);
		intent.putExtra("aboutUs", aboutUs);
		intent.putExtra("userBean", userBean);
		intent.putExtra("appType", appType);
		// Started with request code 0; onActivityResult only forwards to super, so no result is
		// acted on here.
		startActivityForResult(intent, 0);
	}

	/**
	 * Runs ApkDownloader off the main thread and reports through a fresh UpdateListener.
	 */
	private class ApkDownloadThread extends Thread {
		private String url;

		public ApkDownloadThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			ApkDownloader apkDownloader = new ApkDownloader(context, new UpdateListener());
			apkDownloader.download(url);
		}
	}

	/**
	 * Receives download callbacks, possibly on the download thread, so each view change is posted
	 * with runOnUiThread.
	 */
	private class UpdateListener implements UpdateDownloadView {

		@Override
		public void showProgress(long total, long current) {
			AppLog.logInfo(total);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					downloadLayout.setVisibility(View.VISIBLE);
					downloadProgress.setMax(total);
					downloadProgress.setProgress(current);
					// The percentage uses long integer arithmetic with the multiply first, so
					// 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35%.
					downloadText.setText(getResources().getString(StringRes.downloadProgressLabel)+(100*current)/total+"%");
				}
			});
		}

		@Override
		public void onException(Exception e) {
			AppLog.logInfo(e.toString());
		}

		@Override
		public void onFailure(String msg) {
			AppLog.logInfo(msg);
		}

		@Override
		public void onError(String msg) {
			AppLog.logInfo(msg);
		}

		@Override
		public void showUpdateInfo(String url) {
			// Starts another download thread for the URL it is given.
			Thread apkDownloadThread = new ApkDownloadThread(url);
			apkDownloadThread.start();
		}

		@Override
		public void toInstallApp() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					downloadLayout.setVisibility(View.GONE);
					File apkfile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

						// 如果 SDK 版本 >= 24，即：Build.VERSION.SDK_INT >= 24， 使用 FileProvider 兼容安装程序
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",
								apkfile);
						AppLog.logInfo("contentUri:" + contentUri);
						intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
					} else {
						intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
					}
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * A null URL opens nothing.
	 */
	private void openWebView(String webUrl) {
		if (webUrl == null) {
			return;
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("webUrl", webUrl);
		intent.putExtra("title", "title");
		startActivity(intent);
	}

	/**
	 * Types 0, 2 and 3 all show the message text in a dialog, type 1 becomes the marquee, and any
	 * other type or a null bean is ignored.
	 */
	private void handleMessageType(MsgTypeBean msgTypeBean) {
		if (msgTypeBean != null) {
			int msgType = msgTypeBean.getType();
			switch (msgType) {
			case 0:
				// 弹窗类型
				String msg = msgTypeBean.getMsg();
				showMessageDialog(msg);
				break;
			case 1:
				// 跑马灯类型
				sendMessageToUi(msgTypeBean);
				break;
			case 2:
				String url = msgTypeBean.getMsg();
				showMessageDialog(url);
				break;
			case 3:
				String channel = msgTypeBean.getMsg();
				showMessageDialog(channel);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Called from the timer thread. Checks run in the order Ethernet, VPN, Wi-Fi, mobile, and the
	 * first match picks the icon. Wi-Fi RSSI is bucketed into 5 levels (0 to 4), which are exactly
	 * the cases setWifiLevel handles.
	 */
	private void updateNetworkIcon() {
		if (isEthernetConnected(this)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					wifiIcon.setImageResource(DrawableRes2.ethernet);
				}
			});
		}else if (isVpnConnected(this)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					wifiIcon.setImageResource(DrawableRes2.vpn);
				}
			});
		}else if (isWifiConnected(this)) {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			final int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setWifiLevel(level);
				}
			});

		} else {
			if (isMobileConnected(this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wifiIcon.setImageResource(DrawableRes2.mobile);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wifiIcon.setImageResource(DrawableRes2.noNetwork);
					}
				});
			}
		}

	}

	/**
	 * Acts only for combo type 1. It records comboId, passes it to TVApplication.setScreenWidth2,
	 * and asks the presenter for request parameters. Only then does it load the groups, and the
	 * result arrives in showVodGroup. groupPresenter must already have been set through attach.
	 */
	private void openCombo(UserDataBean userDataBean) {
		if (userDataBean.getComboType() == 1) {
			comboId=userDataBean.getComboId();
			TVApplication.setScreenWidth2(comboId);
			AppLog.logInfo("套餐" + userDataBean);
			groupPresenter.fetchTime(new TimeListener() {

				@Override
				public void onTime(RequestParams params) {
					groupPresenter.loadVodGroup(params, comboId);
				}
			});
		}

	}

	private void updateTime() {
		final String ts = TimeUtils.getClockTime();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				timeView.setText(ts);
			}
		});

	}

	private void initListeners() {
		searchButton.setOnClickListener(this);
		searchButton.setOnFocusChangeListener(this);
		// Search takes focus only after a 2-second delay.
		searchButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchButton.requestFocus();
				searchButton.setFocusable(true);
			}
		}, 2000);
		bindScrollListener(movieRecycler);
		// The overlay is hidden on pre-selection and shown on selection for every item except
		// position 0. A new key listener is attached on each selection, capturing that position.
		movieRecycler.setOnItemListener(new SimpleOnItemListener() {
			@Override
			public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
				if (!(position == 0)) {
					(itemView.findViewById(ResourceIds.itemOverlay)).setVisibility(View.GONE);
				}
			}

			@Override
			public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
				scaleFocusView(itemView, 1.1f, 0);
				if (!(position == 0)) {
					(itemView.findViewById(ResourceIds.itemOverlay)).setVisibility(View.VISIBLE);
				}

				itemView.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (keyCode) {
							// Consuming left at the first item and right at the last keeps focus
							// inside the movie row.
							case KeyEvent.KEYCODE_DPAD_LEFT:
								if (position == 0) {
									return true;
								}
								break;

							case KeyEvent.KEYCODE_DPAD_RIGHT:
								if (position == movies.size() - 1) {
									return true;
								}
								break;
							}
						}

						return false;
					}
				});
			}

			@Override
			public void onItemClick(TvRecyclerView parent, View itemView, int position) {
				// An item named "ad" is the advertisement entry inserted by showRecMovie; it opens
				// its URL in a web view instead of the detail page.
				Movie movie = movies.get(position);

				if ("ad".equals(movie.getName())) {
					openWebView(movie.getVideoUrl());

				} else {
					openMovieDetail(movie);
				}
			}
		});

		movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() { // 最新VOD获取焦点

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (movieRecycler.hasFocus() && hasFocus) {
							focusBorder.setVisible(hasFocus);
						}
					}
				});

		menuRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (menuRecycler.hasFocus() && hasFocus) {
							focusBorder.setVisible(hasFocus);
						}
					}
				});

		// The key handling treats the menu as rows of six. Left is consumed at positions 0, 6, 12
		// and so on. Right is consumed at position 5 or at the last entry.
		menuRecycler.setOnItemListener(new SimpleOnItemListener() {
			@Override
			public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
			}

			@Override
			public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
				scaleFocusView(itemView, 1.0f, 20);
				itemView.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_LEFT:
								if (position % 6 == 0) {
									return true;
								}

								break;

							case KeyEvent.KEYCODE_DPAD_RIGHT:
								if (position == 5 || position == groups.size() - 1) {
									return true;
								}
								break;
							}
						}

						return false;
					}
				});

			}

			@Override
			public void onItemClick(TvRecyclerView parent, View itemView, int position) {
				// Dispatches on the type strings set in buildGroups; any other type is a server
				// group and opens its movie list.
				final VodMovieGroup movieGroup = groups.get(position);
				AppLog.logInfo("movieGroup:" + movieGroup.getStrings());
				if ("-11".equals(movieGroup.getType())) {
					startPlayerActivity(IjkVideoPlayerActivity.class, null);

				} else if ("-12".equals(movieGroup.getType())) { // 回看
					openCatchUp();

				} else if ("-13".equals(movieGroup.getType())) { // 历史
					openHistory();
				} else if ("-14".equals(movieGroup.getType())) { // 应用
					openAppActivity();
				} else if ("-15".equals(movieGroup.getType())) { // 设置
					openSettings();
				} else if ("-16".equals(movieGroup.getType())) { // 退出
					System.exit(0);
				} else {
					openMovieList(movieGroup);
				}

			}
		});
	}

	/**
	 * Creates the presenter. Combos, push messages and the optional download are handled only when
	 * the network is available at creation time, so an offline start does none of them.
	 */
	private void initPresenter() {

		groupPresenterImpl = new GroupPresenterImpl(ChannelLoaders.getChannelLoader(getApplicationContext()), this);
		if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {

			loadCombos();
			onPushResult(pushBean);
			if (installUrl != null) {
				Thread apkDownloadThread = new ApkDownloadThread(installUrl);
				apkDownloadThread.start();
			}
		}
	}

	/**
	 * Passes video_type 0 and the captured voice text, which may be null, as when the menu's
	 * player entry starts it.
	 */
	@Override
	protected void startPlayerActivity(Class<?> clazz, String capture) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra("video_type", 0);
		intent.putExtra("voice", capture);
		startActivity(intent);
	}

	@Override
	protected void startSearchActivity(String capture) {
		openSearch(capture);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only the search button reacts; it opens search with no key.
	 */
	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == ResourceIds.searchButton) {
			openSearch(null);

		}
		readViewId(view);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set a content-change transition effect
		final Window window = getWindow();
		// Window features must be requested before setContentView, or the framework throws.
		window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		window.setExitTransition(new Explode());

		setContentView(LayoutRes.activityHome);

		// The extras are read before initViews because initViews reads userBean. initPresenter
		// runs last because it needs the views and the extras.
		context = this;
		Intent intent = getIntent();
		userBean = (UserBean) intent.getSerializableExtra("userBean");
		aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
		pushBean = (PushBean) intent.getSerializableExtra("pushBean");
		installUrl = intent.getStringExtra("installApp");
		appType=intent.getStringExtra("appType");
		initViews();
		initListeners();
		initPresenter();

		initOptionalViews();
		String voice = intent.getStringExtra("voice");
		// A non-empty voice extra is handed to handleVoiceSearch once setup is complete.
		if (!TextUtils.isEmpty(voice)) {
			handleVoiceSearch(voice);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops pending marquee show and hide messages so none arrive after destruction.
		uiHandler.removeMessages(65553);
		uiHandler.removeMessages(65554);

		if (clockTimer != null) {
			clockTimer.cancel();
		}

		foreground = false;
		// groupPresenterImpl is null only if onCreate never reached initPresenter.
		if (groupPresenterImpl != null) {
			groupPresenterImpl.detach();
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		int id = view.getId();
		// Only the search button's focus gain is handled here; the recyclers install their own
		// focus listeners.
		if (id == ResourceIds.searchButton && hasFocus) {
			scaleFocusView(searchButton, 1.1f, 0);
			focusBorder.setVisible(hasFocus);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppLog.logInfo("keyCode----" + keyCode);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back first closes the voice view if it is showing.
			if (voiceView.isShown()) {
				voiceView.onDestroy();
				return true;
			}
			// Exiting takes two back presses within 2000 ms. A press at 10,000 ms shows the hint
			// and stores the time. A second press at 11,500 ms (difference 1,500) logs out and
			// ends the process. A press at 12,500 ms (difference 2,500) only shows the hint again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtils.showFormatted(getResources().getString(StringRes.exitHint), Toast.LENGTH_LONG);
				lastBackPressTime = System.currentTimeMillis();
				return true;
			}
			onLogout();
			stopKeepAliveAndClear();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		TVApplication.initSdk(context);

	}

	public void onPushResult(PushBean pushBean) {
		// Only code 2000 has its message list processed, one message at a time through
		// handleMessageType; any other code is only logged.
		if (pushBean != null) {

			int code = pushBean.getCode();
			if (code == 2000) {
				AppLog.logInfo("推送成功");
				AppLog.logInfo("pushBean" + pushBean.toString());
				List<MsgTypeBean> msglits = pushBean.getMsglits();

				for (MsgTypeBean msgTypeBean : msglits) {
					AppLog.logInfo("msglits:" + msglits.toString());

					handleMessageType(msgTypeBean);
				}
			} else {
				// 不是2000则记录失败原因。
				AppLog.logInfo("处理推送失败:" + code);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Any requested orientation other than landscape is reset to unspecified.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		// Refreshes userBean from UserManager. When none is loaded yet, it starts a load whose
		// callback fills the field later. It then returns early, so initStats runs only when a
		// user was already available.
		userBean = UserManager.getInstance().getUserBean();
		AppLog.logInfo(userBean);
		if (userBean == null) {
			UserManager userManager = UserManager.getInstance();
			userManager.load();
			userManager.setCallback(new UserManager.UserCallback() {

				@Override
				public void onUserLoaded(UserBean userBean) {
					Hke360Activityhs.this.userBean = userBean;

				}
			});
			return;
		}
		TVApplication.initStats(context);

	}

	@Override
	public boolean onSearchRequested() {
		AppLog.logInfo("onSearchRequested----");
		return true;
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
	 * Accepts the 0 to 4 levels from calculateSignalLevel; any other value leaves the icon
	 * unchanged.
	 */
	public void setWifiLevel(int wifi) {
		switch (wifi) {
		case 0:
			System.out.println("----wifi=" + wifi);
			wifiIcon.setImageResource(DrawableRes2.wifiLevel0);
			break;
		case 1:
			wifiIcon.setImageResource(DrawableRes2.wifiLevel1);
			break;
		case 2:
			wifiIcon.setImageResource(DrawableRes2.wifiLevel2);
			break;
		case 3:
			wifiIcon.setImageResource(DrawableRes2.wifiLevel3);
			break;
		case 4:
			wifiIcon.setImageResource(DrawableRes2.wifiLevel4);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onSearchRequested(SearchEvent searchEvent) {
		AppLog.logInfo("searchEvent.");

		return true;
	}

	/**
	 * Hides the movie row rather than a spinner.
	 */
	@Override
	public void hideLoading() {
		movieRecycler.setVisibility(View.GONE);
	}

	@Override
	public void showError(String e) {
		
	}

	 /**
	  * Set in initPresenter and used only for detach in onDestroy.
	  */
	 private GroupPresenterImpl groupPresenterImpl;
	
	 /**
	  * Set only through attach or setGroupPresenter, and used by every load request.
	  */
	 private GroupPresenter groupPresenter;
	
	@Override
	public void attach(Object presenter) {
		// The cast fails for an object that is not a GroupPresenter, and a null presenter is
		// rejected by checkNotNull in setGroupPresenter.
		setGroupPresenter((GroupPresenter) presenter);

	}

	/**
	 * 焦点框获取焦点时的处理
	 * 
	 * @param view
	 *            目标view
	 * @param scale
	 *            放大倍数
	 * @param roundRadius
	 *            圆角大小
	 */
	protected void scaleFocusView(View view, float scale, float roundRadius) {
		// Does nothing until initViews has built the focus border.
		if (focusBorder != null) {
			focusBorder.onFocus(view, FocusBorder.FocusScaleParams.of(scale, scale, roundRadius));
		}
	}

	public void setGroupPresenter(GroupPresenter presenter) {
		groupPresenter = Preconditions.checkNotNull(presenter);
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		}
	};

	private RecyclerView attachedRecycler;

	/**
	 * Moves the single scrollListener to the given recycler, removing it from the previous one
	 * first; passing the same recycler again changes nothing.
	 */
	protected void bindScrollListener(RecyclerView attachedRecycler) {
		if (this.attachedRecycler != attachedRecycler) {
			if (this.attachedRecycler != null) {
				this.attachedRecycler.removeOnScrollListener(scrollListener);
			}

			attachedRecycler.addOnScrollListener(scrollListener);
			this.attachedRecycler = attachedRecycler;
		}
	}

	@Override
	public void showRecMovie(RecMovie recMovie) {
		// A null result hides the row and skips the advertisement step. A "4040" code shows a
		// failure toast and keeps the previous list. Any other code replaces the list with the
		// response's movies.
		if (recMovie == null) {
			movieRecycler.setVisibility(View.GONE);
			return;
		} else {
			if (recMovie.getCode().equals("4040")) {// 加载失败

				ToastUtils.showFormatted("加载失败", Toast.LENGTH_SHORT);
			} else {
				movies = recMovie.getMovies().getMovieList();

			}
		}

		// This step runs for both non-null branches above, so it also applies to the list kept
		// after a failure.
		if (aboutUs != null) {

			String advertising = aboutUs.getAdvertising();
			AppLog.logInfo(advertising);
			// The advertising text must split on the literal "$$" into at least two parts: "P$$U"
			// yields picture P and link U. These become an item named "ad" at index 0 with hasAd
			// 1. Anything else sets hasAd to 0.
			if (!TextUtils.isEmpty(advertising) && advertising.split("\\$\\$").length > 1) {
				hasAd=1;
				String[] split = advertising.split("\\$\\$");
				String picUrl = split[0];
				String adUrl = split[1];
				Movie movie = new Movie();
				movie.setName("ad");
				movie.setPicPath(picUrl);
				movie.setVideoUrl(adUrl);
				movies.add(0, movie);
			}
			else {
				hasAd=0;	
			}
		} else {
			hasAd=0;
		}
		showMovies();
	}

	@Override
	public void showVodGroup(VodGroup vodGroupList) {
		// Clears any previous groups so repeated loads do not duplicate entries; a null group list
		// returns early, leaving the menu unbuilt.
		if (groups.size() >= 1) {

			groups.clear();
		}

		if (vodGroupList.getVodMovieGroupList() == null) {
			return;

		}
		for (int i = 0; i < vodGroupList.getVodMovieGroupList().size(); i++) {

			VodMovieGroup vodMovieGroup = vodGroupList.getVodMovieGroupList().get(i);

			// A sort of -1 marks the recommendation source. It triggers an asynchronous load of
			// the first ten items (offset 0, count 10) of its first string for the current
			// comboId, and addGroup then leaves it out of the menu.
			if (vodMovieGroup.getGroupSort() == -1) {
				AppLog.logInfo("=============="+vodMovieGroup.getGroupSort());
				groupPresenter.fetchTime(new TimeListener() {

					@Override
					public void onTime(RequestParams params) {
						groupPresenter.loadRecMovies(params, vodMovieGroup.getStrings()[0], comboId,0,10);

					}
				});

			}

			addGroup(vodMovieGroup);
		}
		// Posted to the UI thread because buildGroups touches the menu views.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				buildGroups();

			}
		});
	}

	@Override
	public boolean isActive() {
		// Reports true until onDestroy; pausing or stopping does not change it.
		return foreground;
	}

	/** 最后一次按下退出按钮的时间 */
	private long lastBackPressTime = 0;
}
