/*
 * Mirrors module status rows in memory, indexing the records both by name and by key, and writes
 * status changes through ModuleStatusDao before updating that index. The single instance is built
 * on the first getInstance call from the rows the DAO returns. recordStatus then inserts or
 * updates a row and, only after the database call succeeds, updates both maps under the shared
 * static lock.
 */
package jp.pp.android.obfuscated.settings;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.pp.android.obfuscated.database.ModuleStatusDao;
import jp.pp.android.obfuscated.model.ModuleStatus;
import jp.pp.android.obfuscated.util.DateUtil;

public final class SendRecordStore {
	
	/**
	 * Key to the names stored under it; recordsByName holds the latest record for each name.
	 */
	private final HashMap<String, Set<String>> keysToNames;
	private final HashMap<String, ModuleStatus> recordsByName;
	
	private static SendRecordStore instance;
	private static Object lock = new Object();
	
	private SendRecordStore(Context context) {
		keysToNames = new HashMap<String, Set<String>>();
		recordsByName = new HashMap<String, ModuleStatus>();
		
		List<ModuleStatus> list = ModuleStatusDao.getModuleStatuses(context, 1);
		for(ModuleStatus record: list) {
			addRecord(record);
		}
	}
	
	public static SendRecordStore getInstance(Context context) {
		synchronized(lock) {
			if(instance == null) {
				instance = new SendRecordStore(context);
			}
			return instance;
		}
	}
	
	/**
	 * Assumes the caller holds lock; adding a name already present overwrites its record but does
	 * not remove the name from an older key's set.
	 */
	private void addRecord(ModuleStatus record) {
		String key = record.pcId;
		String name = record.moduleId;
		if(keysToNames.containsKey(key)) {
			Set<String> names = keysToNames.get(key);
			names.add(name);
		} else {
			Set<String> names = new HashSet<String>();
			names.add(name);
			keysToNames.put(key, names);
		}
		recordsByName.put(name, record);
	}

	private void addRecordSync(ModuleStatus record) {
		synchronized(lock) {
			addRecord(record);
		}		
	}
	
	/**
	 * Returns true when a new record is created or an existing one had an activeState other than
	 * 1, false when it was already 1, and null if the database write fails; static synchronized
	 * serializes calls to this method, separately from lock.
	 */
	public static synchronized Boolean recordStatus(Context context, String key, String name, String value) {
		Boolean existingFlag = SendRecordStore.getInstance(context).getSendFlag(name);
		if(existingFlag == null) {
			if(SendRecordStore.insertRecord(context, key, name, value)) {
				return true;
			} else {
				return null;
			}
		} else {
			if(SendRecordStore.replaceRecord(context, key, name, value)) {
				return !existingFlag;
			} else {
				return null;
			}
		}
	}
		
	private static boolean insertRecord(Context context, String key, String name, String value) {
		String date = DateUtil.formatDateTimeMinutes(Calendar.getInstance().getTime());
		
		ModuleStatus record = new ModuleStatus();
		record.moduleId = name;
		record.pcId = key;
		record.activeDate = date;
		record.kind = 1;
		// Records written here are active with kind 1, so a later getSendFlag on this name returns
		// true.
		record.activeState = 1;
		record.version = value;
		
		if(ModuleStatusDao.insertModuleStatus(context, record)) {
			SendRecordStore store = SendRecordStore.getInstance(context);
			store.addRecordSync(record);
			return true;
		}
		return false;
	}
	
	private static boolean replaceRecord(Context context, String key, String name, String value) {
	    getInstance(context).earliestDate(key);
	    
		String date = DateUtil.formatDateTimeMinutes(Calendar.getInstance().getTime());
		
		// The in-memory maps are touched only after the row update succeeds, so a failed write
		// leaves them unchanged.
		if(ModuleStatusDao.updateModuleStatus(context, name, key, 1, date, 1, value)) {
			SendRecordStore store = SendRecordStore.getInstance(context);
			ModuleStatus record = new ModuleStatus();
			record.moduleId = name;
			record.pcId = key;
			record.activeDate = date;
			record.kind = 1;
			record.activeState = 1;
			record.version = value;
			synchronized(lock) {
				// drop the previous record under this name before adding the new one
				if(store.recordsByName.containsKey(name)) {
					ModuleStatus oldRecord = store.recordsByName.get(name);
					// The old record's key may differ from the new one, so its name is removed
					// from that key's set and an emptied set is dropped.
					Set<String> names = store.keysToNames.get(oldRecord.pcId);
					names.remove(name);
					if(names.size() == 0) {
						store.keysToNames.remove(oldRecord.pcId);
					}
					store.recordsByName.remove(name);
				}
				store.addRecordSync(record);
			}
			return true;
		}
		return false;
	}
			
	private Date earliestDate(String key) {
		synchronized(lock) {
			Set<String> names = keysToNames.get(key);
			if(names == null) {
				return null;
			}
			Date earliest = null;
			for(String name: names) {
				ModuleStatus record = recordsByName.get(name);
				Date date = DateUtil.parseDate(record.activeDate, "yyyy/MM/dd HH:mm");
				if(earliest == null || earliest.compareTo(date) < 0) {
					earliest = date;
				}
			}
			return earliest;
		}
	}
	
	public final Boolean getSendFlag(String name) {
		synchronized(lock) {
			ModuleStatus rec = recordsByName.get(name);
			// Null means there is no record for the name; otherwise the result is true only for
			// activeState 1.
			return rec == null ? null : rec.activeState == 1;
		}
	}
	
	public final Collection<ModuleStatus> getAllRecords() {
		synchronized(lock) {
			// This is a snapshot copy taken under the lock, so later inserts and
			// replacements do not affect it.
			return new ArrayList<ModuleStatus>(recordsByName.values());
		}
	}
	
	public final String getCategory(String name) {
		synchronized(lock) {
			ModuleStatus rec = recordsByName.get(name);
			return rec == null ? null : rec.pcId;
		}
	}
	
	public final Set<String> getKeys(String key) {
		synchronized(lock) {
			if(key == null) {
				// A null key returns all record names; either branch returns a fresh set the
				// caller may modify.
				return new HashSet<String>(recordsByName.keySet());
			} else {
				Set<String> names = keysToNames.get(key);
				return names == null ? new HashSet<String>() : new HashSet<String>(names);
			}
		}
	}
	
}
