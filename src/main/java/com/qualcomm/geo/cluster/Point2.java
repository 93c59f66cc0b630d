package com.qualcomm.geo.cluster;

import java.util.Comparator;

/**
 * A point on the time line: unix time in seconds, with the time zone offset (ms) it was taken in.
 * Points are ordered and compared by time.
 */
public final class Point2 {
    public static final Comparator<Point2> order = new Comparator<Point2>() {
        @Override
        public int compare(Point2 a, Point2 b) {
            return Integer.compare(a.time, b.time);
        }
    };

    private final int time;
    private final int timeZoneOffset;

    public Point2(int time, int timeZoneOffset) {
        this.time = time;
        this.timeZoneOffset = timeZoneOffset;
    }

    public Point2(Point2 other) {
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

    public final boolean isBefore(Point2 other) {
        return time < other.time;
    }

    public final boolean isAtOrBefore(Point2 other) {
        return time <= other.time;
    }

    public final boolean isAfter(Point2 other) {
        return time > other.time;
    }

    public final boolean isAtOrAfter(Point2 other) {
        return time >= other.time;
    }

    /**
     * At the same time.
     */
    public final boolean isWithin(Point2 other) {
        return time == other.time;
    }
}
