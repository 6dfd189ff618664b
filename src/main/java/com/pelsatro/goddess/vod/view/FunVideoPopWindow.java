/*
 * Shows a full-height popup list on the left of the screen that slides in from the left. It lists
 * SingleSet entries followed by extra Film entries. The constructor inflates, wires and shows the
 * window in one pass. initViews runs before initListeners and initData because both use mListView.
 * mHandler dismisses the window five seconds after the last key release on the list or root view,
 * and a key press on the list cancels that. A row click passes the row's object and its position
 * to the Listener, then closes the popup.
 */
package com.pelsatro.goddess.vod.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.view.MListView;

import java.util.List;

import model.Film;

public class FunVideoPopWindow extends PopupWindow{

	private Context          context;
	private List<SingleSet>  singleSets;
	private List<Film> forShowList;
	private View             view;
	private MListView        mListView;
	private int              figure = 0;
	private LinearLayout     linearLayout;

	private Listener         listener;
	private static final int HIDELIST = 1;
	/**
	 * Bound to the main looper, so the timed dismiss runs on the UI thread. The isShowing check
	 * makes a late HIDELIST message do nothing once the window has already closed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HIDELIST) {
				if (isShowing()) {
					dismiss();
				}
			}
			return true;
		}
	});

	/**
	 * position is the row selected at first, counted over the combined list with the SingleSets
	 * first.
	 */
	public FunVideoPopWindow(Context context,View parent,List<SingleSet> mSingleSets,List<Film> forShowList,int position) {
		this.context = context;
		singleSets = mSingleSets;
		this.forShowList = forShowList;
		figure =position;
		view = View.inflate(context, LayoutRes.funVideoPop, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// The slide-in animates translationX from -300 to 0 over 500 ms, starting before the
		// content is attached to the window.
		showView();
		initViews();
		initListeners();
		initData();
		// 有附加列表时使用较宽的窗口
		if(null!=forShowList&&forShowList.size()>0){
			setWidth(700);
		}else {
			setWidth(312);
		}
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the full height.
		setHeight(-1);
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Gravity.LEFT with zero offsets pins the window to the left edge of the screen that holds
		// parent.
		showAtLocation(parent, Gravity.LEFT, 0,0);
		update();

	}

	private void hideView() {
		// Only slides the content 300 px to the left. The window stays showing until the timer, a
		// click or another dismiss closes it.
		ObjectAnimator.ofFloat(view,"translationX",0,-300)
		.setDuration(500)
		.start();
	}

	private void initData() {
		VideoAdapter adapter = new VideoAdapter();
		mListView.setAdapter(adapter);
		mListView.setSelection(figure);
	}

	private void initListeners() {
		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The object is a SingleSet or a Film, depending on which part of the combined
				// list the position falls in.
				Object singleSet = parent.getAdapter().getItem(position);
				AppLog.logInfo("singleSet");
				if (singleSet != null) {
					onItemClickListener(singleSet, position);
				}
			}
		});
		mListView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Pressing a key cancels the pending auto-dismiss, and releasing it restarts the 5
				// s countdown, so the popup stays open while the user keeps navigating.
				int action = event.getAction();
				switch (action) {
					case KeyEvent.ACTION_DOWN:
						mHandler.removeMessages(HIDELIST);
						break;
					case KeyEvent.ACTION_UP:
						mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
						break;
				}
				// Returning false lets the list still handle the key for its own navigation and
				// clicks.
				return false;
			}
		});
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key releases that reach the root view also schedule the auto-dismiss.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
				}

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hideView();
				}
				return false;
			}
		});
	}

	private void initViews() {
		mListView = (MListView) view.findViewById(ResourceIds.videoList);
		mListView.requestFocus();
		mListView.setFocusable(true);
		mListView.setFocusableInTouchMode(true);
	}

	/**
	 * The listener is notified first and the popup is dismissed afterwards, so the callback runs
	 * while the window is still showing.
	 */
	private void onItemClickListener(Object singleSet, int position) {
		if (this.listener != null) {
			listener.onItemClick(singleSet, position);
		}
		this.dismiss();
	}

	private void showView() {
		ObjectAnimator.ofFloat(view,"translationX",-300,0)
		.setDuration(500)
		.start();
	}

	/**
	 * Rows are singleSets followed by forShowList, in both the count and getItem.
	 */
	class VideoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return singleSets.size() + forShowList.size();
		}

		@Override
		public Object getItem(int position) {
			// Example: with 2 SingleSets and 3 Films, getCount is 5, position 1 returns the second
			// SingleSet and position 3 returns forShowList.get(1).
			if (position < singleSets.size())
				return singleSets.get(position);
			else if (position - singleSets.size() < forShowList.size())
				return forShowList.get(position - singleSets.size());
			else
				return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView =  LayoutInflater.from(context)
				.inflate(LayoutRes.videoListItem, null);
				// Centring is decided once per inflated row, when convertView is first created,
				// and applies only in the narrow layout without extra Films.
				if (forShowList == null || forShowList.size() <= 0) {
					RelativeLayout rl_item = (RelativeLayout) convertView.findViewById(ResourceIds.itemLayout);
					rl_item.setGravity(Gravity.CENTER_HORIZONTAL);
				}
				holder.textView = (TextView) convertView
				.findViewById(ResourceIds.itemText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// While MListView reports it is measuring, the row is returned without binding its
			// text.
			if (((MListView) parent).isOnMeasure) {
				return convertView;
			}
			Object item = getItem(position);
			String title = null;
			if (item instanceof SingleSet) {
				SingleSet singleSet = (SingleSet) item;
				title = singleSet.getChannelName();
			} else if (item instanceof Film) {
				Film film = (Film) item;
				// Film rows show the name and time separated by a space, while SingleSet rows show
				// only the channel name.
				title = film.getName() + " " + film.getTime();
			}
			holder.textView.setText(title);
			return convertView;
		}
	}

	class ViewHolder {
		TextView textView;
	}
	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the clicked row's object and its position in the combined list.
	 */
	public interface Listener {
		public void onItemClick(Object singleSet, int position);
	}
}
