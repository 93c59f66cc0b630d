/*
 * Shows the movie_player layout and finishes itself on every pause, so the screen never survives
 * being left.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import jp.syvomex.eq.R;

public class ToRewardPage extends Activity{
	Context context;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.movie_player);
		
		context = this.getApplicationContext();
	}
	/**
	 * ポーズ時に終了する
	 */
	@Override 
	public void onPause() { 
		super.onPause(); 
	    finish();
	}
	

	
}
