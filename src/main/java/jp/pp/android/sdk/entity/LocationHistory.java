package jp.pp.android.sdk.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One collected location. The collector (the location plugin) is not part of this build, so no
 * history is ever recorded and the list is empty.
 */
public class LocationHistory {

    private double latitude;
    private double longitude;
    private long time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public static List<LocationHistory> getLocationHistory(Context context) {
        return new ArrayList<LocationHistory>();
    }
}
