/*
 * Draws a horizontal progress bar directly on the canvas: a translucent black background that is
 * darker across its middle three-quarters, and a coloured bar over that middle band from x = 0 to
 * right. setMax and setProgress clamp their input and recompute right as width × progress / max.
 * Size changes recompute the band's top and bottom and the background gradient.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class EQProgressBar extends View {

	private float top, bottom;// バー の top, bottom 座標
	private float right = 0; // バー の right 座標 (left は常に 0)

	private Paint gradientPaint; // 背景色
	private Paint barPaint; // フォアグラウンドのバー の色

	private int viewWidth; // このviewのwidth
	private int viewHeight; // このviewのheight

	private int mProgress;
	private int mMax;

	public EQProgressBar(){
		super(null);
	}

	public EQProgressBar(Context context) {
		super(context);
		initView();
		// Max starts at 100 and progress at 0, so the bar starts empty.
		mMax = 100;
		barPaint = new Paint();
		barPaint.setColor(0xCC33B5E5);
	}

	private void initView(){

	}

	public int getMax() {
		return mMax;
	}

	public void setMax(int max) {
		// A negative max is raised to 0 and progress is pulled down to the new max; with max 0,
		// getScale returns 0, so the bar stays empty.
		if (max < 0) {
			max = 0;
		}
		if (max != mMax) {
			mMax = max;
			if (mProgress > mMax) {
				mProgress = mMax;
			}
			refreshProgress();
			postInvalidate();
		}
	}

	public int getProgress() {
		return mProgress;
	}

	public synchronized void incrementProgressBy(int diff) {
		setProgress(mProgress + diff);
	}

	public synchronized void setProgress(int progress) {
		// Clamped to [0, max]; e.g. with max 100, setProgress(150) stores 100 and setProgress(-5)
		// stores 0, and only a changed value triggers a redraw.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > mMax) {
			progress = mMax;
		}
		if (progress != mProgress) {
			mProgress = progress;
			refreshProgress();
			postInvalidate();
		}
	}

	public void setBarColor(int r,int g, int b) {
		// Alpha is always forced to 0xCC, so the bar stays partly transparent whatever colour is
		// set.
		barPaint.setColor(0xCC000000 | (r<<16) | (g<<8) | b);
	}

	public int getBarColor() {
		return barPaint.getColor();
	}
	public void setBarColor(int argb) {
		// Any alpha in the argument is discarded and replaced with 0xCC.
		barPaint.setColor(0xCC000000 | (argb & 0x00FFFFFF));
	}

	public float getScale() {
		if(mMax > 0) {
			return (float)mProgress / mMax;
		} else {
			return 0f;
		}
	}

	/** 進捗に応じて right(バーの右端x座標)を更新 */
	private void refreshProgress() {
		// Before the first size is known there is no width to scale by; the width change in
		// onSizeChanged calls this again.
		if (viewWidth <= 0) {
			return;
		}
		// Example: width 400 with progress 25 of 100 gives right = 100.
		right = viewWidth * getScale();
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		onSizeChanged(w, h);
	}

	private void onSizeChanged(int w, int h) {
		if (viewWidth != w) {
			viewWidth = w;//このviewのwidthを保持
			refreshProgress();
		}
		if (viewHeight != h) {
			viewHeight = h;//このviewのheight保持、それに応じて各種変更
			// Example: height 40 gives a band from y 5 to y 35.
			top = h * 0.125f;
			bottom = h * 0.875f;
			gradientPaint = new Paint();
			// Stops repeat at 0.125 and 0.875, which makes hard edges: alpha 0x26 outside the band
			// and 0x4C inside it, so the darker strip lines up exactly with the bar.
			Shader shader = new LinearGradient(0, 0, 0, h,
					new int[] { 0x26000000, 0x26000000, 0x4C000000, 0x4C000000, 0x26000000, 0x26000000 },
					new float[] { 0, 0.125f, 0.125f, 0.875f, 0.875f, 1f },
					Shader.TileMode.CLAMP);
			gradientPaint.setShader(shader);
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Re-checks the size on every draw, so geometry and the gradient exist even if no size
		// callback has run yet.
		onSizeChanged(getWidth(), getHeight());

		//背景の色付け
		canvas.drawPaint(gradientPaint);

		canvas.drawRect(0, top, right, bottom, barPaint); //4つのあたい：left, top, right, bottom
	}
}
