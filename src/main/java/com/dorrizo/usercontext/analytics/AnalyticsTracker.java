package com.dorrizo.usercontext.analytics;

import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.http.TypedBodyRequestClient;
import com.zalsavo.faar.service.http.RestApi;

/**
 * Sends the client's analytics events to the context server ("events").
 */
public class AnalyticsTracker {

  private final RestApi restApi;
  private final ServiceUrls urls;

  public AnalyticsTracker(RestApi restApi, ServiceUrls urls) {
    this.restApi = restApi;
    this.urls = urls;
  }

  public void track(ClientEvent event) {
    new TypedBodyRequestClient<Void>(restApi).post(urls.getUrl("events"), event, null, new RestCallback<Void>() {
      @Override
      public void success(Void result) {
      }

      @Override
      public void failure(int code, String message) {
      }
    });
  }
}
