/*
 * Data holder for one listed event. The constructor sets only the text fields, so timestamp stays
 * 0 and channels stays null until they are assigned, and the link argument is not stored.
 */
package com.weldabex.sportstv.listing;

import org.json.JSONArray;

/**
 * One scheduled event with its pre-formatted day and time; channels holds [label, key, info]
 * arrays.
 */
public class EventItem {
    public String time;
    public String day;
    public String sport;
    public String competition;
    public String teams;
    public long timestamp;
    public JSONArray channels;

    public EventItem(String time, String day, String sport, String competition, String teams, String link) {
        this.time = time;
        this.day = day;
        this.sport = sport;
        this.competition = competition;
        this.teams = teams;
    }
}
