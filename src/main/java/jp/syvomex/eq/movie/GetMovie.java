package jp.syvomex.eq.movie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

import jp.syvomex.eq.helper.movie.NumMovieHelper;
import jp.syvomex.eq.helper.movie.SetDownloadConfigHelper;
import jp.syvomex.eq.tool.MyFile;
import jp.syvomex.eq.tool.QuizUtil;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.MyDateUtil;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.SendSocket;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CM動画をサーバから取得するクラス
 * 使い方
 * 	new GetMovie(context).getMovies(extras);	// 番組表を取得し、未取得の動画をダウンロード
 * 	new GetMovie(context).regainMovie(mid, false);	// 動画を取り直す（trueなら削除）
 */
public class GetMovie {
	/**
	 * サーバの鍵を保存する設定名
	 */
	public static final String PREF_MOVIE_KEY = "MOVIE_KEY";

	/**
	 * 次の取得までの時間(分) サーバの指定がない場合
	 */
	static final long NEXT_GET_MINUTE = 60;

	/**
	 * 再生中で取得できないときの再試行(ミリ秒)
	 */
	static final long RETRY_TIME = 1000 * 60 * 5;

	Context context;
	MyFile mf;
	MyPreferenceManager pref;

	public GetMovie(Context context) {
		this.context = context;
		mf = new MyFile();
		pref = new MyPreferenceManager();
	}

	/**
	 * 端末の鍵（保存する動画の暗号化に使う）
	 *
	 * @param context
	 * @return String
	 */
	public static String getDeviceKey(Context context) {
		String did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (did == null || did.length() == 0) {
			did = context.getPackageName();
		}
		return did;
	}

	/**
	 * 番組表を取得し、まだ持っていない動画をダウンロードする
	 *
	 * @param extras アラームに付けられたパラメータ(null可)
	 */
	public void getMovies(Bundle extras) {
		BootService bs = new BootService();

		// 自動ダウンロードの設定 (未設定ならすべて1で作る)
		SetDownloadConfigHelper dlConfig = new SetDownloadConfigHelper(context);
		if (dlConfig.getAllConfig() == null) {
			dlConfig.insert(1, 1, 1, 1, 1);
		}
		if (dlConfig.getAutoDownConfig() == 0) {
			bs.bootAllReceiverByHand(context, NEXT_GET_MINUTE * 60 * 1000);
			return;
		}

		// 他でダウンロード中
		if ((Integer) pref.get("DOWNLOADING", context, 3) == 1) {
			return;
		}
		pref.set("DOWNLOADING", 1, context, 3);
		sendStatus(1);

		long next = NEXT_GET_MINUTE * 60 * 1000;
		int count = 0;
		try {
			MovieData md = new MovieData(context);
			List<NameValuePair> nvp = md.getMovieParam(context);
			if (extras != null) {
				for (String key : extras.keySet()) {
					Object value = extras.get(key);
					if (value instanceof String) {
						nvp.add(new BasicNameValuePair(key, (String) value));
					}
				}
			}

			SendSocket ss = new SendSocket(context);
			JSONObject obj = ss.getJSON(SendSocket.POST, ServerUrl.MOVIES, nvp, true);
			if (obj == null) {
				return;
			}
			if (obj.has("nt")) {
				next = obj.getLong("nt") * 60 * 1000;
			}

			// 終了・終了予定の動画
			md.analyzeResponse(obj, bs, null);

			String key = obj.optString("k", null);
			if (key != null) {
				pref.set(PREF_MOVIE_KEY, key, context, 5);
			}

			JSONArray movies = obj.optJSONArray("mv");
			if (movies == null || key == null) {
				return;
			}

			NumMovieHelper helper = new NumMovieHelper(context);
			String did = getDeviceKey(context);
			long now = new MyDateUtil().getNowMinute();
			for (int i = 0; i < movies.length(); i++) {
				JSONObject mv = movies.getJSONObject(i);
				String mid = mv.getString("id");
				if (helper.hasMovie(mid)) {
					continue;
				}

				// プレイヤー再生中はダウンロードしない
				if (mf.getOneByte("mmp", context) == 1) {
					next = RETRY_TIME;
					break;
				}

				long size = mf.getMovie(context, mid, ServerUrl.MOVIE_FOLDER, key, did);
				if (size <= 0 || !checkMovie(ss, mid, size)) {
					// 取得に失敗したら取り直す(サイズ0で登録し、取り直しでサイズを入れる)
					size = 0;
					bs.bootRegainReceiver(context, RETRY_TIME, mid, false);
				}

				helper.insert(mid, mv.optString("cap", null), mv.optString("ttl", null),
						mv.optString("exp", null), now, mv.optLong("sm", 0), mv.optLong("em", 0),
						mv.optString("cl", null), size);
				new QuizUtil(context).saveQuizInfo(mv.optJSONObject("qz"), mid);
				if (size == 0) {
					continue;
				}
				count++;
			}
		} catch (Exception e) {
			Log.e("EQneo", "[GetMovie]" + e.toString());
		} finally {
			pref.delete("DOWNLOADING", context);
			sendStatus(0);
			if (count > 0) {
				context.sendBroadcast(new Intent(ServerUrl.ACTION_COMMERCIAL_DOWNLOAD_FINISH).setPackage(context.getPackageName()));
			}
			// 次の取得
			bs.bootAllReceiverByHand(context, next);
		}
	}

	/**
	 * 動画を取り直す
	 *
	 * @param mid 動画ID
	 * @param delete trueなら削除する
	 */
	public void regainMovie(String mid, boolean delete) {
		if (mid == null || mid.length() == 0) {
			return;
		}
		MovieData md = new MovieData(context);
		if (delete) {
			md.deleteMovie(mid);
			return;
		}

		String key = (String) pref.get(PREF_MOVIE_KEY, context, 5);
		if (key == null || mf.getOneByte("mmp", context) == 1) {
			new BootService().bootRegainReceiver(context, RETRY_TIME, mid, false);
			return;
		}

		try {
			// 途中までのファイルは捨てて最初から取る
			mf.delete(ServerUrl.MOVIE_FOLDER, mid);
			// 持っていない動画は行を作ってから取る(取得後のサイズはこの行に入る)
			NumMovieHelper helper = new NumMovieHelper(context);
			if (!helper.hasMovie(mid)) helper.insert(mid, null, null, null, new MyDateUtil().getNowMinute(), 0, 0, null, 0);
			mf.getMovieRange(context, mid, ServerUrl.MOVIE_FOLDER, key, getDeviceKey(context));
		} catch (Exception e) {
			Log.e("EQneo", "[regainMovie]" + e.toString());
		}
	}

	/**
	 * 取得したサイズをサーバに確認する
	 */
	private boolean checkMovie(SendSocket ss, String mid, long size) {
		try {
			List<NameValuePair> nvp = new java.util.ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("m", mid));
			nvp.add(new BasicNameValuePair("sz", String.valueOf(size)));
			JSONObject obj = ss.getJSON(SendSocket.POST, ServerUrl.CHECK_MOVIE, nvp, true);
			return obj != null && obj.optInt("ok", 0) == 1;
		} catch (Exception e) {
			Log.e("EQneo", "[checkMovie]" + e.toString());
			return false;
		}
	}

	/**
	 * ダウンロード状態の変更を通知する
	 */
	private void sendStatus(int status) {
		Intent intent = new Intent(ServerUrl.ACTION_DOWNLOAD_STATUS_CHANGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("status", status);
		context.sendBroadcast(intent);
	}
}
