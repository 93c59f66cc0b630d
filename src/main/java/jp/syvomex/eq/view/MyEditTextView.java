/*
 * An EditText preset with dark grey text and the myinput drawable as its background.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.widget.EditText;

import jp.syvomex.eq.R;

public class MyEditTextView extends EditText{

	public MyEditTextView(Context context) {
		super(context);
		setTextColor(0xff555555);
		setBackgroundResource(R.drawable.myinput);
	}

}
