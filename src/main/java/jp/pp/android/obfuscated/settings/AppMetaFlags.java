/*
 * Reads boolean switches and a conversion retry limit from the app's manifest meta-data and serves
 * them from a static cache. Each public getter calls loadMeta first, which fills metaCache once on
 * success. If loading fails or the app has no meta-data, the cache stays null, every getter falls
 * back to false or 3, and the next call tries to load again.
 */
package jp.pp.android.obfuscated.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

import jp.pp.android.tccm.logging.Log;

public final class AppMetaFlags {

	// static storage for apps' metadata flags
	private static volatile HashMap<String, Object> metaCache;

	public static boolean isSandbox(Context context) {
		loadMeta(context);
		if(metaCache != null) {
			// All seven flag keys are present whenever the cache exists, because loadMeta stores
			// every one, using Bundle.getBoolean's false for keys the manifest lacks.
			return (Boolean) metaCache.get("PP_SANDBOX");
		}
		return false;
	}

	public static boolean isDisuseGcm(Context context) {
		loadMeta(context);
		if(metaCache != null) {
			return (Boolean) metaCache.get("PP_DISUSE_GCM_FLAG");
		}
		return false;
	}
	
	public static boolean isFixLogSend(Context context) {
		loadMeta(context);
		if(metaCache != null) {
			return (Boolean) metaCache.get("PP_FIX_LOG_SEND_FLAG");
		}
		return false;
	}

	public static boolean isLocationChecked(Context context) {
		loadMeta(context);
		if(metaCache != null) {
			return (Boolean) metaCache.get("PP_LOCATION_CHECKED_FLAG");
		}
		return false;
	}

	public static boolean isInfoChecked(Context context) {
		loadMeta(context);
		if(metaCache != null) {
			return (Boolean) metaCache.get("PP_INFO_CHECKED_FLAG");
		}
		return false;
	}

	public static boolean isDisuseLogger(Context context) {
		loadMeta(context);
		if(metaCache != null) {
			return (Boolean) metaCache.get("PP_DISUSE_LOGGER_FLAG");
		}
		return false;
	}

	public static boolean isConversionSandbox(Context context) {
		loadMeta(context);
		if(metaCache != null) {
			return (Boolean) metaCache.get("PP_CONVERSION_SANDBOX");
		}
		return false;
	}

	public static int getMaxConversionTries(Context context) {
		// Stays 3 unless the manifest sets the key; the cached Integer is turned to text and
		// parsed back, so a manifest value of 5 yields 5.
		int result = 3; // default value
		loadMeta(context);
		if(metaCache != null && metaCache.containsKey("PP_MAX_COUNT_TRY_SEND_CONVERSION")){
			String maxValue = metaCache.get("PP_MAX_COUNT_TRY_SEND_CONVERSION").toString();
			result = Integer.valueOf(maxValue);
		}
		return result;
	}

	/**
	 * Reads the flags from the application's meta-data once.
	 */
	private static void loadMeta(Context context) {
		// A filled cache is never reloaded, so manifest values are read once per process.
		if (metaCache != null) {
			return;
		}
		String what = "AppMeta#initializeMeta NullPointerException";
		try {
			String meta[] = { 
					"PP_SANDBOX", 
					"PP_DISUSE_GCM_FLAG", 
					"PP_FIX_LOG_SEND_FLAG",
					"PP_LOCATION_CHECKED_FLAG",
					"PP_INFO_CHECKED_FLAG",
					"PP_DISUSE_LOGGER_FLAG",
					"PP_CONVERSION_SANDBOX"
					};
			ApplicationInfo ai = null;
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			
			if (ai != null && ai.metaData != null) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				for (String metaString: meta) {
					boolean boolValue = ai.metaData.getBoolean(metaString);
					map.put(metaString, boolValue);
				} 
				
				// The retry limit is stored only when declared, which lets getMaxConversionTries
				// tell a missing key from a value of zero.
				if (ai.metaData.containsKey("PP_MAX_COUNT_TRY_SEND_CONVERSION")) {
					int maxTries = ai.metaData.getInt("PP_MAX_COUNT_TRY_SEND_CONVERSION");
					map.put("PP_MAX_COUNT_TRY_SEND_CONVERSION", maxTries);
					metaCache = map;
					return;
				}
				metaCache = map;
				
			}
			return;
		}
		catch (PackageManager.NameNotFoundException e) {
			// The log text starts as the NullPointerException message and is replaced only for a
			// missing package; the normal path returns before logging.
			what = "AppMeta#initializeMeta NameNotFoundException";
		} catch (NullPointerException nullE) {
		} 
		Log.w(what);
	}
	
}
