package com.fenrirel.context.fixes;

import com.fenrirel.context.util.TypeConverter;
import com.zalsavo.faar.service.location.FixProcessor;
import com.zalsavo.faar.service.location.LocationFixListener;
import com.zalsavo.faar.service.location.LocationUpdate;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.util.ListenerSet;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

/**
 * This class has the job of distributing the fixes reported by the
 * lower layers to the registered listeners.
 */
public class FixNotifier 
    extends ListenerSet<FixListener> 
    implements LocationFixListener
{
    public static final PrefixedLogger publicLogger = ErrorLoggerFactory.getLogger(FixWatcherImpl.class.getName());

    private FixProcessor fixProcessor;
	
	@Override
	public void notifyFix(LocationUpdate updateEvent) {
		Fix fix = TypeConverter.convertContextLocationToMysphereLocation(updateEvent);
	    notifyListeners(fix);
	}

	/**
	 * Notifies the listeners of a fix. 
	 * Does not do any fix de-duping.
	 * @param locationEvent
	 */
	public void notifyListeners(Fix locationEvent) {
	    // Each listener is isolated: an exception is logged and the remaining listeners still
	    // receive the fix.
	    for (FixListener listener : this) {
	        try {
	            listener.fixAquired(locationEvent);
	        } catch (Exception ex) {
	            publicLogger.warn("FixListener failed - continuing", ex);
	        }
	    }
	    // purge the weak references of any dead listeners
        cleanupDeadReferences();
	}
	
    /**
     * Once a processor is set, every further call throws, even with null, because this notifier
     * may still be registered on the old one. The notifier registers now only if listeners already
     * exist; otherwise registration is left to start().
     */
    public synchronized void setFixProcessor(FixProcessor processor) {
        if (fixProcessor != null) {
            throw new RuntimeException("Leaking listener on old processor");
        }
        fixProcessor = processor;
        if (null != processor && getListenerCount() > 0) processor.addListener(this);
    }
	
    @Override
    public synchronized void start() {
        // Does nothing until a processor has been set; stop() behaves the same way.
        if (null != fixProcessor) fixProcessor.addListener(this);
            
    }
    
    @Override
    public synchronized void stop() {
        if (null != fixProcessor) fixProcessor.removeListener(this);
    }
}
