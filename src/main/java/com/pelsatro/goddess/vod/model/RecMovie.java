/*
 * Gson model for a recommendation reply: a code string, and a "list" object mapped to Movies,
 * which holds a count and its own nested "list" array of Movie.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description：相关推荐
 */

public class RecMovie extends Model {
    private String code;
    @SerializedName("list")
    private Movies movies;

    public String getCode() {
        return code;
    }

    public Movies getMovies() {
        return movies;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMovies(Movies movies) {
        this.movies = movies;
    }

    /**
     * Non-static inner class; count is taken from the reply as it is and is never compared with
     * the size of movieList.
     */
    public class Movies extends Model{
        private int count;
        @SerializedName("list")
        private List<Movie> movieList;

        public int getCount() {
            return count;
        }

        public List<Movie> getMovieList() {
            return movieList;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setMovieList(List<Movie> movieList) {
            this.movieList = movieList;
        }
    }
}
