/*
 * LinearLayout with a white background; only the context is used to build it, and the
 * ProgressActivity argument is not read.
 */
package jp.syvomex.androidsdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

final class WhiteBackgroundLayout extends LinearLayout {

	/**
	 * 背景を白にする
	 */
	WhiteBackgroundLayout(ProgressActivity activity, Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
	}

}
