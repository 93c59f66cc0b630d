/*
 * Records search keywords per profile path in a SQLite database and turns the stored counts into
 * 0–10 ratings that are merged with QPS ratings in ProfileStore. Every database step runs inside a
 * RetryTask via runWithRetry, on the writable database of the SearchKeywordDbHelper instance. The
 * read methods log failures and rethrow them, while the write methods log them and return a
 * failure value. Cumulative counts go through SearchKeywordCountDao and monthly records through
 * SearchKeywordMonthDao. Both rating paths divide each path's count by the matching total, floored
 * at COUNT_MIN, and the merge methods translate keys between the CustomProfile and QpsProfile
 * prefixes so both sources line up on one path.
 */
package jp.pp.android.plugins.profile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.pp.android.obfuscated.database.RetryTask;
import jp.pp.android.obfuscated.settings.ProfileStore;
import jp.pp.android.tccm.logging.Log;

public final class SearchKeywordCountUtil {

    /**
     * Tag passed to Log.e in every failure handler below; the Log.d calls take only a message.
     */
    private static final String TAG = "SearchKeywordCountUtil";
    /**
     * Only paths starting with this prefix pass isCustomProfile and so reach either insert method;
     * getMonthProfile strips it before splitting.
     */
    private static final String PREFIX = "/Profile/CustomProfile";
    private static final String QPS_PREFIX = "/Profile/QpsProfile";
    /**
     * Upper bound applied by getRate to the sum of two ratings; nothing here bounds the result
     * from below.
     */
    private static int RATE_MAX = 10;
    /**
     * After the prefix is removed, a path such as "/A/B/Word" splits into "", "A", "B", "Word", so
     * index 1 is the parent category and index 2 the child.
     */
    private static int PARENT_INDEX = 1;
    private static int CHILD_INDEX = 2;
    /**
     * getMonthProfile keeps only paths that split into exactly this many pieces.
     */
    private static int SPLIT_LEN = 4;
    /**
     * Smallest denominator used when converting counts to ratings, so a tiny total cannot lift a
     * single path to a full score.
     */
    private static int COUNT_MIN = 10;
    /**
     * Segment swapped with RATE by replaceWordRate; the literals there repeat these values.
     */
    private static final String WORD = "Word";
    private static final String RATE = "Rate";

    private SearchKeywordCountUtil() {

    }

    /**
     * Sums the two ratings and caps at RATE_MAX, e.g. 7 + 6 = 13 becomes 10 while 3 + 4 stays 7;
     * the argument order does not matter.
     */
    public static int getRate(int browserHisRate, int qpsRate) {
        int rate;
        rate = browserHisRate + qpsRate;
        if (rate > RATE_MAX) {
            rate = RATE_MAX;
        }
        return rate;
    }

    /**
     * Flips the first occurrence of one profile prefix to the other, trying CustomProfile first,
     * e.g. "/Profile/CustomProfile/A/B/Rate" becomes "/Profile/QpsProfile/A/B/Rate". The match
     * uses contains, not startsWith, so the prefix may sit anywhere; null and paths with neither
     * prefix come back unchanged.
     */
    public static String replaceRateQpsRate(String ppath) {
        String replaceRate = ppath;
        if (null != replaceRate) {
            if (replaceRate.contains(PREFIX)) {
                replaceRate = replaceRate.replaceFirst("/Profile/CustomProfile",
                        "/Profile/QpsProfile");
            } else if (replaceRate.contains(QPS_PREFIX)) {
                replaceRate = replaceRate.replaceFirst("/Profile/QpsProfile",
                        "/Profile/CustomProfile");
            }
        }
        return replaceRate;
    }

    /**
     * Swaps the first "Word" for "Rate", or otherwise the first "Rate" for "Word"; a path holding
     * both only has its "Word" changed. Matching is by substring, so text inside a longer segment
     * also counts.
     */
    public static String replaceWordRate(String ppath) {
        String replaceRate = ppath;
        if (null != replaceRate) {
            if (replaceRate.contains(WORD)) {
                replaceRate = replaceRate.replaceFirst("Word",
                        "Rate");
            } else if (replaceRate.contains(RATE)) {
                replaceRate = replaceRate.replaceFirst("Rate",
                        "Word");
            }
        }
        return replaceRate;
    }

    // 検索キーワードのレコードを追加
    public static int insertSearchKeywordCount(final Context context, final SearchKeywordRecord record) {
        // A null record, an empty path or keyword, or a path outside the CustomProfile tree all
        // yield -1 without touching the database.
        if (record != null && !TextUtils.isEmpty(record.path) && !TextUtils.isEmpty(record.keyword)) {
            if (!isCustomProfile(record.path)) {
                return -1;
            }
            final Long result = new RetryTask<Long>() {
                @Override
                public Long execute() throws Exception {
                    // The exception is caught and logged here, so the retry wrapper gets -1
                    // instead of a failure; otherwise the DAO's insert result becomes the return
                    // value, narrowed to int.
                    try {
                        SQLiteDatabase db = SearchKeywordDbHelper
                                .getInstance(context)
                                .getWritableDatabase();

                        SearchKeywordCountDao dao = new SearchKeywordCountDao(db);
                        return dao.insertCount(record);
                    } catch (Exception e) {
                        Log.e(TAG, "insertSearchKeywordCount", null, e, context);
                    }
                    return -1L;
                }
            }.runWithRetry();
            return result.intValue();
        } else {
            return -1;
        }
    }

    // 検索キーワードのレコードを更新
    public static boolean updateSearchKeywordCount(final Context context, final SearchKeywordRecord record) {
        // No validation happens before the increment, unlike the insert; a null result from the
        // retry wrapper is reported as false.
        final Boolean result = new RetryTask<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                try {
                    SQLiteDatabase db = SearchKeywordDbHelper
                            .getInstance(context)
                            .getWritableDatabase();

                    SearchKeywordCountDao dao = new SearchKeywordCountDao(db);
                    dao.incrementCount(record);
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "updateSearchKeywordCount", null, e, context);
                }
                return false;
            }
        }.runWithRetry();
        if (result != null) {
            return result.booleanValue();
        } else {
            return false;
        }
    }

    /**
     * Asks the count DAO for rows matching this path and keyword and answers true only when the
     * "_count" column of the first row is above zero; an empty cursor yields false.
     */
    public static boolean isExist(final Context context, final String ppath, final String keyword) {
        final Boolean result = new RetryTask<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = SearchKeywordDbHelper
                            .getInstance(context)
                            .getWritableDatabase();

                    SearchKeywordCountDao dao = new SearchKeywordCountDao(db);
                    cursor = dao.countByKeyword(ppath, keyword);

                    if (cursor.moveToFirst()) {
                        if (cursor.getInt(cursor.getColumnIndex("_count")) > 0) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "isExist", null, e, context);
                    // Rethrown after logging so the retry wrapper sees the failure; the finally
                    // block still closes the cursor.
                    throw e;
                }
                finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                return false;
            }
        }.runWithRetry();
        if (result != null) {
            return result.booleanValue();
        } else {
            return false;
        }
    }

    /**
     * Builds a nested map of parent category to child category to monthly rating from the month
     * table. A zero total returns an empty map before any per-path query runs.
     */
    public static HashMap<String, HashMap<String, Integer>> getMonthProfile(final Context context) {
        HashMap<String, HashMap<String, Integer>> map = new HashMap<>();
        int allMonthCount = getAllMonthCounts(context);
        if (allMonthCount == 0) {
            return map;
        }

        Log.d("ALL_MONTH_COUNT:" + allMonthCount);
        // Floors the denominator: with a total of 4, a path counted 3 times rates round(3 × 10 /
        // 10) = 3 rather than 8.
        if (allMonthCount < COUNT_MIN) {
            allMonthCount = COUNT_MIN;
            Log.d("getPPathMonthRates:ALL_MONTH_COUNT:" + allMonthCount);
        }
        // サブカテゴリごとの月間検索キーワードのレコード数を取得する
        HashMap<String, Integer> monthCountMap = getPPathMonthCounts(context);
        if (monthCountMap != null) {
            // Each rating is round(count × 10 / total); with a total of 20 and a count of 3 that
            // is round(1.5) = 2.
            for (Map.Entry<String, Integer> e : monthCountMap.entrySet()) {
                String ppath = e.getKey();
                //レーティング変換
                int score = Math.round(e.getValue() * 10f / allMonthCount);

                if (ppath == null) {
                    continue;
                }
                // Removes the prefix and splits on "/":
                // "/Profile/CustomProfile/Sports/Soccer/Word" gives "", "Sports", "Soccer",
                // "Word". replaceAll treats the prefix as a regex, which here contains no special
                // characters.
                String tmp = ppath.replaceAll(PREFIX, "");
                Log.d("getPPathMonthRates:ppath:" + ppath);
                String splits[] = tmp.split("/");
                Log.d("getPPathMonthRates:score:" + score);
                Log.d("getPPathMonthRates:splitlen:" + splits.length);
                if (splits.length > CHILD_INDEX) {
                    Log.d("getPPathMonthRates:splits[PARENT_INDEX]:" + splits[PARENT_INDEX]);
                    Log.d("getPPathMonthRates:splits[CHILD_INDEX]:" + splits[CHILD_INDEX]);
                }


                // Paths of any other depth are skipped; if two paths share parent and child, the
                // one iterated last overwrites the other, and HashMap iteration order is
                // unspecified.
                if (splits.length == SPLIT_LEN) {
                    if (map.get(splits[PARENT_INDEX]) == null) {
                        HashMap<String, Integer> t = new HashMap<>();
                        t.put(splits[CHILD_INDEX], score);
                        map.put(splits[PARENT_INDEX], t);
                    } else {
                        map.get(splits[PARENT_INDEX]).put(splits[CHILD_INDEX], score);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Reads the "_count" column of the first row from the count DAO's sum query, returning 0 when
     * the cursor is empty.
     */
    public static int getAllCounts(final Context context) {
        final Integer result = new RetryTask<Integer>() {
            @Override
            public Integer execute() throws Exception {
                Cursor csr = null;
                try {
                    SQLiteDatabase db = SearchKeywordDbHelper
                            .getInstance(context)
                            .getWritableDatabase();

                    SearchKeywordCountDao dao = new SearchKeywordCountDao(db);
                    csr = dao.sumCounts();
                    if (csr.moveToFirst()) {
                        return csr.getInt(csr
                                .getColumnIndex("_count"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getAllCounts", null, e, context);
                    throw e;
                } finally {
                    if (null != csr) {
                        csr.close();
                    }
                }
                return 0;
            }
        }.runWithRetry();
        return result.intValue();
    }

    // サブカテゴリごとの検索キーワードのレコード数
    public static HashMap<String, Integer> getPPathCounts(final Context context) {
        // Maps each "_p_path" to its "_count" from the count DAO's per-path sums; a repeated path
        // keeps the last row's value, and no rows give an empty map.
        final HashMap<String, Integer> result = new RetryTask<HashMap<String, Integer>>() {
            @Override
            public HashMap<String, Integer> execute() throws Exception {
                Cursor csr = null;
                HashMap<String, Integer> map = new HashMap<>();
                try {
                    SQLiteDatabase db = SearchKeywordDbHelper
                            .getInstance(context)
                            .getWritableDatabase();

                    SearchKeywordCountDao dao = new SearchKeywordCountDao(db);
                    csr = dao.sumCountsByPath();
                    if (csr.moveToFirst()) {
                        do {
                            map.put(csr.getString(csr
                                    .getColumnIndex("_p_path")), csr
                                    .getInt(csr
                                            .getColumnIndex("_count")));
                        } while (csr.moveToNext());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getPPathCounts", null, e, context);
                    throw e;
                } finally {
                    if (null != csr) {
                        csr.close();
                    }
                }
                return map;
            }
        }.runWithRetry();
        return result;
    }

    /**
     * Same rating formula as getMonthProfile but over cumulative counts, keyed by the full path
     * after replaceWordRate, so a ".../Word" count path becomes ".../Rate", the form the merge
     * methods look up.
     */
    public static HashMap<String, Integer> getPPathRates(final Context context) {
        HashMap<String, Integer> map = new HashMap<>();
        int allCount = getAllCounts(context);
        if (allCount == 0) {
            return map;
        }
        Log.d("ALL_COUNT:" + allCount);
        if (allCount < COUNT_MIN) {
            allCount = COUNT_MIN;
            Log.d("ALL_COUNT:" + allCount);
        }

        HashMap<String, Integer> countMap = getPPathCounts(context);

        if (countMap != null) {
            for (Map.Entry<String, Integer> e : countMap.entrySet()) {
                String ppath = e.getKey();
                ppath = replaceWordRate(ppath);
                //レーティング変換
                int score = Math.round(e.getValue() * 10f / allCount);
                // Null paths from the DAO are dropped here, after the rating has been computed.
                if (ppath != null) {
                    map.put(ppath, score);
                }
            }
        }

        return map;
    }

    /**
     * Same per-path mapping as getPPathCounts but read from the month DAO, whose column is "count"
     * rather than "_count".
     */
    public static HashMap<String, Integer> getPPathMonthCounts(final Context context) {
        final HashMap<String, Integer> result = new RetryTask<HashMap<String, Integer>>() {
            @Override
            public HashMap<String, Integer> execute() throws Exception {
                Cursor csr = null;
                HashMap<String, Integer> map = new HashMap<>();
                try {
                    SQLiteDatabase db = SearchKeywordDbHelper
                            .getInstance(context)
                            .getWritableDatabase();

                    SearchKeywordMonthDao dao = new SearchKeywordMonthDao(db);
                    csr = dao.countByPath();
                    if (csr.moveToFirst()) {
                        do {
                            map.put(csr.getString(csr
                                    .getColumnIndex("_p_path")), csr
                                    .getInt(csr
                                            .getColumnIndex("count")));
                        } while (csr.moveToNext());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getPPathMonthCounts", null, e, context);
                    throw e;
                } finally {
                    if (null != csr) {
                        csr.close();
                    }
                }
                return map;
            }
        }.runWithRetry();
        return result;
    }

    /**
     * Row total of the month table from its "count" column, 0 when the cursor has no row.
     */
    public static int getAllMonthCounts(final Context context) {
        final Integer result = new RetryTask<Integer>() {
            @Override
            public Integer execute() throws Exception {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = SearchKeywordDbHelper
                            .getInstance(context)
                            .getWritableDatabase();

                    SearchKeywordMonthDao dao = new SearchKeywordMonthDao(db);
                    cursor = dao.countRecords();
                    if (cursor.moveToFirst()) {
                        return cursor.getInt(cursor.getColumnIndex("count"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getAllMonthCounts", null, e, context);
                    throw e;
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                return 0;
            }
        }.runWithRetry();
        return result.intValue();
    }

    public static int insertSearchKeywordMonth(final Context context,
                                               final SearchKeywordMonthRecord record) {
        // Same guards as insertSearchKeywordCount: invalid or non-CustomProfile records return -1
        // and nothing is written.
        if (record == null
                || TextUtils.isEmpty(record.path)
                || TextUtils.isEmpty(record.keyword)) {
            return -1;
        }

        if (!isCustomProfile(record.path)) {
            return -1;
        }
        final Long result = new RetryTask<Long>() {
            @Override
            public Long execute() throws Exception {
                try {
                    SQLiteDatabase db = SearchKeywordDbHelper
                            .getInstance(context)
                            .getWritableDatabase();

                    SearchKeywordMonthDao dao = new SearchKeywordMonthDao(db);
                    return dao.insertRecord(record);
                } catch (Exception e) {
                    Log.e(TAG, "insertSearchKeywordMonth", null, e, context);
                }
                return -1L;
            }
        }.runWithRetry();
        return result.intValue();
    }

    /**
     * Empties the month table through the DAO; a caught exception is logged and reported as false
     * rather than rethrown.
     */
    public static boolean deleteSearchKeywordMonth(final Context context) {
        final Boolean result = new RetryTask<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                try {
                    SQLiteDatabase db = SearchKeywordDbHelper
                            .getInstance(context)
                            .getWritableDatabase();

                    SearchKeywordMonthDao dao = new SearchKeywordMonthDao(db);
                    dao.clearRecords();
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "deleteSearchKeywordMonth", null, e, context);
                }
                return false;
            }
        }.runWithRetry();
        return result.booleanValue();
    }

    /**
     * Tests the prefix only at the start of the path; null returns false.
     */
    public static boolean isCustomProfile(String path) {
        if (path != null) {
            if (path.startsWith(PREFIX)) {
                return true;
            }
        }
        return false;
    }


    /**
     * QPSのレートと検索キーワードのレートをマージ
     */

    public static void mergeRateForQps(final Context context, List<Pair<String, String>> qpsList) {
        // Combines each QPS entry with the keyword rating for the matching path and writes the
        // results to ProfileStore under the path with the prefix opposite to the one received.
        Log.d("mergeRateForQps start");
        List<Pair<String, String>> previewRateList = new ArrayList<>();

        HashMap<String, Integer> countRateMap = getPPathRates(context);

        // A null or empty list leaves previewRateList empty, so nothing is written.
        if (qpsList != null && !qpsList.isEmpty()) {
            for (Pair<String, String> previewPair : qpsList) {
                // Non-null paths outside both profile trees are skipped; the check does not apply
                // when the path is null.
                if (previewPair.first != null) {
                    if (!previewPair.first.startsWith(PREFIX)
                            && !previewPair.first.startsWith(QPS_PREFIX)) {
                        Log.d("QPS_PPATH_CONTINUE:" + previewPair.first);
                        continue;
                    }
                }
                // A QpsProfile path becomes its CustomProfile twin, the form getPPathRates uses as
                // keys, so the lookup below can match.
                String targetPpath = replaceRateQpsRate(previewPair.first);

                Integer countScore = countRateMap.get(targetPpath);
                Log.d("QPS_PPATH:" + previewPair.first);
                Log.d("QPS_SCORE:" + previewPair.second);
                Log.d("COUNT_PPATH:" + targetPpath);
                Log.d("COUNT_SCORE:" + countScore);
                Integer qpsScore = null;

                // A value that is not an integer is logged and treated as absent.
                try {
                    if (previewPair.second != null) {
                        qpsScore = Integer.valueOf(previewPair.second);
                    }
                } catch (Exception e) {
                    Log.d("QpsRate不正");
                }
                // Both scores present are summed and capped, e.g. QPS "6" and count 7 give 10; a
                // single score is used alone; neither leaves 0.
                int rate = 0;
                if (qpsScore != null && countScore != null) {
                    rate = getRate(qpsScore, countScore);
                } else if (qpsScore != null) {
                    rate = qpsScore;
                } else if (countScore != null) {
                    rate = countScore;
                }
                // A zero rate is written as a null value rather than "0".
                if (rate == 0) {
                    previewRateList.add(new Pair<String, String>(targetPpath, null));
                } else {
                    previewRateList.add(new Pair<String, String>(targetPpath, String.valueOf(
                            rate)));
                }
            }
        }
        // Only update when there are values to store
        if (previewRateList.size() > 0) {
            ProfileStore.updateValues(context, previewRateList);
        }
    }

    /**
     * 検索キーワードのレートにQPSのレートをマージ
     */
    public static void mergeRateForBrowserHistory(final Context context) {
        // Walks every keyword rating, adds the QPS rating stored in ProfileStore for the same path
        // under the other prefix, and writes the capped sum back under the keyword's own key.
        Log.d("mergeRateForBrowserHistory start");
        HashMap<String, Integer> countRateMap = getPPathRates(context);

        // No ratings means no ProfileStore write at all.
        if (null != countRateMap && !countRateMap.isEmpty()) {
            List<Pair<String, String>> previewRateList = new ArrayList<>();
            for (Map.Entry<String, Integer> countRate : countRateMap.entrySet()) {
                String loadKey = countRate.getKey();
                Integer qpsScore;
                int rate = countRate.getValue();
                Log.d("PPATH:" + countRate.getKey());
                Log.d("SCORE:" + countRate.getValue());

                String targetPpath = replaceRateQpsRate(loadKey);
                // The profile is fetched again for each entry; a missing value leaves the keyword
                // rating as is.
                String qpsScoreS = ProfileStore.getProfile(context).getRoot()
                        .getFirstValue(targetPpath);
                if (qpsScoreS != null) {
                    // With a stored "4" and a keyword rating of 8 the result is 10; if parsing
                    // fails, the rate keeps its keyword value.
                    try {
                        qpsScore = Integer.valueOf(qpsScoreS);
                        rate = getRate(rate, qpsScore);
                    } catch (Exception e) {
                        Log.d("QpsRate不正");
                    }
                }
                // As in mergeRateForQps, zero is stored as a null value.
                if (rate == 0) {
                    previewRateList.add(new Pair<String, String>(loadKey, null));
                } else {
                    previewRateList.add(new Pair<String, String>(loadKey, String.valueOf(
                            rate)));
                }
            }
            if (previewRateList.size() > 0) {
                ProfileStore.updateValues(context, previewRateList);
            }
        }
    }

}
