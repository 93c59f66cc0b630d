/*
 * Creates a TextView whose text colour is set to the eq_alert_red resource at construction.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class ErrorTextView extends TextView {

	public ErrorTextView(Context context) {
		super(context);
		setTextColor(getResources().getColor(R.color.eq_alert_red));
	}

}
