/*
 * Builds one card row for each FanListData item and opens the live viewer when a row's play button
 * is tapped. getView builds a FanView for a new row, or rebinds a recycled one through setData,
 * then sets or clears its network thumbnail. All sizes come from the screen width given to the
 * constructor, so every row shares the same pad, card and icon sizes. Thumbnails load through one
 * Volley queue shared by every adapter instance, and through an ImageLoader backed by
 * LiveImageCache. The Activity passed in must be a CMActivity, because startLiveView reads the
 * user's details from it.
 */
package jp.syvomex.eq.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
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
import jp.syvomex.eq.live.FanListData;
import jp.syvomex.eq.live.LiveImageCache;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.MyString;
import jp.syvomex.eq.view.WhiteTextView;

public class FanListAdapter extends ArrayAdapter<FanListData> {

	private final int wrapSize = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int fillSize = ViewGroup.LayoutParams.MATCH_PARENT;

	private Activity act;
	private Context context;
	private Resources res;

	/**
	 * w and h are the drawn card's width and height; pad is the inset on each side of the card and
	 * the gap above and below the icon.
	 */
	private int w;
	private int h;
	private int pad;

	private int iconW;

	private static RequestQueue requestQueue;

	private ImageLoader imageLoader;

	public FanListAdapter(Activity act, int screenW) {
		super(act.getApplicationContext(), 0);
		this.act = act;
		context = act.getApplicationContext();
		res = context.getResources();

		// With screenW = 1080 and integer division at each step: pad = 34, w = 1080 - 68 = 1012,
		// iconW = 291, h = 291 + 68 = 359.
		pad = 32 * screenW / 1000;

		w = screenW - pad * 2;
		iconW = 27 * screenW / 100;
		h = iconW + pad * 2;

		// requestQueue is static, so it is created once and shared by all instances.
		// The ImageLoader keeps the queue it was built with.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		// The queue is shared, but each adapter gets its own ImageLoader and its own
		// LiveImageCache.
		imageLoader = new ImageLoader(requestQueue, new LiveImageCache());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FanListData data = getItem(position);

		FanView fanView;
		// With no row to reuse, a new FanView is built from the item. A recycled row is cast to
		// FanView and rebound with setData, which leaves the thumbnail to the code below.
		if (convertView == null) {
			fanView = new FanView(context, data);
		} else {
			fanView = (FanView) convertView;
			fanView.setData(data);
		}

		String hp = data.getHp();

		// The thumbnail is only set when hp is non-null. A recycled row whose new item has no hp
		// has its image cleared.
		if (hp != null) {
			// hp is appended to a fixed base address, and setThumb passes the result through
			// ServerUrl.route before loading it.
			fanView.setThumb("https://images.example/" + hp);
		} else {
			fanView.thumb.setImageUrl(null, imageLoader);
		}

		return fanView;
	}

	class FanView extends RelativeLayout {

		private RelativeLayout rls;
		private LinearLayout live;

		private TextView hn;
		private TextView fn;
		private TextView title;
		private TextView nomovie;

		private ImageView playBtn;

		private NetworkImageView thumb;

		public FanView(Context context, final FanListData data) {
			super(context);

			// Half a pad above and below each card, so two cards next to each other are one pad
			// apart.
			setPadding(pad, pad / 2, pad, pad / 2);

			// Draws the card as a w by h rectangle with corner radius h/18 (about 20 px when h =
			// 359), filled with the same color the thumbnail mask uses.
			addView(new View(context) {
				@Override
				protected void onDraw(Canvas canvas) {
					Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.parseColor("#f8f7f6"));

					RectF rectF = new RectF(0, 0, w, h);

					canvas.drawRoundRect(rectF, h / 18f, h / 18f, p);

				}
			}, new LayoutParams(w, h));

			// The thumbnail is 96% of iconW, for example 279 px when iconW = 291.
			final int thumbW = iconW * 96 / 100;

			addView(new RelativeLayout(context) {
				{
					addView(thumb = new NetworkImageView(context) {
						{
							setClickable(false);
							setScaleType(ScaleType.FIT_XY);
						}
					}, new LayoutParams(thumbW, thumbW));
					addView(new View(context) {
						@Override
						protected void onDraw(Canvas canvas) {
							Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
							p.setStyle(Paint.Style.FILL);

							p.setColor(Color.parseColor("#f8f7f6"));

							/*
							 * サムネイルを円形に見せるマスク
							 */
							Path clipPath = new Path();
							// The square is added clockwise and the circle counter-clockwise.
							// Under the path's default nonzero winding fill, the circle becomes a
							// hole, so only the four corners outside it are painted in the card
							// color.
							clipPath.addRect(0, 0, thumbW, thumbW,
									Path.Direction.CW);

							clipPath.addCircle(thumbW / 2, thumbW / 2,
									thumbW / 2, Path.Direction.CCW);
							// ドーナツ

							canvas.drawPath(clipPath, p);

						}
					}, new LayoutParams(thumbW, thumbW));
				}
			}, new LayoutParams(wrapSize, wrapSize) {
				{
					// The thumbnail block is centered vertically and indented one pad from the
					// row's padding edge.
					addRule(CENTER_VERTICAL);
					setMargins(pad, 0, 0, 0);
				}
			});

			// on picks the layout of the text column: live mark, title and play button when true,
			// the no-movie text when false. setData must apply the same four visibility rules to
			// recycled rows.
			final boolean on = data.getOn();
			final int pad2 = pad / 3;

			addView(new LinearLayout(context) {
				{
					// A left padding of iconW + 1.5 pad clears the thumbnail block, which ends at
					// pad + thumbW from the same edge, so the text starts just past the image.
					setPadding(iconW + pad * 3 / 2, 0, 0, 0);
					setOrientation(VERTICAL);

					addView(hn = new TextView(context) {
						{
							setText(data.getHn());

							// Text sizes are in pixels, scaled from iconW; 180/1000 gives 52 px
							// when iconW = 291.
							setTextSize(TypedValue.COMPLEX_UNIT_PX, iconW
									* 180 / 1000);
							setTextColor(res.getColor(R.color.eq_activity_text));
						}
					}, new LinearLayout.LayoutParams(wrapSize, wrapSize) {
						{
							setMargins(0, pad / 2, 0, 0);
						}
					});

					addView(new LinearLayout(context) {
						{
							setPadding(pad2, pad2, 0, pad2);

							addView(new ImageView(context) {
								{
									setScaleType(ScaleType.FIT_XY);
									setImageResource(R.drawable.fannumstar);
								}
							}, new LinearLayout.LayoutParams(iconW * 180
									/ 1000, iconW * 180 / 1000) {
								{
									setMargins(0, 0, pad2, 0);
								}
							});
							addView(fn = new TextView(context) {
								{
									setText(MyString.comma(Integer.valueOf(data.getFn())));
									setTextSize(TypedValue.COMPLEX_UNIT_PX,
											iconW * 148 / 1000);
									setTextColor(res
											.getColor(R.color.eq_login_text));
								}
							}, new LinearLayout.LayoutParams(wrapSize,
									wrapSize));
						}
					}, new LinearLayout.LayoutParams(wrapSize, wrapSize));

					addView(live = new LinearLayout(context) {
						{
							setVisibility(on ? VISIBLE : GONE);
							setPadding(0, 0, 0, pad2);

							final int livePad = iconW * 50 / 1000;

							addView(new WhiteTextView(context) {
								{
									setClickable(false);
									setBackgroundResource(R.drawable.live_mark);
									setText(R.string.live);
									setTextSize(TypedValue.COMPLEX_UNIT_PX,
											iconW * 97 / 1000);
									setPadding(livePad * 3 / 2, livePad,
											livePad * 3 / 2, livePad);
								}
							}, new LinearLayout.LayoutParams(wrapSize,
									wrapSize) {
								{
									setMargins(0, 0, pad2, 0);
								}
							});

							addView(new TextView(context) {
								{
									setText(R.string.broadcasting_now);
									setTextSize(TypedValue.COMPLEX_UNIT_PX,
											iconW * 105 / 1000);
									setTextColor(res
											.getColor(R.color.eq_login_text));
								}
							}, new LinearLayout.LayoutParams(wrapSize,
									wrapSize));

						}
					}, new LinearLayout.LayoutParams(wrapSize, wrapSize));

					addView(title = new TextView(context) {
						{
							setVisibility(on ? VISIBLE : GONE);
							setText(data.getTtl());
							setTextSize(TypedValue.COMPLEX_UNIT_PX,
									iconW * 112 / 1000);
							setMaxLines(2);
							setPadding(pad2, 0, 0, 0);
							setTextColor(res.getColor(R.color.eq_activity_text));
						}
					}, new LinearLayout.LayoutParams(iconW * 160 / 100,
							wrapSize));
					addView(nomovie = new TextView(context) {
						{
							setVisibility(on ? GONE : VISIBLE);
							setText(R.string.no_live_movie);
							setTextSize(TypedValue.COMPLEX_UNIT_PX,
									iconW * 118 / 1000);
							setTextColor(res.getColor(R.color.eq_login_text));
							setPadding(pad2, 0, 0, 0);
						}
					}, new LinearLayout.LayoutParams(wrapSize, wrapSize));

				}
			}, new LayoutParams(fillSize, wrapSize) {
				{
					addRule(CENTER_VERTICAL);
					addRule(ALIGN_PARENT_RIGHT);
				}
			});

			addView(new LinearLayout(context) {
				{
					setPadding(0, 0, pad / 2, pad / 2);
					// The play button is a square of 64% of iconW, pinned to the row's
					// bottom-right corner with an inset of half a pad, and is shown only for live
					// items.
					addView(playBtn = new ImageView(context) {
						{
							setVisibility(on ? VISIBLE : GONE);
							setImageResource(R.xml.fan_play);
							setScaleType(ScaleType.FIT_XY);
							setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									startLiveView(data);
								}
							});

						}
					}, new LinearLayout.LayoutParams(iconW * 64 / 100,
							iconW * 64 / 100));
				}
			}, new LayoutParams(wrapSize, wrapSize) {
				{
					addRule(ALIGN_PARENT_BOTTOM);
					addRule(ALIGN_PARENT_RIGHT);

				}
			});

		}

		private void setThumb(String imgUrl) {

			thumb.setImageUrl(ServerUrl.route(imgUrl), imageLoader);
		}

		/**
		 * Rebinds a recycled row to another item by repeating the constructor's text and
		 * visibility rules; getView sets the thumbnail separately.
		 */
		private void setData(final FanListData data) {
			final boolean on = data.getOn();

			Log.i("EQneo", "on:" + on);

			hn.setText(data.getHn());

			fn.setText(MyString.comma(Integer.valueOf(data.getFn())));

			live.setVisibility(on ? VISIBLE : GONE);
			title.setVisibility(on ? VISIBLE : GONE);
			nomovie.setVisibility(on ? GONE : VISIBLE);
			playBtn.setVisibility(on ? VISIBLE : GONE);

			// The title text and the click listener are refreshed only for live items. When on is
			// false, both views are hidden, so a previous item's title and listener can be neither
			// seen nor tapped.
			if (on) {
				title.setText(data.getTtl());

				playBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startLiveView(data);
					}
				});
			}

		}

		public void startLiveView(FanListData data) {

			// The cast throws ClassCastException unless the adapter was built with a CMActivity.
			CMActivity parent = (CMActivity) act;

			Intent intent = new Intent(context, LiveViewActivity.class);
			// The intent is started from the application context, not from an Activity, and
			// Android allows that only with FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Item fields go as extras under short keys; on is sent as an int, 1 for true and 0
			// for false.
			intent.putExtra("k", data.getK());
			intent.putExtra("hn", data.getHn());
			intent.putExtra("hp", data.getHp());
			intent.putExtra("hid", data.getHid());
			intent.putExtra("thm", data.getThm());
			intent.putExtra("ttl", data.getTtl());
			intent.putExtra("on", (data.getOn() ? 1 : 0));

			// The current user's ID, nickname, external ID and icon path come from the hosting
			// CMActivity, not from the item.
			intent.putExtra("usr", parent.getUserId_2());
			intent.putExtra("name", parent.getNickName());
			intent.putExtra("exuid", parent.getExUid());

			intent.putExtra("photo", parent.getIconPath());

			context.startActivity(intent);

		}

	}

}
