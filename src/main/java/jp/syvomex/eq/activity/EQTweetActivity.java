/*
 * Posts a Twitter status for the movie id passed in the "cm" extra, with optional starting text
 * from "twmsg". If an access token is already stored, it builds the tweet window at once.
 * Otherwise it gets a request token, opens the authorization page in a browser and waits to be
 * started again with the callback URI, through onCreate or onNewIntent; viewResult then trades the
 * verifier for an access token. The page field tracks the current step, so onResume can close the
 * screen when the user comes back from the browser without finishing authorization. finish() is
 * reached only through end(), which returns the posted text only after a successful tweet.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.MyFile;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.util.TwitterUtils;
import jp.syvomex.eq.view.EQAlertDialog;
import jp.syvomex.eq.view.LoadingView;
import jp.syvomex.eq.view.LoginIconTw;
import jp.syvomex.eq.view.LoginTextView;
import jp.syvomex.eq.view.MyEditTextView;
import jp.syvomex.eq.view.WhiteTextView;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class EQTweetActivity extends Activity {
	public static final String TAG = "EQTweetActivity";
	
	/**
	 * Counter that hands out page ids; field initializers run in declaration order, so PAGE_TOP is
	 * 100, PAGE_AUTHORIZING 101, PAGE_AUTH_FINISHED 102 and PAGE_SHOW_WINDOW 103.
	 */
	int id = 100;
	private int PAGE_TOP = id++;
	private int PAGE_AUTHORIZING = id++;
	private int PAGE_AUTH_FINISHED = id++;
	private int PAGE_SHOW_WINDOW = id++;
	/**
	 * Current step of the flow; onResume compares it with PAGE_AUTHORIZING to decide whether to
	 * close.
	 */
	private int page = PAGE_TOP;

	Activity callingActivity;
	Context context;
	/**
	 * Passed as the OAuth callback; incoming intents count as callbacks when their data URI starts
	 * with this string.
	 */
	private static final String TW_CALLBACK_URL = "eqn://tweet";
	private Handler mHandler;
	
	private RelativeLayout wholeLayout;
	private EQAlertDialog dialog;
	private LoadingView loadingView, loadingView2;
	private MyEditTextView form;

	/**
	 * Being static, the request token taken before leaving for the browser is still reachable when
	 * the callback is handled, even if that happens in a newly created instance.
	 */
	static RequestToken twToken;

	private MyFile mf;
	private Twitter mTwitter;
	private String movieId, twMsg;

	CheckBox twitterCheckBox;

	ImageView imageView;
	
	/**
	 * Every size on the screen is a fraction of the shorter display side, so the layout keeps its
	 * proportions in both orientations.
	 */
	private int displayMinSize, pad;

	private final int W = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int F = ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * Set only after the status update succeeds; end() reads it to decide whether to return a
	 * result.
	 */
	boolean tweetSuccess;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();

		MyStrictMode.off();
		tweetSuccess = false;

		// レイアウトサイズの取得
		WindowSize wSize = new WindowSize(context);
		int W = wSize.getWidth();
		int H = wSize.getHeight();
		// With a 1080x1920 screen, displayMinSize is 1080 and pad is 37800/1000 = 37 after integer
		// division.
		displayMinSize = W >= H ? H : W;
		pad = displayMinSize * 35 / 1000;

		mf = new MyFile();
		mHandler = new Handler();

		try {
			mTwitter = TwitterUtils.getTwitterInstance(this);

			Intent intent = getIntent();
			movieId = intent.getStringExtra("cm");
			twMsg = intent.getStringExtra("twmsg");

			// Without a movie id there is no image to show or attach, so the screen closes before
			// any layout is built.
			if (movieId == null || movieId.length() == 0) {
				end();
				return;
			}

			wholeLayout = new RelativeLayout(context);
			setContentView(wholeLayout, new LinearLayout.LayoutParams(F, F));

			wholeLayout.addView(loadingView = new LoadingView(context, displayMinSize));
			// A tap on the backdrop closes the screen; the tweet panel swallows its own taps so
			// they do not reach this listener.
			wholeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					end();
				}
			});

			// アプリのアクセストークンが保存されているかチェック
			AccessToken stored = TwitterUtils.loadAccessToken(context);

			// A stored token skips the whole browser round trip.
			if (stored != null) {
				// 保存されているときはツイート画面を表示
				showTweetWindow();
			} else {
				// 認証後のコールバックURLで起動されたときの処理
				if (intent.getData() != null && intent.getData().toString().startsWith(TW_CALLBACK_URL)) {

					// onCreate itself can receive the callback URI carrying oauth_verifier.
					viewResult(intent);
				}
				// 未保存の場合は認証処理を実行(ブラウザアプリを通過して再び起動)
				else {
					loadingView.setVisibility(View.VISIBLE);

					// The loading view stays visible until the request token call returns.
					startAuthorize();
				}
			}

		} catch (Exception e) {

			// Exceptions are only logged and the activity stays open in whatever state it reached.
			Log.w(TAG, e);
		}
	}

	/**
	 * Gets a request token off the main thread, keeps it in twToken for viewResult and opens its
	 * authorization URL with ACTION_VIEW. If the call fails, only the spinner is hidden and page
	 * keeps its value.
	 */
	private void startAuthorize() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					twToken = mTwitter.getOAuthRequestToken(TW_CALLBACK_URL);
					return twToken.getAuthorizationURL();

				} catch (TwitterException e) {
					Log.w(TAG, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String url) {
				loadingView.setVisibility(View.GONE);

				// ブラウザで認証ページを開く
				if (url != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					// Set only once the browser was actually started, so onResume can tell that
					// the user came back without the callback.
					page = PAGE_AUTHORIZING;
				}
			}
		}.execute();
	}

	/**
	 * Handles the callback when the existing instance is reused; any other new intent closes the
	 * screen.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		// 既にActivityが起動されている場合の処理
		// 認証処理後、twitterから呼び出されたときはここで終了
		if (intent != null && intent.getData() != null && intent.getData().toString().startsWith(TW_CALLBACK_URL)) {

			viewResult(intent);
		} else {
			end();
		}
	}

	/**
	 * Trades the callback's oauth_verifier and the saved request token for an access token in the
	 * background, then either saves it and shows the tweet window or shows an error dialog. Moving
	 * page off PAGE_AUTHORIZING first keeps onResume's delayed check from closing the screen
	 * during the exchange.
	 */
	private void viewResult(Intent intent) {
		page = PAGE_AUTH_FINISHED;

		Uri uri = intent.getData();
		String verifier = uri.getQueryParameter("oauth_verifier");

		// A callback without oauth_verifier cannot be exchanged, so the screen closes.
		if (verifier == null) {
			end();
			return;
		}

		loadingView.setVisibility(View.VISIBLE);

		// アクセストークンを取得してツイート画面を呼び出す
		new AsyncTask<String, Void, AccessToken>() {

			@Override
			protected AccessToken doInBackground(String... paramArgs) {
				AccessToken accessToken = null;
				try {
					if (paramArgs[0] != null) {
						accessToken = mTwitter.getOAuthAccessToken(twToken, paramArgs[0]);
					}

				} catch (Exception e) {
					Log.w(TAG, e);
					end();
				}
				return accessToken;
			}

			@Override
			protected void onPostExecute(AccessToken token) {
				loadingView.setVisibility(View.GONE);
				
				// A null token means the exchange threw or had no verifier.
				if (token != null) {
					successOAuth(token);
				} else {
					failedOAuth();
				}

			}

		}.execute(verifier);
	}

	/**
	 * Saves the token through TwitterUtils, which onCreate's loadAccessToken check reads, and then
	 * builds the tweet window.
	 */
	private void successOAuth(final AccessToken accessToken) {
		Log.d(TAG, "ScreenName: " + accessToken.getScreenName());
		Log.d(TAG, "userId: " + accessToken.getUserId());

		TwitterUtils.storeAccessToken(this, accessToken);

		showTweetWindow();
	}

	/**
	 * Builds a centred panel 88% of the shorter side wide, holding a header icon, a text box
	 * capped at 144 characters and filled with twMsg, an attach-image checkbox that starts
	 * checked, an image preview and a tweet button. It then adds a second loading view and the
	 * dialog above the panel and loads the preview in the background. dialog and loadingView2 are
	 * created only here, so tweet() needs this to have run.
	 */
	private void showTweetWindow() {
		page = PAGE_SHOW_WINDOW;

		wholeLayout.addView(new LinearLayout(context) {
			{
				setOrientation(LinearLayout.VERTICAL);
				setBackgroundResource(R.drawable.tweet_back);
				// Empty listener that stops taps on the panel from reaching wholeLayout's
				// close-on-tap listener.
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 背景へのクリックを止める
					}
				});

				addView(new LinearLayout(context) {
					{
						setGravity(Gravity.CENTER_VERTICAL);
						setPadding(pad, pad / 2, pad, pad / 2);
						setBackgroundResource(R.drawable.tweet_header);

						// Square icon 6.2% of the shorter side: 1080 gives 66980/1000 = 66 px.
						addView(new LoginIconTw(context, 0xff1DA1F2), new LinearLayout.LayoutParams(displayMinSize * 62 / 1000, displayMinSize * 62 / 1000));
					}
				}, new LinearLayout.LayoutParams(F, W));

				addView(form = new MyEditTextView(context) {
					{
						setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
						setFilters(new InputFilter[] { new InputFilter.LengthFilter(144) });
						if (twMsg != null) {
							setText(twMsg);
						}

						setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 42 / 1000);
						setGravity(Gravity.TOP);
					}
				}, new LinearLayout.LayoutParams(F, displayMinSize * 42 / 100) {
					{
						setMargins(pad, pad, pad, 0);
					}
				});

				// 画像ありなしの選択チェックボックス
				addView(new LinearLayout(context) {
					{
						setPadding(pad, pad, pad, pad);
						addView(twitterCheckBox = new CheckBox(context) {
							{
								setChecked(true);
							}
						}, new LinearLayout.LayoutParams(W, W) {
							{
								setMargins(0, 0, pad / 2, 0);
							}
						});
						addView(new LoginTextView(context) {
							{
								setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 35 / 1000);
								setText(R.string.tweet_check_attach);
							}
						});
					}
				}, new LinearLayout.LayoutParams(F, W));

				addView(new LinearLayout(context) {
					{
						setGravity(Gravity.CENTER);
						addView(imageView = new ImageView(context) {
							{
								setScaleType(ScaleType.FIT_XY);
							}
						}, new LinearLayout.LayoutParams(W, W));
					}
				}, new LinearLayout.LayoutParams(F, W));

				addView(new LinearLayout(context) {
					{
						setPadding(pad, pad, pad, pad);
						setGravity(Gravity.RIGHT);

						addView(new LinearLayout(context) {
							{
								setPadding(pad, pad / 2, pad, pad / 2);
								setBackgroundResource(R.drawable.tweet_button);

								addView(new WhiteTextView(context) {
									{
										setClickable(false);
										setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 45 / 1000);
										setText(R.string.tweet);
									}
								});

								setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										String str = form.getText().toString();

										// Empty text shows an error dialog instead of posting.
										if (str == null || str.length() == 0) {

											dialog.setText(R.string.tweet_empty_error).setCloseButton(R.string.close).show();
										} else {

											tweet(str);
										}
									}
								});
							}
						});
					}
				}, new LinearLayout.LayoutParams(F, W));
			}
		}, new RelativeLayout.LayoutParams(displayMinSize * 88 / 100, W) {
			{
				// Centres the panel over the full-screen backdrop.
				addRule(RelativeLayout.CENTER_IN_PARENT);
			}
		});

		// Added after the panel, so the loading view and the dialog draw above it.
		wholeLayout.addView(loadingView2 = new LoadingView(context, displayMinSize));
		wholeLayout.addView(dialog = new EQAlertDialog(this, displayMinSize, true));

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bm = null;

				try {
					// On failure bm stays null and the preview stays empty; posting is not
					// affected.
					bm = new MyFile().getImageBitMapFromS(ServerUrl.route("https://images.example/twitter/" + movieId + ".jpg"));
				} catch (Exception e) {
					Log.e(TAG, "Error at getting Twitter image: " + e.getMessage());
				}

				return bm;

			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (imageView != null && bitmap != null) {
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					// Scales the preview to 56% of the shorter side in width while keeping the
					// aspect ratio: displayMinSize 1080 gives 604, so a 600x315 bitmap scales by
					// about 1.007 to 604x317.
					float scale = (float) (displayMinSize * 56 / 100) / w;

					// ImageViewの設定
					ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					lp.width = (int) (w * scale);
					lp.height = (int) (h * scale);

					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}

	/**
	 * Posts msg in the background, attaching the movie image if the box is checked, and reports
	 * the outcome in the dialog. twMsg is updated first, so end() returns the text that was
	 * actually posted.
	 */
	private void tweet(String msg) {
		twMsg = msg;
		loadingView2.setVisibility(View.VISIBLE);

		new AsyncTask<String, Void, Boolean>() {
			private boolean isChecked = false;

			@Override
			protected void onPreExecute() {
				// Read on the main thread in onPreExecute, so doInBackground uses the checkbox
				// state from the moment of the tap.
				isChecked = twitterCheckBox.isChecked();
			}

			@Override
			protected Boolean doInBackground(String... params) {
				try {
					StatusUpdate status = new StatusUpdate(params[0]);
					if (twitterCheckBox != null && isChecked) {
						try {
							status = status.media(mf.getImageFileFromS(context, ServerUrl.route("https://images.example/twitter/" + movieId + ".jpg"), movieId + ".jpg"));
						} catch (Exception e) {
							Log.e(TAG, "Error at creating Twitter image: " + e.getMessage());
						}
					}
					mTwitter.updateStatus(status);

					return true;

				} catch (TwitterException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				loadingView2.setVisibility(View.GONE);

				if (result) {
					// preventClose keeps the success dialog up until its button is pressed; the
					// button calls end(), which by then sees tweetSuccess set and returns the
					// text.
					dialog.setText(R.string.tweet_finish).setCloseButton(R.string.close, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							end();
						}
					}).preventClose().show();

					tweetSuccess = true;
				} else {
					dialog.setText(R.string.tweet_error).setCloseButton(R.string.close).show();
				}

			}

		}.execute(msg);
	}

	/**
	 * On this path showTweetWindow has not run, so dialog may not exist yet and a new one is added
	 * before the error is shown.
	 */
	private void failedOAuth() {
		wholeLayout.addView(dialog = new EQAlertDialog(this, displayMinSize, true));
		dialog.setText(R.string.twitter_auth_error).setCloseButton(R.string.close, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				end();
			}
		}).show();
	}

	/**
	 * Returns RESULT_OK with the posted text under "twmsg" only after a successful tweet;
	 * otherwise it finishes without setting a result.
	 */
	private void end() {
		if (tweetSuccess) {
			Intent intent = new Intent();
			intent.putExtra("twmsg", twMsg);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back goes through end(), so a successful tweet still returns its result.
		case KeyEvent.KEYCODE_BACK:
			// 戻るボタンで終了する
			end();
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//ステータスが変化していないか
		if (page == PAGE_AUTHORIZING){
			// Coming back while still PAGE_AUTHORIZING means no callback has been handled; the
			// second check, 500 ms later, closes the screen only if page still has not moved on by
			// then.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (page == PAGE_AUTHORIZING) {
						end();
					}
	        	}
			}, 500);
		}
	}
	
}
