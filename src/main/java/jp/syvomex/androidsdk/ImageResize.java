/*
 * Computes a width and height for a bitmap that keep its aspect ratio, from a target width and a
 * mode set at construction.
 */
package jp.syvomex.androidsdk;

import android.graphics.Bitmap;

public class ImageResize {

	private int targetWidth = 0;
	
	private int resizeMode = 0;
	
	public ImageResize(int targetWidth, int densety, int resizeMode){
		this.targetWidth = targetWidth;
		this.resizeMode = resizeMode;		
	}
	
	public int[] getResizeWidth(Bitmap _bitmap){
		
		if(_bitmap == null){
			return null;
		}
		
		int[] size = new int[2];
		
		int width = _bitmap.getWidth();
		int height = _bitmap.getHeight();
		
		int resizeWidth = 0;
		
		// 1: 等倍, 2: 半分
		if(resizeMode == 1){
			resizeWidth = targetWidth;
		}else if(resizeMode == 2){
			resizeWidth = (targetWidth / 2);
		}

		// Height scales by the width ratio: a 400x300 bitmap with resizeWidth 200 gives 300 * 0.5
		// = 150. A mode other than 1 or 2 leaves both at 0.
		int resizeHeight = (int)(height * ((float)resizeWidth / width));

		size[0] = resizeWidth;
		size[1] = resizeHeight;
		
		return size;
		
	}
	
}
