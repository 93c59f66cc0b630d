package jp.syvomex.eq.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.syvomex.eq.R;
import jp.syvomex.eq.helper.movie.NumMovieHelper;
import jp.syvomex.eq.helper.movie.SessionHelper;
import jp.syvomex.eq.helper.movie.SetDownloadConfigHelper;
import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.live.FanListData;
import jp.syvomex.eq.live.LiveListData;
import jp.syvomex.eq.live.view.FanListAdapter;
import jp.syvomex.eq.live.view.LiveListAdapter;
import jp.syvomex.eq.main.CMArrayAdapter;
import jp.syvomex.eq.main.CMItemBean;
import jp.syvomex.eq.news.NewsArrayAdapter;
import jp.syvomex.eq.news.NewsData;
import jp.syvomex.eq.movie.BootService;
import jp.syvomex.eq.receiver.UpdateReceiver;
import jp.syvomex.eq.service.NewsNotifIntentService;
import jp.syvomex.eq.tool.AppUpdate;
import jp.syvomex.eq.tool.BootWidget;
import jp.syvomex.eq.tool.MyFile;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.MyAlarmManager;
import jp.syvomex.eq.util.MyIntentManager;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.util.SendSocket;
import jp.syvomex.eq.util.TwitterUtils;
import jp.syvomex.eq.view.CmHistoryAdapter;
import jp.syvomex.eq.view.CmHistoryData;
import jp.syvomex.eq.view.DotLine;
import jp.syvomex.eq.view.ExchangeServiceView;
import jp.syvomex.eq.view.FormSpinner;
import jp.syvomex.eq.view.LoginTextView;
import jp.syvomex.eq.view.MenuList;
import jp.syvomex.eq.view.MyView;

/**
 * メイン画面
 * ホーム(ポイント・ニュース・ライブ一覧)と、メニューから開く各ページ(交換・履歴・ファン・招待・設定・ヘルプ)
 */
public class CMActivity extends Activity {

	/** 朝・昼・夕・夜のニュース配信の基準時刻(UpdateReceiverが設定値を足す) */
	public static final int[] NEWS_MIN = {6, 11, 16, 20};
	/** ニュースの時間帯の設定キー(NEWS_MINと同じ順) */
	private static final String[] NEWS_KEYS = {"MORNING_NEWS", "NOON_NEWS", "EVENING_NEWS", "NIGHT_NEWS"};
	/** 各時間帯で選べる時刻の数 */
	private static final int NEWS_CHOICES = 4;
	/** ライブ一覧の列数 */
	private static final int LIVE_COLUMNS = 2;

	private Context context;
	private Resources res;
	private MyPreferenceManager mpm = new MyPreferenceManager();

	// サイズ
	private int dispW;
	private int dispH;
	private int displayMinSize;
	private int displayMaxSize;
	private int pad;
	private int textSize;

	// レイアウト
	private FrameLayout root;
	private MyView home;
	private MyView[] pages = new MyView[MenuList.MENU_HELP + 1];
	private MenuList menuList;
	private TextView pointView;
	/** プロフィールアンケートへのボタン(未登録の間だけ出す) */
	private Button profileButton;
	private final Intent profileIntent = new Intent().setClassName("jp.syvomex.eq", DemograficActivity.class.getName()).putExtra("from", 1);
	private LinearLayout cmBox;
	private LinearLayout newsBox;
	private LinearLayout liveBox;

	// ログイン状態 0:未ログイン 1:ログイン済み
	private int loginStatus;
	private int world;

	// 視聴者情報 (live)
	private long userId2 = -1;
	private String nickName;
	private String exUid;
	private String iconPath;
	private String inviteCode;
	/** 通知から開くライブ(視聴者情報が届いてから開く) */
	private Intent pendingLive;
	/** 最後に読んだライブ一覧 */
	private JSONArray lives = new JSONArray();

	private List<CmHistoryData> history = new ArrayList<CmHistoryData>();

	/** ポイント更新(BootWidget.updatePoint)、CMのダウンロードの終了(GetMovie)、ライブのユーザ情報更新(RegistUserForm)を受ける */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (ServerUrl.ACTION_UPDATE_POINT.equals(intent.getAction())) {
				showPoint(intent.getIntExtra("point", -1));
			} else if (ServerUrl.ACTION_DOWNLOAD_STATUS_CHANGE.equals(intent.getAction())) {
				if (intent.getIntExtra("status", -1) == 0) loadCms();
			} else if (ServerUrl.ACTION_LIVE_USER_INFO.equals(intent.getAction())) {
				if (intent.hasExtra("name")) nickName = intent.getStringExtra("name");
				if (intent.hasExtra("photo")) iconPath = intent.getStringExtra("photo");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyStrictMode.off();
		context = getApplicationContext();
		res = getResources();
		getSizes();

		root = new FrameLayout(context);
		setContentView(root);
		buildHome();
		loginStatus = new SessionHelper(context).getSessionId() != null ? 1 : 0;
		buildMenu(MenuList.MENU_HOME);

		IntentFilter filter = new IntentFilter(ServerUrl.ACTION_UPDATE_POINT);
		filter.addAction(ServerUrl.ACTION_LIVE_USER_INFO);
		filter.addAction(ServerUrl.ACTION_DOWNLOAD_STATUS_CHANGE);
		if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(receiver, filter);

		startUp();
		setCurrent(0);
		loadUser();
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		loginStatus = new SessionHelper(context).getSessionId() != null ? 1 : 0;
		buildMenu(menuList.getActive());
		setCurrent(0);
		loadUser();
		handleIntent(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 戻るキー: メニュー→閉じる、ページ→ホーム
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.hide();
				return true;
			}
			if (home.getVisibility() != View.VISIBLE) {
				menuList.setActive(MenuList.MENU_HOME);
				setCurrent(0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getSizes() {
		WindowSize ws = new WindowSize(context);
		dispW = ws.getWidth();
		dispH = ws.getHeight();
		displayMinSize = Math.min(dispW, dispH);
		displayMaxSize = Math.max(dispW, dispH);
		pad = displayMinSize * 32 / 1000;
		textSize = displayMinSize * 40 / 1000;
	}

	/**
	 * 起動時の処理: ウィジェット更新、CMの取得と自動再生、バージョン確認と利用規約、初回のショートカット作成
	 */
	private void startUp() {
		new BootWidget().boot(context, false);
		// CMの取得と自動再生を開始
		BootService bootService = new BootService();
		bootService.bootAllReceiver(context);
		bootService.bootMovieService(context);
		// バージョン確認(必要ならアップデートのダイアログ)と、未同意なら利用規約
		Map<String, Object> config = new AppUpdate(this, context).getStartConfig();
		if (config.get("agree") != null) showAgreement((String) config.get("agreettl"), (String) config.get("agree"));
		if ((Integer) mpm.get("SHORTCUT", context, 3) != 1) {
			try {
				new MyIntentManager().createShortcut(context, res);
			} catch (Exception e) {
				Log.e("EQneo", "[createShortcut]" + e.toString());
			}
			mpm.set("SHORTCUT", 1, context, 3);
		}
	}

	/** 利用規約: 同意で記録、同意しなければ閉じる */
	private void showAgreement(String title, String message) {
		new AlertDialog.Builder(this).setCancelable(false).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.main_agree, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						mpm.set("AGREEMENT", 1, context, 3);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						finish();
					}
				}).show();
	}

	/**
	 * 受け取ったIntentの処理
	 * page=1 (newsUrl) ニュース記事、page=100 (k,hn,hp) ライブ、demogra=finish プロフィール登録結果、active メニュー項目
	 */
	private void handleIntent(Intent intent) {
		if (intent == null) return;
		int page = intent.getIntExtra("page", 0);
		if (page == 1) {
			String newsUrl = intent.getStringExtra("newsUrl");
			if (newsUrl != null) openNews(newsUrl);
		} else if (page == 100) {
			Intent live = new Intent(context, LiveViewActivity.class);
			live.putExtra("k", intent.getLongExtra("k", 0));
			live.putExtra("hn", intent.getStringExtra("hn"));
			live.putExtra("hp", intent.getStringExtra("hp"));
			live.putExtra("on", 1);
			pendingLive = live;
		}
		if ("finish".equals(intent.getStringExtra("demogra"))) {
			String wcn = intent.getStringExtra("wcn");
			showPoint((Integer) mpm.get("POINTS", context, 3));
			String msg = res.getString(R.string.profile_finish_title);
			if (wcn != null) msg += " (" + wcn + ")";
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
		int active = intent.getIntExtra("active", -1);
		if (active >= 0 && active < pages.length) {
			View item = menuList.findViewById(active);
			if (item != null) item.performClick();
		}
	}

	/** 通知のライブを、一覧にあればそのホストとタイトル、視聴者情報を付けて開く(一覧はsetCurrentがloadUserより先に読む) */
	private void openLive() {
		if (pendingLive == null) return;
		for (int i = 0; i < lives.length(); i++) {
			JSONObject o = lives.optJSONObject(i);
			if (o != null && o.optLong("k") == pendingLive.getLongExtra("k", 0))
				pendingLive.putExtra("hid", o.optLong("hid")).putExtra("ttl", o.optString("ttl"));
		}
		putViewer(pendingLive);
		startActivity(pendingLive);
		pendingLive = null;
	}

	/** ライブ視聴者としての情報を付ける */
	private void putViewer(Intent i) {
		i.putExtra("usr", getUserId_2());
		i.putExtra("name", getNickName());
		i.putExtra("exuid", getExUid());
		i.putExtra("photo", getIconPath());
	}

	public long getUserId_2() { return userId2; }
	public String getNickName() { return nickName; }
	public String getExUid() { return exUid; }
	public String getIconPath() { return iconPath; }

	//////////////////////////通信//////////////////////////

	/** 通信結果の受け取り */
	private interface Loaded {
		void done(JSONObject json) throws Exception;
	}

	/**
	 * 別スレッドでJSONを取得し、UIスレッドで結果を渡す(params有り:POST、無し:GET)
	 */
	private void load(final String url, final List<NameValuePair> params, final Loaded then) {
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... v) {
				try {
					SendSocket ss = new SendSocket(context);
					if (params == null) return ss.getJSON(SendSocket.GET, url, null, true);
					return ss.getJSON(url, params);
				} catch (Exception e) {
					Log.e("EQneo", "[CMActivity]" + url + " " + e.toString());
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				if (isFinishing()) return;
				try {
					then.done(json);
				} catch (Exception e) {
					Log.e("EQneo", "[CMActivity]" + url + " " + e.toString());
				}
			}
		}.execute();
	}

	private static List<NameValuePair> params(String... kv) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < kv.length; i += 2) list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return list;
	}

	/** ユーザ情報(ポイント・視聴者情報・招待コード)を取得 */
	private void loadUser() {
		showPoint((Integer) mpm.get("POINTS", context, 3));
		load(ServerUrl.MYDATA, null, new Loaded() {
			public void done(JSONObject json) {
				if (json == null || json.optInt("r") != 1) {
					openLive();
					return;
				}
				userId2 = json.optLong("usr", -1);
				nickName = json.isNull("name") ? null : json.optString("name");
				exUid = json.optString("exuid", null);
				iconPath = json.isNull("photo") ? null : json.optString("photo");
				inviteCode = json.optString("inv", null);
				openLive();
				int w = json.optInt("world");
				if (w != world) {
					world = w;
					buildMenu(menuList.getActive());
				}
				// プロフィール未登録ならアンケートへのボタンを出す(登録するとDemograficActivityがdemogra=1にする)
				profileIntent.putExtra("wld", String.valueOf(w));
				profileButton.setVisibility((Integer) mpm.get("demogra", context, 3) != 1 ? View.VISIBLE : View.GONE);
				// 初回のプロモーション通知(以後はPromoteAlarmReceiverが掛け直す)
				if ((Integer) mpm.get("PROMOTE_SET", context, 3) != 1 && json.has("alday")) {
					MyAlarmManager.setAlertTimer(json, context);
					mpm.set("PROMOTE_SET", 1, context, 3);
				}
				int point = json.optInt("pt", -1);
				mpm.set("POINTS", point, context, 3);
				showPoint(point);
			}
		});
	}

	private void showPoint(int point) {
		if (point < 0) point = 0;
		pointView.setText(point + res.getString(R.string.pt));
	}

	//////////////////////////画面//////////////////////////

	private TextView text(String s, int size) {
		TextView t = new LoginTextView(context);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		t.setTextColor(res.getColor(R.color.eq_activity_text));
		t.setPadding(pad, pad / 2, pad, pad / 2);
		t.setText(s);
		return t;
	}

	private TextView title(int s) {
		TextView t = text(res.getString(s), textSize);
		t.setBackgroundColor(res.getColor(R.color.eq_orange));
		t.setTextColor(0xffffffff);
		return t;
	}

	private LinearLayout box() {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		return l;
	}

	private MyView page(int titleRes) {
		MyView v = new MyView(this, dispW, dispH, displayMinSize, displayMaxSize, true);
		v.setTitle(titleRes);
		root.addView(v, new FrameLayout.LayoutParams(-1, -1));
		return v;
	}

	/** アダプタの全行をlayoutに並べる */
	private void fill(LinearLayout layout, ArrayAdapter<?> adapter) {
		layout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) layout.addView(adapter.getView(i, null, layout));
	}

	/** ホーム: ポイント(CM再生・ポイント購入)、ニュース一覧、ライブ一覧 */
	private void buildHome() {
		home = page(R.string.menu_home);
		home.addV(pointView = text("", displayMinSize * 70 / 1000));
		pointView.setGravity(Gravity.CENTER);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		buttons.addView(opener(R.string.main_play, new Intent(context, MovieActivity.class)));
		buttons.addView(opener(R.string.buy_point, new Intent(context, BuyPointActivity.class)));
		buttons.addView(profileButton = opener(R.string.main_profile, profileIntent));
		profileButton.setVisibility(View.GONE);
		home.addV(buttons);
		home.addV(title(R.string.main_cm_list));
		home.addV(cmBox = box());
		home.addV(title(R.string.title_news));
		home.addV(newsBox = box());
		home.addV(title(R.string.live));
		home.addV(liveBox = box());
	}

	/** 押すとtoの画面を開くボタン */
	private Button opener(int s, final Intent to) {
		Button b = new Button(this);
		b.setText(s);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { startActivity(to); }
		});
		return b;
	}

	/** メニューを作り直す(ログイン状態・地域が変わった時) */
	private void buildMenu(int active) {
		if (menuList != null) root.removeView(menuList);
		menuList = new MenuList(this, context, dispW, dispH, displayMinSize, displayMaxSize, loginStatus, active, world);
		root.addView(menuList, new FrameLayout.LayoutParams(-1, -1));
	}

	public void showMenu() {
		menuList.bringToFront();
		menuList.show();
	}

	/** ホームを表示し、ニュースとライブ一覧を読み込む */
	public void setCurrent(int page) {
		for (MyView p : pages) if (p != null) p.setVisibility(View.GONE);
		home.show();
		home.scrollToTop();
		loadCms();
		loadNews();
		loadLives();
	}

	/** 端末に保存されたCMの一覧(タップで再生) */
	private void loadCms() {
		final List<CMItemBean> list = new ArrayList<CMItemBean>();
		final List<String[]> cms = new ArrayList<String[]>();
		Cursor c = new NumMovieHelper(context).getAvailableMovies();
		if (c != null) {
			do {
				String cap = c.getString(c.getColumnIndex("movie_capture"));
				Bitmap image = null;
				try {
					image = new MyFile().getImageBitMap(context, ServerUrl.FOLDER, cap);
				} catch (Exception e) {
					Log.e("EQneo", "[loadCms]" + e.toString());
				}
				list.add(new CMItemBean(image, c.getString(c.getColumnIndex("title")), c.getString(c.getColumnIndex("explain"))));
				cms.add(new String[] {c.getString(c.getColumnIndex("movie_id")), c.getString(c.getColumnIndex("title")),
						c.getString(c.getColumnIndex("client"))});
			} while (c.moveToNext());
			c.close();
		}
		fill(cmBox, new CMArrayAdapter(context, list));
		for (int i = 0; i < cms.size(); i++) {
			final String[] cm = cms.get(i);
			cmBox.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { play(cm[0], cm[1], cm[2]); }
			});
		}
		if (cms.isEmpty()) cmBox.addView(text(res.getString(R.string.main_no_cm), textSize));
	}

	private void loadNews() {
		load(ServerUrl.GET_NEWS, null, new Loaded() {
			public void done(JSONObject json) throws Exception {
				final List<NewsData> list = new ArrayList<NewsData>();
				JSONArray a = json == null ? new JSONArray() : json.getJSONArray("news");
				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.getJSONObject(i);
					list.add(new NewsData(o.getString("ttl"), o.getString("pt"), o.getString("thm"), o.getString("url")));
				}
				NewsArrayAdapter adapter = new NewsArrayAdapter(context, 0, list, displayMinSize, Configuration.ORIENTATION_PORTRAIT);
				fill(newsBox, adapter);
				for (int i = 0; i < list.size(); i++) {
					final NewsData d = list.get(i);
					View row = newsBox.getChildAt(i);
					row.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) { openNews(d.getNewsUrl()); }
					});
					row.setOnLongClickListener(new View.OnLongClickListener() {
						public boolean onLongClick(View v) {
							Intent i = new Intent(context, NewsLongClickActivity.class);
							i.putExtra("midashi", d.getMidashi());
							i.putExtra("newsUrl", d.getNewsUrl());
							i.putExtra("header_height", home.getPortHeaderHeight());
							startActivity(i);
							return true;
						}
					});
				}
				if (list.isEmpty()) newsBox.addView(text(res.getString(R.string.main_no_news), textSize));
			}
		});
	}

	private void openNews(String newsUrl) {
		startActivity(new Intent(context, NewsActivity.class).putExtra("newsUrl", newsUrl));
	}

	/** 放送中のライブ一覧(LIVE_COLUMNS列ずつ、タップで視聴) */
	private void loadLives() {
		load(ServerUrl.LIVE_TOP_LIST, null, new Loaded() {
			public void done(JSONObject json) throws Exception {
				JSONArray a = lives = json == null ? new JSONArray() : json.getJSONArray("lives");
				int lineW = displayMinSize / 200;
				LiveListAdapter adapter = new LiveListAdapter(CMActivity.this, lineW, (displayMinSize - lineW) / LIVE_COLUMNS);
				for (int i = 0; i < a.length(); i += LIVE_COLUMNS) {
					JSONArray row = new JSONArray();
					for (int c = i; c < i + LIVE_COLUMNS && c < a.length(); c++) row.put(a.get(c));
					adapter.add(new LiveListData(LIVE_COLUMNS, row));
				}
				fill(liveBox, adapter);
				if (a.length() == 0) liveBox.addView(text(res.getString(R.string.no_live_movie), textSize));
			}
		});
	}

	/** メニュー項目のページを表示(初回に作る) */
	private MyView showPage(int index, int titleRes) {
		home.setVisibility(View.GONE);
		for (MyView q : pages) if (q != null) q.setVisibility(View.GONE);
		if (pages[index] == null) pages[index] = page(titleRes);
		MyView p = pages[index];
		p.removeV();
		p.show();
		menuList.bringToFront();
		return p;
	}

	private void hidePage(int index) {
		if (pages[index] != null) pages[index].setVisibility(View.GONE);
	}

	//////////////////////////ポイント交換//////////////////////////

	public void showExchange() {
		final MyView p = showPage(MenuList.MENU_EXCHANGE, R.string.menu_exchange);
		final LinearLayout list = box();
		p.addV(list);
		load(ServerUrl.POINT_SERVICES, null, new Loaded() {
			public void done(JSONObject json) throws Exception {
				if (json == null) return;
				list.addView(text(json.optInt("pt") + res.getString(R.string.pt), textSize));
				JSONArray a = json.getJSONArray("services");
				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.getJSONObject(i);
					list.addView(new ExchangeServiceView(CMActivity.this, displayMinSize, o.getInt("id"))
							.setServiceName(o.getString("nm"))
							.setDetail(R.string.main_exchange_min, o.getInt("min") + res.getString(R.string.pt)));
				}
			}
		});
	}

	public void hideExchange() { hidePage(MenuList.MENU_EXCHANGE); }

	/**
	 * 交換サービスを選んだ: 未ログインならログインへ、そうでなければ持ちポイントを全て交換するか確認
	 */
	public void exchangeClick(final int serviceId) {
		if (loginStatus == 0) {
			loginNoFinish(3, MenuList.MENU_EXCHANGE);
			return;
		}
		final int point = Math.max(0, (Integer) mpm.get("POINTS", context, 3));
		new AlertDialog.Builder(this)
				.setMessage(res.getString(R.string.main_exchange_confirm, point))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						load(ServerUrl.POINT_EXCHANGE, params("sid", String.valueOf(serviceId), "pt", String.valueOf(point)), new Loaded() {
							public void done(JSONObject json) {
								boolean ok = json != null && json.optInt("r") == 1;
								if (json != null) {
									mpm.set("POINTS", json.optInt("pt"), context, 3);
									showPoint(json.optInt("pt"));
								}
								Toast.makeText(context, ok ? R.string.main_exchange_done : R.string.main_exchange_failed,
										Toast.LENGTH_LONG).show();
								if (ok) showExchange();
							}
						});
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	//////////////////////////視聴履歴//////////////////////////

	public void showHistory() {
		final MyView p = showPage(MenuList.MENU_HISTORY, R.string.menu_hstry);
		final LinearLayout list = box();
		p.addV(list);
		load(ServerUrl.CM_LOOK_HISTORY, null, new Loaded() {
			public void done(JSONObject json) throws Exception {
				JSONArray a = json == null ? new JSONArray() : json.getJSONArray("h");
				history.clear();
				CmHistoryAdapter adapter = new CmHistoryAdapter(CMActivity.this, displayMinSize);
				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.getJSONObject(i);
					CmHistoryData d = new CmHistoryData();
					d.setMovieId(o.getString("id"));
					d.setCmName(o.optString("nm"));
					d.setClientName(o.optString("cl"));
					d.setDay(o.optString("dy"));
					history.add(d);
					adapter.add(d);
				}
				fill(list, adapter);
				if (a.length() == 0) list.addView(text(res.getString(R.string.main_history_empty), textSize));
			}
		});
	}

	public void hideHistory() { hidePage(MenuList.MENU_HISTORY); }

	/** 履歴のCMを1本再生する */
	public void playOneCm(String movieId) {
		String title = null;
		String client = null;
		for (CmHistoryData d : history) {
			if (movieId.equals(d.getMovieId())) {
				title = d.getCmName();
				client = d.getClientName();
			}
		}
		play(movieId, title, client);
	}

	/** CMを1本再生する */
	private void play(String movieId, String title, String client) {
		Intent i = new Intent(context, PlayCmActivity.class);
		i.putExtra("cm", movieId);
		i.putExtra("title", title);
		i.putExtra("client", client);
		startActivity(i);
	}

	//////////////////////////コイン//////////////////////////

	public void showCoinHistory() {
		final MyView p = showPage(MenuList.MENU_COIN_HISTORY, R.string.menu_chstry);
		final LinearLayout list = box();
		p.addV(list);
		load(ServerUrl.COIN_HISTORY, null, new Loaded() {
			public void done(JSONObject json) throws Exception {
				if (json == null) return;
				list.addView(text(res.getString(R.string.main_coins, json.optInt("coin")), textSize));
				JSONArray a = json.getJSONArray("h");
				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.getJSONObject(i);
					list.addView(text(o.optString("dy") + "  " + o.optString("memo") + "  " + o.optInt("c"), textSize));
					list.addView(new DotLine(context, displayMinSize - pad * 2));
				}
			}
		});
	}

	public void hideCoinHistory() { hidePage(MenuList.MENU_COIN_HISTORY); }

	public void showCoinExchange() {
		final MyView p = showPage(MenuList.MENU_COIN_EXCHANGE, R.string.menu_exchange_c);
		final LinearLayout list = box();
		p.addV(list);
		load(ServerUrl.COIN_EXCHANGE, null, new Loaded() {
			public void done(JSONObject json) {
				if (json == null) return;
				final TextView coins = text(res.getString(R.string.main_coins, json.optInt("coin")), textSize);
				list.addView(coins);
				list.addView(text(res.getString(R.string.main_coin_rate, json.optInt("rate")), textSize));
				Button buy = new Button(CMActivity.this);
				buy.setText(R.string.main_coin_buy);
				buy.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						load(ServerUrl.COIN_EXCHANGE, params("c", "1"), new Loaded() {
							public void done(JSONObject json) {
								if (json == null) return;
								if (json.optInt("r") != 1) Toast.makeText(context, R.string.main_exchange_failed, Toast.LENGTH_LONG).show();
								coins.setText(res.getString(R.string.main_coins, json.optInt("coin")));
								mpm.set("POINTS", json.optInt("pt"), context, 3);
								showPoint(json.optInt("pt"));
							}
						});
					}
				});
				list.addView(buy);
			}
		});
	}

	public void hideCoinExchange() { hidePage(MenuList.MENU_COIN_EXCHANGE); }

	//////////////////////////ファン一覧//////////////////////////

	public void showFanList() {
		final MyView p = showPage(MenuList.MENU_FANLIST, R.string.menu_fanlist);
		final LinearLayout list = box();
		p.addV(list);
		load(ServerUrl.LIVE_FANLIST, null, new Loaded() {
			public void done(JSONObject json) throws Exception {
				JSONArray a = json == null ? new JSONArray() : json.getJSONArray("fans");
				FanListAdapter adapter = new FanListAdapter(CMActivity.this, displayMinSize);
				for (int i = 0; i < a.length(); i++) adapter.add(new FanListData(a.getJSONObject(i)));
				fill(list, adapter);
				if (a.length() == 0) list.addView(text(res.getString(R.string.main_fan_empty), textSize));
			}
		});
	}

	public void hideFanList() { hidePage(MenuList.MENU_FANLIST); }

	//////////////////////////招待//////////////////////////

	public void showInvite() {
		MyView p = showPage(MenuList.MENU_INVITE, R.string.menu_invite);
		p.addV(text(res.getString(R.string.main_invite_code, inviteCode == null ? "-" : inviteCode), textSize));
		final EditText code = new EditText(this);
		code.setHint(R.string.main_invite_hint);
		code.setSingleLine();
		p.addV(code, new LinearLayout.LayoutParams(displayMinSize * 8 / 10, -2));
		Button send = new Button(this);
		send.setText(R.string.main_invite_send);
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String c = code.getText().toString().trim();
				if (TextUtils.isEmpty(c)) return;
				load(ServerUrl.SEND_INVITE_CODE, params("code", c), new Loaded() {
					public void done(JSONObject json) {
						if (json != null && json.optInt("r") == 1) {
							mpm.set("POINTS", json.optInt("pt"), context, 3);
							showPoint(json.optInt("pt"));
							Toast.makeText(context, R.string.main_invite_done, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, R.string.main_invite_error, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		p.addV(send);
	}

	public void hideInvite() { hidePage(MenuList.MENU_INVITE); }

	//////////////////////////設定//////////////////////////

	/**
	 * 設定: ニュース通知の時刻(朝・昼・夕・夜)、CMの自動再生、自動ダウンロード
	 */
	public void showSetting() {
		MyView p = showPage(MenuList.MENU_SETTINGS, R.string.menu_setting);
		p.addV(title(R.string.main_news_slots));
		final FormSpinner[] slots = new FormSpinner[NEWS_KEYS.length];
		String[] names = res.getStringArray(R.array.main_news_slot_names);
		for (int n = 0; n < NEWS_KEYS.length; n++) {
			String[] choices = new String[NEWS_CHOICES + 1];
			choices[0] = res.getString(R.string.main_off);
			for (int c = 1; c <= NEWS_CHOICES; c++) choices[c] = (NEWS_MIN[n] + c - 1) + ":00";
			p.addV(text(names[n], textSize));
			slots[n] = new FormSpinner(this, choices);
			slots[n].setSelection(Math.max(0, Math.min(NEWS_CHOICES, (Integer) mpm.get(NEWS_KEYS[n], context, 3))));
			p.addV(slots[n]);
		}
		final SetMovieConfigHelper movieConfig = new SetMovieConfigHelper(context);
		final CheckBox autoPlay = new CheckBox(this);
		autoPlay.setText(R.string.main_auto_play);
		autoPlay.setChecked(movieConfig.getAutoPlay() == 1);
		p.addV(autoPlay);
		final SetDownloadConfigHelper downloadConfig = new SetDownloadConfigHelper(context);
		final int[] down = downloadConfig.getAllConfig();
		final CheckBox autoDownload = new CheckBox(this);
		autoDownload.setText(R.string.main_auto_download);
		autoDownload.setChecked(down == null || down[0] == 1);
		p.addV(autoDownload);
		Button save = new Button(this);
		save.setText(R.string.main_save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				for (int n = 0; n < NEWS_KEYS.length; n++) {
					mpm.set(NEWS_KEYS[n], slots[n].getSelectedItemPosition(), context, 3);
					// オフにした時間帯は、UpdateReceiver.setAlarmが掛けたアラームを外す
					if (slots[n].getSelectedItemPosition() == 0) am.cancel(PendingIntent.getService(context, n,
							new Intent(context, NewsNotifIntentService.class), PendingIntent.FLAG_IMMUTABLE));
				}
				int[] play = movieConfig.getAllConfig();
				if (play == null) movieConfig.insert(autoPlay.isChecked() ? 1 : 0, 0, 1, 10);
				else movieConfig.update(autoPlay.isChecked() ? 1 : 0, play[1], play[2], play[3]);
				int d = autoDownload.isChecked() ? 1 : 0;
				if (down == null) downloadConfig.insert(d, 1, 1, 1, 1);
				else downloadConfig.update(d, down[1], down[2], down[3], down[4]);
				new UpdateReceiver().setAlarm(context);
				new BootService().bootMovieService(context);
				Toast.makeText(context, R.string.main_saved, Toast.LENGTH_SHORT).show();
			}
		});
		p.addV(save);
	}

	public void hideSetting() { hidePage(MenuList.MENU_SETTINGS); }

	//////////////////////////ヘルプ//////////////////////////

	public void showHelp() {
		MyView p = showPage(MenuList.MENU_HELP, R.string.menu_help);
		p.addV(text(res.getString(R.string.main_help_text), textSize));
		Button tutorial = new Button(this);
		tutorial.setText(R.string.main_help_tutorial);
		tutorial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new MyIntentManager().bootBrowser(ServerUrl.TUTORIAL, context);
			}
		});
		p.addV(tutorial);
	}

	public void hideHelp() { hidePage(MenuList.MENU_HELP); }

	//////////////////////////ログイン//////////////////////////

	/** ログイン画面を開き、この画面を閉じる */
	public void login(int showPattern) {
		loginNoFinish(showPattern, -1);
		finish();
	}

	/** ログイン画面を開く(ログイン後activeのメニュー項目に戻る) */
	public void loginNoFinish(int showPattern, int active) {
		Intent i = new Intent(context, LoginActivity.class);
		i.putExtra("showPattern", showPattern);
		i.putExtra("active", active);
		startActivity(i);
	}

	/** ログアウト: サーバのセッション破棄、セッション削除、LOGOUTED=1、Twitterログアウト */
	public void logout() {
		SessionHelper sh = new SessionHelper(context);
		if (sh.getSessionId() != null) {
			try {
				new SendSocket(context).getJSON(SendSocket.GET, ServerUrl.LOGOUT, null, true);
			} catch (Exception e) {
				Log.e("EQneo", "[logout]" + e.toString());
			}
			sh.delete();
		}
		mpm.set("LOGOUTED", 1, context, 3);
		mpm.delete("POINTS", context);
		TwitterUtils.logout(context, null);
		loginStatus = 0;
	}
}
