/*
 * Binds VOD groups with a title chosen by the device's language tag and an image that is either a
 * bundled drawable or a remote picture. Two specific application package names switch to a plain
 * layout that shows only the bundled drawable. Other builds also set the card colour from the
 * group's color id.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import helper.ContextHelper;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

public class VodGroupAdapter extends AppendableListAdapter {

    public VodGroupAdapter(Context context) { super(context); }

    @Override
    public int getLayoutRes(int viewType) {
        // Compared with the running application's package name, so the layout depends on which
        // build is installed.
        if("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName()) || "com.pelsatro.sll".equals(TVApplication.getInstance().getPackageName()) ) {
            return LayoutRes.itemVodGroupPlain;
        }
        return LayoutRes.itemVodGroup;

    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(VodMovieGroup)data,position);
    }

    public void bindItem(ItemViewHolder holder, VodMovieGroup vod, int position) {

        String language = ContextHelper.getLanguageTag(context);
        String title = "";

        // zh-CN prefers groupName and falls back to groupNcn when it is null; zh-HK, zh-TW and
        // zh-MO use groupNtw; en-MY and every other tag use groupNen. Example: a device tagged
        // fr-FR gets groupNen.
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

        if("com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName()) || "com.pelsatro.sll".equals(TVApplication.getInstance().getPackageName())) {

            holder.getHelper().setText3(ResourceIds.itemTitle, title)
                    .setImageRes(ResourceIds.itemImage, vod.getDrawableId());

        } else {
            AppLog.logInfo("image:" + vod.getImage());
            // A null image means a local drawable with the card colour. Otherwise the image path
            // is loaded through loadImage with the base URL prefix, and the card gets the same
            // colour.
            if(vod.getImage() == null){
                holder.getHelper().setText3(ResourceIds.itemTitle, title)
                        .setImageRes(ResourceIds.itemImage, vod.getDrawableId())
                        .setCardColor(ResourceIds.itemCard, vod.getColorId())

                ;
            } else {
                holder.getHelper().setText3(ResourceIds.itemTitle, title)
                        .loadImage(ResourceIds.itemImage, vod.getImage())
                        .setCardColor(ResourceIds.itemCard, vod.getColorId());

            }
        }

    }
}
