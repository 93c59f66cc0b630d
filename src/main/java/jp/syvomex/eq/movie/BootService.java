/*
 * Starts the movie work of the app: it restarts MovieService when auto-play is on, and it sets
 * one-shot wall-clock alarms that broadcast to AllReceiver to fetch movies and to RegainReceiver
 * to regain or delete them. The shorter overloads pass through to the longest one, using a delay
 * of 0 and no extras by default. Each alarm is a PendingIntent built with FLAG_UPDATE_CURRENT, and
 * AlarmManager.set replaces an alarm whose PendingIntent is equal. A new call with the same action
 * and request code therefore overrides the earlier time and extras.
 */
package jp.syvomex.eq.movie;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.receiver.AllReceiver;
import jp.syvomex.eq.receiver.RegainReceiver;
import jp.syvomex.eq.service.MovieService;

/**
 * MovieServiceを起動するクラス
 */
public class BootService {

	/**
	 * MovieServiceを起動する
	 * @param context
	 */
	public void bootMovieService(Context context) {

		// A value of 0 means auto-play is off; any other value goes on to the restart.
		int autoPlay = new SetMovieConfigHelper(context).getAutoPlay();
		if (autoPlay == 0) {
			return; // 自動再生off
		}

		//再起動型Serviceとして定義（すでに起動していたら再起動）
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Without an ActivityManager nothing is stopped or started.
		if (am != null) {
			// Integer.MAX_VALUE asks for every running service, so the check cannot miss
			// MovieService because of a limit.
			List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);

			// すでに起動しているサービスが存在するかのチェック
			final String serviceName = MovieService.class.getCanonicalName();
			boolean isRegistered = false;
			for (ActivityManager.RunningServiceInfo l : list) {
				if (serviceName.equals(l.service.getClassName())) {
					isRegistered = true;
					break;
				}
			}

			// 既にサービスが存在する場合一旦終了させる
			if (isRegistered) {
				// Stopping first means a running MovieService is started afresh rather than left
				// as it is.
				Intent intent = new Intent(context, MovieService.class);
				intent.setAction("movieser");
				context.stopService(intent);
			}

			// サービスの起動
			Intent intentOn = new Intent(context, MovieService.class);
			intentOn.setAction("movieser");
			context.startService(intentOn);
		}
	}

	/**
	 * 動画取得処理を開始する
	 * @param context
	 */
	public void bootAllReceiver(Context context) {
		// Both bootAllReceiver variants just forward to bootAllReceiverByHand, so they behave the
		// same.
		bootAllReceiver(context, 0);
	}

	/**
	 * 動画取得処理を開始する
	 * @param context
	 */
	public void bootAllReceiver(Context context, long time) {
		bootAllReceiverByHand(context, time);
	}

	/**
	 * 動画取得アラームを設定
	 * @param context
	 */
	public void bootAllReceiverByHand(Context context) {
		bootAllReceiverByHand(context, 0);
	}

	/**
	 * 動画取得アラームを設定
	 * @param context
	 */
	public void bootAllReceiverByHand(Context context, long time) {
		bootAllReceiverByHand(context, time, null, null);
	}

	/**
	 * 動画取得アラームを設定
	 * @param context
	 */
	public void bootAllReceiverByHand(Context context, long time, String[] extraKey, String[] extraKeyValue) {
		// アラームに登録する
		Intent intent = new Intent(context, AllReceiver.class);
		intent.setAction("EQ_GET_MOVIE");
		// Keys and values are paired by index, so extraKeyValue must be at least as long as
		// extraKey. Extras are added only when both arrays are non-null.
		if (extraKey != null && extraKeyValue != null) {
			for (int i = 0; i < extraKey.length; i++) {
				intent.putExtra(extraKey[i], extraKeyValue[i]);
			}
		}
		// The request code is fixed, so every fetch alarm shares one PendingIntent. For example, a
		// call with time 5000 followed by a call with time 0 leaves only the alarm due now,
		// carrying the extras of the second call.
		PendingIntent sender = PendingIntent.getBroadcast(context, -1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
		);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// timeミリ秒後に実行
		am.set(AlarmManager.RTC, System.currentTimeMillis() + time, sender);
	}

	/**
	 * 動画再取得アラームを設定
	 *
	 * @param context
	 * @param time
	 * @param mid
	 * @param codecPosibleCount
	 */
	public void bootRegainReceiver(Context context, long time, String mid, boolean codecPosibleCount) {
		//Intentの作成
		Intent intent = new Intent(context, RegainReceiver.class);
		intent.setAction("EQ_REGAIN_MOVIE");
		intent.putExtra("mid", mid);
		// The "delete" extra carries codecPosibleCount.
		intent.putExtra("delete", codecPosibleCount);

		//PendingIntentを作成
		// One request code per movie, so each movie keeps its own alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, mid.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
		);

		//AlarmManagerにPendingIntentを登録（アラーム起動）
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		//timeミリ秒後に実行
		am.set(AlarmManager.RTC, System.currentTimeMillis() + time, sender);
	}

	/**
	 * 動画削除アラームを設定
	 *
	 * @param context
	 * @param deleteMovieStr
	 */
	public void bootDeleteReceiver(Context context, String deleteMovieStr) {
		// The default delay is 1000 * 10 = 10,000 ms, which is 10 seconds.
		bootDeleteReceiver(context, 1000 * 10, deleteMovieStr);
	}

	/**
	 * 動画削除アラームを設定
	 *
	 * @param context
	 * @param time
	 * @param deleteMovieStr
	 */
	public void bootDeleteReceiver(Context context, long time, String deleteMovieStr) {

		// 削除対象が存在しない場合終了
		if (deleteMovieStr.length() == 0) {
			// An empty list sets no alarm, and a null deleteMovieStr throws here.
			return;
		}

		//Intentの作成
		Intent intent = new Intent(context, RegainReceiver.class);
		intent.setAction("EQ_DELETE_MOVIE");
		intent.putExtra("deleteMovieStr", deleteMovieStr);

		//PendingIntentを作成
		// One request code per list, so a later list does not replace an earlier one.
		PendingIntent sender = PendingIntent.getBroadcast(
				context,
				deleteMovieStr.hashCode(),
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
				);

		//AlarmManagerにPendingIntentを登録（アラーム起動）
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		//timeミリ秒後に実行
		am.set(AlarmManager.RTC, System.currentTimeMillis() + time, sender);
	}
}
