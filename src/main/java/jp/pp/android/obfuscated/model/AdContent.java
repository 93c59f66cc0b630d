package jp.pp.android.obfuscated.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One delivered content: a content_status row, as parsed from the content XML and as stored. */
public class AdContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String contentId;
    public String cdmId;
    public String pcId;
    public String campaignId;
    public String title;
    public String tag;
    public String displayText1;
    public String displayText2;
    public String displayText3;
    public String displayText4;
    public String displayText5;
    public String displayUrl1;
    public String displayUrl2;
    public String displayUrl3;
    public String displayUrl4;
    public String displayUrl5;
    public String displayUrl6;
    public String destinationUrl;
    public String afterClickKind;
    public String afterClickArgument;
    public String startDate;
    public String endDate;
    public String appId;
    public String deviceId;
    public String areaId;
    public int unupdateCount;
    public int expressionCount;
    public int contentReactionFlag;
    public String extractionDate;
    public String agentId1;
    public String agentId2;
    public String clientId;
    public String clientContentId;
    public int ngFlag;
    public String updateClass;
    public String created;
    public String modified;
    public String ppathList;
    public String profile;
    public String filter;
    public String expressionDate;
    public int pushSetting;
    public String clientParameter;
    public float score;
    public float triggerScore;
    public List<AdCampaign> campaigns = new ArrayList<AdCampaign>();

    /** Parse only (not stored): where the content XML came from and the XML itself. */
    public String baseUrl;
    public String baseDir;
    public String contentXml;

    /** An <ad> without an id is not kept. */
    public boolean isIgnored() {
        return contentId == null;
    }
}
