/*
 * Gson fills the day list from the reply's "list" key; it stays null when the key is absent.
 */
package replay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.BackDateGroup;

/**
 * Reply of the catch-up calls (v210/live/replay2, v201/Back/Get): the days with their programmes.
 */
public class DayResponse {
    @SerializedName("list")
    private List<BackDateGroup> list;

    public List<BackDateGroup> getList() {
        return list;
    }
}
