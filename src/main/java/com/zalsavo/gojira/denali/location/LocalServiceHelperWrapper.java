/*
 * Binds to the local context service named by the ServiceSettings intent action and, once
 * connected, hands its FixProcessor to the LocationManagerFaarImpl that owns this wrapper. Bind
 * and unbind are synchronized and keyed on the connector field, so repeating either call without
 * the other does nothing.
 */
package com.zalsavo.gojira.denali.location;

import android.content.Context;

import com.zalsavo.faar.service.util.ServiceSettings;
import com.dorrizo.usercontext.api.ContextBinder;
import com.dorrizo.usercontext.service.LocalServiceConnector;
import com.dorrizo.usercontext.service.LocalServiceListener;

public class LocalServiceHelperWrapper implements LocalServiceListener{
  
  private LocalServiceConnector localServiceHelper;
  private final Context context;
  private final LocationManagerFaarImpl locationManagerFaarImpl;
  private final String contextServiceIntentAction;

  public LocalServiceHelperWrapper(Context appContext, LocationManagerFaarImpl locationManagerFaarImpl) {
    this.context = appContext;
    this.contextServiceIntentAction = new ServiceSettings(appContext).getContextServiceIntentAction();
    this.locationManagerFaarImpl = locationManagerFaarImpl;
    
  }
  
  public synchronized void bindToLocalService() {
      if (localServiceHelper == null) {
        localServiceHelper = new LocalServiceConnector(context,this,contextServiceIntentAction);
        localServiceHelper.bind();
      }
    }
  
  public Context getContext() {
    return context;
  }
  
  public LocationManagerFaarImpl getLocationManager() {
    return locationManagerFaarImpl;
  }

  @Override
  public void onServiceConnected(ContextBinder localService) {
    // LocationNotifier.setFixProcessor throws when a processor is already held, so a second
    // connection raises RuntimeException here.
    locationManagerFaarImpl.setFixProcessor(localService.getFixProcessor());
  }
  
  public synchronized void unbindFromLocalService() {
    if (localServiceHelper != null) {
      localServiceHelper.unbind();
      // Clearing the connector lets a later bindToLocalService create and bind a fresh one.
      localServiceHelper = null;
    }
  }
}
