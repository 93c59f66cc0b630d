/*
 * Draws one white filled shape from a single closed path made almost entirely of cubic curves,
 * whose coordinates are fractions of the view's current width and height, so it stretches with the
 * view. Width and height are read on each draw and a new Path is built each time.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** ログイン用アイコン(Google＋) のPaint文*/
public class LoginIconGp extends View {
    //region  変数
    Paint paint;

    //endregion

    //region  コンストラクタ・初期化
    /**
     * コンストラクタ
     *
     * @param context 画面上のオブジェクトを扱うContext
     */
    public LoginIconGp(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    //endregion

    //region  オーバーライド
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        //塗りつぶし
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);

        //パス（Paint文）
        Path path = new Path();
        path.moveTo(w * 0.983f + 0, h * 0.401f + 0);
        // One control point sits at 1.016w, outside the view, but the curve stays inside: near its
        // start it peaks at about 0.989w, e.g. 98.9 px on a 100 px wide view.
        path.cubicTo(w * 1.016f + 0, h * 0.637f + 0, w * 0.916f + 0, h * 0.991f + 0, w * 0.506f + 0, h * 0.991f + 0);
        path.cubicTo(w * 0.231f + 0, h * 0.991f + 0, w * 0.009f + 0, h * 0.770f + 0, w * 0.009f + 0, h * 0.499f + 0);
        path.cubicTo(w * 0.009f + 0, h * 0.228f + 0, w * 0.231f + 0, h * 0.006f + 0, w * 0.506f + 0, h * 0.006f + 0);
        path.cubicTo(w * 0.634f + 0, h * 0.006f + 0, w * 0.752f + 0, h * 0.054f + 0, w * 0.841f + 0, h * 0.135f + 0);
        path.cubicTo(w * 0.737f + 0, h * 0.232f + 0, w * 0.741f + 0, h * 0.237f + 0, w * 0.700f + 0, h * 0.279f + 0);
        path.cubicTo(w * 0.648f + 0, h * 0.237f + 0, w * 0.594f + 0, h * 0.208f + 0, w * 0.508f + 0, h * 0.208f + 0);
        path.cubicTo(w * 0.345f + 0, h * 0.208f + 0, w * 0.217f + 0, h * 0.338f + 0, w * 0.217f + 0, h * 0.5f + 0);
        path.cubicTo(w * 0.217f + 0, h * 0.663f + 0, w * 0.343f + 0, h * 0.793f + 0, w * 0.508f + 0, h * 0.793f + 0);
        path.cubicTo(w * 0.669f + 0, h * 0.793f + 0, w * 0.734f + 0, h * 0.725f + 0, w * 0.777f + 0, h * 0.598f + 0);
        // All four points share y = 0.598h, so this cubic draws a straight horizontal segment; the
        // last cubic likewise runs straight along y = 0.401h back to the start.
        path.cubicTo(w * 0.698f + 0, h * 0.598f + 0, w * 0.508f + 0, h * 0.598f + 0, w * 0.508f + 0, h * 0.598f + 0);
        path.lineTo(w * 0.508f + 0, h * 0.401f + 0);
        path.cubicTo(w * 0.506f + 0, h * 0.401f + 0, w * 0.886f + 0, h * 0.401f + 0, w * 0.983f + 0, h * 0.401f + 0);
        path.close();
        canvas.drawPath(path, paint);
    }
    //endregion
}
