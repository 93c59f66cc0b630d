package com.fenrirel.context.places;

/**
 * Whether the device is in a place (1) or out of it (2), and since when.
 */
public class PlaceState {

    public static final int IN = 1;
    public static final int OUT = 2;

    private final int state;
    private final long time;

    public PlaceState(int state, long time) {
        this.state = state;
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }
}
