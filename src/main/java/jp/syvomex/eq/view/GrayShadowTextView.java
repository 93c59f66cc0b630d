/*
 * A TextView preset with the activity text colour and a shadow of radius 1, offset 1 px downward,
 * in the text-shadow colour.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class GrayShadowTextView extends TextView {

	public GrayShadowTextView(Context context) {
		super(context);
		Resources res = getResources();
		
		setTextColor(res.getColor(R.color.eq_activity_text));
		setShadowLayer(1, 0, 1, res.getColor(R.color.eq_text_shadow));

	}
}
