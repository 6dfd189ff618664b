/*
 * Binds FiltrateBean tags into the shared filtrate item layout by writing each bean's name into
 * the name view; the untyped bindItem casts to FiltrateBean and forwards.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.FiltrateBean;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class FiltrateTagAdapter extends AppendableListAdapter {

    public FiltrateTagAdapter(Context context) { super(context); }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.itemFiltrate;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(FiltrateBean)data,position);
    }


    public void bindItem(ItemViewHolder holder, FiltrateBean movie, int position) {
        holder.getHelper().setText3(ResourceIds.itemName, movie.getName());
    }
}
