/*
 * Creates a TextView preset to the eq_activity_text colour with a white shadow of radius 1 shifted
 * 2px down.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class EQTextView extends TextView {

	public EQTextView(Context context) {
		super(context);
		setTextColor(getResources().getColor(R.color.eq_activity_text));
		setShadowLayer(1.0f, 0.0f, 2.0f, Color.WHITE);
	}

}
