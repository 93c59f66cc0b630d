/*
 * Lists the applications installed on the device through the context's PackageManager and reduces
 * them to package names. getInstalledPackList calls getInstalledAppList, then copies each entry's
 * package name into a new list in the order the manager reported them.
 */
package jp.syvomex.androidsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InstalledApp {

	/********************************************************
	* 内部：インストール済みアプリの一覧を取得
	*********************************************************/
	protected List getInstalledAppList(Context _context) {
		
		// A null context gives null before any PackageManager call is made.
		if(_context == null){
			return null;
		}
		
		final PackageManager pm = _context.getPackageManager();
		// Flags 0 asks for basic ApplicationInfo entries.
		final List packageInfo = pm.getInstalledApplications(0);
		return packageInfo;	
	}
	
	
	
	/********************************************************
	* 内部：インストール済みアプリのパッケージ名一覧を取得
	*********************************************************/
	public List getInstalledPackList(Context _context) {
		
		if(_context == null){
			return null;
		}
		
		List packages = new ArrayList();
		
		final List packageInfo = getInstalledAppList(_context);
		
		// Returns null, not an empty list, for a null context or when no applications are
		// reported.
		if(packageInfo == null || packageInfo.size() == 0) return null;

		Iterator it = packageInfo.iterator();
		while(it.hasNext()){
			// The lists are raw, so each element needs the cast to ApplicationInfo.
			ApplicationInfo info = (ApplicationInfo)it.next();
			packages.add(info.packageName);
		}
			
		return packages;
		
	}
	
	
}
