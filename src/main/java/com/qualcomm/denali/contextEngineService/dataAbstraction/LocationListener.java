package com.qualcomm.denali.contextEngineService.dataAbstraction;

/**
 * Receives position fixes.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
