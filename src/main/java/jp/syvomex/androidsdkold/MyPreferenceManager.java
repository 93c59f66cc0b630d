/*
 * Reads and writes single SharedPreferences values by a type code from 1 to 5. Each getPreference
 * or setPreference overload resolves a SharedPreferences object, either the default one or a
 * private named file. It then delegates to the first method of its group, which checks the
 * arguments and switches on the code.
 */
package jp.syvomex.androidsdkold;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreferenceManager {
	
	
	/**
	 * Type codes; the range check in both core methods accepts only 1 to 5.
	 */
	public static final int BOOLEAN = 1;
	public static final int FLOAT = 2;
	public static final int INT = 3;
	public static final int LONG = 4;
	public static final int STRING = 5;
  
	protected Object getPreference(SharedPreferences preferences, String key, Context _context, int type) {

		Object Obj = null;
		
		// Invalid input returns null, so a caller that casts and unboxes the result gets a
		// NullPointerException.
		if(preferences == null || key == null || key.length() == 0 || _context == null || type <= 0 || type > 5){
			return Obj;
		}
		
		switch(type){
			case MyPreferenceManager.BOOLEAN:
				Obj = Boolean.valueOf(preferences.getBoolean(key, false));
				break;
			case MyPreferenceManager.FLOAT:
				Obj = Float.valueOf(preferences.getFloat(key, -1));
				break;
			case MyPreferenceManager.INT:
				// Missing numeric keys read as -1, missing booleans as false and missing strings
				// as null; EQSSdk treats -1 as never set.
				Obj = Integer.valueOf(preferences.getInt(key, -1));
				break;
			case MyPreferenceManager.LONG:
				Obj = Long.valueOf(preferences.getLong(key, -1));
				break;
			case MyPreferenceManager.STRING:
				Obj = preferences.getString(key, null);
				break;
		}
		
		return Obj;

	}
	
	protected Object getPreference(String key, Context _context, int type) {
		return getPreference(PreferenceManager.getDefaultSharedPreferences(_context), key, _context, type);
	}
	
	protected Object getPreference(String name, String key, Context _context, int type) {
		// Opens a private preference file by name; EQSSdk uses "ESDK".
		return getPreference(_context.getSharedPreferences(name, Context.MODE_PRIVATE),
				key, _context, type);
	}

	protected void setPreference(SharedPreferences preferences, String key, Object value, Context _context, int type) {

		// Invalid input, including a null value, writes nothing.
		if(preferences == null || key == null || key.length() == 0 || value == null || _context == null || type <= 0 || type > 5){
			return;
		}
	
		final SharedPreferences.Editor editor = preferences.edit();
		
		switch(type){
			case MyPreferenceManager.BOOLEAN:
				// value must match the type code; a String passed with INT throws
				// ClassCastException before anything is committed.
				Boolean valueBoolean = (Boolean)value;
				editor.putBoolean(key, valueBoolean);
				break;
			case MyPreferenceManager.FLOAT:
				Float valueFloat = (Float)value;
				editor.putFloat(key, valueFloat);
				break;
			case MyPreferenceManager.INT:
				Integer valueInt = (Integer)value;
				editor.putInt(key, valueInt);
				break;
			case MyPreferenceManager.LONG:
				Long valueLong = (Long)value;
				editor.putLong(key, valueLong);
				break;
			case MyPreferenceManager.STRING:
				String valueString = (String)value;
				editor.putString(key, valueString);
				break;
		}
		// commit writes to storage before returning; its result is not checked.
		editor.commit();

	}

	protected void setPreference(String key, Object value, Context _context, int type) {
		setPreference(PreferenceManager.getDefaultSharedPreferences(_context), key, value, _context, type);
	}

	protected void setPreference(String name, String key, Object value, Context _context, int type) {
		setPreference(_context.getSharedPreferences(name, Context.MODE_PRIVATE),
				key, value, _context, type);
	}

	
}
