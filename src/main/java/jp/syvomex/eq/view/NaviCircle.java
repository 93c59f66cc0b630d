/*
 * Builds one square navigation dot without keeping a reference to its image. The sized constructor
 * scales cell and margin from size in thousandths and adds an image showing the active or inactive
 * drawable.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.syvomex.eq.R;

public class NaviCircle extends LinearLayout {

	public NaviCircle(Context cntx){
		super(cntx);
	}

	public NaviCircle(Context cntx, final int size, final boolean active){
		super(cntx);

		// Integer division truncates: size 720 gives an 18 px cell and an 11 px margin.
		final int cellSize = 25 * size / 1000;
		final int margin  = 16 * size / 1000;

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(cellSize, cellSize){{
			setMargins(margin / 2, margin, margin / 2, margin);
		}};

		setLayoutParams(param);

		addView(
		/* icontop */
		new ImageView(cntx) {{
			setImageResource( (active) ?
					R.drawable.navi_point_activ :
					R.drawable.navi_point);
		}}, new LinearLayout.LayoutParams(cellSize, cellSize));

	}
}
