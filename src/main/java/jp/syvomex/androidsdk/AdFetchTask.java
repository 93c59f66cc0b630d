/*
 * Requests ad data off the UI thread and then, back on the UI thread, builds ad views from the
 * returned map. doInBackground calls fetchData, which asks the owning sdk for a query string and
 * sends it through SendSocket; any exception is logged and yields null. onPostExecute does nothing
 * for a null or empty map or when sdk.activity is null. Otherwise it overlays one image layout per
 * AD_IMP entry on the activity's content and pads the existing content so the ad does not cover
 * it. If POP_UP is present, it then assembles an AlertDialog from the JSON form elements, and
 * image clicks and dialog buttons hand off to listener classes that reach sdk.activity through
 * this task.
 */
package jp.syvomex.androidsdk;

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

/**
 * 広告データを取得し、画像広告やポップアップを表示するタスク
 */
final class AdFetchTask extends AsyncTask {

	/**
	 * このクラスを所持する親のクラス
	 */
	EQSSdk sdk;

	/**
	 * The sdk is shared with the listeners created in onPostExecute, which read sdk.activity
	 * through this task only when clicked.
	 */
	AdFetchTask(EQSSdk sdk) {
		super();
		this.sdk = sdk;
	}

	/**
	 * 広告データを取得します
	 */
	private Map fetchData() {

		SendSocket ss = new SendSocket();
		// Stays null when buildQuery or sendRedSocket throws, and onPostExecute treats null as "no
		// ads".
		Map resultMap = null;

		try {
			String query = sdk.buildQuery();
			resultMap = ss.sendRedSocket(query, sdk.context);
			Log.v("SDKLog", "Status: OK");

		} catch (Exception e) {
			Log.e("SDKLog", "Status: ERROR " + e.toString());
		}

		return resultMap;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs on a background thread, so no views are touched here; the map reaches onPostExecute
		// on the UI thread.
		return fetchData();
	}

	@Override
	protected final void onPostExecute(Object result) {

		Map resultMap = (Map) result;

		// An empty map is handled the same as a failed fetch.
		if (resultMap == null || resultMap.size() == 0) {
			return;

		}

		JSONUtil ju = new JSONUtil();
		BootBrowser bw = new BootBrowser();
		SendSocket ss = new SendSocket();

		// Full width with wrapped height, wrapped both ways, and full both ways; flyoutFlyout
		// makes each ad layout cover the whole content area, so its gravity alone places the image
		// at the top or bottom.
		LinearLayout.LayoutParams flyoutWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams wrapWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams flyoutFlyout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// Activityがある場合だけ処理をする
		if (sdk.activity != null) {

			// まず通常広告処理があるかを調べ、あるなら実行
			if (resultMap.containsKey("AD_IMP")) {

				// ORIENT must be present as an Integer whenever AD_IMP is, since it is unboxed
				// here and compared with each entry's lay value below.
				int orientation = (Integer) resultMap.get("ORIENT");
				List adImps = (List) resultMap.get("AD_IMP");
				int adImpSize = adImps.size();

				for (int jCount = 0; jCount < adImpSize; jCount++) {

					// Each entry must supply lay, width and height as Integers (they are unboxed),
					// plus link and an img Bitmap.
					Map tmpMap = (Map) adImps.get(jCount);

					String ad_link = (String) tmpMap.get("link");
					int ad_layout = (Integer) tmpMap.get("lay");
					int ad_width = (Integer) tmpMap.get("width");
					int ad_height = (Integer) tmpMap.get("height");

					Bitmap ad_bm = (Bitmap) tmpMap.get("img");
					ImageView adImage = new ImageView(sdk.activity);
					adImage.setImageBitmap(ad_bm);

					LinearLayout adLayout = new LinearLayout(sdk.activity);
					LinearLayout.LayoutParams adLayoutParam = new LinearLayout.LayoutParams(ad_width, ad_height);
					adLayout.addView(adImage, adLayoutParam);
					// addContentView appends adLayout as the newest child of the content parent,
					// which the lookup through getParent below relies on.
					sdk.activity.addContentView(adLayout, flyoutFlyout);

					try {
						// Any exception in this block skips only the gravity and padding for this
						// ad; the click listener below is still attached.
						ViewGroup vg = (ViewGroup) adLayout.getParent();
						// childCount includes the original content plus every ad layout added so
						// far, this one included. The top case applies only when lay and ORIENT
						// are both 1 and pads child 0. Bottom ads step back past the jCount + 1 ad
						// layouts: with one original view and the second ad (jCount 1), childCount
						// is 3 and childCount - (jCount + 2) is 0.
						int childCount = vg.getChildCount();

						// 上に重ねるタイプか下に重ねるタイプかを調べる
						if (ad_layout == 1 && orientation == 1) {
							// CSS:Top
							adLayout.setGravity(Gravity.TOP);
							// コンテンツはベースっぽい部分になり、一番最初から取得すればよい
							View view = vg.getChildAt(0);
							// Viewの垂直パディングに広告エリアぶんの高さを追加
							view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ad_height, view.getPaddingRight(), view.getPaddingBottom());
						} else {
							// CSS:Bottom
							adLayout.setGravity(Gravity.BOTTOM);
							// 追加済みの広告レイアウトを除いたコンテンツViewを取得
							View view = vg.getChildAt(childCount - (jCount + 2));
							// Right placement needs lay and ORIENT both 2; the content gets extra
							// bottom padding only when there is exactly one ad image, otherwise it
							// gets none for this ad.
							if (ad_layout == 2 && orientation == 2) {
								// CSS:Right
								if (adImps.size() == 1) {
									// １枚の場合のみ下部パディングを追加
									view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + ad_height);
								}
								// 画面幅から自幅を引いたぶんを左マージンにして右寄せにする
								int margin_width = (Integer) resultMap.get("DISP_WIDTH") - ad_width;
								// For example, a DISP_WIDTH of 480 and an ad width of 320 give a
								// left margin of 160, so the image ends at the right edge; the
								// image keeps this same params object, so no second addView is
								// needed.
								adLayoutParam.setMargins(margin_width, 0, 0, 0);
							} else {
								// パディングの追加
								view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + ad_height);
							}
						}
					} catch (Exception e) {
					}

					// One SendSocket and one BootBrowser are shared by every image; the click
					// resolves the final target from the ad link.
					adImage.setOnClickListener(new ResponseRedirectOnClick(this, ss, ad_link, bw));
				}
			}

			// ここからPOPUP広告の処理
			if (resultMap.containsKey("POP_UP")) {

				// Built in one pass: frm elements set the title or buttons on this builder or add
				// views to ll, and only at the end is ll wrapped in a ScrollView and shown.
				AlertDialog.Builder adb = new AlertDialog.Builder(sdk.activity);
				JSONObject po = null;
				int evt = 0;
				String pbtn_label = "";
				String pbtn_evt = "";
				TextView tv = new TextView(sdk.activity);
				LinearLayout ll = new LinearLayout(sdk.activity);

				tv.setTextSize(17);
				// 文字色は白
				tv.setTextColor(Color.WHITE);
				ll.setOrientation(LinearLayout.VERTICAL);

				try {
					// A POP_UP value that is not a JSONObject ends onPostExecute here without a
					// dialog.
					po = (JSONObject) resultMap.get("POP_UP");
				} catch (Exception e) {
					return;
				}

				try {
					// htmが0のときだけフォーム要素を組み立てる
					int htm_flg = po.getInt("htm");
					// When htm is not 0, no frm element is read and the dialog shows only the
					// empty padded body.
					if (htm_flg == 0) {

						JSONArray frms = po.getJSONArray("frm");
						int frms_size = frms.length();

						for (int l = 0; l < frms_size; l++) {
							JSONObject frm = frms.getJSONObject(l);
							// typ 1 sets the title, 2 the message, 4 a radio group, 6 check boxes
							// and 8 a button; any other value is ignored.
							switch (frm.getInt("typ")) {
							case 1:
								// Title
								adb.setTitle(frm.getString("ttl"));
								break;

							case 2:
								// Message
								tv.setText(frm.getString("mes"));
								ll.addView(tv, flyoutWrap);
								break;

							case 4:
								// Radio Button
								LinearLayout cll = new LinearLayout(sdk.activity);
								RadioGroup rg = new RadioGroup(sdk.activity);
								String[] labels = ju.JSONArray2Array(frm, "lis");
								int cnt = labels.length;
								int check_No = ju.getDefault(frm);
								ju.addLabel(frm, sdk.activity, cll, wrapWrap);

								for (int k = 0; k < cnt; k++) {
									RadioButton rb = new RadioButton(sdk.activity);
									// Each button's id is its list index, so the index from
									// getDefault passed to rg.check selects that button.
									rb.setId(k);
									rb.setText(labels[k]);
									rg.addView(rb, wrapWrap);

								}

								rg.check(check_No);
								cll.addView(rg, wrapWrap);
								ll.addView(cll, wrapWrap);
								break;

							case 6:
								// CheckBox
								cll = new LinearLayout(sdk.activity);

								// lisの行番すべてのラベル
								labels = ju.JSONArray2Array(frm, "lis");
								int isize = labels.length;

								// getCheckedArray must return at least as many flags as there are
								// labels, since it is indexed up to labels.length.
								boolean[] defaults = ju.getCheckedArray(frm);

								ju.addLabel(frm, sdk.activity, cll, wrapWrap);

								CheckBox[] cb = new CheckBox[isize];
								for (int k = 0; k < isize; k++) {
									cb[k] = new CheckBox(sdk.activity);
									cb[k].setText(labels[k]);

									// リスナ不要なのでリスナ宣言はナシ
									if (defaults[k]) {
										cb[k].setChecked(true);
									}

									cll.addView(cb[k], wrapWrap);
								}
								ll.addView(cll, flyoutWrap);
								break;
							case 8:
								// ボタン: evtが1なら肯定ボタン(URLへリダイレクト)、3なら否定ボタン
								pbtn_label = frm.getString("lab");
								// evt 1 sets a positive button that redirects to url, evt 3 a
								// negative button that only closes the dialog, and other values
								// add no button; a later element with the same evt replaces the
								// earlier button on the builder.
								evt = frm.getInt("evt");
								switch (evt) {
								case 1:
									pbtn_evt = frm.getString("url");
									adb.setPositiveButton(pbtn_label, new DialogRedirectListener(this, bw, pbtn_evt));
									break;
								case 3:
									adb.setNegativeButton(pbtn_label, new NoOpDialogListener(this));

									break;
								default:
									break;
								}

								break;

							default:
								break;
							}

						}

					}

					// A JSON error anywhere in the form, such as a missing key, is caught below
					// and the dialog is then never shown.
					ScrollView sv = new ScrollView(sdk.activity);
					// 四方に余白を開ける
					ll.setPadding(20, 20, 20, 20);
					// The 20-pixel padding is set on ll before it goes into the ScrollView, so
					// long forms scroll inside the dialog.
					sv.addView(ll);
					adb.setView(sv).create().show();

				} catch (Exception e) {
				}
			}
		}
	}
}
