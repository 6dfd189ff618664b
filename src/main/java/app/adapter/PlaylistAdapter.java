/*
 * Binds PlayeList items into playlist rows on SimpleListAdapter, setting each row's title from the
 * item's getSetion value.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.PlayeList;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

public class PlaylistAdapter extends SimpleListAdapter {
    /**
     * Never reassigned in this class, so every position reports view type 0 and a single layout
     * serves all rows.
     */
    private int viewType = 0;

    public PlaylistAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.playlistItem;
    }

    @Override
    public void bindItem(AdapterViewHolder helper, Object item, int position) {
        bindList(helper, (PlayeList)item, position);
    }

    public void bindList(AdapterViewHolder holder, PlayeList item, int position) {
        AppLog.logDebug("这里" + position);
        holder.getHelper().setText2(ResourceIds.titleText, item.getSetion());
    }

    @Override
    public int getItemViewType(int columnType) {
        return viewType;
    }
}
