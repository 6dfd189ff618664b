/*
 * Binds BackDateGroup entries to title rows, each showing the group's date as a weekday date. The
 * date passes through DecadeProvider.formatTimestamp and then formatWeekdayChineseDate. Row views
 * are reused through a ViewHolder kept in the view tag.
 */
package film.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.view.MListView;

import java.util.List;

import model.BackDateGroup;
import app.util2.DecadeProvider;

public class TitleListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;

	public TitleListAdapter(List items) {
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


			convertView = LayoutInflater.from(context).inflate(LayoutRes.layoutTitleItem,null);
			holder.titleView = (TextView) convertView.findViewById(ResourceIds.nameText);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows need an MListView parent. During its measure pass a row comes back without data, so
		// date formatting runs only when the list is laid out for display.
		MListView lv = (MListView)parent;
		if(lv.isOnMeasure){
			// 如果是onMeasure 阶段触发的getView，取消实际数据填充
			return convertView;
		}

		// Each item must be a BackDateGroup; any other type in the list fails this cast.
		BackDateGroup tt = (BackDateGroup)items.get(position);
		holder.titleView.setText(DecadeProvider.formatWeekdayChineseDate(DecadeProvider.formatTimestamp(tt.getDate())));
		holder.titleView.bringToFront();
	
		return convertView;
	}
	
	
	
	public class ViewHolder {
		
		 
		public TextView titleView;
		
	}


}
