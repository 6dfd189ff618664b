/*
 * Maps a JSON object whose "list" array holds group entries into a list of VodMovieGroup, and
 * exposes that list as it is.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VodGroup extends Model {

    /**
     * This is null when the key is absent; the getter hands out this same list, so changes made by
     * callers show up here.
     */
    @SerializedName("list")
    private List<VodMovieGroup> vodMovieGroupList;

    public List<VodMovieGroup> getVodMovieGroupList() {
        return vodMovieGroupList;
    }

    public void setVodMovieGroupList(List<VodMovieGroup> vodMovieGroupList) {
        this.vodMovieGroupList = vodMovieGroupList;
    }

    @Override
    public String toString() {
        return "VodGroup{" +
                "vodMovieGroupList=" + vodMovieGroupList +
                '}';
    }

}
