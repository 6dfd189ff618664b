/*
 * Base RecyclerView adapter over a raw item list, built for paging: appendData adds a batch and
 * reports only the inserted range. Subclasses pick a layout per view type and bind each item into
 * an ItemViewHolder, whose CommonHolder inflates the row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AppendableListAdapter extends RecyclerView.Adapter {
    protected Context context;
    private LayoutInflater inflater;
    private List items = new ArrayList();//列表数组

    public AppendableListAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);
    }

    /**
     * A null batch is ignored. With 10 items held and 5 appended, RecyclerView is told of 5 new
     * rows starting at index 10.
     */
    public void appendData(List data) {
        if (data == null) {
            return;
        }
        // The size is read before addAll so it marks the first new index.
        int old = items.size();
        items.addAll(data);
        notifyItemRangeInserted(old, data.size());
    }

    public void clear() {
        items.clear();
    }

    public abstract int getLayoutRes(int viewType);

    /**
     * Positions at or past the end give null instead of throwing; bindItem then receives null.
     */
    public Object getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void bindViewHolder(ItemViewHolder helper, int position) {
        bindItem(helper, getItem(position), position);
    }

    public abstract void bindItem(ItemViewHolder helper, Object item, int position);

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(context, parent, getLayoutRes(viewType));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //设置数据
    public void setData(List data) {
        // Replaces the list reference as given; no change notification is sent from here, and
        // later appends go into this list.
        items = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView hands back holders made by onCreateViewHolder, so the cast to
        // ItemViewHolder holds.
        bindViewHolder((ItemViewHolder)holder, position);
    }
}
