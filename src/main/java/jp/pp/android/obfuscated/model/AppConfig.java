package jp.pp.android.obfuscated.model;

import java.io.Serializable;

/** The SDK configuration: the tccm_status row and the values read from the config asset. */
public class AppConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id = -1;
    public String version;
    public String uuid;
    public String created;
    public int tccmStatus;
    public String startDate;
    public String loggingUrl;
    public String loggingMail;
    public String cfgVersion;
    public String configUrl;
    public int configUrlMaxLength;
    public int interestCategoryMaxRetention;
    public long lastTimeHistory;
    public int actionCount;
    public int okCount;
    public int ngCount;
    public int reactionCount;
    public int noreactionCount;
    public int okProfileCount;
    public int ngProfileCount;
    public String runTimeBatch;
    public long lastTimeCeaWebHistory;
    public String deviceId;
    public String areaId;
    public String actionLogSendDate;
    public String appId;
    public String createdAt;
    public String schemaVersion;
    public int localState;
    public String localValue;
    public int counter;
    public String updatedAt;
}
