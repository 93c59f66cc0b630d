/*
 * Runs Twitter OAuth through twitter4j, with the browser doing the login. onCreate first loads a
 * stored access token and, if there is one, ends immediately. Otherwise it either handles a
 * callback URI or starts startAuthorize, which fetches a request token in the background and opens
 * the authorization URL. The browser's redirect to TW_CALLBACK_URL reaches viewResult through
 * onNewIntent or onCreate, which exchanges the static request token and the verifier for an access
 * token, stores it and ends. The page field lets onResume end the activity when the user returns
 * without completing; end() returns the token fields as the activity result.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.MyToast;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.util.TwitterUtils;
import jp.syvomex.eq.view.EQAlertDialog;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/*
 * Twitter OAuth認証用アクティビティ（認証はブラウザで行う）
 */
public class TwitterOAuthActivity extends Activity{
	public static final String TAG = "TwitterOAuthActivity";
	//-------------------------------------------layout--------------------------------------
	int id=100; //view id
	
	//page ID
	private int PAGE_TOP 			= id++;
	/**
	 * Field initializers run in order, so id++ gives PAGE_TOP 100, PAGE_AUTHORIZING 101 and
	 * PAGE_AUTH_FINISHED 102; page starts at 100, which is PAGE_TOP.
	 */
	private int PAGE_AUTHORIZING 	= id++;
	private int PAGE_AUTH_FINISHED 	= id++;
	//APP
	Context context;	
	// [current page]
	private int page = 100;
	//Layout params
	private final int wrapContentSize = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int fillParentSize = LinearLayout.LayoutParams.FILL_PARENT;	
	//other self-made views
	private EQAlertDialog dialog; //alert
	//Handler
	private Handler mHandler;
	/**
	 * The smaller screen side, for example 1080 on a 1080x1920 display; it sizes the failure
	 * dialog in failedOAuth.
	 */
	private int displayMinSize;
	private RelativeLayout wholeLayout;
	//Calling Activity
	Activity callingActivity;
	
	//---------------------------------------------------Twitter params--------------------------------------------
	private Twitter mTwitter;
	/**
	 * Static so that the request token from startAuthorize is still available when the callback
	 * arrives; getOAuthAccessToken needs this same token paired with the verifier.
	 */
	static RequestToken twToken;
	/**
	 * end() reads this static field, so a token loaded or obtained earlier in the process counts
	 * as authenticated.
	 */
	public static AccessToken accessToken; //この変数にアクセストークンの最終情報を格納する
	/**
	 * The URL Twitter redirects to after login. onCreate and onNewIntent only treat intents whose
	 * data starts with this string as callbacks.
	 */
	private static final String TW_CALLBACK_URL = "eqn://twitter";

	//on creating activity....
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		//通信をメインスレッドで行う
		MyStrictMode.off();
		//ディスプレイサイズ取得
		WindowSize wSize = new WindowSize(context);
		int dispW = wSize.getWidth();
		int dispH = wSize.getHeight();
		displayMinSize = (dispW<dispH)?dispW:dispH;
			
		mHandler = new Handler();
		try{
			// get TwitterInstance
			mTwitter = TwitterUtils.getTwitterInstance(this);		
			Intent intent = getIntent();
			//Creating layouts...
			wholeLayout = new RelativeLayout(context);
			this.setContentView(wholeLayout,new LinearLayout.LayoutParams(fillParentSize,fillParentSize));	
			//accessTokenの取得
			try {
				// On an exception, accessToken keeps its previous static value, which is null the
				// first time in a process.
				accessToken = TwitterUtils.loadAccessToken(context);
			} catch (Exception e) {
				Log.e(TAG, e.toString()+":"+e.getMessage());
			}
			if(accessToken != null) { //save されている
				// Blocks the main thread for one second before ending with the saved token.
				Thread.sleep(1000);
				end();
			} else {//初回認証だと・・・
				// Covers an instance that was itself started by the callback URI instead of
				// receiving it through onNewIntent.
				if (intent.getData()!=null && intent.getData().toString().startsWith(TW_CALLBACK_URL)) {
					//コールバックURLで起動された場合の処理
					viewResult(intent); //認証結果表示
				} else {
					//初回認証　※ここがメイン
					startAuthorize();
				}
			}
		}catch(Exception e){
			// Any exception is only logged, and the activity stays open with its empty layout.
			Log.w(TAG, e);
		}		
	}
	
	/**
	 * Twitter認証をスタートさせる
	 */
	private void startAuthorize(){
		new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params){
				try{
					//oauthtoken取得のためのリクエスト
					twToken = mTwitter.getOAuthRequestToken(TW_CALLBACK_URL);
					return twToken.getAuthorizationURL();
				}catch (TwitterException e) {
					Log.w(TAG,e);
					return null;
				}
			}	
			@Override
			protected void onPostExecute(String authorizationUrl){
				// When the request failed (null), no browser is opened and page stays PAGE_TOP, so
				// the onResume check does not end the activity.
				if(authorizationUrl != null){
					//ブラウザを起動し認証画面へ
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizationUrl));
					startActivity(intent);
					// Set after launching the browser, so that onResume on return knows
					// authorization was attempted.
					page = PAGE_AUTHORIZING;
				}
			}
		}.execute();
	}
	
	// onResumeの前に実行される
	@Override
	public void onNewIntent(Intent intent){
		// A missing intent, missing data or a non-callback URI ends the activity, reporting
		// success only if a token is already held.
		if(intent == null || intent.getData() == null || !intent.getData().toString().startsWith(TW_CALLBACK_URL)){
			Log.e(TAG, "onNewIntent data NULL");
			end();
		} else{
			viewResult(intent); //認証結果表示
		}
	}
	
	/**
	 * 認証結果(ベリファイヤー)を取得後の処理
	 * <p>AsyncTaskでツイッターにアクセストークン要求を投げる</p>
	 * @param intent
	 */
	//認証後Twitter Homeから返されたログインアカウント情報のレスポンス時の処理　※ここがメイン
	private void viewResult(Intent intent){
		page = PAGE_AUTH_FINISHED;

		// Null when the query has no oauth_verifier parameter, for example when the user declined
		// on the Twitter page.
		String oauthVerifier = intent.getData().getQueryParameter("oauth_verifier");
		//verifierがnull＝verifyに失敗＝AccessTokenがとれなかった＝認証失敗
		if(oauthVerifier == null)
		{
			Log.e(TAG, "verifier NULL");
			end();
			return;
		}
		//Twitterにアクセストークン要求を投げる
		final String verifier = oauthVerifier;
		new AsyncTask<String, Void, AccessToken>(){
			@Override
			protected AccessToken doInBackground(String... params){
				try{
					if(params[0] !=null){
						// params[0] is the verifier passed to execute; it is paired with the
						// static request token from startAuthorize.
						return mTwitter.getOAuthAccessToken(twToken,params[0]);
					}
				}catch (Exception e) {
					Log.w(TAG,e);
				}
				return null;
			}	
			@Override
			protected void onPostExecute(AccessToken accessToken){
				// This parameter shadows the static field; successOAuth copies it there before
				// end() reads it.
				if(accessToken != null){
					Log.i(TAG, "認証成功："+ accessToken);
					successOAuth(accessToken);
				}else{
					failedOAuth();
				}	
			}
		}.execute(verifier);
	}
	
	/**
	 * 認証を完了させる
	 * <p>SharedPreferenceにaccesstokenを保存させる</p>
	 * @param at
	 */
	private void successOAuth(AccessToken at){
		accessToken = at;
		//shared store
		TwitterUtils.storeAccessToken(this, at);
		end();
	}
	
	//認証に失敗した時用のダイアログ
	private void failedOAuth(){
		// Added inside the root layout and sized from displayMinSize. Closing it ends the
		// activity, reporting failure unless a token is already held.
		wholeLayout.addView(dialog = new EQAlertDialog(this,displayMinSize,true));
		dialog.setText(R.string.twitter_auth_error)
				.setCloseButton(R.string.close, new View.OnClickListener(){
					@Override
					public void onClick(View v){
						end();
					}
				})
				.show();
	}
	
	//認証終了させる
	private void end(){
		try{
			boolean authed = (accessToken != null)?true:false;
			if(authed){
				Intent intent = new Intent();
				intent.putExtra("userId", accessToken.getUserId());
				intent.putExtra("userName", accessToken.getScreenName());
				intent.putExtra("token", accessToken.getToken());
				intent.putExtra("tokenSecret", accessToken.getTokenSecret());
				// The result is only set when a token exists; otherwise the caller gets the
				// default RESULT_CANCELED.
				this.setResult(Activity.RESULT_OK, intent);
			}
				MyToast.makeText(this,(authed)? R.string.auth_success: R.string.auth_failed, Toast.LENGTH_SHORT).show();
			this.finish();
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onResume() {
			super.onResume();
			//認証画面から戻った後、認証が進んでいなければ終了する
			if(page == PAGE_AUTHORIZING){
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run(){
						if(page == PAGE_AUTHORIZING) {
							end();
						}
					}
				}, 1000);
			}
	}

}
