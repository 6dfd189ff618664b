/*
 * Binds Channel objects to looping-list rows that show a localized name, a three-digit number and
 * an optional Glide-loaded logo. A check mark appears for channels AppDataStore holds under the
 * given source, and a marker appears on the channel whose number is saved under channelID.
 * getItem, getItemId and getView all map positions through position % size, so any index wraps
 * back onto the list. Rows are inflated from the application context and reused via a ViewHolder
 * tag.
 */
package app.channel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfigLoader;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ChannelLoopAdapter extends BaseAdapter {
	private List channels;
	private Context context;
	/**
	 * Source key given to AppDataStore.containsChannel to decide whether a row shows the check
	 * mark.
	 */
	private String source;

	public ChannelLoopAdapter(List channels, String source) {
		this.context = TVApplication.getInstance();
		this.channels = channels;
		this.source = source;
	}

	/**
	 * Scales the view from 0 to 1 on both axes over 500 ms, giving a newly shown check mark a
	 * pop-in.
	 */
	private void animateScale(View view) {
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
		scaleXAnimator.setDuration(500);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
		scaleYAnimator.setDuration(500);

		scaleXAnimator.start();
		scaleYAnimator.start();
	}

	/**
	 * Removes the channel from the caller's own list; notifyDataSetChanged then asks the list view
	 * to rebind.
	 */
	public void removeChannel(Channel channel) {
		channels.remove(channel);
		notifyDataSetChanged();
	}

	/**
	 * A null list yields 0 rows; any other list yields its full size.
	 */
	public int getCount() {
		if (channels == null) {
			return 0;
		}
		if (channels.size() <= 10) {
			return channels.size();
		}
		return channels.size();
	}

	public Object getItem(int position) {
		// Wrapping by size maps an index past the end back to the start; for example, index 13
		// with 10 channels gives 3.
		return channels.get(position % channels.size());
	}

	public long getItemId(int position) {
		// Ids follow the wrapped index, so two positions that map to the same channel share an id.
		return position % channels.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(LayoutRes.channelLoopItem, null);
			viewHolder.title = (TextView) view.findViewById(ResourceIds.titleText);
			viewHolder.number = (TextView) view.findViewById(ResourceIds.numberText);
			viewHolder.checkMark = (ImageView) view.findViewById(ResourceIds.checkMarkImage);
			viewHolder.selectedIcon = (ImageView) view.findViewById(ResourceIds.selectedImage);
			viewHolder.logo = (ImageView) view.findViewById(ResourceIds.logoImage);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		Channel channel = (Channel) channels.get(position % channels.size());
		// chinese and Fanti fall back to getName when their localized name is null; the English
		// name is shown as it is.
		if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
			viewHolder.title.setText(channel.getNameAS()!=null?channel.getNameAS():channel.getName());
		} else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
			viewHolder.title.setText(channel.getNameTW()!=null?channel.getNameTW():channel.getName());
		} else {
			viewHolder.title.setText(channel.getNameEN());
		}

		AppDataStore appDataStore = AppDataStore.getInstance(context);
		if (appDataStore.containsChannel(channel, source)) {
			// The animation runs only when the mark goes from GONE to shown; a reused row that
			// already shows the mark is left still.
			if (viewHolder.checkMark.getVisibility() == View.GONE) {
				animateScale(viewHolder.checkMark);
			}
			viewHolder.checkMark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkMark.setVisibility(View.GONE);
		}
		int selectedChannelId = helperSharedPreferences.getInt("channelID", context);
		// Integer.MAX_VALUE means the channel has no number. The number text is cleared, the logo
		// is left untouched, and selectedChannelId becomes 0, which MAX_VALUE never equals, so the
		// row is not marked.
		if (channel.getChannelNumber() == Integer.MAX_VALUE) {
			viewHolder.number.setText("");
			selectedChannelId = 0;
		} else {
			int os = channel.getChannelNumber();
			String num = "";
			// Zero-pads to three digits: 5 gives 005, 58 gives 058, and 580 stays 580.
			if (os < 10) {
				num = "00" + os;
			} else if (os >= 10 && os < 100) {
				num = "0" + os;
			} else {
				num = os + "";
			}
			viewHolder.number.setText(num);
			// The logo URL is the configured picture base URL plus the channel's icon path; Glide
			// stores the decoded resource in its disk cache.
			if(AppDataStore.isChannelLogoClose()){
				viewHolder.logo.setVisibility(View.GONE);
			}else{
				viewHolder.logo.setVisibility(View.VISIBLE);
				Glide.with(TVApplication.getInstance()).load(AppConfigLoader.loadConfig().getPicBaseUrl() + channel.getChannelIcon())
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(viewHolder.logo);
			}
		}
		// The selected channel shows the selected icon in place of its number; INVISIBLE keeps the
		// number's width, so the title stays put. The title's text color is not changed here.
		if (channel.getChannelNumber() == selectedChannelId) {
			viewHolder.number.setVisibility(View.INVISIBLE);
			viewHolder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.number.setVisibility(View.VISIBLE);
			viewHolder.selectedIcon.setVisibility(View.GONE);
		}
		return view;
	}

	private static class ViewHolder {
		public TextView title;
		public TextView number;
		public ImageView checkMark;
		public ImageView selectedIcon;
		public ImageView logo;
	}

}
