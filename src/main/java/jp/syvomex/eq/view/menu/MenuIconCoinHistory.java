/*
 * Draws a white stroked icon scaled to the view: the same 2.5%-margin circular outline as the
 * other menu icons, with two joined strokes inside it.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.View;

public class MenuIconCoinHistory extends View {

float strokeWidth= 1;
Paint paint;

public MenuIconCoinHistory(Context context, Integer width) {
    super(context);
    paint= new Paint(Paint.ANTI_ALIAS_FLAG);
    // Stroke width is 3/1000 of the width argument, so 720 gives 2.16 px; it is fixed once here.
    strokeWidth= width*3/1000F;
}

@Override
public void onDraw(Canvas canvas){
    super.onDraw(canvas);
    final int width=this.getWidth();
    final int height=this.getHeight();

    paint.setStyle(Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(Color.WHITE);

    Path path=new Path();
    path.moveTo(width*0.5F, height*0.025F);
    path.cubicTo(width*0.762F, height*0.025F, width*0.975F, height*0.238F, width*0.975F, height*0.5F);
    path.cubicTo(width*0.975F, height*0.762F, width*0.762F, height*0.975F, width*0.5F, height*0.975F);
    path.cubicTo(width*0.238F, height*0.975F, width*0.025F, height*0.762F, width*0.025F, height*0.5F);
    path.cubicTo(width*0.025F, height*0.238F, width*0.238F, height*0.025F, width*0.5F, height*0.025F);
    path.close();
    canvas.drawPath(path, paint);

    path=new Path();
    // One open polyline goes from near the top straight down to the centre (0.5, 0.5), then down
    // and to the right, ending at (0.666, 0.714). It is never closed, so only those two segments
    // are stroked.
    path.moveTo(width*0.5F, height*0.191F);
    path.lineTo(width*0.5F, height*0.5F);
    path.lineTo(width*0.666F, height*0.714F);
    canvas.drawPath(path, paint);
}
}
