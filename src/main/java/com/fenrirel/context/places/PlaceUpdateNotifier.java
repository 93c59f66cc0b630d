/*
 * Tells PlaceUpdateListener objects that the set of places changed, by registering itself as a
 * PlaceChangeListener on a PlaceProcessor. The changed places are not forwarded, so listeners only
 * get placesChanged and must query the places again.
 */
package com.fenrirel.context.places;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.place.PlaceChangeListener;
import com.zalsavo.faar.service.place.PlaceProcessor;
import com.zalsavo.faar.service.util.ListenerSet;

import java.util.List;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

public class PlaceUpdateNotifier 
	extends ListenerSet<PlaceUpdateListener>
	implements PlaceChangeListener
{
    public static final PrefixedLogger publicLogger = ErrorLoggerFactory.getLogger(PlaceUpdateNotifier.class.getName());

    private PlaceProcessor placeProcessor;

    protected void notifyPlaceUpdate() {
        for (PlaceUpdateListener listener : this) {
            try {
                listener.placesChanged();
            }
            catch (Exception ex) {
                publicLogger.warn("Handler failed - ignoring", ex);
            }
        }
        // purge the weak references of any dead listeners
        cleanupDeadReferences();
    }

    @Override
    public void notifyPrivatePlaceChange(List<PrivatePlace> privatePlaces) {
        notifyPlaceUpdate();
    }

    /**
     * Throws if any processor is already present, including one set through
     * setPrivatePlaceProcessor.
     */
    public synchronized void setPlaceEventProcessor(PlaceProcessor processor) {
        if (placeProcessor != null) {
            throw new RuntimeException("Leaking listener on old processor");
        }
        placeProcessor = processor;
        if (null != placeProcessor && getListenerCount() > 0) placeProcessor.addListener(this);
    }

	/**
	 * Replaces the processor with no once-only check; registers right away if listeners already
	 * exist. PlaceWatcherImpl uses this setter.
	 */
	public synchronized void setPrivatePlaceProcessor(PlaceProcessor processor) {
        // Moves the registration from the old processor to the new one when listeners exist;
        // passing null just detaches from the old one.
        if (null != placeProcessor && getListenerCount() > 0) placeProcessor.removeListener(this);
    	placeProcessor = processor;
        if (null != placeProcessor && getListenerCount() > 0) placeProcessor.addListener(this);
    }
    
    @Override
    public synchronized void start() {
        // With no processor yet, start does nothing, and the registration is made later by the
        // setters.
        if (null != placeProcessor) placeProcessor.addListener(this);
    }

    @Override
    public synchronized void stop() {
        if (null != placeProcessor) placeProcessor.removeListener(this);
    }
}
