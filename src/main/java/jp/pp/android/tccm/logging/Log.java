package jp.pp.android.tccm.logging;

import android.content.Context;

/**
 * The SDK's log: writes to android.util.Log under one tag.
 */
public final class Log {

    public static final String TAG = "PPSDK";

    private Log() {
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, Throwable tr) {
        android.util.Log.d(TAG, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg, String extra, Context context) {
        android.util.Log.d(TAG, tag + ": " + msg + (extra == null ? "" : " " + extra));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, String extra, Throwable tr, Context context) {
        android.util.Log.e(TAG, tag + ": " + msg + (extra == null ? "" : " " + extra), tr);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }
}
