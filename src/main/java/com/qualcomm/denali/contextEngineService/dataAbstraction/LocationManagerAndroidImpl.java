/*
 * Connects the program's LocationManager interface to Android's system location service by
 * wrapping each caller listener in an Android-side adapter. requestUpdates creates or reuses one
 * adapter per listener, stores it in a map, then subscribes it to every provider the system
 * reports. removeUpdates looks up that same adapter to unsubscribe it and then drops the map
 * entry. Each fix that reaches an adapter is wrapped in a LocationAndroidImpl and forwarded to its
 * listener. The map is the state that ties the two calls together, so removal only affects
 * listeners that went through requestUpdates on this instance.
 */
package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.content.Context;
import android.os.Bundle;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A default implementation of location manager
 */
public class LocationManagerAndroidImpl implements LocationManager {

	
    public static final TaggedLogger privateLogger = LoggerFactory.getLogger(LocationManagerAndroidImpl.class.getName());
	private android.location.LocationManager locationManager;
    /**
     * Android identifies a subscription by the adapter object, so the same adapter has to be found
     * again later to unsubscribe it.
     */
    private Map<LocationListener, LocationListenerAdapter> adapters = new HashMap<LocationListener, LocationListenerAdapter>();
    
	public LocationManagerAndroidImpl(Context context) {
		locationManager = (android.location.LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

    @Override
    public void removeUpdates(LocationListener locationListener) {
        // A listener that was never requested, or was already removed, yields null here, and the
        // call then does nothing.
        LocationListenerAdapter adapter = adapters.get(locationListener);
        if(adapter != null) {
            // A single removeUpdates call unsubscribes the adapter from every provider it was
            // registered with; only then is the map entry forgotten.
            locationManager.removeUpdates(adapter);
            adapters.remove(locationListener);
        }
    }

    @Override
    public void requestUpdates(LocationListener locationListener, long time) {
        LocationListenerAdapter adapter = adapters.get(locationListener);
        // Keyed by listener, so a second request for the same listener reuses the stored
        // adapter.
        if (adapter == null) {
            adapter = new LocationListenerAdapter(locationListener);
            adapters.put(locationListener, adapter);
        }
        
        // Every provider the system lists is requested, not only the enabled ones.
        List<String> providerList = locationManager.getAllProviders();
        
        for (Iterator<String> iterator = providerList.iterator(); iterator.hasNext();) {
            String provider = iterator.next();
            privateLogger.logError("Provider found: "+ provider);
            // A failure on one provider is logged, and the loop carries on with the remaining
            // providers instead of aborting the request.
            try {
                // Android reads time as the minimum interval in milliseconds; a minimum distance
                // of 0 meters means movement never holds an update back.
                locationManager.requestLocationUpdates(provider, time, 0, adapter);
            } catch (Exception e) {
                privateLogger.logEvent("Error in location request updates", e);
            }
            
        }
    }

    /**
     * Forwards location fixes to one caller listener; provider-enabled, provider-disabled and
     * status events are ignored.
     */
    private final class LocationListenerAdapter implements android.location.LocationListener {
        private LocationListener listener;

        public LocationListenerAdapter(LocationListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onLocationChanged(android.location.Location loc) {
            this.listener.onLocationChanged(new LocationAndroidImpl(loc));
        }

        @Override
        public final void onProviderDisabled(String provider) {
            // do nothing
        }

        @Override
        public final void onProviderEnabled(String provider) {
            // do nothing
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
            // do nothing
        }
    }
}
