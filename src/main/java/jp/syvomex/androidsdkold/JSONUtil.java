/*
 * Helpers that read a JSON object's "def" array as an int or a boolean array, copy a named array
 * into strings, and add a white label view to a layout.
 */
package jp.syvomex.androidsdkold;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	
	
	protected int getDefault(JSONObject _info) throws JSONException{
		
		int def = 0;
		
		if(_info == null) return def;
		
		// Parses only the first "def" element as an int. A missing key or empty array gives 0, and
		// a non-numeric element throws NumberFormatException.
		String[] ds = JSONArray2Array(_info, "def");
		
		if(ds != null && ds.length != 0){
			def = Integer.parseInt(ds[0]);
		}
		
		return def;
		
	}
	
	
	
	protected boolean[] getCheckedArray(JSONObject _info) throws JSONException{

		if(_info == null || !_info.has("def")) return null;

		JSONArray jsonArray = _info.getJSONArray("def");

		int length = jsonArray.length();

		boolean[] mParams = new boolean[length];

		for (int i = 0; i < length; i++) {
			// 1 maps to true; 0 and any other number leave false, e.g. [1, 0, 2] gives {true,
			// false, false}.
			switch (jsonArray.getInt(i)) {
			case 0:
				mParams[i] = false;
				break;
			case 1:
				mParams[i] = true;
				break;
			}

		}

		return mParams;

	}

	
	
	protected void addLabel(JSONObject _info, Activity _activity, LinearLayout _linearLayout, ViewGroup.LayoutParams _params) throws JSONException {

		TextView mText = new TextView(_activity);
		mText.setTextSize(17);
		mText.setTextColor(Color.WHITE);
		// Label text is the "lab" value followed by ": "; a missing key throws JSONException.
		mText.setText(_info.getString("lab")+": ");

		_linearLayout.addView(mText, _params);

	}

	
	protected void addCheckBox(JSONObject object, Activity _activity){
		
	}

	
	
	protected String[] JSONArray2Array(JSONObject _JSONObject, String _key) throws JSONException {

		// Returns null for a null object, an empty key or an absent key; otherwise each element
		// becomes its string form.
		if(_JSONObject == null || _key == null || _key.length() <= 0 || !_JSONObject.has(_key)) return null;

		JSONArray jsonArray = _JSONObject.getJSONArray(_key);

		int i = jsonArray.length();

		String[] array = new String[i];

		for (int j = 0; j < i; j++) {
			array[j] = jsonArray.getString(j);
		}

		return array;

	}
	
	
}
