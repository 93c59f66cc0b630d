package jp.pp.android.plugins.profile;

import android.content.Context;

/** Where the profile plugin keeps its files: directory paths end in "/". */
public final class ProfilePaths {

    private ProfilePaths() {
    }

    public static String getPluginDir(Context context) {
        return context.getFilesDir().getPath() + "/ppsdk/plugins/profile/";
    }

    public static String getDownloadDir(Context context) {
        return getPluginDir(context) + "download/";
    }

    public static String getTempDir(Context context) {
        return getPluginDir(context) + "temp/";
    }

    /** Marker file: present while downloaded config data waits to be processed. */
    public static String getTempFilePath(Context context) {
        return getPluginDir(context) + "config.tmp";
    }
}
