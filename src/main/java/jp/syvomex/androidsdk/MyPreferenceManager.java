/*
 * Typed get and set for SharedPreferences. The store is either a named file in private mode or the
 * default preferences, and the type is chosen by the codes 1 to 5. Getters return boxed values
 * with defaults false, -1 or null, and setters cast value to the matching wrapper and commit.
 */
package jp.syvomex.androidsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreferenceManager {
	
	public static final int BOOLEAN 	= 1;
	public static final int FLOAT 	= 2;
	public static final int INT 		= 3;
	public static final int LONG 	= 4;
	public static final int STRING 	= 5;
	
	/**
	 * Returns null for a missing argument or a type outside 1..5; an unset key gives false, -1f,
	 * -1, -1L or null by type.
	 */
	protected Object getPreference(SharedPreferences pref, String key, Context context, int type) {
		
		if (pref == null || key == null || key.length() == 0 || context == null
				|| type <= 0 || type > 5) {
			return null;
		}
		else {	
			switch(type) {
				case 1:
					return pref.getBoolean(key, false);
				case 2:
					return pref.getFloat(key, -1f);
				case 3:
					return pref.getInt(key, -1);
				case 4:
					return pref.getLong(key, -1);
				case 5:
					return pref.getString(key, null);
					
			}
		return null;
		}
	}
	
	protected Object getPreference(String key, Context context, int type) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		
        return this.getPreference(pref, key, context, type);
	}
	
	protected Object getPreference(String fileName, String key, Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        
        return this.getPreference(pref, key, context, type);
	}
	
	/**
	 * value must be the wrapper for type, for example Integer for INT (3); another class throws
	 * ClassCastException. commit writes before returning.
	 */
	protected void setPreference(SharedPreferences pref, String key, Object value, Context context, int type) {
		
		if (pref == null || key == null || key.length() == 0 || value == null
				|| context == null || type <= 0 || type > 5) {
			return;
		}
		else {	
			SharedPreferences.Editor editor = pref.edit(); 
			
			switch(type) {
				case 1:
					editor.putBoolean(key, (Boolean)value);
					break;
				case 2:
					editor.putFloat(key, (Float)value);
					break;
				case 3:
					editor.putInt(key, (Integer)value);
					break;
				case 4:
					editor.putLong(key, (Long)value);
					break;
				case 5:
					editor.putString(key, (String)value);
					break;
			}
			editor.commit();
		}
	}

	protected void setPreference(String key, Object value, Context context, int type) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		
		this.setPreference(pref, key, value, context, type);
	}
	
	protected void setPreference(String fileName, String key, Object value, Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		
		this.setPreference(pref, key, value, context, type);
	}

}
