/*
 * One catch-up channel read from the XML list. Setters fill its text fields while parsing, finish
 * trims them when the element closes, and the days loaded later are attached through setBackDates.
 * Its programme-list address doubles as its identity, and toString gives the row label.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * One channel of the XML "backhome" list: its name, the address of its programme list (html),
 * its sort (the language tab, "1" or "2"), its 1-based place, and the days loaded for it.
 */
public class BackHomeItem implements Serializable {
    private String name;
    private String html;
    private String sort;
    private int index;
    /**
     * Untyped list of the channel's loaded days; null until setBackDates is called.
     */
    private List backDates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    /** The programme list address, which also identifies the channel. */
    public String getHomeUrl() {
        return html;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return sort;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNumber() {
        return index;
    }

    public List getBackDates() {
        return backDates;
    }

    public void setBackDates(List backDates) {
        this.backDates = backDates;
    }

    /** Called when the file element closes: drops the whitespace the XML text carries. */
    public void finish() {
        // The null checks keep fields the XML never set as null instead of failing.
        if (name != null) name = name.trim();
        if (html != null) html = html.trim();
        if (sort != null) sort = sort.trim();
    }

    /** The name, as the channel list rows show it. */
    @Override
    public String toString() {
        return name;
    }
}
