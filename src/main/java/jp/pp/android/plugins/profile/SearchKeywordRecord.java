/*
 * Holds the path and keyword that the count DAO inserts or increments.
 */
package jp.pp.android.plugins.profile;

/**
 * サーチキーワード用の入れ物.<br>
 * <p>
 * <br>
 */
public final class SearchKeywordRecord {
    public String keyword;

    public String path;
}
