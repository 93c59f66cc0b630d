package com.zalsavo.faar.service.ppoi;

/**
 * The upload of the personal points of interest.
 */
public interface PpoiRefresher {
}
