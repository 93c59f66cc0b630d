/*
 * Shows a grid of purchasable point packages and runs an in-app purchase for the one tapped.
 * onCreate measures the screen, gets the item list from BuyPointUtil, sets up IabHelper and builds
 * rows of three price buttons. A tap starts the purchase flow through IabHelper. Purchase results
 * arrive in mPurchaseFinishedListener, which shows an error dialog or hands the purchase to
 * buyPointUtil.consumeItem. onConsumed then shows the outcome, stores the new point total and
 * updates the widget. Every dialog update is posted through handler.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.syvomex.eq.R;
import jp.syvomex.eq.live.BuyPointUtil;
import jp.syvomex.eq.tool.BootWidget;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.IabHelper;
import jp.syvomex.eq.util.IabResult;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.util.MyString;
import jp.syvomex.eq.util.Purchase;
import jp.syvomex.eq.util.SendSocket;
import jp.syvomex.eq.view.EQAlertDialog;
import jp.syvomex.eq.view.MyView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyPointActivity extends Activity{

	public static final String TAG = "BuyPointActivity";

	Activity act;
	Context context;
	Resources res;

	private BuyPointUtil buyPointUtil;

	private RelativeLayout wholeLayout;
	private MyView buyPointView;
	private LinearLayout content;

	private EQAlertDialog dialog;

	private int itemSize;

	private SendSocket ss;

	private int wrapSize = LayoutParams.WRAP_CONTENT;
	private int fillSize = LayoutParams.MATCH_PARENT;
	private int dispWidth = 0;
	private int dispHeight = 0;
	private int displayMinSize = 0;
	private int displayMaxSize = 0;
	private int padding = 0;

	private Handler handler;

	private IabHelper iabHelper;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		MyStrictMode.off();

		act = this;
		context = this.getApplicationContext();
		res = getResources();

		/**イベント送信用ソケット通信**/
		ss = new SendSocket(context);

		/**Get Size of Window**/
		getSizes();

		wholeLayout = (RelativeLayout)findViewById(R.id.main);
		handler = new Handler();


		buyPointUtil = new BuyPointUtil(BuyPointActivity.this, displayMinSize);


		final JSONArray items = buyPointUtil.getItemList();

		// A null list finishes the activity before iabHelper is created, so onDestroy finds
		// iabHelper null and skips dispose.
		if(items==null){
			Toast.makeText(act, R.string.no_item_list, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		itemSize = buyPointUtil.getItemSize();

		iabHelper = new IabHelper(context, res.getString(R.string.license_key));

		buyPointUtil.setUpIabHelper(iabHelper, items);


		// The nested double-brace initializers read the activity's fields (sizes, padding, items),
		// so those must already be set at this point.
		wholeLayout.addView(buyPointView = new MyView(act, dispWidth, dispHeight, displayMinSize, displayMaxSize, true){{

			setLayoutParams(new RelativeLayout.LayoutParams(fillSize, fillSize));
			setTitle(R.string.buy_point);
			hideMenu();

			setContextPadding(0, 0, 0, 0);

			fillContentWidth();
			show();


			addV(new RelativeLayout(context){{

				setLayoutParams(new RelativeLayout.LayoutParams(fillSize, fillSize));


				/**背景**/
				addView(new ImageView(context){{

					setImageResource(R.drawable.bg_buypt_s);

					setScaleType(ScaleType.CENTER_CROP);
				}}, new RelativeLayout.LayoutParams(fillSize, fillSize));


				/**背景を暗くするための薄い黒の層を重ねる**/
				addView(new LinearLayout(context){{

					setBackgroundColor(0x33000000);
				}}, new RelativeLayout.LayoutParams(fillSize, fillSize));


				// content is kept in a field so onConfigurationChanged can reset its top padding
				// to the header height of the new orientation.
				addView(content = new LinearLayout(context){{

					setOrientation(LinearLayout.VERTICAL);

					if(res.getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){

						setPadding(0, getPortHeaderHeight(), 0, padding);
					}else{

						setPadding(0, getLandHeaderHeight(), 0, padding);
					}


					addView(new LinearLayout(context){{

						setGravity(Gravity.CENTER);

						setPadding(padding, padding, padding, padding/2);

						addView(new TextView(context){{

							setTextColor(0xfff0f0f0);
							setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize*42/1000);
							setText(R.string.buypt_explain);
							setShadowLayer(3.0f, 0, 0, Color.BLACK);
						}}, new LinearLayout.LayoutParams(wrapSize, wrapSize));
					}});


					// Row count is itemSize divided by three, rounded up. For example, 7 items
					// give lastRowPtn 1 and boxLayCount 2+1=3, with one real button in the last
					// row.
					int lastRowPtn = itemSize%3, boxLayCount = itemSize/3;


					if(lastRowPtn>0) boxLayCount++;

					LinearLayout[] boxLay = new LinearLayout[boxLayCount];
					int r = -1;
					final int btn_pd = displayMinSize*20/1000;
					final int resMargin = 4;
					// Three square buttons share the short screen side, minus four button
					// paddings. With displayMinSize 1080, btn_pd is 21 and mainBtnSize is
					// (1080-84)/3=332.
					final int mainBtnSize = (displayMinSize - btn_pd*resMargin) / 3;

					final int mainPrcRate = 14;
					final int mainPtRate = 12;

					try{

						for(int i=0;i<itemSize;i++){

							final JSONObject item = items.getJSONObject(i);
							
							// Every third item opens a new row. r starts at -1, so item 0 moves it
							// to row 0.
							if(i%3==0){

								r++;
								boxLay[r] = new LinearLayout(context){{

									setPadding(btn_pd/2, btn_pd/2, btn_pd/2, btn_pd/2);
								}};

								addView(boxLay[r]);
							}

							// Each cell has weight 1.0, so the three cells in a row split its
							// width equally and center their square button.
							boxLay[r].addView(new LinearLayout(context){{

								setGravity(Gravity.CENTER);

								addView(new RelativeLayout(context){{

									setBackgroundResource(R.xml.buypt_btn);

									/**通常金額外観**/
									addView(new LinearLayout(context){{

										// The bottom padding lifts the price above center by 62%
										// of the price text size. At 332 px the text is 46 px and
										// the padding 28 px.
										setPadding(0, 0, 0, mainBtnSize*mainPrcRate/100*62/100);

										addView(new TextView(context){{

											final int textPrice = mainBtnSize*mainPrcRate/100;

											setTextSize(TypedValue.COMPLEX_UNIT_PX, textPrice);
											setText(MyString.comma(item.getInt("price")));
											setTextColor(0xFF555555);
										}}, new LinearLayout.LayoutParams(wrapSize, wrapSize));//価格表示

										addView(new TextView(context){{

											setTextSize(TypedValue.COMPLEX_UNIT_PX, mainBtnSize*mainPrcRate/100*7/10);
											setText( " " + item.getString("unit") );
											setTextColor(0xFF555555);
										}}, new LinearLayout.LayoutParams(wrapSize, wrapSize));//通貨単位

											}}, new RelativeLayout.LayoutParams(wrapSize, wrapSize){{

												addRule(RelativeLayout.CENTER_IN_PARENT);
											}});
									/**通常金額の外観ここまで**/

									addView(new TextView(context){{

										final int pointHeight = mainBtnSize*mainPtRate/100 ;
										setTextSize(TypedValue.COMPLEX_UNIT_PX, pointHeight);
										setText(MyString.comma(item.getInt("pt")) + " " + res.getString(R.string.pt));
										setTextColor(0xFF858585);

									}}, new RelativeLayout.LayoutParams(wrapSize, wrapSize){{

										addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
										addRule(RelativeLayout.CENTER_HORIZONTAL);
										
										// The points label sits 21.8% of the button height above
										// the bottom edge, which is 72 px for a 332 px button. The
										// bonus label below it sits at 11.4%, or 37 px.
										int botMargin = mainBtnSize*218/1000;

										setMargins(0, 0, 0, botMargin);
									}});//ポイント表示

									addView(new TextView(context){{

										setTextSize(TypedValue.COMPLEX_UNIT_PX, mainBtnSize*mainPtRate/100*78/100);
										setText("(+"+MyString.comma(item.getInt("bns"))+" " + res.getString(R.string.pt) +")");
										setTextColor(0xFFA5A5A5);
										// INVISIBLE rather than GONE keeps the bonus slot's space,
										// so a zero bonus leaves the button layout unchanged.
										if(item.getInt("bns")==0) setVisibility(TextView.INVISIBLE);
									}}, new RelativeLayout.LayoutParams(wrapSize, wrapSize){{

										addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
										addRule(RelativeLayout.CENTER_HORIZONTAL);

										int botMargin = mainBtnSize*114/1000;

										setMargins(0, 0, 0, botMargin);
									}});//ボーナスpt表示

									setOnClickListener(new OnClickListener(){
										@Override
										public void onClick(View v){
											try {
												// The "k" value is passed as the SKU. If the key is
												// missing, the JSONException is swallowed and no
												// purchase starts.
												onBuyButtonClicked(item.getString("k"));
											} catch (JSONException e) {
											}
										}
									});
								}}, new LinearLayout.LayoutParams(mainBtnSize, mainBtnSize));
							}}, new LinearLayout.LayoutParams(fillSize, wrapSize, 1.0f));

							// After the last item, an incomplete row is padded with invisible
							// cells. With lastRowPtn 1, two fillers are added, so the single
							// button keeps a third of the width.
							if(i == itemSize-1){

								if(lastRowPtn>0){

									for(int n=0;n<3-lastRowPtn;n++){

										boxLay[r].addView(new LinearLayout(context){{

											setGravity(Gravity.CENTER);
											setVisibility(LinearLayout.INVISIBLE);

											addView(new RelativeLayout(context), new LinearLayout.LayoutParams(mainBtnSize, mainBtnSize));
										}}, new LinearLayout.LayoutParams(fillSize, wrapSize, 1.0f));
									}

								}
							}
						}

					}catch(JSONException e){
						// A bad item stops the loop, so buttons already added stay and the rest
						// are not shown.
						Log.e(TAG, "[Show items]"+e.getMessage());
					}

				}}, new LinearLayout.LayoutParams(fillSize, wrapSize));//中央のリニアレイアウト
			}});
		}});

		wholeLayout.addView(dialog = new EQAlertDialog(act, displayMinSize, true));

	}

	/**
	 * 購入ボタンをクリックしたときのメソッド
	 * @param sku
	 */
	public void onBuyButtonClicked(String sku){

		int requestCode;
		/**リクエストコード作成*/
		int random = (int) (Math.random() * 10);
		requestCode = random * 10000;
		random = (int) (Math.random() * 10);
		requestCode += random * 1000;
		random = (int) (Math.random() * 10);
		requestCode += random * 100;
		random = (int) (Math.random() * 10);
		requestCode += random * 10;
		random = (int) (Math.random() * 10);
		requestCode += random;

		try{
			// A purchase already in progress makes IabHelper throw IllegalStateException. This is
			// only logged, so the tap does nothing.
			iabHelper.launchPurchaseFlow(BuyPointActivity.this, sku, "inapp", requestCode, mPurchaseFinishedListener, null);
		}catch(IllegalStateException e){
			Log.e(TAG,"[launchPurchaseFlow] error: " + e.getMessage());
		}
	}


	/**購入完了後に呼び出されるメソッド定義*/
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// onDestroy sets iabHelper to null, so results arriving after destruction are ignored.
			if(iabHelper==null) return;

			try{

				if (result.isFailure()) {

					int errorMsg = -1;

					// Google Play 課金のレスポンスコード
					switch(result.getResponse()){

					case 3:
					case 4:
						errorMsg = R.string.buypt_unavailable;
						break;

					case 5:
					case 6:
					case 8:
						errorMsg = R.string.buypt_unexpected_error;
						break;

					case 7:
						errorMsg = R.string.buypt_error_owned;
						break;
					}

					// Any response code outside 3 to 8 leaves errorMsg at -1, and no dialog is
					// shown.
					if(errorMsg!=-1){

						final int msgF = errorMsg;
						// The dialog is updated through the handler created in onCreate, so view
						// work runs on that thread's looper whatever thread delivers the result.
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog
								.setText(msgF)
								.setCloseButton(R.string.close)
								.hidePositiveButton()
								.allowClose()
								.show();
							}
						});
					}
				}else{//購入成功

					// On success the purchase goes to BuyPointUtil. The results of that step come
					// back through onConsumed.
					buyPointUtil.consumeItem(purchase);

				}

			}catch(Exception e){

				// Any exception while handling the result is logged here, so it never reaches
				// IabHelper.
				Log.w("EQneo", e);
			}



		}
	};




	/**
	 * 消費後に呼び出されるメソッド定義
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {
				Log.d(TAG, "消費成功");
			} else {
				Log.d(TAG, "消費失敗: " + result.getResponse() + ":" + result.getMessage());
			}
		}
	};



	/**
	 * 購入アイテムの消費処理の結果に応じて呼び出されるメソッド
	 * @param result 
	 * @param purchase
	 * @param nowPoint
	 */
	public void onConsumed(int result,final Purchase purchase, final int nowPoint){

		// Case 0 offers a retry dialog. Case 1 reports success, saves nowPoint and consumes the
		// purchase. Case 2 only consumes it. Any other value does nothing.
		switch(result){

		case 0:
			showErrorDialog(purchase);
			break;
		case 1:

			handler.post(new Runnable() {
				@Override
				public void run() {
					if(dialog!=null){

						dialog
						.setText(R.string.buypt_finish)
						.setCloseButton(R.string.close)
						.hidePositiveButton()
						.allowClose()
						.show();
					}

					MyPreferenceManager prefs = new MyPreferenceManager();
					// The stored POINTS value and the widget update both use nowPoint from the
					// callback.
					prefs.set("POINTS", nowPoint, BuyPointActivity.this.context, 3);

					BootWidget widget = new BootWidget();
					widget.updatePoint(context, false, nowPoint, -1, null, null, null);
				}
			});


			// consumeAsync is called right away, while the posted dialog and point updates run
			// later on the handler's queue.
			iabHelper.consumeAsync(purchase, mConsumeFinishedListener);

			break;
		case 2:


			iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
			break;
		}
	}




	/**
	 * The retry button sends the same purchase back through buyPointUtil.consumeItem, so
	 * onConsumed may run again for it.
	 */
	private void showErrorDialog(final Purchase purchase){
		if(dialog==null)return;

		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog
				.setText(R.string.buypt_error)
				.setCloseButton(R.string.close)
				.setPositiveButton(R.string.connect_retry, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						buyPointUtil.consumeItem(purchase);

					}
				})
				.allowClose()
				.show();
			}
		});

	}





	@Override
	public void onDestroy(){
		super.onDestroy();


		// After dispose, iabHelper is set to null so the purchase listener and onActivityResult
		// see that it is gone.
		if(iabHelper!=null){

			iabHelper.dispose();
			iabHelper = null;
		}
	}



	/**
	 * iabHelperのhandleActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "onActivityResult called.");
		// Only results that iabHelper does not handle are passed to the superclass. When iabHelper
		// is null, the result is dropped.
		if(iabHelper!=null) if(!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}



	/**現在の画面のサイズ取得のメソッド*/
	public void getSizes(){


		WindowSize winSize = new WindowSize(context);

		dispWidth = winSize.getWidth();
		dispHeight = winSize.getHeight();

		// The short and long sides keep the layout ratios the same in either orientation. For
		// example, 1920x1080 gives min 1080 and max 1920.
		displayMinSize = dispWidth<dispHeight ? dispWidth:dispHeight;
		displayMaxSize = dispWidth>=dispHeight ? dispWidth:dispHeight;

		// Padding is 3.5% of the short side, which is 37 px for 1080.
		padding = displayMinSize*35/1000;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){

		super.onConfigurationChanged(newConfig);

		// This returns early if the layout was never built, for example after the null item list
		// finished the activity.
		if(buyPointView==null||content==null)return;


		// Reads the orientation from the resources rather than newConfig; both are current once
		// super.onConfigurationChanged has run.
		int changedOrientation = res.getConfiguration().orientation;

		buyPointView.changeOrient(changedOrientation);

		buyPointView.setContextPadding(0, 0, 0, 0);


		if(changedOrientation!=Configuration.ORIENTATION_PORTRAIT){

			content.setPadding(0, buyPointView.getLandHeaderHeight(), 0, padding);
		}else{

			content.setPadding(0, buyPointView.getPortHeaderHeight(), 0, padding);
		}
	}


}
