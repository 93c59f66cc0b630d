/*
 * Handles two custom actions, each on a new thread. EQ_GET_MOVIE hands the intent's extras to
 * GetMovie.getMovies, and EQ_ISTALLED hands the "pc" package name to OnMyInstallListener. Whatever
 * the action, it ends by asking BootService to start the movie service again.
 */
package jp.syvomex.eq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import jp.syvomex.eq.movie.BootService;
import jp.syvomex.eq.movie.GetMovie;
import jp.syvomex.eq.reward.OnMyInstallListener;
import jp.syvomex.eq.util.MyStrictMode;

public class AllReceiver extends BroadcastReceiver {
	Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		String action = intent.getAction();

		MyStrictMode.off();

		final String packageName = intent.getStringExtra("pc");
		// Created on the thread running onReceive, so the install listener can post work back to
		// that thread from its worker.
		final Handler handler = new Handler();

		if (action.equals("EQ_GET_MOVIE")) {

			final Bundle bundle = intent.getExtras();

			new Thread(new Runnable() { public void run() { new GetMovie(AllReceiver.this.context).getMovies(bundle); }}).start();

		}else if(action.equals("EQ_ISTALLED")){	// インストール完了時の処理

			new Thread(new Runnable() {
				public void run() {
					new OnMyInstallListener().install(AllReceiver.this.context, packageName, handler);
				}
			}).start();

		}

		// サービス再起動
		BootService bootService = new BootService();
		// Runs for every action, including unrecognised ones, right after the worker threads are
		// started, not after they finish.
		bootService.bootMovieService(this.context);
	}
}
