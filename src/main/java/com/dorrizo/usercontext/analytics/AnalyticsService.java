package com.dorrizo.usercontext.analytics;

import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.http.RestApi;

/**
 * The analytics of the place services; the events go the same way as the tracker's.
 */
public class AnalyticsService extends AnalyticsTracker implements com.dorrizo.usercontext.core.EventLogProcessor {

  public AnalyticsService(RestApi restApi, ServiceUrls urls) {
    super(restApi, urls);
  }

  public void logEvent(ClientEvent event) {
    track(event);
  }
}
