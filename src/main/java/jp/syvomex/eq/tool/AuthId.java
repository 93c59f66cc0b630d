/*
 * Produces a one-off token: the current time in hex plus four random characters, AES-encrypted
 * with a key built by ByteMixer.mix from the given string, then Base64-encoded in URL-safe form
 * with no padding and no line breaks. The Context overload takes that string from the "u" entry of
 * the config loaded by MyFile.getCf.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.syvomex.eq.util.MyBase64;
import jp.syvomex.eq.util.MyString;

public class AuthId {
	
	public String get(String str) {
		try{
			// The bytes from ByteMixer.mix must form a valid AES key length (16, 24 or 32 bytes);
			// otherwise init throws InvalidKeyException and null is returned.
			SecretKeySpec key_obj = new SecretKeySpec(ByteMixer.mix(str.getBytes()), "AES");

			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key_obj);

			// The random suffix means two calls in the same millisecond still usually yield
			// different tokens.
			long tm = System.currentTimeMillis();
			// 時間と乱数を連結して取得
			String source = Long.toHexString(tm) + (new MyString()).randamDigitAndLowerAndUpper(4);
			byte[] encrypted_bytes = cipher.doFinal(source.getBytes());
			return MyBase64.encodeToString(encrypted_bytes,Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		}catch(NoSuchAlgorithmException e){
			// アルゴリズムが存在しないエラー
			Log.e("EQneo", "NoSuchAlgorithmException: " + e.toString());
		}catch(NoSuchPaddingException e){
			// パディングエラー
			Log.e("EQneo", "NoSuchPaddingException: " + e.toString());
		}catch(InvalidKeyException e){
			// 暗号化鍵無効エラー
			Log.e("EQneo", "InvalidKeyException: " + e.toString());
		}catch(IllegalBlockSizeException e){
			// ブロックサイズエラー
			Log.e("EQneo", "IllegalBlockSizeException: " + e.toString());
		}catch(BadPaddingException e){
			// パディング不正エラー
			Log.e("EQneo", "BadPaddingException: " + e.toString());
		}
		// Reached only after one of the listed crypto exceptions is caught, so callers must handle
		// a null result.
		return null;
	}
	
	public String get(Context context) {
		return get((String)(new MyFile()).getCf("ck", "aJgXhyXGZ5yqauNc", context).get("u"));
	}
}
