/*
 * Binds SingleSet entries to rows of the film item layout, showing a start label and the entry's
 * name. The start label is a formatted duration when a start value is present, and the raw start
 * time otherwise. Text colour marks replay entries, and a marker shows on the entry whose film id
 * matches the id stored under forShowTitle. Row views are reused through a ViewHolder kept in the
 * view tag.
 */
package film.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.assist.helperSharedPreferences;
import app.util.AppLog;

import java.util.List;

import app.util2.DecadeProvider;

public class SetListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;

	public SetListAdapter(List items) {
		super();
		context = TVApplication.getInstance();
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			
	
			convertView = LayoutInflater.from(context).inflate(LayoutRes.layoutFilmItem,null);
			
			holder.startView = (TextView) convertView.findViewById(ResourceIds.startText);
			holder.nameView = (TextView) convertView.findViewById(ResourceIds.nameText);
			holder.setMarker((ImageView) convertView.findViewById(ResourceIds.markerImage));

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String vodId = helperSharedPreferences.getString("forShowTitle", context);// vodId 用于比较是否式当前播放的影片
		
		SingleSet si = (SingleSet)items.get(position);
		String start = "";
		
		if(si.getStart()!=null){
			start = DecadeProvider.formatDuration(si.getStart());
		}else{
			start = si.getStartTime();			
		}
		// Replay 0 means the normal colour, and any other value, negative included, uses the
		// replay colour. Both branches set the colour because a recycled row keeps its old one.
		if(si.getReplay()==0){
			holder.startView.setTextColor(ContextCompat.getColor(context, ColorRes.colorNormal));
			holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes.colorNormal));
		}else{
			holder.startView.setTextColor(ContextCompat.getColor(context, ColorRes.colorReplay));
			holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes.colorReplay));
		}
		
		holder.startView.setText(start+"");
		holder.nameView.setText(si.getName());
		// This runs on every bind, so the name is logged each time a row is drawn.
		AppLog.logDebug("-----========="+si.getName());
		
		String filmId = si.getFilmId();
		// A missing film id is compared as 1, so a stored id of 1 marks the entries that have no
		// id.
		if(filmId==null){
			filmId = "1";
		}
		if(filmId.equals(vodId)){ // 是否为当前播放的影片
			holder.getMarker().setVisibility(View.VISIBLE);
		}else{
			holder.getMarker().setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	
	
	
	public class ViewHolder {
		
		private  ImageView markerView;
		public TextView startView;
		public TextView nameView;
		

		 ImageView getMarker() {
			return markerView;
		}

		 void setMarker(ImageView mMarker) {
			this.markerView = mMarker;
		}

		
		
	
		
	}


}
