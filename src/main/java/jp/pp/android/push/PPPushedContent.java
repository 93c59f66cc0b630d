package jp.pp.android.push;

/** A content the SDK has notified, as PPPushManager.getPushContentList returns it. */
public class PPPushedContent {

    public int id;
    public String contentId;
    public String title;
    public String message;
    public int impCount;
    public int dispCount;
    public int clickCount;
    public String notifiedDate;
    public String link;
    public int pushSetting;
}
