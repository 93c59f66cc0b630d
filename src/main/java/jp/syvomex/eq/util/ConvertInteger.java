package jp.syvomex.eq.util;

/** Renders ids in base 36 (0-9, a-z), as the live server names its folders. */
public class ConvertInteger {
	public static String convert36(int value) {
		return Integer.toString(value, 36);
	}
}
