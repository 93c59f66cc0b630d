/*
 * Shows a pop-up screen built at run time from the JSON in the POP_UP extra, which
 * CloudReceiver.handleMessage puts there. The frm array is read in order, and each element becomes
 * a divider with a window title, a text line or a button, stacked vertically inside a scroll view.
 * Each button gets a click handler chosen from its element's fields. Without the extra, or if any
 * parse step throws, no content view is set.
 */
package jp.syvomex.androidsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudActivityD extends Activity {
	/**
	 * Shared by every added row: full width, with the height fitted to the content.
	 */
	private static final ViewGroup.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private static final ViewGroup.LayoutParams wrapContentParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final BootBrowser bootBrowser = new BootBrowser();
		// Requested before setContentView, as the platform requires for window features. The left
		// icon itself is set only after the content view, at the end of the try.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		String data = getIntent().getStringExtra("POP_UP");
		if (data != null) {
			try {
				final LinearLayout list = new LinearLayout(this);
				list.setOrientation(LinearLayout.VERTICAL);
				JSONArray items = (new JSONObject(data)).getJSONArray("frm");
				for (int i = 0, length = items.length(); i < length; i++) {
					JSONObject item = items.getJSONObject(i);
					final int type = item.getInt("typ");
					// Element kinds by typ: 1 sets the title and adds a one-pixel grey line, 2
					// adds white 20sp text with 20px top and bottom padding, and 8 adds a button.
					// Other values add nothing.
					switch (type) {
					case 1:
						setTitle(item.getString("ttl"));
						LinearLayout line = new LinearLayout(this);
						line.setBackgroundColor(Color.GRAY);
						line.setMinimumHeight(1);
						list.addView(line, fullWidthParams);
						break;
					case 2:
						TextView text = new TextView(this);
						text.setText(item.getString("mes"));
						text.setTextSize(20);
						text.setTextColor(Color.WHITE);
						text.setPadding(0, 20, 0, 20);
						list.addView(text, fullWidthParams);
						break;
					case 8:
						View.OnClickListener listener = null;
						Button button = new Button(this);
						button.setText(item.getString("lab"));
						// A non-empty intent string takes precedence over evt: it is parsed as an
						// intent: URI and started on click. An empty string leaves the button
						// without a listener.
						if (item.has("intent")) {
							String intentStr = item.getString("intent");
							if (intentStr != null && intentStr.length() > 0) {
								Intent intent = Intent.parseUri(intentStr,
										Intent.URI_INTENT_SCHEME);
								listener = new StartIntentOnClick(this,
										bootBrowser, intent);
								button.setOnClickListener(listener);
							}
						} else {
							// evt chooses the handler: 1 gives FinishOnClick, 2 gives
							// RedirectOnClick with the url field, and 3 gives StartActivityOnClick
							// with pack and clas, only when both keys exist. Any other value, or 3
							// without both keys, still adds the button but with no listener.
							switch (item.getInt("evt")) {
							case 1:
								listener = new FinishOnClick(this);
								button.setOnClickListener(listener);
								break;
							case 2:
								String url = item.getString("url");
								listener = new RedirectOnClick(this,
										bootBrowser, url);
								button.setOnClickListener(listener);
								break;
							case 3:
								if (item.has("pack") && item.has("clas")) {
									String pack = item.getString("pack");
									String clas = item.getString("clas");
									listener = new StartActivityOnClick(this,
											bootBrowser, pack, clas);
									button.setOnClickListener(listener);
								}
								break;
							}
						}
						list.addView(button, fullWidthParams);
						break;
					}

				}
				ScrollView scrollView = new ScrollView(this);
				list.setPadding(20, 0, 20, 20);
				scrollView.addView(list);
				setContentView(scrollView, wrapContentParams);
				getWindow().setFeatureDrawableResource(
						Window.FEATURE_LEFT_ICON,
						android.R.drawable.ic_menu_more);
			} catch (Exception e) {
			}
		}
	}
}
