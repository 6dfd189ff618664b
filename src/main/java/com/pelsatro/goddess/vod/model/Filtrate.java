/*
 * Gson response model for filter options. The JSON object under "list" maps to a nested Filtrates,
 * which holds two lists of FiltrateBean: one from the "area" key and one from the "genre" key.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description：筛选标题
 */

public class Filtrate extends Model {
    @SerializedName("list")
    private Filtrates filtrates;

    public Filtrates getFiltrates() {
        return filtrates;
    }

    public void setFiltrates(Filtrates filtrates) {
        this.filtrates = filtrates;
    }

    public class Filtrates{
        @SerializedName("area")
        private List<FiltrateBean> areaList;
        @SerializedName("genre")
        private List<FiltrateBean> genreList;

        public List<FiltrateBean> getAreaList() {
            return areaList;
        }

        public List<FiltrateBean> getGenreList() {
            return genreList;
        }

        public void setAreaList(List<FiltrateBean> areaList) {
            this.areaList = areaList;
        }

        public void setGenreList(List<FiltrateBean> genreList) {
            this.genreList = genreList;
        }
    }
}
