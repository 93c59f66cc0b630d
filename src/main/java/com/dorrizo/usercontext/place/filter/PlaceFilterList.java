/*
 * Declares a ListenerSet specialized to Plugin elements, adding no members.
 */
package com.dorrizo.usercontext.place.filter;

import com.zalsavo.faar.plugin.api.Plugin;
import com.zalsavo.faar.service.listener.ListenerSet;

public final class PlaceFilterList extends ListenerSet<Plugin> {}
