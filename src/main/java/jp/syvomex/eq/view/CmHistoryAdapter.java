/*
 * Fills a list with CM history rows. Each row shows a thumbnail fetched through Volley from the
 * movie id, a dark tint, a tappable cover, a play icon, a text column with name, client and day,
 * and a dotted underline. getView reuses a recycled row by rebinding its texts and click target
 * through setData, then sets the thumbnail URL for both new and reused rows. A tap calls playOneCm
 * on the Activity given to the constructor, so that Activity must be a CMActivity.
 */
package jp.syvomex.eq.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;
import jp.syvomex.eq.live.LiveImageCache;

public class CmHistoryAdapter extends ArrayAdapter<CmHistoryData> {

	private final int wrapSize = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int fillSize = ViewGroup.LayoutParams.FILL_PARENT;
	private Context context;
	private Resources res;
	private int padding;
	private Activity act;
	private int displayMinSize;
	private int captureW;
	private int captureH;
	private ImageLoader imageLoader;
	/**
	 * Static, so every adapter shares the one queue created by the first instance.
	 */
	private static RequestQueue requestQueue;

	public CmHistoryAdapter(Activity act, int displayMinSize) {
		super(act.getApplicationContext(), 0);
		this.act = act;
		this.context = act.getApplicationContext();
		this.res = context.getResources();
		// Row padding is 32/1000 of displayMinSize, and the thumbnail is 40% of it at 16:9. For
		// example, 1080 gives padding 34 and a 432×243 thumbnail.
		padding = displayMinSize * 32 / 1000;
		this.displayMinSize = displayMinSize;
		captureW = displayMinSize * 40 / 100;
		captureH = captureW * 9 / 16;
		// The queue is created once, from the application context, and shared by every later
		// adapter.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		// Each adapter gets its own ImageLoader and LiveImageCache but sends requests through the
		// shared queue.
		imageLoader = new ImageLoader(requestQueue, new LiveImageCache());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CmHistoryData data = getItem(position);

		final CmHitoryView uData;
		// A new row is built from the current item; a recycled row keeps its views and only has
		// its data replaced.
		if (convertView == null) {
			uData = new CmHitoryView(context, data);
		} else {
			uData = (CmHitoryView)convertView;
			uData.setData(data);
		}
		// The URL is derived only from the movie id and is set on every call, so a recycled row
		// never keeps the previous item's image.
		uData.setThumb("https://cdn.example/cm_thumbnail/" + data.getMovieId() + ".jpg");
		return uData;
	}

	class CmHitoryView extends LinearLayout {
		NetworkImageView thumb;
		LinearLayout button;
		TextView day;
		TextView cmName;
		TextView client;

		public CmHitoryView(Context context, final CmHistoryData data) {
			super(context);

			// 縦の箱を作る
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER);
			// 横向きの箱を作る
			addView(new LinearLayout(CmHistoryAdapter.this.context) {{
				setPadding(padding, padding/2, padding, padding/2);
				
				addView(new RelativeLayout(CmHistoryAdapter.this.context) {{
					addView(thumb = new NetworkImageView(CmHistoryAdapter.this.context) {{
						setScaleType(ImageView.ScaleType.FIT_XY);
					}}, new RelativeLayout.LayoutParams(captureW, captureH));
					addView(new LinearLayout(CmHistoryAdapter.this.context) {{
						setBackgroundColor(0x33000000);
					}}, new RelativeLayout.LayoutParams(captureW, captureH));
					// Same size as the thumbnail and stacked above it, so it takes taps on the
					// image. The listener captures this row's data until setData replaces it.
					addView(button = new LinearLayout(CmHistoryAdapter.this.context) {{
						setBackgroundResource(R.drawable.cm_play);
						setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
									playFromHistory(data.getMovieId());
								}catch(Exception e){}
							}
						});
					}}, new RelativeLayout.LayoutParams(captureW, captureH));
					addView(new ImageView(CmHistoryAdapter.this.context) {{
	                    setClickable(false);
	                    setScaleType(ImageView.ScaleType.FIT_XY);
	                    setImageResource(R.drawable.play_icon);
	                    // setImageAlpha exists from API 16, and older versions fall back to
	                    // setAlpha; 180 of 255 is about 70% opaque.
	                    if (Build.VERSION.SDK_INT >= 16) {
	                    	setImageAlpha(180);
	                    } else {
	                    	setAlpha(180);
	                    }
					}}, new RelativeLayout.LayoutParams(captureW * 17 / 100, captureW * 17 / 100) {{
						addRule(RelativeLayout.CENTER_IN_PARENT);
					}});
				}}, new LinearLayout.LayoutParams(wrapSize, wrapSize));

				addView(new LinearLayout(CmHistoryAdapter.this.context) {{
					setOrientation(LinearLayout.VERTICAL);
					setPadding(padding/2, 0, 0, 0);
					
					addView(cmName = new LoginTextView(CmHistoryAdapter.this.context) {{
						setPadding(0, 0, 0, padding/4);
						setText(data.getCmName());
						setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 38 / 1000);
					}});
					addView(client = new LoginTextView(CmHistoryAdapter.this.context) {{
						setPadding(0, 0, 0, padding/2);
						setTextColor(res.getColor(R.color.eq_light_gray));
						setText(data.getClientName());
						setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 31 / 1000);
					}});
					addView(day = new LoginTextView(CmHistoryAdapter.this.context) {{
						setTextColor(res.getColor(R.color.eq_mypage_bar_stroke));
						setText(data.getDay());
						setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 33 / 1000);
						// Fills the column width with right gravity, so the day sits flush against
						// the row's right edge.
						setGravity(Gravity.RIGHT);
					}}, new LinearLayout.LayoutParams(fillSize, wrapSize));
				}}, new LinearLayout.LayoutParams(fillSize, wrapSize));
			}}, new LinearLayout.LayoutParams(fillSize, wrapSize));

			// 下線
			addView(new DotLine(CmHistoryAdapter.this.context, displayMinSize - (padding * 2)));
		}

		private void setThumb(String url) {
			thumb.setImageUrl(url, imageLoader);
		}

		/**
		 * Rebinds the texts and click target for a recycled row; the thumbnail is handled
		 * separately by setThumb in getView.
		 */
		private void setData(final CmHistoryData data) {
			cmName.setText(data.getCmName());
			client.setText(data.getClientName());
			day.setText(data.getDay());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playFromHistory(data.getMovieId());
				}
			});
		}

		/**
		 * The cast throws ClassCastException if the adapter was built with an Activity that is not
		 * a CMActivity.
		 */
		private void playFromHistory(String movieId) {
			((CMActivity)act).playOneCm(movieId);
		}
	}

}
