/*
 * On an install broadcast, starts the movie service and forwards the same intent to the SDK
 * receiver and the analytics receiver. It then stores a non-empty "referrer" extra under
 * INSTALL_REF with type code 5.
 */
package jp.syvomex.eq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.apps.analytics.AnalyticsReceiver;

import jp.syvomex.androidsdk.SdkReceiver;
import jp.syvomex.eq.movie.BootService;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;

public class InstallReceiver extends BroadcastReceiver {
	Context context;
    
	@Override
	public void onReceive(Context context, Intent intent) {
        
		this.context = context;
		
		// All steps share one try, so an exception in an earlier step skips the later ones,
		// including saving the referrer.
		try{
			MyStrictMode.off();
			
			// バックグラウンドサービス起動
			BootService bootService = new BootService();
			bootService.bootMovieService(this.context);
			
			// インストール報告
			SdkReceiver sdkReceiver = new SdkReceiver();
			// The forwarded intent is the one received, so each receiver sees the original extras.
			sdkReceiver.onReceive(this.context, intent);
			
			// 広告クリックレポート
			AnalyticsReceiver tagReceiver = new AnalyticsReceiver();
			tagReceiver.onReceive(this.context, intent);
			
			String ref = intent.getStringExtra("referrer");
			
			if( ref != null && ref.length() > 0 ){
				
				MyPreferenceManager pm = new MyPreferenceManager();
				pm.set("INSTALL_REF", ref, context, 5);
			}
			
		}catch(Exception e){
			Log.e("InstallReceiver", "onReceive failed", e);
		}
	}
	
	
}
