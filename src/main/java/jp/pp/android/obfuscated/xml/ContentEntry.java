/*
 * Pairs a content key with the XML of that one content, as produced by splitting a response.
 */
package jp.pp.android.obfuscated.xml;

/**
 * Contentのキーに抽出されるコンテンツ
 */
public final class ContentEntry {
    public String contentKey;
    public String contentXml;
}
