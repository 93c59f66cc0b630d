/*
 * Builds a vertical status block with a title on top and, beneath it, a bottom-aligned row holding
 * an icon, a bold value and a unit. All sizes come from size in thousandths. The value view is
 * kept so that setText can update it later.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatusLayout extends LinearLayout {
	private TextView text;
	private Context context;

	private final int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int fill = ViewGroup.LayoutParams.MATCH_PARENT;

	public StatusLayout(Context cntx){
		super(cntx);
	}

	public StatusLayout(Context cntx, int size, final int resTitle, final int resIcon, String textVal, int resUnit){
		super(cntx);
		this.context = cntx;

		// For size 1000: a 16 px margin, 28 px title and unit text, a 38 px square icon and 47 px
		// value text. The title's bottom padding and the unit's bottom margin are margin / 3,
		// which is 5 px.
		final int margin = size * 16 / 1000;
		final int titleSize = size * 28 / 1000;
		final int iconSize = size * 38 / 1000;
		final int textSize = size * 47 / 1000;

		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		// Weight 1 lets sibling blocks in a LinearLayout parent share its space.
		setLayoutParams(new LinearLayout.LayoutParams(fill, fill, 1));

		/* top title */
		addView(
		new EQTextView(cntx){{
			setText(resTitle);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
			setPadding(0, 0, 0, margin / 3);
		}}, new LinearLayout.LayoutParams(wrap, wrap));

		/* main container */
		addView(new LinearLayout(cntx){{
			// Bottom gravity lines up the small unit text with the bottom of the larger value row.
			setGravity(Gravity.BOTTOM);

			/* status elements */
			addView(new LinearLayout(StatusLayout.this.context){{
				setGravity(Gravity.CENTER_VERTICAL);

				/* icon */
				addView(new ImageView(StatusLayout.this.context){{
					setImageResource(resIcon);
				}}, new LinearLayout.LayoutParams(iconSize, iconSize){{
					setMargins(0, 0, margin, 0);
				}});

				/* text */
				addView(
					text = new TextView(StatusLayout.this.context) {{
					setText(textVal);
					setTextColor(Color.BLACK);
					setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				}}, new LinearLayout.LayoutParams(wrap, wrap){{
					setMargins(0, 0, margin, 0);
				}});

			}}, new LinearLayout.LayoutParams(wrap, wrap));

			/* unit */
			addView(new TextView(StatusLayout.this.context) {{
				setText(resUnit);
				setTextColor(Color.BLACK);
				setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
			}}, new LinearLayout.LayoutParams(wrap, wrap) {{
				setMargins(0, 0, 0, margin / 3);
			}});

		}}, new LinearLayout.LayoutParams(wrap, wrap));

	}

	/**
	 * Requires the sized constructor, which creates the value view; after the one-argument
	 * constructor, text is null.
	 */
	public void setText(String textVal){
		text.setText((CharSequence)textVal);
	}
}
