/*
 * Shows a non-clickable badge pinned to the top right of a RelativeLayout parent, holding an
 * integer followed by "pt". The number uses a text size scaled from displayMinSize, and the "pt"
 * suffix is drawn at 80% of that size.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import jp.syvomex.eq.R;

public class ActionBadge extends WhiteTextView {
	
	private static final int wrapSize = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private AbsoluteSizeSpan span;
	
	public ActionBadge(Context con, int displayMinSize) {
		super(con);

		setClickable(false);
		
		// Sizes are thousandths of displayMinSize. For example, 1080 gives padding 8 and text size
		// 48 px, so the suffix span is 38 px.
		final int padding = displayMinSize * 8 / 1000;
		final int defTextSize = displayMinSize *  45 / 1000;
		
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, defTextSize);
		setBackgroundResource(R.drawable.action_badge);
		
		span = new AbsoluteSizeSpan(defTextSize * 8 / 10);
		
		setPadding(padding * 2, padding, padding * 2, padding);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wrapSize, wrapSize);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		setLayoutParams(lp);
	}
	
	public void setPoint(int pt) {
		String pts = String.valueOf(pt);
		int len = pts.length();
		SpannableString span_str = new SpannableString(pts + "pt");
		// The span covers the two characters after the digits. For example, pt=120 gives "120pt"
		// with the span on indices 3 to 5.
		span_str.setSpan(span, len, len + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(span_str);
	}
}
