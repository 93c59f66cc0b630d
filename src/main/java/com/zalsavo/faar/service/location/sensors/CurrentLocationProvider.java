/*
 * The location engine's current location provider: the parties told of each fix.
 */
package com.zalsavo.faar.service.location.sensors;

import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.LocationFix;

public interface CurrentLocationProvider extends com.zalsavo.faar.service.location.LocationSensors {

    void addListener(FixListener listener);

    LocationFix getLastFix();

    void requestUpdates(long intervalMillis);

    void removeUpdates();
}
