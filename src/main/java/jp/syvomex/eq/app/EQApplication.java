/*
 * Registers itself with AdvertisingIdHolder when the app starts, and keeps the advertising ID it
 * is given in a static field.
 */
package jp.syvomex.eq.app;

import android.app.Application;

import jp.syvomex.eq.tool.AdvertisingIdHolder;

public class EQApplication extends Application implements AdvertisingIdHolder.Callback{

    /**
     * Stays null until onGetAdvertisingId runs, so readers must handle a missing ID.
     */
    public static String advId;
    @Override
    public void onCreate() {
        AdvertisingIdHolder.addCallback(getApplicationContext(), this);
        super.onCreate();

    }

    @Override
    public void onGetAdvertisingId(String advertisingId) {
        EQApplication.advId = advertisingId;
    }
}
