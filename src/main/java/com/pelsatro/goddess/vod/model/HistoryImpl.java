/*
 * Wraps the history list in one object so the whole list becomes a single JSON value; the list is
 * held by reference and stays null until set.
 */
package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * The stored watch history: the JSON form of the history list kept in preferences.
 */
public class HistoryImpl extends Model {
    private List<History> historyList;

    public List<History> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<History> historyList) {
        this.historyList = historyList;
    }
}
