package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.WindowSize;

public class RewardDialogActivity extends Activity {

	Context context;

//-----------------
// View
//-----------------
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.movie_player);

	    context    = getApplicationContext();

	    WindowSize displaySize = new WindowSize(context);
		int dispWidth  = displaySize.getWidth();
		int dispHeight = displaySize.getHeight();
		int halfPadding = (dispWidth < dispHeight ? dispHeight : dispWidth) / 50 / 2;

		Intent  intent		= getIntent();
		long   point		= intent.getLongExtra(		"pt", -1);
		int    rewardStatus	= intent.getIntExtra(		"s", -1);
		String itemName		= intent.getStringExtra(	"nm");

		if ((point == -1) || (rewardStatus == -1) || (itemName == null)) {
			finish();
			return;
		}

		Resources res       = context.getResources();
	}

}
