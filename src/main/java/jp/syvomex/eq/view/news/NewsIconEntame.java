/*
 * Paints three separate filled regions in one Paint, all placed as fractions of the view's width
 * and height. Construction stores a starting colour and calls ini to build the Paint; selected
 * switches it to a colour resource and unselected to a fixed gray. Each switch calls invalidate,
 * so onDraw repaints with the new colour.
 */
package jp.syvomex.eq.view.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import jp.syvomex.eq.R;

public class NewsIconEntame extends NewsIcon {
    Paint paint;
    int color;
    Context context;

    public NewsIconEntame(Context context, int color) {
        super(context);
        this.context = context;this.color = color;
        ini();
    }

    public NewsIconEntame(Context context){

        super(context);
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
        paint.setColor(Color.rgb(108, 108, 108));
        invalidate();
    }
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int x = this.getWidth();
        int y = this.getHeight();
        Path p = new Path();
        // First region: a narrow piece bounded by four curves, running diagonally from near the
        // top centre, around 0.551, 0.171, to the left side at 0.169, 0.552.
        p.moveTo(x*0.551f,y*0.171f);
        p.cubicTo(x*0.59f,y*0.238f, x*0.6f,y*0.318f, x*0.578f, y*0.391f);
        p.cubicTo(x*0.576f,y*0.391f, x*0.387f,y*0.58f, x*0.387f, y*0.582f);
        p.cubicTo(x*0.314f,y*0.602f, x*0.235f,y*0.591f, x*0.169f, y*0.552f);
        p.cubicTo(x*0.171f,y*0.555f, x*0.552f,y*0.172f, x*0.551f, y*0.171f);
        p.close();
        // Second region: a rounded piece filling the top-left corner. Its diagonal edge ends at
        // 0.109, 0.512 and 0.51, 0.111, leaving a gap before the first region.
        p.moveTo(x*0.309f,y*0.026f);
        p.cubicTo( x*0.151f, y*0.026f, x*0.025f, y*0.153f, x*0.025f,y*0.31f);
        // Repeats the current point, adding a zero-length segment that does not change the filled
        // area.
        p.lineTo( x*0.025f, y*0.31f);
        p.cubicTo( x*0.027f, y*0.385f, x*0.056f, y*0.457f, x*0.109f,y*0.512f);
        p.cubicTo( x*0.109f, y*0.512f, x*0.508f, y*0.114f, x*0.51f,y*0.111f);
        p.cubicTo( x*0.456f, y*0.057f, x*0.384f, y*0.027f, x*0.309f,y*0.026f);
        p.close();
        // Third region: a long band from near the centre to the bottom-right corner, closed by a
        // short end piece between 0.975, 0.928 and 0.929, 0.974.
        p.moveTo(x*0.434f,y*0.633f);
        p.lineTo(x*0.631f,y*0.436f);
        p.cubicTo(x*0.631f,y*0.436f, x*0.895f,y*0.759f, x*0.897f,y*0.761f);
        p.cubicTo(x*0.92f,y*0.784f, x*0.911f,y*0.864f, x*0.911f,y*0.864f);
        p.lineTo(x*0.975f,y*0.928f);
        p.lineTo(x*0.929f,y*0.974f);
        p.lineTo(x*0.862f,y*0.913f);
        p.cubicTo(x*0.862f,y*0.913f, x*0.779f,y*0.926f, x*0.757f,y*0.901f);
        p.lineTo(x*0.434f,y*0.633f);
        p.close();
        canvas.drawPath(p, paint);
    }
}
