/*
 * A TextView that starts with white text and a black shadow of radius 3, offset one pixel right
 * and down.
 */
package jp.syvomex.eq.live.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * 影付きの白文字TextView
 */
public class LiveWhiteTextView extends TextView {
	public LiveWhiteTextView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setShadowLayer(3f, 1f, 1f, Color.BLACK);
	}
}
