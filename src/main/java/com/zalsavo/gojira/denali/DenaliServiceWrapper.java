/*
 * Supplies a DenaliContextEngineService, created in process by connectToDenaliService or obtained
 * by starting and binding the Android service in connectToDenaliServiceX, with DenaliConnection
 * completing the bind. The instance sits in a static field shared by every wrapper. Once it is
 * set, notifyStartupComplete wakes threads blocked in getDenaliService and runs each queued
 * startup listener once; listeners added later run at once. getDenaliService waits at most five
 * seconds.
 */
package com.zalsavo.gojira.denali;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.qualcomm.denali.contextEngineService.DenaliContextEngineService;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

/**
 * Wraps the connection to the Denali context engine service.
 */
public class DenaliServiceWrapper {

  public static final TaggedLogger privateLogger;

  public static final PrefixedLogger publicLogger;

  private static final int FIVE_SEC_IN_MILLISECONDS = 5000;

  private final ServiceConnection connection = new DenaliConnection(this);
  /**
   * Becomes null when startup completes; addStartupListener treats null as done and calls the
   * listener directly.
   */
  private List<DenaliStartupListener> startupListeners = new ArrayList<DenaliStartupListener>();

  private Context context;
  /**
   * Package-visible so DenaliConnection can set it; guards against binding twice or unbinding when
   * not bound.
   */
  boolean boundToService;
  static DenaliContextEngineService denaliService;

  static {
    privateLogger = LoggerFactory.getLogger(DenaliServiceWrapper.class.getName());
    publicLogger = ErrorLoggerFactory.getLogger(DenaliServiceWrapper.class.getName());
  }

  public DenaliServiceWrapper(Context context) {
    this.context = context;
  }

  public synchronized void addStartupListener(DenaliStartupListener listener) {
    if (startupListeners == null) {
      listener.startupComplete(this);
    } else {
      startupListeners.add(listener);
    }
  }

  public synchronized void connectToDenaliService(Context ctx) {
    if (denaliService == null) {
        DenaliContextEngineService denaliContextEngineService = new DenaliContextEngineService();
        // The field is set before notifyStartupComplete so woken waiters find it non-null.
        denaliService = denaliContextEngineService;
        denaliContextEngineService.startWithoutService(ctx);
      notifyStartupComplete();
    }
  }

  public void connectToDenaliServiceX() {
    if (!boundToService) {
      // startService before bindService leaves the service started apart from the binding; the
      // instance arrives later through DenaliConnection.onServiceConnected.
      Intent denaliServiceIntent = new Intent(context, DenaliContextEngineService.class);
      denaliServiceIntent.setPackage(context.getPackageName());
      context.startService(denaliServiceIntent);
      if(context.bindService(denaliServiceIntent, connection, Context.BIND_AUTO_CREATE)){
        publicLogger.logInfo("Denali Service bound");
        ComponentName cn = context.startService(denaliServiceIntent);
        publicLogger.logInfo("Denali Service was started by "+ cn.getPackageName()+" application");
      }

    }
  }

  public synchronized DenaliContextEngineService getDenaliService() throws InterruptedException {
    // The deadline is fixed once, so each wakeup only shortens the remaining wait: waking after
    // 3000 ms leaves about 2000 ms.
    long timeout = System.currentTimeMillis() + FIVE_SEC_IN_MILLISECONDS;

    while (denaliService == null && System.currentTimeMillis() < timeout) {
      // At least 1 ms, because wait(0) would block with no timeout.
      long wait = Math.max(1, timeout - System.currentTimeMillis());
      publicLogger.logError("Waiting for DenaliService: {}", wait);
      // wait releases the monitor so the synchronized connect paths can set the instance and call
      // notifyAll.
      wait(wait);
    }

    if (denaliService == null) {
      throw new RuntimeException("Failed to get DenaliService in time");
    }

    return denaliService;
  }

  /**
   * Wakes the callers waiting in getDenaliService. Notifies each queued listener once, then nulls
   * the list to mark startup done; later calls notify no listener. Called with the monitor held.
   */
  protected void notifyStartupComplete() {
    notifyAll();
    if (startupListeners != null) {
      for (DenaliStartupListener listener : startupListeners) {
        listener.startupComplete(this);
      }

      startupListeners = null;
    }
  }

  public void unbindFromDenaliService() {
    if (boundToService) {
      privateLogger.logError("unbinding from ProfileService");
      context.unbindService(connection);
      boundToService = false;
    }
  }
}
