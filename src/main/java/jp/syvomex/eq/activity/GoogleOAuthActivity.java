/*
 * Runs Google Sign-In over a black full-screen backdrop and returns the account's id, display
 * name, email, photo URL and an OAuth access token to the caller. onCreate builds the sign-in
 * options and client and launches the sign-in intent with request code 4002. onActivityResult
 * passes the result to handleSignInResult, which on success starts GetAccessTokenTask to fetch an
 * email-scope token through GoogleAuthUtil. end() sets RESULT_OK only when both the account and
 * the token are present, shows a success or failure toast and finishes. onStart connects the
 * client, and onStop signs out and disconnects it.
 */
package jp.syvomex.eq.activity;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.MyToast;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.util.SendSocket;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GoogleOAuthActivity extends Activity {
	public static final String TAG = "GoogleOAuthActivity";

	
	private GoogleApiClient mGoogleApiClient;
	private GoogleSignInAccount mGoogleSignInAccount;
	Activity callingActivity;
	Context context;
	/**
	 * Filled by the token tasks in the background and read by end() to decide success.
	 */
	private String accessToken;
	private Handler mHandler;
	
	private RelativeLayout wholeLayout;
	
	private int displayMinSize, pad;
	
	private final int W = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int F = ViewGroup.LayoutParams.MATCH_PARENT;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getApplicationContext();

		MyStrictMode.off();
		
		// レイアウトサイズの取得
		WindowSize wSize = new WindowSize(context);
		int W = wSize.getWidth();
		int H = wSize.getHeight();
		displayMinSize = W >= H ? H : W;
		pad = displayMinSize * 35 / 1000;

		mHandler = new Handler();
		
		try {
			wholeLayout = new RelativeLayout(context);
			setContentView(wholeLayout, new LinearLayout.LayoutParams(F, F));
			wholeLayout.setBackgroundColor(Color.BLACK);

			// Tapping the backdrop before sign-in completes reaches end() with no account, so it
			// reports failure.
			wholeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					end();
				}
			});
			
			// Asks for an id token, a server auth code and the email; end() later saves the id
			// token and returns the email.
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.google_client_id))
                    .requestServerAuthCode(getString(R.string.google_client_id))
					.requestEmail()
					.build();

			// Build a GoogleApiClient with access to the Google Sign-In API and the
			// options specified by gso.
			mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso)
					.build();
			Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
			// The request code must match the check in onActivityResult.
			startActivityForResult(intent, 4002);


		} catch (Exception e) {

			Log.w(TAG, e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The client is null if onCreate threw before building it.
		if (mGoogleApiClient == null){
			return;
		}
		mGoogleApiClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();

		if (mGoogleApiClient == null){
			return;
		}

		try{
			// Signs out and disconnects on every stop; failures here are only logged.
			Auth.GoogleSignInApi.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}catch(Exception e){
			Log.e(TAG, e.toString()+":"+e.getMessage());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns through end(), so the toast and any result are still set.
			end();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 4002) {
			// Only request 4002 is handled; other results are ignored.
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			handleSignInResult(result);
		}
	}

	private void handleSignInResult(GoogleSignInResult result) {

		// Both a null result and a failed one close the screen with a failure toast and no result.
		if(result == null){
			Log.e(TAG, "result is NULL");
			end();
		}else if (result.isSuccess()) {
			mGoogleSignInAccount = result.getSignInAccount();
			new GetAccessTokenTask().execute();
		} else {
			Log.e(TAG, "google sign in failed");
			end();
		}
	}

	/**
	 * Success needs both the account and the token. On success it fills the result intent and
	 * saves the id token under "googleidtoken" through MyPreferenceManager. The toast is shown
	 * either way.
	 */
	private void end(){
		boolean isSuccess = mGoogleSignInAccount != null && accessToken != null;

		if(isSuccess) {
			Intent intent = new Intent();
			intent.putExtra("userId", mGoogleSignInAccount.getId());
			intent.putExtra("userName", mGoogleSignInAccount.getDisplayName());
			intent.putExtra("email", mGoogleSignInAccount.getEmail());
			// The photo extra is null when the account has no photo URL.
			intent.putExtra("photo", mGoogleSignInAccount.getPhotoUrl() != null ? mGoogleSignInAccount.getPhotoUrl().toString() : null);
			intent.putExtra("token", accessToken);
			setResult(RESULT_OK, intent);
			new MyPreferenceManager().set("googleidtoken", mGoogleSignInAccount.getIdToken(), context, 5);
		}
		MyToast.makeText(this, isSuccess ? R.string.auth_success : R.string.auth_failed, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Builds an Account from the signed-in email with type "com.google" and asks GoogleAuthUtil
	 * for a token with scope "oauth2:email". This blocking call runs off the main thread. The
	 * token is kept in accessToken and saved under "GOOGLE_TOKEN"; an exception leaves accessToken
	 * null, so end() reports failure.
	 */
	protected class GetAccessTokenTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... paramArgs) {
			try {
				Account account = new Account(mGoogleSignInAccount.getEmail(), "com.google");
				accessToken = GoogleAuthUtil.getToken(GoogleOAuthActivity.this, account, "oauth2:email");
				new MyPreferenceManager().set("GOOGLE_TOKEN", accessToken, context, 5);
			} catch (Exception e) {
				Log.e(TAG, e.toString()+":"+e.getMessage());
			}
			return accessToken;
		}

		protected void onPostExecute(String token) {
			end();
		}
	}

	/**
	 * Trades an authorization code passed as params[0] for an access token by sending code, client
	 * credentials, redirect URI and grant type to Google's OAuth2 token endpoint through
	 * SendSocket. end() runs afterwards in every case.
	 */
	protected class TaskGetAccessToken extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			SendSocket r = new SendSocket(context);
			try {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("code", params[0]));
				nvps.add(new BasicNameValuePair("client_id", getString(R.string.google_client_id)));
				nvps.add(new BasicNameValuePair("client_secret", getString(R.string.google_client_secret)));
				nvps.add(new BasicNameValuePair("redirect_uri", "http://www.redirect.example/app"));
				nvps.add(new BasicNameValuePair("grant_type", "authorization_code"));

				JSONObject json = r.getJSON("https://accounts.google.com/o/oauth2/token", nvps);
				// With no JSON reply, null is returned and accessToken keeps its previous value.
				if (json == null) {
					Log.e(TAG, "json null!");
					return null;
				}
				// Only an "access_token" field updates the token; an "error" field is only logged.
				if (json.has("access_token")) {
					accessToken = json.getString("access_token");
				} else if (json.has("error")) {
					Log.e(TAG, json.getString("error"));
				}
			} catch (Exception e) {
				Log.w(TAG, e);
			}
			return accessToken;
		}

		@Override
		protected void onPostExecute(String result) {
			end();
		}
	}
}
