/*
 * Builds the domain entry area of the login screen inside a given LinearLayout: a label, an edit
 * field prefilled from resources, and up to three right-aligned links that open their URL in a
 * viewer. All sizes derive from the padding and the smaller display side passed to the
 * constructor.
 */
package jp.syvomex.eq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.syvomex.eq.R;
import jp.syvomex.eq.view.EQTextView;
import jp.syvomex.eq.view.MyEditTextView;

public class ViewUtil {
	Activity act;
	Context context;
	int padding;
	int halfPadding;
	int displayMinSize;
	Resources res;
	public ViewUtil(Activity act, Context context,int padding,int displayMinSize) {
		this.act = act;
		this.context = context;
		this.padding = padding;
		this.halfPadding = padding/2;
		this.displayMinSize = displayMinSize;
		this.res = context.getResources();
	}

	public void domain(LinearLayout layout) {
		layout.addView(new TextView(context) {
			{
				setText(R.string.domain_release);
				setTextColor(res.getColor(R.color.eq_login_text));
				setPadding(padding, 0, padding, halfPadding);
				// Label text is 1/30 of the smaller side, so 1080 gives 36 px.
				setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize / 30);
			}
		});
		layout.addView(new MyEditTextView(context) {
			{
				setText(R.string.domain);
				setPadding(padding / 2, 0, 0, 0);
				setInputType(InputType.TYPE_CLASS_TEXT);
				setTextColor(0xFF555555);
				// The field is 60% of the smaller side wide and 1/9 of it high: 1080 gives 648 by
				// 120.
				setLayoutParams(new LinearLayout.LayoutParams(displayMinSize * 6 / 10, displayMinSize / 9) {
					{
						setMargins(0, 0, 0, padding / 2);
					}
				});
			}
		});
		setDomainLink(layout, res.getString(R.string.domain1), res
				.getString(R.string.domain_url1));
		setDomainLink(layout, res.getString(R.string.domain2), res
				.getString(R.string.domain_url2));
		setDomainLink(layout, res.getString(R.string.domain3), res
				.getString(R.string.domain_url3));
	}

	private void setDomainLink(LinearLayout layout, final String text,
                               final String url) {
		// An empty string resource skips that link, so fewer than three links can appear.
		if (text == null || text.length() == 0) {
			return;
		}
		layout.addView(new LinearLayout(context) {
			{
				setGravity(Gravity.RIGHT);
				setPadding(0, 0, halfPadding, 0);
				addView(new EQTextView(context) {
					{
						setShadowLayer(0.0f, 0.0f, 0.0f, 0);
						setBackgroundResource(R.drawable.domain_link_back);
						setTextSize(TypedValue.COMPLEX_UNIT_PX,
								displayMinSize / 27);
						setGravity(Gravity.RIGHT);
						// The anchor markup only styles the text; the click listener below is what
						// opens url.
						setText(Html.fromHtml("<a href=\"" + url
								+ "\" style=\"\">" + text + "</a>"));
						setPadding(halfPadding, 5, halfPadding, 5);
						setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								act.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri.parse(url)) {
									{
										setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									}
								});
							}
						});
					}
				});
			}
		});
	}
}
