/*
 * Polls a reward-check endpoint for a package after it is installed. install posts a runnable to
 * the given handler. Each run sends the package name as "p". When the server returns a positive
 * status "s", showPointBack stores the new point total, refreshes the widget and opens
 * RewardDialogActivity. Failed or empty checks reschedule the same runnable with a growing delay.
 */
package jp.syvomex.eq.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.syvomex.eq.activity.RewardDialogActivity;
import jp.syvomex.eq.tool.BootWidget;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.SendSocket;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OnMyInstallListener{
	public OnMyInstallListener(){
	}

	/**
	 * The count is shared by every run of this instance. The fifth run returns at once, so at most
	 * four queries are sent.
	 */
	private int count = 0;

	public void install(final Context con, final String packageName, final Handler handler){
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
		  		count++;
		  		if(count == 5){
		  			Log.e("EQneo", "Install Checking 5 times Over!!");
		  			return;
		  		}
		  		List<NameValuePair> params = new ArrayList<NameValuePair>();
		  		params.add(new BasicNameValuePair("p", packageName));
		  		try{
		  			JSONObject response = new SendSocket(con).getJSON("https://www.service.example/movie/reward/pbCheck", params);
		  			if(response != null){
		  				Log.i("EQneo", "通信成功: " + response.toString()) ;
		  				// Only a positive status stops the polling. A status of 0 or below goes on
		  				// to the next delay.
		  				if(showPointBack(con, response, handler) > 0) return;
		  			}
		  		}catch(IOException e){
		  			Log.e("EQneo", "IOException: " + e.toString());
		   			// A network error retries after a fixed 3 seconds, but it still uses up one of
		   			// the four attempts.
		   			handler.postDelayed(this, 3000);
		  			return;
		 		}catch(JSONException e){}
		 		Log.i("EQneo", count + "回目のINTERVAL: " + (count * 10000));
		 		// The first run comes 5 seconds after install. Runs 1 to 4 then wait 10, 20, 30
		 		// and 40 seconds, and run 5 stops.
		 		handler.postDelayed(this, count * 10000);
			}
		};
		handler.postDelayed(runnable, 5000);
	}

	public int showPointBack(final Context con, final JSONObject response, final Handler handler) throws JSONException{
  		final Integer status = response.getInt("s");
	  	// Status 0 means nothing to show. Returning it makes install keep polling.
	  	if(status == null || status.equals(0)) return status;

		final Long point = response.getLong("pt");
		final Long newPoint = response.getLong("np");
		final String adName = response.getString("nm");
		// The long "np" is stored as an int points value before the widget is re-booted with it.
		new MyPreferenceManager().set("POINTS", newPoint.intValue(), con, 3);
		new BootWidget().boot(con, false);

		con.startActivity(new Intent(con, RewardDialogActivity.class) {{
			setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			putExtra("pt", point);
			putExtra("s", status);
			putExtra("nm", adName);
		}});
		return status;
	}

}
