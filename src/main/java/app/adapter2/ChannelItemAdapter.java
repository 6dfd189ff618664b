/*
 * Binds Channel objects into rows of the channelItem layout, alternating odd and even row
 * backgrounds and showing the channel number with the preferred name.
 */
package app.adapter2;

import android.content.Context;

import com.pelsatro.goddess.live.bean.Channel;

import app.adapter.AdapterViewHolder;
import app.adapter.SimpleListAdapter;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

public class ChannelItemAdapter extends SimpleListAdapter {

    private int headerFlag = 0;

    public ChannelItemAdapter(Context context){
        super(context);
    }


    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.channelItem;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, Object data, int position){
        // data must be a Channel, otherwise this cast throws ClassCastException.
        bindChannel(holder,(Channel) data,position);
    }

    public void bindChannel(AdapterViewHolder holder, Channel data, int position){

        AppLog.logInfo("这里" + position);

        // Position 0 is even and gets evenRowBackground, while position 3 is odd and gets
        // oddRowBackground.
        if(position % 2 ==1){
            // 奇偶行交替背景

            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground, DrawableRes.oddRowBackground);

        }else{
            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground,DrawableRes.evenRowBackground);
        }



        holder.getHelper().setText2(ResourceIds.infoText,""+data.getChannelNumber());
        // Uses getNameAS when it is present and falls back to getName when it is null.
        holder.getHelper().setText2(ResourceIds.nameText,data.getNameAS() == null ? data.getName(): data.getNameAS());


    }




    @Override
    public int getItemViewType(int position) {
        // Position 0 reports view type 1 and every other position reports type 0. getLayoutRes
        // ignores the type, so both types use the same layout.
        headerFlag = position == 0 ? 1 : 0;
        return headerFlag;
    }


}
