/*
 * Binds SingleSet items into the single-set row layout, writing each title with setTextFitted and
 * logging each position at info level.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.SingleSet;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

public class SingleSetTextAdapter extends SimpleListAdapter {

    public SingleSetTextAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int ViewType) {
        return LayoutRes.singleSetItem;
    }

    @Override
    public void bindItem(AdapterViewHolder helper, Object item, int position) {
        bindSetText(helper, (SingleSet)item, position);
    }

    public void bindSetText(AdapterViewHolder holder, SingleSet item, int position) {
        AppLog.logInfo("这里" + position);
        // Titles longer than six characters get text size 26; shorter ones keep the size the view
        // already has.
        holder.getHelper().setTextFitted(ResourceIds.titleText, item.getTitle());
    }
}
