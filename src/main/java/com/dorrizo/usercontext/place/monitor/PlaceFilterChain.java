/*
 * Decides whether a place passes the registered plugin filters. accepts examines only organization
 * places: it converts the place once, then checks each plugin in iteration order and rejects on
 * the first inactive one. An exception from a plugin's check is logged and counts as a pass for
 * that plugin.
 */
package com.dorrizo.usercontext.place.monitor;

import com.zalsavo.faar.plugin.api.Plugin;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.Place;
import com.zalsavo.faar.service.listener.ListenerChain;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.dorrizo.usercontext.converter.PlaceConverter;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

public class PlaceFilterChain extends ListenerChain<Plugin> {
  private static PrefixedLogger logger = ErrorLoggerFactory.getLogger(PlaceFilterChain.class.getName());
  private final PlaceConverter converter;

  public PlaceFilterChain(PlaceConverter converter) {
    this.converter = converter;
  }

  public final boolean accepts(Place place) {
    // Any place that is not an OrganizationPlace skips every filter and is accepted.
    if ((place instanceof OrganizationPlace)) {
      OrganizationPlace organizationPlace = (OrganizationPlace)place;
      com.dorrizo.usercontext.protocol.Place protocolPlace = null;
      for (Plugin plugin : this) {
        // converted once, on the first registered filter
        if (protocolPlace == null) {
          // This call sits outside the try, so a failure during conversion propagates to the
          // caller instead of being logged.
          protocolPlace = PlaceConverter.toProtocolPlace(organizationPlace);
        }
        try {
          if (!plugin.isActive()) {
            return false;
          }
        }
        catch (Exception exception) {
          logger.logError("Place monitoring filter failed", exception);
        }
      }
    }
    // Reached when no plugin reported inactive, including when the chain is empty.
    return true;
  }
}
