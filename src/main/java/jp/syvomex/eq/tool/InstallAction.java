/*
 * On a fresh install, loads every image in ImageFileName.ALL_FILES through MyFile.getEQImage, then
 * deletes each name in DELETE_FILES, with ".png" appended, from the app's files directory.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import jp.syvomex.eq.util.ImageFileName;

/** アプリ新規インストール時に実行するアクションをおこなう
 *
 */
public class InstallAction {
	/**  処理をおこなう。
	 * @param context コンテキスト
	 */
	public void execute(Context context) {
		MyFile mf = new MyFile();
		
		// 利用する画像のキャッシュ処理
		for(String file : ImageFileName.ALL_FILES) {
			// A separate try for each file, so one failed image is logged and the rest still load.
			try {
				mf.getEQImage(context, file, false);
			} catch (IOException e) {
				Log.e("EQneo", "[InstallAction]" + e.toString());
			}
		}
		
		String[] deleteFiles = ImageFileName.DELETE_FILES;
		
		// 未利用の画像ファイル削除
		for (String fileName : deleteFiles) {
			try {
				mf.deleteFile(context.getFilesDir(), fileName + ".png");
			} catch (Exception e) {
				Log.e("EQneo", "[InstallAction]" + e.toString());
			}
		}
		
	}
}
