package com.zalsavo.faar.service.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.service.util.ServiceSettings;

/**
 * Whether the context service runs (it does unless turned off), and the action it is started
 * with.
 */
public class EventService {

    private final Context context;
    private final SharedPreferences prefs;

    public EventService(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("FaarPrefs", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("SERVICE_ENABLED", true);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("SERVICE_ENABLED", enabled).apply();
    }

    public String getServiceAction() {
        return new ServiceSettings(context).getContextServiceIntentAction();
    }
}
