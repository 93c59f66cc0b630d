/*
 * Draws a filled vector icon scaled to the view's current size, with a fill color that changes
 * when the view is selected or unselected. Each constructor stores the color and then builds the
 * paint from it. selected() and unselected() change only the paint's color and call invalidate().
 * onDraw then rebuilds one Path of four closed cubic-Bézier outlines, with every coordinate given
 * as a fraction of the view's width or height, and fills it with that paint. Because x scales with
 * width and y with height separately, a view that is not square stretches the icon instead of
 * keeping its shape.
 */
package jp.syvomex.eq.view.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import jp.syvomex.eq.R;

/**
 * Relies on NewsIcon declaring selected() and unselected() and on it being a View, since getWidth,
 * getHeight and invalidate come from there.
 */
public class NewsIconSport extends NewsIcon {
    /**
     * The one Paint used for every subpath; selected() and unselected() recolor it in place, so
     * all four outlines always share a color.
     */
    Paint paint;
    /**
     * Kept so selected() can look up the orange color resource at the time of the call.
     */
    Context context;
    /**
     * ARGB color used only when ini() first builds the paint; later color changes go to the paint,
     * not to this field.
     */
    int color;

    /**
     * Takes an ARGB int such as 0xff767676, not a resource id, because it is passed straight to
     * Paint.setColor.
     */
    public NewsIconSport(Context context, int color) {
        super(context);
        this.context = context;
        this.color = color;
        // Must run after this.color is assigned, because ini() reads the field to set the paint's
        // first color.
        ini();
    }

    public NewsIconSport(Context context) {
        super(context);
        this.context = context;
        // Default gray 0x76 in each channel, which is 118; unselected() uses 108 per channel, so
        // an icon that has never been toggled draws a little lighter than one that has.
        this.color = 0xff767676;
        ini();
    }

    /**
     * Builds the paint once per instance, so onDraw allocates no Paint on each frame.
     */
    private void ini(){
        // Anti-aliasing smooths the curved Bézier edges, which would otherwise look stepped at
        // small icon sizes.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL paints the inside of each closed subpath instead of stroking its outline.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void selected() {
        // The color is resolved from resources on every call, so it follows the resources in
        // effect at that moment.
        paint.setColor(context.getResources().getColor(R.color.news_category_orange));
        // invalidate() asks for a redraw, because changing the paint alone does not repaint a view
        // that has already been drawn.
        invalidate();
    }

    @Override
    public void unselected() {
        paint.setColor(Color.rgb(108, 108, 108));
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        // The base class draws first, so this icon's shape is painted on top of whatever NewsIcon
        // draws.
        super.onDraw(c);
        // Read on every draw so the shape follows the current layout size; at 0×0 every point
        // collapses to the origin and nothing visible is filled.
        final int canvasWidth = getWidth();
        final int canvasHeight = getHeight();
        // A new Path on each draw keeps outlines from earlier frames or sizes from piling up in
        // it.
        Path path = new Path();
        float dist_x;
        float dist_y;
        // Both offsets are zero, so every point is a plain fraction of the view size; a nonzero
        // value would move the whole icon by that many pixels.
        dist_x = (float)0;
        dist_y = (float)0;
        // First outline, which spans about x 0.27–0.74 and y 0.19–0.93 of the view; in a 100×100
        // view it starts at (39.2, 68.3).
        path.moveTo(dist_x+(float)0.392*canvasWidth, dist_y+(float)0.683*canvasHeight);
        // Each cubicTo runs from the previous end point through two control points to a new end
        // point, so the segments must stay in this order to form one unbroken outline.
        path.cubicTo(dist_x+(float)0.426*canvasWidth, dist_y+(float)0.665*canvasHeight, dist_x+(float)0.459*canvasWidth, dist_y+(float)0.65*canvasHeight, dist_x+(float)0.492*canvasWidth, dist_y+(float)0.634*canvasHeight);
        path.cubicTo(dist_x+(float)0.521*canvasWidth, dist_y+(float)0.62*canvasHeight, dist_x+(float)0.55*canvasWidth, dist_y+(float)0.606*canvasHeight, dist_x+(float)0.579*canvasWidth, dist_y+(float)0.591*canvasHeight);
        path.cubicTo(dist_x+(float)0.602*canvasWidth, dist_y+(float)0.58*canvasHeight, dist_x+(float)0.613*canvasWidth, dist_y+(float)0.561*canvasHeight, dist_x+(float)0.608*canvasWidth, dist_y+(float)0.536*canvasHeight);
        path.cubicTo(dist_x+(float)0.606*canvasWidth, dist_y+(float)0.526*canvasHeight, dist_x+(float)0.598*canvasWidth, dist_y+(float)0.515*canvasHeight, dist_x+(float)0.591*canvasWidth, dist_y+(float)0.508*canvasHeight);
        path.cubicTo(dist_x+(float)0.564*canvasWidth, dist_y+(float)0.483*canvasHeight, dist_x+(float)0.535*canvasWidth, dist_y+(float)0.459*canvasHeight, dist_x+(float)0.508*canvasWidth, dist_y+(float)0.433*canvasHeight);
        path.cubicTo(dist_x+(float)0.481*canvasWidth, dist_y+(float)0.409*canvasHeight, dist_x+(float)0.453*canvasWidth, dist_y+(float)0.385*canvasHeight, dist_x+(float)0.425*canvasWidth, dist_y+(float)0.36*canvasHeight);
        path.cubicTo(dist_x+(float)0.428*canvasWidth, dist_y+(float)0.357*canvasHeight, dist_x+(float)0.43*canvasWidth, dist_y+(float)0.355*canvasHeight, dist_x+(float)0.432*canvasWidth, dist_y+(float)0.354*canvasHeight);
        path.cubicTo(dist_x+(float)0.461*canvasWidth, dist_y+(float)0.335*canvasHeight, dist_x+(float)0.489*canvasWidth, dist_y+(float)0.316*canvasHeight, dist_x+(float)0.518*canvasWidth, dist_y+(float)0.298*canvasHeight);
        path.cubicTo(dist_x+(float)0.522*canvasWidth, dist_y+(float)0.295*canvasHeight, dist_x+(float)0.53*canvasWidth, dist_y+(float)0.294*canvasHeight, dist_x+(float)0.535*canvasWidth, dist_y+(float)0.295*canvasHeight);
        path.cubicTo(dist_x+(float)0.58*canvasWidth, dist_y+(float)0.307*canvasHeight, dist_x+(float)0.626*canvasWidth, dist_y+(float)0.32*canvasHeight, dist_x+(float)0.67*canvasWidth, dist_y+(float)0.333*canvasHeight);
        path.cubicTo(dist_x+(float)0.701*canvasWidth, dist_y+(float)0.341*canvasHeight, dist_x+(float)0.727*canvasWidth, dist_y+(float)0.328*canvasHeight, dist_x+(float)0.735*canvasWidth, dist_y+(float)0.301*canvasHeight);
        path.cubicTo(dist_x+(float)0.743*canvasWidth, dist_y+(float)0.273*canvasHeight, dist_x+(float)0.727*canvasWidth, dist_y+(float)0.248*canvasHeight, dist_x+(float)0.698*canvasWidth, dist_y+(float)0.239*canvasHeight);
        path.cubicTo(dist_x+(float)0.643*canvasWidth, dist_y+(float)0.223*canvasHeight, dist_x+(float)0.588*canvasWidth, dist_y+(float)0.208*canvasHeight, dist_x+(float)0.534*canvasWidth, dist_y+(float)0.192*canvasHeight);
        path.cubicTo(dist_x+(float)0.518*canvasWidth, dist_y+(float)0.187*canvasHeight, dist_x+(float)0.503*canvasWidth, dist_y+(float)0.19*canvasHeight, dist_x+(float)0.489*canvasWidth, dist_y+(float)0.199*canvasHeight);
        path.cubicTo(dist_x+(float)0.433*canvasWidth, dist_y+(float)0.237*canvasHeight, dist_x+(float)0.376*canvasWidth, dist_y+(float)0.273*canvasHeight, dist_x+(float)0.321*canvasWidth, dist_y+(float)0.311*canvasHeight);
        path.cubicTo(dist_x+(float)0.289*canvasWidth, dist_y+(float)0.331*canvasHeight, dist_x+(float)0.287*canvasWidth, dist_y+(float)0.367*canvasHeight, dist_x+(float)0.315*canvasWidth, dist_y+(float)0.392*canvasHeight);
        path.cubicTo(dist_x+(float)0.348*canvasWidth, dist_y+(float)0.422*canvasHeight, dist_x+(float)0.383*canvasWidth, dist_y+(float)0.453*canvasHeight, dist_x+(float)0.417*canvasWidth, dist_y+(float)0.483*canvasHeight);
        path.cubicTo(dist_x+(float)0.436*canvasWidth, dist_y+(float)0.499*canvasHeight, dist_x+(float)0.454*canvasWidth, dist_y+(float)0.516*canvasHeight, dist_x+(float)0.475*canvasWidth, dist_y+(float)0.535*canvasHeight);
        path.cubicTo(dist_x+(float)0.462*canvasWidth, dist_y+(float)0.542*canvasHeight, dist_x+(float)0.45*canvasWidth, dist_y+(float)0.548*canvasHeight, dist_x+(float)0.438*canvasWidth, dist_y+(float)0.554*canvasHeight);
        path.cubicTo(dist_x+(float)0.393*canvasWidth, dist_y+(float)0.576*canvasHeight, dist_x+(float)0.348*canvasWidth, dist_y+(float)0.598*canvasHeight, dist_x+(float)0.303*canvasWidth, dist_y+(float)0.62*canvasHeight);
        path.cubicTo(dist_x+(float)0.274*canvasWidth, dist_y+(float)0.634*canvasHeight, dist_x+(float)0.265*canvasWidth, dist_y+(float)0.664*canvasHeight, dist_x+(float)0.281*canvasWidth, dist_y+(float)0.692*canvasHeight);
        path.cubicTo(dist_x+(float)0.325*canvasWidth, dist_y+(float)0.763*canvasHeight, dist_x+(float)0.368*canvasWidth, dist_y+(float)0.832*canvasHeight, dist_x+(float)0.412*canvasWidth, dist_y+(float)0.903*canvasHeight);
        path.cubicTo(dist_x+(float)0.427*canvasWidth, dist_y+(float)0.928*canvasHeight, dist_x+(float)0.456*canvasWidth, dist_y+(float)0.934*canvasHeight, dist_x+(float)0.48*canvasWidth, dist_y+(float)0.92*canvasHeight);
        path.cubicTo(dist_x+(float)0.503*canvasWidth, dist_y+(float)0.905*canvasHeight, dist_x+(float)0.509*canvasWidth, dist_y+(float)0.876*canvasHeight, dist_x+(float)0.494*canvasWidth, dist_y+(float)0.851*canvasHeight);
        path.cubicTo(dist_x+(float)0.463*canvasWidth, dist_y+(float)0.8*canvasHeight, dist_x+(float)0.431*canvasWidth, dist_y+(float)0.748*canvasHeight, dist_x+(float)0.4*canvasWidth, dist_y+(float)0.698*canvasHeight);
        // Ends exactly on the starting point (0.392, 0.683), so close() adds no visible extra
        // edge.
        path.cubicTo(dist_x+(float)0.398*canvasWidth, dist_y+(float)0.691*canvasHeight, dist_x+(float)0.395*canvasWidth, dist_y+(float)0.688*canvasHeight, dist_x+(float)0.392*canvasWidth, dist_y+(float)0.683*canvasHeight);
        // Closing ends this subpath, so the next moveTo starts a separate outline instead of
        // drawing a line from here.
        path.close();

        // Second outline, in the lower right at about x 0.56–0.98 and y 0.57–0.93, separate from
        // the first.
        path.moveTo(dist_x+(float)0.638*canvasWidth, dist_y+(float)0.573*canvasHeight);
        path.cubicTo(dist_x+(float)0.625*canvasWidth, dist_y+(float)0.611*canvasHeight, dist_x+(float)0.592*canvasWidth, dist_y+(float)0.622*canvasHeight, dist_x+(float)0.562*canvasWidth, dist_y+(float)0.636*canvasHeight);
        path.cubicTo(dist_x+(float)0.575*canvasWidth, dist_y+(float)0.656*canvasHeight, dist_x+(float)0.587*canvasWidth, dist_y+(float)0.676*canvasHeight, dist_x+(float)0.6*canvasWidth, dist_y+(float)0.696*canvasHeight);
        path.cubicTo(dist_x+(float)0.613*canvasWidth, dist_y+(float)0.717*canvasHeight, dist_x+(float)0.627*canvasWidth, dist_y+(float)0.738*canvasHeight, dist_x+(float)0.641*canvasWidth, dist_y+(float)0.759*canvasHeight);
        path.cubicTo(dist_x+(float)0.646*canvasWidth, dist_y+(float)0.767*canvasHeight, dist_x+(float)0.653*canvasWidth, dist_y+(float)0.774*canvasHeight, dist_x+(float)0.661*canvasWidth, dist_y+(float)0.779*canvasHeight);
        path.cubicTo(dist_x+(float)0.74*canvasWidth, dist_y+(float)0.825*canvasHeight, dist_x+(float)0.82*canvasWidth, dist_y+(float)0.871*canvasHeight, dist_x+(float)0.899*canvasWidth, dist_y+(float)0.917*canvasHeight);
        path.cubicTo(dist_x+(float)0.918*canvasWidth, dist_y+(float)0.928*canvasHeight, dist_x+(float)0.938*canvasWidth, dist_y+(float)0.928*canvasHeight, dist_x+(float)0.955*canvasWidth, dist_y+(float)0.915*canvasHeight);
        path.cubicTo(dist_x+(float)0.984*canvasWidth, dist_y+(float)0.892*canvasHeight, dist_x+(float)0.981*canvasWidth, dist_y+(float)0.851*canvasHeight, dist_x+(float)0.949*canvasWidth, dist_y+(float)0.831*canvasHeight);
        path.cubicTo(dist_x+(float)0.892*canvasWidth, dist_y+(float)0.798*canvasHeight, dist_x+(float)0.835*canvasWidth, dist_y+(float)0.766*canvasHeight, dist_x+(float)0.779*canvasWidth, dist_y+(float)0.733*canvasHeight);
        path.cubicTo(dist_x+(float)0.772*canvasWidth, dist_y+(float)0.73*canvasHeight, dist_x+(float)0.767*canvasWidth, dist_y+(float)0.726*canvasHeight, dist_x+(float)0.761*canvasWidth, dist_y+(float)0.723*canvasHeight);
        path.cubicTo(dist_x+(float)0.729*canvasWidth, dist_y+(float)0.71*canvasHeight, dist_x+(float)0.708*canvasWidth, dist_y+(float)0.686*canvasHeight, dist_x+(float)0.69*canvasWidth, dist_y+(float)0.655*canvasHeight);
        path.cubicTo(dist_x+(float)0.675*canvasWidth, dist_y+(float)0.628*canvasHeight, dist_x+(float)0.657*canvasWidth, dist_y+(float)0.603*canvasHeight, dist_x+(float)0.638*canvasWidth, dist_y+(float)0.573*canvasHeight);
        path.close();
        // Third outline: four curves through top, left, bottom and right points around the center
        // (0.235W, 0.187H), giving a round shape about 0.23 of the view across; in a 100×100 view
        // it spans x 11.9–34.9 and y 7.3–30.2.
        path.moveTo(dist_x+(float)0.235*canvasWidth, dist_y+(float)0.073*canvasHeight);
        path.cubicTo(dist_x+(float)0.171*canvasWidth, dist_y+(float)0.073*canvasHeight, dist_x+(float)0.119*canvasWidth, dist_y+(float)0.125*canvasHeight, dist_x+(float)0.119*canvasWidth, dist_y+(float)0.187*canvasHeight);
        path.cubicTo(dist_x+(float)0.119*canvasWidth, dist_y+(float)0.251*canvasHeight, dist_x+(float)0.172*canvasWidth, dist_y+(float)0.302*canvasHeight, dist_x+(float)0.236*canvasWidth, dist_y+(float)0.302*canvasHeight);
        path.cubicTo(dist_x+(float)0.297*canvasWidth, dist_y+(float)0.302*canvasHeight, dist_x+(float)0.349*canvasWidth, dist_y+(float)0.25*canvasHeight, dist_x+(float)0.349*canvasWidth, dist_y+(float)0.187*canvasHeight);
        path.cubicTo(dist_x+(float)0.35*canvasWidth, dist_y+(float)0.124*canvasHeight, dist_x+(float)0.298*canvasWidth, dist_y+(float)0.072*canvasHeight, dist_x+(float)0.235*canvasWidth, dist_y+(float)0.073*canvasHeight);
        path.close();
        // Fourth outline, on the left at about x 0.02–0.31 and y 0.25–0.50, which ends back at its
        // start point (0.313, 0.432).
        path.moveTo(dist_x+(float)0.313*canvasWidth, dist_y+(float)0.432*canvasHeight);
        path.cubicTo(dist_x+(float)0.284*canvasWidth, dist_y+(float)0.41*canvasHeight, dist_x+(float)0.262*canvasWidth, dist_y+(float)0.387*canvasHeight, dist_x+(float)0.263*canvasWidth, dist_y+(float)0.347*canvasHeight);
        path.cubicTo(dist_x+(float)0.244*canvasWidth, dist_y+(float)0.361*canvasHeight, dist_x+(float)0.227*canvasWidth, dist_y+(float)0.372*canvasHeight, dist_x+(float)0.209*canvasWidth, dist_y+(float)0.383*canvasHeight);
        path.cubicTo(dist_x+(float)0.18*canvasWidth, dist_y+(float)0.35*canvasHeight, dist_x+(float)0.151*canvasWidth, dist_y+(float)0.318*canvasHeight, dist_x+(float)0.121*canvasWidth, dist_y+(float)0.286*canvasHeight);
        path.cubicTo(dist_x+(float)0.117*canvasWidth, dist_y+(float)0.282*canvasHeight, dist_x+(float)0.113*canvasWidth, dist_y+(float)0.276*canvasHeight, dist_x+(float)0.109*canvasWidth, dist_y+(float)0.272*canvasHeight);
        path.cubicTo(dist_x+(float)0.09*canvasWidth, dist_y+(float)0.253*canvasHeight, dist_x+(float)0.061*canvasWidth, dist_y+(float)0.252*canvasHeight, dist_x+(float)0.041*canvasWidth, dist_y+(float)0.269*canvasHeight);
        path.cubicTo(dist_x+(float)0.022*canvasWidth, dist_y+(float)0.287*canvasHeight, dist_x+(float)0.019*canvasWidth, dist_y+(float)0.317*canvasHeight, dist_x+(float)0.037*canvasWidth, dist_y+(float)0.337*canvasHeight);
        path.cubicTo(dist_x+(float)0.055*canvasWidth, dist_y+(float)0.358*canvasHeight, dist_x+(float)0.075*canvasWidth, dist_y+(float)0.38*canvasHeight, dist_x+(float)0.094*canvasWidth, dist_y+(float)0.4*canvasHeight);
        path.cubicTo(dist_x+(float)0.117*canvasWidth, dist_y+(float)0.426*canvasHeight, dist_x+(float)0.141*canvasWidth, dist_y+(float)0.452*canvasHeight, dist_x+(float)0.165*canvasWidth, dist_y+(float)0.477*canvasHeight);
        path.cubicTo(dist_x+(float)0.183*canvasWidth, dist_y+(float)0.496*canvasHeight, dist_x+(float)0.207*canvasWidth, dist_y+(float)0.5*canvasHeight, dist_x+(float)0.23*canvasWidth, dist_y+(float)0.486*canvasHeight);
        path.cubicTo(dist_x+(float)0.256*canvasWidth, dist_y+(float)0.47*canvasHeight, dist_x+(float)0.283*canvasWidth, dist_y+(float)0.452*canvasHeight, dist_x+(float)0.313*canvasWidth, dist_y+(float)0.432*canvasHeight);
        path.close();
        // All four subpaths are filled in one call with the current paint color, so they can never
        // differ in color.
        c.drawPath(path, paint);
    }

}
