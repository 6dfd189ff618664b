/*
 * Wraps a CommonHolder as a RecyclerView holder and uses its root view as the item view. The
 * private constructor leaves create as the only way to build one, and create inflates the given
 * layout through CommonHolder.
 */
package app.api;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CommonHolder;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private CommonHolder binding;

    private ItemViewHolder(CommonHolder itemView) {
        super(itemView.getRootView());
        this.binding = itemView;
    }

    public static ItemViewHolder create(Context context, ViewGroup root, int layoutId) {
        CommonHolder temp=CommonHolder.create(context,root,layoutId);
         return new ItemViewHolder(temp);
    }

    public CommonHolder getBinding() {
        return this.binding;
    }
}
