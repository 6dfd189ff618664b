/*
 * Binds Channel objects in a RecyclerView, choosing each channel's name by the app's language tag.
 * The row at selectedIndex gets the selected text color. setSelectedIndex moves that highlight and
 * refreshes every bound row. The constructor keeps the RecyclerView and reads the channel view
 * style from AppDataStore into spanCount.
 */
package app.adapter2;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;

import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.session.AppDataStore;
import helper.ContextHelper;

public class ChannelRecyclerAdapter extends BaseListAdapter {


    private RecyclerView recyclerView;
    private int selectedIndex = 0;

    private int spanCount = 0;

    public ChannelRecyclerAdapter(Context context,RecyclerView recyclerView){
        super(context);

        this.recyclerView = recyclerView;
        spanCount = AppDataStore.getChannelViewStyle();

    }


    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.channelRecyclerItem;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object obj, int position) {

        // obj must be a Channel, otherwise the cast throws.
        Channel item = (Channel) obj;
        bindChannel(holder,item,position);
    }

    public void bindChannel(ItemViewHolder holder,Channel item,int position){

        String name;

        // 按界面语言选择频道名称
        String netId = ContextHelper.getLanguageTag(context);
        // Simplified Chinese prefers getNameAS and falls back to getName when it is null.
        if("zh-CN".equals(netId)){
            name = item.getNameAS() != null ? item.getNameAS() : item.getName();
        }else if("zh-HK".equals(netId)){

            // zh-HK, zh-TW and zh-MO all use getNameTW, with no fallback if it returns null.
            name = item.getNameTW();
        }else if("zh-TW".equals(netId)){
            name = item.getNameTW();
        }else if("zh-MO".equals(netId)){
            name = item.getNameTW();
        }else if("en-MY".equals(netId)){
            // en-MY and every unlisted tag, such as en-US or fr-FR, use getNameEN.
            name = item.getNameEN();
        }else{
            name = item.getNameEN();
        }

        TextView numberView = (TextView) holder.getBinding().getView(ResourceIds.channelNumberText);
        TextView nameView = (TextView) holder.getBinding().getView(ResourceIds.channelNameText);
        numberView.setText(
                "" + item.getChannelNumber());
        nameView.setText(name);

        // Each branch sets both colors so a recycled row never keeps a highlight from another
        // position. selectedIndex starts at 0, so the first row is highlighted until it is
        // changed.
        if (selectedIndex == position) {
            numberView.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.selectedTextColor));
            nameView.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.selectedTextColor));
        } else {
            numberView.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.normalTextColor));
            nameView.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.normalTextColor));
        }



    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        // Rebinding every row is what updates both the previously selected row and the newly
        // selected one.
        notifyDataSetChanged();
    }

}
