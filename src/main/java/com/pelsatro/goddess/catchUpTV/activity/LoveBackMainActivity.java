/*
 * Runs a catch-up TV screen with a channel list split into two language tabs, a grid of days for
 * the chosen channel, a programme list for the chosen day, and a video player that can fill the
 * screen. A loader thread fetches the channels, then one pooled task per channel fetches its days,
 * and both report to dataHandler. Clicking a programme splits its p2p id into server and path,
 * asks a local streaming service to pull it, and plays it once accepted. mainHandler runs the
 * progress loop, delayed seeks, overlay timers and a 10 s idle timer, while key listeners move
 * D-pad focus by hand.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.servers.BackHomeServer;
import com.pelsatro.goddess.catchUpTV.servers.ForShowServer;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.ForcetvChecker;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.utils.ImageSelecter;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import model.BackHomeItem;
import model.Film;
import model.FilmGroup;
import app.model.VideoCache;

import app.res2.ColorRes;
import app.res2.DimenRes;
import app.res2.DrawableRes;
import app.res2.DrawableRes2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import film.ui.FilmListAdapter;
import app.anim.ToastUtils;
import app.config.AppConfigLoader;
import app.session.AppDataStore;
import app.storage.UserDataStore;
import app.util.AppLog;
import app.util2.DecadeProvider;
import user.UserManager;
import app.api.request.SignatureBuilder;

/**
 * 回看首页
 */
public class LoveBackMainActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
	/**
	 * Which tab is shown: 0 lists cantoneseList and 1 lists mandarinList, set by dataHandler on
	 * MSG_LOAD_BACKHOME_SUCCESS and MSG_SHOWCHINESE. Being static, it is shared by every instance
	 * of this activity and keeps its value for as long as the process lives.
	 */
	private static int languageType = 0;
	/**
	 * APK URL taken from the installApp extra in onCreate; when it is non-null, initData starts a
	 * download of it.
	 */
	private String installAppPath = null;
	/**
	 * Row view last reported by channelSelectListener; key handlers turn it back into a child
	 * index with indexOfChild so they can restyle that row.
	 */
	private View selectedChannelView;
	private View selectedDateView;
	/**
	 * A child index within channelListView's current views, not an adapter position, so it is -1
	 * when the stored row view is no longer a child; every use checks for -1 before getChildAt.
	 */
	private int focusedChannelIndex = -1;
	/**
	 * Likewise a child index, but into dateGridView, found from selectedDateView.
	 */
	private int focusedProgramIndex = -1;

	/**
	 * 节目适配器
	 */
	private FilmListAdapter channelAdapter = null;

	/**
	 * AsyncTask进行异步加载数据
	 */
	private AsyncTask loadTask = null;

	/**
	 * 回看频道列表
	 */
	private List backHomeList = null;

	/**
	 * 华语List
	 */
	private List mandarinList = new ArrayList();

	/**
	 * 粤语List
	 */
	private List cantoneseList = new ArrayList();
	/**
	 * Unbounded queue, so when there are more channels than pool threads the extra BackDateLoader
	 * tasks wait here rather than being rejected.
	 */
	private BlockingQueue taskQueue = new LinkedBlockingQueue();
	/**
	 * Seven fixed threads fetch channel days in parallel. Core threads only time out when
	 * allowCoreThreadTimeOut is set, so the 30-minute keep-alive does not retire them.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(7, 7, 30L, TimeUnit.MINUTES, taskQueue);

	/**
	 * 选中的频道位置
	 */
	private int channelIndex = 0;
	/**
	 * 当前播放节目的位置
	 */
	private int selectedProgramIndex = -1;
	/** The day whose programmes are listed, and the day a programme was chosen from. */
	private FilmGroup shownGroup, playingGroup;

	/**
	 * 日期GridView选中的位置
	 */
	private int focusedDateIndex = -1;

	/**
	 * 是否是浏览页面
	 */
	private boolean isBrowsing = true;

	/**
	 * True while the video fills the screen; most list listeners and key handlers return early
	 * when it is set, and remote left/right keys become seeks in onKeyDown.
	 */
	private boolean isFullScreen = false;

	/**
	 * Channel name for the info line and labels; set when a channel row is selected or when a
	 * saved video is restored.
	 */
	private String nowChannel = null;

	/**
	 * Name and start time of the last clicked programme; MSG_SET_CURRENT_PROGRAM prints them after
	 * the channel name outside full screen.
	 */
	private String nowShow = null;

	private String playTime = null;

	/**
	 * Path part of the current stream, set by playChannel; it is the film id sent to the local
	 * service and the path that playVideoPath later plays.
	 */
	private String videoPath = null;

	/**
	 * Server part parsed from the p2p id, passed to the local service as the server parameter.
	 */
	private String serverAddress = null;

	/**
	 * Start offset in ms that playVideoPath applies; a seek happens only when it is greater than
	 * 0.
	 */
	private long seekPosition = 0;
	/**
	 * Cleared while a seek key is held and set again when it is released in full screen, so
	 * infoListener ignores buffering events during that time.
	 */
	private boolean infoEnabled = true;
	/**
	 * Position reported by programSelectListener on programListView; programListView's up-key
	 * handler moves focus out only when this is 0.
	 */
	private int selectedChannelIndex = -1;

	/**
	 * Gates pause/resume from the centre and enter keys: set after buffering ends while playing or
	 * after a seek that leaves playback paused, cleared by a new seek press or by buffering start.
	 */
	private boolean isSeekPaused = false;

	/**
	 * Set once the player first reports prepared; MSG_NONE_OPERATION enters full screen only after
	 * that.
	 */
	private boolean prepared = false;

	/**
	 * True when the next seek press must take a fresh base position from the player; seekForward
	 * clears it and seekTo sets it again once the seek is done.
	 */
	private boolean needResetProgress = true;

	/**
	 * Sum in ms of the seek presses since the last real seek; seekTo applies it and then resets it
	 * to 0.
	 */
	private int pendingSeekOffset = 0;

	/**
	 * Player position in ms at the first press of the current burst of seek presses.
	 */
	private int baseSeekPosition = 0;

	/**
	 * Time in ms and total received bytes of the previous speed sample; speedUpdater computes the
	 * rate from the differences.
	 */
	private long lastRxTime = 0;

	private long lastRxBytes = 0;

	/**
	 * Time of the back press that showed the exit toast; a second press within 2000 ms of it
	 * finishes the activity.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Last element of userBean's user data, picked in requestPlayUrl; its combo id is put into the
	 * play request and its signature.
	 */
	private UserDataBean userDataBean;
	private UserBean userBean;

	/**
	 * Duration returned when the player reports -1; it starts at 0.
	 */
	private long defaultDuration = 0;
	private boolean is24Hour = false;
	/**
	 * Value loaded by AppDataStore.loadConfig in initViews, sent as the mac parameter and fed into
	 * the request signature.
	 */
	private String macAddress;
	private PushBean pushBean;
	/**
	 * Server and path parsed from the last programme that parseP2pUrl handled.
	 */
	private VideoCache currentVideo;

	/**
	 * 选中节目
	 */
	private AdapterView.OnItemSelectedListener programSelectListener = new AdapterView.OnItemSelectedListener() {
		// Only records the highlighted programme row; starting playback is left to the click
		// listener.
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			selectedChannelIndex = position;
		}

		public void onNothingSelected(AdapterView parent) {
		}
	};

	/**
	 * 点击节目
	 */
	private AdapterView.OnItemClickListener programClickListener = new AdapterView.OnItemClickListener() {
		// In full screen a click only toggles pause. Otherwise the player is shown, the row and
		// its day become the playing position, and a film id equal to the one stored under
		// forShowTitle just goes full screen instead of restarting it. A new id is stored, the row
		// highlighted, the loader shown, and parseP2pUrl starts the pull-then-play chain.
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			AppLog.logInfo(Boolean.valueOf(isFullScreen));
			if (isFullScreen) {
				togglePlayPause();
				return;
			}
			// On the first play the cover image is swapped for the video surface.
			if (!videoView.isShown()) {
				AppLog.logInfo("mVideoView.isShown()=" + videoView.isShown());
				videoView.setVisibility(View.VISIBLE);
				coverImage.setVisibility(View.GONE);
			}
			selectedProgramIndex = position;
			// Copies the shown day so completionListener keeps walking this day's list even if
			// another date is browsed during playback.
			playingGroup = shownGroup;
			Film forShow = (Film) parent.getAdapter().getItem(position);
			if (forShow == null) {
				return;
			}
			String title = helperSharedPreferences.getString("forShowTitle", TVApplication.getInstance());
			AppLog.logInfo("title=" + title);
			AppLog.logInfo("forShow.getFilmId()=" + forShow.getFilmId());
			// A null film id never matches, so it falls through and is stored as the new title.
			if (forShow.getFilmId() != null && forShow.getFilmId().equals(title)) {
				enterFullScreenMode();
				return;
			}
			helperSharedPreferences.putString("forShowTitle", forShow.getFilmId(), TVApplication.getInstance());
			nowShow = forShow.getName();
			playTime = forShow.getTime();
			AppLog.logInfo("nowShow=" + nowShow + ",playTime=" + playTime);
			channelAdapter.setSelectedIndex(position);
			coverImage.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			channelAdapter.notifyDataSetChanged();
			showLoadingBarView();
			parseP2pUrl(forShow);
			// Sent after parseP2pUrl, by which point nowShow and playTime are set, so the info
			// line shows this programme.
			mainHandler.sendEmptyMessage(MSG_SET_CURRENT_PROGRAM);
		}
	};

	/**
	 * Ids handled by mainHandler and ids handled by dataHandler share this list; each handler only
	 * acts on the cases in its own switch and ignores the rest.
	 */
	public static final int MSG_UPDATE_PROGRESS = 2;
	public static final int MSG_LOAD_BACKHOME_SUCCESS = 10034;
	private static final int MSG_LOAD_BACKHOME_FAILED = 10032;
	public static final int MSG_SHOWCHINESE = 10039;
	public static final int MSG_SET_CHNASHOW_ADAPTER = 10035;
	public static final int MSG_SET_SHOWDATA_ADAPTER = 10036;
	public static final int MSG_DETER_PLAY_PAOGRESS = 10037;
	public static final int MSG_GET_LASTOCE_PLAY = 10038;
	private static final int MSG_START_PLAY_VIDEO = 1;
	private static final int MSG_SET_CURRENT_PROGRAM = 7;
	private static final int MSG_CLEAN_AUTO_SELECT = 0x10012;// 隐藏提示栏

	private static final int MSG_HIDE_SEEK = 1000; // 隐藏播放信息
	private static final int MSG_UPDATE_TOAST = 1001; // 隐藏播放状态图标
	private static final int MSG_SET_DEFAULT_INFO = 1002;
	private static final int MSG_DOSEEK = 1003;
	private static final int MSG_SHOW_SEEK_BAR = 1004;
	private static final int MSG_NONE_OPERATION = 1005;

	private MarqueeText marqueeText;
	private RelativeLayout downloadLayout;
	private RoundCornerProgressBar downloadProgressBar;

	private TextView downloadPercentText;

	private TextView rxSpeedText;
	private FrameLayout videoContainer;
	private RelativeLayout controlLayout;
	private RelativeLayout noticeLayout;
	private LinearLayout bottomBar;
	private ImageView coverImage;
	private TextView timeText;
	private TextView dateText;
	private TextView rxSpeedTitleText;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private TextView moreText;
	private SeekBar progressSeekBar;
	private SeekBar volumeSeekBar;
	private TextView channelText;
	private TextView showText;
	private TextView channelInfoText;
	private TextView playTitleText;
	private TextView backLabelText;
	private TextView playStateText;
	private TextView noticeText;
	private TextView centerText;
	private ImageView iconImage;

	private TextView tipText;

	private TextView hintText;
	private TextView versionText;
	private TextView headerText;

	/**
	 * 日期
	 */
	private GridViewTV dateGridView;

	/**
	 * 频道
	 */
	private ListView channelListView;

	/**
	 * 节目
	 */
	private ListView programListView;

	private IVideoView videoView;

	private FrameLayout sideContainer;

	private TextView channelTitleText;

	private MarqueeText titleMarqueeText;

	private TextView statusText;

	private RelativeLayout bufferLayout;

	private Context appContext;

	private ImageView playStateImage;

	private TextView hideText;
	private RelativeLayout loadingLayout;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	private TextView loadingText;

	private static final int MSG_SET_TIP = 0x10010;

	private LinearLayout noticeBar;

	/**
	 * 华语按钮
	 */
	private TextView mandarinTabText;

	/**
	 * 广东按钮
	 */
	private TextView cantoneseTabText;
	private RelativeLayout channelTitleLayout;

	/**
	 * 选中的回看节目是哪个电视台
	 */
	private BackHomeItem selectedBackHome = null;
	private ImageSelecter focusFrame;

	/**
	 * Selecting a day posts its FilmGroup to dataHandler, which swaps in a new FilmListAdapter. A
	 * day with no films posts nothing, so the programme list keeps showing the previous day. In
	 * full screen only the selected view is recorded.
	 */
	private AdapterView.OnItemSelectedListener dateSelectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			selectedDateView = view;
			if (isFullScreen) {
				// 全屏播放
				return;
			}
			focusedDateIndex = position;
			AppLog.logInfo("dateGridPosition=" + focusedDateIndex);
			Object forShowGroup = parent.getAdapter().getItem(position);

			// 加载时间数据的节目
			FilmGroup groupForShow = (FilmGroup) forShowGroup;
			if (groupForShow.getFilms().size() > 0) {
				AppLog.logInfo("________title_________" + ((Film) groupForShow.getFilms().get(0)).getName());
				Message messsage = new Message();
				messsage.what = MSG_SET_SHOWDATA_ADAPTER;
				messsage.obj = groupForShow;
				dataHandler.sendMessage(messsage);
			} else {
				AppLog.logInfo("_____no___title_________");
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * 选中哪个电视台
	 */
	private AdapterView.OnItemSelectedListener channelSelectListener = new AdapterView.OnItemSelectedListener() {
		// Acts only outside full screen and while isBrowsing is true; moving left from the first
		// day clears isBrowsing, so moving through channels then changes nothing until a down
		// press on the channel list sets it again.
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			if (isFullScreen) {
				return;
			}
			channelIndex = position;
			selectedChannelView = view;
			if (isBrowsing) {
				List list = UserDataStore.getInstance(TVApplication.getInstance()).loadHomeList();
				Message messsage = null;
				// Tab 0: the item goes to MSG_SET_CHNASHOW_ADAPTER, which fills the date grid from
				// the days that item already holds.
				if (languageType == 0) {
					if (list == null) {
						AppLog.logInfo("_____no___title_________");
						return;
					}
					AppLog.logInfo("________title_________");
					// The row is a place in the Cantonese list shown, not in the whole saved list, and
					// its days are those loaded since.
					BackHomeItem backHomeItem = (BackHomeItem) LoveBackMainActivity.this.cantoneseList.get(position);
					AppLog.logInfo("TITLEINDEX=0 home=" + backHomeItem.getName().toString());
					nowChannel = backHomeItem.getName();
					messsage = new Message();
					messsage.what = MSG_SET_CHNASHOW_ADAPTER;
					messsage.obj = backHomeItem;
					dataHandler.sendMessage(messsage);
					return;
				}
				// Tab 1: a ForShowLoader refetches this channel's days on its own thread, but the
				// message is sent at once, so the grid is filled from whatever days the item held
				// at that moment.
				if (languageType == 1) {
					if (LoveBackMainActivity.this.mandarinList == null) {
						AppLog.logInfo("_____no___title_________");
						return;
					}
					BackHomeItem backHomeItem = (BackHomeItem) LoveBackMainActivity.this.mandarinList.get(position);
					AppLog.logInfo(
							"backChineseHomeList=" + LoveBackMainActivity.this.mandarinList.size() + ",position=" + position);
					AppLog.logInfo("TITLEINDEX=1 home=" + backHomeItem.getName().toString());
					new ForShowLoader(backHomeItem).start();
					nowChannel = backHomeItem.getName();
					messsage = new Message();
					messsage.what = MSG_SET_CHNASHOW_ADAPTER;
					messsage.obj = backHomeItem;
					dataHandler.sendMessage(messsage);
				}
			}
		}

		public void onNothingSelected(AdapterView parent) {
		}
	};

	/**
	 * 加载时间数据
	 */
	class BackDateLoader extends Thread {

		/**
		 * Each instance is handed to executor as a Runnable, so run executes on a pool thread and
		 * the Thread itself is never started; position is the channel's index in backHomeList
		 * where the fetched days are stored.
		 */
		private String homeUrl;

		private int position;
		/**
		 * Each loader owns its own lock object, so the synchronized block does not order one
		 * loader against another.
		 */
		private Object lock = new Object();

		public BackDateLoader(String homeUrl, int position) {
			this.homeUrl = homeUrl;
			this.position = position;
		}

		/**
		 * position 加载时间数据
		 * 
		 * @param position
		 */
		public void loadDates(final int position) {
			synchronized (lock) {
				try {
					// Network fetch of this channel's days from its homeUrl; any exception,
					// network or parse, lands in the catch below.
					final List backDateList = new ForShowServer().getForShowList(this.homeUrl);
					// The store runs from an AsyncTask. After each store the whole list is
					// scanned, and only when every channel's getBackDates is non-null is
					// MSG_SET_CHNASHOW_ADAPTER sent without an item, which shows the days of the
					// channel at channelIndex.
					LoveBackMainActivity.this.runInBackground(new Runnable() {
						public void run() {
							AppLog.logInfo("mBackHomeList.size: " + LoveBackMainActivity.this.backHomeList.size());
							AppLog.logInfo("position: " + position);
							AppLog.logInfo("backDateList.size: " + backDateList.size());
							((BackHomeItem) LoveBackMainActivity.this.backHomeList.get(position)).setBackDates(backDateList);
							// The loaders run side by side: the lists are shown once every channel's days are in.
							boolean loaded = true;
							for (Object item : LoveBackMainActivity.this.backHomeList) {
								loaded &= ((BackHomeItem) item).getBackDates() != null;
							}
							if (loaded) {
								AppLog.logInfo("________________");
								Message message = new Message();
								message.what = MSG_SET_CHNASHOW_ADAPTER;
								LoveBackMainActivity.this.dataHandler.sendEmptyMessage(message.what);
							}
						}
					});
				} catch (Exception exception) {
					((BackHomeItem) LoveBackMainActivity.this.backHomeList.get(position)).setBackDates(new ArrayList());
					// The failed channel gets an empty day list first, so the all-loaded check
					// made by the other loaders can still pass; a failure toast is posted as well.
					LoveBackMainActivity.this.dataHandler.sendEmptyMessage(MSG_LOAD_BACKHOME_FAILED);
					exception.printStackTrace();
				}
			}
		}

		public void run() {
			loadDates(this.position);
		}
	}

	/**
	 * 更新UI消息
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		// Runs on the main looper. MSG_START_PLAY_VIDEO starts playback and begins the progress
		// loop; MSG_UPDATE_PROGRESS refreshes the clock and seek bar and reposts itself every 1500
		// ms until seekForward or onPause removes it; the rest show or hide overlays on timers set
		// elsewhere.
		public boolean handleMessage(Message msg) {
			int state = msg.what;
			switch (state) {
			case MSG_START_PLAY_VIDEO:
				playVideoPath();
				// Starts the loop that keeps the seek bar and clock current while the video plays.
				mainHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
				break;
			case MSG_UPDATE_PROGRESS:
				updateWeather();
				updateProgressUi();
				Message getMessage = mainHandler.obtainMessage(MSG_UPDATE_PROGRESS);
				mainHandler.sendMessageDelayed(getMessage, 1500);
				break;
			case MSG_SET_CURRENT_PROGRAM:
				// In full screen only a Film carried in the message updates the info line, and
				// completionListener sends one 3000 ms after moving to the next programme. Outside
				// full screen the values from the last click are used.
				if (isFullScreen) {
					// 播放一个节目结后,播放
					Object tempObject = msg.obj;
					if (tempObject instanceof Film) {
						Film playFilm = (Film) tempObject;
						AppLog.logInfo(nowShow + "播放一个节目结后,播放" + playFilm.getName() + "时间=" + playFilm.getTime());
						noticeLayout.setVisibility(View.VISIBLE);
						channelInfoText
								.setText(new StringBuilder().append(nowChannel + "  ").append(playFilm.getTime() + "  ").append(playFilm.getName()));
					}
				} else {
					AppLog.logInfo("收到点击播放后设置播放的节目的消息 playTime=" + playTime + ",nowShow=" + nowShow);
					channelInfoText.setText(new StringBuilder().append(nowChannel + "  ").append(playTime + "  ").append(nowShow));
				}
				break;
			case MSG_SET_TIP:
				AppLog.logInfo("推送=" + msg.obj);
				if (msg.obj == null) {
					return true;
				}
				AppLog.logInfo("推送=" + msg.obj);
				marqueeText.setText(msg.obj.toString());
				// Removing first restarts the hide timer, so each new tip stays up for the full
				// period.
				mainHandler.removeMessages(MSG_CLEAN_AUTO_SELECT);
				mainHandler.sendEmptyMessageDelayed(MSG_CLEAN_AUTO_SELECT, 360000L);// 6分钟
				break;
			case MSG_CLEAN_AUTO_SELECT:
				marqueeText.setVisibility(View.INVISIBLE);
				mainHandler.removeMessages(MSG_CLEAN_AUTO_SELECT);
				break;
			case MSG_HIDE_SEEK:
				LoveBackMainActivity.this.noticeLayout.setVisibility(View.GONE);
				if (bufferLayout.isShown()) {
					bufferLayout.setVisibility(View.GONE);
				}
				break;
			case MSG_UPDATE_TOAST:
				LoveBackMainActivity.this.playStateImage.setVisibility(View.GONE);
				break;
			case MSG_DOSEEK:
				// Applies the offset that seekForward accumulated, 2000 ms after the last seek
				// press.
				LoveBackMainActivity.this.seekTo(LoveBackMainActivity.this.pendingSeekOffset);
				break;
			case MSG_SHOW_SEEK_BAR:
				if (isFullScreen) {
					AppLog.logInfo("收到消息更新播放的节目 playTime=" + playTime + ",nowShow=" + nowShow);
					noticeLayout.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_NONE_OPERATION:
				// 该时间内不操作，进入全屏
				if (!isFullScreen && prepared) {
					enterFullScreenMode();
				}
				break;
			}
			return true;
		}

	});

	/**
	 * seekbar进度更新
	 */
	private void updateProgressUi() {
		// Reads position and duration in ms from the player on each call; the seek bar's max is
		// set to the duration itself, so progress is in ms with no scaling. An unknown duration
		// uses getPlaybackDuration's fallback.
		int position = (int) getCurrentPosition();
		int duration = (int) getPlaybackDuration();
		this.totalTimeText.setText(DecadeProvider.formatElapsedTime(duration));
		this.progressSeekBar.setMax(duration);
		this.progressSeekBar.setProgress(position);
		this.updateProgressText(duration, position);
	}

	/**
	 * 更新界面
	 * 
	 * @param list
	 */
	private void refreshChannelList(List list) {
		// A null list leaves the current adapter in place. Otherwise each item's toString becomes
		// its row text and the loading dialog is dismissed.
		if (list == null) {
			return;
		}
		channelListView.setAdapter(new ArrayAdapter(this, LayoutRes.layoutTitleItem, ResourceIds.nameText, list));
		dismissLoadingDialog();
	}

	/**
	 * 截取p2p
	 * 
	 * @param forShow
	 */
	private void parseP2pUrl(Film forShow) {
		VideoCache localVideoInfo = new VideoCache();
		if (forShow.getFilmId() != null) {
			String tempUrl = forShow.getFilmId();
			String findPath = tempUrl.substring(tempUrl.indexOf("p2p://") + "p2p://".length(), tempUrl.indexOf(".ts"));
			AppLog.logInfo("findPath" + findPath);
			String serverAddress = findPath.substring(0, findPath.indexOf("/"));
			String videoPath = findPath.substring(findPath.indexOf("/") + 1, findPath.length());
			localVideoInfo.setServerAddress(serverAddress);
			localVideoInfo.setVideoPath(videoPath);
			this.currentVideo = localVideoInfo;
			mainHandler.removeMessages(MSG_NONE_OPERATION);
			playChannel(localVideoInfo);
		}
	}

	/**
	 * 获取当前播放位置
	 * 
	 * @return
	 */
	public long getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	/**
	 * 播放时长，未知时返回默认时长
	 */
	public long getPlaybackDuration() {
		// A duration of -1 means unknown and yields defaultDuration.
		if (videoView.getDuration() == -1) {
			return defaultDuration;
		}
		return videoView.getDuration();
	}

	/**
	 * Fields are not zero-padded, so a single-digit month or day prints as one digit.
	 */
	private String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);// 得到年
		int month = calendar.get(Calendar.MONTH) + 1;// 得到月，因为从0开始的，所以要加1
		int day = calendar.get(Calendar.DAY_OF_MONTH);// 得到天
		return year + "-" + month + "-" + day;
	}

	/**
	 * Only writes DecadeProvider.formatNow() into timeText; as it runs on each progress tick, it
	 * replaces the clock text that updateTimeDisplay set at start.
	 */
	private void updateWeather() {
		String currentDate = DecadeProvider.formatNow();
		this.timeText.setText(currentDate);
	}

	/**
	 * 切换播放状态
	 */
	private void togglePlayPause() {
		// Pausing shows the overlay and leaves it up, as no hide is scheduled; resuming shows it,
		// then hides the overlay after 5000 ms and the state icon after 2000 ms. Older hide
		// messages are removed first so a stale timer cannot hide the new state early.
		if (videoView.isPlaying()) {
			videoView.pause();
			bufferLayout.setVisibility(View.VISIBLE);
			playStateImage.setVisibility(View.VISIBLE);
			playStateImage.setImageResource(DrawableRes2.ic_paused);
			mainHandler.removeMessages(MSG_HIDE_SEEK);
			mainHandler.sendEmptyMessage(MSG_SHOW_SEEK_BAR);
			System.out.println("---------暂停-----------");
		} else {
			System.out.println("---------播放-----------");
			videoView.start();
			bufferLayout.setVisibility(View.VISIBLE);
			playStateImage.setVisibility(View.VISIBLE);
			playStateImage.setImageResource(DrawableRes2.ic_playing);
			mainHandler.removeMessages(MSG_HIDE_SEEK);
			mainHandler.sendEmptyMessageDelayed(MSG_HIDE_SEEK, 5000);
			mainHandler.removeMessages(MSG_UPDATE_TOAST);
			mainHandler.sendEmptyMessageDelayed(MSG_UPDATE_TOAST, 2000);
		}
	}

	/**
	 * 更新播放进度
	 *
	 * @param playDuration
	 * @param playPosition
	 */
	private void updateProgressText(int playDuration, int playPosition) {
		currentTimeText.setText(DecadeProvider.formatElapsedTime(playPosition));
		int x = progressSeekBar.getProgress();
		if (playDuration > 0) {
			float barX = progressSeekBar.getX();
			int barWidth = progressSeekBar.getWidth();
			int pos = (x * 100) / playDuration;
		}
	}

	/**
	 * 在后台执行指定的Runnable
	 *
	 * @param r a Runnable to be executed
	 */
	private void runInBackground(final Runnable r) {
		// Each call makes and executes a new AsyncTask and overwrites loadTask, so onDestroy can
		// only cancel the most recent one. BackDateLoader runs its store-and-check step through
		// this.
		loadTask = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				r.run();
				return null;
			}
		}.execute(new Void[0]);
	}

	/**
	 * 全屏播放
	 */
	private void enterFullScreenMode() {
		// Stretches videoContainer to MATCH_PARENT with no padding, enlarges the loading image,
		// hides the bottom bar and side panel, and makes the programme list unfocusable so it
		// cannot hold focus behind the video. Setting isFullScreen here redirects the click and
		// key handlers to playback control.
		AppLog.logInfo("scaleVideoLayoutLarge 设置播放器全屏");
		focusFrame.setVisibility(View.GONE);
		isFullScreen = true;
		programListView.setFocusable(false);
		programListView.setFocusableInTouchMode(false);
		Resources resources = TVApplication.getAppResources();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.videoContainer.setLayoutParams(params);
		this.videoContainer.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams((int) resources.getDimension(DimenRes.loading_size_full), (int) resources.getDimension(DimenRes.loading_size_full));
		localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		localLayoutParams.addRule(RelativeLayout.ALIGN_TOP);

		this.loadingImage.setLayoutParams(localLayoutParams);
		this.bottomBar.setVisibility(View.INVISIBLE);
		this.sideContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * 退出全屏播放
	 */
	private void exitFullScreenMode() {
		// Restores the fixed size and margins from dimension resources and the small loader. Focus
		// and selection are restored in a posted runnable, returning the list to the programme
		// being played when selectedProgramIndex is set. initViews also calls this to lay out the
		// small player at start.
		isFullScreen = false;
		programListView.post(new Runnable() {
			@Override
			public void run() {
				setFocusState(programListView, true);
				if (selectedProgramIndex != -1) {
					programListView.setSelection(selectedProgramIndex);
				}
			}
		});
		Resources resources = TVApplication.getAppResources();

		int width = (int) resources.getDimension(DimenRes.video_width);
		int height = (int) resources.getDimension(DimenRes.video_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.setMargins((int) resources.getDimension(DimenRes.video_margin_left), (int) resources.getDimension(DimenRes.video_margin_top), 0, 0);
		videoContainer.setLayoutParams(params);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				(int) resources.getDimension(DimenRes.loading_size_small), (int) resources.getDimension(DimenRes.loading_size_small));
		localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		localLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
		this.loadingImage.setLayoutParams(localLayoutParams);
		this.bottomBar.setVisibility(View.VISIBLE);
		this.sideContainer.setVisibility(View.VISIBLE);
		this.noticeLayout.setVisibility(View.GONE);
	}

	/**
	 * 快进/快退, 累加偏移后延迟执行跳转
	 */
	private void seekForward(int offset) {
		// Example: at 60000 ms, three right presses within 2 s take base 60000 once and add 13000
		// each, so the bar previews 99000. The pending MSG_DOSEEK is pushed back on every press
		// and fires once, 2000 ms after the last one.
		this.infoEnabled = false;
		this.isSeekPaused = false;

		this.mainHandler.removeMessages(MSG_HIDE_SEEK);
		this.mainHandler.sendEmptyMessage(MSG_SHOW_SEEK_BAR);

		// A fresh base is read only on the first press after a completed seek, so later presses in
		// the burst add to the same starting point.
		if (this.needResetProgress) {
			this.baseSeekPosition = (int) getCurrentPosition();
			this.needResetProgress = false;
		}

		this.pendingSeekOffset += offset;

		int playDuration = (int) getPlaybackDuration();
		int playPosition = this.baseSeekPosition + this.pendingSeekOffset;
		this.progressSeekBar.setMax(playDuration);
		this.progressSeekBar.setProgress(playPosition);

		updateProgressText(playDuration, playPosition);
		this.mainHandler.removeMessages(MSG_HIDE_SEEK);
		// 更新进度
		this.mainHandler.removeMessages(MSG_UPDATE_PROGRESS);
		this.mainHandler.removeMessages(MSG_DOSEEK);
		this.mainHandler.sendEmptyMessageDelayed(MSG_DOSEEK, 2000L); // 延迟2秒加载
	}

	/**
	 * 播放时间进度条
	 */
	private void seekTo(int offset) {
		// Seeks to base plus offset. If the player is then not playing, it marks isSeekPaused and
		// shows the paused icon; otherwise the state icon hides after 2000 ms. The bar is
		// refreshed, the progress loop restarts, and the pending offset returns to 0 so the next
		// press starts a new burst.
		int playPosition = this.baseSeekPosition + offset;
		AppLog.logInfo("seek:" + playPosition + ",getCurrent:" + getCurrentPosition() + ",mVideoView.getDuration:"
				+ videoView.getDuration() + ",getBufferPercentage:" + videoView.getBufferPercentage());
		showLoadingBarView();
		this.videoView.seekTo(playPosition);
		if (!this.videoView.isPlaying()) {
			AppLog.logInfo("暂停");
			hideLoadingBar();
			AppLog.logInfo("hideLoadProgressBar");
			this.isSeekPaused = true;
			this.playStateImage.setImageResource(DrawableRes2.ic_paused);
			this.mainHandler.removeMessages(MSG_HIDE_SEEK);
			this.mainHandler.sendEmptyMessageDelayed(MSG_HIDE_SEEK, 5000);
			this.mainHandler.removeMessages(MSG_UPDATE_TOAST);
		} else {
			this.mainHandler.removeMessages(MSG_UPDATE_TOAST);
			this.mainHandler.sendEmptyMessageDelayed(MSG_UPDATE_TOAST, 2000);
		}
		this.mainHandler.removeMessages(MSG_HIDE_SEEK);
		this.mainHandler.sendEmptyMessageDelayed(MSG_HIDE_SEEK, 5000);
		this.updateProgressUi();
		this.needResetProgress = true;
		this.mainHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		this.pendingSeekOffset = 0;
	}

	/**
	 * Both focus flags are set together because D-pad focus here is moved by toggling
	 * focusability; focus is only requested when enabling. A null view is ignored.
	 */
	public void setFocusState(View view, boolean focused) {
		if (view != null) {
			view.setFocusable(focused);
			view.setFocusableInTouchMode(focused);
			if (focused) {
				view.requestFocus();
			}
		}
	}

	/**
	 * 显示加入进度条
	 */
	private void showLoadingBarView() {
		AppLog.logInfo("显示进度条");
		// The image and text are shown together only when the image is GONE; the animation is
		// started on every call either way.
		if (this.loadingImage.getVisibility() == View.GONE) {
			this.loadingImage.setVisibility(View.VISIBLE);
			this.loadingText.setVisibility(View.VISIBLE);
		}
		if (this.loadingAnimation != null) {
			this.loadingAnimation.start();
		}
	}

	private void hideLoadingBar() {
		AppLog.logInfo("隐藏进度条");
		AppLog.logInfo(loadingImage.getVisibility());
		// Mirrors showLoadingBarView: both views hide only when the image is visible, and the
		// animation always stops.
		if (this.loadingImage.getVisibility() == View.VISIBLE) {
			this.loadingImage.setVisibility(View.GONE);
			this.loadingText.setVisibility(View.GONE);
		}
		if (this.loadingAnimation != null) {
			this.loadingAnimation.stop();
		}
	}

	/**
	 * 设置监听
	 */
	private void bindListeners() {
		/**
		 * 选中频道
		 */
		this.channelListView.setOnItemSelectedListener(this.channelSelectListener);
		/**
		 * 选中日期, 点击节目
		 */
		this.dateGridView.setOnItemSelectedListener(this.dateSelectListener);
		this.programListView.setOnItemClickListener(this.programClickListener);
		/**
		 * 选中节目
		 */
		this.programListView.setOnItemSelectedListener(this.programSelectListener);
		// Clicking the small player goes full screen through onClick.
		this.videoContainer.setOnClickListener(this);
		// 播放完成调用的接口
		this.videoView.setOnCompletionListener(this.completionListener);
		this.videoView.setOnErrorListener(this.errorListener);
		this.videoView.setOnPreparedListener(this.preparedListener);
		// Header keys switch tabs: right posts MSG_SHOWCHINESE for the mandarin list, left reposts
		// MSG_LOAD_BACKHOME_SUCCESS, which rebuilds both lists from backHomeList and shows the
		// cantonese one, and down hands focus to the channel list. Returning false lets default
		// key handling continue.
		this.channelTitleLayout.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						AppLog.logInfo("按右加载华语频道的数据");
						LoveBackMainActivity.this.dataHandler.sendEmptyMessage(MSG_SHOWCHINESE);
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						// Posted so the focus change runs after this key event has finished
						// dispatching; the other listeners use the same pattern.
						LoveBackMainActivity.this.channelListView.post(new Runnable() {
							public void run() {
								AppLog.logInfo(
										" titleGroupRelativeLayout 按下 取消titleGroupRelativeLayout的焦点,设置channelListView有焦点");
								LoveBackMainActivity.this.channelTitleLayout.setFocusable(false);
								LoveBackMainActivity.this.channelTitleLayout.setFocusableInTouchMode(false);
								LoveBackMainActivity.this.setFocusState(LoveBackMainActivity.this.channelListView, true);
							}
						});
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						AppLog.logInfo("按左加载粤语频道的数据");
						LoveBackMainActivity.this.dataHandler.sendEmptyMessage(MSG_LOAD_BACKHOME_SUCCESS);
					}
				}
				return false;
			}
		});
		// Right moves to the date grid only once the selected channel has a day list; otherwise
		// the key is consumed and focus stays. The selected row gets the plain item background as
		// focus leaves it.
		this.channelListView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (!LoveBackMainActivity.this.isFullScreen) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							AppLog.logInfo("按右设置时间的Gridview有焦点");
							if (LoveBackMainActivity.this.selectedBackHome == null) {
								return true;
							}
							if (LoveBackMainActivity.this.selectedBackHome.getBackDates() == null) {
								return true;
							}
							LoveBackMainActivity.this.focusedChannelIndex = LoveBackMainActivity.this.channelListView
									.indexOfChild(LoveBackMainActivity.this.selectedChannelView);
							if (LoveBackMainActivity.this.focusedChannelIndex != -1) {
								((ViewGroup) LoveBackMainActivity.this.channelListView.getChildAt(LoveBackMainActivity.this.focusedChannelIndex))
										.setBackgroundResource(ColorRes.channel_item_bg);
								LoveBackMainActivity.this.setFocusState(LoveBackMainActivity.this.channelListView, false);
								LoveBackMainActivity.this.channelListView.setNextFocusRightId(ResourceIds.date_grid_view);
								LoveBackMainActivity.this.setFocusState(LoveBackMainActivity.this.dateGridView, true);
							}
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							AppLog.logInfo("channelListView 按下");
							// Down re-enables browsing, so the next row selected loads its days
							// again.
							LoveBackMainActivity.this.isBrowsing = true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							// Up from the first row moves focus to the tab header and restyles the
							// two tabs so the active one, per languageType, is dark and large.
							if (LoveBackMainActivity.this.channelIndex == 0) {
								LoveBackMainActivity.this.channelTitleLayout.post(new Runnable() {
									public void run() {
										LoveBackMainActivity.this.isBrowsing = true;
										AppLog.logInfo("按上设置粤语/华语的Layout有焦点 取消channelListView的焦点");
										LoveBackMainActivity.this.channelListView.setFocusable(false);
										LoveBackMainActivity.this.channelListView.setFocusableInTouchMode(false);
										LoveBackMainActivity.this.setFocusState(LoveBackMainActivity.this.channelTitleLayout, true);
										int mLanguageType = languageType;
										if (mLanguageType == 0) {
											LoveBackMainActivity.this.channelTitleLayout.setBackgroundResource(DrawableRes2.tab_cantonese_bg);
											LoveBackMainActivity.this.cantoneseTabText.setTextColor(Color.parseColor("#111111"));
											LoveBackMainActivity.this.mandarinTabText.setTextColor(Color.WHITE);
											LoveBackMainActivity.this.cantoneseTabText
													.setTextSize(0, LoveBackMainActivity.this.getResources().getDimension(DimenRes.text_size_large));
											LoveBackMainActivity.this.mandarinTabText
													.setTextSize(0, LoveBackMainActivity.this.getResources().getDimension(DimenRes.text_size_small));
											return;
										} else if (mLanguageType == 1) {
											LoveBackMainActivity.this.channelTitleLayout.setBackgroundResource(DrawableRes2.tab_mandarin_bg);
											LoveBackMainActivity.this.mandarinTabText.setTextColor(Color.parseColor("#111111"));
											LoveBackMainActivity.this.cantoneseTabText.setTextColor(Color.WHITE);
											LoveBackMainActivity.this.mandarinTabText
													.setTextSize(0, LoveBackMainActivity.this.getResources().getDimension(DimenRes.text_size_large));
											LoveBackMainActivity.this.cantoneseTabText
													.setTextSize(0, LoveBackMainActivity.this.getResources().getDimension(DimenRes.text_size_small));
											return;
										}
										return;
									}
								});
							}
						}
					}

				}
				return false;
			}

		});
		/**
		 * 日期按键
		 */
		this.dateGridView.setOnKeyListener(new View.OnKeyListener() {
			// Right is left to the grid itself; down sends focus to the programme list, up to the
			// small player, and left from the first day back to the channel list.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (!LoveBackMainActivity.this.isFullScreen) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							return false;
						}
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							AppLog.logInfo("dateGridView 按下");
							// Down needs a selected day; its cell returns to the normal background
							// as focus leaves for the programme list.
							if (LoveBackMainActivity.this.focusedDateIndex != -1) {
								AppLog.logInfo(LoveBackMainActivity.this.focusedDateIndex);
								if (LoveBackMainActivity.this.dateGridView.getChildAt(LoveBackMainActivity.this.focusedDateIndex) != null) {
									((TextView) LoveBackMainActivity.this.dateGridView
											.getChildAt(LoveBackMainActivity.this.focusedDateIndex).findViewById(ResourceIds.dateItemText))
													.setBackgroundResource(DrawableRes2.date_item_bg);
								}
								LoveBackMainActivity.this.dateGridView.setFocusableInTouchMode(false);
								LoveBackMainActivity.this.dateGridView.setFocusable(false);
								AppLog.logInfo("设置节目列表有焦点");
								LoveBackMainActivity.this.programListView.setFocusableInTouchMode(true);
								LoveBackMainActivity.this.programListView.requestFocus();
							}
						} else {
							if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
								AppLog.logInfo("按上设置小的播放界面有焦点");
								LoveBackMainActivity.this.videoContainer.post(new Runnable() {
									public void run() {
										LoveBackMainActivity.this.setFocusState(LoveBackMainActivity.this.videoContainer, true);
										LoveBackMainActivity.this.dateGridView.setFocusable(false);
										LoveBackMainActivity.this.dateGridView.setFocusableInTouchMode(false);
									}
								});
							}
							if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
								AppLog.logInfo("dateGridView 按左");
								// Left leaves the grid only from index 0. It also clears
								// isBrowsing, so moving through channels stops reloading days, and
								// marks the current channel row as selected.
								if (LoveBackMainActivity.this.focusedDateIndex == 0) {
									AppLog.logInfo("设置节目单有焦点,取消时间GridView的焦点");
									LoveBackMainActivity.this.channelListView.post(new Runnable() {
										public void run() {
											LoveBackMainActivity.this.channelListView.setFocusableInTouchMode(true);
											LoveBackMainActivity.this.channelListView.setFocusable(true);
											LoveBackMainActivity.this.channelListView.requestFocus();
											LoveBackMainActivity.this.dateGridView.setFocusable(false);
											LoveBackMainActivity.this.dateGridView.setFocusableInTouchMode(false);
											LoveBackMainActivity.this.isBrowsing = false;
										}
									});
									LoveBackMainActivity.this.focusedChannelIndex = LoveBackMainActivity.this.channelListView
											.indexOfChild(LoveBackMainActivity.this.selectedChannelView);
									if (LoveBackMainActivity.this.focusedChannelIndex != -1) {
										((ViewGroup) LoveBackMainActivity.this.channelListView
												.getChildAt(LoveBackMainActivity.this.focusedChannelIndex))
														.setBackgroundResource(DrawableRes.channel_item_selected_bg);
									}
								}
							}
						}
					}
				}
				return false;
			}
		});
		/**
		 * 节目按键监听
		 */
		this.programListView.setOnKeyListener(new View.OnKeyListener() {
			// Right re-enters the date grid at focusedDateIndex + 1, the next day; left picks the
			// previous day, or returns to the channel list from day 0. With day 2 selected, right
			// selects day 3 and left day 1. Up leaves only from the first row, as reported by
			// programSelectListener.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (!LoveBackMainActivity.this.isFullScreen) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							AppLog.logInfo("按右设置时间的GridView 有焦点");
							LoveBackMainActivity.this.dateGridView.post(new Runnable() {
								public void run() {
									LoveBackMainActivity.this.dateGridView.setFocusable(true);
									LoveBackMainActivity.this.dateGridView.setFocusableInTouchMode(true);
									LoveBackMainActivity.this.dateGridView.requestFocus();
									LoveBackMainActivity.this.dateGridView
											.setSelection(LoveBackMainActivity.this.focusedDateIndex + 1);
									LoveBackMainActivity.this.programListView.setFocusable(false);
									LoveBackMainActivity.this.programListView.setFocusableInTouchMode(false);
								}
							});
							LoveBackMainActivity.this.focusedProgramIndex = LoveBackMainActivity.this.dateGridView
									.indexOfChild(LoveBackMainActivity.this.selectedDateView);
							if (LoveBackMainActivity.this.focusedProgramIndex != -1) {
								((TextView) LoveBackMainActivity.this.dateGridView
										.getChildAt(LoveBackMainActivity.this.focusedProgramIndex).findViewById(ResourceIds.dateItemText))
												.setBackgroundResource(DrawableRes.date_item_selected_bg);
							}
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							AppLog.logInfo("programListView 按下");
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							if (LoveBackMainActivity.this.selectedChannelIndex == 0) {
								LoveBackMainActivity.this.dateGridView.post(new Runnable() {
									public void run() {
										AppLog.logInfo("按上设置时间的GridView的有焦点");
										LoveBackMainActivity.this.dateGridView.setFocusable(true);
										LoveBackMainActivity.this.dateGridView.setFocusableInTouchMode(true);
										LoveBackMainActivity.this.dateGridView.requestFocus();
										AppLog.logInfo("取消节目列表的焦点");
										LoveBackMainActivity.this.programListView.setFocusableInTouchMode(false);
										LoveBackMainActivity.this.programListView.setFocusable(false);
									}
								});
								LoveBackMainActivity.this.focusedProgramIndex = LoveBackMainActivity.this.dateGridView
										.indexOfChild(LoveBackMainActivity.this.selectedDateView);
								if (LoveBackMainActivity.this.focusedProgramIndex != -1) {
									((TextView) LoveBackMainActivity.this.dateGridView
											.getChildAt(LoveBackMainActivity.this.focusedProgramIndex).findViewById(ResourceIds.dateItemText))
													.setBackgroundResource(DrawableRes.date_item_selected_bg);
								}
							}
						} else {
							if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
								if (LoveBackMainActivity.this.focusedDateIndex == 0) {
									LoveBackMainActivity.this.channelListView.post(new Runnable() {
										public void run() {
											AppLog.logInfo(
													"按左设置节目单有焦点,并选中" + LoveBackMainActivity.this.focusedChannelIndex);
											LoveBackMainActivity.this.dateGridView.setFocusable(false);
											LoveBackMainActivity.this.dateGridView.setFocusableInTouchMode(false);
											LoveBackMainActivity.this.channelListView.setFocusable(true);
											LoveBackMainActivity.this.channelListView.setFocusableInTouchMode(true);
											LoveBackMainActivity.this.channelListView.requestFocus();
										}
									});
									LoveBackMainActivity.this.focusedChannelIndex = LoveBackMainActivity.this.channelListView
											.indexOfChild(LoveBackMainActivity.this.selectedChannelView);
									if (LoveBackMainActivity.this.focusedChannelIndex != -1) {
										((ViewGroup) LoveBackMainActivity.this.channelListView
												.getChildAt(LoveBackMainActivity.this.focusedChannelIndex))
														.setBackgroundResource(DrawableRes.channel_item_selected_bg);
									}
								} else {
									LoveBackMainActivity.this.dateGridView.post(new Runnable() {
										public void run() {
											AppLog.logInfo(
													"按左设置时间的GridView有焦点,并选中" + (LoveBackMainActivity.this.focusedDateIndex - 1));
											LoveBackMainActivity.this.dateGridView.setFocusable(true);
											LoveBackMainActivity.this.dateGridView.setFocusableInTouchMode(true);
											LoveBackMainActivity.this.dateGridView.requestFocus();
											LoveBackMainActivity.this.dateGridView
													.setSelection(LoveBackMainActivity.this.focusedDateIndex - 1);
											LoveBackMainActivity.this.programListView.setFocusable(false);
											LoveBackMainActivity.this.programListView.setFocusableInTouchMode(false);
										}
									});
									if (LoveBackMainActivity.this.dateGridView.getChildAt(LoveBackMainActivity.this.focusedDateIndex) != null) {
										((TextView) LoveBackMainActivity.this.dateGridView
												.getChildAt(LoveBackMainActivity.this.focusedDateIndex).findViewById(ResourceIds.dateItemText))
														.setBackgroundResource(DrawableRes.date_item_selected_bg);
									}
								}
							}
						}
					}
				}
				return false;
			}
		});
		// From the small player: down goes to the date grid, left to the channel list while
		// marking the selected row, up keeps focus, and right only logs.
		this.videoContainer.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						AppLog.logInfo("vvGroupV按右");
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						LoveBackMainActivity.this.dateGridView.post(new Runnable() {
							public void run() {
								AppLog.logInfo(
										" vvGroupV 按下 取消vvGroupV的焦点,设置dateGridView有焦点");
								LoveBackMainActivity.this.videoContainer.setFocusable(false);
								LoveBackMainActivity.this.videoContainer.setFocusableInTouchMode(false);
								LoveBackMainActivity.this.setFocusState(LoveBackMainActivity.this.dateGridView, true);
							}
						});
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						AppLog.logInfo("vvGroupV按上");
						LoveBackMainActivity.this.videoContainer.post(new Runnable() {
							public void run() {
								LoveBackMainActivity.this.setFocusState(LoveBackMainActivity.this.videoContainer, true);
							}
						});
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						LoveBackMainActivity.this.channelListView.post(new Runnable() {
							public void run() {
								AppLog.logInfo(
										" vvGroupV 按左 取消vvGroupV的焦点,设置channelListView有焦点");
								LoveBackMainActivity.this.videoContainer.setFocusable(false);
								LoveBackMainActivity.this.videoContainer.setFocusableInTouchMode(false);
								LoveBackMainActivity.this.setFocusState(LoveBackMainActivity.this.channelListView, true);
							}
						});
						LoveBackMainActivity.this.focusedChannelIndex = LoveBackMainActivity.this.channelListView
								.indexOfChild(LoveBackMainActivity.this.selectedChannelView);
						if (LoveBackMainActivity.this.focusedChannelIndex != -1) {
							((ViewGroup) LoveBackMainActivity.this.channelListView
									.getChildAt(LoveBackMainActivity.this.focusedChannelIndex))
											.setBackgroundResource(DrawableRes.channel_item_selected_bg);
						}
					}
				}
				return false;
			}
		});
		// Focus changes on the player show or hide the focus frame; see onFocusChange.
		this.channelTitleLayout.setOnFocusChangeListener(this);
		this.videoContainer.setOnFocusChangeListener(this);
	}

	/**
	 * 页面初始化的数据
	 */
	private void initData() {
		// Starts the channel fetch first, then handles the push from the intent, an optional APK
		// download, the 1.5 s speed sampler and the clock. Clearing forShowTitle means the first
		// programme click never matches an earlier film id, so it always starts playback.
		new BackHomeLoader().start();
		// 处理推送数据
		onPushResult(pushBean);

		if (installAppPath != null) {
			AppLog.logInfo("installApp=" + installAppPath);
			new ApkDownloader(installAppPath).start();
		}

		startSpeedMonitor();

		updateTimeDisplay();
		helperSharedPreferences.putString("forShowTitle", "", TVApplication.getInstance());
	}

	/**
	 * Looks up every view. loadingAnimation assumes the loading image's drawable is an
	 * AnimationDrawable, otherwise the cast throws. appContext must already be set, as onCreate
	 * does, for the version lookup.
	 */
	private void initViews() {
		marqueeText = (MarqueeText) findViewById(ResourceIds.marquee_text);
		this.downloadLayout = (RelativeLayout) findViewById(ResourceIds.download_layout);
		this.downloadProgressBar = (RoundCornerProgressBar) findViewById(ResourceIds.download_progress_bar);
		this.downloadPercentText = (TextView) findViewById(ResourceIds.download_percent_text);
		this.rxSpeedText = (TextView) findViewById(ResourceIds.rx_speed_text);
		this.noticeText = (TextView) findViewById(ResourceIds.notice_text);
		this.bottomBar = (LinearLayout) findViewById(ResourceIds.bottom_bar);
		this.hintText = (TextView) findViewById(ResourceIds.hint_text);
		this.hintText.setVisibility(View.GONE);
		this.tipText = (TextView) findViewById(ResourceIds.tip_text);
		this.focusFrame = (ImageSelecter) findViewById(ResourceIds.focus_frame);
		this.playTitleText = (TextView) findViewById(ResourceIds.play_title_text);
		this.coverImage = (ImageView) findViewById(ResourceIds.cover_image);
		this.cantoneseTabText = (TextView) findViewById(ResourceIds.cantonese_tab_text);
		this.mandarinTabText = (TextView) findViewById(ResourceIds.mandarin_tab_text);
		this.channelTitleLayout = (RelativeLayout) findViewById(ResourceIds.channel_title_layout);
		this.bufferLayout = (RelativeLayout) findViewById(ResourceIds.buffer_layout);
		this.centerText = (TextView) findViewById(ResourceIds.center_text);
		this.sideContainer = (FrameLayout) findViewById(ResourceIds.side_container);
		this.channelTitleText = (TextView) findViewById(ResourceIds.channel_title_text);
		this.loadingLayout = (RelativeLayout) findViewById(ResourceIds.loading_layout);
		this.loadingText = (TextView) findViewById(ResourceIds.loading_text);
		loadingImage = (ImageView) findViewById(ResourceIds.loading_image);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		this.noticeBar = (LinearLayout) findViewById(ResourceIds.notice_bar);
		this.titleMarqueeText = (MarqueeText) findViewById(ResourceIds.title_marquee_text);
		this.iconImage = (ImageView) findViewById(ResourceIds.icon_image);
		this.timeText = (TextView) findViewById(ResourceIds.time_text);
		this.dateText = (TextView) findViewById(ResourceIds.date_text);
		this.playStateImage = (ImageView) findViewById(ResourceIds.play_state_image);
		this.noticeLayout = (RelativeLayout) findViewById(ResourceIds.notice_layout);
		this.totalTimeText = (TextView) findViewById(ResourceIds.total_time_text);
		this.currentTimeText = (TextView) findViewById(ResourceIds.current_time_text);
		this.rxSpeedTitleText = (TextView) findViewById(ResourceIds.rx_speed_title_text);
		progressSeekBar = (SeekBar) findViewById(ResourceIds.progress_seek_bar);
		// Both bars start at 1000; updateProgressUi later resets the progress max to the duration
		// in ms.
		this.progressSeekBar.setMax(1000);
		this.channelInfoText = (TextView) findViewById(ResourceIds.channel_info_text);
		this.controlLayout = (RelativeLayout) findViewById(ResourceIds.control_layout);
		this.moreText = (TextView) findViewById(ResourceIds.more_text);
		this.volumeSeekBar = (SeekBar) findViewById(ResourceIds.volume_seek_bar);
		this.volumeSeekBar.setMax(1000);
		this.hideText = (TextView) findViewById(ResourceIds.hide_text);
		this.statusText = (TextView) findViewById(ResourceIds.status_text);
		this.headerText = (TextView) findViewById(ResourceIds.header_text);
		this.videoContainer = (FrameLayout) findViewById(ResourceIds.video_container);
		this.videoView = (IVideoView) findViewById(ResourceIds.video_view);
		this.versionText = (TextView) findViewById(ResourceIds.version_text);
		this.channelText = (TextView) findViewById(ResourceIds.channel_text);
		this.showText = (TextView) findViewById(ResourceIds.show_text);

		this.videoContainer.setBackgroundResource(DrawableRes.video_container_bg);
		this.rxSpeedText.setVisibility(View.GONE);

		// 节目引导
		this.dateGridView = (GridViewTV) findViewById(ResourceIds.date_grid_view);

		try {
			// Shows the installed versionName; a missing package is only logged.
			PackageInfo pinfo = TVApplication.getInstance().getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			this.versionText.setText(this.getString(StringRes.version_label) + " V" + pinfo.versionName);
			AppLog.logInfo("versionName=" + pinfo.versionName + "versioncode=" + pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 频道列表
		this.channelListView = (ListView) findViewById(ResourceIds.channel_list_view);
		// 节目列表
		this.programListView = (ListView) findViewById(ResourceIds.program_list_view);
		this.backLabelText = (TextView) findViewById(ResourceIds.back_label_text);
		this.playStateText = (TextView) findViewById(ResourceIds.play_state_text);

		// Starts in the small-player layout.
		this.exitFullScreenMode();
		// The channel list receives focus 3000 ms after the views are set up.
		this.channelListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				setFocusState(channelListView, true);
			}
		}, 3000);

		macAddress = AppDataStore.loadConfig();
		AppLog.logInfo("mac=" + macAddress);
	}

	/**
	 * 获取回看数据
	 */
	class BackHomeLoader extends Thread {

		/**
		 * Fetches the channel list from the configured base URL, queues one BackDateLoader per
		 * channel with its index, and posts MSG_LOAD_BACKHOME_SUCCESS at once, so channels appear
		 * before their days arrive. A null list throws at the size log and is reported as a
		 * failure like any other exception.
		 */
		@Override
		public void run() {
			BackHomeServer backHomeServer = new BackHomeServer();
			String url = AppConfigLoader.loadConfig().getBaseUrl();

			try {
				// 获取 频道数据
				backHomeList = backHomeServer.getBackHomeList(url);
				AppLog.logInfo("mBackHomeList size=" + backHomeList.size());
				if (backHomeList != null) {
					for (int i = 0; i < backHomeList.size(); i++) {
						BackHomeItem backHome = (BackHomeItem) backHomeList.get(i);
						// 每个频道开启一个任务去访问接口
						executor.execute(new BackDateLoader(backHome.getHomeUrl(), i));
					}
				}
				dataHandler.sendEmptyMessage(MSG_LOAD_BACKHOME_SUCCESS);
			} catch (Exception e) {
				dataHandler.sendEmptyMessage(MSG_LOAD_BACKHOME_FAILED);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refetches one channel's days and stores them on the item; failures are only logged, leaving
	 * the old days. Nothing is posted, so new days show only when the channel is next selected.
	 */
	private class ForShowLoader extends Thread {

		public BackHomeItem backHome;

		public ForShowLoader(BackHomeItem backHomeItem) {
			this.backHome = backHomeItem;
		}

		@Override
		public void run() {
			ForShowServer backForShowServer = new ForShowServer();
			try {
				// 目录时间 对应 的数据
				List forShowList = backForShowServer.getForShowList(this.backHome.getHomeUrl());
				backHome.setBackDates(forShowList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 主要的消息处理事件
	 */
	private final Handler dataHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
		// Created with the looper of the thread building the activity, which for an Activity is
		// the main thread, so these cases may touch views; background loaders only send messages
		// here.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_BACKHOME_FAILED:
				LoveBackMainActivity.this.dismissLoadingDialog();
				ToastUtils.showToast(getResources().getString(StringRes.load_failed), 0);
				break;
			case MSG_LOAD_BACKHOME_SUCCESS: // 加载时间数据 粤语数据
				languageType = 0;// 加载时间数据的粤语
				if (LoveBackMainActivity.this.backHomeList != null) {
					// Both lists are cleared first, so pressing left on the header again rebuilds
					// them without duplicates.
					LoveBackMainActivity.this.cantoneseList.clear();
					LoveBackMainActivity.this.mandarinList.clear();
					for (int i = 0; i < LoveBackMainActivity.this.backHomeList.size(); i++) {
						BackHomeItem backhome = (BackHomeItem) LoveBackMainActivity.this.backHomeList.get(i);
						AppLog.logInfo("backhome=" + backhome.toString());
						// Type 1 goes to the cantonese list and 2 to the mandarin list; other
						// types appear in neither tab.
						if (backhome.getType().equals("1")) {
							LoveBackMainActivity.this.cantoneseList.add(backhome);
						} else if (backhome.getType().equals("2")) {
							LoveBackMainActivity.this.mandarinList.add(backhome);
						}
					}
					// 粤语加载频道数据
					refreshChannelList(LoveBackMainActivity.this.cantoneseList);
					AppLog.logInfo("backChineseHomeList=" + LoveBackMainActivity.this.mandarinList.size());
				}
				AppLog.logInfo("粤语频道=" + LoveBackMainActivity.this.backHomeList.size());
				channelTitleLayout.setBackgroundResource(DrawableRes2.tab_cantonese_bg);
				cantoneseTabText.setTextColor(Color.parseColor("#111111"));
				mandarinTabText.setTextColor(Color.WHITE);
				mandarinTabText.setTextSize(0, getResources().getDimension(DimenRes.text_size_small));
				cantoneseTabText.setTextSize(0, getResources().getDimension(DimenRes.text_size_large));
				break;
			case MSG_SHOWCHINESE: // 加载 华语回看数据
				languageType = 1;// 华语
				LoveBackMainActivity.this.refreshChannelList(LoveBackMainActivity.this.mandarinList);
				AppLog.logInfo("华语频道=" + LoveBackMainActivity.this.mandarinList.size());
				channelTitleLayout.setBackgroundResource(DrawableRes2.tab_mandarin_bg);
				mandarinTabText.setTextColor(Color.parseColor("#111111"));
				cantoneseTabText.setTextColor(Color.WHITE);
				mandarinTabText.setTextSize(0, getResources().getDimension(DimenRes.text_size_large));
				cantoneseTabText.setTextSize(0, getResources().getDimension(DimenRes.text_size_small));
				break;
			case MSG_SET_CHNASHOW_ADAPTER: // 加载 选中电视台的时间数据
				// With a BackHomeItem: remember it as selectedBackHome and, when it has days, show
				// them and post the first day's films. Without one, sent by the loaders once all
				// days are in: save the full list, then show days for channelIndex.
				if (msg.obj instanceof BackHomeItem) {
					AppLog.logInfo("选中节目单的情况 加载时间数据 ");
					BackHomeItem backHome = (BackHomeItem) msg.obj;
					LoveBackMainActivity.this.selectedBackHome = backHome;
					AppLog.logInfo("backHome=" + backHome.getName() + ",backHome url="
							+ backHome.getHomeUrl() + ",BackDates="
							+ backHome.getBackDates());
					if (backHome.getBackDates() != null) {
						List forShows = backHome.getBackDates();
						AppLog.logInfo("加载时间数据 backDates= " + forShows.size());
						if (forShows.size() > 0) {
							AppLog.logInfo("回看有时间,发送消息去设置节目单的Adapter");
							// Each day's toString supplies its cell text.
							dateGridView.setAdapter(new ArrayAdapter(LoveBackMainActivity.this, LayoutRes.dateGridItem, ResourceIds.titleText, forShows));
							FilmGroup groupForShow = (FilmGroup) forShows.get(0);
							Message message = new Message();
							message.what = MSG_SET_SHOWDATA_ADAPTER;
							message.obj = groupForShow;
							dataHandler.sendMessage(message);
						}
					} else {
						AppLog.logInfo("没有数据 加载空的");
					}
				} else {
					AppLog.logInfo("保存总的 mBackHomeList=" + LoveBackMainActivity.this.backHomeList.size());
					UserDataStore.getInstance(TVApplication.getInstance()).saveHomeList(backHomeList);
					// Reads channelIndex from the shown tab's list when in range, else from the
					// full list; with tab 1 holding 3 channels and channelIndex 5, item 5 of
					// backHomeList is used.
					List shownList = languageType == 1 ? LoveBackMainActivity.this.mandarinList : LoveBackMainActivity.this.cantoneseList;
					BackHomeItem backHomeItem = ((BackHomeItem) (channelIndex < shownList.size() ? shownList : LoveBackMainActivity.this.backHomeList).get(channelIndex));
					if (backHomeItem.getBackDates() != null) {
						if (backHomeItem.getBackDates().size() > 0) {
							dateGridView.setAdapter(new ArrayAdapter(LoveBackMainActivity.this, LayoutRes.dateGridItem, ResourceIds.titleText, backHomeItem.getBackDates()));
							FilmGroup groupForShow = (FilmGroup) backHomeItem.getBackDates().get(0);
							Message message = new Message();
							message.what = MSG_SET_SHOWDATA_ADAPTER;
							message.obj = groupForShow;
							dataHandler.sendMessage(message);
						} else {
							// 没有节目数据
							AppLog.logInfo("LoveBackForShowAdapter 节目单为空");
						}
					}
				}
				break;
			case MSG_GET_LASTOCE_PLAY:// 从本地获取播放的节目信息
				// Restores the last saved video with its channel and programme names and sends it
				// down the same pull-then-play path as a click.
				VideoCache videoInfo = (VideoCache) UserDataStore.getInstance(TVApplication.getInstance()).loadVideo();
				if (videoInfo != null) {
					nowChannel = videoInfo.getChannelName();
					nowShow = videoInfo.getShowName();
					playChannel(videoInfo);
				}
				break;
			case MSG_SET_SHOWDATA_ADAPTER:
				if (msg.obj instanceof FilmGroup) {
					FilmGroup groupForShow = (FilmGroup) msg.obj;
					// Kept as shownGroup so a programme click can record which day it came from.
					shownGroup = groupForShow;
					channelAdapter = new FilmListAdapter(groupForShow.getFilms());
					programListView.setAdapter(channelAdapter);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 播放缓冲信息
	 */
	private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
		// Registered in onPrepared and ignored while infoEnabled is false. Buffering start shows
		// the loader and the notice bar after 3000 ms unless buffering ends first; buffering end
		// hides the loader and, when playing, arms pause/resume and hides overlays after 5000 ms.
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			AppLog.logInfo(Boolean.valueOf(isSeekPaused));
			if (infoEnabled) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					isSeekPaused = false;
					mainHandler.removeMessages(MSG_HIDE_SEEK);
					mainHandler.removeMessages(MSG_UPDATE_TOAST);
					mainHandler.removeMessages(MSG_SHOW_SEEK_BAR);
					mainHandler.sendEmptyMessageDelayed(MSG_SHOW_SEEK_BAR, 3000);
					showLoadingBarView();
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					mainHandler.removeMessages(MSG_SHOW_SEEK_BAR);
					hideLoadingBar();
					AppLog.logInfo("hideLoadProgressBar");
					AppLog.logInfo("设置包裹进度条的Layout  loadGroupRelativeLayout隐藏");
					AppLog.logInfo("结束缓冲");
					if (mp.isPlaying()) {
						isSeekPaused = true;
						mainHandler.removeMessages(MSG_HIDE_SEEK);
						mainHandler.sendEmptyMessageDelayed(MSG_HIDE_SEEK, 5000);
					}
				}
			}
			return false;
		}
	};
	/**
	 * 播放准备完成
	 */
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		// Marks the player prepared and arms the 10000 ms idle timer that enters full screen;
		// onKeyUp restarts that timer on every key release.
		public void onPrepared(MediaPlayer mp) {
			hideLoadingBar();
			AppLog.logInfo("hideLoadProgressBar");
			prepared = true;
			playTitleText.setVisibility(View.GONE);
			mainHandler.removeMessages(MSG_SET_DEFAULT_INFO);
			mainHandler.sendEmptyMessageDelayed(MSG_SET_DEFAULT_INFO, 1000);
			mainHandler.removeMessages(MSG_NONE_OPERATION);
			mainHandler.sendEmptyMessageDelayed(MSG_NONE_OPERATION, 10000);
			mp.setOnInfoListener(infoListener);
		}
	};
	/**
	 * 播放完成调用消息
	 */
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		// Plays through playingGroup: after index i the film at i + 1 is parsed and pulled, shown
		// as the next-programme title, and the info line updated 3000 ms later. With 5 films,
		// finishing index 4 leaves full screen instead. With no group or no film list, full screen
		// is left and the loader hidden.
		public void onCompletion(MediaPlayer mp) {
			AppLog.logInfo("---播放结束--Complete");
			if (LoveBackMainActivity.this.playingGroup != null) {
				FilmGroup groupForShow = LoveBackMainActivity.this.playingGroup;
				if (groupForShow.getFilms() != null) {
					if (groupForShow.getFilms().size() - 1 == LoveBackMainActivity.this.selectedProgramIndex) {
						LoveBackMainActivity.this.exitFullScreenMode();
					} else {
						LoveBackMainActivity.this.selectedProgramIndex++;
						Film forShow = (Film) groupForShow.getFilms().get(LoveBackMainActivity.this.selectedProgramIndex);
						showLoadingBarView();
						AppLog.logInfo(forShow.getName());
						AppLog.logInfo("nowChannel=" + nowChannel);
						LoveBackMainActivity.this.playTitleText.setVisibility(View.VISIBLE);
						LoveBackMainActivity.this.playTitleText
								.setTextSize(TVApplication.getAppResources().getDimension(DimenRes.text_size_large));
						LoveBackMainActivity.this.playTitleText
								.setText(getResources().getString(StringRes.next_program) + forShow.getName());
						LoveBackMainActivity.this.parseP2pUrl(forShow);
						AppLog.logInfo("发送信息更新当前播放的节目信息");
						Message messsage = new Message();
						messsage.what = MSG_SET_CURRENT_PROGRAM;
						messsage.obj = forShow;
						mainHandler.sendMessageDelayed(messsage, 3000);
					}
				} else {
					LoveBackMainActivity.this.exitFullScreenMode();
					hideLoadingBar();
					AppLog.logInfo("hideLoadProgressBar");
				}
			} else {
				LoveBackMainActivity.this.exitFullScreenMode();
				hideLoadingBar();
				AppLog.logInfo("hideLoadProgressBar");
			}
			AppLog.logInfo("-------------------");
		}
	};

	/**
	 * 播放出错调用消息
	 */
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		// Shows an error toast and leaves full screen; returning false reports the error as not
		// handled here.
		public boolean onError(MediaPlayer mp, int what, int extra) {
			AppLog.logInfo("----------OnErro-----------");
			ToastUtils.showToast(getResources().getString(StringRes.play_error), 0);
			if (isFullScreen) {
				exitFullScreenMode();
			}
			return false;
		}
	};

	/**
	 * 播放视频路径
	 */
	private void playVideoPath() {
		// A path with a dot is played as given; a bare path becomes a .ts URL on the local service
		// that was asked to pull it, so ab/cd is fetched as ab/cd.ts.
		String newPath;

		if(videoPath.contains(".")){
			newPath = videoPath;
		}else{
			newPath = "http://127.0.0.1:9906/"+videoPath + ".ts";
		}
		AppLog.logInfo(newPath);

		this.videoView.setVideoPath(newPath);
		AppLog.logInfo("current:" + this.seekPosition);
		if (this.seekPosition > 0) {
			this.videoView.seekTo((int) this.seekPosition);
		}
		this.videoView.start();
	}

	private Runnable durationLogger = new Runnable() {
		@Override
		public void run() {
			AppLog.logInfo("duration=" + getPlaybackDuration());
			AppLog.logInfo("Duration=" + videoView.getDuration());
			AppLog.logInfo("Duration=" + (int) getPlaybackDuration());
		}
	};

	/**
	 * Created without a looper argument, so it uses the constructing thread's looper, the main
	 * thread, and speedUpdater may set text views.
	 */
	private Handler speedHandler = new Handler();
	/**
	 * Every 1500 ms: rate in Kb/s is byte delta / ms delta * 1000 / 1024, with integer division at
	 * each step. 300000 bytes in 1500 ms gives 200 * 1000 / 1024 = 195 Kb/s; above 1000 the rate
	 * is divided by 1024 and shown with two decimals, so 1500 prints 1.46Mb/s.
	 */
	private Runnable speedUpdater = new Runnable() {
		private long now = 0;
		private long rxBytes = 0;
		private long speed = 0;
		String speedText = null;

		public void run() {
			if (lastRxTime != 0 && lastRxBytes != 0) {
				this.now = System.currentTimeMillis();
				this.rxBytes = TrafficStats.getTotalRxBytes();
				// If either delta is 0 the rate is not recomputed and the previous text is shown
				// again; fewer bytes than ms in an interval gives 0 through integer division.
				if ((this.now - lastRxTime) != 0 && (this.rxBytes - lastRxBytes) != 0) {
					this.speed = (this.rxBytes - lastRxBytes) / (this.now - lastRxTime) * 1000 / 1024;
					if (this.speed > 1000) {
						this.speedText = new DecimalFormat("#.##").format(this.speed / 1024d) + "Mb/s";
					} else {
						this.speedText = this.speed + "Kb/s";
					}
				}
			}
			rxSpeedText.setText(this.speedText);
			loadingText.setText(this.speedText);
			rxSpeedTitleText.setText(this.speedText);
			// This sample becomes the baseline for the next run.
			lastRxBytes = this.rxBytes;
			lastRxTime = this.now;
			speedHandler.postDelayed(speedUpdater, 1500L);
		}
	};

	/**
	 * 启动速度监控
	 */
	public void startSpeedMonitor() {
		// Takes the first baseline so the first run has something to compare against.
		lastRxBytes = TrafficStats.getTotalRxBytes();
		lastRxTime = System.currentTimeMillis();
		speedHandler.postDelayed(speedUpdater, 1500L);
	}

	/**
	 * 请求播放URL
	 */
	private void requestPlayUrl() {
		// Keeps the last user data element, and sets the fixed column and vod ids only when there
		// is one. Without any element, a not-authorized notice is shown and no request is made.
		// Otherwise the signature and the stored feature and comm_token strings fill the map that
		// PlayCommandTask turns into its request.
		Iterator iterator = userBean.getUserData().iterator();
		int columnId = 0;
		int vodId = 0;
		while (iterator.hasNext()) {
			this.userDataBean = (UserDataBean) iterator.next();
			columnId = 431;
			vodId = 486;
		}
		SignatureBuilder builder = new SignatureBuilder();
		AppLog.logInfo("userDataBean=" + userDataBean);
		if (userDataBean == null) {
			showNotice(getResources().getString(StringRes.not_authorized));
			AppLog.logInfo("未授权");
			return;
		}
		String sign = builder.computeSignature(macAddress,
				videoPath, userDataBean.getComboId(), columnId, vodId);
		String featureCode = helperSharedPreferences.getString("feature", TVApplication.getInstance());
		String playKey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
		AppLog.logInfo("playkey:" + playKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("filmid", videoPath);
		params.put("cmd", "switch_chan");
		params.put("server", serverAddress);
		params.put("link", "");

		params.put("mac", macAddress);
		params.put("playkey", playKey);
		params.put("username", featureCode);
		params.put("channelid", "" + userDataBean.getComboId());
		params.put("columnid", columnId + ":" + userDataBean.getComboId());
		params.put("vodid", vodId + "");
		params.put("key", sign);
		new PlayCommandTask(params).execute(new String[0]);
	}

	public void updateTimeDisplay() {
		timeText.setText(getCurrentTimeText());
		dateText.setText(getCurrentDate());
	}

	/**
	 * Calendar fields 11, 12 and 9 are HOUR_OF_DAY, MINUTE and AM_PM. In 12-hour mode hours above
	 * 12 lose 12, so 14:05 gives 02:05 Pm; in 24-hour mode it gives 14:05 Pm, as the suffix is
	 * always added. Noon stays 12 and midnight 00.
	 */
	public String getCurrentTimeText() {
		Calendar localCalendar = Calendar.getInstance();
		int i = localCalendar.get(11);
		int j = localCalendar.get(12);
		this.is24Hour = DateFormat.is24HourFormat(this);
		if ((!this.is24Hour) && (i > 12))
			i -= 12;
		String str = "";
		if (i >= 10) {
			str = str + Integer.toString(i);
		} else {
			str = str + "0" + Integer.toString(i);
		}
		str = str + ":";
		if (j >= 10) {
			str = str + Integer.toString(j);
		} else {
			str = str + "0" + Integer.toString(j);
		}
		if (localCalendar.get(9) == 0) {
			str = str + " Am";
		} else {
			str = str + " Pm";
		}
		return str;
	}

	/**
	 * Move the focus frame around to wherever the user is highlighting. It needs to overlap the view
	 * 
	 * @param view
	 * @param imageId
	 * @param width
	 * @param height
	 * @param xPosGap
	 * @param yPosGap
	 */
	private void moveFocusFrame(View view, int imageId, int width, int height, int xPosGap, int yPosGap) {
		// The frame is the view's visible rect grown by width and height and shifted left and up
		// by the gaps. Rect (100,50)-(500,350) with 160, 160, 80, 80 gives x 20, y -30 and size
		// 560 by 460, reaching 80 px past every edge.
		focusFrame.cancelAnimation();
		if (view != null && focusFrame != null) {
			if (focusFrame.getVisibility() == View.GONE)
				focusFrame.setVisibility(View.VISIBLE);
			focusFrame.setImageResource(imageId);

			Rect bounds = new Rect();
			view.getGlobalVisibleRect(bounds);
			int xPos = bounds.left;
			int yPos = bounds.top;
			int setWidth = bounds.right - xPos;
			int setHeight = bounds.bottom - yPos;
			setWidth += width;
			setHeight += height;
			xPos -= xPosGap;
			yPos -= yPosGap;
			focusFrame.animateToLayout(xPos, yPos, setWidth, setHeight);
			focusFrame.bringToFront();
			AppLog.logDebug("xPos = " + xPos + " yPos = " + yPos + " setWidth = " + setWidth + " setHeight = " + setHeight);
		}
	}

	/**
	 * 向本地服务发送拉流命令
	 */
	class PlayCommandTask extends AsyncTask {

		/**
		 * Parameters from requestPlayUrl. doInBackground sends them to the local service through
		 * ForcetvChecker; onPostExecute, on the main thread, posts MSG_START_PLAY_VIDEO only when
		 * that returns true, so playback starts only after the pull is accepted.
		 */
		private Map params;

		public PlayCommandTask(Map params) {
			this.params = params;
		}

		protected Boolean doRequest(String... params) {
			// cmd, id, server and link are separate query parameters; the other values are packed
			// into userid as name=value pairs joined by $.
			final String commandString = "cmd=" + this.params.get("cmd") + "&id=" + this.params.get("filmid") + "&server="
					+ this.params.get("server") + "&link=" + this.params.get("link") + "&userid=$mac=" + this.params.get("mac") + "$playkey="
					+ this.params.get("playkey") + "$username=" + this.params.get("username") + "$channelid=" + this.params.get("channelid") + "$columnid="
					+ this.params.get("columnid") + "$vodid=" + this.params.get("vodid") + "$key=" + this.params.get("key");
			String url = "http://127.0.0.1:9906/cmd.xml?" + commandString;
			AppLog.logInfo(url);
			return (new ForcetvChecker()).checkForcetv(url);
		}

		protected void handleResult(Boolean success) {

			super.onPostExecute(success);
			if (success) {
				AppLog.logInfo("--------------拉流成功开始播放------------------------");
				mainHandler.sendEmptyMessage(MSG_START_PLAY_VIDEO);
			}
		}

		@Override
		protected Object doInBackground(Object[] arg0) {
			return doRequest((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

	}

	/**
	 * 点击事件切换 全屏
	 */
	@Override
	public void onClick(View v) {
		// Only the video container reacts: it goes full screen and stops taking focus so its frame
		// stays hidden.
		final int id = v.getId();
		if (id == ResourceIds.video_container) {
			enterFullScreenMode();
			focusFrame.setVisibility(View.GONE);
			videoContainer.setFocusable(false);
		}
	}

	/**
	 * 启动创建首页
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: appContext must be set before initViews, the views must exist before
		// bindListeners attaches to them, and initData comes last because its loaders post
		// messages whose handlers touch those views. The screen stays on while this window is
		// shown.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 常亮

		this.setContentView(LayoutRes.activity_love_back_main);

		appContext = this;
		Intent intent = getIntent();
		userBean = (UserBean) intent.getSerializableExtra("userBean");
		pushBean = (PushBean) intent.getSerializableExtra("pushBean");
		installAppPath = intent.getStringExtra("installApp");
		// 处理用户数据
		onUserDataResult(userBean);

		initViews();

		bindListeners();

		initData();
	}

	/**
	 * 页面销毁
	 */
	@Override
	protected void onDestroy() {
		// Only the latest runInBackground task can be cancelled here; the player is stopped after
		// super.onDestroy, followed by the inherited onLogout and stopKeepAliveAndClear.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			AppLog.logInfo("cancel asyncTask");
			loadTask.cancel(true);
		}
		super.onDestroy();
		videoView.stopPlayback();
		onLogout();
		stopKeepAliveAndClear();
	}

	/**
	 * 改变焦点
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		// The header branch does nothing; the player gets a frame drawn 80 px past each edge when
		// it gains focus, and the frame hides when it loses focus.
		final int id = v.getId();
		if (id == ResourceIds.channel_title_layout) {
		} else {
			if (v.getId() == ResourceIds.video_container) {
				if (hasFocus) {
					AppLog.logInfo("播放器的Layout有焦点了");
					focusFrame.setVisibility(View.VISIBLE);
					moveFocusFrame(videoContainer, DrawableRes.focus_frame_bg, 160, 160, 80, 80);
				} else {
					AppLog.logInfo("播放器的Layout没焦点,隐藏外面的框");
					focusFrame.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full screen, centre and enter toggle pause only once isSeekPaused is true and are
		// consumed before that; left and right preview a 13000 ms rewind or forward step each.
		// Back leaves full screen and restarts the idle timer, or otherwise needs two presses
		// within 2000 ms: presses 1.5 s apart exit, 2.5 s apart show the toast again.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (isFullScreen) {
				if (isSeekPaused == false) {
					return true;
				}
				togglePlayPause();
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
			if (isFullScreen) {
				if (isSeekPaused == false) {
					return true;
				}
				togglePlayPause();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			AppLog.logInfo("ScaleBoolean " + isFullScreen);
			if (isFullScreen) {
				bufferLayout.setVisibility(View.VISIBLE);
				playStateImage.setVisibility(View.VISIBLE);
				playStateImage.setBackgroundResource(DrawableRes2.ic_forward);
				seekForward(13000);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			AppLog.logInfo("ScaleBoolean " + isFullScreen);
			if (isFullScreen) {
				bufferLayout.setVisibility(View.VISIBLE);
				playStateImage.setVisibility(View.VISIBLE);
				playStateImage.setBackgroundResource(DrawableRes2.ic_rewind);
				seekForward(-13000);
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			AppLog.logInfo("播放器是否全屏" + isFullScreen);
			if (isFullScreen) {
				exitFullScreenMode();
				AppLog.logInfo("mVideoView.isPlaying()=" + videoView.isPlaying());
				mainHandler.removeMessages(MSG_NONE_OPERATION);
				mainHandler.sendEmptyMessageDelayed(MSG_NONE_OPERATION, 10000);
			} else {
				// 按两次返回键退出
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					ToastUtils.showToast(getResources().getString(StringRes.press_again_to_exit), 0);
					lastBackPressTime = System.currentTimeMillis();
					return true;
				}
				finish();
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (!isFullScreen) {
				AppLog.logInfo("上上上上上上上止上上上上");
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 释放松开按键事件 Up
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing a seek key re-enables buffering info. Every key release restarts the 10000 ms
		// idle timer, so a prepared player goes full screen after 10 s without input.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (isFullScreen) {
				infoEnabled = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (isFullScreen) {
				infoEnabled = true;
			}
			break;
		}
		mainHandler.removeMessages(MSG_NONE_OPERATION);
		mainHandler.sendEmptyMessageDelayed(MSG_NONE_OPERATION, 10000);
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 暂停其他消息
	 */
	protected void onPause() {
		// Drops pending main-handler messages, which ends the progress loop, overlay timers,
		// pending seeks, the idle timer and tips, and stops the speed sampler.
		super.onPause();

		this.mainHandler.removeMessages(MSG_DETER_PLAY_PAOGRESS);
		this.mainHandler.removeMessages(MSG_SET_CHNASHOW_ADAPTER);
		this.mainHandler.removeMessages(MSG_GET_LASTOCE_PLAY);
		this.mainHandler.removeMessages(MSG_START_PLAY_VIDEO);
		this.mainHandler.removeMessages(MSG_UPDATE_PROGRESS);
		this.mainHandler.removeMessages(MSG_HIDE_SEEK);
		this.mainHandler.removeMessages(MSG_UPDATE_TOAST);
		this.mainHandler.removeMessages(MSG_SET_DEFAULT_INFO);
		this.mainHandler.removeMessages(MSG_DOSEEK);
		this.mainHandler.removeMessages(MSG_SHOW_SEEK_BAR);
		this.mainHandler.removeMessages(MSG_NONE_OPERATION);
		this.mainHandler.removeMessages(6);
		this.mainHandler.removeMessages(MSG_SET_CURRENT_PROGRAM);
		this.mainHandler.removeMessages(MSG_CLEAN_AUTO_SELECT);
		this.mainHandler.removeMessages(MSG_SET_TIP);
		this.speedHandler.removeCallbacks(speedUpdater);
	}

	/**
	 * Code 2000 dispatches each message in list order; other codes only log, and null does
	 * nothing.
	 */
	public void onPushResult(PushBean pushBean) {
		AppLog.logInfo("推送=" + pushBean);
		if (pushBean != null) {
			if (pushBean.getCode() == 2000) {
				AppLog.logInfo("推送成功");
				AppLog.logInfo("pushBean" + pushBean.toString());
				List<MsgTypeBean> list = pushBean.getMsglits();
				for (MsgTypeBean typeBean : list) {
					AppLog.logInfo("msglits:" + list.toString());
					dispatchMessage(typeBean);
				}

			} else {
				AppLog.logInfo("处理推送失败:" + pushBean.getCode());
			}
		}
	}

	/**
	 * 处理用户数据
	 * 
	 * @param userBean
	 */
	private void onUserDataResult(UserBean userBean) {
		// Code 2000 with at least one entry stores the bean in UserManager; 2000 with none, or
		// 1303, opens the confirm dialog; 1301 and 1302 only log; other codes and nulls are
		// ignored.
		if (userBean != null) {
			AppLog.logInfo("-------------" + userBean.toString());
			String code = userBean.getCode();
			if (code != null) {
				if (code.equals("1301")) {
					AppLog.logInfo("用户数据获取错误");
				} else if (code.equals("1302")) {
					AppLog.logInfo("设备令牌错误");
				} else if (code.equals("1303")) {
					showConfirmDialog(TVApplication.getInstance(), 0);
				} else if (code.equals("2000")) {
					AppLog.logInfo("-------------获取成功");
					List userDataBeans = userBean.getUserData();
					if (userDataBeans.size() == 0) {
						showConfirmDialog(TVApplication.getInstance(), 0);
						return;
					}
					AppLog.logInfo("userDate=" + ((UserDataBean) userDataBeans.get(0)).getComboType());
					AppLog.logInfo("UserTime=" + ((UserDataBean) userBean.getUserData().get(0)).getUserDay());
					UserManager.getInstance().setUserBean(userBean);
				}
			}
		}
	}

	/**
	 * 处理推送
	 * 
	 * @param msg
	 */
	private void dispatchMessage(MsgTypeBean msg) {
		// Type 1 becomes a scrolling tip through MSG_SET_TIP; types 0, 2 and 3 open a dialog; any
		// other type is dropped.
		if (msg != null) {
			int type = msg.getType();
			if (type == 0) {
				showDialog(msg.getMsg());
			} else if (type == 1) {
				handleMessageBean(msg);
			} else if (type == 2) {
				showDialog(msg.getMsg());
			} else if (type == 3) {
				showDialog(msg.getMsg());
			}
		}
	}

	/**
	 * 处理提示消息更新
	 * 
	 * @param msg
	 */
	private void handleMessageBean(MsgTypeBean msg) {
		AppLog.logInfo("--------msgTypeBean-------");
		Message message = new Message();
		message.what = MSG_SET_TIP;
		message.obj = msg.getMsg();
		mainHandler.sendMessage(message);
	}

	/**
	 * 显示提示文字
	 * 
	 * @param message
	 */
	private void showNotice(String message) {
		noticeText.setVisibility(View.VISIBLE);
		noticeText.setText(message);
	}

	/**
	 * 显示对话框
	 * 
	 * @param message
	 */
	private void showDialog(String message) {
		// Built with setCancelable(false), so the confirm button is the way to close it.
		new BurnDialog(appContext).setText(StringRes.dialog_title).setContentMessage(message)
				.setPositiveButton(StringRes.confirm).build().setCancelable(false).show();
	}

	/**
	 * 拉流 视频数据
	 * 
	 * @param videoCache
	 */
	private void playChannel(VideoCache videoCache) {
		// Updates the labels first, then stores path and server; a null path stops before any
		// request. requestPlayUrl follows, and playback starts only when the local service accepts
		// the pull.
		showLoadingBarView();
		AppLog.logInfo("nowChannel=" + nowChannel);
		AppLog.logInfo("nowShow=" + nowShow);
		backLabelText.setVisibility(View.VISIBLE);
		playStateText.setVisibility(View.VISIBLE);

		showText.setText(nowShow);
		channelText.setText(nowChannel);

		videoPath = videoCache.getVideoPath();
		AppLog.logInfo("videoUrl=" + videoPath);
		serverAddress = videoCache.getServerAddress();
		if (videoPath == null) {
			return;
		}
		// 在全屏 播放之前 拉流
		this.requestPlayUrl();
	}

	/**
	 * 下载回调
	 */
	private class DownloadCallback implements UpdateDownloadView {

		@Override
		public void showUpdateInfo(String updateUrl) {
			new ApkDownloader(updateUrl).start();
		}

		@Override
		public void showProgress(final long totleLength, final long usedLength) {
			// Called from the download thread, so view changes go through runOnUiThread. The
			// percent is usedLength * 100 / totleLength in long arithmetic, so 1250000 of 5000000
			// shows 25%.
			AppLog.logInfo(totleLength);
			runOnUiThread(new Runnable() {

				public void run() {
					AppLog.logInfo(totleLength);
					downloadLayout.setVisibility(View.VISIBLE);
					downloadProgressBar.setMax(totleLength);
					downloadProgressBar.setProgress(usedLength);
					downloadPercentText
							.setText(getResources().getString(StringRes.downloading) + usedLength * 100 / totleLength + "%");
				}
			});
		}

		@Override
		public void toInstallApp() {

			// Installs Apk.apk from the app's files directory. From Android N, file URIs may not
			// be passed to other apps, so a FileProvider content URI with authority package name
			// plus .fileProvider and a read grant is used; earlier versions use a plain file URI.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppLog.logInfo("显示进度条去隐藏");
					downloadLayout.setVisibility(View.GONE);
					File localFile = new File(appContext.getFilesDir().getAbsolutePath(), "Apk.apk");
					Intent localIntent = new Intent("android.intent.action.VIEW");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Uri contentUri = FileProvider.getUriForFile(appContext,
								appContext.getPackageName() + ".fileProvider", localFile);
						AppLog.logInfo("contentUri:" + contentUri);
						localIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
					} else {
						localIntent.setDataAndType(Uri.fromFile(localFile),
								"application/vnd.android.package-archive");
					}
					startActivity(localIntent);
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
	}

	/**
	 * Runs the library ApkDownloader of the same name on its own thread, reporting to a new
	 * DownloadCallback; the fully qualified name keeps it apart from this inner class.
	 */
	private class ApkDownloader extends Thread {
		private String apkUrl;
		public ApkDownloader(String apkUrl) {
			this.apkUrl = apkUrl;
		}

		@Override
		public void run() {

			new com.pelsatro.goddess.live.servers.ApkDownloader(appContext, new DownloadCallback()).download(apkUrl);
		}
	}
}
