/*
 * Shows a splash layout, then holds off starting the account flow until two events have both
 * happened: a background task that returns at once and a 750 ms delayed SplashHandler. Both run on
 * the main thread and share the _splashMinTimeout flag and the task's status, so whichever
 * finishes second calls requestPermissions. The flow then asks for GET_ACCOUNTS, re-asking after
 * each denial, and opens the Google account chooser, re-opening it until an account is picked.
 * Finally startMainActivity either prompts to add a Google account or launches CMActivity and
 * finishes.
 */
package jp.syvomex.eq.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.WindowSize;

/**
 * スプラッシュスクリーン
 */
public class SplashActivity extends Activity{
	/**
	 * Passed to ActivityCompat.requestPermissions and matched in onRequestPermissionsResult; it
	 * must differ from REQUEST_CODE_ACCOUNTS (2), which routes the chooser's answer to
	 * onActivityResult.
	 */
	private static final int REQUEST_PERMISSION_ACCOUNTS = 1;
	//GoogleAccountのリクエストコード
	private static final int REQUEST_CODE_ACCOUNTS = 2;
	//ハンドラ終了フラグ 初期値 FALSE・・・この間はメインActivity呼び出さない
	Boolean _splashMinTimeout = false;
	/**
	 * Dismissed and cleared by both onPause and onResume whenever it is set, so a stale dialog
	 * never stays attached across a pause.
	 */
	Dialog _progress = null;
	//初期化処理用非同期タスク
	AsyncTask<Integer, Void, Integer> _asyncTask;
	
	//self
	Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//レイアウト設定
		setContentView(R.layout.splash);
		// Kept so that anonymous dialog listeners can pass the activity to
		// ActivityCompat.requestPermissions, because inside them `this` is the listener.
		activity = this;
		//view設定
		Context context = getApplicationContext();
		RelativeLayout wholeLayout = (RelativeLayout)findViewById(R.id.splash_whole);
		WindowSize ws = new WindowSize(context);
		int width  = ws.getWidth();
		int height = ws.getHeight();
		//初期化処理（ゼロ秒でリターンコード0を返す）
		_asyncTask = new AsyncTask<Integer, Void, Integer>()
		{
			@Override
			protected Integer doInBackground(Integer... params)
			{
				return 0;
			}
			@Override
			protected void onPostExecute(Integer result)
			{
				// Runs on the main thread. If the 750 ms timer has already fired, this is the
				// second event and starts the flow; otherwise SplashHandler starts it when it
				// runs.
				if(_splashMinTimeout){
					requestPermissions();					
				}
			}
		};
		_asyncTask.execute(0);
		//スプラッシュ立ち上げ後のウェイトタイムを設定しその時間後にハンドラ起動
		Handler handler = new Handler();
		// The Handler is created on the main thread, so run() executes on the same thread as
		// onPostExecute and the flag checks cannot interleave.
		handler.postDelayed(new SplashHandler(),750);
	}

	/**ポーズ**/
	@Override
	public void onPause() {
		Log.d("EQneo", "[onPause]");
		if(_progress!=null){
			if(_progress.isShowing()){
				_progress.dismiss();
			}
			_progress = null;
		}
		super.onPause();
	}
	/**ストップ**/
	@Override
	public void onStop() {
		Log.d("EQneo", "[onStop]");
		if(_asyncTask !=null){
			// A cancelled task never calls onPostExecute, so SplashHandler treats isCancelled() as
			// finished and becomes the only path that starts the flow.
			_asyncTask.cancel(true);
		}
		super.onStop();
	}
	/**レジュームした時**/
	@Override
	public void onResume() {
		Log.d("EQneo", "[onResume]");//debug
		super.onResume();
		if(_progress!=null){
			if(_progress.isShowing()){
				_progress.dismiss();
			}
			_progress = null;
		}
	}

	/**
	 * ログインしているGoogleアカウントの有無確認&CMActivityに遷移
	 */
	private void startMainActivity(){
		Log.d("EQneo", " isFinishing():" + this.isFinishing());
		// Once the activity is finishing, for example after the user answered "no", no dialog is
		// shown and nothing is launched.
		if (!this.isFinishing()) {
			//アカウントの有無確認
			Account[] accounts = AccountManager.get(this).getAccountsByType(
					"com.google");
			// Either null or an empty array counts as having no Google account.
			if (accounts == null || accounts.length == 0) {
				//[error]googleアカウントなし
				Log.d("EQneo", "accounts length 0");
				//googleアカウントのダイアログ表示
				AlertDialog.Builder b_onlyOk = new AlertDialog.Builder(this);
				// Not cancelable, so leaving the dialog is only possible through OK, which opens
				// the add-account settings.
				b_onlyOk.setCancelable(false).setMessage(R.string.google_account_check)
						.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
								startActivity(new Intent() {
									{
										// The standard add-account settings action; the
										// "account_types" extra limits the offered types to
										// "com.google".
										setAction("android.settings.ADD_ACCOUNT_SETTINGS");
										putExtra(
												"account_types",
												new String[] { "com.google" });
									}
								});
							}
						});
				b_onlyOk.create().show();
			}else{
				//[good]googleアカウントあり
				Log.d("EQneo","CMActivity start");
				Intent intent = new Intent(getApplication(), CMActivity.class);
				startActivity(intent);
				// Back from the main screen leaves the app instead of returning to this splash.
				finish();
			}
		}
	}

	//////////////////////////ハンドラ//////////////////////////
	/**
	 * 最小限のSplash表示時間を満たした後、パーミッション確認を開始
	 * @see java.lang.Runnable#run()
	 */
	class SplashHandler implements Runnable {
		public void run() {
			Log.d("EQneo", "SplashHandler");
			// If the user left during the 750 ms wait, the flow is not started at all.
			if(isFinishing()){
				return;
			}
			_splashMinTimeout = true;
			// A task that is finished or cancelled has already passed onPostExecute while the flag
			// was still false, so this is the only place left to start the flow.
			if(_asyncTask.isCancelled() || _asyncTask.getStatus() == AsyncTask.Status.FINISHED){
				requestPermissions();
			}
		}
	}
    /**
     * パーミッション許可を要求する
     */
    private void requestPermissions() {
    	// When the permission is already granted, the account chooser is skipped and
    	// startMainActivity runs directly.
    	if(!isAccountPermitted()){
    		Log.i("EQneo","GET_ACCOUNTS NOT granted!");//debug
            // アカウントへのアクセス許可が取れてなかったら
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(R.string.check_user_data)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            final String[] permissions = {
                            		Manifest.permission.GET_ACCOUNTS
                            };
                            // The user's answer comes back through onRequestPermissionsResult with
                            // this request code.
                            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION_ACCOUNTS);
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                    // Choosing "no" ends the splash without reaching the main screen.
                    SplashActivity.this.finish();
                }
            }).create().show();
        } else {
            Log.d("EQneo", "[requestPermissions] permission already granted!");//debug
            startMainActivity();
        }
    }
    
    /**
     * GoogleAccount使用の許可確認
     * @return 許可済=>true 許可されてない=>false
     */
    private boolean isAccountPermitted(){
    	return ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) ==
                PackageManager.PERMISSION_GRANTED;
    }
    
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if(requestCode == REQUEST_PERMISSION_ACCOUNTS){
            // An empty grantResults array, as from an interrupted request, falls into the else
            // branch and opens the chooser. An explicit denial shows the explanation dialog again,
            // so the loop ends only on a grant or on "no".
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 許可を出さなかったらもう一度聞く
                Log.d("EQneo", "GET_ACCOUNTS Denied");//debug
                requestPermissions();
            } else {
            	//googleAccountがあるかどうか
            	requestAccountPermittion();
            }
        }
    }
    
    /**
     * Googleアカウントの選択を要求する
     */
    private void requestAccountPermittion(){
    	Log.d("EQneo","requestAccountPermittion");//debug
    	AccountManager accountManager = AccountManager.get(this);
    	// Limited to "com.google" accounts. With alwaysPromptForAccount set to false, the chooser
    	// is only shown when there is more than one account to choose from.
    	Intent accIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},false,null,null,null,null);
    	startActivityForResult(accIntent, REQUEST_CODE_ACCOUNTS);
    }
    /**
     * アクティビティリザルト
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	Log.d("EQneo", "requestCode:" +requestCode + " resultCode:" + resultCode);
    	if(requestCode == REQUEST_CODE_ACCOUNTS){
    		// Any result other than RESULT_OK, such as backing out of the chooser, re-opens it, so
    		// the flow continues only once an account is picked.
    		if(resultCode != Activity.RESULT_OK){
    			//GoogleAccountを選択されるまで方法なし
    			requestAccountPermittion();
    		}else{
    			startMainActivity();
    		}
    	}
    }
}
