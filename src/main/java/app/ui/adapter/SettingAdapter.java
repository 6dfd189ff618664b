/*
 * Binds Setting items into one setting row layout, setting each row's title text and icon image
 * resource through the holder helper's chained setters.
 */
package app.ui.adapter;

import android.content.Context;

import app.adapter.AppendableListAdapter;
import app.adapter.ItemViewHolder;
import res.LayoutId;
import app.res2.ResourceIds;

import com.pelsatro.goddess.live.bean.Setting;

public class SettingAdapter extends AppendableListAdapter {
    public SettingAdapter(Context context) {
        super(context);

    }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutId.itemSetting;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        bindSetting(holder,(Setting)item,position);
    }

    public void bindSetting(ItemViewHolder viewHolder, Setting setting, int position) {
        // setText3 returns the helper, so setImageRes applies to the same row.
        viewHolder.getHelper().setText3(ResourceIds.tvTitle,setting.getName())
                .setImageRes(ResourceIds.ivIcon, setting.getImage());
    }
}
