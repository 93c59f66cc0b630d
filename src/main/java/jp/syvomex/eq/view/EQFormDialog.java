/*
 * Builds a full-screen overlay: a translucent black layer that consumes taps, with a white rounded
 * panel centred on it. The panel is 85% of the given width and height and holds a title row with a
 * close button, a scrolling content area and, optionally, a footer row for buttons. Every child is
 * built once in the Activity constructor through nested anonymous subclasses, and the methods
 * below reach them through the captured fields. The overlay starts hidden; callers fill it with
 * setTitle, addTitle, addV and addButton and toggle it with show and hide, and the close button
 * calls hide.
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

public class EQFormDialog extends RelativeLayout {

	private Context context;
	private Activity act;
	private Resources res;

	private LinearLayout titleView;
	private RelativeLayout contentView;
	private LinearLayout buttonLayout;

	private TextView titleTv;

	private ImageView closeView;

	private int width;
	private int height;

	private int pad;

	private boolean showFooter;

	private static final int wrapContent = LayoutParams.WRAP_CONTENT;
	private static final int matchParent = LayoutParams.MATCH_PARENT;

	/**
	 * Builds no children, so titleView, titleTv, contentView and closeView stay null and every
	 * method that touches them relies on the Activity constructor having been used.
	 */
	public EQFormDialog(Context context) {
		super(context);
	}

	/**
	 * All children are created on the application context; width and height are the pixel size the
	 * overlay is laid out against, and every panel dimension is derived from them.
	 */
	public EQFormDialog(Activity act, int width, int height, boolean showFooter){
		super(act.getApplicationContext());
		this.act = act;
		context = act.getApplicationContext();
		res = context.getResources();
		this.width = width;
		this.height = height;
		this.showFooter = showFooter;
		initView();
	}

	private void initView(){
		// Hidden first, so the overlay stays invisible after construction until show is called.
		hide();
		setBackgroundColor(0xCC000000);
		setLayoutParams(new LinearLayout.LayoutParams(matchParent, matchParent));
		// A clickable overlay with a do-nothing listener consumes taps on the dimmed area, so they
		// never reach views underneath.
		setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//透過領域は触らないように
			}
		});
		// Example: width 1000, height 1600 gives w 850, h 1360, corner radius 20, pad 42 (42.5
		// truncated) and buttonH 136.
		int w = width * 85 / 100;
		int h = height * 85 / 100;
		final int r = width * 20 / 1000;
		pad = w * 5 / 100;

		final int buttonH = h * 1 / 10;

		// Child order sets the stacking: the rounded background is added first so it draws beneath
		// the column, and the footer is added last so it sits over the panel's bottom edge.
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
				}, new RelativeLayout.LayoutParams(w, h));
				addView(new LinearLayout(context){
					{
						setPadding(2, 2, 2, 2);
						setOrientation(LinearLayout.VERTICAL);
						addView(new RelativeLayout(context){
							{
								// addTitle later clears this layout, which also detaches the row
								// holding titleTv, so setTitle after addTitle updates a view that
								// is no longer shown.
								addView(titleView = new LinearLayout(context){
									{
										setPadding(pad, pad, pad, pad);
										addView(new RelativeLayout(context){
											{
												// The title row is two tenths of the panel width
												// tall, e.g. 170px for w 850, with a bold title of
												// w*50/1000 = 42px centred in it.
												setLayoutParams(new LinearLayout.LayoutParams(matchParent, w * 2 / 10));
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
												addView(new LineView(context){ // 折り線
												}, new RelativeLayout.LayoutParams(w * 7 / 10, 1){
													{
														addRule(ALIGN_PARENT_BOTTOM);
														addRule(CENTER_HORIZONTAL);
													}
												});
											}
										});
									}
								}, new LayoutParams(matchParent, wrapContent));
								// No positioning rules are given, so the close button sits at the
								// top-left corner over the title row; its size is w*12/100 wide
								// with a 68:77 height ratio, e.g. 102 by 90 for w 850.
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
								}, new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100 * 68 / 77));
							}
						}, new LinearLayout.LayoutParams(matchParent, wrapContent));
						addView(new ScrollView(context){
							{
								setFillViewport(true);
								addView(contentView = new RelativeLayout(context){
									{
										setOrientation(LinearLayout.VERTICAL);
										// With a footer, bottom padding grows by the footer height
										// so the last content can scroll clear of the footer that
										// overlaps the panel bottom, e.g. 42 + 136 = 178.
										setPadding(pad, pad, pad, (showFooter) ? pad+buttonH : pad);
									}
								}, new RelativeLayout.LayoutParams(matchParent, matchParent));
							}
						}, new RelativeLayout.LayoutParams(matchParent, matchParent));
					}
				});
				// Without a footer buttonLayout stays null, and addButton then ignores its
				// argument.
				if(showFooter){
					addView(buttonLayout = new LinearLayout(context){
						{
							setLayoutParams(new RelativeLayout.LayoutParams(w, buttonH) {
								{
									addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								}
							});
							setPadding(pad, pad, pad, pad);
						}
					});
				}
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
		// Replaces the whole title row, not just the text.
		titleView.removeAllViews();
		titleView.addView(v);
	}

	public void setTitle(int i){
		titleTv.setText(i);
	}

	public void addV(View v){
		contentView.addView(v);
	}

	public void removeV(){
		contentView.removeAllViews();
	}

	public void addButton(View v){
		if(buttonLayout != null){
			buttonLayout.addView(v);
		}
	}

	public void hideClose(){
		closeView.setVisibility(View.GONE);
	}

	public ImageView getCloseView(){
		return closeView;
	}

	/**
	 * Overrides the padding set during construction, including the extra bottom space reserved for
	 * the footer.
	 */
	public void setParentPadding(int l, int t, int r, int b){
		contentView.setPadding(l, t, r, b);
	}

}
