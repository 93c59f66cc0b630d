/*
 * Builds one rounded, colored login button for one of four services, sized from the parent width.
 * A background view draws the button and handles touches itself, and a row holding an icon and a
 * bold label sits centered on top of it. The type value indexes the color, pressed-color and label
 * arrays and picks the icon class.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.syvomex.eq.R;

public class LoginViewNew extends LinearLayout {
	private Context context;
	/**
	 * These constants also serve as indexes into the three parallel arrays below, so type must be
	 * 0 to 3 or the array lookup throws.
	 */
	public static final int EQ = 0;
	public static final int FACEBOOK = 1;
	public static final int TWITTER = 2;
	public static final int GOOGLE = 3;
	public static final int[] SOCIAL_COLORS = { 0xfff39701, 0xff3b5998,
			0xff55acee, 0xffdc4a3d, };
	/**
	 * Darker pressed-state colors, matched to SOCIAL_COLORS by index.
	 */
	public static final int[] SOCIAL_COLORS_P = { 0xffc36701, 0xff0b2968,
			0xff257cbe, 0xffac1a0d, };
	public static final int[] SERVICE_NAMES = { R.string.normal_login,
			R.string.facebook, R.string.twitter, R.string.google, };
	private int type;
	private View backView;
	int wrapContent = LayoutParams.WRAP_CONTENT;
	int matchParent = LayoutParams.MATCH_PARENT;
	private int w, h;
	private int pad, iconW;
	private View.OnClickListener listener;

	/**
	 * This constructor sets no sizes, type or listener and builds no children.
	 */
	public LoginViewNew(Context context) {
		super(context);
	}

	public LoginViewNew(Context context, int parentWidth, int type,
			View.OnClickListener listener) {
		super(context);
		this.context = context;
		// With parentWidth 1000, integer math gives w 720, h 136, pad 16, iconW 64 and a bottom
		// padding of 24.
		w = parentWidth * 72 / 100;
		h = w * 19 / 100;
		this.type = type;
		this.listener = listener;
		pad = w * 23 / 1000;
		iconW = w * 9 / 100;
		color = SOCIAL_COLORS[type];

		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(0, 0, 0, w * 34 / 1000);
		setLayoutParams(new LinearLayout.LayoutParams(matchParent, wrapContent));
		// The child tree is built only after the sizes, type, listener and color are set, because
		// ini reads all of them.
		ini();
	}

	/**
	 * Current fill shared by the background's drawing and its touch handling; set to the normal
	 * color in the constructor.
	 */
	private int color;

	private void ini() {
		addView(new RelativeLayout(context) {
			{
				addView(
						backView = new View(context) {
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							boolean click = false;

							@Override
							public void onDraw(Canvas canvas) {
								int w = getWidth();
								int h = getHeight();

								paint.setStyle(Style.FILL);
								paint.setColor(color);
								RectF rect = new RectF(0, 0, w, h);
								// The division is integer before conversion to float: w 720 gives
								// a radius of 12.
								float round = w * 18 / 1000;
								canvas.drawRoundRect(rect, round, round, paint);
							}

							@Override
							public boolean onTouchEvent(MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
								case MotionEvent.ACTION_MOVE:
									// Stays pressed only while the pointer is inside the bounds,
									// so dragging out restores the normal color.
									click = event.getX() >= 0 && event.getX() < getWidth()
											&& event.getY() >= 0 && event.getY() < getHeight();
									color = click ? SOCIAL_COLORS_P[type] : SOCIAL_COLORS[type];
									invalidate();
									break;
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_UP:
								default:
									color = SOCIAL_COLORS[type];
									invalidate();
									// Fires only on release when the last down or move was inside,
									// never on cancel; the listener must be non-null and receives
									// the background view.
									if (click && event.getAction() == MotionEvent.ACTION_UP) {
										listener.onClick(this);
									}
									click = false;
									break;
								}

								// Claims every event so the whole gesture keeps arriving here.
								return true;
							}
						},
						new LayoutParams(w, h) {
							{
								addRule(CENTER_IN_PARENT);
							}
						});
				
				// Added after the background so it draws on top; marked non-clickable so it does
				// not claim touches itself.
				addView(new LinearLayout(context) {
					{
						setGravity(Gravity.CENTER_VERTICAL);
						setClickable(false);
						addView(
								//icon
								new LinearLayout(context) {
									{
										setClickable(false);
										// Other type values would leave the icon container empty.
										switch(type){
										case EQ:
											addView(new LoginIconMail(context),new LinearLayout.LayoutParams(matchParent, matchParent));
											break;
										case FACEBOOK:
											addView(new LoginIconFb(context),new LinearLayout.LayoutParams(matchParent, matchParent));
											break;
										case TWITTER:
											addView(new LoginIconTw(context),new LinearLayout.LayoutParams(matchParent, matchParent));
											break;
										case GOOGLE:
											addView(new LoginIconGp(context),new LinearLayout.LayoutParams(matchParent, matchParent));
											break;
										}
									}
								},
								new LinearLayout.LayoutParams(iconW, iconW) {
									{
										setMargins(0, 0, pad, 0);
									}
								});
						addView(
								//text
								new WhiteTextView(context) {
									{
										setText(SERVICE_NAMES[type]);
										setTypeface(Typeface.create(
												Typeface.DEFAULT,
												Typeface.BOLD));
										// Label height is 60 percent of the icon width in pixels:
										// iconW 64 gives 38.
										setTextSize(TypedValue.COMPLEX_UNIT_PX,
												iconW * 6 / 10);
									}
								},
								new LinearLayout.LayoutParams(wrapContent,
										wrapContent));
					}
				},new LayoutParams(wrapContent, wrapContent){{addRule(CENTER_IN_PARENT);}});
				
			}
		}, new LinearLayout.LayoutParams(w, h));
	}
}
