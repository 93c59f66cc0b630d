/*
 * Builds one square navigation dot. The sized constructor scales cell and margin from size in
 * thousandths and applies them as this layout's own params. It then adds one image showing the
 * active or inactive dot drawable, which getIv exposes.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.syvomex.eq.R;

public class MydataGraph extends LinearLayout {

// 変数
	public ImageView iv;

// コンストラクタ
	public MydataGraph(Context cntx){
		super(cntx);
	}

	public MydataGraph(Context cntx, int size, final boolean active){
		super(cntx);

		// For size 1000 the cell is 25 px and the margin 16 px, split as 8 px left and right and
		// 16 px above and below.
		final int cellSize = 25 * size / 1000;
		final int margin = 16 * size / 1000;

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(cellSize, cellSize){{
			setMargins(margin / 2, margin, margin / 2, margin);
		}};
		setLayoutParams(param);


		/* ImageView */
		iv = new ImageView(cntx){{
			setImageResource(active ? R.drawable.navi_point_activ : R.drawable.navi_point);
		}};
		addView(iv, new LinearLayout.LayoutParams(cellSize, cellSize));

	}

	public ImageView getIv(){
		return iv;
	}

}
