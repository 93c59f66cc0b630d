package jp.syvomex.eq.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import jp.syvomex.eq.R;

/** 境界線 */
@SuppressWarnings("deprecation")
public class LineView extends View {
    //region  変数
    private Context context;
    private int w;

    //endregion

    //region  コンストラクタ・初期化

    /**
     * コンストラクタ
     *
     * @param c 画面上のオブジェクトを扱うContext
     */
    public LineView(Context c) {
        // w stays 0 here, so the line has no width until setWidth is called.
        super(c);
        context = c;
        ini();
    }

    /**
     * コンストラクタ
     *
     * @param context 画面上のオブジェクトを扱うContext
     * @param width   Viewの横幅
     */
    public LineView(Context context, int width) {
        super(context);
        this.context = context;
        w = width;
        ini();
    }

    private void ini() {
       //色とサイズの設定
        setBackgroundColor(context.getResources().getColor(R.color.eq_mypage_bar_stroke));
        // Default params are w by 1; a parent's addView with its own params replaces them.
        setLayoutParams(new LinearLayout.LayoutParams(w, 1));
    }

    //endregion

    //region  その他の関数

    /**
     * 横幅を変更
     *
     * @param width 変更先の横幅
     */
    public LineView setWidth(int width) {
        // Changes whichever params the view holds now, including ones set by the parent.
        getLayoutParams().width = width;
        return this;
    }

    /**
     * 色を変更
     *
     * @param color 変更先の色（resの指定）
     */
    public LineView setLineColor(int color) {
        // color is a resource id; setLineColorInt takes an ARGB value instead.
        setBackgroundColor(context.getResources().getColor(color));
        return this;
    }

    /**
     * 色を変更
     *
     * @param color 変更先の色（intで指定）
     */
    public LineView setLineColorInt(int color) {
        setBackgroundColor(color);
        return this;
    }

    //endregion
}
