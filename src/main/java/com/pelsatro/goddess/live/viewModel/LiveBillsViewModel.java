/*
 * Gives a live-TV screen access to channel and programme data and to channel navigation. Data
 * calls pass straight through to the ChannelManager singleton or to VodApi. They either return an
 * Observable or subscribe an Observer the caller supplies. Each navigation call builds a fresh
 * ChannelNavigator on the helper's background executor and runs one action against the
 * repository's channel list. Its events are relayed through BillsCallback onto the callback
 * executor, to whichever listener setListener last stored. TVApplication.onCreate must have run
 * first, since both executors come from its helper.
 */
package com.pelsatro.goddess.live.viewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.liveTask.ChannelManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.vodTask.VodApi;

import app.channel.ChannelNavigator;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import app.callback.TimeListener;

import app.request.RequestParams;

public class LiveBillsViewModel extends BaseViewModel {

    private MutableLiveData resultData = new MutableLiveData();
    private MutableLiveData statusData = new MutableLiveData();
    private ChannelManager repository = ChannelManager.getInstance();
    /**
     * setListener writes this on any thread and navigator callbacks read it on the background
     * thread, hence volatile. While it is null, navigator events are dropped.
     */
    private volatile ChannelNavigator.ChannelListener listener;

    public LiveBillsViewModel(Application application) {
        super(application);
    }

    @Override
    public void fetchTime(TimeListener listener) {
        super.fetchTime(listener);
    }


    /**
     * Returns VodApi's search stream without subscribing to it; the caller decides when to
     * subscribe.
     */
    public Observable fetchBills(RequestParams owner, String[] mode, String genre, int page, int pageIndex,int type) {
        return VodApi.observeSearch(owner, mode, genre, page, pageIndex, type);
    }

    /**
     * Unlike the fetch methods, this subscribes the caller's Observer here, so results arrive
     * through that Observer rather than a returned stream.
     */
    public void observeBills(RequestParams owner, int type, int index, Observer observer) {
        repository.getEpgList(owner, type, index).subscribe(observer);
    }

    /**
     * fetchRemote is forwarded to the repository unchanged, and the stream is returned
     * unsubscribed.
     */
    public Observable fetchLive(boolean fetchRemote) {
        return repository.observeChannels(fetchRemote);

    }

    /**
     * Subscribes the caller's Observer to the repository's channel-info stream for the given page
     * and position.
     */
    public void observeChannels(RequestParams owner, int page, int currentPosition, Observer observer) {
        repository.fetchChannelInfo(owner, page, currentPosition).subscribe(observer);
    }

    /**
     * Runs off the calling thread. A navigator built with the given string receives the
     * repository's channel list through onNumberKey, and its events reach the listener via
     * BillsCallback.
     */
    public void downloadBillsFrom(final String movie) {
        TVApplication.getInstance().getHelper().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ChannelNavigator channelNavigator = new ChannelNavigator(movie);
                channelNavigator.setChannelListener(new BillsCallback());
                channelNavigator.onNumberKey(repository.getChannels());
            }
        });
    }
    /**
     * Same pattern as downloadBillsFrom, but the navigator is built with no string and calls
     * restoreLastChannel on the current channel list.
     */
    public void startBillsTask() {
        TVApplication.getInstance().getHelper().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ChannelNavigator channelNavigator = new ChannelNavigator();
                channelNavigator.setChannelListener(new BillsCallback());
                channelNavigator.restoreLastChannel(repository
                        .getChannels());
            }
        });
    }

    public Observable fetchBillList(RequestParams params, String id) {
        return VodApi.observeMovieInfo(params,id);
    }


    /**
     * Background navigator step that calls selectPreviousChannel on the repository's channels.
     */
    public void startFetchTask() {
        TVApplication.getInstance().getHelper().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ChannelNavigator channelNavigator = new ChannelNavigator();
                channelNavigator.setChannelListener(new BillsCallback());
                channelNavigator.selectPreviousChannel(repository
                        .getChannels());
            }
        });
    }

    /**
     * Background navigator step that calls selectNextChannel on the repository's channels.
     */
    public void startSyncTask() {
        TVApplication.getInstance().getHelper().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ChannelNavigator channelNavigator = new ChannelNavigator();
                channelNavigator.setChannelListener(new BillsCallback());
                channelNavigator.selectNextChannel(repository
                        .getChannels());
            }
        });
    }

    /**
     * Passes the key to the repository's channel-number lookup and returns its stream
     * unsubscribed.
     */
    public Observable observeByKey(String key) {
        return repository.observeChannelNumber(key);

    }

    public void setListener(ChannelNavigator.ChannelListener listener) {
        this.listener = listener;
    }


    /**
     * Each navigator gets its own instance. Every event is moved from the background thread onto
     * the callback executor and forwarded to the outer listener.
     */
    private class BillsCallback implements ChannelNavigator.ChannelListener {
        @Override
        public void onPageChanged(final int page) {
            // Reading the volatile field once keeps the null check and the posted call on the same
            // reference, even if setListener runs in between.
            final ChannelNavigator.ChannelListener target = listener;
            if (target != null) {
                TVApplication.getInstance().getHelper().callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        target.onPageChanged(page);
                    }
                });

            }
        }

        @Override
        public void onChannelSelected(final Channel channel) {
            // Same single read as onPageChanged. If the listener is null at this moment, the
            // selection is dropped instead of queued.
            final ChannelNavigator.ChannelListener target = listener;
            if (target != null) {
                TVApplication.getInstance().getHelper().callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        target.onChannelSelected(channel);
                    }
                });

            }

        }

        @Override
        public void onChannelPositionChanged(final int position) {
            final ChannelNavigator.ChannelListener target = listener;
            if (target != null) {
                TVApplication.getInstance().getHelper().callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        target.onChannelPositionChanged(position);
                    }
                });

            }
        }

        @Override
        public void onGroupPositionChanged(final int position) {
            final ChannelNavigator.ChannelListener target = listener;
            if (target != null) {
                TVApplication.getInstance().getHelper().callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        target.onGroupPositionChanged(position);
                    }
                });

            }
        }
    }
}
