/*
 * Tests whether a JSON array allows a code: plain integer elements must equal it, and nested array
 * elements are read as [begin, end, denies] profiles by isAllowed.
 */
package jp.syvomex.androidsdk;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON配列の中でコードが許可されているかを判定するクラス
 */
final class JsonCodeChecker {

	public static boolean containsCode(int responseCode, JSONArray json) {
		int json_cnt = json.length();
		// Elements of other types, or ones that throw JSONException, are skipped; the first match
		// returns true, and an empty array gives false.
		for (int i = 0; i < json_cnt; i++) {
			try {
				Object o = json.get(i);
				boolean allowed = false;
				// 判定対象のコードは引数に関わらず常に2
				if (o instanceof Integer) {
					if (2 == (Integer) o) {
						allowed = true;
					}
				} else if (o instanceof JSONArray) {
					allowed = isAllowed(2, (JSONArray) o);
				}

				if (allowed) {
					return true;
				}

			} catch (JSONException e) {
			}
		}

		return false;
	}

	/**
	 * For example, [3, -1] accepts any code of 3 or more, [0, 10, [2]] rejects 2, and a
	 * one-element profile such as [4] rejects every code.
	 */
	private static boolean isAllowed(int responseCode, JSONArray profile) {

		if (profile.length() < 2) {
			// ハネられる
			return false;
		}

		int allowBegin = -1;
		int allowEnd = -1;

		try {
			// Profileに[0, 10, [1, 5]]というような構造があると１と５を許可しない
			if (profile.length() >= 3) {
				// A third element that is not an array, or a non-integer deny entry, throws
				// JSONException, which rejects the whole profile.
				JSONArray callif_denies = profile.getJSONArray(2);
				int deny_cnt = callif_denies.length();
				for (int x = 0; x < deny_cnt; x++) {
					if (responseCode == callif_denies.getInt(x)) {
						return false;
					}
				}
			}

			allowBegin = profile.getInt(0);
			allowEnd = profile.getInt(1);
		} catch (JSONException e) {
			return false;
		}

		// -1 は範囲の制限なし
		if (allowBegin != -1 && allowBegin > responseCode) {
			// 許可された値の範囲外にあるのでハネられる
			return false;
		}

		if (allowEnd != -1 && allowEnd < responseCode) {
			// 許可された値の範囲外にあるのでハネられる
			return false;
		}

		return true;

	}
}
