package com.zalsavo.faar.service.location.state;

import com.zalsavo.faar.service.location.permission.LocationPermissionProvider;

/**
 * Whether location may be used and whether monitoring is on.
 */
public interface LocationState extends LocationPermissionProvider {

    boolean isRunnable();
}
