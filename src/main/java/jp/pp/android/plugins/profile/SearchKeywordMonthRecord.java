/*
 * Holds one path and keyword pair for a month table row.
 */
package jp.pp.android.plugins.profile;

/**
 * サーチキーワードカウント情報Month用.<br>
 * <p>
 * <br>
 */
public final class SearchKeywordMonthRecord {
    public String keyword;

    public String path;
}
