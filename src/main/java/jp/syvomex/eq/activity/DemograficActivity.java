/*
 * Hosts a WebView that shows a server-side demographic form and gives the page a native bridge
 * named "eqapp". onCreate builds the form URL from account parameters, screen size and the "from"
 * and "wld" intent extras, loads it, and shows an optional alert. Page scripts call DemograficTool
 * methods, which post native dialogs to the main thread through mHandler and send results back by
 * running page functions such as datePickerListener, pickerSelectListener, locationListener and
 * hideLoading. regist submits the form, stores the returned points, updates the widget and shows a
 * completion overlay whose button opens CMActivity. MyWebViewClient keeps same-host https
 * navigation inside the WebView and toggles the loading view.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Iterator;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.BootWidget;
import jp.syvomex.eq.tool.MyFile;
import jp.syvomex.eq.tool.MyGoogleAnalyticsTracker;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.util.SendSocket;
import jp.syvomex.eq.util.UserData;
import jp.syvomex.eq.view.EQCompletedDialog;
import jp.syvomex.eq.view.LoadingView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemograficActivity extends Activity {

	Activity act;
	Context context;
	Resources res;
	RelativeLayout mainLayout,datePickerLayout;
	Handler mHandler;
	private GoogleAnalyticsTracker gaTracker;

	private int datePickerH;
	private int datePickerMargin;
	private int wrapSize = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private int fillSize = RelativeLayout.LayoutParams.FILL_PARENT;
	private int dispWidth = 0;
	private int dispHeight = 0;
	private int displayMinSize = 0;
	private int displayMaxSize = 0;

	private final int ID_HEADER_BORDER = 50;	// ヘッダ下線ID

	private WebView webView;
	/**
	 * Host of the assembled form URL, read before ServerUrl.route is applied; MyWebViewClient
	 * compares each navigation against it.
	 */
	private String pageHost;
	LoadingView loadingView;
	EQCompletedDialog completedDialog;

	final MyFile myFile = new MyFile();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demografic);

		MyStrictMode.off();

		//---------------- アナリティクス
		gaTracker = MyGoogleAnalyticsTracker.startTracker(this);

		act = this;
		context = this.getApplicationContext();
		res = this.getResources();

		// 画面サイズ取得
		WindowManager wm = this.getWindowManager();
		Display disp = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		disp.getMetrics( dm );

		WindowSize ws = new WindowSize(context);
		dispWidth = ws.getWidth();
		dispHeight = ws.getHeight();
		if(dispWidth > dispHeight){
			datePickerH = dispWidth*3/10;
			datePickerMargin = (int)(48*dm.scaledDensity);
		}else{
			datePickerH = dispHeight*4/10;
			datePickerMargin = (int)(48*dm.scaledDensity);
		}

		// メインレイアウト取得
		mainLayout = (RelativeLayout)findViewById(R.id.cm_layout);
		// The WebView is sized min by max, so it keeps portrait proportions in either orientation;
		// a 1920x1080 landscape screen gives a 1080 wide, 1920 tall view.
		displayMinSize = (dispWidth < dispHeight) ? dispWidth : dispHeight;
		displayMaxSize = (dispWidth < dispHeight) ? dispHeight : dispWidth;

		mHandler = new Handler();

		Intent intent = getIntent();
		// "from" defaults to 1 when the extra is absent.
		int from = intent.getIntExtra("from", 1);
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		if(title == null) title = "";
		String wld = intent.getStringExtra("wld");
		// "wld" is required: without it the activity closes at once and the return stops the rest
		// of onCreate from building the page.
		if(wld == null) {
			finish();
			return;
		}

		String uParam = new UserData().getAccountParam(context);
		// With a 1080x1920 screen this yields "scw=1080&sch=1920", placed after the account
		// parameters and before from and wld; appendUrlParam then adds its own parameters.
		String sParam = "scw="+dispWidth+"&sch="+dispHeight;
		String url = ServerUrl.DEMOGRAFIC + "?";
		url += uParam+"&"+sParam+"&from="+from+"&wld="+wld;
		url = new SendSocket(context).appendUrlParam(url);
		pageHost = Uri.parse(url).getHost();

		DemograficTool dt = new DemograficTool();

		webView = new WebView(context);
		webView.clearCache(true);	// キャッシュを消す
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the DemograficTool methods below as eqapp.showDatePicker(...),
		// eqapp.regist(...) and so on.
		webView.addJavascriptInterface(dt, "eqapp");
		webView.setWebViewClient(new MyWebViewClient());
		webView.setVerticalScrollbarOverlay(true);
		webView.loadUrl(ServerUrl.route(url));
		mainLayout.addView(webView, new RelativeLayout.LayoutParams(displayMinSize,displayMaxSize));

		loadingView = new LoadingView(context, displayMinSize);
		mainLayout.addView(loadingView);

		// The alert appears only when a "message" extra is given; a missing title has already been
		// replaced by an empty string.
		if(message != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setTitle(title).setMessage(message)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.create()
				.show();
		}
	}


	/**
	 * ツールクラス
	 */
	class DemograficTool {

		/**
		 * One SendSocket per bridge object, used by regist for the network request.
		 */
		private SendSocket sendSocket;

		private AlertDialog.Builder builder;

		/**
		 * 日付選択ダイアログを表示する
		 * eqapp.showDatePicker(JSON)
		 * パラメータ { defY: 年, defM: 月, defD: 日 }
		 * @param json (String) パラメータをJSONで渡す。
		 */
		private int year ;
		/**
		 * These fields are shared with the runnable that showDatePicker posts, which reads them
		 * when it runs rather than when it is posted.
		 */
		private int month;
		private int dayOfMonth ;

		DemograficTool() {
			sendSocket = new SendSocket(context);
		}

		@JavascriptInterface
		public void showDatePicker(final String json)
		{
			try {
				JSONObject jsonObj = new JSONObject(json);

				// Reset to 0 so a missing key counts as absent; a non-integer value throws inside
				// the inner try and leaves the remaining fields at 0.
				year = 0;
				month = 0;
				dayOfMonth = 0;
				try{
					if(jsonObj.has("defY")) year = jsonObj.getInt("defY");
					if(jsonObj.has("defM")) month = jsonObj.getInt("defM");
					if(jsonObj.has("defD")) dayOfMonth = jsonObj.getInt("defD");
				}catch(JSONException e){}

				// デフォルト値が入っていない場合、現在時間に
				if(year == 0 || month == 0 || dayOfMonth == 0){
					Calendar calendar = Calendar.getInstance();
					year = calendar.get(Calendar.YEAR);
					// Calendar months are zero-based, so 1 is added here to keep the fields
					// 1-based; the dialog below subtracts it again.
					month = calendar.get(Calendar.MONTH) + 1;
					dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				}

				// The dialog has to be built on the main thread, and bridge calls arrive on a
				// different thread, so creation is posted to mHandler.
				mHandler.post(new Runnable(){
					public void run() {
						DatePickerDialog dpd = new DatePickerDialog(act, datePickerListener, year, month-1, dayOfMonth);
						dpd.show();
					}
				});

			}catch(Exception e){
			}

		}

	    // 日付設定後のリスナ
	    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
	        // The picker month is zero-based; the date string has no zero padding, so 3 May 1990
	        // is sent as "1990-5-3".
	        public void onDateSet(DatePicker view, int year, int month, int day) {

	        	String date = year+"-"+(month+1)+"-"+day;

				mHandler.post(new Runnable(){
					public void run() {
						webView.loadUrl("javascript:datePickerListener('"+date+"')");
					}
				});
	        }
	    };

		/**
		 * 日付選択ダイアログを閉じる（何もしない）
		 */
		@JavascriptInterface
		public void hideDatePicker()
		{
			return;
		}

		/**
		 * listKey is read when an item is clicked, so it holds the key of the most recently opened
		 * list dialog.
		 */
		private int def;
		private String listKey;

		/**
		 * リスト選択ダイアログを表示する
		 * eqapp.showListDialog(JSON)
		 * パラメータ { k: キー, df: デフォルト選択, l: リストタイトル, vs: リスト }
		 * @param json (String) パラメータをJSONで渡す。
		 */
		@JavascriptInterface
		public void showListDialog(final String json)
		{
			// A null argument is ignored; parse failures happen inside the runnable and are only
			// logged, so no dialog appears.
			if(json==null )return;

			mHandler.post(new Runnable(){
				public void run(){
					try{
						JSONObject jsonObj = new JSONObject(json);

						// javascriptから戻す時のキー
						listKey = jsonObj.getString("k");

						// タイトル
						String title = jsonObj.getString("l");

						// デフォルト値
						def = 0;
						// "df" is optional and selects the first item when absent.
						if(jsonObj.has("df")) def = jsonObj.getInt("df");

						// リストデータ
						JSONArray arr = jsonObj.getJSONArray("vs");
						String[] list = new String[arr.length()];
						for(int i = 0; i < arr.length(); i+=1) {
							list[i] = arr.getString(i);
						}

						builder = new AlertDialog.Builder(act);
						builder.setTitle(title)
								.setSingleChoiceItems(list, def, new DialogInterface.OnClickListener() {
							    	public void onClick(DialogInterface dialog, int arg1) {
							    		// Picking an item closes the dialog at once and reports
							    		// its index, e.g. pickerSelectListener('gender',1).
							    		dialog.cancel();

							    		webView.loadUrl("javascript:pickerSelectListener('"+listKey+"',"+arg1+")");
						            }
						    })
							.create()
							.show();

					}catch(Exception e){
						Log.e("EQneo", "showListDialog"+e.toString());
					}
				}
			});
		}

		/**
		 * アラート表示
		 * @param json
		 */
		@JavascriptInterface
		public void showAlert(final String json)
		{
			if(json==null )return;

			mHandler.post(new Runnable(){
				public void run(){
					try{
						JSONObject jsonObj = new JSONObject(json);

						// 必須
						String title = jsonObj.getString("title");
						String message = jsonObj.getString("message");

						// ボタン
						JSONArray arr = null;
						// "button" is optional; without it the alert has no buttons and can only
						// be dismissed by cancelling.
						if(jsonObj.has("button")) arr = jsonObj.getJSONArray("button");

						AlertDialog.Builder builder = new AlertDialog.Builder(act)
														.setTitle(title)
														.setMessage(message);

						if(arr != null){
							int arrLength = arr.length();
							for(int i = 0; i < arrLength; i++){
								JSONObject jsonObj2 = arr.getJSONObject(i);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								};
								// Index 0 becomes the negative button, 1 the neutral one, and
								// every later index sets the positive button, so the last of them
								// wins and at most three appear. Each button only closes the
								// dialog.
								if(i == 0) builder.setNegativeButton(jsonObj2.getString("title"), listener);
								else if(i == 1) builder.setNeutralButton(jsonObj2.getString("title"), listener);
								else builder.setPositiveButton(jsonObj2.getString("title"), listener);
							}
						}

						builder.create().show();

					}catch(Exception e){
						Log.e("EQneo", "showListDialog"+e.toString());
					}
				}
			});

		}

		/**
		 * 登録
		 * @param json
		 */
		@JavascriptInterface
		public void regist(final String json, final String errorFunc)
		{
			// Set when parsing or sending fails or the server returns null; only then is the
			// page's errorFunc called.
			boolean error = false;

			try{

				JSONObject jsonObj = new JSONObject(json);

				String param = ServerUrl.DEMOGRAFIC_REGIST;

				// Each key of the JSON becomes a query parameter with its value URL-encoded as
				// UTF-8 and the key left as given; {"age":30,"sex":"m"} gives "?age=30&sex=m" in
				// JSONObject iteration order.
				Iterator<String> itr = jsonObj.keys();
		        boolean flg = true;
	    		while (itr.hasNext()) {
	    			param += (flg)?"?":"&";
	    			String key = itr.next();
	    			param += key+"="+URLEncoder.encode(String.valueOf(jsonObj.get(key)), "UTF-8");
	    			flg = false;
	    		}

				// The request runs on the thread that called the bridge and blocks it until the
				// server answers.
				final JSONObject resJson = sendSocket.getJSON(param);
				if(resJson!=null){
					try{
						// Failures inside this runnable, such as a missing "np", are only logged;
						// the error callback is not triggered because error is already decided.
						mHandler.post(new Runnable(){
							public void run(){
								try{
									webView.loadUrl("javascript:hideLoading()");


									// ** 設定ファイルに保存
									final int point = resJson.getInt("np");
									MyPreferenceManager mpm = new MyPreferenceManager();
									mpm.set("POINTS", point, context, 3);

									// ** ウィジェットのポイントアップ
									BootWidget bw = new BootWidget();
									bw.updatePoint(context, false, point, -1, null, null, null);

									// Marks the demographic form as completed in preferences.
									new MyPreferenceManager().set("demogra", 1, context, 3);

									// ** ダイアログ表示
									RelativeLayout layout = new RelativeLayout(context);
									layout.setBackgroundColor(0xcc000000);
									layout.setOnClickListener(new View.OnClickListener(){
										@Override
										public void onClick(View v) {
										}
									});

									// Square dialog at 9/10 of the shorter side, e.g. 1080 gives
									// 972 pixels.
									int w = displayMinSize*9/10;

									completedDialog = new EQCompletedDialog(context);
									RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,w);
									lp.addRule(RelativeLayout.CENTER_IN_PARENT);
									completedDialog.setLayoutParams(lp);
									Resources res = getResources();

									String title = res.getString(R.string.profile_finish_title);
									String msg = res.getString(R.string.profile_finish_msg);

									completedDialog.setTitle(title);

									SpannableString str = new SpannableString(msg);
									String[] sList = {"100pt","100點","100"};
									// The first of these strings found in the message is enlarged
									// 2.5x and coloured; the break means only one match is
									// highlighted.
									for(String src : sList){
										int st = msg.indexOf(src);
										if(st < 0) continue;

										int end = st+src.length();
										str.setSpan(new RelativeSizeSpan(2.5f), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										str.setSpan(new ForegroundColorSpan(0xffff9933), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										break;
									}

									completedDialog.setMsg(str);

									// These are read before the overlay is attached, so a missing
									// key throws, is logged, and leaves the screen without the
									// completion dialog.
									final int wpi = resJson.getInt("wpi");
									final String wcn = resJson.getString("wcn");
									final int wci = resJson.getInt("wci");
									completedDialog.setButtonOnClickListene(new View.OnClickListener(){
										@Override
										public void onClick(View v) {
											// Closes this screen and opens CMActivity, passing the
											// completion flag and the three server values.
											finish();
											startActivity(new Intent(DemograficActivity.this,CMActivity.class){
												{
													putExtra("demogra", "finish");
													putExtra("wpi", wpi);
													putExtra("wcn", wcn);
													putExtra("wci", wci);
												}
											});
										}
									});

									layout.addView(completedDialog);
									act.addContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));

								}catch(Exception e){
									Log.e("EQneo", "regist"+e.toString());
								}
							}
						});
					}catch(Exception e){
						Log.e("EQneo", "regist"+e.toString());
					}
				}else{
					error = true;
				}

			}catch(Exception e){
				Log.e("EQneo", "regist"+e.toString());
				error = true;
			}

			// エラーの場合コールバック
			if(error && errorFunc != null){
				mHandler.post(new Runnable(){
					public void run(){
						webView.loadUrl("javascript:"+errorFunc+"()");
					}
				});
			}
		}

		/**
		 * 登録後のアラート
		 * @param json
		 */
		@JavascriptInterface
		public void showLastAlert(final String json, final String np)
		{
			// Points are saved before the JSON is parsed, so a bad json still updates POINTS and
			// the widget; a non-numeric np throws first and nothing is saved or shown.
			if(json==null )return;

			mHandler.post(new Runnable(){
				public void run(){
					try{
						// ** 設定ファイルに保存
						final int point = Integer.parseInt(np);
						MyPreferenceManager mpm = new MyPreferenceManager();
						mpm.set("POINTS", point, context, 3);

						// ** ウィジェットのポイントアップ
						BootWidget bw = new BootWidget();
						bw.updatePoint(context, false, point, -1, null, null, null);

						JSONObject jsonObj = new JSONObject(json);

						// 必須
						String title = jsonObj.getString("title");
						String message = jsonObj.getString("message");

						// ボタン
						JSONArray arr = null;
						if(jsonObj.has("button")) arr = jsonObj.getJSONArray("button");

						new MyPreferenceManager().set("demogra", 1, context, 3);

						AlertDialog.Builder builder = new AlertDialog.Builder(act);
						// Without buttons, back is the only way to close it.
						builder.setCancelable(arr == null || arr.length() == 0)
							.setTitle(title)
							.setMessage(message);

						if(arr != null){
							int arrLength = arr.length();
							for(int i = 0; i < arrLength; i++){
								JSONObject jsonObj2 = arr.getJSONObject(i);
								// Every button, whatever its position, closes the alert, finishes
								// this screen and opens CMActivity with demogra=finish.
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();

										finish();
										startActivity(new Intent(DemograficActivity.this,CMActivity.class){
											{putExtra("demogra", "finish");}
										});
									}
								};
								if(i == 0) builder.setNegativeButton(jsonObj2.getString("title"), listener);
								else if(i == 1) builder.setNeutralButton(jsonObj2.getString("title"), listener);
								else builder.setPositiveButton(jsonObj2.getString("title"), listener);
							}
						}

						builder.create().show();


					}catch(Exception e){
						Log.e("EQneo", "showListDialog"+e.toString());
					}
				}
			});

		}

		@JavascriptInterface
		public void getGps() {
			// These "0" values are reported when no provider is enabled, no last location exists,
			// or a lookup exception is caught.
			String lat = "0";
			String lon = "0";
			try {

				LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				// Empty criteria with enabledOnly true returns the best currently enabled
				// provider, or null when none is.
				String provider = locationManager.getBestProvider(criteria, true);

				if(provider == null) {
					final String fLat = lat;
					final String fLon = lon;
					mHandler.post(new Runnable(){
						public void run(){
							// evaluateJavascript exists from KITKAT on; older versions run the
							// same call through a javascript: URL.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								webView.evaluateJavascript("locationListener('"+fLat+"','"+fLon+"')",null);
							}else{
								webView.loadUrl("javascript:locationListener('"+fLat+"','"+fLon+"')");
							}
						}
					});
					return;
				}

				// Only the cached last fix is used; no new location update is requested.
				Location loc = locationManager.getLastKnownLocation(provider);
				if(loc == null) {
					final String fLat = lat;
					final String fLon = lon;
					mHandler.post(new Runnable(){
						public void run(){
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								webView.evaluateJavascript("locationListener('"+fLat+"','"+fLon+"')",null);
							}else{
								webView.loadUrl("javascript:locationListener('"+fLat+"','"+fLon+"')");
							}
						}
					});

					return;
				}

				lat = Double.toString(loc.getLatitude());
				lon = Double.toString(loc.getLongitude());

			} catch (SecurityException e) {
				final String fLat = lat;
				final String fLon = lon;
				mHandler.post(new Runnable(){
					public void run(){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							webView.evaluateJavascript("locationListener('"+fLat+"','"+fLon+"')",null);
						}else{
							webView.loadUrl("javascript:locationListener('"+fLat+"','"+fLon+"')");
						}
					}
				});

				return;
			} catch (IllegalArgumentException e) {
				Log.e("EQneo", e.toString());
				final String fLat = lat;
				final String fLon = lon;
				mHandler.post(new Runnable(){
					public void run(){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							webView.evaluateJavascript("locationListener('"+fLat+"','"+fLon+"')",null);
						}else{
							webView.loadUrl("javascript:locationListener('"+fLat+"','"+fLon+"')");
						}
					}
				});

				return;
			} catch (Throwable e) {
				// その他の例外でも通知してから再送出する
				final String fLat = lat;
				final String fLon = lon;
				mHandler.post(new Runnable(){
					public void run(){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							webView.evaluateJavascript("locationListener('"+fLat+"','"+fLon+"')",null);
						}else{
							webView.loadUrl("javascript:locationListener('"+fLat+"','"+fLon+"')");
						}
					}
				});

				// The page has already been told 0,0 before the error propagates to the caller.
				throw e;
			}

			// Normal path: report the coordinates read from the last known location.
			final String fLat = lat;
			final String fLon = lon;
			mHandler.post(new Runnable(){
				public void run(){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						webView.evaluateJavascript("locationListener('"+fLat+"','"+fLon+"')",null);
					}else{
						webView.loadUrl("javascript:locationListener('"+fLat+"','"+fLon+"')");
					}
				}
			});

			return;
		}

		/**
		 * ログ
		 * @param message
		 */
		@JavascriptInterface
		public void log(String message)
		{
			Log.i("DemograficActivity",message);
		}
	}


	// ---------------------------- WebViewClient

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// Only https links to the form's host, compared case-insensitively, stay in the
			// WebView; any other link, including http on the same host, goes to an external app.
			if(pageHost != null && pageHost.equalsIgnoreCase(uri.getHost())
					&& "https".equalsIgnoreCase(scheme)){
				return false;
			}
			// 他のページは外部アプリで開く
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// If no app can open the link, the error is logged and true is still returned, so
				// the WebView does not load it either.
				act.startActivity(intent);
			}catch(Exception e){
				Log.e("EQneo", "shouldOverrideUrlLoading"+e.toString());
			}
			return true;
		}

		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
			// The loading overlay covers the page from each page start until onPageFinished hides
			// it.
			loadingView.setVisibility(View.VISIBLE);
	    }

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingView.setVisibility(View.GONE);
		}
	}

}
