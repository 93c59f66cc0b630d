/*
 * Gives the sensors the context they read the platform through.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import android.content.Context;

public class ConnectivityProvider {

    private final Context context;

    public ConnectivityProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
