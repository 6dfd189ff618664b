package com.pelsatro.goddess.vod.ViewModel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.api.ChannelLoader;

/**
 * Holds a MutableLiveData instance and the ChannelLoader singleton; neither is read in this class.
 */
public class MainViewModel extends ViewModel {
    private ChannelLoader repository;
    private MutableLiveData state;

    public MainViewModel() {
        super();
        state = new MutableLiveData();
        repository = ChannelLoader.getInstance();
    }
}
