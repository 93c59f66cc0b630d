/*
 * Location source for the context engine fed by this app's fixes: the constructor starts binding
 * to the local service, and once connected the service's FixProcessor reaches the
 * LocationNotifier, which delivers converted fixes to the listeners registered here.
 */
package com.zalsavo.gojira.denali.location;

import android.content.Context;

import com.zalsavo.faar.service.location.FixProcessor;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationListener;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationManager;

public class LocationManagerFaarImpl implements LocationManager {

  Context context;

  LocalServiceHelperWrapper faarWrapper;
  LocationNotifier notifier = new LocationNotifier();

  public LocationManagerFaarImpl(Context context) {
    this.context = context;
    faarWrapper = new LocalServiceHelperWrapper(this.context, this);
    faarWrapper.bindToLocalService();
  }

  @Override
  public void removeUpdates(LocationListener listener) {
    notifier.removeListener(listener);
  }

  @Override
  public void requestUpdates(LocationListener listener, long listenerKey) {
    // listenerKey is unused; only the listener is passed to the notifier.
    notifier.addListener(listener);
  }

  public void setFixProcessor(FixProcessor processor) {
    notifier.setFixProcessor(processor);
  }
}
