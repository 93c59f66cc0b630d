/*
 * One-pixel-high view that draws a horizontal dashed line of 2 px dashes and 2 px gaps across its
 * width, in a resource color. The two-argument constructor fixes the width through LinearLayout
 * params and keeps the Context that onDraw needs for the color.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import jp.syvomex.eq.R;

public class DotLine extends View {

	private Context con;
	private int w;
	
	public DotLine(Context context) {
		super(context);
	}

	public DotLine(Context context, int width) {
		super(context);
		con = context;
		w = width;

		setLayoutParams(new LinearLayout.LayoutParams(w, 1));
	}

	public void onDraw(Canvas c) {
		super.onDraw(c);

		// 破線を引く
		if (Build.VERSION.SDK_INT >= 11) {
			 this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		p.setColor(con.getResources().getColor(R.color.myp_tab_text));
		p.setPathEffect(new DashPathEffect(new float[] {2, 2}, 0));
		// A y of 0.5 centers the 1 px stroke inside the view's single pixel row.
		c.drawLine(0, 0.5f, getWidth(), 0.5f, p );
	}
}
