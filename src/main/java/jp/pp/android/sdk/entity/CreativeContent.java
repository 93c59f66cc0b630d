/*
 * Extends Content with the displayable parts of a message: a title, up to five texts and image
 * URLs addressed by 1-based index, a tag, a push setting and two free-form strings. JSON
 * conversion first runs the Content version for the shared keys and then adds this class's keys.
 * The removeInfo overrides also null out image URLs, and setText and setImageUrl grow their arrays
 * when an index lies past the current length.
 */
package jp.pp.android.sdk.entity;

import java.util.Arrays;

import jp.pp.android.push2.JsonUtils;
import jp.pp.android.tccm.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CreativeContent extends Content {

    private static final int MN5 = 5;

    private String title;
    /**
     * Start as five null slots; the JSON constructor replaces them with arrays whose length
     * follows the JSON, so the accessors check the length as well as MN5.
     */
    private String[] texts = new String[MN5];
    private String[] imageUrls = new String[MN5];
    private String tag;
    /**
     * Stays 0 when the JSON has no pushSetting key.
     */
    private int pushSetting;
    private String clientParameter;
    private String afterClickArgument;

    public CreativeContent() {
    }

    public CreativeContent(String contentId, String title, String text, String tag) {
        super(contentId);
        this.title = title;
        this.texts[0] = text;
        this.tag = tag;
    }

    public CreativeContent(String contentId, String publishStartDate, String publishEndDate,
                           String extractionDate, String contentP, String title, String text, String tag) {
        super(contentId, publishStartDate, publishEndDate, extractionDate, contentP);
        this.title = title;
        this.texts[0] = text;
        this.tag = tag;
    }

    public CreativeContent(JSONObject json) {
        // super(json) reads the shared Content keys before the keys below.
        super(json);
        try {
            if (!json.isNull("title")) this.title = json.getString("title");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("texts"))
                this.texts = JsonUtils.toStringArray(json.getJSONArray("texts"));
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("image_urls"))
                this.imageUrls = JsonUtils.toStringArray(json.getJSONArray("image_urls"));
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("tag")) this.tag = json.getString("tag");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            // A value getInt cannot turn into an int is only logged, and pushSetting keeps 0.
            if (!json.isNull("pushSetting")) this.pushSetting = json.getInt("pushSetting");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("clientParameter")) this.clientParameter = json.getString("clientParameter");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("afterClickArgument")) this.afterClickArgument = json.getString("afterClickArgument");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
    }

    public final String getAfterClickArgument() {
        return afterClickArgument;
    }

    public final String getClientParameter() {
        return clientParameter;
    }

    public final String getImageUrl(int n) {
        // n is 1-based, so getImageUrl(1) reads index 0; zero, negatives, values over 5 or past
        // the array end give null.
        if (n <= 0 || n > MN5 || n > this.imageUrls.length) {
            return null;
        }

        return this.imageUrls[n - 1];
    }

    public final String[] getImageUrls() {
        // Returns the field's own array, so a caller's writes change this object.
        return this.imageUrls;
    }

    @Override
    public final JSONObject getJsonObject() {
        // Starts from the Content object so shared and own keys end up in one JSON object; null
        // fields are dropped by put as in Content.
        JSONObject json = super.getJsonObject();
        try {
            json.put("title", this.title);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("texts", JsonUtils.stringArrayToJsonArray(this.texts));
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("image_urls", JsonUtils.stringArrayToJsonArray(this.imageUrls));
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("tag", this.tag);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            // pushSetting is a primitive int, so this key is always written.
            json.put("pushSetting", this.pushSetting);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("clientParameter", this.clientParameter);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("afterClickArgument", this.afterClickArgument);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        return json;
    }

    public final int getPushSetting() {
        return pushSetting;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getText(int n) {
        // Same 1-based range check as getImageUrl; getText(1) returns the text passed to the
        // constructors.
        if (n <= 0 || n > MN5 || n > this.texts.length) {
            return null;
        }

        return this.texts[n - 1];
    }

    public final String[] getTexts() {
        return this.texts;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    protected final void removeInfoForSummary() {
        super.removeInfoForSummary();
        // A summary keeps only the first image. Slots 2 to 5 are cleared, and the loop bound
        // also stops at the array length.
        for (int i = 1; i < Math.min(MN5, this.imageUrls.length); i++) {
            this.imageUrls[i] = null;
        }
    }

    @Override
    public final void removeInfoForTriggerNotification() {
        super.removeInfoForTriggerNotification();
        // super.removeInfoForTriggerNotification already runs this class's removeInfoForSummary by
        // dynamic dispatch, clearing slots 2 to 5; this adds slot 1, guarded for an empty array.
        if (this.imageUrls.length > 0)
            this.imageUrls[0] = null;
        for (int i = 1; i < Math.min(MN5, this.imageUrls.length); i++) {
            this.imageUrls[i] = null;
        }
    }

    public final void setAfterClickArgument(String afterClickArgument) {
        this.afterClickArgument = afterClickArgument;
    }

    public final void setClientParameter(String clientParameter) {
        this.clientParameter = clientParameter;
    }

    public final void setImageUrl(int n, String imageUrl) {
        // Indexes outside 1 to 5 are ignored without an error.
        if (n <= 0 || n > MN5)
            return;
        // Example: with a two-element array from JSON, setImageUrl(4, u) copies it to length 4,
        // leaving index 2 null and putting u at index 3.
        if (n > this.imageUrls.length)
            this.imageUrls = Arrays.copyOf(this.imageUrls, n);
        this.imageUrls[n - 1] = imageUrl;
    }

    public final void setPushSetting(int pushSetting) {
        this.pushSetting = pushSetting;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setText(int n, String text) {
        // Same rules as setImageUrl: an out-of-range n is ignored and a short array grows to
        // exactly n.
        if (n <= 0 || n > MN5)
            return;
        if (n > this.texts.length)
            this.texts = Arrays.copyOf(this.texts, n);
        this.texts[n - 1] = text;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

}
