/*
 * Shows one grid cell per date string for a given channel, formatting each string as a weekday
 * date. Selection styling comes from two preferences that are read on every bind. The cell whose
 * position equals "DateTitle" is marked selected, but only when "ChannelTitle" matches this
 * adapter's channel id.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.GridViewTV;

import java.util.List;

import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util2.DecadeProvider;

public class ChannelListAdapter extends BaseAdapter {
	private int selectedIndex = -1;
	private Context context;
	private List dates;
	private Channel channel;
	/**
	 * Views are inflated with the application context. dates must be non-null because getCount
	 * calls size on it.
	 */
	public ChannelListAdapter(List dates, Channel channel){
		context = TVApplication.getInstance();
		this.dates = dates;
		this.channel = channel;
	}
	
	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(LayoutRes.dateGridItem, null);
			holder.titleView = (TextView) convertView.findViewById(ResourceIds.titleText);
			holder.itemView = convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// parent must be a GridViewTV. During its measure pass the cell is returned unbound.
		if(((GridViewTV)parent).isOnMeasure)return convertView;
		String statusTitle  = (String) dates.get(position);
		// Each element must be a String that parseTimestamp accepts. It is parsed and then
		// reformatted for display.
		holder.titleView.setText(DecadeProvider.formatWeekdayDate(DecadeProvider.parseTimestamp(statusTitle)));

		int cId = helperSharedPreferences.getInt("ChannelTitle",TVApplication.getInstance());
		int selectPosition = helperSharedPreferences.getInt("DateTitle",TVApplication.getInstance());
		// When the ids differ neither branch runs, so a recycled cell keeps the selected state
		// from its previous binding.
		if (cId  == channel.getCId()) {

			// The branches differ only in the selected flag; both assign the same background
			// drawable.
			if(selectPosition == position){
				holder.titleView.setSelected(true);
				holder.titleView.setBackgroundResource(DrawableRes.dateBackground);
			}else{
				holder.titleView.setSelected(false);
				holder.titleView.setBackgroundResource(DrawableRes.dateBackground);
			}
		}
		// Raises the title view above its siblings in the drawing order of its parent.
		holder.titleView.bringToFront();
		return convertView;
	}

	public class ViewHolder {
		public View itemView;
		public TextView titleView;
	}
}
