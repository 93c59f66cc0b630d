/*
 * Decides whether playback should be muted, based on the device ringer mode and the stored movie
 * "sound" setting.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;

import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;

public class MuteConfig {
	
	/**
	 * 設定を取得してミュートしているかを返します。
	 * 
	 * @param context
	 * @return true : ミュートする, false : ミュートしない
	 */
	public boolean isMute(Context context) {
		// Defaults to 0, so when there is no config row the result is to mute.
		int soundConfig = 0;
		SetMovieConfigHelper setMovieConfigHelper = new SetMovieConfigHelper(context);
		
		Cursor setMovieConfigCursor = setMovieConfigHelper.getPlayConfig();
		if(setMovieConfigCursor != null){
			// Reads the current row without moving the cursor, so getPlayConfig must return a
			// cursor already positioned on a row.
			soundConfig = setMovieConfigCursor.getInt(setMovieConfigCursor.getColumnIndex("sound"));
			setMovieConfigCursor.close();
		}
		
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		int audioMode = audioManager.getRingerMode();
		
		// ミュートする条件
		// 1.端末のバイブが有効又は、マナーモードになっている
		// 2.アプリの設定でサウンドが有効になっていない
		return 
			(audioMode == AudioManager.RINGER_MODE_SILENT || audioMode == AudioManager.RINGER_MODE_VIBRATE) || 
			(soundConfig != 1) ;
			
	}
	
}
