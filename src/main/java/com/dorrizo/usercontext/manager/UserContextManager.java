package com.dorrizo.usercontext.manager;

import android.content.Context;

import com.zalsavo.faar.service.sensor.SensorService;
import com.zalsavo.faar.service.user.application.ApplicationApi;

/**
 * The user side of the context SDK: the user's applications and the client log.
 */
public class UserContextManager implements com.dorrizo.usercontext.api.UserContextAgent {

  private final SensorService services;

  public UserContextManager(Context context) {
    this.services = new SensorService(context);
  }

  public ApplicationApi getApplicationApi() {
    return services.getUserApplicationsService();
  }

  public UserContextSource getUserContextSource() {
    return services.getUserContextSource();
  }
}
