package com.zalsavo.faar.service.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings that the app declares in its manifest's meta-data: "app.capabilities"
 * (the plugins, comma-separated) and "app.mode" ("server", the default, or "client").
 */
public class AppConfiguration {

    private final Bundle metaData;

    public AppConfiguration(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            data = null;
        }
        this.metaData = data == null ? new Bundle() : data;
    }

    public String getCapabilities() {
        String capabilities = metaData.getString("app.capabilities");
        return capabilities == null ? "" : capabilities;
    }

    public String getMode() {
        String mode = metaData.getString("app.mode");
        return mode == null ? "server" : mode;
    }
}
