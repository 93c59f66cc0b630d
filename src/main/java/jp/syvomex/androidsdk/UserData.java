/*
 * Reads the calling app's own version name and version code from the package manager, returning
 * null for a null context or a failed package lookup.
 */
package jp.syvomex.androidsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class UserData {
	public UserData() {
	}
	
	/**
	 * Obtain the application version
	 * @param mContext
	 *            Application context
	 * @return 0:VersionName 1:VersionCode
	 */
	public String[] getAppVersion(Context mContext){
		
		if(mContext==null){
			return null;
		}
		
		// Index 0 holds the version name and index 1 the version code as decimal text, so code 12
		// becomes "12".
		String[]	data	=	new String[2];
		
		//パッケージマネージャーの取得
		PackageManager pm = mContext.getPackageManager();
		
		try {
			//自アプリのパッケージ情報を取得
			PackageInfo packInfo = pm.getPackageInfo( mContext.getPackageName(), PackageManager.GET_META_DATA );
			
			data[0]	=	packInfo.versionName;					//バージョン名
			data[1]	=	String.valueOf(packInfo.versionCode);	//バージョンコード
			
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return null;
		}
		return data;
	}
}
