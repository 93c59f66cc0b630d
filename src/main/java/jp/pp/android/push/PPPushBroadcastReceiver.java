/*
 * Receives content triggers from the SDK and turns each content into either a local notification
 * or an in-app broadcast, depending on its push setting. Both trigger callbacks feed
 * startNotification, which splits the list. Settings 0 and 1 pass the daily-count reset, NG-hour,
 * user-interval and per-content checks before showNotification. Setting 2 is broadcast to the host
 * package and recorded as displayed and clicked at once. The PinkConfig loaded from NoticeStore
 * carries the shared counters: showNotification raises its noticeCount in memory, and
 * startNotification saves the new total only when it changed.
 */
package jp.pp.android.push;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.pp.android.obfuscated.dao.ContentStatusDao;
import jp.pp.android.obfuscated.dao.ContextCatchingStatusDao;
import jp.pp.android.obfuscated.database.DatabaseHelper;
import jp.pp.android.obfuscated.handler.ContentClickTask;
import jp.pp.android.obfuscated.model.AdContent;
import jp.pp.android.obfuscated.settings.SendRecordStore;
import jp.pp.android.obfuscated.util.DateUtil;
import jp.pp.android.sdk.PPAbstractReceiver;
import jp.pp.android.sdk.entity.CreativeContent;
import jp.pp.android.tccm.logging.Log;
import jp.pp.android.tccm.logging.LogHelper;

public class PPPushBroadcastReceiver extends PPAbstractReceiver {
	public static final String SEND_APP_DATA_ACTION_NAME_BEFORE = "android.intent.action.";
	public static final String SEND_APP_DATA_ACTION_NAME_AFTER = ".profilepassport";
	public static final String PPSDK_DATA = "ppsdk_data";
	public static final String PPSDK_CONTENT_ID = "ppsdk_content_id";
	public static final String KEY_CONTENT_ID = "content_id";
	public static final String KEY_CONTENT_LINK = "content_link";
	private static final int MAIN_TEXT_INDEX = 1;
	private static final int TITLE_INDEX = 4;
	private static final String NG_NONE = "NONE";
	private static final int COUNT_UNLIMITED = 0;
	private static final String IMP_TYPE = "IMP";

	/**
	 * Content ids accepted by showNotification on this receiver instance; startNotification logs
	 * an IMP action for every id it holds after the notification pass.
	 */
	private final ArrayList<String> contentIdList;

	public PPPushBroadcastReceiver() {
		super();
		contentIdList = new ArrayList<String>();
	}

	@Override
	public final void onReceiverAppTrigger(final Context ctx, List<String> appIDList) {

	}

	@Override
	public final void onReceiverAppTriggerOut(Context ctx, List<String> appIDList) {
	}

	@Override
	public final void onReceiverContentTrigger(final Context ctx, final List<CreativeContent> contentList) {
		// A null context or a null or empty list ends the call before any setting is read.
		if (ctx == null || contentList == null || contentList.isEmpty()) {
			return;
		}

		// When PushSettings reports push disabled, the contents are only logged and dropped.
		if (!PushSettings.isPushEnabled(ctx)) {
			Log.d("onReceiverContentTrigger blocking " + contentList);
			return;
		}

		Log.d("onReceiverContentTrigger not block " + contentList);

		startNotification(ctx, contentList);
	}

	@Override
	public final void onReceiverContentTriggerOut(Context ctx, List<String> contentIdList) {
		if (ctx == null || contentIdList == null) {
			return;
		}
		if (!PushSettings.isPushEnabled(ctx)) {
			return;
		}
		// Stored ads are looked up under the category that SendRecordStore keeps for this package
		// name.
		String appUid = ctx.getPackageName();
		String appKey = SendRecordStore.getInstance(ctx).getCategory(appUid);
		ArrayList<CreativeContent> contentList = new ArrayList<CreativeContent>();
		SQLiteDatabase readableDb = DatabaseHelper.getHelper(ctx).getReadableDatabase();
		// The contentIdList parameter shadows the field, so this loop walks the incoming ids. Each
		// id is rebuilt into a CreativeContent from its stored AdContent, with the title also put
		// at TITLE_INDEX so that showNotification can read it.
		for (String contentId : contentIdList) {
			ContextCatchingStatusDao catchingStatusDao = new ContextCatchingStatusDao(readableDb);
			catchingStatusDao.findByPcAndContent(appKey, contentId);
			ContentStatusDao statusDao = new ContentStatusDao(readableDb);
			AdContent adContent = statusDao.findByPcAndContent(appKey, contentId);
			CreativeContent content = new CreativeContent(contentId, adContent.title, adContent.displayText1, adContent.tag);
			content.setText(TITLE_INDEX, adContent.title);
			content.setPushSetting(adContent.pushSetting);
			content.setClientParameter(adContent.clientParameter);
			content.setAfterClickArgument(adContent.afterClickArgument);
			contentList.add(content);
		}
		startNotification(ctx, contentList);
	}

	@Override
	public final boolean onBootCompleted(Context ctx, Intent intent) {
		// Returns true when no config is stored or its showFlag is 0, and false for any other
		// showFlag.
		PinkConfig config = NoticeStore.loadConfig(ctx.getApplicationContext());

		// 初期化処理
		return config == null || config.showFlag == 0;
	}

	/**
	 * 通知する。
	 */
	private void startNotification(Context ctx, List<CreativeContent> contentList) {
		// Setting 0 or 1 means notification (1 also gets a popup in showNotification) and 2 means
		// broadcast; any other value is dropped. Example: settings 1, 2 and 3 give one stay item,
		// one broadcast item and nothing for 3.
		final List<CreativeContent> stayList = new ArrayList<CreativeContent>();
		final List<CreativeContent> bcList = new ArrayList<CreativeContent>();
		List<String> impressionsId = new ArrayList<String>();
		for (CreativeContent content : contentList) {
			if (content.getPushSetting() == 0 //
					|| content.getPushSetting() == 1) {
				stayList.add(content);
			} else if (content.getPushSetting() == 2) {
				bcList.add(content);
				impressionsId.add(content.getContentId());
			}
		}

		stayBlock:
		if (stayList.size() > 0) {
			// Without a stored config the notification path is skipped, but broadcast contents
			// below are still sent.
			PinkConfig config = NoticeStore.loadConfig(ctx);
			if (config == null) {
				break stayBlock;
			}
			// 日付変更チェック
			if (config.countResetTime == null || isDateChange(config.countResetTime)) {
				// A missing reset time, or one on a different day, resets the stored count through
				// ResetNoticeCountTask. The in-memory count is zeroed whatever the task returns,
				// so the daily cap restarts for this pass.
				Boolean result = (Boolean) new ResetNoticeCountTask(ctx).runWithRetry();
				if (result != null) {
					boolean isOk = result.booleanValue();
				}
				config.noticeCount = 0;
			}
			// NG時間帯
			if (isNgHours(config)) {
				// This skips only the notification path, so broadcast contents in bcList are
				// still sent during NG hours.
				break stayBlock;
			}
			// ユーザ間インターバルのチェック
			if (!isUserIntervalPassed(config)) {
				// This also skips only the notification path while the user interval has not
				// passed.
				break stayBlock;
			}

			// Keeps the starting count so the store is written only when showNotification raised
			// it. Example: count 2, max 3 and three contents: the first one shown makes it 3,
			// isOverMax then stops the loop, and 3 is saved.
			int befor = config.noticeCount;
			for (CreativeContent content : stayList) {
				if (isOverMax(config)) {
					break;
				}
				// １通ずつチェック&通知
				showNotification(ctx, content, config);
			}
			if (befor != config.noticeCount) {
				int count = config.noticeCount;
				Boolean isOK = (Boolean) new UpdateNoticeCountTask(ctx, count).runWithRetry();
				if (isOK != null) {
					boolean result = isOK.booleanValue();
				}
			}

			if (contentIdList != null && !contentIdList.isEmpty()) {
				String packageName = ctx.getPackageName();
				String category = SendRecordStore.getInstance(ctx).getCategory(packageName);
				for (String contentId : contentIdList) {
					LogHelper.logAction(IMP_TYPE, contentId, packageName, category, ctx, null, 1);
				}
			}
		}

		if (bcList.size() > 0) {
			SQLiteDatabase readableDb = DatabaseHelper.getHelper(ctx).getReadableDatabase();
			String packageName = ctx.getPackageName();
			String category = SendRecordStore.getInstance(ctx).getCategory(packageName);
			// Impressions for all broadcast contents are logged before any of them is sent.
			if (!impressionsId.isEmpty()) {
				for (String impressionId : impressionsId) {
					LogHelper.logAction(IMP_TYPE, impressionId, packageName, category, ctx, null, 1);
				}
			}
			for (CreativeContent contentBC : bcList) {
				String contentId = contentBC.getContentId();
				ContentStatusDao contentStatusDao = new ContentStatusDao(readableDb);
				// The action is "android.intent.action." plus the package name plus
				// ".profilepassport", and setPackage limits delivery to this app; the extras carry
				// the client parameter and the content id.
				Intent sendBcIntent = new Intent(SEND_APP_DATA_ACTION_NAME_BEFORE + ctx.getPackageName()
						+ SEND_APP_DATA_ACTION_NAME_AFTER);
				sendBcIntent.putExtra(PPSDK_DATA, contentBC.getClientParameter());
				sendBcIntent.putExtra(PPSDK_CONTENT_ID, contentBC.getContentId());
				sendBcIntent.setPackage(ctx.getPackageName());
				ctx.sendBroadcast(sendBcIntent);
				long date = System.currentTimeMillis();
				EventLogger.logEvent(ctx, "jp.pp.action.CONTENT_PUSH", contentBC.getContentId(), date, null,
						null, null, contentBC.getClientParameter());

				// A broadcast content counts as displayed at once: the DISP action is logged and
				// its record is inserted or refreshed, taking indices 4 and 1 as title and text,
				// the same as TITLE_INDEX and MAIN_TEXT_INDEX.
				LogHelper.logAction("DISP", contentId, packageName, category, ctx, null, 0);
				NotificationInfo n = NotifiedContentsStore.findNotified(ctx, contentBC.getContentId());
				if (n == null) {
					NotificationInfo notification = new NotificationInfo();
					notification.contentId = contentBC.getContentId();
					notification.title = contentBC.getText(4);
					notification.text = contentBC.getText(1);
					notification.pushSetting = contentBC.getPushSetting();
					notification.destination = contentBC.getAfterClickArgument();
					NotifiedContentsStore.insertNotified(ctx, notification);
				} else {
					n.title = contentBC.getText(4);
					n.text = contentBC.getText(1);
					n.destination = contentBC.getAfterClickArgument();
					NotifiedContentsStore.updateNotified(ctx, n);
				}
				NotifiedContentsStore.recordClick(ctx, contentId, //
						contentStatusDao.findByPcAndContent(category, contentId).pcId);
				// The click has just been recorded with the pcId of the stored content status;
				// passing it to ContentClickTask ends the broadcast path in a click with no tap
				// from the user.
				ContentClickTask.handleClick(ctx, category, contentId, packageName);
			}
		}
	}

	/**
	 * 同一日付かどうかチェックする。
	 * 
	 * @param pinkLastUpdateDate
	 * @return 異なる日付であればtrue
	 */
	private boolean isDateChange(String pinkLastUpdateDate) {
		// Both dates go through the same yyyy/MM/dd format, so only the day is compared. Any
		// exception while parsing or formatting returns false, which leaves the count unreset.
		try {
			Date date = Calendar.getInstance().getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

			String currentDate = simpleDateFormat.format(date);
			String lastUpsateDate = simpleDateFormat.format(DateUtil.parseDate(pinkLastUpdateDate, "yyyy/MM/dd"));

			if (currentDate == null || !currentDate.equals(lastUpsateDate)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * インターバルのチェック
	 * 
	 * @param config
	 * @param info
	 * @return インターバル経過後であればtrue
	 */
	private boolean isIntervalPassed(PinkConfig config, NotificationInfo info) {
		// An absent or unparseable last date counts as passed. Otherwise the last time plus
		// pushIntervalTime minutes must lie strictly before now: a last notice at 10:00 with a 30
		// minute interval passes only after 10:30.
		Calendar now = Calendar.getInstance();

		// 前回通知日時を取得
		Date lastNoticeDate = DateUtil.parseDate(info.notifiedDate, "yyyy/MM/dd HH:mm");

		if (lastNoticeDate == null) {
			return true;
		}

		Calendar lastNoticeCal = Calendar.getInstance();
		lastNoticeCal.setTime(lastNoticeDate);

		lastNoticeCal.add(Calendar.MINUTE, config.pushIntervalTime);
		return now.after(lastNoticeCal);
	}

	/**
	 * 上限チェック
	 * 
	 * @param config
	 * @param info
	 * @return 上限値に達していればtrue
	 */
	private boolean isLimit(PinkConfig config, NotificationInfo info) {
		// A pushLimit of 0 means no limit; otherwise the content stops once its impCount reaches
		// the limit. For example, limit 3 with impCount 3 gives true.
		return config.pushLimit != COUNT_UNLIMITED && config.pushLimit <= info.impCount;
	}

	/**
	 * 設定上限数チェック
	 * 
	 * @param config
	 * @return 設定上限数に達していればtrue
	 */
	private boolean isOverMax(PinkConfig config) {
		// A noticeMaxCount of 0 means no cap; otherwise a count equal to the cap already counts as
		// over.
		return config.noticeMaxCount != COUNT_UNLIMITED && config.noticeMaxCount <= config.noticeCount;
	}

	/**
	 * NG時間帯
	 */
	private boolean isNgHours(PinkConfig config) {
		// An empty or "NONE" value on either bound turns the NG window off.
		if (TextUtils.isEmpty(config.ngStartTime) || TextUtils.isEmpty(config.ngEndTime) || NG_NONE.equals(config.ngStartTime)
				|| NG_NONE.equals(config.ngEndTime)) {
			return false;
		}

		// Both bounds are set on today's date with the hour and minute from their "HH:mm" text.
		// The comparisons are strict, so the exact start or end moment falls outside the window.
		Calendar now = Calendar.getInstance();

		// 開始時刻
		String[] start = config.ngStartTime.split(":");
		Calendar start_cal = Calendar.getInstance();
		start_cal.setTimeInMillis(now.getTimeInMillis());
		start_cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(start[0]));
		start_cal.set(Calendar.MINUTE, Integer.valueOf(start[1]));
		start_cal.set(Calendar.SECOND, 0);

		// 終了時刻
		String[] end = config.ngEndTime.split(":");
		Calendar end_cal = Calendar.getInstance();
		end_cal.setTimeInMillis(now.getTimeInMillis());
		end_cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(end[0]));
		end_cal.set(Calendar.MINUTE, Integer.valueOf(end[1]));
		end_cal.set(Calendar.SECOND, 0);

		// A start after the end means the window crosses midnight. With 22:00 to 06:00, 23:00 is
		// not between 06:00 and 22:00 and so is NG, while 12:00 is allowed. With 01:00 to 05:00,
		// only times strictly between the two are NG.
		if (start_cal.after(end_cal)) {
			if (now.after(end_cal) && now.before(start_cal)) {
				return false;
			} else {
				return true;
			}
		} else {
			if (now.after(start_cal) && now.before(end_cal)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * ユーザ間でのインターバルを経過しているか
	 * 
	 * @param config
	 */
	private boolean isUserIntervalPassed(PinkConfig config) {
		// Same rule as isIntervalPassed, but across all contents. The config's lastPushTime plus
		// userPushIntervalTime minutes must be in the past, and an absent or unparseable time
		// counts as passed.
		Calendar now = Calendar.getInstance();

		// 前回通知日時を取得
		Date lastNoticeDate = DateUtil.parseDate(config.lastPushTime, "yyyy/MM/dd HH:mm");

		if (lastNoticeDate == null) {
			return true;
		}

		Calendar lastNoticeCal = Calendar.getInstance();
		lastNoticeCal.setTime(lastNoticeDate);

		lastNoticeCal.add(Calendar.MINUTE, config.userPushIntervalTime);
		return now.after(lastNoticeCal);
	}

	/**
	 * 通知する。
	 * 
	 * @param ctx
	 * @param content
	 */
	private void showNotification(Context ctx, CreativeContent content, PinkConfig config) {

		// A content already notified is skipped once it reaches its impression limit or while its
		// own interval has not passed; a new content skips both checks.
		NotificationInfo info = NotifiedContentsStore.findNotified(ctx, content.getContentId());

		if (info != null) {
			if (isLimit(config, info) || !isIntervalPassed(config, info)) {
				// 条件に当てはまらない場合は終了
				return;
			}
		}

		String title = content.getText(TITLE_INDEX);
		String detail = content.getText(MAIN_TEXT_INDEX);

		// Without a title nothing is shown, stored or counted, and the id is not added to
		// contentIdList.
		if (TextUtils.isEmpty(title)) {
			return;
		}

		contentIdList.add(content.getContentId());

		int id;
		// New contents are inserted and the store returns the id used for the notification.
		// Existing ones keep their id and get title, text and destination updated, while their
		// push setting stays as stored.
		if (info == null) {
			// 初めての場合はインサート
			NotificationInfo notification = new NotificationInfo();
			notification.contentId = content.getContentId();
			notification.title = title;
			notification.text = detail;
			notification.destination = content.getAfterClickArgument();
			notification.pushSetting = content.getPushSetting();
			id = NotifiedContentsStore.insertNotified(ctx, notification);
		} else {
			// 表示済みの場合はアップデート
			info.title = title;
			info.text = detail;
			info.destination = content.getAfterClickArgument();
			NotifiedContentsStore.updateNotified(ctx, info);
			id = info.id;
		}

		// Only a positive id shows the notification, logs the push event and raises noticeCount;
		// an id of zero or less leaves the count as it was.
		if (id > 0) {

			Notifier.showNotification(ctx, config.iconResourceId, id,
					content.getContentId(), // コンテンツID
					title, // 一言
					detail); // 本文
			// Setting 1 shows a popup as well as the notification.
			if (1 == content.getPushSetting()) {
				PopupManager.instance.showPopup(ctx, config.iconResourceId, id,
						content.getContentId(), // コンテンツID
						title, // 一言
						detail, // 本文
						false, //
						null);
			}

			long date = System.currentTimeMillis();

			EventLogger.logEvent(ctx, "jp.pp.action.CONTENT_PUSH", content.getContentId(), date, title, detail,
					content.getAfterClickArgument(), null);

			config.noticeCount++;
		}
	}

}
