/*
 * On screen-on, records in preferences that the broadcast arrived. It then launches
 * AutoMoviePlayer only if auto play is on, no call is ringing or active, and the keyguard is in
 * restricted input mode. Any exception is logged, and the launch is skipped.
 */
package jp.syvomex.eq.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import jp.syvomex.eq.activity.AutoMoviePlayer;
import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;

public class ScreenOnReceiver extends BroadcastReceiver {
        
    Context context;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        this.context = context;
        
        MyStrictMode.off();
        
        // スクリーンオンのレシーバーを受け取ったことを共有関数に保存
        MyPreferenceManager pref = new MyPreferenceManager();
        // Written before every check, so it is set even when nothing launches.
        pref.set("SCREEN_ON_RECEIVE_SUCCESS", 1, this.context, 3);
        
        try{
            
            // 自動起動設定取得
            SetMovieConfigHelper smc_helper = new SetMovieConfigHelper(this.context);
            // 0 means auto play is off; any other value lets the checks below run.
            final int ret = smc_helper.getAutoPlay();
            
            // 自動起動設定条件
            if(ret != 0) {
                
                // 各種状態取得
                TelephonyManager tel = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
                
                int state = tel.getCallState();
                
                // Only CALL_STATE_IDLE passes, so a ringing phone or a call in progress never
                // starts playback.
                if( state != TelephonyManager.CALL_STATE_RINGING  && state != TelephonyManager.CALL_STATE_OFFHOOK){
                    
                    // ロックされている時のみ起動
                    // ロックされていない時は処理しない                    
                    //キーガードロック中か判別                   
                    KeyguardManager myKM = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);

                    // ロック時
                    if(myKM.inKeyguardRestrictedInputMode()) {
                        
                        Intent activity_intent = new Intent(this.context, AutoMoviePlayer.class);
                        activity_intent.setAction(Intent.ACTION_VIEW);
                        
                        // NEW_TASK is needed to start an activity from a receiver; with
                        // MULTIPLE_TASK, each launch starts a new task instead of bringing an
                        // existing one forward.
                        activity_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        
                        this.context.startActivity(activity_intent);
                        
                    }
                    
                }
                
            }
        }catch(Exception e){
            Log.e("EQneo", "0" + e.toString());
        }
    }
}
