/*
 * Holds one programme as Gson fills it, mapping the start_time and end_time JSON keys onto the
 * camel-case fields; there are no setters.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One programme of the current-programme reply (v100/link/GetEpg): name and "HH:mm" start and end.
 */
public class EpgDataBean extends Model {
    private String name;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
