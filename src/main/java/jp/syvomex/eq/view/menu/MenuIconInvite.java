/*
 * Strokes one closed white outline: an arc of radius 0.3 around (0.505, 0.377) whose lower ends,
 * at y = 0.659, run down two straight edges to a flat base at y = 0.933. Coordinates scale with
 * the view's current width and height.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Inviteアイコン
 */
public class MenuIconInvite extends View {

    // 線の太さ(/1000
    float strokeWidth = 1.0f;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenuIconInvite(Context context, Integer sizeOfStroke) {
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

        // circle
        {
            Path path = new Path();
            path.moveTo(l + width * 0.805f, l + height * 0.377f);
            path.cubicTo(l + width * 0.805f, l + height * 0.211f, l + width * 0.671f, l + height * 0.077f, l + width * 0.505f, l + height * 0.077f);
            path.cubicTo(l + width * 0.339f, l + height * 0.077f, l + width * 0.205f, l + height * 0.211f, l + width * 0.205f, l + height * 0.377f);
            path.cubicTo(l + width * 0.205f, l + height * 0.507f, l + width * 0.288f, l + height * 0.617f, l + width * 0.403f, l + height * 0.659f);
            // The base spans x 0.229 to 0.781, about 55 px in a 100-wide view. The straight edges
            // spread outward from x 0.403 and 0.605 to reach it.
            path.lineTo(l + width * 0.229f, l + height * 0.933f);
            path.lineTo(l + width * 0.781f, l + height * 0.933f);
            path.lineTo(l + width * 0.605f, l + height * 0.659f);
            path.cubicTo(l + width * 0.721f, l + height * 0.618f, l + width * 0.805f, l + height * 0.507f, l + width * 0.805f, l + height * 0.377f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
