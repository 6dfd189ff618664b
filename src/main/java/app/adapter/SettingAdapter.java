/*
 * Binds Setting items into rows with a title and an icon through BaseListAdapter.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.live.bean.Setting;

import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

public class SettingAdapter extends BaseListAdapter {

    public SettingAdapter(Context c) {
        super(c);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.settingItem;
    }

    /**
     * Narrows the parent's item to Setting so callers avoid casting; a list element of another
     * type fails here with ClassCastException.
     */
    @Override
    public Setting getItem(int position) {
        return (Setting) super.getItem(position);
    }

    @Override
    public void bindItem(ItemViewHolder helper, Object item, int position) {
        bindSetting(helper, (Setting) item, position);
    }

    public void bindSetting(ItemViewHolder holder, Setting item, int position) {
        AppLog.logDebug("---TVSetingAdapter-----position---------" + position);
        // The name goes to the title view, and getImage is used as a drawable resource for the
        // icon.
        holder.getBinding().setText3(ResourceIds.titleText, item.getName())
                .setImageRes(ResourceIds.settingIcon, item.getImage());
    }
}
