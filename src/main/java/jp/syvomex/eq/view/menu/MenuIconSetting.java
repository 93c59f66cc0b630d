/*
 * Draws a white settings-style icon as outlines rather than fills: a gear with eight rounded teeth
 * and a circle in its middle. Both shapes are contours of one Path built fresh in onDraw from
 * fixed fractions of the view's current width and height, then stroked once. Unlike the fill-based
 * menu icons, the line thickness comes from the stroke width the constructor derives from
 * menuDrawerLogoSize. So the outline grows with the logo size but not with the view's own
 * dimensions, while the shape itself stretches with the view.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class MenuIconSetting extends View {
    /**
     * Replaced in the constructor and applied to the Paint on every draw. Because
     * Paint.Style.STROKE is used, this value sets the visible line thickness.
     */
    float strokeWidth = 1f;
    /**
     * A single Paint is kept for all draws. Its style, width and colour are reapplied at the top
     * of onDraw.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenuIconSetting(Context context, Integer menuDrawerLogoSize) {
        super(context);

        // The width is 3/1000 of the logo size: 1000 gives 3 pixels and 250 gives 0.75.
        // menuDrawerLogoSize must not be null, because unboxing it throws NullPointerException.
        strokeWidth = 3f * (float) menuDrawerLogoSize / (float) 1000;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width and height are read fresh each draw. With a 0 size every point collapses to the
        // origin and no outline appears.
        int w = getWidth();
        int h = getHeight();

        // With STROKE only the path edges are painted, centred on the path, so half the line falls
        // outside each contour. The outermost points sit at 0.025 and 0.975 of the size, which in
        // a 100-pixel view leaves 2.5 pixels at each side — more than half of a 3-pixel stroke.
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is set from the constructor value rather than from w or h. A 3-pixel
        // line stays 3 pixels whether the view is 60 or 300 pixels across.
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);

        // The offsets remain 0, so each coordinate reduces to fraction × size.
        float x = 0;
        float y = 0;

        {
            // Both the gear and the circle go into this one path. Since it is only stroked, the
            // fill rule and the direction of each contour have no effect on the result.
            Path p = new Path();
            x = 0;
            y = 0;
            // Outer gear outline
            p.moveTo(x + 0.160f * w, y + 0.597f * h);
            p.cubicTo(
                    x + 0.168f * w,
                    y + 0.624f * h,
                    x + 0.177f * w,
                    y + 0.650f * h,
                    x + 0.191f * w,
                    y + 0.673f * h
            );
            // The first tooth reached is the lower-left diagonal one. Its rounded tip is the cubic
            // through 0.113 × w.
            p.lineTo(x + 0.130f * w, y + 0.740f * h);
            p.cubicTo(
                    x + 0.113f * w,
                    y + 0.757f * h,
                    x + 0.113f * w,
                    y + 0.785f * h,
                    x + 0.130f * w,
                    y + 0.802f * h
            );
            p.lineTo(x + 0.196f * w, y + 0.866f * h);
            p.cubicTo(
                    x + 0.213f * w,
                    y + 0.882f * h,
                    x + 0.241f * w,
                    y + 0.882f * h,
                    x + 0.258f * w,
                    y + 0.868f * h
            );
            p.cubicTo(
                    x + 0.258f * w,
                    y + 0.868f * h,
                    x + 0.258f * w,
                    y + 0.868f * h,
                    x + 0.260f * w,
                    y + 0.866f * h
            );
            p.lineTo(x + 0.327f * w, y + 0.806f * h);
            // The valley curve leads into the bottom tooth, which spans 0.407 to 0.593 × w and
            // reaches down to 0.973 × h.
            p.cubicTo(
                    x + 0.350f * w,
                    y + 0.821f * h,
                    x + 0.376f * w,
                    y + 0.830f * h,
                    x + 0.403f * w,
                    y + 0.837f * h
            );
            p.lineTo(x + 0.407f * w, y + 0.928f * h);
            p.cubicTo(
                    x + 0.407f * w,
                    y + 0.951f * h,
                    x + 0.426f * w,
                    y + 0.970f * h,
                    x + 0.453f * w,
                    y + 0.973f * h
            );
            p.lineTo(x + 0.453f * w, y + 0.973f * h);
            p.lineTo(x + 0.548f * w, y + 0.973f * h);
            p.cubicTo(
                    x + 0.571f * w,
                    y + 0.973f * h,
                    x + 0.593f * w,
                    y + 0.954f * h,
                    x + 0.593f * w,
                    y + 0.928f * h
            );
            p.lineTo(x + 0.593f * w, y + 0.928f * h);
            p.lineTo(x + 0.597f * w, y + 0.837f * h);
            p.cubicTo(
                    x + 0.624f * w,
                    y + 0.830f * h,
                    x + 0.652f * w,
                    y + 0.818f * h,
                    x + 0.673f * w,
                    y + 0.806f * h
            );
            // The lower-right diagonal tooth mirrors the lower-left one around 0.5 × w, at 0.870
            // against 0.130.
            p.lineTo(x + 0.740f * w, y + 0.866f * h);
            p.cubicTo(
                    x + 0.757f * w,
                    y + 0.882f * h,
                    x + 0.785f * w,
                    y + 0.882f * h,
                    x + 0.802f * w,
                    y + 0.868f * h
            );
            p.cubicTo(
                    x + 0.802f * w,
                    y + 0.868f * h,
                    x + 0.802f * w,
                    y + 0.868f * h,
                    x + 0.804f * w,
                    y + 0.866f * h
            );
            p.lineTo(x + 0.870f * w, y + 0.802f * h);
            p.cubicTo(
                    x + 0.887f * w,
                    y + 0.785f * h,
                    x + 0.887f * w,
                    y + 0.757f * h,
                    x + 0.870f * w,
                    y + 0.740f * h
            );
            p.lineTo(x + 0.809f * w, y + 0.676f * h);
            p.cubicTo(
                    x + 0.823f * w,
                    y + 0.652f * h,
                    x + 0.833f * w,
                    y + 0.626f * h,
                    x + 0.840f * w,
                    y + 0.600f * h
            );
            // The right tooth spans roughly 0.41 to 0.595 × h and reaches 0.975 × w, matching the
            // left tooth's reach of 0.025.
            p.lineTo(x + 0.930f * w, y + 0.595f * h);
            p.cubicTo(
                    x + 0.954f * w,
                    y + 0.595f * h,
                    x + 0.975f * w,
                    y + 0.576f * h,
                    x + 0.975f * w,
                    y + 0.550f * h
            );
            p.lineTo(x + 0.975f * w, y + 0.550f * h);
            p.lineTo(x + 0.975f * w, y + 0.457f * h);
            p.cubicTo(
                    x + 0.975f * w,
                    y + 0.433f * h,
                    x + 0.956f * w,
                    y + 0.415f * h,
                    x + 0.930f * w,
                    y + 0.412f * h
            );
            p.lineTo(x + 0.930f * w, y + 0.412f * h);
            p.lineTo(x + 0.840f * w, y + 0.405f * h);
            p.cubicTo(
                    x + 0.833f * w,
                    y + 0.379f * h,
                    x + 0.823f * w,
                    y + 0.353f * h,
                    x + 0.809f * w,
                    y + 0.329f * h
            );
            // The upper-right diagonal tooth sits at 0.870 × w.
            p.lineTo(x + 0.870f * w, y + 0.263f * h);
            p.cubicTo(
                    x + 0.887f * w,
                    y + 0.246f * h,
                    x + 0.887f * w,
                    y + 0.217f * h,
                    x + 0.870f * w,
                    y + 0.201f * h
            );
            p.lineTo(x + 0.804f * w, y + 0.137f * h);
            p.cubicTo(
                    x + 0.787f * w,
                    y + 0.120f * h,
                    x + 0.759f * w,
                    y + 0.120f * h,
                    x + 0.742f * w,
                    y + 0.134f * h
            );
            p.cubicTo(
                    x + 0.742f * w,
                    y + 0.134f * h,
                    x + 0.742f * w,
                    y + 0.134f * h,
                    x + 0.740f * w,
                    y + 0.137f * h
            );
            p.lineTo(x + 0.673f * w, y + 0.196f * h);
            p.cubicTo(
                    x + 0.650f * w,
                    y + 0.182f * h,
                    x + 0.624f * w,
                    y + 0.172f * h,
                    x + 0.597f * w,
                    y + 0.165f * h
            );
            // The top tooth runs up to 0.027 × h, mirroring the bottom tooth's 0.973.
            p.lineTo(x + 0.593f * w, y + 0.073f * h);
            p.cubicTo(
                    x + 0.593f * w,
                    y + 0.049f * h,
                    x + 0.574f * w,
                    y + 0.030f * h,
                    x + 0.548f * w,
                    y + 0.027f * h
            );
            p.lineTo(x + 0.548f * w, y + 0.027f * h);
            p.lineTo(x + 0.453f * w, y + 0.027f * h);
            p.cubicTo(
                    x + 0.429f * w,
                    y + 0.027f * h,
                    x + 0.407f * w,
                    y + 0.046f * h,
                    x + 0.407f * w,
                    y + 0.073f * h
            );
            p.lineTo(x + 0.407f * w, y + 0.073f * h);
            p.lineTo(x + 0.405f * w, y + 0.160f * h);
            p.cubicTo(
                    x + 0.379f * w,
                    y + 0.168f * h,
                    x + 0.350f * w,
                    y + 0.179f * h,
                    x + 0.329f * w,
                    y + 0.191f * h
            );
            // The upper-left diagonal tooth sits at 0.132 × w. It is the eighth and last tooth
            // before the trace returns to the left side.
            p.lineTo(x + 0.263f * w, y + 0.132f * h);
            p.cubicTo(
                    x + 0.246f * w,
                    y + 0.115f * h,
                    x + 0.217f * w,
                    y + 0.115f * h,
                    x + 0.201f * w,
                    y + 0.130f * h
            );
            p.cubicTo(
                    x + 0.201f * w,
                    y + 0.130f * h,
                    x + 0.201f * w,
                    y + 0.130f * h,
                    x + 0.198f * w,
                    y + 0.132f * h
            );
            p.lineTo(x + 0.132f * w, y + 0.198f * h);
            p.cubicTo(
                    x + 0.115f * w,
                    y + 0.215f * h,
                    x + 0.115f * w,
                    y + 0.243f * h,
                    x + 0.132f * w,
                    y + 0.260f * h
            );
            p.lineTo(x + 0.191f * w, y + 0.327f * h);
            p.cubicTo(
                    x + 0.177f * w,
                    y + 0.350f * h,
                    x + 0.168f * w,
                    y + 0.377f * h,
                    x + 0.160f * w,
                    y + 0.403f * h
            );
            // The left tooth reaches out to 0.025 × w between 0.410 and 0.593 × h, then the trace
            // comes back to the starting point at 0.160, 0.597.
            p.lineTo(x + 0.070f * w, y + 0.410f * h);
            p.cubicTo(
                    x + 0.046f * w,
                    y + 0.410f * h,
                    x + 0.025f * w,
                    y + 0.429f * h,
                    x + 0.025f * w,
                    y + 0.455f * h
            );
            p.lineTo(x + 0.025f * w, y + 0.455f * h);
            p.lineTo(x + 0.025f * w, y + 0.548f * h);
            p.cubicTo(
                    x + 0.025f * w,
                    y + 0.571f * h,
                    x + 0.044f * w,
                    y + 0.590f * h,
                    x + 0.070f * w,
                    y + 0.593f * h
            );
            p.lineTo(x + 0.070f * w, y + 0.593f * h);
            p.lineTo(x + 0.160f * w, y + 0.597f * h);
            // Closing here joins the gear outline back to its first point. Without it the stroke
            // would leave a gap or an unjoined corner at the start.
            p.close();
            // Inner circle, drawn as a second contour of the same path
            p.moveTo(x + 0.500f * w, y + 0.310f * h);
            p.cubicTo(
                    x + 0.609f * w,
                    y + 0.308f * h,
                    x + 0.700f * w,
                    y + 0.388f * h,
                    x + 0.702f * w,
                    y + 0.495f * h
            );
            p.cubicTo(
                    x + 0.704f * w,
                    y + 0.600f * h,
                    x + 0.621f * w,
                    y + 0.690f * h,
                    x + 0.512f * w,
                    y + 0.692f * h
            );
            p.cubicTo(
                    x + 0.403f * w,
                    y + 0.695f * h,
                    x + 0.312f * w,
                    y + 0.614f * h,
                    x + 0.310f * w,
                    y + 0.507f * h
            );
            p.cubicTo(
                    x + 0.310f * w,
                    y + 0.505f * h,
                    x + 0.310f * w,
                    y + 0.502f * h,
                    x + 0.310f * w,
                    y + 0.502f * h
            );
            p.cubicTo(
                    x + 0.308f * w,
                    y + 0.398f * h,
                    x + 0.393f * w,
                    y + 0.312f * h,
                    x + 0.500f * w,
                    y + 0.310f * h
            );
            p.close();
            // A single drawPath strokes both contours with the same white line.
            canvas.drawPath(p, paint);
        }
    }
}
