/*
 * Binds EPG entries as "start time  name" rows and colors the entry whose time range contains
 * dateStr as current. When the list is empty, getItemCount switches to an empty-state layout and
 * reports one row. getItemLayout and bindEpg read the state field that getItemCount sets, so they
 * rely on getItemCount having run first for the current data.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.live.bean.EpgList;

import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import app.res2.ColorRes;
import res.LayoutId;
import app.res2.ResourceIds;
import app.util.TimeUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 电子节目单(EPG)适配器
 * 支持正常模式和空数据模式
 */
public class EpgAdapter extends BaseListAdapter {
    private List epgs;

    /**
     * Reference time tested against each entry's range. It is null until setDateStr is called.
     */
    private String dateStr;//  当前时间

    /**
     * Written only by getItemCount.
     */
    private int state = 0; // 0为正常状态，1为空数据状态

    public EpgAdapter(Context context, List data) {
        super(context);
        this.epgs = data;
    }

    @Override
    public int getItemLayout(int position) {
        if(state==0){// 正常状态
            return LayoutId.itemEpg;
        }else{// 空数据状态
            return LayoutId.itemEmpty;
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        bindEpg(holder,(EpgList) item,position);
    }

    @Override
    public int getItemCount() {
        // State goes back to 0 once data is present, so data added later is laid out with the
        // normal item layout.
        if(epgs.size()==0){
            // 当数据为空时，切换到空数据状态并返回1个空项
            state = 1;
            return 1;
        }else{
            state = 0;
            return super.getItemCount();
        }
    }

    public void bindEpg(ItemViewHolder holder,  EpgList epg,  int position) {
        if (state==0){
            //epg标题
            TextView tvTitle  = (TextView) holder.getBinding().getView(ResourceIds.tvTitle);
            String msg = epg.getStartTime()+"  "+epg.getName();
            tvTitle.setText(msg);
            // If TimeUtils throws ParseException, the stack trace is printed and the title keeps
            // whatever color the row already had.
            try {
                // 如果当前时间在EPG的时间范围内，则高亮显示
                boolean isTimeInRange = TimeUtils.isTimeInRangeAt(epg.getStartTime(), epg.getEndTime(),dateStr );
                if(isTimeInRange){
                    tvTitle.setTextColor(ContextCompat.getColor(context, ColorRes.textCurrent));
                }else{
                    tvTitle.setTextColor(ContextCompat.getColor(context, ColorRes.textNormal));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores the value; rows are recolored when they are bound again.
     */
    public void setDateStr(String timeStr) {
        this.dateStr = timeStr;
    }
}
