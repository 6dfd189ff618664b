/*
 * Binds SingleSet programs as rows showing the name and the start–end time. While the list is
 * empty it uses an empty-state layout with one row; getItemCount sets the state, and getItemLayout
 * and bindSet read it. Replayable programs show a play button, and clicks go to the
 * SetPlayListener with the bound position. The program whose id equals the stored channel id gets
 * the playing icon, highlight colors and a breathing animation. Programs that aren't replayable
 * hide the button and get normal colors.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

import app.anim.BreathAnimator;
import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import res.LayoutId;
import app.res2.ResourceIds;
import app.session.AppDataStore;

/**
 * 单点回看适配器
 * 用于显示可回看的节目列表
 */
public class SingleSetAdapter extends BaseListAdapter {

    /**
     * The emptiness check uses this list, while the non-empty count comes from the items held by
     * the base adapter.
     */
    private List sets;

    private int state=0;// 0为正常状态

    private SetPlayListener listener;

    public SingleSetAdapter(Context context, List data) {
        super(context);
        this.sets = data;
        // The field and the base adapter's items are given the same list.
        setItems(data);
    }

    @Override
    public int getItemLayout(int position) {
        if(state==0){
            // 正常状态
            return LayoutId.itemSingleSet;
        }else {
            // 空数据状态
            return LayoutId.itemEmpty;
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        bindSet(holder,(SingleSet) item,position);
    }

    @Override
    public int getItemCount() {
        // Switches to state 1 while the list is empty and back to state 0 once it has data.
        if (sets.size()==0){
            // 当数据为空时，切换到空数据状态并返回1个空项
            state = 1;
            return 1;
        }else{
            state = 0;
            return super.getItemCount();
        }
    }

    public  void bindSet(final ItemViewHolder holder, SingleSet set, final int position) {
        if (state==0){
            // 绑定节目名称
            TextView tvTitle  = (TextView)holder.getBinding().getView(ResourceIds.tvTitle);
            // 绑定时间范围
            TextView tvTime   = (TextView)holder.getBinding().getView(ResourceIds.tvTime);
            tvTitle.setText(set.getName());
            // Start and end are joined by a hyphen, so "20:00" and "21:00" display as
            // "20:00-21:00".
            tvTime.setText(set.getStartTime() + "-" + set.getEndTime());

            // Compared below with each program's id to choose the playing style.
            int channelId = AppDataStore.getChannelId();
            // 如果节目可回看，显示回看按钮
            if (set.getReplay()!=0) {
                ImageButton ibPlay  = (ImageButton)holder.getBinding().getView(ResourceIds.ibPlay);
                ibPlay.setVisibility(View.VISIBLE);
                if(channelId == set.getId()){
                    ibPlay.setImageResource(DrawableRes.icPlaying);
                    tvTitle.setTextColor(ContextCompat.getColor(context, ColorRes.textHighlight));// 标题高亮
                    tvTime.setTextColor(ContextCompat.getColor(context, ColorRes.textHighlight));
                    BreathAnimator.startBreathing(holder.getBinding().getRootView());
                }else{
                    ibPlay.setImageResource(DrawableRes.icPlay);
                    tvTitle.setTextColor(ContextCompat.getColor(context, ColorRes.textNormal));// 标题普通
                    tvTime.setTextColor(ContextCompat.getColor(context, ColorRes.textNormal));
                    BreathAnimator.stopBreathing(holder.getBinding().getRootView());
                }
                // Replaced on every bind, so a click reports the position captured at the latest
                // bind.
                ibPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 触发播放回调
                        if (listener != null) {
                            listener.onPlay(position);
                        }
                    }
                });

            }else {
                // The colors and animation are reset here, since a recycled row may carry
                // highlighting from an earlier program.
                holder.getBinding().setVisibility2(ResourceIds.ibPlay, android.view.View.GONE);
                tvTitle.setTextColor(ContextCompat.getColor(context, ColorRes.textNormal));
                tvTime.setTextColor(ContextCompat.getColor(context, ColorRes.textNormal));
                BreathAnimator.stopBreathing(holder.getBinding().getRootView());
            }

        }
    }

    /**
     * Replaces any earlier listener; while it is null, play clicks do nothing.
     */
    public void setListener(SetPlayListener listener) {
        this.listener = listener;
    }

    /**
     * 播放回调接口
     */
    public interface SetPlayListener {
        /**
         * Receives the adapter position of the clicked row.
         */
        void onPlay(int position);
    }
}
