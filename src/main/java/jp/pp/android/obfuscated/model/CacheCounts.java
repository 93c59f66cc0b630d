package jp.pp.android.obfuscated.model;

/** Numbers of cached contents, action triggers and context triggers. */
public class CacheCounts {

    public final int contentCount;
    public final int actionCount;
    public final int triggerCount;

    public CacheCounts(int contentCount, int actionCount, int triggerCount) {
        this.contentCount = contentCount;
        this.actionCount = actionCount;
        this.triggerCount = triggerCount;
    }
}
