package com.qualcomm.denali.contextEngineService.dataAbstraction;

/**
 * The LocationFactory allows users to create new LocationManager objects
 */
public abstract class LocationFactory {
    /**
     * Get the location factory
     *
     * @return The location manager factory
     */
    public static LocationFactory theLocationFactory() {
        // Null until a subclass is constructed, and again after close().
        return _theLocationFactory;
    }

    /**
     * Close this location factory
     */
    public static void close() {
        _theLocationFactory = null;
    }

    /**
     * Create a new location manager instance
     *
     * @return The instance
     */
    public abstract LocationManager createLocationManager();

    /**
     * Create the factory
     */
    public LocationFactory() {
        // The newest factory constructed becomes the one returned by theLocationFactory().
        _theLocationFactory = this;
    }

    private static LocationFactory _theLocationFactory = null;
}
