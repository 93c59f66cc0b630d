package com.fenrirel.util;

/**
 * A stretch of time in the week, from its start minute (Monday 0:00 is minute 0).
 */
public class TimeWindowInWeek {

    private int startMinuteIntoWeek;
    private int durationMinutes;

    public int getStartMinuteIntoWeek() {
        return startMinuteIntoWeek;
    }

    public void setStartMinuteIntoWeek(int startMinuteIntoWeek) {
        this.startMinuteIntoWeek = startMinuteIntoWeek;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }
}
