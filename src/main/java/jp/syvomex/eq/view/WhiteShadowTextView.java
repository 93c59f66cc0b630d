/*
 * Text view that draws white text with a small shadow of radius 2, offset one pixel right and
 * down.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class WhiteShadowTextView extends TextView {

	public WhiteShadowTextView(Context context) {
        super(context);
        this.setTextColor(0xFFFFFFFF);
        this.setShadowLayer(2, 1, 1, getResources().getColor(R.color.eq_text_shadow));
    }
}
