/*
 * Binds SingleSet entries into rows with alternating backgrounds that show the set's name and its
 * start-to-end time span.
 */
package app.adapter2;

import android.content.Context;

import app.adapter.AdapterViewHolder;
import app.adapter.SimpleListAdapter;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;
import com.pelsatro.goddess.vod.model.SingleSet;
import app.util2.DecadeProvider;

public class SetItemAdapter extends SimpleListAdapter {


    private int headerFlag = 0;

    public SetItemAdapter(Context context){
        super(context);
    }


    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.setItem;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, Object data, int position){
        // data must be a SingleSet, or the cast throws.
        bindSet(holder,(SingleSet) data,position);
    }

    public void bindSet(AdapterViewHolder holder, SingleSet data, int position){

        AppLog.logInfo("这里" + position);

        // Position 1 gets oddRowBackground and position 2 gets evenRowBackground.
        if(position % 2 ==1){
            // 奇偶行交替背景

            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground, DrawableRes.oddRowBackground);

        }else{
            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground,DrawableRes.evenRowBackground);
        }

        // Start and end are each passed through formatDuration and joined by a hyphen.
        String timeString = DecadeProvider.formatDuration(data.getStart()) + "-" +
                DecadeProvider.formatDuration(data.getEnd());

        // Prefixing an empty string turns a null name into the text "null" rather than an empty
        // view. The second setText2 is called on the value the first one returns.
        holder.getHelper().setText2(ResourceIds.nameText,""+data.getName())
                .setText2(ResourceIds.infoText,timeString);




    }




    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 1 and all others are type 0, while getLayoutRes returns setItem for
        // both.
        headerFlag = position == 0 ? 1 : 0;
        return headerFlag;
    }



}
