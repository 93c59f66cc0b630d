package jp.syvomex.eq.util;

import java.security.SecureRandom;
import java.util.Random;

public class MyString {
	public static final String digit="0123456789";
	public static final String lower="abcdefghijklmnopqrstuvwxyz";
	public static final String upper="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public static final String digitAndLower="0123456789abcdefghijklmnopqrstuvwxyz";
	public static final String digitAndLowerAndUpper="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";


	/**
	 * ランダムな文字列を生成
	 *
	 * @param length int
	 * @return ランダムな文字列
	 */
	public String randamString(int length,String str){
		StringBuilder bld =new StringBuilder();
		// Uses a SecureRandom, so each call returns an independent string.
		Random random=new SecureRandom();
		int strLen=str.length();
		// length <= 0 gives "". An empty str throws IllegalArgumentException from nextInt(0).
		for(int i=0;i<length;i++){
			bld.append(str.charAt(random.nextInt(strLen)));
		}
		return bld.toString();
	}


	/**
	 * ランダムな文字列を生成
	 *
	 * @param length int
	 * @return ランダムな文字列
	 */
	public String randamDigitAndLower(int length){
		return randamString(length, MyString.digitAndLower);
	}

	/**
	 * ランダムな文字列を生成
	 *
	 * @param length int
	 * @return ランダムな文字列
	 */
	public String randamDigitAndLowerAndUpper(int length){
		return randamString(length, MyString.digitAndLowerAndUpper);
	}

	/**
	 * 日付を"年/月/日"の表記にして返す
	 *
	 * @param date	long
	 * @return		String
	 */
	public static String getDate(long date){
		// Drops the last four digits, then splits the rest without zero padding: 123405061230
		// gives "1234/5/6".
		return getYMD(date/10000,"/");
	}
	/**
	 * 年月日を編集
	 *
	 * @param date	long
	 * @return		String
	 */
	public static String getYMD(long date,String splite){
		StringBuilder bld=new StringBuilder();
		bld.append(date/10000)
		.append(splite)
		.append((date/100)%100)
		.append(splite)
		.append(date%100);
		return bld.toString();
	}


	/**
	 * ポイント値を3桁カンマ区切り形式の文字列に変換して返す
	 *
	 * @param int point
	 * @return　String
	 */
	public static String getPointStr(int point){
		// Negative values give "-". The width is at least 3 with grouping: 5 gives "  5", 1234567
		// gives "1,234,567".
		return point>=0?String.format("%1$,3d", point):"-";
	}

	/**
	 * カンマ区切りの文字列を作成
	 *
	 * @param Object point
	 * @return カンマ区切りの文字列
	 */
	public static String comma(Object point){
		String ret="";
		int a=0;
		// Types other than String and Integer, and null, format as 0. A non-numeric String throws
		// NumberFormatException.
		if(point instanceof String){
			a=Integer.parseInt((String)point);
		}else if(point instanceof Integer){
			a=(Integer)point;
		}
		ret=String.format("%1$,3d", a);
		return ret;
	}






}
