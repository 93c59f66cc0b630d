/*
 * Receives place events from the event processor, looks each event's place up in the place
 * processor, converts both with TypeConverter and passes them to every registered
 * PlaceEventListener. setPlaceProcessor must have run before events arrive, because notify reads
 * that processor without a null check. Registration with the event processor happens in start, or
 * in setPlaceEventProcessor when listeners already exist.
 */
package com.fenrirel.context.places;

import com.fenrirel.context.util.TypeConverter;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.Notifiable;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.place.PlaceProcessor;
import com.zalsavo.faar.service.place.event.PrivatePlaceEventApi;
import com.zalsavo.faar.service.util.ListenerSet;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

public class PlaceEventNotifier 
    extends ListenerSet<PlaceEventListener> 
    implements Notifiable<PrivatePlaceEvent> 
{
    public static final PrefixedLogger publicLogger = ErrorLoggerFactory.getLogger(PlaceEventNotifier.class.getName());

    private PrivatePlaceEventApi placeEventProcessor;
    
    private PlaceProcessor placeProcessor;

    /**
     * A listener that throws is logged and skipped, so the remaining listeners still receive the
     * event.
     */
    protected void notifyListeners(Place place, PlaceState placeState) {
        for (PlaceEventListener listener : this) {
            try {
                listener.placeStateChanged(place, placeState);
            }
            catch (Exception ex) {
                publicLogger.warn("Handler failed - ignoring", ex);
            }
        }
        // purge the weak references of any dead listeners
        cleanupDeadReferences();
    }

    @Override
    public void notify(PrivatePlaceEvent event) {
    	Long privatePlaceId = event.getPlaceId();
    	// The event carries only a place id; if the place was deleted before the event arrives,
    	// getPlace yields null and the event is logged and dropped rather than passed on without a
    	// place.
    	PrivatePlace privatePlace = placeProcessor.getPlace(privatePlaceId);
    	
    	Place mysphereplace = 
    			privatePlace != null 
    				? TypeConverter.convertContextPlaceToMySpherePlace(privatePlace)
    				: null;
    	
    	if (mysphereplace != null) {
	        PlaceState state = TypeConverter.convertContextPlaceEventToMyspherePlaceState(event);
	        notifyListeners(mysphereplace, state);
    	}
    	else {
    		publicLogger.debug("Place no longer exists for event - placeId: ", event.getPlaceId());
    	}
    }

    /**
     * Accepts a processor only once; a second call throws even when it passes the same processor.
     */
    public synchronized void setPlaceEventProcessor(PrivatePlaceEventApi processor) {
        if (placeEventProcessor != null) {
            throw new RuntimeException("Leaking listener on old processor");
        }
        placeEventProcessor = processor;
        if (null != placeEventProcessor && getListenerCount() > 0) placeEventProcessor.addListener(this);
    }
    
    public synchronized void setPlaceProcessor(PlaceProcessor processor) {
    	placeProcessor = processor;
    }
    
    @Override
    public synchronized void start() {
        if (null != placeEventProcessor) placeEventProcessor.addListener(this);
            
    }

    @Override
    public synchronized void stop() {
        if (null != placeEventProcessor) placeEventProcessor.removeListener(this);
    }
}
