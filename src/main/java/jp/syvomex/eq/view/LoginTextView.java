/*
 * TextView whose text color comes from the eq_login_text color resource, with an optional text
 * size given in raw pixels rather than scaled units.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class LoginTextView extends TextView{

	public LoginTextView(Context context) {
		super(context);
		setTextColor(getResources().getColor(R.color.eq_login_text));
	}
	
	public LoginTextView(Context context,int textSize) {
		super(context);
		setTextColor(getResources().getColor(R.color.eq_login_text));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

}
