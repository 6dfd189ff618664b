/*
 * Fills a list view with program guide entries, each row showing the start time and the program
 * name. A row gets the current-program colour when TimeUtils.isTimeInRangeAt returns true for its
 * start and end times and the time string given at construction. Rows are recycled through a view
 * holder kept in each view's tag.
 */
package app.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.TimeUtils;

import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.publics.TVApplication;

import java.text.ParseException;
import java.util.List;

public class EpgAdapter extends BaseAdapter {

    private List channels;

    private Context context;

    private String channelName;

    private String dateFormat;

    /**
     * The list reference is stored, not copied, and nowTime is handed to the time check for every
     * row.
     */
    public EpgAdapter(List channels, String channelNameTv,String nowTime) {
        this.context = TVApplication.getInstance();
        this.channels = channels;
        this.channelName = channelNameTv;
        this.dateFormat=nowTime;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int groupPosition) {
        return channels.get(groupPosition);
    }

    @Override
    public long getItemId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        EpgAdapter.ViewHolder vh;
        // A row is inflated only when no recycled view is offered; otherwise the holder in the tag
        // supplies the title view without another lookup.
        if (convertView == null) {
            vh = new EpgAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.itemEpg, null);
            vh.title = (TextView) convertView.findViewById(ResourceIds.epgTitle);
            convertView.setTag(vh);
        } else {
            vh = (EpgAdapter.ViewHolder) convertView.getTag();
        }
        EpgDataBean epgDataBean = (EpgDataBean) channels.get(groupPosition);
        vh.title.setText(epgDataBean.getStartTime() + "  " + epgDataBean.getName());
        // If the times cannot be parsed, the colour is left untouched, so a recycled row keeps the
        // colour of the entry it last showed.
        try {
            if(TimeUtils.isTimeInRangeAt(epgDataBean.getStartTime(), epgDataBean.getEndTime(),dateFormat)){
                vh.title.setTextColor(ContextCompat.getColor(context, ColorRes.currentProgram));
            }else{
                vh.title.setTextColor(ContextCompat.getColor(context, ColorRes.normalProgram));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView title;
    }

}
