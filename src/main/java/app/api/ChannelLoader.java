/*
 * Loads channel groups and EPG data through LiveApi and ChannelStore and reports the results to a
 * DataCallback. loadGroups first hands any stored group data to the callback, then starts a
 * network refresh whose outcome depends on whether that cached data existed. loadEpg stores each
 * fetched EPG before forwarding it. A single lazily created instance holds the cache flag.
 */
package app.api;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.liveTask.LiveApi;
import com.pelsatro.goddess.publics.TVApplication;

import app.request.RequestParams;
import app.util.AppLog;

public class ChannelLoader {

    private static ChannelLoader instance ;

     /**
      * Once loadGroups sets this flag, it stays true for later calls, since nothing here resets
      * it.
      */
     boolean hasCache=false;

    public static ChannelLoader getInstance(){
        if (null==instance){
            instance = new ChannelLoader();
        }
        return instance;
    }

    public void loadEpg(final RequestParams request, final int channelId, DataCallback dataCallback){
        LiveApi.fetchEpg(channelId,TVApplication.getScreenHeight(),new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                // Saving first means ChannelStore's program-name lookup is refreshed before the
                // callback runs.
                ChannelStore.getInstance(TVApplication.getInstance()).saveEpg(channelId, (EpgBean)o);
                dataCallback.onNext((EpgBean)o);
            }

            @Override
            public void handleError(ApiErrorMapper.ApiException e) {
                dataCallback.onError(e);
            }
        });
    }

    public void loadGroups(final RequestParams request, int epgDays, DataCallback dataCallback){
        GroudBean groudBean = ChannelStore.getInstance(TVApplication.getInstance()).readGroupBean();

        if(groudBean.getChannelGroudList()!=null){
            dataCallback.onNext(groudBean);
            // With this flag true, ChannelStore reports a successful refresh by broadcast instead
            // of a second onNext.
            hasCache=true;
        }

        AppLog.logInfo("启动更新---------------" + hasCache);

        ChannelStore.getInstance(TVApplication.getInstance()).loadGroupData(request, hasCache, epgDays, new DataCallback() {
            @Override
            public void onError(ApiErrorMapper.ApiException e) {
                dataCallback.onError(e);
            }

            @Override
            public void onNext(Object response) {
                dataCallback.onNext(response);
            }
        });

    }

    public GroudBean getCachedGroup(){
        return ChannelStore.getInstance(TVApplication.getInstance()).readGroupBean();
     }
}
