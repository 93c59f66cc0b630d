/*
 * Button made of two stacked ImageViews: a width by height frame stretched with FIT_XY, and over
 * it the drawable given by id, centred at four fifths of the height with its natural width. The
 * one-argument constructor adds neither.
 */
package jp.syvomex.eq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("ViewConstructor")
public class LoginButtonView extends RelativeLayout {
    //region  変数
    int width;
    int height;
    int id;
    int displayMinSize;//計算用
    int displayMaxSize;//計算用

    //endregion

    //region  コンストラクタ・初期化

    /**
     * コンストラクタ
     *
     * @param c 画面上のオブジェクトを扱うContext
     */
    public LoginButtonView(Context c) {
        super(c);
    }

    /**
     * コンストラクタ
     *
     * @param context 画面上のオブジェクトを扱うContext
     * @param id      画像ID
     * @param width   横幅
     * @param height  高さ
     */
    public LoginButtonView(Context context, int id, int width, int height) {
        super(context);
        // These fields must be set before the anonymous ImageViews are built, because their params
        // read LoginButtonView.this.width and height.
        this.width = width;
        this.height = height;

        //飾り
        addView(new ImageView(context) {
            {
                setScaleType(ScaleType.FIT_XY);
                setLayoutParams(new RelativeLayout.LayoutParams(LoginButtonView.this.width, LoginButtonView.this.height));
            }
        });

        //テキスト
        addView(new ImageView(context) {
            {
                setImageResource(id);
                // For height 100 the drawable's view is 80 px tall, leaving 10 px above and below.
                setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LoginButtonView.this.height * 4 / 5) {
                    {
                        addRule(CENTER_IN_PARENT);
                    }
                });
            }
        });
    }

    //endregion
}
