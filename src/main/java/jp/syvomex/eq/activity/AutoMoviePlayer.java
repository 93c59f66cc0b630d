/*
 * Activity that starts video playback automatically, but only after a chain of checks: no
 * "NoNeedReady" extra, stored config whose first value is nonzero, a network connection, no
 * pending update, today's play not already finished, and not logged out. Failing checks mostly end
 * in finish(); a logged-out state also posts a login notification. On success it creates a
 * MyMediaPlayer and a watcher thread that finishes the activity when the screen goes off and
 * starts playback once the keyguard is unlocked. The volatile destroyed flag, set in onDestroy,
 * stops that watcher.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import jp.syvomex.eq.R;
import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.movie.MyMediaPlayer;
import jp.syvomex.eq.tool.AppUpdate;
import jp.syvomex.eq.tool.MyNetworkState;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.view.MyNotification;
import jp.syvomex.eq.view.ViewUtil;

/**
 * 自動で動画を再生するActivity
 */
public class AutoMoviePlayer extends Activity {
	Context context;
	MyPreferenceManager prefs;
	boolean mute;
	int todaysPlayTime;
    private MyMediaPlayer myMediaPlayer;
    private volatile boolean destroyed=false;
    //--------------------------------------------------------------------*
    //バッテリーチェック
	public int getBatteryLevel(){
		// Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
		// intent without listening. The percent is level*100/scale, so level 45 with scale 50
		// gives 90.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra("level", 0);
		int scale = batteryIntent.getIntExtra("scale", 100);
		return (level * 100) / scale;
	}
	//--------------------------------------------------------------------*

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//リソースからレイアウトを取得
		setContentView(R.layout.movie_player);
		MyStrictMode.off();
		//インテント
		Intent i=this.getIntent();
		//クラス
		context=getApplicationContext();
		SetMovieConfigHelper smc =new SetMovieConfigHelper(context);
		prefs =new MyPreferenceManager();

		//--------------------------------------------------------------------*
		//自動再生の設定と状態を確認
		boolean NoNeedReady=false;
		try{
			// getIntExtra returns -1 only when the extra is absent, so passing any other value
			// skips the whole setup and leaves the activity open with no player.
			NoNeedReady=(i.getIntExtra("NoNeedReady", -1)==-1);
			if(NoNeedReady){//NoNeedReadyの指定がない場合
				int[] a=smc.getAllConfig();
				if(a!=null){
					if(a[0]!=0){
						MyNetworkState mn=new MyNetworkState();

						if(mn.isConnected(context)){
							AppUpdate tdp=new AppUpdate(AutoMoviePlayer.this,context);
							if(!tdp.checkUpdate()){//アップデートなし
								if(!tdp.checkTodayFinish()){

									//ログアウト状態なら通知して終了
									int flag=(Integer)prefs.get("LOGOUTED",context,3);
									if(flag==1){
										MyNotification mn2=new MyNotification();
										mn2.showLoginNotification(context);
										finish();
									}else{
										mute=false;

										// Here this is the activity, not the Runnable. The player exists before
										// the watcher below starts, so the watcher finds it.
										myMediaPlayer=new MyMediaPlayer(this,true, mute, false, false);

										//画面オフで終了、キーロック解除で再生開始
										new Thread(new Runnable () {
											@Override
											public void run() {
											    KeyguardManager myKM =
											    		(KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
											    PowerManager pm =
											    		(PowerManager) context.getSystemService(Context.POWER_SERVICE);
											    boolean isKeyRock=true;
												// The loop ends when the device is unlocked, when
												// onDestroy sets destroyed, when the screen turns
												// off, or when the thread is interrupted.
												while(isKeyRock && !destroyed){
										    		boolean issc=pm.isScreenOn();
										    		if(!issc){
										    			finish();
										    			break;
										    		}
											    	// True while the lock screen blocks input. The first
											    	// false reading starts playback once, then the loop
											    	// exits.
											    	isKeyRock=myKM.inKeyguardRestrictedInputMode();
											    	if(!isKeyRock){//ロック解除で再生開始
											    		if(myMediaPlayer!=null && !destroyed)myMediaPlayer.startMedia();
											    	}
											    	// poll the keyguard ten times a second instead of spinning
											    	try{ Thread.sleep(100); }catch(InterruptedException e){ break; }
												}
											}
										}).start();




									}
								}else{//finish
									finish();
								}
							}
						}else{
							//オフラインなので記録だけ行う
							Log.e("EQAuto", "offline no auto play");
							finish();
						}
					}else{//自動再生がoff
						finish();
					}
				}else finish();//設定なし
			}
		}catch(Exception e){
			Log.e("EQneo", "[AutoMoviePlayer]"+e.toString());
			finish();
		}
	}

	@Override
	public void onDestroy(){
		// Set before the player is torn down so the watcher stops calling startMedia on it.
		destroyed=true;
		if(myMediaPlayer!=null) myMediaPlayer.videoDestroyed();
		super.onDestroy(); //閉じる
		if(myMediaPlayer!=null) ViewUtil.cleanupView(myMediaPlayer.feedActionBackgroundView);
	}

	//キーイベントはプレイヤーに先に渡す
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(myMediaPlayer!=null){
			// A null result means the player left the event unhandled, so normal dispatch takes
			// over.
			Boolean b=myMediaPlayer.dispatchKeyEvent(event);
			if (b!=null) return b;
		}
	    return super.dispatchKeyEvent(event);
	}
    //ホームボタンが押された時の処理
	@Override
	public void onUserLeaveHint(){
		super.onUserLeaveHint();
		// Leaving with the home button ends the activity and stops the player right away rather
		// than letting it play in the background.
		finish();
		if(myMediaPlayer!=null) myMediaPlayer.videoDestroyed();
	}

    // スクリーンモードの変更
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
     // 画面の向き変更
        int i = context.getResources().getConfiguration().orientation;
        if(i==Configuration.ORIENTATION_LANDSCAPE){
    		if(myMediaPlayer!=null)myMediaPlayer.viewFullScreen();
        }else if(i==Configuration.ORIENTATION_PORTRAIT){
    		if(myMediaPlayer!=null)myMediaPlayer.viewRestoreScreen();
        }
    }
}
