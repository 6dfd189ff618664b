/*
 * Binds BackDateGroup items as date rows, formatting each date with DecadeProvider and the
 * adapter's suffix. Every row uses the same layout, but getItemViewType reports 1 for position 0
 * and 0 for all other positions.
 */
package app.ui.adapter;

import android.content.Context;

import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import app.util2.DecadeProvider;
import model.BackDateGroup;
import res.LayoutId;
import app.res2.ResourceIds;
import app.util.AppLog;

public class ItemAdapter extends BaseListAdapter {
    /**
     * Passed to formatRelativeDate for every row; setSuffix replaces it.
     */
    private String suffix = "123";
    public ItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int position) {
        return LayoutId.itemDate;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        bindItem(holder,(BackDateGroup)item,position);
    }

    private int type = 0;

    @Override
    public int getItemViewType(int position) {
        // The first row gets its own view type, so its views are recycled apart from the other
        // rows.
        if(position==0){
            type=1;
        }else{
            type=0;
        }
        return type;
    }

    public void bindItem(final ItemViewHolder holder, BackDateGroup item, int position) {
        // The date is formatted twice, once for the debug log and once for the row text.
        AppLog.logDebug("这里"+ DecadeProvider.formatRelativeDate(item.getDate(),suffix));
        holder.getBinding().setText3(ResourceIds.tvDate, DecadeProvider.formatRelativeDate(item.getDate(),suffix));
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
