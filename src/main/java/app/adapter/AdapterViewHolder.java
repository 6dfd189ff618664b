/*
 * Wraps a ViewHolderHelper as a RecyclerView holder, so adapters bind rows through the helper's
 * cached view lookups while RecyclerView recycles the helper's inflated root view.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterViewHolder extends RecyclerView.ViewHolder {

    private ViewHolderHelper helper;

    private AdapterViewHolder(ViewHolderHelper helper) {
        super(helper.getRootView());
        this.helper = helper;
    }

    /**
     * The private constructor makes this the only way in: the helper inflates the layout first,
     * and its root view becomes itemView.
     */
    public static AdapterViewHolder create(Context context, ViewGroup parent, int layoutId) {
        ViewHolderHelper helper = ViewHolderHelper.create(context, parent, layoutId);
        AdapterViewHolder h = new AdapterViewHolder(helper);
        return h;
    }

    public ViewHolderHelper getHelper() {
        return helper;
    }
}
