package com.zalsavo.faar.service.location.policy;

import com.zalsavo.faar.service.location.control.GeofenceProcessor;
import com.zalsavo.faar.service.location.state.LocationState;

/**
 * The location control: whether location may be used, and monitoring turned on and off.
 */
public interface LocationPolicy extends LocationState, GeofenceProcessor {
}
