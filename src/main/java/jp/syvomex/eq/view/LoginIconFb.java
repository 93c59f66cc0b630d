/*
 * Draws one white filled shape scaled to the view: every coordinate is a fraction of the current
 * width or height, so the figure stretches with the view, and the outline mixes straight edges
 * with cubic curves in one closed path. Nothing else is painted, so the shape shows only against
 * whatever lies behind it.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** ログイン部分用アイコン(FB) のPaint文 */
public class LoginIconFb extends View {
    //region  変数
    Paint paint;
    //endregion

    //region  コンストラクタ・初期化

    /**
     * コンストラクタ
     *
     * @param context 画面上のオブジェクトを扱うContext
     */
    public LoginIconFb(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    //endregion

    //region  オーバーライド
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read on every draw, so a resize rescales the shape; before layout both are 0 and
        // nothing visible is drawn.
        int w = getWidth();
        int h = getHeight();

        //塗りつぶし
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);

        //パス（Paint文）
        Path path = new Path();
        // The "+ 0" terms add nothing; on a 100 by 100 view the path starts at (56.6, 99.4).
        path.moveTo(w * 0.566f + 0, h * 0.994f + 0);
        path.lineTo(w * 0.566f + 0, h * 0.549f + 0);
        path.lineTo(w * 0.720f + 0, h * 0.549f + 0);
        path.lineTo(w * 0.746f + 0, h * 0.377f + 0);
        path.lineTo(w * 0.566f + 0, h * 0.377f + 0);
        path.lineTo(w * 0.566f + 0, h * 0.262f + 0);
        path.cubicTo(w * 0.566f + 0, h * 0.212f + 0, w * 0.579f + 0, h * 0.175f + 0, w * 0.651f + 0, h * 0.175f + 0);
        path.lineTo(w * 0.758f + 0, h * 0.175f + 0);
        path.lineTo(w * 0.758f + 0, h * 0.014f + 0);
        path.cubicTo(w * 0.742f + 0, h * 0.012f + 0, w * 0.680f + 0, h * 0.005f + 0, w * 0.616f + 0, h * 0.005f + 0);
        path.cubicTo(w * 0.484f + 0, h * 0.005f + 0, w * 0.393f + 0, h * 0.092f + 0, w * 0.393f + 0, h * 0.241f + 0);
        path.lineTo(w * 0.393f + 0, h * 0.379f + 0);
        path.lineTo(w * 0.242f + 0, h * 0.379f + 0);
        path.lineTo(w * 0.242f + 0, h * 0.55f + 0);
        path.lineTo(w * 0.394f + 0, h * 0.55f + 0);
        path.lineTo(w * 0.394f + 0, h * 0.995f + 0);
        // These last segments bring the outline back to its starting point before close().
        path.lineTo(w * 0.566f + 0, h * 0.995f + 0);
        path.lineTo(w * 0.566f + 0, h * 0.994f + 0);
        path.lineTo(w * 0.566f + 0, h * 0.994f + 0);
        path.close();
        canvas.drawPath(path, paint);
    }
    //endregion
}
