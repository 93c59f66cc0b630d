package jp.syvomex.eq.live;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.syvomex.eq.activity.BuyPointActivity;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.IabHelper;
import jp.syvomex.eq.util.IabResult;
import jp.syvomex.eq.util.Purchase;
import jp.syvomex.eq.util.SendSocket;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server side of buying points: the item list, and crediting a purchase that the store has
 * made (the answer goes to BuyPointActivity.onConsumed).
 */
public class BuyPointUtil {

	private static final String TAG = "BuyPointUtil";

	private final Activity act;
	private final int displayMinSize;
	private int itemSize;

	public BuyPointUtil(Activity act, int displayMinSize) {
		this.act = act;
		this.displayMinSize = displayMinSize;
	}

	/** The items on sale ({price, unit, pt, bns, k}), or null when there are none. */
	public JSONArray getItemList() {
		try {
			JSONArray items = new SendSocket(act.getApplicationContext()).getJSONArray(ServerUrl.ITEM_LIST);
			if (items != null && items.length() > 0) {
				itemSize = items.length();
				return items;
			}
		} catch (Exception e) {
			Log.e(TAG, "[getItemList] " + e);
		}
		return null;
	}

	public int getItemSize() {
		return itemSize;
	}

	public void setUpIabHelper(IabHelper iabHelper, JSONArray items) {
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isFailure()) {
					Log.e(TAG, "[setUpIabHelper] " + result);
				}
			}
		});
	}

	/**
	 * Has the server credit the purchase; onConsumed gets 1 (credited, with the new total), 2
	 * (credited before) or 0 (error).
	 */
	public void consumeItem(final Purchase purchase) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = 0;
				int nowPoint = -1;
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("data", purchase.getOriginalJson()));
					params.add(new BasicNameValuePair("sig", purchase.getSignature()));
					JSONObject json = new SendSocket(act.getApplicationContext()).getJSON(ServerUrl.BUY_POINT, params);
					if (json != null) {
						result = json.optInt("st", 0);
						nowPoint = json.optInt("np", -1);
					}
				} catch (Exception e) {
					Log.e(TAG, "[consumeItem] " + e);
				}
				((BuyPointActivity) act).onConsumed(result, purchase, nowPoint);
			}
		}).start();
	}
}
