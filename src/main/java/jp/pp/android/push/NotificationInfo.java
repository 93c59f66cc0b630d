package jp.pp.android.push;

/** A notified content (notified_contents row): what was shown, when, and its counts. */
public class NotificationInfo {

    public int id;
    public String contentId;
    public String title;
    public String text;
    public int impCount;
    public String notifiedDate;
    public int dispCount;
    public int clickCount;
    public String clickedDate;
    public int actionCount;
    public String destination;
    public int pushSetting;
    public String updated;
}
