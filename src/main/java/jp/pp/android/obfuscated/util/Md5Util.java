package jp.pp.android.obfuscated.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.pp.android.tccm.logging.Log;

/**
 * MD5関連機能を提供するUtilクラス
 */
public final class Md5Util {

    /**
     * 16進数のMD5文字列を生成する。<br />
     * 
     * @param source 元の文字列
     * @return ハッシュ化M5後の16進数文字列
     */
    public static String md5Hex(String source) {

        MessageDigest digest;
        try {
            // MD5
            digest = MessageDigest.getInstance("MD5");
            digest.update(source.getBytes());
            byte[] digestBytes = digest.digest();

            // 16 進数に変換する
            StringBuffer md5Buffer = new StringBuffer();
            for (byte b : digestBytes) {
                // Masking with 0xff maps a negative byte to 0..255, so -1 gives ff rather than
                // ffffffff.
                int v = 0xff & b;
                String hex = Integer.toHexString(v);
                // toHexString drops leading zeros, so pad to two digits per byte: 0x0a gives 0a
                // and the result is always 32 characters.
                if (hex.length() == 1) {
                    md5Buffer.append("0");
                }
                md5Buffer.append(hex);
            }
            return md5Buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.w("AdManagerUtil#hashMd5 NoSuchAlgorithmException");
        }
        // Reached only when the platform has no MD5 provider; callers then get null.
        return null;
    }

    /**
     * URL形式を判定する<br>
     *
     * @param src 対象文字列
     * @return 判定結果
     */
    public static Boolean isUrl(String src) {
        if (src == null) {
            return false;
        }

        String x = "^[0-9a-zA-Z]+://.*$";
        if (src.matches(x)) {
            return true;
        }
        return false;
    }
}
