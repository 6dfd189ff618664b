/*
 * RecyclerView holder that owns a CommonHolder; AppendableListAdapter creates it, and subclasses
 * bind rows through getHelper.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private CommonHolder helper;

    private ItemViewHolder(CommonHolder helper) {
        super(helper.getRootView());
        this.helper = helper;
    }

    /**
     * The helper inflates the layout, and its root view becomes this holder's itemView.
     */
    public static ItemViewHolder create(Context context, ViewGroup parent, int layoutId) {
        CommonHolder helper = CommonHolder.create(context, parent, layoutId);
        ItemViewHolder h = new ItemViewHolder(helper);
        return h;
    }

    public CommonHolder getHelper() {
        return helper;
    }
}
