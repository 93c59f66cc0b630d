/*
 * Strokes one closed white outline made of cubic Bézier curves, with a line thickness chosen when
 * the view is built. The constructor turns the given value into a pixel width once. Each time the
 * view is drawn, onDraw reads the view's current width and height and scales every fixed fraction
 * by them, so the shape stretches to the bounds and a non-square view distorts it. The Paint field
 * holds style, width and colour between passes, and onDraw sets all three again before it draws.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Fanアイコン
 */
public class MenuIconFan extends View {

    // 線の太さ(/1000
    float strokeWidth = 1.0f;
    /**
     * A single anti-aliased Paint reused by every draw; nothing configures it before onDraw, so
     * its style, width and colour come from there.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * sizeOfStroke is unboxed in the arithmetic below, so passing null throws NullPointerException
     * when the view is constructed.
     */
    public MenuIconFan(Context context, Integer sizeOfStroke) {
        super(context);
        // Scales the given value by 3/1000 into pixels: 1000 gives a 3.0 px stroke and 500 gives
        // 1.5 px; 0 gives width zero, which Paint draws as a hairline.
        strokeWidth = (float) sizeOfStroke * 3.0f / 1000.0f;
    }

    /**
     * Runs on every redraw; the size is read here rather than cached, so the icon follows any
     * layout change to the view.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // All three settings are reapplied on each pass because the Paint is a field that other
        // code in the package can also reach.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);

        // Offset added to every coordinate; at 0 the shape is placed from the view's top-left
        // corner, and any other value would shift it by that many pixels on both axes.
        final float l = 0;

        // path
        {
            Path path = new Path();
            // Each point is a fraction of the view size: in a 200 × 100 view this start point
            // lands at (100, 83.5) px. The end points of the right half mirror those of the left
            // about x = 0.5 (0.224 pairs with 0.776, 0.028 with 0.972), so a change on one side
            // needs the matching change on the other.
            path.moveTo(l + width * 0.500f, l + height * 0.835f);
            path.cubicTo(l + width * 0.488f, l + height * 0.835f, l + width * 0.476f, l + height * 0.839f, l + width * 0.463f, l + height * 0.846f);
            path.cubicTo(l + width * 0.402f, l + height * 0.879f, l + width * 0.339f, l + height * 0.911f, l + width * 0.277f, l + height * 0.944f);
            path.cubicTo(l + width * 0.254f, l + height * 0.957f, l + width * 0.231f, l + height * 0.961f, l + width * 0.209f, l + height * 0.944f);
            path.cubicTo(l + width * 0.186f, l + height * 0.928f, l + width * 0.184f, l + height * 0.905f, l + width * 0.189f, l + height * 0.879f);
            path.cubicTo(l + width * 0.202f, l + height * 0.807f, l + width * 0.215f, l + height * 0.735f, l + width * 0.227f, l + height * 0.663f);
            path.cubicTo(l + width * 0.229f, l + height * 0.652f, l + width * 0.228f, l + height * 0.641f, l + width * 0.224f, l + height * 0.631f);
            path.lineTo(l + width * 0.224f, l + height * 0.631f);
            path.cubicTo(l + width * 0.221f, l + height * 0.621f, l + width * 0.216f, l + height * 0.612f, l + width * 0.207f, l + height * 0.604f);
            path.cubicTo(l + width * 0.155f, l + height * 0.553f, l + width * 0.103f, l + height * 0.502f, l + width * 0.050f, l + height * 0.452f);
            path.cubicTo(l + width * 0.031f, l + height * 0.433f, l + width * 0.019f, l + height * 0.413f, l + width * 0.028f, l + height * 0.387f);
            path.cubicTo(l + width * 0.036f, l + height * 0.360f, l + width * 0.057f, l + height * 0.350f, l + width * 0.083f, l + height * 0.347f);
            path.cubicTo(l + width * 0.153f, l + height * 0.337f, l + width * 0.222f, l + height * 0.326f, l + width * 0.291f, l + height * 0.317f);
            path.cubicTo(l + width * 0.306f, l + height * 0.315f, l + width * 0.318f, l + height * 0.311f, l + width * 0.328f, l + height * 0.304f);
            path.cubicTo(l + width * 0.337f, l + height * 0.297f, l + width * 0.345f, l + height * 0.287f, l + width * 0.351f, l + height * 0.274f);
            path.cubicTo(l + width * 0.381f, l + height * 0.211f, l + width * 0.413f, l + height * 0.148f, l + width * 0.443f, l + height * 0.085f);
            // The highest end point sits at y = 0.045, and the lowest curve goes down to 0.961,
            // which leaves a small margin for the stroke at the top and bottom edges.
            path.cubicTo(l + width * 0.455f, l + height * 0.061f, l + width * 0.472f, l + height * 0.044f, l + width * 0.500f, l + height * 0.045f);
            path.cubicTo(l + width * 0.528f, l + height * 0.044f, l + width * 0.545f, l + height * 0.061f, l + width * 0.557f, l + height * 0.085f);
            path.cubicTo(l + width * 0.587f, l + height * 0.148f, l + width * 0.619f, l + height * 0.211f, l + width * 0.649f, l + height * 0.274f);
            path.cubicTo(l + width * 0.655f, l + height * 0.287f, l + width * 0.663f, l + height * 0.297f, l + width * 0.672f, l + height * 0.304f);
            path.cubicTo(l + width * 0.682f, l + height * 0.311f, l + width * 0.694f, l + height * 0.315f, l + width * 0.709f, l + height * 0.317f);
            path.cubicTo(l + width * 0.778f, l + height * 0.326f, l + width * 0.847f, l + height * 0.337f, l + width * 0.917f, l + height * 0.347f);
            path.cubicTo(l + width * 0.943f, l + height * 0.350f, l + width * 0.964f, l + height * 0.360f, l + width * 0.972f, l + height * 0.387f);
            path.cubicTo(l + width * 0.981f, l + height * 0.413f, l + width * 0.969f, l + height * 0.433f, l + width * 0.950f, l + height * 0.452f);
            path.cubicTo(l + width * 0.897f, l + height * 0.502f, l + width * 0.845f, l + height * 0.553f, l + width * 0.793f, l + height * 0.604f);
            path.cubicTo(l + width * 0.784f, l + height * 0.612f, l + width * 0.779f, l + height * 0.621f, l + width * 0.776f, l + height * 0.631f);
            path.lineTo(l + width * 0.776f, l + height * 0.631f);
            path.cubicTo(l + width * 0.772f, l + height * 0.641f, l + width * 0.772f, l + height * 0.652f, l + width * 0.773f, l + height * 0.663f);
            path.cubicTo(l + width * 0.785f, l + height * 0.735f, l + width * 0.798f, l + height * 0.807f, l + width * 0.811f, l + height * 0.879f);
            path.cubicTo(l + width * 0.816f, l + height * 0.905f, l + width * 0.814f, l + height * 0.928f, l + width * 0.791f, l + height * 0.944f);
            path.cubicTo(l + width * 0.769f, l + height * 0.961f, l + width * 0.746f, l + height * 0.957f, l + width * 0.723f, l + height * 0.944f);
            path.cubicTo(l + width * 0.661f, l + height * 0.911f, l + width * 0.598f, l + height * 0.879f, l + width * 0.537f, l + height * 0.846f);
            path.cubicTo(l + width * 0.524f, l + height * 0.839f, l + width * 0.512f, l + height * 0.835f, l + width * 0.500f, l + height * 0.835f);
            // The last curve already ends at the start point (0.5, 0.835); close makes the stroke
            // meet there with a join instead of two caps.
            path.close();
            // STROKE style paints only the outline, and the inside stays transparent.
            canvas.drawPath(path, paint);
        }
    }
}
