/*
 * Dimming overlay that fills its parent, hidden at construction, with an EQLoading view centred in
 * a square a quarter of the given width; callers show it by changing its visibility.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/** 通信時のローディング */
public class LoadingView extends RelativeLayout {
    //region  コンストラクタ・初期化

    /**
     * コンストラクタ
     *
     * @param c 画面上のオブジェクトを扱うContext
     * @param w カジェットの横幅
     */
    public LoadingView(Context c, int w) {
        super(c);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xbb000000);

        // 背後のViewへのタップを遮る
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // For w = 1080 the centred view is 270 by 270 px.
        int dym = w / 4;
        setVisibility(View.GONE);
        addView(new EQLoading(c), new RelativeLayout.LayoutParams(dym, dym) {
            {
                addRule(CENTER_IN_PARENT);
            }
        });
    }

    //endregion
}
