package jp.pp.android.obfuscated.model;

/** A content key: content id and pc id. */
public class ContentRef {

    public String contentId;
    public String pcId;
}
