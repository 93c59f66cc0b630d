/*
 * Asks the user, in a dialog that cannot be dismissed, whether to turn on location and information
 * collection, then sends the answers to the SDK as presets under the auth key passed in the
 * intent. onCreate inflates the layout, pre-checks each box from AppMetaFlags and hides rows whose
 * plugins are not registered. The OK listener saves and sends the choices and finishes the
 * activity, and onDestroy dismisses the dialog.
 */
package jp.pp.android.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import jp.pp.android.obfuscated.plugin.PluginBase;
import jp.pp.android.obfuscated.plugin.PluginRegistry;
import jp.pp.android.obfuscated.settings.AppMetaFlags;
import jp.pp.android.obfuscated.util.MessageReplier;
import jp.pp.android.sdk.PPSdkManager;
import jp.pp.android.sdk.entity.Preset;
import jp.pp.android.tccm.logging.Log;

public class PPPushConfigDialog extends Activity {
	private AlertDialog alertDialog;
	/**
	 * Auth key from the "auth_key" extra; every preset call in the OK listener passes it.
	 */
	private String authKey;

	public PPPushConfigDialog() {
		authKey = "";
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Log.d("PPPushConfigDialog#onCreate");
		Intent intent = getIntent();
		// A null intent still reaches the emptiness check with authKey "", so the activity
		// finishes and returns either way; a missing extra does the same.
		if (intent != null) {
			authKey = intent.getStringExtra("auth_key");
		} else {
			finish();
		}
		if (TextUtils.isEmpty(authKey)) {
			finish();
			return;
		}
		View view = getLayoutInflater().inflate(
				ResourceHelper.getResourceId("jp.pp.android.push", "layout", "jp_pp_android_push_ppp_confirm_dialog"),
				null);
		int i = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_ppp_confirm_dialog_gps_container");
		int j = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_ppp_confirm_dialog_gps_checkbox");
		int k = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_ppp_confirm_dialog_qup_container");
		int l = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_ppp_confirm_dialog_qup_checkbox");
		View view2 = view.findViewById(i);
		View view3 = view.findViewById(k);
		CheckBox checkbox = (CheckBox) view.findViewById(j);
		checkbox.setChecked(AppMetaFlags.isLocationChecked(getApplicationContext()));
		final CheckBox finalQupCheckBox = (CheckBox) view.findViewById(l);
		finalQupCheckBox.setChecked(AppMetaFlags.isInfoChecked(getApplicationContext()));
		boolean gpsRegistered = PluginRegistry.getRegistry(getApplicationContext()).isPluginRegistered(
				PluginBase.locationName);
		// Hiding a row keeps its checkbox state, so the OK button still sends that value.
		if (!gpsRegistered) {
			view2.setVisibility(View.GONE);
		}
		// The information row stays when any of the profile, web or app plugins is registered.
		boolean infoRegistered = PluginRegistry.getRegistry(getApplicationContext()).isPluginRegistered(
				PluginBase.profileName)
				|| PluginRegistry.getRegistry(getApplicationContext()).isPluginRegistered(PluginBase.webName)
				|| PluginRegistry.getRegistry(getApplicationContext()).isPluginRegistered(PluginBase.appName);
		if (!infoRegistered) {
			view3.setVisibility(View.GONE);
		}
		Button ok_btn = (Button) view.findViewById(ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_ppp_confirm_dialog_ok_btn"));
		final CheckBox finalCheckbox = checkbox;
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// The location box drives gps_config. The second box drives quality_config,
				// web_config and api_config, each sent as "1" or "0" after both booleans are saved
				// through MessageReplier.
				String fuga1 = finalCheckbox.isChecked() ? "1" : "0";
				MessageReplier.saveBoolean(getApplicationContext(), "start_gps_config",
						finalCheckbox.isChecked());
				String fuga2 = finalQupCheckBox.isChecked() ? "1" : "0";
				MessageReplier.saveBoolean(getApplicationContext(), "start_quality_config",
						finalQupCheckBox.isChecked());
				Preset gps_config = new Preset();
				gps_config.setPresetId("gps_config");
				gps_config.setPresetValue(fuga1);
				PPSdkManager.setPreset(getApplicationContext(), authKey, gps_config, null);

				Preset quality_config = new Preset();
				quality_config.setPresetId("quality_config");
				quality_config.setPresetValue(fuga2);
				PPSdkManager.setPreset(getApplicationContext(), authKey, quality_config, null);

				Preset web_config = new Preset();
				web_config.setPresetId("web_config");
				web_config.setPresetValue(fuga2);
				PPSdkManager.setPreset(getApplicationContext(), authKey, web_config, null);

				Preset api_config = new Preset();
				api_config.setPresetId("api_config");
				api_config.setPresetValue(fuga2);
				PPSdkManager.setPreset(getApplicationContext(), authKey, api_config, null);
				finish();

			}
		});
		// The key listener and setCanceledOnTouchOutside(false) leave the OK button as the only
		// way to close the dialog.
		alertDialog = new android.app.AlertDialog.Builder(this).setOnKeyListener(new SearchOrBackKeyListener())
				.setView(view).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		super.onDestroy();
	}

	private static final class SearchOrBackKeyListener implements android.content.DialogInterface.OnKeyListener {

		@Override
		public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
			// Consumes key codes 84 (search) and 4 (back) so that neither closes the dialog; other
			// keys pass through.
			return 0x54 == i || 4 == i;
		}

		private SearchOrBackKeyListener() {
		}

	}

}
