/*
 * Captures the current local date and time once, in the constructor, and packs parts of it into
 * decimal integers. The fields never change afterwards, so a new instance is needed to read a
 * fresh time.
 */
package jp.syvomex.eq.util;

import java.util.Calendar;

public class MyDateUtil {
	private int year = 0;
	private int month = 0;
	private int date = 0;
	private int hour = 0;
	private int minute = 0;
	private int second = 0;

	public MyDateUtil() {
		super();
		Calendar calendar = Calendar.getInstance();
		this.year = calendar.get(Calendar.YEAR);
		// MONTH is zero-based, so the +1 stores months as 1 to 12.
		this.month = calendar.get(Calendar.MONTH) + 1;
		this.date = calendar.get(Calendar.DAY_OF_MONTH);
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);
		this.second = calendar.get(Calendar.SECOND);
	}

	public int getTodaysDate() {
		// Packs the date as YYYYMMDD, which fits in an int and compares in date order.
		return year * 10000 + month * 100 + date;
	}

	public int getThisMonth() {
		return year * 100 + month;
	}

	public long getNowMinute() {
		// Packs the time as YYYYMMDDhhmm. Twelve digits exceed the int maximum of 2,147,483,647,
		// hence the long casts before multiplying.
		return (long)year * 100000000
				+ (long)month * 1000000
				+ (long)date * 10000
				+ (long)hour * 100
				+ (long)minute;
	}
}
