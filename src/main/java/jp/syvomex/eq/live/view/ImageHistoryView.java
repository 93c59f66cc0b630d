/*
 * Stores the Activity, its application context, a page number and a padding of 1.8% of the width
 * (19 px for w = 1080). ini() adds no children, so the view stays an empty LinearLayout.
 */
package jp.syvomex.eq.live.view;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class ImageHistoryView extends LinearLayout{

	private static final String TAG = "LiveViewActivity";

	private final int wrapSize = LayoutParams.WRAP_CONTENT;
	private final int fillSize = LayoutParams.MATCH_PARENT;

	private Activity act;
	private Context context;

	private int pageNum;

	private int pad;


	public ImageHistoryView(Activity act, int w, int pageNum) {
		super(act.getApplicationContext());
		this.act = act;
		context = act.getApplicationContext();

		pad = 18 * w / 1000;

		this.pageNum = pageNum;
		ini();
	}

	private void ini() {
	}
}
