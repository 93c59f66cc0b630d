/*
 * Steps through time spans that repeat monthly, weekly or daily, or that occur once on given
 * dates. The spans are merged into one sorted list in which starts sit at even positions and ends
 * at odd positions; the constructor fills this list and aligns it to a reference time. Callers
 * read getCurrent and isStart, then call next to reach each later boundary, while the list is
 * shifted forward as each period is used up.
 */
package jp.pp.android.obfuscated.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import jp.pp.android.tccm.logging.Log;

public final class TimeSpotSchedule {
	private static Comparator<Calendar> calendarOrder = new Comparator<Calendar>() {
		@Override
		public int compare(Calendar object, Calendar object2) {
			return object.compareTo(object2);
		}};
	private static long MILLIS_PER_DAY = 86400000L;

	/**
	 * Boundaries in ascending order, alternating between the start and the end of non-overlapping
	 * spans.
	 */
	ArrayList<Calendar> spots;
	private ArrayList<Integer> days;
	private final int mode;
	private final Calendar startDate;
	private final Calendar endDate;
	/**
	 * Position in days of the day the spots currently sit on.
	 */
	private int dayIndex;
	private int spotIndex;
	private boolean finished;

	// mode: 0=毎月, 1=毎週, 2=毎日, 3=日時指定
	public TimeSpotSchedule(int mode,
			String dayList,
			ArrayList<String> timeSpots,
			Date referDate,
			Date startDate,
			Date endDate) {


		this.spots = new ArrayList<Calendar>();
		this.startDate = startDate != null ? Calendar.getInstance() : null;
		if (startDate != null) {
			this.startDate.setTime(startDate);
		}
		this.endDate = endDate != null ? Calendar.getInstance() : null;
		if (endDate != null) {
			this.endDate.setTime(endDate);
		}
		this.mode = mode;

		// 条件指定を整理して日にちをリスト化
		if (mode == 0 || mode == 1) {
			int max = mode == 1 ? 7 : 31;
			days = new ArrayList<Integer>();
			// Weekly values are compared with Calendar.DAY_OF_WEEK, where 1 is Sunday. Entries
			// outside 1..max and entries that are not numbers are dropped.
			for (String d : dayList.split(",")) {
				Integer iv;
				try {
					iv = Integer.valueOf(d);
					if (iv > 0 && iv <= max) {
						days.add(iv);
					}
				} catch (NumberFormatException e) {
					Log.d("Integer.valueOf() Error!", e);
				}
			}
			Collections.sort(days);
		}
		SimpleDateFormat sdf;
		if (mode == 3) {
			sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
		} else {
			sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		}
		for (String tSpot : timeSpots) {
			String[] split = tSpot.split("-");
			if (split.length <= 0) {
				continue;
			}
			Date start = null;
			try {
				start = sdf.parse(split[0]);
				Calendar s = Calendar.getInstance();
				s.setTime(start);
				Calendar e = Calendar.getInstance();
				if (split.length == 2) {
					Date end = sdf.parse(split[1]);
					e.setTime(end);
				} else {
					e.setTimeInMillis(s.getTimeInMillis() + 1000L * 60L * 2);// 2分広げる。
				}
				addSpan(s, e);
			} catch (ParseException e) {
				Log.d("SimpleDateFormat.parse() Error!", e);
			}
		}
		resetToDate(referDate);
	}

	private void shiftByDays(int days) {
		for (Calendar c : this.spots) {
			c.add(Calendar.DATE, days);
		}
	}

	/**
	 * Points spotIndex at the first boundary at or after now, rolling into later periods as
	 * needed. If now lies inside a span, the index lands on that span's end: spots [9:00, 10:00]
	 * with now at 9:30 give index 1, so isStart is false.
	 */
	private void seekTo(Calendar now) {
		int idx = Collections.binarySearch(this.spots, now,
				calendarOrder);
		if (idx < 0) {
			spotIndex = -1 - idx;
		}
		while (true) {
			rollOver();
			if (getCurrent() == null) {
				return;
			}
			if (getCurrent().getTimeInMillis() >= now.getTimeInMillis()) {
				return;
			}
			spotIndex++;
		}
	}

	/**
	 * Merges [start, end] into spots while keeping starts at even positions. With spots [9:00,
	 * 10:00, 12:00, 13:00], adding 9:30 to 12:30 finds both times inside existing spans, so
	 * nothing is inserted and the 10:00 and 12:00 boundaries are removed, leaving [9:00, 13:00].
	 */
	private void addSpan(Calendar start, Calendar end) {
		Log.d("start:" + start.getTime() + " end:" + end.getTime());
		if (end.compareTo(start) == -1) {// 開始時刻よりも終了時刻が早い場合は無効スポット
			return;
		}
		int s = Collections.binarySearch(spots, start,
				calendarOrder);
		boolean contactStart = false;
		if (s < 0) {
			s = -1 - s;
			if (s % 2 == 0) {
				contactStart = false;
			} else {
				s--;
				contactStart = true;
			}
		} else {
			if (s % 2 != 0) {
				s--;
			}
			contactStart = true;
		}
		int e = Collections.binarySearch(spots, end,
				calendarOrder);
		boolean contactEnd = false;
		if (e < 0) {
			e = -1 - e;
			if (e % 2 != 0) {
				contactEnd = true;
			}
		} else {
			if (e % 2 == 0) {
				e++;
			}
			contactEnd = true;
		}

		if (!contactEnd) {
			spots.add(e, end);
		}
		if (!contactStart) {
			spots.add(s, start);
			e++;
		}
		for (int i = e - 1; i > s; i--) {
			spots.remove(i);
		}
	}

	// 基準日時に合わせてスポットを配置し、現在位置を求める。
	private synchronized void resetToDate(Date current) {
		finished = false;
		if (spots.size() == 0) {
			finished = true;
			return;
		}
		if ((mode == 0 || mode == 1)
				&& days.size() == 0) {
			finished = true;
			return;
		}
		Calendar now = Calendar.getInstance();
		now.setTime(current);
		Calendar s = Calendar.getInstance();
		// s is the later of startDate and the reference time.
		s.setTime(startDate != null && startDate.compareTo(now) > 0 ? startDate.getTime() : now.getTime());
		if (mode != 3) {
			// Moves every spot by the same amount so that the last spot falls on s's day at its
			// own time of day. Spots parsed from "HH:mm" begin on the epoch day.
			Calendar temp = Calendar.getInstance(Locale.ENGLISH);
			temp.setTime(spots.get(spots.size() - 1).getTime());
			temp.set(s.get(Calendar.YEAR), s.get(Calendar.MONTH), s.get(Calendar.DAY_OF_MONTH));
			Calendar c = spots.get(spots.size() - 1);
			long ms = temp.getTimeInMillis() - c.getTimeInMillis();
			for (Calendar tsc : spots) {
				tsc.setTimeInMillis(tsc.getTimeInMillis() + (long) ms);
				Log.d("timeSpotdate:" + tsc.getTime());
			}
		}
		// 毎週・毎月は、days内の次の有効な日へスポットを移動する
		if (mode == 1) {
			int targetDay = spots.get(0).get(Calendar.DAY_OF_WEEK);
			int idx = Collections.binarySearch(this.days, targetDay);
			if (idx < 0) {
				dayIndex = -1 - idx;
				advanceWeekday();
			} else {
				dayIndex = idx;
			}
		} else if (mode == 0) {
			int targetDay = spots.get(0).get(Calendar.DAY_OF_MONTH);
			int idx = Collections.binarySearch(this.days, targetDay);
			if (idx < 0) {
				dayIndex = -1 - idx;
				advanceMonthDay();
			} else {
				dayIndex = idx;
			}
		}
		seekTo(s);
	}

	/**
	 * Acts only after spotIndex has passed the last boundary. A one-off schedule then finishes,
	 * while daily, weekly and monthly schedules move the spots to their next valid day.
	 */
	private void rollOver() {
		if (spotIndex >= spots.size()) {// 次の周期へ移る
			spotIndex = 0;
			if (mode == 3) {
				finished = true;
				return;
			} else if (mode == 2) {
				shiftByDays(1);
				return;
			} else if (mode == 1) {
				dayIndex++;
				advanceWeekday();
				return;
			} else if (mode == 0) {
				dayIndex++;
				advanceMonthDay();
				return;
			}
		}
	}

	/**
	 * Shifts the spots to the weekday at dayIndex, or to the first listed weekday one week later
	 * when the index wraps. With days [2, 4] and the spots on day 4, wrapping moves them 2 - 4 + 7
	 * = 5 days ahead.
	 */
	private void advanceWeekday() {
		int firstWeekday = spots.get(0).get(Calendar.DAY_OF_WEEK);
		boolean weekdayLoop = false;
		if (dayIndex >= days.size()) {
			dayIndex = 0;
			weekdayLoop = true;
		}
		int daysToIncrease = days.get(dayIndex).intValue() - firstWeekday;
		if (weekdayLoop) {
			daysToIncrease += 7;
		}
		shiftByDays(daysToIncrease);
	}

	/**
	 * Shifts the spots to the month day at dayIndex and skips days that the month lacks. With days
	 * [31] in a 30-day month, day 31 rolls into the next month, so the date is stepped back, the
	 * index wraps, and the next month's 31st is tried. Rounding the gap to whole days absorbs hour
	 * shifts.
	 */
	private void advanceMonthDay() {
		Calendar baseDate = spots.get(0);
		Calendar d = Calendar.getInstance();
		d.setTime(baseDate.getTime());
		boolean fix = false;
		do {
			int monthday;
			if (dayIndex >= days.size()) {// 月をまたぐ
				dayIndex = 0;
				monthday = days.get(dayIndex).intValue();
				d.set(Calendar.DATE, 1);
				d.add(Calendar.MONTH, 1);
			} else {
				monthday = days.get(dayIndex).intValue();
			}
			d.set(Calendar.DATE, monthday);
			if (monthday == d.get(Calendar.DATE)) {
				shiftByDays((int) Math.round((double) (d.getTimeInMillis() - baseDate.getTimeInMillis()) / MILLIS_PER_DAY));
				fix = true;
			} else {
				d.add(Calendar.MONTH, -1);
				dayIndex++;
			}
		} while (!fix);
	}

	/**
	 * Once past endDate, a start ends the schedule, while an end is clipped to endDate so that a
	 * span already begun still closes.
	 */
	public synchronized Calendar getCurrent() {
		if (finished) {
			return null;
		}
		Calendar cal = spots.get(spotIndex);
		if (endDate != null && cal.compareTo(endDate) > 0) {// 戻り値が endDateを超える場合
			if (spotIndex % 2 == 0) {
				finished = true;
				return null;
			} else {
				return endDate;
			}
		}
		return cal;
	}

	public synchronized boolean isStart() {
		return spotIndex % 2 == 0;
	}

	public synchronized void next() {
		if (finished) {
			return;
		}
		spotIndex++;
		rollOver();
	}
}
