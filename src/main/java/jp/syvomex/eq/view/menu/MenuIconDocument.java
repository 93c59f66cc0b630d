/*
 * Draws a white stroked icon scaled to the view: a tall rounded rectangle with two horizontal
 * lines across its lower half.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.View;

public class MenuIconDocument extends View {

float strokeWidth= 1;
Paint paint;

public MenuIconDocument(Context context, Integer width) {
    super(context);
    paint= new Paint(Paint.ANTI_ALIAS_FLAG);
    strokeWidth= width*3/1000F;
}

@Override
public void onDraw(Canvas canvas){
    super.onDraw(canvas);
    final int width=this.getWidth();
    final int height=this.getHeight();

    // Every path here is stroked, so one style and width setting serves all three.
    paint.setStyle(Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(Color.WHITE);

    Path path=new Path();
    // The rounded rectangle spans x 0.12 to 0.88 and y 0.025 to 0.975, with corners of 0.095 of
    // width and height. Each corner is one cubic segment between the straight edges.
    path.moveTo(width*0.215F, height*0.025F);
    path.lineTo(width*0.785F, height*0.025F);
    path.cubicTo(width*0.837F, height*0.025F, width*0.88F, height*0.068F, width*0.88F, height*0.12F);
    path.lineTo(width*0.88F, height*0.88F);
    path.cubicTo(width*0.88F, height*0.932F, width*0.837F, height*0.975F, width*0.785F, height*0.975F);
    path.lineTo(width*0.215F, height*0.975F);
    path.cubicTo(width*0.163F, height*0.975F, width*0.12F, height*0.932F, width*0.12F, height*0.88F);
    path.lineTo(width*0.12F, height*0.12F);
    path.cubicTo(width*0.12F, height*0.068F, width*0.163F, height*0.025F, width*0.215F, height*0.025F);
    path.close();
    canvas.drawPath(path, paint);

    path=new Path();
    // The lines sit at 52.4% and 71.4% of the height and are about a third of the width long;
    // stroke style draws each as a single line.
    path.moveTo(width*0.334F, height*0.524F);
    path.lineTo(width*0.666F, height*0.524F);
    path.close();
    canvas.drawPath(path, paint);

    path=new Path();
    path.moveTo(width*0.336F, height*0.714F);
    path.lineTo(width*0.666F, height*0.714F);
    path.close();
    canvas.drawPath(path, paint);
}
}
