package jp.pp.android.obfuscated.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.pp.android.tccm.logging.Log;

/**
 * 日付に関するUtilクラス
 */
public final class DateUtil {

	// ~ static
	// -------------------------------------------------------------------------------------

	static final String DATEFORMAT_DATETIME_NOSECONDS = "yyyy/MM/dd HH:mm";
	private static final String DATEFORMAT_DATETIME_SECONDS = "yyyy/MM/dd HH:mm:ss";

	public static String nowDateTimeMinutes() {
		// Locale.ENGLISH keeps the digits ASCII whatever the device locale, giving 16 characters
		// in yyyy/MM/dd HH:mm form.
		DateFormat format = new SimpleDateFormat(DATEFORMAT_DATETIME_NOSECONDS,
				Locale.ENGLISH);
		return format.format(new Date());
	}

	/**
	 * Returns the day three days before now, as yyyy/MM/dd in the default time zone.
	 */
	public static String dateThreeDaysAgo(int days) {

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -3);
		Date date = calendar.getTime();
		DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

		return format.format(date);

	}

	public static String formatDateTimeMinutes(Date date) {
		DateFormat format = new SimpleDateFormat(DATEFORMAT_DATETIME_NOSECONDS,
				Locale.ENGLISH);
		return format.format(date);
	}

	/**
	 * Returns null when either argument is null or the text does not parse. Lenient mode rolls
	 * out-of-range fields over, so month 13 becomes January of the next year.
	 */
	public static Date parseDate(String date, String format) {

		Date parsed = null;

		if (date != null && format != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format,
					Locale.ENGLISH);
			dateFormat.setLenient(true);
			try {
				parsed = dateFormat.parse(date);
			} catch (ParseException ignore) {
			}
		}

		return parsed;
	}

	/**
	 * True only when both bounds parse as yyyy/MM/dd HH:mm and curTime lies between them, both
	 * ends inclusive; otherwise false.
	 */
	public static boolean isWithinPeriod(Date curTime, String startDate,
			String endDate) {

		if (curTime == null) {
			return false;
		}

		Date parsedStart = null;
		Date parsedEnd = null;

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					DATEFORMAT_DATETIME_NOSECONDS, Locale.ENGLISH);

			parsedStart = dateFormat.parse(startDate);
			parsedEnd = dateFormat.parse(endDate);

		} catch (ParseException ignore) {
			Log.d("can not parse startDate or endDate  " + startDate + " - "
					+ endDate + " format:"
					+ DateUtil.DATEFORMAT_DATETIME_NOSECONDS);
		}

		// The start may already be set when only the end failed, so both must be checked.
		if (parsedStart == null || parsedEnd == null) {
			return false;
		}

		if (curTime.getTime() < parsedStart.getTime()
				|| curTime.getTime() > parsedEnd.getTime()) {
			return false;
		}

		return true;
	}

	public static String nowDateTimeSeconds() {
		DateFormat format = new SimpleDateFormat(DATEFORMAT_DATETIME_SECONDS,
				Locale.ENGLISH);
		return format.format(new Date());
	}

}
