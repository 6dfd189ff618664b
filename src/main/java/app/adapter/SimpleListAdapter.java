/*
 * Base RecyclerView adapter over a raw item list that setData replaces wholesale.
 * onCreateViewHolder asks the subclass for a layout per view type and wraps it in an
 * AdapterViewHolder; onBindViewHolder looks the item up by position and hands it to the subclass's
 * bindItem.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List items = new ArrayList();//列表数组
    protected Context context;
    private LayoutInflater inflater;

    public SimpleListAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);
    }

    public abstract int getLayoutRes(int viewType);

    /**
     * Positions at or past the end give null; bindItem then receives null.
     */
    public Object getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void bindViewHolder(AdapterViewHolder helper, int position) {
        bindItem(helper, getItem(position), position);
    }

    public abstract void bindItem(AdapterViewHolder helper, Object item, int position);

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AdapterViewHolder.create(context, parent, getLayoutRes(viewType));
    }

    //设置数据
    public void setData(List data) {
        // Keeps the given list itself; a null list makes getItemCount return 0. Nothing is
        // notified here.
        items = data;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter's holders all come from its onCreateViewHolder.
        bindViewHolder((AdapterViewHolder)holder, position);
    }
}
