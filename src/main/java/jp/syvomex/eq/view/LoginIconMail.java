/*
 * Draws one white shape sized to the view: a rounded rectangle spanning the full width between
 * 14.4% and 85.6% of the height, with a V-shaped band removed from it. Both outlines go into one
 * Path and a single drawPath fills them.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** ログイン用アイコン(Mail) のPaint文 */
public class LoginIconMail extends View {
    //region  変数
    Paint paint;

    //endregion

    //region  コンストラクタ・初期化
    /**
     * コンストラクタ
     *
     * @param context 画面上のオブジェクトを扱うContext
     */
    public LoginIconMail(Context context) {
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
        // Starts on the right edge; on a 200 by 100 view the first point is (200, 23.9) and the
        // first corner curve ends at (181, 14.4).
        path.moveTo(w + 0, h * 0.239f + 0);
        path.cubicTo(w + 0, h * 0.186f + 0, w * 0.957f + 0, h * 0.144f + 0, w * 0.905f + 0, h * 0.144f + 0);
        path.lineTo(w * 0.095f + 0, h * 0.144f + 0);
        path.cubicTo(w * 0.043f + 0, h * 0.144f + 0, 0, h * 0.186f + 0, 0, h * 0.239f + 0);
        path.lineTo(0, h * 0.76f + 0);
        path.cubicTo(0, h * 0.814f + 0, w * 0.043f + 0, h * 0.856f + 0, w * 0.095f + 0, h * 0.856f + 0);
        path.lineTo(w * 0.904f + 0, h * 0.856f + 0);
        path.cubicTo(w * 0.956f + 0, h * 0.856f + 0, w * 0.999f + 0, h * 0.814f + 0, w * 0.999f + 0, h * 0.761f + 0);
        path.lineTo(w * 0.999f + 0, h * 0.239f + 0);
        path.lineTo(w + 0, h * 0.239f + 0);
        path.close();

        //封筒の折り目（同じパスに逆向きで追加し、くり抜く）
        path.moveTo(w * 0.495f + 0, h * 0.689f + 0);
        path.lineTo(w * 0.488f + 0, h * 0.683f + 0);
        path.lineTo(w * 0.480f + 0, h * 0.690f + 0);
        path.lineTo(w * 0.125f + 0, h * 0.335f + 0);
        path.lineTo(w * 0.158f + 0, h * 0.304f + 0);
        path.lineTo(w * 0.488f + 0, h * 0.633f + 0);
        path.lineTo(w * 0.819f + 0, h * 0.304f + 0);
        path.lineTo(w * 0.851f + 0, h * 0.335f + 0);
        path.lineTo(w * 0.495f + 0, h * 0.689f + 0);
        path.close();
        canvas.drawPath(path, paint);
    }
    //endregion
}
