/*
 * Binds VodMovieGroup items into group rows, each with a name picked by the context's language tag
 * and an image set from the item's drawable id.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import helper.ContextHelper;

public class GroupAdapter extends AppendableListAdapter {
    public GroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.groupItem;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        bindGroup(holder, (VodMovieGroup)item, position);
    }

    public void bindGroup(ItemViewHolder holder, VodMovieGroup item, int position) {
        // zh-CN takes getGroupName, falling back to getGroupNcn when that is null; zh-HK, zh-TW
        // and zh-MO take getGroupNtw; any other tag takes getGroupNen. For example, en-US yields
        // the English name.
        String str = ContextHelper.getLanguageTag(context);
        String title = null;
        if("zh-CN".equals(str)) {
            title = item.getGroupName() != null ? item.getGroupName() : item.getGroupNcn();
        }else if("zh-HK".equals(str)) {
            title = item.getGroupNtw();
        }else if("zh-TW".equals(str)) {
            title = item.getGroupNtw();
        }else if("zh-MO".equals(str)) {
            title = item.getGroupNtw();
        }else if("en-MY".equals(str)) {
            title = item.getGroupNen();
        }else {
            title = item.getGroupNen();
        }
        // setText3 returns the helper, which lets the image call chain onto the same row.
        holder.getHelper().setText3(ResourceIds.nameText, title).setImageRes(ResourceIds.itemImage, item.getDrawableId());
    }
}
