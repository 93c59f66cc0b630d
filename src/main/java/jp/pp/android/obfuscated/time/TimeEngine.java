/*
 * Keeps a rolling window, normally three days long, of precomputed on and off time points for
 * stored time triggers, and turns the passing of time into trigger state changes. The process-wide
 * instance comes from getInstance. updateCurrentDate and registerTriggers both run under one
 * static lock. They move or rebuild the window through updateCurrentDateInner, write points and io
 * flags through TimeTriggerStore, and schedule an AlarmTask job for the next stored point in
 * updateAlarmDate. The window bounds and the last alarm time are cached in fields and mirrored in
 * the time_engine preferences, which are read back whenever a field is null. Ids of triggers
 * turned on or off are gathered inside the lock and passed to the listener after the lock is
 * released.
 */
package jp.pp.android.obfuscated.time;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.obfuscated.task.AlarmTask;
import jp.pp.android.push2.JobManager;
import jp.pp.android.tccm.logging.Log;

public final class TimeEngine {

	/**
	 * One row of the time_triggers table. timeTriggerId is the row id that saveTriggers writes
	 * back after inserting. io is the stored present state (1 on, 0 off), and timeSpans is a
	 * comma-separated list. The catch datetimes must parse as "yyyy/MM/dd HH:mm", or no schedule
	 * is built.
	 */
	public static final class TimeTrigger {
		public long timeTriggerId;
		public String contextTriggerId;
		public int type;
		public int io;
		public String catchStartDatetime;
		public String catchEndDatetime;
		public String spareParam;
		public String timeSpans;
	}

	/**
	 * One precomputed point of a trigger's schedule. startFlag is 1 when the schedule reported a
	 * start at that point, else 0, and time uses the same "yyyy/MM/dd HH:mm" text form that the
	 * store compares as strings.
	 */
	static final class TriggerTime {
		long timeTriggerId;
		int startFlag;
		String time;
	}

	/**
	 * Receives flag true with ids that turned on, and false with ids that turned off. On and off
	 * are delivered in separate calls, and only when the list is non-empty.
	 */
	public interface TriggerListener {
		void onTriggersChanged(boolean flag, List<String> triggerIdList);
	}

	/** タイムトリガースケジュール作成 */
	private static final List<TriggerTime> collectTimeEntries(List<TimeTrigger> entityList, Date calStartDate, Date calEndDate, List<String> retOnList, List<String> retOffList, List<String> retNoNextList) {
		// Builds each trigger's schedule points from calStartDate up to, but not including,
		// calEndDate. It also sorts triggers whose present state differs from their stored io into
		// the on and off lists. Triggers with no schedule are skipped, and triggers with no
		// current point go to the no-next list.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
		Log.d("getCalTTTEntityList:" + entityList + " " + sdf.format(calStartDate) + " " + sdf.format(calEndDate) + " retNoNextList:" + retNoNextList);
		List<TriggerTime> ret = new ArrayList<>();

		for (TimeTrigger entity : entityList) {
			// スケジュール作成
			TimeSpotSchedule schedule = createSchedule(entity, calStartDate);
			if (schedule == null) {
				continue;
			}
			Calendar firstCalendar = schedule.getCurrent();
			if (firstCalendar == null) {
				retNoNextList.add(entity.contextTriggerId);
				continue;
			}
			// 現在時刻のIOは別で登録
			if (!schedule.isStart() && entity.io == 0) {
				// Only the first point sets the present state. If it is not a start while io is 0,
				// the trigger is reported as turning on. If it is a start while io is 1, it is
				// reported as turning off. A matching pair adds nothing.
				retOnList.add(entity.contextTriggerId);
			} else if (schedule.isStart() && entity.io == 1) {
				retOffList.add(entity.contextTriggerId);
			}
			// カレンダーが終了日時を超えるまでループ
			Calendar calendar = firstCalendar;
			// isStart is read again after every next(), so each row records the kind of its own
			// point. Points at or after calEndDate are left for a later window extension.
			while (calendar != null && calendar.getTimeInMillis() < calEndDate.getTime()) {
				final TriggerTime triggerTime = new TriggerTime();
				triggerTime.timeTriggerId = entity.timeTriggerId;
				triggerTime.startFlag = schedule.isStart() ? 1 : 0;
				triggerTime.time = sdf.format(calendar.getTime());
				ret.add(triggerTime);
				schedule.next();
				calendar = schedule.getCurrent();
			}
		}
		return ret;
	}

	/** スケジュール作成 */
	private static final TimeSpotSchedule createSchedule(TimeTrigger entity, Date sinceDate) {
		// Returns null when either catch datetime is missing or fails to parse, and the caller
		// then skips the trigger. The spans keep their comma order.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);

		final String[] spans = entity.timeSpans.split(",");
		if (spans.length == 0) {
			return null;
		}
		final ArrayList<String> timeSpans = new ArrayList<>(Arrays.asList(spans));

		Date startDate = null;
		if (entity.catchStartDatetime != null) {
			try {
				startDate = sdf.parse(entity.catchStartDatetime);
			} catch (ParseException ex) {
			}
		}

		Date endDate = null;
		if (entity.catchEndDatetime != null) {
			try {
				endDate = sdf.parse(entity.catchEndDatetime);
			} catch (ParseException ex) {
			}
		}

		if (endDate == null || startDate == null) {
			return null;
		}
		return new TimeSpotSchedule(entity.type, entity.spareParam, timeSpans, sinceDate, startDate, endDate);
	}

	/**
	 * lock guards both the lazy creation of the singleton and every read or write of the engine's
	 * fields and tables.
	 */
	private static TimeEngine instance;
	private static Object lock = new Object();

	private Context context;

	/**
	 * Bounds of the window that has points precomputed in the store. They stay null until loaded
	 * from preferences or set by a rebuild. alarmDate holds the text of the last point an alarm
	 * was scheduled for.
	 */
	private Date calStartDate;
	private Date calEndDate;
	private String alarmDate;

	private TriggerListener listener;

	/**
	 * A later call swaps in the newly passed context for all further database and preference
	 * access.
	 */
	public static TimeEngine getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new TimeEngine(context);
			} else {
				instance.context = context;
			}
			return instance;
		}
	}

	private TimeEngine(Context context) {
		this.context = context;
	}

	/**
	 * Caller must hold lock. The method has three outcomes: a full rebuild when date is outside
	 * the window, an extension when date is within one day of the end, and otherwise only moving
	 * the start. Ids it adds to the two lists also get their io flags written at the end.
	 */
	private final void updateCurrentDateInner(Date date, List<String> retOnTriggerIdList, List<String> retOffTriggerIdList) {

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);

		// 現在のカレンダー開始日時読み込み
		if (calStartDate == null) {
			final String calSDate = PrefsStore.getString(context, "time_engine", "cal_start_date");
			if (calSDate != null) {
				try {
					calStartDate = sdf.parse(calSDate);
				} catch (ParseException ex) {
				}
			}
		}
		Log.d("TimeEngine#updateCurrentDateInner calStartDate:" + (calStartDate == null ? "" : sdf.format(calStartDate)));

		// 現在のカレンダー終了日時読み込み
		if (calEndDate == null) {
			final String calEDate = PrefsStore.getString(context, "time_engine", "cal_end_date");
			if (calEDate != null) {
				try {
					calEndDate = sdf.parse(calEDate);
				} catch (ParseException ex) {
				}
			}
		}
		Log.d("TimeEngine#updateCurrentDateInner calEndDate:" + (calEndDate == null ? "" : sdf.format(calEndDate)));

		// The bounds are exclusive. Example: with a window from S to E, a date equal to S or E
		// also forces a rebuild, as does a missing or unparseable bound.
		if (calStartDate == null ||
				calEndDate == null ||
				date.getTime() >= calEndDate.getTime() ||
				date.getTime() <= calStartDate.getTime()) {
			// 最初のデータ登録時、もしくは登録済みの日付範囲外の場合
			// 次のカレンダー開始日時を現在日時、カレンダー終了日時を3日後に設定
			final Date nCalStartDate = date;
			// A rebuild restarts the window at date and ends it 3 × 24 h later. The on and off
			// lists come from the first point of every stored trigger, not from earlier stored
			// points.
			final Date nCalEndDate = new Date(date.getTime() + (24L * 60L * 60L * 1000L * 3L));

			// 全タイムトリガー取得
			final List<TimeTrigger> timetriggers = TimeTriggerStore.loadTriggers(context);
			// 登録済みを更新する時刻リスト
			final List<String> upOffIdList = new ArrayList<>();
			final List<String> upOnIdList = new ArrayList<>();
			// カレンダー更新
			final List<String> noNextTimeTriggerIdList = new ArrayList<>();
			final List<TriggerTime> ttte = collectTimeEntries(timetriggers, nCalStartDate, nCalEndDate, upOnIdList, upOffIdList, noNextTimeTriggerIdList);
			TimeTriggerStore.saveTimes(context, ttte);
			// 現在のカレンダー開始日時を更新
			calStartDate = nCalStartDate;
			PrefsStore.putString(context, "time_engine", "cal_start_date", sdf.format(nCalStartDate));
			// 現在のカレンダー終了日時を更新
			calEndDate = nCalEndDate;
			PrefsStore.putString(context, "time_engine", "cal_end_date", sdf.format(nCalEndDate));

			// Triggers whose schedule has no point left from date onward are removed from
			// time_triggers.
			if (noNextTimeTriggerIdList.size() > 0) {
				TimeTriggerStore.deleteTriggers(context, noNextTimeTriggerIdList);
			}

			retOnTriggerIdList.addAll(upOnIdList);
			retOffTriggerIdList.addAll(upOffIdList);
		} else {
			// Example: with the window ending at E and date at E−10h, E−10h ≥ E−24h, so the window
			// grows to E+72h. Points before E−96h are purged, and the start moves to date.
			if (date.getTime() >= (calEndDate.getTime() - (24L * 60L * 60L * 1000L))) {
				// 丁度境目近くの場合、ageしながら次の範囲もカレンダーに登録
				// エンティティ取得・取得されたカレンダーを更新
				final String compareTime = sdf.format(date);
				final List<TimeTrigger> changedTriggers = TimeTriggerStore.loadChangedTriggers(context, compareTime);
				for (TimeTrigger entity : changedTriggers) {
					if (1 == entity.io) {
						retOnTriggerIdList.add(entity.contextTriggerId);
					} else {
						retOffTriggerIdList.add(entity.contextTriggerId);
					}
				}

				// 次のカレンダー開始日時を現在日時、カレンダー終了日時を現在の終了日時の3日後に設定
				final Date nCalStartDate = new Date(date.getTime());
				final Date nCalEndDate = new Date(calEndDate.getTime() + (24L * 60L * 60L * 1000L * 3L));
				// 全タイムトリガー取得
				final List<TimeTrigger> timetriggers = TimeTriggerStore.loadTriggers(context);
				// カレンダー更新
				final List<String> noNextTimeTriggerIdList = new ArrayList<>();
				// Points are built from the old end, not from date, because points before the old
				// end are already stored. The on and off results are discarded, since
				// changedTriggers already supplied the present state.
				final List<TriggerTime> ttte = collectTimeEntries(timetriggers, calEndDate, nCalEndDate, new ArrayList<String>(), new ArrayList<String>(), noNextTimeTriggerIdList);
				TimeTriggerStore.saveTimes(context, ttte);

				// カレンダー終了日時の4日前より前のカレンダーデータを削除
				final Date delDate = new Date(calEndDate.getTime() - (24L * 60L * 60L * 1000L * 4L));
				final String delDateStr = sdf.format(delDate);
				TimeTriggerStore.deleteTimesBefore(context, delDateStr);

				// 現在のカレンダー開始日時を更新
				calStartDate = nCalStartDate;
				PrefsStore.putString(context, "time_engine", "cal_start_date", sdf.format(nCalStartDate));
				// 現在のカレンダー終了日時を更新
				calEndDate = nCalEndDate;
				PrefsStore.putString(context, "time_engine", "cal_end_date", sdf.format(nCalEndDate));
			} else {
				// エンティティ取得・取得されたカレンダーを更新
				final String compareTime = sdf.format(date);
				final List<TimeTrigger> changedTriggers = TimeTriggerStore.loadChangedTriggers(context, compareTime);
				for (TimeTrigger entity : changedTriggers) {
					if (1 == entity.io) {
						retOnTriggerIdList.add(entity.contextTriggerId);
					} else {
						retOffTriggerIdList.add(entity.contextTriggerId);
					}
				}

				// 現在のカレンダー開始日時を更新
				calStartDate = new Date(date.getTime());
				PrefsStore.putString(context, "time_engine", "cal_start_date", sdf.format(calStartDate));
			}
		}

		// 現在の日時におけるIOフラグを更新
		if (retOnTriggerIdList.size() > 0) {
			TimeTriggerStore.updateIo(context, true, retOnTriggerIdList);
		}
		if (retOffTriggerIdList.size() > 0) {
			TimeTriggerStore.updateIo(context, false, retOffTriggerIdList);
		}
	}

	/**
	 * Caller must hold lock. A job is added only when the next stored point after cDate differs
	 * from the one already scheduled, so repeated calls with nothing new do not stack duplicate
	 * jobs.
	 */
	private void updateAlarmDate(Date cDate) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);

		// アラーム予定時刻文字列の読み込み
		if (alarmDate == null) {
			alarmDate = PrefsStore.getString(context, "time_engine", "alarm_date");
		}

		final String recentDate = TimeTriggerStore.findNextTime(context, sdf.format(cDate));
		Log.d("TimeEngine#updateAlarmDate cDate:" + sdf.format(cDate) + " recentDate:" + recentDate + " alarmDate:" + alarmDate);
		if (recentDate == null || recentDate.equals(alarmDate)) {
		} else {
			// 時刻指定アラームを設定
			Date alDate = null;
			try {
				alDate = sdf.parse(recentDate);
			} catch (ParseException ex) {
			}
			if (alDate != null) {
				AlarmTask alt = new AlarmTask();
				// The delay is the time from now to the point, in milliseconds.
				JobManager.getInstance(context).addJob(alt, alDate.getTime() - System.currentTimeMillis(), 0l);
				alarmDate = recentDate;
				PrefsStore.putString(context, "time_engine", "alarm_date", recentDate);
			}
		}
	}

	/** 現在日時更新 */
	public final void updateCurrentDate(Date date) {
		// A null date is ignored, with no window change, io update or callback.
		if (date == null) {
			return;
		}

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
		Log.d("TimeEngine#updateCurrentDate date:" + sdf.format(date));

		final List<String> upOnIdList = new ArrayList<>();
		final List<String> upOffIdList = new ArrayList<>();
		// The window update and the alarm check share one lock hold, so a concurrent
		// registerTriggers cannot interleave its writes between them.
		synchronized (lock) {
			updateCurrentDateInner(date, upOnIdList, upOffIdList);
			updateAlarmDate(date);
		}

		// Callbacks run outside the lock, so a listener may call back into the engine without
		// blocking on lock.
		if (upOnIdList.size() > 0 && listener != null) {
			listener.onTriggersChanged(true, upOnIdList);
		}
		if (upOffIdList.size() > 0 && listener != null) {
			listener.onTriggersChanged(false, upOffIdList);
		}
	}

	/** タイムトリガーリスト登録 */
	public final void registerTriggers(List<TimeTrigger> createList) {
		// Null or empty input returns before any database work.
		if (createList == null || createList.size() == 0) {
			return;
		}

		List<String> triggerIdList = new ArrayList<>();
		for (TimeTrigger entity : createList) {
			triggerIdList.add(entity.contextTriggerId);
		}
		Log.d("TimeEngine#registerTriggerConditionList:" + TextUtils.join(",", triggerIdList));

		// 登録済みを更新する時刻リスト
		final List<String> upOnIdList = new ArrayList<>();
		final List<String> upOffIdList = new ArrayList<>();
		synchronized (lock) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);

			final Date cDate = new Date();

			// 現在日時を基準に、タイムトリガーの更新、アラームの設定
			updateCurrentDateInner(cDate, upOnIdList, upOffIdList);

			// タイムトリガーを登録
			TimeTriggerStore.saveTriggers(context, createList);

			// 現在から範囲終了日時までのカレンダーを構築
			final List<String> noNextTimeTriggerIdList = new ArrayList<>();
			// createList entries got their row ids from saveTriggers just above, and TriggerTime
			// rows copy those ids. calEndDate is the end that updateCurrentDateInner has just
			// settled, so the new triggers fill exactly the current window.
			final List<TriggerTime> ttte = collectTimeEntries(createList, cDate, calEndDate, upOnIdList, upOffIdList, noNextTimeTriggerIdList);
			TimeTriggerStore.saveTimes(context, ttte);
			TimeTriggerStore.deleteTriggers(context, noNextTimeTriggerIdList);

			// 次のアラーム時刻がこのタイムトリガーを含んでいる場合、アラームを更新
			updateAlarmDate(cDate);

			// 判定して現在の日時におけるIOフラグを更新
			if (upOnIdList.size() > 0) {
				TimeTriggerStore.updateIo(context, true, upOnIdList);
			}
			if (upOffIdList.size() > 0) {
				TimeTriggerStore.updateIo(context, false, upOffIdList);
			}
		}

		if (upOnIdList.size() > 0 && listener != null) {
			// IOの更新がある場合、イベント送信
			listener.onTriggersChanged(true, upOnIdList);
		}
		if (upOffIdList.size() > 0 && listener != null) {
			// IOの更新がある場合、イベント送信
			listener.onTriggersChanged(false, upOffIdList);
		}
	}

	/** リスナー設定 */
	public final void setListener(TriggerListener listener) {
		synchronized (lock) {
			this.listener = listener;
		}
	}

	/** アラーム時刻強制変更 */
	public final void updateAlarmDateForce(Date cDate) {
		// Schedules an AlarmTask for cDate whatever is stored, and records cDate as alarmDate. A
		// later updateAlarmDate then skips a point whose text equals it.
		synchronized (lock) {
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
			AlarmTask alt = new AlarmTask();
			JobManager.getInstance(context).addJob(alt, cDate.getTime() - System.currentTimeMillis(), 0L);
			alarmDate = sdf.format(cDate);
			PrefsStore.putString(context, "time_engine", "alarm_date", alarmDate);
			Log.d("TimeEngine#updateAlarmDateForce cDate:" + sdf.format(cDate) + " alarmDate:" + alarmDate);
		}
	}

	/** タイムトリガーリスト解除 */
	public final void unregisterTriggers(List<String> timeTriggerIdList) {
		Log.d("unregisterTriggerConditionList#TimeEngine triggerIdList:" + timeTriggerIdList);
		// Only the time_triggers rows whose context trigger id is listed are deleted here.
		if (timeTriggerIdList == null || timeTriggerIdList.size() == 0) {
			return;
		}
		synchronized (lock) {
			TimeTriggerStore.deleteTriggers(context, timeTriggerIdList);
		}
	}
}
