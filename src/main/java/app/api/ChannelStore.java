/*
 * Caches channel data in shared preferences and serves it back to the live-TV code. Group data
 * from the network is stored as a Base64 Java-serialized GroudBean, and EPG data as a serialized
 * map from channel id to EpgBean. Channel-group lists are stored as encrypted Gson JSON under a
 * key suffixed by AppDataStore.getDataApp(). Saving an EPG recomputes the current program name for
 * that channel into a static map, and a refresh that follows cached data is announced through a
 * local broadcast. One lazily created instance keeps the first context it is given.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.liveTask.LiveApi;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.request.RequestParams;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;
import app.util.CipherUtil;
import app.util.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 当前频道操作类
 */
public class ChannelStore {

    private final Context context;
    private static ChannelStore instance ;
    /**
     * Rewritten from preferences on each refreshCurrentEpg call, so it mirrors the stored map.
     */
    private static Map epgCache = new HashMap();
    /**
     * Maps a channel id to the name of the program that was airing when that channel's EPG was
     * last saved.
     */
    private static Map programNames = new HashMap();

    private ChannelStore(Context context) {
        this.context = context;
        Preconditions.checkNotNull(context);
    }

    /**
     * An empty stored string, or any stream or deserialization failure, yields an empty map, so a
     * corrupt entry reads as having no EPG data.
     */
    private Map readEpgMap() {

        String epgStr = helperSharedPreferences.getString("channelEPG",context);
        if (epgStr.equals("")) {
            return new HashMap();
        } else {

            byte[] base64Bytes = Base64.decode(epgStr, android.util.Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            Map map = null;
            ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bais);
                try {
                    map = (Map) ois.readObject();
                } catch (Exception e) {
                    map = new HashMap();
                }
            } catch (Exception e) {
                map = new HashMap();
            }

            return map;
        }
    }


    public static ChannelStore getInstance(Context context) {
        if (null==instance){
            // Later calls ignore their context argument and return the first instance.
            instance=new ChannelStore(context);
        }
        return instance;
    }

    private static List distinctByName(List list){

        // Channels whose names compare equal count as one element, and TreeSet keeps the first one
        // added. Of two channels both named X, with numbers 5 and then 2, only number 5 survives.
        // The result is ordered by name.
        Set treeSet=new TreeSet(new Comparator() {
            @Override
            public int compare(Object o1,Object o2){
                Channel channel=(Channel)o1;
                Channel channel1=(Channel)o2;
                return channel.getNameTW().compareTo(channel1.getNameTW());
            }
        });

        treeSet.addAll(list);

        return new ArrayList(treeSet);
    }

    static void notifyRefresh(ChannelStore store, boolean b) {
        store.sendRefreshBroadcast(b);
    }

    private void sendRefreshBroadcast(boolean b) {
        AppLog.logInfo("发送广播---------------");
        Intent intent = new Intent();
        // Receivers read this flag: it is true after refreshed groups were saved and false after a
        // failed refresh.
        intent.putExtra("loading", b);
        intent.setAction("com.pelsatro.refresh.channel.receiver");
        TVApplication tvApplication = TVApplication.getInstance();
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(tvApplication);
        instance.sendBroadcast(intent);
    }

    private void putProgramName(int channelId, String programName) {
        programNames.put(channelId, programName);
    }

    public void loadGroupData(RequestParams request, boolean hasCache, int epgDays, DataCallback dataCallback) {

        LiveApi.fetchGroud(request, epgDays, new ApiSubscriber() {
            @Override
            public void handleError(ApiErrorMapper.ApiException e) {
                // When the caller already received cached groups, a failure only ends the loading
                // state by broadcast instead of surfacing an error.
                if(hasCache) {
                    notifyRefresh(ChannelStore.this, false);
                }else {
                    dataCallback.onError(e);
                }
            }

            @Override
            public void onNext(Object o) {
                GroudBean bean= (GroudBean) o;

                if(hasCache) {
                    //更新列表
                    saveGroupBean(bean);
                    // The caller has already received cached data, so the fresh copy is saved and
                    // announced by broadcast instead of a second onNext.
                    notifyRefresh(ChannelStore.this, true);
                }else {
                    // The data is saved before delivery so that a later readGroupBean returns it
                    // as the cache.
                    saveGroupBean(bean);
                    //显示列表
                    dataCallback.onNext((GroudBean) o);
                }

            }
        });

    }

    /**
     * 记录频道当前正在播放的节目名称
     */
    public void refreshCurrentEpg(int tvChannelID) {
        // Reloads the whole stored map, so the check uses the latest saved EPG.
        epgCache= readEpgMap();
        if (epgCache.isEmpty()) {
            return;
        }

        EpgBean epg = (EpgBean) epgCache.get(tvChannelID);

        if (null==epg || null == epg.getList()) {
            return;
        }
        List<EpgDataBean> epgs=epg.getList().getEpg();
        if(null==epgs||epgs.isEmpty()){
            return;
        }
        // Every entry is checked. If several programs fall in range, the last one wins because put
        // overwrites the earlier name. A parse failure skips only that entry.
        for(int i=0;i<epgs.size();i++){
            EpgDataBean temp=epgs.get(i);
            try {
                if(TimeUtils.isTimeInRange(temp.getStartTime(),temp.getEndTime())){
                    AppLog.logInfo(temp.getName());
                    putProgramName(tvChannelID, temp.getName());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty string, any decoding failure or a null object each yield an empty GroudBean instead
     * of null, so loadGroups can call its getter directly.
     */
    public GroudBean readGroupBean(){

        String groudBeanStr = helperSharedPreferences.getString("groudBean",context);
        if (groudBeanStr.equals("")) {
            return new GroudBean();
        } else {

            byte[] base64Bytes = Base64.decode(groudBeanStr, android.util.Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            GroudBean groudBean = null;
            ObjectInputStream ois = null;

            try {
                ois = new ObjectInputStream(bais);
                try {
                    groudBean = (GroudBean) ois.readObject();
                } catch (Exception e) {
                    return new GroudBean();
                }
            } catch (Exception e) {
                return new GroudBean();

            }

            if (groudBean == null) {
                return new GroudBean();
            }

            return groudBean;
        }
    }

    /**
     * Works on a freshly parsed list, so removing password-protected groups does not touch the
     * stored data.
     */
    public List getUnlockedGroups() {
        List channelGroups = getChannelGroups();
        for (int i = 0; channelGroups.size() > i; i++) {
            ChannelGroup group = (ChannelGroup) channelGroups.get(i);
            List<Channel> list = group.getList();
            AppLog.logInfo("size="+list.size()+",i="+i);
            boolean protect = !TextUtils.isEmpty(group.getGroupPassword());
            if (protect) {
                channelGroups.remove(i);
                // Stepping back makes the loop check the group that shifted into slot i. For the
                // list [locked A, B], A is removed, i becomes -1, and then i = 0 checks B.
                i--;
            }

        }
        return channelGroups;
    }

    public List getChannelGroups() {

        // The key carries AppDataStore.getDataApp(), so each value of it has its own stored list;
        // saveChannelGroups writes to the same key.
        String data = helperSharedPreferences.getString("ChannelGroup"+AppDataStore.getDataApp(),context);
        if (TextUtils.isEmpty(data)){
            return new ArrayList();
        }

        Gson gson = new Gson();
        ConchGroup groupList = null;

        // Decryption uses the same key argument as saveChannelGroups, and an empty result is
        // treated like no stored data.
        data= CipherUtil.decrypt(data,"CHANNEL_CACHE_KEY_PLACEHOLDER");
        if(TextUtils.isEmpty(data)){
            return new ArrayList();
        }

        groupList= gson.fromJson(data,ConchGroup.class);
        return groupList.getChannelGroupList();
    }

    /**
     * Only the first group's channels are deduplicated by name and re-sorted by ascending channel
     * number. The other groups are returned unchanged, and nothing is written back.
     */
    public List getSortedChannels() {
        List channelGroups = getChannelGroups();
        // listTemp is a copy of the group's own list, taken before clear() empties that list.
        List<Channel> listTemp = new ArrayList<Channel>(((ChannelGroup) channelGroups.get(0)).getList()) ;
        ((ChannelGroup) channelGroups.get(0)).getList().clear();
        listTemp=distinctByName(listTemp);
        // The subtraction is negative when lhs has the smaller number; for example, 3 - 7 = -4
        // puts channel 3 first.
        Collections.sort(listTemp,new Comparator() {
            private int compareChannelNumbers(Channel lhs, Channel rhs) {
                return lhs.getChannelNumber() - rhs.getChannelNumber();
            }

            @Override
            public int compare(Object o1, Object o2) {
                return this.compareChannelNumbers((Channel)o1, (Channel)o2);
            }
        });
        ((ChannelGroup) channelGroups.get(0)).getList().addAll(listTemp);

        return channelGroups;
    }

    public void saveEpg(int channelId, EpgBean bean) {
        // Read-modify-write of the full stored map: entries for other channels are kept, and this
        // channel's entry is replaced.
        Map readEpgMap = this.readEpgMap();
        readEpgMap.put(channelId, bean);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(readEpgMap);
            String base64EpgList = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            helperSharedPreferences.putString( "channelEPG", base64EpgList,context);
        } catch (IOException e) {
            AppLog.logError("Save channelEPG list err " + e);
        }

        // This runs after the write because refreshCurrentEpg rereads the map from preferences.
        refreshCurrentEpg(channelId);
    }

    public void saveChannelGroups(ConchGroup conchGroup) {

        String data= AppDataStore.getDataApp();

        // A null group clears the stored entry for the current key instead of writing JSON.
        if(null==conchGroup){
            helperSharedPreferences.remove("ChannelGroup"+data,context);
            return;
        }
        Gson g = new Gson();
        String json = g.toJson(conchGroup);
        String encrypted=CipherUtil.encrypt(json,"CHANNEL_CACHE_KEY_PLACEHOLDER");
        helperSharedPreferences.putString("ChannelGroup"+data, encrypted,context);

    }


    /**
     * Returns false if serialization fails, and the previously stored value is then left in place.
     */
    public boolean saveGroupBean(GroudBean bean) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(bean);
            String base64GroupList = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            helperSharedPreferences.putString("groudBean", base64GroupList,context);
            return true;
        } catch (IOException e) {
            AppLog.logError("Save Fav list err " + e);
            return false;
        }
    }

    /**
     * Prepends a synthetic all-channels group at index 0 with group id -1 and id 0, using the
     * localized name for every name field. The given list is changed in place and returned.
     */
    public List insertDefaultGroup(List list) {
        Resources appResources = TVApplication.getAppResources();
        String allChannels = appResources.getString(StringRes.all_channels);

        ChannelGroup cg = new ChannelGroup();
        cg.setGroupName(allChannels);
        cg.setGroupNcn(allChannels);
        cg.setGroupNen(allChannels);
        cg.setGroupNtw(allChannels);
        cg.setGroupId(-1);
        cg.setId(0);

        list.add(0, cg);

        return list;
    }




}
