/*
 * Decides whether this app may receive push messages by checking whether an app that should take
 * priority over it is installed. It stores the answer as "1" or "0" under one key in
 * SettingsCache. checkConflictingPackages returns a three-way result that the caller uses to
 * decide whether to call setPushEnabled. isPushEnabled reads the same key back.
 */
package jp.pp.android.push;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.pp.android.obfuscated.settings.SettingsCache;

public final class PushSettings {

    /**
     * 自アプリより優先すべきアプリがインストールされていないか、を判定する。
     *
     * @return null 判定不可（level が 0 以下、または packageList が null）
     * true インストールされていない（プッシュ可能）
     * false インストールされた
     */
    public static Boolean checkConflictingPackages(Context context, int level, HashMap<String, Integer> packageList) {

        if (level <= 0 || packageList == null) {
            return null;
        }
        // Level 1 means no package check applies. An empty map also means nothing can conflict.
        if (level == TCCM_LEVEL_NOT_APPLICABLE || packageList.isEmpty()) {
            return true;
        }
        List<String> conflictingPackages = new ArrayList<String>();
        for (Map.Entry<String, Integer> packageEntry : packageList.entrySet()) {
            Integer tccmsdkConversionCheckValue = packageEntry.getValue();
            if (tccmsdkConversionCheckValue == null) {
                continue;
            }
            // Only entries whose value lies between 0 and level (inclusive) are checked. Example
            // with level 3 and map {a:2, b:5, c:null}: only a is collected, so the method returns
            // false only if a is installed. Negative values never count.
            if (0 <= tccmsdkConversionCheckValue && tccmsdkConversionCheckValue <= level) {
                String conflictingPackageName = packageEntry.getKey();
                conflictingPackages.add(conflictingPackageName);
            }
        }

        for (String packageName : conflictingPackages) {
            boolean isInstalled = isPackageInstalled(context, packageName);
            // The first installed package found ends the search with false.
            if (isInstalled) {
                return false;
            }
        }
        return true;
    }

    private static final int TCCM_LEVEL_NOT_APPLICABLE = 1;

    private static final String KEY_PUSH_ENABLE_FLAG = "push_enable_flag_key";
    private static final String VALUE_PUSH_ENABLE_FLAG = "1";


    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which leaves the result
     * false. Any other exception propagates to the caller.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean packageInstalled = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            packageInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInstalled;
    }

    public static void setPushEnabled(Context context, boolean isEnable) {
        boolean isPushEnabled = isPushEnabled(context);
        String newValue = isEnable ? VALUE_PUSH_ENABLE_FLAG : "0";
        SettingsCache.putSetting(context, KEY_PUSH_ENABLE_FLAG, newValue);
    }

    public static boolean isPushEnabled(Context context) {
        String value = SettingsCache.getSetting(context, KEY_PUSH_ENABLE_FLAG);
        // Only the exact string "0" means disabled. Every other value, null included, reads as
        // enabled.
        return !"0".equals(value);
    }

}
