/*
 * Service that, on each start, reads the movie config. If no config exists it inserts a default
 * row. If the first config value is 1 it registers ScreenOnReceiver for ACTION_SCREEN_ON, a
 * broadcast Android delivers only to receivers registered at run time. onDestroy unregisters the
 * receiver again.
 */
package jp.syvomex.eq.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.receiver.ScreenOnReceiver;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;

public class MovieService extends Service{

    private final ScreenOnReceiver receiver = new ScreenOnReceiver();
    /**
     * This guards onDestroy, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private boolean isRegistered = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate(){
		MyStrictMode.off();
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startID){
	    Context con = getApplicationContext();
		SetMovieConfigHelper helper = new SetMovieConfigHelper(con);
		MyPreferenceManager manager = new MyPreferenceManager();

		try{
			int[] config = helper.getAllConfig();
			// -1 stands for "no config yet" when getAllConfig returns null.
			int autoDown = -1;
			if(config != null) autoDown = config[0];

			// ACTION_SCREEN_ON Broadcast受け取る
			if(autoDown == -1){
				// The defaults put 0 first, so a start with these defaults does not register the
				// receiver.
				helper.insert(0, 0, 1, 10);
			}else if(autoDown == 1) {
				IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	            registerReceiver(receiver, filter);
				isRegistered = true;
			}
		}catch(Exception e){
			Log.e("EQneo", "MovieService: " + e.toString());
		}
	}

	@Override
	public void onDestroy(){
        if (receiver != null && isRegistered)
            unregisterReceiver(receiver);
	}

}
