/*
 * Converts between half-width and full-width forms of Japanese and ASCII characters, one character
 * at a time. Two static lookup tables, filled once when the class loads, pair half-width katakana
 * with their full-width forms in each direction. toFullWidthKana replaces the characters found in
 * the first table. toHalfWidthAscii needs no table because full-width ASCII sits at a fixed offset
 * from ASCII. Both methods keep the string's length and leave unmatched characters as they are.
 */
package jp.pp.android.obfuscated.text;

import java.util.HashMap;

public final class KanaConverter {
    /**
     * Maps the half-width katakana, the small kana, the prolonged sound mark and the two sound
     * marks, each to one full-width character.
     */
    private final static HashMap<Character, Character> halfToFullKana = new HashMap<Character, Character>();
    /**
     * Reverse pairs for the same kana, but with no entries for the standalone sound marks.
     */
    private final static HashMap<Character, Character> fullToHalfKana = new HashMap<Character, Character>();

    static {
        // 半角カタカナ→全角カタカナ
        halfToFullKana.put('ｧ', 'ァ');
        halfToFullKana.put('ｨ', 'ィ');
        halfToFullKana.put('ｩ', 'ゥ');
        halfToFullKana.put('ｪ', 'ェ');
        halfToFullKana.put('ｫ', 'ォ');
        halfToFullKana.put('ｰ', 'ー');
        halfToFullKana.put('ｱ', 'ア');
        halfToFullKana.put('ｲ', 'イ');
        halfToFullKana.put('ｳ', 'ウ');
        halfToFullKana.put('ｴ', 'エ');
        halfToFullKana.put('ｵ', 'オ');
        halfToFullKana.put('ｶ', 'カ');
        halfToFullKana.put('ｷ', 'キ');
        halfToFullKana.put('ｸ', 'ク');
        halfToFullKana.put('ｹ', 'ケ');
        halfToFullKana.put('ｺ', 'コ');
        halfToFullKana.put('ｻ', 'サ');
        halfToFullKana.put('ｼ', 'シ');
        halfToFullKana.put('ｽ', 'ス');
        halfToFullKana.put('ｾ', 'セ');
        halfToFullKana.put('ｿ', 'ソ');
        halfToFullKana.put('ﾀ', 'タ');
        halfToFullKana.put('ﾁ', 'チ');
        halfToFullKana.put('ﾂ', 'ツ');
        halfToFullKana.put('ﾃ', 'テ');
        halfToFullKana.put('ﾄ', 'ト');
        halfToFullKana.put('ﾅ', 'ナ');
        halfToFullKana.put('ﾆ', 'ニ');
        halfToFullKana.put('ﾇ', 'ヌ');
        halfToFullKana.put('ﾈ', 'ネ');
        halfToFullKana.put('ﾉ', 'ノ');
        halfToFullKana.put('ﾊ', 'ハ');
        halfToFullKana.put('ﾋ', 'ヒ');
        halfToFullKana.put('ﾌ', 'フ');
        halfToFullKana.put('ﾍ', 'ヘ');
        halfToFullKana.put('ﾎ', 'ホ');
        halfToFullKana.put('ﾏ', 'マ');
        halfToFullKana.put('ﾐ', 'ミ');
        halfToFullKana.put('ﾑ', 'ム');
        halfToFullKana.put('ﾒ', 'メ');
        halfToFullKana.put('ﾓ', 'モ');
        halfToFullKana.put('ﾔ', 'ヤ');
        halfToFullKana.put('ﾕ', 'ユ');
        halfToFullKana.put('ﾖ', 'ヨ');
        halfToFullKana.put('ﾗ', 'ラ');
        halfToFullKana.put('ﾘ', 'リ');
        halfToFullKana.put('ﾙ', 'ル');
        halfToFullKana.put('ﾚ', 'レ');
        halfToFullKana.put('ﾛ', 'ロ');
        halfToFullKana.put('ﾜ', 'ワ');
        halfToFullKana.put('ﾝ', 'ン');
        // The half-width sound marks become standalone full-width marks, not combined kana, so ｶﾞ
        // turns into カ゛ rather than ガ.
        halfToFullKana.put('ﾞ', '゛');
        halfToFullKana.put('ﾟ', '゜');
        halfToFullKana.put('ｦ', 'ヲ');
        halfToFullKana.put('ｯ', 'ッ');


        // 全角カタカナ→半角カタカナ
        fullToHalfKana.put('ァ', 'ｧ');
        fullToHalfKana.put('ィ', 'ｨ');
        fullToHalfKana.put('ゥ', 'ｩ');
        fullToHalfKana.put('ェ', 'ｪ');
        fullToHalfKana.put('ォ', 'ｫ');
        fullToHalfKana.put('ー', 'ｰ');
        fullToHalfKana.put('ア', 'ｱ');
        fullToHalfKana.put('イ', 'ｲ');
        fullToHalfKana.put('ウ', 'ｳ');
        fullToHalfKana.put('エ', 'ｴ');
        fullToHalfKana.put('オ', 'ｵ');
        fullToHalfKana.put('カ', 'ｶ');
        fullToHalfKana.put('キ', 'ｷ');
        fullToHalfKana.put('ク', 'ｸ');
        fullToHalfKana.put('ケ', 'ｹ');
        fullToHalfKana.put('コ', 'ｺ');
        fullToHalfKana.put('サ', 'ｻ');
        fullToHalfKana.put('シ', 'ｼ');
        fullToHalfKana.put('ス', 'ｽ');
        fullToHalfKana.put('セ', 'ｾ');
        fullToHalfKana.put('ソ', 'ｿ');
        fullToHalfKana.put('タ', 'ﾀ');
        fullToHalfKana.put('チ', 'ﾁ');
        fullToHalfKana.put('ツ', 'ﾂ');
        fullToHalfKana.put('テ', 'ﾃ');
        fullToHalfKana.put('ト', 'ﾄ');
        fullToHalfKana.put('ナ', 'ﾅ');
        fullToHalfKana.put('ニ', 'ﾆ');
        fullToHalfKana.put('ヌ', 'ﾇ');
        fullToHalfKana.put('ネ', 'ﾈ');
        fullToHalfKana.put('ノ', 'ﾉ');
        fullToHalfKana.put('ハ', 'ﾊ');
        fullToHalfKana.put('ヒ', 'ﾋ');
        fullToHalfKana.put('フ', 'ﾌ');
        fullToHalfKana.put('ヘ', 'ﾍ');
        fullToHalfKana.put('ホ', 'ﾎ');
        fullToHalfKana.put('マ', 'ﾏ');
        fullToHalfKana.put('ミ', 'ﾐ');
        fullToHalfKana.put('ム', 'ﾑ');
        fullToHalfKana.put('メ', 'ﾒ');
        fullToHalfKana.put('モ', 'ﾓ');
        fullToHalfKana.put('ヤ', 'ﾔ');
        fullToHalfKana.put('ユ', 'ﾕ');
        fullToHalfKana.put('ヨ', 'ﾖ');
        fullToHalfKana.put('ラ', 'ﾗ');
        fullToHalfKana.put('リ', 'ﾘ');
        fullToHalfKana.put('ル', 'ﾙ');
        fullToHalfKana.put('レ', 'ﾚ');
        fullToHalfKana.put('ロ', 'ﾛ');
        fullToHalfKana.put('ワ', 'ﾜ');
        fullToHalfKana.put('ヲ', 'ｦ');
        fullToHalfKana.put('ン', 'ﾝ');
        fullToHalfKana.put('ッ', 'ｯ');
    }

    /**
     * 文字列から半角カナを全角に変換する
     *
     * @param s 変換対象文字列
     * @return 変換後文字列
     */
    public static String toFullWidthKana(String s) {
        // A null input throws NullPointerException from the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (halfToFullKana.containsKey(c)) {
                // Each mapped character is replaced at the same index, which works because every
                // mapping is one character to one; for example, ｱｲ becomes アイ and abc stays abc.
                sb.setCharAt(i, halfToFullKana.get(c));
            }
        }
        return sb.toString();
    }

    /**
     * 文字列から全角英数字・記号・空白を半角に変換する
     *
     * @param s 変換対象文字列
     * @return 変換後文字列
     */
    public static String toHalfWidthAscii(String s) {
        // Half-width katakana and any other character outside the two cases below pass through
        // unchanged.
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Covers the full-width block U+FF01 to U+FF5E, which matches printable ASCII from !
            // to ~ one for one.
            if ('！' <= c && c <= '～') {
                // The two Ａ terms cancel, leaving c minus U+FF01 plus U+0021, a shift of 0xFEE0.
                // For example, Ａ U+FF21 becomes A U+0041, and ０ U+FF10 becomes 0 U+0030.
                sb.setCharAt(i, (char) (c - 'Ａ' + 'Ａ' - '！' + '!'));
            } else if (c == '　') {
                // The ideographic space U+3000 lies outside that block, so it is handled
                // separately and becomes an ASCII space.
                sb.setCharAt(i, (char) 0x0020);
            }
        }
        return sb.toString();
    }
}
