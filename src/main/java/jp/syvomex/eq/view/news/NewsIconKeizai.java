/*
 * Paints one icon out of five closed subpaths, all filled together with one Paint: a thin frame
 * along the left and bottom edges, three columns and a jagged band ending in a point at top right.
 * Every coordinate is a fraction of the current width and height, so the picture stretches with
 * the view. The constructors set the first colour through ini. selected and unselected recolour
 * the Paint and invalidate, so the next onDraw repaints.
 */
package jp.syvomex.eq.view.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import jp.syvomex.eq.R;

public class NewsIconKeizai extends NewsIcon {
    Paint paint;
    int color;
    Context context;

    public NewsIconKeizai(Context context, int color) {
        super(context);
        this.context = context;this.color = color;
        ini();
    }

    public NewsIconKeizai(Context context){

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
        // Frame: a strip about 0.04 wide down the left side, joined to a strip along the bottom.
        // In a 200-pixel-tall view the bottom strip spans y 187 to 195.
        p.moveTo(x*0.066f,y*0.025f);
        p.lineTo(x*0.107f,y*0.025f);
        p.lineTo(x*0.108f,y*0.935f);
        p.lineTo(x*0.892f,y*0.935f);
        p.lineTo(x*0.892f,y*0.975f);
        p.lineTo(x*0.066f,y*0.975f);
        p.lineTo(x*0.066f,y*0.025f);
        p.close();
        // Left column, from 0.191 to 0.397 across, with a sloped top rising from 0.608 to 0.402.
        p.moveTo(x*0.397f,y*0.402f);
        p.lineTo(x*0.397f,y*0.851f);
        p.lineTo(x*0.191f,y*0.851f);
        p.lineTo(x*0.191f,y*0.608f);
        p.lineTo(x*0.397f,y*0.402f);
        p.close();
        // Middle column. Its top dips to 0.526 between its two corners, following the band drawn
        // last.
        p.moveTo(x*0.645f,y*0.443f);
        p.lineTo(x*0.645f,y*0.852f);
        p.lineTo(x*0.438f,y*0.852f);
        p.lineTo(x*0.438f,y*0.402f);
        p.lineTo(x*0.563f,y*0.526f);
        p.lineTo(x*0.645f,y*0.443f);
        p.close();
        // Right column and the tallest, with its top reaching up to 0.224.
        p.moveTo(x*0.893f,y*0.224f);
        p.lineTo(x*0.893f,y*0.852f);
        p.lineTo(x*0.686f,y*0.852f);
        p.lineTo(x*0.686f,y*0.43f);
        p.lineTo(x*0.893f,y*0.224f);
        p.close();
        // Jagged band about 0.05 thick. It runs up from the left column, dips at 0.563, then rises
        // to a point whose tip is near 0.932, 0.025.
        p.moveTo(x*0.216f,y*0.472f);
        p.lineTo(x*0.178f,y*0.434f);
        p.lineTo(x*0.41f,y*0.203f);
        p.lineTo(x*0.563f,y*0.355f);
        p.lineTo(x*0.82f,y*0.097f);
        p.lineTo(x*0.75f,y*0.026f);
        p.lineTo(x*0.932f,y*0.025f);
        p.lineTo(x*0.934f,y*0.207f);
        p.lineTo(x*0.858f,y*0.131f);
        p.lineTo(x*0.563f,y*0.424f);
        p.lineTo(x*0.413f,y*0.276f);
        p.lineTo(x*0.216f,y*0.472f);
        p.close();
        canvas.drawPath(p, paint);
    }
}
