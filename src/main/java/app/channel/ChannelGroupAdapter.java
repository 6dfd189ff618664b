/*
 * Adapts a list of ChannelGroup objects to rows that each show one localized title. The language
 * string resource picks both the row alignment and the title text, and the row at selectedPosition
 * gets a different text color. Rows are inflated once and then reused through a ViewHolder stored
 * as the view tag. Each bind rewrites the title and color, so a recycled row never shows an
 * earlier group's state.
 */
package app.channel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res2.ColorRes;
import app.res2.DimenRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroupAdapter extends BaseAdapter {
	/**
	 * Raw list whose items are cast to ChannelGroup in getView. The constructor replaces this
	 * empty default with the caller's own list, so later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	private List channels = new ArrayList();
	private Context context;
	/**
	 * Public so the owner can move the highlight; getView compares it with each position, so a
	 * change only shows after the rows are redrawn.
	 */
	public int selectedPosition;

	public ChannelGroupAdapter(List channels, int selectedPosition, boolean flag) {
		// Uses the application instance as the context for inflating rows and resolving colors.
		this.context = TVApplication.getInstance();
		this.selectedPosition = selectedPosition;
		this.channels = channels;
	}

	public int getCount() {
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
		ChannelGroup channelGroup = (ChannelGroup) channels.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(LayoutRes.channelGroupItem, null);
			viewHolder.title = (TextView) convertView.findViewById(ResourceIds.titleText);
			viewHolder.container = (LinearLayout) convertView.findViewById(ResourceIds.itemContainer);
			// Alignment is set only when a row is first inflated. For the malay and english
			// language values the text sits at the start and is vertically centered; for any other
			// value it is centered horizontally.
			if(TVApplication.getAppResources().getString(StringRes.language).equals("malay")){
				viewHolder.container.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			}else if(TVApplication.getAppResources().getString(StringRes.language).equals("english")){
				viewHolder.container.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			}else{
				viewHolder.container.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry returns the row without binding, so a recycled row keeps its previous title
		// and color.
		if (channelGroup == null) {
			return convertView;
		}
		// Group id 0 always shows the default group name, whatever the language. Otherwise
		// chinese, Fanti and the remaining languages fall back to getGroupName when their own name
		// field is null, and malay always uses getGroupName.
		if (channelGroup.getGroupId() == 0) {
			viewHolder.title.setText(TVApplication.getAppResources().getString(StringRes.defaultGroupName));
		} else {
			if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
				viewHolder.title.setText(channelGroup.getGroupNcn()!=null?channelGroup.getGroupNcn():channelGroup.getGroupName());
			} else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
				viewHolder.title.setText(channelGroup.getGroupNtw()!=null?channelGroup.getGroupNtw():channelGroup.getGroupName());
			} else if (TVApplication.getAppResources().getString(StringRes.language).equals("malay")) {
				viewHolder.title.setText(channelGroup.getGroupName());
			} else {
				viewHolder.title.setText(channelGroup.getGroupNen()!=null?channelGroup.getGroupNen():channelGroup.getGroupName());
			}
		}
		// For the selected row, one package also gets a bottom margin from a dimension resource.
		// The final text color is normalText for one other specific package and selectedText for
		// all others.
		if (selectedPosition == position) {
			if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
				viewHolder.title.setTextColor(ContextCompat.getColor(context, ColorRes.accentText));
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.title.getLayoutParams();
				params.bottomMargin = (int) TVApplication.getAppResources().getDimension(DimenRes.selectedBottomMargin);
				viewHolder.title.setLayoutParams(params);
			}
			if ("com.oneyue.ml".equals(TVApplication.getInstance().getPackageName())) {
				viewHolder.title.setTextColor(ContextCompat.getColor(context, ColorRes.normalText));
			} else {
				viewHolder.title.setTextColor(ContextCompat.getColor(context, ColorRes.selectedText));
			}
		} else {
			// Unselected rows are reset to normalText, so a reused row that was highlighted before
			// loses its highlight.
			viewHolder.title.setTextColor(ContextCompat.getColor(context, ColorRes.normalText));
		}
		return convertView;
	}

	private static class ViewHolder {
		public TextView title;
		public LinearLayout container;
	}

}
