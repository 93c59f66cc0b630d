package jp.pp.android.tccm.logging;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's action log (TRIGGER, TRIGGER_OUT, IMP, DISP, profile logs, action results).
 * The logging server is not part of this build: entries are kept in memory (last 500) and
 * written to the log; nothing is sent.
 */
public final class LogHelper {

    private static final int MAX = 500;
    private static final List<String> entries = new ArrayList<String>();

    private LogHelper() {
    }

    public static void logAction(String action, String contentId, String appOrPc, String category,
            Context context, String extra, int flag) {
        add(action + "," + contentId + "," + appOrPc + "," + category + "," + flag);
    }

    public static void logProfile(String deviceId, String msg, Context context) {
        add("PROFILE," + deviceId + "," + msg);
    }

    public static boolean sendActionResult(Context context, String dataIdAc, String url,
            String dataIdCt, String dataIdAd) {
        add("RESULT," + dataIdCt + "," + dataIdAc + "," + dataIdAd + "," + url);
        return true;
    }

    /** The entries kept so far, oldest first. */
    public static synchronized List<String> getEntries() {
        return new ArrayList<String>(entries);
    }

    private static synchronized void add(String entry) {
        Log.d("LogHelper: " + entry);
        entries.add(entry);
        if (entries.size() > MAX) {
            entries.remove(0);
        }
    }
}
