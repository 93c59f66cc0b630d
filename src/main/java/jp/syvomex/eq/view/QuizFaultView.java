/*
 * Draws an X marking a wrong answer. Two diagonal strokes, each 8% of the view width thick, are
 * inset by that width from the corners and coloured by a three-stop gradient running from the
 * lower left to the upper right.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class QuizFaultView extends View{

	public QuizFaultView(Context cntx){
		super(cntx);
	}

	@Override
	public void onDraw(Canvas canvas){
		int w = getWidth();
		int h = getHeight();
		// For w = 200 the stroke is 16 px, and each line runs from 16 px in from one corner to 16
		// px in from the opposite corner.
		int maxSize = 8 * w / 100;

		/* setting paint */
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(maxSize);
		/*shader*/
		p.setShader(new LinearGradient(0, 2 * h / 3,
			w, 1 * h / 3,
			new int[]{0xFF5D21CA, 0xFF45D2E3, 0xFFC434F4},
			null,
			Shader.TileMode.CLAMP));

		canvas.drawLine(maxSize, maxSize, w - maxSize, h - maxSize, p);
		canvas.drawLine(w - maxSize, maxSize, maxSize, h - maxSize, p);
	}
}
