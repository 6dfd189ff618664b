/*
 * Binds a list of Channel objects to rows in an MListView that show the channel number and name.
 * The row whose channel id equals the int stored under the "ChannelTitle" preference gets the
 * current-channel color, and every other row gets the normal color. The constructor records the
 * list size in count, and getView reuses row views through a ViewHolder kept in each view's tag.
 */
package app.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.MListView;

import java.util.List;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class ChannelGridAdapter extends BaseAdapter {

	/**
	 * prePosition is stored as the initial selection. A null channel list leaves count at 0, so
	 * the list view asks for no rows.
	 */
	public ChannelGridAdapter(Context context, List channels, int prePosition) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.channels = channels;
		if (channels != null) {
			this.count = channels.size();
		}
		selectedPosition = prePosition;
		resources = this.context.getResources();

	}

	/**
	 * The row count is taken once at construction, so adding to or removing from the list later
	 * does not change what getCount reports.
	 */
	private int count = 0;


	private int selectedPosition = -1;
	private boolean highlighted = false;
	private LayoutInflater inflater;
	private Context context;
	private List channels;
	private Resources resources;

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row's layout parameters come from the list
			// when the row is attached, not from the inflated root.
			convertView = inflater.inflate(LayoutRes.channelListItem, null);
			holder.numberView = (TextView) convertView
					.findViewById(ResourceIds.numberText);
			holder.nameView = (TextView) convertView
					.findViewById(ResourceIds.titleText);
			holder.container = (LinearLayout) convertView
					.findViewById(ResourceIds.itemLayout);
			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// parent must be an MListView or the cast throws. While it is measuring, the inflated or
		// recycled row is returned without binding any data.
		if (((MListView) parent).isOnMeasure) {
			return convertView;
		}
		Channel channel = (Channel) channels.get(position);
		// Concatenating with an empty string turns the number into text, e.g. channel number 12
		// becomes "12".
		holder.numberView.setText("" + channel.getChannelNumber());// 设置频道号
		holder.nameView.setText(channel.getName());
		// The current channel id is read from preferences on every bind, so after the stored id
		// changes a refresh of the list recolors the rows.
		int cId = helperSharedPreferences.getInt("ChannelTitle",TVApplication.getInstance());
		// Each branch sets both colors because a recycled row may still carry the highlight from
		// the channel it showed before.
		if (cId  == channel.getCId()) {
			holder.numberView.setTextColor(ContextCompat.getColor(context,ColorRes.currentChannelColor));
			holder.nameView.setTextColor(ContextCompat.getColor(context,ColorRes.currentChannelColor));
		} else {
			holder.numberView.setTextColor(ContextCompat.getColor(context,ColorRes.normalTextColor));
			holder.nameView.setTextColor(ContextCompat.getColor(context,ColorRes.normalTextColor));
		}
		return convertView;
	}

	/**
	 * Caches the child views that are looked up once in a newly inflated row.
	 */
	public class ViewHolder {
		public TextView numberView;
		public TextView nameView;
		public LinearLayout container;
	}
}
