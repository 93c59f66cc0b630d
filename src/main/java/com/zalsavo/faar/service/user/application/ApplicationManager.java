/*
 * Implements ApplicationApi against the server: fetchApplications requests the application list,
 * stores it in ApplicationStore, notifies each registered ApplicationListener, then passes the
 * list to the caller's callback. hasApplication, hasSubscription and the two id getters all read
 * the first stored entry, or an empty UserApplication when the store is empty, so they follow the
 * latest successful fetch. userDeleted clears the store, notifies listeners, resets the
 * subscription preference and clears the user context.
 */
package com.zalsavo.faar.service.user.application;

import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.AbstractTypedService;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.http.TypedRequestClient;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.user.UserDeletedListener;
import com.zalsavo.faar.service.user.organization.AppValidListener;
import com.zalsavo.faar.service.util.WeakListenerSet;
import com.dorrizo.usercontext.converter.ConverterMarker;
import com.dorrizo.usercontext.data.store.PreferenceStore;
import com.dorrizo.usercontext.data.store.user.local.LocalUserContext;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

import java.util.Arrays;
import java.util.List;

/**
 * Manages the user's application and organization.
 */
public final class ApplicationManager extends AbstractTypedService<UserApplication> implements UserDeletedListener, ApplicationApi {

  private static final PrefixedLogger publicLogger;

  static {
    LoggerFactory.getLogger(ApplicationManager.class.getName());
    publicLogger = ErrorLoggerFactory.getLogger(ApplicationManager.class.getName());
  }

  private final ApplicationStore applicationStore;
  private final ServiceUrls urlBuilder;
  private final ListenerList listeners;
  /**
   * Not final because setUserContext may replace it; userDeleted clears whichever context was set
   * last.
   */
  private LocalUserContext userContext;
  /**
   * Holds the SUBSCRIPTION flag, which userDeleted sets to false.
   */
  private final PreferenceStore preferences;
  private final TypedRequestClient<UserApplication[]> remoteClient;

  /**
   * Constructs the organization manager with all the dependencies it needs.
   *
   * @param urlBuilder URL builder for server requests
   * @param remoteClient remote code that makes the application fetch
   *        request
   */
  public ApplicationManager(ApplicationStore applicationStore, ServiceUrls urlBuilder, LocalUserContext localUserContext,
      PreferenceStore preferences,
      TypedRequestClient<UserApplication[]> remoteClient) {
    new ValidListenerList();
    this.listeners = new ListenerList();
    this.urlBuilder = urlBuilder;

    this.remoteClient = remoteClient;
    new ConverterMarker();
    this.applicationStore = applicationStore;
    this.userContext = localUserContext;
    this.preferences = preferences;
  }

  @Override
  public void fetchApplications(final RestCallback<List<UserApplication>> userCallback) {
    // The response is parsed as an array of UserApplication and adapted to the List the caller
    // expects.
    remoteClient.get(urlBuilder
        .getUrl("application"),
        UserApplication[].class, new RestCallback<UserApplication[]>() {

          private RestCallback callback = userCallback;

          @Override
          public void failure(int code, String message) {
            // On failure the code and message go to the caller unchanged; the store and listeners
            // are not touched.
            callback.failure(code, message);
          }

          @Override
          public void success(UserApplication[] returnData) {
            // Arrays.asList wraps the array without copying; the same list instance goes to the
            // store and to the caller.
            List<UserApplication> userList = Arrays
                .asList(returnData);
            // The fetched list becomes the current applications, which hasApplication and the
            // listeners read.
            applicationStore.setApplications(userList);
            // Listeners run before the caller's success callback and without a try block, so a
            // throwing listener stops the loop and the caller gets no success call.
            for (ApplicationListener listener : listeners) {
              listener.onApplicationsChanged();
            }
            callback.success(userList);
          }
        });
  }


  @Override
  public void registerListener(ApplicationListener listener) {
    listeners.addListener(listener);
  }

  @Override
  public void setUserContext(LocalUserContext localContext) {
    this.userContext = localContext;
  }

  @Override
  public boolean hasApplication() {
    UserApplication organization = currentApplication();
    // True only when the first stored entry has a non-null application id.
    return organization.getApplicationId() != null;
  }

  /**
   * Never returns null: with an empty store it returns a new UserApplication instead.
   */
  private UserApplication currentApplication() {
    if (applicationStore.getApplications().size() > 0) {
      return (UserApplication) applicationStore.getApplications().get(0);
    } else {
      return new UserApplication();
    }
  }

  @Override
  public boolean hasSubscription() {
    // Returns true only when an application is present and the first entry has subscription
    // permission; any other case is false.
    if (hasApplication()) {
      UserApplication currentOrg;
      if (applicationStore.getApplications().size() > 0) {
        currentOrg = (UserApplication) applicationStore.getApplications().get(0);
      } else {
        currentOrg = new UserApplication();
      }
      boolean subscription = (
          currentOrg != null ? currentOrg
              .isSubscriptionPermission() : false);
      if (subscription) {
        return true;
      }
    }
    return false;
  }

  @Override
  public long getApplicationId2() {
    UserApplication organization = currentApplication();
    if (organization == null) {
      throw new IllegalStateException("No organization yet");
    }
    return organization.getApplicationId();
  }

  @Override
  public long getOrganizationId() {
    UserApplication organization = currentApplication();
    if (organization == null) {
      throw new IllegalStateException("No organization yet");
    }
    return organization.getOrganizationId();
  }

  @Override
  public void userDeleted() {
    // The store is cleared before listeners run, so a listener querying this manager from
    // onUserDeleted sees an empty store.
    applicationStore.clear();
    for (ApplicationListener listener : listeners) {
      // Each listener is wrapped separately, so one failure is logged and the remaining listeners
      // are still notified.
      try {
        listener.onUserDeleted();
      } catch (Exception e) {
        publicLogger.logEvent("Listener failed: {}", listener.getClass().getSimpleName(), e);
      }
    }
    // The preference and user context are reset only after every listener has run.
    preferences.putBoolean("SUBSCRIPTION", false);
    userContext.clear();
  }

  protected final class ValidListenerList extends WeakListenerSet<AppValidListener> {

  }

  protected final class ListenerList extends WeakListenerSet<ApplicationListener> {

  }
}
