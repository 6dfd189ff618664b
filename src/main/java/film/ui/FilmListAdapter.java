/*
 * Binds a list of Film objects to rows of the film item layout, showing each film's number and
 * name. getView reuses row views through a ViewHolder kept in the view tag. It shows the marker
 * image on a row when the row's film id equals the id stored under forShowTitle in shared
 * preferences, or when the row is the one given to setSelectedIndex.
 */
package film.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

import model.Film;

public class FilmListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;
	/**
	 * -1 matches no position, so until setSelectedIndex is called only the stored id decides the
	 * marker.
	 */
	private int selectedIndex = -1;

	public FilmListAdapter(List items) {
		super();
		context = TVApplication.getInstance();
		this.items = items;
	}

	/** The row just chosen: marked as playing like the film of the stored id. */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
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
			
			holder.idView = (TextView) convertView.findViewById(ResourceIds.startText);
			holder.nameView = (TextView) convertView.findViewById(ResourceIds.nameText);
			holder.setMarker((ImageView) convertView.findViewById(ResourceIds.markerImage));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The stored id is read on every bind, so a change to it shows once rows are redrawn.
		String vodId = helperSharedPreferences.getString("forShowTitle", context);// vodId 用于比较是否式当前播放的影片
		Film fm = (Film)items.get(position);
		holder.idView.setText(fm.getNumber()+"");
		holder.nameView.setText(fm.getName());

		// Visibility is set on both branches because a recycled row may still show the previous
		// film's marker; INVISIBLE keeps the marker's space in the row layout.
		if(fm.getFilmId().equals(vodId) || position == selectedIndex){
			holder.getMarker().setVisibility(View.VISIBLE);			
		}else{
			holder.getMarker().setVisibility(View.INVISIBLE);			
		}

		return convertView;
	}
	
	
	
	public class ViewHolder {
		
		private  ImageView markerView;

		public TextView idView;
		public TextView nameView;


		 ImageView getMarker() {
			return markerView;
		}

		 void setMarker(ImageView mMarker) {
			this.markerView = mMarker;
		}

	
	}


}
