package com.qualcomm.denali.contextEngineService.dataAbstraction;

/**
 * A source of position fixes.
 */
public interface LocationManager {

    void requestUpdates(LocationListener locationListener, long intervalMS);

    void removeUpdates(LocationListener locationListener);
}
