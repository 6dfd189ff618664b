/*
 * Binds Channel objects to rows that show a localized name, a zero-padded channel number and an
 * optional logo loaded with Glide. A check mark appears for channels AppDataStore holds under the
 * given source, and a marker appears on the channel whose number is saved under the channelID
 * preference. Rows are inflated through a cached LayoutInflater and reused via a ViewHolder tag.
 * addChannel and removeChannel change the shared list and trigger a redraw.
 */
package app.channel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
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

public class ChannelListAdapter extends BaseAdapter {
	private List channels;
	private Context context;
	/**
	 * Key passed to AppDataStore.containsChannel to decide whether a row shows the check mark.
	 */
	private String source;
	private LayoutInflater inflater;

	public ChannelListAdapter(List channels, String source) {
		this.context = TVApplication.getInstance();
		this.channels = channels;
		this.source = source;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Grows the view from zero to full size on both axes over 500 ms; the two animators start
	 * separately but have equal durations, so they run together.
	 */
	private void animateScale(View view) {
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
		scaleXAnimator.setDuration(500);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
		scaleYAnimator.setDuration(500);

		scaleXAnimator.start();
		scaleYAnimator.start();
	}

	public void addChannel(Channel channel) {
		// Mutates the caller's own list, then notifyDataSetChanged makes the attached list view
		// rebind its rows.
		channels.add(channel);
		notifyDataSetChanged();
	}

	public void removeChannel(Channel channel) {
		channels.remove(channel);
		notifyDataSetChanged();
	}

	/**
	 * Returns 0 for a null list; for any non-null list, whatever its size, it returns the list
	 * size.
	 */
	public int getCount() {
		if (channels == null) {
			return 0;
		}
		if (channels.size() <= 8) {
			return channels.size();
		}
		return channels.size();
	}

	public Object getItem(int position) {
		return channels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		View view = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(LayoutRes.channelListItem, null);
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

		// Because getCount equals the list size, position % size is just the position; for
		// example, position 5 among 12 channels gives index 5.
		Channel channel = (Channel) channels.get(position % channels.size());

		// Only the chinese branch falls back to getName when the localized name is null; Fanti and
		// other languages show their field as it is.
		if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
			viewHolder.title.setText(channel.getNameAS()!=null?channel.getNameAS():channel.getName());
		} else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
			viewHolder.title.setText(channel.getNameTW());
		} else {
			viewHolder.title.setText(channel.getNameEN());
		}

		AppDataStore appDataStore = AppDataStore.getInstance(context);
		if (appDataStore.containsChannel(channel, source)) {
			// The pop-in plays only when the mark goes from GONE to shown, so rebinding a row that
			// already shows it does not replay it. On a recycled row, this check goes by that
			// row's last visibility.
			if (viewHolder.checkMark.getVisibility() == View.GONE) {
				animateScale(viewHolder.checkMark);
			}
			viewHolder.checkMark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkMark.setVisibility(View.GONE);
		}
		int selectedChannelId = helperSharedPreferences.getInt("channelID", context);
		// Integer.MAX_VALUE marks a channel without a number. Such a row shows a blank number and
		// its logo is not touched. selectedChannelId is forced to 0, which MAX_VALUE never equals,
		// so the row is never marked as selected.
		if (channel.getChannelNumber() == Integer.MAX_VALUE) {
			viewHolder.number.setText("");
			selectedChannelId = 0;
		} else {
			int os = channel.getChannelNumber();
			String num = "";
			// Pads to three digits: 7 becomes 007, 42 becomes 042, 123 stays 123, and 1234 prints
			// in full.
			if (os < 10) {
				num = "00" + os;
			} else if (os >= 10 && os < 100) {
				num = "0" + os;
			} else {
				num = os + "";
			}

			viewHolder.number.setText(num + "");
			// Logos are hidden when the store reports them closed. Otherwise the URL is the
			// configured picture base URL followed by the channel's icon path, and Glide keeps the
			// decoded resource in its disk cache.
			if(AppDataStore.isChannelLogoClose()){
				viewHolder.logo.setVisibility(View.GONE);
			}else{
				viewHolder.logo.setVisibility(View.VISIBLE);
				Glide.with(TVApplication.getInstance()).load(AppConfigLoader.loadConfig().getPicBaseUrl() + channel.getChannelIcon())
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(viewHolder.logo);
			}
		}
		// The selected channel swaps its number for the selected icon and uses a highlight text
		// color. INVISIBLE rather than GONE keeps the number's space, so the title does not shift.
		// Other rows are restored, which clears any highlight left over from recycling.
		if (channel.getChannelNumber() == selectedChannelId) {
			viewHolder.number.setVisibility(View.INVISIBLE);
			viewHolder.selectedIcon.setVisibility(View.VISIBLE);
			viewHolder.title.setTextColor(Color.parseColor("#02b1ff"));
		} else {
			viewHolder.number.setVisibility(View.VISIBLE);
			viewHolder.selectedIcon.setVisibility(View.GONE);
			viewHolder.title.setTextColor(Color.parseColor("#dddddd"));
		}

		return view;
	}

	private static class ViewHolder {
		public TextView title;
		public TextView number;
		public ImageView checkMark;
		public ImageView selectedIcon;
		public ImageView logo ;
	}

}
