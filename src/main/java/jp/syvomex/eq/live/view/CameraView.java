/*
 * Draws a camera icon with Canvas paths whose points are all fractions of the view's width and
 * height, so the icon scales with the view and stretches if the view is not square. Each draw
 * builds five shapes in order, each painted over the ones before it: a translucent white disc with
 * a gray outline, a gray rounded body with a raised top edge, a small white dot, and a lens made
 * of a white disc with a smaller gray disc on top. linePaint is shared by the outline, the body
 * and the lens centre and is switched between stroke and fill as it goes.
 */
package jp.syvomex.eq.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class CameraView extends View {
    /**
     * White at alpha 0xD8 (216 of 255, about 85% opaque), so whatever is behind the view shows
     * through the disc.
     */
    Paint bodyPaint;
    Paint linePaint;
    Paint whitePaint;

    public CameraView(Context context) {
        super(context);
        bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bodyPaint.setStyle(Paint.Style.FILL);
        bodyPaint.setColor(Color.argb(0xD8, 0xFF, 0xFF, 0xFF));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // Offset added to every coordinate; at 0 it moves nothing.
        float p = 0;

        // 胴体
        Path p1 = new Path();
        // Four cubic curves make a circle. The control points at 0.773 and 0.227 lie 0.273 from
        // the centre, which is 0.495 × 0.552, the usual factor for a Bézier quarter circle. The
        // 0.005 inset keeps the 1 px outline drawn over the same path inside the view.
        p1.moveTo(w*0.995f + p, h*0.5f + p);
        p1.cubicTo(w*0.995f + p, h*0.773f + p, w*0.773f + p, h*0.995f + p, w * 0.5f + p, h*0.995f + p);
        p1.cubicTo(w*0.227f + p, h*0.995f + p, w*0.005f + p, h*0.773f + p, w*0.005f + p, h*0.5f + p);
        p1.cubicTo(w*0.005f + p, h*0.227f + p, w*0.227f + p, h*0.005f + p, w*0.5f + p, h*0.005f + p);
        p1.cubicTo(w*0.773f + p, h*0.005f + p, w*0.995f + p, h*0.227f + p, w*0.995f + p, h*0.5f + p);
        p1.close();
        canvas.drawPath(p1, bodyPaint);

        // 胴体の輪郭
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.argb(0xFF, 0xA7, 0xB2, 0xB5));
        canvas.drawPath(p1, linePaint);

        // 大きな灰色の突起
        Path p2 = new Path();
        // The outline starts at the top left, rises from 0.313 to 0.252 between x 0.283 and 0.498
        // to form the raised top edge, and has corners rounded by about 0.04 of the size.
        p2.moveTo(w*0.241f + p, h*0.313f + p);
        p2.lineTo(w*0.283f + p, h*0.313f + p);
        p2.lineTo(w*0.283f + p, h*0.252f + p);
        p2.lineTo(w*0.498f + p, h*0.252f + p);
        p2.lineTo(w*0.498f + p, h*0.313f + p);
        p2.lineTo(w*0.759f + p, h*0.313f + p);

        p2.cubicTo(w*0.781f + p, h*0.313f + p, w*0.80f + p, h*0.332f + p, w*0.80f + p, h*0.355f + p);
        p2.lineTo(w*0.80f + p, h*0.706f + p);
        p2.cubicTo(w*0.80f + p, h*0.729f + p, w*0.781f + p, h*0.748f + p, w*0.759f + p, h*0.748f + p);

        p2.lineTo(w*0.241f + p, h*0.748f + p);

        p2.cubicTo(w*0.219f + p, h*0.748f + p, w*0.20f + p, h*0.729f + p, w*0.20f + p, h*0.706f + p);
        p2.lineTo(w*0.20f + p, h*0.355f + p);
        p2.cubicTo(w*0.20f + p, h*0.332f + p, w*0.219f + p, h*0.313f + p, w*0.241f + p, h*0.313f + p);

        p2.close();

        // The body is filled with the same gray as the outline.
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(p2, linePaint);


        // 小さなの白い突起
        Path p3 = new Path();
        // Circle centred at (0.707, 0.407) with a radius of about 0.042.
        p3.moveTo(w*0.707f + p, h*0.365f + p);
        p3.cubicTo(w*0.730f + p, h*0.365f + p, w*0.748f + p, h*0.384f + p, w*0.748f + p, h*0.407f + p);
        p3.cubicTo(w*0.748f + p, h*0.430f + p, w*0.730f + p, h*0.448f + p, w*0.707f + p, h*0.448f + p);
        p3.cubicTo(w*0.684f + p, h*0.448f + p, w*0.665f + p, h*0.430f + p, w*0.665f + p, h*0.407f + p);
        p3.cubicTo(w*0.665f + p, h*0.384f + p, w*0.684f + p, h*0.365f + p, w*0.707f + p, h*0.365f + p);
        p3.close();
        canvas.drawPath(p3, whitePaint);


        // レンズの周り1
        Path p4 = new Path();
        // White disc centred at (0.428, 0.540) with a radius of about 0.145, drawn over the gray
        // body.
        p4.moveTo(w*0.428f + p, h*0.395f + p);
        p4.cubicTo(w*0.508f + p, h*0.395f + p, w*0.572f + p, h*0.460f + p, w*0.572f + p, h*0.540f + p);
        p4.cubicTo(w*0.572f + p, h*0.620f + p, w*0.508f + p, h*0.685f + p, w*0.428f + p, h*0.685f + p);
        p4.cubicTo(w*0.348f + p, h*0.685f + p, w*0.283f + p, h*0.620f + p, w*0.283f + p, h*0.540f + p);
        p4.cubicTo(w*0.283f + p, h*0.460f + p, w*0.348f + p, h*0.395f + p, w*0.428f + p, h*0.395f + p);
        p4.close();
        canvas.drawPath(p4, whitePaint);


        // レンズの周り2
        Path p5 = new Path();
        // Gray disc centred near (0.428, 0.543) with a radius of about 0.093; drawn over the white
        // disc, it leaves a white ring about 0.05 wide around the lens.
        p5.moveTo(w*0.428f + p, h*0.450f + p);
        p5.cubicTo(w*0.479f + p, h*0.450f + p, w*0.521f + p, h*0.492f + p, w*0.521f + p, h*0.543f + p);
        p5.cubicTo(w*0.521f + p, h*0.595f + p, w*0.479f + p, h*0.636f + p, w*0.428f + p, h*0.636f + p);
        p5.cubicTo(w*0.376f + p, h*0.636f + p, w*0.334f + p, h*0.595f + p, w*0.334f + p, h*0.543f + p);
        p5.cubicTo(w*0.334f + p, h*0.492f + p, w*0.376f + p, h*0.450f + p, w*0.428f + p, h*0.450f + p);
        p5.close();
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(p5, linePaint);

    }
}
