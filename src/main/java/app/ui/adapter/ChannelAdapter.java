/*
 * Binds Channel items into list rows, choosing a playback row layout or a normal row layout from
 * the stored view style, which the constructor reads once. For each row it picks a name by the
 * context's language tag and zero-pads the channel number to three digits. Selected channels get a
 * badge, and the channel stored as playing gets an icon and a breathing animation. Logos load
 * through Glide unless logos are turned off. In playback mode, replayable channels show a replay
 * icon whose clicks reach the registered PlaybackListener with the row position.
 */
package app.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;

import app.anim.BreathAnimator;
import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.config.AppConfigLoader;
import helper.ContextHelper;
import res.LayoutId;
import app.res2.ResourceIds;
import app.session.AppDataStore;

/**
 * 频道列表适配器
 */
public class ChannelAdapter extends BaseListAdapter {
    /**
     * Mode 3 selects the playback row layout and enables replay handling in bindChannel. The
     * constructor overwrites this value, so a later change to the stored style only applies to a
     * new adapter.
     */
    private int layoutMode  = 1;

    /**
     * Optional; replay clicks do nothing while it is null.
     */
    private PlaybackListener listener;

    public ChannelAdapter(Context context, RecyclerView rv) {
        super(context);

        layoutMode = AppDataStore.getChannelViewStyle();
    }

    /**
     * 播放回调接口
     */
    public interface PlaybackListener {
        /**
         * Receives the adapter position captured when the row was bound.
         */
        void onClickPlayback(int position);
    }

    /**
     * 执行缩放入场动画
     */
    private void animateScaleIn(View view) {
        // Scales from 0 to full size on both axes over 500 ms; the two animators are started one
        // after the other, not as a set.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        scaleX.setDuration(500);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        scaleY.setDuration(500);

        scaleX.start();
        scaleY.start();
    }

    @Override
    public int getItemLayout(int position) {
        if(layoutMode==3){
            return LayoutId.itemChannelPlayback;
        }else{
            return LayoutId.itemChannel;
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        bindChannel(holder,(Channel) item,position);
    }

    public void bindChannel(final ItemViewHolder holder, Channel channel, final int position) {
        // 根据语言设置显示对应的频道名称
        String  language = ContextHelper.getLanguageTag(context);
        String title;
        // Simplified Chinese uses the alternative name when present and falls back to the plain
        // name. Hong Kong, Taiwan and Macau tags use the traditional name, and every other tag,
        // en-MY included, uses the English name.
        if("zh-CN".equals(language)){
            if(channel.getNameAS()!=null){
                title = channel.getNameAS();
            }else {
                title = channel.getName();
            }
        }else if("zh-HK".equals(language)){
            title = channel.getNameTW();
        }else if("zh-TW".equals(language)){
            title = channel.getNameTW();
        }else if("zh-MO".equals(language)){
            title = channel.getNameTW();
        }else  if("en-MY".equals(language)){
            title = channel.getNameEN();
        }else{
            title = channel.getNameEN();
        }
         ((TextView) holder.getBinding().getView(ResourceIds.tvTitle)).setText(title);
        // 更新频道数字
        TextView tvNumber  = (TextView) holder.getBinding().getView(ResourceIds.tvNumber);

        // 检查频道是否被选中
        AppDataStore instance = AppDataStore.getInstance(TVApplication.getInstance());
        // Selection is looked up under this data app key, so one channel can be selected under one
        // key and not under another.
        String dataApp = AppDataStore.getDataApp();
        boolean isSelected = instance.containsChannel(channel,dataApp);
        //选中频道角标
        View ivSelect = holder.getBinding().getView(ResourceIds.ivSelected);
        // 只有当前不可见时才播放动画
         if (ivSelect.getVisibility()==View.GONE) {
            // Runs only when the badge is still GONE from the previous bind, before the next line
            // applies its new visibility.
            animateScaleIn(ivSelect);
        }
        holder.getBinding().setVisibility2(ResourceIds.ivSelected,isSelected ? View.VISIBLE : View.GONE);
        // Stored playing channel id, compared with this row's channel number below.
        int channelId = AppDataStore.getChannelId();
        // Integer.MAX_VALUE as the channel number blanks the number text and sets channelId to 0,
        // so the playing comparison below can't match this row.
        if (channel.getChannelNumber() == Integer.MAX_VALUE) {
            tvNumber.setText("");
            channelId = 0;
        } else {
            int channelNumber =  channel.getChannelNumber();
            String number ;
            // Pads to three digits: 7 becomes "007", 42 becomes "042", and 123 stays "123".
            if(channelNumber<10){
                number = "00"+channelNumber;
            }else if(channelNumber>=10&&channelNumber<100){
                number = "0"+channelNumber;
            }else{
                number = channelNumber+"";
            }
            tvNumber.setText(number);
        }
        // 更新当前播放频道的高亮显示
        if (channel.getChannelNumber()  == channelId) {
            tvNumber.setVisibility(View.INVISIBLE);
            holder.getBinding().setVisibility2(ResourceIds.ivPlaying,View.VISIBLE);
            BreathAnimator.startBreathing(holder.getBinding().getRootView()); // 添加呼吸动画
        } else {
            tvNumber.setVisibility(View.VISIBLE);
            holder.getBinding().setVisibility2(ResourceIds.ivPlaying,View.INVISIBLE);
            BreathAnimator.stopBreathing(holder.getBinding().getRootView()); // 停止呼吸动画
        }


        // 加载频道logo
        boolean isClose = AppDataStore.isChannelLogoClose();
        ImageView ivLogo = (ImageView) holder.getBinding().getView(ResourceIds.ivIcon);
        // GONE hides the logo without reserving its space.
        if(isClose) {
            ivLogo.setVisibility(View.GONE);
        }else{
            ivLogo.setVisibility(View.VISIBLE);
            // The URL is the configured picture base URL with the channel icon path appended.
            // DiskCacheStrategy.RESOURCE keeps the decoded image in Glide's disk cache.
            Glide.with(TVApplication.getInstance())
                    .load(AppConfigLoader.loadConfig().getPicBaseUrl() +channel.getChannelIcon())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(ivLogo);
        }

        // 回放模式特殊处理
        if (layoutMode == 3) {
            // 设置回放图标的可见性
            if (channel.isReplay()) {
                holder.getBinding().setVisibility2(ResourceIds.ivReplay,View.VISIBLE);
            } else {
                holder.getBinding().setVisibility2(ResourceIds.ivReplay,View.INVISIBLE);
            }

            // 设置回放图标点击事件
             holder.getBinding().getView(ResourceIds.ivReplay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener is replaced on each bind, so it always reports the
                    // position from the latest bind.
                    if (listener != null) {
                        listener.onClickPlayback(position);
                    }
                }
            });
        }

        // Restores full opacity on every bind, whatever alpha the row view was left with.
        holder.getBinding().getRootView().setAlpha(1f);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
