package jp.syvomex.eq.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/** 入力項目用スピナー */
public class FormSpinner extends Spinner {
    //region  コンストラクタ・初期化

    /**
     * コンストラクタ
     *
     * @param c        画面上のオブジェクトを扱うContext
     * @param children スピナーの候補
     */
    public FormSpinner(Context c, String[] children) {
        super(c);
        // Each string becomes one choice, in array order, shown with the platform dropdown item
        // layout.
        this.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_spinner_dropdown_item, children));
    }

    //endregion
}
