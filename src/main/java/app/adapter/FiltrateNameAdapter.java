/*
 * Shows FiltrateBean names in the filtrate-name layout; the untyped bindItem casts each item to
 * FiltrateBean before forwarding it to the typed overload.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.FiltrateBean;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class FiltrateNameAdapter extends AppendableListAdapter {

    public FiltrateNameAdapter(Context context) { super(context); }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.itemFiltrateName;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(FiltrateBean)data,position);
    }
    /**
     * Returns the base class count unchanged.
     */
    @Override
    public int getItemCount() {
        int c = super.getItemCount();
        return c;
    }

    public void bindItem(ItemViewHolder holder, FiltrateBean movie, int position) {
        holder.getHelper().setText3(ResourceIds.itemName, movie.getName());
    }
}
