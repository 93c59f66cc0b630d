/*
 * Bridges a FixProcessor to context-engine listeners: as a FixListener it turns each LocationFix
 * into a LocationAndroidImpl holding provider, latitude, longitude, accuracy and time, and passes
 * it to each registered LocationListener. It subscribes to the processor when one is set while
 * listeners exist or when start is called, and stop unsubscribes. Once a processor is held, any
 * further setFixProcessor call throws.
 */
package com.zalsavo.gojira.denali.location;

import com.zalsavo.faar.service.location.FixListener;
import com.zalsavo.faar.service.location.FixProcessor;
import com.zalsavo.faar.service.location.LocationFix;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.util.WeakListenerSet;
import com.qualcomm.denali.contextEngineService.dataAbstraction.Location;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationAndroidImpl;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationListener;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

public class LocationNotifier extends WeakListenerSet<LocationListener> implements FixListener {

  public static final PrefixedLogger publicLogger;

  FixProcessor processor;

  static {
    publicLogger = ErrorLoggerFactory.getLogger(LocationNotifier.class.getName());
  }

  @Override
  public void notifyFix(LocationFix fix) {
    Location location = convertContextLocationToDenaliLocation(fix);
    notifyListeners(location);
  }

  public void notifyListeners(Location location) {
    // Each listener's exception is caught and logged, so the others still receive the location.
    for (LocationListener listener : this) {
      try {
        listener.onLocationChanged(location);
      } catch (Exception e) {
        publicLogger.logEvent("LocationListener failed - continuing", e);
      }
    }
    cleanupDeadReferences();
  }


  private Location convertContextLocationToDenaliLocation(LocationFix fix) {
    // The provider name gets a "-faar" suffix, e.g. provider gps becomes gps-faar.
    LocationAndroidImpl NativeDenaliLoc = new LocationAndroidImpl(fix.getProvider() + "-faar");
    NativeDenaliLoc.setLatitude(fix.getLatitude());
    NativeDenaliLoc.setLongitude(fix.getLongitude());
    NativeDenaliLoc.setAccuracy(fix.getAccuracy());
    NativeDenaliLoc.setTime(fix.getTime());
    return NativeDenaliLoc;
  }

  public synchronized void setFixProcessor(FixProcessor newProcessor) {
    // Refusing a replacement keeps this notifier from staying subscribed to a processor it no
    // longer holds.
    if (processor != null) {
      throw new RuntimeException("Leaking listener on old processor");
    }
    processor = newProcessor;

    // With no listeners yet, subscription waits for start.
    if (processor != null && getListenerCount() > 0) {
      processor.addFixListener(this);
    }
  }

  @Override
  public synchronized void start() {
    if (processor != null) {
      processor.addFixListener(this);
    }
  }

  @Override
  public synchronized void stop() {
    if (processor != null) {
      processor.removeFixListener(this);
    }
  }
}
