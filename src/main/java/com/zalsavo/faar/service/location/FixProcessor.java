package com.zalsavo.faar.service.location;

/**
 * The source of the device's fixes.
 */
public interface FixProcessor {

    void addFixListener(FixListener listener);

    void removeFixListener(FixListener listener);

    void addListener(LocationFixListener listener);

    void removeListener(LocationFixListener listener);
}
