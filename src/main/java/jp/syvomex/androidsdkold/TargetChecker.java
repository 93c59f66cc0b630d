/*
 * Tests whether the value 2 matches a JSON list of targets, where each entry is either a plain
 * integer or a range array [start, end, exclusions]. containsTarget walks the list and uses
 * isInRange for the range entries. A malformed entry counts as no match, and the walk continues
 * with the next entry.
 */
package jp.syvomex.androidsdkold;

import org.json.JSONArray;
import org.json.JSONException;

final class TargetChecker {
    /**
     * 引き数の配列に2が該当しているか調べる
     *
     * @param mid 未使用
     * @param targetArray 調査するJSONArray
     * @return true ... 2がJSONArrayに含まれている
     *         false ... 含まれていない
     */
    public static boolean containsTarget(final int mid, final JSONArray targetArray) {
        int length = targetArray.length();
        for (int i = 0; i < length; i++) {
            try {
                // Entries of any other type, such as strings or doubles, are skipped, so ["2"]
                // gives false while [2] gives true.
                Object current = targetArray.get(i);
                // 数値が来た場合は2と比較
                if (current instanceof Integer) {
                    if (2 == ((Integer) current).intValue()) {
                        return true;
                    }
                // 範囲が来た場合は、範囲内かチェック
                } else if (current instanceof JSONArray) {
                    if (isInRange(2, (JSONArray) current)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                continue;
            }
        }
        return false;
    }

    /**
     * targetがJSONArray(rangeArray)に示される範囲に含まれていれば true.
     *
     * rangeArrayは、[開始バージョン, 終了バージョン, 除外バージョン配列]の形で、
     * 「5＼6」に対応させたい場合は[5, 6, [6]]となる。
     * 全バージョン仕様「-1」となる。
     *
     * @param target チェック対象
     * @param rangeArray 対象に対しての範囲
     * @return targetがrangeArrayに示される範囲内なら true
     */
    private static boolean isInRange(int target, JSONArray rangeArray) {
        if(rangeArray.length() < 2) {
            // 入力エラーはfalseを返す
            return false;
        }

        try {
            // A third element must itself be an array; otherwise getJSONArray throws and the whole
            // range reads as false.
            if(rangeArray.length() >= 3) {
                JSONArray negate = rangeArray.getJSONArray(2);
                int length = negate.length();
                for (int i = 0; i < length; i++) {
                    // 除外リストに含まれていたらfalse
                    if (target == negate.getInt(i)) {
                        return false;
                    }
                }
            }

            // A value of -1 at either end leaves that side open. For example, [-1, 5] matches 2
            // and [3, -1] does not, while [1, 6, [2]] already failed at the exclusion check above.
            int sIndex = rangeArray.getInt(0);
            int eIndex = rangeArray.getInt(1);

            // 開始〜終了に含まれているかを判定
            if (sIndex != -1 && sIndex > target) {
                return false;
            }
            if (eIndex != -1 && eIndex < target) {
                return false;
            }
        } catch (JSONException e) {
            // 入力エラーはfalseを返す
            return false;
        }
        return true;
    }
}
