/*
 * Helpers that read string arrays and defaults out of a JSONObject and add a white label to a
 * layout; getDefault builds on JSONArray2Array.
 */
package jp.syvomex.androidsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	/**
	 * Returns null, not an empty array, when json or key is missing or the key is absent; each
	 * element is read with getString.
	 */
	protected String[] JSONArray2Array(JSONObject json, String key)
			throws JSONException {
		String[] str = null;
		
		if (json != null && key != null && key.length() > 0) {
			if (json.has(key)) {
				JSONArray jsonArray = json.getJSONArray(key);
				int L = jsonArray.length();
				str = new String[L];
				
				for (int i = 0; i < L; i++) {
					str[i] = jsonArray.getString(i);
				}
			}
		}
		return str;
	}
	
	protected void addCheckBox(JSONObject data, Activity activity) {
	}
	
	/**
	 * Maps each def entry 0 to false and 1 to true; any other int leaves false. Null when data or
	 * def is missing.
	 */
	protected boolean[] getCheckedArray(JSONObject data) throws JSONException {
		int checked = 0;
		boolean[] checkedArray = null;
		
		if (data != null && data.has("def")) {
			JSONArray jsonArray = data.getJSONArray("def");

			int L = jsonArray.length();
			checkedArray = new boolean[L];

			for (int i = 0; i < L; i++) {
				checked = jsonArray.getInt(i);
				switch (checked) {
				case 0:
					checkedArray[i] = false;
					break;
				case 1:
					checkedArray[i] = true;
					break;
				}
			}
		}
		return checkedArray;
	}

	protected void addLabel(JSONObject data, Activity activity,
			LinearLayout mainLayout, ViewGroup.LayoutParams layoutParams)
			throws JSONException {
		TextView textView = new TextView(activity);
		textView.setTextSize(17);
		textView.setTextColor(Color.WHITE);
		StringBuilder lab = new StringBuilder();
		// The label text is lab followed by ": ", so "Name" gives "Name: "; a missing lab throws
		// JSONException.
		lab.append(data.getString("lab")).append(": ");
		textView.setText(lab.toString());
		mainLayout.addView(textView, layoutParams);
	}

	/**
	 * Returns the first def element as an int, so ["3","1"] gives 3, and 0 when def is absent or
	 * empty; a non-numeric first entry throws NumberFormatException.
	 */
	protected int getDefault(JSONObject data) throws JSONException {
		String[] defArray = JSONArray2Array(data, "def");

		if (defArray != null && defArray.length != 0)
			return Integer.parseInt(defArray[0]);
		else
			return 0;
	}

}
