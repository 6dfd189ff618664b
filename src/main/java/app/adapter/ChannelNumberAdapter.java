/*
 * Reuses the channel row layout to list BackHomeItem entries, binding each item's number and name
 * into the two text views.
 */
package app.adapter;

import android.content.Context;

import model.BackHomeItem;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class ChannelNumberAdapter extends AppendableListAdapter {

    public ChannelNumberAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.channelItem;
    }

    @Override
    public void bindItem(ItemViewHolder helper, Object item, int position) {
        bindChannelNumber(helper, (BackHomeItem)item, position);
    }

    public void bindChannelNumber(ItemViewHolder holder, BackHomeItem item, int position) {
        // The number becomes text by string concatenation, so 105 shows as "105".
        holder.getHelper().setTwoTexts(ResourceIds.channelNumber, item.getNumber()+"", ResourceIds.channelName, item.getName());
    }
}
