/*
 * Slide-in channel menu for a live TV screen, laid over the Activity's content view, with a group
 * list on the left (ending in a MENU footer row) and a channel grid beside it, shown and hidden by
 * a horizontal translate animation. Picking a group fills the grid, unless the group has a
 * password, in which case a password field replaces the grid until the typed text matches. Picking
 * a channel runs its own password dialog if it has one, then packs group, page and slot into a
 * Page and passes the channel to the ViewListener. A Handler hides the menu after inactivity: each
 * key release and each password edit restarts a 10 second FADE_OUT timer. setChannelGroupLists and
 * setViewListener must be called before the menu is first shown and closed, since the end of the
 * show animation reads the group list and closing calls the listener.
 */
package com.pelsatro.goddess.live.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;

import app.channel.ChannelGroupAdapter;
import app.session.AppDataStore;
import app.anim.InputDialog;
import app.anim.SimpleTextWatcher;
import listener.ViewListener;
import app.util.AppLog;
import app.ui.adapter.ChannelListAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class AgFullSlideView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Message codes for MsgHandler. FADE_OUT is the auto-hide timer that handlerRemoveMessage and
	 * show(int) reschedule.
	 */
	private static final int FADE_OUT = 0x1002;
	private static final int ADMIN_FACE_OUT = 0x1003;
	private static final int UPDATA_UI = 0x1004;
	private Context mContext;
	private Activity mActivity;
	private ListView GroupListview;
	private GridView gridView;

	private List<ChannelGroup> channelGroupLists = new ArrayList<ChannelGroup>();// 频道分组列表
	private List<Channel> channelList = new ArrayList<Channel>();// 频道列表
	private ChannelGroupAdapter columnAdapter;
	private ChannelListAdapter programAdapter;
	/**
	 * Password of the last selected group, stored by isGroupPassword; the password field's watcher
	 * compares typed text against it, and DPAD right only moves focus to the field when it is
	 * non-empty.
	 */
	private String groupAdmin;
	private MsgHandler msgHandler = new MsgHandler(this);
	/**
	 * Length of both the show and hide slides, in milliseconds.
	 */
	private long AnimTime = 600;
	/**
	 * Starts true even though setMenuView hides the menu at once; it only becomes false when that
	 * first hide animation ends.
	 */
	private boolean ViewIsShow = true;
	/**
	 * True between animation start and end; show() ignores calls while it is set, so a toggle
	 * cannot start a second slide halfway through.
	 */
	private boolean AnimIsMoveing = false;
	private ViewListener viewListener;
	private EditText et_password;
	private View passwordview;
	private View mMenuView;
	private ViewGroup mAnchorGroup;
	private boolean isOpenGroupPassword = false;// 是否打开了密码收藏
	private boolean isCollectBoolean = false; // 是否在收藏夹
	private int currentGroupPosition;// 单击分组 点击频道highlight 和findEPG 使用分组的channel

	/**
	 * One-based page of ten grid cells; together with channelPosition (0 to 9, the slot within the
	 * page) it locates the selected channel, e.g. page 3 and slot 4 give grid index 24.
	 */
	private int currentPage = 1;
	private int channelPosition = 0;
	private int groupPosition = 0;
	private int groupId = 0; // 分组id
	private String appType;// type

	public AgFullSlideView(Context context) {
		super(context);
	}

	public AgFullSlideView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	public AgFullSlideView(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set by a long press so that the click that can follow it, because onItemLongClick returns
	 * false, does not also open the channel.
	 */
	private boolean isItemLongClick = false;

	/**
	 * Set when the show animation ends and the grid has been rebuilt with the restored selection;
	 * the next group selection or click sees it, skips one grid rebuild so that selection is kept,
	 * and clears it.
	 */
	private boolean isViewAnimEnd = false;

	public void setMenuView(Activity ac, String appType) {
		// mActivity must be assigned before createView, because setFooterView inflates the footer
		// with it.
		this.mActivity = ac;
		this.mMenuView = createView(ac);
		this.appType = appType;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Clears earlier children so that calling this again does not stack several menu views
		// inside this layout.
		this.removeAllViews();
		addView(mMenuView, params);
		// The whole layout is added full size to the Activity's content frame, so the menu draws
		// over the rest of the screen.
		mAnchorGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mAnchorGroup.addView(this, fp);
		this.mMenuView.setVisibility(View.GONE);
		ViewAnimation(true);
	}

	/**
	 * true slides the menu out and marks it GONE at once; false makes it VISIBLE and slides it in
	 * from -2000 px to 0. The animation runs on this layout, and ViewIsShow changes only in
	 * onAnimationEnd.
	 */
	public void ViewAnimation(final boolean anim) {

		AppLog.logInfo("到这里了，再看看：" + anim + ",mMenuView:" + mMenuView.getVisibility());
		TranslateAnimation animation;
		if (anim) {
			this.mMenuView.setVisibility(View.GONE);
			animation = new TranslateAnimation(1, -2000, 1, 1);
		} else {
			this.mMenuView.setVisibility(View.VISIBLE);
			animation = new TranslateAnimation(-2000, 0, 1, 1);
		}
		animation.setDuration(AnimTime);
		// Keeps the end offset after the animation finishes, so a hidden menu stays off screen
		// instead of snapping back.
		animation.setFillAfter(true);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				AnimIsMoveing = true;// True为在运行动画
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Only after a show: both lists are rebuilt from channelGroupLists and the saved
				// groupPosition, currentPage and channelPosition. groupPosition must index an
				// existing group, or the grid runnable's get(groupPosition) throws.
				if (!anim) {
					isViewAnimEnd = true;
					GroupListview.post(new Runnable() {

						@Override
						public void run() {
							columnAdapter = new ChannelGroupAdapter(channelGroupLists, groupPosition, false);
							GroupListview.setAdapter(columnAdapter);
							GroupListview.setSelection(groupPosition);
							GroupListview.setFocusable(true);
							AppLog.logError("-----刷新第几页" + groupPosition);
						}
					});

					gridView.post(new Runnable() {

						@Override
						public void run() {
							programAdapter = new ChannelListAdapter(channelGroupLists.get(groupPosition).getList(), appType);
							gridView.setAdapter(programAdapter);
							gridView.setFocusable(true);
							// Turns page and slot back into a grid index, the reverse of
							// onItemClick: currentPage 2 and channelPosition 7 give 2*10 - 10 + 7
							// = 17.
							int pos = (currentPage * 10 - 10 + channelPosition);
							gridView.setAdapter(programAdapter);
							gridView.requestFocus();
							gridView.setSelection(pos);
						}
					});

				}
				// 动画一结束就无论是哪种情况播放完毕
				AnimIsMoveing = false;
				// Records the state only once the slide has finished, so IsShow() reports the old
				// state while an animation is running.
				ViewIsShow = !anim;
				AppLog.logInfo("到这里了，看看是什么：" + ViewIsShow);
			}
		});
		startAnimation(animation);
	}

	/**
	 * Inflates the menu layout and wires all of its listeners through initView before the view is
	 * attached.
	 */
	private View createView(Context ac) {
		View contentView = LayoutInflater.from(ac).inflate(LayoutRes.slide_menu, null);
		initView(contentView);
		return contentView;
	}

	private void initView(View v) {
		GroupListview = (ListView) v.findViewById(ResourceIds.group_listview);
		gridView = (GridView) v.findViewById(ResourceIds.channel_gridview);

		et_password = (EditText) v.findViewById(ResourceIds.et_password);
		passwordview = v.findViewById(ResourceIds.password_view);
		// The footer is added before any adapter is set on the group list.
		setFooterView();
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Every keystroke in the password field restarts the auto-hide timer, so the menu
				// stays open while the user types.
				handlerRemoveMessage();
				// A null groupAdmin never matches. The grid is only unlocked when the match is
				// longer than one character, so a one-character group password hides the keyboard
				// but never opens the group.
				if (s.toString().equals(groupAdmin)) {
					hideKeyboard(et_password);
					if (s.toString().length() > 1) {
						if (gridView.getVisibility() == View.GONE) { // 节目单可见
							gridView.setVisibility(View.VISIBLE);
						}
						if (et_password.getVisibility() == View.VISIBLE) { // 密码图标不可见
							et_password.setVisibility(View.GONE);
						}
						if (passwordview.getVisibility() == VISIBLE) {
							passwordview.setVisibility(View.GONE);
						}
						et_password.setFocusable(false);
						gridView.setFocusable(true);
						gridView.requestFocus();
						// Marks the password group as unlocked; isGroupPassword and
						// isChannelPassword then skip their prompts until a group without a
						// password is selected.
						Groupopen = true;
						AppLog.logError("159 打开groupopen");
						upDateGridView(channelList);

					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				handlerRemoveMessage();
				showKeyboard(et_password);
			}
		});

		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);

		GroupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last row of the adapter is the "MENU" footer added in setFooterView. It
				// opens the menu instead of picking a group.
				if (parent.getCount() - 1 == position) {
					viewListener.openMenu();
				} else {
					channelList = channelGroupLists.get(position).getList();
					columnAdapter.selectedPosition = position;
					columnAdapter.notifyDataSetChanged();

					ChannelGroup channelGroup = channelGroupLists.get(position);
					// 收藏夹可以不用密码随时收取
					currentGroupPosition = position;
					groupId = channelGroup.getGroupId();
					if (channelGroup.getGroupId() == -1) {
						channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
					}
					isGroupPassword(channelGroup, false);
					// After the show animation the grid already holds the restored list and
					// selection, so the first selection that follows does not replace it.
					if (!isViewAnimEnd) {
						upDateGridView(channelList);
					}
					isViewAnimEnd = false;
				}
			}
		});

		// Moving through the groups with the D-pad does the same work as a click, so the grid
		// follows the highlighted group without pressing OK.
		GroupListview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (parent.getCount() - 1 == position) {
					// the footer item selects nothing
				} else {
					channelList = channelGroupLists.get(position).getList();
					columnAdapter.selectedPosition = position;
					columnAdapter.notifyDataSetChanged();
					ChannelGroup channelGroup = channelGroupLists.get(position);
					// 收藏夹可以不用密码随时收取
					currentGroupPosition = position;
					groupId = channelGroup.getGroupId();
					if (channelGroup.getGroupId() == -1) {
						channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
					}
					isGroupPassword(channelGroup, false);

					if (!isViewAnimEnd) {
						upDateGridView(channelList);
					}
					isViewAnimEnd = false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * The getFooterViewsCount guard makes sure the MENU row is added only once, which the group
	 * handlers need because they treat the last row as the footer.
	 */
	private void setFooterView() {
		if (GroupListview.getFooterViewsCount() == 0) {
			View view = LayoutInflater.from(mActivity).inflate(LayoutRes.menu_footer, null);
			TextView textView = (TextView) view.findViewById(ResourceIds.footer_text);
			textView.setText("MENU");
			GroupListview.addFooterView(view);
		}

	}

	/**
	 * Builds the group adapter only the first time; later changes to the data have to go through
	 * refreshChanellAdpter.
	 */
	public void UpDataAdapter() {
		if (columnAdapter == null) {
			columnAdapter = new ChannelGroupAdapter(channelGroupLists, groupPosition, false);
			GroupListview.setAdapter(columnAdapter);
			GroupListview.setSelection(groupPosition);
			GroupListview.setFocusable(true);
		}
	}

	/**
	 * Builds a new adapter on each call. An empty list clears the grid through a null adapter
	 * instead of showing an empty adapter. The channelList field is not changed here.
	 */
	public void upDateGridView(List<Channel> channelList) {
		if (channelList.size() != 0) {
			programAdapter = new ChannelListAdapter(channelList, appType);
			gridView.setAdapter(programAdapter);
			programAdapter.notifyDataSetChanged();
		} else {
			gridView.setAdapter(null);
		}
	}

	/**
	 * True once a group password has been typed correctly; set back to false only when a group
	 * with an empty password is selected.
	 */
	public boolean Groupopen = false;

	/**
	 * Three outcomes: no password shows the grid and locks Groupopen again; a password while
	 * Groupopen is set shows the grid at once; otherwise the grid is hidden behind the password
	 * field. Clearing the text also fires the field's watcher, which restarts the auto-hide timer.
	 */
	private void isGroupPassword(final ChannelGroup channelGroup, boolean isBoolean) {
		AppLog.logError("----分组密码：" + channelGroup.getGroupPassword());
		groupAdmin = channelGroup.getGroupPassword();
		if (TextUtils.isEmpty(channelGroup.getGroupPassword())) {
			AppLog.logError("密码为空");
			if (et_password.getVisibility() == View.VISIBLE) {
				et_password.setVisibility(View.GONE);
			}
			if (passwordview.getVisibility() == VISIBLE) {
				passwordview.setVisibility(View.GONE);
			}
			if (gridView.getVisibility() == View.GONE) { // 节目单可见
				gridView.setVisibility(View.VISIBLE);
			}
			Groupopen = false;

		} else {
			if (Groupopen) {// 主要用于在密码分组打开的情况下其他分组这样切换
				AppLog.logError("---------密码组已经打开了");
				if (et_password.getVisibility() == View.VISIBLE) {
					et_password.setVisibility(View.GONE);
				}
				if (passwordview.getVisibility() == VISIBLE) {
					passwordview.setVisibility(View.GONE);
				}
				if (gridView.getVisibility() == View.GONE) {
					gridView.setVisibility(View.VISIBLE);
				}
				et_password.setText("");
			} else {
				AppLog.logError("-----------密码组关闭");
				if (et_password.getVisibility() == View.GONE) {
					et_password.setVisibility(View.VISIBLE);
				}
				if (passwordview.getVisibility() == View.GONE) {
					passwordview.setVisibility(View.VISIBLE);
				}

				if (gridView.getVisibility() == View.VISIBLE) {
					gridView.setVisibility(View.GONE);
				}
				et_password.setText("");
				et_password.setFocusable(true);
				et_password.setFocusableInTouchMode(true);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Splits the grid index into page and slot. The position < 10 branch gives the same result as
	 * the general formula: 23 gives page 23/10+1 = 3 and slot 23%10 = 3. The page is saved even
	 * for a click that is ignored below.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 10) {
			currentPage = 1;
			channelPosition = position;
		} else {
			currentPage = position / 10 + 1;
			channelPosition = position % 10;
		}
		if (!isItemLongClick) {
			// Stops the click when the grid has more cells than channelList, which can happen if
			// the grid's adapter was built from a different list.
			if (position >= channelList.size()) {
				return;
			}
			isChannelPassword(channelList.get(position));
		}
		isItemLongClick = false;
	}

	/**
	 * An unlocked password group skips channel passwords too. Otherwise a channel with a password
	 * opens an InputDialog that checks every edit and passes the channel on as soon as the text
	 * equals the password.
	 */
	private void isChannelPassword(final Channel channel) {
		System.out.println("***********频道：" + channel.getChannelPassword());

		if (Groupopen) {
			findEpg(channel);
			return;
		}
		AppLog.logError("----密码为:" + channel.getChannelPassword());
		if (TextUtils.isEmpty(channel.getChannelPassword())) {
			findEpg(channel);
		} else {
			final InputDialog dialog = new InputDialog();
			dialog.show(mActivity);
			dialog.addTextWatcher(new SimpleTextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.length() == 0) {
						return;
					}
					if (channel.getChannelPassword().equals(s.toString())) {
						findEpg(channel);
						dialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Does nothing when no listener is set. Otherwise it attaches the current group, page, slot
	 * and group id to the channel so the receiver can later restore this selection, e.g. through
	 * setPage.
	 */
	private void findEpg(Channel channel) {
		if (viewListener != null) {
			Page page = new Page();
			page.setGroupPosition(currentGroupPosition);
			page.setPage(currentPage);
			page.setPosition(channelPosition);
			page.setGroupId(groupId);
			channel.setPage(page);
			viewListener.findEPG(channel);
			setViewBoolean(isCollectBoolean, isOpenGroupPassword);
		}
	}

	private void showChannelEpg(Channel channel) {
	}

	/**
	 * Toggles the channel in AppDataStore, but only in groups without a password. In group -1,
	 * whose channels come from AppDataStore, the grid is reloaded so the change shows at once.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View v, int index, long arg3) {

		isItemLongClick = true;
		System.out.println("-----------" + channelGroupLists.get(groupPosition).getGroupPassword());
		if (index >= channelList.size()) {
			return false;
		}
		Channel channel = channelList.get(index);
		if (TextUtils.isEmpty(channelGroupLists.get(currentGroupPosition).getGroupPassword())) { // 如果该组没有密码的话
			AppDataStore.getInstance(TVApplication.getInstance()).toggleChannel(channel, appType);
		}
		if (groupId == -1) {
			channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(appType);
			upDateGridView(channelList);
		}

		if (programAdapter != null) {
			programAdapter.notifyDataSetChanged();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
		switch (KeyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Leaving the grid to the left clears the flag, so the next group selection
				// rebuilds the grid again.
				isViewAnimEnd = false;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right moves focus into the password field only when the current group has a
				// password.
				if (!TextUtils.isEmpty(groupAdmin)) {
					et_password.setFocusable(true);
					et_password.setFocusableInTouchMode(true);
					et_password.requestFocus();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// 弹出菜单列表
				if (!ViewIsShow) {
					show();
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(KeyCode, keyEvent);
	}

	/**
	 * Any key release restarts the 10 second auto-hide, so the menu stays open while it is in use.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		handlerRemoveMessage();
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * Runs the delayed messages on the main thread, reading the view through a WeakReference and
	 * stopping if it has already been collected.
	 */
	private class MsgHandler extends Handler {

		private final WeakReference<AgFullSlideView> mView;

		MsgHandler(AgFullSlideView view) {
			mView = new WeakReference<AgFullSlideView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			AgFullSlideView view = mView.get();
			if (view == null) {
				return;
			}
			switch (msg.what) {

				case FADE_OUT:
					view.dismiss();
					break;
				case ADMIN_FACE_OUT:
					view.ViewAnimation(true);
					break;
				case UPDATA_UI:
					UpDataAdapter();
					break;
			}
		}
	}

	/**
	 * Despite its name, this restarts the auto-hide timer: the pending FADE_OUT is dropped and a
	 * new one is queued 10 seconds from now.
	 */
	public void handlerRemoveMessage() {
		if (msgHandler != null) {
			msgHandler.removeMessages(FADE_OUT);
			msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10 * 1000);
		}
	}

	/**
	 * Called by the FADE_OUT timer; it hides the menu only if it is showing, using the toggle in
	 * show().
	 */
	private void dismiss() {
		if (ViewIsShow) {
			show();
		}
	}

	public boolean IsShow() {
		return ViewIsShow;
	}

	public void setChannelList(List<Channel> channelList) {
		this.channelList = channelList;
	}

	public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
		this.channelGroupLists = channelGroupLists;
	}

	private void viewBoolean(boolean f1, boolean f2) {
		if (viewListener != null) {
			viewListener.onGroupPasswordChanged(f1, f2);
		}
	}

	public void refreshChanellAdpter() {
		if (columnAdapter != null) {
			columnAdapter.notifyDataSetChanged();
		}
		if (programAdapter != null) {
			programAdapter.notifyDataSetChanged();
		}
	}

	/*** 控制动画类 开始 结束 */
	public void show() {
		// Toggles visibility. Hiding also removes focus from the three inputs and calls
		// viewListener.onClose(), so a listener must be set before the menu is closed.
		if (ViewIsShow && !AnimIsMoveing) {
			ViewAnimation(true);
			gridView.setFocusable(false);
			GroupListview.setFocusable(false);
			et_password.setFocusable(false);
			viewListener.onClose(); // 关闭view回调
		} else if (!ViewIsShow && !AnimIsMoveing) {
			ViewAnimation(false);
		}
	}

	public boolean animIsMoving() {
		return AnimIsMoveing;
	}

	/**
	 * Acts only when the menu is hidden or in the middle of a slide, and runs the animation
	 * opposite to the current ViewIsShow. A non-zero delay schedules an auto-hide, e.g. show(5000)
	 * on a hidden menu slides it in and hides it 5 seconds later unless a key release restarts the
	 * timer first.
	 */
	public void show(int delay) {
		if (!IsShow() || this.animIsMoving()) {
			AppLog.logInfo("ViewIsShow再到这:" + ViewIsShow);
			ViewAnimation(ViewIsShow);
			Message msg = msgHandler.obtainMessage(FADE_OUT);
			if (delay != 0) {
				msgHandler.removeMessages(FADE_OUT);
				msgHandler.sendMessageDelayed(msg, delay);
			}
		}
	}

	public void setViewListener(ViewListener viewListener) {
		this.viewListener = viewListener;
	}

	/**
	 * Saved position used by the next show animation to select the group and the grid cell (page
	 * and slot as in onItemClick).
	 */
	public void setPage(int page, int position, int groupPosition, int groupId) {
		this.currentPage = page;
		this.channelPosition = position;
		this.groupPosition = groupPosition;
		this.groupId = groupId;
	}

	public void setViewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
		this.isCollectBoolean = isCollect;
		this.isOpenGroupPassword = isOpenGroupPassword;
	}

	/**
	 * Flag value 2 is InputMethodManager.SHOW_FORCED; the keyboard is requested through the
	 * application context's input method service.
	 */
	public void showKeyboard(View v) {
		InputMethodManager inputManager = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(v, 2);
	}

	public void hideKeyboard(View v) {
		InputMethodManager inputManager = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Uses the one-argument constructor, so setMenuView must still be called to inflate and attach
	 * the menu.
	 */
	public static AgFullSlideView create(final Activity activity) {
		return new AgFullSlideView(activity);
	}
}
