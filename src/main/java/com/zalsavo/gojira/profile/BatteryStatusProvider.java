package com.zalsavo.gojira.profile;

public interface BatteryStatusProvider {

    boolean isPluggedIn();
}
