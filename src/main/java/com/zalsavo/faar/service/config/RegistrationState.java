package com.zalsavo.faar.service.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's push registration: the id it got and a registration still waiting to be sent.
 */
public class RegistrationState {

    private final SharedPreferences prefs;

    public RegistrationState(Context context) {
        this.prefs = context.getSharedPreferences("com.zalsavo.faar.push", Context.MODE_PRIVATE);
    }

    public String getRegistrationId() {
        return prefs.getString("registrationId", null);
    }

    public String getPendingRegistration() {
        return prefs.getString("pendingRegistration", null);
    }
}
