package com.drabetro.cloud.entities;

/**
 * One programme: its name and start time (HH:mm).
 */
public class TvProgramEntity {

    private String name;
    private String start_time;

    public String getName() {
        return name;
    }

    public String getStart_time() {
        return start_time;
    }
}
