/*
 * Builds the rows of a push settings list: a header, an on/off row for receiving notifications,
 * and a config row (kind 3). The config row exists only while the switch is on and at least one of
 * the location, profile, web or app plugins is registered. togglePushRow handles clicks: it flips
 * the on/off row, adds or removes the config row to match, saves the choice through
 * MessageReplier, and returns a code telling the caller what happened. getView draws every row
 * from the shared admin row layout.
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
import jp.pp.android.tccm.logging.Log;

public final class PushAdminAdapter extends BaseAdapter {

    /**
     * Records the position of each keyed row; the on/off row is entered under push_config at index
     * 1, since only the header precedes it.
     */
    private final HashMap<String, Integer> indexByKey = new HashMap<String, Integer>();
    private final Activity activity;
    /**
     * The config row, when present, sits last at index 2; togglePushRow relies on this when it
     * tests for size 3 and removes index 2.
     */
    private final ArrayList<PushRow> rows;

    /**
     * switchOn sets the on/off row's initial toggle. Together with the plugin check it decides
     * whether the config row is added, so the list starts with two or three rows.
     */
    public PushAdminAdapter(final Activity activity, final boolean switchOn) {
        Log.d("PPPushAdminPushActivity#constrctor");

        this.activity = activity;
        this.rows = new ArrayList<PushRow>();

        /** ヘッダ */
        {
            int resId = ResourceHelper.getResourceId(
                    "jp.pp.android.push", "string",
                    "jp_pp_android_push_ppp_admin_push_title");
            String title = activity.getString(resId);
            PushRow row = new PushRow(1, title, -1, null, -2);
            rows.add(row);
        }
        /** 通知受信する */
        {
            int resId = ResourceHelper.getResourceId(
                    "jp.pp.android.push", "string",
                    "jp_pp_android_push_ppp_admin_notify_title");
            String title = activity.getString(resId);
            int resId2 = ResourceHelper.getResourceId(
                    "jp.pp.android.push", "string",
                    "jp_pp_android_push_ppp_admin_notify_detail");
            String detail = activity.getString(resId2);
            indexByKey.put("push_config", rows.size());
            PushRow row =
                    new PushRow(2, title, -1, detail,
                            switchOn ? 1 : 0);
            rows.add(row);
        }
        /** プライバシーの設定をみる */
        if (switchOn && hasAnyPrivacyFeature(activity.getApplicationContext())) {
            addConfigRow();
        }
    }

    /**
     * Returns null for a position outside 0..size-1.
     */
    private PushRow getRow(final int position) {
        return position < 0 || position >= rows.size() ? null : rows.get(position);
    }

    /**
     * Appends the config row with kind 3 and state -2. Callers add it only when the list does not
     * yet have three rows, so it lands at index 2.
     */
    private void addConfigRow() {
        int resId = ResourceHelper.getResourceId(
                "jp.pp.android.push", "string",
                "jp_pp_android_push_ppp_admin_to_config");
        String title = activity.getString(resId);
        PushRow row = new PushRow(3, title, -1, null, -2);
        rows.add(row);
    }

    /**
     * True when any of the four plugins is registered; evaluation stops at the first one found.
     */
    private static boolean hasAnyPrivacyFeature(final Context context) {
        return PluginRegistry.getRegistry(context).isPluginRegistered(PluginBase.locationName)
                || PluginRegistry.getRegistry(context).isPluginRegistered(PluginBase.profileName)
                || PluginRegistry.getRegistry(context).isPluginRegistered(PluginBase.webName)
                || PluginRegistry.getRegistry(context).isPluginRegistered(PluginBase.appName);
    }

    /**
     * @return 0: 変更なし, 1: 通知ON, 2: 通知OFF, 3: 設定画面へ
     */
    public final int togglePushRow(final int position, final Activity activity) {
        // Example: with rows [header, on/off (0)], a click at position 1 turns the toggle on, adds
        // the config row if a plugin is registered, saves true and returns 1. A second click turns
        // it off, removes index 2, saves false and returns 2. A header click finishes the activity
        // and returns 0. A config row click returns 3 with nothing changed.
        final PushRow row = getRow(position);
        int ptoggleState = 0;
        switch (row.getKind()) {
        case 1:
            activity.finish();
            break;
        case 2:
            final int toggleState = row.getToggleState() == 1 ? 0 : 1;
            row.setToggleState(toggleState);
            if (toggleState == 1) {
                // The size check keeps the config row from being added twice; with no plugin
                // registered the list stays at two rows.
                if (rows.size() != 3 && hasAnyPrivacyFeature(activity.getApplicationContext())) {
                    addConfigRow();
                }
                ptoggleState = 1;
                MessageReplier.saveSetting(activity.getApplicationContext(), "setting_push_config",
                        true);
            } else {
                // Index 2 can only hold the config row, so turning the switch off removes it.
                if (rows.size() == 3) {
                    rows.remove(2);
                }
                ptoggleState = 2;
                MessageReplier.saveSetting(activity.getApplicationContext(), "setting_push_config",
                        false);
            }
            // Runs after both the toggle flip and any row insert or removal, so the list redraws
            // once with the new count.
            notifyDataSetChanged();
            break;

        case 3:
            return 3;
        }
        return ptoggleState;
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
        // The kind serves as the item id: 1 header, 2 on/off, 3 config; -1 when out of range.
        return position >= 0 && position < rows.size() ? rows.get(position).kind : -1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Log.d("PPPushAdminPushActivity#getView");

        // A recycled row view is reused; the layout is inflated only when none is passed.
        View vi = convertView;
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) parent.getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(ResourceHelper.getResourceId(
                    "jp.pp.android.push", "layout",
                    "jp_pp_android_push_ppp_admin_row"), parent, false);
        }

        // The holder in the view tag caches the six child views across binds.
        PushViewHolder holder;
        if (vi.getTag() != null) {
            holder = (PushViewHolder) vi.getTag();
        } else {
            holder = new PushViewHolder();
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

        // Each visibility is set both ways because a recycled view keeps the previous row's state.
        PushRow row = rows.get(position);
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

        // ヘッダは何も表示しない。-1: 矢印を表示, -2: 矢印の場所だけ確保, それ以外: トグルを表示
        if (row.getKind() == 1) {
            // The header is tested by kind before its state. So, unlike the config row with the
            // same state -2, it gets no reserved arrow space.
            holder.arrowView.setVisibility(View.GONE);
            holder.toggleView.setVisibility(View.GONE);
        } else if (row.toggleState == -1) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.toggleView.setVisibility(View.GONE);
        } else if (row.toggleState != -2) {
            // Only the on/off row, with state 0 or 1, reaches here; 1 checks the toggle.
            holder.toggleView
                    .setChecked(1 == row.toggleState ? true
                            : false);
            holder.arrowView.setVisibility(View.GONE);
            holder.toggleView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.toggleView.setVisibility(View.GONE);
        }

        // Disabled only at state 2; rows made in this class use -2, 0 or 1.
        vi.setEnabled(row.toggleState != 2);

        return vi;
    }

    /**
     * The child views of one inflated row, stored as that view's tag by getView.
     */
    private static final class PushViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private View titleContainer;
        private TextView detailView;
        private ToggleButton toggleView;
        private ImageView arrowView;
    }

    /**
     * One list entry. Kind, icon, title and detail are fixed; toggleState is mutable so the on/off
     * row can flip in place. An icon id of -1 means no icon.
     */
    public static final class PushRow {
        private final int kind;
        private final int iconId;
        private final String title;
        private final String detail;
        private int toggleState;

        public PushRow(final int kind, final String title, final int iconId, final String detail,
                final int toggleState) {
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
