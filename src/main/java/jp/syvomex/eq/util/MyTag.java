/*
 * Holds the tag string used when writing log output.
 */
package jp.syvomex.eq.util;

public class MyTag {
	//////
	//////
	//////////					定数
	//////
	//////
	public static final String	TAG				="EQneo";			//ログ出力タグ
}
