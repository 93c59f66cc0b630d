package com.zalsavo.faar.service.location.permission;

public interface LocationPermissionProvider {

    boolean isLocationPermitted();
}
