package jp.pp.android.obfuscated.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public final class ShareIdProvider {

    private final Context context;
    private final String packageName;
    private final SharedPreferences preferences;

    public ShareIdProvider(Context _context) {
        context = _context;
        packageName = context.getPackageName();
        preferences = context.getSharedPreferences(packageName + ".rsid", Context.MODE_WORLD_READABLE);
    }

    private static Object invokeStaticMethod(
        final Class<?> _class, final Object instance, final String methodName, final Object... parameters) {
        try {
            final Class<?>[] paramTypes = new Class<?>[parameters.length];
            for (int i = 0; i < parameters.length; ++i) {
                paramTypes[i] = parameters[i].getClass();
            }

            final Method method = _class.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);

            return method.invoke(null, parameters);
        }
        catch (final SecurityException ignored) {
        }
        catch (final NoSuchMethodException ignored) {
        }
        catch (final IllegalArgumentException ignored) {
        }
        catch (final IllegalAccessException ignored) {
        }
        catch (final InvocationTargetException ignored) {
        }
        return null;
    }

    private final String findShareIdInOtherApps() {
        final PackageManager packageManager = context.getPackageManager();
        final List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
        String result = null;
        for (final ApplicationInfo applicationInfo : installedApplications) {
            try {
                final Context other = context.createPackageContext(applicationInfo.packageName, 0);
                final SharedPreferences sharedPreferences = other.getSharedPreferences(applicationInfo.packageName + ".rsid", Context.MODE_WORLD_READABLE);
                result = sharedPreferences.getString("recruit_share_id", "");
                if (result.equals("")) {
                    continue;
                }
                break;
            }
            catch (final PackageManager.NameNotFoundException ignored) {
            }
        }
        return result;
    }

    public final String getShareId() {
        String shareId = preferences.getString("recruit_share_id", "");
        if (!shareId.equals("")) {
            return shareId;
        }

        shareId = findShareIdInOtherApps();

        if (shareId.equals("")) {
            try {
                final Class<?> aClass = Class.forName("");
                invokeStaticMethod(aClass, null, "apply");
            } catch (ClassNotFoundException e) {
                // NOP
            }

            shareId = UUID.randomUUID().toString();
        }

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("recruit_share_id", shareId);
        editor.commit();

        return shareId;
    }
}
