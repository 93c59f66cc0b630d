package com.zalsavo.faar.service.place;

import com.zalsavo.faar.protocol.PrivatePlace;

import java.util.List;

/**
 * Told the user's private places after each change to them.
 */
public interface PrivatePlaceChangeListener {

    void notifyPrivatePlaceChange(List<PrivatePlace> privatePlaces);
}
