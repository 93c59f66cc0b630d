/*
 * Builds a full-screen overlay like the form dialog: a translucent black layer that consumes taps,
 * with a centred white rounded panel at 85% of the given size. It has a compact title row, a close
 * button and a scrolling vertical content column, but no footer. Everything is built once in the
 * Activity constructor; callers fill it with setTitle, addTitle and addV, and toggle it with show
 * and hide.
 */
package jp.syvomex.eq.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class EQWeatherDialog extends RelativeLayout {

	private Context context;
	private Activity act;
	private Resources res;

	private LinearLayout titleView;
	private LinearLayout contentView;

	private TextView titleTv;

	private ImageView closeView;

	private int width;
	private int height;

	private int pad;

	private static final int wrapContent = LayoutParams.WRAP_CONTENT;
	private static final int matchParent = LayoutParams.MATCH_PARENT;

	/**
	 * Builds no children, so the methods below, which touch titleTv, titleView, contentView or
	 * closeView, depend on the Activity constructor.
	 */
	public EQWeatherDialog(Context context) {
		super(context);
	}

	/**
	 * Children use the application context; viewWidth and viewHeight are the pixel size the panel
	 * and padding are computed from.
	 */
	public EQWeatherDialog(Activity act, int viewWidth, int viewHeight){
		super(act.getApplicationContext());
		this.act = act;
		context = act.getApplicationContext();
		res = context.getResources();
		width = viewWidth;
		height = viewHeight;
		initView();
	}

	private void initView(){
		hide();
		setBackgroundColor(0xCC000000);
		setLayoutParams(new LinearLayout.LayoutParams(matchParent, matchParent));
		setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//透過領域は触らないように
			}
		});
		// Example: width 1000, height 1600 gives a panel of 850 by 1360, radius 20 and pad 42.
		int w = width * 85 / 100;
		int h = height * 85 / 100;
		final int r = width * 20 / 1000;
		pad = w * 5 / 100;

		RelativeLayout parent = new RelativeLayout(context){
			{
				setLayoutParams(new RelativeLayout.LayoutParams(w, h) {
					{
						addRule(RelativeLayout.CENTER_IN_PARENT);
					}
				});
				addView(new View(context){
					@Override
					public void onDraw(Canvas canvas) { // 角丸長方形を作るだけ
						Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
						p.setColor(0xFFFFFFFF);
						p.setStyle(Paint.Style.FILL);
						canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, p);
					}
				}, new LinearLayout.LayoutParams(w, h));
				addView(new LinearLayout(context){
					{
						setPadding(2, 2, 2, 2);
						setOrientation(LinearLayout.VERTICAL);
						addView(new RelativeLayout(context){
							{
								addView(titleView = new LinearLayout(context){
									{
										setPadding(pad, pad, pad, pad);
										addView(new RelativeLayout(context){
											{
												// The title row is w*60/1000 tall, e.g. 51px for w
												// 850, just above the 42px bold title text centred
												// in it.
												setLayoutParams(new LinearLayout.LayoutParams(matchParent, w * 60 / 1000));
												addView(titleTv = new LoginTextView(context){
													{
														setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 50 / 1000);
														setTypeface(Typeface.DEFAULT, Typeface.BOLD);
													}
												}, new RelativeLayout.LayoutParams(wrapContent, wrapContent){
													{
														addRule(RelativeLayout.CENTER_IN_PARENT);
													}
												});
											}
										});
									}
								}, new LinearLayout.LayoutParams(matchParent, wrapContent));
								// Same close button as the form dialog: top-left of the title row,
								// w*12/100 wide with a 68:77 height ratio, and a tap hides the
								// overlay.
								addView(closeView = new ImageView(context){
									{
										setScaleType(ScaleType.FIT_XY);
										setImageResource(R.drawable.btn_dialog_close);
										setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												hide();
											}
										});
									}
								}, new LinearLayout.LayoutParams(w * 12 / 100, w * 12 / 100 * 68 / 77));
							}
						}, new LinearLayout.LayoutParams(matchParent, wrapContent));
						addView(new ScrollView(context){
							{
								setFillViewport(true);
								// A vertical LinearLayout, so views passed to addV stack from top
								// to bottom; the ScrollView scrolls them when they outgrow the
								// panel.
								addView(contentView = new LinearLayout(context){
									{
										setOrientation(LinearLayout.VERTICAL);
										setPadding(pad, pad, pad, pad);
									}
								}, new LinearLayout.LayoutParams(matchParent, matchParent));
							}
						}, new LayoutParams(matchParent, matchParent));
					}
				});
			}
		};
		addView(parent);
	}

	public void show(){
		setVisibility(View.VISIBLE);
	}

	public void hide(){
		setVisibility(View.GONE);
	}

	public void addTitle(View v){
		// Clears the whole title row, including the layout holding titleTv, so setTitle has no
		// visible effect afterwards.
		titleView.removeAllViews();
		titleView.addView(v);
	}

	public void setTitle(int i){
		titleTv.setText(i);
	}

	public void setTitle(String s) {
		titleTv.setText(s);
	}

	public void addV(View v) {
		contentView.addView(v);
	}

	/**
	 * Lets callers pass LinearLayout params, such as margins or weight, for the content column.
	 */
	public void addV(View v, LinearLayout.LayoutParams params) {
		contentView.addView(v, params);
	}

	public void removeV(){
		contentView.removeAllViews();
	}

	public void hideClose(){
		closeView.setVisibility(View.GONE);
	}

	public ImageView getCloseView(){
		return closeView;
	}

	/**
	 * Replaces the pad-sized padding set during construction.
	 */
	public void setParentPadding(int i, int j, int k, int l){
		contentView.setPadding(i, j, k, l);
	}

}
