package com.zalsavo.faar.service.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id (its Android id).
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
