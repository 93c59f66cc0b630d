/*
 * Converts between byte arrays and uppercase hex strings, two digits per byte with the high nibble
 * first.
 */
package com.zalsavo.gojira.util;

public class StringUtil {

	private final static String HEXDIGITS = "0123456789ABCDEF";
	
	private static void appendByteInHex(final StringBuffer hex, final byte b) {
		// Masking after the shift handles negative bytes: 0xAB is -85, shifting gives -6, and &
		// 0x0F makes that 10, giving 'A' then 'B'.
		hex.append(HEXDIGITS.charAt((b >> 4) & 0x0F)).append(HEXDIGITS.charAt(b & 0x0F));
	}
	
	public static byte[] toByte(final String hex) {
		// An odd-length input drops its last digit, and non-hex pairs throw NumberFormatException.
		byte[] raw = new byte[hex.length() / 2];
		for (int i = 0; i < raw.length; i++) {
			int j = i * 2; 
			raw[i] = Integer.valueOf(hex.substring(j, j + 2), 16).byteValue();
		}
		return raw;
	}	
	
	public static String toHex(final byte[] contents) {
		if (contents == null) {
			return "";
		}
		
		final StringBuffer hex = new StringBuffer(2 * contents.length);
		for (int i = 0; i < contents.length; i++) {
			appendByteInHex(hex, contents[i]);
		}
		return hex.toString();
	}	
}
