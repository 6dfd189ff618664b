/*
 * One catch-up day as read from JSON: its date text and the programmes listed under the "sets"
 * key.
 */
package model;

import com.google.gson.annotations.SerializedName;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

/**
 * One catch-up day: its date (epoch seconds as text) and the programmes of that day.
 */
public class BackDateGroup {
    private String date;
    @SerializedName("sets")
    private List<SingleSet> sets;

    public String getDate() {
        return date;
    }

    public List<SingleSet> getSets() {
        return sets;
    }

    /** The same programmes, for callers that keep them in an untyped list. */
    public List getChannels() {
        // Returns the same list object as getSets, so a change made through either one shows in
        // both.
        return sets;
    }
}
