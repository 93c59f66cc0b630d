/*
 * Draws a white two-bar pause symbol centred in the view, and can play a grow-and-fade animation
 * over it. onSizeChanged rebuilds the path whenever the size changes, and onDraw paints nothing
 * until that has happened. The animation set is built on the first request and reused afterwards.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 一時停止アイコン
 */
public class PauseIcon extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path;
	private Animation animation;
	/**
	 * Divisor for the glyph box, so the bars fill the middle third of the view's width and height.
	 */
	private final float MAX_SIZE = 3;

	public PauseIcon(){
		super(null);
		paint.setColor(Color.WHITE);
	}

	public PauseIcon(Context context){
		super(context);
		paint.setColor(Color.WHITE);
	}

	public PauseIcon(Context context, AttributeSet attrs){
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	public PauseIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(path == null)return;
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// On the first layout the old size is 0x0, so any non-empty size builds the path.
		if(w == ow && h == oh)return;

		// For a 300x300 view the box is 100x100 and is offset by (300-100)/2 = 100 on each axis.
		int width = (int)(w / MAX_SIZE);
		int height = (int)(h / MAX_SIZE);

		path = getPath(width, height, (w - width) / 2, (h - height) / 2);
	}

	/**
	 * Two closed full-height rectangles inside a w by h box shifted by the padding: one spans
	 * 14.4% to 37.2% of the width, the other 62.8% to 85.7%.
	 */
	private Path getPath(int w, int h, int padLeft, int padTop){
		Path path = new Path();

		path.moveTo(padLeft + w * 0.372f, padTop + h * 1.0f);
		path.lineTo(padLeft + w * 0.144f, padTop + h * 1.0f);
		path.lineTo(padLeft + w * 0.144f, padTop + h * 0.0f);
		path.lineTo(padLeft + w * 0.372f, padTop + h * 0.0f);
		path.lineTo(padLeft + w * 0.372f, padTop + h * 1.0f);
		path.close();

		path.moveTo(padLeft + w * 0.628f, padTop + h * 1.0f);
		path.lineTo(padLeft + w * 0.857f, padTop + h * 1.0f);
		path.lineTo(padLeft + w * 0.857f, padTop + h * 0.0f);
		path.lineTo(padLeft + w * 0.628f, padTop + h * 0.0f);
		path.lineTo(padLeft + w * 0.628f, padTop + h * 1.0f);
		path.close();

		return path;
	}

	public void startAnimation(){
		startAnimation(getAnimationSet());
	}

	/**
	 * Scales from 1x to 3x about the centre while alpha drops from 0.8 to 0 over 700 ms.
	 * Fill-after keeps the enlarged, faded last frame once it ends. The set is cached in the
	 * field, so every later call returns the same instance.
	 */
	public Animation getAnimationSet(){
		if(animation == null){
			ScaleAnimation scale = new ScaleAnimation(1, 3, 1, 3,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
			AlphaAnimation alpha = new AlphaAnimation(0.8f, 0f);
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(scale);
			set.addAnimation(alpha);
			set.setDuration(700);
			set.setFillEnabled(true);
			set.setFillAfter(true);
			animation = set;
		}
		return animation;
	}

}
