/*
 * Reads stored movie records through NumMovieHelper and turns the cursor rows into maps. It
 * deletes expired or listed movies from the database and from the /.AndroidFiles/mo directory, and
 * asks a server for the next movie and CM. getMovies feeds getSavedMovies and getSavedMovieIds,
 * and getMovieParam turns those IDs and the file names into the request body of
 * getNextMoviesFromServer. saveNextMovies flattens the server reply into one map and may store it
 * through NextCmHelper, while analyzeResponse applies the stop and nearStop lists. A one-byte
 * "gnm" value kept by MyFile lets one caller contact the server while other callers poll the
 * stored next-CM data.
 */
package jp.syvomex.eq.movie;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.syvomex.eq.helper.movie.CountCMPlayHelper;
import jp.syvomex.eq.helper.movie.LogCMEvaluateHelper;
import jp.syvomex.eq.helper.movie.NextCmHelper;
import jp.syvomex.eq.helper.movie.NumMovieHelper;
import jp.syvomex.eq.tool.AppUpdate;
import jp.syvomex.eq.tool.MyFile;
import jp.syvomex.eq.tool.QuizUtil;
import jp.syvomex.eq.util.MyDateUtil;
import jp.syvomex.eq.util.SendSocket;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 起動中movie情報を取得する共通のライブラリ
 * 使い方
 * 	util = new MovieData(this);
 *  ↓起動中のモーション情報を取得
 *  List<Map<String, Object>> list = util.getMovies(nowMinute);
 *  ↓テストの時はこれ覚えておいて
 *  util.deleteAllMovies();
 *
 * @static none
 * @access public
 */
public class MovieData {
	/**
	 * Context
	 */
	Context context;

	/**
	 * mapf
	 */
	MyFile mf;
	
	/**
	 * CM動画テストフラグ
	 */
	public static final boolean CM_TEST = false;

	/**
	 * コンストラクタ
	 *
	 * @access public
	 * @param Context
	 */
	public MovieData(Context context) {
		// The context is kept for the object's whole life, and each method builds its own helper
		// instances from it rather than reusing shared ones.
		this.context = context;
		mf = new MyFile();
	}

	/**
	 * 起動中のモーション情報を取得
	 *
	 * @access public
	 * @param long
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getMovies(long nowMinute) {
		List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();
		NumMovieHelper helper = new NumMovieHelper(context);
		Cursor cr;
		StringBuilder stopIds = new StringBuilder();

		// A positive minute selects the time-filtered query, while zero or a negative value
		// (getSavedMovies passes -1) uses the unfiltered one.
		if (nowMinute > 0) {
			cr = helper.getAvailableMovies(nowMinute);

		} else {
			cr = helper.getAvailableMovies();
		}

		// A null cursor yields an empty list and skips the receiver cleanup below.
		if (cr != null) {
			int mov_id = cr.getColumnIndex("movie_id");
			int mov_cap = cr.getColumnIndex("movie_capture");
			int mov_tit = cr.getColumnIndex("title");
			int mov_exp = cr.getColumnIndex("explain");
			int mov_end = cr.getColumnIndex("end_mnt");
			int mov_com = cr.getColumnIndex("client");
			int mov_get = cr.getColumnIndex("get_mnt");
			do {
				long em = cr.getLong(mov_end);
				String id = cr.getString(mov_id);

				// Spaces are stripped from every ID before use, so "ab 12" becomes "ab12".
				if(id.contains(" ")) {
					id = id.replaceAll(" ", "");
				}

				// An end_mnt of 0 or less means no end time; otherwise the movie counts as expired
				// once the current minute reaches it. With nowMinute at -1 no row is ever treated
				// as expired here.
				if (em > 0 && nowMinute >= em) {
					// 期限切れの動画IDを.で区切って集める
					if (stopIds.toString().length() > 0) {
						// The separator goes before every ID except the first, so two expired IDs
						// a and b give "a.b".
						stopIds.append(".");
					}
					stopIds.append(id);
				} else {
					Map<String, Object> map = new HashMap<String, Object>(10);
					map.put("mid", id);
					map.put("cap", cr.getString(mov_cap));
					map.put("ttl", cr.getString(mov_tit));
					map.put("exp", cr.getString(mov_exp));
					map.put("com", cr.getString(mov_com));
					// A movie is flagged new for 14 minutes after get_mnt: with get_mnt 100 it
					// stays new while nowMinute is 113 or less.
					if (cr.getLong(mov_get) + 14 > nowMinute) {
						map.put("new", true);
					} else {
						map.put("new", false);
					}
					ret.add(map);
				}
			} while (cr.moveToNext());
			cr.close();

			// Expired IDs are handed on as one dot-separated string, which is empty when nothing
			// expired.
			BootService service = new BootService();

			// いらなくなったレシーバを削除
			service.bootDeleteReceiver(context, stopIds.toString());
		}

		return ret;
	}

	/**
	 * movieを削除
	 *
	 * @access public
	 * @param String
	 */
	public void deleteMovie(String movieId) {
        // Null or empty IDs return at once, touching neither the database nor the files.
        if(movieId == null || movieId.length() == 0) {
            return;
        }

		// 送信DBを通す場合
        int mmp = mf.getOneByte("mmp", context);
        // With the mmp byte at 1, removal is left to BootService; any other value deletes the
        // database rows and files right here.
        if ( mmp == 1 ) {
            // AlarmReceiverに登録してここで削除処理は行わない。
            BootService service = new BootService();
            // いらなくなったレシーバを削除
            service.bootDeleteReceiver(context, movieId);
        } else {
            // 送信DBを通さない場合
            NumMovieHelper helper = new NumMovieHelper(context);

            // 動画IDを.で区切る
            String[] movIdArray = movieId.split("\\.");
            // A string such as "a.b" splits into "a" and "b", and each loses its row and its file
            // under /.AndroidFiles/mo; an input with no dot is treated as one ID.
            if (movIdArray != null && movIdArray.length > 0) {
                // 動画情報を削除
                for (String mid : movIdArray) {
                    Log.e("EQneo", "delete:" + mid);
                    helper.delete(mid);
                    mf.delete("/.AndroidFiles/mo", mid);
                }
            }
        }
	}

	/**
	 * movieをすべて削除
	 *
	 * @access public
	 */
	public void deleteAllMovies() {
		// Clears the movie rows, every next_cm rule and every stored movie file; no receivers are
		// removed by this method.
		NumMovieHelper helper = new NumMovieHelper(context);
		helper.deleteAll();

		// 次のCM・URルールをまとめて削除
		NextCmHelper cmHelper = new NextCmHelper(context);
		cmHelper.execSQL("DELETE FROM next_cm");

		// 動画データ削除
		mf.deleteAllFilesInDir("/.AndroidFiles/mo");
	}

	/**
	 * movieの保存されている情報すべてを取得
	 *
	 * @access public
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getSavedMovies() {
		// Passing -1 selects the unfiltered query and turns off the expiry check in getMovies, so
		// no row is treated as expired.
		return getMovies(-1);
	}

	/**
	 * movieの保存されているID一覧を取得
	 *
	 * @access public
	 * @return List<String>
	 */
	public List<String> getSavedMovieIds() {
		List<Map<String, Object>> movies = getSavedMovies();
		// Returns null rather than an empty list when nothing is stored, so callers must check for
		// null.
		if (movies != null && !movies.isEmpty()) {
			List<String> ret = new ArrayList<String>(movies.size());
			for (Map<String, Object> movie : movies) {
				ret.add((String) movie.get("mid"));
			}
			return ret;
		}
		return null;
	}

	/**
	 * movieの保存されているファイル名一覧を取得
	 *
	 * @access public
	 * @return String[]
	 */
	public String[] getSavedMovieFileNames() {
		// These are file names from the movie directory, which can differ from the database IDs;
		// getMovieParam sends both.
		return mf.getFileNameInDirectory("/.AndroidFiles/mo");
	}

	/**
	 * 今日の番組表を取得するメソッド
	 *
	 * @access public
	 * @param boolean flag
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getTodaysMovieList(boolean flag) {
		// Both collections start out empty, so the returned map always holds both keys, even when
		// the cursor is null.
		Map<String, Long> sizeMap = new HashMap<String, Long>();
		List<String> movIdList = new ArrayList<String>();
		NumMovieHelper helper = new NumMovieHelper(context);
		MyDateUtil du = new MyDateUtil();

		long em = du.getNowMinute();// 現在の分を取得

		Cursor cr = helper.getAvailableMovies(em);
		if (cr != null) {
			int mov_id = cr.getColumnIndex("movie_id");
			int msize = cr.getColumnIndex("size");

			do {
				String id = cr.getString(mov_id);
				if(id.contains(" ")) {
					id = id.replaceAll(" ", "");
				}

				// A duplicate ID overwrites its size in sizeMap but is appended again to
				// movIdList.
				sizeMap.put(id, cr.getLong(msize));
				movIdList.add(id);
			} while (cr.moveToNext());
			cr.close();
		}


		Map<String, Object> retMap = new HashMap<>();
		retMap.put("sizeMap", sizeMap);
		retMap.put("movieIdList", movIdList);

		return retMap;
	}

	/**
	 * 有効なmovieが存在するかどうかを返す
	 *
	 * @access public
	 * @return boolean
	 */
	public boolean hasMovie() {
		NumMovieHelper helper = new NumMovieHelper(context);
		MyDateUtil du = new MyDateUtil();

		long em = du.getNowMinute();	// 現在の分を取得
		Cursor cr = helper.getAvailableMovies(em);	// 有効期限中でDL済みのmovieを取得
		// Only a null cursor counts as no movie; any non-null cursor gives true.
		if (cr == null) {
			return false;
		}
		cr.close();
		return true;
	}

	/**
	 * digivisionPlayer用のmovie情報を取得する
	 *
	 * @access public
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getMovieMap() {
		Map<String, Object> retMap = new HashMap<>();

		Map<String, Long> sizeMap = new HashMap<>();
		NumMovieHelper helper = new NumMovieHelper(context);
		MyDateUtil du = new MyDateUtil();

		long em = du.getNowMinute();	// 現在の分を取得
		Cursor cr = helper.getAvailableMovies(em);	// 有効期限中でDL済みのmovieを取得
		// Unlike getTodaysMovieList, sizeMap is put only when the cursor is non-null, so callers
		// may find no sizeMap key at all.
		if (cr != null) {
			int movIdIndex = cr.getColumnIndex("movie_id");
			int movSizeIndex = cr.getColumnIndex("size");

			do {
				// trim removes only leading and trailing whitespace, while the other readers in
				// this class remove every space.
				String movId = cr.getString(movIdIndex).trim();
				sizeMap.put(movId, cr.getLong(movSizeIndex));
			} while(cr.moveToNext());

			cr.close();

			retMap.put("sizeMap", sizeMap);
		}

		return retMap;
	}

	/**
	 * サーバから次の動画とCMを取得し、現在放送中CMルールを更新させる
	 *
	 * @access public
	 * @return Map<String, Object> 次の動画情報+現在放送中CMリスト
	 */
	public Map<String, Object> getNextMoviesFromServer(String nowMovId) {
		Map<String, Object> objMap = new HashMap<>();

		NextCmHelper cmHelper = new NextCmHelper(context);

		// mapの"gnm"が1なら他の処理がサーバにアクセス中なので、その結果を待つ
		int gnm = mf.getOneByte("gnm", context);
		// Another caller holds the flag, so this method polls the stored next-CM data once a
		// second for up to 60 tries. It returns the first entry whose id is non-empty.
		if (gnm == 1) {
			// 他の場所でサーバにアクセス中　次の動画IDを探す
			for (int i = 0; i < 60; i++) {
				// 次の動画IDを取得
				objMap = cmHelper.get(System.currentTimeMillis());
				if (!objMap.isEmpty() && ((String)objMap.get("id")).length() > 0) {
					return objMap;
				} else {
					// On the last try the flag is cleared, so a stale 1 holds later callers back
					// for about a minute at most, and null is returned.
					if (i == 59) {
						mf.setOneByteAsync("gnm", 0, context);
						return null;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// Restores the interrupt status before giving up with null.
						Thread.currentThread().interrupt();
						return null;
					}
				}
			}
			return objMap;
		}

		// Takes the flag; the finally block below clears it again whatever the request outcome.
		mf.setOneByteAsync("gnm", 1, context);
		// 実行権を持っているから通信させるよ
		SendSocket ss = new SendSocket(context);

		// 直前の見た動画ID取得
		LogCMEvaluateHelper cmLog = new LogCMEvaluateHelper(context);
		String lastMid = cmLog.getOneMinuteAgoMovie();

		String lastMidParam = null;

		if (lastMid != null) {
			// The trailing & lets play be appended directly: lastMid x and nowMovId y give
			// "...movieSelect?lastFb=x&play=y", and with no lastMid the result is "...?play=y".
			lastMidParam = "lastFb=" + lastMid + "&";
		}

		String url = "https://www.movie-service.example/movie/movieSelect?";
		if (lastMidParam != null) {
			url += lastMidParam;
		}

		// パラメータ取得
		List<NameValuePair> nvp = getMovieParam(context);

		if (nowMovId != null) {
			url += "play=" + nowMovId;
		}

		// CM再生数確認
		CountCMPlayHelper countCmHelper = new CountCMPlayHelper(context);
		// The CM play-count helper receives the same parameter list before it is sent.
		countCmHelper.getAndReset(nvp);

		try {
			// 通信して次の動画情報取得
			JSONObject obj = ss.getJSON(1, url, nvp, true);

			// ここがサーバからの値の処理
			objMap = saveNextMovies(obj, nowMovId == null ? false : true);

			// The whole reply is kept under "alert" when it contains key a.
			if( obj != null && obj.has( "a" ) ) {
				objMap.put("alert", obj);
			}

			if(obj != null && obj.has("b")) {
				// SharedPreferences読み込み
				SharedPreferences pref = context.getSharedPreferences("mediaPlayer", Context.MODE_PRIVATE);
				if (pref != null) {
					SharedPreferences.Editor editor = pref.edit();
					if (editor != null) {
						// goalCount in the mediaPlayer preferences is overwritten with the integer
						// b; commit writes it synchronously.
						editor.putInt("goalCount", obj.getInt("b"));
						editor.commit();
					}
				}
			}
		} catch (JSONException e) {
			// On a JSON or I/O failure, the returned map is whatever was built so far: the empty
			// starting map unless saveNextMovies had already finished.
			Log.e("EQneo", e.toString());
		} catch (IOException e) {
			// 通信に失敗したときはあきらめてその時点のMapを返す
			Log.e("EQneo", e.toString());
		} finally {
			mf.setOneByteAsync("gnm", 0, context);
		}

		return objMap;
	}

	/**
	 * JSONObjectから必要な情報を取得する
	 *
	 * @access public
	 * @return Map<String, Object>
	 */
	public Map<String, Object> saveNextMovies(JSONObject obj) throws JSONException {
		// first defaults to true, so this overload also saves to next_cm whenever an ID is
		// present.
		return saveNextMovies(obj, true);
	}

	/**
	 * JSONObjectから必要な情報を取得する
	 *
	 * @access public
	 * @return Map<String, Object>
	 */
	public Map<String, Object> saveNextMovies(JSONObject obj, boolean first) throws JSONException {
		Map<String, Object> objMap = new HashMap<>();

		// A null reply gives an empty map with none of the keys below.
		if(obj == null) {
			return objMap;
		}

		String id = obj.has( "p1" ) ? obj.getString( "p1" ): null;
		// The literal string "null" from the server is treated as no ID.
		if (id != null && id.equals( "null" ) ) {
			id = null;
		}

		objMap.put( "p1", id );
		objMap.put( "id", id );

		String nm = null;
		String cl = null;
		String pt = null;
		String nopt = null;

		if( obj.has( "cmnm1" ) ) {
			nm = obj.getString( "cmnm1" );
		}
		if( obj.has( "cmcl1" ) ) {
			cl = obj.getString( "cmcl1" );
		}
		if( obj.has( "cmpt1" ) ) {
			pt = obj.getString( "cmpt1" );
		}
		if( obj.has( "ptrsn1" ) ) {
			nopt = obj.getString( "ptrsn1" );
		}

		objMap.put( "nm", nm );
		objMap.put( "cl", cl );
		objMap.put( "pt", pt );
		objMap.put( "nopt", nopt );

		// Q-UR

		// Q-UR-1
		int link = 0;
		int lkpt = 0;

		// Q-UR-2
		int tel = 1;
		String phnu = null;
		String phna = null;
		int tlpt = 0;

		// Q-UR-3
		int fb = 0;
		String sttl = null;
		String simg = null;
		String surl = null;
		String scap = null;
		String sdsc = null;
		int fbpt = 0;

		// Q-UR-4
		int tw = 0;
		String twmsg = null;
		int twpt = 0;

		if( obj.has( "link1" ) ) {

			JSONObject link1 = obj.getJSONObject( "link1" );

			// ポイント
			int point = 0;

			// Q-UR-1
			if( link1.has( "url" ) ) {
				link = 1;
				// urpt is read with getInt, so a url without urpt throws JSONException out of this
				// method.
				lkpt = link1.getInt( "urpt" );
			}

			// Q-UR-2
			if( link1.has( "phone" ) ) {
				tel = 2;
				JSONObject phone = link1.getJSONObject( "phone" );

				if( phone.has( "point" ) ) {
					tlpt = phone.getInt( "point" );
				}

				if( phone.has( "number" ) ) {
					phnu = phone.getString( "number" );
				}

				if( phone.has( "name" ) ) {
					phna = phone.getString( "name" );
				}
			}

			// Q-UR-3
			if( link1.has( "fb" ) ) {
				JSONObject fb2 = link1.getJSONObject( "fb" );

				// Q-UR ポイント処理
				if( fb2.has( "point" ) ) {
					point = fb2.getInt( "point" );
				}

				if( fb2.has( "title" ) ) {
					sttl = fb2.getString( "title" );
				}

				if( fb2.has( "image" ) ) {
					simg = fb2.getString( "image" );
				}

				if( fb2.has( "url" ) ) {
					surl = fb2.getString( "url" );
				}

				if( fb2.has( "caption" ) ) {
					scap = fb2.getString( "caption" );
				}

				if( fb2.has( "description" ) ) {
					sdsc = fb2.getString( "description" );
				}

				fb = 1;
				fbpt = point;
				// point is reset after the fb block, so a tw object without its own point gets 0
				// rather than the fb point.
				point = 0;
			}

			// Q-UR-4
			if( link1.has( "tw" ) ) {
				JSONObject tw2 = link1.getJSONObject( "tw" );

				if( tw2.has( "point" ) ) {
					point = tw2.getInt( "point" );
				}

				if( tw2.has( "twmsg" ) ) {
					twmsg = tw2.getString( "twmsg" );
				}

				tw = 1;
				twpt = point;
			}

		}

		objMap.put( "link", link );
		objMap.put( "lkpt", lkpt );
		objMap.put( "tel", tel );
		objMap.put( "tlpt", tlpt );
		objMap.put( "phnu", phnu );
		objMap.put( "phna", phna );
		objMap.put( "fb", fb );
		objMap.put( "fbpt", fbpt );
		objMap.put( "sttl", sttl );
		objMap.put( "simg", simg );
		objMap.put( "surl", surl );
		objMap.put( "scap", scap );
		objMap.put( "sdsc", sdsc );
		objMap.put( "tw", tw );
		objMap.put( "twpt", twpt );
		objMap.put( "twmsg", twmsg );

		// at is required: a reply without it throws JSONException here, after the map is filled
		// but before anything is saved or the quiz is read.
		long mnt = obj.getLong( "at" );


		// WEB以外
		if (id != null && id.length() > 0 && first) {
			// 次の動画とCMをDBに保存する
			NextCmHelper helper = new NextCmHelper(context);
			// The row is saved with the current wall-clock time in milliseconds and the server's
			// at value.
			helper.updateOrInsert(objMap, System.currentTimeMillis(), mnt);
		}


		// 問題
		QuizUtil qz = new QuizUtil( context );
		// Quiz data under qz1 is processed even when the ID is null, using the same map, ID and
		// first flag.
		qz.getJsonQuizInfo( "qz1", obj, objMap, id, first );

		return objMap;
	}

	/**
	 * サーバに次に再生すべき動画を取得しに行く際に使用する
	 * POSTデータパラメータを作成する
	 *
	 * @access public
	 * @param Context
	 * @return List<NameValuePair>
	 */
	public List<NameValuePair> getMovieParam(Context context) {

		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		// Each saved movie ID becomes an m pair and each file name an f pair, with spaces removed;
		// IDs a and b plus file c give m=a, m=b, f=c.
		List<String> movIds = getSavedMovieIds();
		if (movIds != null && !movIds.isEmpty()) {
			for (String mid : movIds) {
				String fbmid = mid.replaceAll(" ", "");
				nvp.add(new BasicNameValuePair("m", fbmid));
			}
		}
		String[] files = getSavedMovieFileNames();
		if (files != null) {
			for (String file : files) {
				String fbfile = file.replaceAll(" ", "");
				nvp.add(new BasicNameValuePair("f", fbfile));
			}
		}

		return nvp;
	}

	/**
	 * サーバーからのレスポンスを解析する
	 *
	 * @access public
	 * @param Activity
	 * @param JSONObject
	 * @return void
	 */
	public void analyzeResponse(Activity activity, JSONObject obj) {
		BootService bs = new BootService();
		AppUpdate appUp = new AppUpdate(activity, context);

		analyzeResponse(obj, bs, appUp);
	}

	/**
	 * サーバーからのレスポンスを解析する
	 *
	 * @access public
	 * @param JSONObject
	 * @return void
	 */
	public void analyzeResponse(JSONObject obj, BootService bs, AppUpdate appUp) {
		/***** 終了予定の動画の受信 ********/
		if ( obj.has( "stop" ) ) {
			try {
				JSONArray stopAry = obj.getJSONArray( "stop" );
				// 動画IDを.で区切って一つのString変数に格納
				StringBuilder stopSb = new StringBuilder();
				// IDs are joined with dots, so [a, b] becomes "a.b", the same form
				// bootDeleteReceiver receives from getMovies and deleteMovie.
				for (int i = 0, amt = stopAry.length(); i < amt; i++) {
					// 動画IDを取得
					String stopId = stopAry.getString(i);

					if (i > 0) {
						stopSb.append(".");
					}
					stopSb.append(stopId);
				}

				bs.bootDeleteReceiver(context, stopSb.toString());
			} catch (JSONException e) {
				Log.e("EQneo", "[stopmovie]" + e.toString());
			}
		}

		/***** 近日中に終了予定の動画の受信 ********/
		if ( obj.has( "nearStop" ) ) {
			try {
				NumMovieHelper helper = new NumMovieHelper(context);
				JSONArray nearStop = obj.getJSONArray("nearStop");
				for (int i = 0, count = nearStop.length(); i < count; ++i) {
					JSONObject movie = nearStop.getJSONObject(i);
					// Each entry has its own try, so a bad item is logged and the remaining items
					// are still updated.
					try {
						// SQL文に埋め込むためシングルクォートをエスケープする
						String movieId = movie.getString("id").replace("'", "''");
						helper.execSQL(
							"UPDATE num_movie SET end_mnt = " + movie.getLong("em")
								+ " WHERE movie_id='" + movieId + "'"
						);
					} catch (Exception e) {
						Log.e("EQneo", "[nearstop]" + e.toString());
					}
				}
			} catch (JSONException e) {
				Log.e("EQneo", "[nearstop]" + e.toString());
			}
		}
	}
}
