package jp.syvomex.eq.movie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.CallbackManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.AutoMoviePlayer;
import jp.syvomex.eq.activity.EQTweetActivity;
import jp.syvomex.eq.helper.movie.CountCMPlayHelper;
import jp.syvomex.eq.helper.movie.CountDailyCMEvaluateHelper;
import jp.syvomex.eq.helper.movie.CountDailyEvaluateHelper;
import jp.syvomex.eq.helper.movie.CountMonthlyCMEvaluateHelper;
import jp.syvomex.eq.helper.movie.LogCMEvaluateHelper;
import jp.syvomex.eq.helper.movie.NumMovieHelper;
import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.point.CMPlayRestrict;
import jp.syvomex.eq.tool.AppUpdate;
import jp.syvomex.eq.tool.BootWidget;
import jp.syvomex.eq.tool.ByteMixer;
import jp.syvomex.eq.tool.MuteConfig;
import jp.syvomex.eq.tool.MyFile;
import jp.syvomex.eq.tool.QuizUtil;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.SendSocket;
import jp.syvomex.eq.view.QuizCorrectView;
import jp.syvomex.eq.view.QuizDataTextView;
import jp.syvomex.eq.view.QuizFaultView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * CMを再生するプレイヤー
 * 使い方
 * 	new MyMediaPlayer(activity, auto, mute, bonus, special);
 * 	次のCMをサーバに問い合わせ、ローカルのMovieServer経由で再生し、終了後にクイズを出す。
 * 	auto(ロック画面)の時はstartMedia()が呼ばれるまで再生を待つ。
 */
public class MyMediaPlayer {
	/**
	 * 他の画面(ツイート等)に移っても再生画面を残す
	 */
	public static boolean KEEP_PLAYER_ON = false;

	/** 評価の種類(actionPointのtype) 0:クイズ 1:リンク 2:電話 3:Facebook 4:Twitter */
	public static final int ACTION_QUIZ = 0;
	public static final int ACTION_LINK = 1;
	public static final int ACTION_TEL = 2;
	public static final int ACTION_FB = 3;
	public static final int ACTION_TW = 4;

	public View feedActionBackgroundView;
	public CallbackManager callbackManager;

	Activity act;
	Context context;
	boolean auto;
	boolean mute;
	boolean bonus;
	boolean special;

	MyFile mf = new MyFile();
	MyPreferenceManager pref = new MyPreferenceManager();
	Handler handler = new Handler(Looper.getMainLooper());
	MovieServer server;

	FrameLayout root;
	VideoView video;
	TextView titleView;
	LinearLayout quizLayout;
	LinearLayout actionLayout;
	View twPointView;

	/** 再生中のCM情報 */
	Map<String, Object> nowCm;
	String nowMid;
	boolean overLimit;
	boolean prepared;
	boolean startRequested;
	boolean destroyed;

	public MyMediaPlayer(Activity act, boolean auto, boolean mute, boolean bonus, boolean special) {
		this.act = act;
		this.context = act.getApplicationContext();
		this.auto = auto;
		this.mute = mute || (auto && new MuteConfig().isMute(context));
		this.bonus = bonus;
		this.special = special;

		callbackManager = CallbackManager.Factory.create();
		buildView();

		// 再生中はダウンロードを止める
		mf.setOneByte("mmp", 1, context);

		String did = GetMovie.getDeviceKey(context);
		String key = (String) pref.get(GetMovie.PREF_MOVIE_KEY, context, 5);
		byte[] fldcKey = ByteMixer.mix(did.getBytes());
		server = new MovieServer(did, fldcKey, key == null ? fldcKey : ByteMixer.mix(key.getBytes()));
		server.start();

		if (auto && !checkBattery()) {
			end();
			return;
		}

		// 1本指定の再生
		final String cm = act.getIntent().getStringExtra("cm");
		if (cm != null && cm.length() > 0) {
			Map<String, Object> map = new java.util.HashMap<String, Object>();
			map.put("id", cm);
			map.put("nm", act.getIntent().getStringExtra("title"));
			map.put("cl", act.getIntent().getStringExtra("client"));
			Map<String, Object> quiz = new QuizUtil(context).getQuizInfo(cm);
			if (quiz != null) {
				map.put("qz1", quiz);
			}
			prepare(map);
		} else {
			loadNext(null);
		}
	}

	/**
	 * 画面を作る
	 */
	private void buildView() {
		root = new FrameLayout(act);
		root.setBackgroundColor(Color.BLACK);

		video = new VideoView(act);
		root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		titleView = new TextView(act);
		titleView.setTextColor(Color.WHITE);
		root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

		feedActionBackgroundView = new LinearLayout(act);
		feedActionBackgroundView.setBackgroundColor(0xCC000000);
		feedActionBackgroundView.setVisibility(View.GONE);
		LinearLayout feed = (LinearLayout) feedActionBackgroundView;
		feed.setOrientation(LinearLayout.VERTICAL);
		feed.setGravity(Gravity.CENTER);
		quizLayout = new LinearLayout(act);
		quizLayout.setOrientation(LinearLayout.VERTICAL);
		feed.addView(quizLayout);
		actionLayout = new LinearLayout(act);
		actionLayout.setOrientation(LinearLayout.VERTICAL);
		feed.addView(actionLayout);
		root.addView(feedActionBackgroundView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mute && mp != null) mp.setVolume(0f, 0f);
			}
		});
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onMovieEnd();
			}
		});

		act.setContentView(root);
	}

	/**
	 * 電池の設定を確認する(ロック画面の自動再生時)
	 */
	private boolean checkBattery() {
		int[] config = new SetMovieConfigHelper(context).getAllConfig();
		if (config == null || config[2] != 1 || !(act instanceof AutoMoviePlayer)) {
			return true;
		}
		return ((AutoMoviePlayer) act).getBatteryLevel() >= config[3];
	}

	/**
	 * 次のCMをサーバから取得して準備する
	 */
	private void loadNext(final String playedMid) {
		new Thread(new Runnable() {
			public void run() {
				final Map<String, Object> map = new MovieData(context).getNextMoviesFromServer(playedMid);
				handler.post(new Runnable() {
					public void run() {
						prepare(map);
					}
				});
			}
		}).start();
	}

	/**
	 * CMを再生できる状態にする
	 */
	void prepare(Map<String, Object> map) {
		if (destroyed) return;
		String mid = map == null ? null : (String) map.get("id");
		if (mid == null || mid.length() == 0) {
			showMessage(context.getString(R.string.cm_no_movie), true);
			return;
		}

		// 保存されたファイルが揃っていなければ取り直す
		long size = new NumMovieHelper(context).getFileSize(mid);
		if (size <= 0 || mf.checkCmFile(ServerUrl.MOVIE_FOLDER, mid, size) != 0) {
			new BootService().bootRegainReceiver(context, 0, mid, false);
			showMessage(context.getString(R.string.cm_no_movie), true);
			return;
		}

		nowCm = map;
		nowMid = mid;
		overLimit = !bonus && !special && (new CountDailyCMEvaluateHelper(context).getTodaysOverList().contains(mid)
				|| new CountMonthlyCMEvaluateHelper(context).getThisMonthOverList().contains(mid));

		String title = (String) map.get("nm");
		titleView.setText(title == null ? "" : title);
		feedActionBackgroundView.setVisibility(View.GONE);
		video.setVideoURI(Uri.parse("http://127.0.0.1:" + MovieServer.PORT + "/" + mid + "?st=0"));
		prepared = true;

		if (!auto || startRequested) {
			startMedia();
		}
	}

	/**
	 * 再生を開始する
	 */
	public void startMedia() {
		if (!prepared) {
			// 準備ができ次第再生する
			startRequested = true;
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				public void run() {
					startMedia();
				}
			});
			return;
		}
		if (destroyed || video.isPlaying()) return;
		video.start();
		new CountCMPlayHelper(context).incr(nowMid);
	}

	/**
	 * CMが最後まで再生された
	 */
	void onMovieEnd() {
		feedActionBackgroundView.setVisibility(View.VISIBLE);
		quizLayout.removeAllViews();
		actionLayout.removeAllViews();

		@SuppressWarnings("unchecked")
		Map<String, Object> quiz = nowCm == null ? null : (Map<String, Object>) nowCm.get("qz1");
		if (overLimit || quiz == null) {
			if (overLimit) addText(quizLayout, context.getString(R.string.cm_over_limit));
			showActions();
			return;
		}

		QuizDataTextView question = new QuizDataTextView(act);
		question.setText((String) quiz.get("q"));
		quizLayout.addView(question);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> choices = (List<Map<String, Object>>) quiz.get("ch");
		for (final Map<String, Object> choice : choices) {
			Button b = new Button(act);
			b.setText((String) choice.get("nam"));
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer((String) choice.get("eid"));
				}
			});
			quizLayout.addView(b);
		}
	}

	/**
	 * クイズに答える(サーバで判定)
	 */
	void answer(String choiceId) {
		quizLayout.removeAllViews();
		evaluate(ACTION_QUIZ);
		actionPoint(ACTION_QUIZ, choiceId, null);
	}

	/**
	 * 評価数を数える
	 */
	private void evaluate(int type) {
		new CountDailyCMEvaluateHelper(context).incr(nowMid);
		new CountMonthlyCMEvaluateHelper(context).incr(nowMid);
		new LogCMEvaluateHelper(context).insert(type, nowMid);
		int today = new CountDailyEvaluateHelper(context).incr();

		// 今日の上限に達したら翌日0時まで終了
		if (today >= CMPlayRestrict.MAX_MOVIE_AMOUNT) {
			Calendar restart = Calendar.getInstance();
			restart.set(Calendar.HOUR_OF_DAY, 0);
			restart.set(Calendar.MINUTE, 0);
			restart.set(Calendar.SECOND, 0);
			restart.add(Calendar.DATE, 1);
			pref.set("CM_FINISH_TIME", System.currentTimeMillis(), context, 4);
			pref.set("CM_RESTART_TIME", restart.getTimeInMillis(), context, 4);
		}
	}

	/**
	 * 評価・Q-URのポイントをサーバに送る
	 *
	 * @param type 0:クイズ 1:リンク 2:電話 3:Facebook 4:Twitter
	 * @param arg クイズの選択肢ID
	 * @param twitterMessage ツイートした文
	 */
	public void actionPoint(final int type, final String arg, final String twitterMessage) {
		final String mid = nowMid;
		new Thread(new Runnable() {
			public void run() {
				JSONObject obj = null;
				try {
					List<NameValuePair> nvp = new ArrayList<NameValuePair>();
					nvp.add(new BasicNameValuePair("t", String.valueOf(type)));
					nvp.add(new BasicNameValuePair("m", mid));
					if (arg != null) nvp.add(new BasicNameValuePair("c", arg));
					if (twitterMessage != null) nvp.add(new BasicNameValuePair("tw", twitterMessage));
					obj = new SendSocket(context).getJSON(SendSocket.POST, ServerUrl.ACTION_POINT, nvp, true);
				} catch (Exception e) {
					Log.e("EQneo", "[actionPoint]" + e.toString());
				}
				final JSONObject result = obj;
				handler.post(new Runnable() {
					public void run() {
						onActionPoint(type, result);
					}
				});
			}
		}).start();
	}

	/**
	 * ポイント取得結果
	 */
	void onActionPoint(int type, JSONObject obj) {
		int correct = obj == null ? -1 : obj.optInt("res", -1);
		if (obj != null && obj.has("np")) {
			int points = obj.optInt("np");
			pref.set("POINTS", points, context, 3);
			new BootWidget().updatePoint(context, false, points, correct, null, null, null);
		}
		if (destroyed || type != ACTION_QUIZ) return;

		if (correct == 1) {
			quizLayout.addView(new QuizCorrectView(act), new LinearLayout.LayoutParams(200, 200));
			addText(quizLayout, obj.optInt("pt") + context.getString(R.string.pt));
		} else {
			quizLayout.addView(new QuizFaultView(act), new LinearLayout.LayoutParams(200, 200));
		}
		showActions();
	}

	/**
	 * Q-URの導線と次へ・閉じるボタンを出す
	 */
	private void showActions() {
		actionLayout.removeAllViews();
		final Map<String, Object> cm = nowCm;
		if (cm != null && !overLimit) {
			if (intOf(cm.get("link")) == 1) {
				addButton(context.getString(R.string.cm_link), new View.OnClickListener() {
					public void onClick(View v) {
						open(Uri.parse(ServerUrl.CM_REDIRECT + "?m=" + nowMid));
						actionPoint(ACTION_LINK, null, null);
					}
				});
			}
			if (intOf(cm.get("tel")) == 2 && cm.get("phnu") != null) {
				String label = cm.get("phna") == null ? context.getString(R.string.cm_tel) : (String) cm.get("phna");
				addButton(label, new View.OnClickListener() {
					public void onClick(View v) {
						open(Uri.parse("tel:" + cm.get("phnu")));
						actionPoint(ACTION_TEL, null, null);
					}
				});
			}
			if (intOf(cm.get("fb")) == 1 && cm.get("surl") != null) {
				addButton(context.getString(R.string.facebook), new View.OnClickListener() {
					public void onClick(View v) {
						open(Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode((String) cm.get("surl"))));
						actionPoint(ACTION_FB, null, null);
					}
				});
			}
			if (intOf(cm.get("tw")) == 1) {
				twPointView = addButton(context.getString(R.string.cm_tweet), new View.OnClickListener() {
					public void onClick(View v) {
						KEEP_PLAYER_ON = true;
						Intent intent = new Intent(act, EQTweetActivity.class);
						intent.putExtra("cm", nowMid);
						intent.putExtra("twmsg", (String) cm.get("twmsg"));
						act.startActivityForResult(intent, 4001);
					}
				});
			}
		}

		boolean finished = !bonus && !special && new AppUpdate(act, context).checkTodayFinish();
		if (!finished && nowCm != null && act.getIntent().getStringExtra("cm") == null) {
			addButton(context.getString(R.string.next), new View.OnClickListener() {
				public void onClick(View v) {
					prepared = false;
					loadNext(nowMid);
				}
			});
		}
		addButton(context.getString(R.string.close), new View.OnClickListener() {
			public void onClick(View v) {
				end();
			}
		});
	}

	private static int intOf(Object o) {
		return o instanceof Integer ? (Integer) o : 0;
	}

	private void open(Uri uri) {
		KEEP_PLAYER_ON = true;
		Intent intent = new Intent(uri.getScheme().equals("tel") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, uri);
		try {
			act.startActivity(intent);
		} catch (Exception e) {
			Log.e("EQneo", "[open]" + e.toString());
		}
	}

	private Button addButton(String label, View.OnClickListener listener) {
		Button b = new Button(act);
		b.setText(label);
		b.setOnClickListener(listener);
		actionLayout.addView(b);
		return b;
	}

	private void addText(LinearLayout layout, String text) {
		TextView tv = new TextView(act);
		tv.setTextColor(Color.WHITE);
		tv.setText(text);
		layout.addView(tv);
	}

	private void showMessage(String text, boolean closeOnly) {
		feedActionBackgroundView.setVisibility(View.VISIBLE);
		quizLayout.removeAllViews();
		addText(quizLayout, text);
		if (closeOnly) {
			nowCm = null;
			showActions();
		}
	}

	public void hideTwPointView() {
		if (twPointView != null) twPointView.setVisibility(View.GONE);
	}

	public void viewFullScreen() {
		titleView.setVisibility(View.GONE);
		act.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void viewRestoreScreen() {
		titleView.setVisibility(View.VISIBLE);
		act.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * キー操作 (処理しない場合はnull)
	 */
	public Boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) end();
			return true;
		}
		return null;
	}

	/**
	 * 再生をやめて画面を閉じる
	 */
	public void end() {
		if (KEEP_PLAYER_ON) return;
		videoDestroyed();
		act.finish();
	}

	/**
	 * 再生を終了し、ローカルサーバを止める
	 */
	public void videoDestroyed() {
		if (destroyed) return;
		destroyed = true;
		video.stopPlayback();
		if (server != null) server.stop();
		mf.setOneByte("mmp", 0, context);
	}
}
