/*
 * Fetches ad data off the UI thread and turns it into views on the UI thread. doInBackground
 * passes sdk.buildQuery() to SendSocket.sendRedSocket and gets back a Map. If the fetch fails it
 * gets null instead. onPostExecute then reads the map: each "AD_IMP" entry becomes an image banner
 * added over the host activity, and "POP_UP" becomes an AlertDialog built from a JSON form list.
 * The click listeners keep this task as their owner and reach the activity through sdk.activity
 * when a click happens.
 */
package jp.syvomex.androidsdkold;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.syvomex.androidsdk.BootBrowser;

//非同期処理
//広告表示用にタスクを分割
final class AdLoadTask extends AsyncTask {
	/**
	 * Listeners read sdk.activity through this field when clicked, so whichever activity it holds
	 * at that moment is the one used.
	 */
	EQSSdk sdk;
	AdLoadTask(EQSSdk sdk){
		super();
		this.sdk=sdk;
	}

	/**
	 * A failed request is only logged and yields null, which onPostExecute treats like an empty
	 * map: nothing is shown.
	 */
	private Map fetchAds(){

		SendSocket ss = new SendSocket();

		//EQサーバーとのソケット通信
		Map h=null;

		//取得がエラーの場合はnullを返す
		try {
			h=ss.sendRedSocket(sdk.buildQuery(),sdk.context);
			Log.v("SDKLog","Status: OK");
		}catch (Exception e) {
			Log.e("SDKLog","Status: ERROR " + e.toString());
		}
		return h;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return fetchAds();
	}
	//UI処理(onPostExecuteUI)
	@Override
	protected final void onPostExecute(Object result) {
		Map h=(Map)result;
		//nullチェック
		if(h ==null || h.size()==0)return;

		// One instance of each is shared by every banner and dialog button built in this pass.
		JSONUtil ju =new JSONUtil();
		BootBrowser bb=new BootBrowser();
		SendSocket ss = new SendSocket();

		LinearLayout.LayoutParams matchpar=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams wrappar=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Full-screen params for each banner container, so the container's gravity alone places
		// the banner at the top or bottom.
		LinearLayout.LayoutParams mpmppar=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		//----------------------------------------------------------------------
		//通常表示
		if(sdk.activity!=null){
			if(h.containsKey("AD_IMP")){
				// ORIENT and each entry's "lay" together choose the placement. Only lay 1 with
				// ORIENT 1 gives top placement; lay 2 with ORIENT 2 gives bottom-right; any other
				// pair gives plain bottom.
				int dispModeW = (Integer)h.get("ORIENT");
				List l=(List)h.get("AD_IMP");
				int ll=l.size();
				for(int i=0;i<ll;i++){
					Map temp=(Map)(l.get(i));
					String l1=(String)temp.get("link");
					int lay1=(Integer)temp.get("lay");
					int w=((Integer)temp.get("width")).intValue();
					int h_=((Integer)temp.get("height")).intValue();
					Bitmap b=(Bitmap)temp.get("img");

					ImageView imageView1=new ImageView(sdk.activity);
					imageView1.setImageBitmap(b);

					LinearLayout MainLayout=new LinearLayout(sdk.activity);
					LinearLayout.LayoutParams wh = new LinearLayout.LayoutParams(w,h_);
					MainLayout.addView(imageView1,wh);

					//------------------------------------------------------------
					//MainLayoutは全画面指定で親アプリに追加

					sdk.activity.addContentView(MainLayout, mpmppar);
					// Any failure while offsetting is ignored, so the banner stays added but
					// without the padding shift. Its click listener is still set below.
					try{
						//activity.addContentView単位

						ViewGroup ループ親コンテナ=(ViewGroup)(MainLayout.getParent());
						int ループ親コンテナの数=ループ親コンテナ.getChildCount();

						// Top banner: the first child of the container gets extra top padding
						// equal to the banner height, so content starts below it. For example,
						// padT 0 and h_ 100 gives padT 100.
						if(lay1==1&&dispModeW==1){
							MainLayout.setGravity(Gravity.TOP);
							//画像表示の高さ分だけ位置をずらすpadding
							View child=ループ親コンテナ.getChildAt(0);
							int padL=child.getPaddingLeft();
							int padT=child.getPaddingTop();

							int padR=child.getPaddingRight();
							int padB=child.getPaddingBottom();
							child.setPadding(padL, padT+h_, padR, padB);
						}else{
							MainLayout.setGravity(Gravity.BOTTOM);
							// When all banners share one container, index count-(i+2) always
							// points at the last view added before the first banner. With one view
							// present, banner 0 sees count 2 and index 0, and banner 1 sees count
							// 3 and index 0. So bottom padding builds up by each banner's height.
							View parentChild=ループ親コンテナ.getChildAt(ループ親コンテナの数-(i+2));
							if(lay1==2&&dispModeW==2){//右下指定
								if(l.size()==1){//画像が一枚
									int padL=parentChild.getPaddingLeft();
									int padT=parentChild.getPaddingTop();
									int padR=parentChild.getPaddingRight();
									int padB=parentChild.getPaddingBottom();
									parentChild.setPadding(padL, padT, padR, padB+h_);
								}
								// wh is the same params object given to addView, so the left
								// margin pushes the image to the right edge. For example,
								// DISP_WIDTH 720 and w 320 give a margin of 400.
								wh.setMargins(((Integer)h.get("DISP_WIDTH"))-w, 0, 0, 0);
							}else{//下部表示
								int padL=parentChild.getPaddingLeft();
								int padT=parentChild.getPaddingTop();
								int padR=parentChild.getPaddingRight();
								int padB=parentChild.getPaddingBottom();
								parentChild.setPadding(padL, padT, padR, padB+h_);
							}
						}
					}catch(Exception ee){
						//無視
					};
					// The tap reads the redirect target from the link's response header, not from
					// the link itself.
					imageView1.setOnClickListener(
							new AdClickListener(this, ss, l1, bb)
							);
				}
			}
			//----------------------------------------------------------------------
			//----------------------------------------------------------------------
			//アラート
			if(h.containsKey("POP_UP")){
				AlertDialog.Builder builder = new AlertDialog.Builder(sdk.activity);
				TextView label1 = new TextView(sdk.activity);
				LinearLayout parentLayout = new LinearLayout(sdk.activity);
				label1.setTextSize(17);
				label1.setTextColor(Color.WHITE);

				parentLayout.setOrientation(LinearLayout.VERTICAL);
				try{
					JSONObject j=(JSONObject)h.get("POP_UP");
					// When htm is nonzero no rows are added, but the dialog below is still created
					// and shown.
					if(j.getInt("htm")!=0){
						//つくりません
					}else{
						JSONArray arr=j.getJSONArray("frm");
						int len=arr.length();
						// Start empty and are replaced by each type-6 row.
						boolean[] booleanarray=new boolean[0];
						String[] selectitems=new String[0];
						for(int i=0;i<len;i++){
							JSONObject temp=arr.getJSONObject(i);
							int typ=temp.getInt("typ");
							// Row types: 1 sets the title, 2 adds the message, 4 adds a radio
							// group, 6 adds checkboxes, and 8 adds a button. Other values are
							// skipped.
							switch(typ){
							case 1:
								String ttl=temp.getString("ttl");
								builder.setTitle(ttl);
								break;
							case 2:
								String mes=temp.getString("mes");
								label1.setText(mes);
								parentLayout.addView(label1, matchpar);
								break;
							case 4:
								LinearLayout llRadio = new LinearLayout(sdk.activity);
								RadioGroup radioGroup = new RadioGroup(sdk.activity);
								String [] lis=ju.JSONArray2Array(temp, "lis");
								int lislen=lis.length;
								int defnum=ju.getDefault(temp);
								ju.addLabel(temp, sdk.activity, llRadio,wrappar);

								for(int j2=0;j2<lislen;j2++){
									RadioButton radioButton = new RadioButton(sdk.activity);
									// Ids equal list indexes, so check(defnum) selects by position
									// in "lis".
									radioButton.setId(j2);
									radioButton.setText(lis[j2]);
									radioGroup.addView(radioButton,wrappar);
								}
								radioGroup.check(defnum);
								llRadio.addView(radioGroup,wrappar);
								parentLayout.addView(llRadio, wrappar);
								break;
							case 6:
								LinearLayout llChecks=new LinearLayout(sdk.activity);
								selectitems=ju.JSONArray2Array(temp, "lis");
								int selectitemsNum=selectitems.length;
								booleanarray=ju.getCheckedArray(temp);

								ju.addLabel(temp, sdk.activity, llChecks, wrappar);

								CheckBox[] checks=new CheckBox[selectitemsNum];
								for(int j3=0;j3<selectitemsNum;j3++){
									checks[j3]=new CheckBox(sdk.activity);
									checks[j3].setText(selectitems[j3]);
									if(booleanarray[j3]==true)checks[j3].setChecked(true);
									llChecks.addView(checks[j3],wrappar);
								}
								parentLayout.addView(llChecks, matchpar);
								break;
							case 8:
								String lab=temp.getString("lab");
								int evt=temp.getInt("evt");//イベント
								// evt 1 makes a positive button that redirects to "url", and evt 3
								// makes a negative button that does nothing. The builder keeps one
								// button per kind, so a later row of the same kind replaces the
								// earlier one.
								switch(evt){
								case 1:
									String url=temp.getString("url");
									builder.setPositiveButton(lab, new DialogRedirectListener(this, bb, url));
									break;
								case 3:
									builder.setNegativeButton(lab, new NoOpDialogClickListener(this));
									break;
								}
								break;
							}
						}
					}
					ScrollView parentScroll = new ScrollView(sdk.activity);
					parentLayout.setPadding(20, 20, 20, 20);

					parentScroll.addView(parentLayout);
					// Any JSON or view error above lands in the catch, so no dialog is shown at
					// all.
					final AlertDialog aa = builder.setView(parentScroll).create();
					aa.show();
				}catch(Exception e){
					//無視
				}
				//--------------------------------------------------
			}
		}
	}
}
