/*
 * Declares an activity with context, preference and activity fields, but no behaviour.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;

import jp.syvomex.eq.util.MyPreferenceManager;

public class WidgetDialog extends Activity{
	Context context;
	MyPreferenceManager mPref;
	Activity act;
}
