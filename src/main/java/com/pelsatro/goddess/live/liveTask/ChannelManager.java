/*
 * Singleton that supplies channel lists from the local channel store and forwards EPG,
 * channel-info and replay requests to LiveApi. Which list loadChannels returns depends on the
 * running package name and a stored custom flag, and a default group can be inserted into it.
 * findChannelNumber searches only the first stored group, matching against several name variants.
 * observeChannels and observeChannelNumber wrap these synchronous lookups in Observables that run
 * them on subscription. syncConchGroup fetches a package group from the server and saves it into
 * the channel store.
 */
package com.pelsatro.goddess.live.liveTask;

import android.content.Context;
import android.text.TextUtils;

import app.api.ChannelStore;
import app.callback.TimeFetcher;
import app.callback.TimeListener;
import app.session.AppDataStore;
import app.util.AppLog;
import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper.ApiException;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.db.AppDatabase;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.concurrent.Callable;

import app.request.RequestParams;

/*
 *
 * 获取频道列表，获取频道回放，获取频道信息
 *
 * */

public class ChannelManager extends TimeFetcher {
    private AppDatabase database;

    private ChannelManager() {
        database = AppDatabase.getInstance();
    }

    /**
     * Picks the channel source. For the two package names checked by isSpecialPackage, it returns
     * the sorted channel list when the custom open/close flag is set, and only the unlocked groups
     * otherwise. For any other package it returns all channel groups. With insertDefault true,
     * that list is passed to the store's insertDefaultGroup and its result is returned instead.
     */
    private List loadChannels(boolean insertDefault) {
        TVApplication app = TVApplication.getInstance();
        List list;
        if (isSpecialPackage(app)) {
            if (AppDataStore.isCustomOpenClose()) {
                list = ChannelStore.getInstance(app).getSortedChannels();
            } else {
                list = ChannelStore.getInstance(app).
                        getUnlockedGroups();
            }
        } else {
            list = ChannelStore.getInstance(app).getChannelGroups();
        }

        if (insertDefault) {
            return ChannelStore.getInstance(app).insertDefaultGroup(list);
        } else {
            return list;
        }
    }

    public static ChannelManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first access from getInstance, so
     * construction is lazy and happens once without explicit locking.
     */
    private abstract static class InstanceHolder {
        public static ChannelManager INSTANCE = new ChannelManager();
    }

    /**
     * True when the context's package name equals either of the two fixed names.
     */
    private boolean isSpecialPackage(Context context) {
        return "com.pelsatro.eyuebox".equals(context.getPackageName()) || "com.oneyue.tv".equals(context.getPackageName());
    }

    public Observable getEpgList(RequestParams params, int id, int date) {
        return LiveApi.fetchEpgList(params, id, date);
    }

    public List getChannels() {
        return loadChannels(true);
    }

    /**
     * Passes id and offset in that order to LiveApi.fetchChannels, whose parameters are named date
     * then id, so keep the int order in step when changing either signature.
     */
    public Observable fetchChannelInfo(RequestParams params, int id, int offset) {
        return LiveApi.fetchChannels(params, id, offset);
    }

    /**
     * Strips every hyphen so that a query without hyphens can match a stored name that has them;
     * for example "AB-1" becomes "AB1".
     */
    private static String removeDashes(String channelName) {
        return channelName.replace("-", "");
    }

    /**
     * Scans only the channels of the first group from getChannelGroups. For each channel it tests
     * whether name is a substring of the hyphen-free main, AS, TW and EN names, in that order, and
     * stops at the first hit. Returns that channel's number as text, or null when there are no
     * groups or no channel matches.
     */
    public String findChannelNumber(String name) {
        ChannelStore store = ChannelStore.getInstance(TVApplication.getInstance());
        List<ChannelGroup> channelGroups = store.getChannelGroups();
        if (channelGroups.isEmpty()) {
            return null;
        }
        String number = null;
        Channel channelName = null;
        for (Channel channel : channelGroups.get(0).getList()) {
            channelName = channel;

            if (removeDashes(channel.getName()).contains(name)) {
                // Concatenating with an empty string turns the int into its decimal text, so 12
                // becomes "12".
                number = channel.getChannelNumber() + "";
                break;
            } else if (removeDashes(channel.getNameAS()).contains(name)) {
                number = channel.getChannelNumber() + "";
                break;
            } else if (removeDashes(channel.getNameTW()).contains(name)) {
                number = channel.getChannelNumber() + "";
                break;
            } else if (removeDashes(channel.getNameEN()).contains(name)) {
                number = channel.getChannelNumber() + "";
                break;
            }
        }
        // Logs the last channel checked; skipped if the first group has no
        // channels.
        if (channelName != null) {
            AppLog.logInfo("什么数字:" + channelName.getName());
        }
        // number stays null unless the loop broke on a match, so this is the no-match path.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return number;
    }

    public Observable fetchReplay(RequestParams params, int id, int date) {
        return LiveApi.fetchReplay(params, id, date);
    }

    /**
     * fromCallable defers loadChannels until subscription and emits its list once, sending any
     * thrown exception to onError. No scheduler is set here, so the lookup runs on the subscribing
     * thread.
     */
    public Observable observeChannels(final boolean insertDefault) {
        return Observable.fromCallable(new Callable() {
            @Override
            public List call() throws Exception {
                return loadChannels(insertDefault);
            }
        });
    }

    /**
     * When findChannelNumber returns null, RxJava 3's fromCallable signals a NullPointerException
     * to onError instead of emitting an item, so subscribers see "no match" as an error.
     */
    public Observable observeChannelNumber(final String channelName) {
        return Observable.fromCallable(new Callable() {
            @Override
            public String call() throws Exception {
                return findChannelNumber(channelName);
            }
        });
    }


    /**
     * Sends the package-group request and subscribes right away. On success, the item is cast to
     * ConchGroup and stored through the channel store. On failure, the ApiException is only
     * logged.
     */
    public void syncConchGroup(RequestParams params, int id) {
        LiveApi.fetchConchGroup(params, id)
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object conchGroup) {
                        saveGroup((ConchGroup) conchGroup);
                    }

                    public void saveGroup(ConchGroup conchGroup) {
                        AppLog.logInfo("过了这关就稳了");
                        ChannelStore.getInstance(TVApplication.getInstance()).saveChannelGroups(conchGroup);
                    }

                    @Override
                    public void handleError(ApiException e) {
                        AppLog.logInfo("onError:" + e);
                    }
                });
    }

    /**
     * Delegates unchanged to TimeFetcher's implementation.
     */
    @Override
    public void fetchTime(TimeListener listener) {
        super.fetchTime(listener);
    }
}
