package com.pelsatro.goddess.vod.ViewModel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.v_2;

import task.TaskScheduler;

/**
 * Holds a v_2 instance and the TaskScheduler singleton; neither is read in this class.
 */
public class MainViewModel extends ViewModel {
    private TaskScheduler repository;
    private v_2 state;

    public MainViewModel() {
        super();
        state = new v_2();
        repository = TaskScheduler.getInstance();
    }
}
