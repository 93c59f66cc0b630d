/*
 * Strokes one closed white outline, traced from the right side near y = 0.446 over a rounded peak,
 * down the left side and across the bottom. Every coordinate is a fraction of the view's current
 * size, and onDraw configures the shared Paint before drawing.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Homeアイコン
 */
public class MenuIconHome extends View {

    // 線の太さ(/1000
    float strokeWidth = 1.0f;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenuIconHome(Context context, Integer sizeOfStroke) {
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

        final float l = 0;

        // house
        {
            Path path = new Path();
            // The peak rounds off near (0.5, 0.06). The sides step in to vertical walls at x =
            // 0.134 and x = 0.868 from about y = 0.6, about 73 px apart in a 100-wide view. The
            // bottom corners are rounded with a radius of 0.105 on both axes.
            path.moveTo(l + width * 0.939f, l + height * 0.446f);
            path.lineTo(l + width * 0.581f, l + height * 0.088f);
            path.cubicTo(l + width * 0.538f, l + height * 0.043f, l + width * 0.471f, l + height * 0.040f, l + width * 0.426f, l + height * 0.083f);
            path.lineTo(l + width * 0.056f, l + height * 0.454f);
            path.cubicTo(l + width * 0.013f, l + height * 0.499f, l + width * 0.015f, l + height * 0.568f, l + width * 0.060f, l + height * 0.608f);
            path.lineTo(l + width * 0.134f, l + height * 0.608f);
            path.lineTo(l + width * 0.134f, l + height * 0.843f);
            path.cubicTo(l + width * 0.134f, l + height * 0.900f, l + width * 0.182f, l + height * 0.948f, l + width * 0.239f, l + height * 0.948f);
            path.lineTo(l + width * 0.763f, l + height * 0.948f);
            path.cubicTo(l + width * 0.820f, l + height * 0.948f, l + width * 0.868f, l + height * 0.900f, l + width * 0.868f, l + height * 0.843f);
            path.lineTo(l + width * 0.868f, l + height * 0.603f);
            path.lineTo(l + width * 0.946f, l + height * 0.603f);
            path.cubicTo(l + width * 0.987f, l + height * 0.556f, l + width * 0.984f, l + height * 0.489f, l + width * 0.939f, l + height * 0.446f);
            // The last curve ends at the start point, so close gives the outline a join there
            // instead of two caps.
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
