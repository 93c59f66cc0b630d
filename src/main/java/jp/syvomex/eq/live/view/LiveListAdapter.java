/*
 * Lays out each LiveListData item as one horizontal row of square live tiles and opens the live
 * viewer when a tile is tapped. getView copies the item's column count into the field columnCount
 * before any new LiveThumbView is built, because that constructor sizes its arrays and its loop
 * from it. Columns with a null host name are hidden. Filled columns get their text, live badge,
 * click target and a thumbnail loaded through an ImageLoader on a Volley queue shared by all
 * adapters. A tap calls startLiveView, which casts the constructor's activity to CMActivity.
 */
package jp.syvomex.eq.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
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
import jp.syvomex.eq.activity.LiveViewActivity;
import jp.syvomex.eq.live.LiveImageCache;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.live.LiveListData;
import jp.syvomex.eq.view.WhiteTextView;

/**
 * ライブ一覧のアダプタ
 */
public class LiveListAdapter extends ArrayAdapter<LiveListData> {

	/**
	 * Shared by every adapter; created once by the first adapter and reused after that.
	 */
	private static com.android.volley.RequestQueue requestQueue;
	private Activity activity;
	private Context context;

	/**
	 * Gap in pixels placed left of every tile after the first, and the base for pad.
	 */
	private int lineW;
	/**
	 * Side length in pixels of each square tile; text sizes, badge padding and title width are
	 * scaled from it.
	 */
	private int thumbW;
	/**
	 * Column count of the item being bound; getView writes it and the LiveThumbView constructor
	 * reads it.
	 */
	private int columnCount;

	private final int wrapSize = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private final int fillSize = RelativeLayout.LayoutParams.MATCH_PARENT;
	/**
	 * Fixed at construction as eight gaps, e.g. lineW 2 gives 16 px; setLineW does not recompute
	 * it.
	 */
	private int pad;

	public LiveListAdapter(Activity a, int lineW, int thumbW) {
		super(a.getApplicationContext(), 0);
		activity = a;
		context = a.getApplicationContext();

		this.lineW = lineW;
		this.thumbW = thumbW;
		pad = lineW * 8;

		// The queue is static, so the first adapter creates it on the application context and
		// later adapters reuse it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		imageLoader = new ImageLoader(requestQueue, new LiveImageCache());
	}

	/**
	 * Only rows built after this call use the new value, since sizes are applied once in the
	 * LiveThumbView constructor.
	 */
	public void setLineW(int lineW) {
		this.lineW = lineW;
	}

	public void setThumbW(int thumbW) {
		this.thumbW = thumbW;
	}

	private ImageLoader imageLoader;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LiveListData data = getItem(position);
		columnCount = data.getClm();
		LiveThumbView thumbView;
		// A recycled row keeps arrays sized for the column count it was built with, so this item
		// must have no more columns than that.
		if (convertView == null) {
			thumbView = new LiveThumbView(context, data);
		} else {
			thumbView = (LiveThumbView) convertView;
		}
		String thumb;
		for (int i = 0; i < columnCount; i++) {
			// A null host name marks an empty slot; GONE takes it out of the layout, so it leaves
			// no blank square.
			if (data.getHostName(i) == null) {
				thumbView.hideRl(i);
			} else {
				thumbView.showRl(i);
				thumbView.setData(i, data);
				thumb = data.getThumb(i);
				if (thumb != null) {
					thumbView.setThumb(i, "https://thumbnails.example/" + thumb);
				}
			}
		}
		return thumbView;
	}

	class LiveThumbView extends LinearLayout {

		private RelativeLayout[] rls;
		private NetworkImageView[] thumbs;
		private TextView[] hostNames, titles, ons;
		private LinearLayout[] cilckViews;

		/**
		 * Each column is a thumbW square RelativeLayout that stacks the image, a top-right live
		 * badge, a translucent caption bar and a full-size overlay that takes the tap. The overlay
		 * is added last so it is drawn above the rest, whose children are set not clickable.
		 */
		public LiveThumbView(Context context, final LiveListData d) {
			super(context);
			rls = new RelativeLayout[columnCount];
			thumbs = new NetworkImageView[columnCount];
			hostNames = new TextView[columnCount];
			titles = new TextView[columnCount];
			ons = new TextView[columnCount];
			cilckViews = new LinearLayout[columnCount];

			setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < columnCount; i++) {
				final int f = i;
				rls[i] = new RelativeLayout(context) {
					{
						thumbs[f] = new NetworkImageView(context) {
							{
								setClickable(false);
								setScaleType(ImageView.ScaleType.CENTER_CROP);
							}
						};
						addView(thumbs[f], new RelativeLayout.LayoutParams(thumbW, thumbW));
						// Padding unit of 2.2 percent of the tile: thumbW 500 gives 11 px, so the
						// badge gets 16 px of padding across and 11 px top and bottom.
						final int livePad = thumbW * 22 / 1000;
						ons[f] = new WhiteTextView(context) {
							{
								setClickable(false);
								setBackgroundResource(R.drawable.live_mark);
								setText(R.string.live);
								setTextSize(TypedValue.COMPLEX_UNIT_PX, thumbW * 51 / 1000);
								setPadding(livePad * 3 / 2, livePad, livePad * 3 / 2, livePad);
								setVisibility(d.getOn(f) ? VISIBLE : GONE);
							}
						};
						addView(ons[f], new RelativeLayout.LayoutParams(wrapSize, wrapSize) {
							{
								addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								setMargins(0, pad, pad, 0);
							}
						});
						LinearLayout ll = new LinearLayout(context) {
							{
								setClickable(false);
								setBackgroundColor(0x55000000);
								setOrientation(LinearLayout.VERTICAL);
								setPadding(pad, livePad, pad, livePad);
								hostNames[f] = new WhiteTextView(context) {
									{
										setText(d.getHostName(f));
										setTextSize(TypedValue.COMPLEX_UNIT_PX, thumbW * 60 / 1000);
									}
								};
								addView(hostNames[f], new LinearLayout.LayoutParams(wrapSize, wrapSize) {
									{
										setMargins(0, 0, 0, thumbW * 5 / 1000);
									}
								});
								titles[f] = new WhiteTextView(context) {
									{
										setText(d.getTitle(f));
										setTextSize(TypedValue.COMPLEX_UNIT_PX, thumbW * 48 / 1000);
										// Exactly two lines keeps the caption bar the same height
										// for short and long titles.
										setMaxLines(2);
										setMinLines(2);
									}
								};
								addView(titles[f], new LinearLayout.LayoutParams(thumbW * 68 / 100, wrapSize));
							}
						};
						addView(ll, new RelativeLayout.LayoutParams(fillSize, wrapSize) {
							{
								addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							}
						});
						cilckViews[f] = new LinearLayout(context) {
							{
								setBackgroundResource(R.drawable.cm_play);
								setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										startLiveView(d, f);
									}
								});
							}
						};
						addView(cilckViews[f], new RelativeLayout.LayoutParams(fillSize, fillSize));
					}
				};
				// Margins only for f > 0 put gaps between tiles but not before the first: three
				// columns at thumbW 300 and lineW 2 make a row 904 px wide.
				addView(rls[i], new LinearLayout.LayoutParams(thumbW, thumbW) {
					{
						if (f > 0) {
							setMargins(lineW, 0, 0, 0);
						}
					}
				});
			}
		}

		private void setThumb(final int f, final String key) {
			thumbs[f].setImageUrl(ServerUrl.route(key), imageLoader);
		}

		private void setData(final int f, final LiveListData data) {
			hostNames[f].setText(data.getHostName(f));
			titles[f].setText(data.getTitle(f));
			ons[f].setVisibility(data.getOn(f) ? VISIBLE : GONE);
			// The listener is replaced on each bind so a recycled row opens the item it now shows,
			// not the one passed to its constructor.
			cilckViews[f].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLiveView(data, f);
				}
			});
		}

		private void hideRl(final int hide) {
			rls[hide].setVisibility(View.GONE);
		}

		private void showRl(final int show) {
			rls[show].setVisibility(View.VISIBLE);
		}

		public void startLiveView(LiveListData data, int f) {
			CMActivity cmActivity = (CMActivity) activity;
			Intent intent = new Intent(context, LiveViewActivity.class);
			// The intent is started from the application context, which Android requires to carry
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// キー
			intent.putExtra("k", data.getKey(f));
			// ホスト名
			intent.putExtra("hn", data.getHostName(f));
			// ホストID
			intent.putExtra("hid", data.getHostId(f));
			// ユーザ写真
			intent.putExtra("hp", data.getPhoto(f));
			// サムネイル
			intent.putExtra("thm", data.getThumb(f));
			// タイトル
			intent.putExtra("ttl", data.getTitle(f));
			// オンライン中
			intent.putExtra("on", data.getOn(f) ? 1 : 0);
			// ユーザID
			intent.putExtra("usr", cmActivity.getUserId_2());
			// ユーザ名
			intent.putExtra("name", cmActivity.getNickName());
			// exuid
			intent.putExtra("exuid", cmActivity.getExUid());
			// photo
			intent.putExtra("photo", cmActivity.getIconPath());
			context.startActivity(intent);
		}
	}
}
