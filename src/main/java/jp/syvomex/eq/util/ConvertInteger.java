package jp.syvomex.eq.util;

/**
 * Renders ids in base 36 (the path segment of a live's playlist URL).
 */
public class ConvertInteger {

	public static String convert36(int value) {
		return Integer.toString(value, 36);
	}
}
