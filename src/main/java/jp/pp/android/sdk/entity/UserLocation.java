/*
 * A data holder for one user location: coordinates, a visit count, a type, three area codes, and
 * lists of weekdays and hours. Getters are public and setters are protected, so values can be
 * filled only from this package or from subclasses. The list getters return new arrays, and the
 * list setters replace the whole contents. setLatLngStr fills both coordinates from a single
 * "lat,lng" text.
 */
package jp.pp.android.sdk.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 位置情報を保持するクラスです。
 */
public class UserLocation {

    /**
     * The kind of place that this location represents.
     */
    public enum UserLocationType {
        /** カレントロケーション */
        CUR,
        /** 自宅 */
        HOME,
        /** 勤務先・学校 */
        WORKSCHOOL,
        POIS,
        POISOON
    }

    private double lat;

    private double lng;

    private int visitCount;

    private UserLocationType type;

    private String largeAreaCode;

    private String middleAreaCode;

    private String smallAreaCode;

    /**
     * The list is final, and setDaysOfWeek replaces its contents in place rather than the list
     * itself.
     */
    private final List<WeekDay> daysOfWeek = new ArrayList<WeekDay>();

    /**
     * 曜日を取得します。
     * 
     * @return 曜日の配列
     */
    public final WeekDay[] getDaysOfWeek() {
        // Returns a new array each time, which is zero-length when no weekdays are set.
        if (daysOfWeek.size() == 0) return new WeekDay[0];
        return daysOfWeek.toArray(new WeekDay[daysOfWeek.size()]);
    }

    /**
     * 時間帯を取得します。
     * 
     * @return Integer Array
     */
    public final Integer[] getHoursOfDay() {
        if (hoursOfDay.size() == 0) return new Integer[0];
        return hoursOfDay.toArray(new Integer[hoursOfDay.size()]);
    }

    /**
     * Declared after its getter; it is handled by setHoursOfDay in the same way as daysOfWeek.
     */
    private final List<Integer> hoursOfDay = new ArrayList<Integer>();

    public String getLargeAreaCode() {
        return largeAreaCode;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }

    public String getMiddleAreaCode() {
        return middleAreaCode;
    }

    public String getSmallAreaCode() {
        return smallAreaCode;
    }

    public UserLocationType getType() {
        return type;
    }

    /**
     * 滞在回数を取得します。
     * 
     * @return 滞在回数
     */
    public final int getVisitCount() {
        return visitCount;
    }

    protected void setDaysOfWeek(WeekDay[] arg) {
        // A null array clears the list; otherwise the old entries are replaced by the array
        // elements in the same order.
        if (arg == null) daysOfWeek.clear();
        else {
            daysOfWeek.clear();
            daysOfWeek.addAll(Arrays.asList(arg));
        }
    }

    protected void setHoursOfDay(Integer[] arg) {
        // Like setDaysOfWeek: null clears the list, and any other array replaces its contents.
        if (arg == null) hoursOfDay.clear();
        else {
            hoursOfDay.clear();
            hoursOfDay.addAll(Arrays.asList(arg));
        }
    }

    protected void setLargeAreaCode(String arg) {
        largeAreaCode = arg;
    }

    /**
     * For example, "35.6,139.7" sets lat to 35.6 and lng to 139.7. Null input, or input with no
     * comma, leaves both values unchanged.
     */
    protected final void setLatLngStr(String latLngStr) {
        if (latLngStr == null) return;

        // 最初のカンマで緯度と経度に分ける
        int commaIndex = latLngStr.indexOf(",");
        if (commaIndex == -1) return;

        String latStr = latLngStr.substring(0, commaIndex);
        // Everything after the first comma goes to the longitude, so "1,2,3" produces the text
        // "2,3", which fails to parse.
        String lngStr = latLngStr.substring(commaIndex + 1);

        try {
            double parsedLat = Double.parseDouble(latStr);
            // lat is parsed into a local before lng is assigned, so a parse failure in either half
            // leaves both coordinates as they were.
            lng = Double.parseDouble(lngStr);
            lat = parsedLat;
        } catch (NumberFormatException e) {
        }
    }

    protected void setMiddleAreaCode(String arg) {
        middleAreaCode = arg;
    }

    protected void setSmallAreaCode(String arg) {
        smallAreaCode = arg;
    }

    protected void setType(UserLocationType arg) {
        type = arg;
    }

    protected void setVisitCount(int arg) {
        visitCount = arg;
    }
}
