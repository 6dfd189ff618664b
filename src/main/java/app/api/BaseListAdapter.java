/*
 * Backs a RecyclerView with an in-memory list of untyped items and leaves the row layout and the
 * binding to subclasses. onCreateViewHolder asks getItemLayout for a layout and builds an
 * ItemViewHolder from it. onBindViewHolder passes through bindHolder and getItem to the subclass's
 * bindItem. addItems and removeItem change the list and send the matching fine-grained change
 * notice.
 */
package app.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
    protected Context context;
    private LayoutInflater inflater;
    private List items = new ArrayList();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addItems(List list) {
        if (list == null) {
            return;
        }
        // The old size is the first new position: with 3 items and 2 added, rows 3 and 4 are
        // announced as inserted.
        int itemCount = this.items.size();
        this.items.addAll(list);
        this.notifyItemRangeInserted(itemCount, list.size());
    }

    public abstract void bindItem(ItemViewHolder viewHolder, Object object, int position);

    public void bindHolder(ItemViewHolder holder, int position) {
        this.bindItem(holder, this.getItem(position), position);
    }

    public abstract int getItemLayout(int viewType);

    public Object getItem(int position) {
        List list = this.items;
        // A position past the end yields null, and bindItem then receives that null.
        if (list != null && position < list.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id shifts when an earlier row is removed.
        return (long)position;
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder create = ItemViewHolder.create(this.context, parent, this.getItemLayout(viewType));
        return create;
    }

    public void removeItem(int position) {
        List list = this.items;
        if (list != null && position < list.size()) {
            this.items.remove(position);
            this.notifyItemRemoved(position);
        }
    }

    /**
     * Replaces the list reference itself and sends no change notice.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((ItemViewHolder)holder, position);
    }
}
