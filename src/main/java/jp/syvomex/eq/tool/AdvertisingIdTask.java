/*
 * Runs AdvertisingIdInfo.getAdvertisingId off the main thread and reports the result to one
 * listener twice: first on the background thread through onResultInBackground, then on the UI
 * thread through onResult. The listener has to be set before execute so that both steps see it.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 広告IDを非同期で取得するタスクです。
 */
public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
	
	/**
	 * 広告IDを非同期で取得するタスクのオンロードイベント
	 */
	public interface AdvertisingIdTaskListner{
		
		/**
		 * 広告IDをバックグラウンドで取得完了したときに呼び出されます。
		 * NOTE: このメソッドが呼び出されるスレッドはバックグラウンドスレッドなので注意
		 * @param result 取得した広告ID
		 */
		public void onResultInBackground(String result);
		/**
		 * 広告IDをuiスレッドで取得完了したときに呼び出されます。
		 * NOTE: このメソッドが呼び出されるスレッドはUI（メイン）スレッドなので注意
		 * @param result 取得した広告ID
		 */
		public void onResult(String result);
	}
	
	private Context context;
	private AdvertisingIdTaskListner advertisingIdTaskListner;
	
	/**
	 * コンストラクタ。
	 * @param context コンテキスト
	 */
	public AdvertisingIdTask(Context context){
		this.context = context;
	}
	
	/**
	 * 広告IDの取得完了イベントリスナーを返却します。
	 * @return 広告IDの取得完了イベントリスナー
	 */
	public AdvertisingIdTaskListner getAdvertisingIdTaskListner(){
		return advertisingIdTaskListner;
	}
	/**
	 * 広告IDの取得完了イベントリスナーをセットします。
	 * @param advertisingIdTaskListner 広告IDの取得完了イベントリスナー
	 */
	public void setAdvertisingIdTaskListner(AdvertisingIdTaskListner advertisingIdTaskListner){
		this.advertisingIdTaskListner = advertisingIdTaskListner;
	}
	
	/**
	 * 広告IDの取得処理を行います。
	 */
	@Override
     protected String doInBackground(Void... args) {
		// Stays null if the lookup throws, so listeners receive null rather than an exception.
		String advertisingId = null;
		try {
			advertisingId = AdvertisingIdInfo.getAdvertisingId(context);
		} catch (Exception e) {}
		
		// Called before doInBackground returns, so any state the listener sets here is in place
		// before onPostExecute runs.
		if(advertisingIdTaskListner != null) advertisingIdTaskListner.onResultInBackground(advertisingId);
		
		return advertisingId;
     }
     
     @Override
     protected void onPostExecute(String advertisingId) { // UIスレッド上での処理
     	if(advertisingIdTaskListner != null) advertisingIdTaskListner.onResult(advertisingId);
     }
}
