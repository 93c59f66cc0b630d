/*
 * Builds a section header bar: a vertical layout with a stroke-coloured background, a LineView on
 * top and an orange strip holding one text label. Text size and padding are derived from the panel
 * width passed to the constructor.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class EQIndexView extends LinearLayout {

	private TextView label;

	/**
	 * Stays 0 with the Context-only constructor, so the text size, padding and bar width are all 0
	 * until setWidth is called.
	 */
	private int panelWidth = 0;
	private int text;

	private Context context;
	private Resources res;

	public EQIndexView(Context context) {
		super(context);
		this.context = context;
		this.res = context.getResources();
		initView();
	}

	public EQIndexView(Context context, int text, int viewWidth) {
		super(context);
		this.context = context;
		this.res = context.getResources();
		this.text = text;
		this.panelWidth = viewWidth;
		initView();
	}

	private void initView(){
		// Example: panelWidth 1000 gives text size 40px, p 24, and so 48px side padding and 24px
		// top and bottom padding.
		int textW = panelWidth * 4 / 100;

		int p = textW * 6 / 10;
		setBackgroundColor(res.getColor(R.color.eq_mypage_bar_stroke));
		setLayoutParams(new LinearLayout.LayoutParams(panelWidth, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		addView(new LineView(context, -1).setLineColor(R.color.cm_download_orange_start));
		addView(new LinearLayout(context){
			{
				setPadding(p*2, p, p*2, p);
				setBackgroundColor(res.getColor(R.color.index_back_orange));
				label= new TextView(context){
					{
						setTextColor(res.getColor(R.color.eq_alert_text));
						setTextSize(TypedValue.COMPLEX_UNIT_PX, textW);
						// A text value of 0 or less is treated as "no string resource", and the
						// label is left empty.
						if(text > 0){
							setText(text);
						}
					}
				};
				addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			}
		}, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public EQIndexView setWidth(int i) {
		// Edits the LayoutParams object set in initView in place rather than replacing it.
		getLayoutParams().width = i;
		return this;
	}

	public EQIndexView setText(int i){
		this.text = i;
		label.setText(i);
		return this;
	}

}
