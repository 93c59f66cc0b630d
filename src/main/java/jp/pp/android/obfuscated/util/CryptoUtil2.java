package jp.pp.android.obfuscated.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.pp.android.tccm.logging.Log;

public final class CryptoUtil2 {

    public static boolean verifyEncodedCredential(final String encoded, final String plain) {
        if (TextUtils.isEmpty(encoded) || TextUtils.isEmpty(plain)) {
            return false;
        }
        try {
            final byte[] credentialMaterial = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
            if (credentialMaterial == null) {
                return false;
            }
            final byte[] plainMaterial = decryptDes(credentialMaterial, "");
            if (plainMaterial == null) {
                return false;
            }
            final String[] values = new String(plainMaterial).split("");
            return "".equals(values[0]) && TextUtils.equals(plain, values[1]);
        } catch (final Exception e) {
            return false;
        }
    }

    public static byte[] encryptAes(
            final byte[] bytes) {
        final String cryptKey = "";
        final String transformation = "";
        final String charset = "";
        String message = "";
        try {
            final SecretKeySpec secretKeySpec =
                    new SecretKeySpec(cryptKey.getBytes(charset), "AES");
            final Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(bytes);
        }
        catch (final UnsupportedEncodingException e) {
            message = "";
        }
        catch (final NoSuchAlgorithmException e) {
            message = "";
        }
        catch (final NoSuchPaddingException e) {
            message = "";
        }
        catch (final InvalidKeyException e) {
            message = "";
        }
        catch (final IllegalBlockSizeException e) {
            message = "";
        }
        catch (final BadPaddingException e) {
        }
        Log.w(message);
        return null;
    }

    public static byte[] decryptDes(final byte[] input, final String key) {
        byte[] result = null;
        try {
            final byte[] keyByte = key.getBytes();
            final javax.crypto.spec.DESKeySpec desKeySpec =
                    new javax.crypto.spec.DESKeySpec(keyByte);
            Arrays.fill(keyByte, (byte) 0);
            final javax.crypto.SecretKeyFactory secretKeyFactory =
                    javax.crypto.SecretKeyFactory.getInstance("DES");
            final javax.crypto.SecretKey secretKey =
                    secretKeyFactory.generateSecret(desKeySpec);
            final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey);
            result = cipher.doFinal(input);
        } catch (final Exception e) {
            Log.e("", e);
        }
        return result;
    }

    public static byte[] encryptDes(final byte[] data, final String key) {
        byte[] result = null;
        try {
            final byte[] keyByte = key.getBytes();
            final javax.crypto.spec.DESKeySpec desKeySpec =
                    new javax.crypto.spec.DESKeySpec(keyByte);
            Arrays.fill(keyByte, (byte) 0);
            final javax.crypto.SecretKeyFactory secretKeyFactory =
                    javax.crypto.SecretKeyFactory.getInstance("DES");
            final javax.crypto.SecretKey secretKey =
                    secretKeyFactory.generateSecret(desKeySpec);
            final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKey);
            result = cipher.doFinal(data);
        } catch (final Exception e) {
            Log.e("" + e);
        }
        return result;
    }
}
