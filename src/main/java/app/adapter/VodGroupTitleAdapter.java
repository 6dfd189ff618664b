/*
 * Binds VOD groups into the group-title layout with a title picked by the device language tag and
 * the group's bundled drawable.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

import helper.ContextHelper;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class VodGroupTitleAdapter extends AppendableListAdapter {
    /**
     * The constructor's context, kept for the language lookup in bindItem.
     */
    private Context mContext;

    public VodGroupTitleAdapter(Context context) { super(context); mContext = context;}

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.itemVodGroupTitle;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(VodMovieGroup)data,position);
    }

    public void bindItem(ItemViewHolder holder, VodMovieGroup vod, int position) {

        String language = ContextHelper.getLanguageTag(mContext);
        String title = "";

        // zh-CN prefers groupName with groupNcn as the fallback when it is null; zh-HK, zh-TW and
        // zh-MO use groupNtw; en-MY and all remaining tags use groupNen.
        if ("zh-CN".equals(language)) {

            if(vod.getGroupName() != null)
                title = vod.getGroupName();
            else
                title = vod.getGroupNcn();
        } else if ("zh-HK".equals(language)) {

            title = vod.getGroupNtw();
        } else if ("zh-TW".equals(language)) {

            title = vod.getGroupNtw();
        } else if ("zh-MO".equals(language)) {

            title = vod.getGroupNtw();
        } else if ("en-MY".equals(language)) {

            title = vod.getGroupNen();
        } else {

            title = vod.getGroupNen();
        }

        // Only the bundled drawable is shown here; no remote image or card colour is applied.
        holder.getHelper().setText3(ResourceIds.itemTitle, title)
                .setImageRes(ResourceIds.itemImage, vod.getDrawableId())
                ;

    }
}
