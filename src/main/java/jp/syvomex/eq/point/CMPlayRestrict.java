/*
 * Holds fixed limits for ad movie playback: monthly and daily time units and a cap on movies.
 */
package jp.syvomex.eq.point;

public class CMPlayRestrict {

    // 月ごと上限時間ユニット
    public static final int MONTHLY_MAX_TIME_UNIT = 31;

    // 1日上限時間ユニット
    public static final int DAILY_MAX_TIME_UNIT = 1;

    // 最大動画再生数
    public static final int MAX_MOVIE_AMOUNT = 30;
}
