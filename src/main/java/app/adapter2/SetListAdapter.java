/*
 * Lists SingleSet entries with their formatted start time and name. A set whose film id equals the
 * "forShowTitle" preference gets a suffix string after its name and a visible mark image, and all
 * other rows hide the mark. The preference is read again on every getView, so refreshing the list
 * after it changes moves the flag.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.util2.DecadeProvider;

public class SetListAdapter extends BaseAdapter {
	private int selectedIndex = -1;
	private Context context;
	private List sets;
	
	/**
	 * Views are inflated with the application context. sets must be non-null because getCount
	 * calls size on it.
	 */
	public SetListAdapter(List sets){
		context = TVApplication.getInstance();
		this.sets = sets;
	}

	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public int getCount() {
		return sets.size();
	}

	@Override
	public Object getItem(int position) {
		return sets.get(position);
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
			convertView = LayoutInflater.from(context).inflate(LayoutRes.setListItem, null);
			holder.startView = (TextView)convertView.findViewById(ResourceIds.startText);
			holder.nameView = (TextView)convertView.findViewById(ResourceIds.titleText);
			// The mark view sits behind a getter and setter, unlike the two text views, which are
			// public fields.
			holder.setMark((ImageView)convertView.findViewById(ResourceIds.markImage));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String filmId = helperSharedPreferences.getString("forShowTitle", context);
		SingleSet set = (SingleSet) sets.get(position);
		// formatDuration turns the set's start value into the start text shown in the row.
		String start = DecadeProvider.formatDuration(set.getStart());
		holder.startView.setText(start + "");
		holder.nameView.setText(set.getName());
		// getFilmId must not return null or equals throws. A null preference value simply never
		// matches.
		if(set.getFilmId().equals(filmId)){
			// The name is set again with the currentSetSuffix string appended directly after it.
			holder.nameView.setText(set.getName()+TVApplication.getAppResources().getString(StringRes.currentSetSuffix));
			holder.getMark().setVisibility(View.VISIBLE);
		}else{
			// Hiding the mark with GONE on every non-matching row is needed because a recycled row
			// may still show it.
			holder.getMark().setVisibility(View.GONE);
			holder.nameView.setText(set.getName());
		}

		
		return convertView;
	}

	public class ViewHolder {
		public TextView startView;
		public TextView nameView;
		private ImageView markView;
		
        public ImageView getMark() {
			return markView;
		}

		public void setMark(ImageView markView) {
			this.markView = markView;
		}
	}
}
