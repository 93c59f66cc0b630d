/*
 * Draws a gradient-stroked arc of fixed radius centered in the view. The arc starts at the top and
 * sweeps the stored angle, which defaults to 360 for a full circle. AnimationArc changes that
 * angle over time and requests layout so the arc redraws.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import jp.syvomex.eq.R;

public class CountDownArc extends View {

	private final Paint paint;
	private Resources res;
	private RectF rect;
	private float angle = 360.0f;
	private float radius;
	private final static int AngleTarget = 270;

	public CountDownArc(Context context, float paintWidth, float radius) {
		super(context);
		res = context.getResources();
		this.radius = radius;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paintWidth);

		rect = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Despite the names, height holds the center x (half the canvas width) and width holds the
		// center y (half the canvas height).
		final int height = canvas.getWidth() / 2;
		final int width = canvas.getHeight() / 2;
		// shader(グラデーション)の色設定
		Shader shader = new LinearGradient(0,0,height * 2, width * 2,
										res.getColor(R.color.eq_orange),
										res.getColor(R.color.correct_start),
										Shader.TileMode.CLAMP);
		paint.setShader(shader);
		// For example, a 200×200 canvas with radius 80 gives the bounds 20, 20, 180, 180.
		rect.set(height - radius, width - radius, height + radius, width + radius);

		// Canvas angles run clockwise from three o'clock, so 270 is twelve o'clock. A negative
		// sweep, as AnimationArc sets, draws counterclockwise.
		canvas.drawArc(rect, AngleTarget, angle, false, paint);
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float degree) {
		this.angle = degree;
	}
}
