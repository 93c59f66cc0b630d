/*
 * Paints one filled shape: eight straight-sided tabs joined by curved edges, with a round hole in
 * the middle. Both constructors store the starting colour and then call ini, which builds the
 * Paint that onDraw later reads. selected and unselected change that Paint's colour and call
 * invalidate, so the next onDraw repaints in the new colour. Every point is a fraction of the
 * current width and height, so the shape stretches to fill the view.
 */
package jp.syvomex.eq.view.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import jp.syvomex.eq.R;

public class NewsIconConfig extends NewsIcon {
    Paint paint;
    /**
     * Read only by ini; later colour changes go straight to paint and leave this field unchanged.
     */
    int color;
    Context context;

    public NewsIconConfig(Context context, int color) {
        super(context);
        this.context = context;this.color = color;
        ini();
    }

    public NewsIconConfig(Context context){

        super(context);
        // With no colour argument the icon starts in opaque gray 0xFF767676.
        this.context = context;color = 0xFF767676;
        ini();
    }
    private void ini(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void selected(){
        paint.setColor(context.getResources().getColor(R.color.news_category_orange));
        invalidate();
    }
    public void unselected(){
        // This gray, 0xFF6C6C6C, is darker than the default, so unselected does not restore the
        // colour the icon started with.
        paint.setColor(Color.rgb(108, 108, 108));
        invalidate();
    }
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // In a 100 by 100 view the start point x*0.843f, y*0.574f lands at 84.3, 57.4; before
        // layout both sizes are 0 and the path collapses to a point.
        int x = this.getWidth();
        int y = this.getHeight();
        Path p = new Path();
        p.moveTo(x*0.843f,y*0.574f);
        p.cubicTo(x*0.834f,y*0.616f, x*0.818f,y*0.655f, x*0.795f, y*0.691f);
        p.lineTo(x*0.888f,y*0.784f);
        p.lineTo(x*0.784f,y*0.888f);
        p.lineTo(x*0.691f,y*0.795f);
        p.cubicTo(x*0.655f,y*0.818f, x*0.616f,y*0.834f, x*0.574f, y*0.843f);
        p.lineTo(x*0.574f,y*0.975f);
        p.lineTo(x*0.426f,y*0.975f);
        p.lineTo(x*0.426f,y*0.843f);
        p.cubicTo(x*0.384f,y*0.834f, x*0.345f,y*0.818f, x*0.309f, y*0.795f);
        p.lineTo(x*0.216f,y*0.888f);
        p.lineTo(x*0.112f,y*0.784f);
        p.lineTo(x*0.205f,y*0.691f);
        p.cubicTo(x*0.182f,y*0.655f, x*0.166f,y*0.616f, x*0.157f, y*0.574f);
        p.lineTo(x*0.025f,y*0.574f);
        p.lineTo(x*0.025f,y*0.426f);
        p.lineTo(x*0.157f,y*0.426f);
        p.cubicTo(x*0.166f,y*0.384f, x*0.182f,y*0.345f, x*0.205f, y*0.309f);
        p.lineTo(x*0.112f,y*0.216f);
        p.lineTo(x*0.216f,y*0.112f);
        p.lineTo(x*0.309f,y*0.205f);
        p.cubicTo(x*0.345f,y*0.182f, x*0.384f,y*0.166f, x*0.426f, y*0.157f);
        p.lineTo(x*0.426f,y*0.025f);
        p.lineTo(x*0.574f,y*0.025f);
        p.lineTo(x*0.574f,y*0.157f);
        p.cubicTo(x*0.616f,y*0.166f, x*0.655f,y*0.182f, x*0.691f, y*0.205f);
        p.lineTo(x*0.784f,y*0.112f);
        p.lineTo(x*0.888f,y*0.216f);
        p.lineTo(x*0.795f,y*0.309f);
        p.cubicTo(x*0.818f,y*0.345f, x*0.834f,y*0.384f, x*0.843f, y*0.426f);
        p.lineTo(x*0.975f,y*0.426f);
        p.lineTo(x*0.975f,y*0.574f);
        p.lineTo(x*0.843f,y*0.574f);
        p.close();
        // Circle of radius about 0.201 around the centre. It runs the opposite way round to the
        // outline, so under the default winding fill rule it stays unfilled as a hole.
        p.moveTo(x*0.5f,y*0.299f);
        p.cubicTo( x*0.389f, y*0.299f, x*0.299f, y*0.389f, x*0.299f,y*0.5f);
        p.cubicTo( x*0.299f, y*0.611f, x*0.389f, y*0.701f, x*0.5f,y*0.701f);
        p.cubicTo( x*0.611f, y*0.701f, x*0.701f, y*0.611f, x*0.701f,y*0.5f);
        p.cubicTo( x*0.701f, y*0.389f, x*0.611f, y*0.299f, x*0.5f,y*0.299f);
        p.close();
        canvas.drawPath(p, paint);
    }
}
