package com.zalsavo.gojira.rulesengine;

import com.zalsavo.gojira.profile.BatteryStatusProvider;

/**
 * A battery that is always plugged in (while a profile is first created).
 */
public class SimulatePluggedInBatteryStatus implements BatteryStatusProvider {

    @Override
    public boolean isPluggedIn() {
        return true;
    }
}
