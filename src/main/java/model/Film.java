/*
 * One catch-up programme from the XML list. The parser splits its filmname into a name plus either
 * info and enName or label and source, and keeps the filmid address. FilmGroup.setFilms later
 * gives it its number within its day.
 */
package model;

import java.io.Serializable;

/**
 * One catch-up programme of the XML "forshow" list: the parts of its filmname
 * ("name|info|enName", or "name|label|source") and its filmid, the p2p address.
 */
public class Film implements Serializable {
    private String name;
    private String info;
    private String enName;
    private String label;
    private String source;
    private String filmId;
    private int number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /** The day code ("MM月dd日...") that sorts the film into a day group. */
    public String getTime() {
        // Works for both filmname layouts: info is set in the first, label in the second; returns
        // null when neither was set.
        return info != null ? info : label;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The p2p address ("p2p://host/path.ts"). */
    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    /** 1-based place in its day group. */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
