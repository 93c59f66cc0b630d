/*
 * Caches the advertising ID in static fields so it is fetched once and then reused, and hands it
 * to callbacks. addCallback does one of three things: it answers at once from the cache, starts a
 * single AdvertisingIdTask whose listener fills the cache on the background thread, or, while a
 * fetch is already running, starts a WaitTask that polls until the fetch ends. A callback
 * registered from the main thread runs in the UI-thread result step; one registered elsewhere runs
 * on the background thread. refreshAsync clears the cached flag so that the next addCallback
 * fetches again.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

/**
 * 広告IDのホルダー。特定の場合以外は必要以上に広告IDの取得処理を行わないようにするためのクラス。
 */
public class AdvertisingIdHolder {
	
	/**
	 * アクティビティ等へ返却させるコールバック
	 */
	public interface Callback{
		public void onGetAdvertisingId(String advertisingId);
	}
	
	/**
	 * Written from the background thread in onResultInBackground, and volatile so that WaitTask
	 * and other threads see the new value.
	 */
	private static volatile String advertisingId;
	/**
	 * True while a fetch task is running; WaitTask polls this flag to know when to stop waiting.
	 */
	private static volatile boolean isRefreshing;
	private static boolean isAdvertisingId;
	
	/**
	 * 広告IDを取得します。
	 * @return 広告ID
	 */
	public static String getAdvertisingId() {
		return advertisingId;
	}
	
	/**
	 * 広告ID取得後のコールバックを登録します。
	 * @param context コンテキスト
	 * @param callback 広告ID取得後に呼び出されるコールバック
	 */
	synchronized public static void addCallback(Context context, Callback callback){
		if(context==null) throw new NullPointerException();
		
		if(isAdvertisingId){
			if(callback != null) callback.onGetAdvertisingId(advertisingId);
			return;
		}else if(!isRefreshing){
			// Set before the task starts, so concurrent calls take the WaitTask branch instead of
			// starting a second fetch.
			isRefreshing = true;
			isAdvertisingId = false;
			try{
				final Callback listnerCallback = callback;
				
				AdvertisingIdTask task = new AdvertisingIdTask(context);
				task.setAdvertisingIdTaskListner(new AdvertisingIdTask.AdvertisingIdTaskListner(){
					// Captured at registration time, so the callback runs exactly once: either in
					// the background step or in onResult on the UI thread, not both.
					private boolean mainThread = (Looper.myLooper() == Looper.getMainLooper());
					
					@Override
					public void onResultInBackground(String result){
						// The cache is filled before the flags change, so a poller that sees
						// isRefreshing become false reads the new ID.
						advertisingId = result;
						isRefreshing = false;
						isAdvertisingId = true;
						if(!mainThread && listnerCallback != null) listnerCallback.onGetAdvertisingId(advertisingId);
					}
					@Override
					public void onResult(String result){
						if(mainThread && listnerCallback != null) listnerCallback.onGetAdvertisingId(advertisingId);
					}
				});
				task.execute();
				return;
			}catch(Exception e){
				// If starting the task fails, the flags are reset as though a fetch had finished,
				// and the callback below receives whatever ID was cached before.
				isRefreshing = false;
				isAdvertisingId = true;
			}
		}else{
			// すでに非同期で広告IDがリフレッシュ中
			if(callback != null){
				try{
					WaitTask task = new WaitTask(callback);
					task.execute();
					return;
				}catch(Exception e){}
			}
		}
		if(callback != null) callback.onGetAdvertisingId(advertisingId);
	}
	
	/**
	 * 広告IDをリフレッシュ中である場合は待機してから返却を行うタスクです。
	 */
	static public class WaitTask extends AsyncTask<Void, Void, Void> {
		
		private Callback callback;
		private boolean mainThread = (Looper.myLooper() == Looper.getMainLooper());
		
		public WaitTask(Callback callback){
			this.callback = callback;
		}
		
		protected Void doInBackground(Void... args) {
			// Waits at most 100 × 100 ms, about 10 seconds; after that it reports the current
			// value even if the fetch is still running.
			for(int count=0;count<100 && isRefreshing;count++){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
			}
			if(!mainThread && callback != null) callback.onGetAdvertisingId(advertisingId);
			return null;
		}
        protected void onPostExecute(Void void_) { // UIスレッド上での処理
        	if(mainThread && callback != null) callback.onGetAdvertisingId(advertisingId);
        }
    }
	
	/**
	 * 広告ID取得後のコールバックを登録し、必ず広告IDをリフレッシュします。
	 * @param context コンテキスト
	 * @param callback 広告ID取得後に呼び出されるコールバック
	 */
	synchronized public static void refreshAsync(Context context, Callback callback){
		// Clears the flag only when no fetch is running; during a fetch the call falls into the
		// waiting branch of addCallback.
		if(!isRefreshing) isAdvertisingId = false;
		addCallback(context, callback);
	}
}
