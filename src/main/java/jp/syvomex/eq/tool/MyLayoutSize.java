/*
 * Reads the default display size once at construction and derives the short and long sides plus
 * padding values scaled from the short side, exposed as public fields.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * 基準となるサイズ等の取得を行う<br>
 *
 */
public class MyLayoutSize {
	
	//画面サイズ
	public int width;
	public int height;
	
	//短い辺、長い辺
	public int w;
	public int h;
	
	//基本となるパディング
	public int pad;
	
	//半分
	public int halfPad;
	
	//2倍
	public int doubPad;
	
	//1.5倍
	public int vertPad;
	
	public MyLayoutSize(Context context){

		/** 基準となるサイズ関連の設定 */
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        width  = display.getWidth();
        height = display.getHeight();
        
        /** 縦長モニタに対応 */
        w = width < height ? width : height;
    	h = width < height ? height : width;
        
        /** 基準となるパディング */
        pad = w * 34 / 1000;
        halfPad = pad/2;
        vertPad = pad*3/2;
        doubPad = pad*2;
        
	}
}
