/*
 * Builds alert dialogs from server JSON and carries out the button actions that JSON describes,
 * checks whether the installed version code needs an update, and reads stored delivery stop times.
 * getStartConfig fetches the update JSON through SendSocket and tests the app's version code
 * against each "ver" rule. On a match it passes the "updt" object to showDialog. It also fetches
 * agreement text when the stored agreement flag is -1, and checkUpdate reduces the resulting map
 * to a boolean. The Activity given to the constructor owns every dialog and receives the finish
 * and startActivity calls.
 */
package jp.syvomex.eq.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.MovieActivity;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.SendSocket;
import jp.syvomex.eq.util.UserData;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdate {
	
	Activity act;
	Context context;
	SendSocket sendSocket;
	/**
	 * Set by showDialog(JSONObject) when the JSON has "closedialog" and never cleared for this
	 * instance; once set, every later button click calls MovieActivity.end, which requires act to
	 * be a MovieActivity.
	 */
	boolean closeDialog = false;
	
	public AppUpdate(Activity act,Context context){
		this.act = act;
		this.context = context;
		this.sendSocket = new SendSocket(context);
	}
	
	public void showDialog(JSONObject jResult) {
		try {
			// Read first, so JSON without "a" throws and is logged, and then no dialog is shown
			// and closeDialog stays unchanged.
			JSONArray ja = jResult.getJSONArray("a");
			
			if(jResult.has("closedialog")){
				closeDialog = true;
			}
			showDialog(ja);
		}catch (Exception e) {
			Log.e("EQneo","JSON: "+e.toString());
		}
	}
	
	public void showDialog(JSONArray ja) {
		try{
			int length = ja.length();
			// Each entry becomes its own dialog, so several entries show several stacked dialogs;
			// an exception on any entry ends the loop and leaves the later entries unshown.
			for(int i=0;i<length;i++){
				JSONObject jo = ja.getJSONObject(i);
				String title = jo.getString("title");
				String message = jo.getString("message");
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(act);
				
				builder
					.setTitle(title)
					.setMessage(message);
				
				
				
				// Defaults to 0 when absent. A value of 2 makes the dialog non-cancelable, 3
				// finishes the activity when the dialog is cancelled, and any other value keeps
				// the default behaviour.
				final int cnslable;
				if(jo.has("cnslable")){
					cnslable = jo.getInt("cnslable");
				}else{
					cnslable = 0;
				}
				
				if(cnslable==2){
					// ダイアログ外タッチも無効
					builder.setCancelable(false);
				}else if(cnslable==3){
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface di) {
							act.finish();
						}
					});
				}
				
				if(jo.has("button")){
					// ダイアログのボタン設定
					JSONArray jb = jo.getJSONArray("button");
					int length_b = jb.length();
					for(int j=0;j<length_b;j++){
						JSONObject jbtn = jb.getJSONObject(j);
						// Each button entry must carry a "clicked" array; otherwise getJSONArray
						// throws and the whole dialog loop ends.
						final JSONArray buttonClickArr = jbtn.getJSONArray("clicked");
						DialogInterface.OnClickListener oclListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								// ボタンクリック時の処理
								if(buttonClickArr!=null){
									int l = buttonClickArr.length();
									for(int k=0;k<l;k++){
										// Each action has its own try, so a malformed action is
										// skipped and the remaining actions still run in order.
										try{
											JSONObject jclicked = buttonClickArr.getJSONObject(k);
											String type = jclicked.getString("type");
											// "activ" starts an explicit activity by package and
											// class name and adds every "extra" key/value pair as
											// a string extra.
											if(type.equals("activ")){
												String pack = jclicked.getString("pack");
												String clas = jclicked.getString("clas");
												
												Intent intent = new Intent();
												intent.setClassName(pack,clas);
												
												if(jclicked.has("extra")){
													JSONArray extraArr = jclicked.getJSONArray("extra");
													int extraLength = extraArr.length();
													for(int j=0;j<extraLength;j++){
														JSONObject eObj = extraArr.getJSONObject(j);
														intent.putExtra(eObj.getString("key"), eObj.getString("value"));
													}
												}
												act.startActivity(intent);
											}else if(type.equals("notice")){
												final JSONArray notice = jclicked.getJSONArray("urls");
												// The network sends run on a new thread because
												// onClick runs on the UI thread; any failure
												// silently stops the remaining URLs.
												new Thread (new Runnable(){
													public void run() {
														try{
															int noticeLength = notice.length();
															for(int i=0;i<noticeLength;i++){
																String url = notice.getJSONObject(i).getString("url");
																sendSocket.sendSocket(url);
															}
														}catch(Exception e){}
													}
												}).start();
											}else if(type.equals("link")){
												String url = jclicked.getString("url");
												if(jclicked.has("query")){
													String query = jclicked.getString("query");
													// For example, url "a" with query "b=1" becomes
													// "a?b=1".
													url = url + "?"+query;
												}
												if(jclicked.has("add")){
													JSONArray addArr = jclicked.getJSONArray("add");
													int addLength = addArr.length();
													for(int j=0;j<addLength;j++){
														String addType = addArr.getString(j);
														// Only "urlParams" is acted on, and each occurrence
														// passes the URL through sendSocket.appendUrlParam
														// again.
														if(addType.equals("urlParams")){
															url = sendSocket.appendUrlParam(url);
														}
													}
												}
												
												act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
											}else if(type.equals("finish")){
												act.finish();
											}
										}catch(Exception e){}
									}
								}
								
								// Runs after all the actions, whichever button was pressed.
								if(closeDialog) ((MovieActivity) act).end();
							}
						};
						
						// Only the first three buttons are attached, as positive, neutral and
						// negative in that order; later entries get listeners built but are not
						// added to the dialog.
						if(j==0){
							builder.setPositiveButton(jbtn.getString("title"), oclListener);
						}else if(j==1){
							builder.setNeutralButton(jbtn.getString("title"), oclListener);
						}else if(j==2){
							builder.setNegativeButton(jbtn.getString("title"), oclListener);
						}
					}
				}
				
				
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		}catch (Exception e) {
			Log.e("EQneo","JSON: "+e.toString());
		}
	}
	
	/**
	 * アップデート通知を表示します。
	 * @return true：アップデート通知を表示した、false：アップデート通知は表示しなかった。
	 */
	public boolean checkUpdate(){
		Map<String,Object> m = getStartConfig();
		
		// アップデート設定
		return (m!=null && m.get("needUpdate")!=null)? (Boolean)m.get("needUpdate"): false;
	}
	
	
	/**
	 * アプリの動作の設定値を取得します。
	 * @return 動作の設定値
	 */
	public Map<String,Object> getStartConfig(){
		Map<String,Object> retMap = new HashMap<String,Object>();
		// アップデート設定
		boolean needUpdate = false;
		
		try {
			/**
			 * アップデート設定について
			 * versionCodeを使用する。
			 * 
			 * バージョンアップについて
			 *   「type」を設定することでバージョンアップ方法を選択する
			 *     1 => バージョン範囲
			 *     2 => バージョン一覧
			 */
			
			// アプリのバージョン取得
			int version = Integer.parseInt((new UserData()).getAppVersion(context)[1]);
			
			// アップデート情報取得
			String url = "https://storage.example/info/play.json";
			JSONObject json = sendSocket.getJSON(0, url, null, false, null);
			
			// versionCode 一覧を取得して処理おこなう。
			if(json!=null){
				// JSONからupdtを取得
				if(json.has("updt")){
					JSONObject updt = json.getJSONObject("updt");
					// JSONからverを取得
					if(updt.has("ver")){
						// ver内のデータ件数を取得
						JSONArray verAll = updt.getJSONArray("ver");
						int verLength = verAll.length();
						// versionCodeを実行
						int i;
						JSONObject verData;
						JSONArray versionData;
						int versionLength;
						// The rules are combined with OR: any matching rule sets needUpdate and
						// later rules cannot clear it. For example, version 12 matches {type 1,
						// min 10, max 15} but not {type 2, v [11, 13]}.
						for(i = 0; i < verLength ; i++){
							// ver内のデータ取得
							verData = verAll.getJSONObject(i);
							// Versionの設定を取得
							int versionType = verData.getInt("type");
							// 「type」からバージョン処理を決定
							switch(versionType){
							// タイプ1の場合はMinMax照合
							case 1:
								if(version >= verData.getInt("min") && version <= verData.getInt("max")){
									needUpdate = true;
								}
								break;
							// タイプ2の場合はバージョン照合
							case 2:
								versionData = verData.getJSONArray("v");
								versionLength = versionData.length();
								for(int j = 0; j < versionLength ; j++){
									if(version == versionData.getInt(j)){
										needUpdate = true;
									}
								}
								break;
							// タイプが一致しなかった場合
							default:
								break;
							}
						}
						if(needUpdate){
							// The dialog entries come from updt's "a" array, read by
							// showDialog(JSONObject).
							this.showDialog(updt);
						}
					}
				}
			}
			
			MyPreferenceManager mpm = new MyPreferenceManager();
			// A value of -1 means no agreement has been recorded; only then is the policy text
			// fetched and "agree"/"agreettl" added to the map.
			int statAgree = (Integer) mpm.get("AGREEMENT",context,3);
			if(statAgree==-1){
				Log.i("EQneo", "Getting agreement....");
				// 同意プロセス取得
				String getAgreement = ServerUrl.policyUrl();
				JSONObject json_ag = sendSocket.getJSON(0, getAgreement, null, false, null);
				if(json_ag != null){
					retMap.put("agree", json_ag.getString("mes"));
					retMap.put("agreettl", json_ag.getString("ttl"));
				}
			}
		}catch (Exception e) {
			Log.e("EQneo","[getStartConfig]"+e.toString());
		}
		
		// Put after the try, so the map always holds needUpdate even when fetching or parsing
		// failed.
		retMap.put("needUpdate",needUpdate);
		
		return retMap;
	}
	
	/**
	 * 本日の配信停止をチェックします。
	 * @return 本日の配信停止中：true, その他：false
	 */
	public boolean checkTodayFinish() {
		MyPreferenceManager mpm = new MyPreferenceManager();
		long currentTime = System.currentTimeMillis();
		long finishTime = (Long) mpm.get("CM_FINISH_TIME", context, 4);
		long restartTime = (Long) mpm.get("CM_RESTART_TIME", context, 4);
		// True only inside the half-open window [finishTime, restartTime); either time stored as 0
		// or below disables the check. For example, with finish 1000 and restart 2000, now = 2000
		// gives false.
		return (finishTime > 0 && restartTime > 0) && (currentTime >= finishTime && currentTime < restartTime);
	}
	
	/**
	 * 配信停止のアラートを表示します。
	 */
	public void showFinishDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
    	builder
    	.setTitle("")
    	.setMessage(context.getResources().getString(R.string.cm_finish))
    	.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// The OK button closes the dialog and then finishes the hosting Activity.
				act.finish();
			}
		});
    	AlertDialog alertDialog = builder.create();
    	alertDialog.show();
	}

	
}
