/*
 * Reacts to a screen broadcast. With no action it opens MovieActivity. Otherwise it moves a stored
 * counter, SCREEN_ON_RECEIVE_SUCCESS, from -1 to 1 and then to 2 over successive broadcasts. Only
 * when the counter reads 2 does it start auto play and boot the movie service. Every path then
 * ends with SendCloud.send.
 */
package jp.syvomex.eq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import jp.syvomex.eq.activity.AutoMoviePlayer;
import jp.syvomex.eq.activity.MovieActivity;
import jp.syvomex.eq.helper.movie.SetMovieConfigHelper;
import jp.syvomex.eq.movie.BootService;
import jp.syvomex.eq.tool.SendCloud;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;

public class UnlockReceiver extends BroadcastReceiver {
	Context con;

	public void onReceive(Context context, Intent intent) {
		con = context;
		String action = intent.getAction();
		MyStrictMode.off();
		if (action == null) {
			// The anonymous Intent subclass sets the flag in its initializer; a receiver context
			// is not an activity, so the activity must start in a new task.
			context.startActivity(new Intent(context, MovieActivity.class) {{
				setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}});
		} else {
			MyPreferenceManager manager = new MyPreferenceManager();
			int onReceiveCount = (int) manager.get("SCREEN_ON_RECEIVE_SUCCESS", context, 3);
			// The counter steps -1 to 1 to 2 and then stays at 2. Every later broadcast takes the
			// play branch, and any other value does nothing.
			switch (onReceiveCount) {
			case 1:
				manager.set("SCREEN_ON_RECEIVE_SUCCESS", 2, context, 3);
				break;
			case 2:
				SetMovieConfigHelper helper = new SetMovieConfigHelper(context);

				int autoPlay = helper.getAutoPlay();
				if (autoPlay != 0){
					TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
					switch (tm.getCallState()) {
					// RINGING has no break and falls into OFFHOOK, so both a ringing call and an
					// active call skip playback.
					case TelephonyManager.CALL_STATE_RINGING:
						//着信
				    case TelephonyManager.CALL_STATE_OFFHOOK:
				    	//通話中（発信もこれ）
				    	break;
				    default:
				    	Intent moviePlay = new Intent(context, AutoMoviePlayer.class);
							moviePlay.setAction(Intent.ACTION_VIEW);
							moviePlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						context.startActivity(moviePlay);
						break;
					}

					// The movie service boots whenever auto play is on, even when a call skipped
					// playback.
					BootService bootService = new BootService();
					bootService.bootMovieService(context);
				}
				break;
			case -1:
				manager.set("SCREEN_ON_RECEIVE_SUCCESS", 1, context, 3);
				break;
			default:
				break;
			}
		}
		SendCloud cloud = new SendCloud();
		cloud.send(context);
	}

}
