package jp.syvomex.eq.canvas;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * Holds no fields. Each call builds its own Path, Paint and shader, so nothing carries over
 * between calls.
 */
public class MyCanvas {

    /**
     * Fills a fixed outline into the box from (0, 0) to (w, h). Every coordinate is a fraction of
     * w or h, so the shape stretches with the box's aspect ratio rather than keeping its own. For
     * w = 200 and h = 100 the first point lands at (12.2, 97.4). With w or h of 0 every contour
     * has zero area and nothing is filled.
     */
    public void drawPointGetText(Canvas mCanvas,int w, int h) {
        // px and py shift every point but not the gradient, which stays fixed from y = 0 to y = h.
        // A nonzero py would slide the shape under a fixed color ramp instead of carrying the
        // colors with it.
        float px = 0;
        float py = 0;
        // Outline scaled to the w x h box, filled with a vertical gradient
        Path path = new Path();
        path.moveTo(w*0.061f+px, h*0.974f+py);
        path.cubicTo(w*0.056f+px, h*0.974f+py, w*0.053f+px, h*0.949f+py, w*0.053f+px, h*0.908f+py);
        path.lineTo(w*0.053f+px, h*0.375f+py);
        path.lineTo(w*0.01f+px, h*0.375f+py);
        path.cubicTo(w*0.004f+px, h*0.375f+py, w*0.001f+px, h*0.351f+py, w*0.001f+px, h*0.313f+py);
        path.cubicTo(w*0.001f+px, h*0.274f+py, w*0.004f+px, h*0.25f+py, w*0.01f+px, h*0.25f+py);
        path.lineTo(w*0.053f+px, h*0.25f+py);
        path.lineTo(w*0.053f+px, h*0.173f+py);
        path.cubicTo(w*0.053f+px, h*0.132f+py, w*0.056f+px, h*0.107f+py, w*0.061f+px, h*0.107f+py);
        path.cubicTo(w*0.067f+px, h*0.107f+py, w*0.07f+px, h*0.132f+py, w*0.07f+px, h*0.173f+py);
        path.lineTo(w*0.07f+px, h*0.25f+py);
        path.lineTo(w*0.113f+px, h*0.25f+py);
        path.cubicTo(w*0.119f+px, h*0.25f+py, w*0.123f+px, h*0.274f+py, w*0.123f+px, h*0.313f+py);
        path.cubicTo(w*0.123f+px, h*0.351f+py, w*0.119f+px, h*0.375f+py, w*0.113f+px, h*0.375f+py);
        path.lineTo(w*0.07f+px, h*0.375f+py);
        path.lineTo(w*0.07f+px, h*0.908f+py);
        path.cubicTo(w*0.07f+px, h*0.949f+py, w*0.067f+px, h*0.974f+py, w*0.061f+px, h*0.974f+py);
        // Each contour ends with a lineTo back onto its own start point, which adds a zero-length
        // segment, then close(). The next moveTo begins a separate contour.
        path.lineTo(w*0.061f+px, h*0.974f+py);
        path.close();
        path.moveTo(w*0.008f+px, h*0.899f+py);
        path.cubicTo(w*0.007f+px, h*0.899f+py, w*0.006f+px, h*0.898f+py, w*0.005f+px, h*0.896f+py);
        path.lineTo(w*0.005f+px, h*0.895f+py);
        path.lineTo(w*0.004f+px, h*0.892f+py);
        // The x factor of -0.001 puts this control point just left of the box, 1 px for w = 1000.
        // The curve can bulge a hair past x = 0 here and be clipped if the canvas is clipped to
        // the box.
        path.cubicTo(w*0+px, h*0.875f+py, w*-0.001f+px, h*0.846f+py, w*0.001f+px, h*0.813f+py);
        path.lineTo(w*0.001f+px, h*0.811f+py);
        path.lineTo(w*0.001f+px, h*0.809f+py);
        path.cubicTo(w*0.01f+px, h*0.697f+py, w*0.017f+px, h*0.58f+py, w*0.021f+px, h*0.46f+py);
        path.cubicTo(w*0.023f+px, h*0.426f+py, w*0.026f+px, h*0.408f+py, w*0.03f+px, h*0.408f+py);
        path.cubicTo(w*0.031f+px, h*0.408f+py, w*0.031f+px, h*0.408f+py, w*0.032f+px, h*0.409f+py);
        path.cubicTo(w*0.038f+px, h*0.417f+py, w*0.041f+px, h*0.447f+py, w*0.039f+px, h*0.488f+py);
        path.cubicTo(w*0.034f+px, h*0.626f+py, w*0.027f+px, h*0.752f+py, w*0.017f+px, h*0.861f+py);
        path.cubicTo(w*0.014f+px, h*0.892f+py, w*0.011f+px, h*0.899f+py, w*0.008f+px, h*0.899f+py);
        path.lineTo(w*0.008f+px, h*0.899f+py);
        path.close();
        path.moveTo(w*0.113f+px, h*0.891f+py);
        path.cubicTo(w*0.11f+px, h*0.891f+py, w*0.106f+px, h*0.885f+py, w*0.103f+px, h*0.842f+py);
        path.cubicTo(w*0.097f+px, h*0.703f+py, w*0.091f+px, h*0.585f+py, w*0.083f+px, h*0.489f+py);
        path.cubicTo(w*0.081f+px, h*0.455f+py, w*0.082f+px, h*0.426f+py, w*0.086f+px, h*0.412f+py);
        path.cubicTo(w*0.087f+px, h*0.407f+py, w*0.089f+px, h*0.405f+py, w*0.09f+px, h*0.405f+py);
        path.cubicTo(w*0.093f+px, h*0.405f+py, w*0.095f+px, h*0.415f+py, w*0.097f+px, h*0.433f+py);
        path.cubicTo(w*0.108f+px, h*0.535f+py, w*0.116f+px, h*0.658f+py, w*0.123f+px, h*0.8f+py);
        path.cubicTo(w*0.124f+px, h*0.845f+py, w*0.121f+px, h*0.877f+py, w*0.116f+px, h*0.889f+py);
        path.cubicTo(w*0.114f+px, h*0.89f+py, w*0.114f+px, h*0.891f+py, w*0.113f+px, h*0.891f+py);
        path.lineTo(w*0.113f+px, h*0.891f+py);
        path.close();
        path.moveTo(w*0.226f+px, h*0.978f+py);
        path.cubicTo(w*0.231f+px, h*0.978f+py, w*0.235f+px, h*0.953f+py, w*0.235f+px, h*0.912f+py);
        path.lineTo(w*0.235f+px, h*0.458f+py);
        path.cubicTo(w*0.25f+px, h*0.388f+py, w*0.262f+px, h*0.315f+py, w*0.269f+px, h*0.24f+py);
        path.cubicTo(w*0.272f+px, h*0.208f+py, w*0.272f+px, h*0.175f+py, w*0.267f+px, h*0.15f+py);
        path.cubicTo(w*0.265f+px, h*0.139f+py, w*0.263f+px, h*0.134f+py, w*0.261f+px, h*0.134f+py);
        path.cubicTo(w*0.259f+px, h*0.134f+py, w*0.257f+px, h*0.138f+py, w*0.254f+px, h*0.158f+py);
        path.cubicTo(w*0.242f+px, h*0.258f+py, w*0.23f+px, h*0.335f+py, w*0.217f+px, h*0.386f+py);
        path.cubicTo(w*0.203f+px, h*0.441f+py, w*0.187f+px, h*0.483f+py, w*0.169f+px, h*0.512f+py);
        path.lineTo(w*0.169f+px, h*0.513f+py);
        path.lineTo(w*0.168f+px, h*0.514f+py);
        path.cubicTo(w*0.165f+px, h*0.527f+py, w*0.163f+px, h*0.552f+py, w*0.163f+px, h*0.582f+py);
        path.lineTo(w*0.164f+px, h*0.584f+py);
        path.lineTo(w*0.164f+px, h*0.587f+py);
        path.cubicTo(w*0.165f+px, h*0.614f+py, w*0.168f+px, h*0.629f+py, w*0.173f+px, h*0.629f+py);
        path.lineTo(w*0.173f+px, h*0.629f+py);
        path.lineTo(w*0.174f+px, h*0.628f+py);
        path.cubicTo(w*0.191f+px, h*0.599f+py, w*0.206f+px, h*0.565f+py, w*0.217f+px, h*0.526f+py);
        path.lineTo(w*0.217f+px, h*0.912f+py);
        path.cubicTo(w*0.217f+px, h*0.953f+py, w*0.22f+px, h*0.978f+py, w*0.226f+px, h*0.978f+py);
        path.lineTo(w*0.226f+px, h*0.978f+py);
        path.close();
        path.moveTo(w*0.317f+px, h*0.96f+py);
        path.cubicTo(w*0.311f+px, h*0.96f+py, w*0.307f+px, h*0.936f+py, w*0.307f+px, h*0.896f+py);
        path.cubicTo(w*0.307f+px, h*0.854f+py, w*0.31f+px, h*0.828f+py, w*0.316f+px, h*0.824f+py);
        path.cubicTo(w*0.341f+px, h*0.807f+py, w*0.361f+px, h*0.748f+py, w*0.375f+px, h*0.648f+py);
        path.cubicTo(w*0.387f+px, h*0.567f+py, w*0.395f+px, h*0.449f+py, w*0.401f+px, h*0.298f+py);
        path.cubicTo(w*0.402f+px, h*0.268f+py, w*0.405f+px, h*0.25f+py, w*0.409f+px, h*0.25f+py);
        path.cubicTo(w*0.41f+px, h*0.25f+py, w*0.41f+px, h*0.25f+py, w*0.411f+px, h*0.251f+py);
        path.cubicTo(w*0.417f+px, h*0.26f+py, w*0.419f+px, h*0.289f+py, w*0.418f+px, h*0.327f+py);
        path.cubicTo(w*0.412f+px, h*0.503f+py, w*0.402f+px, h*0.646f+py, w*0.387f+px, h*0.753f+py);
        path.cubicTo(w*0.371f+px, h*0.865f+py, w*0.348f+px, h*0.934f+py, w*0.318f+px, h*0.959f+py);
        path.lineTo(w*0.317f+px, h*0.96f+py);
        path.lineTo(w*0.317f+px, h*0.96f+py);
        path.close();
        path.moveTo(w*0.351f+px, h*0.463f+py);
        path.cubicTo(w*0.348f+px, h*0.463f+py, w*0.346f+px, h*0.456f+py, w*0.344f+px, h*0.442f+py);
        path.cubicTo(w*0.332f+px, h*0.378f+py, w*0.321f+px, h*0.326f+py, w*0.309f+px, h*0.288f+py);
        path.lineTo(w*0.309f+px, h*0.287f+py);
        path.lineTo(w*0.309f+px, h*0.286f+py);
        path.cubicTo(w*0.305f+px, h*0.269f+py, w*0.304f+px, h*0.242f+py, w*0.305f+px, h*0.21f+py);
        path.lineTo(w*0.305f+px, h*0.206f+py);
        path.lineTo(w*0.305f+px, h*0.202f+py);
        path.cubicTo(w*0.308f+px, h*0.173f+py, w*0.311f+px, h*0.167f+py, w*0.313f+px, h*0.167f+py);
        path.cubicTo(w*0.315f+px, h*0.167f+py, w*0.316f+px, h*0.168f+py, w*0.317f+px, h*0.171f+py);
        path.cubicTo(w*0.333f+px, h*0.217f+py, w*0.346f+px, h*0.27f+py, w*0.357f+px, h*0.331f+py);
        path.cubicTo(w*0.362f+px, h*0.361f+py, w*0.362f+px, h*0.398f+py, w*0.359f+px, h*0.432f+py);
        path.lineTo(w*0.359f+px, h*0.434f+py);
        path.lineTo(w*0.359f+px, h*0.435f+py);
        path.cubicTo(w*0.356f+px, h*0.458f+py, w*0.353f+px, h*0.463f+py, w*0.351f+px, h*0.463f+py);
        path.lineTo(w*0.351f+px, h*0.463f+py);
        path.close();
        path.moveTo(w*0.466f+px, h*0.982f+py);
        path.cubicTo(w*0.471f+px, h*0.982f+py, w*0.475f+px, h*0.956f+py, w*0.475f+px, h*0.915f+py);
        path.lineTo(w*0.475f+px, h*0.515f+py);
        path.cubicTo(w*0.493f+px, h*0.543f+py, w*0.511f+px, h*0.586f+py, w*0.529f+px, h*0.642f+py);
        path.cubicTo(w*0.531f+px, h*0.645f+py, w*0.532f+px, h*0.647f+py, w*0.533f+px, h*0.647f+py);
        path.cubicTo(w*0.537f+px, h*0.647f+py, w*0.54f+px, h*0.633f+py, w*0.541f+px, h*0.609f+py);
        path.lineTo(w*0.542f+px, h*0.607f+py);
        path.lineTo(w*0.542f+px, h*0.604f+py);
        path.cubicTo(w*0.543f+px, h*0.567f+py, w*0.541f+px, h*0.534f+py, w*0.536f+px, h*0.514f+py);
        path.cubicTo(w*0.529f+px, h*0.491f+py, w*0.521f+px, h*0.471f+py, w*0.512f+px, h*0.454f+py);
        path.cubicTo(w*0.502f+px, h*0.433f+py, w*0.49f+px, h*0.412f+py, w*0.475f+px, h*0.391f+py);
        path.lineTo(w*0.475f+px, h*0.173f+py);
        path.cubicTo(w*0.475f+px, h*0.132f+py, w*0.471f+px, h*0.107f+py, w*0.466f+px, h*0.107f+py);
        path.cubicTo(w*0.46f+px, h*0.107f+py, w*0.457f+px, h*0.132f+py, w*0.457f+px, h*0.173f+py);
        path.lineTo(w*0.457f+px, h*0.915f+py);
        path.cubicTo(w*0.457f+px, h*0.956f+py, w*0.46f+px, h*0.982f+py, w*0.466f+px, h*0.982f+py);
        path.lineTo(w*0.466f+px, h*0.982f+py);
        path.close();
        path.moveTo(w*0.676f+px, h*0.972f+py);
        path.cubicTo(w*0.682f+px, h*0.972f+py, w*0.686f+px, h*0.944f+py, w*0.686f+px, h*0.899f+py);
        path.lineTo(w*0.686f+px, h*0.598f+py);
        path.cubicTo(w*0.686f+px, h*0.535f+py, w*0.681f+px, h*0.498f+py, w*0.672f+px, h*0.498f+py);
        path.lineTo(w*0.63f+px, h*0.498f+py);
        path.cubicTo(w*0.624f+px, h*0.498f+py, w*0.621f+px, h*0.522f+py, w*0.621f+px, h*0.56f+py);
        path.cubicTo(w*0.621f+px, h*0.598f+py, w*0.624f+px, h*0.621f+py, w*0.63f+px, h*0.621f+py);
        path.lineTo(w*0.667f+px, h*0.621f+py);
        path.lineTo(w*0.667f+px, h*0.656f+py);
        path.cubicTo(w*0.667f+px, h*0.703f+py, w*0.664f+px, h*0.746f+py, w*0.658f+px, h*0.787f+py);
        path.cubicTo(w*0.651f+px, h*0.828f+py, w*0.644f+px, h*0.849f+py, w*0.635f+px, h*0.849f+py);
        path.cubicTo(w*0.623f+px, h*0.849f+py, w*0.614f+px, h*0.821f+py, w*0.607f+px, h*0.765f+py);
        path.cubicTo(w*0.599f+px, h*0.709f+py, w*0.595f+px, h*0.638f+py, w*0.595f+px, h*0.548f+py);
        path.cubicTo(w*0.595f+px, h*0.456f+py, w*0.599f+px, h*0.386f+py, w*0.606f+px, h*0.335f+py);
        path.cubicTo(w*0.614f+px, h*0.274f+py, w*0.623f+px, h*0.244f+py, w*0.634f+px, h*0.244f+py);
        path.cubicTo(w*0.642f+px, h*0.244f+py, w*0.648f+px, h*0.254f+py, w*0.652f+px, h*0.273f+py);
        path.cubicTo(w*0.657f+px, h*0.299f+py, w*0.661f+px, h*0.329f+py, w*0.664f+px, h*0.362f+py);
        path.cubicTo(w*0.667f+px, h*0.394f+py, w*0.671f+px, h*0.401f+py, w*0.673f+px, h*0.401f+py);
        path.cubicTo(w*0.675f+px, h*0.401f+py, w*0.676f+px, h*0.397f+py, w*0.678f+px, h*0.39f+py);
        path.lineTo(w*0.678f+px, h*0.389f+py);
        path.lineTo(w*0.679f+px, h*0.386f+py);
        path.cubicTo(w*0.683f+px, h*0.359f+py, w*0.684f+px, h*0.32f+py, w*0.681f+px, h*0.282f+py);
        path.lineTo(w*0.68f+px, h*0.28f+py);
        path.lineTo(w*0.68f+px, h*0.279f+py);
        path.cubicTo(w*0.674f+px, h*0.224f+py, w*0.668f+px, h*0.183f+py, w*0.661f+px, h*0.158f+py);
        path.cubicTo(w*0.653f+px, h*0.133f+py, w*0.644f+px, h*0.121f+py, w*0.633f+px, h*0.121f+py);
        path.cubicTo(w*0.617f+px, h*0.121f+py, w*0.603f+px, h*0.163f+py, w*0.592f+px, h*0.245f+py);
        path.cubicTo(w*0.581f+px, h*0.325f+py, w*0.576f+px, h*0.427f+py, w*0.576f+px, h*0.548f+py);
        path.cubicTo(w*0.576f+px, h*0.669f+py, w*0.581f+px, h*0.771f+py, w*0.592f+px, h*0.851f+py);
        path.cubicTo(w*0.603f+px, h*0.931f+py, w*0.616f+px, h*0.972f+py, w*0.632f+px, h*0.972f+py);
        path.cubicTo(w*0.647f+px, h*0.972f+py, w*0.658f+px, h*0.943f+py, w*0.667f+px, h*0.885f+py);
        path.lineTo(w*0.667f+px, h*0.899f+py);
        path.cubicTo(w*0.667f+px, h*0.944f+py, w*0.671f+px, h*0.972f+py, w*0.676f+px, h*0.972f+py);
        path.lineTo(w*0.676f+px, h*0.972f+py);
        path.close();
        path.moveTo(w*0.805f+px, h*0.972f+py);
        path.cubicTo(w*0.811f+px, h*0.972f+py, w*0.814f+px, h*0.948f+py, w*0.814f+px, h*0.91f+py);
        path.cubicTo(w*0.814f+px, h*0.873f+py, w*0.811f+px, h*0.849f+py, w*0.805f+px, h*0.849f+py);
        path.lineTo(w*0.743f+px, h*0.849f+py);
        path.lineTo(w*0.743f+px, h*0.579f+py);
        path.lineTo(w*0.797f+px, h*0.579f+py);
        path.cubicTo(w*0.802f+px, h*0.579f+py, w*0.806f+px, h*0.555f+py, w*0.806f+px, h*0.517f+py);
        path.cubicTo(w*0.806f+px, h*0.48f+py, w*0.802f+px, h*0.456f+py, w*0.797f+px, h*0.456f+py);
        path.lineTo(w*0.743f+px, h*0.456f+py);
        path.lineTo(w*0.743f+px, h*0.244f+py);
        path.lineTo(w*0.805f+px, h*0.244f+py);
        path.cubicTo(w*0.811f+px, h*0.244f+py, w*0.814f+px, h*0.22f+py, w*0.814f+px, h*0.182f+py);
        path.cubicTo(w*0.814f+px, h*0.145f+py, w*0.811f+px, h*0.121f+py, w*0.805f+px, h*0.121f+py);
        path.lineTo(w*0.738f+px, h*0.121f+py);
        path.cubicTo(w*0.73f+px, h*0.121f+py, w*0.725f+px, h*0.157f+py, w*0.725f+px, h*0.221f+py);
        path.lineTo(w*0.725f+px, h*0.872f+py);
        path.cubicTo(w*0.725f+px, h*0.935f+py, w*0.73f+px, h*0.972f+py, w*0.738f+px, h*0.972f+py);
        path.lineTo(w*0.805f+px, h*0.972f+py);
        path.close();
        path.moveTo(w*0.891f+px, h*0.972f+py);
        path.cubicTo(w*0.897f+px, h*0.972f+py, w*0.901f+px, h*0.944f+py, w*0.901f+px, h*0.899f+py);
        path.lineTo(w*0.901f+px, h*0.244f+py);
        path.lineTo(w*0.932f+px, h*0.244f+py);
        path.cubicTo(w*0.937f+px, h*0.244f+py, w*0.941f+px, h*0.22f+py, w*0.941f+px, h*0.182f+py);
        path.cubicTo(w*0.941f+px, h*0.145f+py, w*0.937f+px, h*0.121f+py, w*0.932f+px, h*0.121f+py);
        path.lineTo(w*0.851f+px, h*0.121f+py);
        path.cubicTo(w*0.845f+px, h*0.121f+py, w*0.842f+px, h*0.145f+py, w*0.842f+px, h*0.182f+py);
        path.cubicTo(w*0.842f+px, h*0.22f+py, w*0.845f+px, h*0.244f+py, w*0.851f+px, h*0.244f+py);
        path.lineTo(w*0.882f+px, h*0.244f+py);
        path.lineTo(w*0.882f+px, h*0.899f+py);
        path.cubicTo(w*0.882f+px, h*0.944f+py, w*0.886f+px, h*0.972f+py, w*0.891f+px, h*0.972f+py);
        path.lineTo(w*0.891f+px, h*0.972f+py);
        path.close();
        // This oval reaches x = w and y = h. Together with the ring's top at y = 0 and the
        // near-zero x of the first contour, it makes the whole outline span the full box.
        path.moveTo(w*0.987f+px, h*1.0f+py);
        path.cubicTo(w*0.983f+px, h*1.0f+py, w*0.98f+px, h*0.99f+py, w*0.978f+px, h*0.972f+py);
        path.cubicTo(w*0.975f+px, h*0.953f+py, w*0.974f+px, h*0.93f+py, w*0.974f+px, h*0.904f+py);
        path.cubicTo(w*0.974f+px, h*0.878f+py, w*0.975f+px, h*0.855f+py, w*0.978f+px, h*0.836f+py);
        path.cubicTo(w*0.98f+px, h*0.818f+py, w*0.983f+px, h*0.808f+py, w*0.987f+px, h*0.808f+py);
        path.cubicTo(w*0.99f+px, h*0.808f+py, w*0.994f+px, h*0.818f+py, w*0.996f+px, h*0.836f+py);
        path.cubicTo(w*0.999f+px, h*0.855f+py, w*1.0f+px, h*0.878f+py, w*1.0f+px, h*0.904f+py);
        path.cubicTo(w*1.0f+px, h*0.93f+py, w*0.999f+px, h*0.953f+py, w*0.996f+px, h*0.972f+py);
        path.cubicTo(w*0.994f+px, h*0.99f+py, w*0.99f+px, h*1.0f+py, w*0.987f+px, h*1.0f+py);
        path.lineTo(w*0.987f+px, h*1.0f+py);
        path.close();
        path.moveTo(w*0.987f+px, h*0.761f+py);
        path.cubicTo(w*0.983f+px, h*0.761f+py, w*0.98f+px, h*0.741f+py, w*0.979f+px, h*0.708f+py);
        path.lineTo(w*0.978f+px, h*0.428f+py);
        path.lineTo(w*0.976f+px, h*0.175f+py);
        path.cubicTo(w*0.976f+px, h*0.12f+py, w*0.98f+px, h*0.089f+py, w*0.987f+px, h*0.089f+py);
        path.cubicTo(w*0.994f+px, h*0.089f+py, w*0.998f+px, h*0.12f+py, w*0.998f+px, h*0.173f+py);
        path.lineTo(w*0.996f+px, h*0.429f+py);
        path.lineTo(w*0.995f+px, h*0.705f+py);
        path.cubicTo(w*0.994f+px, h*0.741f+py, w*0.991f+px, h*0.761f+py, w*0.987f+px, h*0.761f+py);
        path.lineTo(w*0.987f+px, h*0.761f+py);
        path.close();
        // Outer oval of the ring, with its top exactly at y = 0. Its lower end overlaps the
        // horizontal bar of the first contour between y = 0.25 h and 0.265 h. Both run the same
        // way round, so the winding count there is 2 and the overlap stays filled.
        path.moveTo(w*0.111f+px, h*0.265f+py);
        path.cubicTo(w*0.101f+px, h*0.265f+py, w*0.093f+px, h*0.205f+py, w*0.093f+px, h*0.132f+py);
        path.cubicTo(w*0.093f+px, h*0.059f+py, w*0.101f+px, h*0f+py, w*0.111f+px, h*0f+py);
        path.cubicTo(w*0.122f+px, h*0f+py, w*0.13f+px, h*0.059f+py, w*0.13f+px, h*0.132f+py);
        path.cubicTo(w*0.13f+px, h*0.205f+py, w*0.122f+px, h*0.265f+py, w*0.111f+px, h*0.265f+py);
        path.lineTo(w*0.111f+px, h*0.265f+py);
        path.close();
        // This oval is traced top, left, bottom, right, the opposite way round to the oval above
        // it, which goes bottom, left, top, right. Under the Path's default non-zero winding fill
        // the two cancel inside this oval, so it becomes a hole and the pair draws as a ring.
        // Tracing it the same way as the outer oval would fill the hole solid.
        path.moveTo(w*0.111f+px, h*0.085f+py);
        path.cubicTo(w*0.108f+px, h*0.085f+py, w*0.105f+px, h*0.106f+py, w*0.105f+px, h*0.132f+py);
        path.cubicTo(w*0.105f+px, h*0.159f+py, w*0.108f+px, h*0.18f+py, w*0.111f+px, h*0.18f+py);
        path.cubicTo(w*0.115f+px, h*0.18f+py, w*0.118f+px, h*0.159f+py, w*0.118f+px, h*0.132f+py);
        path.cubicTo(w*0.118f+px, h*0.106f+py, w*0.115f+px, h*0.085f+py, w*0.111f+px, h*0.085f+py);
        path.lineTo(w*0.111f+px, h*0.085f+py);
        path.close();

        // Both colors are fully opaque ARGB, alpha FF. Positions 0 and 1 pin them to the two ends
        // of the ramp. The two arrays must stay the same length, or LinearGradient throws
        // IllegalArgumentException.
        final int[] mColors = {0xFFFFBB00, 0xFFFF7F00};
        final float[] mPositions = {0.0f, 1.0f};

        // Anti-aliasing keeps the thin parts smooth; the vertical bar of the first contour is only
        // 0.017 w wide, from 0.053 w to 0.07 w.
        Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The ramp runs straight down in canvas coordinates from y = 0 to y = h, the same vertical
        // extent as the shape, so color depends on y only. CLAMP holds the end colors for anything
        // above 0 or below h.
        mPaintFill.setShader(new LinearGradient(0, 0, 0, h, mColors, mPositions, Shader.TileMode.CLAMP));
        // drawPath applies the canvas's current matrix and clip, so a transform set by the caller
        // moves the shape and the gradient together.
        mCanvas.drawPath(path, mPaintFill);
    }
}
