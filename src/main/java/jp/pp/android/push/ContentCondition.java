package jp.pp.android.push;

/** A past-action condition of a content filter: the counts a notified content must have reached. */
public class ContentCondition {

    public String contentId;
    public int dispCount;
    public int clickCount;
    public int actionCount;
}
