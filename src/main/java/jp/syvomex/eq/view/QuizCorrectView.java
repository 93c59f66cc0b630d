/*
 * Draws a ring marking a correct answer. onDraw takes the stroke width from the view width and
 * strokes a circle with a three-colour gradient from bottom left to top right. The paint is
 * rebuilt on every draw.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import jp.syvomex.eq.R;

public class QuizCorrectView extends View {
	private Resources res;
	public QuizCorrectView(Context cntx){
		super(cntx);
		res = cntx.getResources();
	}

	@Override
	public void onDraw(Canvas canvas){
		int w = getWidth();
		int h = getHeight();

		/* paint */
		int size = w * 75 / 1000;
		// For a 400 px wide view the stroke is 30 px and the radius 170 px. A stroke straddles its
		// path, so the ring's outer edge falls 15 px inside the view.
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(size);
		p.setShader(new LinearGradient(0, h,
			w, 0,
			new int[]{
				res.getColor(R.color.correct_start),
				0xFFFF7B4D,
				0xFFFF2BC6
				},
			null,
			Shader.TileMode.CLAMP));

		/* draw */
		canvas.drawCircle(w / 2, h / 2, w / 2 - size, p);
	}
}
