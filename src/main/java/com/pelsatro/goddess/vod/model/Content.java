/*
 * Plain holder for one movie's detail data, filled field by field through setters. Of its fields,
 * only the name and image can be read through getters in this class.
 */
package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * A movie's detail page as scraped from its html: name, poster, credits, area, date, grade,
 * synopsis and episodes.
 */
public class Content extends Model {
    private String movieName;
    private String movieImage;
    /**
     * Written by setDiract; nothing in this class reads it back.
     */
    private String diract;
    private String actor;
    private String area;
    /**
     * Kept apart from area; each is set on its own.
     */
    private String country;
    private String date;
    private String grade;
    private String content;
    /**
     * Stored by reference with no copy, so later changes to the passed list show here.
     */
    private List<SingleSet> singleSets;

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieImage() {
        return movieImage;
    }

    public void setMovieImage(String movieImage) {
        this.movieImage = movieImage;
    }

    public void setDiract(String diract) {
        this.diract = diract;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSingleSets(List<SingleSet> singleSets) {
        this.singleSets = singleSets;
    }
}
