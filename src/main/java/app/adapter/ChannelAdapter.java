/*
 * Binds Channel items into channel rows showing a number and a name, picking the name by the
 * context's language tag.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.live.bean.Channel;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;
import helper.ContextHelper;

public class ChannelAdapter extends AppendableListAdapter {

    public ChannelAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.channelItem;
    }

    @Override
    public void bindItem(ItemViewHolder helper, Object item, int position) {
        bindChannel(helper, (Channel)item, position);
    }

    public void bindChannel(ItemViewHolder holder, Channel c, int position) {
        AppLog.logInfo("Channel=-="+c);
        // zh-CN prefers the AS name and falls back to the plain name when it is null; zh-HK, zh-TW
        // and zh-MO use the TW name; every other tag, en-MY included, uses the EN name. For
        // example, tag zh-MO gives getNameTW().
        String str = ContextHelper.getLanguageTag(context);
        String title = null;
        if("zh-CN".equals(str)) {
            title = c.getNameAS() != null ? c.getNameAS() : c.getName();
        }else if("zh-HK".equals(str)) {
            title = c.getNameTW();
        }else if("zh-TW".equals(str)) {
            title = c.getNameTW();
        }else if("zh-MO".equals(str)) {
            title = c.getNameTW();
        }else if("en-MY".equals(str)) {
            title = c.getNameEN();
        }else {
            title = c.getNameEN();
        }
        // The channel number becomes text by concatenation with an empty string, so 7 shows as
        // "7".
        holder.getHelper().setTwoTexts(ResourceIds.channelNumber, c.getChannelNumber()+"", ResourceIds.channelName, title);
    }
}
