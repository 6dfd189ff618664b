/*
 * Gson maps the reply onto these nested classes: the top-level "list" array becomes movieAttrList,
 * each entry a MovieAttr whose details object holds lists of Text items. The fields have only
 * getters, so Gson fills them and callers read them; a key missing from the JSON leaves its field
 * null or 0.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of v210/Video/getVideoInfo: the movie's attribute sets, each with details and episodes.
 */
public class MovieInfo extends Model {
    /**
     * The JSON key is "list"; the field can be renamed, but the annotation value must match the
     * reply.
     */
    @SerializedName("list")
    private List<MovieAttr> movieAttrList;

    public List<MovieAttr> getMovieAttrList() {
        return movieAttrList;
    }

    /**
     * One attribute set: score (ten times the shown value), date, details and the episode links.
     */
    public static class MovieAttr extends Model {
        /**
         * Stored as received, e.g. 85 for a shown 8.5.
         */
        private int score;
        private String datetime;
        /**
         * Gson expects an array under each Details key; an object or a bare string there makes
         * parsing fail.
         */
        private Details details;
        /**
         * Episodes come from the "links" key, which matches the field name without an annotation.
         */
        private List<SingleSet> links;

        public int getScore() {
            return score;
        }

        public String getDatetime() {
            return datetime;
        }

        public Details getDetails() {
            return details;
        }

        public List<SingleSet> getLinks() {
            return links;
        }
    }

    /**
     * Name, writers, stars, synopsis, area and column, each a list of texts.
     */
    public static class Details extends Model {
        @SerializedName("name")
        private List<Text> mediaNames;
        @SerializedName("writer")
        private List<Text> writers;
        @SerializedName("star")
        private List<Text> stars;
        @SerializedName("intro")
        private List<Text> intros;
        @SerializedName("area")
        private List<Text> areas;
        @SerializedName("column")
        private List<Text> columns;

        public List<Text> getMediaNames() {
            return mediaNames;
        }

        public List<Text> getWriters() {
            return writers;
        }

        public List<Text> getStars() {
            return stars;
        }

        public List<Text> getIntros() {
            return intros;
        }

        public List<Text> getAreas() {
            return areas;
        }

        public List<Text> getColumns() {
            return columns;
        }
    }

    /**
     * Holds one string from the key "text", matched by field name.
     */
    public static class Text extends Model {
        private String text;

        public String getText() {
            return text;
        }
    }
}
