package com.qualcomm.denali.contextEngineService;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;

import com.qualcomm.denali.contextEngineService.DBUtil.ContentValue;

/**
 * Copies the calls and messages of the last windowExpiry seconds into ContactsInteractionsTable
 * (type 1 incoming, 2 outgoing, 4 missed call, 8 received, 16 sent message), each with its
 * contact, its number's digits and its time of week, and drops the rows that left the window.
 */
public class ContactInteractionScrapeTask extends DenaliContextEngineRecurringTask {
	private final ContactsPluginImpl plugin;
	DenaliDBAdapter _dbAdapter;
	Integer windowExpiry;

	public ContactInteractionScrapeTask(ContactsPluginImpl plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean Run() {
		long now = System.currentTimeMillis() / 1000L;
		long cutoff = now - windowExpiry;
		try {
			DBUtil.create(_dbAdapter._database, "ContactsInteractionsTable", DenaliContextEngineConstants.ContactsInteractionsTableSchema);
			_dbAdapter._database.delete("ContactsInteractionsTable", "timestamp < ?", new String[] { Long.toString(cutoff) });

			// Only what is newer than the rows already stored is added.
			long since = cutoff;
			Cursor last = _dbAdapter._database.rawQuery("SELECT MAX(timestamp) FROM ContactsInteractionsTable", null);
			if (last.moveToFirst() && !last.isNull(0)) {
				since = Math.max(since, last.getLong(0));
			}
			last.close();

			ContentResolver resolver = plugin.context.getContentResolver();
			scrape(resolver, CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, since,
					new int[] { CallLog.Calls.INCOMING_TYPE, 1, CallLog.Calls.OUTGOING_TYPE, 2, CallLog.Calls.MISSED_TYPE, 4 });
			scrape(resolver, Telephony.Sms.CONTENT_URI, Telephony.Sms.ADDRESS, Telephony.Sms.TYPE, Telephony.Sms.DATE, since,
					new int[] { Telephony.Sms.MESSAGE_TYPE_INBOX, 8, Telephony.Sms.MESSAGE_TYPE_SENT, 16 });
		} catch (SQLiteException e) {
			privateLogger.logEvent("Error scraping contact interactions", e);
			return false;
		} catch (SecurityException e) {
			privateLogger.logEvent("No permission to read calls, messages or contacts", e);
			return false;
		}
		_dbAdapter.updateComponentTimestamp(plugin.componentName, now);
		return true;
	}

	/**
	 * Stores the rows of one provider dated after since (seconds). typeMap pairs the provider's
	 * types with the stored ones; other types are skipped.
	 */
	private void scrape(ContentResolver resolver, Uri uri, String numberColumn, String typeColumn, String dateColumn,
			long since, int[] typeMap) {
		Cursor cursor = resolver.query(uri, new String[] { numberColumn, typeColumn, dateColumn }, dateColumn + " > ?",
				new String[] { Long.toString(since * 1000L + 999L) }, dateColumn + " ASC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String number = cursor.getString(0);
				int type = 0;
				for (int i = 0; i < typeMap.length; i += 2) {
					if (typeMap[i] == cursor.getInt(1)) {
						type = typeMap[i + 1];
					}
				}
				if (number == null || type == 0) {
					continue;
				}
				long timestamp = cursor.getLong(2) / 1000L;
				CommonUtils.ContactIdentifier contact = CommonUtils.ContactIdentiferByPhoneNumber(plugin.context, number);
				DBUtil.insert(_dbAdapter._database, "ContactsInteractionsTable", new ContentValue[] {
						new ContentValue<Long>("contactId", contact.nContactId),
						new ContentValue<String>("lookupKey", contact.lookupKey),
						new ContentValue<String>("number", CommonUtils.CleanPhoneNumber(number)),
						new ContentValue<Integer>("type", type),
						new ContentValue<Long>("timestamp", timestamp),
						new ContentValue<Long>("normalizedTime", CommonUtils.GetTOW(timestamp)) });
			}
		} finally {
			cursor.close();
		}
	}
}
