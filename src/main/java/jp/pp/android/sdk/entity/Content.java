/*
 * Holds one content record as string fields and carries it to and from JSON with the same keys in
 * both directions. The pPathList string holds "path:value" lines, and the relation, sender and
 * target gender getters look up a fixed path in it through getPPathMap, which parses the lines on
 * first use and caches the map. The two protected removeInfo methods null out fields when a record
 * is reduced, and subclasses extend both them and the JSON conversion.
 */
package jp.pp.android.sdk.entity;

import java.util.HashMap;

import jp.pp.android.push2.JsonSerializable;
import jp.pp.android.tccm.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Content implements JsonSerializable {

    /**
     * Path keys looked up in the pPathList map; each must match exactly the text before the first
     * ':' of a line.
     */
    public static final String TARGET_GENDER_PPATH = "/Profile/Gender";
    public static final String RELATION_DLKEY_PPATH = "/Profile/Meta/Relation/DlKey";
    public static final String RELATION_NAME_PPATH = "/Profile/Meta/Relation/Name";
    public static final String CONTNET_LOCATION_PPATH = "/Profile/Meta/Area/LatLon";
    private static final String SENDER_PPATH = "/Profile/Meta/SrcID";

    private String contentId;
    private String publishStartDate;
    private String publishEndDate;
    private String contentP;
    private String extractionDate;
    private String pPathList;
    /**
     * Built from pPathList by getPPathMap on the first lookup and reused afterwards; null until
     * then.
     */
    private HashMap<String, String> pPathMap;

    public Content() {
    }

    public Content(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Protected so subclasses such as CreativeContent can set the dates and contentP in one call.
     */
    protected Content(String contentId, String publishStartDate, String publishEndDate,
                      String extractionDate, String contentP) {
        this.contentId = contentId;
        this.publishStartDate = publishStartDate;
        this.publishEndDate = publishEndDate;
        this.extractionDate = extractionDate;
        this.contentP = contentP;
    }

    /**
     * Each key is read in its own try, so one bad value leaves only its field null; isNull is true
     * for a missing key as well as for JSON null.
     */
    public Content(JSONObject json) {
        try {
            if (!json.isNull("content_id")) this.contentId = json.getString("content_id");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("publish_start_date")) this.publishStartDate = json.getString("publish_start_date");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("publish_end_date")) this.publishEndDate = json.getString("publish_end_date");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("content_p")) this.contentP = json.getString("content_p");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("extractionDate")) this.extractionDate = json.getString("extractionDate");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            if (!json.isNull("PPathList")) this.pPathList = json.getString("PPathList");
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
    }

    /**
     * Returns the part of the stored value before the first tab, or null when the path is absent.
     */
    private String getContentPPPathValue(String pPath) {
        getPPathMap();
        if (null == this.pPathMap) {
            return null;
        }

        String pPathValues = this.pPathMap.get(pPath);
        if (pPathValues == null) {
            return null;
        }
        // Example: for a value of F, a tab, then M, this returns "F"; a value with no tab comes
        // back whole.
        String pPathValue[] = pPathValues.split("\t");

        if (pPathValue == null || pPathValue.length == 0) {
            return null;
        }

        return pPathValue[0];
    }

    private HashMap<String, String> getPPathMap() {
        if (this.pPathMap != null) {
            return this.pPathMap;
        }

        this.pPathMap = new HashMap<String, String>();
        if (this.pPathList == null) {
            return this.pPathMap;
        }

        String[] lines = this.pPathList.split("\n");
        for (String line : lines) {
            int n = line.indexOf(":");
            // Lines without ':' (n is -1) or starting with it (n is 0) are skipped, so a key is
            // never empty; a repeated key keeps its last value.
            if (n <= 0) {
                continue;
            }
            String pPath = line.substring(0, n);
            // Only the first ':' splits, so the line "a:b:c" maps key "a" to value "b:c".
            String pPathValue = line.substring(n + 1, line.length());
            this.pPathMap.put(pPath, pPathValue);
        }
        return this.pPathMap;
    }

    public final String getContentId() {
        return this.contentId;
    }

    public final String getExtractionDate() {
        return this.extractionDate;
    }

    @Override
    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Android's org.json removes a key when put is given null, so null fields are left out
            // of the object and the constructor later reads them as absent.
            json.put("content_id", this.contentId);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("publish_start_date", this.publishStartDate);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("publish_end_date", this.publishEndDate);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("content_p", this.contentP);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("extractionDate", this.extractionDate);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        try {
            json.put("PPathList", this.pPathList);
        } catch (JSONException e) {
            Log.e("SDK" + e.toString());
        }
        return json;
    }

    public String getPPathList() {
        return this.pPathList;
    }

    public final String getPublishEndDate() {
        return this.publishEndDate;
    }

    public final String getPublishStartDate() {
        return this.publishStartDate;
    }

    public final String getRelationDlkey() {
        return getContentPPPathValue(RELATION_DLKEY_PPATH);
    }

    public final String getRelationName() {
        return getContentPPPathValue(RELATION_NAME_PPATH);
    }

    public final String getSender() {
        return getContentPPPathValue(SENDER_PPATH);
    }

    public final String getTargetGender() {
        return getContentPPPathValue(TARGET_GENDER_PPATH);
    }

    /**
     * Clears the publish dates; subclasses override it to drop more, and
     * removeInfoForTriggerNotification reaches those overrides through dynamic dispatch.
     */
    protected void removeInfoForSummary() {
        this.publishStartDate = null;
        this.publishEndDate = null;
    }

    protected void removeInfoForTriggerNotification() {
        removeInfoForSummary();
        // Trigger notifications drop contentP on top of everything a summary drops.
        this.contentP = null;
    }

    public final void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public final void setContentP(String contentP) {
        this.contentP = contentP;
    }

    public final void setExtractionDate(String extractionDate) {
        this.extractionDate = extractionDate;
    }

    public void setPPathList(String pPathList) {
        this.pPathList = pPathList;
    }

    public final void setPublishEndDate(String publishEndDate) {
        this.publishEndDate = publishEndDate;
    }

    public final void setPublishStartDate(String publishStartDate) {
        this.publishStartDate = publishStartDate;
    }

}
