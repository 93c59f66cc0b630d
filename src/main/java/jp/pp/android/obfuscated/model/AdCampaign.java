package jp.pp.android.obfuscated.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

import jp.pp.android.obfuscated.util.DateUtil;

/** One campaign (catch condition) of a content: a context_catching_status row. */
public class AdCampaign implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String contentId;
    public String pcId;
    public String innerId;
    public String campaignId;
    public int processingType;
    public String kind;
    public String destinationUrl;
    public String startDate;
    public String endDate;
    public int catchFlag;
    public int maxCatch;
    public int catchCount;
    public String condition;
    public int triggerType;
    public String pdaId;
    public int postAction;
    public String extractionDate;
    public String postAppPkg;
    public String ppathList;
    public int ngFlag;
    public String updateClass;
    public String created;
    public String modified;

    /** Engine side: the area of an area condition, the id of an action-time condition. */
    public String areaId;
    public String actionTimeId;
    /** Share of the campaign to enable (1 = all). */
    public double rate;
    /** Post-click action flags ("8" keep on entry, "9" keep on exit); not stored. */
    public String actionFlags;

    /** Parse only (not stored): source URL, filter XML and whether the block was an action. */
    public String baseUrl;
    public String filter;
    public int activeState;

    /** Kept across a content update for campaigns with the same logical content id. */
    public String logicalContentId;
    public int status;
    public int checkStatus;
    public String triggerTime;
    public int enableFlag;

    public boolean hasLogicalContentId() {
        return logicalContentId != null && logicalContentId.length() > 0;
    }

    /** Campaigns marked NG are not scheduled. */
    public boolean isInvalid() {
        return ngFlag != 0;
    }

    public Date getStartDate() {
        return DateUtil.parseDate(startDate, "yyyy/MM/dd HH:mm");
    }

    public Date getEndDate() {
        return DateUtil.parseDate(endDate, "yyyy/MM/dd HH:mm");
    }

    /** Axis kind 1 = time. */
    public boolean hasTimeCondition() {
        return hasKind("1");
    }

    /** Axis kind 2 = area. */
    public boolean hasAreaCondition() {
        return hasKind("2");
    }

    public boolean hasActionFlags() {
        return actionFlags != null && actionFlags.length() > 0;
    }

    private boolean hasKind(String axis) {
        return kind != null && Arrays.asList(kind.split(",")).contains(axis);
    }
}
