package com.zalsavo.faar.service.location.sensors;

import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.fix.FixRegistry;

/**
 * Evaluates each fix against the monitored places.
 */
public interface PrimarySensor extends FixListener {

    long getSecondsToNearestPlace(FixRegistry registry);
}
