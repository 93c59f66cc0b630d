/*
 * Draws a white, solid login-style icon whose every point is a fixed fraction of the view's
 * current width and height, so the picture stretches with the view. Each onDraw builds two paths
 * and fills them with one shared Paint. The first path is an outlined arrow pointing right. The
 * second is a thick rounded frame with an opening on its left side, and the arrow's shaft passes
 * through that opening. No state is shared beyond the Paint and a stroke width set once in the
 * constructor.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class MenuIconLogin extends View {
    /**
     * Starts at 1 and is replaced in the constructor by a value derived from the logo size.
     */
    float strokeWidth = 1f;
    /**
     * One Paint is kept for the life of the view and reused on every draw. Anti-aliasing smooths
     * the curved corners, and style and colour are set again at the start of each onDraw.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenuIconLogin(Context context, Integer menuDrawerLogoSize) {
        super(context);

        // The width is 3/1000 of the logo size, so 200 gives 0.6 and 1000 gives 3.
        // menuDrawerLogoSize is unboxed here, so it must not be null or the constructor throws
        // NullPointerException.
        strokeWidth = 3f * (float) menuDrawerLogoSize / (float) 1000;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The size is read on every draw, so the icon follows layout changes. Before layout both
        // values are 0, every point collapses to the origin and nothing visible is painted.
        int w = getWidth();
        int h = getHeight();

        // The Paint is a field, so its style and colour are set here on every draw rather than
        // relying on earlier state.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        // Every point below is computed as x + fraction × w and y + fraction × h. With the offsets
        // at 0 this is just fraction × size: for a 100 × 100 view the arrow tip at 0.523, 0.501
        // lands at (52.3, 50.1).
        float x = 0;
        float y = 0;

        {
            // This path holds two contours: an inner arrow polygon and an outer rounded arrow
            // around it.
            Path p = new Path();
            x = 0;
            y = 0;
            // The inner arrow runs from the top of the head, to the tip, to the bottom of the
            // head, then round the shaft and back up. On screen that traces clockwise.
            p.moveTo(x + 0.338f * w, y + 0.343f * h);
            p.lineTo(x + 0.523f * w, y + 0.501f * h);
            p.lineTo(x + 0.338f * w, y + 0.658f * h);
            p.lineTo(x + 0.338f * w, y + 0.613f * h);
            p.lineTo(x + 0.338f * w, y + 0.566f * h);
            p.lineTo(x + 0.291f * w, y + 0.566f * h);
            p.lineTo(x + 0.084f * w, y + 0.566f * h);
            p.lineTo(x + 0.084f * w, y + 0.441f * h);
            p.lineTo(x + 0.291f * w, y + 0.441f * h);
            p.lineTo(x + 0.338f * w, y + 0.441f * h);
            p.lineTo(x + 0.338f * w, y + 0.395f * h);
            p.lineTo(x + 0.338f * w, y + 0.343f * h);
            // The outer contour runs the other way round the arrow. Under the default non-zero
            // winding fill the opposite directions leave the inner arrow unpainted, so only a band
            // about 0.046 × w wide is filled.
            p.moveTo(x + 0.314f * w, y + 0.272f * h);
            p.cubicTo(
                    x + 0.302f * w,
                    y + 0.272f * h,
                    x + 0.293f * w,
                    y + 0.281f * h,
                    x + 0.291f * w,
                    y + 0.298f * h
            );
            p.lineTo(x + 0.291f * w, y + 0.395f * h);
            p.lineTo(x + 0.081f * w, y + 0.395f * h);
            p.cubicTo(
                    x + 0.057f * w,
                    y + 0.395f * h,
                    x + 0.038f * w,
                    y + 0.414f * h,
                    x + 0.038f * w,
                    y + 0.439f * h
            );
            p.lineTo(x + 0.038f * w, y + 0.57f * h);
            p.cubicTo(
                    x + 0.038f * w,
                    y + 0.594f * h,
                    x + 0.057f * w,
                    y + 0.613f * h,
                    x + 0.081f * w,
                    y + 0.613f * h
            );
            p.lineTo(x + 0.292f * w, y + 0.613f * h);
            p.lineTo(x + 0.292f * w, y + 0.701f * h);
            p.cubicTo(
                    x + 0.294f * w,
                    y + 0.719f * h,
                    x + 0.303f * w,
                    y + 0.729f * h,
                    x + 0.316f * w,
                    y + 0.729f * h
            );
            p.cubicTo(
                    x + 0.323f * w,
                    y + 0.729f * h,
                    x + 0.332f * w,
                    y + 0.725f * h,
                    x + 0.343f * w,
                    y + 0.717f * h
            );
            // The outer tip sits at 0.584 × w, and the following cubic rounds it off slightly
            // rather than ending in a sharp point.
            p.lineTo(x + 0.584f * w, y + 0.512f * h);
            p.cubicTo(
                    x + 0.591f * w,
                    y + 0.507f * h,
                    x + 0.591f * w,
                    y + 0.498f * h,
                    x + 0.584f * w,
                    y + 0.493f * h
            );
            p.lineTo(x + 0.342f * w, y + 0.284f * h);
            p.cubicTo(
                    x + 0.331f * w,
                    y + 0.276f * h,
                    x + 0.322f * w,
                    y + 0.272f * h,
                    x + 0.314f * w,
                    y + 0.272f * h
            );
            p.lineTo(x + 0.314f * w, y + 0.272f * h);
            p.close();
            // Filling both contours with one drawPath call is what lets them cut a hole into each
            // other; drawing them separately would give a solid arrow.
            canvas.drawPath(p, paint);
        }
        {
            // The frame is a single closed contour that traces the outer edge and the inner edge
            // in one pass. The band between them is about 0.05 × w thick, so no second contour is
            // needed to cut it out.
            Path p = new Path();
            x = 0;
            y = 0;
            p.moveTo(x + 0.756f * w, y + 0.965f * h);
            p.cubicTo(
                    x + 0.814f * w,
                    y + 0.965f * h,
                    x + 0.862f * w,
                    y + 0.917f * h,
                    x + 0.862f * w,
                    y + 0.858f * h
            );
            p.lineTo(x + 0.862f * w, y + 0.142f * h);
            p.cubicTo(
                    x + 0.862f * w,
                    y + 0.083f * h,
                    x + 0.815f * w,
                    y + 0.035f * h,
                    x + 0.756f * w,
                    y + 0.035f * h
            );
            p.lineTo(x + 0.256f * w, y + 0.035f * h);
            p.cubicTo(
                    x + 0.198f * w,
                    y + 0.035f * h,
                    x + 0.149f * w,
                    y + 0.083f * h,
                    x + 0.149f * w,
                    y + 0.142f * h
            );
            // Here the outer left edge stops at 0.305 × h and steps inward to the inner edge,
            // which leaves the left side open between 0.305 and 0.695. The arrow shaft spans 0.395
            // to 0.613 in height, so it fits through that gap.
            p.lineTo(x + 0.149f * w, y + 0.305f * h);
            p.lineTo(x + 0.199f * w, y + 0.305f * h);
            p.lineTo(x + 0.199f * w, y + 0.138f * h);
            p.cubicTo(
                    x + 0.199f * w,
                    y + 0.107f * h,
                    x + 0.225f * w,
                    y + 0.081f * h,
                    x + 0.256f * w,
                    y + 0.081f * h
            );
            p.lineTo(x + 0.756f * w, y + 0.081f * h);
            p.cubicTo(
                    x + 0.787f * w,
                    y + 0.081f * h,
                    x + 0.812f * w,
                    y + 0.108f * h,
                    x + 0.812f * w,
                    y + 0.138f * h
            );
            p.lineTo(x + 0.812f * w, y + 0.862f * h);
            p.cubicTo(
                    x + 0.812f * w,
                    y + 0.893f * h,
                    x + 0.786f * w,
                    y + 0.918f * h,
                    x + 0.756f * w,
                    y + 0.918f * h
            );
            p.lineTo(x + 0.256f * w, y + 0.918f * h);
            p.cubicTo(
                    x + 0.224f * w,
                    y + 0.918f * h,
                    x + 0.199f * w,
                    y + 0.892f * h,
                    x + 0.199f * w,
                    y + 0.862f * h
            );
            // The lower end of the left opening sits at 0.695 × h, mirroring the upper step at
            // 0.305.
            p.lineTo(x + 0.199f * w, y + 0.695f * h);
            p.lineTo(x + 0.149f * w, y + 0.695f * h);
            p.lineTo(x + 0.149f * w, y + 0.858f * h);
            p.cubicTo(
                    x + 0.149f * w,
                    y + 0.917f * h,
                    x + 0.198f * w,
                    y + 0.965f * h,
                    x + 0.256f * w,
                    y + 0.965f * h
            );
            p.lineTo(x + 0.756f * w, y + 0.965f * h);
            p.lineTo(x + 0.756f * w, y + 0.965f * h);
            p.close();
            // The arrow is drawn first and the frame second, both in the same white.
            canvas.drawPath(p, paint);
        }

    }
}
