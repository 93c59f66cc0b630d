/*
 * Encrypts and decrypts strings with AES under a key derived from a seed string, and passes
 * ciphertext around as uppercase hex text through StringUtil. cipher and decipher each build a
 * fresh Cipher via initCipher, which gets the raw key from cryptoKey. The constructor flag fixes
 * the derivation scheme for the object's lifetime: either a seeded SHA1PRNG driving a
 * KeyGenerator, or PBKDF2 with a fixed salt. Text encrypted with one flag and seed decrypts only
 * with the same flag and seed.
 */
package com.zalsavo.gojira.util;

import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

public class CryptoUtil {

	private static final PrefixedLogger publicLogger = ErrorLoggerFactory.getLogger(CryptoUtil.class.getName());

	private static int KEY_LENGTH = 128;
	private static String CRYPTO_ALGORITHM = "AES";
	private static String KEYGEN_ALGORITHM = "SHA1PRNG";

	private boolean oldKeyGen;
	
	public CryptoUtil(boolean oldKeyGen) {
		this.oldKeyGen = oldKeyGen;
	}
	
	/**
	 * @return raw key, or null if key derivation failed
	 */
	private byte[] cryptoKey(String seedKey){
		try{
			if(oldKeyGen){
				SecureRandom sr = SecureRandom.getInstance(KEYGEN_ALGORITHM);
				sr.setSeed(seedKey.getBytes());

				KeyGenerator kgen = KeyGenerator.getInstance(CRYPTO_ALGORITHM);
				kgen.init(KEY_LENGTH, sr);
				SecretKey skey = kgen.generateKey();
				return skey.getEncoded();
			}else{
				SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
				PBEKeySpec pbeKeySpec;
			    SecretKey secretKey;
			    byte[] key;
			    String password = seedKey;

			    // Number of PBKDF2 hardening rounds to use. Larger values increase
			    // computation time.
			    final int iterations = 1;

			    // PBEKeySpec takes the length in bits, so 128 yields a 16-byte AES key, the same
			    // size the KeyGenerator branch requests.
			    final int outputKeyLength = KEY_LENGTH;

			    final byte[] salt = new byte[8];
			    pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterations, outputKeyLength);
			    secretKey = factory.generateSecret(pbeKeySpec);
			    key = secretKey.getEncoded();
			    
			    Key spec = new SecretKeySpec(key, "AES");

			    return spec.getEncoded();

			}
		}catch(Exception e){
			// The null return makes the SecretKeySpec constructor in initCipher throw
			// IllegalArgumentException, so a failed derivation still reaches callers of cipher and
			// decipher.
			publicLogger.logEvent("processing failed", e);
			return null;
		}
	}

	public static String fromHex(String hexStr) {
		// Uses the platform default charset, as toHex does, so the two round-trip under the same
		// default charset.
		return new String(StringUtil.toByte(hexStr));
	}
	
	private Cipher initCipher(String key, int encryptDecrypt) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
    	javax.crypto.spec.SecretKeySpec sKeySpec = new javax.crypto.spec.SecretKeySpec(cryptoKey(key), CRYPTO_ALGORITHM);
    	// Bare "AES" leaves mode and padding to the provider default, so decipher must run with
    	// the same defaults as cipher.
    	final Cipher cipher = javax.crypto.Cipher.getInstance(CRYPTO_ALGORITHM);
    	cipher.init(encryptDecrypt, sKeySpec);
		return cipher;
	}	
	
	public static String toHex(String contents) {
		return StringUtil.toHex(contents.getBytes());
	}
	
	public String cipher(String key, String cleartext) throws Exception {
		Cipher cipher = initCipher(key, Cipher.ENCRYPT_MODE);
    	// The hex output is twice the ciphertext length; for example, 16 ciphertext bytes give 32
    	// characters.
    	byte[] raw = cipher.doFinal(cleartext.getBytes());
    	return StringUtil.toHex(raw);
    }	

	public String decipher(String key, String hextext) throws Exception {
		Cipher cipher = initCipher(key, Cipher.DECRYPT_MODE);
		byte[] decrypted = cipher.doFinal(StringUtil.toByte(hextext));
		return new String(decrypted);
	}
}
