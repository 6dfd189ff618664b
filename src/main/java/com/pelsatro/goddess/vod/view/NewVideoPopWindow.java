/*
 * Shows a full-height popup list on the right half of the screen that slides in from the right. It
 * lists SingleSet entries followed by playback BackItem entries. The constructor inflates, wires
 * and shows the window in one pass. initViews runs before initListeners and initData because both
 * use mListView. mHandler dismisses the window five seconds after the last key release on the list
 * or root view, and a key press on the list cancels that. A row click passes the row's object and
 * combined position to the Listener, cancels the timer and closes the popup.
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

import app.util2.DecadeProvider;

import java.util.List;

import model.Film;

import playback.BackItem;

public class NewVideoPopWindow extends PopupWindow{

	private Context          context;
	private List<SingleSet> singleSets;
	private List<BackItem> backData;
	private View             view;
	private MListView        mListView;
	private int              figure = 0;
	private LinearLayout     linearLayout;

	private NewVideoPopWindow.Listener listener;
	private static final int HIDELIST = 1;
	/**
	 * Bound to the main looper, so the timed dismiss runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HIDELIST) {
                    dismiss();
			}
			return true;
		}
	});


	/**
	 * forShowList is kept as backData, and position is the row selected at first in the combined
	 * list.
	 */
	public NewVideoPopWindow(Context mContext, View parent, List<SingleSet> mSingleSets, List<BackItem> forShowList, int position) {
		this.context = mContext;
		singleSets = mSingleSets;
		this.backData = forShowList;
		figure =position;
		view = View.inflate(context, LayoutRes.newVideoPop, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		showView();
		initViews();
		initListeners();
		initData();
		// Example: on a 1920 px wide display the popup is 960 px wide and placed at x = 960,
		// filling the right half.
		int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		setWidth(windowWidth / 2);
		setHeight(-1);
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// A fully transparent background, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));
		// With NO_GRAVITY, x and y are offsets from the top-left corner of the screen.
		showAtLocation(parent, Gravity.NO_GRAVITY, windowWidth / 2, 0);
		update();

	}

	private void hideView() {
		// Slides the content 300 px to the left without dismissing the window.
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
				// The object is a SingleSet or a BackItem, depending on which part of the combined
				// list the position falls in.
				Object singleSet = parent.getAdapter().getItem(position);
				AppLog.logInfo("singleSet");
				if (singleSet != null) {
					onItemClickListener(singleSet, position);
					// The pending timer is removed before dismissing, so no queued HIDELIST
					// message is left for the closed window.
					mHandler.removeMessages(HIDELIST);
					NewVideoPopWindow.this.dismiss();
				}
			}
		});
		mListView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Pressing a key cancels the pending auto-dismiss, and releasing it restarts the 5
				// s countdown, so the popup stays open while the user navigates.
				int action = event.getAction();
				switch (action) {
					case KeyEvent.ACTION_DOWN:
						mHandler.removeMessages(HIDELIST);
						break;
					case KeyEvent.ACTION_UP:
						mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
						break;
				}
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

				// Back only starts the slide-out animation. Returning false leaves the key for
				// other handlers.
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
	 * This only notifies the listener; the click handler above cancels the timer and dismisses.
	 */
	private void onItemClickListener(Object singleSet, int position) {
		if (this.listener != null) {
			listener.onItemClick(singleSet, position);
		}
	}

	private void showView() {
		// Starts 300 px to the right of its final place and slides in over 500 ms.
		ObjectAnimator.ofFloat(view,"translationX",300,0)
				.setDuration(500)
				.start();
	}

	/**
	 * The count adds singleSets and backData, and getItem reads singleSets first, then backData.
	 */
	class VideoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return singleSets.size() + backData.size();
		}

		@Override
		public Object getItem(int position) {
			// Example: with 2 SingleSets and 4 BackItems, getCount is 6, position 1 returns the
			// second SingleSet and position 2 returns backData.get(0).
			if (position < singleSets.size())
				return singleSets.get(position);
			else if (position - singleSets.size() < backData.size())
				return backData.get(position - singleSets.size());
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
				holder = new NewVideoPopWindow.ViewHolder();
				convertView =  LayoutInflater.from(context)
						.inflate(LayoutRes.videoListItem, null);
				// Rows are centred only when there is no backData. This is decided once per
				// inflated row, when convertView is created.
				if (backData == null || backData.size() <= 0) {
					RelativeLayout rl_item = (RelativeLayout) convertView.findViewById(ResourceIds.itemLayout);
					rl_item.setGravity(Gravity.CENTER_HORIZONTAL);
				}
				holder.textView = (TextView) convertView
						.findViewById(ResourceIds.itemText);
				convertView.setTag(holder);
			} else {
				holder = (NewVideoPopWindow.ViewHolder) convertView.getTag();
			}

			// While MListView reports it is measuring, the row is returned without binding its
			// text.
			if (((MListView) parent).isOnMeasure) {
				return convertView;
			}
			Object item = getItem(position);
			String title = null;
			if (item instanceof SingleSet) {
				title = ((SingleSet) item).getChannelName();
			} else if (item instanceof BackItem){
				BackItem backItem = (BackItem)item;
				// BackItem rows show getCode() passed through DecadeProvider.formatChineseDate,
				// then a space and the item name.
				title = DecadeProvider.formatChineseDate(backItem.getCode()) + " " + backItem.getName();
			}else if (item instanceof Film) {
				Film film = (Film) item;
				title = film.getName() + " " + film.getTime();
			}
			holder.textView.setText(title);
			return convertView;
		}
	}

	class ViewHolder {
		TextView textView;
	}
	public NewVideoPopWindow.Listener getListener() {
		return listener;
	}

	public void setListener(NewVideoPopWindow.Listener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the clicked row's object and its position in the combined list.
	 */
	public interface Listener {
		public void onItemClick(Object singleSet, int position);
	}
}
