/*
 * Returns the user's point total, preferring the value cached in preferences under "POINTS" (type
 * code 3). It asks the server only when the cache holds -1, and caches a successful reply.
 */
package jp.syvomex.eq.point;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.SendSocket;

public class CMPoint {
	Context context;
	
	public CMPoint(Context context){
		this.context = context;
	}
	
	public int getNowPoint(){
		
		SendSocket getSocket = new SendSocket(context);
		
		MyPreferenceManager pref = new MyPreferenceManager();		
		int points = (Integer)pref.get("POINTS", context, 3);		
		
		// -1 means no cached total; on an IOException or a null reply, -1 is returned unchanged.
		if( points == -1 ){
			try {
				String result = getSocket.getSocketString("https://www.pointsite.example/movie/nowPoints");
				if( result != null ){
					// A non-numeric reply throws NumberFormatException, which is not caught here.
					points = Integer.parseInt(result);
					pref.set("POINTS", points, context, 3);
				}
			} catch (IOException e) {
				Log.e("EQneo", e.toString());
			}
		}
		
		return points;
	}
	/**
	 * With get false, only the cache is read, so -1 can come back; this branch never throws
	 * IOException.
	 */
	public int getNowPoint( boolean get ) throws IOException{
		if( get ){
			return getNowPoint();
		}else{
			MyPreferenceManager pref = new MyPreferenceManager();
			int points = (Integer)pref.get("POINTS", context, 3);			
			return points;
		}
	}
}
