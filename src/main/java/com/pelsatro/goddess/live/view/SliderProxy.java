/*
 * Dispatches channel-list calls to one of three slide views, chosen by an integer style kept in
 * AppDataStore: styles 0 and 1 share a DeFSlideView, 2 uses a FasSlideView and 3 an EleSlideView.
 * initView records the listener, app type and ChannelManager and builds the view, and this must
 * happen before any show, key or data call. The DeF and Ele views get an EpgShowListener. Its
 * callbacks fetch the request time, then request EPG or replay data for a channel and feed the
 * result back through setBillsList or setReplayGroup. Two static helpers post local broadcasts for
 * receivers registered elsewhere.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.live.liveTask.ChannelManager;
import com.pelsatro.goddess.publics.TVApplication;

import listener.ViewListener;
import listener.EpgListener;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import app.util.AppLog;
import app.session.AppDataStore;
import app.callback.TimeListener;

import app.request.RequestParams;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import model.BackDateGroup;
import replay.DayResponse;

import java.util.ArrayList;
import java.util.List;

public class SliderProxy {

    private FasSlideView fasSlideView;
    private EleSlideView eleSlideView;
    /**
     * Holds the DeFSlideView used by styles 0 and 1; only the view of the current style is built
     * by createView.
     */
    private DeFSlideView hsSlideView;

    private String appType;

    private ChannelManager dataRepository;
    // 滑动页的样式
    private int slideStyle;
    private ViewListener mListener;//自定义菜单切换监听器

    /**
     * Posts a local broadcast with action com.pelsatro.menu.receiver and extra menu=menu.
     * LocalBroadcastManager delivers it only to receivers registered with it in this process.
     */
    public static void sendBroadcast() {
        AppLog.logInfo("发送取消列表广播menu");
        Intent intent = new Intent();
        intent.putExtra("menu", "menu");
        intent.setAction("com.pelsatro.menu.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * 发送移除定时器的广播
     */
    public static void sendRemoveTimeBroadcast() {
        AppLog.logInfo("发送取消列表广播SLIDE_KEY");
        // Unlike sendBroadcast, this intent carries no extras, so receivers can match only on the
        // action.
        Intent intent = new Intent();
        intent.setAction("com.pelsatro.slide.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }

    public SliderProxy() {
        this.slideStyle = AppDataStore.getChannelViewStyle();
        // The value just read is passed straight back to AppDataStore, so the stored style matches
        // the one this proxy starts with.
        AppDataStore.setChannelViewStyle(slideStyle);
    }


    public void backPressed() {
        // Only the DeF view of styles 0 and 1 closes on back; the other styles ignore it.
        if (slideStyle == 0 || slideStyle == 1) {
            if (hsSlideView.isShow()) {
                hsSlideView.dismiss();
            }
        }
    }


    private void createView(Activity activity) {
        // Builds only the view for slideStyle and gives it appType and mListener, so initView must
        // set those first; a style outside 0–3 creates nothing.
        switch (slideStyle) {
            case 0:
            case 1:
                hsSlideView = DeFSlideView.create(activity);
                hsSlideView.setMenuView(activity, appType);
                hsSlideView.setViewListener(mListener);
                // The EPG listener is attached only to the DeF and Ele views, so the Fas view of
                // style 2 has no path to the EPG or replay loads in this class.
                hsSlideView.setEpgListener(new EpgShowListener());
                break;

            case 2:
                fasSlideView = FasSlideView.create(activity);
                fasSlideView.setMenuView(activity, appType);
                fasSlideView.setViewListener(mListener);
                break;
            case 3:
                eleSlideView = EleSlideView.create(activity);
                eleSlideView.setMenuView(activity, appType);
                eleSlideView.setViewListener(mListener);
                eleSlideView.setEpgListener(new EpgShowListener());
                break;
        }

        // Style 0 is the DeF view with the column list hidden; style 1 leaves that flag as the
        // view sets it.
        if (slideStyle == 0) {
            hsSlideView.IsShowColumnList = false;
        }

    }


    public void initView(Activity activity, ViewListener listener) {
        // The listener and appType must be set before createView, which passes them on;
        // dataRepository is used later by the EPG and replay loads.
        this.mListener = listener;
        this.appType = AppDataStore.getDataApp();
        dataRepository = ChannelManager.getInstance();

        createView(activity);

    }

    /**
     * 显示列表
     *
     * @param time
     */
    public void show(int time) {
        if (slideStyle == 2) {
            fasSlideView.show(time, false);
        } else if (slideStyle == 3) {
            eleSlideView.show(time, false);
        } else {
            hsSlideView.show(time, false);
        }
    }


    /**
     * 判断菜单列表是否展示。
     *
     * @return
     */
    public boolean isShow() {
        if (slideStyle == 2) {
            return fasSlideView.isShow();
        } else if (slideStyle == 3) {
            return eleSlideView.isShow();
        } else {
            return hsSlideView.isShown();
        }
    }

    /**
     * 菜单按键事件 处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (slideStyle == 2) {
            return fasSlideView.onKeyDown(keyCode, event);
        } else if (slideStyle == 3) {
            return eleSlideView.onKeyDown(keyCode, event);
        } else {
            return hsSlideView.onKeyDown(keyCode, event);
        }

    }


    /**
     * 菜单按键的抬起事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (slideStyle == 2) {
            return fasSlideView.onKeyUp(keyCode, event);
        } else if (slideStyle == 3) {
            return eleSlideView.onKeyUp(keyCode, event);
        } else {
            return hsSlideView.onKeyUp(keyCode, event);
        }
    }


    public void refreshChannelAdapter() {
        if (slideStyle == 2) {
            fasSlideView.refreshChanellAdpter();
        } else if (slideStyle == 3) {
            eleSlideView.refreshChannelAdapter();
        } else {
            hsSlideView.refreshChannelAdapter();
        }
    }

    public void setData(List<ChannelGroup> channelGroupList,
                        int pageNo,
                        int pageSize,
                        int totalCount,
                        int totalPage,
                        boolean startInit
    ) {
        // Paging is set before the groups, and then the view is shown for a per-style time: 9000
        // for Fas, 10000 for Ele and 6000 for the DeF styles. startInit is forwarded in every
        // case.
        if (slideStyle == 2) {
            fasSlideView.setPage(pageNo, pageSize, totalCount, totalPage);
            fasSlideView.setChannelGroupLists(channelGroupList);
            fasSlideView.show(9000, startInit);
        } else if (slideStyle == 3) {
            eleSlideView.setPage(pageNo, pageSize, totalCount, totalPage);
            eleSlideView.setChannelGroupLists(channelGroupList);
            eleSlideView.show(10000, startInit);
        } else {
            hsSlideView.setPage(pageNo, pageSize, totalCount, totalPage);
            hsSlideView.setChannelGroupLists(channelGroupList);
            hsSlideView.show(6000, startInit);
        }
    }


    public void setChannelList(List<Channel> channelList) {
        // Only the Fas view of style 2 takes a flat channel list; the other styles ignore it.
        if (slideStyle == 2) {
            fasSlideView.setChannelList(channelList);
        }

    }


    public void setViewBoolean(boolean b, boolean isP) {
        // Fas receives both flags, while Ele and DeF receive only isP, so b is dropped for those
        // styles.
        if (slideStyle == 2) {
            fasSlideView.setViewBoolean(b, isP);
        } else if (slideStyle == 3) {
            eleSlideView.setViewBoolean(isP);
        } else {
            hsSlideView.setViewBoolean(isP);
        }
    }

    /**
     * 设置节目单
     *
     * @param data
     * @param pushDate
     */
    public void setBillsList(List<EpgList> data, String pushDate) {
        // Bills reach the DeF and Ele views; style 2 ignores them.
        if (slideStyle == 0 || slideStyle == 1) {
            hsSlideView.setBillsList(data, pushDate);
        } else if (slideStyle == 3) {
            eleSlideView.setBillsList(data, pushDate);
        }

    }


    private void findEpg(Channel data) {
        // fetchTime first yields the RequestParams, and the EPG request then uses them with the
        // channel id and screen height. The params' date is passed to onChannelEPG as pushDate.
        // Errors are only logged, so a failed request never calls setBillsList.
        dataRepository.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                dataRepository.getEpgList(params, data.getCId(), TVApplication.getScreenHeight())
                        .subscribe(new Observer<Epg>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable disposable) {

                            }

                            @Override
                            public void onNext(Epg epgBean) {
                                AppLog.logInfo("输出EPG");
                                onChannelEPG(epgBean, params.getDate());
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppLog.logInfo("epg----onError");

                            }

                            @Override
                            public void onComplete() {
                                AppLog.logInfo("完成获取EPG");
                            }

                        });
            }
        });

    }


    private void loadChannelReplay(Channel data) {
        dataRepository.fetchTime(new TimeListener() {
            @Override
            public void onTime(RequestParams params) {
                dataRepository.fetchReplay(params, data.getCId(), TVApplication.getScreenHeight())
                        .subscribe(new Observer<DayResponse>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable disposable) {

                            }

                            @Override
                            public void onNext(DayResponse day) {
                                AppLog.logInfo("回看EPG");
                                setReplayGroup(day.getList(), params.getDate());
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.logInfo("回看epg----onError");
                                // Unlike the EPG path, a failed replay request still updates the
                                // view, passing an empty group list with the requested date.
                                setReplayGroup(new ArrayList<>(), params.getDate());
                            }

                            @Override
                            public void onComplete() {
                                AppLog.logInfo("完成获取回看EPG");

                            }
                        });
            }
        });

    }


    /**
     * Always targets eleSlideView, so it assumes style 3. Within this class it is reached only
     * through loadChannelReplay, and both callers of that method check that slideStyle equals 3.
     */
    public void setReplayGroup(List<BackDateGroup> groups, String date) {
        eleSlideView.setRvReplayGroup(groups, date);
    }

    public void setPlayChannel(Channel channel) {
        AppLog.logInfo("----------------zheli");
        // Replay groups are fetched for the newly played channel only in style 3; the other styles
        // do nothing.
        if (slideStyle == 3) {
            loadChannelReplay(channel);
        }
    }


    public void setVideoType(int type) {
        // Video type and replay position are forwarded only to the Ele view of style 3; style 2's
        // empty branch and the DeF styles ignore them.
        if (slideStyle == 2) {
        } else if (slideStyle == 3) {
            eleSlideView.setVideoType(type);
        }
    }

    public void setReplayByPosition(int pos) {
        if (slideStyle == 2) {
        } else if (slideStyle == 3) {
            eleSlideView.setReplayPosition(pos);
        }
    }


    public void setReplayByPosition(int pos, int videoType) {
        if (slideStyle == 2) {
        } else if (slideStyle == 3) {
            eleSlideView.setReplayPosition(pos, videoType);
        }
    }



    /**
     * 切换列表样式
     *
     * @param activity
     * @param i
     */
    public void switcherSliderStyle(Activity activity, int i) {
        // createView builds the new style's view with the appType and listener stored by initView,
        // so initView must have run first. The new style is then stored, and the adapter refresh
        // targets the new view.
        this.slideStyle = i;
        createView(activity);
        AppDataStore.setChannelViewStyle(slideStyle);
        refreshChannelAdapter(); //刷新 列表
    }


    public void onChannelEPG(Epg epg, String currentShowDate) {
        AppLog.logInfo("处理EPG数据和播放串码");
        // Only a non-null response whose code is "2000" is passed on. For example, code "2000" in
        // style 2 still reaches setBillsList, which ignores it there.
        if (epg != null && epg.getCode().equals("2000")) {
            AppLog.logInfo("获取epg成功");
            setBillsList(epg.getEpgLists(), currentShowDate);
        }
    }

    public void onDismiss() {
        if (slideStyle == 2)
            fasSlideView.dismiss();
        else if (slideStyle == 3)
            eleSlideView.dismiss();
        else
            hsSlideView.dismiss();
    }


    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses are handled only by the DeF view of styles 0 and 1; the other styles return
        // false, reporting the key as not handled.
        if (slideStyle != 0 && slideStyle != 1) {
            return false;
        } else {
            return hsSlideView.onKeyLongPress(keyCode, event);
        }
    }


    /**
     * 观看节目单的点击事件
     */
    private class EpgShowListener implements EpgListener {

        /**
         * Loads the EPG bill list for the channel through findEpg, whatever the style.
         */
        @Override
        public void onChannelEpg(Channel data) {
            findEpg(data);
        }

        @Override
        public void onChannelRPG(Channel data) {
            // A null channel is ignored. Otherwise style 3 loads replay groups, and the DeF styles
            // fall back to the EPG bill list.
            if (data == null) {
                return;
            }
            if (slideStyle == 3)
                loadChannelReplay(data);
            else
                findEpg(data);
        }
    }

}
