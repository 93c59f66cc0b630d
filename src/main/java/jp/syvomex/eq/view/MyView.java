/*
 * A page container: a white content column, optionally inside a ScrollView, under a header overlay
 * that holds a background image, a centred title and a menu button calling CMActivity.showMenu.
 * The header height depends on orientation, min*116/640 in portrait and max*100/800 in landscape.
 * The content column is padded on top by that height so content starts below the header. Callers
 * fill the page through addV, update it on rotation through changeOrient, and toggle it with show
 * and hide; it starts GONE.
 */
package jp.syvomex.eq.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;

public class MyView extends RelativeLayout {
	
	private static final int wrapSize=LayoutParams.WRAP_CONTENT;
	private static final int fillSize=LayoutParams.FILL_PARENT;
	
	//レイアウト
	private ViewGroup.LayoutParams headerParams;
	private RelativeLayout header;
	
	//レイアウト
	private ImageView backImage;
	private LinearLayout contentView;
	private LinearLayout menuView;
	private ScrollView scrollView;
	
	//サイズ
	private int w;
	private int h;
	
	/**
	 * scrollView exists only when this is true, which scrollToTop relies on.
	 */
	private boolean scrollEnabled;

	private int displayMinSize;
	private int displayMaxSize;
	
	//ヘッダー
	private TextView headerTitle;
	
	//共通クラス
	private Activity act;
	private Context context;
	private Resources res;
	
	private int orient;
	//ヘッダーのサイズ
	private int headerPort;
	private int headerLand;
	
	/**
	 * Builds nothing; the header, content and menu fields stay null.
	 */
	public MyView(Context context){
		super(context);
	}
	
	/**
	 * Views are created on the application context, while act is kept for the CMActivity cast in
	 * the menu button.
	 */
	public MyView(Activity act,int w,int h,int min,int max,boolean scroll){
		super(act.getApplicationContext());
		this.act=act;
		context=act.getApplicationContext();
		res=context.getResources();
		orient=res.getConfiguration().orientation;
		//ヘッダーのサイズ定義
		displayMinSize=min;
		displayMaxSize=max;
		// For example, min=720 gives a portrait header of 130 px, and max=1280 gives a landscape
		// header of 160 px.
		headerPort=min*116/640;
		headerLand=max*100/800;
		this.scrollEnabled=scroll;
		ini();
	}

	private void ini(){
		setVisibility(GONE);
		int h;
		if(orient==Configuration.ORIENTATION_PORTRAIT)h=headerPort;
		else h=headerLand;
		headerParams=new ViewGroup.LayoutParams(fillSize,h);

		// A final copy so the anonymous layouts below can read the chosen height.
		final int headerH=h;
		LinearLayout content=new LinearLayout(context) {
			{
				setGravity(Gravity.CENTER_HORIZONTAL);
				setBackgroundColor(Color.WHITE);
				setLayoutParams(new LinearLayout.LayoutParams(fillSize,fillSize));
				addView(contentView=new LinearLayout(context) {
					{
						setOrientation(LinearLayout.VERTICAL);
						setGravity(Gravity.CENTER_HORIZONTAL);
						setPadding(0,headerH,0,0);
					}
				},new LinearLayout.LayoutParams(displayMinSize,fillSize));
			}
		};
		// The header is added after the content, so RelativeLayout draws it on top and the
		// content's top padding keeps the two from overlapping.
		if(scrollEnabled){
			addView(scrollView=new ScrollView(context) {
				{
					
					setFillViewport(true);
					addView(content);
				}
			}, new RelativeLayout.LayoutParams(fillSize,fillSize));
		}else{
			addView(content);
		}

		// A negative top margin of 2% of min lifts the title and menu icon; for example, min=720
		// gives -14 px.
		final int headerTopMargin=-1*displayMinSize*20/1000;
		addView(header=new RelativeLayout(context){
			{
				addView(backImage=new ImageView(context) {
					{
						setScaleType(ImageView.ScaleType.FIT_XY);
						if(orient==Configuration.ORIENTATION_PORTRAIT)
							setImageResource(R.drawable.header);
						else setImageResource(R.drawable.header_land);
					}
				},new LayoutParams(fillSize,fillSize));
				addView(new LinearLayout(context) {
					{
						setGravity(Gravity.CENTER);
						addView(headerTitle=new WhiteTextView(context){
							{
								setTypeface(Typeface.DEFAULT,Typeface.BOLD);
								setTextSize(TypedValue.COMPLEX_UNIT_PX,displayMinSize*50/1000);
							}
						},new LinearLayout.LayoutParams(wrapSize,wrapSize){{setMargins(0,headerTopMargin,0,0);}});
					}
				},new LinearLayout.LayoutParams(fillSize,fillSize));
				
				addView(menuView=new LinearLayout(context) {
					{
						setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
						setPadding(0,0,displayMinSize*4/100,0);
						// The icon is 7% of min wide with a 44:32 width-to-height ratio; for
						// example, min=720 gives 50 by 36 px.
						addView(new ImageView(context) {
							{
								setImageResource(R.drawable.header_menu);
							}
						},new LinearLayout.LayoutParams(displayMinSize*7/100,displayMinSize*7/100*32/44){{setMargins(0,headerTopMargin,0,0);}});
						
						// The click area is the whole right-aligned strip across the header, not
						// only the icon.
						setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								((CMActivity)act).showMenu();
							}
						});
					}
				},new LinearLayout.LayoutParams(fillSize,fillSize));
			}
		},headerParams);
	}

	public void setTitle(int res){
		headerTitle.setText(res);
	}
	

	public void removeV(){
		contentView.removeAllViews();
		
	}

	public void show(){
		setVisibility(VISIBLE);
	}

	/**
	 * Fades out over 100 ms and sets GONE in the same call.
	 */
	public void hide(){
		//アニメーション
		AlphaAnimation hide=new AlphaAnimation(1,0);
		hide.setDuration(100);
		startAnimation(hide);
		setVisibility(GONE);
	}
	
	/**
	 * Edits the header's current params object, then sets it again so the new height is applied;
	 * the image and the content padding switch along with it.
	 */
	public void changeOrient(int orient){
		this.orient=orient;
		headerParams=header.getLayoutParams();
		if(orient!=Configuration.ORIENTATION_PORTRAIT){
			backImage.setImageResource(R.drawable.header_land);
			headerParams.height=headerLand;
			contentView.setPadding(0,headerLand,0,0);
		}
		else{
			backImage.setImageResource(R.drawable.header);
			headerParams.height=headerPort;
			contentView.setPadding(0,headerPort,0,0);
		}
		header.setLayoutParams(headerParams);
	}

	public void addV(View v){contentView.addView(v);}
	public void addV(View v,LinearLayout.LayoutParams params){contentView.addView(v,params);}
	/**
	 * Replaces the header-height top padding set in ini, so callers must include the header height
	 * in b if content should stay below the header.
	 */
	public void setContextPadding(int a,int b,int c,int d){contentView.setPadding(a,b,c,d);}

	public int getPortHeaderHeight(){return headerPort;}
	public int getLandHeaderHeight(){return headerLand;}
	
	public void hideMenu(){
		if(menuView!=null)menuView.setVisibility(View.GONE);
	}

	/**
	 * Needs the view to have been built with scroll true.
	 */
	public void scrollToTop() {
		scrollView.scrollTo(0,0);
	}
	
	public void fillContentWidth(){
		// Edits the width in place without setting the params again.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)contentView.getLayoutParams();
		if(params!=null) {
			params.width=LayoutParams.FILL_PARENT;
		}
	}
	
}
