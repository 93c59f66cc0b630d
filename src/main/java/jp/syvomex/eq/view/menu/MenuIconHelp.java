/*
 * Strokes three white outlines: a closed loop centred near (0.636, 0.5), a triangle inside it, and
 * a C-shaped band that wraps the left side and opens to the right. All three use one Paint, set up
 * once at the top of onDraw, and every coordinate is a fraction of the view's current size.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Helpアイコン
 */
public class MenuIconHelp extends View {

    // 線の太さ(/1000
    float strokeWidth = 1.0f;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenuIconHelp(Context context, Integer sizeOfStroke) {
        super(context);
        // Pixel width is sizeOfStroke × 3 / 1000, so 1000 gives 3.0 px; null throws on unboxing.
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

        // Zero offset added to every coordinate.
        final float l = 0;

        // inner circle
        {
            Path path = new Path();
            // A loop of cubic curves around about (0.636, 0.5) with a radius near 0.2 of the view;
            // its rightmost point is at x = 0.835.
            path.moveTo(l + width * 0.638f, l + height * 0.303f);
            path.cubicTo(l + width * 0.531f, l + height * 0.303f, l + width * 0.438f, l + height * 0.388f, l + width * 0.438f, l + height * 0.500f);
            path.cubicTo(l + width * 0.438f, l + height * 0.612f, l + width * 0.524f, l + height * 0.700f, l + width * 0.635f, l + height * 0.700f);
            path.cubicTo(l + width * 0.742f, l + height * 0.700f, l + width * 0.835f, l + height * 0.614f, l + width * 0.835f, l + height * 0.502f);
            path.cubicTo(l + width * 0.835f, l + height * 0.502f, l + width * 0.835f, l + height * 0.502f, l + width * 0.835f, l + height * 0.500f);
            path.cubicTo(l + width * 0.835f, l + height * 0.393f, l + width * 0.747f, l + height * 0.303f, l + width * 0.638f, l + height * 0.303f);
            path.lineTo(l + width * 0.638f, l + height * 0.303f);
            path.close();
            canvas.drawPath(path, paint);
        }
        // triangle
        {
            Path path = new Path();
            // The left edge is vertical at x = 0.571, and the tip at (0.747, 0.498) points right,
            // so the triangle sits inside the loop.
            path.moveTo(l + width * 0.571f, l + height * 0.600f);
            path.lineTo(l + width * 0.571f, l + height * 0.398f);
            path.lineTo(l + width * 0.747f, l + height * 0.498f);
            path.lineTo(l + width * 0.571f, l + height * 0.600f);
            path.close();
            canvas.drawPath(path, paint);
        }
        // arc
        {
            Path path = new Path();
            // Traced as one closed band. It starts along the top edge to the outer arc at y =
            // 0.025, goes round the left side to y = 0.975, right to x ≈ 0.795, up to the inner
            // arc at y = 0.814, back round to y = 0.186, and out to the start. The band is 0.161
            // of the height thick (0.186 − 0.025), and with STROKE style both of its edges are
            // drawn as lines.
            path.moveTo(l + width * 0.797f, l + height * 0.186f);
            path.lineTo(l + width * 0.797f, l + height * 0.025f);
            path.lineTo(l + width * 0.638f, l + height * 0.025f);
            path.cubicTo(l + width * 0.374f, l + height * 0.027f, l + width * 0.163f, l + height * 0.244f, l + width * 0.165f, l + height * 0.505f);
            path.cubicTo(l + width * 0.168f, l + height * 0.764f, l + width * 0.377f, l + height * 0.973f, l + width * 0.635f, l + height * 0.975f);
            path.lineTo(l + width * 0.795f, l + height * 0.975f);
            path.lineTo(l + width * 0.795f, l + height * 0.814f);
            path.lineTo(l + width * 0.635f, l + height * 0.814f);
            path.lineTo(l + width * 0.635f, l + height * 0.814f);
            path.cubicTo(l + width * 0.462f, l + height * 0.814f, l + width * 0.322f, l + height * 0.671f, l + width * 0.322f, l + height * 0.500f);
            path.cubicTo(l + width * 0.322f, l + height * 0.329f, l + width * 0.464f, l + height * 0.186f, l + width * 0.635f, l + height * 0.186f);
            path.lineTo(l + width * 0.797f, l + height * 0.186f);
            path.lineTo(l + width * 0.797f, l + height * 0.186f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
