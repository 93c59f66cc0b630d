/*
 * Builds the rows of a privacy settings list: a header, plus a GPS row and a quality row, each
 * added only when its key is present in the map given to the constructor. getView draws every row
 * from one shared row layout and shows a toggle, an arrow or blank space depending on the row's
 * toggle state. togglePrivacySetting handles clicks: it flips a row's state in memory, refreshes
 * the list, sends the new value to PPSdkManager as one or more presets, and stores it through
 * MessageReplier. The row kind (1, 2 or 3) ties a list position to presetKeys and to the settings
 * that get written.
 */
package jp.pp.android.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

import jp.pp.android.obfuscated.plugin.PluginBase;
import jp.pp.android.obfuscated.plugin.PluginRegistry;
import jp.pp.android.obfuscated.util.MessageReplier;
import jp.pp.android.sdk.PPSdkManager;
import jp.pp.android.sdk.entity.Preset;
import jp.pp.android.tccm.logging.Log;

public final class PrivacyConfigAdapter extends BaseAdapter {

    /**
     * Indexed by row kind minus 2, so kind 2 maps to gps_config and kind 3 to quality_config. The
     * web_config and api_config entries are reached only by fixed index inside the quality branch
     * of togglePrivacySetting.
     */
    private static final String[] presetKeys =
            {"gps_config", "quality_config", "web_config", "api_config"};

    private final Activity activity;
    /**
     * Index here equals adapter position. Rows are only added in the constructor, so positions
     * stay fixed for the adapter's lifetime.
     */
    private final ArrayList<PrivacyRow> rows;

    /**
     * A present key must not map to null, because its value is unboxed. An absent key leaves its
     * row out, so an empty map gives a list with only the header.
     */
    public PrivacyConfigAdapter(Activity activity, HashMap<String, Boolean> presetMap) {
        this.activity = activity;
        this.rows = new ArrayList<PrivacyRow>();

        /** ヘッダ */
        {
            int resId = ResourceHelper.getResourceId(
                    "jp.pp.android.push", "string",
                    "jp_pp_android_push_ppp_admin_cpnfig_title");
            String title = activity.getString(resId);
            // Kind 1 with no icon, no detail and toggle state -2: getView shows neither a toggle
            // nor a visible arrow for it.
            PrivacyRow row = new PrivacyRow(1, title, -1, null, -2);
            this.rows.add(row);
        }
        /** GPS設定 */
        if (presetMap.containsKey("gps_config")) {
            // Toggle state 1 means on and 0 means off. For example, gps_config=true gives a row
            // that getView draws with a checked toggle.
            int toggleState = presetMap.get("gps_config").booleanValue() ? 1 : 0;
            int resId =
                    ResourceHelper
                            .getResourceId(
                                    "jp.pp.android.push",
                                    "string",
                                    "jp_pp_android_push_pp_pink_privacy_gps_title");
            String title = activity.getString(resId);
            int resId2 =
                    ResourceHelper.getResourceId("jp.pp.android.push",
                            "string", "jp_pp_android_push_pp_pink_privacy_gps_msg");
            String detail = activity.getString(resId2);
            PrivacyRow row = new PrivacyRow(2, title, -1, detail, toggleState);
            this.rows.add(row);
        }
        /** クオリティ設定 */
        if (presetMap.containsKey("quality_config")) {
            int toggleState = presetMap.get("quality_config").booleanValue() ? 1 : 0;
            int resId =
                    ResourceHelper
                            .getResourceId(
                                    "jp.pp.android.push",
                                    "string",
                                    "jp_pp_android_push_pp_pink_privacy_qup_title");
            String title = activity.getString(resId);
            int resId2 =
                    ResourceHelper.getResourceId("jp.pp.android.push",
                            "string", "jp_pp_android_push_pp_pink_privacy_qup_msg");
            String detail = activity.getString(resId2);
            PrivacyRow row = new PrivacyRow(3, title, -1, detail, toggleState);
            this.rows.add(row);
        }
    }

    /**
     * Returns null, rather than throwing, for a position outside 0..size-1.
     */
    private PrivacyRow getRow(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    /**
     * A kind 1 row (the header) finishes the given activity instead of toggling. For kind 2 or 3
     * the flipped state is stored on the row first. The list then shows the new value on refresh,
     * and the preset values and the saved boolean below are all derived from that same new state.
     */
    public final void togglePrivacySetting(int position, final Activity activity, String appId) {
        final PrivacyRow row = getRow(position);
        if (1 == row.getKind()) {
            activity.finish();
        } else {
            // 種別2以降がpresetKeysの並びに対応する
            final String key = presetKeys[row.getKind() - 2];
            // Any state other than 1 becomes 1: an on row (1) turns to 0, and an off row (0) turns
            // to 1.
            final int toggleState = row.getToggleState() == 1 ? 0 : 1;
            row.setToggleState(toggleState);
            notifyDataSetChanged();
            // One Preset instance is reused, and each setPreset call in the quality branch first
            // sets its id and value.
            Preset preset = new Preset();
            // Key under which MessageReplier stores the boolean; the GPS row and the quality row
            // each write their own key.
            final String SETTING_KIND;

            if ("gps_config".equals(key)) {
                SETTING_KIND = "setting_gps_config";
                preset.setPresetId(key);
                preset.setPresetValue(String.valueOf(toggleState));
                PPSdkManager.setPreset(activity.getApplicationContext(), appId, preset, null);
            } else {
                SETTING_KIND = "setting_quality_config";
                // The quality row can send up to three presets: quality_config, web_config and
                // api_config. Each is sent only when the profile, web or app plugin, respectively,
                // is registered. With none registered no preset is sent, but the setting is still
                // saved below.
                if (PluginRegistry.getRegistry(activity.getApplicationContext()).isPluginRegistered(
                        PluginBase.profileName)) {
                    preset.setPresetId(presetKeys[1]);
                    preset.setPresetValue(String.valueOf(toggleState));
                    PPSdkManager.setPreset(activity.getApplicationContext(), appId, preset, null);
                }
                if (PluginRegistry.getRegistry(activity.getApplicationContext()).isPluginRegistered(
                        PluginBase.webName)) {
                    preset.setPresetId(presetKeys[2]);
                    preset.setPresetValue(String.valueOf(toggleState));
                    PPSdkManager.setPreset(activity.getApplicationContext(), appId, preset, null);
                }
                if (PluginRegistry.getRegistry(activity.getApplicationContext()).isPluginRegistered(
                        PluginBase.appName)) {
                    preset.setPresetId(presetKeys[3]);
                    preset.setPresetValue(String.valueOf(toggleState));
                    PPSdkManager.setPreset(activity.getApplicationContext(), appId, preset, null);
                }
            }
            // True exactly when the new state is 1, so turning a row on saves true and turning it
            // off saves false.
            boolean switchCheck = row.getToggleState() == 1 ? true
                    : false;
            MessageReplier.saveSetting(activity.getApplicationContext(), SETTING_KIND, switchCheck);
        }
    }

    @Override
    public final int getCount() {
        return rows.size();
    }

    @Override
    public final Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row kind serves as the item id, so ids are 1, 2 or 3, and out-of-range positions
        // give -1.
        return position >= 0 && position < rows.size() ? rows.get(position).kind : -1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Log.d("PPPushAdminAdapter#getView");

        // A recycled row view is reused; the shared admin row layout is inflated only when the
        // list passes none.
        View vi = convertView;
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) parent.getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(ResourceHelper.getResourceId(
                    "jp.pp.android.push", "layout",
                    "jp_pp_android_push_ppp_admin_row"), parent, false);
        }

        // The holder kept in the view tag caches the six child views, so findViewById runs once
        // per inflated view instead of on every bind.
        PrivacyViewHolder holder;
        if (vi.getTag() != null) {
            holder = (PrivacyViewHolder) vi.getTag();
        } else {
            holder = new PrivacyViewHolder();
            holder.titleView = (TextView) vi.findViewById(ResourceHelper.getResourceId(
                    "jp.pp.android.push", "id",
                    "jp_pp_android_push_admin_row_container_left_title_text"));
            holder.iconView = (ImageView) vi.findViewById(ResourceHelper.getResourceId(
                    "jp.pp.android.push", "id",
                    "jp_pp_android_push_admin_row_container_left_title_icon"));
            holder.titleContainer = vi.findViewById(ResourceHelper.getResourceId(
                    "jp.pp.android.push", "id",
                    "jp_pp_android_push_admin_row_container_left_title"));
            holder.detailView = (TextView) vi.findViewById(ResourceHelper.getResourceId(
                    "jp.pp.android.push", "id",
                    "jp_pp_android_push_admin_row_container_left_detail_text"));
            holder.arrowView = (ImageView) vi.findViewById(ResourceHelper.getResourceId(
                    "jp.pp.android.push", "id",
                    "jp_pp_android_push_admin_row_container_right_img"));
            holder.toggleView = (ToggleButton) vi.findViewById(ResourceHelper.getResourceId(
                    "jp.pp.android.push", "id",
                    "jp_pp_android_push_admin_row_container_right_toggle"));
            vi.setTag(holder);
        }

        // Each visibility below is set both ways because a recycled view may still carry the state
        // of another row.
        PrivacyRow row = rows.get(position);
        if (TextUtils.isEmpty(row.title)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(row.title);
        }

        if (row.iconId == -1) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(row.iconId);
        }

        // The title container collapses only when there is neither title text nor an icon.
        if (TextUtils.isEmpty(row.title) && row.iconId == -1) {
            holder.titleContainer.setVisibility(View.GONE);
        } else {
            holder.titleContainer.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(row.detail)) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.detailView.setText(row.detail);
        }

        // -1: 矢印を表示, -2: トグルも矢印も表示しない, それ以外: トグルを表示
        if (row.toggleState == -1) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.toggleView.setVisibility(View.GONE);
        } else if (row.toggleState != -2) {
            // Only states 0 and 1 reach this branch here; 1 checks the toggle and 0 unchecks it.
            holder.toggleView
                    .setChecked(1 == row.toggleState ? true
                            : false);
            holder.arrowView.setVisibility(View.GONE);
            holder.toggleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.toggleView.setVisibility(View.GONE);
        }

        // A row is disabled only at state 2; rows made in this class use -2, 0 or 1.
        vi.setEnabled(row.toggleState != 2);

        return vi;
    }

    /**
     * The child views of one inflated row, stored as that view's tag by getView.
     */
    private static final class PrivacyViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private View titleContainer;
        private TextView detailView;
        private ToggleButton toggleView;
        private ImageView arrowView;
    }

    /**
     * One list entry. Kind, icon, title and detail are fixed at construction, and only toggleState
     * can change afterwards. An icon id of -1 means no icon.
     */
    public static final class PrivacyRow {
        private final int kind;
        private final int iconId;
        private final String title;
        private final String detail;
        /**
         * Mutable so a click can flip the row in place without rebuilding the list.
         */
        private int toggleState;

        public PrivacyRow(final int kind, final String title, final int iconId,
                final String detail, final int toggleState) {
            this.kind = kind;
            this.title = title;
            this.iconId = iconId;
            this.detail = detail;
            this.toggleState = toggleState;
        }

        public final int getKind() {
            return kind;
        }

        public final void setToggleState(final int toggleState) {
            this.toggleState = toggleState;
        }

        public final int getToggleState() {
            return toggleState;
        }
    }
}
