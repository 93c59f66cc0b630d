/*
 * Plays a live stream or a recording, chosen by a key, on a SurfaceView that the constructor adds
 * to the given layout, keeping the screen on and pausing when the screen turns off. Playback
 * begins in surfaceCreated, which builds a MediaPlayer on the holder, picks the data source from
 * on and calls prepareAsync; onPrepared then seeks to the saved position and starts. Completion is
 * handed to the activity, which must be a LiveViewActivity for the casts to succeed. stopPlay
 * releases the player and the screen-off receiver.
 */
package jp.syvomex.eq.live.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.HttpURLConnection;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.LiveViewActivity;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.SendSocket;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * ライブ再生ビュー
 */
public class LivePlayer implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	public static final String TAG = "LivePlayer";

	private Resources res;
	private Activity activity;
	private Context context;
	private Handler mainHandler;

	private int wrapSize = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private int fillSize = RelativeLayout.LayoutParams.MATCH_PARENT;

	private int displayWidth;
	private int displayHeight;
	private int displayMinSize;
	private int displayMaxSize;
	private float volume;

	private SendSocket sendSocket;

	// 幅
	private int playVideoWidth = 0;
	// 高さ
	private int playVideoHeight = 0;
	// 動画開始地点
	private int currentPosition = 0;

	// 一時停止フラグ
	private boolean pause = false;

	private boolean isPlaying = false;

	private long mKey;
	/**
	 * 0 plays the recording and 1 the live stream; -1 is handled like 1, and surfaceCreated
	 * replaces it with 0 or 1.
	 */
	private int on;

	private SurfaceHolder surfaceHolder;
	public SurfaceView surfaceView;
	/**
	 * Set in surfaceCreated and read by initialize, so a player is bound to a surface only once
	 * the surface exists.
	 */
	SurfaceHolder holder;
	private MediaPlayer mp;

	private BroadcastReceiver screenOffReceiver;

	@SuppressLint("InlinedApi")
	public LivePlayer(final Activity a, RelativeLayout mainLayout, long key, final int on) {
		activity = a;
		context = a.getApplicationContext();
		mainHandler = new Handler(context.getMainLooper());
		res = a.getResources();

		mKey = key;
		this.on = on;

		sendSocket = new SendSocket(context);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// MediaPlayer takes a volume of 0 to 1: the music stream's level as a share of its maximum.
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// For example, level 7 of a maximum 15 gives about 0.47 for both channels.
		volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Playback pauses when the screen goes off; stopPlay and the end of a recording unregister.
		screenOffReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				pause();
			}
		};
		context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

		// Display sizes must be read before getView, whose onMeasure overrides use them; getView
		// also assigns surfaceView, which the next lines need.
		getDisplaySize();
		mainLayout.addView(getView(), new RelativeLayout.LayoutParams(fillSize, fillSize));
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
	}

	Handler sHandler = new Handler();

	@SuppressWarnings("deprecation")
	private void getDisplaySize() {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		displayMinSize = displayWidth > displayHeight ? displayHeight : displayWidth;
		displayMaxSize = displayWidth > displayHeight ? displayWidth : displayHeight;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	/**
	 * The surface and the overlay above it ignore the parent's measure spec and size to the
	 * shorter display side by the longer one, a portrait frame.
	 */
	private View getView() {
		return new RelativeLayout(context) {
			{
				setLayoutParams(new LinearLayout.LayoutParams(fillSize, fillSize));
				addView(new SurfaceView(context) {
					{
						setLayoutParams(new RelativeLayout.LayoutParams(fillSize, wrapSize));
						surfaceView = this;
					}

					protected void onMeasure(int arg0, int arg1) {
						playVideoWidth = displayMinSize;
						playVideoHeight = displayMaxSize;
						setMeasuredDimension(playVideoWidth, playVideoHeight);
					}
				});
				addView(new RelativeLayout(context) {
					protected void onMeasure(int arg0, int arg1) {
						playVideoWidth = displayMinSize;
						playVideoHeight = displayMaxSize;
						super.onMeasure(View.MeasureSpec.makeMeasureSpec(playVideoWidth, View.MeasureSpec.EXACTLY),
								View.MeasureSpec.makeMeasureSpec(playVideoHeight, View.MeasureSpec.EXACTLY));
					}
				}, new RelativeLayout.LayoutParams(fillSize, wrapSize));
			}
		};
	}

	public void pause() {
		if (mp != null) {
			mp.pause();
		}
	}

	/**
	 * A recording resumes on the same player; for live, the old player is released and a new one
	 * is prepared on the live URL, using the holder kept from surfaceCreated.
	 */
	public void restart() {
		if (on == 0) {
			if (mp != null) {
				mp.start();
			}
		} else {
			if (mp != null) {
				mp.stop();
				videoDestroyed();
				mp = null;
			}
			try {
				initialize();
				mp.setDataSource(ServerUrl.getLiveMovieUrl(mKey, true));
				mp.prepareAsync();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
	}

	public void videoDestroyed() {
		Log.d(TAG, "videoDestroyed");
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	private boolean ready = false;

	/**
	 * Expects mp to hold a data source that is not yet prepared; prepareAsync then leads to
	 * onPrepared.
	 */
	public void startMedia() {
		Log.d(TAG, "startMedia");
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				ready = true;
				mp.prepareAsync();
			}
		});
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared currentPosition:" + currentPosition);
		if (currentPosition > 0) {
			mp.seekTo(currentPosition);
		} else if (this.mp.getDuration() > 0) {
			mp.seekTo(0);
		}
		mp.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int i, int j) {
		Log.d(TAG, "onError i:" + i + " j:" + j);
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion");
		Log.d(TAG, "on:" + on);
		if (on == 0) {
			// 録画
			((LiveViewActivity) activity).forceEndView();
			unRegister();
			videoDestroyed();
		} else if (on == 1) {
			// ライブ配信
			((LiveViewActivity) activity).onNoMediaData();
		}
	}

	/**
	 * A fresh player is made on each call, bound to holder with the current volume; a failure here
	 * is only logged.
	 */
	private void initialize() {
		try {
			mp = new MediaPlayer();
			mp.setDisplay(holder);
			mp.setOnCompletionListener(this);
			mp.setOnErrorListener(this);
			mp.setOnPreparedListener(this);
			mp.setVolume(volume, volume);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "surfaceCreated");
		try {
			this.holder = holder;
			initialize();
			Log.d(TAG, "on:" + on);
			// For 1 or -1, a GET of the recording URL picks the source: status 200 shows a toast,
			// plays the recording and sets on to 0; any other status, or an exception that leaves
			// statusCode 0, selects the live URL and sets on to 1.
			switch (on) {
			case 1:
			case -1:
				HttpGet getRequest = null;
				int statusCode = 0;
				HttpResponse httpResponse = null;
				HttpClient httpClient = new DefaultHttpClient();
				try {
					getRequest = new HttpGet(ServerUrl.getLiveMovieUrl(mKey, false));
					httpResponse = httpClient.execute(getRequest);
					if (httpResponse != null) {
						statusCode = httpResponse.getStatusLine().getStatusCode();
					}
				} catch (Exception e) {
				} finally {
					// The request is aborted instead of its body being read, and the connection
					// manager is shut down, because only the status line is needed.
					try {
						if (getRequest != null)
							getRequest.abort();
					} catch (Exception ignore) {
					}
					httpClient.getConnectionManager().shutdown();
				}
				// 録画済みの動画があればライブは終了している
				if (statusCode == HttpURLConnection.HTTP_OK) {
					Toast.makeText(activity, R.string.no_more_live, Toast.LENGTH_LONG).show();
					mp.setDataSource(ServerUrl.getLiveMovieUrl(mKey, false));
					on = 0;
				} else {
					mp.setDataSource(ServerUrl.getLiveMovieUrl(mKey, true));
					on = 1;
				}
				break;
			case 0:
				Log.d(TAG, "url:" + ServerUrl.getLiveMovieUrl(mKey, false));
				mp.setDataSource(ServerUrl.getLiveMovieUrl(mKey, false));
				break;
			}
			mp.prepareAsync();
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	public int getOn() {
		return on;
	}

	public int getCurrentPosition() {
		return mp != null ? mp.getCurrentPosition() : 0;
	}

	/**
	 * Saving the position before the player is torn down lets the next onPrepared seek back to it.
	 */
	public void keepCurrentPosition() {
		if (mp != null) {
			Log.d(TAG, "keepCurrentPosition:" + mp.getCurrentPosition());
			currentPosition = mp.getCurrentPosition();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "surfaceDestroyed");
	}

	public void stopPlay() {
		if (mp != null) {
			mp.stop();
			videoDestroyed();
		}
		unRegister();
	}

	public boolean isPlaying() {
		return mp != null && mp.isPlaying();
	}

	/**
	 * Nulling the receiver makes a second call a no-op; unregistering the same receiver twice
	 * would throw IllegalArgumentException.
	 */
	private void unRegister() {
		if (screenOffReceiver != null) {
			context.unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}
	}
}
