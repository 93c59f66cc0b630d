/*
 * Draws a white circle outline and, inside it, a filled glyph: a hooked contour above a small
 * block, all placed as fractions of the view's current width and height. The constructor sets the
 * stroke width once. onDraw sets the shared Paint to stroke, draws the circle, and then switches
 * that same Paint to FILL for the glyph, so the circle has to be drawn before that switch. Because
 * onDraw sets the style back to STROKE at its start, the FILL left from one pass does not carry
 * into the next.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Faqアイコン
 */
public class MenuIconFaq extends View {

    // 線の太さ(/1000
    float strokeWidth = 1.0f;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenuIconFaq(Context context, Integer sizeOfStroke) {
        super(context);
        // Pixel width is sizeOfStroke × 3 / 1000, so 1000 gives 3.0 px; a null argument throws
        // NullPointerException on unboxing.
        strokeWidth = (float) sizeOfStroke * 3.0f / 1000.0f;
    }

    /**
     * The size is read on each redraw, so the icon follows layout changes.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);

        // Zero offset added to every coordinate, which places the drawing from the view's top-left
        // corner.
        final float l = 0;

        // circle
        {
            Path path = new Path();
            // The circle is four cubic curves with centre (0.5, 0.5) and radius 0.475. Each
            // control point sits 0.262 ≈ 0.475 × 0.5523 from its end point, the usual constant for
            // a quarter circle. The 0.025 inset keeps a stroke narrower than that margin, centred
            // on the path, inside the view.
            path.moveTo(l + width * 0.500f, l + height * 0.025f);
            path.cubicTo(l + width * 0.762f, l + height * 0.025f, l + width * 0.975f, l + height * 0.238f, l + width * 0.975f, l + height * 0.500f);
            path.cubicTo(l + width * 0.975f, l + height * 0.762f, l + width * 0.762f, l + height * 0.975f, l + width * 0.500f, l + height * 0.975f);
            path.cubicTo(l + width * 0.238f, l + height * 0.975f, l + width * 0.025f, l + height * 0.762f, l + width * 0.025f, l + height * 0.500f);
            path.cubicTo(l + width * 0.025f, l + height * 0.238f, l + width * 0.238f, l + height * 0.025f, l + width * 0.500f, l + height * 0.025f);
            path.close();
            canvas.drawPath(path, paint);
        }

        // From here on the Paint fills, so the glyph is solid; the stroke width set above no
        // longer affects what is painted.
        paint.setStyle(Paint.Style.FILL);

        // path
        {
            Path path = new Path();
            // The hook is one closed contour traced around its outer edge; its bottom edge runs
            // from x 0.474 to 0.519 at y = 0.576.
            path.moveTo(l + width * 0.460f, l + height * 0.486f);
            path.lineTo(l + width * 0.462f, l + height * 0.483f);
            path.cubicTo(l + width * 0.498f, l + height * 0.481f, l + width * 0.526f, l + height * 0.476f, l + width * 0.543f, l + height * 0.464f);
            path.cubicTo(l + width * 0.559f, l + height * 0.453f, l + width * 0.569f, l + height * 0.438f, l + width * 0.569f, l + height * 0.419f);
            path.lineTo(l + width * 0.569f, l + height * 0.419f);
            path.cubicTo(l + width * 0.569f, l + height * 0.403f, l + width * 0.564f, l + height * 0.391f, l + width * 0.552f, l + height * 0.379f);
            path.cubicTo(l + width * 0.540f, l + height * 0.369f, l + width * 0.524f, l + height * 0.365f, l + width * 0.505f, l + height * 0.365f);
            path.cubicTo(l + width * 0.486f, l + height * 0.365f, l + width * 0.469f, l + height * 0.369f, l + width * 0.455f, l + height * 0.376f);
            path.cubicTo(l + width * 0.441f, l + height * 0.384f, l + width * 0.426f, l + height * 0.395f, l + width * 0.412f, l + height * 0.410f);
            path.lineTo(l + width * 0.369f, l + height * 0.365f);
            path.cubicTo(l + width * 0.386f, l + height * 0.346f, l + width * 0.405f, l + height * 0.331f, l + width * 0.426f, l + height * 0.319f);
            path.cubicTo(l + width * 0.448f, l + height * 0.308f, l + width * 0.474f, l + height * 0.303f, l + width * 0.505f, l + height * 0.303f);
            path.cubicTo(l + width * 0.524f, l + height * 0.303f, l + width * 0.543f, l + height * 0.305f, l + width * 0.559f, l + height * 0.310f);
            path.cubicTo(l + width * 0.576f, l + height * 0.315f, l + width * 0.590f, l + height * 0.322f, l + width * 0.602f, l + height * 0.334f);
            path.cubicTo(l + width * 0.614f, l + height * 0.343f, l + width * 0.623f, l + height * 0.355f, l + width * 0.628f, l + height * 0.369f);
            path.cubicTo(l + width * 0.635f, l + height * 0.384f, l + width * 0.638f, l + height * 0.400f, l + width * 0.638f, l + height * 0.417f);
            path.lineTo(l + width * 0.638f, l + height * 0.417f);
            path.cubicTo(l + width * 0.638f, l + height * 0.436f, l + width * 0.635f, l + height * 0.450f, l + width * 0.628f, l + height * 0.464f);
            path.cubicTo(l + width * 0.621f, l + height * 0.479f, l + width * 0.614f, l + height * 0.488f, l + width * 0.604f, l + height * 0.498f);
            path.cubicTo(l + width * 0.595f, l + height * 0.507f, l + width * 0.583f, l + height * 0.514f, l + width * 0.569f, l + height * 0.519f);
            path.cubicTo(l + width * 0.555f, l + height * 0.524f, l + width * 0.540f, l + height * 0.528f, l + width * 0.524f, l + height * 0.531f);
            path.lineTo(l + width * 0.519f, l + height * 0.576f);
            path.lineTo(l + width * 0.474f, l + height * 0.576f);
            path.lineTo(l + width * 0.460f, l + height * 0.486f);
            path.close();

            // dot
            path.moveTo(l + width * 0.455f, l + height * 0.626f);
            path.lineTo(l + width * 0.531f, l + height * 0.626f);
            path.lineTo(l + width * 0.531f, l + height * 0.704f);
            path.lineTo(l + width * 0.455f, l + height * 0.704f);
            path.lineTo(l + width * 0.455f, l + height * 0.626f);
            path.close();
            // The hook ends at y = 0.576 and the block starts at y = 0.626, so the two contours do
            // not overlap and the default winding fill paints each one whole.
            canvas.drawPath(path, paint);
        }
    }
}
