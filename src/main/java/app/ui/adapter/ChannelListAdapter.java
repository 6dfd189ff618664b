/*
 * Classic ListView BaseAdapter for a channel list, caching a view holder in each row's tag so
 * recycled rows skip the view lookups. Each getView picks the channel name by language tag and
 * shows a selected badge for channels selected under the constructor's group id. It zero-pads the
 * channel number to three digits and marks the row whose number matches the stored playing channel
 * id. The logo loads through Glide only when the stored slider style isn't "full" and logos aren't
 * turned off. Preferences are read on every call, so changes show on the next redraw.
 */
package app.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.config.AppConfigLoader;
import helper.ContextHelper;
import res.LayoutId;
import app.res2.ResourceIds;
import app.session.AppDataStore;

public class ChannelListAdapter extends BaseAdapter {
    /**
     * The application instance, used both to inflate rows and to read preferences.
     */
    private Context context = TVApplication.getInstance();
    /**
     * Held as given, without a copy, so getCount and getView see the caller's later changes to
     * this list once the adapter is told the data changed.
     */
    private List channels;
    /**
     * Key passed to containsChannel when checking whether a channel is selected.
     */
    private String groupId;

    public ChannelListAdapter(List channels, String groupId ) {
        this.channels = channels;
        this.groupId=groupId;
    }
    private void animateScaleIn(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        scaleX.setDuration(500);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        scaleY.setDuration(500);

        scaleX.start();
        scaleY.start();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not stay with a channel when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated and its views are looked up once, then stored in the tag; recycled
        // rows read the holder back from the tag.
        if(convertView==null){
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied.
            view = LayoutInflater.from(context).inflate(LayoutId.itemChannelList,null);

            viewHolder.nameView  = (TextView)view.findViewById(ResourceIds.tvChannelName);
            viewHolder.numberView  = (TextView)view.findViewById(ResourceIds.tvChannelNumber);
            viewHolder.playingIcon = (ImageView)view.findViewById(ResourceIds.ivChannelPlaying);
            viewHolder.selectedIcon  = (ImageView)view.findViewById(ResourceIds.ivChannelSelected);
            viewHolder.logoView = (ImageView)view.findViewById(ResourceIds.ivIcon);
            viewHolder.container = view.findViewById(ResourceIds.layoutContainer);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
            view = convertView;
        }
        Channel channel = (Channel) channels.get(position);
        // 根据语言设置显示对应的频道名称
        String language = ContextHelper.getLanguageTag(context);
        if("zh-CN".equals(language)){
            String title;
            if(channel.getNameAS()!=null){
                title = channel.getNameAS();
            }else {
                title = channel.getName();
            }
            viewHolder.nameView.setText(title);
        }else if("zh-HK".equals(language)){
            viewHolder.nameView.setText(channel.getNameTW());
        }else if("zh-TW".equals(language)){
            viewHolder.nameView.setText(channel.getNameTW());
        }else if("zh-MO".equals(language)){
            viewHolder.nameView.setText(channel.getNameTW());
        }else  if("en-MY".equals(language)){
            viewHolder.nameView.setText(channel.getNameEN());
        }else{
            viewHolder.nameView.setText(channel.getNameEN());
        }
        // 验证频道是否已选中
        boolean isSelected  = AppDataStore.getInstance(context).containsChannel(channel,groupId);
        // The badge animates only when it goes from INVISIBLE to visible; a recycled row that
        // already shows it is left without animation.
        if(isSelected){
            // 只有当前不可见时才播放动画
            if (viewHolder.selectedIcon.getVisibility()==View.INVISIBLE){
                animateScaleIn(viewHolder.selectedIcon);
            }
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        // Read fresh from preferences on each getView call.
        String sliderStyle = helperSharedPreferences.getString("slidersytle", TVApplication.getInstance());

        //设置频道数字
        int channelID = helperSharedPreferences.getInt("channelID", context); //读取正在播放 频道Id
        // Integer.MAX_VALUE blanks the number and sets channelID to 0 so the row can't count as
        // playing. The logo block inside the else branch is skipped for such a row.
        if(channel.getChannelNumber()==Integer.MAX_VALUE) {
            viewHolder.numberView.setText("");
            channelID = 0;
        } else {
            String Idd;
            int channelNumber =  channel.getChannelNumber();
            // For example, 5 becomes "005", 58 becomes "058", and 250 stays "250".
            if(channelNumber<10){
                Idd = "00"+channelNumber;
            }else if(channelNumber>=10&&channelNumber<100){
                Idd = "0"+channelNumber;
            }else{
                Idd = channelNumber+"";
            }
            viewHolder.numberView.setText(""+Idd);//设置频道号 数字
            //如果用户设置为全屏  或者 LOGO 关闭，则不显示
            if(!"full".equals(sliderStyle)){
                //logo显示
                boolean isClose = AppDataStore.isChannelLogoClose();
                if(isClose){
                    viewHolder.logoView.setVisibility(View.GONE);
                }else{
                    viewHolder.logoView.setVisibility(View.VISIBLE);
                    Glide.with(TVApplication.getInstance())
                            .load(AppConfigLoader.loadConfig().getPicBaseUrl() +channel.getChannelIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(viewHolder.logoView);
                }
            }else{
                viewHolder.logoView.setVisibility(View.GONE);
                viewHolder.container.setRight(ResourceIds.tvChannelNumber);
            }
        }
        //高亮
        if (channel.getChannelNumber() == channelID) {
            viewHolder.numberView.setVisibility(View.INVISIBLE);
            viewHolder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.numberView.setVisibility(View.VISIBLE);
            viewHolder.playingIcon.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * View references found once when a row is inflated.
     */
    private class ViewHolder{
        public TextView nameView;
        public TextView numberView;
        public ImageView selectedIcon;
        public ImageView playingIcon;
        public ImageView logoView;
        public View container;
    }
}
