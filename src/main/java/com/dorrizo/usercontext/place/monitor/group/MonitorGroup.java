package com.dorrizo.usercontext.place.monitor.group;

import com.zalsavo.faar.plugin.api.Plugin;
import com.zalsavo.faar.service.listener.ListenerSet;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;

/**
 * A ListenerSet of plugins. Both dispatch methods take no arguments and return nothing.
 */
public class MonitorGroup extends ListenerSet<Plugin> {
  static {
    ErrorLoggerFactory.getLogger(MonitorGroup.class.getName());
  }

  public final void dispatchEnter() {
    // walks the registered plugins without acting on them
    for (Object plugin : this) {
    }
  }

  public final void dispatchExit() {
    // walks the registered plugins without acting on them
    for (Object plugin : this) {
    }
  }
}
