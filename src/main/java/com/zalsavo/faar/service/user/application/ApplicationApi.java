/*
 * Contract for the service that fetches the user's applications, notifies registered
 * ApplicationListeners, takes a LocalUserContext, and answers whether a current application and
 * subscription exist and which application and organization ids the current one has.
 */
package com.zalsavo.faar.service.user.application;

import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.TypedService;
import com.dorrizo.usercontext.data.store.user.local.LocalUserContext;

import java.util.List;

/**
 * Access to the user's application and organization.
 */
public interface ApplicationApi extends TypedService<UserApplication> {

  public void fetchApplications(RestCallback<List<UserApplication>> userCallback);

  public void registerListener(ApplicationListener listener);

  public void setUserContext(LocalUserContext localContext);

  public boolean hasApplication();

  public boolean hasSubscription();

  public long getApplicationId2();

  public long getOrganizationId();
}
