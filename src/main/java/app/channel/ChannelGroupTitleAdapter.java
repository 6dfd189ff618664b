/*
 * Adapts a list of ChannelGroup objects to single-title rows and reuses inflated rows through a
 * ViewHolder tag. The title comes from the language string resource, with getGroupName as the
 * fallback for a missing localized name. Unlike the group row adapter, it applies no alignment or
 * selection styling.
 */
package app.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.List;

public class ChannelGroupTitleAdapter extends BaseAdapter {
	private List groups;
	private Context context;
	private int selectedIndex;

	public ChannelGroupTitleAdapter(List groups, int selectedIndex) {
		this.context = TVApplication.getInstance();
		this.groups = groups;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(LayoutRes.channelGroupTitleItem, null);
			viewHolder.title = (TextView) convertView.findViewById(ResourceIds.titleText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The group is read after the row is prepared, so a null entry still returns a row; if
		// that row is recycled, it keeps its earlier title.
		ChannelGroup channelGroup = (ChannelGroup) groups.get(position);
		if (channelGroup == null) {
			return convertView;
		}
		// Each branch returns as soon as the title is set. Id 0 uses the default group name, and
		// chinese and Fanti use their own name field with getGroupName as the fallback.
		if (channelGroup.getGroupId() == 0) {
			viewHolder.title.setText(TVApplication.getAppResources().getString(StringRes.defaultGroupName));
			return convertView;
		}
		if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
			viewHolder.title.setText(channelGroup.getGroupNcn()!=null?channelGroup.getGroupNcn():channelGroup.getGroupName());
			return convertView;
		} else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
			viewHolder.title.setText(channelGroup.getGroupNtw()!=null?channelGroup.getGroupNtw():channelGroup.getGroupName());
			return convertView;
		}
		// Any other language value, malay included, shows the English name, or getGroupName when
		// that is null.
		viewHolder.title.setText(channelGroup.getGroupNen()!=null?channelGroup.getGroupNen():channelGroup.getGroupName());

		return convertView;
	}

	private static class ViewHolder {
		public TextView title;
	}

}
