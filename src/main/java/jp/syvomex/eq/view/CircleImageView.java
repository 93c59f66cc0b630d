package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Draws the bitmap as a circle cut from its centred square, sized to the canvas's shorter side.
 */
public class CircleImageView extends ImageView {
	private Paint paint;
	private Bitmap image;
	private int canvasSize;

	public CircleImageView(final Context context) {
		super(context, null);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The drawable must be a BitmapDrawable; any other type throws ClassCastException here.
		final BitmapDrawable drawable = (BitmapDrawable) getDrawable();
		if (drawable == null) {
			return;
		}
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap b = drawable.getBitmap();
		if (b == null) {
			return;
		}
		Bitmap bitmap = getSquareBitmap(b);
		// canvasSize is also what onMeasure reports under UNSPECIFIED, so it is 0 until the first
		// draw.
		canvasSize = canvas.getWidth();
		if (canvas.getHeight() < canvasSize) {
			canvasSize = canvas.getHeight();
		}
		// A scaled copy is created on every draw.
		BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, canvasSize, canvasSize, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		int circleCenter = canvasSize / 2;
		// A radius one pixel short keeps the anti-aliased edge inside the canvas.
		canvas.drawCircle(circleCenter, circleCenter, circleCenter -1, paint);

	}

	// 正方形のイメージを生成
	private Bitmap getSquareBitmap(Bitmap originalImage) {
		// Square input is returned as is, without a copy.
		if (originalImage.getWidth() == originalImage.getHeight()) {
			return originalImage;
		}
		int squareemSize = Math.min(originalImage.getWidth(), originalImage.getHeight());
		Bitmap squareImage = Bitmap.createBitmap(squareemSize, squareemSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(squareImage);
		float left = 0;
		float top = 0;
		if (originalImage.getWidth() > squareemSize) {
			// A negative offset centres the crop: 200x100 gives size 100 and left -50.
			left = (squareemSize - originalImage.getWidth()) / 2;
		}
		if (originalImage.getHeight() > squareemSize) {
			top = (squareemSize - originalImage.getHeight()) / 2;
		}
		canvas.drawBitmap(originalImage, left, top, null);
		return squareImage;
	}

	/**
	 * @see android.view.View#measure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * Determines the width of this view
	 *
	 * @param measureSpec A measureSpec packed into an int
	 * @return The width of the view, honoring constraints from measureSpec
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		// AT_MOST is treated like EXACTLY, so the view takes all the space it is allowed.
		if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
			// 親から要求がある場合はそれを返す
			result = specSize;
		} else {
			// 特に制限を受けていない場合、描画サイズにする
			result = canvasSize;
		}

		return result;
	}

	/**
	 * Determines the height of this view
	 *
	 * @param measureSpec A measureSpec packed into an int
	 * @return The height of the view, honoring constraints from measureSpec
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
			// 親から要求がある場合はそれを返す
			result = specSize;
		} else {
			// 特に制限を受けていない場合、描画サイズにする
			result = canvasSize;
		}
		// Only the height gets the extra 2px, so it can exceed an EXACTLY spec by 2.
		result += 2; // Add 2 for the padding so that the text is not truncated

		return result;
	}

}
