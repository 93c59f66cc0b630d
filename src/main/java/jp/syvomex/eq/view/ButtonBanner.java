/*
 * Builds a full-size tile out of stacked layers: a center-cropped background image, a translucent
 * dark overlay, a centered icon and label row, a caption strip along the bottom, and finally a
 * clickable cover. Children added later draw above earlier ones, so the layer order in ini()
 * decides both what is visible and which view receives taps. The constructor stores every argument
 * before calling ini(), because the anonymous child views read those fields while they are built.
 * All sizes are fractions of displayMinSize.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.syvomex.eq.R;

public class ButtonBanner extends RelativeLayout {
	Context con;
	int backImg;
	int explain;
	int label;
	View.OnClickListener listener;
	int icon;
	boolean big;
	int iconW;
	int displayMinSize;
	int padding;
	
	public ButtonBanner(Context context, int backImg, int icon, int label, int explain, View.OnClickListener listener, int displayMinSize, boolean big) {
		super(context);
		this.con = context;
		this.backImg = backImg;
		this.icon = icon;
		this.label = label;
		this.explain = explain;
		this.listener = listener;
		// Icon side is 124/1000 of displayMinSize; for example, 1080 gives 133 px.
		iconW = displayMinSize * 124 / 1000;
		this.displayMinSize = displayMinSize;
		this.big = big;
		
		// Base spacing is 35/1000 of displayMinSize; 1080 gives 37 px, and the children use
		// halves, thirds and one and a half times this value.
		padding = displayMinSize * 35 / 1000;
		
		ini();
	}
	
	private void ini() {
		// These params assume a LinearLayout parent: weight 1 splits the free space with equally
		// weighted siblings, and the 1 px top and bottom margins leave a gap between tiles.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1) {{setMargins(0, 1, 0, 1);}});

		// 背景
		addView(new ImageView(con) {{
			setImageResource(backImg);
			setScaleType(ImageView.ScaleType.CENTER_CROP);
			}}, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) {{addRule(RelativeLayout.CENTER_IN_PARENT);}});
		
		//ぼかし
			addView(new LinearLayout(con) {{
				// The semi-transparent black overlay darkens the background image so the white
				// text stays readable.
				setBackgroundColor(0x42000000);
				}}, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// アイコン＋ラベル
		addView(new RelativeLayout(con) {{
			setGravity(Gravity.CENTER);
			// Bottom-only padding moves the centered icon and label row upward, away from the
			// caption strip at the bottom.
			setPadding(0, 0, 0, padding * 3 / 2);
			
			// アイコン＋ラベル
			addView(new LinearLayout(con) {{
				setGravity(Gravity.CENTER_VERTICAL);
				
				addView(new ImageView(con) {{
					setClickable(false);
					setScaleType(ImageView.ScaleType.FIT_XY);
					setImageResource(icon);
					}}, new LinearLayout.LayoutParams(iconW, iconW));
				
				addView(new RelativeLayout(con) {{
					
					// Two identical labels share the same spot and differ only in shadow radius
					// (7, then 3), which layers a wide soft shadow under a tighter one.
					addView(new WhiteTextView(con) {{
						setClickable(false);
						setPadding(padding / 3, 0, 0, 0);
						int lbl = displayMinSize * 74 / 1000;
						// Label size is 74/1000 of displayMinSize, times 1.2 when big; for 1080
						// that is 79 px, or 94 px when big.
						setTextSize(TypedValue.COMPLEX_UNIT_PX, big ? lbl * 12 / 10 : lbl);
						setShadowLayer(7, 0, 0, 0xff222222);
						setText(label);
						}}, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {{}});
					
					addView(new WhiteTextView(con) {{
						setClickable(false);
						setPadding(padding / 3, 0, 0, 0);
						int lbl = displayMinSize * 74 / 1000;
						setTextSize(TypedValue.COMPLEX_UNIT_PX, big ? lbl * 12 / 10 : lbl);
						setShadowLayer(3, 0, 0, 0xff222222);
						setText(label);
						}}, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {{}});
					}}, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				}}, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			}}, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT) {{addRule(RelativeLayout.CENTER_IN_PARENT);}});
		
		// 補足
			addView(new RelativeLayout(con) {{
				// Translucent strip aligned to the parent bottom that holds the caption text.
				setBackgroundColor(0x662A1606);
			
				addView(new WhiteTextView(con) {{
					setClickable(false);
					setGravity(Gravity.CENTER);
					setPadding(padding / 2, padding / 3, padding / 2, padding / 3);
					// Caption size is 34/1000 of displayMinSize; 1080 gives 36 px.
					setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 34 / 1000);
					setShadowLayer(3, 0, 0, 0xff000000);
					setText(explain);
					setTextColor(0xfff5efe8);
					}}, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {{addRule(RelativeLayout.CENTER_IN_PARENT);}});
				
				}}, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT) {{addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);}});
		
		// カバービューにボタン実装
		addView(new LinearLayout(con) {{
			// Added last, so it covers the whole tile, draws above everything and catches taps
			// anywhere on the tile. It passes itself to the stored listener.
			setBackgroundResource(R.drawable.cm_play);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(v);
				}
			});
			}}, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) {{addRule(RelativeLayout.CENTER_IN_PARENT);}});
	}
}
