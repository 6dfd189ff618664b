/*
 * Binds ChannelGroup items into group rows, choosing a playback or normal layout from the stored
 * view style read in the constructor. Group id 0 shows the localized "all" string; other groups
 * take their name by language tag, as channel names do. The row at selectedIndex gets a highlight
 * color, which differs in playback mode, and every other row gets the normal color. Callers set
 * the index and must then have rows rebound for the change to show.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import helper.ContextHelper;
import app.res2.ColorRes;
import res.LayoutId;
import app.res2.ResourceIds;
import res.StringId;
import app.session.AppDataStore;

/**
 * 频道分组适配器
 * 用于显示电视频道的分组信息
 * 
 * 功能特点：
 * 1. 支持多语言显示（简体中文、繁体中文、英文等）
 * 2. 支持选中状态高亮显示
 */
public class ChannelGroupAdapter extends BaseListAdapter {
    
    // 当前选中项的位置，默认为0
    private int selectedIndex=0;
    
    // 显示模式
    private int layoutMode = 0;

    private  RecyclerView recyclerView;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param recyclerView RecyclerView实例
     */
    public ChannelGroupAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        // 保存RecyclerView引用
        this.recyclerView = recyclerView;
        // 获取保存的显示模式设置
        layoutMode = AppDataStore.getChannelViewStyle();
    }

    @Override
    public int getItemLayout(int position) {
        if(layoutMode ==3){
            return LayoutId.itemGroupPlayback;
        }else{
            return LayoutId.itemGroup;
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        bindGroup(holder, (ChannelGroup) item,position);
    }

    public void bindGroup(ItemViewHolder holder, ChannelGroup group,  int position) {
        String  title;
        String  language = ContextHelper.getLanguageTag(context);
        // The id 0 check runs before the language checks, so the all-groups row never uses a group
        // name.
        if(group!=null && group.getGroupId()==0){
            title = context.getString(StringId.groupAll);
        }else if("zh-CN".equals(language)){
            if(group.getGroupNcn()!=null){
                title = group.getGroupNcn();
            }else {
                title = group.getGroupName();
            }
        }else if("zh-HK".equals(language)){
            title = group.getGroupNtw();
        }else if("zh-TW".equals(language)){
            title = group.getGroupNtw();
        }else if("zh-MO".equals(language)){
            title = group.getGroupNtw();
        }else  if("en-MY".equals(language)){
            title = group.getGroupNen();
        }else{
            title = group.getGroupNen();
        }
        holder.getBinding().setText3(ResourceIds.tvTitle,title);
        // Compared with the bound position, so the highlight follows the position, not the group.
        if (selectedIndex == position) {
            holder.getBinding().setTextColor3(ResourceIds.tvTitle,ContextCompat.getColor(TVApplication.getInstance(),
                    layoutMode==3 ? ColorRes.textHighlight : ColorRes.textSelected));
        }else{
            holder.getBinding().setTextColor3(ResourceIds.tvTitle,ContextCompat.getColor(TVApplication.getInstance(),ColorRes.textNormal));
        }
    }

    /**
     * Only stores the index; rows already bound keep their colors until they are bound again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
