/*
 * LinearLayout with a white background for the progress screen. Only the context reaches the view;
 * the activity argument is not used.
 */
package jp.syvomex.androidsdkold;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

/** プログレス画面用ベースレイアウト・背景白でプログレスを表示 */
final class BackgroundLinearLayout extends LinearLayout{
	BackgroundLinearLayout(ProgressActivity activity, Context context){
		//Viewクラスにcontextを渡す
		super(context);
		//背景は白
		this.setBackgroundColor(Color.WHITE);
	}
}
