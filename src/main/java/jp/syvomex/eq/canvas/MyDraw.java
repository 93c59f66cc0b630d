/*
 * Draws a path in one of two ways: filled only, or outlined with a stroke paint first and then
 * filled on top.
 */
package jp.syvomex.eq.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 描画ツール .
 * 
 */
public class MyDraw {
    public void draw(Canvas canvas, Paint paint, Path path, Paint strokePaint, float strokeWidth) {
        // The outline is drawn only when a stroke paint is given and the width is above zero; a
        // width of 0 skips straight to the plain fill.
        if (strokePaint != null && strokeWidth > 0) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);

            // This changes the caller's paint, so it stays in FILL style after the call.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth);
        }
        canvas.drawPath(path, paint);
    }
}
