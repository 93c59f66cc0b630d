/*
 * Handles two actions, each on a new thread. ACTION_REGAIN passes the "mid" extra and the "delete"
 * flag (default false) to GetMovie.regainMovie, and ACTION_DELETE passes "deleteMovieStr" to
 * MovieData.deleteMovie. Any other action does nothing.
 */
package jp.syvomex.eq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.syvomex.eq.movie.GetMovie;
import jp.syvomex.eq.movie.MovieData;
import jp.syvomex.eq.util.MyStrictMode;

public class RegainReceiver extends BroadcastReceiver {
	Context context;
	Intent intent;

	public static final String ACTION_REGAIN = "EQ_REGAIN_MOVIE";
	public static final String ACTION_DELETE = "EQ_DELETE_MOVIE";

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		// Stored in fields so the thread Runnables below can read the extras after onReceive has
		// returned.
		this.intent = intent;

		MyStrictMode.off();

		String action = intent.getAction();

		if (action.equals(ACTION_REGAIN)) {

			Thread thread = new Thread(new Runnable(){
				public void run() { new GetMovie(RegainReceiver.this.context).regainMovie(RegainReceiver.this.intent.getStringExtra("mid"), RegainReceiver.this.intent.getBooleanExtra("delete", false));}
			});
			thread.start();

		}else if(action.equals(ACTION_DELETE)){

			Thread thread = new Thread(new Runnable(){
				public void run() { new MovieData(RegainReceiver.this.context).deleteMovie(RegainReceiver.this.intent.getStringExtra("deleteMovieStr"));}
			});
			thread.start();

		}

	}

}
