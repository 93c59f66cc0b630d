/*
 * A slide-up menu panel built entirely in code: a mostly opaque black, scrollable list with a
 * close chevron at the top, then one row per menu entry. Each row holds an orange marker bar, an
 * icon created by reflection, a label and a right-pointing chevron. The parallel arrays classes,
 * labels and urls are indexed by the MENU_ constants, and each row's view id is its index, so
 * MenuClickListener maps a tap straight back to a menu number and drives the host CMActivity's
 * show and hide methods. setActive moves the orange marker, and show and hide slide the whole
 * panel vertically by h.
 */
package jp.syvomex.eq.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;

public class MenuList extends LinearLayout {
	//メニュー番号
	public static final int MENU_HOME=0;
	/**
	 * Each constant is at once the index into classes, labels, urls, layouts and activeBar and the
	 * view id given to that row, so this order must match the arrays below.
	 */
	public static final int MENU_EXCHANGE=1;
	public static final int MENU_HISTORY=2;
	public static final int MENU_COIN_HISTORY=3;
	public static final int MENU_COIN_EXCHANGE=4;
	public static final int MENU_LOGIN=5;
	public static final int MENU_FANLIST=6;
	public static final int MENU_INVITE=7;
	public static final int MENU_SETTINGS=8;
	public static final int MENU_HELP=9;
	public static final int MENU_AGREE=10;
	public static final int MENU_PRIVACY=11;
	public static final int MENU_FAQ=12;
	public static final int MENU_LOGOUT=13;

	//レイアウト
	private final int wrapSize=LayoutParams.WRAP_CONTENT;
	private final int fillSize=LayoutParams.FILL_PARENT;
	/**
	 * The single fillWrapParams instance is handed to every row and to every chevron holder.
	 */
	private final LayoutParams wrapWrapParams=new LayoutParams(wrapSize,wrapSize);
	private final LayoutParams fillWrapParams=new LayoutParams(fillSize,wrapSize);
	private final LayoutParams fillFillParams=new LayoutParams(fillSize,fillSize);
	private final LayoutParams wrapFillParams=new LayoutParams(wrapSize,fillSize);
	
	//共通クラス
	private Activity act;
	private Context context;
	private Resources res;
	
	//サイズ
	private int w;
	/**
	 * h is the full menu height; besides sizing listLayout, it is the distance show and hide slide
	 * the panel.
	 */
	private int h;
	/**
	 * min drives nearly every size in the list; for example, with min=1080 the close chevron is 97
	 * by 53 px with a stroke of 5.
	 */
	private int min;
	private int max;
	
	/**
	 * 0 hides the logout row and 1 hides the login row; any other value leaves both shown.
	 */
	private int loginStatus;
	
	/**
	 * Kept so changeOrient can resize the list after ini has built it.
	 */
	private LinearLayout listLayout;
	
	//メニューに出てくる項目のクラス
	public String[] classes={
			"MenuIconHome",
			"MenuIconExchange",
			"MenuIconHistory",
			"MenuIconCoinHistory",
			"MenuIconCoinExchange",
			"MenuIconLogin",
			"MenuIconFan",
			"MenuIconInvite",
			"MenuIconSetting",
			"MenuIconHelp",
			"MenuIconDocument",
			"MenuIconDocument",
			"MenuIconFaq",
			"MenuIconLogout",
	};

	//メニューに出てくる項目のタイトル
	public int[] labels={
			R.string.menu_home,	
			R.string.menu_exchange,
			R.string.menu_hstry,
			R.string.menu_chstry,
			R.string.menu_exchange_c,
			R.string.menu_login,
			R.string.menu_fanlist,
			R.string.menu_invite,
			R.string.menu_setting,
			R.string.menu_help,
			R.string.menu_agree,
			R.string.menu_privacy,
			R.string.menu_faq,
			R.string.menu_logout,
	};
	
	//リンクURL
	public String[] urls={"","","","","","","","","","","agreement","privacy","faq",""};
	
	//メニュー項目の数
	public int count=classes.length;
	
	/*各メニューの項目のレイアウト
	 * 0 : home
	 * 1 : 交換
	 * 2 : 履歴
	 * 3 : ガチャ履歴
	 * 4 : ガチャ交換
	 * 5 : ログイン
	 * 6 : ファンリスト
	 * 7 : 招待
	 * 8 : 設定
	 * 9 : ヘルプ
	 */
	private LinearLayout[] layouts=new LinearLayout[count];
	/**
	 * Only rows that ini actually builds get a marker, so setActive needs both the old and the new
	 * active index to name a built row.
	 */
	public View[] activeBar=new View[count];
	
	//リストの項目どこが選択されているか
	public int active=0;
	//メニューの表示階層
	public int world=0;
	
	/**
	 * Builds no children and leaves act, sizes and rows unset.
	 */
	public MenuList(Context context) {
		super(context);
	}
	
	/**
	 * All fields must be stored before ini runs, because ini reads w, h, min, loginStatus, active
	 * and world while building rows; the panel starts GONE and appears only through show.
	 */
	public MenuList(Activity act,Context context,int w,int h,int min,int max,int loginStatus,int active,int world) {
		super(context);
		this.act=act;
		this.context=context;
		res=context.getResources();
		//サイズ
		this.w=w;this.h=h;
		this.min=min;this.max=max;
		this.loginStatus=loginStatus;
		this.active=active;
		this.world=world;
		ini();
		setVisibility(View.GONE);
		// Giving the panel a click listener makes it clickable, so taps on its background are
		// consumed here instead of passing to views behind it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}
	
	private void ini(){
		addView(new ScrollView(context) {
			{
				setFillViewport(true);
				addView(listLayout=new LinearLayout(context) {
						{
							setBackgroundColor(0xdd000000);
							setOrientation(LinearLayout.VERTICAL);
							// FrameLayout params are used because the parent is a ScrollView,
							// which is a FrameLayout; this fixes the list at w by h.
							setLayoutParams(new FrameLayout.LayoutParams(w,h));
	
							addView(new LinearLayout(context) {
								{
									setGravity(Gravity.RIGHT);
									// Padding is 2.4% of min; for example, min=1080 gives 25 px.
									int p=min*24/1000;
									setPadding(p,p,p,p);
										
									final int cw=min*9/100;
									final int ch=cw*55/100;
									final int cs=cw*6/100;
									addView(new View(context) {
										@Override
										public void onDraw(Canvas canvas) {
											Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
											p.setColor(Color.WHITE);
											p.setStrokeWidth(cs);
											// The two strokes meet at the bottom centre, drawing a
											// downward chevron that matches the downward slide of
											// hide.
											canvas.drawLine(cs,cs,cw/2,ch-cs,p);
											canvas.drawLine(cw/2-cs/2,ch-cs,cw-cs,cs,p);
										}
									},new LayoutParams(cw,ch));
										
									// The whole right-aligned strip is clickable, not only the
									// chevron.
									setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											hide();
										}
									});
								}
							},new LinearLayout.LayoutParams(fillSize,wrapSize) {
								{
									setMargins(0,min*6/100,0,min*5/100);
								}
							});
						
							// These metrics are taken from min; for example, with min=1080 they
							// come to P=45, p=39, P2=61, w=9, h=54, s=43, a=23 and d=1. The local
							// w and h shadow the fields, so inside the loop they mean the marker
							// width and the icon height.
							final int P=min*42/1000;
							final int p=min*37/1000;
							final int P2=min*57/1000;
							final int w=min*9/1000;
							final int h=min*50/1000;
							final int s=h*8/10;
							final int a=s*55/100;
							final int d=a*7/100;
							
							for(int i=0;i<count;i++){
								// Rows for coin history, coin exchange, fan list and invite are
								// built only when world is 704; for skipped indexes, layouts and
								// activeBar stay null.
								if(world==704||(
								!"MenuIconCoinHistory".equals(classes[i])&&
								!"MenuIconCoinExchange".equals(classes[i])&&
								!"MenuIconFan".equals(classes[i])&&
								!"MenuIconInvite".equals(classes[i]))){
									final int index=i;
									addView(layouts[i]=new LinearLayout(context) {
										{
											setPadding(P,p,P2,p);
											setGravity(android.view.Gravity.CENTER_VERTICAL);
											setBackgroundResource(R.drawable.menu_back);
											// The listener reads this id back as the menu number.
											setId(index);
											setOnClickListener(new MenuClickListener());
											if(index==MENU_LOGOUT&&loginStatus==0){
												setVisibility(View.GONE);
											}else if(index==MENU_LOGIN&&loginStatus==1){
												setVisibility(View.GONE);
											}
											
											// Only the row whose index equals active starts with
											// its marker visible. INVISIBLE rather than GONE keeps
											// its width, so labels line up whether or not a row is
											// selected.
											activeBar[index]=new View(context){
												{
													setBackgroundColor(res.getColor(R.color.eq_orange));
													if(index==active)
														setVisibility(VISIBLE);
													else setVisibility(INVISIBLE);
												}
											};
											addView(activeBar[index],new LinearLayout.LayoutParams(w,h){
												{
													setMargins(0,0,w*2,0);
												}
											});
											// The icon class is looked up by name in the menu
											// subpackage and needs a (Context, Integer)
											// constructor; min is boxed to Integer. Any failure is
											// logged, and the row is built without an icon.
											try{
												Class<?> cls=Class.forName("jp.syvomex.eq.view.menu."+classes[index]);
												if(cls!=null)
												addView((View)cls.getConstructor(Context.class,Integer.class).newInstance(context,min),new LinearLayout.LayoutParams(h,h){
													{
														// The icon is a square of side h with the same gap
														// as the marker, 2*w; with min=1080 that is 54 px
														// with an 18 px gap.
														setMargins(0,0,w*2,0);
													}
												});
											}catch(Exception e){
												Log.e("EQneo",e.toString()+":"+e.getMessage());
											}
											
											addView(new TextView(context) {
												{
													// The label uses s px, 80% of the icon height.
													setTextSize(TypedValue.COMPLEX_UNIT_PX,s);
													setText(labels[index]);
													setTextColor(Color.WHITE);
												}
											},new LinearLayout.LayoutParams(wrapSize,wrapSize){{}});
											// This holder fills the rest of the row, which pushes
											// the chevron to the right edge.
											addView(new LinearLayout(context) {
												{
													setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
													addView(new View(context) {
														@Override
														public void onDraw(Canvas canvas) {
															Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
															p.setColor(Color.WHITE);
															p.setStrokeWidth(d);
															// The strokes run from the top left to the right
															// middle and back to the bottom left, forming a
															// right-pointing chevron a wide and s tall.
															canvas.drawLine(d,d,a-d,s/2,p);
															canvas.drawLine(a-d,s/2-d/2,d,s-d,p);
														}
													},new LayoutParams(a,s));
												}
											},fillWrapParams);
										}
									},fillWrapParams);
								}
							}
						}
					});
			}
		},fillFillParams);
	}
	
	/**
	 * Slides the panel down by h over 300 ms and sets it GONE in the same call.
	 */
	public void hide(){
		//アニメーション
		TranslateAnimation hide=new TranslateAnimation(0,0,0,h);
		hide.setDuration(300);
		startAnimation(hide);
		setVisibility(View.GONE);
	}

	/**
	 * Starts the panel h below its place and slides it up to rest while making it VISIBLE.
	 */
	public void show(){
		//アニメーション
		TranslateAnimation hide=new TranslateAnimation(0,0,h,0);
		hide.setDuration(300);
		startAnimation(hide);
		setVisibility(View.VISIBLE);
	}

	/**
	 * Screen entries 0 to 9, except login and logout, move the marker. The document entries 10 to
	 * 12 and the login and logout entries leave it where it is.
	 */
	public class MenuClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id=v.getId();
			if(id<MENU_AGREE&&id!=MENU_LOGIN&&id!=MENU_LOGOUT)
				setActive(id);
			// The cast needs act, from the full constructor, to be a CMActivity.
			CMActivity a=(CMActivity) act;
			// Each screen case shows its own panel and hides the others before hiding the menu.
			// Case 0 instead hides them all and calls setCurrent(0). Case 5 passes the current
			// active index to loginNoFinish. Case 13 logs out and calls login(1) without hiding
			// the menu.
			switch(id){
			case 0:a.setCurrent(0);a.hideExchange();a.hideHistory();a.hideCoinHistory();a.hideCoinExchange();a.hideFanList();a.hideInvite();a.hideSetting();a.hideHelp();hide();break;
			case 1:a.showExchange();a.hideHistory();a.hideCoinHistory();a.hideCoinExchange();a.hideFanList();a.hideInvite();a.hideSetting();a.hideHelp();hide();break;
			case 2:a.hideExchange();a.showHistory();a.hideCoinHistory();a.hideCoinExchange();a.hideFanList();a.hideInvite();a.hideSetting();a.hideHelp();hide();break;
			case 3:a.hideExchange();a.hideHistory();a.showCoinHistory();a.hideCoinExchange();a.hideFanList();a.hideInvite();a.hideSetting();a.hideHelp();hide();break;
			case 4:a.hideExchange();a.hideHistory();a.hideCoinHistory();a.showCoinExchange();a.hideFanList();a.hideInvite();a.hideSetting();a.hideHelp();hide();break;
			case 5:hide();a.loginNoFinish(1,active);break;
			case 6:a.hideExchange();a.hideHistory();a.hideCoinHistory();a.hideCoinExchange();a.showFanList();a.hideInvite();a.hideSetting();a.hideHelp();hide();break;
			case 7:a.hideExchange();a.hideHistory();a.hideCoinHistory();a.hideCoinExchange();a.hideFanList();a.showInvite();a.hideSetting();a.hideHelp();hide();break;
			case 8:a.hideExchange();a.hideHistory();a.hideCoinHistory();a.hideCoinExchange();a.hideFanList();a.hideInvite();a.showSetting();a.hideHelp();hide();break;
			case 9:a.hideExchange();a.hideHistory();a.hideCoinHistory();a.hideCoinExchange();a.hideFanList();a.hideInvite();a.hideSetting();a.showHelp();hide();break;
			case 13:a.logout();a.login(1);break;
			case 10:
			case 11:
			case 12:
				// The page name is the string resource path followed by urls[id] and ".html"; for
				// example, id 11 ends in "privacy.html". It opens in an external viewer through
				// ACTION_VIEW.
				act.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://docs.example/android/info/"+res.getString(R.string.path)+urls[id]+".html")));
				break;
			}
		}
	}
	
	public int getActive(){return active;}
	/**
	 * Hides the old marker before storing the new index, so exactly one marker shows afterwards.
	 */
	public void setActive(int active){
		activeBar[this.active].setVisibility(INVISIBLE);
		this.active=active;
		activeBar[active].setVisibility(VISIBLE);
	}
	
	/**
	 * Replaces the fixed w by h size set in ini with fill-parent params; the null check covers the
	 * plain constructor, where ini never ran.
	 */
	public void changeOrient(int orient,int back){
		if(listLayout!=null)
			listLayout.setLayoutParams(new FrameLayout.LayoutParams(fillSize,fillSize));
	}
	
	public void setLayoutVisibility(int index,int visibility){
		// Entries are null for rows that the world filter skipped.
		if(layouts[index]!=null)layouts[index].setVisibility(visibility);
	}
}
