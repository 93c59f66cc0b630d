package jp.pplogger.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The device / app-usage logger the SDK switches on and off: keeps its data-source switches and its
 * started flag (prefs "pplogger"). The collection and its server are not part of this build.
 */
public final class PPLogger {

    private static PPLogger instance;
    private final Context context;
    private final Map<String, Boolean> sources = new HashMap<String, Boolean>();

    private PPLogger(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PPLogger getLogger(Context context) {
        if (instance == null) {
            instance = new PPLogger(context);
        }
        return instance;
    }

    public synchronized void setDataSource(String name, boolean enabled) {
        sources.put(name, enabled);
    }

    public void start() {
        prefs().edit().putBoolean("started", true).commit();
    }

    public void stop() {
        prefs().edit().putBoolean("started", false).commit();
    }

    public boolean getStartFlag() {
        return prefs().getBoolean("started", false);
    }

    private android.content.SharedPreferences prefs() {
        return context.getSharedPreferences("pplogger", Context.MODE_PRIVATE);
    }
}
