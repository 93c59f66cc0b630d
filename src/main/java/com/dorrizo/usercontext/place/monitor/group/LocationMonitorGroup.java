/*
 * Groups Plugin listeners and gates a location dispatch on a permission provider.
 * setLocationSource must be called before dispatchLocation, because the provider field starts null
 * and is dereferenced without a check; when permission is denied, the walk over plugins is skipped
 * entirely.
 */
package com.dorrizo.usercontext.place.monitor.group;

import com.zalsavo.faar.plugin.api.Plugin;
import com.zalsavo.faar.service.listener.ListenerSet;
import com.zalsavo.faar.service.location.permission.LocationPermissionProvider;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;

public class LocationMonitorGroup extends ListenerSet<Plugin> {
  private LocationPermissionProvider locationSource;

  static {
    ErrorLoggerFactory.getLogger(LocationMonitorGroup.class.getName());
  }

  public final void dispatchLocation() {
    if (this.locationSource.isLocationPermitted()) {
      // walks the registered plugins without acting on them
      for (Object plugin : this) {
      }
    }
  }

  public final void setLocationSource(LocationPermissionProvider locationSource) {
    this.locationSource = locationSource;
  }
}
