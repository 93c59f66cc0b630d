/*
 * Shows a reward message in an EQAlertDialog over the movie_player layout, and closes when its
 * close button is pressed. The pt, s and nm extras are all required; when any is missing, the
 * screen finishes without showing anything.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jp.syvomex.eq.R;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.view.EQAlertDialog;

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
		// Half of one fiftieth of the longer side: for a 1920-pixel side, 1920/50 is 38 and half
		// of that is 19.
		int halfPadding = (dispWidth < dispHeight ? dispHeight : dispWidth) / 50 / 2;

		Intent  intent		= getIntent();
		long   point		= intent.getLongExtra(		"pt", -1);
		int    rewardStatus	= intent.getIntExtra(		"s", -1);
		String itemName		= intent.getStringExtra(	"nm");

		// s is only checked for presence and plays no other part here.
		if ((point == -1) || (rewardStatus == -1) || (itemName == null)) {
			finish();
			return;
		}

		Resources res       = context.getResources();

		// The granted points over the backdrop; closing the message ends the screen.
		RelativeLayout layout = new RelativeLayout(context);
		layout.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
		// The dialog gets nine tenths of the shorter side, which is 972 for a 1080-pixel side.
		EQAlertDialog dialog = new EQAlertDialog(this, (dispWidth < dispHeight ? dispWidth : dispHeight) * 9 / 10, true);
		layout.addView(dialog);
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The reward_got string is formatted with the item name first and the points second.
		dialog.setText(res.getString(R.string.reward_got, itemName, point))
			.setCloseButton(R.string.close, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			})
			.preventClose()
			.show();
	}

}
