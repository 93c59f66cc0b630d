/*
 * A text view styled for quiz figures: bold monospace text in a colour from resources, with a
 * white shadow shifted 2.5 px upward.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class QuizDataTextView extends TextView {

	public QuizDataTextView(Context cntx){
		super(cntx);

		Resources res = getResources();

		setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
		setTextColor(res.getColor(R.color.quiz_data_text));
		setShadowLayer(1, 0, -2.5f, Color.WHITE);
	}
}
