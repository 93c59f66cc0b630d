package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;

import jp.syvomex.eq.R;
import jp.syvomex.eq.live.MyWebSocket;
import jp.syvomex.eq.live.view.CameraView;
import jp.syvomex.eq.live.view.EQSpinner;
import jp.syvomex.eq.live.view.ImageTrim;
import jp.syvomex.eq.live.view.LiveHeartView;
import jp.syvomex.eq.live.view.LivePlayer;
import jp.syvomex.eq.live.view.LiveWhiteTextView;
import jp.syvomex.eq.live.view.RegistUserForm;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.util.SendSocket;

/**
 * Watches one live (extra k) or its recording, with its chat, hearts, presents and the fan
 * button. A viewer with no nickname registers one first (RegistUserForm.REGISTER); opened with no
 * live key it only shows the form that updates the viewer's name and icon.
 *
 * Extras: k live key, hn/hp/hid host name, photo and id, thm, ttl title, on (1 live, 0 recording,
 * -1 unknown), usr/name/exuid/photo the viewer.
 */
public class LiveViewActivity extends Activity {

	private static final String TAG = "LiveViewActivity";
	private static final int PICK_IMAGE = 20;
	private static final int CHAT_LINES = 8;
	private static final int[] PRESENTS = {10, 50, 100};

	private final int fill = ViewGroup.LayoutParams.MATCH_PARENT;
	private final int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

	private long key;
	private String hostName;
	private long hostId;
	private String title;
	private int on;
	private long userId;
	private String nickName;
	private String photo;

	private int displayMinSize;
	private int displayMaxSize;
	private int pad;

	private RelativeLayout mainLayout;
	private RelativeLayout overlay;
	private LinearLayout chatLines;
	private RegistUserForm form;
	private ImageTrim imageTrim;
	private LivePlayer livePlayer;
	private MyWebSocket webSocket;
	private EQSpinner presentSpinner;

	private Uri cameraImageUri;
	private String extention = "jpg";
	private boolean pausing;
	private boolean ended;
	private Handler handler;
	private SendSocket sendSocket;

	/** The viewer's new name and icon from RegistUserForm, for the chat lines sent after it. */
	private final BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			nickName = intent.getStringExtra("name");
			photo = intent.getStringExtra("photo");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LivePlayer and RegistUserForm reach the server on the UI thread.
		MyStrictMode.off();
		handler = new Handler();
		sendSocket = new SendSocket(getApplicationContext());

		Intent intent = getIntent();
		key = intent.getLongExtra("k", 0L);
		hostName = intent.getStringExtra("hn");
		hostId = intent.getLongExtra("hid", 0L);
		title = intent.getStringExtra("ttl");
		on = intent.getIntExtra("on", -1);
		userId = intent.getLongExtra("usr", 0L);
		nickName = intent.getStringExtra("name");
		photo = intent.getStringExtra("photo");

		WindowSize size = new WindowSize(this);
		displayMinSize = Math.min(size.getWidth(), size.getHeight());
		displayMaxSize = Math.max(size.getWidth(), size.getHeight());
		pad = displayMinSize * 3 / 100;

		mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.BLACK);
		setContentView(mainLayout);

		IntentFilter filter = new IntentFilter(ServerUrl.ACTION_LIVE_USER_INFO);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(userInfoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(userInfoReceiver, filter);
		}

		if (key == 0) {
			showForm(RegistUserForm.UPDATE);
		} else if (nickName == null || nickName.length() == 0) {
			showForm(RegistUserForm.REGISTER);
		} else {
			startPlay();
		}
	}

	private void showForm(int type) {
		form = new RegistUserForm(this, displayMinSize, displayMaxSize, type, null, nickName, photo);
		mainLayout.addView(form, new RelativeLayout.LayoutParams(fill, fill));
		form.show();
	}

	/** Plays the live or its recording, with the chat and the buttons over it. */
	public void startPlay() {
		if (form != null) {
			mainLayout.removeView(form);
			form = null;
		}
		livePlayer = new LivePlayer(this, mainLayout, key, on);
		mainLayout.addView(overlay = buildOverlay(), new RelativeLayout.LayoutParams(fill, fill));
		webSocket = new MyWebSocket(this, key, userId, false);
	}

	private RelativeLayout buildOverlay() {
		final float textSize = displayMinSize * 40 / 1000f;
		RelativeLayout layer = new RelativeLayout(this);

		LinearLayout header = new LinearLayout(this);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setPadding(pad, pad, pad, pad);
		header.addView(whiteText(hostName, textSize * 1.2f));
		header.addView(whiteText(title, textSize));
		LiveWhiteTextView fan = whiteText(getString(R.string.live_fan), textSize);
		fan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callServer(ServerUrl.LIVE_FAN + "?hid=" + hostId, R.string.live_fan_done, null);
			}
		});
		header.addView(fan);
		layer.addView(header, new RelativeLayout.LayoutParams(fill, wrap));

		LinearLayout bottom = new LinearLayout(this);
		bottom.setId(View.generateViewId());
		bottom.setOrientation(LinearLayout.VERTICAL);
		bottom.setPadding(pad, pad, pad, pad);

		chatLines = new LinearLayout(this);
		chatLines.setOrientation(LinearLayout.VERTICAL);
		bottom.addView(chatLines, new LinearLayout.LayoutParams(fill, wrap));

		LinearLayout input = new LinearLayout(this);
		input.setGravity(Gravity.CENTER_VERTICAL);
		final EditText chat = new EditText(this);
		chat.setHint(R.string.live_chat_hint);
		chat.setTextColor(Color.WHITE);
		chat.setHintTextColor(Color.LTGRAY);
		input.addView(chat, new LinearLayout.LayoutParams(0, wrap, 1));
		LiveWhiteTextView send = whiteText(getString(R.string.live_send), textSize);
		send.setPadding(pad, pad, pad, pad);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = chat.getText().toString().trim();
				if (text.length() == 0) return;
				chat.setText("");
				sendMessage("chat", "text", text);
			}
		});
		input.addView(send);
		ImageView heart = new ImageView(this);
		heart.setImageResource(R.drawable.heart0);
		heart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage("heart", null, null);
			}
		});
		input.addView(heart, new LinearLayout.LayoutParams(displayMinSize / 10, displayMinSize / 10));
		bottom.addView(input, new LinearLayout.LayoutParams(fill, wrap));

		LinearLayout present = new LinearLayout(this);
		present.setGravity(Gravity.CENTER_VERTICAL);
		String[] amounts = new String[PRESENTS.length];
		for (int i = 0; i < PRESENTS.length; i++) {
			amounts[i] = PRESENTS[i] + getString(R.string.pt);
		}
		present.addView(presentSpinner = new EQSpinner(this, amounts, displayMinSize),
				new LinearLayout.LayoutParams(0, wrap, 1));
		LiveWhiteTextView give = whiteText(getString(R.string.live_present), textSize);
		give.setPadding(pad, pad, pad, pad);
		give.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int pt = PRESENTS[presentSpinner.getSelectedItemPosition()];
				callServer(ServerUrl.LIVE_PRESENT + "?k=" + key + "&hid=" + hostId + "&pt=" + pt,
						R.string.live_present_done, new Runnable() {
							@Override
							public void run() {
								sendMessage("present", "pt", String.valueOf(pt));
							}
						});
			}
		});
		present.addView(give);
		bottom.addView(present, new LinearLayout.LayoutParams(fill, wrap));

		layer.addView(bottom, new RelativeLayout.LayoutParams(fill, wrap) {
			{
				addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		});
		return layer;
	}

	private LiveWhiteTextView whiteText(String text, float size) {
		LiveWhiteTextView v = new LiveWhiteTextView(this);
		v.setText(text);
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		return v;
	}

	/** Sends one chat message (type chat, heart or present) and shows it here too. */
	private void sendMessage(String type, String name, String value) {
		try {
			JSONObject msg = new JSONObject().put("type", type).put("name", nickName).put("photo", photo);
			if (name != null) msg.put(name, value);
			if (webSocket != null) webSocket.sendText(msg.toString());
			receiveMessage(msg.toString());
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	/** A request to the live server; {"result":1} shows done, anything else the error. */
	private void callServer(final String url, final int done, final Runnable then) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					JSONObject res = sendSocket.getJSON(url);
					ok = res != null && res.optInt("result") == 1;
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				final boolean success = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LiveViewActivity.this, success ? done : R.string.live_request_err, Toast.LENGTH_SHORT).show();
						if (success && then != null) then.run();
					}
				});
			}
		}).start();
	}

	/** One message of the live's chat (from MyWebSocket's thread, or sent here). */
	public void receiveMessage(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject msg = new JSONObject(json);
					String type = msg.optString("type");
					String name = msg.optString("name");
					if ("chat".equals(type)) {
						addChatLine(name + ": " + msg.optString("text"));
					} else if ("heart".equals(type)) {
						showHeart();
					} else if ("present".equals(type)) {
						addChatLine(name + ": " + getString(R.string.live_present) + " " + msg.optString("pt") + getString(R.string.pt));
					}
				} catch (Exception e) {
					Log.w(TAG, "bad message: " + json);
				}
			}
		});
	}

	private void addChatLine(String line) {
		if (chatLines == null) return;
		chatLines.addView(whiteText(line, displayMinSize * 38 / 1000f));
		if (chatLines.getChildCount() > CHAT_LINES) {
			chatLines.removeViewAt(0);
		}
	}

	private void showHeart() {
		if (overlay == null) return;
		int w = displayMinSize / 8;
		RelativeLayout.LayoutParams star = new RelativeLayout.LayoutParams(w / 3, w / 3);
		final LiveHeartView heart = new LiveHeartView(this, w, star, star, star, star);
		overlay.addView(heart, new RelativeLayout.LayoutParams(w, w) {
			{
				addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				addRule(RelativeLayout.CENTER_VERTICAL);
			}
		});
		heart.animate().translationY(-displayMaxSize / 4f).alpha(0f).setDuration(1500).start();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				overlay.removeView(heart);
			}
		}, 1500);
	}

	public boolean isPausing() {
		return pausing;
	}

	/**
	 * Stops playback where it is: pausing is true when the activity itself goes to the
	 * background, false when the chat connection dropped (checkEnd resumes it).
	 */
	public void pause(final boolean pausing) {
		this.pausing = pausing;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (livePlayer != null) {
					livePlayer.keepCurrentPosition();
					livePlayer.pause();
				}
			}
		});
	}

	/** Asks the live server whether the live has ended: ends the view if so, else plays on. */
	public void checkEnd() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean end = false;
				try {
					JSONObject res = sendSocket.getJSON(ServerUrl.LIVE_CHECKEND + "?k=" + key);
					end = res != null && res.optInt("end") == 1;
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				final boolean liveEnded = end;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (livePlayer == null || ended) return;
						if (liveEnded && livePlayer.getOn() == 1) {
							forceEndView();
						} else {
							livePlayer.restart();
						}
					}
				});
			}
		}).start();
	}

	public void alertWebSockError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LiveViewActivity.this, R.string.live_sock_err, Toast.LENGTH_LONG).show();
			}
		});
	}

	/** The recording has played to its end, or the live has ended: shows the end of the live. */
	public void forceEndView() {
		if (ended) return;
		ended = true;
		if (livePlayer != null) livePlayer.stopPlay();
		if (webSocket != null) webSocket.close();
		LiveWhiteTextView end = whiteText(getString(R.string.live_end), displayMinSize * 50 / 1000f);
		end.setGravity(Gravity.CENTER);
		end.setBackgroundColor(0xbb000000);
		end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mainLayout.addView(end, new RelativeLayout.LayoutParams(fill, fill));
	}

	/** The live's stream ran out: the live has ended, or its data is late. */
	public void onNoMediaData() {
		checkEnd();
	}

	public void setCameraImageUri(Uri uri) {
		cameraImageUri = uri;
	}

	/** RegistUserForm's icon: a camera badge on it tells that a tap changes it. */
	public void setIconThumb(ImageView iconThumb) {
		if (iconThumb.getParent() instanceof RelativeLayout) {
			int w = displayMinSize * 32 / 100 / 4;
			((RelativeLayout) iconThumb.getParent()).addView(new CameraView(this), new RelativeLayout.LayoutParams(w, w) {
				{
					addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
			});
		}
	}

	/** The file extension of the chosen icon, for its upload. */
	public String getExtention() {
		return extention;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || form == null) return;
		Uri uri = data != null && data.getData() != null ? data.getData() : cameraImageUri;
		if (uri == null) return;
		try {
			String type = getContentResolver().getType(uri);
			extention = type != null && type.endsWith("png") ? "png" : "jpg";
			Bitmap bmp = decode(uri);
			int orient = ExifInterface.ORIENTATION_NORMAL;
			if (Build.VERSION.SDK_INT >= 24) {
				InputStream in = getContentResolver().openInputStream(uri);
				try {
					orient = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, orient);
				} finally {
					in.close();
				}
			}
			imageTrim = new ImageTrim(this, displayMinSize, bmp, orient, 0);
			mainLayout.addView(imageTrim, new RelativeLayout.LayoutParams(fill, fill));
		} catch (Exception e) {
			Log.w(TAG, e);
			Toast.makeText(this, R.string.regist_user_thumb_err, Toast.LENGTH_SHORT).show();
		}
	}

	/** Decodes the chosen image at no more than twice the screen's longer side. */
	private Bitmap decode(Uri uri) throws Exception {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, opt);
		in.close();
		opt.inSampleSize = 1;
		while (Math.max(opt.outWidth, opt.outHeight) / opt.inSampleSize > displayMaxSize * 2) {
			opt.inSampleSize *= 2;
		}
		opt.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap bmp = BitmapFactory.decodeStream(in, null, opt);
		in.close();
		if (bmp == null) throw new IllegalArgumentException("not an image: " + uri);
		return bmp;
	}

	/** The icon cut out by ImageTrim. */
	public void setTrimedImage(Bitmap bitmap) {
		if (imageTrim != null) {
			mainLayout.removeView(imageTrim);
			imageTrim = null;
		}
		if (form != null) {
			form.setThumbBmp(bitmap);
			form.setIconBitmap(bitmap);
			form.setImageSelected(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (livePlayer != null && !ended) {
			pause(true);
			if (webSocket != null) webSocket.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pausing) {
			pausing = false;
			webSocket.open(key, userId);
			livePlayer.restart();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(userInfoReceiver);
		if (livePlayer != null) {
			livePlayer.stopPlay();
			if (webSocket != null) webSocket.close();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						sendSocket.getJSON(ServerUrl.LIVE_END_VIEW + "?k=" + key + "&u=" + userId);
					} catch (Exception e) {
						Log.w(TAG, e);
					}
				}
			}).start();
		}
		super.onDestroy();
	}
}
