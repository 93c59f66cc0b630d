/*
 * Draws a white, solid logout-style icon from two filled paths, with every point a fixed fraction
 * of the view's current width and height. The first path is the same outlined right-pointing arrow
 * used for login, shifted right so its head ends near the right edge. The second is a thick
 * rounded frame with an opening on its right side, through which the arrowhead leaves the frame.
 * The shared Paint is set up again on every draw, and the constructor only derives a stroke width
 * from the logo size.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class MenuIconLogout extends View {
    float strokeWidth = 1f;
    /**
     * The Paint is reused across draws, so style and colour are reapplied in onDraw. Anti-aliasing
     * smooths the rounded corners.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenuIconLogout(Context context, Integer menuDrawerLogoSize) {
        super(context);

        // The width is 3/1000 of menuDrawerLogoSize, so a size of 500 gives 1.5. A null size
        // throws NullPointerException on unboxing.
        strokeWidth = 3f * (float) menuDrawerLogoSize / (float) 1000;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The size is read at each draw. At 0 × 0, before layout, every point lands on the origin
        // and nothing shows.
        int w = getWidth();
        int h = getHeight();

        // Fill style paints the inside of each closed contour. The Paint's stroke width is not
        // applied here.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        // The offsets stay 0, so each point is simply fraction × size.
        float x = 0;
        float y = 0;

        {
            Path p = new Path();
            x = 0;
            y = 0;
            // The arrow matches the login icon moved right by 0.391 × w: 0.338 becomes 0.729, and
            // the outer tip moves from 0.584 to 0.975. In a 100-pixel-wide view that puts the tip
            // at 97.5 pixels.
            p.moveTo(x + 0.729f * w, y + 0.343f * h);
            p.lineTo(x + 0.914f * w, y + 0.501f * h);
            p.lineTo(x + 0.729f * w, y + 0.658f * h);
            p.lineTo(x + 0.729f * w, y + 0.613f * h);
            p.lineTo(x + 0.729f * w, y + 0.566f * h);
            p.lineTo(x + 0.682f * w, y + 0.566f * h);
            p.lineTo(x + 0.475f * w, y + 0.566f * h);
            p.lineTo(x + 0.475f * w, y + 0.441f * h);
            p.lineTo(x + 0.682f * w, y + 0.441f * h);
            p.lineTo(x + 0.729f * w, y + 0.441f * h);
            p.lineTo(x + 0.729f * w, y + 0.395f * h);
            p.lineTo(x + 0.729f * w, y + 0.343f * h);
            // The outer arrow contour winds opposite to the inner polygon above. Under the default
            // winding fill the inner arrow stays empty and only the outline band is painted.
            p.moveTo(x + 0.705f * w, y + 0.272f * h);
            p.cubicTo(
                    x + 0.692f * w,
                    y + 0.272f * h,
                    x + 0.684f * w,
                    y + 0.281f * h,
                    x + 0.682f * w,
                    y + 0.298f * h
            );
            p.lineTo(x + 0.682f * w, y + 0.395f * h);
            p.lineTo(x + 0.472f * w, y + 0.395f * h);
            p.cubicTo(
                    x + 0.448f * w,
                    y + 0.395f * h,
                    x + 0.428f * w,
                    y + 0.414f * h,
                    x + 0.428f * w,
                    y + 0.439f * h
            );
            p.lineTo(x + 0.428f * w, y + 0.57f * h);
            p.cubicTo(
                    x + 0.428f * w,
                    y + 0.594f * h,
                    x + 0.448f * w,
                    y + 0.613f * h,
                    x + 0.472f * w,
                    y + 0.613f * h
            );
            p.lineTo(x + 0.683f * w, y + 0.613f * h);
            p.lineTo(x + 0.683f * w, y + 0.701f * h);
            p.cubicTo(
                    x + 0.685f * w,
                    y + 0.719f * h,
                    x + 0.693f * w,
                    y + 0.729f * h,
                    x + 0.706f * w,
                    y + 0.729f * h
            );
            p.cubicTo(
                    x + 0.714f * w,
                    y + 0.729f * h,
                    x + 0.723f * w,
                    y + 0.725f * h,
                    x + 0.733f * w,
                    y + 0.717f * h
            );
            // The tip at 0.975 × w lies beyond the frame's outer right edge at 0.867, which is why
            // the frame needs an opening on that side.
            p.lineTo(x + 0.975f * w, y + 0.512f * h);
            p.cubicTo(
                    x + 0.982f * w,
                    y + 0.507f * h,
                    x + 0.982f * w,
                    y + 0.498f * h,
                    x + 0.975f * w,
                    y + 0.493f * h
            );
            p.lineTo(x + 0.732f * w, y + 0.284f * h);
            p.cubicTo(
                    x + 0.722f * w,
                    y + 0.276f * h,
                    x + 0.713f * w,
                    y + 0.272f * h,
                    x + 0.705f * w,
                    y + 0.272f * h
            );
            p.lineTo(x + 0.705f * w, y + 0.272f * h);
            p.close();
            canvas.drawPath(p, paint);
        }
        {
            // The frame is one closed contour that follows the outer and inner edges of a band
            // about 0.05 × w thick. Unlike the login frame, its gap is on the right.
            Path p = new Path();
            x = 0;
            y = 0;
            p.moveTo(x + 0.760f * w, y + 0.965f * h);
            p.cubicTo(
                    x + 0.819f * w,
                    y + 0.965f * h,
                    x + 0.867f * w,
                    y + 0.917f * h,
                    x + 0.867f * w,
                    y + 0.858f * h
            );
            // The outer right edge stops at 0.726 × h and slants inward to 0.768 on the inner
            // edge. This leaves room for the arrowhead, whose lowest point is 0.729 × h.
            p.lineTo(x + 0.867f * w, y + 0.726f * h);
            p.lineTo(x + 0.817f * w, y + 0.768f * h);
            p.lineTo(x + 0.817f * w, y + 0.862f * h);
            p.cubicTo(
                    x + 0.817f * w,
                    y + 0.893f * h,
                    x + 0.791f * w,
                    y + 0.918f * h,
                    x + 0.760f * w,
                    y + 0.918f * h
            );
            p.lineTo(x + 0.261f * w, y + 0.918f * h);
            p.cubicTo(
                    x + 0.229f * w,
                    y + 0.918f * h,
                    x + 0.204f * w,
                    y + 0.892f * h,
                    x + 0.204f * w,
                    y + 0.862f * h
            );
            // The left side runs the full height with no break, from 0.138 to 0.862 on the inner
            // edge.
            p.lineTo(x + 0.204f * w, y + 0.138f * h);
            p.cubicTo(
                    x + 0.204f * w,
                    y + 0.107f * h,
                    x + 0.230f * w,
                    y + 0.082f * h,
                    x + 0.261f * w,
                    y + 0.082f * h
            );
            p.lineTo(x + 0.760f * w, y + 0.082f * h);
            p.cubicTo(
                    x + 0.792f * w,
                    y + 0.082f * h,
                    x + 0.817f * w,
                    y + 0.108f * h,
                    x + 0.817f * w,
                    y + 0.138f * h
            );
            // This is the upper end of the opening, slanting from 0.232 on the inner edge to 0.275
            // on the outer edge. Together with the lower end, the outer edges leave a gap from
            // 0.275 to 0.726 × h around an arrowhead spanning 0.272 to 0.729.
            p.lineTo(x + 0.817f * w, y + 0.232f * h);
            p.lineTo(x + 0.867f * w, y + 0.275f * h);
            p.lineTo(x + 0.867f * w, y + 0.142f * h);
            p.cubicTo(
                    x + 0.867f * w,
                    y + 0.083f * h,
                    x + 0.820f * w,
                    y + 0.035f * h,
                    x + 0.760f * w,
                    y + 0.035f * h
            );
            p.lineTo(x + 0.261f * w, y + 0.035f * h);
            p.cubicTo(
                    x + 0.201f * w,
                    y + 0.035f * h,
                    x + 0.154f * w,
                    y + 0.083f * h,
                    x + 0.154f * w,
                    y + 0.142f * h
            );
            p.lineTo(x + 0.154f * w, y + 0.858f * h);
            p.cubicTo(
                    x + 0.154f * w,
                    y + 0.917f * h,
                    x + 0.202f * w,
                    y + 0.965f * h,
                    x + 0.261f * w,
                    y + 0.965f * h
            );
            p.lineTo(x + 0.760f * w, y + 0.965f * h);
            p.close();
            // The frame is painted after the arrow, so wherever the two meet the frame's white is
            // on top; both use the same colour.
            canvas.drawPath(p, paint);
        }

    }
}
