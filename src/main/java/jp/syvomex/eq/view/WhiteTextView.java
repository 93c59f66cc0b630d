/*
 * White text view; the second constructor also sizes the text at 3% of width in pixels, so 1080
 * gives 32.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class WhiteTextView extends TextView {

	public WhiteTextView(Context c){
		super(c);
		this.setTextColor(0xFFFFFFFF);
	}

	public WhiteTextView(Context c, int width){
		super(c);
		this.setTextColor(0xFFFFFFFF);
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*3/100);
	}
}
