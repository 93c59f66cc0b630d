/*
 * Holds one preset as four string fields, with plain getters and setters and a JSON form keyed
 * preset_id, preset_name, preset_value and preset_display_name.
 */
package jp.pp.android.sdk.entity;

import jp.pp.android.push2.JsonSerializable;
import jp.pp.android.tccm.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No field is required; every one may stay null.
 */
public class Preset implements JsonSerializable {

    private String presetId;
    private String presetName;
    private String presetValue;
    private String presetDisplayName;

    /**
     * Leaves all fields null until the setters fill them.
     */
    public Preset() {
    }

    /**
     * Stores the arguments as given, nulls included, without checks.
     */
    public Preset(String presetId, String presetName, String presetValue, String presetDisplayName) {
        this.presetId = presetId;
        this.presetName = presetName;
        this.presetValue = presetValue;
        this.presetDisplayName = presetDisplayName;
    }

    @Deprecated
    public Preset(JSONObject json) {
        // Keys are read independently; a missing key, a JSON null or a failed read leaves that
        // field null and is only logged.
        try {
            if (!json.isNull("preset_id")) this.presetId = json.getString("preset_id");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }

        try {
            if (!json.isNull("preset_name")) this.presetName = json.getString("preset_name");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }

        try {
            if (!json.isNull("preset_value")) this.presetValue = json.getString("preset_value");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }

        try {
            if (!json.isNull("preset_display_name"))
                this.presetDisplayName = json.getString("preset_display_name");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
    }

    @Deprecated
    @Override
    public final JSONObject getJsonObject() {
        // In Android's org.json, put with a null value removes the key, so null fields are
        // omitted; reading that object back leaves them null.
        JSONObject json = new JSONObject();
        try {
            // The keys written here match those the JSON constructor reads, so a preset survives
            // the round trip.
            json.put("preset_id", this.presetId);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("preset_name", this.presetName);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("preset_value", this.presetValue);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("preset_display_name", this.presetDisplayName);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        return json;
    }

    public final String getPresetDisplayName() {
        return this.presetDisplayName;
    }

    public final String getPresetId() {
        return this.presetId;
    }

    public final String getPresetName() {
        return this.presetName;
    }

    public final String getPresetValue() {
        return this.presetValue;
    }

    public final void setPresetDisplayName(String presetDisplayName) {
        this.presetDisplayName = presetDisplayName;
    }

    public final void setPresetId(String presetId) {
        this.presetId = presetId;
    }

    public final void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public final void setPresetValue(String presetValue) {
        this.presetValue = presetValue;
    }

}
