package com.zalsavo.faar.service.location;

/**
 * The location pipeline's feed of fixes.
 */
public interface LocationClient {
}
