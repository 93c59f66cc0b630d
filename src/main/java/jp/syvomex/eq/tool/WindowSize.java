package jp.syvomex.eq.tool;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class WindowSize {
	private static Display display;
	
	/**
	 * ディスプレイ情報を取得します。
	 * @param mContext
	 *            アプリケーションのコンテキスト
	 */
	public WindowSize(Context mContext){

		display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		return;
	}

	/**
	 * ディスプレイの横幅を取得します。
	 * @return Width of the display
	 */
	public int getWidth(){
		return display.getWidth();
	}

	/**
	 * ディスプレイの縦幅を取得します。
	 * @return Height of the display
	 */
	public int getHeight() {
		return display.getHeight();
	}
	
}
