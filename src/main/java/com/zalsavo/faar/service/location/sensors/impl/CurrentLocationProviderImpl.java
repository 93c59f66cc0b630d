/*
 * The location engine's current location provider over the sensor pipeline.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.LocationFix;
import com.zalsavo.faar.service.location.sensors.CurrentLocationProvider;

public class CurrentLocationProviderImpl implements CurrentLocationProvider {

    private final SensorPipeline pipeline;

    public CurrentLocationProviderImpl(SensorPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public void addListener(FixListener listener) {
        pipeline.addListener(listener);
    }

    @Override
    public LocationFix getLastFix() {
        return pipeline.getLastFix();
    }

    @Override
    public void requestUpdates(long intervalMillis) {
        pipeline.requestUpdates(intervalMillis);
    }

    @Override
    public void removeUpdates() {
        pipeline.removeUpdates();
    }
}
