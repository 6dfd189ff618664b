/*
 * Android view model that gets the ChannelManager singleton and creates two LiveData holders at
 * construction, with no members beyond its Application-taking constructor.
 */
package com.pelsatro.goddess.live.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelsatro.goddess.live.liveTask.ChannelManager;

public class LiveViewModel extends AndroidViewModel {

    private MutableLiveData resultData = new MutableLiveData();
    private MutableLiveData statusData = new MutableLiveData();
    private ChannelManager repository = ChannelManager.getInstance();

    public LiveViewModel(Application application) {
        super(application);
    }

}
