/*
 * Binds SingleSet items into single-set rows, writing the title through setTextFitted so long
 * titles shrink.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.SingleSet;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

public class SingleSetAdapter extends SimpleListAdapter {

    public SingleSetAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.singleSetItem;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, Object item, int position) {
        bindSet(holder, (SingleSet)item, position);
    }

    public void bindSet(AdapterViewHolder holder, SingleSet item, int position) {
        AppLog.logDebug("这里" + position);
        // A title over six characters, for example nine, is shown at text size 26.
        holder.getHelper().setTextFitted(ResourceIds.titleText, item.getTitle());
    }
}
