package jp.syvomex.eq.canvas;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * Draws controller button icons onto a Canvas inside a w × h box whose top-left corner is
 * (x_offset, y_offset). It holds no state, so one instance can serve every draw.
 */
public class MyCanvas {
    /**
     * This value is passed as Paint constructor flags, where 1 is Paint.ANTI_ALIAS_FLAG. Filling
     * comes from the default FILL style.
     */
    final private static int PAINT_FILL = 1;
    /**
     * These are opaque ARGB greys stored as signed ints: -5526613 is 0xFFABABAB, the lighter top
     * stop, and -9079435 is 0xFF757575.
     */
    final private static int[] PAINT_GRADIENT_COLOR = new int[] { -5526613, -9079435 };
    /**
     * These are the stops at the two gradient ends. The array must stay the same length as
     * PAINT_GRADIENT_COLOR, or LinearGradient throws IllegalArgumentException. Both arrays are
     * static and shared by every gradient made here.
     */
    final private static float[] PAINT_GRADIENT_POS = new float[] { 0, 1 };

    /**
     * The button background is drawn first and the icon on top; isPushed reaches only that
     * background call. Every point is a fraction of w or h plus the offset, so the icon stretches
     * with the box. For example, w = 200 and x_offset = 10 put 0.308 at x = 71.6.
     */
    public void drawIconMuteOn(final Canvas c, final int w, final int h, float x_offset, float y_offset, boolean isPushed, boolean isActive) {
        drawControllerButton(c, w, h, x_offset, y_offset, isPushed, isActive);

        final Path p = new Path();
        // The icon is four closed subpaths that lie side by side on x (0.22–0.308, 0.344–0.582,
        // 0.613–0.66, 0.684–0.732) and never overlap, so their direction does not affect the fill.
        // Each cubicTo rounds a corner by about 0.02 of w and h.
        p.moveTo(w * 0.308f + x_offset, h * 0.557f + y_offset);
        p.cubicTo(w * 0.308f + x_offset, h * 0.568f + y_offset, w * 0.299f + x_offset, h * 0.577f + y_offset, w * 0.288f + x_offset, h * 0.577f + y_offset);
        p.lineTo(w * 0.24f + x_offset, h * 0.577f + y_offset);
        p.cubicTo(w * 0.229f + x_offset, h * 0.577f + y_offset, w * 0.22f + x_offset, h * 0.568f + y_offset, w * 0.22f + x_offset, h * 0.557f + y_offset);
        p.lineTo(w * 0.22f + x_offset, h * 0.443f + y_offset);
        p.cubicTo(w * 0.22f + x_offset, h * 0.432f + y_offset, w * 0.229f + x_offset, h * 0.423f + y_offset, w * 0.24f + x_offset, h * 0.423f + y_offset);
        p.lineTo(w * 0.288f + x_offset, h * 0.423f + y_offset);
        p.cubicTo(w * 0.299f + x_offset, h * 0.423f + y_offset, w * 0.308f + x_offset, h * 0.432f + y_offset, w * 0.308f + x_offset, h * 0.443f + y_offset);
        p.lineTo(w * 0.308f + x_offset, h * 0.557f + y_offset);
        p.close();

        p.moveTo(w * 0.66f + x_offset, h * 0.598f + y_offset);
        p.cubicTo(w * 0.66f + x_offset, h * 0.61f + y_offset, w * 0.651f + x_offset, h * 0.619f + y_offset, w * 0.64f + x_offset, h * 0.619f + y_offset);
        p.lineTo(w * 0.633f + x_offset, h * 0.619f + y_offset);
        p.cubicTo(w * 0.622f + x_offset, h * 0.619f + y_offset, w * 0.613f + x_offset, h * 0.61f + y_offset, w * 0.613f + x_offset, h * 0.598f + y_offset);
        p.lineTo(w * 0.613f + x_offset, h * 0.411f + y_offset);
        p.cubicTo(w * 0.613f + x_offset, h * 0.4f + y_offset, w * 0.622f + x_offset, h * 0.39f + y_offset, w * 0.633f + x_offset, h * 0.39f + y_offset);
        p.lineTo(w * 0.64f + x_offset, h * 0.39f + y_offset);
        p.cubicTo(w * 0.651f + x_offset, h * 0.39f + y_offset, w * 0.66f + x_offset, h * 0.4f + y_offset, w * 0.66f + x_offset, h * 0.411f + y_offset);
        p.lineTo(w * 0.66f + x_offset, h * 0.598f + y_offset);
        p.close();

        p.moveTo(w * 0.732f + x_offset, h * 0.64f + y_offset);
        p.cubicTo(w * 0.732f + x_offset, h * 0.651f + y_offset, w * 0.723f + x_offset, h * 0.66f + y_offset, w * 0.711f + x_offset, h * 0.66f + y_offset);
        p.lineTo(w * 0.705f + x_offset, h * 0.66f + y_offset);
        p.cubicTo(w * 0.693f + x_offset, h * 0.66f + y_offset, w * 0.684f + x_offset, h * 0.651f + y_offset, w * 0.684f + x_offset, h * 0.64f + y_offset);
        p.lineTo(w * 0.684f + x_offset, h * 0.363f + y_offset);
        p.cubicTo(w * 0.684f + x_offset, h * 0.351f + y_offset, w * 0.693f + x_offset, h * 0.342f + y_offset, w * 0.705f + x_offset, h * 0.342f + y_offset);
        p.lineTo(w * 0.711f + x_offset, h * 0.342f + y_offset);
        p.cubicTo(w * 0.723f + x_offset, h * 0.342f + y_offset, w * 0.732f + x_offset, h * 0.351f + y_offset, w * 0.732f + x_offset, h * 0.363f + y_offset);
        p.lineTo(w * 0.732f + x_offset, h * 0.64f + y_offset);
        p.close();

        p.moveTo(w * 0.582f + x_offset, h * 0.297f + y_offset);
        p.cubicTo(w * 0.582f + x_offset, h * 0.286f + y_offset, w * 0.574f + x_offset, h * 0.281f + y_offset, w * 0.564f + x_offset, h * 0.287f + y_offset);
        p.lineTo(w * 0.362f + x_offset, h * 0.411f + y_offset);
        p.cubicTo(w * 0.352f + x_offset, h * 0.417f + y_offset, w * 0.344f + x_offset, h * 0.431f + y_offset, w * 0.344f + x_offset, h * 0.442f + y_offset);
        p.lineTo(w * 0.344f + x_offset, h * 0.57f + y_offset);
        p.cubicTo(w * 0.344f + x_offset, h * 0.582f + y_offset, w * 0.352f + x_offset, h * 0.595f + y_offset, w * 0.362f + x_offset, h * 0.601f + y_offset);
        p.lineTo(w * 0.564f + x_offset, h * 0.713f + y_offset);
        p.cubicTo(w * 0.574f + x_offset, h * 0.719f + y_offset, w * 0.582f + x_offset, h * 0.714f + y_offset, w * 0.582f + x_offset, h * 0.703f + y_offset);
        p.lineTo(w * 0.582f + x_offset, h * 0.297f + y_offset);
        p.close();

        final Paint paint = new Paint(PAINT_FILL);
        if (isActive) {
            paint.setColor(0xFFFFFFFF);
            // The glow radius scales with w only; w = 200 gives a 5 px blur, in white at alpha
            // 0xAA.
            paint.setShadowLayer(w * 0.025f, 0, 0, 0xAAFFFFFF);
        } else {
            // The gradient is vertical because both x values are 0. Only y needs y_offset, since
            // the shader works in canvas coordinates. With h = 100 and y_offset = 20 it runs from
            // y 56 to 81.2. CLAMP holds the end colors over the parts of the icon above 0.36 and
            // below 0.612 of h.
            paint.setShader(new LinearGradient(
                    0, h * 0.36f + y_offset,
                    0, h * 0.612f + y_offset,
                    PAINT_GRADIENT_COLOR, PAINT_GRADIENT_POS, Shader.TileMode.CLAMP
            ));
        }
        c.drawPath(p, paint);
    }

    /**
     * Uses the same layout and paint rules as drawIconMuteOn. The gear outline is followed by
     * three concentric circles centred near (0.5, 0.5).
     */
    public void drawIconConfig(final Canvas c, final int w, final int h, float x_offset, float y_offset, boolean isPushed, boolean isActive) {
        drawControllerButton(c, w, h, x_offset, y_offset, isPushed, isActive);

        final Path p = new Path();
        // The gear outline has straight flanks and rounded tooth tips, and returns to this start
        // point before close.
        p.moveTo(w * 0.753f + x_offset, h * 0.455f + y_offset);

        p.lineTo(w * 0.735f + x_offset, h * 0.394f + y_offset);
        p.cubicTo(w * 0.731f + x_offset, h * 0.381f + y_offset, w * 0.724f + x_offset, h * 0.378f + y_offset, w * 0.71f + x_offset, h * 0.38f + y_offset);
        p.lineTo(w * 0.661f + x_offset, h * 0.387f + y_offset);
        p.cubicTo(w * 0.651f + x_offset, h * 0.373f + y_offset, w * 0.639f + x_offset, h * 0.36f + y_offset, w * 0.626f + x_offset, h * 0.349f + y_offset);
        p.lineTo(w * 0.637f + x_offset, h * 0.3f + y_offset);
        p.cubicTo(w * 0.64f + x_offset, h * 0.287f + y_offset, w * 0.638f + x_offset, h * 0.279f + y_offset, w * 0.626f + x_offset, h * 0.274f + y_offset);
        p.lineTo(w * 0.566f + x_offset, h * 0.25f + y_offset);
        p.cubicTo(w * 0.554f + x_offset, h * 0.246f + y_offset, w * 0.547f + x_offset, h * 0.249f + y_offset, w * 0.54f + x_offset, h * 0.261f + y_offset);
        p.lineTo(w * 0.515f + x_offset, h * 0.304f + y_offset);
        p.cubicTo(w * 0.497f + x_offset, h * 0.302f + y_offset, w * 0.48f + x_offset, h * 0.304f + y_offset, w * 0.463f + x_offset, h * 0.307f + y_offset);
        p.lineTo(w * 0.432f + x_offset, h * 0.268f + y_offset);
        p.cubicTo(w * 0.423f + x_offset, h * 0.257f + y_offset, w * 0.416f + x_offset, h * 0.255f + y_offset, w * 0.405f + x_offset, h * 0.261f + y_offset);
        p.lineTo(w * 0.349f + x_offset, h * 0.292f + y_offset);
        p.cubicTo(w * 0.337f + x_offset, h * 0.299f + y_offset, w * 0.336f + x_offset, h * 0.307f + y_offset, w * 0.341f + x_offset, h * 0.32f + y_offset);
        p.lineTo(w * 0.358f + x_offset, h * 0.366f + y_offset);
        p.cubicTo(w * 0.347f + x_offset, h * 0.378f + y_offset, w * 0.337f + x_offset, h * 0.393f + y_offset, w * 0.329f + x_offset, h * 0.409f + y_offset);
        p.lineTo(w * 0.279f + x_offset, h * 0.408f + y_offset);
        p.cubicTo(w * 0.265f + x_offset, h * 0.408f + y_offset, w * 0.259f + x_offset, h * 0.412f + y_offset, w * 0.256f + x_offset, h * 0.425f + y_offset);
        p.lineTo(w * 0.246f + x_offset, h * 0.488f + y_offset);
        p.cubicTo(w * 0.244f + x_offset, h * 0.502f + y_offset, w * 0.249f + x_offset, h * 0.507f + y_offset, w * 0.263f + x_offset, h * 0.512f + y_offset);
        p.lineTo(w * 0.31f + x_offset, h * 0.527f + y_offset);
        p.cubicTo(w * 0.312f + x_offset, h * 0.544f + y_offset, w * 0.317f + x_offset, h * 0.561f + y_offset, w * 0.325f + x_offset, h * 0.577f + y_offset);
        p.lineTo(w * 0.293f + x_offset, h * 0.615f + y_offset);
        p.cubicTo(w * 0.284f + x_offset, h * 0.626f + y_offset, w * 0.284f + x_offset, h * 0.634f + y_offset, w * 0.293f + x_offset, h * 0.644f + y_offset);
        p.lineTo(w * 0.336f + x_offset, h * 0.691f + y_offset);
        p.cubicTo(w * 0.345f + x_offset, h * 0.701f + y_offset, w * 0.352f + x_offset, h * 0.701f + y_offset, w * 0.364f + x_offset, h * 0.693f + y_offset);
        p.lineTo(w * 0.405f + x_offset, h * 0.666f + y_offset);
        p.cubicTo(w * 0.413f + x_offset, h * 0.67f + y_offset, w * 0.42f + x_offset, h * 0.674f + y_offset, w * 0.429f + x_offset, h * 0.677f + y_offset);
        p.cubicTo(w * 0.437f + x_offset, h * 0.68f + y_offset, w * 0.445f + x_offset, h * 0.683f + y_offset, w * 0.454f + x_offset, h * 0.685f + y_offset);
        p.lineTo(w * 0.464f + x_offset, h * 0.733f + y_offset);
        p.cubicTo(w * 0.467f + x_offset, h * 0.747f + y_offset, w * 0.472f + x_offset, h * 0.752f + y_offset, w * 0.486f + x_offset, h * 0.752f + y_offset);
        p.lineTo(w * 0.55f + x_offset, h * 0.748f + y_offset);
        p.cubicTo(w * 0.563f + x_offset, h * 0.747f + y_offset, w * 0.567f + x_offset, h * 0.74f + y_offset, w * 0.569f + x_offset, h * 0.727f + y_offset);
        p.lineTo(w * 0.573f + x_offset, h * 0.677f + y_offset);
        p.cubicTo(w * 0.589f + x_offset, h * 0.671f + y_offset, w * 0.604f + x_offset, h * 0.662f + y_offset, w * 0.618f + x_offset, h * 0.652f + y_offset);
        p.lineTo(w * 0.663f + x_offset, h * 0.673f + y_offset);
        p.cubicTo(w * 0.675f + x_offset, h * 0.68f + y_offset, w * 0.683f + x_offset, h * 0.679f + y_offset, w * 0.691f + x_offset, h * 0.668f + y_offset);
        p.lineTo(w * 0.727f + x_offset, h * 0.615f + y_offset);
        p.cubicTo(w * 0.735f + x_offset, h * 0.605f + y_offset, w * 0.733f + x_offset, h * 0.597f + y_offset, w * 0.723f + x_offset, h * 0.587f + y_offset);
        p.lineTo(w * 0.687f + x_offset, h * 0.553f + y_offset);
        p.cubicTo(w * 0.692f + x_offset, h * 0.536f + y_offset, w * 0.695f + x_offset, h * 0.519f + y_offset, w * 0.695f + x_offset, h * 0.502f + y_offset);
        p.lineTo(w * 0.74f + x_offset, h * 0.481f + y_offset);
        p.cubicTo(w * 0.753f + x_offset, h * 0.475f + y_offset, w * 0.757f + x_offset, h * 0.468f + y_offset, w * 0.753f + x_offset, h * 0.455f + y_offset);
        p.close();

        // The holes here depend on the path's default nonzero winding fill and on which way each
        // subpath runs. The gear outline above runs counterclockwise on screen, while this circle
        // (radius about 0.09 of w) runs clockwise. Their windings cancel inside it, so the circle
        // is cut out. Reversing any of the four subpaths, or switching to even-odd fill, changes
        // which rings are filled.
        p.moveTo(w * 0.588f + x_offset, h * 0.532f + y_offset);
        p.cubicTo(w * 0.568f + x_offset, h * 0.58f + y_offset, w * 0.514f + x_offset, h * 0.603f + y_offset, w * 0.467f + x_offset, h * 0.584f + y_offset);
        p.cubicTo(w * 0.418f + x_offset, h * 0.564f + y_offset, w * 0.395f + x_offset, h * 0.51f + y_offset, w * 0.415f + x_offset, h * 0.462f + y_offset);
        p.cubicTo(w * 0.434f + x_offset, h * 0.414f + y_offset, w * 0.488f + x_offset, h * 0.391f + y_offset, w * 0.537f + x_offset, h * 0.411f + y_offset);
        p.cubicTo(w * 0.584f + x_offset, h * 0.43f + y_offset, w * 0.607f + x_offset, h * 0.484f + y_offset, w * 0.588f + x_offset, h * 0.532f + y_offset);
        p.close();

        // This circle (radius about 0.082) runs counterclockwise like the gear, so its inside is
        // filled again. That leaves a thin open gap between it and the circle above.
        p.moveTo(w * 0.534f + x_offset, h * 0.416f + y_offset);
        p.cubicTo(w * 0.489f + x_offset, h * 0.397f + y_offset, w * 0.438f + x_offset, h * 0.419f + y_offset, w * 0.42f + x_offset, h * 0.464f + y_offset);
        p.cubicTo(w * 0.402f + x_offset, h * 0.509f + y_offset, w * 0.423f + x_offset, h * 0.56f + y_offset, w * 0.469f + x_offset, h * 0.579f + y_offset);
        p.cubicTo(w * 0.513f + x_offset, h * 0.597f + y_offset, w * 0.564f + x_offset, h * 0.575f + y_offset, w * 0.583f + x_offset, h * 0.53f + y_offset);
        p.cubicTo(w * 0.601f + x_offset, h * 0.485f + y_offset, w * 0.579f + x_offset, h * 0.434f + y_offset, w * 0.534f + x_offset, h * 0.416f + y_offset);
        p.close();

        // This circle (radius about 0.064) runs clockwise again, so its inside is left open.
        // Together the three circles give a hole, a filled ring and a thin gap.
        p.moveTo(w * 0.565f + x_offset, h * 0.523f + y_offset);
        p.cubicTo(w * 0.55f + x_offset, h * 0.558f + y_offset, w * 0.511f + x_offset, h * 0.575f + y_offset, w * 0.476f + x_offset, h * 0.561f + y_offset);
        p.cubicTo(w * 0.441f + x_offset, h * 0.546f + y_offset, w * 0.424f + x_offset, h * 0.506f + y_offset, w * 0.438f + x_offset, h * 0.472f + y_offset);
        p.cubicTo(w * 0.452f + x_offset, h * 0.436f + y_offset, w * 0.492f + x_offset, h * 0.42f + y_offset, w * 0.527f + x_offset, h * 0.434f + y_offset);
        p.cubicTo(w * 0.562f + x_offset, h * 0.448f + y_offset, w * 0.579f + x_offset, h * 0.488f + y_offset, w * 0.565f + x_offset, h * 0.523f + y_offset);
        p.close();

        // This is the same paint as the mute icon, so both buttons look alike when active and when
        // inactive.
        final Paint paint = new Paint(PAINT_FILL);
        if (isActive) {
            paint.setColor(0xFFFFFFFF);
            paint.setShadowLayer(w * 0.025f, 0, 0, 0xAAFFFFFF);
        } else {
            paint.setShader(new LinearGradient(
                    0, h * 0.36f + y_offset,
                    0, h * 0.612f + y_offset,
                    PAINT_GRADIENT_COLOR, PAINT_GRADIENT_POS, Shader.TileMode.CLAMP
            ));
        }
        c.drawPath(p, paint);
    }

}
