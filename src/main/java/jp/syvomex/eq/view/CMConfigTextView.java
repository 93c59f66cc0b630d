/*
 * Gray-shadowed text view preset to 18 dp text with a 20-pixel left padding.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.util.TypedValue;

@SuppressWarnings("deprecation")
public class CMConfigTextView extends GrayShadowTextView {

	public CMConfigTextView(Context context) {
		super(context);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		setPadding(20, 0, 0, 0);
	}

}
