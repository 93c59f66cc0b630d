/*
 * A text view that shows str at txtsize px with a white shadow, enlarging each range from
 * starts[i] to ends[i] to bigsize px.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;

public class MySpannable extends EQTextView {

	public MySpannable(Context ctx,String str,int txtsize,int bigsize,int[] starts,int[] ends) {
		super(ctx);
		SpannableString ss=new SpannableString(str);
		// starts and ends are parallel arrays, so ends needs at least as many entries as starts.
		// AbsoluteSizeSpan(int) takes pixels, matching the px unit used for the base size.
		for(int i=0;i<starts.length;i++)
			ss.setSpan(new AbsoluteSizeSpan(bigsize),starts[i],ends[i],Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(ss);
		setTextSize(TypedValue.COMPLEX_UNIT_PX,txtsize);
		setShadowLayer(2.0f,2.0f,0.0f,Color.WHITE);
	}

}
