/*
 * Binds date strings into rows of the dateItem layout, alternating row backgrounds and showing
 * each date in a short format.
 */
package app.adapter2;

import android.content.Context;

import app.adapter.AdapterViewHolder;
import app.adapter.SimpleListAdapter;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;
import app.util2.DecadeProvider;

public class StringItemAdapter extends SimpleListAdapter {

    private int headerFlag = 0;

    public StringItemAdapter(Context context){
        super(context);
    }


    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.dateItem;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, Object data, int position){
        // Each element must be a String, or the cast throws.
        bindString(holder,(String) data,position);
    }

    public void bindString(AdapterViewHolder holder, String data, int position){

        AppLog.logInfo("这里" + position);

        // Even positions such as 0 and 2 get evenRowBackground, and odd ones get oddRowBackground.
        if(position % 2 ==1){
            // 奇偶行交替背景

            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground, DrawableRes.oddRowBackground);

        }else{
            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground,DrawableRes.evenRowBackground);
        }



        // The string is parsed with parseTimestamp and then reformatted with formatShortDate, so
        // it must be in a form that parseTimestamp accepts.
        holder.getHelper().setText2(ResourceIds.dateText, DecadeProvider.formatShortDate(DecadeProvider.parseTimestamp(data)));


    }




    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 1, and every layout request returns dateItem regardless of type.
        headerFlag = position == 0 ? 1 : 0;
        return headerFlag;
    }


}
