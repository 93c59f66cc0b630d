package com.zalsavo.faar.service.sensing;

/**
 * The services of the SDK's server side, as the context binder hands them out.
 */
public interface SensorData {
}
