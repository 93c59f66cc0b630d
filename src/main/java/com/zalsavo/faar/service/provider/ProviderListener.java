package com.zalsavo.faar.service.provider;

import com.zalsavo.faar.service.location.Place;

import java.util.List;

/**
 * Told the monitored places whenever a place provider changes them.
 */
public interface ProviderListener {

    void placesChanged(List<Place> places);
}
