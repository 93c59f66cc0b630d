/*
 * Strokes a white circle inset by 0.025 from each edge of the view, and inside it two line
 * segments that meet at the centre. Both are scaled to the view's current width and height and
 * drawn with one Paint that onDraw configures before drawing.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Historyアイコン
 */
public class MenuIconHistory extends View {

    // 線の太さ(/1000
    float strokeWidth = 1.0f;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenuIconHistory(Context context, Integer sizeOfStroke) {
        super(context);
        // Pixel width is sizeOfStroke × 3 / 1000, so 1000 gives 3.0 px.
        strokeWidth = (float) sizeOfStroke * 3.0f / 1000.0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);

        final float l = 0;

        // circle
        {
            Path path = new Path();
            // The circle is four cubic curves with centre (0.5, 0.5) and radius 0.475, each
            // control point 0.262 from its end point.
            path.moveTo(l + width * 0.5f, l + height * 0.025f);
            path.cubicTo(l + width * 0.762f, l + height * 0.025f, l + width * 0.975f, l + height * 0.238f, l + width * 0.975f, l + height * 0.5f);
            path.cubicTo(l + width * 0.975f, l + height * 0.762f, l + width * 0.762f, l + height * 0.975f, l + width * 0.5f, l + height * 0.975f);
            path.cubicTo(l + width * 0.238f, l + height * 0.975f, l + width * 0.025f, l + height * 0.762f, l + width * 0.025f, l + height * 0.5f);
            path.cubicTo(l + width * 0.025f, l + height * 0.238f, l + width * 0.238f, l + height * 0.025f, l + width * 0.5f, l + height * 0.025f);
            path.close();
            canvas.drawPath(path, paint);
        }

        // clock
        {
            Path path = new Path();
            // An open polyline: one segment runs from the centre up to y = 0.191 (0.309 of the
            // height), and one runs from the centre down and right to (0.666, 0.714). With no
            // close(), the two free ends get caps and are not joined back.
            path.moveTo(l + width * 0.500f, l + height * 0.191f);
            path.lineTo(l + width * 0.500f, l + height * 0.500f);
            path.lineTo(l + width * 0.666f, l + height * 0.714f);
            canvas.drawPath(path, paint);
        }
    }
}
