/*
 * Starts a GoogleAnalyticsTracker session and records one page view. The overloads all lead to the
 * (Context, String, int) version: an Activity becomes its application context and class, a class
 * becomes "/" plus its simple name, and the dispatch period defaults to 30. Two custom variables
 * record the app version name and the member status, derived from the session and the logout flag.
 */
package jp.syvomex.eq.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import jp.syvomex.eq.helper.movie.SessionHelper;
import jp.syvomex.eq.util.MyPreferenceManager;

public class MyGoogleAnalyticsTracker {
	
	static public GoogleAnalyticsTracker startTracker(Activity act){
		return startTracker(act,30);
	}
	static public GoogleAnalyticsTracker startTracker(Activity act,int dispatchPeriod){
		return startTracker(act.getApplicationContext(),act.getClass(),dispatchPeriod);
	}
	
	static public GoogleAnalyticsTracker startTracker(Context context,Class<?> type){
		return startTracker(context,type,30);
	}
	static public GoogleAnalyticsTracker startTracker(Context context,Class<?> type,int dispatchPeriod){
		String actName = type.getName();
		// For example, jp.syvomex.eq.activity.MovieActivity becomes "/MovieActivity".
		return startTracker(context,"/"+actName.substring(actName.lastIndexOf(".")+1),dispatchPeriod);
	}
	
	static public GoogleAnalyticsTracker startTracker(Context context,String pageName){
		return startTracker(context,pageName,30);
	}
	static public GoogleAnalyticsTracker startTracker(Context context,String pageName,int dispatchPeriod){
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		try{
			
			// Stays empty if the package lookup fails.
			String app_version = "";
			// The default status; it becomes login-member when a session ID exists, or
			// logout-member when LOGOUTED is 1.
			String type = "non-member";
			
			try{
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				app_version = packageInfo.versionName;
			}catch(Exception e){}
			
			SessionHelper sh = new SessionHelper(context);
			String session_cd  = sh.getSessionId();
			
			if(session_cd!=null){
				type = "login-member";
			}else{
				MyPreferenceManager mpm = new MyPreferenceManager();
				int logouted = (Integer)mpm.get("LOGOUTED", context, 3);
				if(logouted==1) type = "logout-member";
			}
			
			// 送信間隔：dispatchPeriod（デフォルトは30秒）
			tracker.startNewSession("UA-00000000-0", dispatchPeriod, context);
			
			tracker.setCustomVar(2, "app_version", app_version);
			tracker.setCustomVar(1, "type", type);

			// A null or empty name starts the session without recording a page view.
			if(pageName!=null && pageName.length()>0) tracker.trackPageView(pageName);
			
		}catch(Exception e){}
		
		// Exceptions are swallowed, so the shared instance is returned even if setup failed
		// partway.
		return tracker;
	}
	
}
