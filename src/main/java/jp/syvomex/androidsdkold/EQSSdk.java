/*
 * Builds tracking query strings from device and app data and passes them on for sending. The send
 * overloads turn event properties into repeated k1/p1 pairs. sendQuery stores the event name and
 * that builder in fields, then starts an AdLoadTask on this instance; buildQuery appends the
 * standard fields after the pairs. boot runs once per install: it picks a browser, builds a URL
 * and passes it to a DelayedLaunchHandler. getSessionId and isUser fetch an ID and a user status
 * from servers and cache them in a field or SharedPreferences.
 */
package jp.syvomex.androidsdkold;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import jp.syvomex.androidsdk.UserData;
import jp.syvomex.androidsdk.UserId;

public class EQSSdk {

	/**
	 * Base of the query URL built by boot and getSessionId; the second host serves the user-status
	 * lookup in isUser.
	 */
	protected static final String SERVER_HOST = "https://tracking.example/";
	protected static final String SERVER_HOST_QR = "https://userapi.example/";
	
	private String appKey = null;
	private String sessionId = null;
	private String module = null;
	/**
	 * Sent as x1; set by sendQuery, boot or getSessionId before buildQuery reads it.
	 */
	private String actionCode = null;
	private StringBuilder queryBuilder = null;
	
	/**
	 * context comes from either constructor (the application context in the Activity form);
	 * activity is set only by the Activity constructor, and boot returns early without it.
	 */
	Context context = null;
	Activity activity = null;
	
	/**
	 * Written by boot for the chosen browser. These fields are package-private, so classes in this
	 * package can read them.
	 */
	int timeoutMillis = 0;
	String browserPackage = null;
	String browserActivity = null;
	
	/**
	 * Parallel lists filled by boot: index i of each names the package and activity of the same
	 * resolved web-viewing activity.
	 */
	private List packageNames = null;
	private List activityNames = null;

	
	/************************************************************************************************************************
	 * コンストラクタ:  appKey の登録
	 ************************************************************************************************************************/
	public EQSSdk(Context context, String appKey){
		this.context = context;
		this.appKey = appKey;
	}
	/**
	 * With a null activity, context stays null, so isUser returns false and boot returns at once.
	 */
	public EQSSdk(Activity activity, String appKey){
		this.activity = activity;
		if(this.activity != null){
			this.context = this.activity.getApplicationContext();
		}
		this.appKey = appKey;
	}
	
	
	
	
	/************************************************************************************************************************
	 * クエリ文字列の生成
	 ************************************************************************************************************************/
	final String buildQuery() throws IOException {
		
		// log_id の生成
		UserData userData = new UserData();
		// logId supplies f1, which is also cached in sessionId; userData supplies the app data
		// whose element 1 becomes o1.
		UserId logId = new UserId();
		
		// クエリの生成
		if(queryBuilder == null){
			// Properties set by sendQuery stay first. The builder is cleared after each call,
			// so the next query starts empty.
			queryBuilder = new StringBuilder();
		}
		
		// 変数の定義
		String item = null;
		String[] appData = null;
		String version = null;
		
		
		/* 値の設定 --------------------------------------------------------- */
		
		// ログID
		sessionId = logId.getUserId(context);
		
		// 端末のモデル名
		item = android.os.Build.MODEL;
		
		// アプリのバージョン情報
		appData = userData.getAppVersion(context);
		// A null array leaves the version null, so o1 is left out of the query.
		version = (appData != null) ? appData[1] : null;

		
		/* クエリの生成 --------------------------------------------------- */
		
		// ユーザーID
		appendParam("f1", sessionId, queryBuilder);
		
		// アプリキー
		appendParam("a1", appKey, queryBuilder);
		
		// コード
		appendParam("x1", actionCode, queryBuilder);
		
		// 製品名
		appendParam("h1", item, queryBuilder);

		appendParam("e1", module, queryBuilder);

		appendParam("o1", version, queryBuilder);

		// item is reused for the fixed v1 value after its model value has already gone out as h1.
		item = "o20";
		appendParam("v1", item, queryBuilder);

		appendParam("d1", "1", queryBuilder);

		appendParam("xx", "1", queryBuilder);
		
		
		String query = queryBuilder.toString();
		queryBuilder = null;
		return query;

	}
	
	/**
	 * Null or empty values are skipped, so the key is absent rather than sent empty. "&" goes only
	 * between pairs, e.g. a1=x then x1=y gives "a1=x&x1=y". Values are URL-encoded (model names
	 * and event values can hold spaces and symbols).
	 */
	private static void appendParam(String key, String value, StringBuilder builder) {
		if ((value != null) && (value.length() > 0)) {
			if (builder.length() > 0) {
				builder.append("&");
			}
			try {
				builder.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
	}
	
	
	
	
	/************************************************************************************************************************
	 * 内部 ：  送信タスクの実行
	 ************************************************************************************************************************/
	private void sendQuery(String _eventName, StringBuilder _prop){
		
		// With a null or empty key or event name, nothing is sent and the built properties are
		// discarded.
		if(appKey == null || appKey.length() == 0){
			return;
		}
		if(_eventName == null || _eventName.length() == 0){
			return;
		}
		
		this.actionCode = _eventName;
		this.queryBuilder = _prop;
		
		// The task gets this instance, not a query string, so actionCode and queryBuilder must be
		// set before execute.
		new AdLoadTask(this).execute();
		
	}
	
	
	
	
	/************************************************************************************************************************
	 * 起動解析
	 ************************************************************************************************************************/
	public void boot(String _eventName){
		
		// Every early return or caught exception leaves BOOTED unset, so a later call tries again;
		// only a full pass writes BOOTED=1.
		if((activity == null) || (_eventName == null)){
			return;
		}
		
		this.actionCode = _eventName;
		
		// 接続状態の確認
		MyNetworkState myNetworkState = new MyNetworkState();
		if(!myNetworkState.isConnected(context)){
			return;
		}

		// アプリ初回起動の判定
		MyPreferenceManager pm = new MyPreferenceManager();
		// -1 is the stored default for an absent key, meaning no earlier full pass. Any other
		// value ends the call, and a null result from bad arguments throws on unboxing and is not
		// caught.
		Object obj = pm.getPreference("ESDK", "BOOTED", context, MyPreferenceManager.INT);
		if(((Integer)obj).intValue() != -1){
			return;
		}
		
		// SDK経由の起動判定
		if( activity.getIntent().getIntExtra("from_esdk", -1) != -1 ){
			return;
		}

		// ブラウザの判定と起動
		try{

			// The activities able to view a web URI are the browser candidates collected below.
			Uri uri = Uri.parse("http://www.google.co.jp");
			Intent target = new Intent(Intent.ACTION_VIEW, uri);
			PackageManager pm2 = activity.getPackageManager();
			List ActivityList = pm2.queryIntentActivities(target, 0);
			
			packageNames = new ArrayList();
			activityNames = new ArrayList();
			for (int i = 0; i < ActivityList.size(); i++) {
				ResolveInfo info = (ResolveInfo)ActivityList.get(i);
				String packName = info.activityInfo.packageName;
				packageNames.add(packName);
				activityNames.add(info.activityInfo.name);
			}
			
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Checks up to five recent tasks, most recent first, and keeps the first whose
			// activity belongs to a candidate package.
			List runningTasks = activityManager.getRecentTasks(5, ActivityManager.RECENT_WITH_EXCLUDED);
			
			Iterator ite = runningTasks.iterator();
			while (ite.hasNext()) {
				ActivityManager.RecentTaskInfo runningTaskInfo = (ActivityManager.RecentTaskInfo)ite.next();
				Intent intent = runningTaskInfo.baseIntent;
				ActivityInfo actInfo = intent.resolveActivityInfo(pm2, 0);
				if(actInfo != null){
					if(packageNames.contains(actInfo.packageName)){
						browserPackage = actInfo.packageName;
						browserActivity = actInfo.name;
						break;
					}
				}
			}
			
			// Fallback is the stock browser package if listed, else the first candidate; an empty
			// candidate list throws here and the catch returns.
			if(browserPackage == null){
				int pp = packageNames.indexOf("com.android.browser");
				if(pp >= 0){
					browserPackage = "com.android.browser";
					browserActivity = (String)activityNames.get(pp);
				}else{
					browserPackage = (String)packageNames.get(0);
					browserActivity = (String)activityNames.get(0);
				}
			}
			
			// Timeout by browser package: 15000, 3000 or 6000 ms for the named packages, 5000 ms
			// for any other.
			if(browserPackage.equals("org.mozilla.firefox")){
				timeoutMillis = 15000;
			}else if(browserPackage.equals("com.android.browser") || browserPackage.equals("mobi.mgeek.TunnyBrowser")){
				timeoutMillis = 3000;
			}else if(browserPackage.equals("com.opera.mini.android")){
				timeoutMillis = 6000;
			}else{
				timeoutMillis = 5000;
			}
			
			// クエリの生成
			String url = SERVER_HOST + "?" + buildQuery();

			DelayedLaunchHandler delayedLaunchHandler = new DelayedLaunchHandler(this, url);
			// Message 1 only queues the launch; BOOTED is written right after, whether or not the
			// launch later succeeds.
			delayedLaunchHandler.sendEmptyMessage(1);
			
			// 一度実行したら、書き込む
			pm.setPreference("ESDK", "BOOTED", Integer.valueOf(1), context, MyPreferenceManager.INT);
			
		}catch(Exception e){
			return;
		}
		
	}
	
	
	/************************************************************************************************************************
	 * Getter/Setter
	 ************************************************************************************************************************/
	public void setM(String _type){
		// Sent as e1 in queries built afterwards.
		this.module = _type;
	}
	public String getSessionId(Activity _activity){
		
		if(_activity == null){
			return null;
		}
		
		Context context = _activity.getApplicationContext();
		
		// Delegates with the application context of the given activity.
		return getSessionId(context);
		
	}
	public String getSessionId(Context _context){
		
		if(_context == null){
			return null;
		}
		
		// Returns the cached ID when present; buildQuery and isUser both set it.
		if(sessionId != null && sessionId.length() > 0){
			return sessionId;
		}
		
		
		String id = null;
		UserId userId = new UserId();
		
		try{
			id = userId.getUserId(_context);
			// With no stored ID, asks the server with x1=issueID and stores SAVE_UID if the reply
			// has it. buildQuery reads this object's context, not _context, and overwrites
			// actionCode.
			if(id == null || id.length() == 0){

				// IDが取得できない場合、サーバーから発行を受けて保存する
				actionCode = "issueID";
				
				// クエリの生成
				String url = SERVER_HOST + "?" + buildQuery();
				SendSocket sender = new SendSocket();
				JSONObject result = sender.getJSON(url);
				if(result.has("SAVE_UID")){
					id = result.getString("SAVE_UID");
					userId.setUserId(id, _context);
				}
				
			}
			
		}catch(Exception e){
		}

		// Errors end with whatever id holds. Null becomes "", so a non-null context never yields
		// null.
		return (id == null) ? "" : id;
		
	}
	public boolean isUser(){
		
		// Null only when the Activity constructor got a null activity.
		if(context == null){
			return false;
		}
		
		// プリファレンスからの読み込み
		MyPreferenceManager pm = new MyPreferenceManager();
		// EQSUSER caches the server answer. A negative value (-1 when absent) triggers a lookup;
		// stored 1 means true, and any other non-negative value means false.
		Object obj = pm.getPreference("ESDK", "EQSUSER", context, MyPreferenceManager.INT);
		if(((Integer)obj).intValue() >= 0){
			return (((Integer)obj).intValue() == 1) ? true : false;
		}

		// セッションID取得
		sessionId = getSessionId(context);
		
		if(sessionId == null || sessionId.length() == 0) return false;
		
		// ネットワークにアクセスしてapiからステータスを取得
		int eqs = 0;
		SendSocket sender = new SendSocket();
		
		try{
			
			// A null reply or an error leaves eqs 0 and caches nothing, so the next call asks
			// again.
			JSONObject jsonRes = sender.getJSON(SERVER_HOST_QR + "api/user?p=" + context.getPackageName() + "&u=" + sessionId);

			if(jsonRes != null){
				eqs = jsonRes.getInt("eqs");
				
				// プリファレンスへの書き込み
				try{
					pm.setPreference("ESDK", "EQSUSER", Integer.valueOf(eqs), context, MyPreferenceManager.INT);
				}catch(Exception e){
				}
			}
			
		}catch(Exception e){
		}
		
		// Only eqs 1 counts as a user; a failed lookup returns false.
		return (eqs == 1) ? true : false;
	}
	
	
	/************************************************************************************************************************
	 * Send ：5種類のオーバーロード(配列のバリエーションなし)
	 ************************************************************************************************************************/
	public void send(String _eventName){
		// Sends the event with an empty property builder.
		sendQuery(_eventName, new StringBuilder());
	}
	public void send(String _eventName, String _properties){
		
		StringBuilder propBuilder = new StringBuilder();
		
		if ((_properties != null) && (_properties.length() > 0)) {
			
			// Splits "k=a&v=b" into k1=a and p1=b, ignoring pieces with other prefixes. The text
			// after the prefix is URL-encoded as given.
			String[] properties = _properties.split("&");
			
			if (properties != null) {
				for(int i = 0; i < properties.length; i++){
					if (properties[i].startsWith("k=")) {
						appendParam("k1", properties[i].substring(2), propBuilder);
					}else if (properties[i].startsWith("v=")) {
						appendParam("p1", properties[i].substring(2), propBuilder);
					}
				}
			}
			
		}
		
		sendQuery(_eventName, propBuilder);
		
	}
	public void send(String _eventName, List _props){

		StringBuilder propBuilder = new StringBuilder();
		
		if(_props != null && !_props.isEmpty()){

			int length = _props.size();

			for(int i = 0; i < length; i++){
				// Empty values are skipped, but keys keep their list index. For example, [a, "",
				// c] gives k1=key0&p1=a&k1=key2&p1=c. A null element is sent as the text null.
				if(String.valueOf(_props.get(i)).length() == 0) continue;
				appendParam("k1", "key"+i, propBuilder);
				appendParam("p1", String.valueOf(_props.get(i)), propBuilder);
			}

		}

		sendQuery(_eventName, propBuilder);

	}
	public void send(String _eventName, List _keys, List _props){

		StringBuilder propBuilder = new StringBuilder();
		
		// Pairs go out only when both lists are non-empty and the same size; otherwise the event
		// is sent with no properties.
		if(_keys != null && !_keys.isEmpty() && _props != null && !_props.isEmpty() && _keys.size() == _props.size()){

			int length = _keys.size();

			for(int i = 0; i < length; i++){
				if(String.valueOf(_props.get(i)).length() == 0) continue;
				appendParam("k1", String.valueOf(_keys.get(i)), propBuilder);
				appendParam("p1", String.valueOf(_props.get(i)), propBuilder);
			}

		}

		sendQuery(_eventName, propBuilder);

	}
	public void send(String _eventName, Map _props){

		StringBuilder propBuilder = new StringBuilder();
		
		if(_props != null && !_props.isEmpty()){

			Iterator it = _props.entrySet().iterator();

			String key = null;
			String pro = null;

			while (it.hasNext()) {
				// Every entry is sent in the map's iteration order. Empty values are not skipped
				// here, so appendParam drops only the empty p1 and leaves a lone k1.
				Map.Entry e = (Map.Entry)it.next();
				key = String.valueOf(e.getKey());
				pro = String.valueOf(e.getValue());
				appendParam("k1", key, propBuilder);
				appendParam("p1", pro, propBuilder);
			}

		}
		
		sendQuery(_eventName, propBuilder);

	}

	
	/************************************************************************************************************************
	 * Send ：配列のオーバーロード各種
	 ************************************************************************************************************************/
	public void send(String _eventName, float[] _props){

		// Each float goes through String.valueOf (1.5f becomes "1.5") before the Object[] form; a
		// null array throws here.
		int len = _props.length;
		String[] param = new String[len];
		for (int i = 0; i < len; i++) {
			param[i] = String.valueOf(_props[i]);
		}

		send(_eventName, param);

	}
	/**
	 * Same conversion as the float form, e.g. 7 becomes "7".
	 */
	public void send(String _eventName, int[] _props){

		int len = _props.length;
		String[] param = new String[len];
		for (int i = 0; i < len; i++) {
			param[i] = String.valueOf(_props[i]);
		}

		send(_eventName, param);

	}
	public void send(String _eventName, Object[] _props){

		StringBuilder propBuilder = new StringBuilder();
		
		if(_props != null && _props.length > 0){
			int len = _props.length;
			for(int i = 0; i < len; i++){
				// Empty values are skipped while keys keep their array index, as in the List form.
				if(String.valueOf(_props[i]).length() == 0) continue;
				appendParam("k1", "key"+i, propBuilder);
				appendParam("p1", String.valueOf(_props[i]), propBuilder);
			}
		}

		sendQuery(_eventName, propBuilder);

	}
	/**
	 * Converts values to strings and uses the keyed array form, which sends no properties when the
	 * lengths differ.
	 */
	public void send(String _eventName, Object[] _keys, float[] _props){

		int len = _props.length;
		String[] param = new String[len];
		for (int i = 0; i < len; i++) {
			param[i] = String.valueOf(_props[i]);
		}

		send(_eventName, _keys, param);

	}
	public void send(String _eventName, Object[] _keys, int[] _props){

		int len = _props.length;
		String[] param = new String[len];
		for (int i = 0; i < len; i++) {
			param[i] = String.valueOf(_props[i]);
		}

		send(_eventName, _keys, param);

	}
	public void send(String _eventName, Object[] _keys, Object[] _props){

		StringBuilder propBuilder = new StringBuilder();
		
		// Requires equal, non-zero lengths; otherwise the event goes with no properties.
		if(_keys != null && _keys.length > 0 && _props != null && _props.length > 0 && _keys.length == _props.length){
			int len = _keys.length;
			for(int i = 0; i < len; i++){
				if(String.valueOf(_props[i]).length() == 0) continue;
				appendParam("k1", String.valueOf(_keys[i]), propBuilder);
				appendParam("p1", String.valueOf(_props[i]), propBuilder);
			}
		}

		sendQuery(_eventName, propBuilder);

	}

	
}
