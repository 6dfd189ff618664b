/*
 * Plain data holder for one filter choice: an id and display name, plus the criteria that
 * FiltrateMap.searchMap copies into a search request. The criteria are area and genre id arrays,
 * release date range bounds, release date and score ordering, and a play count value. The
 * snake_case fields carry no @SerializedName, so Gson matches them to JSON keys spelled exactly
 * the same.
 */
package com.pelsatro.goddess.vod.model;

import java.util.Arrays;

/**
 * @description：选择筛选条件
 */

public class FiltrateBean {
    private int id;
    private String  name;
    /**
     * FiltrateMap.searchMap reads only index 0 of areas and genres; later entries are ignored
     * there, and a null first element sends an empty array.
     */
    private Integer[] areas;
    private Integer[] genres;
    /**
     * Each of these five String criteria is added to the request only when non-null, so null means
     * the criterion is left out rather than sent empty.
     */
    private String release_date_extent_start;
    private String release_date_extent_end;
    private String release_date_order;
    private String score_order;
    private String play_num;

    /**
     * Returns the stored array itself rather than a copy, so element changes made by a caller are
     * seen by this bean.
     */
    public Integer[] getAreas() {
        return areas;
    }
    public Integer[] getGenres() {
        return genres;
    }
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getPlay_num() {
        return play_num;
    }
    public String getRelease_date_extent_end() {
        return release_date_extent_end;
    }
    public String getRelease_date_extent_start() {
        return release_date_extent_start;
    }
    public String getRelease_date_order() {
        return release_date_order;
    }
    public String getScore_order() {
        return score_order;
    }
    public void setAreas(Integer[] areas) {
        this.areas = areas;
    }
    public void setGenres(Integer[] genres) {
        this.genres = genres;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }
    public void setRelease_date_extent_end(String release_date_extent_end) {
        this.release_date_extent_end = release_date_extent_end;
    }
    public void setRelease_date_extent_start(String release_date_extent_start) {
        this.release_date_extent_start = release_date_extent_start;
    }
    public void setRelease_date_order(String release_date_order) {
        this.release_date_order = release_date_order;
    }
    public void setScore_order(String score_order) {
        this.score_order = score_order;
    }

    @Override
    public String toString() {
        // Arrays.toString prints element values, for example areas {3, null} as "[3, null]", and
        // prints "null" for a null array.
        return "FiltrateBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", areas=" + Arrays.toString(areas) +
                ", genres=" + Arrays.toString(genres) +
                ", release_date_extent_start='" + release_date_extent_start + '\'' +
                ", release_date_extent_end='" + release_date_extent_end + '\'' +
                ", release_date_order='" + release_date_order + '\'' +
                ", score_order='" + score_order + '\'' +
                ", play_num='" + play_num + '\'' +
                '}';
    }
}
