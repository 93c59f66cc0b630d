/*
 * Implements the place API on top of processors supplied after construction: a place processor, a
 * place event processor, a geofence processor and location parameters. Setters store each one
 * under this object's monitor and call notifyAll. Place and geofence operations call a wait method
 * that blocks up to five seconds for the needed processor and throws if it is still missing. Place
 * ids cross the API as decimal strings parsed to Long, and places and events are converted with
 * TypeConverter.
 */
package com.fenrirel.context.places;

import com.fenrirel.context.util.TypeConverter;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.location.control.GeofenceProcessor;
import com.zalsavo.faar.service.location.power.BatteryMode;
import com.zalsavo.faar.service.location.params.LocationParams;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.place.PlaceProcessor;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;

import java.util.Iterator;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

/**
 * The class is the implementation of PlaceWatcher. It is responsible
 * for maintaining the listeners and setting the connections between
 * this class and the geofence processor.
 */
public class PlaceWatcherImpl 
    implements PlaceWatcher
{
    public static final PrefixedLogger publicLogger = ErrorLoggerFactory.getLogger(PlaceWatcherImpl.class.getName());

    private PlaceEventNotifier placeEventNotifier;
    
    private PlaceUpdateNotifier placeUpdateNotifier;
    
    private GeofenceProcessor geofenceProcessor;
    
    private PlaceProcessor placeProcessor;
    
    private PrivatePlaceEventApi placeEventProcessor;
    
    private LocationParams locationParams;

    public PlaceWatcherImpl() 
    {    	
        placeEventNotifier = new PlaceEventNotifier();
        placeUpdateNotifier = new PlaceUpdateNotifier();
    }
    
    /**
     * Waits on this object's monitor, which wait releases so a setter can store the processor and
     * call notifyAll. The loop re-checks after each wake-up and recomputes the remaining time; for
     * example, a wake-up after 1200 ms waits again for about 3800 ms. Math.max keeps the argument
     * at least 1, since wait(0) would wait with no time limit.
     */
    private synchronized PlaceProcessor waitForPlaceProcessor() throws InterruptedException {
    	long now = System.currentTimeMillis();
    	long timeout = now + 5000;
    	
    	while (placeProcessor == null && now < timeout) {
        	long nextWait = Math.max(1, timeout - now);
        	publicLogger.debug("Waiting for PlaceProcessor: {}", nextWait);
    		wait(nextWait);
        	now = System.currentTimeMillis();
    	}
    	
    	if (placeProcessor == null) throw new RuntimeException("Failed to get PlaceProcessor in time");
    	return placeProcessor;
    }
    
    /**
     * Same deadline loop as waitForPlaceProcessor, used only by getPlaceState.
     */
    private synchronized PrivatePlaceEventApi waitForPlaceEventProcessor() throws InterruptedException {
    	long now = System.currentTimeMillis();
    	long timeout = now + 5000;
    	
    	while (placeEventProcessor == null && now < timeout) {
        	long nextWait = Math.max(1, timeout - now);
        	publicLogger.debug("Waiting for PlaceEventProcessor: {}", nextWait);
    		wait(nextWait);
        	now = System.currentTimeMillis();
    	}
    	
    	if (placeEventProcessor == null) throw new RuntimeException("Failed to get PlaceProcessor in time");
    	return placeEventProcessor;
    }
    
    /**
     * Same deadline loop for the geofence processor, used by the location-watching methods.
     */
    private synchronized GeofenceProcessor waitForGeofenceProcessor() throws InterruptedException {
    	long now = System.currentTimeMillis();
    	long timeout = now + 5000;
    	
    	while (geofenceProcessor == null && now < timeout) {
        	long nextWait = Math.max(1, timeout - now);
        	publicLogger.debug("Waiting for PlaceEventProcessor: {}", nextWait);
    		wait(nextWait);
        	now = System.currentTimeMillis();
    	}
    	
    	if (geofenceProcessor == null) throw new RuntimeException("Failed to get GeofenceProcessor in time");
    	return geofenceProcessor;
    }
    
    /**
     * Listener calls go straight to the notifiers and need no processor, so listeners can be added
     * before the service connects.
     */
    @Override
    public void addPlaceEventListener(PlaceEventListener placesListener) {
        placeEventNotifier.addListener(placesListener);
    }
    
    @Override
    public void addPlaceUpdateListener(PlaceUpdateListener placeListener) {
        placeUpdateNotifier.addListener(placeListener);
    }
    
    @Override
    public String createPlace(Place place) {
    	try {
	    	final PrivatePlace privatePlace = TypeConverter.convertMyspherePlaceToPrivatePlace(place);
	    	// The returned id is whatever the callback has captured by the time createPlace
	    	// returns: a decimal string after success, or null after failure or if success has not
	    	// been called yet.
	    	IdCaptureCallback placeCallback = new IdCaptureCallback();
	    	waitForPlaceProcessor().createPlace(privatePlace, placeCallback);
	    	return placeCallback.getId();
    	} 
    	catch (InterruptedException e) { 
    		throw interruptedError("Interrupted during wait for PlaceProcessor", e);
    	}
    }

	@Override
	public void deletePlace(String placeId) {
	    try {
	    	try {
	    		// A non-numeric id such as "abc" makes Long.valueOf throw; that error is logged
	    		// and rethrown wrapped. No callback is passed, so the result of the delete is not
	    		// observed.
	    		Long privatePlaceId = Long.valueOf(placeId);
				waitForPlaceProcessor().deletePlace(privatePlaceId, null);
			} catch (NumberFormatException e) {
				RuntimeException error = new RuntimeException("Invalid place ID: "+placeId, e);
				publicLogger.warn(error.getMessage());
				throw error;
			}
    	} 
    	catch (InterruptedException e) { 
    		// Same steps as interruptedError, written inline: re-sets the interrupt flag that the
    		// InterruptedException cleared, so callers further up can still see it.
    		Thread.currentThread().interrupt();
    		RuntimeException error = new RuntimeException("Interrupted during wait for PlaceProcessor", e);
    		publicLogger.warn(error.getMessage());
    		throw error;
    	}
	}
	
	/**
	 * Restores the interrupt flag and logs, then returns the exception so the caller can throw it
	 * with its own throw statement.
	 */
	private static RuntimeException interruptedError(String message, InterruptedException cause) {
		Thread.currentThread().interrupt();
		RuntimeException error = new RuntimeException(message, cause);
		publicLogger.warn(error.getMessage());
		return error;
	}

	@Override
    public Place getPlace(String placeId) {
		try {
			try {
				Long privatePlaceId = Long.valueOf(placeId);
				PrivatePlace privatePlace = waitForPlaceProcessor().getPlace(privatePlaceId);
				// A missing place yields null rather than an exception.
				return privatePlace == null ? null : TypeConverter.convertContextPlaceToMySpherePlace(privatePlace);
			} catch (NumberFormatException e) {
		    	RuntimeException error = new RuntimeException("Invalid place ID: "+placeId, e);
		    	publicLogger.warn(error.getMessage());
		    	throw error;
			}
		} 
		catch (InterruptedException e) { throw interruptedError("Interrupted during wait for PlaceProcessor", e); }
    }
	
    @Override
    public PlaceState getPlaceState(String placeId) {
    	try {
    		try {
    			long privatePlaceId = Long.valueOf(placeId);
	    		// The place's state is its active arrival, if any (events are keyed by their own id).
	    		PrivatePlaceEvent event = null;
	    		// Every active event is checked. If several belong to the place, the last one in
	    		// iteration order is kept, and events with no place id are skipped. With no match,
	    		// a fixed PlaceState is returned instead of null.
	    		for (PrivatePlaceEvent active : waitForPlaceEventProcessor().getActiveEvents()) {
	    			if (active.getPlaceId() != null && active.getPlaceId() == privatePlaceId) {
	    				event = active;
	    			}
	    		}
	    		return 	event != null
	    					? TypeConverter.convertContextPlaceEventToMyspherePlaceState(event) 
	    					: new PlaceState(2, 0L);
    		} catch (NumberFormatException e) {
		    	RuntimeException error = new RuntimeException("Invalid place ID: "+placeId, e);
		    	publicLogger.warn(error.getMessage());
		    	throw error;
			}
		} catch (InterruptedException e) { 
			throw interruptedError("Interrupted during wait for PlaceEventProcessor", e); 
		}
    }
    
	@Override
    public Iterator<Place> getPlaces() {
    	try {
			Iterator<PrivatePlace> pOriginals = waitForPlaceProcessor().getPlaces();
			// The processor's iterator is wrapped in PlacesIterator and returned without building
			// a list.
			return new PlacesIterator(pOriginals);
		} catch (InterruptedException e) { 
			throw interruptedError("Interrupted during wait for PlaceProcessor", e); 
		}
    }

    /**
     * Tells whether location watching is currently running.
     * 
     * @return true if location watching is running
     */
    @Override
	@Deprecated
	public boolean isLocationWatching() {
		try {
			// Reads the geofence processor's runnable flag, waiting for the processor first if
			// needed.
			return waitForGeofenceProcessor().isRunnable();
		} catch (InterruptedException e) { 
			throw interruptedError("Interrupted during wait for LocationControl", e); 
		}
	}
    
    public void removeAllListeners() {
    	placeUpdateNotifier.removeAllListeners();
    	placeEventNotifier.removeAllListeners();
    }

    @Override
    public void removePlaceEventListener(PlaceEventListener placesListener) {
        placeEventNotifier.removeListener(placesListener);
    }
    
    @Override
    public void removePlaceUpdateListener(PlaceUpdateListener placesListener) {
        placeUpdateNotifier.removeListener(placesListener);
    }
    
    @Override
    public void setExtremeLowPowerMode() {
    	// Uses locationParams without waiting, so setLocationParams must already have run.
    	locationParams.setPowerMode(BatteryMode.ULTRA_LOW_BATTERY_CONSUMPTION);
    }
    
    public synchronized void setGeofenceProcessor(GeofenceProcessor processor) {
    	geofenceProcessor = processor;
    	this.notifyAll();
    }
    
    public synchronized void setLocationParams(LocationParams params) {
    	locationParams = params;
    	this.notifyAll();
    }
    
    @Override
    public void setNormalPowerMode() {
    	locationParams.setPowerMode(BatteryMode.LOW_BATTERY_CONSUMPTION);
    }

    /**
     * The notifier's setter accepts a processor only once; on a second call it throws, and the
     * exception propagates out of this method before notifyAll.
     */
    public synchronized void setPlaceEventProcessor(PrivatePlaceEventApi processor) {
        placeEventProcessor = processor;
        placeEventNotifier.setPlaceEventProcessor(processor);
        this.notifyAll();
    }

    /**
     * Hands the processor to both notifiers, so place events can be resolved to places and change
     * listeners follow the new processor.
     */
    public synchronized void setPlaceProcessor(PlaceProcessor processor) {
    	placeProcessor = processor;
        placeEventNotifier.setPlaceProcessor(processor);
        placeUpdateNotifier.setPrivatePlaceProcessor(processor);
        this.notifyAll();
    }
    
    @Override
	public void startLocationWatching() {
		try {
			waitForGeofenceProcessor().setRunnable(true);
		} 
		catch (InterruptedException e) { 
			interruptedError("Interrupted during wait for LocationControl", e);
		}
	}
    
	@Override
	public void stopLocationWatching() {
		try {
			waitForGeofenceProcessor().setRunnable(false);
		} 
		catch (InterruptedException e) { 
			interruptedError("Interrupted during wait for LocationControl", e);
		}
	}
	
    @Override
    public String updatePlace(Place place) {
    	// The id must already be set. No callback is passed, so the method returns the given id
    	// without seeing the update's result.
    	if (place.getId() == null) throw new RuntimeException("Cannot update a place with no id");
    	try {
    		final PrivatePlace privatePlace = TypeConverter.convertMyspherePlaceToPrivatePlace(place);
    		waitForPlaceProcessor().updatePlace(privatePlace, null);
    		return place.getId();
    	} 
    	catch (InterruptedException e) { 
    		Thread.currentThread().interrupt();
    		RuntimeException error = new RuntimeException("Interrupted during wait for PlaceProcessor", e);
    		publicLogger.warn(error.getMessage());
    		throw error;
    	}
    }
    
    /**
     * Callback that captures the ID of a newly created place.
     */
    public class IdCaptureCallback implements RestCallback<PrivatePlace> {
	    
		/**
		 * Set only by success; stays null after failure.
		 */
		private Long id;
		
    	@Override
		public void failure(int errorCode, String message) {
    		publicLogger.warn("Place creation failed: {}", message);
		}

		public String getId() {
			// Converts the captured id to its decimal string, e.g. 42 becomes "42"; null after a failure.
			return this.id == null ? null : Long.toString(this.id);
		}

		@Override
		public void success(PrivatePlace place) {
			publicLogger.info("Place created successfully {} with id: {}", place.getName(), place.getId());
			this.id = place.getId();
		}
    }
}
