/*
 * A text view that sets its text colour to white when it is constructed.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Customized TextView
 * Text color is white
 *
 */
public class NaviTextView extends TextView {

	public NaviTextView(Context context) {
		super(context);

		getResources();
		setTextColor(Color.WHITE);
	}
}
