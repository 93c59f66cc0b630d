/*
 * Fills one closed outline of cubic Bézier curves in a single color, defaulting to opaque white or
 * set through the second constructor. Every point is a fraction of the view's current width and
 * height, so the shape stretches to whatever size layout gives the view. The path is rebuilt on
 * each draw and nothing is cached between frames.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.View;

public class LoginIconTw extends View{
	/**
	 * Created with anti-aliasing in both constructors; its style and color are set again on every
	 * draw.
	 */
	Paint paint;
	/**
	 * ARGB fill color, opaque white unless the second constructor replaces it.
	 */
	int color = 0xffffffff;

	public LoginIconTw(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	/**
	 * The color is used exactly as given, so it must carry alpha bits: 0x55acee has alpha 0 and
	 * draws nothing visible.
	 */
	public LoginIconTw(Context context,int color) {
		super(context);
		this.color = color;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Size is read at draw time, so the outline follows relayouts; a zero width or height
		// collapses every point onto the origin.
		int w = getWidth();
		int h = getHeight();

		paint.setStyle(Style.FILL);
		paint.setColor(color);
		Path path = new Path();
		int X,Y;
		// Zero offsets keep the shape anchored at the view's top-left corner.
		X = 0;
		Y = 0;
		// Starts near the right edge: on a 200 by 200 view this is (199, 37.8).
		path.moveTo(X + 0.995f * w, Y + 0.189f * h);
		path.cubicTo(X + 0.959f * w, Y + 0.205f * h, X + 0.920f * w, Y
				+ 0.217f * h, X + 0.879f * w, Y + 0.222f * h);
		path.cubicTo(X + 0.921f * w, Y + 0.196f * h, X + 0.953f * w, Y
				+ 0.156f * h, X + 0.968f * w, Y + 0.108f * h);
		path.cubicTo(X + 0.928f * w, Y + 0.131f * h, X + 0.885f * w, Y
				+ 0.149f * h, X + 0.839f * w, Y + 0.157f * h);
		path.cubicTo(X + 0.802f * w, Y + 0.118f * h, X + 0.749f * w, Y
				+ 0.093f * h, X + 0.691f * w, Y + 0.093f * h);
		path.cubicTo(X + 0.578f * w, Y + 0.093f * h, X + 0.488f * w, Y
				+ 0.184f * h, X + 0.488f * w, Y + 0.298f * h);
		path.cubicTo(X + 0.488f * w, Y + 0.314f * h, X + 0.489f * w, Y
				+ 0.330f * h, X + 0.493f * w, Y + 0.345f * h);
		path.cubicTo(X + 0.324f * w, Y + 0.337f * h, X + 0.175f * w, Y
				+ 0.255f * h, X + 0.074f * w, Y + 0.130f * h);
		path.cubicTo(X + 0.057f * w, Y + 0.161f * h, X + 0.047f * w, Y
				+ 0.196f * h, X + 0.047f * w, Y + 0.234f * h);
		path.cubicTo(X + 0.047f * w, Y + 0.306f * h, X + 0.083f * w, Y
				+ 0.369f * h, X + 0.137f * w, Y + 0.405f * h);
		path.cubicTo(X + 0.104f * w, Y + 0.403f * h, X + 0.073f * w, Y
				+ 0.395f * h, X + 0.046f * w, Y + 0.379f * h);
		path.cubicTo(X + 0.046f * w, Y + 0.380f * h, X + 0.046f * w, Y
				+ 0.380f * h, X + 0.046f * w, Y + 0.381f * h);
		path.cubicTo(X + 0.046f * w, Y + 0.481f * h, X + 0.116f * w, Y
				+ 0.564f * h, X + 0.209f * w, Y + 0.583f * h);
		path.cubicTo(X + 0.192f * w, Y + 0.588f * h, X + 0.175f * w, Y
				+ 0.590f * h, X + 0.156f * w, Y + 0.590f * h);
		path.cubicTo(X + 0.141f * w, Y + 0.590f * h, X + 0.129f * w, Y
				+ 0.589f * h, X + 0.116f * w, Y + 0.587f * h);
		path.cubicTo(X + 0.142f * w, Y + 0.668f * h, X + 0.218f * w, Y
				+ 0.728f * h, X + 0.306f * w, Y + 0.729f * h);
		path.cubicTo(X + 0.236f * w, Y + 0.785f * h, X + 0.149f * w, Y
				+ 0.817f * h, X + 0.053f * w, Y + 0.817f * h);
		path.cubicTo(X + 0.037f * w, Y + 0.817f * h, X + 0.021f * w, Y
				+ 0.816f * h, X + 0.005f * w, Y + 0.814f * h);
		path.cubicTo(X + 0.095f * w, Y + 0.872f * h, X + 0.202f * w, Y
				+ 0.907f * h, X + 0.317f * w, Y + 0.907f * h);
		path.cubicTo(X + 0.691f * w, Y + 0.907f * h, X + 0.895f * w, Y
				+ 0.594f * h, X + 0.895f * w, Y + 0.322f * h);
		path.cubicTo(X + 0.895f * w, Y + 0.313f * h, X + 0.895f * w, Y
				+ 0.304f * h, X + 0.895f * w, Y + 0.296f * h);
		// This last curve ends back at the starting point, so the outline is already closed before
		// close().
		path.cubicTo(X + 0.933f * w, Y + 0.266f * h, X + 0.968f * w, Y
				+ 0.230f * h, X + 0.995f * w, Y + 0.189f * h);
		path.close();
		// Drawn with the fill style, so the enclosed area is painted rather than stroked.
		canvas.drawPath(path, paint);
	}
	
}
