package com.zalsavo.gojira.denali.location;

import android.content.Context;

import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationFactory;
import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationManager;

/**
 * Gives the Denali engine the SDK's fixes as its locations (the engine loads this class by name).
 */
public class LocationFactoryFaarImpl extends LocationFactory {

  private final Context context;

  private LocationFactoryFaarImpl(Context context) {
    this.context = context;
  }

  public static void createNewFactory(Context context) {
    new LocationFactoryFaarImpl(context);
  }

  @Override
  public LocationManager createLocationManager() {
    return new LocationManagerFaarImpl(context);
  }
}
