package jp.pp.android.obfuscated.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import jp.pp.android.tccm.logging.Log;

/**
 *
 * パーソナライズデータのファイル保存に関するUtilityクラスです。
 * パーソナライズデータの暗号化／複合化・読み込み・保存を行います。<br>
 *
 */
public final class SecureProfileStore {

    private static KeyProvider keyProvider;

    // このプレフィクスで始まるパスは暗号化しない
    private final static String[] excludedPrefixes = new String[0];

    public interface KeyProvider {
        String getBundleKey();
        String getUserKey();
    }

    private static final String workspacePath = "ppsdk/profile/userModel/profile.xml";

    private static String getUserKey() {
        return (keyProvider == null) ? null : keyProvider.getUserKey();
    }

    public static String readConfig(Context context) {
        if (context == null || TextUtils.isEmpty(configPath)) {
            return null;
        }

        // コンフィグファイル取得
        byte[] data = FileUtil.readAsset(context, configPath);
        if (data == null) {
            // パスにファイルなし
            return null;
        }

        String bk = (keyProvider == null) ? null : keyProvider.getBundleKey();
        if (bk == null) {
            throw new IllegalArgumentException("bandle cryptKey is null");
        }
        data = CryptoUtil2.decryptDes(data, bk);
        if (data == null) {
            return null;
        }
        return new String(data);
    }

    private final static String configPath = "conf/pp_configuration.xml";

    public static void setKeyProvider(KeyProvider provider) {
        keyProvider = provider;
    }

    public static boolean saveProfile(Context context, String gp) {

        if (context == null || TextUtils.isEmpty(workspacePath) || gp == null) {
            return false;
        }

        // 暗号化対象を暗号化
        byte[] writeData;
        if (shouldEncrypt(workspacePath)) {
            String uk = getUserKey();
            if (uk == null) {
                return false;
            }

            writeData = CryptoUtil2.encryptDes(gp.getBytes(), uk);
        } else {
            writeData = gp.getBytes();
        }

        // 暗号化対象ファイルを保存
        return FileUtil.writeFile(context, workspacePath, writeData);
    }

    public static boolean isAllowedPath(String path) {
        for (final String excludedPrefix : excludedPrefixes) {
            if (path.startsWith(excludedPrefix)) {
                return false;
            }
        }
        return true;
    }

    public static byte[] decrypt(byte[] gp) {
        return decryptWithKey(gp, getUserKey(), true);
    }
    private static byte[] decryptWithKey(byte[] str, String userKey, boolean allowed) {
        byte[] result = null;
        if (allowed == false) {
            return str;
        }
        try {
            byte[] keyByte = userKey.getBytes();
            DESKeySpec desKeySpec = new DESKeySpec(keyByte);
            Arrays.fill(keyByte, (byte) 0);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            //復号化実行
            result = cipher.doFinal(str);
        } catch (Exception e) {
            Log.e("" + e);
            Log.e("FileManageUtil" + "複合化に失敗しました。", e);
        }
        return result;
    }

    public static String loadProfile(Context context) {
        String profile = null;
        if (context != null && !TextUtils.isEmpty(workspacePath)) {

            // GPからGP文字列を取得
            byte[] data = FileUtil.readFileBytes(context, workspacePath);

            if (data != null) {
                String spString = null;
                if (shouldEncrypt(workspacePath)) {
                    String uk = getUserKey();
                    if (uk != null) {
                        data = CryptoUtil2.decryptDes(data, uk);
                    }
                    else {
                        data = null;
                    }
                }

                if (data != null) {
                    spString = new String(data);
                }

                profile = spString;

            }
        }
        if (profile == null) {
            profile = "<profile><id>root</id></profile>";
        }
        return profile;
    }

    private static boolean shouldEncrypt(String path) {
        for (final String excludedPrefix : excludedPrefixes) {
            if (path.startsWith(excludedPrefix)) {
                return false;
            }
        }
        return true;
    }

    public static byte[] encrypt(byte[] gp) {
        byte[] result = null;
        try {
            byte[] keyByte = getUserKey().getBytes();
            DESKeySpec desKeySpec = new DESKeySpec(keyByte);
            Arrays.fill(keyByte, (byte) 0);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            result = cipher.doFinal(gp);
        } catch (Exception e) {
            Log.e("" + e);
        }
        return result;
    }

}
