/*
 * Holds the films of one catch-up day; setFilms numbers them and toString builds the day label
 * from the first film.
 */
package model;

import java.io.Serializable;
import java.util.List;

import app.util2.DecadeProvider;

/**
 * The programmes of one catch-up day, as the XML "forshow" handlers group them.
 */
public class FilmGroup implements Serializable {
    private List films;

    public List getFilms() {
        return films;
    }

    /** Keeps the list and numbers its films 1, 2, ... in list order. */
    public void setFilms(List films) {
        this.films = films;
        // A null list is kept without numbering; an element that isn't a Film throws
        // ClassCastException.
        if (films == null) return;
        for (int i = 0; i < films.size(); i++) {
            ((Film) films.get(i)).setNumber(i + 1);
        }
    }

    /** The day, as the date rows show it: its label from the first film's day code. */
    @Override
    public String toString() {
        if (films == null || films.isEmpty()) return "";
        // The current year goes in front because the day code carries only month and day.
        return DecadeProvider.formatWeekdayChineseDate(DecadeProvider.getCurrentYear() + ((Film) films.get(0)).getTime());
    }
}
