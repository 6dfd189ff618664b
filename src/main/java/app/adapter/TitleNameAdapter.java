/*
 * Binds GatherName.TitleName items into title rows, giving positions 0 and 1 their own layouts.
 * getItemViewType stores the type it computes in a field, and getLayoutRes reads that field, so
 * for a row the two are used in that order.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.GatherName;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

public class TitleNameAdapter extends SimpleListAdapter {
    private int viewType = 0;

    public TitleNameAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Reads the field rather than the argument: position 0 leads to titleItemFirst, 1 to
        // titleItemSecond, and all others to titleItem.
        if(this.viewType == 1) {
            return LayoutRes.titleItemFirst;
        } else if(this.viewType == 2) {
            return LayoutRes.titleItemSecond;
        } else {
            return LayoutRes.titleItem;
        }
    }

    @Override
    public void bindItem(AdapterViewHolder helper, Object item, int position) {
        bindTitle(helper, (GatherName.TitleName)item, position);
    }

    public void bindTitle(AdapterViewHolder holder, GatherName.TitleName item, int position) {
        AppLog.logDebug("这里" + position);
        holder.getHelper().setText2(ResourceIds.titleText, item.getName());
    }

    @Override
    public int getItemViewType(int columnType) {
        // The argument is the adapter position: 0 gives type 1, 1 gives type 2, and for example 5
        // gives type 0.
        if (columnType == 0) {
            viewType = 1;
        } else if (columnType == 1) {
            viewType = 2;
        } else {
            viewType = 0;
        }
        return viewType;
    }
}
