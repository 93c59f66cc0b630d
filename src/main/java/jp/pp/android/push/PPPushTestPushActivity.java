/*
 * Takes an ACTION_VIEW URL for a test push, parses its query string into title, message, click
 * URL, push setting and app parameter, and hands them to PPPushTestService. When the push setting
 * is "2", a non-empty app parameter first triggers a toast, and the service is started 2000 ms
 * later. With setting "2" and no app parameter nothing is sent. Any other setting starts the
 * service at once.
 */
package jp.pp.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.pp.android.tccm.logging.Log;

/**
 * テストPush用Activityです。<br />
 *
 */
public class PPPushTestPushActivity extends Activity {

	// 2000ミリ秒の待ち時間
	private static final int WAITING_TIME = 2000;

	// プッシュ種別が2(アプリへIntent配信)の場合の文字列
	private static final String APP_PARAM_PUSH_SETTING = "2";

	// 起動Urlからパースして取得するタイトル
	private String title = "";
	// 起動Urlからパースして取得するメッセージ
	private String message = "";
	// 起動Urlからパースして取得する起動URL
	private String afterClickUrl = "";
	// 起動Urlからパースして取得するプッシュ種別
	private String pushSetting = "";
	// 起動Urlからパースして取得するアプリへのパラメータ
	private String appParam = "";

	/**
	 * テストPushを表示するパラメータを引き渡すため<br />
	 * Serviceを開始する
	 */
	private void start() {

		// The extra keys below must match the ones PPPushTestService reads.
		Intent intent = new Intent(this, PPPushTestService.class);

		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("clickUrl", afterClickUrl);
		intent.putExtra("push_setting", pushSetting);
		intent.putExtra("app_param", appParam);

		Log.d("PPPushTestPushActivity#pushSetting:" + pushSetting);

		Context c = getApplicationContext();
		c.startService(intent);
	}

	/** パラメータ文字列をデコードする **/
	private static String decodeParam(String value) {
		try {
			// Turns "%XX" escapes and "+" into characters, so "Hello%20World" becomes "Hello
			// World"; on UnsupportedEncodingException the raw value is returned.
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** 遅延処理用のRunnable **/
	public Runnable sendAppParamRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(ResourceHelper.getResourceId(
				"jp.pp.android.push",
				"layout", "jp_pp_android_push_ppp_test_push"));

		Intent intent = getIntent();

		// 起動したIntentが想定外だった場合は処理しない
		if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
			return;
		}

		String url = "";
		try {
			// Intentから起動時に渡されたUrlを取得
			url = intent.getData().toString();
			// Urlが正しくデコードできるか確認する
			URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return;
		} catch (IllegalArgumentException e) {
			return;
		}

		Log.d("PPPushTestPushActivity#url:" + url);

		if (TextUtils.isEmpty(url)) {
			return;
		}

		// パラメータ部の「?」の場所を取得
		int paramPosition = url.indexOf("?");
		if (paramPosition == -1) {
			return;
		}
		// パラメータ部以降の文字列を取得
		String paramsUrl = url.substring(paramPosition + 1);
		// パラメータ文字列を格納用配列に分割
		String[] params = paramsUrl.split("&");

		for (String keyvalue : params) {
			// "="で区切ってキーと値を取得
			// str[0]はキー、str[1]は値
			String[] str = keyvalue.split("=");
			str[0] = decodeParam(str[0]);
			// title and msg match by prefix, so a key such as "title2" also sets the title, while
			// the other keys need an exact match; a later duplicate overwrites an earlier one.
			if (str[0].startsWith("title")) {
				if (str.length > 1) {
					title = decodeParam(str[1]);
				}
			} else if (str[0].startsWith("msg")) {
				if (str.length > 1) {
					message = decodeParam(str[1]);
				}
			} else if ("pushsetting".equals(str[0])) {
				if (str.length > 1) {
					pushSetting = decodeParam(str[1]);
				}
			} else if ("url".equals(str[0])) {
				if (str.length > 1) {
					afterClickUrl = decodeParam(str[1]);
				}
			} else if ("appParam".equals(str[0])) {
				if (str.length > 1) {
					appParam = decodeParam(str[1]);
				}
			}
		}

		if (!TextUtils.isEmpty(pushSetting)
				&& APP_PARAM_PUSH_SETTING.equals(pushSetting)) {

			// With push setting "2" but no app parameter, no toast is shown and the service is
			// never started.
			if (TextUtils.isEmpty(appParam)) {
				return;
			}

			// アプリへApp Paramを配信する旨のメッセージ出力
			// 文言は直接文字列を出しています
			Toast toast = Toast.makeText(getApplicationContext(), "「"
					+ appParam + "」というパラメータがアプリに送信されました", Toast.LENGTH_SHORT);
			toast.show();

			// The Handler is bound to the thread running onCreate, so start() runs there after
			// WAITING_TIME; the new Thread only posts the delayed task.
			final Handler handler = new Handler();
			sendAppParamRun = new Runnable() {

				@Override
				public void run() {

					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							start();
						}
					}, WAITING_TIME);
				}
			};
			new Thread(sendAppParamRun).start();

		} else {
			start();
		}
	}
}
