package jp.syvomex.eq.canvas;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * Draws controller icons as filled paths. Each x is ox plus a fraction of cH and each y is oy plus
 * a fraction of cW, so shapes keep their proportions only when cH equals cW. For example, cH = cW
 * = 100 puts the help ring's outer edge from 24.8 to 75.2 on both axes.
 */
public class MyCanvas {



    // draws question mark
    public void drawIconHelp(Canvas canvas, int cH, int cW, float ox, float oy, boolean enabled, boolean pressed) {

        // The button is drawn first so the icon path, drawn afterwards, lands on top of it.
        // enabled reaches only this call; the icon's own paint depends on pressed alone.
        drawControllerButton(canvas, cH, cW, ox, oy, enabled, pressed);

        // Outer circle of radius 0.252 about (0.5, 0.5), traced top, left, bottom, right.
        Path path = new Path();
        path.moveTo(ox+0.5f*cH, oy+0.248f*cW);
        path.cubicTo( ox+0.361f*cH, oy+0.248f*cW,
                ox+0.248f*cH, oy+0.361f*cW,
                ox+0.248f*cH, oy+0.5f*cW);
        path.cubicTo(ox+0.248f*cH, oy+0.639f*cW,
                ox+0.361f*cH, oy+0.752f*cW,
                ox+0.5f*cH, oy+0.752f*cW);
        path.cubicTo(ox+0.639f*cH, oy+0.752f*cW,
                ox+0.752f*cH, oy+0.639f*cW,
                ox+0.752f*cH, oy+0.5f*cW);
        path.cubicTo(ox+0.752f*cH, oy+0.361f*cW,
                ox+0.639f*cH, oy+0.248f*cW,
                ox+0.5f*cH, oy+0.248f*cW);
        path.close();

        // Inner circle of radius 0.188, traced in the opposite direction. Under the path's default
        // non-zero winding fill this cancels the outer circle and leaves a ring. Tracing it the
        // same way would fill the whole disc.
        path.moveTo(ox+0.5f*cH, oy+0.688f*cW);
        path.cubicTo(ox+0.396f*cH, oy+0.688f*cW,
                ox+0.312f*cH, oy+0.604f*cW,
                ox+0.312f*cH, oy+0.5f*cW);
        path.cubicTo(ox+0.312f*cH, oy+0.396f*cW,
                ox+0.396f*cH, oy+0.312f*cW,
                ox+0.5f*cH, oy+0.312f*cW);
        path.cubicTo(ox+0.604f*cH, oy+0.312f*cW,
                ox+0.688f*cH, oy+0.396f*cW,
                ox+0.688f*cH, oy+0.5f*cW);
        path.cubicTo(ox+0.688f*cH, oy+0.604f*cW,
                ox+0.604f*cH, oy+0.688f*cW,
                ox+0.5f*cH, oy+0.688f*cW);
        path.close();

        // The dot and the bar below lie inside the ring's hole. Each adds winding back, so they
        // fill even though that area was cancelled.
        path.moveTo(ox+0.551f*cH, oy+0.406f*cW);
        path.cubicTo(ox+0.551f*cH, oy+0.434f*cW,
                ox+0.528f*cH, oy+0.456f*cW,
                ox+0.5f*cH, oy+0.456f*cW);
        path.cubicTo(ox+0.472f*cH, oy+0.456f*cW,
                ox+0.449f*cH, oy+0.434f*cW,
                ox+0.449f*cH, oy+0.406f*cW);
        path.cubicTo(ox+0.449f*cH, oy+0.378f*cW,
                ox+0.472f*cH, oy+0.355f*cW,
                ox+0.5f*cH, oy+0.355f*cW);
        path.cubicTo(ox+0.528f*cH, oy+0.355f*cW,
                ox+0.551f*cH, oy+0.378f*cW,
                ox+0.551f*cH, oy+0.406f*cW);
        path.close();

        // The bar's upper edge dips from 0.474 at the sides to 0.491 at the centre. The dot ends
        // at 0.456, so this leaves a gap of 0.035 of cW between them.
        path.moveTo(ox+0.452f*cH, oy+0.474f*cW);
        path.lineTo(ox+0.452f*cH, oy+0.635f*cW);
        path.lineTo(ox+0.548f*cH, oy+0.635f*cW);
        path.lineTo(ox+0.548f*cH, oy+0.474f*cW);
        path.cubicTo(ox+0.535f*cH, oy+0.484f*cW,
                ox+0.518f*cH, oy+0.491f*cW,
                ox+0.5f*cH, oy+0.491f*cW);
        path.cubicTo(ox+0.482f*cH, oy+0.491f*cW,
                ox+0.465f*cH, oy+0.484f*cW,
                ox+0.452f*cH, oy+0.474f*cW);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Pressed gives solid white with a centred glow of radius cH*0.025, e.g. 2 px for cH = 80.
        // Otherwise the paint is a vertical grey gradient.
        if (pressed) {
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(cH*0.025f, 0f, 0f, 0xAAFFFFFF);
        } else {
            // Both x values are 0 because only y varies. The gradient runs from oy+0.36*cW to
            // oy+0.612*cW, i.e. 36 to 61.2 for oy = 0 and cW = 100. CLAMP keeps the end colours
            // beyond that range, so anything above or below is flat light or dark grey.
            paint.setShader(new LinearGradient(0, oy + 0.36f * cW, 0, oy + 0.612f * cW, new int[]{0xFFABABAB, 0xFF757575}, new float[]{0, 1}, Shader.TileMode.CLAMP));
        }
        canvas.drawPath(path, paint);

    }


    // draws the "full screen" icon
    public void drawIconFullScreen(Canvas canvas, int cH, int cW, float ox, float oy, boolean enabled, boolean pressed) {

        // Four arrows point out to the corners. Each is its own closed subpath and none overlap,
        // so their tracing direction does not change the fill.
        drawControllerButton(canvas, cH, cW, ox, oy, enabled, pressed);

        Path path = new Path();

        // -- left top
        path.moveTo(ox+0.429f*cH, oy+0.385f*cW);
        path.cubicTo(ox+0.439f*cH, oy+0.395f*cW,
                ox+0.439f*cH, oy+0.41f*cW,
                ox+0.429f*cH, oy+0.42f*cW);
        path.cubicTo(ox+0.42f*cH, oy+0.429f*cW,
                ox+0.405f*cH, oy+0.429f*cW,
                ox+0.395f*cH, oy+0.42f*cW);
        path.lineTo(ox+0.329f*cH, oy+0.352f*cW);
        path.lineTo(ox+0.269f*cH, oy+0.413f*cW);
        path.lineTo(ox+0.269f*cH, oy+0.259f*cW);
        path.lineTo(ox+0.42f*cH, oy+0.259f*cW);
        path.lineTo(ox+0.363f*cH, oy+0.317f*cW);
        path.lineTo(ox+0.429f*cH, oy+0.385f*cW);
        path.close();

        // -- left bottom
        path.moveTo(ox+0.387f*cH, oy+0.572f*cW);
        path.lineTo(ox+0.32f*cH, oy+0.64f*cW);
        path.lineTo(ox+0.262f*cH, oy+0.581f*cW);
        path.lineTo(ox+0.262f*cH, oy+0.735f*cW);
        path.lineTo(ox+0.414f*cH, oy+0.735f*cW);
        path.lineTo(ox+0.354f*cH, oy+0.674f*cW);
        path.lineTo(ox+0.421f*cH, oy+0.606f*cW);
        path.cubicTo(ox+0.43f*cH, oy+0.597f*cW,
                ox+0.43f*cH, oy+0.581f*cW,
                ox+0.421f*cH, oy+0.572f*cW);
        path.cubicTo(ox+0.412f*cH, oy+0.562f*cW,
                ox+0.396f*cH, oy+0.562f*cW,
                ox+0.387f*cH, oy+0.572f*cW);
        path.close();

        // -- right bottom
        path.moveTo(ox+0.605f*cH, oy+0.58f*cW);
        path.cubicTo(ox+0.595f*cH, oy+0.571f*cW,
                ox+0.58f*cH, oy+0.571f*cW,
                ox+0.571f*cH, oy+0.58f*cW);
        path.cubicTo(ox+0.561f*cH, oy+0.59f*cW,
                ox+0.561f*cH, oy+0.605f*cW,
                ox+0.571f*cH, oy+0.615f*cW);
        path.lineTo(ox+0.638f*cH, oy+0.683f*cW);
        path.lineTo(ox+0.58f*cH, oy+0.741f*cW);
        path.lineTo(ox+0.731f*cH, oy+0.741f*cW);
        path.lineTo(ox+0.731f*cH, oy+0.587f*cW);
        path.lineTo(ox+0.672f*cH, oy+0.648f*cW);
        path.lineTo(ox+0.605f*cH, oy+0.58f*cW);
        path.close();

        // -- right top
        path.moveTo(ox+0.646f*cH, oy+0.326f*cW);
        path.lineTo(ox+0.579f*cH, oy+0.394f*cW);
        path.cubicTo(ox+0.57f*cH, oy+0.403f*cW,
                ox+0.57f*cH, oy+0.419f*cW,
                ox+0.579f*cH, oy+0.428f*cW);
        path.cubicTo(ox+0.588f*cH, oy+0.438f*cW,
                ox+0.604f*cH, oy+0.438f*cW,
                ox+0.613f*cH, oy+0.428f*cW);
        path.lineTo(ox+0.68f*cH, oy+0.36f*cW);
        path.lineTo(ox+0.738f*cH, oy+0.419f*cW);
        path.lineTo(ox+0.738f*cH, oy+0.265f*cW);
        path.lineTo(ox+0.586f*cH, oy+0.265f*cW);
        path.lineTo(ox+0.646f*cH, oy+0.326f*cW);
        path.close();


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (pressed) {
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(cH*0.025f, 0f, 0f, 0xAAFFFFFF);
        } else {
            // Same paint as the help icon. The arrows span y 0.259 to 0.741, so their tips fall in
            // the clamped flat zones.
            paint.setShader(new LinearGradient(0, oy + 0.36f * cW, 0, oy + 0.612f * cW, new int[]{0xFFABABAB, 0xFF757575}, new float[]{0, 1}, Shader.TileMode.CLAMP));
        }

        canvas.drawPath(path, paint);
    }



    // draw "restore screen" icon
    public void drawIconRestoreScreen(Canvas canvas, int cH, int cW, float ox, float oy, boolean enabled, boolean pressed) {

        // Same layout as the full-screen icon, but the arrowheads point in toward the centre. For
        // example, the top-left head's corner is at (0.43, 0.427), and its rounded tail sits near
        // the outer corner.
        drawControllerButton(canvas, cH, cW, ox, oy, enabled, pressed);

        Path path = new Path();

        // -- left top
        path.moveTo(ox+0.269f*cH, oy+0.3f*cW);
        path.cubicTo(ox+0.26f*cH, oy+0.291f*cW,
                ox+0.26f*cH, oy+0.275f*cW,
                ox+0.269f*cH, oy+0.266f*cW);
        path.cubicTo(ox+0.279f*cH, oy+0.256f*cW,
                ox+0.294f*cH, oy+0.256f*cW,
                ox+0.303f*cH, oy+0.266f*cW);
        path.lineTo(ox+0.37f*cH, oy+0.334f*cW);
        path.lineTo(ox+0.43f*cH, oy+0.273f*cW);
        path.lineTo(ox+0.43f*cH, oy+0.427f*cW);
        path.lineTo(ox+0.278f*cH, oy+0.427f*cW);
        path.lineTo(ox+0.336f*cH, oy+0.368f*cW);
        path.lineTo(ox+0.269f*cH, oy+0.3f*cW);
        path.close();

        // -- left bottom
        path.moveTo(ox+0.303f*cH, oy+0.734f*cW);
        path.lineTo(ox+0.37f*cH, oy+0.666f*cW);
        path.lineTo(ox+0.428f*cH, oy+0.725f*cW);
        path.lineTo(ox+0.428f*cH, oy+0.571f*cW);
        path.lineTo(ox+0.276f*cH, oy+0.571f*cW);
        path.lineTo(ox+0.336f*cH, oy+0.632f*cW);
        path.lineTo(ox+0.269f*cH, oy+0.7f*cW);
        path.cubicTo(ox+0.26f*cH, oy+0.709f*cW,
                ox+0.26f*cH, oy+0.725f*cW,
                ox+0.269f*cH, oy+0.734f*cW);
        path.cubicTo(ox+0.279f*cH, oy+0.744f*cW,
                ox+0.294f*cH, oy+0.744f*cW,
                ox+0.303f*cH, oy+0.734f*cW);
        path.close();

        // -- right bottom
        path.moveTo(ox+0.697f*cH, oy+0.734f*cW);
        path.cubicTo(ox+0.706f*cH, oy+0.744f*cW,
                ox+0.721f*cH, oy+0.744f*cW,
                ox+0.731f*cH, oy+0.734f*cW);
        path.cubicTo(ox+0.74f*cH, oy+0.725f*cW,
                ox+0.74f*cH, oy+0.709f*cW,
                ox+0.731f*cH, oy+0.7f*cW);
        path.lineTo(ox+0.664f*cH, oy+0.632f*cW);
        path.lineTo(ox+0.722f*cH, oy+0.573f*cW);
        path.lineTo(ox+0.57f*cH, oy+0.573f*cW);
        path.lineTo(ox+0.57f*cH, oy+0.727f*cW);
        path.lineTo(ox+0.63f*cH, oy+0.666f*cW);
        path.lineTo(ox+0.697f*cH, oy+0.734f*cW);
        path.close();
        // -- right top
        path.moveTo(ox+0.664f*cH, oy+0.368f*cW);
        path.lineTo(ox+0.731f*cH, oy+0.3f*cW);
        path.cubicTo(ox+0.74f*cH, oy+0.291f*cW,
                ox+0.74f*cH, oy+0.275f*cW,
                ox+0.731f*cH, oy+0.266f*cW);
        path.cubicTo(ox+0.721f*cH, oy+0.256f*cW,
                ox+0.706f*cH, oy+0.256f*cW,
                ox+0.697f*cH, oy+0.266f*cW);
        path.lineTo(ox+0.63f*cH, oy+0.334f*cW);
        path.lineTo(ox+0.572f*cH, oy+0.275f*cW);
        path.lineTo(ox+0.572f*cH, oy+0.429f*cW);
        path.lineTo(ox+0.724f*cH, oy+0.429f*cW);
        path.lineTo(ox+0.664f*cH, oy+0.368f*cW);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (pressed) {
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(cH*0.025f, 0f, 0f, 0xAAFFFFFF);
        } else {
            paint.setShader(new LinearGradient(0, oy + 0.36f * cW, 0, oy + 0.612f * cW, new int[]{0xFFABABAB, 0xFF757575}, new float[]{0, 1}, Shader.TileMode.CLAMP));
        }

        canvas.drawPath(path, paint);
    }


}
