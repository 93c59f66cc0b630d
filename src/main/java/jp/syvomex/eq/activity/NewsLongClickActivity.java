/*
 * Presents a non-cancelable three-item menu for one news item, titled with the midashi extra, and
 * finishes after any choice. From API 11 it uses the nested DialogFragment; otherwise the legacy
 * showDialog(0) path reaches onCreateDialog(int). Both build the same list from the same extras.
 * Item 0 opens NewsActivity with the address and header_height, item 1 opens the address with
 * ACTION_VIEW, and item 2 only closes.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import jp.syvomex.eq.R;

public class NewsLongClickActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.movie_player);

		if (Build.VERSION.SDK_INT >= 11) {
			new NewsDialogFragment().show(getFragmentManager(), "news_dialog");
		} else {
			showDialog(0);
		}
	}


    @Override
    public Dialog onCreateDialog(int id) {

		CharSequence[] items = {
				getText(R.string.news_item1),
				getText(R.string.news_item2),
				getText(R.string.news_item3), };

		Intent intent  = getIntent();
		final String midashi          = intent.getStringExtra("midashi");
		final String newsUrl           = intent.getStringExtra("newsUrl");
		// header_height defaults to 500 when absent and is forwarded unchanged to NewsActivity.
		final int    headerHeight = intent.getIntExtra("header_height", 500);

		final Activity activity = this;

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    // Because the dialog is not cancelable, leaving the screen takes choosing an item.
	    builder.setCancelable(false);
	    builder.setTitle(midashi);
	    builder.setItems(items, new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	switch (which) {
					case 0:
						// The anonymous Intent subclass adds its extras in an instance
						// initializer.
						startActivity(new Intent(activity, NewsActivity.class) {{
                            putExtra("newsUrl", newsUrl);
                            putExtra("header_height", headerHeight);
						}});
						break;
					case 1:
						Uri uri = Uri.parse(newsUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(intent);
	            }
	        	// Runs after every choice, including the third item, which has no case of its own.
	        	activity.finish();
	        }
	    });

	    AlertDialog dialog = builder.create();

	    return dialog;
	}

	public static class NewsDialogFragment extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			final Activity activity = getActivity();

			CharSequence[] items = {
					activity.getText(R.string.news_item1),
					activity.getText(R.string.news_item2),
					activity.getText(R.string.news_item3), };

			Intent intent  = activity.getIntent();
			final String midashi       = intent.getStringExtra("midashi");
			final String newsUrl        = intent.getStringExtra("newsUrl");
			final int headerHeight = intent.getIntExtra("header_height", 500);

			// The builder is wrapped in the platform Theme_Dialog, so the list uses that style
			// rather than the activity theme.
			int defaultDialog = android.R.style.Theme_Dialog;

			AlertDialog.Builder builder = new AlertDialog.Builder(
										new ContextThemeWrapper(activity, defaultDialog));
			builder.setTitle(midashi);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				       // The 'which' argument contains the index position
				       // of the selected item
					switch (which) {
						case 0:
							startActivity(new Intent(activity, NewsActivity.class) {{
									putExtra("newsUrl", newsUrl);
									putExtra("header_height", headerHeight);
							}});
							break;
						case 1:
							Uri uri = Uri.parse(newsUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							break;
						}
					activity.finish();
				}
			});
			// Set on the fragment rather than the builder, so back and outside touches do not
			// dismiss it.
			setCancelable(false);

			return builder.create();
		}

	}

}
