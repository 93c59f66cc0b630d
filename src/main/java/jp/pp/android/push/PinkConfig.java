package jp.pp.android.push;

/** The notification policy (pink_configuration row). Times are "yyyy/MM/dd HH:mm" or "HH:mm". */
public class PinkConfig {

    public int noticeMaxCount;
    public int noticeCount;
    public int iconResourceId;
    public int showFlag;
    public int pushFlag;
    public int stopFlag;
    public int pushIntervalTime;
    public int userPushIntervalTime;
    public String lastPushTime;
    public int pushLimit;
    public String ngStartTime;
    public String ngEndTime;
    public String configUpdateTime;
    public String countResetTime;
    public String updated;
}
