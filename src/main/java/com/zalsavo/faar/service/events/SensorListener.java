package com.zalsavo.faar.service.events;

import com.zalsavo.faar.service.location.PlaceTransition;

public interface SensorListener {

    void onPlaceTransition(PlaceTransition transition);
}
