/*
 * Draws an icon scaled to the view's size: a circular outline with a filled glyph inside, in white
 * or in a colour chosen by the caller. The colour is fixed when the view is built, while stroke
 * width and style are reset at the start of each draw.
 */
package jp.syvomex.eq.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.View;

public class MenuIconExchange extends View {

float strokeWidth= 1;
Paint paint;

public MenuIconExchange(Context context, Integer width) {
    super(context);
    paint= new Paint(Paint.ANTI_ALIAS_FLAG);
    strokeWidth= width*3/1000F;
    paint.setColor(Color.WHITE);
}

/**
 * Like the first constructor but with the caller's colour, which onDraw leaves unchanged on every
 * redraw.
 */
public MenuIconExchange(Context context, Integer width, int color) {
    super(context);
    paint= new Paint(Paint.ANTI_ALIAS_FLAG);
    strokeWidth= width*3/1000F;
    paint.setColor(color);
}

@Override
public void onDraw(Canvas canvas){
    super.onDraw(canvas);
    final int width=this.getWidth();
    final int height=this.getHeight();

    // Needed because the previous draw left the shared paint in FILL style.
    paint.setStyle(Style.STROKE);
    paint.setStrokeWidth(strokeWidth);

    Path path=new Path();
    path.moveTo(width*0.5F, height*0.025F);
    path.cubicTo(width*0.762F, height*0.025F, width*0.975F, height*0.238F, width*0.975F, height*0.5F);
    path.cubicTo(width*0.975F, height*0.762F, width*0.762F, height*0.975F, width*0.5F, height*0.975F);
    path.cubicTo(width*0.238F, height*0.975F, width*0.025F, height*0.762F, width*0.025F, height*0.5F);
    path.cubicTo(width*0.025F, height*0.238F, width*0.238F, height*0.025F, width*0.5F, height*0.025F);
    path.close();
    canvas.drawPath(path, paint);

    path=new Path();
    // The outer contour runs clockwise on screen: a top edge, a rounded right side down to y
    // 0.537, then a narrow stem down to 0.744 and back up the left edge.
    path.moveTo(width*0.354F, height*0.259F);
    path.lineTo(width*0.571F, height*0.259F);
    path.cubicTo(width*0.615F, height*0.259F, width*0.649F, height*0.273F, width*0.676F, height*0.296F);
    path.cubicTo(width*0.704F, height*0.32F, width*0.717F, height*0.354F, width*0.717F, height*0.398F);
    path.cubicTo(width*0.717F, height*0.436F, width*0.707F, height*0.469F, width*0.683F, height*0.497F);
    path.cubicTo(width*0.659F, height*0.524F, width*0.622F, height*0.537F, width*0.575F, height*0.537F);
    path.lineTo(width*0.422F, height*0.537F);
    path.lineTo(width*0.422F, height*0.744F);
    path.lineTo(width*0.358F, height*0.744F);
    path.lineTo(width*0.358F, height*0.259F);
    path.lineTo(width*0.354F, height*0.259F);
    path.close();
    // The inner contour runs the opposite way, so under the default winding fill rule its area
    // stays empty and shows as a hole in the filled shape.
    path.moveTo(width*0.612F, height*0.327F);
    path.cubicTo(width*0.598F, height*0.32F, width*0.578F, height*0.317F, width*0.551F, height*0.317F);
    path.lineTo(width*0.422F, height*0.317F);
    path.lineTo(width*0.422F, height*0.486F);
    path.lineTo(width*0.551F, height*0.486F);
    path.cubicTo(width*0.581F, height*0.486F, width*0.605F, height*0.48F, width*0.622F, height*0.466F);
    path.cubicTo(width*0.639F, height*0.453F, width*0.649F, height*0.432F, width*0.649F, height*0.398F);
    path.cubicTo(width*0.649F, height*0.364F, width*0.636F, height*0.337F, width*0.612F, height*0.327F);
    path.close();
    paint.setStyle(Style.FILL);
    canvas.drawPath(path, paint);
}
}
