/*
 * Draws a white icon scaled to the view's current size: a stroked circular outline and, inside it,
 * a filled curved band that opens to the right. All coordinates are fractions of width and height,
 * so a non-square view stretches the drawing into an ellipse.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.View;

public class MenuIconCoinExchange extends View {

/**
 * Line thickness for the outline, fixed at construction from the width argument rather than from
 * the view's own size.
 */
float strokeWidth= 1;
Paint paint;

public MenuIconCoinExchange(Context context, Integer width) {
    super(context);
    paint= new Paint(Paint.ANTI_ALIAS_FLAG);
    // 3/1000 of the given width as a float, so 1080 gives 3.24 px; a null Integer would throw on
    // unboxing.
    strokeWidth= width*3/1000F;
}

@Override
public void onDraw(Canvas canvas){
    super.onDraw(canvas);
    final int width=this.getWidth();
    final int height=this.getHeight();

    // The paint is shared between draws and ends each call in FILL style, so style, width and
    // colour are reset here before the outline is drawn.
    paint.setStyle(Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(Color.WHITE);

    Path path=new Path();
    // Four cubic segments approximate a circle centred in the view with a 2.5% margin. Control
    // points sit 0.262 from each end, about 0.552 of the 0.475 radius, which is the usual Bezier
    // circle factor.
    path.moveTo(width*0.5F, height*0.025F);
    path.cubicTo(width*0.762F, height*0.025F, width*0.975F, height*0.238F, width*0.975F, height*0.5F);
    path.cubicTo(width*0.975F, height*0.762F, width*0.762F, height*0.975F, width*0.5F, height*0.975F);
    path.cubicTo(width*0.238F, height*0.975F, width*0.025F, height*0.762F, width*0.025F, height*0.5F);
    path.cubicTo(width*0.025F, height*0.238F, width*0.238F, height*0.025F, width*0.5F, height*0.025F);
    path.close();
    canvas.drawPath(path, paint);

    path=new Path();
    // The band runs on an outer arc from (0.623, 0.702) round the left side up to (0.623, 0.267),
    // then a short line down. An inner arc brings it back, and a final line joins the ends on the
    // right.
    path.moveTo(width*0.623F, height*0.702F);
    path.cubicTo(width*0.587F, height*0.718F, width*0.547F, height*0.727F, width*0.501F, height*0.727F);
    path.cubicTo(width*0.468F, height*0.727F, width*0.439F, height*0.721F, width*0.412F, height*0.71F);
    path.cubicTo(width*0.385F, height*0.698F, width*0.363F, height*0.682F, width*0.344F, height*0.662F);
    path.cubicTo(width*0.325F, height*0.641F, width*0.311F, height*0.617F, width*0.3F, height*0.589F);
    path.cubicTo(width*0.29F, height*0.561F, width*0.285F, height*0.53F, width*0.285F, height*0.497F);
    path.cubicTo(width*0.285F, height*0.462F, width*0.29F, height*0.429F, width*0.301F, height*0.399F);
    path.cubicTo(width*0.312F, height*0.369F, width*0.328F, height*0.343F, width*0.348F, height*0.32F);
    path.cubicTo(width*0.368F, height*0.298F, width*0.393F, height*0.281F, width*0.421F, height*0.268F);
    path.cubicTo(width*0.45F, height*0.255F, width*0.482F, height*0.249F, width*0.518F, height*0.249F);
    path.cubicTo(width*0.557F, height*0.249F, width*0.592F, height*0.255F, width*0.623F, height*0.267F);
    path.lineTo(width*0.623F, height*0.313F);
    path.cubicTo(width*0.59F, height*0.296F, width*0.555F, height*0.288F, width*0.517F, height*0.288F);
    path.cubicTo(width*0.487F, height*0.288F, width*0.461F, height*0.293F, width*0.437F, height*0.303F);
    path.cubicTo(width*0.414F, height*0.314F, width*0.395F, height*0.328F, width*0.379F, height*0.346F);
    path.cubicTo(width*0.363F, height*0.365F, width*0.351F, height*0.386F, width*0.342F, height*0.411F);
    path.cubicTo(width*0.334F, height*0.436F, width*0.33F, height*0.464F, width*0.33F, height*0.493F);
    path.cubicTo(width*0.33F, height*0.52F, width*0.334F, height*0.545F, width*0.341F, height*0.569F);
    path.cubicTo(width*0.349F, height*0.592F, width*0.36F, height*0.613F, width*0.374F, height*0.63F);
    path.cubicTo(width*0.389F, height*0.648F, width*0.408F, height*0.662F, width*0.429F, height*0.672F);
    path.cubicTo(width*0.451F, height*0.683F, width*0.477F, height*0.688F, width*0.506F, height*0.688F);
    path.cubicTo(width*0.55F, height*0.688F, width*0.589F, height*0.678F, width*0.623F, height*0.66F);
    path.lineTo(width*0.623F, height*0.702F);
    paint.setStyle(Style.FILL);
    canvas.drawPath(path, paint);
}
}
