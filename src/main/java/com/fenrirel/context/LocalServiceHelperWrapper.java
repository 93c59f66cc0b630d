/*
 * Connects to the context service through a LocalServiceConnector and, once the connection reports
 * a ContextBinder, copies the binder's processors into fields and wires the place, fix and
 * monitoring-state watchers to them. Callers pass a StartupListener to bindToLocalService.
 * Listeners are queued until onServiceConnected runs, then each is told once and the queue is
 * dropped, so later listeners are told at once. The watchers exist from construction, so listeners
 * can be attached to them before the service connects. Getters for binder-supplied processors
 * return null until that connection.
 */
package com.fenrirel.context;

import android.content.Context;

import com.fenrirel.MonitoringStateWatcher;
import com.fenrirel.context.fixes.FixWatcherImpl;
import com.fenrirel.context.places.PlaceWatcherImpl;
import com.fenrirel.services.LocationService;
import com.fenrirel.services.ProfileService;
import com.fenrirel.util.StartupListener;
import com.zalsavo.faar.service.location.control.GeofenceProcessor;
import com.zalsavo.faar.service.profile.policy.ProfilingPolicy;
import com.zalsavo.faar.service.util.DeviceInfo;
import com.zalsavo.faar.service.util.ServiceSettings;
import com.dorrizo.usercontext.core.EventLogProcessor;
import com.dorrizo.usercontext.api.ContextBinder;
import com.dorrizo.usercontext.core.permission.CorePermissionProcessor;
import com.dorrizo.usercontext.service.LocalServiceConnector;
import com.dorrizo.usercontext.service.LocalServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper to bring together all local service hooks and local service related initialization.
 */
public class LocalServiceHelperWrapper 
    implements LocalServiceListener 
{
    private final Context context;
    
    private final FixWatcherImpl fixWatcher;
    
    private final MonitoringStateWatcher monitoringStateWatcher;
    
    private final PlaceWatcherImpl placeWatcher;
    
    private final String deviceId;
    
    private ProfileService profileService;
    
    private LocationService locationService;
    
    private GeofenceProcessor geofenceProcessor;
    
    private EventLogProcessor eventLogProcessor;
    
    private CorePermissionProcessor corePermissionProcessor;
    
    /**
     * Pending startup listeners, guarded by this object's monitor; onServiceConnected sets this to
     * null after telling them, and null is the marker that startup has completed.
     */
    private List<StartupListener<? super LocalServiceHelperWrapper>> startupListeners 
    		= new ArrayList<StartupListener<? super LocalServiceHelperWrapper>>();
    
    /**
     * Non-null while bound; unbindFromLocalService clears it so the next bindToLocalService
     * creates and binds a fresh connector.
     */
    private LocalServiceConnector serviceBinder;
    
    private ProfilingPolicy interestsProcessor;

    public LocalServiceHelperWrapper(Context context) {
        this.context = context;
        deviceId = new DeviceInfo(context).getDeviceId();
        placeWatcher = new PlaceWatcherImpl();
        fixWatcher = new FixWatcherImpl();
        monitoringStateWatcher = new MonitoringStateWatcher();
    }
    
    /**
     * Either calls the listener right away, on the caller's thread, when startup has completed, or
     * queues it for onServiceConnected; both paths hold the monitor, so a listener can't slip in
     * between the notification loop and the queue being dropped.
     */
    protected synchronized void addStartupListener(StartupListener<? super LocalServiceHelperWrapper> listener) {
    	if (startupListeners == null) {
    		listener.startupComplete(this);
    	}
    	else {
    		startupListeners.add(listener);
    	}
    }
    
    /**
     * Binds to the local service if not yet bound. The listener is notified
     * once the service is connected, or right away if startup has already completed.
     * @param listener
     */
    public synchronized void bindToLocalService(StartupListener<? super LocalServiceHelperWrapper> listener) {
    	if (serviceBinder == null) {
    		serviceBinder = new LocalServiceConnector(context, this, new ServiceSettings(context).getContextServiceIntentAction());
    		serviceBinder.bind();
    		addStartupListener(listener);
    	}
    	else {
    		// Already bound: the listener is queued while the connection is still pending, or told
    		// at once if startup has already completed.
    		addStartupListener(listener);
    	}
    }
    
    public Context getContext() {
    	return context;
    }
    
    public CorePermissionProcessor getCorePermissionProcessor() {
    	return corePermissionProcessor;
    }
    
    public EventLogProcessor getEventLogProcessor() {
    	return eventLogProcessor;
    }
    
    public FixWatcherImpl getFixWatcher() {
        return fixWatcher;
    }
    
    public GeofenceProcessor getGeofenceProcessor() {
    	return geofenceProcessor;
    }
    
    public ProfilingPolicy getInterestsProcessor() {
    	return interestsProcessor;
    }
    
    public LocationService getLocationService() {
        return locationService;
    }
    
    public MonitoringStateWatcher getMonitoringStateWatcher() {
        return monitoringStateWatcher;
    }
    
    public PlaceWatcherImpl getPlaceWatcher() {
        return placeWatcher;
    }
    
    public ProfileService getProfileService() {
    	return profileService;
    }

    @Override
	public void onServiceConnected(ContextBinder binder) {
    	// The processor fields are assigned before the listeners are told, so getters called
    	// inside startupComplete already return them.
    	corePermissionProcessor = binder.getCorePermissionProcessor();
    	eventLogProcessor = binder.getEventLogProcessor();
        profileService = binder.getProfileService();
        locationService = binder.getLocationService();
        geofenceProcessor = binder.getGeofenceProcessor();
        interestsProcessor = binder.getInterestsProcessor();

        // failures while setting up the place watcher are ignored
        try {
        	// The place processor is handed over before the event processor so PlaceEventNotifier
        	// can look places up once it starts receiving events; each setter also wakes
        	// PlaceWatcherImpl calls that are waiting for that processor.
        	placeWatcher.setPlaceProcessor(binder.getPlaceProcessor());
			placeWatcher.setPlaceEventProcessor(binder.getPlaceEventProcessor());
        	placeWatcher.setGeofenceProcessor(binder.getGeofenceProcessor());
			placeWatcher.setLocationParams(binder.getLocationParams());
		} catch (Exception e) {
		}
        
        fixWatcher.setFixProcessor(binder.getFixProcessor());
        monitoringStateWatcher.setLocationControl(binder.getLocationControl());
        
        // Notifies and drops the queue under the same monitor addStartupListener uses;
        // startupListeners then stays null, so a later bind, even after unbinding, tells its
        // listener at once.
        synchronized (this) {
        	if (startupListeners != null) {
        		for (StartupListener<? super LocalServiceHelperWrapper> l : startupListeners) {
        			l.startupComplete(this);
        		}
        		startupListeners = null;
        	}
        }
    }
    
    public synchronized void unbindFromLocalService() {
    	if (serviceBinder != null) {
    		serviceBinder.unbind();
    		serviceBinder = null;
    	}
    }
}
