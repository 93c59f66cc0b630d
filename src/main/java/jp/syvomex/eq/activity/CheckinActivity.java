/*
 * An activity whose onCreate calls the superclass and then sets R.layout.news_webview as its
 * content; none of the declared view, handler or size fields are assigned there.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;

import jp.syvomex.eq.R;
import jp.syvomex.eq.view.LoadingView;
import jp.syvomex.eq.view.MyView;

public class CheckinActivity extends Activity {

	Activity act;
	Context context;
	Resources res;

	private MyView checkinView;
	
	private LoadingView loadingView;
	private WebView checkinWebView;

	private Handler checkinHandler;
	private Runnable checkinVisible;

	private int wrapSize = LayoutParams.WRAP_CONTENT;
	private int fillSize = LayoutParams.MATCH_PARENT;
	private int displayMinSize = 0;
	private int displayMaxSize = 0;


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_webview);
	}


}
