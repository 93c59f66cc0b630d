/*
 * Draws a loading indicator. The outer layout paints a red disc with a white right-pointing
 * triangle beneath its children, and a single child view draws a C-shaped ring in animColor that
 * spins endlessly. Both shapes are built in onSizeChanged inside a square that is 80% of the
 * smaller side and centred in the view, so nothing is drawn before the first layout gives the view
 * a size.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

public class EQLoading extends RelativeLayout {

	/**
	 * The inner view reads this in its constructor, so it must be set before initView runs, which
	 * is why the fourth constructor assigns it first.
	 */
	private int animColor = Color.WHITE;
	private Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint2;
	private Path path1;
	private Path path2;
	
	public EQLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint1.setColor(0xFFFF2330);
		paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setColor(Color.WHITE);
		initView();
	}
	
	public EQLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint1.setColor(0xFFFF2330);
		paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setColor(Color.WHITE);
		initView();
	}
	
	public EQLoading(Context context) {
		super(context);
		paint1.setColor(0xFFFF2330);
		paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setColor(Color.WHITE);
		initView();
	}

	public EQLoading(Context context, int animColor) {
		super(context);
		paint1.setColor(0xFFFF2330);
		paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setColor(Color.WHITE);
		this.animColor = animColor;
		initView();
	}
	
	private void initView(){
		int sdk = Build.VERSION.SDK_INT;
		// The child fills this layout, so its centre, which is the rotation pivot, matches the
		// centre of the disc drawn behind it.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		EQLoadingOutside outer = new EQLoadingOutside(getContext());
		outer.setLayoutParams(lp);
		addView(outer);
	}
	
	private class EQLoadingOutside extends View {

		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Path path;
		private RotateAnimation rotate;
		
		public EQLoadingOutside(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			paint.setColor(animColor);
		}
		

		public EQLoadingOutside(Context context, AttributeSet attrs) {
			super(context, attrs);
			paint.setColor(animColor);
		}
		
		public EQLoadingOutside(Context context) {
			super(context);
			paint.setColor(animColor);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			if(path != null) {
				canvas.drawPath(path, paint);
			}
		}
		
		@Override
		protected void onSizeChanged(int w, int h, int ow, int oh) {
			super.onSizeChanged(w, h, ow, oh);
			// Paths are rebuilt only on a real size change. Example: w 400, h 300 gives a 240px
			// square offset by 80 horizontally and 30 vertically.
			if(w != ow || h != oh){
				int minLength = Math.min(w, h)*8/10;
				int offsetX = (w-minLength) / 2;
				int offsetY = (h-minLength) / 2;
				path = getPath(minLength, minLength, offsetX, offsetY);
				// Pivots on the view centre, which is also the square's centre because of the
				// offsets; one turn takes 2 s with ease-in/out, and the animation restarts on
				// every size change.
				rotate = new RotateAnimation(0.0f, 360.0f, w / 2, h / 2);
				rotate.setDuration(2000);
				rotate.setInterpolator(new AccelerateDecelerateInterpolator());
				rotate.setRepeatCount(Animation.INFINITE);
				startAnimation(rotate);
			}
		}
		
		/**
		 * Traces the ring as fractions of the square: an outer left half-circle of radius 0.5 and
		 * an inner one of radius 0.33, joined by short straight tails that reach x = 0.67 at top
		 * and bottom, which leaves the ring open on the right. Control points sit about 0.552 of
		 * the radius from each endpoint, the usual cubic Bezier approximation of a quarter circle.
		 */
		private Path getPath(int w, int h, int offsetX, int offsetY) {
			Path path = new Path();
			
			float sX = (float)w*0.5f;
			float sY = (float)h*0.17f;
			path.moveTo(sX + offsetX, sY + offsetY);
			path.lineTo((float)w*0.67f + offsetX, sY + offsetY);
			path.lineTo((float)w*0.67f + offsetX, 0 + offsetY);
			path.lineTo(sX + offsetX, 0 + offsetY);
			path.cubicTo((float)w*0.224f + offsetX, 0 + offsetY,
					0 + offsetX, (float)h*0.224f + offsetY,
					0 + offsetX, (float)h*0.5f + offsetY);
			path.cubicTo(0 + offsetX, (float)h*0.776f + offsetY,
					(float)w*0.224f + offsetX, (float)h + offsetY,
					sX + offsetX, (float)h + offsetY);
			path.lineTo((float)w*0.67f + offsetX, (float)h + offsetY);
			path.lineTo((float)w*0.67f + offsetX, (float)h*0.83f + offsetY);
			path.lineTo(sX + offsetX, (float)h*0.83f + offsetY);
			path.cubicTo((float)w*0.318f + offsetX, (float)h*0.83f + offsetY,
					(float)w*0.17f + offsetX, (float)h*0.682f + offsetY,
					(float)w*0.17f + offsetX, (float)h*0.5f + offsetY);
			path.cubicTo((float)w*0.17f + offsetX, (float)h*0.318f + offsetY,
					(float)w*0.318f + offsetX, (float)h*0.17f + offsetY,
					sX + offsetX, sY + offsetY);
			path.close();
			
			return path;
		}

	}
	
	/**
	 * Drawn before super.dispatchDraw so the disc and triangle lie beneath the spinning child; the
	 * triangle is drawn after the disc so it shows on top.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if(path1 != null && path2 != null) {
			canvas.drawPath(path1, paint1);
			canvas.drawPath(path2, paint2);
		}
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		if(w != ow || h != oh){
			int minLength = Math.min(w, h)*8/10;
			int offsetX = (w-minLength) / 2;
			int offsetY = (h-minLength) / 2;
			path1 = getPath1(minLength, minLength, offsetX, offsetY);
			path2 = getPath2(minLength, minLength, offsetX, offsetY);
		}
	}
	
	/**
	 * A full circle of radius 0.293 of the square around its centre, built from four
	 * quarter-circle cubics.
	 */
	private Path getPath1(int w, int h, int offsetX, int offsetY) {
		Path path = new Path();
		float sX = (float)w*0.5f;
		float sY = (float)h*0.207f;
		path.moveTo(sX + offsetX, sY + offsetY);
		path.cubicTo((float)w*0.662f + offsetX, sY + offsetY,
				(float)w*0.793f + offsetX, (float)h*0.338f + offsetY,
				(float)w*0.793f + offsetX, (float)h*0.5f + offsetY);
		path.cubicTo((float)w*0.793f + offsetX, (float)h*0.662f + offsetY,
				(float)w*0.662f + offsetX, (float)h*0.793f + offsetY,
				sX + offsetX, (float)h*0.793f + offsetY);
		path.cubicTo((float)w*0.338f + offsetX, (float)h*0.793f + offsetY,
				(float)w*0.207f + offsetX, (float)h*0.662f + offsetY,
				(float)w*0.207f + offsetX, (float)h*0.5f + offsetY);
		path.cubicTo((float)w*0.207f + offsetX, (float)h*0.338f + offsetY,
				(float)w*0.338f + offsetX, (float)h*0.207f + offsetY,
				sX + offsetX, sY + offsetY);
		path.close();
		return path;
	}

	/**
	 * A triangle with a vertical left edge at x = 0.38 and its tip at (0.68, 0.5), symmetric about
	 * the square's horizontal midline.
	 */
	private Path getPath2(int w, int h, int offsetX, int offsetY) {
		Path path = new Path();
		float sX = w * 0.38f;
		float sY = h * 0.327f;
		path.moveTo(sX + offsetX, sY + offsetY);
		path.lineTo(w * 0.68f + offsetX, h * 0.5f + offsetY);
		path.lineTo(sX + offsetX, h * 0.673f + offsetY);
		path.lineTo(sX + offsetX, sY + offsetY);
		path.close();
		return path;
	}

}
