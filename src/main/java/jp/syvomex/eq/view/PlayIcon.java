/*
 * Draws a translucent white right-pointing triangle with a faint shadow, centred in the view.
 * onSizeChanged builds the path and the shadow radius from the view size, and onDraw paints
 * nothing before that has happened.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 再生アイコン
 */
public class PlayIcon extends View {

// 変数
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path;
	private final float MAX_SIZE = 2.5f;

// コンストラクタ
	public PlayIcon(){
		super(null);
		paint.setColor(0xEEFFFFFF);
	}

	public PlayIcon(Context cntx){
		super(cntx);
		paint.setColor(0xEEFFFFFF);
		ini();
	}

	public PlayIcon(Context cntx, AttributeSet attrs){
		super(cntx, attrs);
		paint.setColor(0xEEFFFFFF);
		ini();
	}

	public PlayIcon(Context cntx, AttributeSet attrs, int defStyle) {
		super(cntx, attrs, defStyle);
		paint.setColor(0xEEFFFFFF);
		ini();
	}

	/**
	 * On API 11 and up the view gets a software layer, which the paint's shadow layer needs in
	 * order to be drawn on a path under hardware acceleration.
	 */
	private void ini(){
		if(Build.VERSION.SDK_INT >= 11){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

// イベント処理
	@Override
	protected void onDraw(Canvas canvas){
		if(path == null)return;
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh){
		super.onSizeChanged(w, h, ow, oh);
		if(w == ow && h == oh)return;

		// With a divisor of 2.5 the glyph takes 40% of the view. A 250x250 view gives a 100x100
		// triangle offset by 75 on each side, and a shadow radius of 100 / 20 = 5.
		int width = (int)(w / MAX_SIZE);
		int height = (int)(h / MAX_SIZE);

		path = getPath(width, height, (w - width) / 2, (h - height) / 2);
		paint.setShadowLayer(width / 20, 0, 0, 0x22000000);
	}

	/**
	 * The vertices sit at the top left (12.5%), the right middle (87.5%, 50%) and the bottom left
	 * of the box.
	 */
	private Path getPath(int w, int h, int padLeft, int padTop){
		Path path = new Path();

		path.moveTo(padLeft + w * 0.125f, padTop + h *    0f);
		path.lineTo(padLeft + w * 0.875f, padTop + h * 0.5f);
		path.lineTo(padLeft + w * 0.125f, padTop + h * 1.0f);
		path.lineTo(padLeft + w * 0.125f, padTop + h *   0f);
		path.close();

		return path;
	}

}
