package com.qualcomm.geo.cluster;

import java.util.Comparator;

/**
 * A point on the time line: unix time in seconds, with the time zone offset (ms) it was taken in.
 * Points are ordered and compared by time.
 */
public final class TimePoint {
    public static final Comparator<TimePoint> order = new Comparator<TimePoint>() {
        @Override
        public int compare(TimePoint a, TimePoint b) {
            return Integer.compare(a.time, b.time);
        }
    };

    private final int time;
    private final int timeZoneOffset;

    public TimePoint(int time, int timeZoneOffset) {
        this.time = time;
        this.timeZoneOffset = timeZoneOffset;
    }

    public TimePoint(TimePoint other) {
        this(other.time, other.timeZoneOffset);
    }

    public final int getTime() {
        return time;
    }

    public final int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    /**
     * The position on the time line.
     */
    public final int getIndex() {
        return time;
    }

    public final boolean isBefore(TimePoint other) {
        return time < other.time;
    }

    public final boolean isAtOrBefore(TimePoint other) {
        return time <= other.time;
    }

    public final boolean isAfter(TimePoint other) {
        return time > other.time;
    }

    public final boolean isAtOrAfter(TimePoint other) {
        return time >= other.time;
    }

    /**
     * At the same time.
     */
    public final boolean isWithin(TimePoint other) {
        return time == other.time;
    }
}
