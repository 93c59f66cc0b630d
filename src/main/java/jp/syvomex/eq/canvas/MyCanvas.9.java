package jp.syvomex.eq.canvas;
import android.graphics.Path;


/**
 * Declares no fields, so getNumber3DPath depends only on its arguments. Two calls with the same
 * arguments give identical outlines.
 */
public class MyCanvas {

    // Builds the outline of a digit (0-9) or of shape 10, scaled to w x h and offset by (startX, startY)
    public Path getNumber3DPath(final int number, final float w, final float h, final float startX, final float startY) {

        // A new Path is built on every call and nothing is kept between calls. The caller owns the
        // result and can transform or add to it without affecting later calls.
        Path path = new Path();
        // The number is used as is, with no range check or clamping. w and h are not checked
        // either. w = 0 collapses every x onto startX, and h = 0 collapses every y onto startY,
        // leaving a path with no area. A negative w or h mirrors the shape about startX or startY,
        // because each coordinate is only scaled and offset.
        int type = number;
        // Only the values 0 through 10 match a branch. Any other number, negatives included, skips
        // every branch. The method then returns an empty Path with no contours, so drawing it
        // paints nothing and no error is raised.
        if(type == 0) //"0"
        {
            // Every point is a fraction of the box plus the offset: x = fx*w + startX and y = fy*h
            // + startY. With w = 100, h = 200, startX = 10 and startY = 20, this first point lands
            // at (0.279*100 + 10, 0.819*200 + 20) = (37.9, 183.8). All fractions lie between 0 and
            // 1, so for positive w and h the outline stays inside the rectangle from (startX,
            // startY) to (startX + w, startY + h).
            path.moveTo(0.279F*w + startX, 0.819F*h + startY);
            // The vertical extent differs from shape to shape. "0" and "8" span y 0.181 to 0.819,
            // "1" only 0.249 to 0.373, "4" runs from 0.014 to 0.986, and "10" from 0.01 to 0.99. A
            // bounding box measured from one digit therefore does not fit all of them.
            path.lineTo(0.721F*w + startX, 0.819F*h + startY);
            // Each outer corner is a single cubic spanning 0.04 of the width and 0.03 of the
            // height, here from (0.721, 0.819) to (0.761, 0.789). With w = 100 and h = 200 that is
            // a 4 by 6 unit rounding. The corners stretch with the box rather than staying
            // circular.
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            // The outer edges x 0.239 and 0.761 and y 0.181 and 0.819 recur in digits 2, 3, 6, 8
            // and 9. Moving them in this branch alone makes "0" differ in size from its
            // neighbours.
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.721F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.279F*w + startX, 0.819F*h + startY);
            // close() joins the last point back to the contour's moveTo point. Here, as in every
            // contour of this method, the last point already equals the start, (0.279, 0.819), so
            // close() adds no visible edge. It still marks the contour as closed, so a stroked
            // outline gets a joined corner instead of two end caps. An edited contour must keep
            // ending exactly on its start point, or close() will add a straight chord across the
            // shape.
            path.close();
            // This second contour runs the other way round from the outer one. The outer contour
            // goes right along the bottom and then up the right side. This one goes right along
            // the top and then down the right side. Because of that opposite direction, the area
            // between x 0.338 and 0.662 stays unpainted under both non-zero winding and even-odd
            // fill. Reversing the order of its points would fill the centre solid under non-zero
            // winding.
            path.moveTo(0.338F*w + startX, 0.321F*h + startY);
            // Each inner corner is built from four short cubics. Together they step 0.025 in x and
            // 0.019 in y, from (0.338, 0.321) to (0.363, 0.302). The inner edges x 0.338 and 0.662
            // and y 0.302 and 0.698 are shared by digits 2, 3, 5, 6, 8 and 9, so they should move
            // together.
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.641F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.659F*w + startX, 0.311F*h + startY, 0.66F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.661F*w + startX, 0.685F*h + startY, 0.66F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.659F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.641F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.359F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.341F*w + startX, 0.689F*h + startY, 0.34F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.close();
        }
        else if(type == 1) //"1"
        {
            // The "1" is one small contour confined to x 0.0 to 0.389 and y 0.249 to 0.373 of the
            // box. Its left point sits at x = 0.0, so with startX = 10 it lies exactly on x = 10,
            // the left edge of the box.
            path.moveTo(0.389F*w + startX, 0.249F*h + startY);
            path.cubicTo(0.25F*w + startX, 0.276F*h + startY, 0.12F*w + startX, 0.292F*h + startY, 0.0F*w + startX, 0.295F*h + startY);
            path.lineTo(0.19F*w + startX, 0.373F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.373F*h + startY, 0.227F*w + startX, 0.372F*h + startY, 0.247F*w + startX, 0.37F*h + startY);
            path.cubicTo(0.266F*w + startX, 0.369F*h + startY, 0.286F*w + startX, 0.367F*h + startY, 0.306F*w + startX, 0.364F*h + startY);
            path.cubicTo(0.326F*w + startX, 0.362F*h + startY, 0.347F*w + startX, 0.359F*h + startY, 0.368F*w + startX, 0.356F*h + startY);
            path.cubicTo(0.375F*w + startX, 0.354F*h + startY, 0.382F*w + startX, 0.353F*h + startY, 0.389F*w + startX, 0.352F*h + startY);
            // The straight run up x = 0.389, from y 0.352 back to 0.249, returns exactly to the
            // start point. The close() that follows therefore adds no edge.
            path.lineTo(0.389F*w + startX, 0.249F*h + startY);
            path.close();
        }
        else if(type == 2) //"2"
        {
            // "2" has two contours that share no point. This first one covers the lower part. Its
            // right tip at x 0.989 reaches 0.228 of the width beyond the 0.761 outer edge, which
            // is 22.8 units when w = 100.
            path.moveTo(0.989F*w + startX, 0.825F*h + startY);
            path.cubicTo(0.961F*w + startX, 0.807F*h + startY, 0.928F*w + startX, 0.785F*h + startY, 0.896F*w + startX, 0.764F*h + startY);
            path.lineTo(0.803F*w + startX, 0.702F*h + startY);
            path.cubicTo(0.803F*w + startX, 0.701F*h + startY, 0.802F*w + startX, 0.701F*h + startY, 0.802F*w + startX, 0.701F*h + startY);
            path.cubicTo(0.801F*w + startX, 0.701F*h + startY, 0.801F*w + startX, 0.7F*h + startY, 0.8F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.8F*w + startX, 0.7F*h + startY, 0.8F*w + startX, 0.7F*h + startY, 0.8F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.799F*w + startX, 0.7F*h + startY, 0.798F*w + startX, 0.7F*h + startY, 0.798F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.797F*w + startX, 0.699F*h + startY, 0.797F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY, 0.796F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.795F*w + startX, 0.698F*h + startY, 0.794F*w + startX, 0.698F*h + startY, 0.793F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.792F*w + startX, 0.698F*h + startY, 0.792F*w + startX, 0.698F*h + startY, 0.791F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.791F*w + startX, 0.698F*h + startY, 0.791F*w + startX, 0.698F*h + startY, 0.791F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.789F*w + startX, 0.698F*h + startY, 0.787F*w + startX, 0.698F*h + startY, 0.785F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.359F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.341F*w + startX, 0.689F*h + startY, 0.34F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            // The left side leaves the inner edge at y 0.671, 0.008 above where the inner corner
            // ended. It then steps 0.059 out to x 0.279 before rounding down onto the outer left
            // edge at 0.239.
            path.lineTo(0.338F*w + startX, 0.671F*h + startY);
            path.lineTo(0.279F*w + startX, 0.671F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.671F*h + startY, 0.239F*w + startX, 0.681F*h + startY, 0.239F*w + startX, 0.701F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.279F*w + startX, 0.819F*h + startY);
            path.lineTo(0.839F*w + startX, 0.819F*h + startY);
            path.lineTo(0.957F*w + startX, 0.819F*h + startY);
            path.lineTo(0.96F*w + startX, 0.819F*h + startY);
            // This curve reaches the tip at (0.989, 0.826). The next one comes back 0.001 to
            // (0.989, 0.825), the exact start point, so the contour ends where it began.
            path.cubicTo(0.973F*w + startX, 0.819F*h + startY, 0.983F*w + startX, 0.821F*h + startY, 0.989F*w + startX, 0.826F*h + startY);
            path.cubicTo(0.989F*w + startX, 0.826F*h + startY, 0.989F*w + startX, 0.825F*h + startY, 0.989F*w + startX, 0.825F*h + startY);
            path.close();
            // The second contour starts at the left tip (0.019, 0.335) and covers the upper part
            // of "2". Its y values 0.335 and 0.338 mirror the 0.665 and 0.662 of the lower left
            // tip of "5" about y = 0.5.
            path.moveTo(0.019F*w + startX, 0.335F*h + startY);
            path.lineTo(0.202F*w + startX, 0.398F*h + startY);
            path.cubicTo(0.202F*w + startX, 0.398F*h + startY, 0.203F*w + startX, 0.398F*h + startY, 0.203F*w + startX, 0.398F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY, 0.204F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.399F*h + startY, 0.206F*w + startX, 0.399F*h + startY, 0.208F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.208F*w + startX, 0.399F*h + startY, 0.208F*w + startX, 0.399F*h + startY, 0.208F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.399F*h + startY, 0.209F*w + startX, 0.399F*h + startY, 0.209F*w + startX, 0.4F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.4F*h + startY, 0.21F*w + startX, 0.4F*h + startY, 0.211F*w + startX, 0.4F*h + startY);
            path.cubicTo(0.212F*w + startX, 0.4F*h + startY, 0.213F*w + startX, 0.4F*h + startY, 0.215F*w + startX, 0.4F*h + startY);
            path.lineTo(0.314F*w + startX, 0.4F*h + startY);
            path.cubicTo(0.318F*w + startX, 0.4F*h + startY, 0.321F*w + startX, 0.399F*h + startY, 0.324F*w + startX, 0.399F*h + startY);
            path.cubicTo(0.327F*w + startX, 0.398F*h + startY, 0.33F*w + startX, 0.397F*h + startY, 0.332F*w + startX, 0.395F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.394F*h + startY, 0.336F*w + startX, 0.392F*h + startY, 0.337F*w + startX, 0.389F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.387F*h + startY, 0.338F*w + startX, 0.384F*h + startY, 0.338F*w + startX, 0.381F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.641F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.659F*w + startX, 0.311F*h + startY, 0.66F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            // The inner right edge stops at y 0.475, and the outer right edge stops at y 0.459
            // before its corner. Both meet the horizontal at y 0.489, which is the bottom of the
            // right arm.
            path.lineTo(0.662F*w + startX, 0.475F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.477F*h + startY, 0.661F*w + startX, 0.48F*h + startY, 0.661F*w + startX, 0.482F*h + startY);
            path.cubicTo(0.66F*w + startX, 0.482F*h + startY, 0.66F*w + startX, 0.482F*h + startY, 0.66F*w + startX, 0.483F*h + startY);
            path.cubicTo(0.66F*w + startX, 0.485F*h + startY, 0.658F*w + startX, 0.486F*h + startY, 0.657F*w + startX, 0.488F*h + startY);
            path.cubicTo(0.656F*w + startX, 0.488F*h + startY, 0.655F*w + startX, 0.489F*h + startY, 0.654F*w + startX, 0.489F*h + startY);
            // This horizontal from x 0.654 to 0.721 at y 0.489 is 0.067 of the width wide. It
            // closes off the right arm between the inner and outer edges.
            path.lineTo(0.721F*w + startX, 0.489F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.489F*h + startY, 0.761F*w + startX, 0.479F*h + startY, 0.761F*w + startX, 0.459F*h + startY);
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.721F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.308F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.328F*h + startY, 0.226F*w + startX, 0.338F*h + startY, 0.199F*w + startX, 0.338F*h + startY);
            path.lineTo(0.19F*w + startX, 0.338F*h + startY);
            path.lineTo(0.19F*w + startX, 0.338F*h + startY);
            path.lineTo(0.079F*w + startX, 0.338F*h + startY);
            path.lineTo(0.079F*w + startX, 0.338F*h + startY);
            path.lineTo(0.04F*w + startX, 0.338F*h + startY);
            // This curve dips to x 0.018, 0.001 left of the start point. The following cubic
            // brings the contour back to (0.019, 0.335) so that close() adds no edge.
            path.cubicTo(0.031F*w + startX, 0.338F*h + startY, 0.024F*w + startX, 0.337F*h + startY, 0.018F*w + startX, 0.335F*h + startY);
            path.cubicTo(0.018F*w + startX, 0.335F*h + startY, 0.018F*w + startX, 0.335F*h + startY, 0.019F*w + startX, 0.335F*h + startY);
            path.close();
        }
        else if(type == 3) //"3"
        {
            // "3" has two contours whose y values roughly mirror about 0.5. The lower tips at
            // 0.825 and 0.826 pair with the upper tips at 0.175 and 0.174, and 0.698 pairs with
            // 0.302. The shelf is not an exact mirror: 0.589 below against 0.406 above, which
            // would mirror to 0.594.
            path.moveTo(0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.619F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.599F*h + startY, 0.748F*w + startX, 0.589F*h + startY, 0.722F*w + startX, 0.589F*h + startY);
            // This shelf at y 0.589 runs 0.06 of the width, from the outer right edge at 0.722 to
            // the inner edge at 0.662. It is where the lower contour turns inward.
            path.lineTo(0.662F*w + startX, 0.589F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.662F*w + startX, 0.685F*h + startY, 0.661F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.66F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.642F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.216F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.214F*w + startX, 0.698F*h + startY, 0.212F*w + startX, 0.698F*h + startY, 0.21F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.698F*h + startY, 0.21F*w + startX, 0.698F*h + startY, 0.21F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.698F*h + startY, 0.209F*w + startX, 0.698F*h + startY, 0.208F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.207F*w + startX, 0.698F*h + startY, 0.206F*w + startX, 0.698F*h + startY, 0.206F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.699F*h + startY, 0.205F*w + startX, 0.699F*h + startY, 0.205F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.699F*h + startY, 0.205F*w + startX, 0.699F*h + startY, 0.205F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.203F*w + startX, 0.7F*h + startY, 0.202F*w + startX, 0.7F*h + startY, 0.202F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.7F*h + startY, 0.201F*w + startX, 0.7F*h + startY, 0.201F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.7F*h + startY, 0.2F*w + startX, 0.701F*h + startY, 0.2F*w + startX, 0.701F*h + startY);
            path.cubicTo(0.199F*w + startX, 0.701F*h + startY, 0.199F*w + startX, 0.701F*h + startY, 0.198F*w + startX, 0.702F*h + startY);
            // This curve runs from (0.198, 0.702) out to the left tip at (0.013, 0.825). With w =
            // 100 and startX = 10 the tip sits 1.3 units right of x = 10.
            path.cubicTo(0.143F*w + startX, 0.739F*h + startY, 0.069F*w + startX, 0.788F*h + startY, 0.013F*w + startX, 0.825F*h + startY);
            path.cubicTo(0.013F*w + startX, 0.826F*h + startY, 0.013F*w + startX, 0.826F*h + startY, 0.013F*w + startX, 0.826F*h + startY);
            path.cubicTo(0.019F*w + startX, 0.821F*h + startY, 0.029F*w + startX, 0.819F*h + startY, 0.042F*w + startX, 0.819F*h + startY);
            path.lineTo(0.045F*w + startX, 0.819F*h + startY);
            path.lineTo(0.162F*w + startX, 0.819F*h + startY);
            path.lineTo(0.722F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.close();
            // The upper contour starts on its left tip at (0.013, 0.175) and must end there too.
            // The last cubic exists to land back on that point after the top edge curves down to y
            // 0.174.
            path.moveTo(0.013F*w + startX, 0.175F*h + startY);
            path.cubicTo(0.069F*w + startX, 0.212F*h + startY, 0.143F*w + startX, 0.261F*h + startY, 0.198F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.199F*w + startX, 0.299F*h + startY, 0.199F*w + startX, 0.299F*h + startY, 0.2F*w + startX, 0.299F*h + startY);
            path.cubicTo(0.2F*w + startX, 0.299F*h + startY, 0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY, 0.202F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.202F*w + startX, 0.3F*h + startY, 0.203F*w + startX, 0.3F*h + startY, 0.204F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.301F*h + startY, 0.205F*w + startX, 0.301F*h + startY, 0.205F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.301F*h + startY, 0.205F*w + startX, 0.301F*h + startY, 0.205F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.205F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.302F*h + startY, 0.207F*w + startX, 0.302F*h + startY, 0.208F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.302F*h + startY, 0.21F*w + startX, 0.302F*h + startY, 0.21F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.302F*h + startY, 0.21F*w + startX, 0.302F*h + startY, 0.21F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.212F*w + startX, 0.302F*h + startY, 0.214F*w + startX, 0.302F*h + startY, 0.216F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.642F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.66F*w + startX, 0.311F*h + startY, 0.661F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            // The upper shelf sits at y 0.406. It runs from the inner edge at 0.662 out to the
            // outer edge at 0.722, mirroring the lower shelf at 0.589.
            path.lineTo(0.662F*w + startX, 0.406F*h + startY);
            path.lineTo(0.722F*w + startX, 0.406F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.406F*h + startY, 0.761F*w + startX, 0.396F*h + startY, 0.761F*w + startX, 0.376F*h + startY);
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.722F*w + startX, 0.181F*h + startY);
            // The top edge runs all the way left to x 0.042. This contour has no wall at the 0.239
            // outer left edge, unlike the closed digits.
            path.lineTo(0.042F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.029F*w + startX, 0.181F*h + startY, 0.019F*w + startX, 0.179F*h + startY, 0.013F*w + startX, 0.174F*h + startY);
            path.cubicTo(0.013F*w + startX, 0.174F*h + startY, 0.013F*w + startX, 0.174F*h + startY, 0.013F*w + startX, 0.175F*h + startY);
            path.close();
        }
        else if(type == 4) //"4"
        {
            // The first contour of "4" starts at y 0.03, and its upper tips reach y 0.014. With h
            // = 200 and startY = 20, the top of the shape lies 2.8 units below y = 20 + 0, at y
            // 22.8.
            path.moveTo(0.239F*w + startX, 0.03F*h + startY);
            path.lineTo(0.239F*w + startX, 0.607F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.627F*h + startY, 0.252F*w + startX, 0.637F*h + startY, 0.278F*w + startX, 0.637F*h + startY);
            path.lineTo(0.72F*w + startX, 0.637F*h + startY);
            path.cubicTo(0.746F*w + startX, 0.637F*h + startY, 0.759F*w + startX, 0.627F*h + startY, 0.759F*w + startX, 0.607F*h + startY);
            path.lineTo(0.759F*w + startX, 0.03F*h + startY);
            path.cubicTo(0.759F*w + startX, 0.024F*h + startY, 0.761F*w + startX, 0.019F*h + startY, 0.763F*w + startX, 0.014F*h + startY);
            path.cubicTo(0.763F*w + startX, 0.015F*h + startY, 0.763F*w + startX, 0.015F*h + startY, 0.763F*w + startX, 0.015F*h + startY);
            path.cubicTo(0.73F*w + startX, 0.077F*h + startY, 0.696F*w + startX, 0.138F*h + startY, 0.663F*w + startX, 0.199F*h + startY);
            path.cubicTo(0.663F*w + startX, 0.2F*h + startY, 0.663F*w + startX, 0.2F*h + startY, 0.663F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.663F*w + startX, 0.2F*h + startY, 0.662F*w + startX, 0.2F*h + startY, 0.662F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.201F*h + startY, 0.662F*w + startX, 0.201F*h + startY, 0.662F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.201F*h + startY, 0.662F*w + startX, 0.201F*h + startY, 0.662F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.202F*h + startY, 0.662F*w + startX, 0.203F*h + startY, 0.661F*w + startX, 0.204F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.204F*h + startY, 0.661F*w + startX, 0.204F*h + startY, 0.661F*w + startX, 0.204F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.204F*h + startY, 0.661F*w + startX, 0.205F*h + startY, 0.661F*w + startX, 0.205F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.205F*h + startY, 0.661F*w + startX, 0.206F*h + startY, 0.661F*w + startX, 0.206F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.207F*h + startY, 0.661F*w + startX, 0.208F*h + startY, 0.661F*w + startX, 0.209F*h + startY);
            // The inner edges here are x 0.338 and 0.661, and the inner bottom is at y 0.585.
            // These differ from the 0.302 to 0.698 inner box shared by the other digits, so edits
            // to that shared box do not carry over to "4".
            path.lineTo(0.661F*w + startX, 0.566F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.57F*h + startY, 0.66F*w + startX, 0.572F*h + startY, 0.659F*w + startX, 0.575F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.577F*h + startY, 0.657F*w + startX, 0.579F*h + startY, 0.655F*w + startX, 0.581F*h + startY);
            path.cubicTo(0.653F*w + startX, 0.582F*h + startY, 0.65F*w + startX, 0.583F*h + startY, 0.647F*w + startX, 0.584F*h + startY);
            path.cubicTo(0.644F*w + startX, 0.585F*h + startY, 0.64F*w + startX, 0.585F*h + startY, 0.636F*w + startX, 0.585F*h + startY);
            path.lineTo(0.363F*w + startX, 0.585F*h + startY);
            path.cubicTo(0.358F*w + startX, 0.585F*h + startY, 0.355F*w + startX, 0.585F*h + startY, 0.352F*w + startX, 0.584F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.583F*h + startY, 0.346F*w + startX, 0.582F*h + startY, 0.344F*w + startX, 0.581F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.579F*h + startY, 0.34F*w + startX, 0.577F*h + startY, 0.339F*w + startX, 0.575F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.572F*h + startY, 0.338F*w + startX, 0.57F*h + startY, 0.338F*w + startX, 0.566F*h + startY);
            path.lineTo(0.338F*w + startX, 0.209F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.208F*h + startY, 0.338F*w + startX, 0.207F*h + startY, 0.338F*w + startX, 0.206F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.206F*h + startY, 0.338F*w + startX, 0.205F*h + startY, 0.338F*w + startX, 0.205F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.204F*h + startY, 0.338F*w + startX, 0.204F*h + startY, 0.337F*w + startX, 0.204F*h + startY);
            path.cubicTo(0.337F*w + startX, 0.204F*h + startY, 0.337F*w + startX, 0.204F*h + startY, 0.337F*w + startX, 0.204F*h + startY);
            path.cubicTo(0.337F*w + startX, 0.203F*h + startY, 0.337F*w + startX, 0.202F*h + startY, 0.337F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.337F*w + startX, 0.201F*h + startY, 0.337F*w + startX, 0.201F*h + startY, 0.336F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.336F*w + startX, 0.201F*h + startY, 0.336F*w + startX, 0.201F*h + startY, 0.336F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.336F*w + startX, 0.2F*h + startY, 0.336F*w + startX, 0.2F*h + startY, 0.336F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.336F*w + startX, 0.2F*h + startY, 0.336F*w + startX, 0.2F*h + startY, 0.336F*w + startX, 0.199F*h + startY);
            path.cubicTo(0.302F*w + startX, 0.138F*h + startY, 0.269F*w + startX, 0.077F*h + startY, 0.235F*w + startX, 0.015F*h + startY);
            path.cubicTo(0.235F*w + startX, 0.015F*h + startY, 0.235F*w + startX, 0.014F*h + startY, 0.234F*w + startX, 0.014F*h + startY);
            path.cubicTo(0.237F*w + startX, 0.018F*h + startY, 0.239F*w + startX, 0.024F*h + startY, 0.239F*w + startX, 0.03F*h + startY);
            path.close();
            // The second contour is a separate small piece at the lower right, within x 0.674 to
            // 0.766 and y 0.819 to 0.986. It shares no point with the first contour.
            path.moveTo(0.761F*w + startX, 0.97F*h + startY);
            path.lineTo(0.761F*w + startX, 0.849F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.829F*h + startY, 0.748F*w + startX, 0.819F*h + startY, 0.722F*w + startX, 0.819F*h + startY);
            path.lineTo(0.674F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.675F*w + startX, 0.821F*h + startY, 0.676F*w + startX, 0.822F*h + startY, 0.677F*w + startX, 0.824F*h + startY);
            path.cubicTo(0.677F*w + startX, 0.825F*h + startY, 0.678F*w + startX, 0.825F*h + startY, 0.678F*w + startX, 0.825F*h + startY);
            // This curve carries the piece down to y 0.985, and the next one to the bottom tip at
            // (0.766, 0.986). With h = 200 that is 197.2 units below startY.
            path.cubicTo(0.707F*w + startX, 0.879F*h + startY, 0.736F*w + startX, 0.932F*h + startY, 0.765F*w + startX, 0.985F*h + startY);
            path.cubicTo(0.765F*w + startX, 0.985F*h + startY, 0.765F*w + startX, 0.986F*h + startY, 0.766F*w + startX, 0.986F*h + startY);
            path.cubicTo(0.763F*w + startX, 0.982F*h + startY, 0.761F*w + startX, 0.976F*h + startY, 0.761F*w + startX, 0.97F*h + startY);
            path.close();
        }
        else if(type == 5) //"5"
        {
            // "5" has two contours. This lower one starts on the outer right edge at (0.722,
            // 0.588), and its left tip at (0.018, 0.665) sits near the box's left edge.
            path.moveTo(0.722F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.662F*w + startX, 0.685F*h + startY, 0.661F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.66F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.642F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.358F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.34F*w + startX, 0.689F*h + startY, 0.339F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            path.lineTo(0.338F*w + startX, 0.619F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.616F*h + startY, 0.337F*w + startX, 0.613F*h + startY, 0.336F*w + startX, 0.611F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.608F*h + startY, 0.334F*w + startX, 0.606F*h + startY, 0.332F*w + startX, 0.605F*h + startY);
            path.cubicTo(0.33F*w + startX, 0.603F*h + startY, 0.327F*w + startX, 0.602F*h + startY, 0.324F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.321F*w + startX, 0.601F*h + startY, 0.317F*w + startX, 0.6F*h + startY, 0.313F*w + startX, 0.6F*h + startY);
            path.lineTo(0.215F*w + startX, 0.6F*h + startY);
            path.cubicTo(0.213F*w + startX, 0.6F*h + startY, 0.212F*w + startX, 0.6F*h + startY, 0.211F*w + startX, 0.6F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.6F*h + startY, 0.21F*w + startX, 0.6F*h + startY, 0.209F*w + startX, 0.6F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.6F*h + startY, 0.209F*w + startX, 0.601F*h + startY, 0.208F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.208F*w + startX, 0.601F*h + startY, 0.208F*w + startX, 0.601F*h + startY, 0.208F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.601F*h + startY, 0.205F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.601F*h + startY, 0.204F*w + startX, 0.601F*h + startY, 0.203F*w + startX, 0.602F*h + startY);
            path.cubicTo(0.203F*w + startX, 0.602F*h + startY, 0.202F*w + startX, 0.602F*h + startY, 0.202F*w + startX, 0.602F*h + startY);
            path.cubicTo(0.174F*w + startX, 0.611F*h + startY, 0.142F*w + startX, 0.622F*h + startY, 0.11F*w + startX, 0.633F*h + startY);
            path.lineTo(0.019F*w + startX, 0.665F*h + startY);
            path.cubicTo(0.018F*w + startX, 0.665F*h + startY, 0.018F*w + startX, 0.665F*h + startY, 0.018F*w + startX, 0.665F*h + startY);
            path.cubicTo(0.023F*w + startX, 0.663F*h + startY, 0.031F*w + startX, 0.662F*h + startY, 0.04F*w + startX, 0.662F*h + startY);
            path.lineTo(0.079F*w + startX, 0.662F*h + startY);
            path.lineTo(0.079F*w + startX, 0.662F*h + startY);
            path.lineTo(0.19F*w + startX, 0.662F*h + startY);
            path.lineTo(0.19F*w + startX, 0.662F*h + startY);
            path.lineTo(0.199F*w + startX, 0.662F*h + startY);
            path.cubicTo(0.225F*w + startX, 0.662F*h + startY, 0.239F*w + startX, 0.672F*h + startY, 0.239F*w + startX, 0.692F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.278F*w + startX, 0.819F*h + startY);
            path.lineTo(0.722F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.618F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.598F*h + startY, 0.748F*w + startX, 0.588F*h + startY, 0.722F*w + startX, 0.588F*h + startY);
            path.close();
            // The upper contour of "5" reaches its right tip at (0.989, 0.174). That is the mirror
            // about y = 0.5 of the lower right tip of "2" at (0.989, 0.826).
            path.moveTo(0.339F*w + startX, 0.406F*h + startY);
            path.lineTo(0.339F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.318F*h + startY, 0.34F*w + startX, 0.315F*h + startY, 0.341F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.311F*h + startY, 0.343F*w + startX, 0.309F*h + startY, 0.345F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.347F*w + startX, 0.305F*h + startY, 0.35F*w + startX, 0.304F*h + startY, 0.353F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.356F*w + startX, 0.303F*h + startY, 0.36F*w + startX, 0.302F*h + startY, 0.364F*w + startX, 0.302F*h + startY);
            path.lineTo(0.785F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.787F*w + startX, 0.302F*h + startY, 0.789F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.791F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.792F*w + startX, 0.302F*h + startY, 0.792F*w + startX, 0.302F*h + startY, 0.793F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.794F*w + startX, 0.302F*h + startY, 0.795F*w + startX, 0.302F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.797F*w + startX, 0.301F*h + startY, 0.797F*w + startX, 0.301F*h + startY, 0.798F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.798F*w + startX, 0.3F*h + startY, 0.799F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.8F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.801F*w + startX, 0.3F*h + startY, 0.801F*w + startX, 0.299F*h + startY, 0.802F*w + startX, 0.299F*h + startY);
            path.cubicTo(0.802F*w + startX, 0.299F*h + startY, 0.803F*w + startX, 0.299F*h + startY, 0.803F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.859F*w + startX, 0.261F*h + startY, 0.933F*w + startX, 0.212F*h + startY, 0.989F*w + startX, 0.175F*h + startY);
            path.cubicTo(0.989F*w + startX, 0.175F*h + startY, 0.989F*w + startX, 0.174F*h + startY, 0.989F*w + startX, 0.174F*h + startY);
            path.cubicTo(0.983F*w + startX, 0.179F*h + startY, 0.973F*w + startX, 0.181F*h + startY, 0.96F*w + startX, 0.181F*h + startY);
            path.lineTo(0.28F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.254F*w + startX, 0.181F*h + startY, 0.241F*w + startX, 0.191F*h + startY, 0.241F*w + startX, 0.211F*h + startY);
            path.lineTo(0.241F*w + startX, 0.376F*h + startY);
            path.cubicTo(0.241F*w + startX, 0.396F*h + startY, 0.254F*w + startX, 0.406F*h + startY, 0.28F*w + startX, 0.406F*h + startY);
            path.lineTo(0.339F*w + startX, 0.406F*h + startY);
            path.close();
        }
        else if(type == 6) //"6"
        {
            // "6" has two contours. This upper one follows the outer top-left corner and, like
            // "5", reaches its right tip at x 0.989 near y 0.174.
            path.moveTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.376F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.396F*h + startY, 0.252F*w + startX, 0.406F*h + startY, 0.279F*w + startX, 0.406F*h + startY);
            path.lineTo(0.338F*w + startX, 0.406F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.785F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.787F*w + startX, 0.302F*h + startY, 0.789F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.791F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY, 0.791F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.792F*w + startX, 0.302F*h + startY, 0.792F*w + startX, 0.302F*h + startY, 0.793F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.794F*w + startX, 0.302F*h + startY, 0.795F*w + startX, 0.302F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY, 0.796F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.797F*w + startX, 0.301F*h + startY, 0.797F*w + startX, 0.301F*h + startY, 0.798F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.798F*w + startX, 0.3F*h + startY, 0.799F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.8F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY, 0.8F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.801F*w + startX, 0.3F*h + startY, 0.801F*w + startX, 0.299F*h + startY, 0.801F*w + startX, 0.299F*h + startY);
            path.cubicTo(0.802F*w + startX, 0.299F*h + startY, 0.803F*w + startX, 0.299F*h + startY, 0.803F*w + startX, 0.298F*h + startY);
            path.lineTo(0.896F*w + startX, 0.236F*h + startY);
            path.cubicTo(0.928F*w + startX, 0.215F*h + startY, 0.961F*w + startX, 0.193F*h + startY, 0.989F*w + startX, 0.175F*h + startY);
            path.cubicTo(0.989F*w + startX, 0.175F*h + startY, 0.989F*w + startX, 0.174F*h + startY, 0.989F*w + startX, 0.174F*h + startY);
            path.cubicTo(0.983F*w + startX, 0.179F*h + startY, 0.973F*w + startX, 0.181F*h + startY, 0.96F*w + startX, 0.181F*h + startY);
            path.lineTo(0.957F*w + startX, 0.181F*h + startY);
            path.lineTo(0.957F*w + startX, 0.181F*h + startY);
            path.lineTo(0.839F*w + startX, 0.181F*h + startY);
            path.lineTo(0.839F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.close();
            // The lower contour forms a U open at the top between x 0.338 and 0.662 at y 0.588. It
            // starts and ends on that opening's right side at (0.662, 0.588).
            path.moveTo(0.662F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.661F*w + startX, 0.685F*h + startY, 0.66F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.659F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.641F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.359F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.341F*w + startX, 0.689F*h + startY, 0.34F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            path.lineTo(0.338F*w + startX, 0.588F*h + startY);
            path.lineTo(0.338F*w + startX, 0.588F*h + startY);
            path.lineTo(0.279F*w + startX, 0.588F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.588F*h + startY, 0.239F*w + startX, 0.598F*h + startY, 0.239F*w + startX, 0.618F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.279F*w + startX, 0.819F*h + startY);
            path.lineTo(0.721F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.618F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.598F*h + startY, 0.748F*w + startX, 0.588F*h + startY, 0.721F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.588F*h + startY);
            path.lineTo(0.662F*w + startX, 0.588F*h + startY);
            path.close();
        }
        else if(type == 7) //"7"
        {
            // "7" is one contour starting at (0.73, 0.97) near the bottom and reaching its bottom
            // tip at (0.733, 0.983).
            path.moveTo(0.73F*w + startX, 0.97F*h + startY);
            // The right edges here are x 0.73 outer and 0.642 inner. Those are left of the 0.761
            // and 0.662 used by 0, 8 and 9, so the vertical stroke of "7" does not line up with
            // theirs.
            path.lineTo(0.73F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.73F*w + startX, 0.191F*h + startY, 0.715F*w + startX, 0.181F*h + startY, 0.685F*w + startX, 0.181F*h + startY);
            path.lineTo(0.045F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.044F*w + startX, 0.181F*h + startY, 0.044F*w + startX, 0.181F*h + startY, 0.043F*w + startX, 0.181F*h + startY);
            path.lineTo(0.043F*w + startX, 0.181F*h + startY);
            // The top edge ends in a left tip at (0.011, 0.174). The diagonal that follows rises
            // 0.124 of the height back to y 0.298.
            path.cubicTo(0.029F*w + startX, 0.181F*h + startY, 0.019F*w + startX, 0.179F*h + startY, 0.011F*w + startX, 0.174F*h + startY);
            path.lineTo(0.104F*w + startX, 0.236F*h + startY);
            path.cubicTo(0.117F*w + startX, 0.244F*h + startY, 0.13F*w + startX, 0.253F*h + startY, 0.143F*w + startX, 0.261F*h + startY);
            path.lineTo(0.16F*w + startX, 0.273F*h + startY);
            path.cubicTo(0.173F*w + startX, 0.282F*h + startY, 0.185F*w + startX, 0.29F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY, 0.197F*w + startX, 0.298F*h + startY);
            path.cubicTo(0.198F*w + startX, 0.299F*h + startY, 0.2F*w + startX, 0.299F*h + startY, 0.201F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.201F*w + startX, 0.3F*h + startY, 0.201F*w + startX, 0.3F*h + startY, 0.202F*w + startX, 0.3F*h + startY);
            path.cubicTo(0.203F*w + startX, 0.3F*h + startY, 0.204F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY, 0.206F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.301F*h + startY, 0.207F*w + startX, 0.301F*h + startY, 0.207F*w + startX, 0.301F*h + startY);
            path.cubicTo(0.21F*w + startX, 0.302F*h + startY, 0.214F*w + startX, 0.302F*h + startY, 0.218F*w + startX, 0.302F*h + startY);
            path.lineTo(0.614F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.619F*w + startX, 0.302F*h + startY, 0.623F*w + startX, 0.303F*h + startY, 0.627F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.63F*w + startX, 0.304F*h + startY, 0.633F*w + startX, 0.305F*h + startY, 0.635F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.638F*w + startX, 0.309F*h + startY, 0.64F*w + startX, 0.311F*h + startY, 0.641F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.642F*w + startX, 0.315F*h + startY, 0.642F*w + startX, 0.318F*h + startY, 0.642F*w + startX, 0.321F*h + startY);
            path.lineTo(0.642F*w + startX, 0.791F*h + startY);
            path.cubicTo(0.642F*w + startX, 0.792F*h + startY, 0.642F*w + startX, 0.793F*h + startY, 0.643F*w + startX, 0.794F*h + startY);
            path.cubicTo(0.643F*w + startX, 0.794F*h + startY, 0.643F*w + startX, 0.795F*h + startY, 0.643F*w + startX, 0.796F*h + startY);
            path.cubicTo(0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.796F*h + startY);
            path.cubicTo(0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.796F*h + startY);
            path.cubicTo(0.643F*w + startX, 0.796F*h + startY, 0.643F*w + startX, 0.797F*h + startY, 0.643F*w + startX, 0.798F*h + startY);
            path.cubicTo(0.644F*w + startX, 0.798F*h + startY, 0.644F*w + startX, 0.799F*h + startY, 0.644F*w + startX, 0.799F*h + startY);
            // This curve runs 0.183 of the height, from y 0.8 near the inner edge down to 0.983,
            // forming the lower end of the vertical.
            path.cubicTo(0.674F*w + startX, 0.86F*h + startY, 0.703F*w + startX, 0.922F*h + startY, 0.732F*w + startX, 0.983F*h + startY);
            path.cubicTo(0.732F*w + startX, 0.983F*h + startY, 0.732F*w + startX, 0.983F*h + startY, 0.733F*w + startX, 0.983F*h + startY);
            path.cubicTo(0.731F*w + startX, 0.979F*h + startY, 0.73F*w + startX, 0.975F*h + startY, 0.73F*w + startX, 0.97F*h + startY);
            path.close();
        }
        else if(type == 8) //"8"
        {
            // "8" has two contours. This upper one is an arch open at the bottom between x 0.338
            // and 0.662, where its sides stop at y 0.374.
            path.moveTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.721F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.331F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.345F*h + startY, 0.252F*w + startX, 0.355F*h + startY, 0.279F*w + startX, 0.361F*h + startY);
            // The short slant from (0.279, 0.361) to (0.338, 0.374) drops 0.013 of the height over
            // 0.059 of the width. The matching slant on the right runs from (0.662, 0.374) to
            // (0.721, 0.361).
            path.lineTo(0.338F*w + startX, 0.374F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.641F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.659F*w + startX, 0.311F*h + startY, 0.66F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            path.lineTo(0.662F*w + startX, 0.374F*h + startY);
            path.lineTo(0.721F*w + startX, 0.361F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.355F*h + startY, 0.761F*w + startX, 0.345F*h + startY, 0.761F*w + startX, 0.331F*h + startY);
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.close();
            // The lower contour is a U open at the top between x 0.338 and 0.662 at y 0.621. With
            // h = 200 that leaves a 49.6 unit gap between the arch's lower ends at y 0.374 and the
            // U's upper ends at 0.621.
            path.moveTo(0.279F*w + startX, 0.819F*h + startY);
            path.lineTo(0.721F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.663F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.648F*h + startY, 0.748F*w + startX, 0.638F*h + startY, 0.721F*w + startX, 0.633F*h + startY);
            path.lineTo(0.662F*w + startX, 0.621F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.661F*w + startX, 0.685F*h + startY, 0.66F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.659F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.641F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.363F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.359F*w + startX, 0.698F*h + startY, 0.355F*w + startX, 0.697F*h + startY, 0.352F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.349F*w + startX, 0.696F*h + startY, 0.346F*w + startX, 0.695F*h + startY, 0.344F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.342F*w + startX, 0.691F*h + startY, 0.341F*w + startX, 0.689F*h + startY, 0.34F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.339F*w + startX, 0.685F*h + startY, 0.338F*w + startX, 0.682F*h + startY, 0.338F*w + startX, 0.679F*h + startY);
            path.lineTo(0.338F*w + startX, 0.621F*h + startY);
            path.lineTo(0.279F*w + startX, 0.633F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.638F*h + startY, 0.239F*w + startX, 0.648F*h + startY, 0.239F*w + startX, 0.663F*h + startY);
            path.lineTo(0.239F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.809F*h + startY, 0.252F*w + startX, 0.819F*h + startY, 0.279F*w + startX, 0.819F*h + startY);
            path.close();
        }
        else if(type == 9) //"9"
        {
            // "9" has two contours. This lower one reaches its left tip at (0.011, 0.826) and
            // starts and ends on the outer right edge at (0.761, 0.789).
            path.moveTo(0.761F*w + startX, 0.789F*h + startY);
            path.lineTo(0.761F*w + startX, 0.624F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.604F*h + startY, 0.748F*w + startX, 0.594F*h + startY, 0.721F*w + startX, 0.594F*h + startY);
            path.lineTo(0.662F*w + startX, 0.594F*h + startY);
            path.lineTo(0.662F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.662F*w + startX, 0.682F*h + startY, 0.661F*w + startX, 0.685F*h + startY, 0.66F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.659F*w + startX, 0.689F*h + startY, 0.658F*w + startX, 0.691F*h + startY, 0.656F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.654F*w + startX, 0.695F*h + startY, 0.651F*w + startX, 0.696F*h + startY, 0.648F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.645F*w + startX, 0.697F*h + startY, 0.641F*w + startX, 0.698F*h + startY, 0.637F*w + startX, 0.698F*h + startY);
            path.lineTo(0.215F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.213F*w + startX, 0.698F*h + startY, 0.211F*w + startX, 0.698F*h + startY, 0.209F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.209F*w + startX, 0.698F*h + startY, 0.209F*w + startX, 0.698F*h + startY, 0.209F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.208F*w + startX, 0.698F*h + startY, 0.208F*w + startX, 0.698F*h + startY, 0.207F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.206F*w + startX, 0.698F*h + startY, 0.205F*w + startX, 0.698F*h + startY, 0.204F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY, 0.204F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.203F*w + startX, 0.699F*h + startY, 0.203F*w + startX, 0.699F*h + startY, 0.202F*w + startX, 0.699F*h + startY);
            path.cubicTo(0.202F*w + startX, 0.7F*h + startY, 0.201F*w + startX, 0.7F*h + startY, 0.2F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.2F*w + startX, 0.7F*h + startY, 0.2F*w + startX, 0.7F*h + startY, 0.2F*w + startX, 0.7F*h + startY);
            path.cubicTo(0.199F*w + startX, 0.7F*h + startY, 0.199F*w + startX, 0.701F*h + startY, 0.199F*w + startX, 0.701F*h + startY);
            path.cubicTo(0.198F*w + startX, 0.701F*h + startY, 0.197F*w + startX, 0.701F*h + startY, 0.197F*w + startX, 0.702F*h + startY);
            path.cubicTo(0.141F*w + startX, 0.739F*h + startY, 0.067F*w + startX, 0.788F*h + startY, 0.011F*w + startX, 0.825F*h + startY);
            path.cubicTo(0.011F*w + startX, 0.825F*h + startY, 0.011F*w + startX, 0.826F*h + startY, 0.011F*w + startX, 0.826F*h + startY);
            path.cubicTo(0.017F*w + startX, 0.821F*h + startY, 0.027F*w + startX, 0.819F*h + startY, 0.04F*w + startX, 0.819F*h + startY);
            path.lineTo(0.721F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.819F*h + startY, 0.761F*w + startX, 0.809F*h + startY, 0.761F*w + startX, 0.789F*h + startY);
            path.close();
            // The upper contour is an arch like the upper part of "8". Its sides stop at y 0.412
            // instead of 0.374, and it ends with straight shelves rather than slants.
            path.moveTo(0.761F*w + startX, 0.211F*h + startY);
            path.cubicTo(0.761F*w + startX, 0.191F*h + startY, 0.748F*w + startX, 0.181F*h + startY, 0.721F*w + startX, 0.181F*h + startY);
            path.lineTo(0.279F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.252F*w + startX, 0.181F*h + startY, 0.239F*w + startX, 0.191F*h + startY, 0.239F*w + startX, 0.211F*h + startY);
            path.lineTo(0.239F*w + startX, 0.382F*h + startY);
            path.cubicTo(0.239F*w + startX, 0.402F*h + startY, 0.252F*w + startX, 0.412F*h + startY, 0.279F*w + startX, 0.412F*h + startY);
            path.lineTo(0.338F*w + startX, 0.412F*h + startY);
            path.lineTo(0.338F*w + startX, 0.321F*h + startY);
            path.cubicTo(0.338F*w + startX, 0.318F*h + startY, 0.339F*w + startX, 0.315F*h + startY, 0.34F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.341F*w + startX, 0.311F*h + startY, 0.342F*w + startX, 0.309F*h + startY, 0.344F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.346F*w + startX, 0.305F*h + startY, 0.349F*w + startX, 0.304F*h + startY, 0.352F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.355F*w + startX, 0.303F*h + startY, 0.359F*w + startX, 0.302F*h + startY, 0.363F*w + startX, 0.302F*h + startY);
            path.lineTo(0.637F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.641F*w + startX, 0.302F*h + startY, 0.645F*w + startX, 0.303F*h + startY, 0.648F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.651F*w + startX, 0.304F*h + startY, 0.654F*w + startX, 0.305F*h + startY, 0.656F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.658F*w + startX, 0.309F*h + startY, 0.659F*w + startX, 0.311F*h + startY, 0.66F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.661F*w + startX, 0.315F*h + startY, 0.662F*w + startX, 0.318F*h + startY, 0.662F*w + startX, 0.321F*h + startY);
            path.lineTo(0.662F*w + startX, 0.412F*h + startY);
            path.lineTo(0.721F*w + startX, 0.412F*h + startY);
            path.cubicTo(0.748F*w + startX, 0.412F*h + startY, 0.761F*w + startX, 0.402F*h + startY, 0.761F*w + startX, 0.382F*h + startY);
            path.lineTo(0.761F*w + startX, 0.211F*h + startY);
            path.close();
        }
        else if(type == 10)
        {
            // Shape 10 has three contours. This first one is a tall piece at x 0.229 to 0.335,
            // running from y 0.01 to 0.99, the tallest of any shape here. With h = 200 it spans
            // 196 units.
            path.moveTo(0.234F*w + startX, 0.97F*h + startY);
            path.cubicTo(0.234F*w + startX, 0.979F*h + startY, 0.232F*w + startX, 0.985F*h + startY, 0.229F*w + startX, 0.99F*h + startY);
            path.cubicTo(0.229F*w + startX, 0.99F*h + startY, 0.23F*w + startX, 0.99F*h + startY, 0.23F*w + startX, 0.989F*h + startY);
            path.cubicTo(0.264F*w + startX, 0.927F*h + startY, 0.298F*w + startX, 0.865F*h + startY, 0.333F*w + startX, 0.803F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.803F*h + startY, 0.333F*w + startX, 0.803F*h + startY, 0.333F*w + startX, 0.803F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.803F*h + startY, 0.333F*w + startX, 0.802F*h + startY, 0.333F*w + startX, 0.802F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.802F*h + startY, 0.334F*w + startX, 0.801F*h + startY, 0.334F*w + startX, 0.801F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.801F*h + startY, 0.334F*w + startX, 0.8F*h + startY, 0.334F*w + startX, 0.8F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.8F*h + startY, 0.334F*w + startX, 0.8F*h + startY, 0.334F*w + startX, 0.8F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.799F*h + startY, 0.334F*w + startX, 0.799F*h + startY, 0.334F*w + startX, 0.799F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.799F*h + startY, 0.334F*w + startX, 0.798F*h + startY, 0.334F*w + startX, 0.798F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.798F*h + startY, 0.335F*w + startX, 0.797F*h + startY, 0.335F*w + startX, 0.797F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.796F*h + startY, 0.335F*w + startX, 0.796F*h + startY, 0.335F*w + startX, 0.795F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.795F*h + startY, 0.335F*w + startX, 0.795F*h + startY, 0.335F*w + startX, 0.795F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.794F*h + startY, 0.335F*w + startX, 0.793F*h + startY, 0.335F*w + startX, 0.791F*h + startY);
            path.lineTo(0.335F*w + startX, 0.209F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.207F*h + startY, 0.335F*w + startX, 0.206F*h + startY, 0.335F*w + startX, 0.205F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.205F*h + startY, 0.335F*w + startX, 0.205F*h + startY, 0.335F*w + startX, 0.205F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.204F*h + startY, 0.335F*w + startX, 0.204F*h + startY, 0.335F*w + startX, 0.203F*h + startY);
            path.cubicTo(0.335F*w + startX, 0.203F*h + startY, 0.335F*w + startX, 0.202F*h + startY, 0.334F*w + startX, 0.202F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.202F*h + startY, 0.334F*w + startX, 0.201F*h + startY, 0.334F*w + startX, 0.201F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.201F*h + startY, 0.334F*w + startX, 0.201F*h + startY, 0.334F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.2F*h + startY, 0.334F*w + startX, 0.2F*h + startY, 0.334F*w + startX, 0.2F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.2F*h + startY, 0.334F*w + startX, 0.199F*h + startY, 0.334F*w + startX, 0.199F*h + startY);
            path.cubicTo(0.334F*w + startX, 0.199F*h + startY, 0.333F*w + startX, 0.198F*h + startY, 0.333F*w + startX, 0.198F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.198F*h + startY, 0.333F*w + startX, 0.197F*h + startY, 0.333F*w + startX, 0.197F*h + startY);
            path.cubicTo(0.333F*w + startX, 0.197F*h + startY, 0.333F*w + startX, 0.197F*h + startY, 0.333F*w + startX, 0.197F*h + startY);
            path.cubicTo(0.298F*w + startX, 0.135F*h + startY, 0.264F*w + startX, 0.073F*h + startY, 0.23F*w + startX, 0.011F*h + startY);
            path.cubicTo(0.23F*w + startX, 0.01F*h + startY, 0.229F*w + startX, 0.01F*h + startY, 0.229F*w + startX, 0.01F*h + startY);
            path.cubicTo(0.232F*w + startX, 0.015F*h + startY, 0.234F*w + startX, 0.021F*h + startY, 0.234F*w + startX, 0.03F*h + startY);
            path.lineTo(0.234F*w + startX, 0.97F*h + startY);
            path.close();
            // The second contour is a small wedge at the top left with corners near (0.086,
            // 0.181), (0.01, 0.177) and (0.086, 0.228). With w = 100 and h = 200 it is about 7.6
            // units wide and 10.2 tall.
            path.moveTo(0.086F*w + startX, 0.181F*h + startY);
            path.lineTo(0.086F*w + startX, 0.181F*h + startY);
            path.lineTo(0.043F*w + startX, 0.181F*h + startY);
            path.lineTo(0.043F*w + startX, 0.181F*h + startY);
            path.lineTo(0.025F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.019F*w + startX, 0.181F*h + startY, 0.014F*w + startX, 0.18F*h + startY, 0.01F*w + startX, 0.177F*h + startY);
            path.cubicTo(0.01F*w + startX, 0.177F*h + startY, 0.01F*w + startX, 0.178F*h + startY, 0.01F*w + startX, 0.178F*h + startY);
            path.cubicTo(0.03F*w + startX, 0.191F*h + startY, 0.052F*w + startX, 0.205F*h + startY, 0.075F*w + startX, 0.22F*h + startY);
            path.lineTo(0.086F*w + startX, 0.228F*h + startY);
            // The straight run back up x 0.086 returns to the start point, so close() adds no
            // edge.
            path.lineTo(0.086F*w + startX, 0.181F*h + startY);
            path.close();
            // The third contour is a bracket shape. Its outer edges are x 0.53 and 0.852, and its
            // inner right edge is at 0.718. It is open on the left between y 0.303 and 0.697,
            // where the inner ends meet x 0.53.
            path.moveTo(0.852F*w + startX, 0.211F*h + startY);
            // Its corners span 0.024 of the width, 0.828 to 0.852, and 0.03 of the height. That is
            // narrower than the 0.04 corners of the digits, since this piece uses only about a
            // third of the box width.
            path.cubicTo(0.852F*w + startX, 0.191F*h + startY, 0.844F*w + startX, 0.181F*h + startY, 0.828F*w + startX, 0.181F*h + startY);
            path.lineTo(0.554F*w + startX, 0.181F*h + startY);
            path.cubicTo(0.538F*w + startX, 0.181F*h + startY, 0.53F*w + startX, 0.191F*h + startY, 0.53F*w + startX, 0.211F*h + startY);
            path.lineTo(0.53F*w + startX, 0.303F*h + startY);
            path.cubicTo(0.531F*w + startX, 0.303F*h + startY, 0.532F*w + startX, 0.302F*h + startY, 0.534F*w + startX, 0.302F*h + startY);
            path.lineTo(0.703F*w + startX, 0.302F*h + startY);
            path.cubicTo(0.706F*w + startX, 0.302F*h + startY, 0.708F*w + startX, 0.303F*h + startY, 0.71F*w + startX, 0.304F*h + startY);
            path.cubicTo(0.712F*w + startX, 0.304F*h + startY, 0.713F*w + startX, 0.305F*h + startY, 0.715F*w + startX, 0.307F*h + startY);
            path.cubicTo(0.716F*w + startX, 0.309F*h + startY, 0.717F*w + startX, 0.311F*h + startY, 0.717F*w + startX, 0.313F*h + startY);
            path.cubicTo(0.718F*w + startX, 0.315F*h + startY, 0.718F*w + startX, 0.318F*h + startY, 0.718F*w + startX, 0.321F*h + startY);
            path.lineTo(0.718F*w + startX, 0.679F*h + startY);
            path.cubicTo(0.718F*w + startX, 0.682F*h + startY, 0.718F*w + startX, 0.685F*h + startY, 0.717F*w + startX, 0.687F*h + startY);
            path.cubicTo(0.717F*w + startX, 0.689F*h + startY, 0.716F*w + startX, 0.691F*h + startY, 0.715F*w + startX, 0.693F*h + startY);
            path.cubicTo(0.713F*w + startX, 0.695F*h + startY, 0.712F*w + startX, 0.696F*h + startY, 0.71F*w + startX, 0.696F*h + startY);
            path.cubicTo(0.708F*w + startX, 0.697F*h + startY, 0.706F*w + startX, 0.698F*h + startY, 0.703F*w + startX, 0.698F*h + startY);
            path.lineTo(0.534F*w + startX, 0.698F*h + startY);
            path.cubicTo(0.532F*w + startX, 0.698F*h + startY, 0.531F*w + startX, 0.697F*h + startY, 0.53F*w + startX, 0.697F*h + startY);
            path.lineTo(0.53F*w + startX, 0.789F*h + startY);
            path.cubicTo(0.53F*w + startX, 0.809F*h + startY, 0.538F*w + startX, 0.819F*h + startY, 0.554F*w + startX, 0.819F*h + startY);
            path.lineTo(0.828F*w + startX, 0.819F*h + startY);
            path.cubicTo(0.844F*w + startX, 0.819F*h + startY, 0.852F*w + startX, 0.809F*h + startY, 0.852F*w + startX, 0.789F*h + startY);
            path.lineTo(0.852F*w + startX, 0.211F*h + startY);
            path.close();
        }
        // No fill type is set, so the path uses Path's default non-zero winding rule unless the
        // caller changes it. The hole in "0" depends on its two contours running in opposite
        // directions, not on even-odd filling.
        return path;
    }
}
