/*
 * Streams fixes: hands each fix of the current location provider to the sensor hub.
 */
package com.zalsavo.faar.service.location.cycle;

import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.LocationFix;
import com.zalsavo.faar.service.location.LocationFixListener;
import com.zalsavo.faar.service.location.distance.DistanceCalculator;
import com.zalsavo.faar.service.location.sensors.PrimarySensor;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.SensorHub;
import com.zalsavo.faar.service.location.sensors.impl.WifiSensorImpl;
import jp.pp.android.obfuscated.scheduling.TaskConfig;

public class CycleSensorListener implements FixListener, LocationFixListener {

    private final SensorHub hub;

    public CycleSensorListener(WifiSensorImpl wifi, SensorHub hub, LoggerFactory loggers, DistanceCalculator distances,
                               PrimarySensor primarySensor, TaskConfig config) {
        this.hub = hub;
    }

    @Override
    public void notifyFix(LocationFix fix) {
        hub.notifyFix(fix);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
