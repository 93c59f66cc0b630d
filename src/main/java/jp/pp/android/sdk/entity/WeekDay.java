package jp.pp.android.sdk.entity;

import java.util.Calendar;

/** Days of the week in Calendar.DAY_OF_WEEK order. */
public enum WeekDay {
    SUNDAY(Calendar.SUNDAY), MONDAY(Calendar.MONDAY), TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY), THURSDAY(Calendar.THURSDAY), FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY);

    private final int code;

    WeekDay(int code) {
        this.code = code;
    }

    /** The Calendar.DAY_OF_WEEK value (1 = Sunday ... 7 = Saturday). */
    public int getCode() {
        return code;
    }
}
