/*
 * Simple holder for an episode selection entry: a setion label string and an int count. No
 * validation is applied, and toString prints both fields.
 */
package com.pelsatro.goddess.vod.model;

/**
 * @description：剧集选择实体
 */

public class PlayeList {
    private String setion;
    private int count;

    public int getCount() {
        return count;
    }

    public String getSetion() {
        return setion;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSetion(String setion) {
        this.setion = setion;
    }

    @Override
    public String toString() {
        return "PlayeList{" +
                "setion='" + setion + '\'' +
                ", count=" + count +
                '}';
    }
}
