/*
 * Lists the privacy settings that apply to the registered plugins and lets the user toggle each
 * one. onCreate builds the list of preset ids from PluginRegistry, reads their current values from
 * the "preset" store in PrefsStore, and hands a map of each id to its on/off state to
 * PrivacyConfigAdapter. Tapping a row delegates to the adapter, together with the auth_key extra
 * passed by the caller.
 */
package jp.pp.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.pp.android.obfuscated.plugin.PluginRegistry;
import jp.pp.android.obfuscated.plugin.PluginBase;
import jp.pp.android.obfuscated.settings.PrefsStore;
import jp.pp.android.tccm.logging.Log;

/**
 * 設定項目の一覧を表示するActivity
 */
public class PPPushAdminActivity extends Activity {
    // 定数
    public static final String TAG = "PppAdminActivity";

    public static final String PARAMETER_PRESET_PART_LIST = "parameter_preset_part_list";
    public static final String PARAMETER_MODIFIED_PRESET_LIST = "parameter_preset_modified_list";

    public static final String PRESET_ID_LIST = "preset_id_list";

    public static final String ADMIN_REQUEST_CODE = "admin_request_code";

    public static final String REQUEST_CODE = "request_code";
    public static final String RESULT_CODE = "result_code";

    public static final int NO_PRESET_LIST = 1;
    public static final int NO_SERVICE_AREA_LIST = 2;


    private PrivacyConfigAdapter adminAdapter;
    /**
     * Null when the activity was started without an auth_key extra; it is passed unchanged to each
     * toggle.
     */
    private String authKey = null;


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("PPPushAdminActivity#onCreate");
        Intent intent = this.getIntent();
        if (intent != null) {
            authKey = intent.getStringExtra("auth_key");
        }
        // タイトルバーを非表示にし、レイアウトのXMLを適用
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final int resIdAdmin = ResourceHelper.getResourceId("jp.pp.android.push", "layout", "jp_pp_android_push_ppp_admin");
        setContentView(resIdAdmin);

        ListView listView = (ListView) findViewById(ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_admin_listview"));

        // gps_config is added first when the location plugin is registered, then quality_config
        // when any of the web, app or profile plugins is; with none registered the list stays
        // empty.
        ArrayList<String> presetIdList = new ArrayList<String>();
        if (PluginRegistry.getRegistry(getApplicationContext()).isPluginRegistered(PluginBase.locationName)) {
            presetIdList.add("gps_config");
        }
        if (PluginRegistry.getRegistry(getApplicationContext()).isPluginRegistered(PluginBase.webName)
                || PluginRegistry.getRegistry(getApplicationContext()).isPluginRegistered(PluginBase.appName)
                || PluginRegistry.getRegistry(getApplicationContext()).isPluginRegistered(PluginBase.profileName)) {
            presetIdList.add("quality_config");
        }

        HashMap<String, String> found = PrefsStore.getAll(this.getApplicationContext(), "preset");
        HashMap<String, Boolean> checks = new HashMap<String, Boolean>();
        for (String presetId : presetIdList) {
            String presetValue = found.get(presetId);
            // Only the stored string "1" counts as on; a missing key gives null and reads as off,
            // like "0". Example: found = {gps_config=1} with both ids listed gives gps_config=true
            // and quality_config=false.
            boolean status = String.valueOf(1).equals(presetValue);
            checks.put(presetId, status);
        }

        adminAdapter = new PrivacyConfigAdapter(this, checks);
        listView.setAdapter(adminAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Header rows are subtracted so that the index matches the adapter's own rows.
                adminAdapter.togglePrivacySetting(position - listView.getHeaderViewsCount(), PPPushAdminActivity.this, authKey);
            }
        });
        listView.invalidateViews();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

}
