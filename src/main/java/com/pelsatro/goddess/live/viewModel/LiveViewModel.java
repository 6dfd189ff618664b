package com.pelsatro.goddess.live.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.v_2;

import com.pelsatro.goddess.live.liveTask.ChannelManager;

/**
 * Holds the shared ChannelManager instance, so channel state outlives this ViewModel.
 */
public class LiveViewModel extends AndroidViewModel {

    private v_2 resultData = new v_2();
    private v_2 statusData = new v_2();
    private ChannelManager repository = ChannelManager.getInstance();

    public LiveViewModel(Application application) {
        super(application);
    }

}
