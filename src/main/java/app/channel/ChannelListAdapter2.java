/*
 * Feeds a TV channel list view in which each row shows a channel's localized name, zero-padded
 * number, favourite mark, logo and current programme name, the last taken from an EPG cache shared
 * through TVApplication.cacheMap. Lists longer than ten channels are shown as ten back-to-back
 * copies, and getItem, getItemId and getView map a row position back onto the real list by modulo.
 * While binding a row, getView starts CurrentEPGIntentService with that channel's id when the
 * cache has no programme for it or the cached one does not cover epgDate.
 */
package app.channel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.EpgExListBean;
import com.pelsatro.goddess.live.servers.IntentService.CurrentEPGIntentService;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.ListViewTV;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.TimeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelListAdapter2 extends BaseAdapter {
    private Context context;
    private List channels;
    private String token;
    private String epgDate;
    private String sourceType;
    /**
     * Keys are channel cIds as strings and values are EpgExListBean; the constructor replaces this
     * empty map with the application-wide cacheMap, so entries put there by other code are read
     * here.
     */
    private  Map epgCache =new HashMap();

    /**
     * The context argument is not stored; the application instance is used for inflation,
     * preferences and starting the service. The channels list is kept by reference, so
     * removeChannel changes the caller's list too. st is the source type passed to the favourites
     * lookup.
     */
    public ChannelListAdapter2(List channels, String epgDate, Context context,String st) {
        this.context = TVApplication.getInstance();
        this.channels = channels;
        this.token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        this.epgDate = epgDate;
        this.epgCache = TVApplication.cacheMap;
        sourceType =st;
    }
    /**
     * Grows the view from zero to full size on both axes over 500 ms, using two animators started
     * one after the other.
     */
    private void animateScale(View v) {
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", 0f, 1.0f);
        animatorScaleX.setDuration(500);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", 0f, 1.0f);
        animatorScaleY.setDuration(500);
        animatorScaleX.start();
        animatorScaleY.start();
    }
    /**
     * Removal goes through List.remove, so it matches by Channel.equals, and the view is then
     * asked to redraw.
     */
    public void removeChannel(Channel Channel){
        this.channels.remove(Channel);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives no rows. Up to ten channels are shown once; beyond that the count is
        // multiplied by ten so the list appears to repeat. For example, 25 channels give 250 rows,
        // and row 137 maps to channel 137 % 25 = 12.
        if(channels == null){
            return 0;
        }
        if (channels.size() <= 10) {
            return channels.size();
        }
        return channels.size() * 10;
    }

    @Override
    public Object getItem(int position) {

        return channels.get(position % channels.size());
    }

    @Override
    public long getItemId(int position) {
        // Every repeated copy of a channel returns the same id as the original.
        return position % channels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.channelListItem, null);
            holder.nameView =(TextView)convertView.findViewById(ResourceIds.channelName);
            holder.numberView = (TextView) convertView.findViewById(ResourceIds.channelNumber);
            holder.favoriteView = (ImageView) convertView.findViewById(ResourceIds.favoriteIcon);
            holder.markView = (ImageView) convertView.findViewById(ResourceIds.markIcon);
            holder.epgView = (TextView)convertView.findViewById(ResourceIds.epgName);
            holder.iconView = (ImageView)convertView.findViewById(ResourceIds.channelIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListViewTV listView = (ListViewTV)parent;
        // Binding is skipped while ListViewTV reports it is measuring, so the returned view keeps
        // whatever its holder last showed.
        if(!listView.isOnMeasure) {
            Channel channel = (Channel) channels.get(position % channels.size());
            // The same string key is used for the cache lookup here and for the refresh test
            // further down.
            String key ="" + channel.getCId();
            EpgExListBean epgDataBean= (EpgExListBean)epgCache.get(key);
            // The language string resource picks the name. "chinese" uses NameAS and falls back to
            // the plain name when NameAS is null, "Fanti" uses NameTW, and any other value uses
            // NameEN.
            if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
                holder.nameView.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
            }else  if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
                holder.nameView.setText(channel.getNameTW());
            } else {
                holder.nameView.setText(channel.getNameEN());
            }
            if(null != epgDataBean){
                holder.epgView.setText(epgDataBean.getEpg().getName());
            } else {
                holder.epgView.setText("");
            }
            if (AppDataStore.getInstance(context).containsChannel(channel, sourceType)) {
                // The icon animates only when it was hidden, so a recycled row that already shows
                // a favourite does not replay the scale-in.
                if(holder.favoriteView.getVisibility() ==View.GONE) {
                    animateScale(holder.favoriteView);
                }
                holder.favoriteView.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteView.setVisibility(View.GONE);
            }
            int channelID = helperSharedPreferences.getInt("channelID", context);
            // Integer.MAX_VALUE marks a channel without a number. Such a row gets blank number
            // text and no logo load, and channelID is reset to 0 for the comparison below.
            if (channel.getChannelNumber() != Integer.MAX_VALUE) {
                int num = channel.getChannelNumber();
                // Pads the number to three digits, so 7 becomes "007" and 42 becomes "042", while
                // 123 stays "123".
                String  channelNumStr = num  < 10? "00" + num : ( num>=10 && num < 100 ? "0" + num : num +"" );
                holder.numberView.setText("" + channelNumStr);
                //檢測圖標是否有隱藏
                if(AppDataStore.isChannelLogoClose()) {
                    holder.iconView.setVisibility(View.GONE);
                }else {
                    holder.iconView.setVisibility(View.VISIBLE);
                    // The logo URL is the configured picture base URL followed by the channel's
                    // icon path, and Glide keeps the decoded resource in its disk cache.
                    Glide.with(TVApplication.getInstance()).load(AppConfigLoader.loadConfig().getPicBaseUrl() + channel.getChannelIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.iconView);
                }
            } else {
                channelID = 0;
                holder.numberView.setText("");
            }
            if (channel.getChannelNumber() == channelID) {
                holder.numberView.setVisibility(View.VISIBLE);
                holder.markView.setVisibility(View.GONE);
            } else {
                holder.numberView.setVisibility(View.VISIBLE);
                holder.markView.setVisibility(View.GONE);
            }
            AppLog.logDebug("=--===--===--==size:"+epgCache.size());
            AppLog.logDebug("=--===--===--==epgDataBean:"+epgDataBean);
            AppLog.logDebug("===================================");
            try {
                AppLog.logDebug("=--===--===--==getId:"+key +" isKey:"+!epgCache.containsKey(key));
                if(null != epgDataBean) {
                    AppLog.logDebug("=--===--===--==getName:"+epgDataBean.getEpg().getName());
                    AppLog.logDebug("=--===--===--==:"+!TimeUtils.isTimeInRangeAt(epgDataBean.getEpg().getStartTime(), epgDataBean.getEpg().getEndTime(), epgDate));
                }
                // Because of short-circuiting, an absent key sends a request without touching the
                // null epgDataBean. A cached programme whose start–end range does not contain
                // epgDate also sends one. A request is sent again on every bind until the cache
                // entry appears.
                if ((!epgCache.containsKey(key)) || (!TimeUtils.isTimeInRangeAt(epgDataBean.getEpg().getStartTime(), epgDataBean.getEpg().getEndTime(), epgDate))){
                    Intent intent = new Intent(context,CurrentEPGIntentService.class);
                    intent.putExtra("id",channel.getCId());
                    context.startService(intent);
                }
            } catch (ParseException e) {
                // A parse failure from TimeUtils is only printed, and no request is sent for that
                // row.
                e.printStackTrace();
            }
        }
        return convertView;
    }
    private static class ViewHolder {
       TextView nameView;
       TextView numberView;
       ImageView favoriteView;
       ImageView markView;
       TextView epgView;
       ImageView iconView;
    }
}
