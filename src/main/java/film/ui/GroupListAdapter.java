/*
 * Binds a list of FilmGroup objects to title rows, labelling each row with a weekday date built
 * from the time of the group's first film. Rows reuse their views through a ViewHolder kept in the
 * view tag.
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

import app.util2.DecadeProvider;
import model.Film;
import model.FilmGroup;

public class GroupListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;

	public GroupListAdapter(List items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {// 重写getView方法
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(LayoutRes.layoutTitleItem,null);
			holder.titleView = (TextView)convertView.findViewById(ResourceIds.nameText);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The parent must be an MListView. While it measures, the row is returned without data, so
		// the measure pass does no date formatting.
		MListView lv = (MListView)parent;
		if(lv.isOnMeasure){
			// 如果是onMeasure 阶段触发的getView，取消实际数据填充
			return convertView;
		}

		// 根据position得到对应的bean对象
		FilmGroup tt = (FilmGroup)items.get(position);
		// An empty group, or a first film without a name, leaves the title unchanged, which on a
		// recycled row means the previous group's date.
		if(tt.getFilms().size()>0){
			Film fm = (Film)tt.getFilms().get(0);

			String idCode = null;
			if(fm.getTime()!=null){
				idCode = fm.getTime();			
			}

			if(fm.getName()!=null){
				holder.titleView.setText(DecadeProvider.formatWeekdayChineseDate(DecadeProvider.getCurrentYear()+idCode));
			}

		}

		holder.titleView.bringToFront();
		return convertView;
	}
	
	
	
	public class ViewHolder {
		
		 
		public TextView titleView;
	
	}

}
