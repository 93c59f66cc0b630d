/*
 * Paints a single Path of sixteen closed subpaths filled with one Paint. A rounded outer frame
 * gets its middle cut out by an inner rectangle. Twelve small squares are filled back inside that
 * cut-out, and two rounded tabs stand at the top. Which parts show depends on the direction each
 * subpath is traced under the default winding fill rule. As in the other icons, ini builds the
 * Paint before any draw, selected and unselected swap its colour then invalidate, and each point
 * is a fraction of width and height.
 */
package jp.syvomex.eq.view.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import jp.syvomex.eq.R;

public class NewsIconLife extends NewsIcon {
    Paint paint;
    int color;
    Context context;

    public NewsIconLife(Context context, int color) {
        super(context);
        this.context = context;this.color = color;
        ini();
    }

    public NewsIconLife(Context context){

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
        // Outer frame with rounded corners, traced bottom, then left, top and right. Two curved
        // notches are cut down into its top edge.
        p.moveTo(x*0.861f, y*0.975f);
        p.lineTo(x*0.140f, y*0.975f);
        p.cubicTo( x*0.103f, y*0.975f, x*0.074f, y*0.946f, x*0.074f,y*0.909f);
        p.lineTo( x*0.074f, y*0.188f);
        p.cubicTo( x*0.074f, y*0.151f, x*0.103f, y*0.122f, x*0.140f,y*0.122f);
        p.lineTo( x*0.205f, y*0.122f);
        p.lineTo( x*0.205f, y*0.154f);
        // First notch: the edge drops from 0.122 to 0.154, curves down to 0.252 at x 0.303, then
        // back up at x 0.401. In a 100 by 100 view that is a cut about 20 wide and 13 deep.
        p.cubicTo( x*0.205f, y*0.209f, x*0.250f, y*0.252f, x*0.303f,y*0.252f);
        p.cubicTo( x*0.357f, y*0.252f, x*0.401f, y*0.208f, x*0.401f,y*0.154f);
        p.lineTo( x*0.401f, y*0.122f);
        p.lineTo( x*0.599f, y*0.122f);
        p.lineTo( x*0.599f, y*0.154f);
        p.cubicTo( x*0.599f, y*0.209f, x*0.643f, y*0.252f, x*0.697f,y*0.252f);
        p.cubicTo( x*0.750f, y*0.252f, x*0.795f, y*0.208f, x*0.795f,y*0.154f);
        p.lineTo( x*0.795f, y*0.122f);
        p.lineTo( x*0.860f, y*0.122f);
        p.cubicTo( x*0.897f, y*0.122f, x*0.926f, y*0.151f, x*0.926f,y*0.188f);
        p.lineTo( x*0.926f, y*0.909f);
        p.cubicTo( x*0.927f, y*0.946f, x*0.898f, y*0.975f, x*0.861f,y*0.975f);
        p.close();
        // Inner rectangle traced the opposite way round to the frame, so the winding counts cancel
        // and its area, 0.139 to 0.861 by 0.351 to 0.909, is left as a hole.
        p.moveTo( x*0.861f, y*0.351f);
        p.lineTo(x*0.139f, y*0.351f);
        p.lineTo(x*0.139f, y*0.909f);
        p.lineTo( x*0.861f, y*0.909f);
        p.lineTo( x*0.861f, y*0.351f);
        p.close();
        // Start of a 4 by 3 grid of squares about 0.098 on a side. Columns start at 0.205, 0.369,
        // 0.534 and 0.698, rows at 0.417, 0.581 and 0.746. Each is traced the same way round as
        // the frame, so it fills again inside the hole.
        p.moveTo(x*0.303f, y*0.515f);
        p.lineTo(x*0.205f, y*0.515f);
        p.lineTo(x*0.205f, y*0.417f);
        p.lineTo(x*0.303f, y*0.417f);
        p.lineTo(x*0.303f, y*0.515f);
        p.close();
        p.moveTo(x*0.303f, y*0.68f);
        p.lineTo(x*0.205f, y*0.68f);
        p.lineTo(x*0.205f, y*0.581f);
        p.lineTo(x*0.303f, y*0.581f);
        p.lineTo(x*0.303f, y*0.68f);
        p.close();
        p.moveTo(x*0.303f, y*0.844f);
        p.lineTo(x*0.205f, y*0.844f);
        p.lineTo(x*0.205f, y*0.746f);
        p.lineTo(x*0.303f, y*0.746f);
        p.lineTo(x*0.303f, y*0.844f);
        p.close();
        p.moveTo(x*0.468f, y*0.515f);
        p.lineTo(x*0.369f, y*0.515f);
        p.lineTo(x*0.369f, y*0.417f);
        p.lineTo(x*0.467f, y*0.417f);
        p.lineTo(x*0.468f, y*0.515f);
        // The repeated point adds a zero-length segment, so this square's area is the same as in
        // the other columns.
        p.lineTo(x*0.468f, y*0.515f);
        p.close();
        p.moveTo(x*0.468f, y*0.68f);
        p.lineTo(x*0.369f, y*0.68f);
        p.lineTo(x*0.369f, y*0.581f);
        p.lineTo(x*0.467f, y*0.581f);
        p.lineTo(x*0.468f, y*0.68f);
        p.lineTo(x*0.468f, y*0.68f);
        p.close();
        p.moveTo(x*0.468f, y*0.844f);
        p.lineTo(x*0.369f, y*0.844f);
        p.lineTo(x*0.369f, y*0.746f);
        p.lineTo(x*0.467f, y*0.746f);
        p.lineTo(x*0.468f, y*0.844f);
        p.lineTo(x*0.468f, y*0.844f);
        p.close();
        // Third column of squares, at x 0.534 to 0.632.
        p.moveTo(x*0.632f, y*0.515f);
        p.lineTo(x*0.534f, y*0.515f);
        p.lineTo(x*0.534f, y*0.417f);
        p.lineTo(x*0.632f, y*0.417f);
        p.lineTo(x*0.632f, y*0.515f);
        p.close();
        p.moveTo(x*0.632f, y*0.68f);
        p.lineTo(x*0.534f, y*0.68f);
        p.lineTo(x*0.534f, y*0.581f);
        p.lineTo(x*0.632f, y*0.581f);
        p.lineTo(x*0.632f, y*0.68f);
        p.close();
        p.moveTo(x*0.632f, y*0.844f);
        p.lineTo(x*0.534f, y*0.844f);
        p.lineTo(x*0.534f, y*0.746f);
        p.lineTo(x*0.632f, y*0.746f);
        p.lineTo(x*0.632f, y*0.844f);
        p.close();
        // Fourth column of squares, at x 0.698 to 0.796.
        p.moveTo(x*0.796f, y*0.515f);
        p.lineTo(x*0.698f, y*0.515f);
        p.lineTo(x*0.698f, y*0.417f);
        p.lineTo(x*0.796f, y*0.417f);
        p.lineTo(x*0.796f, y*0.515f);
        p.close();
        p.moveTo(x*0.796f, y*0.68f);
        p.lineTo(x*0.698f, y*0.68f);
        p.lineTo(x*0.698f, y*0.581f);
        p.lineTo(x*0.796f, y*0.581f);
        p.lineTo(x*0.796f, y*0.68f);
        p.close();
        p.moveTo(x*0.796f, y*0.844f);
        p.lineTo(x*0.698f, y*0.844f);
        p.lineTo(x*0.698f, y*0.746f);
        p.lineTo(x*0.796f, y*0.746f);
        p.lineTo(x*0.796f, y*0.844f);
        p.close();
        // Right tab: a rounded bar from y 0.025 to 0.22, 0.128 wide, standing in the right notch.
        // It runs the same way round as the frame, so it is filled even where the two overlap.
        p.moveTo(x*0.697f, y*0.22f);
        p.cubicTo( x*0.661f, y*0.220f, x*0.632f, y*0.191f, x*0.632f,y*0.155f);
        p.lineTo( x*0.632f, y*0.088f);
        p.cubicTo( x*0.633f, y*0.052f, x*0.662f, y*0.024f, x*0.698f,y*0.025f);
        p.cubicTo( x*0.732f, y*0.026f, x*0.760f, y*0.053f, x*0.760f,y*0.088f);
        p.lineTo( x*0.760f, y*0.155f);
        p.cubicTo( x*0.761f, y*0.192f, x*0.732f, y*0.220f, x*0.697f,y*0.220f);
        p.lineTo( x*0.697f, y*0.22f);
        p.close();
        // Left tab, the mirror of the right one across x 0.5, standing in the left notch.
        p.moveTo(x*0.302f, y*0.22f);
        p.cubicTo( x*0.267f, y*0.220f, x*0.238f, y*0.191f, x*0.238f,y*0.155f);
        p.lineTo( x*0.238f, y*0.088f);
        p.cubicTo( x*0.239f, y*0.052f, x*0.268f, y*0.024f, x*0.303f,y*0.025f);
        p.cubicTo( x*0.338f, y*0.026f, x*0.366f, y*0.053f, x*0.366f,y*0.088f);
        p.lineTo( x*0.366f, y*0.155f);
        p.cubicTo( x*0.367f, y*0.192f, x*0.338f, y*0.220f, x*0.302f,y*0.220f);
        p.lineTo( x*0.302f, y*0.22f);
        p.close();
        // Every subpath is filled in one call, so all parts of the icon always share the Paint's
        // current colour.
        canvas.drawPath(p, paint);
    }
}
