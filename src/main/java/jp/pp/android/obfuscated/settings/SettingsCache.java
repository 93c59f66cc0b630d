/*
 * Caches all presets from PresetStore in a map that is loaded lazily under a static lock, and
 * writes changes through to the store. clearCache drops the map so the next access reloads it.
 * putSetting updates the cache and the store, marks all content changed and queues a
 * SettingsSyncTask.
 */
package jp.pp.android.obfuscated.settings;

import android.content.Context;

import java.util.HashMap;

import jp.pp.android.obfuscated.database.PresetStore;
import jp.pp.android.obfuscated.task.SettingsSyncTask;
import jp.pp.android.push2.ContentPreferences;
import jp.pp.android.push2.JobManager;

/**
 * In-memory cache for stored preset values.
 * Singleton.
 *
 */
public final class SettingsCache {
	
	private HashMap<String, String> settings;
	
	private static SettingsCache instance = new SettingsCache();
	
	public SettingsCache() {
		this.settings = null;
	}
	
	private static Object lock = new Object();
	
	public final static String getSetting(Context context, String key) {
		synchronized(lock) {
			SettingsCache.loadSettings(context);
			HashMap<String, String> temp = instance.settings;
			if(temp == null) {
				return null;
			} else {
				return temp.get(key);
			}
		}
	}
	
	/**
	 * Get all saved preset values.
	 */
	public final static HashMap<String, String> getAllSettings(Context context) {
		synchronized(lock) {
			SettingsCache.loadSettings(context);
			HashMap<String, String> temp = instance.settings;
			if(temp == null) {
				return null;
			} else {
				// Returns a copy so callers cannot change the cache.
				return new HashMap<String, String>(temp);
			}
		}
	}
	
	/**
	 * Clear the cached settings values.
	 */
	public final static void clearCache() {
		synchronized(lock) {
			instance.settings = null;
		}
	}
	
	public final static void putSetting(Context context, String key, String value) {
		synchronized(lock) {
			
			SettingsCache.loadSettings(context);
			
			HashMap<String, String> temp = instance.settings;
			// If the presets could not be loaded, the write is dropped without touching the store.
			if(temp == null) {
				return;
			}
			
			String previousValue = temp.get(key);
			
			// Unchanged values, including null to null, return early, so no flag or sync job is
			// produced.
			if(previousValue == null && value == null
					|| previousValue != null && previousValue.equals(value)) {
				return;
			}
			
			// A null value deletes the key from both the cache and the store.
			if(value == null) {
				instance.settings.remove(key);
				PresetStore.removePreset(context, key);
			} else {
				instance.settings.put(key, value);
				PresetStore.savePreset(context, key, value);
			}
			
			ContentPreferences.getInstance(context).setAllChangeFlag(true);
			
			// schedule a settings sync
			SettingsSyncTask task = new SettingsSyncTask();
			JobManager.getInstance(context).addJob(task, 10000L, 0L);
		}
	}
	
	/**
	 * Callers hold lock; a null result from loadPresets keeps the map null, so every access
	 * retries loading.
	 */
	private static void loadSettings(Context context) {
		if(instance.settings == null) {
			instance.settings = PresetStore.loadPresets(context, null);
		}
	}
	
}
