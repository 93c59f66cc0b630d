package com.zalsavo.faar.service.state;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zalsavo.faar.service.settings.ServiceSettings;

/**
 * The location sensing state: blocked while the app may not use the fine location, enabled
 * while location monitoring is turned on.
 */
public class SensorState implements com.dorrizo.usercontext.core.permission.CorePermissionProcessor {

    private final Context context;
    private final ServiceSettings settings;

    public SensorState(Context context, ServiceSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public boolean isBlocked() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public boolean isEnabled() {
        return settings.isLocationMonitoringEnabled();
    }

    public void enable() {
        settings.enableLocationMonitoring();
    }

    public void disable() {
        settings.disableLocationMonitoring();
    }
}
