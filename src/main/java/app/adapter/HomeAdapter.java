package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Home;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

/**
 * Uses a header layout for position 0 and the regular home layout for every other row.
 */
public class HomeAdapter extends AppendableListAdapter {
    int viewType;
    public HomeAdapter(Context context) { super(context); }

    @Override
    public int getLayoutRes(int viewType) {
        // uses the type stored by the last getItemViewType call
        if(this.viewType == 1) {
            return LayoutRes.itemHomeHeader;
        }

        return LayoutRes.itemHome;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(Home)data,position);
    }
    @Override
    public int getItemCount() {
        int c = super.getItemCount();
        return c;
    }

    @Override
    public int getItemViewType(int position) {
        // Stored so getLayoutRes can read it; it relies on being called right after
        // this for the same position.
        viewType = (position == 0 ) ? 1 : 0;
        return viewType;
    }

    public void bindItem(ItemViewHolder holder, Home home, int position) {
        // The header row gets no name bound.
        if(position != 0)
        holder.getHelper().setText3(ResourceIds.itemName, home.getName());
    }
}
